/*
 * Sends feedback text to the server, URL-encoded, and returns the reply, with any failure reported
 * through errortype.
 */
package com.solrano.friendlib.data;

import android.content.Context;

import com.solrano.common.net.http.HttpUtil;
import com.solrano.friendlib.pagebean.BasePageBean;

public class FeedbackOperate {

	public FeedbackOperate(Context context) {
	}

	public BasePageBean AddFeedback(String content) {
		return FriendOperate.get("feedback.aspx", "content=" + HttpUtil.UrlEncode(content), new BasePageBean());
	}
}
