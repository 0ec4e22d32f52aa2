/*
 * Stand-in for the handset's calendar (the PIM API): the calendar is the plain text file named by
 * the system property pim.calendar, one event a line:
 *   start | end | summary | repeat | except dates
 * times "yyyy-MM-dd HH:mm" in local time, repeat empty or DAILY, WEEKLY, MONTHLY or YEARLY with an
 * optional interval ("WEEKLY 2"), except dates "yyyy-MM-dd" separated by spaces; the last fields
 * may be left off.
 */
package javax.microedition.pim;

import java.io.BufferedReader;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStreamReader;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Vector;

public class PIM {

	public static final int EVENT_LIST = 2;
	public static final int READ_ONLY = 1;

	public static PIM getInstance() {
		return new PIM();
	}

	/**
	 * Reads the whole calendar file; a missing, unreadable or malformed file throws.
	 */
	public EventList openPIMList(int pimListType, int mode) throws PIMException {
		String path = System.getProperty("pim.calendar");
		if (path == null)
			throw new PIMException("pim.calendar is not set");
		SimpleDateFormat time = new SimpleDateFormat("yyyy-MM-dd HH:mm");
		SimpleDateFormat day = new SimpleDateFormat("yyyy-MM-dd");
		Vector events = new Vector();
		try (BufferedReader in = new BufferedReader(new InputStreamReader(new FileInputStream(path), "UTF-8"))) {
			String line;
			while ((line = in.readLine()) != null) {
				if (line.trim().length() == 0)
					continue;
				String[] fields = line.split("\\|", -1);
				for (int i = 0; i < fields.length; i++)
					fields[i] = fields[i].trim();
				long start = time.parse(fields[0]).getTime();
				long end = time.parse(fields[1]).getTime();
				String summary = fields.length > 2 && fields[2].length() > 0 ? fields[2] : null;
				RepeatRule repeat = null;
				if (fields.length > 3 && fields[3].length() > 0) {
					String[] rule = fields[3].split("\\s+");
					int interval = rule.length > 1 ? Integer.parseInt(rule[1]) : 1;
					Vector exceptDates = new Vector();
					if (fields.length > 4 && fields[4].length() > 0) {
						String[] dates = fields[4].split("\\s+");
						for (int i = 0; i < dates.length; i++)
							exceptDates.addElement(day.parse(dates[i]));
					}
					repeat = new RepeatRule(rule[0], interval, exceptDates);
				}
				events.addElement(new Event(start, end, summary, repeat));
			}
		} catch (IOException | ParseException | RuntimeException e) {
			throw new PIMException("Can't read " + path + ": " + e);
		}
		return new EventList(events);
	}
}
