/*
 * A server configuration entry, an id with a text param; id 1 is the service contact.
 */
package com.zalbera.baby.model;

import com.google.gson.annotations.SerializedName;

public class ConfigParam {
    public static final int ID_SERVICE_CONTACT =1;//服务联系人

    @SerializedName("id")
    public int id;

    @SerializedName("param")
    public String param;
}
