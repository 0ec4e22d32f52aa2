/*
 * Walks the settings menu: opening it selects Time format, -1 and -2 move with wraparound,
 * entering a submenu selects its current value, -3 and -11 step back, and applying a value closes
 * the menu; the second test applies 12h with Select and exits with Exit.
 */
package com.sonyericsson.pimwallpaper;

import static com.sonyericsson.pimwallpaper.Phone.event;
import static org.junit.Assert.*;

import org.junit.Test;

public class MenuTest {

	/**
	 * Color of the selected menu item, the same value TomorrowTest expects for the Tomorrow
	 * heading.
	 */
	private static final int SELECTED = 0x54ff26;

	@Test
	public void keysMoveWrapEnterApplyAndStepBack() throws Exception {
		Phone.setClock(12, 0, 0);
		Phone.writeCalendar();
		Phone.start();
		assertNull(Phone.softKey("Select"));
		assertNull(Phone.softKey(""));

		Phone.press("Menu");
		assertEquals(SELECTED, Phone.paint().of("Time format").color);
		assertNull(Phone.softKey("Menu"));
		assertNull(Phone.softKey("Back"));
		// With the default soft-key layout the menu is drawn from the right; TwoSoftKeysTest
		// expects x 15 with the other layout.
		assertTrue(Phone.paint().of("Time format").x > 100);
		Phone.keys(-1);
		assertEquals(SELECTED, Phone.paint().of("Language").color);
		Phone.keys(-2);
		assertEquals(SELECTED, Phone.paint().of("Time format").color);

		// Enter Events on its current value, step back with -3, enter again with Select.
		Phone.keys(-2, -4);
		assertEquals(SELECTED, Phone.paint().of("Today").color);
		Phone.keys(-3);
		Phone.Screen screen = Phone.paint();
		assertFalse(screen.shows("2 days"));
		assertEquals(SELECTED, screen.of("Events").color);
		Phone.press("Select");
		Phone.keys(-2, -5);
		screen = Phone.paint();
		assertTrue(screen.shows("Tomorrow"));
		assertFalse(screen.shows("Time format"));
		assertNotNull(Phone.softKey("Menu"));

		// -11 steps back from a submenu, then closes the menu, then exits.
		Phone.press("Menu");
		Phone.keys(-5, -11);
		screen = Phone.paint();
		assertTrue(screen.shows("Time format"));
		assertFalse(screen.shows("24h"));
		Phone.keys(-11);
		assertFalse(Phone.paint().shows("Time format"));
		// Closing the menu leaves the MIDlet running; only a -11 with no menu open ends it.
		assertTrue(Phone.isRunning());
		Phone.keys(-11);
		assertFalse(Phone.isRunning());
	}

	@Test
	public void selectAppliesAndExitSoftKeyExits() throws Exception {
		Phone.setClock(12, 0, 0);
		Phone.writeCalendar(event(0, "14:00", "15:00", "Lunch"));
		Phone.start();
		Phone.press("Menu");
		Phone.keys(-5, -2);
		assertEquals(SELECTED, Phone.paint().of("12h").color);
		Phone.press("Select");
		assertEquals("2.00pm Lunch", Phone.paint().texts.get(1));

		Phone.press("Exit");
		assertFalse(Phone.isRunning());
	}
}
