/*
 * Plain holder of one account's fields, all filled by the constructor. mobile is the only field
 * with a setter, so it is the only one that can change after the object is built.
 */
package com.galvolin.entity;

/**
 * The logged-in account. platformName and tpUid are set for a third-party login, empty otherwise.
 */
public class User {
    private final String userId;
    private final String username;
    private final String nickname;
    private String mobile;
    private final String password;
    private final String token;
    private final String platformName;
    private final String tpUid;

    /**
     * The constructor stores the arguments as given, with no checks, so null values pass straight
     * through to the getters.
     */
    public User(String userId, String username, String nickname, String mobile, String password, String token,
                String platformName, String tpUid) {
        this.userId = userId;
        this.username = username;
        this.nickname = nickname;
        this.mobile = mobile;
        this.password = password;
        this.token = token;
        this.platformName = platformName;
        this.tpUid = tpUid;
    }

    public String getUserId() {
        return userId;
    }

    public String getUsername() {
        return username;
    }

    public String getNickname() {
        return nickname;
    }

    public String getMobile() {
        return mobile;
    }

    /**
     * Changes this object, so every holder of this User, including the session's active user, sees
     * the new number.
     */
    public void setMobile(String mobile) {
        this.mobile = mobile;
    }

    public String getPassword() {
        return password;
    }

    public String getToken() {
        return token;
    }

    public String getPlatformName() {
        return platformName;
    }

    public String getTpUid() {
        return tpUid;
    }
}
