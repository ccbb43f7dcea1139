/*
 * Stand-in for the NetEase NOS upload SDK's Callback (NOS is not served by any registry), written
 * from this project's implementors. WanAccelerator calls it on the main thread.
 */
package com.netease.cloud.nos.android.core;

public interface Callback {

    /**
     * @param context the file parameter given to putFileByHttp
     */
    void onProcess(Object context, long current, long total);

    void onSuccess(CallRet ret);

    void onFailure(CallRet ret);

    void onCanceled(CallRet ret);

    void onUploadContextCreate(Object context, String uploadContext, String recordKey);
}
