/*
 * Adds no members to TTClient; any remote behavior comes from the base class.
 */
package c2ma.android.toptrumps007.hvga.Ads;

public class TTRemoteClient extends TTClient {
}
