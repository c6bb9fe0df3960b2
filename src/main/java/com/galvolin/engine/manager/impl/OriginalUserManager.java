/*
 * User manager for the built-in screens. It starts the login flow on the main thread. Logout ends
 * the session and then dispatches AccountEvent.LOGOUT. Switching user logs out any active user
 * before logging in. The user center opens only while a user is logged in.
 */
package com.galvolin.engine.manager.impl;

import com.galvolin.engine.controller.GalvolinController;
import com.galvolin.engine.manager.AbstractUserManager;
import com.galvolin.event.AccountEvent;

/**
 * The default platform's user manager: the SDK's own login screen and user center.
 */
public class OriginalUserManager extends AbstractUserManager {

    @Override
    protected void doLogin() {
        // Posted so the login flow starts on the main thread, whatever thread called.
        GalvolinController.getInstance().post2MainThread(new Runnable() {
            @Override
            public void run() {
                GalvolinController.getInstance().getActivityManager().startLoginFlow(getActivityContext());
            }
        });
    }

    @Override
    protected void doLogout() {
        // The session ends before the event is sent, so LOGOUT handlers already see no active
        // user.
        GalvolinController.getInstance().getUserSession().requestLogout();
        GalvolinController.getInstance().getEventManager().dispatchEvent(new AccountEvent(AccountEvent.LOGOUT));
    }

    @Override
    protected void doSwitchUser() {
        if (GalvolinController.getInstance().getUserSession().getActiveUser() != null) {
            doLogout();
        }
        // Login starts even when nobody was logged in, so a switch with no session acts as a plain
        // login.
        doLogin();
    }

    @Override
    protected void doGetInfo() {
        if (GalvolinController.getInstance().getUserSession().getActiveUser() != null) {
            GalvolinController.getInstance().getActivityManager().showUserCenter(getActivityContext());
        }
    }
}
