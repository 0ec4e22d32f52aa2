/*
 * Shows today's calendar events, and optionally the entries loaded for tomorrow, over a background
 * image, and offers a pop-up settings menu for time format, the second day and language. The
 * constructor restores or creates the saved settings, builds the soft-key commands and menu
 * geometry, and loads events from the PIM event list into a sorted array. A background thread
 * started by start ticks once a second: it blocks while paused or while the flip property reads
 * '0', counts down a retry after a failed load, and reloads when the calendar day changes. paint
 * splits the array at todayEventCount. Key and command handlers walk menuLevel, selection and
 * menuSelection, and applying a submenu choice saves the settings. Shared state is guarded by the
 * canvas's own monitor through its synchronized methods.
 */
package com.sonyericsson.pimwallpaper;

import java.util.Calendar;
import java.util.Date;
import java.util.Enumeration;

import javax.microedition.lcdui.Canvas;
import javax.microedition.lcdui.Command;
import javax.microedition.lcdui.CommandListener;
import javax.microedition.lcdui.Displayable;
import javax.microedition.lcdui.Font;
import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;
import javax.microedition.pim.Event;
import javax.microedition.pim.EventList;
import javax.microedition.pim.PIM;
import javax.microedition.pim.RepeatRule;
import javax.microedition.rms.RecordStore;
import javax.microedition.rms.RecordStoreException;
import javax.microedition.rms.RecordStoreFullException;
import javax.microedition.rms.RecordStoreNotFoundException;

