/*
 * Converts loosely typed values, such as fields of json-simple objects, to ints, floats, strings
 * and booleans, with a default for null. It also parses JSON text into a JSONObject or JSONArray.
 * The methods from parseJson onward are aliases that only delegate to the earlier ones.
 */
package com.ng.custom.util;

import org.json.simple.JSONArray;
import org.json.simple.JSONObject;
import org.json.simple.JSONValue;

/**
 * 数据值转换
 */
public class ValueConverter {

    /**
     * Parsing goes through toString, so only an integer string converts. A Long 5 gives 5, while a
     * Double 5.0 becomes "5.0" and Integer.parseInt throws NumberFormatException.
     */
    public static int toInt(Object value) {
        return value != null ? Integer.parseInt(value.toString()) : 0;
    }

    public static float toFloat(Object value) {
        return value != null ? Float.parseFloat(value.toString()) : 0;
    }

    public static String toText(Object value) {
        return value != null ? value.toString() : "";
    }

    /**
     * Only text equal to "true", ignoring case, gives true; any other non-null value gives false.
     */
    public static boolean toBoolean(Object value) {
        return value != null ? Boolean.parseBoolean(value.toString()) : false;
    }

    public static int toInt(Object value, int defValue) {
        return value != null ? Integer.parseInt(value.toString()) : defValue;
    }

    public static String toText(Object value, String defValue) {
        return value != null ? value.toString() : defValue;
    }

    public static boolean toBoolean(Object value, boolean defValue) {
        return value != null ? Boolean.parseBoolean(value.toString()) : defValue;
    }

    public static JSONObject parseObject(String json) {
        // Null text is parsed as empty text. Any result that is not a JSONObject, such as an
        // array, comes back as null.
        return asJsonObject(JSONValue.parse(json != null ? json : ""));
    }

    public static JSONObject asJsonObject(Object value) {
        return (value instanceof JSONObject) ? (JSONObject) value : null;
    }

    public static JSONArray parseArray(String json) {
        // Works like parseObject, but keeps only a JSONArray result.
        return asJsonArray(JSONValue.parse(json != null ? json : ""));
    }

    public static JSONArray asJsonArray(Object value) {
        return (value instanceof JSONArray) ? (JSONArray) value : null;
    }

    /**
     * Alias of parseObject, as is parse.
     */
    public static JSONObject parseJson(String json) {
        return parseObject(json);
    }

    public static JSONObject toJsonObject(Object value) {
        return asJsonObject(value);
    }

    public static String getString(Object value, String defValue) {
        return toText(value, defValue);
    }

    public static String asString(Object value) {
        return toText(value);
    }

    public static boolean getBoolean(Object value) {
        return toBoolean(value);
    }


    public static int asInt(Object value) {
        return toInt(value);
    }

    public static boolean asBoolean(Object value) {
        return toBoolean(value);
    }

    public static int getInt(Object value) {
        return toInt(value);
    }

    public static int getInt(Object value, int defValue) {
        return toInt(value, defValue);
    }

    public static JSONObject parse(String json) {
        return parseObject(json);
    }
}
