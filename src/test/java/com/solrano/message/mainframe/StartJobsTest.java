/*
 * Robolectric tests of the app's start-up and account flows, each driven through AppDriver as a
 * user would, against the test server. They cover the launcher and guide, the sign-in form's
 * checks, the tab screen and its four tabs, the socket service, and the reuse or rejection of a
 * stored session. They also cover the repeating alarm, the account menu with linking, switching
 * and deleting, sign-out, and the crash log. Tests reset in-memory login state first, then assert
 * on UserBean, LoginHelper, stored preferences and what the server reports. Peer objects connect
 * as other clients to send messages or to take over a session. A service started through
 * runService is kept so that stop() can destroy it after the test.
 */
package com.solrano.message.mainframe;

import static com.solrano.message.mainframe.AppDriver.afterTasks;
import static com.solrano.message.mainframe.AppDriver.app;
import static com.solrano.message.mainframe.AppDriver.idleUntil;
import static com.solrano.message.mainframe.AppDriver.open;
import static com.solrano.message.mainframe.AppDriver.started;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlarmManager;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.os.Environment;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.android.lexun.chatroom.ChatRoomListAct;
import com.android.lexun.message.MessageAddNewUserActivity;
import com.android.lexun.message.MessageConversationList;
import com.android.lexun.message.application.MessageExceptionHandler;
import com.android.lexun.message.constants.Constants;
import com.android.lexun.message.util.SystemUtil;
import com.solrano.common.user.UserBean;
import com.solrano.frame.service.CSolranoCommService;
import com.solrano.friend.activity.FriendListActivity;
import com.solrano.friend.activity.GuaidingActivity;
import com.solrano.friend.activity.MinePaperActivity;
import com.solrano.friend.activity.MineSetActivity;
import com.solrano.lexunframemessageback.LoginAdo;
import com.solrano.lexunframemessageback.cache.DBMessageUser;
import com.solrano.login.LoginAct;
import com.solrano.login.utils.LoginHelper;
import com.solrano.login.utils.UPreference;
import com.solrano.stubserver.Peer;
import com.solrano.stubserver.Server;
import com.solrano.stubserver.TestServer;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowAlarmManager;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.nio.file.Files;

/**
 * The start's jobs, each from the launcher as a user goes, against the server stand-in: guide, sign-in, the tabs and
 * the socket service, the stored session and its check, the keep-alive alarm, the account menu, sign-out, the crash log.
 */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = ShadowSandboxAuthority.class)
public class StartJobsTest {
	/**
	 * Set only by runService; it stays null in tests that never run the service.
	 */
	private ServiceController<CSolranoCommService> mService;

	/** A fresh process: nobody signed in in memory. */
	@Before
	public void freshProcess() {
		// Zeroes the static login fields of LoginHelper and UserBean, so each test begins with
		// nobody signed in in memory, whatever stored preferences hold.
		AppDriver.freshProcess();
	}

	@After
	public void stop() throws Exception {
		// Destroys the socket service so its connection ends with the test.
		if (mService != null) mService.destroy();
		// past the self-closing tip dialogs' timers
		long end = System.currentTimeMillis() + 2500;
		// idleUntil keeps running the looper until 2.5 s of wall-clock time have passed; its
		// result is not needed.
		idleUntil(() -> System.currentTimeMillis() > end);
	}

	/**
	 * Presses a tab button; the tab's activity. (Robolectric's ActivityGroup shadow answers null to
	 * getCurrentActivity, so it is asked of the tab screen's LocalActivityManager.)
	 */
	static Activity tab(ActivityController<SolranoMainMessageActivity> main, int tabButton) {
		main.get().findViewById(tabButton).performClick();
		// One idle pass runs the tab switch the click posted, before the current activity is read.
		shadowOf(android.os.Looper.getMainLooper()).idle();
		return main.get().getLocalActivityManager().getCurrentActivity();
	}

	/** The socket service the app asked for, run as the system runs it, once the server has the user online. */
	private void runService(int userid) throws Exception {
		// AppDriver.service runs the last started service intent and waits until the server shows
		// that intent's user online; the assert then checks that it was this user.
		mService = AppDriver.service();
		assertTrue(TestServer.get().isOnline(userid));
	}

