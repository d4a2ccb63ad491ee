/*
 * Downloads one file over HTTP on a background thread and writes it under the same name into the
 * storage folder. It returns a Result whose empty error means success. The result reaches the
 * caller's jobCallBack on the UI thread with the id given at construction, which lets one caller
 * tell several jobs apart.
 */
package com.stericson.KindleFree.jobs;

import android.os.AsyncTask;

import com.stericson.KindleFree.Constants;
import com.stericson.KindleFree.interfaces.CallBack;
import com.stericson.KindleFree.objects.Result;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;

/**
 * Fetches Constants.downloadURL + file into Constants.storageDirectory.
 */
public class Downloader extends AsyncTask<Void, Void, Result> {
    private CallBack callBack;
    private String file;
    private int id;

    public Downloader(CallBack callBack, String file, int id) {
        this.callBack = callBack;
        this.file = file;
        this.id = id;
    }

    @Override
    protected Result doInBackground(Void... params) {
        String url = Constants.downloadURL + file;
        try {
            new File(Constants.storageDirectory).mkdirs();

            HttpURLConnection connection = (HttpURLConnection) new URL(url).openConnection();
            try {
                // The output file is opened only after a 200, so a 404 or any other status leaves
                // nothing in the storage folder. The outer finally still disconnects on this early
                // return.
                if (connection.getResponseCode() != HttpURLConnection.HTTP_OK) {
                    return new Result("Could not download " + url + ": " + connection.getResponseCode() + " " + connection.getResponseMessage());
                }
                InputStream in = connection.getInputStream();
                OutputStream out = new FileOutputStream(Constants.storageDirectory + file);
                try {
                    byte[] buffer = new byte[8192];
                    int read;
                    while ((read = in.read(buffer)) != -1) {
                        out.write(buffer, 0, read);
                    }
                } finally {
                    // The output is closed first, then the input, and the connection last in the
                    // outer finally.
                    out.close();
                    in.close();
                }
            } finally {
                connection.disconnect();
            }
        } catch (IOException e) {
            // Any IOException, from connecting through writing, becomes an error that names the
            // full URL.
            return new Result("Could not download " + url + ": " + e);
        }
        return new Result("");
    }

    @Override
    protected void onPostExecute(Result result) {
        callBack.jobCallBack(result, id);
    }
}
