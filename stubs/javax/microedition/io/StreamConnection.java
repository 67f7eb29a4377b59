/*
 * Stand-in for MIDP's javax.microedition.io.StreamConnection (the type only).
 */
package javax.microedition.io;

public interface StreamConnection {
}
