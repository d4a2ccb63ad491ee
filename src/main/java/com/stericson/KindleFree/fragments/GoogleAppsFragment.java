/*
 * Lists downloadable Google apps and handles the taps, long presses and prompt answers for them. A
 * tap checks the storage directory and asks to download or re-download the chosen app, and a long
 * press asks to remove an app from /system/app or explains normal removal. Answers arrive in
 * choiceMade keyed by an action base plus item number. Only the market and market update run real
 * download, install and removal work; the other apps lead to a popup showing the pro message.
 * jobCallBack receives job results under the same ids, turns a finished download into an install
 * prompt, and shows toasts for finished installs and removals.
 */
package com.stericson.KindleFree.fragments;

import android.content.Intent;
import android.net.Uri;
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

public class GoogleAppsFragment extends BaseListFragment implements CallBack, Choice, AdapterView.OnItemLongClickListener {
    // Choice and job ids are an action base plus the item number below
    public static final int DOWNLOAD = 1000;
    public static final int REDOWNLOAD = 2000;
    public static final int INSTALL = 3000;
    public static final int REMOVE = 4000;

    /**
     * Item numbers do not follow the list order; for example, the second row is the market update,
     * item 4. The id arithmetic is the same as elsewhere, so REDOWNLOAD + GOOGLE_MARKET_UPDATE is
     * 2004.
     */
    public static final int GOOGLE_MARKET = 1;
    public static final int GOOGLE_CHROME = 2;
    public static final int GOOGLE_MAPS = 3;
    public static final int GOOGLE_MARKET_UPDATE = 4;
    public static final int GOOGLE_GMAIL = 5;
    public static final int GOOGLE_STREETVIEW = 6;
    public static final int GOOGLE_YOUTUBE = 7;
    public static final int GOOGLE_VOICESEARCH = 8;
    public static final int GOOGLE_UNIVERSALSEARCH = 9;
    public static final int GOOGLE_TALK = 10;

    /**
     * Each name is appended directly to the storage directory or to "/system/app/", so those
     * strings must end in a separator.
     */
    public static final String CHROME = "Chrome.apk";
    public static final String GMAIL = "Gmail.apk";
    public static final String MAPS = "GoogleMaps.apk";
    public static final String MARKET = "Vending.apk";
    public static final String MARKET_UPDATE = "Play.apk";
    public static final String STREET = "GoogleStreetView.apk";
    public static final String YOUTUBE = "YoutubeHD.apk";
    public static final String VOICE = "VoiceSearch.apk";
    public static final String UVOICE = "UniversalSearch.apk";
    public static final String TALK = "Talk.apk";

    /**
     * Row labels are given in display order, and the switch in onListItemClick is what ties each
     * row position to a file name and an item number.
     */
    private final String[] features = new String[] {"Android Market (Google Play 1/2)",
            "Android Market Update (Google Play 2/2)",
            "Google Chrome",
            "Google Maps",
            "StreetView",
            "Gmail",
            "Youtube",
            "Voice Search",
            "Universal Search" };


    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        ListAdapter myListAdapter = new ArrayAdapter<String>(getActivity(),
                android.R.layout.simple_list_item_1, features);

