/*
 * Runs a small particle system for card animations, where each effect is an int array of FX_LENGTH
 * slots held in fxList, with position and speed in 1/256-pixel fixed point. init must run first to
 * create the list, and CreateEffect then appends effects whose image, frame count and flags come
 * from the per-type gfx and flags tables. ProcessAll steps frames, motion and gravity and purges
 * entries flagged FLAG_DONE. DrawAll records the scroll offset and draws each live entry, marking
 * moving ones done once they pass the screen margin. The fixed-point sine helpers serve both
 * star-burst drawing and eased animation positions.
 */
package c2ma.android.toptrumps007.wqvga.Ads;

import java.util.Random;

import javax.microedition.lcdui.Graphics;

public class Effects
{

  /**
   * identify type of effects in the game
   */
  public static final int FX_COUNT = 6, FX_FLAGS = 7, FX_LENGTH = 9, FX_CARD = 0, FX_CARD_FALL = 1;

  /**
   * animation types
   */
  static final int ANIM_NONE = 0;
  static final int ANIM_LINEAR = 1;
  static final int ANIM_ACCEL = 2;
  static final int ANIM_DECEL = 3;
  static final int ANIM_SMOOTH = 4;
  static final int ANIM_REVERSE = 16;

  /**
   * effect indexes
   */
  public static final int FX_X = 1, FX_Y = 2, FX_SX = 3, FX_SY = 4, FX_GFX = 5, FX_FRAME = 0, FX_TYPE = 8;

  public static final int FLAG_NONE = 0x00;

  /**
   * effect flags
   */
  public static final int FLAG_STATIC = 0x01;
  public static final int FLAG_SPEED = 0x02;
  public static final int FLAG_GRAVITY = 0x04;
  public static final int FLAG_SPARK = 0x08;
  public static final int FLAG_ANIMLOOP = 0x10;
  public static final int FLAG_ANIMREV = 0x20;
  public static final int FLAG_VIBRATE = 0x40;
  public static final int FLAG_DONE = 0x0100;

  /**
   * effect constants
   */
  public static final int SCREEN_EDGE = 40;
  /**
   * Added to the vertical speed each tick for FLAG_GRAVITY effects; 64 in 1/256-pixel units is a
   * quarter pixel per tick per tick.
   */
  static final int GRAVITY = 1 << 6;
  public static final int SMOKE_DIST = 8;
  public static final int SMOKE_LENGTH = 3;
  /**
   * Shared list of live effects; it stays null until init, and while null DrawAll, ProcessAll and
   * KillAll do nothing, but CreateEffect needs it.
   */
  static Vector_IntArray fxList;

  /**
   * Image index per effect type, indexed by FX_CARD and FX_CARD_FALL; both types use the same
   * image.
   */
  static int[] gfx =
  { 37, 37 };
  /**
   * Starting flags per effect type: cards only move, while falling cards also fall under gravity
   * and loop their animation.
   */
  static int[] flags =
  { FLAG_SPEED, FLAG_SPEED | FLAG_GRAVITY | FLAG_ANIMLOOP };

  static Random rand = new Random();

  /**
   * sync pos in effects with this
   */
  static int scrollX, scrollY;

  /**
   * Quarter sine wave in 33 steps, scaled so 1024 means 1.0; entry n is the sine of n/32 of a
   * right angle.
   */
  static int sintab[] =
  { 0, 50, 100, 150, 200, 249, 297, 345, 392, 438, 483, 526, 569, 610, 650, 688, 724, 759, 792, 822, 851, 878, 903,
      926, 946, 964, 980, 993, 1004, 1013, 1019, 1023, 1024 };

  static int smokeLen;

  Effects(App m)
  {
  }

  /**
   * calculate position along animation line (and sanity check some parameters)
   */
  static int CalcAnimPos(int start, int end, int time, int len, int style)
  {
    int range = end - start;
    if (time < 0)
      time = 0;
    if (time > len)
      time = len;

    // Progress as a 0..1024 fraction of len, which must be nonzero; e.g. time 5 and len 10 give
    // 512, and with start 0, end 100 and ANIM_LINEAR the result is 50.
    int pos = (time << 10) / len;

    // reverse?
    if ((style & ANIM_REVERSE) > 0)
      pos = 1024 - pos;

    // The low four bits choose the easing curve, and ANIM_LINEAR and ANIM_NONE leave pos
    // unchanged; with ANIM_DECEL, pos 512 becomes CalcSin(512) = 724, so the same example yields
    // 70.
    switch (style & 0x0f)
    {
      case ANIM_ACCEL:
        pos = 1024 - CalcSin(1024 - pos);
        break;

      case ANIM_DECEL:
        pos = CalcSin(pos);
        break;

      case ANIM_SMOOTH:
        if (pos >= 512)
          pos = 512 + (CalcSin((pos - 512) << 1) >> 1);
        else
          pos = 512 - (CalcSin((512 - pos) << 1) >> 1);
        break;
    }
    // Scales the range by the eased fraction, so range times 1024 must fit in an int.
    pos = (range * pos >> 10) + start;
    return pos;
  }

