/*
 * Stand-in for the handset's calendar (the PIM API): thrown when the calendar can't be opened
 * or read.
 */
package javax.microedition.pim;

public class PIMException extends Exception {

	public PIMException(String message) {
		super(message);
	}
}
