/*
 * Checks that the time format, event range and language persist in the PIMWallpaperSettings record
 * store across restarts, and that a stored language index outside the list is replaced by the
 * device locale's and written back.
 */
package com.sonyericsson.pimwallpaper;

import static com.sonyericsson.pimwallpaper.Phone.event;
import static org.junit.Assert.*;

import java.util.Arrays;

import javax.microedition.rms.RecordStore;

import org.junit.Test;

public class SettingsTest {

	@Test
	public void settingsComeBackOnTheNextStart() throws Exception {
		Phone.setClock(8, 0, 0);
		Phone.writeCalendar(event(0, "09:05", "10:00", "Gym"),
				event(1, "14:00", "15:00", "Tea"));
		Phone.start();
		Phone.press("Menu");
		Phone.keys(-5, -1, -5);
		Phone.press("Menu");
		Phone.keys(-2, -5, -2, -5);
		Phone.press("Menu");
		// In the Language submenu, -2 three times moves from English to Deutsch.
		Phone.keys(-1, -5, -2, -2, -2, -5);

		Phone.restart();
		assertEquals(Arrays.asList("Heute", "9.05AM Gym", "Morgen", "2.00PM Tea"), Phone.paint().texts);
	}

	@Test
	public void storedLanguageOutOfRangeFallsBackAndIsRewritten() throws Exception {
		Phone.setClock(12, 0, 0);
		Phone.writeCalendar();
		Phone.start();
		Phone.stop();
		RecordStore settings = RecordStore.openRecordStore("PIMWallpaperSettings", false);
		// Record 3 holds the language index; 5 is past the last of the five languages, so Español
		// from es-ES, index 4, replaces it.
		settings.setRecord(3, new byte[] { 5 }, 0, 1);
		settings.closeRecordStore();

		System.setProperty("microedition.locale", "es-ES");
		try {
			Phone.restart();
		} finally {
			System.clearProperty("microedition.locale");
		}
		assertEquals("Hoy", Phone.paint().texts.get(0));
		settings = RecordStore.openRecordStore("PIMWallpaperSettings", false);
		assertEquals(4, settings.getRecord(3)[0]);
		settings.closeRecordStore();
	}
}
