/*
 * Runs the friendlib jobs against the test server with two users, ann and bob, whose names end in
 * System.nanoTime so each run uses new names. The static UserBean.userid and lxt pair is the
 * identity the jobs send. as switches it, and signIn leaves ann current. bobOnline starts the
 * socket service for bob and collects each received frame, so tests can await server pushes. sync
 * runs a friend sync and returns the handler codes in order.
 */
package com.solrano.friendlib.data;

import static com.solrano.stubserver.TestServer.await;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import com.android.lexun.message.util.MD5;
import com.solrano.common.net.http.HttpUtil;
import com.solrano.common.user.UserBean;
import com.solrano.common.utils.JsonUtil;
import com.solrano.frame.service.CDispatch;
import com.solrano.frame.service.CSolranoCommService;
import com.solrano.frame.service.bean.SocketMessage;
import com.solrano.friendlib.ado.FriendAdo;
import com.solrano.friendlib.ado.FriendOtherAdo;
import com.solrano.friendlib.ado.MyInfoAdo;
import com.solrano.friendlib.bean.FriendBean;
import com.solrano.friendlib.pagebean.AddFriendPageBean;
import com.solrano.friendlib.pagebean.BasePageBean;
import com.solrano.friendlib.pagebean.SearchUserPageBean;
import com.solrano.friendlib.pagebean.SoftUpdatePageBean;
import com.solrano.lexunframemessageback.LoginAdo;
import com.solrano.lexunframemessageback.bean.LoginJsonBean;
import com.solrano.stubserver.Friends;
import com.solrano.stubserver.Server;
import com.solrano.stubserver.TestServer;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ServiceController;

import java.io.File;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.concurrent.CopyOnWriteArrayList;

/** The friend, "me" and update jobs, called as the screens call them, against the server stand-in. */
@RunWith(RobolectricTestRunner.class)
public class FriendJobsTest {
	private Server mServer;
	private Context mContext;
	private LoginJsonBean mAnn, mBob;
	private ServiceController<CSolranoCommService> mService;
	/**
	 * The list is copy-on-write because the listener adds frames while await streams over the
	 * list.
	 */
	private final List<SocketMessage> mFrames = new CopyOnWriteArrayList<SocketMessage>();
	private final CDispatch.OnMessageReceive mListener = new CDispatch.OnMessageReceive() {
		public void onReceiveMessage(String str) {
			// Each received string is a JSON SocketMessage, kept whole for later checks on cmd and
			// jsonmessage.
			mFrames.add(JsonUtil.deserialiseFromGson(str, SocketMessage.class));
		}

		public void onSendMessage(String str) {
		}

		public void onSendMessageError(String str) {
		}
	};

	@Before
	public void signIn() throws Exception {
		mServer = TestServer.get();
		mContext = RuntimeEnvironment.getApplication();
		String n = "" + System.nanoTime();
		mBob = LoginAdo.Login("bob" + n, "x", 0);
		mAnn = LoginAdo.Login("ann" + n, "x", 0);
		as(mAnn);
	}

	@After
	public void signOut() {
		// mService is set only by bobOnline, so only tests that brought bob online tear the
		// service down.
		if (mService != null) {
			mService.destroy();
			CDispatch.getInstance().removeMessageListener(mListener);
		}
		// The static identity is reset so the next test starts with nobody signed in.
		UserBean.userid = 0;
		UserBean.lxt = "";
	}

	private static void as(LoginJsonBean u) {
		UserBean.userid = u.userid;
		UserBean.lxt = u.lxt;
	}

	/** Bob's device online: the socket service, which makes FriMessage. */
	private void bobOnline() throws Exception {
		// Bob is current while the listener is added and his service is started, and ann is
		// current again afterwards.
		as(mBob);
		CDispatch.getInstance().addMessageListener(mListener);
		mService = TestServer.online(mBob.userid);
		as(mAnn);
	}

