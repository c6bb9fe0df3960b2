package com.galvolin.ui.origin;

/**
 * After a switch: drops the finished flip. The new screen's views are fresh, so their clickable
 * states stay as the screen set them (only the old screen's were turned off for the flip).
 */
class ContainerRefreshTask implements Runnable {
    final OriginalLoginActivity activity;

    ContainerRefreshTask(OriginalLoginActivity activity) {
        this.activity = activity;
    }

    public void run() {
        // Runs after the flip ends and drops the used animation from the container.
        activity.fragmentContainer.clearAnimation();
    }
}
