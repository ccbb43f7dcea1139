/*
 * An upload ticket for one file: the server names the bucket, the object, a token and the public
 * URL the file will have; the client adds the local file, the recording length and whether the
 * upload went through.
 */
package com.zalbera.baby.model;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class UploadConf implements Serializable {
    @SerializedName("bucketName")
    public String bucketName;

    @SerializedName("fileInBucketName")
    public String fileInBucketName;

    @SerializedName("uploadToken")
    public String uploadToken;

    /**
     * Public URL of the uploaded object.
     */
    @SerializedName("url")
    public String url;

    public String localPath;

    /**
     * Voice length, for audio uploads.
     */
    public long duration;

    public boolean uploadSuccess;

    /**
     * The URL the uploaded file is reachable at, as issued with the ticket.
     */
    public String getResultFullUrl() {
        return url;
    }
}
