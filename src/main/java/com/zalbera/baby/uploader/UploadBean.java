/*
 * Mutable holder for one upload task: the local path, a status from the constants below, the
 * generated name kept in bucketName, and result fields. toString lists every field except
 * duration.
 */
package com.zalbera.baby.uploader;

public class UploadBean {
    /**
     * Waiting, uploading and success run from 0 to 2; failure alone is negative.
     */
    public static final int STATUS_WAITING = 0;
    public static final int STATUS_UPLOADING = 1;
    public static final int STATUS_SUCCESS = 2;
    public static final int STATUS_FAIL = -1;

    public String path;
    public int status ;
    public String resultUrl ;
    public String failReason ;
    public String bucketName ;
    public long duration;

    @Override
    public String toString() {
        return "UploadBean{" +
                "path='" + path + '\'' +
                ", status=" + status +
                ", resultUrl='" + resultUrl + '\'' +
                ", failReason='" + failReason + '\'' +
                ", bucketName='" + bucketName + '\'' +
                '}';
    }
}
