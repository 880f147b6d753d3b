/*
 * Has no screen of its own: onCreate hands the choice of the next screen to
 * FriendUtils.comeInGuaiding, then finishes so this activity does not stay in the back stack.
 */
package com.solrano.message.mainframe;

import android.app.Activity;
import android.os.Bundle;

import com.solrano.friend.utils.FriendUtils;

/**
 * 启动页：新版本第一次启动进入引导页，否则进入主页
 */
public class SolranoStartActivity extends Activity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		FriendUtils.comeInGuaiding(this);
		finish();
	}
}
