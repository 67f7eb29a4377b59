/*
 * Declares a TTServer subtype that adds nothing to its parent.
 */
package c2ma.android.toptrumps007.installer.Ads;

public class TTRemoteServer extends TTServer
{

}
