/*
 * Thin wrappers over one private SharedPreferences file named by FILE: each put commits before
 * returning, so the value is on disk when the call ends, and each get falls back to the caller's
 * default when the key is absent.
 */
package com.solrano.common.utils;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * The stored login (userid, lxt, nick, userface, isKeepAccount). A named file: UpdateSoftVersion
 * clears the default preferences.
 */
public class UPreference {
	public static final String FILE = "SolranoLogin";

	private static SharedPreferences prefs(Context ctx) {
		return ctx.getSharedPreferences(FILE, Context.MODE_PRIVATE);
	}

	public static void putString(Context ctx, String key, String value) {
		prefs(ctx).edit().putString(key, value).commit();
	}

	public static void putInt(Context ctx, String key, int value) {
		prefs(ctx).edit().putInt(key, value).commit();
	}

	public static String getString(Context ctx, String key, String def) {
		return prefs(ctx).getString(key, def);
	}

	public static int getInt(Context ctx, String key, int def) {
		return prefs(ctx).getInt(key, def);
	}
}
