/*
 * Makes the shared VideoViewer class available in this package without changes.
 */
package c2ma.android.toptrumps007.hvga.Ads;

public class VideoViewer extends c2ma.android.VideoViewer {
}
