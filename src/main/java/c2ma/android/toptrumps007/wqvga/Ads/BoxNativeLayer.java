/*
 * Declares a class with no fields, methods or constructors of its own.
 */
package c2ma.android.toptrumps007.wqvga.Ads;

public class BoxNativeLayer {
}