public final class WallpaperCanvas extends Canvas implements Runnable,
														CommandListener {
														    
	/**
	 * The owning MIDlet, used for app properties and for the destroyApp, pauseApp and resume
	 * calls.
	 */
	private PIMWallpaper wallpaper;
	private PIM pim;
	
	private Command menuCommand;
	private Command okCommand;
	private Command backCommand;
	private Command blankCommand;
	private Command exitCommand;
	
	/**
	 * Null when loading found no entries or failed; otherwise sorted by start then end, with
	 * today's entries first.
	 */
	private EventEntry[] events = null;
	
	/**
	 * Static, so start creates at most one loop thread; run sets it back to null when it exits.
	 */
	private static Thread thread;
	
	/**
	 * paused is read and waited on inside the monitor, while stopped is only checked at the top of
	 * each loop pass.
	 */
	private boolean paused = false;
	private boolean stopped = false;
	
	/**
	 * When hasFlip is set, run waits while the first character of the flip property is '0'.
	 */
	private boolean hasFlip = false;
	private char flipState = '1';
	
	/**
	 * True only when the app property SEMC-2SK-PARADIGM is "N"; it picks command priorities, the
	 * blank command and the menu placement.
	 */
	private boolean twoSoftKeys = false;
	
	// 0: normal, 1: main menu, 2: time format, 3: history toggle, 4: language
	private int menuLevel = 0;
	// Current menu item for submenus.
	private int selection = 0;
	// Current menu item for the main menu.
	private int menuSelection = 0;
	
	// The number of events that can be displayed for the current day.
	// Used as a divider for showing history events.
	private int todayEventCount = 0;
	
	// 0: 12-hour format, 1: 24-hour format
	private int timeFormat = 1;
	
	// Show history or not.
	private boolean showHistory = false;
	
	// The current language.
	private int localeIndex = 0;
	
	// Used to see if the day has changed.
	private Date lastDate;
	
	// Are we waiting for events to load?
	private boolean countingDown = false;
	// If we are waiting, the number of seconds to wait before reloading events.
	private int countdown = 0;
	
	/**
	 * A single Date reused on every loop pass and compared against lastDate to detect a new day.
	 */
	private Date now;

	// All the menu items.
	// First index:
	//		0: Main menu
	//		1: Time format
	//		2: Show history?
	//		3: Language
	// Second index:
	//		The items.
	private String[][] menuItems;
	
	/**
	 * smallFont draws agenda rows, boldFont draws headings and ongoing events, and menuFont draws
	 * menu text and sets the menu widths.
	 */
	Font smallFont;
	Font boldFont;
	Font menuFont;

	private Image background;

	/**
	 * One entry per menuItems row: the left edge and width of that menu's box, where index 0 is
	 * the main menu and 1 to 3 are the submenus.
	 */
	private int[] menuX;
	private int[] menuWidth;
	
	// The color palette. Content listed below.
	// 0: Menu selection background
	// 1: Agenda and menu text
	// 2: Ongoing events
	// 3: Unused
	// 4: Unused
	// 5: Headings and selected menu item
	// 6: Menu background
	private int[] palette;
	
	public WallpaperCanvas(PIMWallpaper midlet)
	{   
	    // hasFlip is set only when the property exists and is not "-1"; run then polls it.
	    if ( System.getProperty("com.sonyericsson.flipopen") != null && !System.getProperty("com.sonyericsson.flipopen").equalsIgnoreCase("-1")) hasFlip = true;
	    
		wallpaper = midlet;
		
		// The check runs before any command is built, because the command priorities depend on it.
		if (wallpaper.getAppProperty("SEMC-2SK-PARADIGM") != null
				&& wallpaper.getAppProperty("SEMC-2SK-PARADIGM").equalsIgnoreCase("N"))
			twoSoftKeys = true;
		
		// drawMenu anchors the bottom of the menu to this height.
		FontSizes.displayHeight = getHeight();
		
		// loadSettings fails when the store is missing or unreadable, or when the stored language
		// index is out of range. In that case the language is taken from microedition.locale,
		// matching either a whole tag or the tag's first two characters, with index 0 as the
		// fallback. The result is then saved so the next start finds it. A store that failed only
		// on the language keeps its loaded time format and history flag.
		if (!loadSettings()) {
			String locale = System.getProperty("microedition.locale");
			boolean itemFound = false;
			if (locale != null)
				for (int i = 0; i < LocalizedStrings.localeTags.length; i++)
					if (locale.compareTo(LocalizedStrings.localeTags[i]) == 0
							|| locale.compareTo(LocalizedStrings.localeTags[i].substring(0, 2)) == 0)
					{
						itemFound = true;
						localeIndex = i;
						break;
					}
			if (!itemFound)
				localeIndex = 0;
			
			saveSettings();
		}
			
		// A missing background image is only reported, and the constructor carries on.
		try {
			background = Image.createImage("/bg.gif");
		} catch (Exception e) {
			e.printStackTrace();
		}
		
		smallFont = Font.getFont(Font.FACE_SYSTEM, Font.STYLE_PLAIN, Font.SIZE_SMALL);
		boldFont = Font.getFont(Font.FACE_SYSTEM, Font.STYLE_BOLD, Font.SIZE_SMALL);
		menuFont = Font.getFont(Font.FACE_SYSTEM, Font.STYLE_BOLD, Font.SIZE_MEDIUM);
		
		// okCommand and backCommand are created here but only added when a menu opens.
		okCommand = new Command(LocalizedStrings.softKeyLabels[localeIndex][2], Command.ITEM, Command.SCREEN);
		// blankCommand has an empty label and is added only when twoSoftKeys is set.
		blankCommand = new Command("", Command.ITEM, Command.BACK);
		// The third Command argument is the priority, so the type constants used there serve only
		// as numbers that order the commands.
		menuCommand = new Command(LocalizedStrings.softKeyLabels[localeIndex][1], Command.ITEM,
				twoSoftKeys ? Command.CANCEL : Command.OK);
		exitCommand = new Command(LocalizedStrings.softKeyLabels[localeIndex][4], twoSoftKeys ? Command.BACK
				: Command.ITEM,
				twoSoftKeys ? Command.OK : Command.CANCEL);
		backCommand = new Command(LocalizedStrings.softKeyLabels[localeIndex][3], twoSoftKeys ? Command.BACK
				: Command.ITEM,
				Command.HELP);
		addCommand(menuCommand);
		addCommand(exitCommand);
		if (twoSoftKeys)
			addCommand(blankCommand);
		setCommandListener(this);
		
		// pim must be set before reloadEvents, which opens the event list through it.
		pim = PIM.getInstance();
		reloadEvents();
		
		lastDate = new Date();
		
		// Rows 0 to 2 are localized and are replaced by applyLocale; row 3 holds the language
		// names, which stay the same in every language.
		menuItems = new String[4][];
		menuItems[0] = LocalizedStrings.settingLabels[localeIndex]; 
		menuItems[1] = LocalizedStrings.timeFormatOptions[localeIndex];
		menuItems[2] = LocalizedStrings.dayRangeLabels[localeIndex];
		menuItems[3] = LocalizedStrings.languageNames;
		
		menuX = new int[menuItems.length];
		menuWidth = new int[menuItems.length];
		
		// Each box is as wide as its widest item plus 10 pixels, because text is drawn 5 pixels in
		// from the left edge.
		for (int i = 0; i < menuItems.length; i++)
		{
			int width = 0;
			for (int j = 0; j < menuItems[i].length; j++)
			{
				int stringWidth = menuFont.stringWidth(menuItems[i][j]);
				if (stringWidth > width)
					width = stringWidth;
			}
			menuWidth[i] = width + 10;
		}
		
		// The main menu is widened by half the bold font height to leave room for the arrow
		// triangle drawn at its right edge.
		menuWidth[0] += FontSizes.boldFontHeight / 2;
		
		// With two soft keys the main menu sits at x 10, and each submenu starts 20 pixels left of
		// the main menu's right edge. If that would pass getWidth() minus 10, the submenu is
		// shifted to end there. Example: width 240, main menu width 100 and submenu width 160 give
		// x 90; 90 + 160 exceeds 230, so x becomes 70.
		if (twoSoftKeys)
		{
			menuX[0] = 10;
			for (int i = 1; i < menuItems.length; i++)
				if ((menuX[i] = menuWidth[0] - 10) + menuWidth[i] > getWidth() - 10)
					menuX[i] = getWidth() - 10 - menuWidth[i];
		} else {
			// Otherwise the boxes are right-aligned against a fixed 240-pixel width: the main menu
			// ends 10 pixels from that edge and each submenu ends 4 pixels from it.
			final int displayWidth = 240;
			menuX[0] = displayWidth - menuWidth[0] - 10;
			for (int i = 1; i < menuItems.length; i++)
				menuX[i] = displayWidth - menuWidth[i] - 5 + 1;
		}
		
		palette = new int[7];
		
		palette[0] = 0x000000;
		palette[1] = 0xffffff;
		palette[2] = 0x81ff58;
		palette[3] = 0xaaaaaa;
		palette[4] = 0x555555;
		palette[5] = 0x54ff26;
		palette[6] = 0x3c3b3f;
		 
		now = new Date();
	}
	
	/**
	 * The agenda area is 116 pixels tall, starts at y 57 and draws text at x 23. maxRows is that
	 * height divided by the small font height, so a 14-pixel font gives 8 rows. Headings and empty
	 * messages count as rows too.
	 */
	public final synchronized void paint(Graphics g) {
		g.drawImage(background, 0, 0, 0);
		
		int height;
		int rowCount = 0;
		
		final int agendaHeight = 116;
		
		height = 57;
		
		int maxRows = agendaHeight / FontSizes.smallFontHeight;
		
		if (countingDown)
		{
			g.setFont(smallFont);
			g.setColor(palette[1]);
			// countdown runs from 29 down to 0, so adding one shows 30 down to 1 seconds.
			g.drawString(LocalizedStrings.messages[localeIndex][3], 23, height, 0);
			
			g.drawString(LocalizedStrings.messages[localeIndex][4] + Integer.toString(countdown + 1), 23, height
					+ FontSizes.smallFontHeight, 0);			
		}
		else
		{
			g.setColor(palette[5]);
			g.setFont(boldFont);
			g.drawString(LocalizedStrings.dayLabels[localeIndex][0], 23, height,
					0);
			
			height += FontSizes.smallFontHeight;
			
			rowCount++;
			
			g.setFont(smallFont);
			g.setColor(palette[1]);
			
			int shownCount = 0;
			
			// Only the first todayEventCount entries belong to today.
			if (events != null && events.length > 0 && todayEventCount != 0)
			{
				for (int i = 0; i < todayEventCount; i++) {
					// Entries that have already ended are skipped. Entries that started and have
					// not ended are drawn bold in palette[2].
					if (events[i].end >= System.currentTimeMillis()) {
						
						shownCount++;
						
						if (events[i].start <= System.currentTimeMillis()) {
							g.setFont(boldFont);
							g.setColor(palette[2]);
						} else {
							g.setFont(smallFont);
							g.setColor(palette[1]);
						}
						
						
						// The 24-hour format shows start-end, and the 12-hour format shows only
						// the start.
						String eventDesc = formatTime(new Date(events[i].start));
						if (timeFormat == 1) {
							eventDesc += "-";
							eventDesc += formatTime(new Date(events[i].end));
						}
						eventDesc += " ";
						eventDesc += events[i].summary;
						
						// The text is trimmed one character at a time until it fits 192 pixels.
						// The width is measured with the current font because bold and plain
						// widths differ.
						while (g.getFont().stringWidth(eventDesc) > 192) {
							eventDesc = eventDesc.substring(0,
									eventDesc.length() - 1);
						}
						
						g.drawString(eventDesc, 23, height, 0);
						height += FontSizes.smallFontHeight;	
						rowCount++;
						// Stop once the area is full; rowCount counts headings and the empty
						// message as rows too.
						if (rowCount == maxRows)
							break;
					}
				}
			}
			
			// shownCount counts only events not yet ended, so a day whose events are all over
			// also shows the empty message.
			if (shownCount == 0) {
				g.drawString(LocalizedStrings.messages[localeIndex][0], 23, height, 0);
				height += FontSizes.smallFontHeight;
				rowCount++;
			}
			
			// The second heading is drawn only when there is room, and it takes a row of its own.
			if (showHistory)
			{
				if (rowCount < maxRows)
				{
					g.setFont(boldFont);
					g.setColor(palette[5]);
					
					g.drawString(LocalizedStrings.dayLabels[localeIndex][1], 23, height,
							0);
					g.setFont(smallFont);
					
					height += FontSizes.smallFontHeight;
					rowCount++;
				}
				
				g.setColor(palette[1]);
				
				if (rowCount < maxRows)
				{
					// Entries from todayEventCount on are the ones loaded for tomorrow, shown under
					// the second relative-day heading.
					if (events != null && events.length > 0
							&& todayEventCount != events.length)
					{
						for (int i = todayEventCount; i < events.length; i++) {
							
							String eventDesc = formatTime(new Date(events[i].start));
							if (timeFormat == 1) {
								eventDesc += "-";
								eventDesc += formatTime(new Date(events[i].end));
							}
							eventDesc += " ";
							eventDesc += events[i].summary;
							
							// These entries are never filtered by their end time and are always
							// drawn in the small font, which is why the width is measured with
							// smallFont.
							while (smallFont.stringWidth(eventDesc) > 192) {
								eventDesc = eventDesc.substring(0,
										eventDesc.length() - 1);
							}
							
							g.drawString(eventDesc, 23, height,
									0);
							height += FontSizes.smallFontHeight;
							rowCount++;
							if (rowCount == maxRows)
								break;
						}
					} else {
						// This message is the last possible line, so the row count is not
						// increased.
						g.drawString(LocalizedStrings.messages[localeIndex][0], 23, height,
								0);
					}
				}
			}
		}
		
		// The menu is drawn last so that it overlays the agenda.
		if (menuLevel > 0)
		{
			drawMenu(g);
		}
	}

	/**
	 * A held key acts as repeated presses, so holding up or down keeps scrolling.
	 */
	public final void keyRepeated(int keyCode) {
		keyPressed(keyCode);
	}
	
	public final synchronized void keyReleased(int keyCode) {
		switch (keyCode)
		{
			// Key code -11 acts on release. With no menu open it exits the app, at the main menu
			// it closes the menu and restores the closed-state commands, and in a submenu it
			// returns to the main menu on the item that opened it.
			case -11:
				if (menuLevel == 0)
				{
					wallpaper.destroyApp(true);
					return;
				}
				if (menuLevel == 1)
				{
					menuLevel = 0;
					selection = 0;
					updateCommands(false);
				}
					else
				{
					//cancel the current menu
					menuLevel = 1;
					selection = menuSelection;
				}
				repaint();
				break;
		}
	}
	
	public final synchronized void keyPressed(int keyCode) {
		switch (keyCode)
		{
			// Up and down wrap around within the current row of menuItems. Example: with 3 items,
			// moving up from 0 lands on 2. At the main menu the choice is mirrored into
			// menuSelection, which drawMenu and the submenus use.
			case -1:
				if (menuLevel > 0)
				{
					selection--;
					if (selection < 0)
						selection = menuItems[menuLevel - 1].length - 1;
					if (menuLevel == 1)
						menuSelection = selection;
					repaint();
				}
				break;
			case -2:
				if (menuLevel > 0)
				{
					selection++;
					if (selection > menuItems[menuLevel - 1].length - 1)
						selection = 0;
					if (menuLevel == 1)
						menuSelection = selection;
					repaint();
				}
				break;
			case -5:
				if (menuLevel == 1)
				{
					//we are in main menu, get into the submenu
					menuLevel = selection + 2;
					switch (menuSelection) {
					case 0:
						selection = timeFormat;
						break;
					case 1:
						selection = showHistory ? 1 : 0;
						break;
					case 2:
						selection = localeIndex;
						break;
					}
					repaint();
				}
					else
				if (menuLevel > 1)
				{
					// In a submenu this key applies and saves the choice, then closes the whole
					// menu.
					applyMenuSelection();
					menuLevel = 0;
					selection = 0;
					
					updateCommands(false);
					repaint();
				}
				break;
			// Key code -4 only opens a submenu. Unlike -5, it never applies a choice.
			case -4:
				if (menuLevel == 1)
				{
					//we are in main menu, get into the submenu
					menuLevel = selection + 2;
					switch (menuSelection) {
					case 0:
						selection = timeFormat;
						break;
					case 1:
						selection = showHistory ? 1 : 0;
						break;
					case 2:
						selection = localeIndex;
						break;
					}
					repaint();
				}
				break;
			case -3:
				if (menuLevel > 1)
				{
					//exit the submenu
					menuLevel = 1;
					selection = menuSelection;
					repaint();
				}
				break;
		}
	}
	
	public final synchronized void commandAction(Command c, Displayable s) {
		if (c == menuCommand)
		{
			// The menu always opens on its first item, and the soft keys switch to OK, plus Back
			// when twoSoftKeys is set.
			menuLevel = 1;
			menuSelection = 0;
			selection = 0;
			
			updateCommands(true);
			repaint();
		} else
		if (c == backCommand)
		{
			// backCommand steps back from a submenu to the main menu, and closes the menu when
			// already at the main menu.
			if (menuLevel != 1)
			{
				menuLevel = 1;
				selection = menuSelection;
				repaint();
				return;
			}
			
			menuLevel = 0;
			selection = 0;
			
			updateCommands(false);
			repaint();
		} else
		if (c == exitCommand)
		{
			wallpaper.destroyApp(true);
		} else
		if (c == okCommand)
		{
			if (menuLevel == 1)
			{
				//we are in main menu, get into the submenu
				menuLevel = selection + 2;
				switch (menuSelection) {
				case 0:
					selection = timeFormat;
					break;
				case 1:
					selection = showHistory ? 1 : 0;
					break;
				case 2:
					selection = localeIndex;
					break;
				}
				repaint();
			}
				else
			{
				applyMenuSelection();
				menuLevel = 0;
				selection = 0;
				
				updateCommands(false);
				repaint();
			}
		}
	}

	/* (non-Javadoc)
	 * @see java.lang.Runnable#run()
	 */
	public final void run() {
		// Each pass waits in the monitor while paused until resume notifies. With a flip, it then
		// polls the property every 500 ms while it reads '0'. wait releases the lock, so paint and
		// key handling still run. The tick and the one-second sleep happen outside the lock.
		while (!stopped) {
			synchronized (this) {
				while (paused) {
					try {
						wait();
					} catch (Exception e) {
						e.printStackTrace();
					}
				}
				if (hasFlip) {
					flipState=(System.getProperty("com.sonyericsson.flipopen")).charAt(0);
					while (flipState=='0') {
						try  
						{
   						 	wait(500); //check up to twice per sec
						} 
	  					catch (Exception e) 
						{
	   						e.printStackTrace();
	   					}
  					flipState=(System.getProperty("com.sonyericsson.flipopen")).charAt(0);
				}
			}
			}
		// One decrement per pass, so a countdown of 29 reaches the reload about 30 seconds after
		// the failure. The reload itself may restart the countdown.
		if (countingDown)
		{
			if (countdown > 0)
				countdown--;
				else
			{
				countingDown = false;
				reloadEvents();
			}
			repaint();
		}
			
			now.setTime(System.currentTimeMillis());
			
			// A change of calendar date, such as passing midnight, reloads the events so that the
			// today and tomorrow sets move forward.
			if (!isSameDay(lastDate, now)) {
				reloadEvents();
				repaint();
			}
			lastDate.setTime(now.getTime());

			try {
				Thread.sleep(1000);
			} catch (Exception e) {
				e.printStackTrace();
			}
			System.gc();
		}
		// Clearing the static reference lets a later start call create a new thread.
		thread = null;
	}

	/**
	 * Compares year, month and day through a Calendar in the default time zone. A null on either
	 * side counts as a different day.
	 */
	private static boolean isSameDay(Date a, Date b) {
		if (a == null || b == null)
			return false;

		Calendar calendar = Calendar.getInstance();
		calendar.setTime(a);
		int aYear = calendar.get(Calendar.YEAR);
		int aMonth = calendar.get(Calendar.MONTH);
		int aDay = calendar.get(Calendar.DAY_OF_MONTH);

		calendar.setTime(b);
		int bYear = calendar.get(Calendar.YEAR);
		int bMonth = calendar.get(Calendar.MONTH);
		int bDay = calendar.get(Calendar.DAY_OF_MONTH);

		return (aYear == bYear) && (aMonth == bMonth) && (aDay == bDay);
	}
	
	/**
	 * Examples: in the 12-hour format, 00:05 gives "12.05" with the am marker, 12:30 gives "12.30"
	 * with the pm marker, and 13:07 gives "1.07" with the pm marker. In the 24-hour format, 9:05
	 * gives "09.05". Only the 24-hour format pads the hour, and a period always separates the hour
	 * and minutes.
	 */
	private String formatTime(Date a) {
		String result = "";
		boolean am = true;
		boolean hour12 = false;
		
		Calendar calendar = Calendar.getInstance();
		calendar.setTime(a);
		int hour24 = calendar.get(Calendar.HOUR_OF_DAY);
		int hour = hour24;
		
		if (timeFormat == 0) {
			hour12 = true;
			if (hour24 == 0) {
				hour = 12;
			} else if (hour24 == 12) {
				am = false;
			} else if (hour24 > 12) {
				am = false;
				hour = hour24 - 12;
			}
		}
		if (hour < 10 && timeFormat == 1)
			result += "0";
		result += Integer.toString(hour) + ".";
		if (calendar.get(Calendar.MINUTE) < 10)
			result += "0";
		
		result += Integer.toString(calendar.get(Calendar.MINUTE));
		
		if (hour12) {
			if (am) {
				result += LocalizedStrings.amPmMarkers[localeIndex][0];
			} else {
				result += LocalizedStrings.amPmMarkers[localeIndex][1];
			}
		}
		
		return result;
	}
	
	/**
	 * Makes two passes over the list: the first counts matching entries to size the array, and the
	 * second fills it. Each event adds at most one entry for today and one for tomorrow.
	 * "Tomorrow" is the calendar day that contains now plus 24 hours.
	 */
	private EventEntry[] loadEvents(EventList el) {
		Enumeration items = null;
		int numberOfEvents = 0;
		
		Date today = new Date();
		// 24 * 60 * 60 * 1000 is 86,400,000, which fits in an int, so the int arithmetic does not
		// overflow before the value is added to the long.
		Date tomorrow = new Date(System.currentTimeMillis() + 24 * 60 * 60
				* 1000);
		Date yesterday = new Date(System.currentTimeMillis() - 24 * 60 * 60
				* 1000);
		Date dayAfterTomorrow = new Date(System.currentTimeMillis() + 2
				* (24 * 60 * 60 * 1000));
		
		// todayEventCount ends as the number of today's entries; paint uses it to split the sorted
		// array into today's part and the rest.
		todayEventCount = 0;

		try {
			items = el.items();

			while (items.hasMoreElements()) {
				Event event = (Event) items.nextElement();

				boolean today_ = false;
				boolean tomorrow_ = false;

				Date eventDate = new Date(event.getDate(Event.START, 0));

				RepeatRule rep = event.getRepeat();

				if (isSameDay(eventDate, today)) {
					today_ = true;
				}

				if (isSameDay(eventDate, tomorrow)) {
					tomorrow_ = true;
				}

				if (rep != null) {
					// Occurrences are looked up from yesterday to the day after tomorrow, so an
					// event that repeats onto today or tomorrow is counted even when its first
					// date is earlier.
					Enumeration repTime = rep.dates(eventDate.getTime(),
							yesterday.getTime(), dayAfterTomorrow.getTime());

					while (repTime.hasMoreElements()) {
						Date eventTime = (Date) repTime.nextElement();
						if (!today_ && isSameDay(eventTime, today)) {
							today_ = true;
						}
						if (!tomorrow_ && isSameDay(eventTime, tomorrow)) {
							tomorrow_ = true;
						}
					}

					// An exception date on today or tomorrow clears that day's flag. The loop
					// stops early once both flags are clear.
					repTime = rep.getExceptDates();
					while (repTime.hasMoreElements()) {
						if (!today_ && !tomorrow_) {
							break;
						}
						Date eventTime = (Date) repTime.nextElement();
						if (today_ && isSameDay(eventTime, today)) {
							today_ = false;
						}
						if (tomorrow_ && isSameDay(eventTime, tomorrow)) {
							tomorrow_ = false;
						}
					}
				}

				if (today_) {
					numberOfEvents++;
					todayEventCount ++;
				}
				if (tomorrow_) {
					numberOfEvents++;
				}
			}
			
			// With nothing to show, the method returns null and todayEventCount stays 0; paint
			// treats both as empty.
			if (numberOfEvents == 0)
				return null;

			// A fresh enumeration is needed because the first one is used up.
			items = el.items();
		} catch (Exception e) {
			e.printStackTrace();
			// A list that can't be read fully starts the caller's retry countdown.
			throw new RuntimeException(e.toString());
		}

		EventEntry[] nextEvents = new EventEntry[numberOfEvents];
		int i = 0;
		while (items.hasMoreElements()) {
			Event event = (Event) items.nextElement();

			boolean today_ = false;
			boolean tomorrow_ = false;

			Date eventDate = new Date(event.getDate(Event.START, 0));

			long startDateToday = 0;
			long startDateTomorrow = 0;
			long endDateToday = 0;
			long endDateTomorrow = 0;

			RepeatRule rep = event.getRepeat();

			if (isSameDay(eventDate, today)) {
				today_ = true;
				startDateToday = event.getDate(Event.START, 0);
				endDateToday = event.getDate(Event.END, 0);
			} else if (isSameDay(eventDate, tomorrow)) {
				tomorrow_ = true;
				startDateTomorrow = event.getDate(Event.START, 0);
				endDateTomorrow = event.getDate(Event.END, 0);
			}

			// Only the first occurrence on each day is kept. Its end is its start plus the base
			// event's duration, so a 30-minute event repeating at 10:00 gives 10:00 to 10:30 on
			// that day.
			if (rep != null) {
				Enumeration repTime = rep.dates(eventDate.getTime(),
						yesterday.getTime(), dayAfterTomorrow.getTime());

				while (repTime.hasMoreElements()) {
					Date eventTime = (Date) repTime.nextElement();

					if (!today_ && isSameDay(eventTime, today)) {
						today_ = true;
						startDateToday = eventTime.getTime();
						endDateToday = eventTime.getTime()
								+ (event.getDate(Event.END, 0) - event.getDate(
										Event.START, 0));
					}
					if (!tomorrow_ && isSameDay(eventTime, tomorrow)) {
						tomorrow_ = true;
						startDateTomorrow = eventTime.getTime();
						endDateTomorrow = eventTime.getTime()
								+ (event.getDate(Event.END, 0) - event.getDate(
										Event.START, 0));
					}
				}

				repTime = rep.getExceptDates();
				while (repTime.hasMoreElements()) {
					if (!today_ && !tomorrow_) {
						break;
					}
					Date eventTime = (Date) repTime.nextElement();

					if (today_ && isSameDay(eventTime, today)) {
						today_ = false;
					}
					if (tomorrow_ && isSameDay(eventTime, tomorrow)) {
						tomorrow_ = false;
					}
				}
			}

			// Events with no SUMMARY value fall back to a localized placeholder text.
			if (today_) {
				if (event.countValues(Event.SUMMARY) > 0) {
					nextEvents[i] = new EventEntry(startDateToday,
							endDateToday, event.getString(Event.SUMMARY, 0));
				} else {
					nextEvents[i] = new EventEntry(startDateToday,
							endDateToday, LocalizedStrings.messages[localeIndex][2]);
				}
				i++;
			}
			if (tomorrow_) {
				if (event.countValues(Event.SUMMARY) > 0) {
					nextEvents[i] = new EventEntry(startDateTomorrow,
							endDateTomorrow, event.getString(Event.SUMMARY, 0));
				} else {
					nextEvents[i] = new EventEntry(startDateTomorrow,
							endDateTomorrow, LocalizedStrings.messages[localeIndex][2]);
				}
				i++;
			}
		}
		
		// Insertion sort based on Event start dates
        for (i=1;i<numberOfEvents;i++) {
                int l = i;
               
                // Ties on start are broken by end, so a shorter event sharing a start time comes
                // first. Today's entries all start before tomorrow's, so after sorting the first
                // todayEventCount entries are exactly today's.
                while ((l > 0) && ((nextEvents[l].start < nextEvents[l-1].start) || (nextEvents[l].start == nextEvents[l-1].start && nextEvents[l].end < nextEvents[l-1].end ))) {
                        EventEntry temp = nextEvents[l];
                        nextEvents[l] = nextEvents[l-1];
                        nextEvents[l-1] = temp;
                        l--;
                }
        }

        return nextEvents;
	}
	
	/**
	 * All five commands are removed before the set for the new state is added. A menu state of
	 * true adds OK (and Back with two soft keys); false adds Menu and Exit (and the blank command
	 * with two soft keys).
	 */
	private void updateCommands(boolean menuState)
	{
		removeCommand(okCommand);
		removeCommand(backCommand);
		removeCommand(exitCommand);
		removeCommand(blankCommand);
		removeCommand(menuCommand);
		if (menuState)
		{
			addCommand(okCommand);
			if (twoSoftKeys)
				addCommand(backCommand);
		}
			else
		{
			addCommand(menuCommand);
			addCommand(exitCommand);
			if (twoSoftKeys)
				addCommand(blankCommand);
		}
	}
	
	/**
	 * Draws the main menu box, its highlight bar and its three items with arrows, then the open
	 * submenu, if any, next to it.
	 */
	private void drawMenu(Graphics g)
	{
		g.setFont(menuFont);
		
		g.setColor(palette[6]);
		// The main menu's three rows plus 11 pixels are stacked upward from
		// FontSizes.displayHeight.
		int y0 = FontSizes.displayHeight - ((menuItems.length - 1) * FontSizes.boldFontHeight) - 5 - 6;
		int h = ((menuItems.length - 1) * FontSizes.boldFontHeight) + 6;
		
		g.fillRect(menuX[0], y0, menuWidth[0], h);
		
		g.setColor(palette[0]);
		g.fillRect(menuX[0] + 1, y0 + 1 + ((FontSizes.boldFontHeight + 1) * menuSelection), menuWidth[0] - 2, FontSizes.boldFontHeight);
		
		for (int i = 0; i < menuItems.length - 1; i++)
		{
			g.setColor(i == menuSelection ? palette[5] : palette[1]);
			int y = y0 + 1 + ((FontSizes.boldFontHeight + 1) * i);
			g.drawString(menuItems[0][i], menuX[0] + 5, y, 0);
			g.fillTriangle(menuX[0] + menuWidth[0] - 5 - (int)(0.3 * FontSizes.boldFontHeight), y + (int)(0.3 * FontSizes.boldFontHeight),
					menuX[0] + menuWidth[0] - 5, y + (int)(0.5 * FontSizes.boldFontHeight),
					menuX[0] + menuWidth[0] - 5 - (int)(0.3 * FontSizes.boldFontHeight), y + (int)(0.7 * FontSizes.boldFontHeight) + 1);
		}
		
		if (menuLevel > 1)
		{
			// The submenu box grows upward so that its bottom lands about halfway down the
			// selected main-menu row. Example: y0 261, bold height 16, menuSelection 1 and 2 items
			// give y 252 and height 35, which ends at 287, inside the row that spans 279 to 295.
			int y = (int)(y0 + (FontSizes.boldFontHeight + 1) * (menuSelection - menuItems[menuLevel - 1].length + 0.5));
			h = (menuItems[menuLevel - 1].length * (FontSizes.boldFontHeight + 1)) + 1;
			
			g.setColor(palette[6]);
			g.fillRect(menuX[menuLevel - 1], y, menuWidth[menuLevel - 1], h);
			g.setColor(palette[0]);
			
			g.fillRect(menuX[menuLevel - 1] + 1, y + 1 + ((FontSizes.boldFontHeight + 1) * selection), menuWidth[menuLevel - 1] - 2, FontSizes.boldFontHeight);
			
			for (int j = 0; j < menuItems[menuLevel - 1].length; j++)
			{
				g.setColor(j == selection ? palette[5] : palette[1]);
				int itemY = y + 1 + ((FontSizes.boldFontHeight + 1) * j);
				g.drawString(menuItems[menuLevel - 1][j], menuX[menuLevel - 1] + 5, itemY, 0);
			}
		}
	}
	
	/**
	 * Synchronized so a reload from run cannot overlap paint or the key handlers. events is
	 * cleared before loading, so after a failure paint shows the countdown instead of stale
	 * entries.
	 */
	private synchronized void reloadEvents() {
		countingDown = false;
		countdown = 0;
		EventList el = null;
		try {
			el = (EventList) pim.openPIMList(PIM.EVENT_LIST, PIM.READ_ONLY);
			events = null;
			
			events = loadEvents(el);
			el.close(); 
		}
		catch (Exception e) //retry after a countdown
		{
			// Any failure opening or reading the list starts a retry countdown that run drives; a
			// list that did open is closed first.
			if (el != null) {
				try {
					el.close();
				} catch (Exception closeFailure) {
				}
			}
			countingDown = true;
			countdown = 29;
		}
		System.gc();
	}
	
	/**
	 * Level 2 stores the index as timeFormat (0 for 12-hour, 1 for 24-hour). Level 3 turns history
	 * on for any non-zero index. Level 4 switches language and rebuilds the menu text and
	 * commands. Every choice is saved at once.
	 */
	private void applyMenuSelection()
	{
		switch (menuLevel) {
		case 2:
			timeFormat = selection;
			break;
		case 3:
			showHistory = selection != 0;
			break;
		case 4:
			localeIndex = selection;
			applyLocale(localeIndex);
			break;
		}
		
		saveSettings();
	}
	
	/**
	 * Records 1, 2 and 3 hold the time format, the history flag and the language index, one byte
	 * each, in the order saveSettings adds them to a new store. The method returns false on a
	 * missing or unreadable store, and also when the language index is out of range after
	 * resetting it to 0.
	 */
	private boolean loadSettings()
	{
		RecordStore rs = null;
		boolean optionsChanged = false;
		try {
			rs = RecordStore.openRecordStore("PIMWallpaperSettings", false);
		} catch (RecordStoreNotFoundException RSNFE) {
			return false;
		} catch (RecordStoreFullException e) {
			e.printStackTrace();
			return false;
		} catch (RecordStoreException e) {
			e.printStackTrace();
			return false;
		}
		try {
			timeFormat = rs.getRecord(1)[0];
			showHistory = rs.getRecord(2)[0] != 0;
			
			localeIndex = rs.getRecord(3)[0];
			if (localeIndex >= LocalizedStrings.languageNames.length)
			{
				optionsChanged = true;
				localeIndex = 0;
			}
		} catch (Exception e) {
			e.printStackTrace();
			return false;
		} finally {
			try {
				rs.closeRecordStore();
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
		return !optionsChanged;
	}
	
	/**
	 * A missing store is created with its three records added in order, so they get ids 1, 2 and
	 * 3. An existing store has those ids overwritten. Each value is cast to a byte, which keeps
	 * only its low 8 bits. Failures are printed and the settings are left unsaved.
	 */
	private void saveSettings()
	{
		RecordStore rs = null;
		boolean exists = true;
		
		try {
			rs = RecordStore.openRecordStore("PIMWallpaperSettings", false);
		} catch (RecordStoreNotFoundException RSNFE) {
			exists = false;
			try {
				rs = RecordStore.openRecordStore("PIMWallpaperSettings", true, RecordStore.AUTHMODE_PRIVATE, false);
			} catch (RecordStoreNotFoundException e) {
			} catch (RecordStoreFullException e) {
				e.printStackTrace();
				return;
			} catch (RecordStoreException e) {
				e.printStackTrace();
				return;
			}
		} catch (RecordStoreException e) {
			e.printStackTrace();
			return;
		}
		try {
			byte buffer[] = new byte[1];
			if (!exists)
			{
				buffer[0] = (byte)timeFormat;
				rs.addRecord(buffer, 0, 1);
				buffer[0] = showHistory ? (byte)1 : (byte)0;
				rs.addRecord(buffer, 0, 1);
				buffer[0] = (byte)localeIndex;
				rs.addRecord(buffer, 0, 1);
			}
				else
			{
				buffer[0] = (byte)timeFormat;
				rs.setRecord(1, buffer, 0, 1);
				buffer[0] = showHistory ? (byte)1 : (byte)0;
				rs.setRecord(2, buffer, 0, 1);
				buffer[0] = (byte)localeIndex;
				rs.setRecord(3, buffer, 0, 1);
			}
		} catch (Exception e) {
			e.printStackTrace();
			return;
		} finally {
			try {
				if (rs != null)
					rs.closeRecordStore();
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
	}
	
	/**
	 * The first call starts the loop thread. Later calls, while that thread exists, only resume it
	 * if it is paused.
	 */
	public final void start() {
		if (thread == null) {
			thread = new Thread(this);
			thread.start();
		} else {
				if (paused)
					resume();
			}
	}
	
	/**
	 * Becoming visible is passed on to the MIDlet's resume.
	 */
	protected final void showNotify()
	{
		wallpaper.resume();
	}
	
	/**
	 * Hiding the canvas pauses the MIDlet and closes any open menu, so the agenda and the
	 * closed-state commands show on return.
	 */
	protected final void hideNotify()
	{
		wallpaper.pauseApp();
		menuLevel = 0;	//reset menu
		menuSelection = 0;
		selection = 0;
		updateCommands(false);
		repaint();
	}

	/**
	 * The loop blocks at the wait on its next pass, not immediately.
	 */
	public final synchronized void pause() {
		paused = true;
	}

	/**
	 * Events are reloaded because the calendar may have changed while paused, and notify then
	 * wakes the loop thread waiting on this monitor.
	 */
	private synchronized void resume() {
		paused = false;
		reloadEvents();
		repaint();
		notify();
	}

	/**
	 * Not synchronized; the loop exits after it finishes its current pass and sleep.
	 */
	public final void stop() {
		stopped = true;
	}
	
	/**
	 * The parameter hides the field of the same name. The widths and positions are computed the
	 * same way as in the constructor. The commands are rebuilt because a Command's label is fixed
	 * when it is created, and blankCommand is reused since its label is empty.
	 */
	private void applyLocale(int localeIndex)
	{
		menuItems[0] = LocalizedStrings.settingLabels[localeIndex]; 
		menuItems[1] = LocalizedStrings.timeFormatOptions[localeIndex];
		menuItems[2] = LocalizedStrings.dayRangeLabels[localeIndex];
		
		for (int i = 0; i < menuItems.length; i++)
		{
			int width = 0;
			for (int j = 0; j < menuItems[i].length; j++)
			{
				int stringWidth = menuFont.stringWidth(menuItems[i][j]);
				if (stringWidth > width)
					width = stringWidth;
			}
			menuWidth[i] = width + 10;
		}
		
		menuWidth[0] += FontSizes.boldFontHeight / 2;
		
		if (twoSoftKeys)
		{
			menuX[0] = 10;
			for (int i = 1; i < menuItems.length; i++)
				if ((menuX[i] = menuWidth[0] - 10) + menuWidth[i] > getWidth() - 10)
					menuX[i] = getWidth() - 10 - menuWidth[i];
		} else {
			final int displayWidth = 240;
			menuX[0] = displayWidth - menuWidth[0] - 10;
			for (int i = 1; i < menuItems.length; i++)
				menuX[i] = displayWidth - menuWidth[i] - 5 + 1;
		}
		
		removeCommand(okCommand);
		okCommand = null;
		removeCommand(backCommand);
		backCommand = null;
		removeCommand(exitCommand);
		exitCommand = null;
		removeCommand(menuCommand);
		menuCommand = null;
		removeCommand(blankCommand);
		
		okCommand = new Command(LocalizedStrings.softKeyLabels[localeIndex][2], Command.ITEM, Command.SCREEN);
		menuCommand = new Command(LocalizedStrings.softKeyLabels[localeIndex][1], Command.ITEM,
				twoSoftKeys ? Command.CANCEL : Command.OK);
		exitCommand = new Command(LocalizedStrings.softKeyLabels[localeIndex][4], twoSoftKeys ? Command.BACK
				: Command.ITEM,
				twoSoftKeys ? Command.OK : Command.CANCEL);
		backCommand = new Command(LocalizedStrings.softKeyLabels[localeIndex][3], twoSoftKeys ? Command.BACK
				: Command.ITEM,
				Command.HELP);
		// The closed-state commands are added here, and the caller's updateCommands(false) then
		// resets them again.
		addCommand(menuCommand);
		addCommand(exitCommand);
		if (twoSoftKeys)
			addCommand(blankCommand);
	}
}
