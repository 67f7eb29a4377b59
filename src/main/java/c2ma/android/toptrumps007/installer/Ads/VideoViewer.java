/*
 * Makes c2ma.android.VideoViewer available in this package, adding nothing.
 */
package c2ma.android.toptrumps007.installer.Ads;

public class VideoViewer extends c2ma.android.VideoViewer {
}
