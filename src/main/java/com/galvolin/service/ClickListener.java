/*
 * Click handler for the floating icon that passes its service to the activity manager's
 * showUserCenter.
 */
package com.galvolin.service;

import android.view.View;

import com.galvolin.engine.controller.GalvolinController;

/**
 * Opens the user center from the floating icon.
 */
class ClickListener implements View.OnClickListener {
    final SuspensionWindowService service;

    ClickListener(SuspensionWindowService service) {
        this.service = service;
    }

    @Override
    public void onClick(View v) {
        // The service, not an activity, is passed, so the user center is opened from a service
        // context.
        GalvolinController.getInstance().getActivityManager().showUserCenter(service);
    }
}
