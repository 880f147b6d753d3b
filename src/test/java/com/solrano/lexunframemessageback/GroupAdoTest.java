/*
 * Exercises group features through GroupAdo's static methods as the group screens call them:
 * create, search, hot lists, join applications and their notices, invitations, edits, kicks,
 * leaving, dismissal and refused actions. The acting user is switched by as(), which logs in
 * through LoginAdo and writes the id and token into the static UserBean. Each later request then
 * goes out as that user. Many of these methods take the Context and mirror results into DBGroup
 * and DBGroupUser, so tests check both the server reply and these local caches. tearDown destroys
 * a socket service if one was started and clears the UserBean session.
 */
package com.solrano.lexunframemessageback;

import static com.solrano.stubserver.TestServer.await;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.content.Context;

import com.solrano.common.user.UserBean;
import com.solrano.frame.service.CSolranoCommService;
import com.solrano.lexunframemessageback.bean.BaseJsonBean;
import com.solrano.lexunframemessageback.bean.GroupBean;
import com.solrano.lexunframemessageback.bean.GroupListJsonBean;
import com.solrano.lexunframemessageback.bean.GroupNotice;
import com.solrano.lexunframemessageback.bean.GroupUserBean;
import com.solrano.lexunframemessageback.bean.LoginJsonBean;
import com.solrano.lexunframemessageback.cache.DBGroup;
import com.solrano.lexunframemessageback.cache.DBGroupUser;
import com.solrano.stubserver.Server;
import com.solrano.stubserver.TestServer;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ServiceController;

import java.util.ArrayList;
import java.util.List;

/** Groups through GroupAdo as the group screens call it, against the server stand-in. */
@RunWith(RobolectricTestRunner.class)
public class GroupAdoTest {
	private Server mServer;
	private Context mContext;
	private ServiceController<CSolranoCommService> mService;

	@Before
	public void setUp() throws Exception {
		mServer = TestServer.get();
		mContext = RuntimeEnvironment.getApplication();
	}

	@After
	public void tearDown() {
		if (mService != null) mService.destroy();
		UserBean.userid = 0;
		UserBean.lxt = "";
	}

	/** Signs in as that name: later requests carry that user's session. */
	private static int as(String name) {
		// Every user logs in with the same password; the login result is not checked, so a failed
		// login shows up later as a wrong userid.
		LoginJsonBean login = LoginAdo.Login(name, "pw", 0);
		UserBean.userid = login.userid;
		UserBean.lxt = login.lxt;
		return login.userid;
	}

	private int newGroup(String owner, String name, String users) {
		as(owner);
		// The second argument lists the initial member ids; an empty string creates a group whose
		// only member is the owner.
		int gid = GroupAdo.createGroup(name, users).groupid;
		assertTrue(gid > 0);
		return gid;
	}

	private static List<Integer> ids(GroupListJsonBean list) {
		List<Integer> ids = new ArrayList<Integer>();
		for (GroupBean g : list.grouplist) ids.add(g.groupid);
		return ids;
	}

	private List<Integer> members(int gid) {
		List<Integer> ids = new ArrayList<Integer>();
		// getGroupUserList also fills DBGroupUser for the group, which
		// aFailedReloadKeepsTheCachedMembers relies on.
		for (GroupUserBean u : GroupAdo.getGroupUserList(gid, mContext).userlist) ids.add(u.userid);
		return ids;
	}

	@Test
	public void createFindAndJoinAfterTheOwnerAcceptsTheApplication() {
		int gid = newGroup("gina", "Hikers", "");
		// With entertype 1, the join below becomes an application the owner must accept, not an
		// immediate membership.
		assertEquals(1, GroupAdo.editGroupentertype(gid, 1, mContext).result);
		assertTrue(ids(GroupAdo.searchGroup("hike", 1, 10, 0)).contains(gid));
		boolean hot = false;
		// Walks the hot list page by page from 1 until the group turns up; an empty page fails the
		// assertion, so the loop cannot run forever.
		for (int p = 1; !hot; p++) {
			GroupListJsonBean page = GroupAdo.hotGroups(p, 10, 0);
			assertFalse(page.grouplist.isEmpty());
			hot = ids(page).contains(gid);
		}
		int jack = as("jack");
		BaseJsonBean apply = GroupAdo.joinGroup(gid, "let me in");
		assertEquals(1, apply.result);
		// The application itself succeeds, but jack is not a member until gina deals with it.
		assertFalse(members(gid).contains(jack));

		as("gina");
		GroupNotice n = GroupAdo.getGroupNotice(gid, 1, 20, 0).list.get(0);
		// An application shows up as noticetype 2 and carries the applicant's id and text.
		assertEquals(2, n.noticetype);
		assertEquals(jack, n.userid);
		assertEquals("let me in", n.msg);
		// The third argument 1 accepts; the notice is then marked dealflag 1.
		assertEquals(1, GroupAdo.dealGroupNotice(gid, n.rid, 1).result);
		assertEquals(1, GroupAdo.getGroupNotice(gid, 1, 20, 0).list.get(0).dealflag);

		as("jack");
		// jack's group list is reloaded so DBGroup records his membership and the group's name.
		assertEquals(1, GroupAdo.getGroupList(jack, mContext).result);
		assertTrue(new DBGroup(mContext).userInGroup(jack, gid));
		assertEquals("Hikers", new DBGroup(mContext).getList(jack).get(0).groupname);
	}