	@Test
	public void firstStartShowsTheGuideThenSignIn() throws Exception {
		// Brings up the test server before the launcher runs; the guide is clicked through by hand
		// here so each intent can be checked.
		TestServer.get();
		Robolectric.buildActivity(SolranoStartActivity.class).setup();
		Intent guide = shadowOf(app()).getNextStartedActivity();
		assertEquals(GuaidingActivity.class.getName(), guide.getComponent().getClassName());
		Robolectric.buildActivity(GuaidingActivity.class, guide).setup().get().findViewById(R.id.guaiding_gallery_to_main_btn)
				.performClick();
		Robolectric.buildActivity(SolranoMainMessageActivity.class, started(SolranoMainMessageActivity.class)).setup();
		// With no session, the tab screen starts the sign-in screen.
		assertNotNull(started(LoginAct.class));
	}

	@Test
	public void anEmptyNameOrPasswordIsRefused() throws Exception {
		AppDriver.launch();
		LoginAct login = open(LoginAct.class).get();
		((EditText) login.findViewById(R.id.enter_password)).setText("secret1");
		// A password without a name is refused with the name tip.
		login.findViewById(R.id.bt_login).performClick();
		assertEquals(app().getString(R.string.login_write_username), ShadowToast.getTextOfLatestToast());
		((EditText) login.findViewById(R.id.enter_login_id)).setText("start13_nopass");
		((EditText) login.findViewById(R.id.enter_password)).setText("");
		// A name without a password is refused with the password tip.
		login.findViewById(R.id.bt_login).performClick();
		assertEquals(app().getString(R.string.login_write_password), ShadowToast.getTextOfLatestToast());
		// Lets any queued AsyncTask answer, so a sign-in request, had one been sent, would have
		// finished before the checks.
		afterTasks();
		assertFalse(login.isFinishing());
		assertFalse(new LoginHelper(app()).isLogin());
	}

	@Test
	public void signingInOpensTheFourTabsAndStartsTheSocketService() throws Exception {
		ActivityController<SolranoMainMessageActivity> main = AppDriver.start("start13_ann", "secret1");
		// The server gives the account's id, which the app must have stored in UserBean.
		Server.User ann = TestServer.get().signIn("start13_ann");
		assertEquals(ann.id, UserBean.userid);
		runService(ann.id);
		assertTrue(tab(main, R.id.tab_main_friend) instanceof FriendListActivity);
		assertTrue(tab(main, R.id.tab_main_my) instanceof MinePaperActivity);
		assertTrue(tab(main, R.id.tab_main_chat_room) instanceof ChatRoomListAct);
		assertTrue(tab(main, R.id.tab_main_message) instanceof MessageConversationList);
	}

	@Test
	public void aSignedInStartChecksTheSessionAndGoesStraightToTheTabs() throws Exception {
		// Signs in fully and tears down the screen, leaving the session stored in preferences for
		// the next launch.
		AppDriver.start("start13_bob", "secret1").pause().stop().destroy();
		int bob = TestServer.get().signIn("start13_bob").id;
		// Clears earlier intents and services, so only those from the second launch are found.
		shadowOf(app()).clearNextStartedActivities();
		shadowOf(app()).clearStartedServices();
		Robolectric.buildActivity(SolranoStartActivity.class).setup();
		Intent next = shadowOf(app()).getNextStartedActivity();
		// With a stored session, the launcher skips the guide and the sign-in screen and goes to
		// the tabs.
		assertEquals(SolranoMainMessageActivity.class.getName(), next.getComponent().getClassName());
		SolranoMainMessageActivity main = Robolectric.buildActivity(SolranoMainMessageActivity.class, next).setup().get();
		afterTasks();
		assertNull(started(LoginAct.class));
		assertTrue(new LoginHelper(app()).isLogin());
		runService(bob);
		Activity list = main.getLocalActivityManager().getCurrentActivity();
		assertEquals("start13_bob", ((TextView) list.findViewById(R.id.message_title_id)).getText().toString());
	}

	@Test
	public void anInvalidSessionSignsOut() throws Exception {
		AppDriver.start("start13_cat", "secret1").pause().stop().destroy();
		// Overwrites the stored session token with a value the server does not accept.
		UPreference.putString(app(), "lxt", "start13_expired");
		shadowOf(app()).clearNextStartedActivities();
		// launch() clears memory, as a new process would, but keeps preferences, so the start
		// checks the bad token.
		AppDriver.launch();
		afterTasks();
		assertEquals("session expired, sign in again", ShadowToast.getTextOfLatestToast());
		assertFalse(new LoginHelper(app()).isLogin());
		// The stored userid is reset to "0" when the session is dropped.
		assertEquals("0", UPreference.getString(app(), "userid", ""));
		assertNotNull(started(LoginAct.class));
	}

