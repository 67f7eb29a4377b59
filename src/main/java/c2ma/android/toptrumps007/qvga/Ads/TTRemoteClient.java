/*
 * Declares a remote client type that adds no members to TTClient.
 */
package c2ma.android.toptrumps007.qvga.Ads;

public class TTRemoteClient extends TTClient
{
}
