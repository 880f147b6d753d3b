/*
 * Exercises the group screens end to end under Robolectric. Other users and their groups are set
 * up directly through the server's pages with each user's lxt session; the app then signs in, is
 * steered tap by tap to My groups, Hot groups, search, a group's card and its forms, and the test
 * checks both the screens and the server's answers. call underlies group, served, members and
 * field, while tab, myGroups, search and card walk through the app. The last card opened is kept
 * in mCard so tests can pause and resume it.
 */
package com.android.lexun.group;

import static com.solrano.message.mainframe.AppDriver.idleUntil;
import static com.solrano.message.mainframe.AppDriver.open;
import static com.solrano.message.mainframe.AppDriver.texts;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.view.View;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ListView;
import android.widget.TextView;

import com.android.lexun.message.MessageDetailActivity;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.solrano.common.user.UserBean;
import com.solrano.friend.activity.MineSetActivity;
import com.solrano.friend.customer_view.MyBlackDialogNoBtn;
import com.solrano.frame.service.CSolranoCommService;
import com.solrano.friendlib.ado.FriendAdo;
import com.solrano.lexunframemessageback.CMessage;
import com.solrano.lexunframemessageback.bean.GroupBean;
import com.solrano.lexunframemessageback.bean.GroupNotice;
import com.solrano.lexunframemessageback.cache.DBGroup;
import com.solrano.lexunframemessageback.cache.DBGroupUser;
import com.solrano.message.mainframe.AppDriver;
import com.solrano.message.mainframe.R;
import com.solrano.message.mainframe.SolranoMainMessageActivity;
import com.solrano.stubserver.Json;
import com.solrano.stubserver.Peer;
import com.solrano.stubserver.Server;
import com.solrano.stubserver.TestServer;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.shadows.ShadowDialog;

import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/**
 * The group jobs from the app's start: the user signs in on the sign-in screen and reaches each
 * group screen as the app leads there; the other users act on the server stand-in (pages called
 * with their session, or a Peer on the socket).
 */
@RunWith(RobolectricTestRunner.class)
public class GroupJobsTest {
	/**
	 * The base of every group page; befriend uses a different host.
	 */
	private static final String HOST = "http://comservice.example/";
	private Server mServer;
	/**
	 * Null until the first signIn; once it is set, the next signIn signs out first.
	 */
	private ActivityController<SolranoMainMessageActivity> mMain;
	/**
	 * Set only by online(); end() destroys it only when it is set.
	 */
	private ServiceController<CSolranoCommService> mService;
	private final List<Peer> mPeers = new ArrayList<Peer>();
	/** The card card() opened last. */
	private ActivityController<? extends GroupCardNormalAct> mCard;

	@Before
	public void server() throws Exception {
		// Fetched before each test so that all helpers talk to the same server object.
		mServer = TestServer.get();
	}

	@After
	public void end() throws Exception {
		// the tips close themselves from a timer thread: let them, before the next test
		idleUntil(() -> {
			// Only MyBlackDialogNoBtn tips that are still showing keep the wait going; other
			// dialogs are ignored.
			for (Dialog d : ShadowDialog.getShownDialogs()) {
				if (d instanceof MyBlackDialogNoBtn && d.isShowing()) return false;
			}
			return true;
		});
		for (Peer p : mPeers) p.close();
		if (mService != null) mService.destroy();
		// Clearing the static callback keeps chat screens left open from handling messages in the
		// next test.
		CMessage.setmIMessageCallBack(null); // the chat screens left open
	}

	// ---- helpers

	/** Starts the app and signs in as name on the sign-in screen; the user's id. */
	private int signIn(String name) throws Exception {
		// A second sign-in within one test goes through the me tab, settings, quit and its
		// confirmation before the new start, so the app holds one session at a time.
		if (mMain != null) {
			// signs out as the app does: me tab, settings, quit
			tab(R.id.tab_main_my, "Module3").findViewById(R.id.mine_paper_set_btn).performClick();
			open(MineSetActivity.class).get().findViewById(R.id.system_safe_quit).performClick();
			yes();
		}
		mMain = AppDriver.start(name, "pw");
		// AppDriver.start leaves the signed-in id in UserBean.userid.
		return UserBean.userid;
	}

