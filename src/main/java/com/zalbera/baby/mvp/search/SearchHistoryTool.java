/*
 * Stores search history as a JSON array of strings in one preference entry, newest first and at
 * most MAX_HISTORY_SIZE long, and lists the names of InitManager's tags. Every call reads or
 * writes the preference directly, so a list a caller got earlier does not show later saves or
 * clears.
 */
package com.zalbera.baby.mvp.search;

import com.zalbera.baby.AppConfig;
import com.zalbera.baby.InitManager;
import com.zalbera.baby.model.PTag;
import com.zalbera.baby.util.PrefUtil;
import com.zalbera.devlibrary.util.StringUtil;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;

public class SearchHistoryTool {
    public static final int MAX_HISTORY_SIZE = 10;

    /**
     * If the stored text does not parse, the entries read before the error are kept and the new
     * key is added to them.
     */
    public static void saveHistory(String searchKey) {
        List<String> historyList = new ArrayList<>();
        String history = PrefUtil.getString(AppConfig.PrefConfig.PREF_SEARCH_HISTORY);
        if (!StringUtil.isNullOrEmpty(history)) {
            try {
                JSONArray jsonArray = new JSONArray(history);
                int len = jsonArray.length();
                for (int i = 0; i < len; ++i)
                    historyList.add(jsonArray.getString(i));
            } catch (JSONException ignored) {
            }
        }

        // check dup item
        for (int i = 0; i < historyList.size(); ++i) {
            String s = historyList.get(i);
            // At most one match exists, because every save removes it before adding the key at the
            // front, so keys stay unique; saving "b" over [a, b, c] gives [b, a, c].
            if (s.equals(searchKey)) {
                historyList.remove(i);
                break;
            }
        }
        historyList.add(0, searchKey);

        // With 10 stored keys and a new one, the oldest key, now 11th, is cut off.
        if (historyList.size() > MAX_HISTORY_SIZE)
            historyList = historyList.subList(0, MAX_HISTORY_SIZE);

        JSONArray jsonArray = new JSONArray();
        for (int i = 0; i < historyList.size(); ++i) {
            jsonArray.put(historyList.get(i));
        }

        PrefUtil.saveString(AppConfig.PrefConfig.PREF_SEARCH_HISTORY, jsonArray.toString());
    }

    public static List<String> getHistoryList() {
        List<String> historyList = new ArrayList<>();
        String history = PrefUtil.getString(AppConfig.PrefConfig.PREF_SEARCH_HISTORY);
        if (!StringUtil.isNullOrEmpty(history)) {
            try {
                JSONArray jsonArray = new JSONArray(history);
                int len = jsonArray.length();
                for (int i = 0; i < len; ++i)
                    historyList.add(jsonArray.getString(i));
            } catch (JSONException ignored) {
            }
        }

        return historyList;
    }

    public static List<String> getFreqTags() {
        List<String> freqList = new ArrayList<>();
        List<PTag> ptags = InitManager.getInstance().getTags();
        if (ptags != null && !ptags.isEmpty()) {
            for (int i = 0; i < ptags.size(); ++i) {
                freqList.add(ptags.get(i).name);
            }
        }

        return freqList;
    }

    /**
     * An empty string reads back as no history, since getHistoryList treats it like a missing
     * value.
     */
    public static void clearHistory() {
        PrefUtil.saveString(AppConfig.PrefConfig.PREF_SEARCH_HISTORY, "");
    }

}