	@Test
	public void theMinuteAlarmRestartsAStoppedSocketService() throws Exception {
		AppDriver.start("start13_lea", "secret1");
		int lea = TestServer.get().signIn("start13_lea").id;
		AlarmManager am = (AlarmManager) app().getSystemService(Context.ALARM_SERVICE);
		ShadowAlarmManager.ScheduledAlarm alarm = shadowOf(am).getNextScheduledAlarm();
		// The keep-alive alarm repeats every 60 * 1000 ms = one minute.
		assertEquals(60 * 1000, alarm.getIntervalMs());
		shadowOf(app()).clearStartedServices();
		// Fires the alarm's PendingIntent as the system would, with earlier service starts
		// cleared, so runService finds only the restart the alarm caused.
		alarm.operation.send();
		shadowOf(android.os.Looper.getMainLooper()).idle();
		runService(lea);
	}

	@Test
	public void signingInElsewhereSignsOut() throws Exception {
		AppDriver.start("start13_ida", "secret1");
		int ida = TestServer.get().signIn("start13_ida").id;
		runService(ida);
		// A second client signs in as the same user, and the server then signs out the app's
		// connection.
		Peer elsewhere = new Peer(TestServer.get(), "start13_ida");
		assertTrue(idleUntil(() -> !new LoginHelper(app()).isLogin()));
		assertNotNull(started(LoginAct.class));
		assertEquals(0, UserBean.userid);
		// Closes the peer's connection once the sign-out has been seen.
		elsewhere.close();
	}

	@Test
	public void theAccountMenuListsSwitchesLinksAndDeletesAccounts() throws Exception {
		Server server = TestServer.get();
		int dan = server.signIn("start13_dan").id;
		// kim was linked to dan on another phone
		LoginAdo.Login("start13_kim", "secret12", dan);
		ActivityController<SolranoMainMessageActivity> main = AppDriver.start("start13_dan", "secret1");
		runService(dan);
		Peer eve = new Peer(server, "start13_eve");
		// A message from eve makes dan's row show an unread count of 1; the wait covers both the
		// stored count and the data load.
		eve.message(dan, "hi dan", 0);
		assertTrue(idleUntil(() -> new DBMessageUser(app()).getMessageUser(dan, dan).msgcount == 1 && SystemUtil.isLoadDataFinish == 1));
		Activity list = main.get().getLocalActivityManager().getCurrentActivity();
		ListView accounts = (ListView) list.findViewById(R.id.message_user_list_id);
		// the menu lists the signed-in account with its unread count, and the linked one
		list.findViewById(R.id.message_change_user_id).performClick();
		afterTasks();
		// Two rows: dan, signed in, and the linked kim.
		assertEquals(2, accounts.getCount());
		assertEquals("1", unread(accounts, 0));
		assertEquals("start13_kim", ((TextView) accounts.getChildAt(1).findViewById(R.id.message_user_name_id)).getText().toString());
		// link another account
		list.findViewById(R.id.message_add_user_id).performClick();
		MessageAddNewUserActivity add = open(MessageAddNewUserActivity.class).get();
		((EditText) add.findViewById(R.id.message_user_id)).setText("start13_fay");
		((EditText) add.findViewById(R.id.message_user_pass_id)).setText("secret12");
		// Links fay with a password long enough to pass the checks in the next test.
		add.findViewById(R.id.message_add_new_id).performClick();
		assertTrue(idleUntil(add::isFinishing));
		int fay = server.signIn("start13_fay").id;
		// Resuming the tab screen reloads the account list, which must grow to three rows.
		main.pause().resume();
		assertTrue(idleUntil(() -> accounts.getCount() == 3));
		// Linking adds the account without switching to it.
		assertEquals(dan, UserBean.userid);
		// switch to it
		accounts.performItemClick(accounts.getChildAt(2), 2, 2);
		assertEquals(fay, UserBean.userid);
		assertEquals("start13_fay", ((TextView) list.findViewById(R.id.message_title_id)).getText().toString());
		// delete it, once the list has settled after the switch
		idleUntil(() -> SystemUtil.isLoadDataFinish == 1);
		afterTasks();
		// Edit mode, select fay's row, delete the selection, confirm: the list drops back to two
		// and the app returns to dan.
		list.findViewById(R.id.message_edit_btn_id).performClick();
		accounts.performItemClick(accounts.getChildAt(2), 2, 2);
		list.findViewById(R.id.message_user_delete_all_id).performClick();
		ShadowDialog.getLatestDialog().findViewById(R.id.message_yes_id).performClick();
		assertTrue(idleUntil(() -> accounts.getCount() == 2));
		assertEquals(dan, UserBean.userid);
		eve.close();
	}

