package com.solrano.message.mainframe;

import android.app.Activity;

import com.solrano.login.LoginAct;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.GraphicsMode;

import java.io.File;

/**
 * The start command (README): starts the server stand-in and the launcher under Robolectric, writes a
 * screenshot of the screen it reaches to target/start.png and prints that screen's texts. Given
 * -Dstart.user and -Dstart.password, it signs in on the sign-in screen and shows the first tab.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class StartCommand {

	@Test
	public void start() throws Exception {
		ActivityController<SolranoMainMessageActivity> main = AppDriver.launch();
		ActivityController<LoginAct> login = AppDriver.open(LoginAct.class);
		Activity shown = login.get();
		String user = System.getProperty("start.user");
		if (user != null) {
			if (!AppDriver.signIn(login, user, System.getProperty("start.password", "")).isFinishing()) {
				throw new AssertionError("sign-in as " + user + " failed");
			}
			main.pause().resume();
			AppDriver.idleUntil(() -> false);
			shown = main.get();
		}
		File png = new File("target/start.png");
		AppDriver.screenshot(shown, png);
		System.out.println("screen: " + shown.getClass().getSimpleName() + ", screenshot: " + png.getAbsolutePath());
		System.out.println(AppDriver.texts(shown.getWindow().getDecorView()));
	}
}
