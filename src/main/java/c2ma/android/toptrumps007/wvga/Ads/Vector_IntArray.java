/*
 * Wraps a java.util.Vector so callers add, fetch and remove int arrays by index, with elementAt
 * casting each stored element back to int[].
 */
package c2ma.android.toptrumps007.wvga.Ads;

import java.util.Vector;

public class Vector_IntArray {
	private Vector vIntList = new Vector();
	public Vector_IntArray() {
	}

	public void addElement(int[] newInt)
	{
		vIntList.addElement(newInt);
	}
	
	public void removeAllElements()
	{
		vIntList.removeAllElements();
	}

	public int[] elementAt(int index)
	{
		return (int[]) vIntList.elementAt(index);
	}
	
	public int size()
	{
		return vIntList.size();
	}
	
	public void removeElementAt(int index)
	{
		vIntList.removeElementAt(index);
	}
	
}
