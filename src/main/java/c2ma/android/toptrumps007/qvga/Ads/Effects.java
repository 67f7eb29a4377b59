/*
 * Runs the game's short-lived sprite effects (card bursts and falling cards), each held as an
 * int[] in the shared fxList. CreateEffect builds an entry and appends it; every tick ProcessAll
 * advances each entry's frame, fade and motion, then removes entries flagged FLAG_DONE. DrawAll
 * records the scroll offset and draws each live entry, and DrawEffect can itself flag entries that
 * have left the screen. Positions and velocities are 8.8 fixed point, and the sine helpers use a
 * quarter-wave table where 1024 means both 90 degrees and 1.0. init() must run before
 * CreateEffect, which uses fxList without a null check.
 */
package c2ma.android.toptrumps007.qvga.Ads;

import java.util.Random;

import javax.microedition.lcdui.Graphics;

// ----------------------------------------------------------------------
// effects management class



public class Effects
{

  //--------------------------CONSTANTS-------------------------------------------------------------------------------
  public static final int   FX_FRAME  = 0;
  public static final int   FX_X      = 1;
  public static final int   FX_Y      = 2;
  public static final int   FX_SX     = 3;
  public static final int   FX_SY     = 4;
  public static final int   FX_GFX    = 5;
  public static final int   FX_COUNT  = 6;
  public static final int   FX_FLAGS  = 7;
  public static final int   FX_TYPE   = 8;
  /**
   * Each effect is an int[FX_LENGTH]; the FX_ constants above are slot indices into it, not
   * values.
   */
  public static final int   FX_LENGTH = 9;   //Length of effects array

  /**
   * Effect types double as indices into the gfx[] and flags[] tables, so only 0 and 1 are valid
   * for CreateEffect.
   */
  public static final int   FX_CARD         = 0;
  public static final int   FX_CARD_FALL    = 1;

  public static final int   FLAG_NONE    = 0x0000;
  public static final int   FLAG_STATIC  = 0x0001;   // Static - does not change frame number
  public static final int   FLAG_SPEED   = 0x0002;   // moves by xel & yel each tick
  public static final int   FLAG_GRAVITY = 0x0004;   // adds GRAVITY to yel each tick
  public static final int   FLAG_SPARK   = 0x0008;   // drawn as a star burst, fades as the count runs down
  public static final int   FLAG_ANIMLOOP= 0x0010;   // animations loop
  public static final int   FLAG_ANIMREV = 0x0020;   // animates backwards
  public static final int   FLAG_VIBRATE = 0x0040;
  /**
   * FLAG_DONE can be set by ProcessEffect (animation or spark finished) or by DrawEffect (off
   * screen); ProcessAll does the actual removal.
   */
  public static final int   FLAG_DONE    = 0x0100;   // Effect is finished; remove from array next tick

  /**
   * Pixels allowed beyond the left, right and bottom screen edges before a moving effect is
   * dropped; the top edge is not checked.
   */
  public static final int   SCREEN_EDGE = 40;        // Screen edge where effects are removed


  /**
   * 64/256 = 0.25 pixel per tick added to the vertical speed each tick.
   */
  static final int   GRAVITY     = 64;        // added to yel each tick (8.8 fixed point)

  public static final int   SMOKE_LENGTH= 3;
  public static final int   SMOKE_DIST  = 8;


  //------------------------------------------------------------------------------------------------------------------
  // ANIMATION
  static final int   ANIM_NONE       = 0;
  static final int   ANIM_LINEAR     = 1;
  static final int   ANIM_ACCEL      = 2;
  static final int   ANIM_DECEL      = 3;
  static final int   ANIM_SMOOTH     = 4;

  /**
   * The low nibble of a CalcAnimPos type selects the easing curve; ANIM_REVERSE is a separate bit
   * that can be OR-ed with any of them.
   */
  static final int   ANIM_REVERSE    = 0x10;

  //----------------------------------------------------------------------------------------------------------------------------------------------------------------------------------
  // MEMBERS

  static int   gfx[]          = { 37, 37 };

  /**
   * FX_CARD drifts at constant velocity and stops after one pass of its frames; FX_CARD_FALL also
   * falls under gravity and loops its animation.
   */
  static int   flags[]        = { FLAG_SPEED, FLAG_SPEED | FLAG_GRAVITY | FLAG_ANIMLOOP };

