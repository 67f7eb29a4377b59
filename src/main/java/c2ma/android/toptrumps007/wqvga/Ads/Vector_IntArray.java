/*
 * Keeps an ordered, growable list of int arrays on java.util.Vector, casting each element back to
 * int[] when it is read.
 */
package c2ma.android.toptrumps007.wqvga.Ads;

import java.util.Vector;

public class Vector_IntArray
{

    public Vector_IntArray()
    {
        vIntList = new Vector();
    }

    public void addElement(int newElement[])
    {
        vIntList.addElement(newElement);
    }

    public int[] elementAt(int index)
    {
        // An index outside 0 to size()-1 throws from Vector.
        return (int[])vIntList.elementAt(index);
    }

    public void removeAllElements()
    {
        vIntList.removeAllElements();
    }

    public void removeElementAt(int index)
    {
        vIntList.removeElementAt(index);
    }

    public int size()
    {
        return vIntList.size();
    }

    private Vector vIntList;
}