	/** Runs the message service the app started, until the server sees the user online. */
	private void online() throws Exception {
		// AppDriver.service runs the service the app started, and the controller is kept so end()
		// can destroy it.
		mService = AppDriver.service();
	}

	private Peer peer(String name) throws Exception {
		Peer p = new Peer(mServer, name);
		mPeers.add(p);
		// Connecting is not enough: this waits until the server reports the user online before the
		// test goes on.
		assertTrue(TestServer.await(() -> mServer.isOnline(p.user.id)));
		return p;
	}

	/** The payload of the first frame of cmd the peer received, the main looper running meanwhile; null when none came. */
	private static String received(Peer p, String cmd) throws Exception {
		// idleUntil's result is ignored: if no matching frame comes before the wait ends, payload
		// returns null, and so does this method.
		idleUntil(() -> payload(p, cmd) != null);
		return payload(p, cmd);
	}

	private static String payload(Peer p, String cmd) {
		for (Map<String, Object> f : p.frames) {
			// The first frame with a matching cmd wins, and its jsonmessage is returned as text.
			if (cmd.equals(f.get("cmd"))) return String.valueOf(f.get("jsonmessage"));
		}
		return null;
	}

	/** A page of the server called with user u's session; its answer. */
	private static Map<String, Object> call(Server.User u, String page) throws Exception {
		// Adds lxt with ? or & depending on whether the page already has a query, so
		// group.aspx?groupid=5 becomes group.aspx?groupid=5&lxt= followed by the session.
		URL url = new URL(page + (page.contains("?") ? "&" : "?") + "lxt=" + u.lxt);
		HttpURLConnection c = (HttpURLConnection) url.openConnection();
		try (InputStream in = c.getInputStream()) {
			// The whole body is read and parsed as one JSON object.
			return Json.object(new String(in.readAllBytes(), StandardCharsets.UTF_8));
		}
	}

	/** owner's new group of the members, with that join permission; its id. */
	private static int group(Server.User owner, String name, int entertype, Server.User... members) throws Exception {
		StringBuilder ids = new StringBuilder();
		// The ids are joined with a trailing comma, so members 7 and 9 give users=7,9, and no
		// members give an empty users value.
		for (Server.User m : members) ids.append(m.id).append(',');
		int gid = ((Number) call(owner, HOST + "groupcreate.aspx?groupname=" + URLEncoder.encode(name, "UTF-8") + "&users=" + ids)
				.get("groupid")).intValue();
		// A second call sets entertype through groupedit type=3. The tests use 0 to join at once,
		// 1 to apply first, and 2 for no new members.
		call(owner, HOST + "groupedit.aspx?type=3&entertype=" + entertype + "&groupid=" + gid);
		return gid;
	}

	/** The group as the server holds it: group (fields) and userlist. */
	private static Map<String, Object> served(Server.User asker, int gid) throws Exception {
		return call(asker, HOST + "group.aspx?groupid=" + gid);
	}

	@SuppressWarnings("unchecked")
	private static List<Integer> members(Server.User asker, int gid) throws Exception {
		List<Integer> ids = new ArrayList<Integer>();
		// A missing userlist gives an empty list. Otherwise each row's userid is taken as an int,
		// in the server's order, which some tests compare with List.of.
		Object list = served(asker, gid).get("userlist");
		if (list != null) {
			for (Object row : (List<Object>) list) ids.add(((Number) ((Map<String, Object>) row).get("userid")).intValue());
		}
		return ids;
	}

	@SuppressWarnings("unchecked")
	private static Object field(Server.User asker, int gid, String name) throws Exception {
		// Reads one field of the group object in the group.aspx answer.
		return ((Map<String, Object>) served(asker, gid).get("group")).get(name);
	}

	private static void befriend(Server.User a, Server.User b) throws Exception {
		// The friendship is made on the server only; tests then wait until the app's local friend
		// list holds it.
		call(a, "http://c.example/clogin/friendadd.aspx?friuserid=" + b.id);
	}

	/** A tab's screen (the tab host's current activity is not kept, so by its module name). */
	private Activity tab(int button, String module) {
		AppDriver.tab(mMain, button);
		return mMain.get().getLocalActivityManager().getActivity(module);
	}

