/*
 * Login screen that keeps one instance of each login-flow fragment and shows one at a time in a
 * single container. The first fragment is added directly. Later switches disable clicks in the
 * container, hide the keyboard and post a RevealAnimationRunnable; its rotation hands off to
 * FragmentSwitchAnimationListener, which swaps the fragment and updates currentFragment. The show
 * methods pick the fragment and the rotation direction, and back presses go to the current
 * fragment's goBack.
 */
package com.galvolin.ui.origin;

import android.content.Context;
import android.content.pm.ActivityInfo;
import android.content.res.Configuration;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;

import com.galvolin.ui.LoginActivity;
import com.galvolin.utils.ActivityCollector;
import com.lorvovia.Iron.m4399.R;

public class OriginalLoginActivity extends LoginActivity {
    /**
     * Fragment on screen. It is null until the first switch, and during an animated switch it
     * still points at the outgoing fragment until the animation listener swaps it.
     */
    protected BaseFragment currentFragment;
    protected LoginFragment loginFragment;
    protected RegisterFragment registerFragment;
    protected PhoneFragment phoneFragment;
    protected PasswordFragment passwordFragment;
    protected RestorePasswordFragment restorePasswordFragment;
    protected LoginBackFragment loginBackFragment;
    protected AuthFragment authFragment;
    protected VerifyFragment verifyFragment;
    protected SocialFragment socialFragment;
    protected DefaultFragment defaultFragment;
    protected View fragmentContainer;

    public void refreshFragmentContainer() {
        this.fragmentContainer.post(new ContainerRefreshTask(this));
    }

    protected void showDefaultFragment(Bundle arguments) {
        switchFragment(this.defaultFragment, true, arguments);
    }

    /**
     * Recurses into nested groups and sets clickable only on leaf views, so the groups keep their
     * own clickable state.
     */
    protected void setChildrenClickable(ViewGroup vg, boolean enabled) {
        for (int i = vg.getChildCount() - 1; i >= 0; i--) {
            View child = vg.getChildAt(i);
            if (child instanceof ViewGroup) {
                setChildrenClickable((ViewGroup) child, enabled);
            } else {
                child.setClickable(enabled);
            }
        }
    }

    protected void showFragment(BaseFragment fragment, boolean forward) {
        switchFragment(fragment, forward, null);
    }

    protected void switchFragment(BaseFragment fragment, boolean forward, Bundle argument) {
        // A null fragment, or the fragment already shown, is ignored.
        if (fragment != null && fragment != this.currentFragment) {
            if (this.currentFragment != null) {
                setChildrenClickable((ViewGroup) this.fragmentContainer, false);
                ((InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE)).hideSoftInputFromWindow(this.fragmentContainer.getWindowToken(), 0);
                // The switch finishes later in the animation listener, so currentFragment is not
                // changed on this path.
                this.fragmentContainer.post(new RevealAnimationRunnable(this, forward, fragment, argument));
                return;
            }
            // With nothing shown yet, the fragment is added at once without animation and marked
            // visible to the user.
            this.currentFragment = fragment;
            this.fragmentManager.beginTransaction().add(R.id.sevenga_fragment_container, fragment).commitAllowingStateLoss();
            fragment.setUserVisibleHint(true);
        }
    }

    protected void showLoginFragment() {
        showFragment(this.loginFragment, false);
    }

    protected void showRegisterFragment() {
        showFragment(this.registerFragment, true);
    }

    protected void showPasswordFragment() {
        showFragment(this.passwordFragment, true);
    }

    protected void showAuthFragment(Bundle argument) {
        switchFragment(this.authFragment, true, argument);
    }

    protected void showVerifyFragment(Bundle argument) {
        switchFragment(this.verifyFragment, true, argument);
    }

    protected void showRestoreFragment(Bundle argument) {
        switchFragment(this.restorePasswordFragment, true, argument);
    }

    @Override
    public void onBackPressed() {
        // super.onBackPressed is never called, so back does not finish this activity here; with no
        // current fragment it does nothing.
        if (this.currentFragment != null) {
            this.currentFragment.goBack();
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Only an extra equal to Configuration.ORIENTATION_LANDSCAPE gives landscape. A missing
        // extra reads as 0 and gives portrait.
        setRequestedOrientation(getIntent().getIntExtra("screen_orientation", 0) == Configuration.ORIENTATION_LANDSCAPE
                ? ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE : ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        setContentView(R.layout.sevenga_fragment_layout);
        ActivityCollector.getInstance().addActivity(this);
        this.fragmentContainer = findViewById(R.id.sevenga_fragment_container);
        this.loginFragment = new LoginFragment();
        this.registerFragment = new RegisterFragment();
        this.phoneFragment = new PhoneFragment();
        this.passwordFragment = new PasswordFragment();
        this.loginBackFragment = new LoginBackFragment();
        this.authFragment = new AuthFragment();
        this.verifyFragment = new VerifyFragment();
        this.socialFragment = new SocialFragment();
        this.restorePasswordFragment = new RestorePasswordFragment();
        this.defaultFragment = new DefaultFragment();
        // All fragments must exist first. With currentFragment still null, this adds the login
        // fragment directly.
        showLoginFragment();
    }
}
