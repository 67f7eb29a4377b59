/*
 * Exposes the shared downloader base class in this package, adding no members.
 */
package c2ma.android.toptrumps007.hvga.Ads;

public class Downloader extends c2ma.android.Downloader {
}
