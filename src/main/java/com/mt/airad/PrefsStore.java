/*
 * Lazily created wrapper around the private "information" SharedPreferences file. It holds a
 * single editor shared by all writes. put stores String, Integer, Long, Float or Boolean values
 * and commits each one immediately. The typed getters return 0, false or "" for missing keys, so a
 * missing key reads the same as a stored default.
 */
package com.mt.airad;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * 获取SharedPreferences中的各项值
 */
class PrefsStore {
    private static PrefsStore instance = null;

    private SharedPreferences prefs;
    private SharedPreferences.Editor editor;

    private PrefsStore(Context cont) {
        prefs = cont.getSharedPreferences("information", Context.MODE_PRIVATE);
        // One editor is reused for every put; each put commits at once, so no change waits for a
        // later call.
        editor = prefs.edit();

    }

    protected static PrefsStore getInstance(Context cont) {
        if (instance == null) {
            instance = new PrefsStore(cont);
        }
        return instance;
    }

    protected float getFloat(String key) {
        return prefs.getFloat(key, 0);
    }


    /**
     * Returns false and writes nothing for null or any other type, for example a Double. Otherwise
     * it writes and commits synchronously, returning true whatever commit reports.
     */
    protected boolean put(String key, Object value) {
        boolean resp = false;
        if (value != null) {
            if (value instanceof String) {
                editor.putString(key, value.toString()).commit();
                resp = true;
            } else if (value instanceof Integer) {
                editor.putInt(key, (Integer) value).commit();
                resp = true;
            } else if (value instanceof Long) {
                editor.putLong(key, (Long) value).commit();
                resp = true;
            } else if (value instanceof Float) {
                editor.putFloat(key, (Float) value).commit();
                resp = true;
            } else if (value instanceof Boolean) {
                editor.putBoolean(key, (Boolean) value).commit();
                resp = true;
            }
        }
        return resp;
    }

    protected boolean getBoolean(String key) {
        return prefs.getBoolean(key, false);
    }

    protected long getLong(String key) {
        return prefs.getLong(key, 0);
    }

    protected int getInt(String key) {

        return prefs.getInt(key, 0);
    }

    protected String getString(String key) {
        return prefs.getString(key, "");
    }

}
