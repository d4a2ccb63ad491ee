/*
 * Downloads, installs and removes two apks, listed as Live Wallpapers and Widgets, through chained
 * yes/no prompts. A tap looks for the apk under Constants.storageDirectory to choose between a
 * download prompt and a redownload prompt. A long press looks in /system/app/ to offer removal.
 * choiceMade turns a yes into a Downloader, Installer or Uninstaller tagged with an action base
 * plus an item code. jobCallBack switches on that tag to prompt an install after a download, or to
 * toast after an install or removal.
 */
package com.stericson.KindleFree.fragments;

import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.Toast;

import com.stericson.KindleFree.Constants;
import com.stericson.KindleFree.R;
import com.stericson.KindleFree.interfaces.CallBack;
import com.stericson.KindleFree.interfaces.Choice;
import com.stericson.KindleFree.jobs.Downloader;
import com.stericson.KindleFree.jobs.Installer;
import com.stericson.KindleFree.jobs.Uninstaller;
import com.stericson.KindleFree.objects.Result;

import java.io.File;

public class LauncherSetupFragment extends BaseListFragment implements CallBack, Choice, AdapterView.OnItemLongClickListener {
    
   
    /**
     * Used for naming downloads.
     */
    public static final int LIVE_WALLPAPERS = 1;
    /**
     * Item codes stay under 1000 so that each base plus code is a distinct case label; REMOVE +
     * WIDGET_PICKER is 4002.
     */
    public static final int WIDGET_PICKER = 2;
    
    /**
     * Used for naming any install requests sent.
     */
    public static final int DOWNLOAD = 1000;
    public static final int REDOWNLOAD = 2000;
    public static final int INSTALL = 3000;
    /**
     * REDOWNLOAD ids only ever reach choiceMade. Every Downloader started here is tagged with a
     * DOWNLOAD id instead.
     */
    public static final int REMOVE = 4000;

    public static final String LW = "LiveWallpapersPicker.apk";
    
    public static final String WIDGET = "AppWidgetPicker.apk";
    
    /**
     * Position 0 maps to LW and position 1 to WIDGET in both click handlers, so this order must
     * match their case numbers.
     */
    private final String[] features = {"Live Wallpapers",
                                "Widgets"};
    
