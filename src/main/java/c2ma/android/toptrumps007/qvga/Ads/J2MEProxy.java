/*
 * Empty subclass of c2ma.android.J2MEProxy that adds no members.
 */
package c2ma.android.toptrumps007.qvga.Ads;

public class J2MEProxy extends c2ma.android.J2MEProxy
{

}
