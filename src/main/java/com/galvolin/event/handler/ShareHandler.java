package com.galvolin.event.handler;

import com.galvolin.event.GalvolinEvent;
import com.galvolin.event.ShareEvent;

/**
 * The game's share result handler: onShareFailed gets the ShareEvent code (1-4).
 */
public abstract class ShareHandler implements EventHandler {

    @Override
    public void handleEvent(GalvolinEvent event) {
        // Other event types are ignored, so this handler can sit in the shared handler list.
        if (event instanceof ShareEvent) {
            // Only code 0 counts as success; every other code goes to onShareFailed.
            if (event.getCode() == 0) {
                onShareSuccess(((ShareEvent) event).getMessage());
            } else {
                onShareFailed(event.getCode());
            }
        }
    }

    public abstract void onShareSuccess(String message);

    public abstract void onShareFailed(int code);
}
