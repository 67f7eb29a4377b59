/*
 * Declares a TTServer subtype that adds no fields or methods; every behaviour comes from TTServer.
 */
package c2ma.android.toptrumps007.wsvga.Ads;

public class TTRemoteServer extends TTServer
{
}
