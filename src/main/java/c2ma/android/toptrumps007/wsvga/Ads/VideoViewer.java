/*
 * Empty subclass that makes the shared VideoViewer available in this package.
 */
package c2ma.android.toptrumps007.wsvga.Ads;

public class VideoViewer extends c2ma.android.VideoViewer {

}
