/*
 * Declares a remote server type that adds no members to TTServer.
 */
package c2ma.android.toptrumps007.qvga.Ads;

public class TTRemoteServer extends TTServer
{
}
