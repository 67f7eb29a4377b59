/*
 * Wraps a java.util.Vector as a list of ints, boxing each value into an Integer on add and
 * unboxing it again in elementAt.
 */
package c2ma.android.toptrumps007.wvga.Ads;

import java.util.Vector;

public class Vector_Int {
	private Vector vInt = new Vector();
	public Vector_Int() {
	}

	public void addElement(int newInt)
	{
		vInt.addElement(new Integer(newInt));
	}
	
	public void removeAllElements()
	{
		vInt.removeAllElements();
	}

	public int elementAt(int index)
	{
		return ((Integer) vInt.elementAt(index)).intValue();
	}
	
	public int size()
	{
		return vInt.size();
	}
	
	public void removeElementAt(int index)
	{
		vInt.removeElementAt(index);
	}
	
}
