/*
 * Checks that a broadcast carrying the start action and login extras makes the receiver store the
 * user id and token where LoginHelper reads them, and start the socket service for that user.
 * tearDown clears the static UserBean fields because static state is not reset between Robolectric
 * tests.
 */
package com.android.lexun.message.receiver;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.os.Looper;

import com.solrano.common.user.UserBean;
import com.solrano.frame.service.CSolranoCommService;
import com.solrano.login.utils.LoginHelper;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** Another app hands its login over by broadcast. */
@RunWith(RobolectricTestRunner.class)
public class StartSolranoMessageAppReceiverTest {
	@After
	public void tearDown() {
		UserBean.userid = 0;
		UserBean.lxt = "";
	}

	@Test
	public void handedOverLoginIsKeptForLoginHelperAndStartsTheService() {
		Application app = RuntimeEnvironment.getApplication();
		app.sendBroadcast(new Intent(StartSolranoMessageAppReceiver.StartAction).putExtra("userid", 10077)
				.putExtra("lxt", "t77").putExtra("nick", "Dan").putExtra("userface", ""));
		// Broadcasts are delivered on the main looper, so it is idled before anything is checked.
		shadowOf(Looper.getMainLooper()).idle();
		LoginHelper helper = new LoginHelper(app);
		assertEquals(10077, helper.getUserid());
		assertEquals("t77", helper.getUserLxt());
		// This takes the earliest recorded service start; if the receiver started none it is null,
		// and the next line throws.
		Intent started = shadowOf(app).getNextStartedService();
		assertEquals(CSolranoCommService.class.getName(), started.getComponent().getClassName());
		assertEquals(10077, started.getIntExtra(CSolranoCommService.USER_ID, 0));
	}
}
