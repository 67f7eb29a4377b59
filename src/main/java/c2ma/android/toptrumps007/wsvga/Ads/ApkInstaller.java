/*
 * Places the shared c2ma.android.ApkInstaller in this game's package, adding no members.
 */
package c2ma.android.toptrumps007.wsvga.Ads;

public class ApkInstaller extends c2ma.android.ApkInstaller {

}
