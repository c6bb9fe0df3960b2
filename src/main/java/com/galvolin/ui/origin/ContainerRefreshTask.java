package com.galvolin.ui.origin;

import android.view.ViewGroup;

/**
 * After a switch: the new screen takes input again.
 */
class ContainerRefreshTask implements Runnable {
    final OriginalLoginActivity activity;

    ContainerRefreshTask(OriginalLoginActivity activity) {
        this.activity = activity;
    }

    public void run() {
        activity.setChildrenClickable((ViewGroup) activity.fragmentContainer, true);
    }
}
