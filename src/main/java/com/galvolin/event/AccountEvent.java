package com.galvolin.event;

/**
 * Login state changes reported to the game; the user is the session's active user.
 */
public class AccountEvent extends GalvolinEvent {
    /**
     * These fixed values are handed to the game; keep them stable.
     */
    public static final int LOGIN_SUCCESS = 0;
    public static final int LOGIN_FAILED = 1;
    public static final int LOGOUT = 2;
    public static final int LOGIN_CANCEL = 3;

    public AccountEvent(int code) {
        super(code);
    }
}
