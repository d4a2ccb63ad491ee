/*
 * Toggles three items by checking whether a file is present under /system: if it is, a disable
 * prompt is shown; if not, an enable prompt. The lock and OTA items answer their prompts with the
 * pro popup. Only the market item starts a Disabler on MARKET. jobCallBack shows the same success
 * toast for every listed id once the job reports no error.
 */
package com.stericson.KindleFree.fragments;

import android.os.Bundle;
import android.view.View;
import android.widget.ArrayAdapter;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.Toast;

import com.stericson.KindleFree.R;
import com.stericson.KindleFree.interfaces.CallBack;
import com.stericson.KindleFree.interfaces.Choice;
import com.stericson.KindleFree.jobs.Disabler;
import com.stericson.KindleFree.objects.Result;
import com.stericson.RootTools.RootTools;

public class MiscellaneousFragment extends BaseListFragment implements CallBack, Choice {
    
    /**
     * Used for naming the features.
     */
    public static final int LOCK = 1;
    public static final int OTA = 2;
    /**
     * Codes stay under 1000 so that DISABLE and ENABLE sums never collide; PLAY gives 3003 and
     * 4003.
     */
    public static final int PLAY = 3;
    
    /**
     * Used for naming any requests sent.
     */
    public static final int DISABLE = 3000;
    public static final int ENABLE = 4000;   
    
    public static final String ADS = "dtcp_apk.apk";
    
    public static final String MARKET = "MarketIntentProxy.apk";
    
    public static final String UPDATES = "otacerts.zip";
    
    /**
     * Row order matches positions 0, 1 and 2 in onListItemClick.
     */
    private final String[] features = {"Disable lockscreen ads", 
                                "Disable OTA updates", 
                                 "Android Market as default"};
    
    public MiscellaneousFragment() {
        // Empty constructor required for fragment subclasses
    }
   
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        final ListAdapter myListAdapter = new ArrayAdapter<String>(getActivity(), android.R.layout.simple_list_item_1, features);
        setListAdapter(myListAdapter);
    }
    
    @Override
    public void onListItemClick(ListView l, View v, int position, long id) {
        switch (position) {
            case 0:
                // RootTools.exists chooses the prompt: a present file gives DISABLE + LOCK (3001),
                // an absent one gives ENABLE + LOCK (4001).
                if (RootTools.exists("/system/app/" + ADS)) {
                    super.makeChoice(this, DISABLE + LOCK, R.string.confirm, R.string.disable_ads, R.string.yes, R.string.no);
                } else {
                    super.makeChoice(this, ENABLE + LOCK, R.string.confirm, R.string.enable_ads, R.string.yes, R.string.no);
                }
                break;
            case 1:
                // This item checks /system/etc/security/ rather than /system/app/, which gives id
                // 3002 or 4002.
                if (RootTools.exists("/system/etc/security/" + UPDATES)) {
                    super.makeChoice(this, DISABLE + OTA, R.string.confirm, R.string.disable_updates, R.string.yes, R.string.no);
                } else {
                    super.makeChoice(this, ENABLE + OTA, R.string.confirm, R.string.enable_updates, R.string.yes, R.string.no);
                }
                break;
            case 2:
                if (RootTools.exists("/system/app/" + MARKET)) {
                    super.makeChoice(this, DISABLE + PLAY, R.string.confirm, R.string.disable_market, R.string.yes, R.string.no);
                } else {
                    super.makeChoice(this, ENABLE + PLAY, R.string.confirm, R.string.enable_market, R.string.yes, R.string.no);
                }
                break;
        }
    }
    
    @Override
    public void choiceMade(boolean choice, int id) {
        switch (id) {
            case DISABLE + LOCK:
                super.initiatePopupWindow(getString(R.string.pro), false, this.getActivity());
                break;
            case DISABLE + OTA:
                super.initiatePopupWindow(getString(R.string.pro), false, this.getActivity());
                break;
            case DISABLE + PLAY:
               if (choice) {
                   // Disabler gets false when disabling and true when enabling, and it is tagged
                   // with the same id that jobCallBack matches.
                   new Disabler(this, MARKET, DISABLE + PLAY, false).execute();
               }
                break;
            case ENABLE + LOCK:
                super.initiatePopupWindow(getString(R.string.pro), false, this.getActivity());
                break;
            case ENABLE + OTA:
                super.initiatePopupWindow(getString(R.string.pro), false, this.getActivity());
                break;
            case ENABLE + PLAY:
               if (choice) {
                   new Disabler(this, MARKET, ENABLE + PLAY, true).execute();
               }
               break;
            
        }
    }

    /**
     * A cancelled prompt starts no job.
     */
    @Override
    public void choiceCancelled(int id) {        
    }
    
    @Override
    public void jobCallBack(Result result, int id) {
        // Base handling runs for every result, failures included, before the empty-error check.
        super.jobCallBack(result, id);
        
        if (result.getError().isEmpty()) {
            switch (id) {
                case DISABLE + LOCK:
                case DISABLE + OTA:
                case DISABLE + PLAY:
                    // Both groups show the same text; they are kept apart only by their ids.
                    Toast.makeText(getActivity(), getString(R.string.operation_success), Toast.LENGTH_LONG).show();
                    break;
                case ENABLE + LOCK:
                case ENABLE + OTA:
                case ENABLE + PLAY:
                    Toast.makeText(getActivity(), getString(R.string.operation_success), Toast.LENGTH_LONG).show();
                    break;
            }
        }
    }
    
}
