/*
 * Runs the download, install and removal of four launcher apks, plus a custom entry, as chains of
 * yes/no prompts. A tap looks for the apk under Constants.storageDirectory and asks to download it
 * or, if it is already there, to download it again. A long press looks for it in /system/app/ and
 * asks to remove it. choiceMade turns a yes into a Downloader, Installer or Uninstaller tagged
 * with the same summed id. jobCallBack then switches on that id to raise an install prompt after a
 * download, or a toast after an install or removal.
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
import com.stericson.KindleFree.interfaces.FileCallBack;
import com.stericson.KindleFree.jobs.Downloader;
import com.stericson.KindleFree.jobs.Installer;
import com.stericson.KindleFree.jobs.Uninstaller;
import com.stericson.KindleFree.objects.Result;

import java.io.File;

/**
 * Lists the bundled launchers and a custom entry. Every prompt and job id is an action base plus
 * an item code, and choiceMade and jobCallBack match those sums as case labels.
 */
public class LauncherFragment extends BaseListFragment implements CallBack, Choice, AdapterView.OnItemLongClickListener, FileCallBack {
    
    /**
     * Used for naming downloaded launchers.
     */
    public static final int GO_LAUNCHER = 1;
    public static final int APEX_LAUNCHER = 2;
    public static final int ADW_LAUNCHER = 3;
    public static final int NOVA_LAUNCHER = 4;
    /**
     * Item codes must stay below 1000 so that adding an action base never reaches the next base:
     * REMOVE + NOVA_LAUNCHER is 4004 and can never equal an INSTALL sum, which runs from 3001 to
     * 3005.
     */
    public static final int CUSTOM = 5;
    
    /**
     * Used for naming any install requests sent.
     */
    public static final int DOWNLOAD = 1000;
    public static final int REDOWNLOAD = 2000;
    public static final int INSTALL = 3000;
    /**
     * The bases are 1000 apart, so each sum names one action and one item; INSTALL + ADW_LAUNCHER
     * is 3003. The sums serve as case labels in one switch, so two equal sums would not compile.
     */
    public static final int REMOVE = 4000;
    
    /**
     * used to name any selects.
     */
    public static final int SELECT = 10000;
    
    /**
     * Each apk name is joined to Constants.storageDirectory to see whether it has been downloaded,
     * joined to /system/app/ to see whether it can be removed, and passed as is to the jobs.
     */
    public static final String GO = "GO_Launcher_HD.apk";
    
    public static final String APEX = "Apex_Launcher.apk";
    
    public static final String ADW =  "ADW_Launcher.apk";
    
    public static final String NOVA = "Nova_Launcher.apk";
    
    /**
     * Row order is what the position switches rely on: position 0 is the Go entry and position 4
     * is the custom one. Reordering or inserting here means renumbering every case in
     * onListItemClick and onItemLongClick.
     */
    private final String[] features = {"Go Launcher HD", 
                                        "Apex Launcher",
                                        "ADW Launcher",
                                        "Nova Launcher", 
                                        "Custom"};
    
    /**
     * These hold the last values passed to fileChosen, read by the custom install and remove cases. They
     * stay empty until a file has been chosen.
     */
    private String filePath = "";
    
    private String fileName = "";
    
    public LauncherFragment() {
        // Empty constructor required for fragment subclasses
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // The adapter renders each string in features as one row, using the platform's one-line
        // list item layout.
        final ListAdapter myListAdapter = new ArrayAdapter<String>(getActivity(), android.R.layout.simple_list_item_1, features);
        setListAdapter(myListAdapter);     
    }
        
    @Override
    public void onActivityCreated (Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        
        // The long-press listener is attached here because this callback comes after the
        // fragment's view exists in the lifecycle, so getListView has a view to return.
        getListView().setOnItemLongClickListener(this);
    }    

