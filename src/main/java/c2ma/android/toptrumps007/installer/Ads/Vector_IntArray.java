/*
 * Holds int arrays in a java.util.Vector and casts each element back to int[] on read; the arrays
 * are stored by reference, so later changes show through.
 */
package c2ma.android.toptrumps007.installer.Ads;

import java.util.Vector;

public class Vector_IntArray {

    private Vector vIntList = new Vector();

    public void addElement(int[] iArr) {
        this.vIntList.addElement(iArr);
    }

    public int[] elementAt(int i) {
        return (int[]) this.vIntList.elementAt(i);
    }

    public void removeAllElements() {
        this.vIntList.removeAllElements();
    }

    public void removeElementAt(int i) {
        this.vIntList.removeElementAt(i);
    }

    public int size() {
        return this.vIntList.size();
    }
}
