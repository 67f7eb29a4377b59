/*
 * Gives this package its own Downloader type, inheriting everything from c2ma.android.Downloader.
 */
package c2ma.android.toptrumps007.wvga.Ads;

public class Downloader extends c2ma.android.Downloader {
}
