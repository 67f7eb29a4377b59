/*
 * Makes the base c2ma.android.AppInstaller available under this package name, adding no members.
 */
package c2ma.android.toptrumps007.installer.Ads;

public class AppInstaller extends c2ma.android.AppInstaller {
}
