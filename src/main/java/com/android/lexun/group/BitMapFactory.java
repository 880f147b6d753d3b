package com.android.lexun.group;

/**
 * The group screens' bitmap holder; the group chat calls relese() when it closes. No group screen
 * builds bitmaps of its own (avatars go through ImageLoader), so there is nothing to free yet.
 */
public class BitMapFactory {
	private static BitMapFactory mInstance = null;

	public static synchronized BitMapFactory getInstance() {
		if (mInstance == null) {
			mInstance = new BitMapFactory();
		}
		return mInstance;
	}

	public void relese() {
	}
}
