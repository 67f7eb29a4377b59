/*
 * Stand-in for the maker's runtime class c2ma.android.Downloader, which the game only extends
 * with an empty class; nothing calls a member of it, so it holds none.
 */
package c2ma.android;

public class Downloader {
}
