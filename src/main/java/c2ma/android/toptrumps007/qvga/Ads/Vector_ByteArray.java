/*
 * Wraps a java.util.Vector so callers add, read, remove and count byte arrays without casting;
 * elementAt casts each stored element back to byte[].
 */
package c2ma.android.toptrumps007.qvga.Ads;

import java.util.Vector;

public class Vector_ByteArray
{
	private Vector vByteList;

	public Vector_ByteArray( )
	{
		vByteList=new Vector( );
	}

	public void addElement( byte[] byteau )
	{
		vByteList.addElement( byteau );
	}

	public byte[] elementAt( int i )
	{
		return (byte[])vByteList.elementAt( i );
	}

	public void removeAllElements( )
	{
		vByteList.removeAllElements( );
	}

	public void removeElementAt( int i )
	{
		vByteList.removeElementAt( i );
	}

	public int size( )
	{
		return vByteList.size( );
	}
}
