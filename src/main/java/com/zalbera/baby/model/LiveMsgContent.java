/*
 * Body of a live room message, kept on the wire as JSON: {"text"} for text, {"url","width",
 * "height"} for an image and {"url","duration"} for voice. Built from that JSON string; in a
 * server response the body may come as the JSON object itself or as a string holding it. Keys
 * that are missing read as "" or 0.
 */
package com.zalbera.baby.model;

import com.google.gson.JsonDeserializationContext;
import com.google.gson.JsonDeserializer;
import com.google.gson.JsonElement;
import com.google.gson.annotations.JsonAdapter;

import org.json.JSONException;
import org.json.JSONObject;

import java.io.Serializable;
import java.lang.reflect.Type;

@JsonAdapter(LiveMsgContent.Deserializer.class)
public class LiveMsgContent implements Serializable {
    public String text = "";
    public String url = "";
    public int width;
    public int height;
    /**
     * Voice length in seconds.
     */
    public int duration;

    /**
     * A null, empty or malformed json leaves every field at its default.
     */
    public LiveMsgContent(String json) {
        if (json == null || json.isEmpty()) {
            return;
        }
        try {
            JSONObject object = new JSONObject(json);
            text = object.optString("text");
            url = object.optString("url");
            width = object.optInt("width");
            height = object.optInt("height");
            duration = object.optInt("duration");
        } catch (JSONException e) {
            // not JSON: keep the defaults
        }
    }

    static final class Deserializer implements JsonDeserializer<LiveMsgContent> {
        @Override
        public LiveMsgContent deserialize(JsonElement json, Type typeOfT, JsonDeserializationContext context) {
            if (json == null || json.isJsonNull()) {
                return null;
            }
            return new LiveMsgContent(json.isJsonPrimitive() ? json.getAsString() : json.toString());
        }
    }
}
