/*
 * Exposes the shared downloader under this package without adding behaviour.
 */
package c2ma.android.toptrumps007.installer.Ads;

public class Downloader extends c2ma.android.Downloader {
}
