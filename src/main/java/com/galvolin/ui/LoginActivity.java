/*
 * Registers itself with the activity manager on create, reports start and stop to the platform,
 * and removes itself from ActivityCollector on destroy.
 */
package com.galvolin.ui;

import android.app.Activity;
import android.app.FragmentManager;
import android.os.Bundle;
import android.view.Window;

import com.galvolin.engine.GalvolinPlatform;
import com.galvolin.engine.controller.GalvolinController;
import com.galvolin.utils.ActivityCollector;

/**
 * Base of the login screens; the subclass sets the content view.
 */
public class LoginActivity extends Activity {
    public FragmentManager fragmentManager;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // requestWindowFeature must run before any content view is set, which the subclass does
        // after this call.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        this.fragmentManager = getFragmentManager();
        // Done on every create, including when the system recreates the activity.
        GalvolinController.getInstance().getActivityManager().setUserActivity(this);
    }

    @Override
    protected void onStart() {
        // The platform hook runs before the framework's onStart, and onStop reports before
        // super.onStop.
        GalvolinPlatform.getInstance().onActivityStart();
        super.onStart();
    }

    @Override
    protected void onStop() {
        GalvolinPlatform.getInstance().onActivityStop();
        super.onStop();
    }

    @Override
    protected void onDestroy() {
        ActivityCollector.getInstance().removeActivity(this);
        super.onDestroy();
    }
}
