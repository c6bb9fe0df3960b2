// Stand-in for the account service's start-up login check: valid when a user is remembered on the device.
package cn.m4399.operate.control.accountcenter;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import cn.m4399.operate.User;
import cn.m4399.recharge.utils.common.FtnnRes;

public class LoginValidator {
    public interface LoginCallback {
        void validated(User user);

        void invalidated(int errorCode, String reason);
    }

    /** The answer comes on the main thread. */
    public void validate(final Context context, boolean silent, final LoginCallback callback) {
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                User user = AccountCenter.remembered(context);
                if (user != null) {
                    callback.validated(user);
                } else {
                    callback.invalidated(1, FtnnRes.RStringStr("m4399_ope_error_unlogin"));
                }
            }
        });
    }
}
