/*
 * Sends the username at a row's position to the adapter's handler as a message with what 2,
 * carrying both the name under "username" and the index under "position".
 */
package com.galvolin.ui.origin;

import android.os.Bundle;
import android.os.Message;
import android.view.View;

class UserNameDeleteListener implements View.OnClickListener   {
    private final int position;
    final LoginFragment.UserNameAdapter adapter;

    UserNameDeleteListener(LoginFragment.UserNameAdapter adapter, int position) {
        this.adapter = adapter;
        this.position = position;
    }

    public void onClick(View v)   {
        Message message = new Message();
        Bundle bundle = new Bundle();
        bundle.putString("username", adapter.userNames.get(this.position));
        bundle.putInt("position", this.position);
        message.setData(bundle);
        message.what = 2;
        adapter.handler.sendMessage(message);
    }
}
