/*
 * Stand-in for the handset's calendar (the PIM API): the events read from the calendar file.
 */
package javax.microedition.pim;

import java.util.Enumeration;
import java.util.Vector;

public class EventList {

	private final Vector events;

	EventList(Vector events) {
		this.events = events;
	}

	public Enumeration items() throws PIMException {
		return events.elements();
	}

	public void close() throws PIMException {
	}
}
