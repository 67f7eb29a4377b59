/*
 * Runs a list of short-lived sprite effects, each stored as a nine-int record indexed by the FX_
 * fields and kept in the static fxList. init must run before CreateEffect, which builds a record
 * with a random velocity. ProcessAll then steps frames, velocity and gravity once per tick and
 * removes finished records, and DrawAll renders the rest relative to a scroll offset. Positions
 * are fixed point with 8 fractional bits, and the CalcSin helpers work on a 0..1024 scale where
 * 1024 is a quarter turn or a value of 1.0.
 */
package c2ma.android.toptrumps007.hvga.Ads;

import java.util.Random;

import javax.microedition.lcdui.Graphics;

public class Effects {
    // effect record fields
    public static final int FX_CARD      = 0;
    public static final int FX_CARD_FALL = 1;
    public static final int FX_COUNT     = 6;
    public static final int FX_FLAGS     = 7;
    public static final int FX_FRAME     = 0;
    public static final int FX_GFX       = 5;
    public static final int FX_LENGTH    = 9;
    public static final int FX_SX        = 3;
    public static final int FX_SY        = 4;
    public static final int FX_TYPE      = 8;
    public static final int FX_X         = 1;
    public static final int FX_Y         = 2;

    /**
     * These bits are ORed into FX_FLAGS; FLAG_DONE marks a record for removal by ProcessAll.
     */
    public static final int FLAG_ANIMLOOP = 0x0010;
    public static final int FLAG_ANIMREV  = 0x0020;
    public static final int FLAG_DONE     = 0x0100;
    public static final int FLAG_GRAVITY  = 0x0004;
    public static final int FLAG_NONE     = 0x0000;
    public static final int FLAG_SPARK    = 0x0008;
    public static final int FLAG_SPEED    = 0x0002;
    public static final int FLAG_STATIC   = 0x0001;
    public static final int FLAG_VIBRATE  = 0x0040;

    public static final int SMOKE_LENGTH  = 3;
    public static final int SMOKE_DIST    = 8;

    public static final int SCREEN_EDGE   = 40;
    /**
     * Added to the vertical velocity each tick for FLAG_GRAVITY effects: 64/256 is a quarter pixel
     * per tick squared.
     */
    static final int GRAVITY       = 64;

    static final int ANIM_NONE = 0;
    static final int ANIM_LINEAR = 1;
    static final int ANIM_ACCEL = 2;
    static final int ANIM_DECEL = 3;
    static final int ANIM_SMOOTH = 4;

    static final int ANIM_REVERSE = 16;

    static Vector_IntArray fxList = null;

    static int scrollX = 0;
    static int scrollY = 0;

    /**
     * Starting image and flags per effect type; CreateEffect indexes both with the type, so only
     * types 0 and 1 are valid.
     */
    static int[] gfx = new int[] {37, 37};
    static int[] flags = new int[] {FLAG_SPEED, FLAG_ANIMLOOP | FLAG_SPEED | FLAG_GRAVITY};
    static int smokeLen = 0;

    static Random rand = new Random();

    /**
     * 33 samples of a quarter sine wave, one every 32 units of angle, scaled so 1024 means 1.0.
     */
    static int[] sintab = {0, 50, 100, 150, 200, 249, 297, 345, 392, 438, 483, 526, 569, 610, 650, 688, 724, 759, 792, 822, 851, 878, 903, 926, 946, 964, 980, 993, 1004, 1013, 1019, 1023, 1024};

    Effects(App iApp) {
    }

    /**
     * Interpolates from start to end on a 0..1024 progress scale with an easing curve. elapsed is
     * clamped to 0..duration, and a zero duration divides by zero. For example, start 0, end 100
     * and elapsed 50 of 100 give pos 512; linear returns 50, while ANIM_DECEL uses
     * CalcSin(512)=724 and returns 70.
     */
    static int CalcAnimPos(int start, int end, int elapsed, int duration, int type)
    {
        int delta = end - start;
        if (elapsed < 0)
            elapsed = 0;
        if (elapsed > duration)
            elapsed = duration;

        // calc the scalar from lin-interpolation
        int pos = (elapsed << 10) / duration;
        // ANIM_REVERSE can be ORed into type to run the curve backwards; the low four bits pick
        // the curve, and ANIM_NONE or ANIM_LINEAR leave it linear.
        if ((type & ANIM_REVERSE) > 0)
            pos = 1024 - pos;

        // implement the curve

        switch (type & 0xf) {
            case ANIM_ACCEL:
                pos = 1024 - CalcSin(1024 - pos);
                break;
            case ANIM_DECEL:
                pos = CalcSin(pos);
                break;
            case ANIM_SMOOTH:
                // Joins an accelerating half and a decelerating half at 512, each half being the
                // sine curve squeezed into 512 units.
                if (pos < 512)
                    pos = 512 - (CalcSin((512 - pos) << 1) >> 1);
                else
                {
                    pos -= 512;
                    pos = 512 + (CalcSin(pos << 1) >> 1);
                }
                break;
        }

        return ((delta * pos) >> 10) + start;
    }

