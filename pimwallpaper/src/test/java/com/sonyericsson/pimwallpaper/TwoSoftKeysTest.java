/*
 * Runs the MIDlet with a JAD setting SEMC-2SK-PARADIGM to N, passed by --propertiesjad: the idle
 * canvas then carries an empty-labelled soft key, the menu opens at x 15, and Back steps out of a
 * submenu, then closes the menu.
 */
package com.sonyericsson.pimwallpaper;

import static org.junit.Assert.*;

import java.io.File;
import java.io.FileWriter;
import java.io.Writer;

import org.junit.Test;

public class TwoSoftKeysTest {

	@Test
	public void backSoftKeyAndMenusFromTheLeft() throws Exception {
		File jad = File.createTempFile("pimwallpaper", ".jad");
		try (Writer out = new FileWriter(jad)) {
			out.write("SEMC-2SK-PARADIGM: N\n");
		}
		Phone.setClock(12, 0, 0);
		Phone.writeCalendar();
		Phone.start("--propertiesjad", jad.getPath());
		assertNotNull(Phone.softKey(""));
		assertNull(Phone.softKey("Back"));

		Phone.press("Menu");
		assertEquals(15, Phone.paint().of("Time format").x);
		Phone.keys(-5);
		assertTrue(Phone.paint().shows("24h"));
		Phone.press("Back");
		Phone.Screen screen = Phone.paint();
		assertTrue(screen.shows("Time format"));
		assertFalse(screen.shows("24h"));
		Phone.press("Back");
		assertFalse(Phone.paint().shows("Time format"));
		assertNotNull(Phone.softKey(""));
	}
}
