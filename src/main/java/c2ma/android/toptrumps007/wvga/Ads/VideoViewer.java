/*
 * Subclass of the platform VideoViewer that adds no members.
 */
package c2ma.android.toptrumps007.wvga.Ads;

public class VideoViewer extends c2ma.android.VideoViewer {
}
