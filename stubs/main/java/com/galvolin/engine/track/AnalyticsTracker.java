// Stands in for an analytics service's tracker (settings name "Analytics"): records every event it is sent.
package com.galvolin.engine.track;

import com.galvolin.manager.TrackManager;

import java.util.List;
import java.util.Map;
import java.util.concurrent.CopyOnWriteArrayList;

public class AnalyticsTracker implements Tracker {
    /** The events sent to any instance, in order. */
    public static final List<TrackManager.TrackEvent> received = new CopyOnWriteArrayList<>();

    public AnalyticsTracker(Map<String, String> params) {
    }

    @Override
    public void trackEvent(TrackManager.TrackEvent event) {
        received.add(event);
    }
}
