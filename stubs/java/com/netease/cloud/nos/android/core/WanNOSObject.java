/*
 * Stand-in for the NetEase NOS upload SDK's WanNOSObject (NOS is not served by any registry),
 * written from this project's callers: where an upload goes (bucket and object name), its
 * content type and the upload token that allows it.
 */
package com.netease.cloud.nos.android.core;

public class WanNOSObject {

    private String nosBucketName;
    private String nosObjectName;
    private String contentType;
    private String uploadToken;

    public WanNOSObject() {
    }

    public void setNosBucketName(String nosBucketName) {
        this.nosBucketName = nosBucketName;
    }

    public void setNosObjectName(String nosObjectName) {
        this.nosObjectName = nosObjectName;
    }

    public void setContentType(String contentType) {
        this.contentType = contentType;
    }

    public void setUploadToken(String uploadToken) {
        this.uploadToken = uploadToken;
    }

    String getNosBucketName() {
        return nosBucketName;
    }

    String getNosObjectName() {
        return nosObjectName;
    }

    String getContentType() {
        return contentType;
    }

    String getUploadToken() {
        return uploadToken;
    }
}
