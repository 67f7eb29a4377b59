/*
 * Subclasses the shared Android app installer and adds or overrides nothing.
 */
package c2ma.android.toptrumps007.qvga.Ads;

public class AppInstaller extends c2ma.android.AppInstaller {

}
