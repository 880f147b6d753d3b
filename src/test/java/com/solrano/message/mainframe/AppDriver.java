package com.solrano.message.mainframe;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import com.solrano.friend.activity.GuaidingActivity;
import com.solrano.login.LoginAct;
import com.solrano.stubserver.TestServer;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import java.io.File;
import java.io.FileOutputStream;
import java.util.function.BooleanSupplier;

/** Drives the app as a user does, from the launcher on, against the server stand-in. */
public class AppDriver {

	public static Application app() {
		return RuntimeEnvironment.getApplication();
	}

	/** Runs the main looper until done holds, ten seconds at most; whether it holds. */
	public static boolean idleUntil(BooleanSupplier done) throws InterruptedException {
		for (int i = 0; i < 200 && !done.getAsBoolean(); i++) {
			shadowOf(Looper.getMainLooper()).idle();
			Thread.sleep(50);
		}
		shadowOf(Looper.getMainLooper()).idle();
		return done.getAsBoolean();
	}

	/** The next started activity's intent that opens cls, skipping others; null when there is none. */
	public static Intent started(Class<? extends Activity> cls) {
		for (Intent i = shadowOf(app()).getNextStartedActivity(); i != null; i = shadowOf(app()).getNextStartedActivity()) {
			if (i.getComponent() != null && i.getComponent().getClassName().equals(cls.getName())) {
				return i;
			}
		}
		return null;
	}

	/** The next started activity of class cls, created and resumed; AssertionError when none was started. */
	public static <T extends Activity> ActivityController<T> open(Class<T> cls) {
		Intent i = started(cls);
		if (i == null) {
			throw new AssertionError(cls.getSimpleName() + " was not started");
		}
		return Robolectric.buildActivity(cls, i).setup();
	}

	/** The launcher, through the guide on a first start, to the tab screen. */
	public static ActivityController<SolranoMainMessageActivity> launch() throws Exception {
		TestServer.get();
		Robolectric.buildActivity(SolranoStartActivity.class).setup();
		Intent i = started(SolranoMainMessageActivity.class);
		if (i == null) {
			GuaidingActivity g = Robolectric.buildActivity(GuaidingActivity.class).setup().get();
			g.findViewById(R.id.guaiding_gallery_to_main_btn).performClick();
			i = started(SolranoMainMessageActivity.class);
		}
		return Robolectric.buildActivity(SolranoMainMessageActivity.class, i).setup();
	}

	/** Types name and password on the sign-in screen and presses the button; the screen. */
	public static LoginAct signIn(ActivityController<LoginAct> login, String name, String password) throws Exception {
		LoginAct a = login.get();
		((EditText) a.findViewById(R.id.enter_login_id)).setText(name);
		((EditText) a.findViewById(R.id.enter_password)).setText(password);
		a.findViewById(R.id.bt_login).performClick();
		idleUntil(a::isFinishing);
		return a;
	}

	/** Launches, signs in as name and comes back to the tab screen, resumed. */
	public static ActivityController<SolranoMainMessageActivity> start(String name, String password) throws Exception {
		ActivityController<SolranoMainMessageActivity> main = launch();
		if (!signIn(open(LoginAct.class), name, password).isFinishing()) {
			throw new AssertionError("sign-in as " + name + " failed");
		}
		main.pause().resume();
		shadowOf(Looper.getMainLooper()).idle();
		return main;
	}

	/** Presses a tab button; the tab's activity. */
	public static Activity tab(ActivityController<SolranoMainMessageActivity> main, int tabButton) {
		main.get().findViewById(tabButton).performClick();
		shadowOf(Looper.getMainLooper()).idle();
		return main.get().getCurrentActivity();
	}

	/** The texts of the shown views under root, one a line. */
	public static String texts(View root) {
		StringBuilder sb = new StringBuilder();
		if (root.getVisibility() != View.VISIBLE) {
			return "";
		}
		if (root instanceof TextView && ((TextView) root).getText().length() > 0) {
			sb.append(((TextView) root).getText()).append('\n');
		}
		if (root instanceof ViewGroup) {
			for (int i = 0; i < ((ViewGroup) root).getChildCount(); i++) {
				sb.append(texts(((ViewGroup) root).getChildAt(i)));
			}
		}
		return sb.toString();
	}

	/** Draws the activity's window into a PNG file. */
	public static void screenshot(Activity a, File png) throws Exception {
		View v = a.getWindow().getDecorView();
		Bitmap b = Bitmap.createBitmap(Math.max(v.getWidth(), 1), Math.max(v.getHeight(), 1), Bitmap.Config.ARGB_8888);
		v.draw(new Canvas(b));
		png.getParentFile().mkdirs();
		try (FileOutputStream out = new FileOutputStream(png)) {
			b.compress(Bitmap.CompressFormat.PNG, 100, out);
		}
	}
}
