/*
 * Makes the c2ma.android.J2MEProxy base available in this package unchanged.
 */
package c2ma.android.toptrumps007.wqvga.Ads;

public class J2MEProxy extends c2ma.android.J2MEProxy {

}
