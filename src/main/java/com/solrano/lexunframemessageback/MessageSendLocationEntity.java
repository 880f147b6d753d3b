/*
 * Splits a location message's content into an area name, latitude, longitude and link, fills this
 * object's fields and returns it.
 */
package com.solrano.lexunframemessageback;

public class MessageSendLocationEntity {

	public String url = "";
	public int mLatitude = 0;
	public int mLongitude = 0;
	public String mAreaName = "";

	public MessageSendLocationEntity getInstance(String content, String spChar) {

		if (content == null || spChar == null) {
			return this;
		}
		String[] array = content.split(spChar);
		if (array == null || array.length == 0) {
			return this;
		}
		int len = array.length;
		// Each extra part fills one more field, and a bad number is swallowed: with a comma
		// separator, "Park,x,5" keeps the area and leaves both coordinates at 0.
		switch (len) {
		case 1:
			mAreaName = array[0];
			break;
		case 2:
			mAreaName = array[0];
			try {
				mLatitude = Integer.parseInt(array[1]);
			} catch (Exception ex) {
			}
			break;
		case 3:
			try {
				mAreaName = array[0];
				mLatitude = Integer.parseInt(array[1]);
				mLongitude = Integer.parseInt(array[2]);
			} catch (Exception ex) {
			}
			break;
		case 4:
			try {
				mAreaName = array[0];
				mLatitude = Integer.parseInt(array[1]);
				mLongitude = Integer.parseInt(array[2]);
				url = array[3];
			} catch (Exception ex) {
			}
			break;
		default:
			break;
		}
		return this;
	}
}
