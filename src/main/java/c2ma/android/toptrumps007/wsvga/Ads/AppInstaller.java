/*
 * Places the shared c2ma.android.AppInstaller in this game's package, adding no members.
 */
package c2ma.android.toptrumps007.wsvga.Ads;

public class AppInstaller extends c2ma.android.AppInstaller {

}
