/*
 * Adds no members to TTServer; any remote behavior comes from the base class.
 */
package c2ma.android.toptrumps007.hvga.Ads;

public class TTRemoteServer extends TTServer {
}
