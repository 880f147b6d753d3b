/*
 * Static getter and setter pairs, each over one key in the same preference file. Every call opens
 * the file by name again, so getters see whatever the setters last committed. Unset booleans read
 * false, unset int modes read 0, and unset reminder times read "00:00". The isColse getters return
 * the stored value unchanged; what true or a given int means is left to the callers.
 */
package com.android.lexun.message.system;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * Message settings in the preferences file SolranoSetting, opened with MODE_PRIVATE. Every
 * setter uses commit(), which writes to disk synchronously on the calling thread.
 */
public class SystemSetting {

	/**
	 * Key names are what is on disk; renaming one makes previously saved values unreachable and
	 * every getter falls back to its default.
	 */
	public static final String PushMessageKey = "solrano_push_message";
	public static final String RemindAllDayMode = "solrano_message_remind_all_day_mode";
	/**
	 * Backs isColseAutoProcessLightMode and setAutoProcessLightMode even though its name says
	 * night mode.
	 */
	public static final String NightMode = "solrano_message_night_mode";
	public static final String VoiceMode = "solrano_message_voice_mode";
	public static final String ShakeMode = "solrano_message_shake_mode";

	/**
	 * Begin and end times are free strings with no format check; both default to "00:00", so unset
	 * begin and end are equal.
	 */
	public static final String RemindBegintime = "solrano_message_remind_begin_time";
	public static final String RemindEndtime = "solrano_message_remind_end_time";

	public static boolean isColseMessage(Context context) {
		SharedPreferences shref = context.getSharedPreferences("SolranoSetting",
				Context.MODE_PRIVATE);
		// false when the user has never changed the setting.
		return shref.getBoolean(PushMessageKey, false);
	}

	public static void setPushMessage(boolean flag, Context context) {
		SharedPreferences shref = context.getSharedPreferences("SolranoSetting",
				Context.MODE_PRIVATE);
		// commit's boolean result is ignored, so a failed write goes unreported and the next read
		// returns the old value.
		shref.edit().putBoolean(PushMessageKey, flag).commit();
	}

	public static boolean isColseAllDayRemindMessage(Context context) {
		SharedPreferences shref = context.getSharedPreferences("SolranoSetting",
				Context.MODE_PRIVATE);
		return shref.getBoolean(RemindAllDayMode, false);
	}

	public static void setAllDayRemindMessage(boolean flag, Context context) {
		SharedPreferences shref = context.getSharedPreferences("SolranoSetting",
				Context.MODE_PRIVATE);
		shref.edit().putBoolean(RemindAllDayMode, flag).commit();
	}

	public static String getMessageRemindBeginTime(Context context) {
		SharedPreferences shref = context.getSharedPreferences("SolranoSetting",
				Context.MODE_PRIVATE);
		// Whatever string was stored is returned as is; callers parse and validate it.
		return shref.getString(RemindBegintime, "00:00");
	}

	public static void setMessageRemindBeginTime(Context context, String value) {
		SharedPreferences shref = context.getSharedPreferences("SolranoSetting",
				Context.MODE_PRIVATE);
		shref.edit().putString(RemindBegintime, value).commit();
	}

	public static String getMessageRemindEndTime(Context context) {
		SharedPreferences shref = context.getSharedPreferences("SolranoSetting",
				Context.MODE_PRIVATE);
		return shref.getString(RemindEndtime, "00:00");
	}

	public static void setMessageRemindEndTime(Context context, String value) {
		SharedPreferences shref = context.getSharedPreferences("SolranoSetting",
				Context.MODE_PRIVATE);
		shref.edit().putString(RemindEndtime, value).commit();
	}

	public static int isColseAutoProcessLightMode(Context context) {
		SharedPreferences shref = context.getSharedPreferences("SolranoSetting",
				Context.MODE_PRIVATE);
		// No range check on read or write: any int stored through setAutoProcessLightMode comes
		// back here, 0 if never set.
		return shref.getInt(NightMode, 0);
	}

	public static void setAutoProcessLightMode(int mode, Context context) {
		SharedPreferences shref = context.getSharedPreferences("SolranoSetting",
				Context.MODE_PRIVATE);
		shref.edit().putInt(NightMode, mode).commit();
	}

	public static int isColseVoiceMode(Context context) {
		SharedPreferences shref = context.getSharedPreferences("SolranoSetting",
				Context.MODE_PRIVATE);
		// Same int contract as the light mode: the stored value or 0.
		return shref.getInt(VoiceMode, 0);
	}

	public static void setVoiceMode(int mode, Context context) {
		SharedPreferences shref = context.getSharedPreferences("SolranoSetting",
				Context.MODE_PRIVATE);
		shref.edit().putInt(VoiceMode, mode).commit();
	}

	public static int isColseShakeMode(Context context) {
		SharedPreferences shref = context.getSharedPreferences("SolranoSetting",
				Context.MODE_PRIVATE);
		// Same int contract again: the stored value or 0 when unset.
		return shref.getInt(ShakeMode, 0);
	}

	public static void setShakeMode(int mode, Context context) {
		SharedPreferences shref = context.getSharedPreferences("SolranoSetting",
				Context.MODE_PRIVATE);
		shref.edit().putInt(ShakeMode, mode).commit();
	}
}
