package com.jeremyfeinstein.slidingmenu.lib.app;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.view.KeyEvent;
import android.view.View;

import com.jeremyfeinstein.slidingmenu.lib.SlidingMenu;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/** The account switcher rests on this: opening the menu shows the behind view beside a strip of content. */
@RunWith(RobolectricTestRunner.class)
public class SlidingActivityTest {
	@Test
	public void showMenuRevealsBehindViewAndBackClosesIt() {
		SlidingActivity act = Robolectric.buildActivity(SlidingActivity.class).create().visible().get();
		View content = new View(act);
		act.setContentView(content);
		act.setBehindContentView(android.R.layout.simple_list_item_1);
		View behind = act.findViewById(android.R.id.text1);
		SlidingMenu menu = act.getSlidingMenu();
		menu.setBehindOffset(80);
		final int[] events = new int[2];
		menu.setOnOpenedListener(() -> events[0]++);
		menu.setOnClosedListener(() -> events[1]++);
		shadowOf(Looper.getMainLooper()).idle();
		assertFalse(behind.isShown());

		menu.showMenu();
		assertTrue(behind.isShown());
		assertEquals(menu.getWidth() - 80, ((View) content.getParent()).getTranslationX(), 0);

		assertTrue(act.onKeyUp(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_BACK)));
		assertFalse(menu.isMenuShowing());
		assertFalse(behind.isShown());
		assertEquals(0, ((View) content.getParent()).getTranslationX(), 0);
		assertEquals(1, events[0]);
		assertEquals(1, events[1]);
	}
}
