/*
 * Checks the default today-only agenda at noon: which events show, their order, how a long summary
 * is cut to the 192-pixel width, how the running event is marked, and the text shown when every
 * event has ended.
 */
package com.sonyericsson.pimwallpaper;

import static com.sonyericsson.pimwallpaper.Phone.event;
import static org.junit.Assert.*;

import java.util.Arrays;

import javax.microedition.lcdui.Font;

import org.junit.Test;

public class AgendaTest {

	@Test
	public void listsTodaysEventsNotEndedByStart() throws Exception {
		String longSummary = "Quarterly planning with the whole regional sales team and guests";
		Phone.setClock(12, 0, 0);
		// The expected rows drop the ended Past and tomorrow's Dentist, keep Now because it ends
		// after noon, and order the two 14:00 starts by end.
		Phone.writeCalendar(
				event(0, "14:00", "16:00", "Long"),
				event(0, "14:00", "15:00", "Short"),
				event(0, "09:00", "10:00", "Past"),
				event(0, "17:00", "18:00", longSummary),
				event(0, "11:30", "12:30", "Now"),
				event(0, "13:00", "13:30", ""),
				event(1, "09:00", "10:00", "Dentist"));
		Phone.start();

		Phone.Screen screen = Phone.paint();
		assertEquals(Arrays.asList("Today", "11.30-12.30 Now", "13.00-13.30 (no info)", "14.00-15.00 Short",
				"14.00-16.00 Long"), screen.texts.subList(0, 5));
		String cut = screen.texts.get(5);
		assertTrue(cut, ("17.00-18.00 " + longSummary).startsWith(cut) && cut.length() > 12);
		Font font = screen.of(cut).font;
		// The prefix "17.00-18.00 " is 12 characters, so cut.length() - 12 indexes the first
		// summary character left off, and adding it must push the width past 192.
		assertTrue(font.stringWidth(cut) <= 192 && font.stringWidth(cut + longSummary.charAt(cut.length() - 12)) > 192);
		assertEquals(6, screen.texts.size());

		assertTrue(screen.of("11.30-12.30 Now").font.isBold());
		assertEquals(0x81ff58, screen.of("11.30-12.30 Now").color);
		assertFalse(screen.of("14.00-15.00 Short").font.isBold());
		assertEquals(0xffffff, screen.of("14.00-15.00 Short").color);
	}

	@Test
	public void dayWithAllEventsEndedShowsNoEvents() throws Exception {
		Phone.setClock(12, 0, 0);
		Phone.writeCalendar(event(0, "09:00", "10:00", "Past"));
		Phone.start();

		assertEquals(Arrays.asList("Today", "No Events"), Phone.paint().texts);
	}
}
