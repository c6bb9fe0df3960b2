/*
 * Pairs a tracker name with its string parameters; TrackManagerImpl appends "Tracker" to the name
 * to find the class and passes the map to its constructor.
 */
package com.galvolin.engine.track;

import java.util.Map;

public class TrackerConfig {

    private String name;
    private Map<String, String> params;

    public TrackerConfig(String name, Map<String, String> params) {
        this.name = name;
        this.params = params;
    }

    public String getName() {
        return name;
    }

    public Map<String, String> getParams() {
        return params;
    }

}