	private List<Integer> sync(LoginJsonBean u) {
		List<Integer> what = new ArrayList<Integer>();
		// The handler records each message's what on the main looper. idle delivers every posted
		// message before the list is returned.
		Handler h = new Handler(Looper.getMainLooper()) {
			public void handleMessage(Message msg) {
				what.add(msg.what);
			}
		};
		as(u);
		new SyncFriendDataOperate(mContext, u.userid, h).SyncFriendData();
		shadowOf(Looper.getMainLooper()).idle();
		return what;
	}

	private FriendBean friend(LoginJsonBean u, int friuserid) {
		// This is null when the local table has no row for that friend.
		return new FriendAdo(mContext).getFriendDetail(u.userid, friuserid);
	}

	@Test
	public void searchedUserAddedShowsInBothListsAfterSync() {
		// Searching bob's nick finds exactly one user, bob.
		SearchUserPageBean found = new FriendSearchOperate(mContext).SearchUser(mBob.nick, 1, 20);
		assertEquals(1, found.total);
		assertEquals(mBob.userid, found.list.get(0).friuserid);
		AddFriendPageBean added = new FriendOperate(mContext).AddFriend(0, mAnn.userid, found.list.get(0).friuserid);
		assertEquals(0, added.errortype);
		assertTrue(added.itemno > 0);
		// After the add, ann's local record marks bob with type 1.
		assertEquals(1, new FriendOtherAdo(mContext).getFriUserType(mAnn.userid, mBob.userid));
		// Bob's sync sends code 3 and then 4, and leaves ann in his local list under her nick.
		assertEquals(List.of(3, 4), sync(mBob));
		assertEquals(mAnn.nick, ((FriendBean) new FriendAdo(mContext).getFriendList(mBob.userid).get(0)).memonick);
		sync(mAnn);
		assertEquals(mBob.userid, new FriendAdo(mContext).getFriendList(mAnn.userid).get(0).friuserid);
	}

	@Test
	public void requestWithQuestionIsAnsweredAndAccepted() throws Exception {
		Friends.of(mServer).setQuestion(mBob.userid, "my cat?");
		bobOnline();
		FriendOperate ann = new FriendOperate(mContext);
		AddFriendPageBean asked = ann.AddFriend(0, mAnn.userid, mBob.userid);
		// Because bob has a question set, the add returns itemno -6 with the question in msg
		// instead of adding.
		assertEquals(-6, asked.itemno);
		assertEquals("my cat?", asked.msg);
		assertEquals(0, ann.AddFriendWithAnswer(mAnn.userid, mBob.userid, "Tom").errortype);
		// The answered request reaches bob's service as a "message" frame. Its jsonmessage holds
		// the sender id, text and request id checked below.
		assertTrue(await(() -> mFrames.stream().anyMatch(f -> f.cmd.equals("message"))));
		SocketMessage request = mFrames.stream().filter(f -> f.cmd.equals("message")).findFirst().get();
		Map<String, Object> sys = com.solrano.stubserver.Json.object(request.jsonmessage);
		assertEquals(9100, ((Number) sys.get("senderid")).intValue());
		assertTrue(((String) sys.get("content")).contains("Tom"));
		as(mBob);
		// content2 carries the request id as text. Bob accepts it with 1, which stores ann locally
		// and on the server.
		assertEquals(0, new FriendOperate(mContext).AcceptFriend(Integer.parseInt((String) sys.get("content2")), 1).errortype);
		assertNotNull(friend(mBob, mAnn.userid));
		assertTrue(Friends.of(mServer).areFriends(mAnn.userid, mBob.userid));
	}

	@Test
	public void deletedFriendLeavesBothSides() throws Exception {
		bobOnline();
		FriendOperate ann = new FriendOperate(mContext);
		ann.AddFriend(0, mAnn.userid, mBob.userid);
		// With bob online, ann's add reaches bob's local table by push, so it is awaited.
		assertTrue(await(() -> friend(mBob, mAnn.userid) != null));
		FriendBean bob = friend(mAnn, mBob.userid);
		assertEquals(0, ann.DelFriend(mAnn.userid, "" + bob.itemno, "" + bob.friuserid, 0).errortype);
		// Deleting removes ann's local row at once. Bob's row goes only after the push arrives.
		assertTrue(new FriendAdo(mContext).getFriendList(mAnn.userid).isEmpty());
		assertTrue(await(() -> friend(mBob, mAnn.userid) == null));
		// A sync after the delete still sends code 4.
		assertTrue(sync(mBob).contains(4));
		assertTrue(new FriendAdo(mContext).getFriendList(mBob.userid).isEmpty());
	}

