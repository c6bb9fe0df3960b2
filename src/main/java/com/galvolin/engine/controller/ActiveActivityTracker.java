/*
 * Follows activity lifecycle callbacks so that the controller's activity manager points at the
 * most recently resumed activity. Only resume and destroy events are acted on.
 */
package com.galvolin.engine.controller;

import android.app.Activity;
import android.app.Application;
import android.os.Bundle;

/**
 * Keeps the activity manager's active activity on the resumed activity, for dialogs and toasts.
 */
class ActiveActivityTracker implements Application.ActivityLifecycleCallbacks {

    @Override
    public void onActivityResumed(Activity activity) {
        GalvolinController.getInstance().getActivityManager().setActiveActivity(activity);
    }

    @Override
    public void onActivityDestroyed(Activity activity) {
        // Clears the reference only when the destroyed activity is the tracked one, so destroying
        // a background activity keeps the resumed one. A paused activity stays tracked until
        // another resumes.
        if (GalvolinController.getInstance().getActivityManager().getActiveActivity() == activity) {
            GalvolinController.getInstance().getActivityManager().setActiveActivity(null);
        }
    }

    @Override
    public void onActivityCreated(Activity activity, Bundle savedInstanceState) {
    }

    @Override
    public void onActivityStarted(Activity activity) {
    }

    @Override
    public void onActivityPaused(Activity activity) {
    }

    @Override
    public void onActivityStopped(Activity activity) {
    }

    @Override
    public void onActivitySaveInstanceState(Activity activity, Bundle outState) {
    }
}
