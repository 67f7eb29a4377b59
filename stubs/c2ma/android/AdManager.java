/*
 * Stand-in for the maker's ad service (c2ma.android.AdManager: banner ads and analytics). A plain
 * stand-in that only keeps the state the game sets, so the game's banner calls run; nothing is
 * fetched or shown.
 */
package c2ma.android;

public class AdManager {
	private static AdManager current;
	private int mode, anchor, scale;
	private boolean visible;

	/** null until start(). */
	public static AdManager get() {
		return current;
	}

	public static void start() {
		current = new AdManager();
	}

	public void initFlurryAnalytics(String apiKey) {
	}

	public void setMoPubID(String adUnitId) {
	}

	/** 0: the banners are ready. */
	public int initMode(int mode) {
		this.mode = mode;
		return 0;
	}

	public int getAnchor() {
		return anchor;
	}

	public void setAnchor(int anchor) {
		this.anchor = anchor;
	}

	public void setScaleAutoBanner(int percent) {
		scale = percent;
	}

	public boolean isVisible() {
		return visible;
	}

	public void showBanner() {
		visible = true;
	}

	public void hideBanner() {
		visible = false;
	}
}
