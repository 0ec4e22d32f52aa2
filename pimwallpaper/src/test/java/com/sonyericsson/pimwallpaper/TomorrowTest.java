/*
 * Checks the 2 days setting, reached with -2, -5, -2, -5: tomorrow's events follow a Tomorrow
 * heading ordered by start, events two days ahead stay out, and an empty tomorrow shows No Events
 * under its heading.
 */
package com.sonyericsson.pimwallpaper;

import static com.sonyericsson.pimwallpaper.Phone.event;
import static org.junit.Assert.*;

import java.util.Arrays;

import org.junit.Test;

public class TomorrowTest {

	@Test
	public void twoDaysListsTomorrowUnderToday() throws Exception {
		Phone.setClock(12, 0, 0);
		Phone.writeCalendar(
				event(1, "09:00", "10:00", "Dentist"),
				event(0, "14:00", "15:00", "Lunch"),
				event(1, "08:00", "08:30", "Run"),
				event(2, "08:00", "08:30", "Later"));
		Phone.start();
		// By default only today is listed, so neither tomorrow's events nor its heading appear.
		assertEquals(Arrays.asList("Today", "14.00-15.00 Lunch"), Phone.paint().texts);

		Phone.press("Menu");
		Phone.keys(-2, -5, -2, -5);
		Phone.Screen screen = Phone.paint();
		assertEquals(Arrays.asList("Today", "14.00-15.00 Lunch", "Tomorrow", "08.00-08.30 Run",
				"09.00-10.00 Dentist"), screen.texts);
		assertEquals(0x54ff26, screen.of("Tomorrow").color);
	}

	@Test
	public void twoDaysWithNothingTomorrowShowsNoEvents() throws Exception {
		Phone.setClock(12, 0, 0);
		Phone.writeCalendar(event(0, "14:00", "15:00", "Lunch"));
		Phone.start();
		Phone.press("Menu");
		Phone.keys(-2, -5, -2, -5);

		assertEquals(Arrays.asList("Today", "14.00-15.00 Lunch", "Tomorrow", "No Events"), Phone.paint().texts);
	}
}
