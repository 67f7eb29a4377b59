/*
 * Stand-in for MIDP's javax.microedition.media.Control (the type only).
 */
package javax.microedition.media;

public interface Control {
}
