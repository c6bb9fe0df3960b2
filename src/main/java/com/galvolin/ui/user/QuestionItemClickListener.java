/*
 * Click listener for one row of the security-question list. It sends a what 1 message to the
 * adapter's handler, carrying that row's question text under the key "name".
 */
package com.galvolin.ui.user;

import android.os.Bundle;
import android.os.Message;
import android.view.View;

class QuestionItemClickListener implements android.view.View.OnClickListener {
	final SecurityQuestionFragment.QuestionAdapter adapter;
	private final int position;

	QuestionItemClickListener(SecurityQuestionFragment.QuestionAdapter adapter, int position) {
		this.adapter = adapter;
		this.position = position;
	}

	@Override
	public void onClick(View view) {

		Message msg = new Message();
		Bundle data = new Bundle();
		// The list is read at click time, so the message carries whatever the adapter holds at
		// this position when the row is tapped.
		data.putString("name", this.adapter.items.get(this.position));

		msg.setData(data);
		msg.what = 1;
		this.adapter.handler.sendMessage(msg);

	}
}
