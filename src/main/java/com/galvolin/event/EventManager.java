/*
 * Keeps the list of handlers that receive dispatched events.
 */
package com.galvolin.event;

import com.galvolin.event.handler.EventHandler;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * Hands each event to every registered handler, on the dispatching thread, in registration order.
 */
public class EventManager {
    /**
     * A copy-on-write list lets dispatch loop over a snapshot. Handlers may register or unregister
     * during a dispatch, and the change applies from the next event.
     */
    private final List<EventHandler> handlers = new CopyOnWriteArrayList<>();

    public void registerEventHandler(EventHandler handler) {
        // Null handlers and handlers already in the list, as found by equals, are skipped, so each
        // handler gets an event only once.
        if (handler != null && !handlers.contains(handler)) {
            handlers.add(handler);
        }
    }

    public void unregisterEventHandler(EventHandler handler) {
        handlers.remove(handler);
    }

    public void dispatchEvent(GalvolinEvent event) {
        for (EventHandler handler : handlers) {
            // An exception from a handler ends the loop and reaches the dispatching caller.
            handler.handleEvent(event);
        }
    }
}
