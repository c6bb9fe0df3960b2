/*
 * Second half of an animated fragment switch. When the outgoing rotation on the container ends,
 * this listener replaces the container's fragment with the new one and records it as the
 * activity's current fragment. It then starts an incoming 3D rotation about the container's
 * center. The forward flag picks which side the new fragment turns in from, and
 * SwitchAnimationEndListener handles the end of that rotation.
 */
package com.galvolin.ui.origin;

import android.os.Bundle;
import android.view.animation.Animation;
import android.view.animation.DecelerateInterpolator;

import com.galvolin.ui.animation.Rotate3dAnimation;
import com.lorvovia.Iron.m4399.R;

class FragmentSwitchAnimationListener implements Animation.AnimationListener {
    final RevealAnimationRunnable owner;
    private final BaseFragment fragment;
    private final Bundle arguments;
    private final boolean forward;

    FragmentSwitchAnimationListener(RevealAnimationRunnable owner, BaseFragment fragment, Bundle arguments, boolean forward) {
        this.owner = owner;
        this.fragment = fragment;
        this.arguments = arguments;
        this.forward = forward;
    }

    public void onAnimationStart(Animation animation) {
    }

    public void onAnimationRepeat(Animation animation) {
    }

    public void onAnimationEnd(Animation animation) {
        this.fragment.setArguments(this.arguments);
        this.owner.activity.fragmentManager.beginTransaction().replace(R.id.sevenga_fragment_container, this.fragment).commitAllowingStateLoss();
        this.owner.activity.currentFragment = this.fragment;
        float centerX = ((float) this.owner.activity.fragmentContainer.getWidth()) / 2.0f;
        float centerY = ((float) this.owner.activity.fragmentContainer.getHeight()) / 2.0f;
        // A zero width or height means the container has not been laid out yet. In that case it is
        // measured with unspecified specs (0, 0), and half the measured size is used as the pivot.
        if (centerX == 0.0f || centerY == 0.0f) {
            this.owner.activity.fragmentContainer.measure(0, 0);
            centerX = ((float) this.owner.activity.fragmentContainer.getMeasuredWidth()) / 2.0f;
            centerY = ((float) this.owner.activity.fragmentContainer.getMeasuredHeight()) / 2.0f;
        }
        // Forward switches use direction 0, turning in from 90 degrees; backward switches use 2,
        // turning in from -90 degrees.
        Rotate3dAnimation rotation = new Rotate3dAnimation(centerX, centerY, !this.forward ? 2 : 0);
        rotation.setInterpolator(new DecelerateInterpolator());
        rotation.setFillEnabled(true);
        rotation.setFillAfter(true);
        rotation.setAnimationListener(new SwitchAnimationEndListener(this));
        this.owner.activity.fragmentContainer.startAnimation(rotation);
    }
}
