/*
 * Reads the region list of the area picker from the asset province.json: an array of the
 * province-level divisions, each {"name"}. The profile editor offers the names, in file order,
 * after initData has read the file.
 */
package com.zalbera.baby.widget.citypicker;

import android.content.Context;

import com.tencent.mars.xlog.Log;

import org.json.JSONArray;
import org.json.JSONException;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.List;

public class CityParseHelper {
    private static final String TAG = "CityParseHelper";
    private static final String CITY_DATA_FILE = "province.json";

    private final List<String> provinces = new ArrayList<>();

    /**
     * Reads the asset again, replacing any earlier list. A missing or broken file leaves the list
     * empty.
     */
    public void initData(Context context) {
        provinces.clear();
        try {
            JSONArray array = new JSONArray(readAsset(context, CITY_DATA_FILE));
            for (int i = 0; i < array.length(); i++) {
                provinces.add(array.getJSONObject(i).getString("name"));
            }
        } catch (IOException | JSONException e) {
            Log.e(TAG, "initData: " + e);
            provinces.clear();
        }
    }

    public List<String> getProvinces() {
        return provinces;
    }

    private static String readAsset(Context context, String name) throws IOException {
        try (InputStream in = context.getAssets().open(name)) {
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            byte[] buffer = new byte[4096];
            int n;
            while ((n = in.read(buffer)) != -1) {
                out.write(buffer, 0, n);
            }
            return out.toString("UTF-8");
        }
    }
}
