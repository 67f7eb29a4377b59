/*
 * Declares a TTClient subtype with no members, so it inherits everything unchanged.
 */
package c2ma.android.toptrumps007.wqvga.Ads;

public class TTRemoteClient extends TTClient{
	

}
