/*
 * Holds the probability, care and tips text for a day, read by Gson and kept as a small JSON
 * string by toDBCache and parseDBCache; userId and date are not in that string and must be kept
 * alongside it.
 */
package com.zalbera.baby.model;

import com.google.gson.annotations.SerializedName;
import com.zalbera.devlibrary.util.JsonUtils;

import java.io.Serializable;

import org.json.JSONException;
import org.json.JSONObject;

public class Advice implements Serializable {
    @SerializedName("probability")
    public String probability;
    @SerializedName("care")
    public String care;
    @SerializedName("tips")
    public String tips;

    public int userId;
    public String date;

    public void parseDBCache(String adivice){
        try {
            // Text that is not valid JSON throws here before any field is assigned, so the object
            // keeps its old values and only a stack trace is printed.
            JSONObject object = new JSONObject(adivice);
            probability = JsonUtils.JSONString(object,"probability");
            care = JsonUtils.JSONString(object,"care");
            tips = JsonUtils.JSONString(object,"tips");
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    public String toDBCache(){
        JSONObject object = new JSONObject();
        try {
            // org.json drops a key put with a null value, so a null field is absent from the
            // cached string rather than stored as null.
            object.put("probability",probability);
            object.put("care",care);
            object.put("tips",tips);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return object.toString();
    }
}
