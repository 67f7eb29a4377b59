/*
 * A typed wrapper that keeps int arrays in a java.util.Vector. It casts each element back to int[]
 * on read, so callers need no casts.
 */
package c2ma.android.toptrumps007.hvga.Ads;

import java.util.Vector;

public class Vector_IntArray
{
    private Vector vIntList;

    public Vector_IntArray()
    {
        vIntList = new Vector();
    }

    public void addElement(int[] is)
    {
        vIntList.addElement(is);
    }

    public int[] elementAt(int idx)
    {
        return (int[])vIntList.elementAt(idx);
    }

    public void removeAllElements()
    {
        vIntList.removeAllElements();
    }

    public void removeElementAt(int idx)
    {
        vIntList.removeElementAt(idx);
    }

    public int size()
    {
        return vIntList.size();
    }
}
