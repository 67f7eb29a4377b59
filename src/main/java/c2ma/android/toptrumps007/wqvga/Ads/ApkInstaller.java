/*
 * Makes the shared APK installer available in this package without adding any members.
 */
package c2ma.android.toptrumps007.wqvga.Ads;

public class ApkInstaller extends c2ma.android.ApkInstaller
{
	
}
