/*
 * Starts a 3D rotation of the activity's fragment container around its center and hands the target
 * fragment, its arguments and the direction to FragmentSwitchAnimationListener, which receives the
 * animation callbacks.
 */
package com.galvolin.ui.origin;

import android.os.Bundle;
import android.view.animation.AccelerateInterpolator;

import com.galvolin.ui.animation.Rotate3dAnimation;

class RevealAnimationRunnable implements Runnable{
    private final BaseFragment fragment;

    private final Bundle args;

    private final boolean forward;
    final OriginalLoginActivity activity;
    RevealAnimationRunnable(OriginalLoginActivity activity, boolean forward, BaseFragment fragment, Bundle args) {
        this.activity = activity;

        this.forward = forward;

        this.fragment = fragment;

        this.args = args;
    }

    public void run()
    {
        // The pivot uses the container's current size, so it must be laid out; a 720 by 1280
        // container pivots at (360, 640).
        float centerX = activity.fragmentContainer.getWidth() / 2.0F;
        float centerY = activity.fragmentContainer.getHeight() / 2.0F;
        // The mode passed to Rotate3dAnimation is 1 for forward and 3 otherwise.
        Rotate3dAnimation rotation = new Rotate3dAnimation(centerX, centerY, this.forward ? 1 : 3);
        // Fill after keeps the final rotated state once the animation ends.
        rotation.setFillEnabled(true);
        rotation.setFillAfter(true);
        rotation.setInterpolator(new AccelerateInterpolator());
        rotation.setAnimationListener(new FragmentSwitchAnimationListener (this, this.fragment, this.args, this.forward));
        activity.fragmentContainer.startAnimation(rotation);
    }
}
