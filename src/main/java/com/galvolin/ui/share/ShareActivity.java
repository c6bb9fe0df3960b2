/*
 * Shows an editable share preview for a pending ShareManager request and hands it to a third-party
 * platform when the share button is tapped. onCreate takes the request from the retained instance
 * or the static pending holder, then clears the holder. The UI is filled from the request, and the
 * request goes to a ShareClickListener along with the platform name from the launching intent.
 * Going back sends a ShareEvent instead of sharing. Activity results and start/stop callbacks are
 * forwarded to GalvolinPlatform.
 */
package com.galvolin.ui.share;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.res.Configuration;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.galvolin.engine.GalvolinPlatform;
import com.galvolin.engine.controller.GalvolinController;
import com.galvolin.event.ShareEvent;
import com.galvolin.manager.ShareManager;
import com.lorvovia.Iron.m4399.R;

public class ShareActivity extends Activity {

	/**
	 * Request shown by this screen, kept across configuration changes through
	 * onRetainNonConfigurationInstance; null only before onCreate has resolved it.
	 */
	private ShareManager.ShareRequest sRequest;

	@Override
	public Object onRetainNonConfigurationInstance() {
		// A screen recreated after a configuration change gets back the request it took.
		return sRequest;
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		
		// Passes the result to the platform layer before the base class sees it, so a platform
		// login or share screen started from here can finish its flow.
		GalvolinPlatform.getInstance().onActivityResult(requestCode, resultCode, data);
		super.onActivityResult(requestCode, resultCode, data);
	}


	@Override
	public void onBackPressed() {
		// Back leaves without calling requestShare, so a ShareEvent with code 4 and no payload is
		// sent to let event listeners close out the share before the screen finishes.
		GalvolinController.getInstance().getEventManager().dispatchEvent(new ShareEvent(4, null));
		finish();
		
	}


	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		// Only landscape or portrait from the controller locks the screen; any other value leaves
		// orientation to the system.
		if(GalvolinController.getInstance().getScreenOrientation() == Configuration.ORIENTATION_LANDSCAPE){//横屏
			this.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
		}else if(GalvolinController.getInstance().getScreenOrientation() == Configuration.ORIENTATION_PORTRAIT){//竖屏
			this.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
		}
		// The layout must be set before the findViewById calls below, which would otherwise return
		// null.
		setContentView(R.layout.sevenga_origin_share_view);
		Intent callIntent = getIntent();
		// take the pending request and clear it so it is used only once
		sRequest = (ShareManager.ShareRequest) getLastNonConfigurationInstance();
		if (sRequest == null) {
			sRequest = ShareManager.ShareRequest.RequestHolder.pendingRequest;
		}
		ShareManager.ShareRequest.RequestHolder.pendingRequest = null;
		if (sRequest == null) { // restored in a new process: the request is gone
			finish();
			return;
		}
		// The platform name is read from the launching intent rather than the request and is
		// resolved only when the button is clicked.
		String platformName = callIntent.getStringExtra("platform_name");
		final EditText message = ((EditText)findViewById(R.id.sevenga_share_edittext));
		message.setText(sRequest.getMessage());
		((TextView)findViewById(R.id.sevenga_share_appname)).setText(sRequest.getAppName());
		((TextView)findViewById(R.id.sevenga_share_description)).setText(sRequest.getDescription());
		((TextView)findViewById(R.id.sevenga_share_caption)).setText(sRequest.getCaption());
		// The listener shares the same request object and EditText, so text edited before the tap
		// is what gets sent.
		findViewById(R.id.sevenga_share_sharebtn).setOnClickListener(new ShareClickListener(this,sRequest,message,platformName));
		if(sRequest.getPictureSource() != null){
			((ImageView)findViewById(R.id.sevenga_share_image)).setImageBitmap(sRequest.getPictureSource());
		}else{
			// Without a picture the image view is removed from layout instead of showing an empty
			// frame.
			findViewById(R.id.sevenga_share_image).setVisibility(View.GONE);
		}
	}

	@Override
	protected void onStart() {
		// The platform is notified before the base class on start, and again before it on stop.
		GalvolinPlatform.getInstance().onActivityStart();
		super.onStart();
	}

	@Override
	protected void onStop() {
		GalvolinPlatform.getInstance().onActivityStop();
		super.onStop();
	}
	
	
	

}
