package cn.m4399.operate;

/** A platform user; the empty one (no-arg) stands for "nobody logged in". */
public class User {
    private final String uid;
    private final String nick;
    private final String state;

    public User() {
        // Empty strings, not null, so the getters of a "nobody" user never return null.
        this("", "", "");
    }

    /** state: the login ticket the game's server checks. */
    public User(String uid, String nick, String state) {
        this.uid = uid;
        this.nick = nick;
        this.state = state;
    }

    public String getUid() {
        return uid;
    }

    public String getNick() {
        return nick;
    }

    public String getState() {
        return state;
    }

    @Override
    public String toString() {
        // state, the login ticket, is left out of the string.
        return "User[" + uid + ", " + nick + "]";
    }
}