        setListAdapter(myListAdapter);
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);

        // The list view exists only after the fragment's view is built, so the long-press listener
        // is attached here rather than in onCreate.
        getListView().setOnItemLongClickListener(this);
    }

    @Override
    public void onListItemClick(ListView l, View v, int position, long id){
        File f;

        // Every row shares the same download messages. The only difference between branches is the
        // file checked and the item number added to the DOWNLOAD or REDOWNLOAD base.
        switch(position)
        {
            case 0:
                f = new File(Constants.storageDirectory + MARKET);
                if(!f.exists())
                    makeChoice(this, DOWNLOAD + GOOGLE_MARKET, R.string.download, R.string.download_google_app, R.string.yes, R.string.no);
                else
                    makeChoice(this, REDOWNLOAD + GOOGLE_MARKET, R.string.download, R.string.redownload_google_app, R.string.yes, R.string.no);
                break;

            case 1:
                // Row 1 is the market update (item 4), even though item 2 is Chrome; the row
                // position and the item number are deliberately decoupled.
                f = new File(Constants.storageDirectory + MARKET_UPDATE);
                if(!f.exists())
                    makeChoice(this, DOWNLOAD + GOOGLE_MARKET_UPDATE, R.string.download, R.string.download_google_app, R.string.yes, R.string.no);
                else
                    makeChoice(this, REDOWNLOAD + GOOGLE_MARKET_UPDATE, R.string.download, R.string.redownload_google_app, R.string.yes, R.string.no);
                break;

            case 2:
                f = new File(Constants.storageDirectory + CHROME);
                if(!f.exists())
                    makeChoice(this, DOWNLOAD + GOOGLE_CHROME, R.string.download, R.string.download_google_app, R.string.yes, R.string.no);
                else
                    makeChoice(this, REDOWNLOAD + GOOGLE_CHROME, R.string.download, R.string.redownload_google_app, R.string.yes, R.string.no);
                break;

            case 3:
                f = new File(Constants.storageDirectory + MAPS);
                if(!f.exists())
                    makeChoice(this, DOWNLOAD + GOOGLE_MAPS, R.string.download, R.string.download_google_app, R.string.yes, R.string.no);
                else
                    makeChoice(this, REDOWNLOAD + GOOGLE_MAPS, R.string.download, R.string.redownload_google_app, R.string.yes, R.string.no);
                break;

            case 4:
                f = new File(Constants.storageDirectory + STREET);
                if(!f.exists())
                    makeChoice(this, DOWNLOAD + GOOGLE_STREETVIEW, R.string.download, R.string.download_google_app, R.string.yes, R.string.no);
                else
                    makeChoice(this, REDOWNLOAD + GOOGLE_STREETVIEW, R.string.download, R.string.redownload_google_app, R.string.yes, R.string.no);
                break;

            case 5:
                f = new File(Constants.storageDirectory + GMAIL);
                if(!f.exists())
                    makeChoice(this, DOWNLOAD + GOOGLE_GMAIL, R.string.download, R.string.download_google_app, R.string.yes, R.string.no);
                else
                    makeChoice(this, REDOWNLOAD + GOOGLE_GMAIL, R.string.download, R.string.redownload_google_app, R.string.yes, R.string.no);
                break;


            case 6:
                f = new File(Constants.storageDirectory + YOUTUBE);
                if(!f.exists())
                    makeChoice(this, DOWNLOAD + GOOGLE_YOUTUBE, R.string.download, R.string.download_google_app, R.string.yes, R.string.no);
                else
                    makeChoice(this, REDOWNLOAD + GOOGLE_YOUTUBE, R.string.download, R.string.redownload_google_app, R.string.yes, R.string.no);
                break;

            case 7:
                f = new File(Constants.storageDirectory + VOICE);
                if(!f.exists())
                    makeChoice(this, DOWNLOAD + GOOGLE_VOICESEARCH, R.string.download, R.string.download_google_app, R.string.yes, R.string.no);
                else
                    makeChoice(this, REDOWNLOAD + GOOGLE_VOICESEARCH, R.string.download, R.string.redownload_google_app, R.string.yes, R.string.no);
                break;

            case 8:
                f = new File(Constants.storageDirectory + UVOICE);
                if(!f.exists())
                    makeChoice(this, DOWNLOAD + GOOGLE_UNIVERSALSEARCH, R.string.download, R.string.download_google_app, R.string.yes, R.string.no);
                else
                    makeChoice(this, REDOWNLOAD + GOOGLE_UNIVERSALSEARCH, R.string.download, R.string.redownload_google_app, R.string.yes, R.string.no);
                break;

            case 9:
                f = new File(Constants.storageDirectory + TALK);
                if(!f.exists())
                    makeChoice(this, DOWNLOAD + GOOGLE_TALK, R.string.download, R.string.download_google_app, R.string.yes, R.string.no);
                else
                    makeChoice(this, REDOWNLOAD + GOOGLE_TALK, R.string.download, R.string.redownload_google_app, R.string.yes, R.string.no);
                break;
        }


    }

    @Override
    public boolean onItemLongClick(AdapterView<?> parent, View view, int pos, long id) {

        // Only rows 0, 7, 8 and 9 can offer a system removal, and only when the file exists under
        // /system/app; if it is absent the long press does nothing. Every other row falls to the
        // default popup with the normal-removal message instead.
        switch(pos)
        {
            case 0:
                File f = new File("/system/app/" + MARKET);
                if(f.exists())
                    makeChoice(this, REMOVE + GOOGLE_MARKET, R.string.remove, R.string.remove_app, R.string.yes, R.string.no);
                break;
            case 7:
                f = new File("/system/app/" + VOICE);
                if(f.exists())
                    makeChoice(this, REMOVE + GOOGLE_VOICESEARCH, R.string.remove, R.string.remove_app, R.string.yes, R.string.no);
                break;
            case 8:
                f = new File("/system/app/" + UVOICE);
                if(f.exists())
                    makeChoice(this, REMOVE + GOOGLE_UNIVERSALSEARCH, R.string.remove, R.string.remove_app, R.string.yes, R.string.no);
                break;
            case 9:
                f = new File("/system/app/" + TALK);
                if(f.exists())
                    makeChoice(this, REMOVE + GOOGLE_TALK, R.string.remove, R.string.remove_app, R.string.yes, R.string.no);
                break;
            default:
                initiatePopupWindow(getString(R.string.remove_app_normal), false, getActivity());
                break;

        }
        // Returning true consumes the long press, so the row's tap handler does not also fire
        // afterwards.
        return true;
    }

    @Override
    public void choiceMade(boolean choice, int type) {
        // Of all the answers, only those for the market and market update start jobs. Answers for
        // every other app land in the final group, which shows the pro popup whether the user said
        // yes or no.
        switch(type)
        {
            case DOWNLOAD + GOOGLE_MARKET:
                if(choice)
                    new Downloader(this, MARKET, DOWNLOAD + GOOGLE_MARKET).execute();
                break;

            case DOWNLOAD + GOOGLE_MARKET_UPDATE:
                if(choice)
                    new Downloader(this, MARKET_UPDATE, DOWNLOAD + GOOGLE_MARKET_UPDATE).execute();
                break;

            case REDOWNLOAD + GOOGLE_MARKET_UPDATE:
                // A re-download runs under the DOWNLOAD id, so its completion reaches the same
                // install prompt as a first download. Declining skips straight to installing the
                // stored copy, for example 2004 answered no opens prompt 3004.
                if(choice)
                    new Downloader(this, MARKET_UPDATE, DOWNLOAD + GOOGLE_MARKET_UPDATE).execute();
                else
                    makeChoice(this, INSTALL + GOOGLE_MARKET_UPDATE, R.string.setup, R.string.install, R.string.yes, R.string.no);
                break;

            case REDOWNLOAD + GOOGLE_MARKET:
                if(choice)
                    new Downloader(this, MARKET, DOWNLOAD + GOOGLE_MARKET).execute();
                else
                    makeChoice(this, INSTALL + GOOGLE_MARKET, R.string.setup, R.string.install, R.string.yes, R.string.no);
                break;

            case INSTALL + GOOGLE_MARKET:
                if(choice)
                    new Installer(this, MARKET, INSTALL + GOOGLE_MARKET, true).execute();
                break;

            // Unlike the market, the update is not passed to the Installer job. Instead the stored
            // APK is handed to the system with ACTION_VIEW and the package-archive MIME type, so
            // the platform's own install screen takes over and no INSTALL + 4 result comes back to
            // jobCallBack.
            case INSTALL + GOOGLE_MARKET_UPDATE:
                if(choice)
                {
                    File file = new File(Constants.storageDirectory + MARKET_UPDATE);
                    Intent intent = new Intent(Intent.ACTION_VIEW);
                    intent.setDataAndType(Uri.fromFile(file), "application/vnd.android.package-archive");
                    startActivity(intent);
                }
                break;

            // The market is the only app whose removal this method turns into an Uninstaller job.
            case REMOVE + GOOGLE_MARKET:
                if(choice)
                    new Uninstaller(this, MARKET , REMOVE + GOOGLE_MARKET).execute();
                break;


            // Every id in this group, whichever action base it carries, ends in the same pro popup
            // and starts no job. This includes the removal prompts that a long press on rows 7 to
            // 9 can raise.
            case DOWNLOAD + GOOGLE_CHROME:
            case DOWNLOAD + GOOGLE_MAPS:
            case DOWNLOAD + GOOGLE_YOUTUBE:
            case DOWNLOAD + GOOGLE_VOICESEARCH:
            case DOWNLOAD + GOOGLE_UNIVERSALSEARCH:
            case DOWNLOAD + GOOGLE_GMAIL:
            case DOWNLOAD + GOOGLE_STREETVIEW:
            case REDOWNLOAD + GOOGLE_CHROME:
            case REDOWNLOAD + GOOGLE_MAPS:
            case REDOWNLOAD + GOOGLE_YOUTUBE:
            case REDOWNLOAD + GOOGLE_VOICESEARCH:
            case REDOWNLOAD + GOOGLE_UNIVERSALSEARCH:
            case REDOWNLOAD + GOOGLE_GMAIL:
            case REDOWNLOAD + GOOGLE_STREETVIEW:
            case INSTALL + GOOGLE_CHROME:
            case INSTALL + GOOGLE_MAPS:
            case INSTALL + GOOGLE_YOUTUBE:
            case INSTALL + GOOGLE_VOICESEARCH:
            case INSTALL + GOOGLE_UNIVERSALSEARCH:
            case INSTALL + GOOGLE_GMAIL:
            case INSTALL + GOOGLE_STREETVIEW:
            case DOWNLOAD + GOOGLE_TALK:
            case REDOWNLOAD + GOOGLE_TALK:
            case INSTALL + GOOGLE_TALK:
            case REMOVE + GOOGLE_VOICESEARCH:
            case REMOVE + GOOGLE_UNIVERSALSEARCH:
            case REMOVE + GOOGLE_TALK:
                initiatePopupWindow(getString(R.string.pro), false, getActivity());
                break;
        }

    }

    @Override
    public void choiceCancelled(int type) {

    }

    @Override
    public void jobCallBack(Result result, int jobId) {

        // The base class handles every result first. The prompts and toasts below follow only when
        // the error string is empty.
        super.jobCallBack(result, jobId);

        if(result.getError().isEmpty()) {
            switch (jobId) {
                // A successful market download chains straight into its install prompt, 1001
                // leading to 3001.
                case DOWNLOAD + GOOGLE_MARKET:
                    makeChoice(this, INSTALL + GOOGLE_MARKET, R.string.setup, R.string.install, R.string.yes, R.string.no);
                    break;

                // Downloads of these apps are not started by choiceMade, so if such a result does
                // arrive, the user gets the pro popup rather than an install prompt.
                case DOWNLOAD + GOOGLE_CHROME:
                case DOWNLOAD + GOOGLE_MAPS:
                case DOWNLOAD + GOOGLE_YOUTUBE:
                case DOWNLOAD + GOOGLE_VOICESEARCH:
                case DOWNLOAD + GOOGLE_UNIVERSALSEARCH:
                case DOWNLOAD + GOOGLE_GMAIL:
                case DOWNLOAD + GOOGLE_STREETVIEW:
                case DOWNLOAD + GOOGLE_TALK:
                    initiatePopupWindow(getString(R.string.pro), false, getActivity());
                    break;


                // This prompt leads to the ACTION_VIEW hand-off in choiceMade, not to an Installer
                // job.
                case DOWNLOAD + GOOGLE_MARKET_UPDATE:
                    makeChoice(this, INSTALL + GOOGLE_MARKET_UPDATE, R.string.setup, R.string.install, R.string.yes, R.string.no);
                    break;

                // These ids share one success toast. Of them, only INSTALL + GOOGLE_MARKET is
                // started as a job by choiceMade in this fragment.
                case INSTALL + GOOGLE_MARKET:
                case INSTALL + GOOGLE_VOICESEARCH:
                case INSTALL + GOOGLE_UNIVERSALSEARCH:
                case INSTALL + GOOGLE_TALK:
                    Toast.makeText(getActivity(), getString(R.string.install_done), Toast.LENGTH_LONG).show();
                    break;

                // As with installs, the market removal is the only one of these started by
                // choiceMade here; the other ids share the same success toast.
                case REMOVE + GOOGLE_MARKET:
                case REMOVE + GOOGLE_VOICESEARCH:
                case REMOVE + GOOGLE_UNIVERSALSEARCH:
                case REMOVE + GOOGLE_TALK:
                    Toast.makeText(getActivity(), getString(R.string.remove_success), Toast.LENGTH_LONG).show();
                    break;
            }
        }
    }
}
