/*
 * Plain mutable holder shared through SdkRuntime and filled by different callers: SdkRuntime.init
 * sets the version code, OperateCenter sets the auto-update flag from the config reply and the
 * server from setServer, and ConfigLoader and recharge read them.
 */
package cn.m4399.operate.model;

/** The game's own settings: distribution channel, version, auto-update flag from the config, server id. */
public class GameSettings {
    private String channel;
    private int versionCode;
    private boolean autoUpdate;
    private String server;

    public String getChannel() {
        return channel;
    }

    public void setChannel(String channel) {
        this.channel = channel;
    }

    public int getVersionCode() {
        return versionCode;
    }

    public void setVersionCode(int versionCode) {
        this.versionCode = versionCode;
    }

    public boolean isAutoUpdate() {
        return autoUpdate;
    }

    public void setAutoUpdate(boolean autoUpdate) {
        this.autoUpdate = autoUpdate;
    }

    public String getServer() {
        return server;
    }

    public void setServer(String server) {
        this.server = server;
    }
}