    static int CalcSin(int theta)
    {
        // theta must be in 0..1024. The entry at theta/32 is blended linearly with the next one by
        // the low five bits: theta 48 gives 50 + (50*16 >> 5) = 75.
        int id = theta >> 5;
        int frac = (int)(theta & 0x1f);
        int result = sintab[id];
        if (frac > 0)
            result += (((sintab[id + 1] - result) * frac) >> 5);

        return result;
    }

    static int CalcSineWave(int scalar, int period, int range){
        // One period maps to 0..4096. The second half is negated, and each half is folded about
        // 1024 so CalcSin sees 0..1024; scalar must stay within 0..period. A quarter period gives
        // time 1024 and returns range; three quarters gives 3072, folded to 1024, returning
        // -range.
        int time = (scalar << 12) / period; int wave = 1;
        if (time > 2048) {
            time -= 2048;
            wave = -1;
        }
        if (time > 1024)
            time = 2048 - time;

        return ((range * CalcSin(time)) >> 10) * wave;
    }

    static void CreateEffect(int type, int x, int y, int sx, int sy) {

        BoxALApplication.DebugOut(6, "Create Effect: " + type);

        // fxList must exist and the effect's image must be loaded, because its element count
        // becomes the frame count.
        int[] fx = new int[FX_LENGTH];
        fxList.addElement(fx);

        fx[FX_TYPE] = type;
        // Stored as 8.8 fixed point.
        fx[FX_X] = x << 8; fx[FX_Y] = y << 8;
        fx[FX_FLAGS] = flags[type];
        fx[FX_GFX] = gfx[type];
        BoxImage img = Gfx.image[fx[FX_GFX]];
        int count = img.getElementCount();
        fx[FX_FRAME] = 0; fx[FX_COUNT] = count;

        int velocity = 0;
        switch (type) {
            case FX_CARD:
                velocity = 500;
                if (randRange(2) == 0) {
                    fx[FX_FLAGS] |= FLAG_ANIMREV;
                    velocity = 500;
                }
                break;
            case FX_CARD_FALL:
                // Falling cards start on a random frame.
                fx[FX_FRAME] = randRange(count);
                velocity = 500;
                if (randRange(2) == 0)
                    fx[FX_FLAGS] |= FLAG_ANIMREV;
                break;

        }

        if (velocity > 0) {
            // Any sx and sy passed in are replaced by random parts in -127..128. The loops then
            // rescale by powers of two until the larger magnitude lies between half the velocity
            // and the velocity. For example, sx -60 and sy 30 double three times to -480 and 240;
            // a zero magnitude stays zero.
            sx = 128 - randRange(256); sy = 128 - randRange(256);
            int mag = maxAbs(sx, sy);
            while (mag > velocity)
            {
                sx >>= 1; sy >>= 1;
                mag >>= 1;
            }
            while (mag > 0 && mag < (velocity / 2))
            {
                sx <<= 1; sy <<= 1;
                mag <<= 1;
            }
            fx[FX_SX] = sx; fx[FX_SY] = sy;
        }
    }

    static void DrawAll(Graphics g, int x, int y)
    {
        scrollX = x; scrollY = y;
        if (fxList != null) {
            for (int i = 0; i < fxList.size(); i++)
                DrawEffect(g, fxList.elementAt(i));
        }
    }

    static void DrawEffect(Graphics g, int[] fx)
    {
        if ((fx[FX_FLAGS] & FLAG_DONE) > 0)
            return;

        // Record coordinates are turned into whole pixels, then shifted by the scroll saved in
        // DrawAll.
        int x = (fx[FX_X] >> 8) - scrollX; int y = (fx[FX_Y] >> 8) - scrollY;
        if ((fx[FX_FLAGS] & FLAG_SPARK) > 0) {
            DrawStarBurst(g, x, y, fx[FX_GFX], fx[FX_FRAME], fx[FX_COUNT]);
        }
        else {
            if (Gfx.image[fx[FX_GFX]] != null)
                Gfx.image[fx[FX_GFX]].draw(g, x, y, fx[FX_FRAME], 0);
        }

        if ((fx[FX_FLAGS] & FLAG_SPEED) > 0) {
            // Moving effects are retired once more than SCREEN_EDGE pixels past the left, right or
            // bottom edge. The top is not tested, so an effect thrown upward lives until it falls
            // back or leaves at a side.
            if (x < -SCREEN_EDGE || x > App.canvas_width + SCREEN_EDGE || y > App.canvas_height + SCREEN_EDGE) {
                fx[FX_FLAGS] |= FLAG_DONE;
            }
        }
    }

