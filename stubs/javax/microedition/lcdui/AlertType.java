/*
 * Stand-in for MIDP's javax.microedition.lcdui.AlertType: the five alert types (a type only; the
 * game keeps two of them as its alert sounds and plays none).
 */
package javax.microedition.lcdui;

/**
 * MIDP's AlertType also has a playSound(Display) method, which this stub lacks.
 */
public class AlertType {
	public static final AlertType ALARM = new AlertType(), CONFIRMATION = new AlertType(), ERROR = new AlertType(),
			INFO = new AlertType(), WARNING = new AlertType();

	protected AlertType() {
	}
}
