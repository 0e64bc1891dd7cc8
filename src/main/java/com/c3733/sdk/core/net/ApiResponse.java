package com.c3733.sdk.core.net;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * The reply envelope {"code":1,"msg":"...","data":{...}}: code 1 is success. Keyed getters read
 * the data object and give 0, false, "" or null for a missing key.
 */
public class ApiResponse {

    private int code;
    private String message = "";
    private JSONObject data = new JSONObject();

    public ApiResponse(String text) {
        try {
            JSONObject json = new JSONObject(text);
            code = json.optInt("code");
            message = json.optString("msg");
            dataText = json.optString("data");
            JSONObject obj = json.optJSONObject("data");
            if (obj != null) {
                data = obj;
            }
        } catch (Exception e) {
            code = -1;
            message = com.c3733.sdk.core.res.Strings.responseError;
        }
    }

    public boolean isSuccess() {
        return code == 1;
    }

    public int getCode() {
        return code;
    }

    public String getMessage() {
        return message;
    }

    public String getString(String key) {
        return data.optString(key);
    }

    public int getInt(String key) {
        return data.optInt(key);
    }

    public boolean getBoolean(String key) {
        return data.optBoolean(key);
    }

    public boolean optBoolean(String key, boolean fallback) {
        return data.optBoolean(key, fallback);
    }

    public JSONObject getJsonObject(String key) {
        return data.optJSONObject(key);
    }

    public JSONArray getJsonArray(String key) {
        return data.optJSONArray(key);
    }

    /** the reply's "data" as JSON text, whether an object or an array; "" when absent */
    private String dataText = "";

    /**
     * The list replies whose "data" is itself the array of rows read it with
     * new JSONArray(getData()).
     */
    public String getData() {
        return dataText;
    }

    /** the reply's "data" object; empty when the data is absent or not an object */
    public JSONObject getDataJson() {
        return data;
    }
}
