/*
 * Subclass of c2ma.android.J2MEProxy that only adds a public no-argument constructor.
 */
package c2ma.android.toptrumps007.hvga.Ads;

public class J2MEProxy extends c2ma.android.J2MEProxy {

    public J2MEProxy() {
    }
}
