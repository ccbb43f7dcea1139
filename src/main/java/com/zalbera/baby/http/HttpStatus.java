/*
 * Reads the code and error fields from a response body; any code other than the exact string "0",
 * even "00", counts as a failure.
 */
package com.zalbera.baby.http;

import com.google.gson.annotations.SerializedName;

public class HttpStatus {
    @SerializedName("code")
    public String code;

    @SerializedName("error")
    public String error;

    public boolean isCodeInvalid(){
        return !code.equals("0");
    }
}
