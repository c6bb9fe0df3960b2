package com.galvolin.network;

import org.json.JSONObject;

/**
 * A server reply {"code": int, "data": {...}}; network failures give 2 (timeout), -1 (no network)
 * or 5 (other) with empty data.
 */
public class Result {
    private final int code;
    private final JSONObject data;

    public Result(int code, JSONObject data) {
        this.code = code;
        // null data becomes an empty object, so getData never returns null and handlers call opt*
        // directly.
        this.data = data != null ? data : new JSONObject();
    }

    public int getCode() {
        return code;
    }

    public JSONObject getData() {
        return data;
    }
}
