/*
 * Holds soft references to a "user" activity and the currently active activity, and opens the
 * login and user-center screens with the controller's screen orientation. A loginRequested flag,
 * set by startLoginFlow and cleared by clearUserActivity, works with the user activity reference
 * inside isLoginActive. The garbage collector may clear soft references under memory pressure, so
 * the getters can return null even after a setter ran. init and release do nothing.
 */
package com.galvolin.engine.manager.impl;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;

import com.galvolin.engine.GalvolinRunConfig;
import com.galvolin.engine.controller.GalvolinController;
import com.galvolin.engine.manager.ActivityManager;
import com.galvolin.ui.origin.OriginalLoginActivity;
import com.galvolin.ui.user.OriginalUserCenterActivity;

import java.lang.ref.SoftReference;

public class ActivityManagerImpl implements ActivityManager {
    private SoftReference<Activity> userActivityRef;
    private SoftReference<Activity> activeActivityRef;
    private boolean loginRequested = false;
    private boolean reserved = false;

    @Override
    public void init(GalvolinRunConfig config) {

    }

    @Override
    public void release() {

    }

    private void openUserCenter(Context context) {
        Intent intent = new Intent(context, OriginalUserCenterActivity.class);
        // NEW_TASK is required because the context may be a non-Activity context, such as the
        // application context.
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        intent.putExtra("screen_orientation", GalvolinController.getInstance().getScreenOrientation());
        com.galvolin.entity.User user = GalvolinController.getInstance().getUserSession().getActiveUser();
        // The user id, token and password extras are added only while the session has an active
        // user; otherwise only the orientation is sent.
        if (user != null) {
            intent.putExtra("userId", user.getUserId()).putExtra("loginToken", user.getToken()).putExtra("psd", user.getPassword());
        }
        context.startActivity(intent);
    }

    private void startLoginActivity(Activity context) {
        Intent intent = new Intent(context, OriginalLoginActivity.class);
        intent.putExtra("screen_orientation", GalvolinController.getInstance().getScreenOrientation());
        context.startActivity(intent);
    }

    /**
     * Also resets loginRequested, so isLoginActive stays false until startLoginFlow is called
     * again.
     */
    public void clearUserActivity() {
        loginRequested = false;
        if (userActivityRef != null) {
            userActivityRef.clear();
            userActivityRef = null;
        }
    }

    public void startLoginFlow(Activity context) {
        loginRequested = true;
        startLoginActivity(context);
    }

    public void showUserCenter(Context context) {
        openUserCenter(context);
    }

    public Activity getUserActivity() {
        return userActivityRef == null ? null : userActivityRef.get();
    }

    public void showLogin(Activity context) {
        startLoginActivity(context);
    }

    public void setActiveActivity(Activity activeActivity) {
        activeActivityRef = new SoftReference<Activity>(activeActivity);
    }

    /**
     * True only if startLoginFlow ran since the last clear, a user activity is set and still
     * reachable, and that activity is not finishing.
     */
    public boolean isLoginActive() {
        if (!loginRequested) {
            return false;
        }
        if (userActivityRef == null) {
            return false;
        }
        if (userActivityRef.get() == null) {
            return false;
        }
        return !userActivityRef.get().isFinishing();
    }

    public void setUserActivity(Activity userActivity) {
        userActivityRef = new SoftReference<Activity>(userActivity);
    }

    public Activity getActiveActivity() {
        return activeActivityRef == null ? null : activeActivityRef.get();
    }


}
