/*
 * Declares an empty class in this package, with no fields or methods of its own.
 */
package c2ma.android.toptrumps007.installer.Ads;

public class BoxNativeLayer {
}
