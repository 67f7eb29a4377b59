/*
 * A TTClient subclass that declares no members and inherits all its behaviour.
 */
package c2ma.android.toptrumps007.wvga.Ads;

public class TTRemoteClient extends TTClient
{
}
