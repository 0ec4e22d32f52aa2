package com.sonyericsson.pimwallpaper;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStreamWriter;
import java.io.Writer;
import java.lang.reflect.Field;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Enumeration;
import java.util.List;
import java.util.SimpleTimeZone;
import java.util.TimeZone;

import javax.microedition.lcdui.Command;
import javax.microedition.lcdui.Display;
import javax.microedition.lcdui.Displayable;
import javax.microedition.lcdui.Font;
import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

import org.microemu.MIDletBridge;
import org.microemu.app.CommonInterface;
import org.microemu.app.Headless;
import org.microemu.device.ui.CommandUI;
import org.microemu.device.ui.DisplayableUI;

/**
 * The handset for the tests: MicroEmulator started headless in this JVM, running the MIDlet with
 * a calendar file that the test writes.
 */
final class Phone {

	static final File CALENDAR;

	static {
		try {
			CALENDAR = File.createTempFile("calendar", ".txt");
		} catch (IOException e) {
			throw new IllegalStateException(e);
		}
		System.setProperty("pim.calendar", CALENDAR.getPath());
	}

	static PIMWallpaper midlet;
	static WallpaperCanvas canvas;

	/** Sets the phone's time zone so that the local time is now hour:minute:second. */
	static void setClock(int hour, int minute, int second) {
		int day = 24 * 60 * 60 * 1000;
		long offset = ((hour * 60L + minute) * 60 + second) * 1000 - System.currentTimeMillis() % day;
		offset = ((offset % day) + day + day / 2) % day - day / 2;
		TimeZone.setDefault(new SimpleTimeZone((int) offset, "Phone"));
	}

	/** The local date that lies days after today, "yyyy-MM-dd". */
	static String day(int days) {
		Calendar calendar = Calendar.getInstance();
		calendar.add(Calendar.DAY_OF_MONTH, days);
		return new SimpleDateFormat("yyyy-MM-dd").format(calendar.getTime());
	}

	/** A calendar line for an event days after today, from and to "HH:mm"; rest: summary and on. */
	static String event(int days, String from, String to, String rest) {
		return day(days) + " " + from + " | " + day(days) + " " + to + " | " + rest;
	}

	static void writeCalendar(String... lines) throws IOException {
		try (Writer out = new OutputStreamWriter(new FileOutputStream(CALENDAR), "UTF-8")) {
			for (String line : lines)
				out.write(line + "\n");
		}
	}

	/** Starts a new phone, with an empty record store, running the MIDlet. */
	static void start(String... arguments) throws Exception {
		stop();
		List<String> args = new ArrayList<String>();
		for (String argument : arguments)
			args.add(argument);
		args.add("--rms");
		args.add("memory");
		args.add("--appclassloader");
		args.add("system");
		args.add(PIMWallpaper.class.getName());
		Headless.main(args.toArray(new String[0]));
		showCanvas();
	}

	/** Starts the MIDlet again on the same phone. */
	static void restart() throws Exception {
		stop();
		((CommonInterface) MIDletBridge.getMicroEmulator()).initMIDlet(true);
		showCanvas();
	}

	private static void showCanvas() throws InterruptedException {
		midlet = (PIMWallpaper) MIDletBridge.getCurrentMIDlet();
		for (int i = 0; i < 100 && !(Display.getDisplay(midlet).getCurrent() instanceof WallpaperCanvas); i++)
			Thread.sleep(50);
		canvas = (WallpaperCanvas) Display.getDisplay(midlet).getCurrent();
	}

	/** Ends the running MIDlet as the host does, and waits for its loop to end. */
	static void stop() throws Exception {
		if (isRunning())
			MIDletBridge.getMIDletAccess(midlet).destroyApp(true);
		midlet = null;
		while (loopRunning())
			Thread.sleep(50);
	}

	static boolean isRunning() {
		return midlet != null && MIDletBridge.getCurrentMIDlet() == midlet;
	}

	static boolean loopRunning() {
		for (Thread thread : Thread.getAllStackTraces().keySet())
			for (StackTraceElement frame : thread.getStackTrace())
				if (frame.getClassName().equals(WallpaperCanvas.class.getName()) && frame.getMethodName().equals("run"))
					return true;
		return false;
	}

	/** The command that the canvas shows under this label. */
	static Command softKey(String label) throws Exception {
		Field ui = Displayable.class.getDeclaredField("ui");
		ui.setAccessible(true);
		for (Enumeration e = ((DisplayableUI) ui.get(canvas)).getCommandsUI().elements(); e.hasMoreElements();) {
			Command command = ((CommandUI) e.nextElement()).getCommand();
			if (command.getLabel().equals(label))
				return command;
		}
		return null;
	}

	static void press(String label) throws Exception {
		canvas.commandAction(softKey(label), canvas);
	}

	static void keys(int... keyCodes) {
		for (int keyCode : keyCodes) {
			canvas.keyPressed(keyCode);
			canvas.keyReleased(keyCode);
		}
	}

	static Screen paint() {
		Screen screen = new Screen();
		canvas.paint(screen);
		return screen;
	}

	/** Paints until the screen shows text, for at most the given seconds. */
	static Screen waitFor(String text, int seconds) throws InterruptedException {
		Screen screen = paint();
		for (int i = 0; i < seconds * 10 && !screen.shows(text); i++) {
			Thread.sleep(100);
			screen = paint();
		}
		return screen;
	}

	/** A Graphics that records the strings drawn, with the font, color and x they were drawn at. */
	static final class Screen extends Graphics {
		final List<String> texts = new ArrayList<String>();
		final List<Drawn> drawn = new ArrayList<Drawn>();
		private Font font = Font.getDefaultFont();
		private int color;

		public void drawString(String text, int x, int y, int anchor) {
			texts.add(text);
			drawn.add(new Drawn(font, color, x));
		}

		public void drawImage(Image image, int x, int y, int anchor) {
			if (image == null)
				throw new NullPointerException("no image");
		}

		public void setFont(Font font) {
			this.font = font;
		}

		public Font getFont() {
			return font;
		}

		public void setColor(int color) {
			this.color = color;
		}

		public int getColor() {
			return color;
		}

		public void fillRect(int x, int y, int width, int height) {
		}

		public void fillTriangle(int x1, int y1, int x2, int y2, int x3, int y3) {
		}

		boolean shows(String text) {
			return texts.contains(text);
		}

		/** How a text was drawn the last time, or null when it wasn't. */
		Drawn of(String text) {
			int i = texts.lastIndexOf(text);
			return i < 0 ? null : drawn.get(i);
		}
	}

	static final class Drawn {
		final Font font;
		final int color;
		final int x;

		Drawn(Font font, int color, int x) {
			this.font = font;
			this.color = color;
			this.x = x;
		}
	}
}
