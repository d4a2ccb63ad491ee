/*
 * Removes /system/app/ plus file on a background thread, after remounting /system writable. It
 * passes the Result, empty on success, to the caller's jobCallBack on the UI thread with the job's
 * id.
 */
package com.stericson.KindleFree.jobs;

import android.os.AsyncTask;

import com.stericson.KindleFree.interfaces.CallBack;
import com.stericson.KindleFree.objects.Result;
import com.stericson.RootTools.RootTools;

import java.io.IOException;

/**
 * Deletes an apk from /system/app/.
 */
public class Uninstaller extends AsyncTask<Void, Void, Result> {
    private CallBack callBack;
    private String file;
    private int id;

    public Uninstaller(CallBack callBack, String file, int id) {
        this.callBack = callBack;
        this.file = file;
        this.id = id;
    }

    @Override
    protected Result doInBackground(Void... params) {
        try {
            RootTools.remount("/system", "rw");
            RootTools.deleteFile("/system/app/" + file);
        } catch (IOException e) {
            // A deletion that throws, such as for a file that is not there, becomes an error
            // naming the file.
            return new Result("Could not remove " + file + ": " + e);
        }
        return new Result("");
    }

    @Override
    protected void onPostExecute(Result result) {
        callBack.jobCallBack(result, id);
    }
}
