/*
 * Receives a finished job's Result along with the id the job was given.
 */
package com.stericson.KindleFree.interfaces;

import com.stericson.KindleFree.objects.Result;

public interface CallBack {
    void jobCallBack(Result result, int id);
}
