/*
 * Wraps a java.util.Vector that holds only int arrays, casting each element back to int[] when it
 * is read.
 */
package c2ma.android.toptrumps007.wsvga.Ads;

import java.util.Vector;

public class Vector_IntArray {
	private Vector vIntList;

	public Vector_IntArray() {
		vIntList = new Vector();
	}

	public void addElement(int[] b) {
		vIntList.addElement(b);
	}

	public int[] elementAt(int i) {
		return (int[])vIntList.elementAt(i);
	}

	public void removeAllElements() {
		vIntList.removeAllElements();
	}

	public void removeElementAt(int i) {
		vIntList.removeElementAt(i);
	}

	public int size() {
		return vIntList.size();
	}
}