    static void DrawStarBurst(Graphics g, int x, int y, int gfxid, int frame, int progress) {

        int tempx, tempy;
        // progress must be in 0..1024. The spread radius grows as progress falls, up to a quarter
        // of the canvas width at 0. The star count rises and falls as a triangle peaking at 512,
        // where CalcSin(1024) >> 2 gives 256 stars.
        int dist = CalcSin(1024 - progress);
        dist = (dist * App.canvas_width) >> 12;

        int numStars = progress;
        if (progress > 512)
            numStars = 1024 - progress;
        numStars = CalcSin((numStars << 1)) >> 2;

        BoxImage img = Gfx.image[gfxid];
        if (img == null)
            return;

        for (int i = 0; i < numStars; i++) {
            // random direction in one of four quadrants
            int angle = randRange(4096);
            // The low ten bits give an angle inside the quadrant; bits 10 and 11 flip the y and x
            // signs.
            int length = CalcSin(angle & 0x03ff);
            int depth = CalcSin(1024 - (angle & 0x03ff));
            if ((angle & 0x0400) > 0)
                length = -length;
            if ((angle & 0x0800) > 0)
                depth = -depth;

            angle = randRange(1024);
            int radius = (CalcSin(angle) * dist) >> 10;
            tempx = x + ((length * radius) >> 10);
            tempy = y + ((depth * radius) >> 10);
            // Each star's frame is a random fraction, below 1, of the current frame, and every
            // draw picks new positions.
            img.draw(g, tempx, tempy, ((angle + randRange(1024)) * frame) >> 11, 0);
        }
    }

    static void KillAll() {
        if (fxList != null)
            fxList.removeAllElements();
    }

    static void ProcessAll() {
        if (fxList != null) {
            for (int i = 0; i < fxList.size(); i++)
                ProcessEffect(fxList.elementAt(i));
            // Removal runs backwards, so deleting an entry doesn't shift entries not yet checked.
            for (int i = fxList.size() - 1; i >= 0; i--) {
                if ((fxList.elementAt(i)[FX_FLAGS] & FLAG_DONE) > 0)
                    fxList.removeElementAt(i);
            }
        }
    }

    static void ProcessEffect(int[] fx) {

        // Flags are read once, so an effect marked done in this call still moves this tick.
        int flags = fx[FX_FLAGS];
        // advance animation
        if ((flags & FLAG_STATIC) == 0) {
            if ((flags & FLAG_ANIMREV) == 0) {
                fx[FX_FRAME]++;
                if (fx[FX_FRAME] >= fx[FX_COUNT]) {
                    if ((flags & FLAG_ANIMLOOP) > 0)
                        fx[FX_FRAME] = 0;
                    else
                        fx[FX_FLAGS] |= FLAG_DONE;
                }
            }
            else
            {
                // Reverse animation always wraps to the last frame whatever FLAG_ANIMLOOP says, so
                // only something else, such as leaving the screen, ends it.
                fx[FX_FRAME]--;
                if (fx[FX_FRAME] < 0)
                    fx[FX_FRAME] = fx[FX_COUNT] - 1;

            }
        }

        if ((flags & FLAG_SPARK) > 0) {
            // For sparks, FX_COUNT is a countdown that drops by 32 per tick.
            fx[FX_COUNT] -= 32;
            if (fx[FX_COUNT] <= 0)
                fx[FX_FLAGS] |= FLAG_DONE;
        }

        // apply velocity, gravity
        if ((flags & FLAG_SPEED) > 0) {
            fx[FX_X] += fx[FX_SX]; fx[FX_Y] += fx[FX_SY];
            if ((flags & FLAG_GRAVITY) > 0)
                fx[FX_SY] += GRAVITY;
        }
    }

    public static void init() {
        fxList = new Vector_IntArray();
    }

    static int maxAbs(int x, int y) {

        if (x < 0)
            x = -x;
        if (y < 0)
            y = -y;
        if (x > y)
            return x;
        else
            return y;
    }

    static int randRange(int range) {
        // Scales ten random bits (0..1023) into 0..range-1; for range 4 this is (r*4) >> 10.
        return ((rand.nextInt() & 0x03ff) * range) >> 10;
    }
}
