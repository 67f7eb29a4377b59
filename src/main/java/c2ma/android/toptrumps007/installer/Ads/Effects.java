/*
 * Runs fixed-point sprite effects. Each effect is an int array of FX_LENGTH slots indexed by the
 * FX_ constants, kept in the static fxList. init must run before CreateEffect, because only
 * DrawAll, ProcessAll and KillAll guard against a null list. Each frame, ProcessAll advances
 * animation and motion and then removes finished effects. DrawAll draws the rest, shifted by the
 * scroll offset. Positions and velocities are 8.8 fixed point, and angles use a 0..1024
 * quarter-wave sine table.
 */
package c2ma.android.toptrumps007.installer.Ads;

import java.util.Random;

import javax.microedition.lcdui.Graphics;

public class Effects {

//flags - bit:
public static final int FLAG_NONE = 0;
public static final int FLAG_SPEED = 1<<1;
public static final int FLAG_GRAVITY = 1<<2;
public static final int FLAG_SPARK = 1<<3;
public static final int FLAG_ANIMLOOP = 1<<4;
public static final int FLAG_ANIMREV = 1<<5;	// play anim in reverse
public static final int FLAG_VIBRATE = 1<<6;

public static final int FLAG_STATIC = 1<<0;	// keeps the animation frame from advancing
public static final int FLAG_DONE = 1<<8;		// animation finished?

/**
 * Added to the 8.8 vertical speed every tick, so a falling effect speeds up by a quarter pixel per
 * tick each tick.
 */
static final int GRAVITY = 64;
public static final int SMOKE_LENGTH = 3;

//animation types
static final int ANIM_NONE = 0;
static final int ANIM_LINEAR = 1;
static final int ANIM_ACCEL = 2;
static final int ANIM_DECEL = 3;
static final int ANIM_SMOOTH = 4;
/**
 * Lies outside the low four bits that CalcAnimPos switches on, so it can be ORed with any curve
 * type.
 */
static final int ANIM_REVERSE = 16;

/**
 * Slot indexes into each effect array. FX_COUNT holds the frame count for animations and a
 * shrinking scale for sparks.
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
 * Effect types index the gfx and flags tables, so each type needs an entry in both.
 */
public static final int FX_CARD = 0;
public static final int FX_CARD_FALL = 1;

static Random rand = new Random();

static int[] gfx =   {
	37,
	37
};

static int[] flags =  {
	FLAG_SPEED,
	FLAG_SPEED | FLAG_GRAVITY | FLAG_ANIMLOOP
};

public static final int SMOKE_DIST = 8;

public static final int SCREEN_EDGE = 40;

static Vector_IntArray fxList;

// variables for drawing
static int scrollX;
static int scrollY;

/**
 * Quarter sine wave scaled to 1024, sampled every 32 units from 0 to 1024. The 33rd entry lets
 * CalcSin interpolate the last step without reading past the end.
 */
static int[] sintab = { 0,50,100,150,200,249,297,345,392,438,483,526,569,610,650,688,724,759,792,822,851,878,903,926,946,964,980,993,1004,1013,1019,1023,1024 };

static int smokeLen;
/**
 * Create an instance of Effects
 * 
 */
Effects(App parent) {

}

static void CreateEffect(int fxType, int x, int y, int scrollX, int scrollY)
{
	BoxALApplication.DebugOut(6,"Create Effect: "+fxType);
	int[] fx = new int[FX_LENGTH];
	
	// The array is added first and filled afterwards; this works because the list holds the same
	// array reference.
	fxList.addElement(fx);
	fx[FX_TYPE] = fxType;
	fx[FX_X] = x<<8;
	fx[FX_Y] = y<<8;
	fx[FX_FLAGS] = flags[fxType];
	fx[FX_GFX] = gfx[fxType];
	int animLen = Gfx.image[fx[FX_GFX]].getElementCount();
	fx[FX_FRAME] = 0;
	fx[FX_COUNT] = animLen;	//using this as scale factor
	boolean rnd = false;
	switch(fxType)
	{
	case FX_CARD:
		// randRange(2) is 0 or 1, so about half the cards play in reverse. A reversed card
		// starting at frame 0 wraps to the last frame on its first tick.
		rnd = randRange(2) == 0;
		if (rnd)
		{
			fx[FX_FLAGS] |= FLAG_ANIMREV;
			fx[FX_FRAME] = 0;
		}
		break;
	case FX_CARD_FALL:
		// Random start frame from 0 to animLen-1.
		fx[FX_FRAME] = randRange(animLen);
		rnd = randRange(2) == 0;
		if (rnd)
		{
			fx[FX_FLAGS] |= FLAG_ANIMREV;
		}
		break;
	}
	int speed = 500;
	if (speed > 0)
	{
		// The random start lies in -127..128 in 8.8. Halving or doubling keeps direction and
		// brings a nonzero maxAbs into 250..500. For example, 100,-40 becomes 400,-160.
		int delx = 128 - randRange(256);	//velocities are 8.8
		int dely = 128 - randRange(256);
		int dist = maxAbs(delx, dely);
		while (dist > speed)
		{
			delx >>= 1;
			dely >>= 1;
			dist >>= 1;
		}
		// The dist > 0 guard stops an endless loop when both random deltas are 0; that effect then
		// simply has no velocity.
		while (dist > 0 && dist < speed/2)
		{
			delx <<= 1;
			dely <<= 1;
			dist <<= 1;
		}
		fx[FX_SX] = delx;
		fx[FX_SY] = dely;
	}
}

static void DrawAll(Graphics g, int sx, int sy)
{
	// DrawEffect reads these statics, so it draws with the scroll offset from the latest DrawAll
	// call.
	scrollX = sx;
	scrollY = sy;
	if (fxList != null)
	{
		int fxCount = fxList.size();
		for (int i=0; i<fxCount; i++)
		{
			DrawEffect(g, fxList.elementAt(i));
		}
	}
}

static void DrawEffect(Graphics g, int[] fx)
{
	// Finished effects are skipped here but stay in the list until ProcessAll removes them.
	if ((fx[FX_FLAGS] & FLAG_DONE) == 0)
	{
	int x, y, f;
	f = fx[FX_FRAME];
	x = (fx[FX_X]>>8) - scrollX;
	y = (fx[FX_Y]>>8) - scrollY;
	if ((fx[FX_FLAGS] & FLAG_SPARK) != 0)
	{
		//special case: spark effect
		DrawStarBurst(g, x, y, fx[FX_GFX], fx[FX_FRAME], fx[FX_COUNT]);
	} 
	else if (Gfx.image[fx[FX_GFX]] != null)
	{
		Gfx.image[fx[FX_GFX]].draw(g, x, y, f, 0);
	}
	if ((fx[FX_FLAGS] & FLAG_SPEED) != 0)
	{
		// Only moving effects are killed, and only past the left, right or bottom edge by more
		// than SCREEN_EDGE. An effect above the top stays alive.
		if (x < -SCREEN_EDGE || x > App.canvas_width+SCREEN_EDGE || y > App.canvas_height+SCREEN_EDGE)
		{
			//dead
			fx[FX_FLAGS] |= FLAG_DONE;
		}
	}
	}
}

/**
 * p is the spark scale from FX_COUNT, which ProcessEffect lowers by 32 per tick. rad grows as p
 * falls: p=1024 gives 0, and p=0 gives a quarter of the canvas width. density peaks when p is 512:
 * p=256 gives CalcSin(512)>>2 = 724>>2 = 181 particles.
 */
static void DrawStarBurst(Graphics g, int x, int y, int gfxNum, int f, int p)
{
	//particles move outwards from a point

	int rad = (CalcSin(1024-p)*App.canvas_width)>>12;
	p = (p > 512) ? 1024 - p : p;
	int density = CalcSin(2*p) >> 2;
	BoxImage src = Gfx.image[gfxNum];
	if (src != null)
	{
		int xc, yc, a, d, t, w;
		for (int i=0; i<density; i++)
		{
			// The low 10 bits pick an angle within a quadrant, with xc as its sine and yc as its
			// cosine. Bits 10 and 11 flip the signs, so the directions cover all four quadrants.
			a = randRange(1024*4);
			xc = CalcSin(a&1023);
			yc = CalcSin(1024-(a&1023));
			if ((a&1024) != 0)
			{
				xc = -xc;
			}
			if ((a&2048) != 0)
			{
				yc = -yc;
			}
			t = randRange(1024);	//angle
			// Random distance from 0 to rad along that direction.
			d = (CalcSin(t) * rad) >> 10;	//magnitude
			a = (d*xc)>>10;
			xc = a + x;
			a = (d*yc)>>10;
			yc = a + y;
			// t plus a random value is at most 2046, so shifting by 11 keeps w between 0 and f-1.
			w = ((t + randRange(1024)) * f) >> 11;	//multiply by star burst gfx frame
  		    src.draw(g, xc, yc, w, 0);
		}
	}
}

static void KillAll()
{
	if (fxList != null)
	{
		fxList.removeAllElements();	//purge
	}
}

static void ProcessAll()
{
	if (fxList != null)
	{
		int fxCount = fxList.size();
		int i;
		for (i=0; i<fxCount; i++)
		{
			ProcessEffect(fxList.elementAt(i));
		}
		// Removal runs backwards so that removing an element does not shift indexes still to be
		// visited.
		for (i=fxCount-1; i>=0; i--)
		{
			if ((fxList.elementAt(i)[FX_FLAGS] & FLAG_DONE) != 0)
			{
				fxList.removeElementAt(i);
			}
		}
	}
}
  
static void ProcessEffect(int[] fx)
{
	// Flags are read once, so a FLAG_DONE set during this call does not change the later branches.
	int flags = fx[FX_FLAGS];
	if ((flags & FLAG_STATIC) == 0)
	{
		if((flags & FLAG_ANIMREV) == 0)
		{
			fx[FX_FRAME]++;
			if (fx[FX_FRAME] >= fx[FX_COUNT])
			{
				if ((flags & FLAG_ANIMLOOP) != 0)
				{
					fx[FX_FRAME] = 0;
				}
				else
				{
					fx[FX_FLAGS] |= FLAG_DONE;
				}
			}
		}
		else
		{
			// Reverse playback always wraps to the last frame and never sets FLAG_DONE, whatever
			// FLAG_ANIMLOOP says.
			fx[FX_FRAME]--;
			if (fx[FX_FRAME] < 0)
			{
				fx[FX_FRAME] = fx[FX_COUNT]-1;
			}
		}
	}
	if ((flags & FLAG_SPARK) != 0)
	{
		//burst: COUNT is scale
		fx[FX_COUNT] -= 32;
		// Starting from 1024, a spark lasts 32 ticks.
		if (fx[FX_COUNT] <= 0)
		{
			fx[FX_FLAGS] |= FLAG_DONE;
		}
	}
	if ((flags & FLAG_SPEED) != 0)
	{
		fx[FX_X] += fx[FX_SX];
		fx[FX_Y] += fx[FX_SY];
		if ((flags & FLAG_GRAVITY) != 0)
		{
			// Gravity is added after the move, so it first affects position on the next tick.
			fx[FX_SY] += GRAVITY;
		}
	}
}

//============================================================
// Helper functions
//============================================================

public static void init()
{
	// Replaces the list, so any existing effects are dropped.
	fxList = new Vector_IntArray();
}

static int maxAbs(int x, int y)
{
	if (x < 0) x = -x;
	if (y < 0) y = -y;
	return (x > y) ? x : y;
}

static int randRange(int range)
{
	// Scales a 10-bit random value (0..1023) by range, giving 0..range-1 for a positive range.
	// range 256 peaks at 1023*256>>10 = 255. Above 1024 some values are skipped; 4096 yields only
	// multiples of 4.
	return ((rand.nextInt() & 1023) * range) >> 10;
}

/* Position between st and en; the progress frm/len is used
	as 0..1024 fixed point. Negative frames count as 0.*/