    @Override
    public void onListItemClick(ListView l, View v, int position, long id) {
        File f;
        switch (position) {
            case 0:
                // If the apk is not yet stored, the prompt uses download id 1001. If it is stored,
                // the redownload id 2001 lets choiceMade either fetch it again or reuse the stored
                // copy.
                f = new File (Constants.storageDirectory + GO);
                int goID = 0;
                if (!f.exists()) {
                    // The id is built in two steps, but it equals DOWNLOAD + GO_LAUNCHER, the
                    // exact case label that choiceMade matches.
                    goID = DOWNLOAD;
                    goID += GO_LAUNCHER;
                    super.makeChoice(this, goID, R.string.download, R.string.download_launcher, R.string.yes, R.string.no);
                } else {
                    goID = REDOWNLOAD;
                    goID += GO_LAUNCHER;
                    super.makeChoice(this, goID, R.string.download, R.string.redownload_launcher, R.string.yes, R.string.no);
                }
                break;
            case 1:
                // Same split as the Go row: 1002 when the Apex apk is missing, 2002 when it is
                // already stored.
                f = new File (Constants.storageDirectory + APEX);
                int apexID = 0;
                if (!f.exists()) {
                    apexID = DOWNLOAD;
                    apexID += APEX_LAUNCHER;
                    super.makeChoice(this, apexID, R.string.download, R.string.download_launcher, R.string.yes, R.string.no);       
                } else {
                    apexID = REDOWNLOAD;
                    apexID += APEX_LAUNCHER;
                    super.makeChoice(this, apexID, R.string.download, R.string.redownload_launcher, R.string.yes, R.string.no);    
                }
                break;
            case 2:
                // Same split for ADW: 1003 when the apk is missing, 2003 when it is stored.
                f = new File (Constants.storageDirectory + ADW);
                int adwID = 0;
                if (!f.exists()) {
                    adwID = DOWNLOAD;
                    adwID += ADW_LAUNCHER;
                    super.makeChoice(this, adwID, R.string.download, R.string.download_launcher, R.string.yes, R.string.no);
                } else {
                    adwID = REDOWNLOAD;
                    adwID += ADW_LAUNCHER;
                    super.makeChoice(this, adwID, R.string.download, R.string.redownload_launcher, R.string.yes, R.string.no);    
                }
                break;
            case 3:
                // Same split for Nova: 1004 when the apk is missing, 2004 when it is stored.
                f = new File (Constants.storageDirectory + NOVA);
                int novaID = 0;
                if (!f.exists()) {
                    novaID = DOWNLOAD;
                    novaID += NOVA_LAUNCHER;
                    super.makeChoice(this, novaID, R.string.download, R.string.download_launcher, R.string.yes, R.string.no);
                } else {
                    novaID = REDOWNLOAD;
                    novaID += NOVA_LAUNCHER;
                    super.makeChoice(this, novaID, R.string.download, R.string.redownload_launcher, R.string.yes, R.string.no);    
                }
                break;
            // Custom goes through SELECT, so choiceMade gets INSTALL + CUSTOM + SELECT and shows the pro
            // popup instead of installing.
            case 4:
                super.makeChoice(this, INSTALL + CUSTOM + SELECT, R.string.custom, R.string.choose_custom_launcher, R.string.yes, R.string.no);
                break;
        }
    }

    @Override
    public boolean onItemLongClick(AdapterView<?> parent, View view, int position, long id) {
        File f;
        switch (position) {
            case 0:
                // Removal is offered only when the apk sits in /system/app/. If it does not, the
                // long press shows nothing, but the method still returns true below.
                f = new File ("/system/app/" + GO);
                if (f.exists()) {
                    super.makeChoice(this, REMOVE + GO_LAUNCHER, R.string.remove, R.string.remove_launcher, R.string.yes, R.string.no);
                }
                break;
            case 1:
                f = new File ("/system/app/" + APEX);
                if (f.exists()) {
                    super.makeChoice(this, REMOVE + APEX_LAUNCHER, R.string.remove, R.string.remove_launcher, R.string.yes, R.string.no);
                }
                break;
            case 2:
                f = new File ("/system/app/" + ADW);
                if (f.exists()) {
                    super.makeChoice(this, REMOVE + ADW_LAUNCHER, R.string.remove, R.string.remove_launcher, R.string.yes, R.string.no);
                }
                break;
            case 3:
                f = new File ("/system/app/" + NOVA);
                if (f.exists()) {
                    super.makeChoice(this, REMOVE + NOVA_LAUNCHER, R.string.remove, R.string.remove_launcher, R.string.yes, R.string.no);
                }
                break;
            // The custom entry does not check the file. Its id is REMOVE + CUSTOM + SELECT, which
            // leads to the pro popup.
            case 4:
                super.makeChoice(this, REMOVE + CUSTOM + SELECT, R.string.custom, R.string.choose_custom_launcher_remove, R.string.yes, R.string.no);
                break;            
        }
        // Returning true marks the long press as handled, so the platform does not also treat it
        // as a plain click on the row.
        return true;
    }
    
