/*
 * Runs a list of short sprite effects, each held as an int array indexed by the FX_ constants,
 * with positions in 8.8 fixed point. init must create fxList before CreateEffect appends entries
 * to it. Each tick, ProcessAll advances every entry's frame, position and gravity and removes the
 * entries marked FLAG_DONE, and DrawAll paints the rest, offset by the scroll position. Timing
 * curves and sine waves read a 33-entry quarter-sine table scaled to 1024, where an input of 0x400
 * means a quarter turn.
 */
package c2ma.android.toptrumps007.wvga.Ads;

import java.util.Random;

import javax.microedition.lcdui.Graphics;

public class Effects {

    public static final int FLAG_SPEED = 2;
    public static final int FLAG_VIBRATE = 64;
    public static final int FLAG_DONE = 256;
    public static final int FLAG_ANIMLOOP = 16;
    public static final int FLAG_ANIMREV = 32;
    public static final int FLAG_NONE = 0;
    public static final int FLAG_STATIC = 1;
    public static final int FLAG_SPARK = 8;
    public static final int FLAG_GRAVITY = 4;
    /**
     * Slot indices into each effect array; FX_LENGTH is the array size.
     */
    public static final int FX_FRAME = 0;
    public static final int FX_X = 1;
    public static final int FX_Y = 2;
    public static final int FX_SX = 3;
    public static final int FX_SY = 4;
    public static final int FX_GFX = 5;
    public static final int FX_COUNT = 6;
    public static final int FX_FLAGS = 7;
    public static final int FX_TYPE = 8;
    public static final int FX_LENGTH = 9;
    /**
     * Effect types; each one indexes the gfx and flags tables below.
     */
    public static final int FX_CARD = 0;
    public static final int FX_CARD_FALL = 1;
    /**
     * Added to the vertical speed each tick for FLAG_GRAVITY effects, in units of 1/256 pixel.
     */
    static final int GRAVITY = 64;
    public static final int SMOKE_DIST = 8;
    public static final int SMOKE_LENGTH = 3;
    /**
     * Curve modes for CalcAnimPos, held in the low four bits; ANIM_REVERSE is ORed on top.
     */
    static final int ANIM_NONE = 0x000;
    static final int ANIM_LINEAR = 0x001;
    static final int ANIM_ACCEL = 0x002;
    static final int ANIM_DECEL = 0x003;
    static final int ANIM_SMOOTH = 0x004;
    // mask
    static final int ANIM_REVERSE = 0x010;
    /**
     * How many pixels an effect may travel past the left, right or bottom screen edge before it is
     * marked done.
     */
    public static final int SCREEN_EDGE = 40;
    static int scrollX;
    static int scrollY;
    static Vector_IntArray fxList;
    /**
     * Graphics index for each effect type; both types use image 37.
     */
    static int[] gfx = {37, 37};
    static int smokeLen;
    static Random rand = new Random();
    /**
     * Sine from 0 to 90 degrees in 32 steps, scaled so 1024 means 1.0; the final entry lets
     * CalcSin interpolate up to an input of 0x400.
     */
    static int[] sintab = new int[]{
        0, 50, 100, 150, 200, 249, 297, 345,
        392, 438, 483, 526, 569, 610, 650, 688,
        724, 759, 792, 822, 851, 878, 903, 926,
        946, 964, 980, 993, 1004, 1013, 1019, 1023, 1024
    };
    /**
     * Starting flags for each type: cards move, and falling cards also fall under gravity and loop
     * their animation.
     */
    static int[] flags = {FLAG_SPEED, FLAG_SPEED | FLAG_GRAVITY | FLAG_ANIMLOOP};

    Effects(App a) {
    }

    /**
     * Interpolates from a to b by elapsed time t out of duration d, mapping t onto 0..0x400 and
     * shaping it by mode; for example a=0, b=100, t=5, d=10 with ANIM_LINEAR gives t2=512 and
     * returns 50. A negative t counts as 0 and a t beyond d counts as d; d must not be 0.
     */
    static int CalcAnimPos(int a, int b, int t, int d, int mode) {
        if (t < 0) {
            t = 0;
        }
        int t2 = (t > d ? d : t) << 10;
        t2 /= d;

        if ((mode & ANIM_REVERSE) > 0) {
            // Reverse runs the curve backwards, so the result starts at b and ends at a.
            t2 = 0x400 - t2;
        }
        switch (mode & 0xf) {
            case ANIM_ACCEL:
                t2 = 0x400 - CalcSin(0x400 - t2);
                break;
            case ANIM_DECEL:
                t2 = CalcSin(t2);
                break;
            case ANIM_SMOOTH:
                // Smooth mode joins a slow-starting first half to a slow-ending second half, with
                // the fastest change around the midpoint 0x200.
                if (t2 >= 0x200) {
                    t2 = t2 - 0x200;
                    t2 = (CalcSin(t2 << 1) >> 1) + 0x200;
                } else {
                    t2 = 0x200 - (CalcSin(0x200 - t2 << 1) >> 1);
                }
                break;
        }
        // t2 is a fraction of 1024, so shifting right by 10 removes that scale.
        return ((b - a) * t2 >> 10) + a;
    }

