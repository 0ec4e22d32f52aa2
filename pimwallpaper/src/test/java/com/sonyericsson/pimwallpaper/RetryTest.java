/*
 * Checks that an unreadable calendar shows a countdown from 30 and is not read again until it
 * ends: 20 seconds after the file is written it is still unread, and it loads within 15 more
 * seconds.
 */
package com.sonyericsson.pimwallpaper;

import static com.sonyericsson.pimwallpaper.Phone.event;
import static org.junit.Assert.*;

import java.util.Arrays;

import org.junit.Test;

public class RetryTest {

	@Test
	public void unreadableCalendarCountsDownFromThirtyThenLoadsAgain() throws Exception {
		Phone.setClock(12, 0, 0);
		Phone.CALENDAR.delete();
		Phone.start();
		assertEquals("Could not read.", Phone.paint().texts.get(0));
		assertEquals(Arrays.asList("Could not read.", "Retry in 28"), Phone.waitFor("Retry in 28", 3).texts);

		Phone.writeCalendar(event(0, "14:00", "15:00", "Lunch"));
		Thread.sleep(20000);
		assertEquals("Could not read.", Phone.paint().texts.get(0));
		assertEquals(Arrays.asList("Today", "14.00-15.00 Lunch"), Phone.waitFor("Today", 15).texts);
	}
}
