/*
 * Subclass with no members that places c2ma.android.J2MEProxy in this package.
 */
package c2ma.android.toptrumps007.wvga.Ads;

public class J2MEProxy extends c2ma.android.J2MEProxy
{ 
}
