/*
 * Wraps the default SharedPreferences of a context with typed getters and setters, storing
 * arbitrary objects as Gson JSON strings. Writes go through apply, so they are queued
 * asynchronously. The put methods first null-check their key, and putString its value too, by
 * calling getClass, which throws NullPointerException on null.
 */
package app.vpn;

import android.content.Context;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;

import com.google.gson.Gson;

import java.util.Set;

/**
 * SharedPreferences helper class.
 * Uses Gson for object serialization.
 */
public class PrefsHelper {
    private String defaultValue = "";
    private SharedPreferences prefs;

    public PrefsHelper(Context context) {
        try {
            // If fetching the preferences throws NullPointerException, for example for a null
            // context, prefs stays null and every later call on this helper throws.
            this.prefs = PreferenceManager.getDefaultSharedPreferences(context);
        } catch (NullPointerException e) {
            e.printStackTrace();
        }
    }

    public void requireKey(String key) {
        // getClass on a null key throws NullPointerException, so a put fails before any editor is
        // opened.
        key.getClass();
    }

    public void requireValue(String value) {
        value.getClass();
    }

    public void clear() {
        this.prefs.edit().clear().apply();
    }

    public void close() {
        // commit writes synchronously, so the writes still pending from apply are stored too.
        this.prefs.edit().commit();
    }

    public boolean getBoolean(String key, boolean defaultValue) {
        return this.prefs.getBoolean(key, defaultValue);
    }

    public int getInt(String key, int defaultValue) {
        try {
            return this.prefs.getInt(key, defaultValue);
        } catch (Exception e) {
            e.printStackTrace();
            // A stored value of another type makes getInt throw ClassCastException. It is caught
            // and 0 is returned, not the caller's default.
            return 0;
        }
    }

    public Object getObject(String key, Class classOfT) {
        String json = getString(key);
        // For a missing key getString gives "", and Gson returns null for empty input, so getClass
        // then throws NullPointerException instead of returning null.
        Object result = new Gson().fromJson(json, classOfT);
        result.getClass();
        return result;
    }

    public Set getStringSet(String key, Set defaultValue) {
        return this.prefs.getStringSet(key, defaultValue);
    }

    public String getString(String key) {
        // A missing key reads as the empty string rather than null.
        return this.prefs.getString(key, "");
    }

    public String getString(String key, String defaultValue) {
        return this.prefs.getString(key, defaultValue);
    }

    public void putBoolean(String key, boolean value) {
        requireKey(key);
        this.prefs.edit().putBoolean(key, value).apply();
    }

    public void putInt(String key, int value) {
        requireKey(key);
        this.prefs.edit().putInt(key, value).apply();
    }

    public void putLong(String key, long value) {
        requireKey(key);
        this.prefs.edit().putLong(key, value).apply();
    }

    public void put(String key, Object object) {
        requireKey(key);
        // The object is stored as JSON text under the same key, so getObject with a matching class
        // reads it back.
        putString(key, (new Gson()).toJson(object));
    }

    public void putStringSet(String key, Set value) {
        requireKey(key);
        this.prefs.edit().putStringSet(key, value).apply();
    }

    public void putString(String key, String value) {
        requireKey(key);
        requireValue(value);
        this.prefs.edit().putString(key, value).apply();
    }
}
