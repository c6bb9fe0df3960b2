package com.galvolin.ui.user;

import android.app.Activity;
import android.app.FragmentManager;
import android.os.Bundle;

import com.galvolin.engine.GalvolinPlatform;
import com.galvolin.utils.ActivityCollector;

/**
 * Base of the user center; the subclass asks for its window features and then sets the content
 * view, so nothing here touches the window.
 */
public class UserCenterActivity extends Activity {
    protected FragmentManager fragmentManager;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Kept so subclasses can switch the user center's fragments.
        fragmentManager = getFragmentManager();
    }

    @Override
    protected void onStart() {
        // Paired with onActivityStop in onStop, so the platform sees each span in which this
        // screen is started.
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
        // Leaves ActivityCollector, so finishAll no longer reaches this destroyed activity.
        ActivityCollector.getInstance().removeActivity(this);
        super.onDestroy();
    }
}
