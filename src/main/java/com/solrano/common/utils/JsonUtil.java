package com.solrano.common.utils;

import com.google.gson.Gson;

public class JsonUtil {
	private static final Gson mGson = new Gson();

	/**
	 * Returns null when json is not valid for clazz.
	 */
	public static <T> T deserialiseFromGson(String json, Class<T> clazz) {
		try {
			return mGson.fromJson(json, clazz);
		} catch (Exception e) {
			return null;
		}
	}

	public static String serialiseFromGson(Object obj) {
		return mGson.toJson(obj);
	}
}