    public LauncherSetupFragment() {
        // Empty constructor required for fragment subclasses
    }
   
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        final ListAdapter myListAdapter = new ArrayAdapter<String>(getActivity(), android.R.layout.simple_list_item_1, features);
        setListAdapter(myListAdapter);     
    }  
    
    @Override
    public void onActivityCreated (Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        
        getListView().setOnItemLongClickListener(this);
    }
    
    @Override
    public void onListItemClick(ListView l, View v, int position, long id) {
        File f;
        switch (position) {
            case 0:
                // A missing apk gives download id 1001. A stored one gives redownload id 2001,
                // whose choiceMade case can skip the fetch.
                f = new File (Constants.storageDirectory + LW);
                int lwID = 0;
                if (!f.exists()) {
                    lwID = DOWNLOAD;
                    lwID += LIVE_WALLPAPERS;              
                    super.makeChoice(this, lwID, R.string.download, R.string.download_LiveW, R.string.yes, R.string.no);
                } else {
                    lwID = REDOWNLOAD;
                    lwID += LIVE_WALLPAPERS;
                    super.makeChoice(this, lwID, R.string.download, R.string.redownload_LiveW, R.string.yes, R.string.no);
                }
                break;
            case 1:
                // Same split for the widget apk: 1002 when it is missing, 2002 when it is stored.
                f = new File (Constants.storageDirectory + WIDGET);
                int widID = 0;
                if (!f.exists()) {
                    widID = DOWNLOAD;
                    widID += WIDGET_PICKER;
                    super.makeChoice(this, widID, R.string.download, R.string.download_Widget, R.string.yes, R.string.no);
                } else {
                    widID = REDOWNLOAD;
                    widID += WIDGET_PICKER;
                    super.makeChoice(this, widID, R.string.download, R.string.redownload_Widget, R.string.yes, R.string.no);
                }
                break;
        }
    }
    
    @Override
    public boolean onItemLongClick(AdapterView<?> parent, View view, int position, long id) {
        File f;
        switch (position) {
            case 0:
                // Removal is offered only when the apk is present in /system/app/; otherwise the
                // long press shows nothing.
                f = new File ("/system/app/" + LW);
                if (f.exists()) {
                    super.makeChoice(this, REMOVE + LIVE_WALLPAPERS, R.string.remove, R.string.remove_app, R.string.yes, R.string.no);
                }
                break;
            case 1:
                f = new File ("/system/app/" + WIDGET);
                if (f.exists()) {
                    super.makeChoice(this, REMOVE + WIDGET_PICKER, R.string.remove, R.string.remove_app, R.string.yes, R.string.no);
                }
                break;
        }
        // Returning true consumes the long press, so the row's plain click handler does not also
        // run.
        return true;
    }

    /**
     * Declining a redownload (REDOWNLOAD ids) skips the download and asks to install the apk already
     * stored. Unlisted ids are ignored.
     */
    @Override
    public void choiceMade(boolean choice, int id) {
        switch (id) {
            case DOWNLOAD + LIVE_WALLPAPERS:
                if (choice) {
                    new Downloader(this, LW, DOWNLOAD + LIVE_WALLPAPERS).execute();
                }
                break;
            case DOWNLOAD + WIDGET_PICKER:
                if (choice) {
                    new Downloader(this, WIDGET, DOWNLOAD + WIDGET_PICKER).execute();
                }
                break;
            case REDOWNLOAD + LIVE_WALLPAPERS:
                if (choice) {
                    // The job is tagged with the DOWNLOAD id so that jobCallBack treats it like a
                    // first download: the answer to 2001 starts a job tagged 1001, which leads to
                    // the 3001 install prompt.
                    new Downloader(this, LW, DOWNLOAD + LIVE_WALLPAPERS).execute();
                } else {
                    super.makeChoice(this, INSTALL + LIVE_WALLPAPERS, R.string.setup, R.string.install, R.string.yes, R.string.no);
                }
                break;
            case REDOWNLOAD + WIDGET_PICKER:
                if (choice) {
                    new Downloader(this, WIDGET, DOWNLOAD + WIDGET_PICKER).execute();
                } else {
                    super.makeChoice(this, INSTALL + WIDGET_PICKER, R.string.setup, R.string.install, R.string.yes, R.string.no);
                }
                break;
            case INSTALL + LIVE_WALLPAPERS:
                if (choice) {
                    // The 3001 tag lets jobCallBack show the install-done toast once the job
                    // succeeds.
                    new Installer(this, LW, INSTALL + LIVE_WALLPAPERS, true).execute();
                }
                break;
            case INSTALL + WIDGET_PICKER:
                if (choice) {
                    new Installer(this, WIDGET, INSTALL + WIDGET_PICKER, true).execute();    
                }
                break;
            case REMOVE + LIVE_WALLPAPERS:
                if (choice) {
                    new Uninstaller(this, LW, REMOVE + LIVE_WALLPAPERS).execute();
                }
                break;
            case REMOVE + WIDGET_PICKER:
                if (choice) {
                    new Uninstaller(this, WIDGET, REMOVE + WIDGET_PICKER).execute();
                }
                break;
        }
    }

    /**
     * A cancelled prompt starts no job and raises no follow-up prompt.
     */
    @Override
    public void choiceCancelled(int id) {        
    }

    /**
     * A successful download (DOWNLOAD ids) chains into the matching install prompt (INSTALL
     * ids). Errors leave only the base class handling.
     */
    @Override
    public void jobCallBack(Result result, int id) {
        super.jobCallBack(result, id);
        if (result.getError().isEmpty()) {
            switch (id) {
                case DOWNLOAD + LIVE_WALLPAPERS:
                        // For example, a finished download tagged 1001 raises install prompt 3001.
                        super.makeChoice(this, INSTALL + LIVE_WALLPAPERS, R.string.setup, R.string.install, R.string.yes, R.string.no);
                    break;
                case DOWNLOAD + WIDGET_PICKER:
                        super.makeChoice(this, INSTALL + WIDGET_PICKER, R.string.setup, R.string.install, R.string.yes, R.string.no);
                    break;           
                case INSTALL + LIVE_WALLPAPERS:
                case INSTALL + WIDGET_PICKER:
                    Toast.makeText(getActivity(), getString(R.string.install_done), Toast.LENGTH_LONG).show();
                    break;
                case REMOVE + LIVE_WALLPAPERS:
                case REMOVE + WIDGET_PICKER:
                    Toast.makeText(getActivity(), getString(R.string.remove_success), Toast.LENGTH_LONG).show();
                    break;
            }
        }
        
    }   
     
}
