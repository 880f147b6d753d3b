/*
 * Checks the rules beneath the friend jobs: sync makes the local rows match the server, a failed
 * sync leaves them alone, and every failure is reported as an errortype code. The sync helper
 * records copies of handler messages, because a Message is recycled once handleMessage returns.
 */
package com.solrano.friendlib.data;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import com.solrano.common.net.http.FakeHttp;
import com.solrano.common.user.UserBean;
import com.solrano.friendlib.ado.FriendAdo;
import com.solrano.friendlib.bean.FriendBean;
import com.solrano.friendlib.pagebean.FriendListPageBean;
import com.solrano.lexunframemessageback.LoginAdo;
import com.solrano.lexunframemessageback.bean.LoginJsonBean;
import com.solrano.stubserver.TestServer;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.List;

/** The rules under the friend jobs: sync keeps the local rows in step, failures are told by errortype. */
@RunWith(RobolectricTestRunner.class)
public class FriendRulesTest {
	private final Context mContext = RuntimeEnvironment.getApplication();
	private final List<Message> mTold = new ArrayList<Message>();

	@After
	public void signOut() {
		UserBean.userid = 0;
		UserBean.lxt = "";
	}

	private void sync(int userid) {
		mTold.clear();
		Handler h = new Handler(Looper.getMainLooper()) {
			public void handleMessage(Message msg) {
				// Message.obtain copies the message, so what and obj can still be read after the
				// looper recycles the original.
				mTold.add(Message.obtain(msg));
			}
		};
		new SyncFriendDataOperate(mContext, userid, h).SyncFriendData();
		shadowOf(Looper.getMainLooper()).idle();
	}

	private List<Integer> localIds(int userid) {
		List<Integer> ids = new ArrayList<Integer>();
		for (com.solrano.friendlib.bean.UserBean u : new FriendAdo(mContext).getFriendList(userid)) ids.add(u.friuserid);
		return ids;
	}

	@Test
	public void syncMakesLocalRowsTheServersAndKeepsThemWhenItFails() throws Exception {
		TestServer.get();
		String n = "" + System.nanoTime();
		LoginJsonBean bob = LoginAdo.Login("bob" + n, "x", 0), ann = LoginAdo.Login("ann" + n, "x", 0);
		UserBean.userid = ann.userid;
		UserBean.lxt = ann.lxt;
		new FriendOperate(mContext).AddFriend(0, ann.userid, bob.userid);
		FriendAdo local = new FriendAdo(mContext);
		// Bob's local row is removed and a row for user 99, unknown to the server, is added. One
		// sync must both add a missing row and drop an extra one.
		local.deleteFriendInfo(ann.userid, bob.userid);
		FriendBean gone = new FriendBean();
		gone.userid = ann.userid;
		gone.friuserid = 99;
		gone.frinick = "gone";
		local.insertFriendInfo(gone);

		sync(ann.userid);
		assertEquals(List.of(3, 4), List.of(mTold.get(0).what, mTold.get(1).what));
		assertEquals(List.of(bob.userid), localIds(ann.userid));

		// Once requests cannot get through, sync sends a single message: a FriendListPageBean with
		// errortype 101. The local rows stay as they were.
		FakeHttp.unreachable();
		sync(ann.userid);
		assertEquals(1, mTold.size());
		assertEquals(101, ((FriendListPageBean) mTold.get(0).obj).errortype);
		assertEquals(List.of(bob.userid), localIds(ann.userid));
	}

	@Test
	public void friendListLongerThanAPageComesWhole() throws Exception {
		TestServer.get();
		String n = "" + System.nanoTime();
		LoginJsonBean ann = LoginAdo.Login("ann" + n, "x", 0);
		// This adds 21 friends. A total of 21 with 21 local rows means GetFriendList fetched and
		// stored every one.
		for (int i = 0; i < 21; i++) {
			LoginJsonBean friend = LoginAdo.Login("f" + i + "_" + n, "x", 0);
			// ann's lxt is set again after each Login, so every AddFriend runs as ann.
			UserBean.lxt = ann.lxt;
			new FriendOperate(mContext).AddFriend(0, ann.userid, friend.userid);
		}
		// The local list is emptied first, so every counted row was written by GetFriendList.
		new FriendAdo(mContext).replaceFriendList(ann.userid, new ArrayList<FriendBean>());
		FriendListPageBean got = new FriendOperate(mContext).GetFriendList(ann.userid);
		assertEquals(21, got.total);
		assertEquals(21, localIds(ann.userid).size());
	}

	@Test
	public void failuresAreToldByErrortype() throws Exception {
		FakeHttp.start();
		FeedbackOperate feedback = new FeedbackOperate(mContext);
		// The reply's own errortype is passed through when present, here 7.
		FakeHttp.REPLIES.put("/clogin/feedback.aspx", new Object[] { 200, "{\"result\":0,\"msg\":\"too long\",\"errortype\":7}" });
		assertEquals(7, feedback.AddFeedback("x").errortype);
		// A failed result without an errortype gives 101.
		FakeHttp.REPLIES.put("/clogin/feedback.aspx", new Object[] { 200, "{\"result\":0,\"msg\":\"busy\"}" });
		assertEquals(101, feedback.AddFeedback("x").errortype);
		// A body that is not JSON gives 103.
		FakeHttp.REPLIES.put("/clogin/feedback.aspx", new Object[] { 200, "<html>" });
		assertEquals(103, feedback.AddFeedback("x").errortype);
		// An empty JSON object counts as success, 0.
		FakeHttp.REPLIES.put("/clogin/feedback.aspx", new Object[] { 200, "{}" });
		assertEquals(0, feedback.AddFeedback("x").errortype);
		// A request that cannot reach the server gives 101, the same code as a failed result.
		FakeHttp.unreachable();
		assertEquals(101, feedback.AddFeedback("x").errortype);
	}
}
