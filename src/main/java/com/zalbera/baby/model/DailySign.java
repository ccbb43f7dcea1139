/*
 * The daily sign-in result as Gson reads it, with point totals and a message, cached as a JSON
 * string by toDBCache and read back by parseDBCache. The cache keys match the Gson names, so a
 * cached string parses back into the same six fields; userId and date are not part of it and must
 * be stored with it.
 */
package com.zalbera.baby.model;

import com.google.gson.annotations.SerializedName;
import com.zalbera.devlibrary.util.JsonUtils;

import org.json.JSONException;
import org.json.JSONObject;

public class DailySign {

    @SerializedName("xDays")
    public int xDays;

    @SerializedName("yPoints")
    public int yPoints;

    @SerializedName("userPoint")
    public int userPoint;

    @SerializedName("variedPoint")
    public int variedPoint;

    @SerializedName("totalPoint")
    public int totalPoint;

    @SerializedName("message")
    public String message;

    public int userId;
    public String date;

    public void parseDBCache(String dailysign) {
        try {
            // Invalid JSON throws here before any field changes, and the error is only printed.
            JSONObject object = new JSONObject(dailysign);
            this.xDays = JsonUtils.JSONInter(object, "xDays");
            this.yPoints = JsonUtils.JSONInter(object, "yPoints");
            this.userPoint = JsonUtils.JSONInter(object, "userPoint");
            this.variedPoint = JsonUtils.JSONInter(object, "variedPoint");
            this.totalPoint = JsonUtils.JSONInter(object, "totalPoint");
            this.message = JsonUtils.JSONString(object, "message");
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }


    public String toDBCache() {
        JSONObject data = new JSONObject();
        try {
            // The ints are always written, zero included, while a null message is dropped, since
            // org.json removes a key put with null.
            data.put("xDays", xDays);
            data.put("yPoints", yPoints);
            data.put("userPoint", userPoint);
            data.put("variedPoint", variedPoint);
            data.put("totalPoint", totalPoint);
            data.put("message", message);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return data.toString();
    }
}
