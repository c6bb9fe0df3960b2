/*
 * Click listener that forwards any click on its view to the BindEmailFragment it was built with by
 * calling onConfirm.
 */
package com.galvolin.ui.user;

import android.view.View;

class BackClickListener implements android.view.View.OnClickListener {
	final BindEmailFragment fragment;

	BackClickListener(BindEmailFragment fragment) {
		this.fragment = fragment;
	}

	@Override
	public void onClick(View view) {
		this.fragment.onConfirm();
	}
}
