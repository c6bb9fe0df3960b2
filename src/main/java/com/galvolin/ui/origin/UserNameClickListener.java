/*
 * Sends the username at a row's position to the adapter's handler as a message with what 1 and a
 * "username" bundle entry.
 */
package com.galvolin.ui.origin;

import android.os.Bundle;
import android.os.Message;
import android.view.View;

class UserNameClickListener implements View.OnClickListener{
    private final int position;
    final LoginFragment.UserNameAdapter adapter;

    UserNameClickListener(LoginFragment.UserNameAdapter adapter, int position) {
        this.adapter = adapter;
        this.position = position;
    }

    public void onClick(View v)
    {
        Message message = new Message();
        Bundle bundle = new Bundle();
        // The name is read at click time using the position fixed when getView bound this
        // listener.
        bundle.putString("username", adapter.userNames.get(this.position));
        message.setData(bundle);
        message.what = 1;
        adapter.handler.sendMessage(message);
    }
}
