/*
 * Controls the floating window of a bound service. The first show binds the service on the
 * application context through SuspensionServiceConnection. Later show and hide calls toggle
 * visibility once the service reference is set. release hides the window, unbinds and resets both
 * fields, so a later show binds again.
 */
package com.galvolin.engine.manager.impl;

import android.content.Context;
import android.content.Intent;

import com.galvolin.engine.controller.GalvolinController;
import com.galvolin.engine.manager.AbstractToolBarManager;
import com.galvolin.service.SuspensionWindowService;

/**
 * The floating icon of SuspensionWindowService; the service is bound on the first show.
 */
public class ToolBarManagerImpl extends AbstractToolBarManager {
    /**
     * Null until the bound service is handed over. While it is null, show and hide change nothing.
     */
    SuspensionWindowService mSusService;
    private SuspensionServiceConnection connection;

    @Override
    public void show() {
        // A non-null connection means a bind was already asked for, so a second show never binds
        // twice.
        if (connection == null) {
            Context context = GalvolinController.getInstance().getContext().getApplicationContext();
            connection = new SuspensionServiceConnection(this);
            context.bindService(new Intent(context, SuspensionWindowService.class), connection, Context.BIND_AUTO_CREATE);
        } else if (mSusService != null) {
            mSusService.setFloatVisible(true);
        }
    }

    @Override
    public void hide() {
        if (mSusService != null) {
            mSusService.setFloatVisible(false);
        }
    }

    @Override
    public void release() {
        hide();
        if (connection != null) {
            // Unbinds on the same application context that show bound on.
            GalvolinController.getInstance().getContext().getApplicationContext().unbindService(connection);
            connection = null;
            mSusService = null;
        }
    }
}