	/** The friend tab's "My groups", loaded. */
	private MySolranoGroupAct myGroups() throws Exception {
		tab(R.id.tab_main_friend, "Module2").findViewById(R.id.friend_list_head_item_my_group).performClick();
		MySolranoGroupAct my = open(MySolranoGroupAct.class).get();
		// Waits until the screen shows the word members, which marks the group rows as loaded; the
		// result of the wait is not checked.
		idleUntil(() -> texts(my.getWindow().getDecorView()).contains("members"));
		return my;
	}

	/** The position in the list of the group with that id; fails when it is not listed. */
	private static int position(ListView list, int gid) {
		for (int p = 0; p < list.getAdapter().getCount(); p++) {
			Object item = list.getAdapter().getItem(p);
			if (item instanceof GroupBean && ((GroupBean) item).groupid == gid) return p;
		}
		// Rows that are not groups are skipped, and an unlisted group fails the test.
		throw new AssertionError("group " + gid + " is not listed");
	}

	/** How many rows of the list show a cls. */
	private static int rows(ListView list, Class<?> cls) {
		int n = 0;
		for (int p = 0; p < list.getAdapter().getCount(); p++) {
			if (cls.isInstance(list.getAdapter().getItem(p))) n++;
		}
		return n;
	}

	/** Whether the list shows groups, each of a name with that word. */
	private static boolean only(ListView list, String word) {
		for (int p = 0; p < list.getAdapter().getCount(); p++) {
			Object item = list.getAdapter().getItem(p);
			if (item instanceof GroupBean && !((GroupBean) item).groupname.contains(word)) return false;
		}
		// Rows that are not groups are ignored, and a list without groups returns false, so waits
		// on it go on until results arrive.
		return rows(list, GroupBean.class) > 0;
	}

	/** Taps the group's row. */
	private static void tap(ListView list, int gid) {
		// Clicks by position through the shadow, so the row does not need to be laid out.
		shadowOf(list).performItemClick(position(list, gid));
	}

	private static ListView pullList(Activity a) {
		// The pull-to-refresh view wraps a ListView, and the helpers work on that inner list.
		return ((PullToRefreshListView) a.findViewById(R.id.pull_refresh_list)).getRefreshableView();
	}

	/** My groups → the group's chat → the chat's header button: the group's card. */
	private <T extends GroupCardNormalAct> T card(int gid, Class<T> cls) throws Exception {
		// The caller passes the card class that matches its role: GroupCardHostAct for a group the
		// user owns, GroupCardNormalAct otherwise.
		MySolranoGroupAct my = myGroups();
		tap((ListView) my.findViewById(R.id.groups_list_my_groups_id), gid);
		MessageDetailActivity chat = open(MessageDetailActivity.class).get();
		chat.findViewById(R.id.message_look_contact_id).performClick();
		ActivityController<T> shown = open(cls);
		// Kept so a test can later pause and resume the card to make it show changes.
		mCard = shown;
		T card = shown.get();
		// Returns once the card's main panel is visible and the name has loaded.
		idleUntil(() -> card.findViewById(R.id.group_card_main_id).getVisibility() == View.VISIBLE
				&& ((TextView) card.findViewById(R.id.groups_card_name_id)).length() > 0);
		return card;
	}

	/** Conversation tab → Hot groups → Search groups → the word typed and searched: the results. */
	private GroupSearchAct search(String word) throws Exception {
		tab(R.id.tab_main_message, "Module1").findViewById(R.id.groups_btn_aks_join_group_id).performClick();
		GroupHotAct hot = open(GroupHotAct.class).get();
		hot.findViewById(R.id.message_search_edit_id).performClick();
		// The search screen first loads a page of all groups; waiting for it and for the enabled
		// button means its results are not taken for the typed search's.
		GroupSearchAct search = open(GroupSearchAct.class).get();
		// it opens on the first page of all groups
		idleUntil(() -> search.findViewById(R.id.friend_list_start_searching_friend_with_button_button).isEnabled()
				&& rows(pullList(search), GroupBean.class) > 0);
		((EditText) search.findViewById(R.id.friend_list_searching_edit_text_frame)).setText(word);
		// only() then passes once every listed group's name contains the word.
		search.findViewById(R.id.friend_list_start_searching_friend_with_button_button).performClick();
		idleUntil(() -> only(pullList(search), word));
		return search;
	}

