/*
 * Each change reads and rewrites the whole list. getUsernames parses the stored JSON array into a
 * map that keeps insertion order. save and remove edit that map, and store writes its keys back as
 * a new array.
 */
package com.galvolin.engine.manager.impl;

import android.content.Context;
import android.content.SharedPreferences;

import org.json.JSONArray;
import org.json.JSONException;

import java.util.LinkedHashMap;
import java.util.Map;

/**
 * Usernames that logged in on this device, in first-login order, kept as a JSON array.
 */
public class SavedUsernameCache {
    private final SharedPreferences prefs;

    public SavedUsernameCache(Context context) {
        prefs = context.getSharedPreferences("galvolin_usernames", Context.MODE_PRIVATE);
    }

    // Key and value are both the username.
    public Map<String, String> getUsernames() {
        Map<String, String> names = new LinkedHashMap<>();
        // A corrupt stored value gives the names parsed before the error, or an empty map.
        try {
            JSONArray array = new JSONArray(prefs.getString("names", "[]"));
            for (int i = 0; i < array.length(); i++) {
                // Repeated names collapse into one entry, which keeps its first position.
                names.put(array.getString(i), array.getString(i));
            }
        } catch (JSONException ignored) {
        }
        return names;
    }

    public void save(String username) {
        Map<String, String> names = getUsernames();
        // A name already saved keeps its original place, because LinkedHashMap does not reorder on
        // a put to an existing key.
        names.put(username, username);
        store(names);
    }

    public void remove(String username) {
        Map<String, String> names = getUsernames();
        // Removing a name that is not saved just writes the same list back.
        names.remove(username);
        store(names);
    }

    private void store(Map<String, String> names) {
        prefs.edit().putString("names", new JSONArray(names.keySet()).toString()).commit();
    }
}
