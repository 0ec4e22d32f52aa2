/*
 * At 23:59:53 tomorrow's event is not listed; within ten seconds local midnight passes and the
 * first loop pass after it reloads, so the same event shows under Today.
 */
package com.sonyericsson.pimwallpaper;

import static com.sonyericsson.pimwallpaper.Phone.event;
import static org.junit.Assert.*;

import java.util.Arrays;

import org.junit.Test;

public class NewDayTest {

	@Test
	public void firstPassAfterMidnightReloads() throws Exception {
		Phone.setClock(23, 59, 53);
		Phone.writeCalendar(event(1, "00:30", "01:00", "Breakfast"));
		Phone.start();
		assertEquals(Arrays.asList("Today", "No Events"), Phone.paint().texts);

		assertEquals(Arrays.asList("Today", "00.30-01.00 Breakfast"),
				Phone.waitFor("00.30-01.00 Breakfast", 10).texts);
	}
}