	@Test
	public void blackListTakesAFriendAndGivesHimBack() {
		new FriendOperate(mContext).AddFriend(0, mAnn.userid, mBob.userid);
		BlackOperate black = new BlackOperate(mContext);
		assertEquals(0, black.AddBlack(mAnn.userid, "" + mBob.userid).errortype);
		FriendOtherAdo other = new FriendOtherAdo(mContext);
		// Blacklisting sets bob's type to 2 and takes him out of ann's friend list.
		assertEquals(2, other.getFriUserType(mAnn.userid, mBob.userid));
		assertTrue(new FriendAdo(mContext).getFriendList(mAnn.userid).isEmpty());
		// DelBlack takes the blacklist row's itemno. Afterwards bob's type is 0, not 1.
		assertEquals(0, black.DelBlack(mAnn.userid, other.getBlackList(mAnn.userid).get(0).itemno).errortype);
		assertEquals(0, other.getFriUserType(mAnn.userid, mBob.userid));
		assertTrue(other.getBlackList(mAnn.userid).isEmpty());
	}

	@Test
	public void memoNameAndMySignatureAreEdited() {
		new FriendOperate(mContext).AddFriend(0, mAnn.userid, mBob.userid);
		FriendBean bob = friend(mAnn, mBob.userid);
		BasePageBean memo = new FriendOperate(mContext).EditFriendMemo(bob.itemno, bob.friuserid, "Zed");
		assertEquals(0, memo.errortype);
		assertTrue(memo.msg.length() > 0);
		assertEquals("Zed", friend(mAnn, mBob.userid).memonick);
		// Editing the memo also recomputes the sort key from the new shown name, so "Zed" sorts
		// under "Z".
		assertEquals("Z", friend(mAnn, mBob.userid).sortkey);
		sync(mAnn);
		// The memo survives a full sync, so the server keeps it too.
		assertEquals("Zed", new FriendOtherAdo(mContext).getUserMemoNick(mAnn.userid, mBob.userid));

		assertEquals(0, new MyInfoOperate(mContext).EditSignName(mAnn.userid, "hello there").errortype);
		// The new signature is read back both from the server's user info and from the local
		// MyInfoAdo copy.
		assertEquals("hello there", new FriendSearchOperate(mContext).GetUserInfo(mAnn.userid).simpleuser.signname);
		assertEquals("hello there", new MyInfoAdo(mContext).getSignName(mAnn.userid));
	}

	@Test
	public void feedbackIsKept() {
		// AddFeedback takes no user id, and the server files it under ann, the current UserBean.
		BasePageBean sent = new FeedbackOperate(mContext).AddFeedback("more colours");
		assertEquals(0, sent.errortype);
		assertTrue(sent.msg.length() > 0);
		assertEquals(List.of("more colours"), Friends.of(mServer).feedback.get(mAnn.userid));
	}

	@Test
	public void updateCheckTellsNewerVersionAndItsDownload() throws Exception {
		// The installed versionCode is sent, and the server must offer a higher one.
		int now = mContext.getPackageManager().getPackageInfo(mContext.getPackageName(), 0).versionCode;
		SoftUpdatePageBean update = new SoftUpdateOperate(mContext).CheckUpdate(now);
		assertEquals(0, update.errortype);
		assertTrue(update.newversion > now);
		File apk = new File(mContext.getCacheDir(), "update.apk");
		Files.copy(HttpUtil.get(null, update.downurl, "").mInStream, apk.toPath());
		// The file downloaded from downurl must have the md5 given in the offer.
		assertEquals(update.md5, MD5.md5sum(apk.getPath()));
	}
}
