/*
 * Game-package subclass of the shared c2ma.android.Downloader that adds no members of its own.
 */
package c2ma.android.toptrumps007.wqvga.Ads;

public class Downloader extends c2ma.android.Downloader
{



}
