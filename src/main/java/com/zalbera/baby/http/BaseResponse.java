/*
 * Wraps each APIInterface reply for Gson: a string status code, a typed payload read from either
 * data or content, and an error message.
 */
package com.zalbera.baby.http;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class BaseResponse<T> implements Serializable {

    public static final String CODE_SUCCESS = "0";

    @SerializedName("code")
    public String code;

    @SerializedName(value = "data", alternate = {"content"})
    public T data;

    @SerializedName("error")
    public String error;
}
