/*
 * One message of a live room. tabType 1 is the lecture tab, 2 the discussion tab; messageType 1
 * is text, 2 an image and 3 voice. id grows with every message and is the polling cursor.
 * localMessage holds the JSON body of a message being sent, which goes out as the form field
 * "message"; message is the body parsed from the server (or built locally).
 */
package com.zalbera.baby.model;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class LiveMsg implements Serializable {
    @SerializedName("id")
    public int id;

    @SerializedName("roomId")
    public int roomId;

    @SerializedName("tabType")
    public int tabType;

    @SerializedName("messageType")
    public int messageType;

    @SerializedName("creatorId")
    public String creatorId;

    @SerializedName("nickname")
    public String nickname = "";

    @SerializedName("avatar")
    public String avatar;

    @SerializedName("createTime")
    public long createTime;

    @SerializedName("message")
    public LiveMsgContent message;

    public String localMessage;

    /**
     * Never null: a message without a body gives an empty one.
     */
    public LiveMsgContent getMessageContent() {
        if (message == null) {
            message = new LiveMsgContent(null);
        }
        return message;
    }
}
