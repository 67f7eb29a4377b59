/*
 * Keeps an ordered, growable list of byte arrays on java.util.Vector, casting each element back to
 * byte[] when it is read.
 */
package c2ma.android.toptrumps007.wqvga.Ads;

import java.util.Vector;

public class Vector_ByteArray
{

    public Vector_ByteArray()
    {
        vByteList = new Vector();
    }

    public void addElement(byte newElement[])
    {
        vByteList.addElement(newElement);
    }

    public byte[] elementAt(int index)
    {
        // An index outside 0 to size()-1 throws from Vector.
        return (byte[])vByteList.elementAt(index);
    }

    public void removeAllElements()
    {
        vByteList.removeAllElements();
    }

    public void removeElementAt(int index)
    {
        vByteList.removeElementAt(index);
    }

    public int size()
    {
        return vByteList.size();
    }

    private Vector vByteList;
}
