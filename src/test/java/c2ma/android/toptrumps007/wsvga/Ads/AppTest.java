package c2ma.android.toptrumps007.wsvga.Ads;

import org.junit.runner.RunWith;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

/** The tests that run the app: on a 480x800 portrait screen in English, drawing for real. */
@RunWith(AppRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "en-rGB-w480dp-h800dp-port-mdpi")
public abstract class AppTest {
}
