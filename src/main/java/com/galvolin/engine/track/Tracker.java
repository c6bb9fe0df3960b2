/*
 * Contract every configured tracker implements to receive events from TrackManagerImpl.
 */
package com.galvolin.engine.track;

import com.galvolin.manager.TrackManager;
import com.galvolin.utils.NotProguard;

public interface Tracker extends NotProguard{

    void trackEvent(TrackManager.TrackEvent event);

}
