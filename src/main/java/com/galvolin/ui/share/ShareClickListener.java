/*
 * Click handler for the share button. It writes the user's edited text into the request, asks the
 * third-party platform manager to share through the platform registered under the given name, and
 * closes the owning screen.
 */
package com.galvolin.ui.share;

import android.view.View;
import android.widget.EditText;

import com.galvolin.engine.controller.GalvolinController;
import com.galvolin.manager.ShareManager;

class ShareClickListener implements View.OnClickListener{
	
	private final String platformName;
	private final ShareManager.ShareRequest request;
	private final EditText text;
	final ShareActivity owner;
	
	ShareClickListener(ShareActivity owner,ShareManager.ShareRequest request,EditText text,String platformName){
		this.owner = owner;
		this.request = request;
		this.text = text;
		this.platformName = platformName;
	}

	@Override
	public void onClick(View v) {
		// Overwrites the request's message with the current field text, so edits in the preview
		// replace the original message.
		request.setMessage(text.getText().toString());
		// If no platform is registered under platformName, findPlatform's result is used without a
		// check.
		GalvolinController.getInstance().getThirdPlatformManager().findPlatform(platformName).requestShare(request);
		// The screen closes right after handing off; the outcome is left to the platform.
		owner.finish();
		
	}
	

}
