package com.galvolin.ui.origin;

import android.os.Bundle;
import android.view.animation.AccelerateInterpolator;

import com.galvolin.ui.animation.Rotate3dAnimation;

class RevealAnimationRunnable implements Runnable{
    private final BaseFragment fragment;

    private final Bundle args;

    private final boolean reveal;
    final OriginalLoginActivity activity;
    RevealAnimationRunnable(OriginalLoginActivity activity, boolean reveal, BaseFragment fragment, Bundle args) {
        this.activity = activity;

        this.reveal = reveal;

        this.fragment = fragment;

        this.args = args;
    }

    public void run()
    {
        // The pivot is the container's center, for example 540 by 960 for a 1080 by 1920
        // container.
        float f1 = activity.fragmentContainer.getWidth() / 2.0F;
        float f2 = activity.fragmentContainer.getHeight() / 2.0F;
        // The mode passed to Rotate3dAnimation is 1 for reveal and 3 otherwise.
        int i = this.reveal ? 1 : 3;
        Rotate3dAnimation localRotate3dAnimation = new Rotate3dAnimation(f1, f2, i);
        localRotate3dAnimation.setFillEnabled(true);
        // Fill-after keeps the final rotated state visible until the listener swaps fragments.
        localRotate3dAnimation.setFillAfter(true);
        localRotate3dAnimation.setInterpolator(new AccelerateInterpolator());
        localRotate3dAnimation.setAnimationListener(new FragmentSwitchAnimationListener (this, this.fragment, this.args, this.reveal));
        activity.fragmentContainer.startAnimation(localRotate3dAnimation);
    }
}
