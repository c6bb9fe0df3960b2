/*
 * Extends ActivityManager with trackEvent, which takes a TrackEvent: a name plus string parameters
 * kept in insertion order by a LinkedHashMap and built by chaining addParam calls.
 */
package com.galvolin.manager;

import com.galvolin.engine.manager.ActivityManager;

import java.util.LinkedHashMap;
import java.util.Map;

public interface TrackManager extends ActivityManager {

    void trackEvent(TrackEvent event);

    public static class TrackEvent {
        private final String name;
        private final Map<String, String> params = new LinkedHashMap<>();

        public TrackEvent(String name) {
            this.name = name;
        }

        /**
         * Putting an existing key replaces its value but keeps its first position; returning this
         * lets calls chain.
         */
        public TrackEvent addParam(String key, String value) {
            params.put(key, value);
            return this;
        }

        public String getName() {
            return name;
        }

        /**
         * Returns the live map, not a copy, so a caller's changes show in the event.
         */
        public Map<String, String> getParams() {
            return params;
        }
    }
}
