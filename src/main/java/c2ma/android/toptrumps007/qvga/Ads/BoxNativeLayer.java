/*
 * Declares an empty class with no fields or methods.
 */
package c2ma.android.toptrumps007.qvga.Ads;

public class BoxNativeLayer {

}
