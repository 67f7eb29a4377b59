/*
 * Subclass of c2ma.android.VideoViewer that adds nothing, giving this package a class of the same
 * simple name.
 */
package c2ma.android.toptrumps007.wqvga.Ads;

public class VideoViewer extends c2ma.android.VideoViewer
{

    public VideoViewer()
    {
    }
}
