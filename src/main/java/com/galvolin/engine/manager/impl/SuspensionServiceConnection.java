/*
 * Connects ToolBarManagerImpl to SuspensionWindowService. On connect it stores the service on the
 * manager and shows the floating window. On disconnect it hides the window through the stored
 * service.
 */
package com.galvolin.engine.manager.impl;

import android.content.ComponentName;
import android.content.ServiceConnection;
import android.os.IBinder;

import com.galvolin.service.SuspensionWindowService;

class SuspensionServiceConnection implements ServiceConnection {
    final ToolBarManagerImpl manager;

    SuspensionServiceConnection(ToolBarManagerImpl manager) {
        this.manager = manager;
    }

    @Override
    public void onServiceConnected(ComponentName name, IBinder binder) {
        // The cast only works for a ServiceBinder returned by a service in the same process.
        manager.mSusService = ((SuspensionWindowService.ServiceBinder) binder).getService();
        manager.mSusService.setFloatVisible(true);
    }

    @Override
    public void onServiceDisconnected(ComponentName name) {
        manager.mSusService.setFloatVisible(false);
    }
}
