/*
 * Parses JSON text into flat string maps: parseHashMap handles one object and parseHashMapList an
 * array of objects, both filling maps through putAll. Parse errors are logged and whatever was
 * built so far is returned, so bad input gives an empty map or a shortened list rather than an
 * exception.
 */
package com.zenlazo.daibanbao.util;

import com.TelveRix.FT.util.L;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Json解析工具类，嵌套的对象和数组保留为Json字符串
 */
public class JsonUtil {

	public static HashMap<String, String> parseHashMap(String json) {
		HashMap<String, String> map = new HashMap<String, String>();
		try {
			putAll(map, new JSONObject(json));
		} catch (JSONException e) {
			L.e("Json字符串转换异常。", e);
		}
		return map;
	}

	public static List<HashMap<String, String>> parseHashMapList(String jsonArray) {
		List<HashMap<String, String>> list = new ArrayList<HashMap<String, String>>();
		try {
			JSONArray array = new JSONArray(jsonArray);
			for (int i = 0; i < array.length(); i++) {
				HashMap<String, String> map = new HashMap<String, String>();
				// If element i is not an object, the exception ends the loop, and the list keeps
				// only the elements before i.
				putAll(map, array.getJSONObject(i));
				list.add(map);
			}
		} catch (JSONException e) {
			L.e("Json字符串转换异常。", e);
		}
		return list;
	}

	private static void putAll(HashMap<String, String> map, JSONObject object) throws JSONException {
		Iterator<String> keys = object.keys();
		while (keys.hasNext()) {
			String key = keys.next();
			// getString gives numbers and booleans as text and nested objects or arrays as JSON
			// text; a JSON null becomes a Java null, not the string "null".
			map.put(key, object.isNull(key) ? null : object.getString(key));
		}
	}
}
