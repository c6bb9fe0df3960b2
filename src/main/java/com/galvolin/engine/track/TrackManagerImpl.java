/*
 * Sends tracking events to every tracker built from the run configuration. init creates one
 * tracker per config entry, in list order, and trackEvent calls them in that same order. An
 * exception thrown by one tracker stops delivery to the trackers after it. A tracker that cannot
 * be built is logged and aborts init with a RuntimeException.
 */
package com.galvolin.engine.track;

import com.galvolin.engine.GalvolinRunConfig;
import com.galvolin.manager.TrackManager;
import com.galvolin.utils.Debug;

import java.lang.reflect.Constructor;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public class TrackManagerImpl implements TrackManager {

    /**
     * Filled only by initTracker, so before init runs trackEvent does nothing.
     */
    private List<Tracker> trackerList = new ArrayList<>();

    @Override
    public void init(GalvolinRunConfig config) {
        for (TrackerConfig trackerConfig : config.getTrackerList()) {
            initTracker(trackerConfig);
        }
    }

    @Override
    public void release() {

    }

    @Override
    public void trackEvent(TrackManager.TrackEvent event) {
        for (Tracker tracker : trackerList) {
            // Each tracker receives the same event object.
            tracker.trackEvent(event);
        }
    }

    // Tracker classes are looked up by name ("<name>Tracker") and built from their config parameters.
    public void initTracker(TrackerConfig trackerConfig) {
        try {
            // Config name "Foo" resolves to com.galvolin.engine.track.FooTracker, which needs a
            // one-argument Map constructor.
            Class<?> c = Class.forName("com.galvolin.engine.track." + trackerConfig.getName() + "Tracker");
            Constructor<?> constructor = c.getDeclaredConstructor(Map.class);
            trackerList.add((Tracker) constructor.newInstance(trackerConfig.getParams()));
        } catch (Exception ex) {
            Debug.w(ex);
            throw new RuntimeException("Cannot init this Tracker : " + trackerConfig.getName());
        }
    }

}
