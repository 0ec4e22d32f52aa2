/*
 * Checks both time formats at 00:05: 24h shows start and end with two-digit hours, while 12h,
 * reached by wrapping up from 24h, shows only the unpadded start, with 00:30 as 12.30am and 13:30
 * as 1.30pm.
 */
package com.sonyericsson.pimwallpaper;

import static com.sonyericsson.pimwallpaper.Phone.event;
import static org.junit.Assert.*;

import java.util.Arrays;

import org.junit.Test;

public class TimeFormatTest {

	@Test
	public void twelveHourShowsStartOnlyTwentyFourHourPads() throws Exception {
		Phone.setClock(0, 5, 0);
		Phone.writeCalendar(
				event(0, "00:30", "01:00", "Night"),
				event(0, "09:05", "10:00", "Gym"),
				event(0, "12:15", "13:00", "Lunch"),
				event(0, "13:30", "14:00", "Walk"));
		Phone.start();
		assertEquals(Arrays.asList("Today", "00.30-01.00 Night", "09.05-10.00 Gym", "12.15-13.00 Lunch",
				"13.30-14.00 Walk"), Phone.paint().texts);

		Phone.press("Menu");
		Phone.keys(-5, -1, -5);
		assertEquals(Arrays.asList("Today", "12.30am Night", "9.05am Gym", "12.15pm Lunch", "1.30pm Walk"),
				Phone.paint().texts);
	}
}
