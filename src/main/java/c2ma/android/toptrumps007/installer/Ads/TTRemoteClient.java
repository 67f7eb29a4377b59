/*
 * Declares a TTClient subtype that adds nothing to its parent.
 */
package c2ma.android.toptrumps007.installer.Ads;

public class TTRemoteClient extends TTClient
{

}
