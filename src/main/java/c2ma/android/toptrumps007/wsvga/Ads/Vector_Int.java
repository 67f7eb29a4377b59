/*
 * Stores ints in a java.util.Vector by boxing each one in an Integer and unboxing it again when it
 * is read.
 */
package c2ma.android.toptrumps007.wsvga.Ads;

import java.util.Vector;

public class Vector_Int {
	private Vector vInt;

	public Vector_Int() {
		vInt = new Vector();
	}

	public void addElement(int i) {
		vInt.addElement(new Integer(i));
	}

	public int elementAt(int i) {
		return (Integer)vInt.elementAt(i);
	}

	public void removeAllElements() {
		vInt.removeAllElements();
	}

	public void removeElementAt(int i) {
		vInt.removeElementAt(i);
	}

	public int size() {
		return vInt.size();
	}
}