	/** The non-member's card of the group found by its name. */
	private GroupCardNormalAct foundCard(String name, int gid) throws Exception {
		tap(pullList(search(name)), gid);
		GroupCardNormalAct card = open(GroupCardNormalAct.class).get();
		// A visible join button marks the card as one for a non-member.
		idleUntil(() -> card.findViewById(R.id.groups_btn_aks_join_group_id).getVisibility() == View.VISIBLE
				&& ((TextView) card.findViewById(R.id.groups_card_name_id)).length() > 0);
		return card;
	}

	/** The texts of the dialog shown last. */
	private static String dialog() {
		Dialog d = ShadowDialog.getLatestDialog();
		// Empty when there is no dialog or the latest one has closed.
		return d == null || !d.isShowing() ? "" : texts(d.getWindow().getDecorView());
	}

	/** Presses yes on the question shown last. */
	private static void yes() {
		// Throws if no dialog has been shown.
		ShadowDialog.getLatestDialog().findViewById(R.id.message_yes_id).performClick();
	}

	/** The text form (apply, rename, announcement): types text and sends it; the form. */
	private static ModifyGroupMessageAct form(String text) {
		// The same form serves applying, renaming and the announcement; its view ids come from the
		// R class of another module.
		ModifyGroupMessageAct form = open(ModifyGroupMessageAct.class).get();
		((EditText) form.findViewById(com.solrano.lexunphoto.R.id.mine_paper_change_sign_edit_text)).setText(text);
		form.findViewById(com.solrano.lexunphoto.R.id.mine_paper_change_sign_btn).performClick();
		return form;
	}

	// ---- the jobs

	@Test
	public void myGroupsListsAndSearchesTheGroupsAndAGroupsChatOpensItsCard() throws Exception {
		Server.User bob = mServer.signIn("grp15a_bob"), ann = mServer.signIn("grp15a_ann");
		// Bob's group has ann as a member and ann owns the other group, so My groups must list one
		// joined group and one owned group.
		int hikers = group(bob, "grp15a hikers", 0, ann), owned = group(ann, "grp15a readers", 0);
		signIn("grp15a_ann");
		MySolranoGroupAct my = myGroups();
		String shown = texts(my.getWindow().getDecorView());
		assertTrue(shown, shown.contains("grp15a hikers") && shown.contains("grp15a readers"));
		((EditText) my.findViewById(R.id.message_search_edit_id)).setText("hik");
		// Typing hik filters the list; the wait is for the readers row to drop out.
		idleUntil(() -> !texts(my.getWindow().getDecorView()).contains("grp15a readers"));
		assertTrue(texts(my.getWindow().getDecorView()).contains("grp15a hikers"));

		GroupCardNormalAct card = card(hikers, GroupCardNormalAct.class);
		assertEquals("grp15a hikers", ((TextView) card.findViewById(R.id.groups_card_name_id)).getText().toString());
		assertEquals(View.VISIBLE, card.findViewById(R.id.group_btn_quit_group_id).getVisibility());
		assertEquals(View.GONE, card.findViewById(R.id.groups_btn_aks_join_group_id).getVisibility());
		// The owned group's card opens as GroupCardHostAct, where the owner's tools are shown.
		assertTrue(card(owned, GroupCardHostAct.class).findViewById(R.id.groups_host_operate_id).isShown());
	}

