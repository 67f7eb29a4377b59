/*
 * Stand-in for MIDP's javax.microedition.midlet.MIDletStateChangeException (the type only).
 */
package javax.microedition.midlet;

public class MIDletStateChangeException extends Exception {
}