  /**
   * Quarter sine wave in 33 steps of 32 angle units, scaled so sin(90 degrees) = 1024; CalcSin
   * interpolates between entries.
   */
  static int[] sintab = {0,50,100,150,200,249,297,345,392,438,483,526,569,610,650,688,724,759,792,822,851,878,903,926,946,964,980,993,1004,1013,1019,1023,1024};


  //----------------------------------------------------------------------------------------------------------------------------------------------------------------------------------
  Effects(App app){
  }

  //----------------------------------------------------------------------------------------------------------------------------------------------------------------------------------
  static Random rand = new Random();
  /**
   * Null until init(); the list-wide methods tolerate null, CreateEffect does not.
   */
  static Vector_IntArray fxList;

  /**
   * Set by DrawAll and subtracted from every effect position in DrawEffect.
   */
  static int   scrollX,scrollY;
  static int   smokeLen;

  //------------------------------------------------------------------------------------------------------------------
  public static void init()
  {
    fxList = new Vector_IntArray();
  }

  //------------------------------------------------------------------------------------------------------------------
  static int randRange(int range)
  {
    // The low 10 bits give 0..1023, scaled to 0..range-1 for positive range; randRange(2) returns
    // 0 or 1 with equal odds.
    return ((rand.nextInt()&1023) * range)>>10;
  }

  //------------------------------------------------------------------------------------------------------------------
  static int maxAbs(int a,int b)
  {
    if (a<0) a = -a;
    if (b<0) b = -b;
    return (a>b) ? a : b;
  }

  //------------------------------------------------------------------------------------------------------------------
  static int CalcSin(int ang)
  {
    // ang must lie in 0..1024, since idx+1 may reach 32. Example: ang 48 gives idx 1, frac 16, so
    // 50 + ((100-50)*16>>5) = 75.
    int idx  = ang>>5;
    int frac = ang&0x001F;
    int val  = sintab[idx];
    if (frac>0) val += ((sintab[idx+1]-val)*frac)>>5;
    return val;
  }

  //------------------------------------------------------------------------------------------------------------------
  static int CalcSineWave(int time,int period,int reqamp)
  {
    // Maps one period onto 0..4096 angle units; time is expected within 0..period so the folded
    // angle stays in 0..1024. Example period 1000, time 750: 3072, above 2048 so 1024 with sign
    // -1, giving -reqamp.
    time = time*(2048*2)/period;
    int sign = 1;
    if (time>2048) {       //..more than half a wave, make negative
      time -= 2048;
      sign = -1;
    }
    if (time>1024) {      //..more than a quarter , make inverse for smooth transition
      time = 2048-time;
    }
    return ((CalcSin(time)*reqamp)>>10)*sign;
  }

  //------------------------------------------------------------------------------------------------------------------
  // Position between start and end after time of length, eased by the ANIM_ type
  static int CalcAnimPos(int start,int end,int time,int length,int type)
  {
    int range = end-start;
    if (time<0) time = 0;
    // pos is the elapsed fraction in 0..1024, with time clamped to 0..length; length must be
    // non-zero.
    int pos = ((time>length ? length : time)<<10)/length;
    if ((type&ANIM_REVERSE)>0) pos = 1024-pos;
    // Example start 0, end 100, time 50, length 100 (pos 512): linear 50, ANIM_DECEL uses
    // CalcSin(512)=724 giving 70, ANIM_ACCEL uses 1024-724=300 giving 29, ANIM_SMOOTH stays at 50
    // at the midpoint.
    switch(type&0x0F)
    {
      case ANIM_ACCEL:
          pos = 1024-CalcSin(1024-pos);
          break;
      case ANIM_DECEL:
          pos = CalcSin(pos);
          break;
      case ANIM_SMOOTH:
          if (pos>=512) {
            pos = (CalcSin((pos-512)<<1)>>1)+512;
          } else {
            pos = 512-(CalcSin((512-pos)<<1)>>1);
          }
          break;
      default:
          break;
    }
    return ((pos*range)>>10)+start;
  }

