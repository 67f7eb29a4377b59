/*
 * Makes the shared app installer available in this package without adding any members.
 */
package c2ma.android.toptrumps007.wqvga.Ads;

public class AppInstaller extends c2ma.android.AppInstaller
{

}
