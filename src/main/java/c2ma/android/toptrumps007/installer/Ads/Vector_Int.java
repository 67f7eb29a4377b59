/*
 * Stores ints in a java.util.Vector by boxing them as Integer and unboxing on read; out-of-range
 * indexes throw ArrayIndexOutOfBoundsException from the Vector.
 */
package c2ma.android.toptrumps007.installer.Ads;

import java.util.Vector;

public class Vector_Int {

    private Vector vInt = new Vector();

    public void addElement(int i) {
        this.vInt.addElement(Integer.valueOf(i));
    }

    public int elementAt(int i) {
        return ((Integer) this.vInt.elementAt(i)).intValue();
    }

    public void removeAllElements() {
        this.vInt.removeAllElements();
    }

    public void removeElementAt(int i) {
        this.vInt.removeElementAt(i);
    }

    public int size() {
        return this.vInt.size();
    }
}
