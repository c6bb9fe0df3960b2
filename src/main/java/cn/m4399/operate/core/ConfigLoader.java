/*
 * Fetches the SDK config by building POST parameters from SdkRuntime's current state and sending
 * them through HttpStack. The request runs on a new thread or on the caller's thread. The outcome
 * is always posted to the main handler, and a null reply or any code other than 0 goes to
 * onFailure.
 */
package cn.m4399.operate.core;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import java.util.HashMap;

import org.json.JSONObject;

import cn.m4399.operate.model.GameSettings;
import cn.m4399.recharge.utils.common.network.HttpStack;

/**
 * Loads the SDK config from the config server: POST game_key, device, versioncode, channel,
 * gc_channel; the reply {"code": 0, "auto_update": bool} counts as loaded only with code 0.
 */
public class ConfigLoader {
    private static final String CONFIG_URL = "https://update.example/openapi/config.html";

    public interface ConfigCallback {
        void onSuccess(JSONObject resp);

        void onFailure();
    }

    private final Handler mainHandler = new Handler(Looper.getMainLooper());

    public ConfigLoader(Context context) {
    }

    /** async: load on a new thread; either way the callback runs on the main thread. */
    public void load(boolean async, final ConfigCallback callback) {
        Runnable task = new Runnable() {
            @Override
            public void run() {
                SdkRuntime env = SdkRuntime.getInstance();
                GameSettings settings = env.getGameSettings();
                // Values are read when the task runs, not when load is called, so settings changed
                // in between are the ones sent.
                HashMap<String, String> params = new HashMap<>();
                params.put("game_key", env.getGameKey());
                params.put("device", env.getDeviceId());
                params.put("versioncode", String.valueOf(settings.getVersionCode()));
                params.put("channel", settings.getChannel());
                // The game-center channel is sent as read, including null before it is set or "-1"
                // after a refused service bind.
                params.put("gc_channel", env.getChannelConfig().getChannelId());
                final JSONObject resp = HttpStack.newHttpStack().performRequest(CONFIG_URL, params);
                mainHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        // optInt returns -1 when "code" is missing, so a reply without it counts
                        // as a failure.
                        if (resp != null && resp.optInt("code", -1) == 0) {
                            callback.onSuccess(resp);
                        } else {
                            callback.onFailure();
                        }
                    }
                });
            }
        };
        if (async) {
            new Thread(task, "ConfigLoader").start();
        } else {
            // In synchronous mode the request runs on the caller's thread, but the callback is
            // still posted, so it runs only after the caller's current main-thread work.
            task.run();
        }
    }
}
