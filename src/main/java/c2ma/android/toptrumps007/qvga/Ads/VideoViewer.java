/*
 * Subclasses c2ma.android.VideoViewer without adding or overriding members, exposing it under this
 * package.
 */
package c2ma.android.toptrumps007.qvga.Ads;

public class VideoViewer extends c2ma.android.VideoViewer
{
}
