/*
 * Reads the application's meta-data bundle once and answers the SDK's settings from it as strings,
 * with small conversions for the testing flag and the screen orientation. Tracker and
 * third-platform names are parsed from comma-separated lists into config objects during
 * construction, each with an empty attribute map.
 */
package com.galvolin.engine;

import android.content.Context;
import android.content.pm.PackageManager;
import android.content.res.Configuration;
import android.os.Bundle;

import com.galvolin.engine.thirdplatform.ThirdPlatformConfig;
import com.galvolin.engine.track.TrackerConfig;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * Settings read from the application's meta-data: galvolin.app_id, app_key, channel_id, testing,
 * screen_orientation (1 portrait, 2 landscape), platform, payment_type, trackers, third_platforms;
 * any other key is an extra attribute.
 */
public class GalvolinRunConfig {
    private final Context context;
    private final Bundle metaData;
    private final List<TrackerConfig> trackerList = new ArrayList<>();
    private final List<ThirdPlatformConfig> thirdPlatformList = new ArrayList<>();

    public GalvolinRunConfig(Context context) {
        this.context = context;
        Bundle md = null;
        try {
            md = context.getPackageManager().getApplicationInfo(context.getPackageName(), PackageManager.GET_META_DATA).metaData;
        } catch (PackageManager.NameNotFoundException ignored) {
        }
        // An unknown package or an app without meta-data gives an empty bundle, so the getters
        // return null or their default instead of failing.
        metaData = md != null ? md : new Bundle();
        for (String name : names("galvolin.trackers")) {
            trackerList.add(new TrackerConfig(name, new HashMap<String, String>()));
        }
        for (String name : names("galvolin.third_platforms")) {
            thirdPlatformList.add(new ThirdPlatformConfig(name, new HashMap<String, String>()));
        }
    }

    /**
     * Splits on commas, trims, and skips blanks: " a, ,b " gives [a, b], and a missing key gives
     * an empty list.
     */
    private List<String> names(String key) {
        List<String> list = new ArrayList<>();
        String value = getExtraAttribute(key);
        if (value != null) {
            for (String name : value.split(",")) {
                if (name.trim().length() > 0) {
                    list.add(name.trim());
                }
            }
        }
        return list;
    }

    // Meta-data values may be stored as numbers or booleans; they are read back as text.
    public String getExtraAttribute(String name) {
        Object value = metaData.get(name);
        // String.valueOf turns the integer 2 into "2" and the boolean true into "true", so numeric
        // and boolean meta-data match the string checks below.
        return value == null ? null : String.valueOf(value);
    }

    public Context getContext() {
        return context;
    }

    public String getAppId() {
        return getExtraAttribute("galvolin.app_id");
    }

    public String getAppKey() {
        return getExtraAttribute("galvolin.app_key");
    }

    public String getChannelId() {
        return getExtraAttribute("galvolin.channel_id");
    }

    public boolean isTesting() {
        // Only the exact text "true" counts; "TRUE" or a missing key means not testing.
        return "true".equals(getExtraAttribute("galvolin.testing"));
    }

    public int getScreenOrientation() {
        // Only "2" selects landscape; "1", any other value or no value gives portrait.
        return "2".equals(getExtraAttribute("galvolin.screen_orientation")) ? Configuration.ORIENTATION_LANDSCAPE : Configuration.ORIENTATION_PORTRAIT;
    }

    // Proxy name, e.g. "M4399" for com.galvolin.engine.sdkproxy.M4399PlatformProxy; null = default platform.
    public String getPlatformName() {
        return getExtraAttribute("galvolin.platform");
    }

    // "google" (billing service) or "galvolin" (web pay).
    public String getPaymentType() {
        return getExtraAttribute("galvolin.payment_type");
    }

    public List<TrackerConfig> getTrackerList() {
        // Returns the list built in the constructor rather than a copy, so a change made by one
        // caller is seen by all others.
        return trackerList;
    }

    public List<ThirdPlatformConfig> getThirdPlatformList() {
        return thirdPlatformList;
    }
}
