// Stand-in for the platform's account service (sign-in): one stand-in user, remembered on the device.
package cn.m4399.operate.control.accountcenter;

import android.content.Context;
import android.content.SharedPreferences;

import cn.m4399.operate.User;

public final class AccountCenter {
    static final String UID = "4399001";
    static final String NICK = "Stand-in player";

    private static SharedPreferences prefs(Context context) {
        return context.getSharedPreferences("m4399_standin_account", Context.MODE_PRIVATE);
    }

    /** The remembered user, or null. */
    static User remembered(Context context) {
        SharedPreferences p = prefs(context);
        String uid = p.getString("uid", null);
        return uid == null ? null : new User(uid, p.getString("nick", ""), p.getString("state", ""));
    }

    /** The state is a login ticket "standin-<uid>-<hex>" that changes at each sign-in or exchange. */
    static User remember(Context context, String uid, String nick) {
        User user = new User(uid, nick, "standin-" + uid + "-" + Long.toHexString(System.nanoTime()));
        prefs(context).edit().putString("uid", uid).putString("nick", nick).putString("state", user.getState()).commit();
        return user;
    }

    /** Keeps a remembered user, else signs in the stand-in user. */
    public static User signIn(Context context) {
        User user = remembered(context);
        return user != null ? user : remember(context, UID, NICK);
    }

    public static void signOut(Context context) {
        prefs(context).edit().clear().commit();
    }
}