	@Test
	public void hotGroupsListTheGroupsAndOpenACard() throws Exception {
		Server.User owner = mServer.signIn("grp15b_owner");
		Server.User[] many = new Server.User[11];
		for (int i = 0; i < many.length; i++) many[i] = mServer.signIn("grp15b_m" + i);
		// The owner plus eleven members make twelve, the number the hot-list row must show.
		int big = group(owner, "grp15b crowd", 0, many);
		signIn("grp15b_ann");
		tab(R.id.tab_main_message, "Module1").findViewById(R.id.groups_btn_aks_join_group_id).performClick();
		GroupHotAct hot = open(GroupHotAct.class).get();
		ListView list = pullList(hot);
		idleUntil(() -> rows(list, GroupBean.class) > 0);
		String row = texts(list.getAdapter().getView(position(list, big), null, list));
		// The row is found by group id, so other groups on the hot list do not matter.
		assertTrue(row, row.contains("grp15b crowd") && row.contains("12 members"));
		tap(list, big);
		GroupCardNormalAct card = open(GroupCardNormalAct.class).get();
		idleUntil(() -> ((TextView) card.findViewById(R.id.groups_card_name_id)).length() > 0);
		assertEquals("grp15b crowd", ((TextView) card.findViewById(R.id.groups_card_name_id)).getText().toString());
		assertEquals(View.VISIBLE, card.findViewById(R.id.groups_btn_aks_join_group_id).getVisibility());
	}

	@Test
	public void groupSearchOpensListingGroupsAndATypedWordNarrowsIt() throws Exception {
		Server.User owner = mServer.signIn("grp15c_owner");
		int gid = group(owner, "grp15c quilters", 0);
		int knitters = group(owner, "grp15c knitters", 0);
		signIn("grp15c_ann");
		tab(R.id.tab_main_message, "Module1").findViewById(R.id.groups_btn_aks_join_group_id).performClick();
		open(GroupHotAct.class).get().findViewById(R.id.message_search_edit_id).performClick();
		GroupSearchAct search = open(GroupSearchAct.class).get();
		ListView list = pullList(search);
		// an empty key lists the first page of all groups
		assertTrue(idleUntil(() -> rows(list, GroupBean.class) > 0));
		// While results are listed, the nothing-found text stays hidden.
		assertEquals(View.GONE, search.findViewById(R.id.grous_text_when_nothing_id).getVisibility());

		((EditText) search.findViewById(R.id.friend_list_searching_edit_text_frame)).setText("grp15c");
		search.findViewById(R.id.friend_list_start_searching_friend_with_button_button).performClick();
		assertTrue(idleUntil(() -> only(list, "grp15c")));
		// Both groups contain grp15c; position() only asserts that knitters is one of them.
		assertEquals(2, rows(list, GroupBean.class));
		position(list, knitters);
		((EditText) search.findViewById(R.id.friend_list_searching_edit_text_frame)).setText("quilters");
		search.findViewById(R.id.friend_list_start_searching_friend_with_button_button).performClick();
		assertTrue(idleUntil(() -> only(list, "quilters")));
		assertEquals(1, rows(list, GroupBean.class));
		tap(list, gid);
		GroupCardNormalAct card = open(GroupCardNormalAct.class).get();
		idleUntil(() -> ((TextView) card.findViewById(R.id.groups_card_name_id)).length() > 0);
		assertEquals("grp15c quilters", ((TextView) card.findViewById(R.id.groups_card_name_id)).getText().toString());

		// a word that matches nothing lists nothing
		((EditText) search.findViewById(R.id.friend_list_searching_edit_text_frame)).setText("grp15c nobody");
		search.findViewById(R.id.friend_list_start_searching_friend_with_button_button).performClick();
		View nothing = search.findViewById(R.id.grous_text_when_nothing_id);
		// A word with no match shows the nothing-found text and leaves no group rows.
		assertTrue(idleUntil(() -> nothing.getVisibility() == View.VISIBLE));
		assertEquals(0, rows(list, GroupBean.class));
	}

	@Test
	public void nonMemberJoinsAnOpenGroupFromItsCard() throws Exception {
		Server.User owner = mServer.signIn("grp15d_owner");
		int gid = group(owner, "grp15d walkers", 0);
		int ann = signIn("grp15d_ann");
		GroupCardNormalAct card = foundCard("grp15d walkers", gid);
		// With entertype 0, the tap joins at once and the card switches to member buttons.
		card.findViewById(R.id.groups_btn_aks_join_group_id).performClick();
		idleUntil(() -> card.findViewById(R.id.group_btn_quit_group_id).isShown());
		assertTrue(dialog().contains("you joined the group"));
		// The server must now list ann, the id signIn returned.
		assertTrue(members(owner, gid).contains(ann));
		assertEquals(View.GONE, card.findViewById(R.id.groups_btn_aks_join_group_id).getVisibility());
		assertEquals(View.VISIBLE, card.findViewById(R.id.groups_goto_group_chat_id).getVisibility());
	}

