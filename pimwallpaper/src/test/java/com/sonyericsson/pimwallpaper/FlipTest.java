/*
 * Checks that with the flip property at 0 the retry countdown holds at 30 and resumes once it
 * reads 1; the finally clears the JVM-wide property for later tests.
 */
package com.sonyericsson.pimwallpaper;

import static org.junit.Assert.*;

import org.junit.Test;

public class FlipTest {

	@Test
	public void closedFlipOnlyPolls() throws Exception {
		System.setProperty("com.sonyericsson.flipopen", "0");
		try {
			Phone.setClock(12, 0, 0);
			Phone.CALENDAR.delete();
			Phone.start();
			Thread.sleep(2500);
			assertTrue(Phone.paint().shows("Retry in 30"));

			System.setProperty("com.sonyericsson.flipopen", "1");
			assertTrue(Phone.waitFor("Retry in 29", 3).shows("Retry in 29"));
		} finally {
			System.clearProperty("com.sonyericsson.flipopen");
		}
	}
}
