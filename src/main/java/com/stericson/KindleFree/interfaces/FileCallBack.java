/*
 * Receives a chosen file's path and name along with the request id.
 */
package com.stericson.KindleFree.interfaces;

public interface FileCallBack {
    void fileChosen(String filePath, String fileName, int requestID);
}
