/*
 * Stand-in for the JD Kepler SDK's KeplerAttachParameter (Kepler is not served by any registry),
 * written from this project's callers: extra named values passed along with a page request.
 * get returns "" for a name that has no value, since the caller puts the result of
 * get("keplerCustomerInfo") straight into a Hashtable, which takes no nulls. add2Map copies the
 * values into the given table.
 */
package com.kepler.jd.sdk.bean;

import java.util.Hashtable;
import java.util.LinkedHashMap;
import java.util.Map;

public class KeplerAttachParameter {

    private final Map<String, String> values = new LinkedHashMap<>();

    public KeplerAttachParameter() {
    }

    public String get(String key) {
        String value = values.get(key);
        return value == null ? "" : value;
    }

    public void add2Map(Hashtable<String, String> table) {
        for (Map.Entry<String, String> e : values.entrySet()) {
            if (e.getKey() != null && e.getValue() != null) {
                table.put(e.getKey(), e.getValue());
            }
        }
    }
}