  //------------------------------------------------------------------------------------------------------------------
  static void CreateEffect(int type,int x,int y,int sx,int sy)
  {
    int speed = 0;
    BoxALApplication.DebugOut(6,"Create Effect: " + type);
    int[] fx = new int[FX_LENGTH];
    // The array is listed before being filled, so it is live from the next ProcessAll.
    fxList.addElement(fx);

    fx[Effects.FX_TYPE]  = type;
    // Shifting by 8 stores pixel positions in 8.8 fixed point.
    fx[Effects.FX_X]     = x<<8;
    fx[Effects.FX_Y]     = y<<8;
    fx[Effects.FX_FLAGS] = flags[type];
    fx[Effects.FX_GFX]   = gfx[type];

    int frames;
      // The frame count comes from the loaded image, so its graphic must already be loaded when
      // the effect is created.
      frames = Gfx.image[fx[Effects.FX_GFX]].getElementCount();
    fx[Effects.FX_FRAME] = 0;
    fx[Effects.FX_COUNT] = frames;

    switch(type)   //FLAGS are now in the flags[] array
    {

      case FX_CARD:
          speed = 500;
          if (randRange(2)==0)
          {
            fx[Effects.FX_FLAGS] |= Effects.FLAG_ANIMREV;
          }
          break;

      case FX_CARD_FALL:
          // Falling cards start on a random frame so several created together do not animate in
          // step.
          fx[Effects.FX_FRAME] = randRange(frames);
          speed = 500;
          if (randRange(2)==0)
          {
            fx[Effects.FX_FLAGS] |= Effects.FLAG_ANIMREV;
          }
          break;

      default:
          break;
     }

          // random direction, scaled to between half and full speed
          if (speed>0)
          {
            // Both known types set speed 500, so the caller's sx and sy are replaced by a random
            // direction with components in -127..128.
            sx = 128-randRange(256);
            sy = 128-randRange(256);
            int max = maxAbs(sx,sy);
            while (max>speed)
            {
              sx >>= 1;
              sy >>= 1;
              max >>= 1;
            }
            // Doubles until the larger component reaches at least half the speed. Example sx 40,
            // sy -100: max 100, then 200, then 400, giving 160 and -400 (about 0.6 and -1.6 px per
            // tick). If both start at 0 the effect stays still.
            while (max>0 && max<(speed/2))
            {
              sx <<= 1;
              sy <<= 1;
              max <<= 1;
            }
            fx[Effects.FX_SX]    = sx;
            fx[Effects.FX_SY]    = sy;
          }
        }

  //------------------------------------------------------------------------------------------------------------------
  static void ProcessEffect(int[] fx)
  {
    int effectflags = fx[Effects.FX_FLAGS];
    // The flags are read once at the start, so a FLAG_DONE set in this call does not change the
    // rest of this tick.
    if ( (effectflags&FLAG_STATIC)==0 ) {
      if ( (effectflags&FLAG_ANIMREV)==0 ) {
        if ((++fx[Effects.FX_FRAME])>=(fx[Effects.FX_COUNT])) {
          if ( (effectflags&FLAG_ANIMLOOP)!=0 ) {
            fx[Effects.FX_FRAME] = 0;
          } else {
            fx[Effects.FX_FLAGS] |= FLAG_DONE;
          }
        }
      } else {
        // Reverse animation wraps back to the last frame and never marks itself done, even without
        // FLAG_ANIMLOOP.
        if (--fx[Effects.FX_FRAME]<0) {
          fx[Effects.FX_FRAME] += fx[Effects.FX_COUNT];
        }
      }
    }
    if ((effectflags&FLAG_SPARK)!=0) {
      // For sparks FX_COUNT is a fade counter; from 1024 it reaches 0 and ends the effect after 32
      // ticks.
      if ((fx[Effects.FX_COUNT]-=32)<=0) {
        fx[Effects.FX_FLAGS] |= FLAG_DONE;
      }
    }
    // Position moves by the current speed before gravity is added, so gravity first shows in the
    // next tick's movement.
    if ((effectflags&FLAG_SPEED)!=0) {
      fx[Effects.FX_X] += fx[Effects.FX_SX];
      fx[Effects.FX_Y] += fx[Effects.FX_SY];
      if (( (effectflags&FLAG_GRAVITY)   !=0 )) {
        fx[Effects.FX_SY] += GRAVITY;
      }
    }
  }