	@Test
	public void nonMemberAppliesWithAVerificationTextAndTheOwnerAcceptsFromTheNoticeCenter() throws Exception {
		Server.User owner = mServer.signIn("grp15e_owner");
		// Entertype 1 makes the join button open the application form.
		int gid = group(owner, "grp15e climbers", 1);
		int ann = signIn("grp15e_ann");
		foundCard("grp15e climbers", gid).findViewById(R.id.groups_btn_aks_join_group_id).performClick();
		ModifyGroupMessageAct apply = form("I climb on Sundays");
		assertTrue(idleUntil(apply::isFinishing));
		// Sending the application does not make ann a member; she joins only when the owner
		// agrees.
		assertFalse(members(owner, gid).contains(ann));

		// Signing in again as the owner takes the sign-out path in signIn.
		signIn("grp15e_owner");
		GroupCardHostAct card = card(gid, GroupCardHostAct.class);
		// the card shows the stored group first (ann's copy, no notices), then the server's
		TextView count = (TextView) card.findViewById(R.id.groups_notice_count_id);
		// Waits until the server's copy raises the notice count to 1 for ann's application.
		assertTrue(count.getText().toString(), idleUntil(() -> "1".equals(count.getText().toString())));
		card.findViewById(R.id.groups_btn_notice_center_id).performClick();
		GroupNoticeCenter center = open(GroupNoticeCenter.class).get();
		ListView list = pullList(center);
		idleUntil(() -> rows(list, GroupNotice.class) == 1);
		// The single notice is rendered at adapter position 1 and must carry the application text.
		View row = list.getAdapter().getView(1, null, list);
		assertTrue(texts(row).contains("I climb on Sundays"));
		row.findViewById(R.id.groups_btn_agree_id).performClick();
		idleUntil(() -> texts(list.getAdapter().getView(1, null, list)).contains("Agreed"));
		assertTrue(members(owner, gid).contains(ann));
	}

	@Test
	public void memberListsTheMembersSetsReceivingAndLeaves() throws Exception {
		Server.User owner = mServer.signIn("grp15f_owner"), cat = mServer.signIn("grp15f_cat"), ann = mServer.signIn("grp15f_ann");
		int gid = group(owner, "grp15f singers", 0, cat, ann);
		signIn("grp15f_ann");
		GroupCardNormalAct card = card(gid, GroupCardNormalAct.class);

		card.findViewById(R.id.groups_see_all_groups_people_id).performClick();
		GroupMemberDetailAct all = open(GroupMemberDetailAct.class).get();
		// The grid holds four cells for three members, while the title counts 3.
		idleUntil(() -> ((GridView) all.findViewById(R.id.groups_gridview_member_id)).getAdapter().getCount() == 4);
		assertEquals("Members (3)", ((TextView) all.findViewById(R.id.mine_set_title_text)).getText().toString());

		card.findViewById(R.id.groups_btn_message_tips_id).performClick();
		GroupMessageSetAct set = open(GroupMessageSetAct.class).get();
		// Choosing shield messages finishes the screen and stores rec_setting 2.
		set.findViewById(R.id.groups_rbtn_shield_messages_id).performClick();
		assertTrue(idleUntil(set::isFinishing));
		// The local store must hold 2 for ann.
		assertEquals(2, new DBGroupUser(set).getMyGroupUserBean(gid, ann.id).rec_setting);
		@SuppressWarnings("unchecked")
		List<Map<String, Object>> users = (List<Map<String, Object>>) served(owner, gid).get("userlist");
		// Index 2 is ann, in the server's order owner, cat, ann.
		assertEquals(2, ((Number) users.get(2).get("rec_setting")).intValue());
		// Pausing and resuming the card makes it show the stored setting.
		mCard.pause().resume();
		TextView tips = (TextView) card.findViewById(R.id.grups_meaages_tips_chosed_text_id);
		assertTrue(idleUntil(() -> tips.getText().toString().equals(card.getString(R.string.groups_text_shield_messages))));

		card.findViewById(R.id.group_btn_quit_group_id).performClick();
		yes();
		assertTrue(idleUntil(() -> dialog().contains("You left the group")));
		assertTrue(idleUntil(card::isFinishing));
		assertFalse(members(owner, gid).contains(ann.id));
		assertFalse(new DBGroup(card).userInGroup(ann.id, gid));
	}

