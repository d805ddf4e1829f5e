/*
 * Converts an org.json object into a React Native WritableMap key by key, recursing into nested
 * objects. Every number becomes a double, e.g. 2 becomes 2.0, and JSONObject.NULL becomes a null
 * entry. Values of any other type, such as a JSONArray, are skipped, so their keys are missing
 * from the map.
 */
package com.talnolin.util;

import com.facebook.react.bridge.Arguments;
import com.facebook.react.bridge.WritableMap;

import org.json.JSONException;
import org.json.JSONObject;

import java.util.Iterator;

public class Utils {

    public static WritableMap convertJsonToMap(JSONObject json) throws JSONException {
        WritableMap map = Arguments.createMap();
        Iterator<String> keys = json.keys();
        while (keys.hasNext()) {
            String key = keys.next();
            Object value = json.get(key);
            if (value instanceof JSONObject) {
                map.putMap(key, convertJsonToMap((JSONObject) value));
            } else if (value instanceof Boolean) {
                map.putBoolean(key, (Boolean) value);
            } else if (value instanceof Number) {
                map.putDouble(key, ((Number) value).doubleValue());
            } else if (value == JSONObject.NULL) {
                map.putNull(key);
            } else if (value instanceof String) {
                map.putString(key, (String) value);
            }
        }
        return map;
    }
}