  //------------------------------------------------------------------------------------------------------------------
  static void DrawEffect(Graphics g,int[] fx)
  {
    if ((fx[Effects.FX_FLAGS]&Effects.FLAG_DONE)==0)
    {
      // Drops the 8 fractional bits and applies the scroll offset to get screen pixels.
      int dx = (fx[Effects.FX_X]>>8) - scrollX;
      int dy = (fx[Effects.FX_Y]>>8) - scrollY;
      if ( (fx[Effects.FX_FLAGS]&FLAG_SPARK)!=0 ) {
        DrawStarBurst(g,dx,dy,fx[Effects.FX_GFX],fx[Effects.FX_FRAME],fx[Effects.FX_COUNT]);
      } else if(Gfx.image[fx[Effects.FX_GFX]] != null) {
        Gfx.image[fx[Effects.FX_GFX]].draw(g,dx,dy,fx[Effects.FX_FRAME], 0);
      }
      // Only moving effects are culled; an effect above the screen is kept so gravity can bring it
      // back.
      if (((fx[Effects.FX_FLAGS]&Effects.FLAG_SPEED)!=0) && (dx<-SCREEN_EDGE || dx>(App.canvas_width+SCREEN_EDGE) || dy>(App.canvas_height+SCREEN_EDGE) ) ) {
        fx[Effects.FX_FLAGS] |= Effects.FLAG_DONE;
      }
    }
  }

  //------------------------------------------------------------------------------------------------------------------
  static void DrawAll(Graphics g,int x,int y)
  {
    // Stored before drawing because DrawEffect reads the offset from these fields.
    scrollX = x;
    scrollY = y;
    if (fxList!=null) {
      for (int i=0;i<fxList.size();i++){ DrawEffect(g,fxList.elementAt(i)); }
    }
  }

  //------------------------------------------------------------------------------------------------------------------
  static void ProcessAll()
  {
    if (fxList!=null) {
      for (int i=0;i<fxList.size();i++)
      { ProcessEffect(fxList.elementAt(i)); }

      // Iterates backwards so removing an element does not shift one that has not been checked
      // yet.
      for(int i=fxList.size()-1;i>=0;i--) {
        if ((fxList.elementAt(i)[Effects.FX_FLAGS]&Effects.FLAG_DONE)!=0) {
          fxList.removeElementAt(i);
        }
      }
    }
  }

  //------------------------------------------------------------------------------------------------------------------
  static void KillAll()
  {
    if (fxList!=null)
    {
      fxList.removeAllElements();
    }

  }

  //------------------------------------------------------------------------------------------------------------------
  static void DrawStarBurst(Graphics g,int x,int y,int gfxid,int frame,int step)
  {
    // step (the spark's fade counter, expected in 0..1024) shrinks each tick, so the burst widens:
    // step 1024 gives diameter 0, step 0 gives canvas_width/4.
    int diam  = (CalcSin((1024-step))*App.canvas_width)>>12;
    // Particle count peaks mid-fade: step 512 gives CalcSin(1024)>>2 = 256 particles, step 256
    // gives 724>>2 = 181.
    int count = (CalcSin((step>512 ? 1024-step : step)*2))>>2;
    BoxImage pix = Gfx.image[gfxid];
    if (pix!=null) {
      for (int i=0;i<count;i++)
      {
        // Bits 0-9 pick an angle within a quadrant and bits 10 and 11 flip the x and y signs, so
        // particles land in all four quadrants.
        int off = randRange(4096);
        int offx = CalcSin(off&1023);
        int offy = CalcSin(1024-(off&1023));
        if ((off&1024)!=0) { offx = -offx; }
        if ((off&2048)!=0) { offy = -offy; }
        off = randRange(1024);
        // A fresh random sine-shaped fraction of the diameter sets each particle's distance from
        // the centre.
        int magnitude = (CalcSin(off)*diam)>>10;
        // off+randRange(1024) lies in 0..2046, so >>11 picks a frame from 0 up to just below
        // frame.
        pix.draw(g,x+((offx*magnitude)>>10),y+((offy*magnitude)>>10),((frame*(off+randRange(1024)))>>11), 0);
      }
    }
  }
}