	@Test
	public void ownerInvitesAFriendAndKicksAMember() throws Exception {
		Server.User ann = mServer.signIn("grp15g_ann"), cat = mServer.signIn("grp15g_cat"), dan = mServer.signIn("grp15g_dan");
		befriend(ann, cat);
		befriend(ann, dan);
		int gid = group(ann, "grp15g painters", 0, cat);
		signIn("grp15g_ann");
		GroupCardHostAct card = card(gid, GroupCardHostAct.class);
		// Waits until both friends are stored locally before the invite screen is opened.
		idleUntil(() -> new FriendAdo(card).getFriendList(ann.id).size() == 2);

		GridView grid = (GridView) card.findViewById(R.id.groups_groups_people_shown_id);
		// The last grid cell, after the member cells, opens the invite screen.
		shadowOf(grid).performItemClick(grid.getAdapter().getCount() - 1);
		InviteGroupAct invite = open(InviteGroupAct.class).get();
		ListView friends = (ListView) invite.findViewById(R.id.groups_list_friends_id);
		// Only dan is offered: of ann's two friends, cat is already a member.
		assertEquals(1, friends.getAdapter().getCount());
		assertTrue(texts(friends.getAdapter().getView(0, null, friends)).contains("grp15g_dan"));
		shadowOf(friends).performItemClick(0);
		invite.findViewById(R.id.groups_btn_pick_ok_id).performClick();
		assertTrue(idleUntil(invite::isFinishing));
		assertTrue(members(ann, gid).contains(dan.id));

		card.findViewById(R.id.groups_btn_manage_member_id).performClick();
		ManageGroupAct manage = open(ManageGroupAct.class).get();
		ListView list = (ListView) manage.findViewById(R.id.friend_listView);
		idleUntil(() -> list.getAdapter().getCount() == 2);
		for (int p = 0; p < 2; p++) {
			// The list has two rows, cat and dan, and only cat is checked before the delete.
			if (texts(list.getAdapter().getView(p, null, list)).contains("grp15g_cat")) shadowOf(list).performItemClick(p);
		}
		manage.findViewById(R.id.friend_send_message_delete_btn_layout).performClick();
		yes();
		idleUntil(() -> list.getAdapter().getCount() == 1);
		// After the kick, the server lists the owner and then dan.
		assertEquals(List.of(ann.id, dan.id), members(ann, gid));
		assertTrue(texts(list.getAdapter().getView(0, null, list)).contains("grp15g_dan"));
	}

	@Test
	public void ownerRenamesEditsTheAnnouncementAndSetsWhoMayJoin() throws Exception {
		Server.User ann = mServer.signIn("grp15h_ann");
		int gid = group(ann, "grp15h old", 0);
		signIn("grp15h_ann");
		GroupCardHostAct card = card(gid, GroupCardHostAct.class);

		card.findViewById(R.id.groups_btn_modify_name_id).performClick();
		// form() returns the form, and its finishing marks the rename as sent.
		assertTrue(idleUntil(form("grp15h new")::isFinishing));
		assertEquals("grp15h new", field(ann, gid, "groupname"));
		card.findViewById(R.id.groups_btn_modify_notice_id).performClick();
		assertTrue(idleUntil(form("Meet at nine")::isFinishing));
		assertEquals("Meet at nine", field(ann, gid, "notice"));
		card.findViewById(R.id.groups_btn_join_purview_id).performClick();
		GroupPermissionSetAct purview = open(GroupPermissionSetAct.class).get();
		purview.findViewById(R.id.groups_rbtn_not_allowed_id).performClick();
		assertTrue(idleUntil(purview::isFinishing));
		// The not-allowed choice is stored on the server as entertype 2.
		assertEquals(2, ((Number) field(ann, gid, "entertype")).intValue());

		// the card shows them on return
		mCard.pause().resume();
		idleUntil(() -> texts(card.getWindow().getDecorView()).contains("Meet at nine"));
		assertEquals("grp15h new", ((TextView) card.findViewById(R.id.groups_card_name_id)).getText().toString());
	}

