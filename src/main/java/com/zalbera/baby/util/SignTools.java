/*
 * Computes a request signature: parameters are sorted by key in String natural order, only their
 * values are appended to the MD5_PREFIX salt, and the result is hashed with MD5.str2MD5. For
 * example, {b=2, a=1} hashes MD5_PREFIX + "1" + "2". Keys never enter the hashed string, so two
 * requests with the same values under different keys can produce the same signature.
 */
package com.zalbera.baby.util;

import com.zalbera.devlibrary.security.MD5;

import java.util.Comparator;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;
import java.util.TreeMap;

import okhttp3.FormBody;

public class SignTools {
    public static String MD5_PREFIX = "YOUR_SIGN_SALT";

    private static MapKeyComparator mapKeyComparator = new MapKeyComparator();

    /**
     * A null or parameterless body makes sortMapByKey return null; it is replaced with an empty
     * map, so the signature is the hash of MD5_PREFIX alone.
     */
    public static String createSign(FormBody formBody) {
        // alphabetical order
        Map<String, Object> tree = sortMapByKey(formBodyToMap(formBody));
        if (tree == null) {
            tree = new TreeMap<String, Object>(mapKeyComparator);
        }

        String sign = MD5_PREFIX;
        // Values are joined with their string form and no separator, so a null value adds the text
        // "null".
        for (Map.Entry entry : tree.entrySet()) {
            sign += entry.getValue();
        }
        String sign_md5 = MD5.str2MD5(sign);
        return sign_md5;
    }

    /**
     * Returns null for a null body. When a form field name repeats, the later value overwrites the
     * earlier one, so only one value per name is signed.
     */
    public static Map<String, Object> formBodyToMap(FormBody body) {
        if (body == null) {
            return null;
        }
        Map<String, Object> map = new HashMap<String, Object>();
        for (int i = 0; i < body.size(); i++) {
            map.put(body.name(i), body.value(i));
        }
        return map;
    }

    /**
     * Same signing rule as the FormBody variant, applied to a map the caller has already built.
     */
    public static String createSign(HashMap<String, Object> paramsMap) {
        // alphabetical order
        Map<String, Object> tree = sortMapByKey(paramsMap);

        String sign = MD5_PREFIX;
        for (Map.Entry entry : tree.entrySet()) {
            sign += entry.getValue();
        }
        String sign_md5 = MD5.str2MD5(sign);
        return sign_md5;
    }


    /**
     * Uses plain String.compareTo, so order follows UTF-16 code units: "B" sorts before "a", and
     * "a10" before "a2".
     */
    public static class MapKeyComparator implements Comparator<String> {

        @Override
        public int compare(String str1, String str2) {

            return str1.compareTo(str2);
        }
    }

    /**
     * Returns null for a null or empty map. Otherwise it returns a new key-sorted copy and leaves
     * the input unchanged.
     */
    public static Map<String, Object> sortMapByKey(Map<String, Object> map) {
        if (map == null || map.isEmpty()) {
            return null;
        }

        Map<String, Object> sortMap = new TreeMap<String, Object>(mapKeyComparator);

        sortMap.putAll(map);

        return sortMap;
    }
}
