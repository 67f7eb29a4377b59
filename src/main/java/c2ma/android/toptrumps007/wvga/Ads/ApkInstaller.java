/*
 * Gives this game package its own ApkInstaller, inheriting all behaviour from the shared base
 * class unchanged.
 */
package c2ma.android.toptrumps007.wvga.Ads;

public class ApkInstaller
		extends c2ma.android.ApkInstaller{

}
