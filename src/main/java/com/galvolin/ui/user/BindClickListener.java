/*
 * Click handler for the bind button on the email binding page. It reads the user id, login token
 * and username from the fragment's arguments, checks the email and then the password, and starts
 * an EmailBindCallback only when both pass.
 */
package com.galvolin.ui.user;

import android.view.View;

class BindClickListener implements View.OnClickListener {

	final BindEmailFragment owner;

	BindClickListener(BindEmailFragment owner){
		this.owner = owner;
	}

	@Override
	public void onClick(View v) {
		final String userId = owner.arguments.getString("userId");
		final String token = owner.arguments.getString("loginToken");
		final String username = owner.arguments.getString("username");
		final String email = owner.originalInput.getText();
		final String password = owner.newInput.getText();
		// Checks run in order, so only the first failing field shows its alert; the password alert
		// appears only once the email is valid.
		if(!owner.isValidEmail(email)){
			owner.originalInput.showAlert();
		}else if(!owner.isValidPassword(password)){
			owner.newInput.showAlert();
		}else{
			new EmailBindCallback(this, userId, username, password, token, email).connect();
		}
	}

}
