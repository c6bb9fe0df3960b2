/*
 * Submit handler for the mobile-unbind page. It trims and checks the password and then the
 * username, and starts an UnbindMobileRequest carrying both the encrypted and the plain password.
 */
package com.galvolin.ui.user;

import android.view.View;

import com.galvolin.utils.CryptoUtil;

class SubmitClickListener implements View.OnClickListener {

	final UnbindMobileFragment owner;
	SubmitClickListener(UnbindMobileFragment owner){
		this.owner = owner;
	}
	
	@Override
	public void onClick(View v) {
		// Both values are trimmed before checking, so surrounding spaces neither fail validation
		// nor reach the request.
		final String password = owner.passwordInput.getText().trim();
		final String username = owner.usernameInput.getText().trim();
		if(!owner.isValidPassword(password)){
			owner.passwordInput.showAlert();
		}else if(!owner.isValidUsername(username)){
			owner.usernameInput.showAlert();
		}else{
			// The encrypted password goes to the base request, and the plain one is kept by
			// UnbindMobileRequest for the login notice it sends on success.
			new UnbindMobileRequest(this, owner.userId, owner.loginToken, username,CryptoUtil.encrypt(password), username,password).connect();
		}
		
	}

}
