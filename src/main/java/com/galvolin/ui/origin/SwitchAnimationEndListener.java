/*
 * Acts only when the switch animation ends: it reaches the login activity through owner.owner and
 * calls refreshFragmentContainer.
 */
package com.galvolin.ui.origin;

import android.view.animation.Animation;

class SwitchAnimationEndListener implements Animation.AnimationListener {
    final FragmentSwitchAnimationListener owner;

    SwitchAnimationEndListener(FragmentSwitchAnimationListener owner) {
        this.owner = owner;
    }

    public void onAnimationStart(Animation animation) {
    }

    public void onAnimationRepeat(Animation animation) {
    }

    public void onAnimationEnd(Animation animation) {
        owner.owner.activity.refreshFragmentContainer();
    }
}
