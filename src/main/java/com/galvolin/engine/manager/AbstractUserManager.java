/*
 * Base class for user managers. login stores the caller's activity and posts an auto-login task to
 * the main thread. logout, switchUser and getInfo go straight to the subclass hooks. The role name
 * the game reports is kept in the controller's user info cache. A failed login is sent as an
 * AccountEvent through the event manager.
 */
package com.galvolin.engine.manager;

import android.app.Activity;

import com.galvolin.engine.controller.GalvolinController;
import com.galvolin.event.AccountEvent;
import com.galvolin.manager.UserManager;

public abstract class AbstractUserManager implements UserManager {
    private Activity activity;

    @Override
    public void login(Activity activity) {
        // Stored before the auto-login is posted, so the posted task finds it through
        // getActivityContext.
        this.activity = activity;
        requestAutoLogin();
    }

    @Override
    public void logout() {
        doLogout();
    }

    @Override
    public void switchUser() {
        doSwitchUser();
    }

    @Override
    public void getInfo() {
        doGetInfo();
    }

    // Keeps the role name, shown by the auto-login dialog.
    @Override
    public void updateGameUserInfo(UserManager.GameUserInfo info) {
        // A null role name leaves both stored names as they are. Any other value, even an empty
        // one, overwrites both the current name and the recent name.
        if (info.getRoleName() != null) {
            GalvolinController.getInstance().getUserInfoCache().setAvatarName(info.getRoleName());
        }
    }

    // Token login when a token is cached (with a chance to switch user), else doLogin.
    protected void requestAutoLogin() {
        GalvolinController.getInstance().post2MainThread(new AutoLoginRunnable(this));
    }

    protected abstract void doLogin();

    protected abstract void doLogout();

    protected abstract void doSwitchUser();

    protected abstract void doGetInfo();

    protected void notifyLoginFailed() {
        GalvolinController.getInstance().getEventManager().dispatchEvent(new AccountEvent(AccountEvent.LOGIN_FAILED));
    }

    // The activity given to login, or the active one.
    protected Activity getActivityContext() {
        if (activity != null && !activity.isFinishing()) {
            return activity;
        }
        Object context = GalvolinController.getInstance().getActiveContext();
        // Falls back to the stored activity even when it is finishing, and gives null if login was
        // never called.
        return context instanceof Activity ? (Activity) context : activity;
    }
}
