/*
 * Offers four Google setup components as a list that the user walks through download, install and
 * removal steps for. A tap checks whether the component's file is already in the storage directory
 * and asks to download or re-download it. A long press asks to remove a copy found under
 * /system/app. Each yes/no answer comes back through choiceMade under the same numeric id, which
 * starts a Downloader, Installer or Uninstaller job. Each job reports to jobCallBack with its id,
 * where a finished download leads to an install prompt and a finished install or removal shows a
 * toast.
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

public class GoogleAppSetupFragment extends BaseListFragment implements CallBack, Choice, AdapterView.OnItemLongClickListener {
    // Choice and job ids are an action base plus the item number below
    public static final int DOWNLOAD = 1000;
    public static final int INSTALL = 3000;
    public static final int REDOWNLOAD = 2000;
    public static final int REMOVE = 4000;

    /**
     * Item numbers are added to an action base to form one id, so 3000 + GOOGLE_FRAMEWORK gives
     * 3003, the framework install prompt and job. Because the bases are 1000 apart, ids stay
     * distinct as long as item numbers stay below 1000.
     */
    public static final int ACCOUNT_SYNC = 1;
    public static final int GOOGLE_LOGIN = 2;
    public static final int GOOGLE_FRAMEWORK = 3;
    public static final int GOOGLE_VOICE = 4;

    /**
     * Each name is appended directly to Constants.storageDirectory for the download copy and to
     * "/system/app/" for the installed copy, so the directory string must carry its own trailing
     * separator.
     */
    public static final String ACCT_SYNC = "AccountAndSyncSettings.apk";
    public static final String LOGIN = "GoogleLoginService.apk";
    public static final String FRAMEWORK = "GoogleServicesFramework.apk";
    public static final String VOICE = "libvoicesearch.so";

    /**
     * Row position is the array index, and the switches map positions 0 to 3 onto item numbers 1
     * to 4 in the same order.
     */
    private final String[] features = new String[] {"Account And Sync Settings",
            "Google Login Service",
            "Google Services Framework",
    "Google Voice Search Lib"};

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

        // The list view exists only once the fragment's view has been built, so the long-press
        // listener is attached here rather than in onCreate.
        getListView().setOnItemLongClickListener(this);
    }

    /**
     * The prompt chosen depends on whether the file is already downloaded. For example, tapping
     * row 2 with the framework file present asks REDOWNLOAD + GOOGLE_FRAMEWORK = 2003, which lets
     * the user keep the existing file and go straight to installing it.
     */
    @Override
    public void onListItemClick(ListView l, View v, int position, long id){
        File f;

        switch(position)
        {
            case 0:
                f = new File(Constants.storageDirectory + ACCT_SYNC);
                if(!f.exists())
                    makeChoice(this, DOWNLOAD + ACCOUNT_SYNC, R.string.download, R.string.download_google_setup, R.string.yes, R.string.no);
                else
                    makeChoice(this, REDOWNLOAD + ACCOUNT_SYNC, R.string.download, R.string.redownload_google_setup, R.string.yes, R.string.no);
                break;

            case 1:
                f = new File(Constants.storageDirectory + LOGIN);
                if(!f.exists())
                    makeChoice(this, DOWNLOAD + GOOGLE_LOGIN, R.string.download, R.string.download_google_setup, R.string.yes, R.string.no);
                else
                    makeChoice(this, REDOWNLOAD + GOOGLE_LOGIN, R.string.download, R.string.redownload_google_setup, R.string.yes, R.string.no);
                break;

            case 2:
                f = new File(Constants.storageDirectory + FRAMEWORK);
                if(!f.exists())
                    makeChoice(this, DOWNLOAD + GOOGLE_FRAMEWORK, R.string.download, R.string.download_google_setup, R.string.yes, R.string.no);
                else
                    makeChoice(this, REDOWNLOAD + GOOGLE_FRAMEWORK, R.string.download, R.string.redownload_google_setup, R.string.yes, R.string.no);
                break;

            case 3:
                f = new File(Constants.storageDirectory + VOICE);
                if(!f.exists())
                    makeChoice(this, DOWNLOAD + GOOGLE_VOICE, R.string.download, R.string.download_google_V_lib, R.string.yes, R.string.no);
                else
                    makeChoice(this, REDOWNLOAD + GOOGLE_VOICE, R.string.download, R.string.redownload_google_V_lib, R.string.yes, R.string.no);
                break;
        }
    }

    @Override
    public boolean onItemLongClick(AdapterView<?> parent, View view, int pos, long id) {

        // A removal prompt appears only when the file is present under /system/app. For a missing
        // file the long press does nothing and shows no message.
        switch(pos)
        {
            case 0:
                File f = new File("/system/app/" + ACCT_SYNC);
                if(f.exists())
                    makeChoice(this, REMOVE + ACCOUNT_SYNC, R.string.remove, R.string.remove_app, R.string.yes, R.string.no);
                break;
            case 1:
                f = new File("/system/app/" + LOGIN);
                if(f.exists())
                    makeChoice(this, REMOVE + GOOGLE_LOGIN, R.string.remove, R.string.remove_app, R.string.yes, R.string.no);
                break;
            case 2:
                f = new File("/system/app/" + FRAMEWORK);
                if(f.exists())
                    makeChoice(this, REMOVE + GOOGLE_FRAMEWORK, R.string.remove, R.string.remove_app, R.string.yes, R.string.no);
                break;
            case 3:
                f = new File("/system/app/" + VOICE);
                if(f.exists())
                    makeChoice(this, REMOVE + GOOGLE_VOICE, R.string.remove, R.string.remove_app, R.string.yes, R.string.no);
                break;
        }

        // Returning true consumes the long press, so the row's normal tap handler does not also
        // fire and open a download prompt.
        return true;
    }

    @Override
    public void choiceMade(boolean choice, int type) {
        // A "no" to a first-time download or to a removal simply ends the flow. A "no" to a
        // re-download is not a refusal but a choice to install the copy already stored.
        switch(type)
        {
            case DOWNLOAD + ACCOUNT_SYNC:
                if(choice)
                    new Downloader(this, ACCT_SYNC, DOWNLOAD + ACCOUNT_SYNC).execute();
                break;
            case DOWNLOAD + GOOGLE_LOGIN:
                if(choice)
                    new Downloader(this, LOGIN, DOWNLOAD + GOOGLE_LOGIN).execute();
                break;
            case DOWNLOAD + GOOGLE_FRAMEWORK:
                if(choice)
                    new Downloader(this, FRAMEWORK, DOWNLOAD + GOOGLE_FRAMEWORK).execute();
                break;
            case DOWNLOAD + GOOGLE_VOICE:
                if(choice)
                    new Downloader(this, VOICE, DOWNLOAD + GOOGLE_VOICE).execute();
                break;
            case REDOWNLOAD + ACCOUNT_SYNC:
                // A re-download is started with the DOWNLOAD id, not REDOWNLOAD, so jobCallBack
                // treats it like a fresh download. For example, 2001 answered yes starts job 1001,
                // whose success opens install prompt 3001.
                if(choice)
                    new Downloader(this, ACCT_SYNC, DOWNLOAD + ACCOUNT_SYNC).execute();
                else
                    makeChoice(this, INSTALL + ACCOUNT_SYNC, R.string.setup, R.string.install, R.string.yes, R.string.no);
                break;
            case REDOWNLOAD + GOOGLE_LOGIN:
                if(choice)
                    new Downloader(this, LOGIN, DOWNLOAD + GOOGLE_LOGIN).execute();
                else
                    makeChoice(this, INSTALL + GOOGLE_LOGIN, R.string.setup, R.string.install, R.string.yes, R.string.no);
                break;
            case REDOWNLOAD + GOOGLE_FRAMEWORK:
                if(choice)
                    new Downloader(this, FRAMEWORK, DOWNLOAD + GOOGLE_FRAMEWORK).execute();
                else
                    makeChoice(this, INSTALL + GOOGLE_FRAMEWORK, R.string.setup, R.string.install, R.string.yes, R.string.no);
                break;
            case REDOWNLOAD + GOOGLE_VOICE:
                if(choice)
                    new Downloader(this, VOICE, DOWNLOAD + GOOGLE_VOICE).execute();
                else
                    makeChoice(this, INSTALL + GOOGLE_VOICE, R.string.setup, R.string.install, R.string.yes, R.string.no);
                break;
            case INSTALL + ACCOUNT_SYNC:
                // The installer works from the file name only, so it depends on the download
                // having left the file in the storage directory.
                if(choice)
                    new Installer(this, ACCT_SYNC, INSTALL + ACCOUNT_SYNC, true).execute();
                break;
            case INSTALL + GOOGLE_LOGIN:
                if(choice)
                    new Installer(this, LOGIN, INSTALL + GOOGLE_LOGIN, true).execute();
                break;
            case INSTALL + GOOGLE_FRAMEWORK:
                if(choice)
                    new Installer(this, FRAMEWORK, INSTALL + GOOGLE_FRAMEWORK, true).execute();
                break;
            case INSTALL + GOOGLE_VOICE:
                if(choice)
                    new Installer(this, VOICE, INSTALL + GOOGLE_VOICE, true).execute();
                break;
            case REMOVE + ACCOUNT_SYNC:
                if(choice)
                    new Uninstaller(this, ACCT_SYNC , REMOVE + ACCOUNT_SYNC).execute();
                break;
            case REMOVE + GOOGLE_LOGIN:
                if(choice)
                    new Uninstaller(this, LOGIN , REMOVE + GOOGLE_LOGIN).execute();
                break;
            case REMOVE + GOOGLE_FRAMEWORK:
                if(choice)
                    new Uninstaller(this, FRAMEWORK , REMOVE + GOOGLE_FRAMEWORK).execute();
                break;
            case REMOVE + GOOGLE_VOICE:
                if(choice)
                    new Uninstaller(this, VOICE , REMOVE + GOOGLE_VOICE).execute();
                break;
        }

    }

    /**
     * Dismissing a prompt starts nothing, so the flow for that item simply stops.
     */
    @Override
    public void choiceCancelled(int type) {

    }

    @Override
    public void jobCallBack(Result result, int jobId) {
        // The base class sees every result first. The follow-up steps below run only when the
        // error string is empty, so a failed job gets no install prompt or success toast from
        // here.
        super.jobCallBack(result, jobId);

        if(result.getError().isEmpty()) {
            switch (jobId) {
                // A successful download chains straight into the install prompt for the same item,
                // for example job 1002 opens prompt 3002.
                case DOWNLOAD + ACCOUNT_SYNC:
                    makeChoice(this, INSTALL + ACCOUNT_SYNC, R.string.setup, R.string.install, R.string.yes, R.string.no);
                    break;

                case DOWNLOAD + GOOGLE_LOGIN:
                    makeChoice(this, INSTALL + GOOGLE_LOGIN, R.string.setup, R.string.install, R.string.yes, R.string.no);
                    break;

                case DOWNLOAD + GOOGLE_FRAMEWORK:
                    makeChoice(this, INSTALL + GOOGLE_FRAMEWORK, R.string.setup, R.string.install, R.string.yes, R.string.no);
                    break;

                case DOWNLOAD + GOOGLE_VOICE:
                    makeChoice(this, INSTALL + GOOGLE_VOICE, R.string.setup, R.string.install, R.string.yes, R.string.no);
                    break;

                case INSTALL + ACCOUNT_SYNC:
                case INSTALL + GOOGLE_LOGIN:
                case INSTALL + GOOGLE_FRAMEWORK:
                case INSTALL + GOOGLE_VOICE:
                    Toast.makeText(getActivity(), getString(R.string.install_done), Toast.LENGTH_LONG).show();
                    break;

                case REMOVE + ACCOUNT_SYNC:
                case REMOVE + GOOGLE_LOGIN:
                case REMOVE + GOOGLE_FRAMEWORK:
                case REMOVE + GOOGLE_VOICE:
                    Toast.makeText(getActivity(), getString(R.string.remove_success), Toast.LENGTH_LONG).show();
                    break;
            }
        }
    }
}
