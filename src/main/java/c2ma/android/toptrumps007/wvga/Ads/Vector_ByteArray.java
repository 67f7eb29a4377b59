/*
 * Wraps a java.util.Vector so callers add, fetch and remove byte arrays by index, with elementAt
 * casting each stored element back to byte[].
 */
package c2ma.android.toptrumps007.wvga.Ads;

import java.util.Vector;

public class Vector_ByteArray {
	private Vector vByteList = new Vector();
	public Vector_ByteArray() {
	}

	public void addElement(byte[] newByte)
	{
		vByteList.addElement(newByte);
	}
	
	public void removeAllElements()
	{
		vByteList.removeAllElements();
	}

	public byte[] elementAt(int index)
	{
		return (byte[]) vByteList.elementAt(index);
	}
	
	public int size()
	{
		return vByteList.size();
	}
	
	public void removeElementAt(int index)
	{
		vByteList.removeElementAt(index);
	}
	
}
