package com.stericson.KindleFree.objects;

public class Result {
    private final String error;

    /**
     * An empty error means the job succeeded.
     */
    public Result(String error) {
        // Pass "" for success. A null error makes BaseListFragment.jobCallBack throw.
        this.error = error;
    }

    public String getError() {
        return error;
    }
}
