package com.android.lexun.message;

import static com.solrano.message.mainframe.AppDriver.idleUntil;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.app.NotificationManager;
import android.widget.ListView;

import com.android.lexun.message.entity.MessaageConversationBean;
import com.solrano.common.user.UserBean;
import com.solrano.frame.service.CSolranoCommService;
import com.solrano.lexunframemessageback.MessageNotifyManager;
import com.solrano.message.mainframe.AppDriver;
import com.solrano.message.mainframe.R;
import com.solrano.message.mainframe.SolranoMainMessageActivity;
import com.solrano.stubserver.Peer;
import com.solrano.stubserver.Server;
import com.solrano.stubserver.TestServer;

import org.robolectric.android.controller.ActivityController;
import org.robolectric.android.controller.ServiceController;

import java.io.InputStream;
import java.lang.reflect.Field;
import java.net.URL;
import java.util.ArrayList;
import java.util.List;
import java.util.Scanner;

/** One signed-in user of the app for a test: its tab screen, the socket service the app started, and peers. */
class SignedIn {
	final Server server;
	final ActivityController<SolranoMainMessageActivity> main;
	final int me;
	private final ServiceController<CSolranoCommService> mService;
	private final List<Peer> mPeers = new ArrayList<Peer>();

	/** Starts the app from the launcher, signs in as name, runs the service it started, and opens the message tab. */
	SignedIn(String name) throws Exception {
		server = TestServer.get();
		fresh();
		main = AppDriver.start(name, "pw");
		mService = AppDriver.service();
		me = UserBean.userid;
		tab(R.id.tab_main_message);
	}

	/** Lets self-dismissing tips go, stops the service and the peers. */
	void close() throws Exception {
		pause(2500);
		mService.destroy();
		for (Peer p : mPeers) p.close();
	}

	/** A notifier of this test's application (the singleton outlives an earlier test's application), not yet notified. */
	static void fresh() throws Exception {
		Field f = MessageNotifyManager.class.getDeclaredField("_instance");
		f.setAccessible(true);
		f.set(null, null);
		f = MessageNotifyManager.class.getDeclaredField("lastTime");
		f.setAccessible(true);
		f.set(null, 0L);
	}

	/** The notification manager the app's notifier posts to. */
	static NotificationManager notes() {
		try {
			Field f = MessageNotifyManager.class.getDeclaredField("notiManager");
			f.setAccessible(true);
			return (NotificationManager) f.get(MessageNotifyManager.getInstance(AppDriver.app()));
		} catch (Exception e) {
			throw new AssertionError(e);
		}
	}

	/** Runs the main looper for ms. */
	static void pause(long ms) throws InterruptedException {
		long end = System.currentTimeMillis() + ms;
		idleUntil(() -> System.currentTimeMillis() > end);
	}

	/** A second user on the socket. */
	Peer peer(String name) throws Exception {
		Peer p = new Peer(server, name);
		mPeers.add(p);
		assertTrue(TestServer.await(() -> server.isOnline(p.user.id)));
		return p;
	}

	/** from sends text to this user. */
	void say(Peer from, String text) throws Exception {
		from.message(me, text, 0);
	}

	/** Presses a tab button; the tab's activity. */
	Activity tab(int button) {
		return AppDriver.tab(main, button);
	}

	/** Taps the conversation with objuserid in the list, once it shows; the chat opened. */
	MessageDetailActivity chat(int objuserid) throws Exception {
		ListView lv = (ListView) tab(R.id.tab_main_message).findViewById(R.id.message_listView_id);
		assertTrue(idleUntil(() -> row(lv, objuserid) >= 0));
		int pos = row(lv, objuserid);
		lv.performItemClick(lv.getAdapter().getView(pos, null, lv), pos, pos);
		return AppDriver.open(MessageDetailActivity.class).get();
	}

	private static int row(ListView lv, int objuserid) {
		for (int i = 0; i < lv.getAdapter().getCount(); i++) {
			Object o = lv.getAdapter().getItem(i);
			if (o instanceof MessaageConversationBean && ((MessaageConversationBean) o).mSessionBean.objuserid == objuserid) return i;
		}
		return -1;
	}

	/** A page of the server as user u asks it (lxt added); the answer. */
	static String page(String url, Server.User u) throws Exception {
		try (InputStream in = new URL(url + (url.contains("?") ? "&" : "?") + "lxt=" + u.lxt).openStream(); Scanner s = new Scanner(in, "UTF-8")) {
			return s.useDelimiter("\\A").hasNext() ? s.next() : "";
		}
	}
}
