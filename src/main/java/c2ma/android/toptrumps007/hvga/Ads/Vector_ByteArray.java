/*
 * A typed wrapper that keeps byte arrays in a java.util.Vector. It casts each element back to
 * byte[] on read, so callers need no casts.
 */
package c2ma.android.toptrumps007.hvga.Ads;

import java.util.Vector;

public class Vector_ByteArray
{
    private Vector vByteList;

    public Vector_ByteArray()
    {
        vByteList = new Vector();
    }

    public void addElement(byte[] bs)
    {
        vByteList.addElement(bs);
    }

    public byte[] elementAt(int idx)
    {
        return (byte[])vByteList.elementAt(idx);
    }

    public void removeAllElements()
    {
        vByteList.removeAllElements();
    }

    public void removeElementAt(int idx)
    {
        vByteList.removeElementAt(idx);
    }

    public int size()
    {
        return vByteList.size();
    }
}
