/*
 * Checks how the language is chosen: a fresh phone takes it from microedition.locale, else
 * English, and choosing one in the Language submenu relabels the agenda, menus and soft keys at
 * once; @After clears the JVM-wide property.
 */
package com.sonyericsson.pimwallpaper;

import static org.junit.Assert.*;

import java.util.Arrays;

import org.junit.After;
import org.junit.Test;

public class LanguageTest {

	@After
	public void clearLocale() {
		System.clearProperty("microedition.locale");
	}

	private static Phone.Screen startWithLocale(String locale) throws Exception {
		if (locale != null)
			System.setProperty("microedition.locale", locale);
		Phone.setClock(12, 0, 0);
		// No lines leaves the calendar empty, so only the day heading and its no-events text show.
		Phone.writeCalendar();
		Phone.start();
		return Phone.paint();
	}

	@Test
	public void firstStartTakesTheDeviceLocaleElseTheFirstLanguage() throws Exception {
		assertEquals(Arrays.asList("Heute", "Keine Ereignisse"), startWithLocale("de-DE").texts);
		assertNotNull(Phone.softKey("Menü"));
		assertNotNull(Phone.softKey("Beenden"));

		assertEquals(Arrays.asList("Aujourd'hui", "Aucun événement"), startWithLocale("fr").texts);
		assertNotNull(Phone.softKey("Menu"));
		assertNotNull(Phone.softKey("Fermer"));

		clearLocale();
		assertEquals(Arrays.asList("Today", "No Events"), startWithLocale(null).texts);
		assertNotNull(Phone.softKey("Exit"));
		Phone.press("Menu");
		// -1 wraps from Time format up to Language and -5 opens it; the first two drawn texts come
		// before the menu items.
		Phone.keys(-1, -5);
		Phone.Screen screen = Phone.paint();
		assertEquals(Arrays.asList("Time format", "Events", "Language", "English", "Français", "Italiano",
				"Deutsch", "Español"), screen.texts.subList(2, 10));
	}

	@Test
	public void choosingALanguageRelabelsAgendaMenusAndSoftKeys() throws Exception {
		startWithLocale(null);
		Phone.press("Menu");
		// -2 twice moves from English past Français to Italiano, and -5 applies it.
		Phone.keys(-1, -5, -2, -2, -5);
		assertEquals(Arrays.asList("Oggi", "Nessun evento"), Phone.paint().texts);
		assertNotNull(Phone.softKey("Esci"));

		Phone.press("Menu");
		assertNotNull(Phone.softKey("Seleziona"));
		Phone.keys(-2, -5);
		assertEquals(Arrays.asList("Ora", "Eventi", "Lingua", "Oggi", "2 giorni"), Phone.paint().texts.subList(2, 7));
	}
}
