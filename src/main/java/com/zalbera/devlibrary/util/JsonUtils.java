/*
 * Converts between org.json trees and plain HashMap/ArrayList trees in both directions,
 * pretty-prints JSON text, and reads single fields with fallbacks. fromJson walks a JSONObject or
 * JSONArray recursively, turning nested objects into HashMaps and arrays into ArrayLists.
 * getJSONObject and getJSONArray do the reverse, and fromHashMap and fromArrayList turn that
 * result into text. format parses text through fromJson and rebuilds it with tab indentation. The
 * field readers and checkCode/checkError treat a missing, blank or literal "null" field as absent
 * and return a zero-like default.
 */
package com.zalbera.devlibrary.util;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class JsonUtils {

	/**
	 * Never returns null: empty input and text that fails to parse as a JSON object both yield a
	 * new empty map.
	 */
	public static HashMap<String, Object> fromJson(String json){
		if(StringUtil.isNullOrEmpty(json)){
			return new HashMap<String, Object>();
		}
		try {
			return fromJson(new JSONObject(json));
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return new HashMap<String, Object>();
	}

	/**
	 * Values equal to JSONObject.NULL become null and are then skipped, so "a":null leaves no key
	 * "a" in the map. Any Throwable during the walk is printed, and the entries gathered so far
	 * are returned.
	 */
	@SuppressWarnings("unchecked")
	public static HashMap<String, Object> fromJson(JSONObject jsonObject) {
		HashMap<String, Object> map = new HashMap<String, Object>();
		try {
			Iterator<String> keysItr = jsonObject.keys();
			while (keysItr.hasNext()) {
				String key = keysItr.next();
				Object value = jsonObject.opt(key);
				if (JSONObject.NULL.equals(value)) {
					value = null;
				}
				if (value != null) {
					if (value instanceof JSONObject) {
						value = fromJson((JSONObject) value);
					} else if (value instanceof JSONArray) {
						value = fromJson((JSONArray) value);
					}
					map.put(key, value);
				}
			}
		} catch (Throwable e) {
			e.printStackTrace();
		}
		return map;
	}

	/**
	 * Unlike the object walk, nulls are not filtered here: every index gets a list slot, so
	 * positions are kept and a JSONObject.NULL element is added as is.
	 */
	public static ArrayList<Object> fromJson(JSONArray array) throws JSONException {
		ArrayList<Object> list = new ArrayList<Object>();
		for (int i = 0, count = array.length(); i < count; i++) {
			Object value = array.opt(i);
			if (value instanceof JSONObject) {
				value = fromJson((JSONObject) value);
			} else if (value instanceof JSONArray) {
				value = fromJson((JSONArray) value);
			}
			list.add(value);
		}
		return list;
	}


	/**
	 * Returns an empty string, not null, when conversion throws.
	 */
	public static String fromHashMap(Map<String, Object> json){
		try {
			return getJSONObject(json).toString();
		} catch (Throwable e) {
			e.printStackTrace();
		}
		return "";
	}

	public static String fromArrayList(ArrayList<Object> json){
		try {
			return getJSONArray(json).toString();
		} catch (Throwable e) {
			e.printStackTrace();
		}
		return "";
	}

	/**
	 * Only HashMap and ArrayList values are converted recursively; any other value, including
	 * other Map or List types, is handed to JSONObject.put unchanged.
	 */
	public static JSONObject getJSONObject(Map<String, Object> json) throws JSONException {
		JSONObject jsonObject = new JSONObject();
		for (Map.Entry<String, Object> entry : json.entrySet()) {
			Object value = entry.getValue();
			if (value instanceof HashMap<?, ?>) {
				value = getJSONObject((HashMap<String, Object>) value);
			} else if (value instanceof ArrayList) {
				value = getJSONArray((ArrayList<Object>) value);
			}
			jsonObject.put(entry.getKey(), value);
		}
		return jsonObject;
	}

	public static JSONArray getJSONArray(ArrayList<Object> jsonArray) throws JSONException {
		JSONArray array = new JSONArray();
		for (Object obj : jsonArray) {
			Object value = obj;
			if (value instanceof HashMap<?, ?>) {
				value = getJSONObject((HashMap<String, Object>) value);
			} else if (value instanceof ArrayList<?>) {
				value = getJSONArray((ArrayList<Object>) value);
			}
			array.put(value);
		}
		return array;
	}

	/**
	 * Key order in the output follows HashMap iteration, not the order in the input text; any
	 * failure gives an empty string.
	 */
	public static String format(String json){
		try {
			return format("", fromJson(json));
		} catch (Throwable e) {
			e.printStackTrace();
		}
		return "";
	}

	/**
	 * Each nesting level adds one tab: entries are written at offset plus a tab and the closing
	 * brace at offset, so a nested map closes in line with its key. Strings are wrapped in double
	 * quotes, and other scalars are written with their toString.
	 */
	private static String format(String offset, HashMap<String, Object> json) {
		StringBuffer sb = new StringBuffer();
		sb.append("{\n");
		String indent = offset + "\t";
		int i = 0;
		for (Map.Entry<String, Object> entry : json.entrySet()) {
			if (i > 0) {
				sb.append(",\n");
			}
			sb.append(indent);
			sb.append('"').append(entry.getKey()).append('"')
			.append(':');
			Object value = entry.getValue();
			if (value instanceof HashMap<?, ?>) {
				String val = format(indent, (HashMap<String, Object>) value);
				sb.append(val);
			} else if (value instanceof ArrayList<?>) {

				sb.append(format(indent, (ArrayList<Object>) value));
			} else if (value instanceof String) {
					sb.append('"').append(value).append('"');
			}else{
				sb.append(value);
			}
			i++;
		}
		sb.append('\n').append(offset).append('}');
		return sb.toString();
	}

	/**
	 * Same layout as the map version, with elements separated by a comma and newline; a
	 * JSONObject.NULL element prints as null.
	 */
	private static String format(String offset, ArrayList<Object> jsonArray) {
		StringBuffer sb = new StringBuffer();
		sb.append("[\n");
		String indent = offset + "\t";
		int i = 0;
		for (Object obj : jsonArray) {
			Object value = obj;
			if (i > 0) {
				sb.append(",\n");
			}
			sb.append(indent);
			if (value instanceof HashMap<?, ?>) {
				String val = format(indent, (HashMap<String, Object>) value);
				sb.append(val);
			} else if (value instanceof ArrayList<?>) {

				sb.append(format(indent, (ArrayList<Object>) value));
			}else if (value instanceof String) {
				sb.append('"').append(value).append('"');
			}else{
				sb.append(value);
			}
			i++;
		}
		sb.append('\n').append(offset).append(']');
		return sb.toString();
	}

	/**
	 * True for null, empty, whitespace-only and "null" with any surrounding whitespace; "NULL"
	 * does not match because the comparison is case-sensitive.
	 */
	public static boolean isNull(String s) {
		if (s == null || "".equals(s.trim()) || "null".equals(s.trim()))
			return true;
		else
			return false;
	}

	/**
	 * optString returns an empty string for a missing key, so missing, blank and "null" fields all
	 * give "".
	 */
	public static String JSONString(JSONObject object, String name) throws JSONException {
		if (isNull(object.optString(name)))
			return "";
		return object.optString(name);
	}

	/**
	 * A field that isNull rejects gives 0; otherwise optInt decides, so a non-numeric string such
	 * as "abc" ends as optInt's fallback of 0.
	 */
	public static int JSONInter(JSONObject object, String name) throws JSONException {
		if (isNull(object.optString(name)))
			return 0;
		return object.optInt(name);
	}

	public static Long JSONLong(JSONObject object, String name) throws JSONException {
		if (isNull(object.optString(name)))
			return (long) 0;
		return object.optLong(name);
	}

	public static boolean JSONBoolean(JSONObject object, String name) throws JSONException {
		if (isNull(object.optString(name)))
			return false;
		return object.optBoolean(name);
	}

	public static double JSONDouble(JSONObject object, String name) throws JSONException {
		if (isNull(object.optString(name)))
			return 0;
		return object.optDouble(name);
	}


	/**
	 * 根据返回结果判断请求是否成功
	 *
	 * @param result 请求返回的结果
	 * @return 请求成功返回true, 否则返回false
	 */
	public static boolean checkCode(String result) {
		if (StringUtil.isNullOrEmpty(result))
			return false;
		try {
			JSONObject json = new JSONObject(result);
			String code = JsonUtils.JSONString(json, "code");
			// A numeric 0 also passes, because optString renders it as "0"; a missing code or
			// unparseable text gives false.
			if (code.equalsIgnoreCase("0")) {
				return true;
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return false;
	}

	/**
	 * Returns the error field, or an empty string when the input is empty or unparseable, or the
	 * field is missing, blank or "null".
	 */
	public static String checkError(String result) {
		if (StringUtil.isNullOrEmpty(result))
			return "";
		try {
			JSONObject json = new JSONObject(result);
			return JsonUtils.JSONString(json, "error");
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return "";
	}


}
