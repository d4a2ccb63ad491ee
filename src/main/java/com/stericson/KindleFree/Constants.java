package com.stericson.KindleFree;

import android.os.Environment;

/**
 * Jobs append a bare file name to both values, so each must end in a slash.
 */
public class Constants {

    /**
     * Where downloaded apks are kept, ending in a slash. The Downloader creates it when missing.
     */
    public static final String storageDirectory = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DOWNLOADS) + "/";

    /**
     * Base address of the download server; a file name is appended to it. Set with the system
     * property downloadURL.
     */
    public static String downloadURL = System.getProperty("downloadURL", "http://127.0.0.1:8080/");
}
