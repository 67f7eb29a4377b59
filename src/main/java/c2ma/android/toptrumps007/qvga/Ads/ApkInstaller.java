/*
 * Subclasses the shared Android APK installer and adds or overrides nothing.
 */
package c2ma.android.toptrumps007.qvga.Ads;

public class ApkInstaller extends c2ma.android.ApkInstaller {

}
