package c2ma.android.toptrumps007.wsvga.Ads;

/**
 * Declares no fields or methods; it serves only as a named type.
 */
public class BoxNativeLayer {

}