	static int CalcAnimPos(int st, int en, int frm, int len, int flags)
	{
		// len must be positive because it is used as a divisor. For st=0, en=100, frm=5 and
		// len=10, progress is 512. That gives 50 for linear, 70 for DECEL (CalcSin(512)=724) and
		// 29 for ACCEL (1024-724=300).
		final int amp = (en-st);
		frm = frm < 0 ? 0 : frm;
		frm = frm > len ? len : frm;
		len = (frm<<10)/len;

		if ((flags & ANIM_REVERSE) > 0)
		{
			len = 1024 - len;
		}
		switch(flags & 0xF)
		{
			case ANIM_ACCEL:
				len = 1024 - CalcSin(1024 - len);
				break;
			case ANIM_DECEL:
				len = CalcSin(len);
				break;
			case ANIM_SMOOTH:
				if (len >= 512)
				{
					len -= 512;
					len = 512 + (CalcSin(len << 1) >> 1);
				}
				else
				{
					len = 512 - (CalcSin( (512-len) << 1) >> 1);
				}
				break;
		} 
		return st + ((amp * len) >> 10);
	}

	static int CalcSin(int th)
	{
		// Takes a 0..1024 input: the top bits pick a table entry and the low 5 bits interpolate
		// linearly. For th=48: 50 + ((100-50)*16>>5) = 75.
		int n = th>>5;
		int f = th&0x1F;
		th = sintab[n];
		if (f > 0)
		{
			n++;
			th += ((sintab[n]-th) * f)>>5;
		}
		return th;
	}

	static int CalcSineWave(int frm, int period, int amp)
	{
		final int full_rot = 4096;
		// Maps frm into 0..4096 for one period. The second half is shifted down and negated, then
		// folded into a quarter wave. With period 100 and frm 75: 3072 becomes 1024 with m=-1,
		// CalcSin gives 1024, and the result is -amp.
		frm = (frm * full_rot) / period;
		int m = 1;
		if (frm > (full_rot>>1))
		{
			frm -= (full_rot>>1);
			m = -1;
		}
		if (frm > (full_rot>>2))
		{
			frm = (full_rot>>1) - frm;
		}
		frm = CalcSin(frm);
		frm = (frm*amp)>>10;
		return frm * m;
	}
};
