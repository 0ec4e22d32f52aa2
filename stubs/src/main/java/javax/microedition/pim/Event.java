/*
 * Stand-in for the handset's calendar (the PIM API): one calendar entry.
 */
package javax.microedition.pim;

public class Event {

	public static final int END = 102;
	public static final int START = 106;
	public static final int SUMMARY = 107;

	private final long start;
	private final long end;
	private final String summary;
	private final RepeatRule repeat;

	Event(long start, long end, String summary, RepeatRule repeat) {
		this.start = start;
		this.end = end;
		this.summary = summary;
		this.repeat = repeat;
	}

	/**
	 * The index is ignored in this stub, unlike the PIM API, where an out-of-range index throws.
	 */
	public long getDate(int field, int index) {
		if (field == START)
			return start;
		if (field == END)
			return end;
		throw new IllegalArgumentException("Not a date field: " + field);
	}

	public int countValues(int field) {
		return field == SUMMARY && summary != null ? 1 : 0;
	}

	public String getString(int field, int index) {
		if (countValues(field) <= index)
			throw new IndexOutOfBoundsException("No value " + index + " of field " + field);
		return summary;
	}

	public RepeatRule getRepeat() {
		return repeat;
	}
}