	@Test
	public void ownerDismissesTheGroupAndItsMemberHearsOfIt() throws Exception {
		// Cat joins as a socket peer so that the dismissal frame can reach it.
		Peer cat = peer("grp15i_cat");
		Server.User ann = mServer.signIn("grp15i_ann");
		int gid = group(ann, "grp15i dancers", 0, cat.user);
		signIn("grp15i_ann");
		GroupCardHostAct card = card(gid, GroupCardHostAct.class);
		// On the owner's card, this button dismisses the whole group after the yes.
		card.findViewById(R.id.group_btn_quit_group_id).performClick();
		yes();
		assertTrue(idleUntil(card::isFinishing));
		assertEquals("no such group", served(ann, gid).get("msg"));
		assertEquals(null, new DBGroup(card).getOne(gid));
		// Cat's grouprefresh payload must start with 2 and the group id, separated by semicolons.
		assertTrue(received(cat, "grouprefresh").startsWith("2;" + gid + ";"));
	}

	@Test
	public void aCreatedGroupsChatSendsAndReceivesGroupMessages() throws Exception {
		Peer bob = peer("grp15j_bob");
		Server.User ann = mServer.signIn("grp15j_ann");
		befriend(ann, bob.user);
		signIn("grp15j_ann");
		// The service runs here so the chat can send and receive over the socket.
		online();
		MySolranoGroupAct my = myGroups();
		// Waits for bob, ann's only friend, to be stored, so the create screen can list him as row
		// 0.
		idleUntil(() -> new FriendAdo(my).getFriendList(ann.id).size() == 1);
		my.findViewById(R.id.groups_head_btn_create_id).performClick();
		CreateGroupChatAct create = open(CreateGroupChatAct.class).get();
		((EditText) create.findViewById(R.id.groups_edit_group_name_id)).setText("grp15j band");
		shadowOf((ListView) create.findViewById(R.id.groups_list_friends_id)).performItemClick(0);
		create.findViewById(R.id.groups_btn_pick_ok_id).performClick();
		assertTrue(idleUntil(create::isFinishing));
		MessageDetailActivity chat = open(MessageDetailActivity.class).get();
		// The group was just created and is ann's only group, so its id is read from the first
		// entry in the local store.
		int gid = new DBGroup(chat).getList(ann.id).get(0).groupid;
		assertEquals(List.of(ann.id, bob.user.id), members(ann, gid));

		((EditText) chat.findViewById(R.id.message_mbedded_text_editor)).setText("hello band");
		chat.findViewById(R.id.message_btn_send_id).performClick();
		Map<String, Object> got = Json.object(received(bob, "message"));
		assertEquals("hello band", got.get("content"));
		assertEquals(gid, ((Number) got.get("groupid")).intValue());

		bob.message(gid, "hello ann", gid);
		assertTrue(idleUntil(() -> texts(chat.getWindow().getDecorView()).contains("hello ann")));
	}

	// ---- the branches under them

	@Test
	public void aRefusedJoinKeepsTheServersReason() throws Exception {
		Server.User owner = mServer.signIn("grp15k_owner");
		int gid = group(owner, "grp15k rowers", 0);
		signIn("grp15k_ann");
		GroupCardNormalAct card = foundCard("grp15k rowers", gid);
		// The owner closes joining after the card has loaded, so the card still offers the join,
		// which the server then refuses.
		call(owner, HOST + "groupedit.aspx?type=3&entertype=2&groupid=" + gid);
		card.findViewById(R.id.groups_btn_aks_join_group_id).performClick();
		assertTrue(idleUntil(() -> dialog().contains("this group takes no new members")));
		// After the refusal, the join button stays enabled and the quit button stays hidden.
		assertTrue(card.findViewById(R.id.groups_btn_aks_join_group_id).isEnabled());
		assertFalse(card.findViewById(R.id.group_btn_quit_group_id).isShown());
	}
}
