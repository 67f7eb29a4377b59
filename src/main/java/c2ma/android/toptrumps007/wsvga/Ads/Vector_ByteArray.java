/*
 * Wraps a java.util.Vector that holds only byte arrays, casting each element back to byte[] when
 * it is read.
 */
package c2ma.android.toptrumps007.wsvga.Ads;

import java.util.Vector;

public class Vector_ByteArray {
	private Vector vByteList;

	public Vector_ByteArray() {
		vByteList = new Vector();
	}

	public void addElement(byte[] b) {
		vByteList.addElement(b);
	}

	public byte[] elementAt(int i) {
		return (byte[])vByteList.elementAt(i);
	}

	public void removeAllElements() {
		vByteList.removeAllElements();
	}

	public void removeElementAt(int i) {
		vByteList.removeElementAt(i);
	}

	public int size() {
		return vByteList.size();
	}
}
