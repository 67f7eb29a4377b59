/*
 * Exposes the shared c2ma.android.Downloader under this application's package unchanged.
 */
package c2ma.android.toptrumps007.wsvga.Ads;

public class Downloader extends c2ma.android.Downloader 
{
}
