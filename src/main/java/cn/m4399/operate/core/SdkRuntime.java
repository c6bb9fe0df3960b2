/*
 * Holds process-wide SDK state in an eager singleton: channel config, game settings, device id and
 * game key. The two holder objects live for the whole process and are changed in place by other
 * classes. init fills the game key from the config (null when there is none), the device id from
 * ANDROID_ID, and the version code from the package manager.
 */
package cn.m4399.operate.core;

import android.content.Context;
import android.provider.Settings;

import cn.m4399.operate.OperateCenterConfig;
import cn.m4399.operate.model.GameSettings;

/** Process-wide state of the operate center: game settings, device id and game-center channel. */
public class SdkRuntime {
    private static final SdkRuntime instance = new SdkRuntime();

    /**
     * The same instance is returned on every call, so values set through it are seen by all
     * readers.
     */
    private final ChannelConfig channelConfig = new ChannelConfig();
    private final GameSettings gameSettings = new GameSettings();
    private String deviceId;
    private String gameKey;

    public static SdkRuntime getInstance() {
        return instance;
    }

    /** Called by OperateCenter.init before the initializer runs. */
    public void init(Context context, OperateCenterConfig config) {
        gameKey = config == null ? null : config.getGameKey();
        deviceId = Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);
        try {
            gameSettings.setVersionCode(context.getPackageManager()
                    .getPackageInfo(context.getPackageName(), 0).versionCode);
        } catch (Exception e) {
            gameSettings.setVersionCode(0);
        }
    }

    public ChannelConfig getChannelConfig() {
        return channelConfig;
    }

    public GameSettings getGameSettings() {
        return gameSettings;
    }

    public String getDeviceId() {
        return deviceId;
    }

    public String getGameKey() {
        return gameKey;
    }

    /** The game-center channel; empty until the game-center service answers. */
    public static class ChannelConfig {
        /**
         * Null until setChannelId is called.
         */
        private String channelId;

        public String getChannelId() {
            return channelId;
        }

        public void setChannelId(String channelId) {
            this.channelId = channelId;
        }
    }
}
