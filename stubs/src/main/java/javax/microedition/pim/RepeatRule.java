/*
 * Stand-in for the handset's calendar (the PIM API): how an event repeats, and the days it is
 * left out.
 */
package javax.microedition.pim;

import java.util.Calendar;
import java.util.Date;
import java.util.Enumeration;
import java.util.Vector;

public class RepeatRule {

	private final int field;
	private final int step;
	private final Vector exceptDates;

	RepeatRule(String frequency, int interval, Vector exceptDates) {
		if (frequency.equals("DAILY")) {
			field = Calendar.DAY_OF_MONTH;
			step = interval;
		} else if (frequency.equals("WEEKLY")) {
			field = Calendar.DAY_OF_MONTH;
			step = 7 * interval;
		} else if (frequency.equals("MONTHLY")) {
			field = Calendar.MONTH;
			step = interval;
		} else if (frequency.equals("YEARLY")) {
			field = Calendar.YEAR;
			step = interval;
		} else {
			throw new IllegalArgumentException("Unknown frequency " + frequency);
		}
		if (interval < 1)
			throw new IllegalArgumentException("Interval must be at least 1: " + interval);
		this.exceptDates = exceptDates;
	}

	/**
	 * The occurrences start + k x interval x frequency (k >= 0) that fall within [subsetBeginning,
	 * subsetEnding], in order.
	 */
	public Enumeration dates(long startDate, long subsetBeginning, long subsetEnding) {
		Vector result = new Vector();
		Calendar calendar = Calendar.getInstance();
		for (int k = 0;; k++) {
			calendar.setTimeInMillis(startDate);
			calendar.add(field, k * step);
			long occurrence = calendar.getTimeInMillis();
			if (occurrence > subsetEnding)
				break;
			if (occurrence >= subsetBeginning)
				result.addElement(new Date(occurrence));
		}
		return result.elements();
	}

	public Enumeration getExceptDates() {
		return exceptDates.elements();
	}
}
