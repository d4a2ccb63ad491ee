/*
 * Renames a file in /system/app to or from its .bak name on a background thread, after remounting
 * /system writable. It then reports the Result to the caller on the UI thread, together with the
 * caller's id.
 */
package com.stericson.KindleFree.jobs;

import android.os.AsyncTask;

import com.stericson.KindleFree.interfaces.CallBack;
import com.stericson.KindleFree.objects.Result;
import com.stericson.RootTools.RootTools;

import java.io.IOException;

/**
 * Disabling moves /system/app/file aside to file.bak in the same folder; enabling moves it back.
 */
public class Disabler extends AsyncTask<Void, Void, Result> {
    private CallBack callBack;
    private String file;
    private int id;
    private boolean enable;

    public Disabler(CallBack callBack, String file, int id, boolean enable) {
        this.callBack = callBack;
        this.file = file;
        this.id = id;
        this.enable = enable;
    }

    @Override
    protected Result doInBackground(Void... params) {
        String active = "/system/app/" + file;
        String aside = active + ".bak";
        try {
            RootTools.remount("/system", "rw");
            if (enable) {
                RootTools.moveFile(aside, active);
            } else {
                RootTools.moveFile(active, aside);
            }
        } catch (IOException e) {
            // A failed move, such as enabling when no .bak exists, yields an error naming the
            // file. An empty error means success.
            return new Result("Could not " + (enable ? "enable " : "disable ") + file + ": " + e);
        }
        return new Result("");
    }

    @Override
    protected void onPostExecute(Result result) {
        callBack.jobCallBack(result, id);
    }
}
