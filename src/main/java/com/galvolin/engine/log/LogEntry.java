/*
 * Holds one record as a type, a millisecond time and a map of string keys to string values. The
 * time goes out as java.sql.Timestamp text through getTimestampText and comes back in through
 * setTimestamp. The map goes out as JSON through toDataString and comes back in through setData.
 * getId joins the type and the time, so two entries of one type made in the same millisecond get
 * the same id.
 */
package com.galvolin.engine.log;

import org.json.JSONException;
import org.json.JSONObject;

import java.io.Serializable;
import java.sql.Timestamp;
import java.util.HashMap;
import java.util.Iterator;

/**
 * One lifecycle record: type, time (millis) and string data stored as JSON.
 */
public class LogEntry implements Serializable {
    private String type;
    private long timestamp;
    private final HashMap<String, String> data = new HashMap<>();

    public LogEntry() {
    }

    /**
     * The no-argument constructor leaves the type null and the time 0; this one stamps the current
     * time.
     */
    public LogEntry(String type) {
        this.type = type;
        this.timestamp = System.currentTimeMillis();
    }

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }

    public long getTimestamp() {
        return timestamp;
    }

    // Reads the java.sql.Timestamp text LifeCycleStore writes.
    public void setTimestamp(String text) {
        try {
            timestamp = Timestamp.valueOf(text).getTime();
        } catch (IllegalArgumentException e) {
            // Text that Timestamp.valueOf rejects sets the time to 0 and does not keep the
            // previous value.
            timestamp = 0;
        }
    }

    public String getTimestampText() {
        return new Timestamp(timestamp).toString();
    }

    public void setData(String json) {
        // The map is cleared first, so no old keys survive. A null argument parses as an empty
        // object. A JSON error ends the loop and keeps the keys read before it.
        data.clear();
        try {
            JSONObject o = new JSONObject(json == null ? "{}" : json);
            for (Iterator<String> keys = o.keys(); keys.hasNext(); ) {
                String key = keys.next();
                data.put(key, o.getString(key));
            }
        } catch (JSONException ignored) {
        }
    }

    public String toDataString() throws JSONException {
        return new JSONObject(data).toString();
    }

    public void put(String key, String value) {
        data.put(key, value);
    }

    public String get(String key) {
        return data.get(key);
    }

    public String getId() {
        // For example, type "launch" at time 1000 gives "launch@1000".
        return type + "@" + timestamp;
    }

    public String getContent() {
        return data.toString();
    }
}
