package com.galvolin.engine.controller;

import android.content.Context;
import android.content.SharedPreferences;
import android.provider.Settings;

import java.util.UUID;

public class SystemInfo {
    // Device id: the system's ANDROID_ID, or a random id kept in preferences when there is none.
    public final String udid;

    /**
     * Falls back when ANDROID_ID is null or empty; the random id is stored so later starts of this
     * install reuse it.
     */
    SystemInfo(Context context) {
        String id = Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);
        if (id == null || id.length() == 0) {
            SharedPreferences prefs = context.getSharedPreferences("galvolin_device", Context.MODE_PRIVATE);
            id = prefs.getString("udid", null);
            if (id == null) {
                id = UUID.randomUUID().toString();
                prefs.edit().putString("udid", id).commit();
            }
        }
        udid = id;
    }
}
