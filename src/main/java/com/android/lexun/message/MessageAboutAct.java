/*
 * Shows the about screen: the back button finishes it, and a label shows the app name followed by
 * the version name from the package manager.
 */
package com.android.lexun.message;

import android.content.pm.PackageInfo;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.solrano.message.mainframe.R;

/** The about page: the app's name and version. */
public class MessageAboutAct extends MessageBaseActivity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.message_about_main);
		findViewById(R.id.bt_back).setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				finish();
			}
		});
		String version = "";
		// If the lookup fails, version stays empty and the label shows the app name with a
		// trailing space.
		try {
			PackageInfo info = getPackageManager().getPackageInfo(getPackageName(), 0);
			version = info.versionName;
		} catch (Exception e) {
			e.printStackTrace();
		}
		((TextView) findViewById(R.id.message_about_version_id)).setText(
				getString(R.string.app_name) + " " + version);
	}
}
