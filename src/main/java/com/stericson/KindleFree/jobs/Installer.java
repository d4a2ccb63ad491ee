/*
 * Runs the system install on a background thread. It hands the Result, empty on success, to the
 * caller's jobCallBack on the UI thread along with the job's id.
 */
package com.stericson.KindleFree.jobs;

import android.os.AsyncTask;

import com.stericson.KindleFree.Constants;
import com.stericson.KindleFree.interfaces.CallBack;
import com.stericson.KindleFree.objects.Result;
import com.stericson.RootTools.RootTools;

import java.io.IOException;

/**
 * Copies an apk into /system/app/ with mode 644, from the download folder or, for a custom file,
 * from the path given, and reboots afterwards when asked to.
 */
public class Installer extends AsyncTask<Void, Void, Result> {
    private CallBack callBack;
    private String file;
    private int id;
    private String source;
    private boolean reboot;

    public Installer(CallBack callBack, String file, int id, boolean reboot) {
        // The four-argument form always reads from the storage folder: custom is false, so the
        // null path is never used.
        this(callBack, file, id, false, null, reboot);
    }

    public Installer(CallBack callBack, String file, int id, boolean custom, String path, boolean reboot) {
        this.callBack = callBack;
        this.file = file;
        this.id = id;
        // For file LiveWallpapersPicker.apk without custom, source becomes the storage folder plus
        // LiveWallpapersPicker.apk. The destination in /system/app keeps the same name either way.
        this.source = custom ? path : Constants.storageDirectory + file;
        this.reboot = reboot;
    }

    @Override
    protected Result doInBackground(Void... params) {
        try {
            RootTools.remount("/system", "rw");
            RootTools.copyFile(source, "/system/app/" + file, "rw-r--r--");
        } catch (IOException e) {
            return new Result("Could not install " + file + ": " + e);
        }
        // Reached only after a successful copy, since a failure returns above.
        if (reboot) {
            RootTools.reboot();
        }
        return new Result("");
    }

    @Override
    protected void onPostExecute(Result result) {
        callBack.jobCallBack(result, id);
    }
}
