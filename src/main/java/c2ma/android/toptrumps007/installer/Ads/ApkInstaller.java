/*
 * Makes the base c2ma.android.ApkInstaller available under this package name, adding no members.
 */
package c2ma.android.toptrumps007.installer.Ads;

public class ApkInstaller extends c2ma.android.ApkInstaller {
}