    /**
     * Dispatches on the summed id. Declining a redownload (REDOWNLOAD ids) goes straight to the
     * install prompt and reuses the apk already stored. Declining anything else does nothing.
     */
    @Override
    public void choiceMade(boolean choice, int id) {
        switch (id) {
            case DOWNLOAD + GO_LAUNCHER:
                if (choice) {
                    // The job is tagged DOWNLOAD + GO_LAUNCHER so that jobCallBack can follow a
                    // successful download with the install prompt.
                    new Downloader(this, GO, DOWNLOAD + GO_LAUNCHER).execute();
                }
                break;
            case DOWNLOAD + APEX_LAUNCHER:
                if (choice) {
                    new Downloader(this, APEX, DOWNLOAD + APEX_LAUNCHER).execute();
                }
                break;
            case DOWNLOAD + ADW_LAUNCHER:
                if (choice) {
                    new Downloader(this, ADW, DOWNLOAD + ADW_LAUNCHER).execute();
                }
                break;
            case DOWNLOAD + NOVA_LAUNCHER:
                if (choice) {
                    new Downloader(this, NOVA, DOWNLOAD + NOVA_LAUNCHER).execute();
                } 
                break;
            case REDOWNLOAD + GO_LAUNCHER:
                if (choice) {
                    // Accepting a redownload tags the job with the DOWNLOAD id, not the REDOWNLOAD
                    // one, so jobCallBack handles it like a first download. For Go, the answer to
                    // 2001 starts a job tagged 1001, and that job leads to the 3001 install
                    // prompt.
                    new Downloader(this, GO, DOWNLOAD + GO_LAUNCHER).execute();
                } else {
                    // On a no, the stored apk is kept and the install prompt for it, 3001, is
                    // shown at once with no download.
                    super.makeChoice(this, INSTALL + GO_LAUNCHER, R.string.setup, R.string.install_launcher, R.string.yes, R.string.no);
                }
                break;
            case REDOWNLOAD + APEX_LAUNCHER:
                if (choice) {
                    new Downloader(this, APEX, DOWNLOAD + APEX_LAUNCHER).execute();    
                } else {
                    super.makeChoice(this, INSTALL + APEX_LAUNCHER, R.string.setup, R.string.install_launcher, R.string.yes, R.string.no);
                }
                break;
            case REDOWNLOAD + ADW_LAUNCHER:
                if (choice) {
                    new Downloader(this, ADW, DOWNLOAD + ADW_LAUNCHER).execute();    
                } else {
                    super.makeChoice(this, INSTALL + ADW_LAUNCHER, R.string.setup, R.string.install_launcher, R.string.yes, R.string.no);
                }
                break;
            case REDOWNLOAD + NOVA_LAUNCHER:
                if (choice) {
                    new Downloader(this, NOVA, DOWNLOAD + NOVA_LAUNCHER).execute();    
                } else {
                    super.makeChoice(this, INSTALL + NOVA_LAUNCHER, R.string.setup, R.string.install_launcher, R.string.yes, R.string.no);
                }
                break;
            case INSTALL + GO_LAUNCHER:
                if (choice) {
                    // The job is tagged 3001 so that jobCallBack can show the install-done toast
                    // when it succeeds.
                    new Installer(this, GO, INSTALL + GO_LAUNCHER, false).execute();
                }
                break;
            case INSTALL + APEX_LAUNCHER:
               if (choice) {
                   new Installer(this, APEX, INSTALL + APEX_LAUNCHER, false).execute();
               }
               break;
            case INSTALL + ADW_LAUNCHER:
                if (choice) {
                    new Installer(this, ADW, INSTALL + ADW_LAUNCHER, false).execute();    
                }
                break;
            case INSTALL + NOVA_LAUNCHER:
                if (choice) {
                    new Installer(this, NOVA, INSTALL + NOVA_LAUNCHER, false).execute();    
                }
                break;
            case INSTALL + CUSTOM:
                if (choice) {                  
                    // Reads the path and name that fileChosen stored just before it raised this
                    // prompt.
                    new Installer(this, fileName, INSTALL + CUSTOM, true, filePath, false).execute();
                }
                break;
            case REMOVE + GO_LAUNCHER:
               if (choice) {
                   // Uninstaller gets the same apk name that onItemLongClick checked in
                   // /system/app/, and the 4001 tag selects the removal toast in jobCallBack.
                   new Uninstaller(this, GO, REMOVE + GO_LAUNCHER).execute();
               }
               break;
            case REMOVE + APEX_LAUNCHER:
               if (choice) {
                   new Uninstaller(this, APEX, REMOVE + APEX_LAUNCHER).execute();
               }
               break;
            case REMOVE + ADW_LAUNCHER:
               if (choice) {
                   new Uninstaller(this, ADW, REMOVE + ADW_LAUNCHER).execute();
               }
               break;
            case REMOVE + NOVA_LAUNCHER:
               if (choice) {
                   new Uninstaller(this, NOVA, REMOVE + NOVA_LAUNCHER).execute();
               }
               break;
            case REMOVE + CUSTOM:
                if (choice) {
                    // Removal passes only the stored file name; the stored path is not used here.
                    new Uninstaller(this, fileName, REMOVE + CUSTOM).execute();
                }
                break;
            case INSTALL + CUSTOM + SELECT:
                super.initiatePopupWindow(getString(R.string.pro), false, this.getActivity());
                break;
            case REMOVE + CUSTOM + SELECT:
                super.initiatePopupWindow(getString(R.string.pro), false, this.getActivity());
                break;
            // Any id not listed above is ignored.
            default:
                
        }
    }

