/*
 * Fills the local friend table for user 7 through FriendAdo and reads it back as the list screen
 * does. Each row in rows is a frinick and a memonick.
 */
package com.solrano.friendlib.ado;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import com.solrano.friendlib.bean.FriendBean;
import com.solrano.friendlib.bean.UserBean;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.List;

/** The local friend list as the list screen reads it: grouped A–Z then "#", shown name never blank, null when a search finds none. */
@RunWith(RobolectricTestRunner.class)
public class FriendAdoTest {

	@Test
	public void listIsGroupedByShownNameAndSearchFindsOrGivesNull() {
		FriendAdo ado = new FriendAdo(RuntimeEnvironment.getApplication());
		// When the memo is blank or null, the shown name falls back to the nick. "carl" with memo
		// "Zed" shows as "Zed".
		String[][] rows = { { "张三", "" }, { "bob", "" }, { "carl", "Zed" }, { "Al", null } };
		for (int i = 0; i < rows.length; i++) {
			FriendBean f = new FriendBean();
			f.userid = 7;
			f.friuserid = 100 + i;
			f.frinick = rows[i][0];
			f.memonick = rows[i][1];
			ado.insertFriendInfo(f);
		}
		List<String> shown = new ArrayList<String>(), keys = new ArrayList<String>();
		for (UserBean u : ado.getFriendList(7)) {
			shown.add(((FriendBean) u).memonick);
			keys.add(((FriendBean) u).sortkey);
		}
		// The order ignores letter case ("Al", "bob", "Zed"). The Chinese nick comes last, under
		// "#".
		assertEquals(List.of("Al", "bob", "Zed", "张三"), shown);
		assertEquals(List.of("A", "B", "Z", "#"), keys);
		// A search matches the shown name, so "ze" finds "Zed", which has friuserid 100 + 2 = 102.
		// It also matches the id, so "101" finds bob.
		assertEquals(102, ado.getFriendList(7, "ze").get(0).friuserid);
		assertEquals(101, ado.getFriendList(7, "101").get(0).friuserid);
		// No match gives null, not an empty list.
		assertNull(ado.getFriendList(7, "nobody"));
	}
}
