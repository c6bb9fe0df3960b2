// Stand-in for the account service's token exchange: gives a remembered user a fresh login ticket.
package cn.m4399.operate.control.accountcenter;

import android.content.Context;

import cn.m4399.operate.User;

public class TokenExchanger {
    private final Context mContext;

    public TokenExchanger(Context context) {
        mContext = context;
    }

    public void exchange() {
        User user = AccountCenter.remembered(mContext);
        if (user != null) {
            AccountCenter.remember(mContext, user.getUid(), user.getNick());
        }
    }
}
