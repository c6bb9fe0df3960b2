package com.galvolin.engine.controller;

import com.galvolin.engine.GalvolinPlatform;
import com.galvolin.entity.User;

public class UserSession {
    /**
     * Volatile so a change made on one thread is seen by readers on another.
     */
    private volatile User activeUser;

    // Null when logged out.
    public User getActiveUser() {
        return activeUser;
    }

    void setActiveUser(User user) {
        activeUser = user;
    }

    // Ends the session: forgets the user and the cached token and hides the toolbar.
    public void requestLogout() {
        activeUser = null;
        GalvolinController.getInstance().getUserInfoCache().clearToken();
        // The toolbar hide is posted to the main thread and skipped when no platform instance
        // exists.
        GalvolinController.getInstance().post2MainThread(new Runnable() {
            @Override
            public void run() {
                if (GalvolinPlatform.getInstance() != null) {
                    GalvolinPlatform.getInstance().getToolBarManager().hide();
                }
            }
        });
    }
}
