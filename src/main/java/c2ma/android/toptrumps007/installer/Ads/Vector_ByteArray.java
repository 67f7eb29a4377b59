/*
 * Wraps a java.util.Vector so byte arrays go in and come out without casts at the call site;
 * elementAt and removeElementAt throw ArrayIndexOutOfBoundsException on a bad index.
 */
package c2ma.android.toptrumps007.installer.Ads;

import java.util.Vector;

public class Vector_ByteArray {

    private Vector vByteList = new Vector();

    public void addElement(byte[] bArr) {
        this.vByteList.addElement(bArr);
    }

    public byte[] elementAt(int i) {
        return (byte[]) this.vByteList.elementAt(i);
    }

    public void removeAllElements() {
        this.vByteList.removeAllElements();
    }

    public void removeElementAt(int i) {
        this.vByteList.removeElementAt(i);
    }

    public int size() {
        return this.vByteList.size();
    }
}