	@Test
	public void ownerChangesNameAnnouncementAndPermission() {
		int gid = newGroup("gina", "Old name", "");
		// Loads the owner's groups into DBGroup first, so the edits below have a cached row to
		// update.
		GroupAdo.getGroupList(UserBean.userid, mContext);
		assertEquals(1, GroupAdo.editGroupname(gid, "New name", mContext).result);
		assertEquals(1, GroupAdo.editGroupnotice(gid, "Meet at nine", mContext).result);
		assertEquals(1, GroupAdo.editGroupentertype(gid, 2, mContext).result);
		GroupBean cached = new DBGroup(mContext).getOne(gid);
		assertEquals("New name", cached.groupname);
		assertEquals("Meet at nine", cached.notice);
		assertEquals(2, cached.entertype);
		// The server reports the new name and entertype too, not just the local cache.
		GroupBean served = GroupAdo.getGroupUserList(gid, mContext).group;
		assertEquals("New name", served.groupname);
		assertEquals(2, served.entertype);
	}

	@Test
	public void invitedFriendAcceptsFromTheNoticeList() {
		int fred = as("fred");
		int gid = newGroup("gina", "Readers", "");
		// fred receives the invitation as a notice of type 3; accepting it makes him a member.
		assertEquals(1, GroupAdo.groupInvite(gid, fred + "", "Readers(群ID:" + gid + ")发来邀请消息：come").result);
		as("fred");
		GroupNotice n = GroupAdo.getGroupNotice(gid, 1, 20, 0).list.get(0);
		assertEquals(3, n.noticetype);
		assertEquals(1, GroupAdo.dealGroupNotice(gid, n.rid, 1).result);
		assertTrue(members(gid).contains(fred));
		// clearGroupNotice empties fred's notice list for that group.
		assertEquals(1, GroupAdo.clearGroupNotice(gid).result);
		assertTrue(GroupAdo.getGroupNotice(gid, 1, 20, 0).list.isEmpty());
	}

	@Test
	public void kickedMemberGetsGrouprefreshAndLosesTheGroup() throws Exception {
		int kim = as("kim");
		int gid = newGroup("gina", "Climbers", kim + "");
		as("kim");
		GroupAdo.getGroupList(kim, mContext);
		assertTrue(new DBGroup(mContext).userInGroup(kim, gid));
		// kim's socket service is started so the server can push the kick to her app.
		mService = TestServer.online(kim);

		as("gina");
		// Action 0 with a comma-terminated id list removes kim. Her cached membership disappears
		// only when the push arrives, hence the await.
		assertEquals(1, GroupAdo.groupUserEdit(gid, 0, kim + ",").result);
		assertFalse(members(gid).contains(kim));
		assertTrue(await(() -> !new DBGroup(mContext).userInGroup(kim, gid)));
	}

	@Test
	public void memberLeavesThenOwnerDismisses() {
		int lea = as("lea");
		int gina = as("gina");
		int gid = newGroup("gina", "Runners", lea + "");
		GroupAdo.getGroupList(gina, mContext);
		as("lea");
		GroupAdo.getGroupList(lea, mContext);
		assertEquals(1, GroupAdo.groupExit(gid, mContext).result);
		assertFalse(new DBGroup(mContext).userInGroup(lea, gid));
		as("gina");
		assertFalse(members(gid).contains(lea));
		// After dismissal the cached group row is gone and the server answers 0 for its member
		// list.
		assertEquals(1, GroupAdo.groupDismiss(gid, mContext).result);
		assertNull(new DBGroup(mContext).getOne(gid));
		assertEquals(0, GroupAdo.getGroupUserList(gid, mContext).result);
	}

	@Test
	public void refusalsStayFailuresWithTheirReason() {
		int gid = newGroup("gina", "Closed club", "");
		GroupAdo.getGroupList(UserBean.userid, mContext);
		assertEquals(1, GroupAdo.editGroupentertype(gid, 2, mContext).result);
		// The owner is refused when trying to leave her own group.
		assertRefused(GroupAdo.groupExit(gid, mContext));
		as("olga");
		assertRefused(GroupAdo.editGroupname(gid, "Mine now", mContext));
		// A refused rename leaves the cached name as it was.
		assertEquals("Closed club", new DBGroup(mContext).getOne(gid).groupname);
		assertRefused(GroupAdo.joinGroup(gid, ""));
		// olga, not a member, is refused when joining the entertype 2 group and when removing
		// herself from it.
		assertRefused(GroupAdo.groupUserEdit(gid, 0, UserBean.userid + ","));
	}

	/**
	 * A refusal means result 0 together with a non-empty reason.
	 */
	private static void assertRefused(BaseJsonBean reply) {
		assertEquals(0, reply.result);
		assertFalse(reply.msg.isEmpty());
	}

	@Test
	public void aFailedReloadKeepsTheCachedMembers() throws Exception {
		// as("carl") runs before newGroup switches to gina, so carl's id is the member list and
		// the group has two members.
		int gid = newGroup("gina", "Cached", as("carl") + "");
		as("gina");
		// This first load succeeds and caches both gina and carl in DBGroupUser.
		GroupAdo.getGroupUserList(gid, mContext);
		// Proxy port 1 makes the next request fail; the finally block calls TestServer.get() again
		// even when the assertion fails.
		System.setProperty("http.proxyPort", "1");
		try {
			assertEquals(0, GroupAdo.getGroupUserList(gid, mContext).result);
		} finally {
			TestServer.get();
		}
		// The failed reload left both cached members in place.
		assertEquals(2, new DBGroupUser(mContext).getList(gid).size());
		// The failed reply wrote no group row with id 0.
		assertNull(new DBGroup(mContext).getOne(0));
	}
}
