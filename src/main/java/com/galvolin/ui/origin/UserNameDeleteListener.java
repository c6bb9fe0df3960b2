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

    public void onClick(View paramView)   {
        Message localMessage = new Message();
        Bundle localBundle = new Bundle();
        localBundle.putString("username", (String)adapter.userNames.get(this.position));
        // The position is sent with the name so the receiver can tell which row to remove, with
        // message code 2.
        localBundle.putInt("position", this.position);
        localMessage.setData(localBundle);
        localMessage.what = 2;
        adapter.handler.sendMessage(localMessage);
    }
}