  /**
   * calculate sin of angle
   */
  static int CalcSin(int angle)
  {
    int val, pos1, pos2;

    // Angle runs 0..1024 for a right angle; the top bits pick the table entry and the low five
    // bits interpolate toward the next. E.g. 48 gives entry 1 (50) plus half the step to 100, so
    // 75. Angles above 1024 would read past the table.
    pos1 = angle >> 5;
    pos2 = angle & 31;
    val = sintab[pos1];
    if (pos2 > 0)
      val += ((sintab[pos1 + 1] - val) * pos2) >> 5;
    return val;
  }

  /**
   * calculate sin based on 'stage' & 'period' of 4096 & apply 'amount'
   */
  static int CalcSineWave(int stage, int period, int amount)
  {
    // Maps stage onto a 4096-unit full turn, then folds the second half into a sign and the second
    // quarter back onto the first; e.g. stage 3 of period 4 gives 3072, folded to 1024 with
    // negation, so the result is -amount.
    int angle = (stage << 12) / period;
    int neg = 1;

    if (angle > 2048)
    {
      angle -= 2048;
      neg = -1;
    }
    if (angle > 1024)
      angle = 2048 - angle;

    angle = (CalcSin(angle) * amount) >> 10;

    if (neg < 0)
      angle = -angle;

    return angle;
  }

  /**
   * create an effect
   */
  static void CreateEffect(int fx, int fxx, int fxy, int fxsx, int fxsy)
  {
    BoxALApplication.DebugOut(6, "Create Effect: " + fx);

    int[] eff = new int[FX_LENGTH];

    fxList.addElement(eff);
    eff[FX_TYPE] = fx;

    // assign position
    eff[FX_X] = fxx << 8;
    eff[FX_Y] = fxy << 8;
    eff[FX_FLAGS] = flags[fx];
    eff[FX_GFX] = gfx[fx];
    // The effect's image must be non-null here, since its element count becomes the frame count.
    int count = Gfx.image[eff[FX_GFX]].getElementCount();
    eff[FX_FRAME] = 0;
    eff[FX_COUNT] = count;

    // assign speed
    int speed, sx, sy;

    // no speed unless set by the effect type
    speed = 0;

    switch (fx)
    {
      case FX_CARD:
        speed = 500;
        // Half of new cards play their animation backwards.
        if (Effects.randRange(2) == 0)
        {
          eff[FX_FLAGS] |= FLAG_ANIMREV;
        }
        break;

      case FX_CARD_FALL:
        // Falling cards start on a random frame in 0..count-1.
        eff[FX_FRAME] = randRange(count);
        speed = 500;
        // flip the directions too
        if (randRange(2) == 0)
        {
          eff[FX_FLAGS] |= FLAG_ANIMREV;
        }
        break;
    }

    if (speed > 0)
    {
      // Each component is picked in -127..128. Both are then halved or doubled together until the
      // larger one lies in speed/2..speed. With speed 500, that is 250..500 in 1/256-pixel units
      // per tick. A zero vector stays still.
      sx = 128 - randRange(256);
      sy = 128 - randRange(256);
      int len = maxAbs(sx, sy);
      while (len > speed)
      {
        sx >>= 1;
        sy >>= 1;
        len >>= 1;
      }
      while (len > 0 && len < (speed >> 1))
      {
        sx <<= 1;
        sy <<= 1;
        len <<= 1;
      }
      eff[FX_SX] = sx;
      eff[FX_SY] = sy;
    }
  }

  /**
   * draw all effects
   */
  static void DrawAll(Graphics g, int x, int y)
  {

    // Stored for DrawEffect, which subtracts it from each effect's pixel position.
    scrollX = x;
    scrollY = y;

    if (fxList != null)
    {
      for (int i = 0; i < fxList.size(); i++)
      {
        DrawEffect(g, fxList.elementAt(i));
      }
    }
  }

  /**
   * draw a single effect
   */
  static void DrawEffect(Graphics g, int[] eff)
  {
    if ((eff[FX_FLAGS] & FLAG_DONE) == 0)
    {
      // Drops the 8 fraction bits to get pixels, then shifts into view coordinates.
      int x = (eff[FX_X] >> 8) - scrollX;
      int y = (eff[FX_Y] >> 8) - scrollY;

      if ((eff[FX_FLAGS] & FLAG_SPARK) != 0)
      {
        DrawStarBurst(g, x, y, eff[FX_GFX], eff[FX_FRAME], eff[FX_COUNT]);
      }
      else
      {
        if (Gfx.image[eff[FX_GFX]] != null)
        {
          Gfx.image[eff[FX_GFX]].draw(g, x, y, eff[FX_FRAME], 0);
        }
      }

      if ((eff[FX_FLAGS] & FLAG_SPEED) != 0)
      {
        // Only the left, right and bottom margins end a moving effect; one that leaves past the
        // top stays in the list.
        if (x < -SCREEN_EDGE || x > App.canvas_width + SCREEN_EDGE || y > App.canvas_height + SCREEN_EDGE)
        {
          eff[FX_FLAGS] |= FLAG_DONE;
        }
      }
    }
  }

