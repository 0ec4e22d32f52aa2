/*
 * Checks how the MIDlet follows the host: pauseApp stops the loop so the retry countdown freezes,
 * startApp reloads the calendar at once on the same canvas, and hiding the canvas closes the menu
 * while showing it again reloads.
 */
package com.sonyericsson.pimwallpaper;

import static com.sonyericsson.pimwallpaper.Phone.event;
import static org.junit.Assert.*;

import javax.microedition.lcdui.Display;
import javax.microedition.lcdui.Form;

import org.junit.Test;
import org.microemu.MIDletAccess;
import org.microemu.MIDletBridge;

public class LifecycleTest {

	@Test
	public void hostPauseStopsTheLoopAndStartReloads() throws Exception {
		Phone.setClock(12, 0, 0);
		Phone.CALENDAR.delete();
		Phone.start();
		WallpaperCanvas canvas = Phone.canvas;
		assertTrue(Phone.waitFor("Retry in 29", 3).shows("Retry in 29"));

		MIDletAccess host = MIDletBridge.getMIDletAccess(Phone.midlet);
		host.pauseApp();
		String countdown = Phone.paint().texts.get(1);
		Thread.sleep(1500);
		// A running countdown would have ticked within 1.5 seconds, so an unchanged line shows the
		// loop stopped.
		assertEquals(countdown, Phone.paint().texts.get(1));
		Phone.writeCalendar(event(0, "14:00", "15:00", "Lunch"));
		host.startApp();
		// Checked without waiting, so the reload has finished by the time startApp returns.
		assertTrue(Phone.paint().shows("14.00-15.00 Lunch"));
		assertSame(canvas, Display.getDisplay(Phone.midlet).getCurrent());

		host.pauseApp();
		Phone.writeCalendar(event(0, "16:00", "17:00", "Tea"));
		host.startApp();
		assertTrue(Phone.paint().shows("16.00-17.00 Tea"));
	}

	@Test
	public void hidingClosesTheMenuAndShowingReloads() throws Exception {
		Phone.setClock(12, 0, 0);
		Phone.writeCalendar(event(0, "14:00", "15:00", "Lunch"));
		Phone.start();
		Phone.press("Menu");

		Display display = Display.getDisplay(Phone.midlet);
		display.setCurrent(new Form("Other"));
		// setCurrent takes effect asynchronously, so each change is polled for before the next
		// step.
		while (display.getCurrent() == Phone.canvas)
			Thread.sleep(20);
		Phone.writeCalendar(event(0, "16:00", "17:00", "Tea"));
		display.setCurrent(Phone.canvas);
		while (display.getCurrent() != Phone.canvas)
			Thread.sleep(20);

		Phone.Screen screen = Phone.paint();
		assertTrue(screen.shows("16.00-17.00 Tea"));
		assertFalse(screen.shows("Time format"));
	}
}
