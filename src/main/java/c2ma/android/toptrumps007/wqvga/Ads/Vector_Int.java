/*
 * Keeps an ordered, growable list of ints on java.util.Vector, boxing each value as an Integer on
 * add and unboxing it on read.
 */
package c2ma.android.toptrumps007.wqvga.Ads;

import java.util.Vector;

public class Vector_Int
{

    public Vector_Int()
    {
        vInt = new Vector();
    }

    public void addElement(int newElement)
    {
        vInt.addElement(new Integer(newElement));
    }

    public int elementAt(int index)
    {
        // An index outside 0 to size()-1 throws from Vector.
        return ((Integer)vInt.elementAt(index)).intValue();
    }

    public void removeAllElements()
    {
        vInt.removeAllElements();
    }

    public void removeElementAt(int index)
    {
        vInt.removeElementAt(index);
    }

    public int size()
    {
        return vInt.size();
    }

    private Vector vInt;
}
