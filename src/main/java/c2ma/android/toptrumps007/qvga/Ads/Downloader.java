/*
 * Makes the shared c2ma.android.Downloader available in this package, unchanged.
 */
package c2ma.android.toptrumps007.qvga.Ads;

public class Downloader extends c2ma.android.Downloader
{
}
