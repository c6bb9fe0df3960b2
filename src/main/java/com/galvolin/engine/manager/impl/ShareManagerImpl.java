/*
 * Starts share flows. It checks the platform with the controller's third-party platform manager,
 * hands the request to ShareActivity through a static holder, and reports results as ShareEvent
 * codes through the event manager. At most one caller handler stays registered, because each
 * requestShare unregisters the previous handler before registering the new one.
 */
package com.galvolin.engine.manager.impl;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;

import com.galvolin.engine.controller.GalvolinController;
import com.galvolin.event.ShareEvent;
import com.galvolin.event.handler.ShareHandler;
import com.galvolin.manager.ShareManager;
import com.galvolin.ui.share.ShareActivity;

import java.util.List;

public class ShareManagerImpl implements ShareManager {
    /**
     * The handler registered by the most recent requestShare that passed a non-null handler.
     */
    protected ShareHandler lastHandler;

    @Override
    public List<String> getEnabledPlatformNames() {
        return GalvolinController.getInstance().getThirdPlatformManager().getPlatformNames();
    }

    @Override
    public boolean isPlatformEnabled(String platformName) {
        return GalvolinController.getInstance().getThirdPlatformManager().hasPlatform(platformName);
    }

    /**
     * Event codes dispatched by this class: 0 success with a message, 1 failure, 2 platform
     * disabled, 3 platform not supported.
     */
    protected void notifyPlatformDisabled() {
        GalvolinController.getInstance().getEventManager().dispatchEvent(new ShareEvent(2, null));
    }

    protected void notifyPlatformNotSupport() {
        GalvolinController.getInstance().getEventManager().dispatchEvent(new ShareEvent(3, null));
    }

    protected void notifyShareFailed() {
        GalvolinController.getInstance().getEventManager().dispatchEvent(new ShareEvent(1, null));
    }

    protected void notifyShareSuccess(String msg) {
        GalvolinController.getInstance().getEventManager().dispatchEvent(new ShareEvent(0, msg));
    }

    @Override
    public void requestShare(Activity activity, String platform, ShareRequest request, ShareHandler handler) {
        // A null handler still unregisters the previous one, but lastHandler keeps pointing to it,
        // so it is unregistered again on the next call.
        if (lastHandler != null) {
            GalvolinController.getInstance().getEventManager().unregisterEventHandler(lastHandler);
        }
        if (handler != null) {
            GalvolinController.getInstance().getEventManager().registerEventHandler(handler);
            lastHandler = handler;
        }
        // The activity is stored through ActivityManager as a soft reference, so it may later read
        // back as null.
        GalvolinController.getInstance().getActivityManager().setActiveActivity(activity);
        if (GalvolinController.getInstance().getThirdPlatformManager().hasPlatform(platform)) {
            // The share activity picks up the pending request from here
            ShareRequest.RequestHolder.pendingRequest = request;
            // The controller's context starts the activity, not the activity passed in.
            Context context = GalvolinController.getInstance().getContext();
            Intent intent = new Intent(context, ShareActivity.class);
            intent.putExtra("platform_name", platform);
            context.startActivity(intent);
        } else {
            // If the platform is not registered, the request is never stored and only event code 2
            // is dispatched.
            notifyPlatformDisabled();
        }
    }


}
