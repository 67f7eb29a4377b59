/*
 * Declares a TTClient subtype that adds no fields or methods; every behaviour comes from TTClient.
 */
package c2ma.android.toptrumps007.wsvga.Ads;

public class TTRemoteClient extends TTClient
{
}
