/*
 * Checks repeating events over two days: the daily one shows on both, the fortnightly one only on
 * a whole number of fortnights after its start (14 days, not 7), and one excepted yesterday and
 * today shows only tomorrow.
 */
package com.sonyericsson.pimwallpaper;

import static com.sonyericsson.pimwallpaper.Phone.day;
import static com.sonyericsson.pimwallpaper.Phone.event;
import static org.junit.Assert.*;

import java.util.Arrays;

import org.junit.Test;

public class RepeatTest {

	@Test
	public void occurrencesTodayAndTomorrowUnlessExcepted() throws Exception {
		Phone.setClock(12, 0, 0);
		Phone.writeCalendar(
				event(-10, "15:00", "16:30", "Daily | DAILY"),
				event(-14, "13:00", "13:45", "Fortnightly | WEEKLY 2"),
				event(-7, "10:00", "11:00", "Off week | WEEKLY 2"),
				event(-3, "17:00", "18:00", "Skipped today | DAILY | ") + day(-1) + " " + day(0));
		Phone.start();
		Phone.press("Menu");
		Phone.keys(-2, -5, -2, -5);

		assertEquals(Arrays.asList("Today", "13.00-13.45 Fortnightly", "15.00-16.30 Daily", "Tomorrow",
				"15.00-16.30 Daily", "17.00-18.00 Skipped today"), Phone.paint().texts);
	}
}
