/*
 * Stand-in for the NetEase NOS upload SDK's CallRet (NOS is not served by any registry), written
 * from this project's callers: the outcome of one upload as handed to a Callback.
 */
package com.netease.cloud.nos.android.core;

public class CallRet {

    private final String fileParam;
    private final String uploadContext;
    private final int httpCode;
    private final String response;
    private final String callbackRetMsg;

    CallRet(String fileParam, String uploadContext, int httpCode, String response,
            String callbackRetMsg) {
        this.fileParam = fileParam;
        this.uploadContext = uploadContext;
        this.httpCode = httpCode;
        this.response = response;
        this.callbackRetMsg = callbackRetMsg;
    }

    /**
     * The file parameter given to putFileByHttp.
     */
    public String getFileParam() {
        return fileParam;
    }

    /**
     * The upload context given to putFileByHttp.
     */
    public String getUploadContext() {
        return uploadContext;
    }

    /**
     * The HTTP status of the upload, or -1 when no answer came.
     */
    public int getHttpCode() {
        return httpCode;
    }

    /**
     * The body the server answered with, "" when there was none.
     */
    public String getResponse() {
        return response;
    }

    /**
     * "" after an answer from the server, or what went wrong when none came.
     */
    public String getCallbackRetMsg() {
        return callbackRetMsg;
    }
}
