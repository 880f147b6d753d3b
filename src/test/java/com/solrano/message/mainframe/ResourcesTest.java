package com.solrano.message.mainframe;

import static org.junit.Assert.assertEquals;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** The resource pipeline: aapt's R and the packaged resources agree. */
@RunWith(RobolectricTestRunner.class)
public class ResourcesTest {
	@Test
	public void appNameIsReadThroughAaptR() {
		assertEquals("Solrano Message", RuntimeEnvironment.getApplication().getString(R.string.app_name));
	}
}
