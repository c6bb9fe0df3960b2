/*
 * Event handler that ignores every event except ActivityResultEvent. It forwards that event's
 * request code, result code and data intent to the manager's notifyActivityResult. It does no
 * request-code filtering, so every activity result reaches the manager.
 */
package com.galvolin.engine.manager.impl;

import com.galvolin.event.GalvolinEvent;
import com.galvolin.event.exevent.ActivityResultEvent;
import com.galvolin.event.handler.EventHandler;

/**
 * Passes activity results (the buy flow's among them) to the billing payment manager.
 */
class GooglePlayEventHandler implements EventHandler {
    final PaymentManagerImpl manager;

    GooglePlayEventHandler(PaymentManagerImpl manager) {
        this.manager = manager;
    }

    @Override
    public void handleEvent(GalvolinEvent event) {
        if (event instanceof ActivityResultEvent) {
            ActivityResultEvent result = (ActivityResultEvent) event;
            manager.notifyActivityResult(result.getRequestCode(), result.getCode(), result.getData());
        }
    }
}
