/*
 * Callback that the event manager calls with each dispatched event.
 */
package com.galvolin.event.handler;

import com.galvolin.event.GalvolinEvent;

public interface EventHandler {
    void handleEvent(GalvolinEvent event);
}
