/*
 * Fragment with no view of its own, since onCreateView returns null; its back action sends the
 * hosting OriginalLoginActivity back to the login fragment.
 */
package com.galvolin.ui.origin;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

public class LoginBackFragment extends BaseFragment{
	@Override
	public View onCreateView(LayoutInflater inflater,
							 ViewGroup container, Bundle savedInstanceState) {
		return null;
	}
	
	@Override
	protected void goBack() {
		((OriginalLoginActivity)getActivity()).showLoginFragment();
	}	
}
