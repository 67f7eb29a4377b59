/*
 * A typed wrapper that stores ints in a java.util.Vector by boxing each value into an Integer. It
 * unboxes the value on read.
 */
package c2ma.android.toptrumps007.hvga.Ads;

import java.util.Vector;

public class Vector_Int
{
    private Vector vInt;

    public Vector_Int()
    {
        vInt = new Vector();
    }

    public void addElement(int value)
    {
        vInt.addElement(new Integer(value));
    }

    public int elementAt(int idx)
    {
        return ((Integer)vInt.elementAt(idx)).intValue();
    }

    public void removeAllElements()
    {
        vInt.removeAllElements();
    }

    public void removeElementAt(int idx)
    {
        vInt.removeElementAt(idx);
    }

    public int size()
    {
        return vInt.size();
    }
}