    /**
     * Expects an input from 0 to 0x400 and interpolates linearly between neighbouring entries; for
     * example a=48 reads entries 1 and 2 (50 and 100) with r=16 and returns 75.
     */
    static int CalcSin(int a) {
        int l = sintab[a >> 5];
        int r = a & 0x1f;
        if (r > 0) {
            l += ((sintab[(a >> 5) + 1] - l) * r) >> 5;
        }
        return l;
    }

    static int CalcSineWave(int t, int time, int amp) {
        //stepping = 0x1000/time, amplitude = 0x400 (+-1.0), return = -0x400 to +0x400
        int t2 = (t * 0x1000) / time, m = 1;
        // Folds the phase into one quarter turn: the second half flips the sign and each half
        // mirrors around its peak. For example, t equal to a quarter of time gives t2=0x400 and
        // returns amp.
        if (t2 > 0x800) {
            t2 -= 0x800;
            m = -1;
        }
        if (t2 > 0x400) {
            t2 = 0x800 - t2;
        }
        return ((CalcSin(t2) * amp) >> 10) * m;
    }

    /**
     * type must be FX_CARD or FX_CARD_FALL, since it indexes the two-entry flags and gfx tables.
     * The entry is appended to fxList before it is filled, so init must have run. The position is
     * stored in 8.8 fixed point, and the frame count comes from the effect's image.
     */
    static void CreateEffect(int type, int x, int y, int speed, int angle) {
        // only the effect types below give an effect a speed
        speed = 0;
        BoxALApplication.DebugOut(6, "Create Effect: " + type);
        int[] fx = new int[FX_LENGTH];
        fxList.addElement(fx);
        fx[FX_TYPE] = type;
        fx[FX_X] = x << 8;
        fx[FX_Y] = y << 8;
        fx[FX_FLAGS] = flags[type];
        fx[FX_GFX] = gfx[type];
        int count = Gfx.image[fx[FX_GFX]].getElementCount();
        fx[FX_FRAME] = 0;
        fx[FX_COUNT] = count;

        //Special Type Processing
        switch (type) {
            case FX_CARD:
                speed = 500;
                // Half the time, chosen by randRange(2), the card animates backwards.
                if (randRange(2) == 0) {
                    fx[FX_FLAGS] |= FLAG_ANIMREV;
                    speed = 500;
                }
                break;
            case FX_CARD_FALL:
                // Falling cards start on a random frame from 0 to count-1.
                fx[FX_FRAME] = randRange(count);
                speed = 500;
                if (randRange(2) == 0) {
                    fx[FX_FLAGS] |= FLAG_ANIMREV;
                }
                break;
        }
        if (speed > 0) {
            // Picks a random velocity from -127 to 128 on each axis, then halves or doubles both
            // axes until the larger magnitude lies between speed/2 and speed. For example, sx=100
            // and sy=-40 with speed 500 double twice to 400 and -160. A zero vector stays zero.
            int sx = 128 - randRange(256);
            int sy = 128 - randRange(256);
            int max = maxAbs(sx, sy);
            while (max > speed) {
                sx >>= 1;
                sy >>= 1;
                max >>= 1;
            }
            while (max > 0 && max < speed / 2) {
                sx <<= 1;
                sy <<= 1;
                max <<= 1;
            }
            fx[FX_SX] = sx;
            fx[FX_SY] = sy;
        }
    }

    static void DrawAll(Graphics g, int sx, int sy) {
        // Stores the scroll offset for DrawEffect, which subtracts it from every effect position.
        scrollX = sx;
        scrollY = sy;

        if (fxList != null) {
            for (int i = 0; i < fxList.size(); i++) {
                DrawEffect(g, fxList.elementAt(i));
            }
        }
    }

    static void DrawEffect(Graphics g, int[] fx) {
        if ((fx[FX_FLAGS] & FLAG_DONE) == 0) {
            // Whole-pixel screen position from the 8.8 fixed-point coordinates.
            int x = (fx[FX_X] >> 8) - scrollX;
            int y = (fx[FX_Y] >> 8) - scrollY;
            if ((fx[FX_FLAGS] & FLAG_SPARK) != 0) {
                DrawStarBurst(g, x, y, fx[FX_GFX], fx[FX_FRAME], fx[FX_COUNT]);
            } else {
                if (Gfx.image[fx[FX_GFX]] != null) {
                    Gfx.image[fx[FX_GFX]].draw(g, x, y, fx[FX_FRAME], 0);
                }
            }
            if ((fx[FX_FLAGS] & FLAG_SPEED) != 0) {
                // Moving effects finish once they pass the left, right or bottom edge by more than
                // SCREEN_EDGE; the top edge is not checked.
                if (x < -SCREEN_EDGE || x > App.canvas_width + SCREEN_EDGE || y > App.canvas_height + SCREEN_EDGE) {
                    fx[FX_FLAGS] |= FLAG_DONE;
                }
            }
        }
    }

