package com.galvolin.event;

/**
 * Base of the events sent through the event manager; the code's meaning is given by each event.
 */
public class GalvolinEvent {
    private final int code;

    /**
     * The meaning of the code depends on the subclass, so codes of different event types overlap.
     */
    public GalvolinEvent(int code) {
        this.code = code;
    }

    public int getCode() {
        return code;
    }
}
