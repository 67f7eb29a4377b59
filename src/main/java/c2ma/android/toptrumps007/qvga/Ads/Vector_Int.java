/*
 * Wraps a java.util.Vector for ints, boxing each value as an Integer on add and unboxing it in
 * elementAt, so callers see only plain ints.
 */
package c2ma.android.toptrumps007.qvga.Ads;

import java.util.Vector;

public class Vector_Int
{
	private Vector vInt;

	public Vector_Int( )
	{
		vInt=new Vector( );
	}

	public void addElement( int i )
	{
		vInt.addElement( new Integer( i ) );
	}

	public int elementAt( int index )
	{
		return ((Integer)vInt.elementAt( index )).intValue( );
	}

	public void removeAllElements( )
	{
		vInt.removeAllElements( );
	}

	public void removeElementAt( int i )
	{
		vInt.removeElementAt( i );
	}

	public int size( )
	{
		return vInt.size( );
	}
}
