package com.solrano.message.mainframe;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.AsyncTask;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import com.android.lexun.message.util.SystemUtil;
import com.solrano.common.user.UserBean;
import com.solrano.frame.service.CSolranoCommService;
import com.solrano.friend.activity.GuaidingActivity;
import com.solrano.login.LoginAct;
import com.solrano.login.utils.LoginHelper;
import com.solrano.stubserver.Server;
import com.solrano.stubserver.TestServer;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.shadows.ShadowToast;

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

	/** A new process: no sign-in kept in memory. */
	public static void freshProcess() {
		LoginHelper.mCurrentLoginId = 0;
		LoginHelper.mCurrentLoginLxt = LoginHelper.mCurrentLoginNick = LoginHelper.mCurrentLoginUserFace = "";
		UserBean.userid = 0;
		UserBean.lxt = UserBean.nick = UserBean.userface = "";
	}

	/** The launcher, through the guide on a first start, to the tab screen, in a new process. */
	public static ActivityController<SolranoMainMessageActivity> launch() throws Exception {
		TestServer.get();
		freshProcess();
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

	/** Runs the main looper until the AsyncTasks queued so far have answered. */
	public static void afterTasks() throws Exception {
		final boolean[] done = new boolean[1];
		new AsyncTask<Void, Void, Void>() {
			@Override
			protected Void doInBackground(Void... v) {
				return null;
			}

			@Override
			protected void onPostExecute(Void v) {
				done[0] = true;
			}
		}.execute();
		if (!idleUntil(() -> done[0])) {
			throw new AssertionError("the AsyncTasks did not answer");
		}
	}

	/** Launches, signs in as name and comes back to the tab screen, resumed, once the account's data has loaded. */
	public static ActivityController<SolranoMainMessageActivity> start(String name, String password) throws Exception {
		ActivityController<SolranoMainMessageActivity> main = launch();
		if (!signIn(open(LoginAct.class), name, password).isFinishing()) {
			throw new AssertionError("sign-in as " + name + " failed: " + ShadowToast.getTextOfLatestToast());
		}
		main.pause().resume();
		idleUntil(() -> SystemUtil.isLoadDataFinish == 1);
		afterTasks();
		return main;
	}

	/** The socket service the app last asked for, run as the system runs it, once the server has its user online. */
	public static ServiceController<CSolranoCommService> service() throws Exception {
		Intent i;
		do {
			i = shadowOf(app()).getNextStartedService();
		} while (i != null && !CSolranoCommService.class.getName().equals(i.getComponent().getClassName()));
		if (i == null) {
			throw new AssertionError("the app started no socket service");
		}
		ServiceController<CSolranoCommService> s = Robolectric.buildService(CSolranoCommService.class, i).create().startCommand(0, 1);
		int userid = i.getIntExtra(CSolranoCommService.USER_ID, 0);
		Server server = TestServer.get();
		if (!TestServer.await(() -> server.isOnline(userid))) {
			throw new AssertionError("user " + userid + " is not online");
		}
		return s;
	}

	/** Presses a tab button; the tab's activity. */
	public static Activity tab(ActivityController<SolranoMainMessageActivity> main, int tabButton) {
		main.get().findViewById(tabButton).performClick();
		shadowOf(Looper.getMainLooper()).idle();
		return main.get().getLocalActivityManager().getCurrentActivity();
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
