package com.galvolin.engine.manager;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * The last login (username, token) and the game role names, kept for auto-login.
 */
public class UserInfoCache {
    private final SharedPreferences prefs;

    public UserInfoCache(Context context) {
        prefs = context.getSharedPreferences("galvolin_user_info", Context.MODE_PRIVATE);
    }

    /**
     * Missing values read as empty strings, never null, so hasUserInfo tests the length.
     */
    public String getUsername() {
        return prefs.getString("username", "");
    }

    public String getToken() {
        return prefs.getString("token", "");
    }

    public String getCurrentAvatarName() {
        return prefs.getString("current_avatar", "");
    }

    public String getRecentAvatarName() {
        return prefs.getString("recent_avatar", "");
    }

    public boolean hasUserInfo() {
        return getUsername().length() > 0;
    }

    // Another account clears the current role name; the recent one stays until a role is set.
    public void save(String username, String token) {
        SharedPreferences.Editor editor = prefs.edit().putString("username", username).putString("token", token);
        // Read before commit, so getUsername still returns the previous account here.
        if (!username.equals(getUsername())) {
            editor.putString("current_avatar", "");
        }
        editor.commit();
    }

    public void setAvatarName(String name) {
        prefs.edit().putString("current_avatar", name).putString("recent_avatar", name).commit();
    }

    /**
     * Keeps the username, so hasUserInfo stays true after logout while the token is empty.
     */
    public void clearToken() {
        prefs.edit().remove("token").commit();
    }
}