  /**
   * draw star burst
   */
  static void DrawStarBurst(Graphics g, int x, int y, int gfx, int frame, int count)
  {
    int range = App.canvas_width;
    int dir, len, q, dx, dy;

    // For sparks, FX_COUNT shrinks by 32 each tick, so range grows from 0 toward a quarter of the
    // canvas width as it falls, and count must stay in 0..1024. E.g. count 512 on a 240-wide
    // canvas gives 240*724>>12 = 42 pixels.
    range = (range * CalcSin(1024 - count)) >> 12;
    // Star count follows a triangle peaking at count 512, reshaped by a sine and divided by 4, so
    // at most 256 stars are drawn per frame.
    int maxStars = count > 512 ? 512 - (count - 512) : count;
    maxStars = CalcSin(maxStars << 1) >> 2;

    BoxImage gfxRef = Gfx.image[gfx];
    if (gfxRef != null)
    {
      for (int i = 0; i < maxStars; i++)
      {
        q = randRange(4096);
        // The low ten bits pick an angle within a quadrant, and bits 10 and 11 flip the x and y
        // signs, covering the full circle.
        dir = q & 0x3ff;
        dx = CalcSin(dir);
        dy = CalcSin(1024 - dir);
        if ((q & 0x400) != 0)
        {
          dx = -dx;
        }
        if ((q & 0x800) != 0)
        {
          dy = -dy;
        }

        // random size
        int size = randRange(1024);
        len = (CalcSin(size) * range) >> 10;

        // apply scaled range
        dx = (dx * len) >> 10;
        dy = (dy * len) >> 10;

        // (size + random) spans 0..2046, so the frame drawn is a random value from 0 up to just
        // under the effect's current frame.
        gfxRef.draw(g, x + dx, y + dy, ((size + randRange(1024)) * frame) >> 11, 0);
      }
    }
  }

  static void KillAll()
  {
    // remove visible indicators
    if (fxList != null)
    {
      fxList.removeAllElements();
    }
  }

  /**
   * update all effects
   */
  static void ProcessAll()
  {
    if (fxList != null)
    {
      for (int i = 0; i < fxList.size(); i++)
      {
        ProcessEffect(fxList.elementAt(i));
      }

      // Removal walks backwards so that deleting an entry does not shift the ones still to be
      // checked.
      for (int i = fxList.size() - 1; i >= 0; i--)
      {
        if ((fxList.elementAt(i)[FX_FLAGS] & FLAG_DONE) != 0)
        {
          fxList.removeElementAt(i);
        }
      }
    }
  }

  /**
   * update a single effect
   */
  static void ProcessEffect(int[] eff)
  {
    int fx = eff[FX_FLAGS];

    // Flags are read once up front, so a FLAG_DONE set below does not stop this tick's motion
    // update.
    if ((fx & FLAG_STATIC) == 0)
    {
      if ((fx & FLAG_ANIMREV) == 0)
      {
        eff[FX_FRAME]++;
        if (eff[FX_FRAME] >= eff[FX_COUNT])
        {
          if ((fx & FLAG_ANIMLOOP) != 0)
            eff[FX_FRAME] = 0;
          else
            eff[FX_FLAGS] |= FLAG_DONE;
        }
      }
      else
      {
        // Reversed animations wrap from frame 0 to the last frame and never finish on their own.
        eff[FX_FRAME]--;
        if (eff[FX_FRAME] < 0)
          eff[FX_FRAME] = eff[FX_COUNT] - 1;
      }
    }

    // spark fades out
    if ((fx & FLAG_SPARK) != 0)
    {
      // Sparks use FX_COUNT as a fade counter rather than a frame count and end once it reaches
      // zero.
      eff[FX_COUNT] -= 32;

      if (eff[FX_COUNT] <= 0)
        eff[FX_FLAGS] |= FLAG_DONE;
    }

    if ((fx & FLAG_SPEED) != 0)
    {
      eff[FX_X] += eff[FX_SX];
      eff[FX_Y] += eff[FX_SY];
      if ((fx & FLAG_GRAVITY) != 0)
      {
        eff[FX_SY] += GRAVITY;
      }
    }
  }

  /**
   * perform max(abs(a),abs(b)) and return max(abs(a),abs(b))
   */
  static int maxAbs(int a, int b)

  {
    if (a < 0)
      a = -a;
    if (b < 0)
      b = -b;
    return a > b ? a : b;

  }

  /**
   * create effects system
   */
  public static void init()
  {
    fxList = new Vector_IntArray();

  }

  /**
   * get a random value from 0 to n - 1
   */
  static int randRange(int a)
  {
    // Ten random bits scaled by a and divided by 1024 give 0..a-1 for positive a; e.g. a = 256
    // gives at most 1023*256>>10 = 255.
    int v = (rand.nextInt() & 0x3ff) * a;
    v >>= 10;
    return v;

  }
}
