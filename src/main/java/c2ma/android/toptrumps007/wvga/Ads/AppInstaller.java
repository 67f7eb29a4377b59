/*
 * Gives this game package its own AppInstaller, inheriting all behaviour from the shared base
 * class unchanged.
 */
package c2ma.android.toptrumps007.wvga.Ads;

public class AppInstaller
		extends c2ma.android.AppInstaller{

}
