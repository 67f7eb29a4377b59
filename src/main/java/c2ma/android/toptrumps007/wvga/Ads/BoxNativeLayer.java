/*
 * Declares an empty class with no fields or methods in this package.
 */
package c2ma.android.toptrumps007.wvga.Ads;

public class BoxNativeLayer
{
}
