package com.galvolin.event;

/**
 * Codes: 0 shared (message), 1 failed, 2 platform disabled, 3 not supported, 4 cancelled.
 */
public class ShareEvent extends GalvolinEvent {
    /**
     * ShareHandler reads the message only for code 0.
     */
    private final String message;

    public ShareEvent(int code, String message) {
        super(code);
        this.message = message;
    }

    public String getMessage() {
        return message;
    }
}