    /**
     * Scatters a random number of flare sprites around x,y. spread comes from FX_COUNT, which
     * ProcessEffect lowers by 32 each tick for sparks, and sets both the radius (largest, a
     * quarter of the canvas width, at spread 0) and the star count (largest, 256, at spread
     * 0x200). Expects spread from 0 to 0x400.
     */
    static void DrawStarBurst(Graphics g, int x, int y, int flare, int fnum, int spread) {
        int sadd_scale = spread;
        int mouse_scale = App.canvas_width;
        int wc = CalcSin(0x400 - sadd_scale) * mouse_scale >> 12;
        int star_ct = CalcSin((sadd_scale > 0x200 ? 0x400 - sadd_scale : sadd_scale) << 1);
        star_ct >>= 2;
        BoxImage image = Gfx.image[flare];

        if (image != null) {
            for (int i = 0; i < star_ct; i++) {
                // Random direction: the low ten bits pick the angle within a quadrant, and bits 10
                // and 11 pick the signs of x and y.
                int dpos = randRange(0x1000);
                int main_x = CalcSin(dpos & 0x3ff);
                int main_y = CalcSin(0x400 - (dpos & 0x3ff));
                if ((dpos & 0x400) != 0) {
                    main_x = -main_x;
                }
                if ((dpos & 0x800) != 0) {
                    main_y = -main_y;
                }

                int sadd = randRange(0x400);
                int mouse_dist = CalcSin(sadd);
                int dx = ((main_x * (wc * mouse_dist >> 10)) >> 10);
                int dy = ((main_y * (wc * mouse_dist >> 10)) >> 10);
                int s = randRange(0x400);
                // The frame grows with the random distance plus a random term and stays from 0 up
                // to below fnum.
                int frameswitch = ((s + sadd) * fnum) >> 11;
                image.draw(g, x + dx, y + dy, frameswitch, 0);
            } //for i
        }
    }

    static void KillAll() {
        if (fxList != null) {
            fxList.removeAllElements();
        }
    }

    static void ProcessAll() {
        int i;
        if (fxList != null) {
            for (i = 0; i < fxList.size(); i++) {
                ProcessEffect(fxList.elementAt(i));
            }
            // Removal walks backwards, so removing an entry does not shift the entries not yet
            // visited.
            for (i = fxList.size() - 1; i >= 0; i--) {
                if ((fxList.elementAt(i)[FX_FLAGS] & FLAG_DONE) != 0) {
                    fxList.removeElementAt(i);
                }
            }
        }
    }

    static void ProcessEffect(int[] fx) {
        int flag = fx[FX_FLAGS];
        // FLAG_STATIC effects keep their frame but can still move and count down.
        if ((flag & FLAG_STATIC) == 0) {
            if ((flag & FLAG_ANIMREV) == 0) {
                // Forward animation wraps to frame 0 only with FLAG_ANIMLOOP; otherwise the effect
                // ends after its last frame.
                if ((++fx[FX_FRAME]) >= fx[FX_COUNT]) {
                    if ((flag & FLAG_ANIMLOOP) != 0) {
                        fx[FX_FRAME] = 0;
                    } else {
                        fx[FX_FLAGS] |= FLAG_DONE;
                    }
                }
            } else {
                // Reverse animation wraps to the last frame, so it does not end the effect by
                // itself.
                if ((--fx[FX_FRAME]) < 0) {
                    fx[FX_FRAME] = fx[FX_COUNT] - 1;
                }
            }
        }
        if ((flag & FLAG_SPARK) != 0) {
            // Spark effects use FX_COUNT as a countdown of 32 per tick and end when it reaches 0
            // or below.
            fx[FX_COUNT] -= 32;
            if (fx[FX_COUNT] <= 0) {
                fx[FX_FLAGS] |= FLAG_DONE;
            }
        }
        if ((flag & FLAG_SPEED) != 0) {
            // Velocity is added before gravity, so gravity first shows in the position on the next
            // tick.
            fx[FX_X] += fx[FX_SX];
            fx[FX_Y] += fx[FX_SY];
            if ((flag & FLAG_GRAVITY) != 0) {
                fx[FX_SY] += GRAVITY;
            }
        }
    }

    public static void init() {
        fxList = new Vector_IntArray();
    }

    static int maxAbs(int a, int b) {
        if (a < 0) {
            a = -a;
        }
        if (b < 0) {
            b = -b;
        }
        return a > b ? a : b;
    }

    static int randRange(int range) {
        // Scales ten random bits to 0..range-1; for example range 256 gives 0 to 255.
        return range * (rand.nextInt() & 0x3ff) >> 10;
    }
}
