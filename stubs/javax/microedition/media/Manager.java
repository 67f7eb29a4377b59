/*
 * Stand-in for MIDP's javax.microedition.media.Manager on the maker's J2ME-on-Android runtime:
 * a sound is copied to the app's cache and played by android.media.MediaPlayer.
 */
package javax.microedition.media;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;

public class Manager {
	private static int made;

	public static Player createPlayer(InputStream in, String type) throws IOException, MediaException {
		// A null type throws NullPointerException here at endsWith. MIDP accepts null and works
		// out the content type itself.
		File f = new File(c2ma.android.J2MEProxy.instance.getCacheDir(), "sound" + made++ + (type.endsWith("midi") ? ".mid" : ".wav"));
		try (FileOutputStream out = new FileOutputStream(f)) {
			byte[] buf = new byte[4096];
			for (int n; (n = in.read(buf)) > 0; ) out.write(buf, 0, n);
		}
		return new Player(f.getPath());
	}
}
