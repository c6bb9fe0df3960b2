/*
 * Full-screen user-center activity that hosts one user page fragment at a time in a single
 * container. onCreate sets the window and orientation, registers with ActivityCollector, creates
 * each page fragment once and starts a UserInfoRequest. No page is shown until a show method is
 * called. Every show method goes through switchFragment, which tracks the current fragment and
 * adds the first one or replaces the one before it. The pages and their listeners call these
 * methods back with a Bundle of account fields that moves from page to page.
 */
package com.galvolin.ui.user;

import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.res.Configuration;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;

import com.galvolin.utils.ActivityCollector;
import com.lorvovia.Iron.m4399.R;

public class OriginalUserCenterActivity extends UserCenterActivity {

	protected View fragmentContainer;
	/**
	 * Created empty in onCreate; pages mostly pass their own argument bundles to the show methods.
	 */
	protected Bundle arguments;
	protected AuthFragment authFragment;
	protected UnbindMobileFragment unbindMobileFragment;
	protected BindPhoneFragment bindPhoneFragment;
	protected PasswordManageFragment passwordManageFragment;
	protected AccountFragment accountFragment;
	protected MobileBindFragment mobileBindFragment;
	protected RegularRegisterFragment regularRegisterFragment;
	protected UserCenterMainFragment mainFragment;
	/**
	 * Fragment now in the container; null until the first switch, which decides between add and
	 * replace.
	 */
	protected BaseUserFragment currentFragment;
	protected ModifyPayPasswordFragment payPasswordFragment;
	protected TradeDetailFragment tradeDetailFragment;
	protected SecurityQuestionFragment securityQuestionFragment;
	protected BindEmailFragment bindEmailFragment;
	protected ModifyPasswordFragment modifyPasswordFragment;

	/**
	 * Public entry for helper classes to close the whole user center.
	 */
	public void close() {
		finish();
	}
	
	protected void showUnbindMobileFragment(Bundle args){
		switchFragment(unbindMobileFragment, true, args);
	}
	
	@Override
	public void onBackPressed() {
		// Back closes the activity at once instead of stepping back through pages; pages move back
		// with their own back buttons.
		finish();
	}

	/**
	 * Walks the tree from the last child to the first and sets clickable only on leaf views;
	 * nested ViewGroups are entered but not changed themselves.
	 */
	protected void setChildrenClickable(ViewGroup vg,boolean clickable) {
		for(int i=vg.getChildCount()-1;i>=0;i--){
			View child = vg.getChildAt(i);
			if(child instanceof ViewGroup){
				setChildrenClickable((ViewGroup) child, clickable);
			}else{
				child.setClickable(clickable);
			}
		}
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		arguments = new Bundle();
		// Full-screen flag and no-title are set before setContentView, since window features can't
		// be requested after content is added.
		getWindow().setFlags(
				WindowManager.LayoutParams.FLAG_FULLSCREEN,
				WindowManager.LayoutParams.FLAG_FULLSCREEN);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		int orientation = getIntent().getIntExtra("screen_orientation",
				Configuration.ORIENTATION_UNDEFINED);
		// Only an explicit landscape extra gives landscape; a missing or any other value gives
		// portrait.
		setRequestedOrientation(orientation == Configuration.ORIENTATION_LANDSCAPE ? ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE
				: ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
		setContentView(R.layout.sevenga_fragment_user_center_layout);

		ActivityCollector.getInstance().addActivity(this);

		fragmentContainer = findViewById(R.id.sevenga_fragment_user_center_container);
		// Each page is built once here and reused, so a page keeps its instance fields across
		// switches.
		mainFragment = new UserCenterMainFragment();
		bindPhoneFragment = new BindPhoneFragment();
		bindEmailFragment =  new BindEmailFragment();
		mobileBindFragment = new MobileBindFragment();
		passwordManageFragment = new PasswordManageFragment();
		accountFragment = new AccountFragment();
		authFragment = new AuthFragment();
		modifyPasswordFragment = new ModifyPasswordFragment();
		regularRegisterFragment = new RegularRegisterFragment();
		payPasswordFragment = new ModifyPayPasswordFragment();
		securityQuestionFragment = new SecurityQuestionFragment();
		tradeDetailFragment = new TradeDetailFragment();
		unbindMobileFragment = new UnbindMobileFragment();
		Intent callerIntent = getIntent();
		String userId = callerIntent.getStringExtra("userId");
		String loginToken = callerIntent.getStringExtra("loginToken");
		String psd = callerIntent.getStringExtra("psd");
		// The login token is passed for two parameters.
		new UserInfoRequest(this,userId, loginToken, loginToken,psd).connect();
	}

	protected void switchFragment(BaseUserFragment toFragment,
			boolean animation, Bundle args) {
		// Null or the page already showing is a no-op, so repeated taps don't stack transactions.
		if (toFragment == null) {
			return;
		}
		if (toFragment == currentFragment) {
			return;
		}
		if (currentFragment != null) {
			// Before a replace, the outgoing page's leaf views are made unclickable and the
			// keyboard is hidden, so taps and typing can't reach a page that is being removed.
			setChildrenClickable((ViewGroup)fragmentContainer, false);
			((InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE))
					.hideSoftInputFromWindow(fragmentContainer
							.getWindowToken(), 0);
			// Arguments are set before the transaction is committed so the page's onCreateView
			// sees them; commitAllowingStateLoss lets a switch happen even after state has been
			// saved.
			toFragment.setArguments(args);
			currentFragment = toFragment;
			fragmentManager
					.beginTransaction()
					.replace(R.id.sevenga_fragment_user_center_container,
							toFragment).commitAllowingStateLoss();
		} else {
			toFragment.setArguments(args);
			currentFragment = toFragment;
			fragmentManager
					.beginTransaction()
					.add(R.id.sevenga_fragment_user_center_container,
							toFragment).commitAllowingStateLoss();
			// Only the first page is marked visible to the user; replaced pages are not.
			toFragment.setUserVisibleHint(true);
		}
	}

	protected void showAuthFragment(Bundle args) {
		switchFragment(authFragment, true, args);
	}
	protected void showMainFragment(Bundle args) {
		switchFragment(mainFragment, true, args);
	}
	
	protected void showRegularRegisterFragment(Bundle args) {
		switchFragment(regularRegisterFragment, true, args);

	}


	protected void showPasswordManageFragment(Bundle args) {
			
		switchFragment(passwordManageFragment, true, args);
	
	}

	protected void showMobileBindFragment(Bundle args) {
		
		switchFragment(mobileBindFragment, true, args);
	
	}

	protected void showBindPhoneFragment(Bundle args) {
		
		switchFragment(bindPhoneFragment, true, args);
	
	}
	protected void showTradeDetailFragment(Bundle args) {
		
		switchFragment(tradeDetailFragment, true, args);
	
	}
	protected void showSecurityQuestionFragment(Bundle args) {
		
		switchFragment(securityQuestionFragment, true, args);
	
	}
	
	protected void showPayPasswordFragment(Bundle args) {
		switchFragment(payPasswordFragment, true, args);

	}
	protected void showModifyPasswordFragment(Bundle args) {

		switchFragment(modifyPasswordFragment, true, args);

	}

}