    /**
     * A cancelled prompt starts no job and raises no follow-up prompt, so every chain simply stops
     * there.
     */
    @Override
    public void choiceCancelled(int id) {        
    }    
    
    @Override
    public void fileChosen(String filePath, String fileName, int requestID) {
        
        // Both values are stored before the prompt so that the INSTALL + CUSTOM and REMOVE +
        // CUSTOM cases in choiceMade can read them once the user answers. A later call overwrites
        // both.
        this.filePath = filePath;
        this.fileName = fileName;
        
        // after file is chosen we display prompt to install/remove custom launcher.
        if (requestID == INSTALL) {
            // requestID is compared with the bare bases 3000 and 4000, not with sums. Any other
            // value only stores the path and name and shows no prompt.
            super.makeChoice(this, INSTALL + CUSTOM, R.string.setup, R.string.install_launcher, R.string.yes, R.string.no);
        } else if (requestID == REMOVE) {
            super.makeChoice(this, REMOVE + CUSTOM, R.string.remove, R.string.remove_launcher, R.string.yes, R.string.no);
        }
    }
    
    /**
     * Follow-up steps run only when the job reports an empty error string. A finished download
     * (DOWNLOAD ids) chains into the matching install prompt (INSTALL ids).
     */
    @Override
    public void jobCallBack(Result result, int id) {
        // The base class handling runs first for every result, failures included. The follow-ups
        // below need getError to return a non-null string, because isEmpty is called on it.
        super.jobCallBack(result, id);
        if (result.getError().isEmpty()) {
            switch (id) {
                case DOWNLOAD + GO_LAUNCHER:
                        // For example, a finished Go download tagged 1001 raises install prompt
                        // 3001, and a yes to that prompt starts the Installer.
                        super.makeChoice(this, INSTALL + GO_LAUNCHER, R.string.setup, R.string.install_launcher, R.string.yes, R.string.no);
                    break;
                case DOWNLOAD + APEX_LAUNCHER:
                        super.makeChoice(this, INSTALL + APEX_LAUNCHER, R.string.setup, R.string.install_launcher, R.string.yes, R.string.no);
                    break;           
                case DOWNLOAD + ADW_LAUNCHER:
                        super.makeChoice(this, INSTALL + ADW_LAUNCHER, R.string.setup, R.string.install_launcher, R.string.yes, R.string.no);
                    break; 
                case DOWNLOAD + NOVA_LAUNCHER:
                        super.makeChoice(this, INSTALL + NOVA_LAUNCHER, R.string.setup, R.string.install_launcher, R.string.yes, R.string.no);
                    break;  
                case INSTALL + GO_LAUNCHER:
                case INSTALL + APEX_LAUNCHER:
                case INSTALL + ADW_LAUNCHER:
                case INSTALL + NOVA_LAUNCHER:
                case INSTALL + CUSTOM:
                    // All five install ids share one toast, the custom install (3005) included.
                    Toast.makeText(getActivity(), getString(R.string.install_done), Toast.LENGTH_LONG).show();
                    break;
                case REMOVE + GO_LAUNCHER:
                case REMOVE + APEX_LAUNCHER:
                case REMOVE + ADW_LAUNCHER:
                case REMOVE + NOVA_LAUNCHER:
                case REMOVE + CUSTOM:
                    // All five removal ids share the removal-success toast, the custom one (4005)
                    // included.
                    Toast.makeText(getActivity(), getString(R.string.remove_success), Toast.LENGTH_LONG).show();
                    break;
            }
        }
        
    }    

}