	@Test
	public void linkingRefusesAnEmptyNameOrPasswordAShortPasswordAndTheMainAccount() throws Exception {
		ActivityController<SolranoMainMessageActivity> main = AppDriver.start("start13_max", "secret1");
		int max = TestServer.get().signIn("start13_max").id;
		tab(main, R.id.tab_main_message).findViewById(R.id.message_add_user_id).performClick();
		MessageAddNewUserActivity add = open(MessageAddNewUserActivity.class).get();
		// Rows give a name, a password and the expected tip; "12345" (5 characters) is too short
		// where "secret12" passes, and the last row uses the signed-in account's own id.
		Object[][] refused = { { "", "secret12", R.string.message_user_name_empty_tips },
				{ "start13_nia", "", R.string.message_password_empty_tips },
				{ "start13_nia", "12345", R.string.message_password_short_tips },
				{ "" + max, "secret12", R.string.message_account_have_exist } };
		for (Object[] r : refused) {
			((EditText) add.findViewById(R.id.message_user_id)).setText((String) r[0]);
			((EditText) add.findViewById(R.id.message_user_pass_id)).setText((String) r[1]);
			add.findViewById(R.id.message_add_new_id).performClick();
			// Each refusal shows a tip dialog; its text is searched, and the dialog is then
			// dismissed so the next refusal makes a new latest one.
			Dialog tip = ShadowDialog.getLatestDialog();
			assertTrue(AppDriver.texts(tip.getWindow().getDecorView()).contains(app().getString((Integer) r[2])));
			tip.dismiss();
		}
		afterTasks();
		// After every refusal, the add screen is still open and max still has only one stored
		// account.
		assertFalse(add.isFinishing());
		assertEquals(1, new DBMessageUser(app()).getList(max).size());
	}

	private static String unread(ListView accounts, int row) {
		// Forces a 480x800 layout so rows exist; a row that is not laid out gives null, and a
		// hidden unread badge gives "".
		accounts.measure(0, 0);
		accounts.layout(0, 0, 480, 800);
		if (accounts.getChildCount() <= row) return null;
		TextView t = (TextView) accounts.getChildAt(row).findViewById(R.id.message_unread_num_id);
		return t.getVisibility() == TextView.VISIBLE ? t.getText().toString() : "";
	}

	@Test
	public void signingOutReturnsToSignIn() throws Exception {
		ActivityController<SolranoMainMessageActivity> main = AppDriver.start("start13_gus", "secret1");
		// Me tab, then settings, then sign-out, then confirm in the dialog.
		tab(main, R.id.tab_main_my).findViewById(R.id.mine_paper_set_btn).performClick();
		open(MineSetActivity.class).get().findViewById(R.id.system_safe_quit).performClick();
		ShadowDialog.getLatestDialog().findViewById(R.id.message_yes_id).performClick();
		ActivityController<LoginAct> login = open(LoginAct.class);
		assertFalse(new LoginHelper(app()).isLogin());
		assertEquals(0, UserBean.userid);
		// the next user signs in and gets the tabs as theirs
		shadowOf(app()).clearStartedServices();
		AppDriver.signIn(login, "start13_hal", "secret1");
		// Resuming the tab screen makes it reload as the newly signed-in hal.
		main.pause().resume();
		int hal = TestServer.get().signIn("start13_hal").id;
		runService(hal);
		Activity list = tab(main, R.id.tab_main_message);
		assertEquals("start13_hal", ((TextView) list.findViewById(R.id.message_title_id)).getText().toString());
	}

	@Test
	public void aCrashWritesTheCrashLog() throws Exception {
		AppDriver.launch();
		File log = new File(Environment.getExternalStorageDirectory(), Constants.Path.SolranoBaseMessagePath + File.separator
				+ MessageExceptionHandler.ErrorFileName);
		// Removes any log left over, so only this crash can satisfy the wait.
		log.delete();
		// The exception is uncaught on its own thread, so it reaches the default
		// uncaught-exception handler, whose log file is checked.
		Thread t = new Thread(() -> {
			throw new IllegalStateException("start13 crash");
		});
		t.start();
		t.join();
		// read gives "" while the file is missing or unreadable, so the poll keeps waiting instead
		// of failing.
		assertTrue(TestServer.await(() -> log.exists() && read(log).contains("start13 crash")));
	}

	private static String read(File f) {
		try {
			return new String(Files.readAllBytes(f.toPath()), "UTF-8");
		} catch (Exception e) {
			return "";
		}
	}
}
