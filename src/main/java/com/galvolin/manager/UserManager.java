package com.galvolin.manager;

import android.app.Activity;

/**
 * Login results arrive as com.galvolin.event.AccountEvent.
 */
public interface UserManager {

    // Logs in with the cached token when there is one, else shows the login screen.
    void login(Activity activity);

    void logout();

    void switchUser();

    // Shows the logged-in account's info (the default platform opens the user center).
    void getInfo();

    /**
     * Send a fresh GameUserInfo whenever the role's server, name or level changes.
     */
    void updateGameUserInfo(GameUserInfo info);

    /**
     * All fields are final. A level or server change needs a new instance passed to
     * updateGameUserInfo.
     */
    public static class GameUserInfo {
        private final String serverId;
        private final String roleName;
        private final int level;

        public GameUserInfo(String serverId, String roleName, int level) {
            this.serverId = serverId;
            this.roleName = roleName;
            this.level = level;
        }

        public String getServerId() {
            return serverId;
        }

        public String getRoleName() {
            return roleName;
        }

        public int getLevel() {
            return level;
        }
    }
}
