package c2ma.android.toptrumps007.wsvga.Ads;

import java.util.Random;

import javax.microedition.lcdui.Graphics;

/**
 * Sprite effects. Positions are stored as pixels<<8, and speeds are in 1/256 pixel per tick.
 */
public class Effects {

	static int scrollX, scrollY;
	static Vector_IntArray fxList;
	
	public static final int SCREEN_EDGE=40;
	public static final int SMOKE_LENGTH=3;
	public static final int SMOKE_DIST=8; // distance scale factor
	static int smokeLen;
	
	static final int GRAVITY=64;
	
	// Animation modes
	static final int ANIM_NONE=0;
	static final int ANIM_LINEAR=1;
	static final int ANIM_ACCEL=2;
	static final int ANIM_DECEL=3;
	static final int ANIM_SMOOTH=4;
	static final int ANIM_REVERSE=0x10;
	
	// Variables
	public static final int FX_TYPE=8;
	public static final int FX_FLAGS=7;	
	public static final int FX_COUNT=6;
	public static final int FX_GFX=5;
	public static final int FX_SY=4;
	public static final int FX_SX=3;
	public static final int FX_Y=2;
	public static final int FX_X=1;
	public static final int FX_FRAME=0;
	
	/**
	 * Each effect is an int[FX_LENGTH] indexed by the FX_ constants, so this must stay one more
	 * than the largest index (FX_TYPE = 8).
	 */
	public static final int FX_LENGTH=9;
	
	// Special FX
	public static final int FX_CARD=0;
	public static final int FX_CARD_FALL=1;
		
	// Flags:
	public static final int FLAG_NONE=0;
	public static final int FLAG_SPEED=2;
	public static final int FLAG_STATIC=1;
	public static final int FLAG_SPARK=8;
	public static final int FLAG_GRAVITY=4;
	public static final int FLAG_VIBRATE=0x40;
	
	public static final int FLAG_ANIMLOOP=0x10;
	public static final int FLAG_ANIMREV=0x20;
	
	public static final int FLAG_DONE=0x100;
	
	/**
	 * Indexed by effect type (FX_CARD, FX_CARD_FALL), so it needs one entry per type, as does
	 * flags.
	 */
	static int[] gfx =
	{
	    37, // FX_CARD
	    37 // FX_CARD_FALL
	    };
	
	static int[] flags=
	{
	    FLAG_SPEED,
	    FLAG_SPEED|FLAG_GRAVITY|FLAG_ANIMLOOP
	    };
	    

	static Random rand=new Random();
	
	/**
	 * Quarter sine at 33 points, one every 32 angle units, scaled to 1024. The final 1024 lets
	 * CalcSin interpolate past point 31.
	 */
	static int[] sintab=
	   { 0,50,100,150,200,249,297,345,392,438,483,526,569,
		610,650,688,724,759,792,822,851,878,903,926,946,964,980,993,
		1004,1013,1019,1023,1024 };
	
	
	Effects(App app)
	{
	}
	
	/**
		  * Calculate correct position of object while animating
		  * @param anim - current animation progress, like an animation frame
		  * @param totalanim - total length of the flag's animation
		  * @param uBound - max coord
		  * @param lBound - min coord
		  * @param flags - combined animation flags: type and direction
		  * @return new coord, between the two
		  */
	static int CalcAnimPos(int lBound, int uBound, int anim,int totalanim,int flags)
	{
		// totalanim must be positive. Example, linear: bounds 0..200, anim 5 of 10 gives pos 512,
		// so the result is 100.
		int range = uBound - lBound;
		int pos;
	
		// Trap out-of-range positions
		if (anim < 0) anim=0;
		if (anim > totalanim) anim=totalanim;
	
		// Find linear position between from and to, in range 0-1024 (diff = 1.0)
		pos = (anim<<10) / totalanim;
	
		// Invert direction
		if ((flags & ANIM_REVERSE) > 0) pos = 1024 - pos;
	
		// calculate offset (0-1024)
		switch (flags & 0x0F)
			{
			// Acceleration - bottom half of inverted sine wave
			case ANIM_ACCEL:
				// Example: pos 512 gives 1024 - CalcSin(512) = 1024 - 724 = 300, slower than
				// linear at first.
				pos = 1024 - CalcSin(1024 - pos);
				break;
	
			// Decceleration - top half of sine wave
			case ANIM_DECEL:
				pos = CalcSin(pos);
				break;
	
			// Smooth - top or bottom half, joined halfway
			case ANIM_SMOOTH:
				if (pos >= 512)
					{
					pos -= 512;
					// Example: pos 768 gives 512 + (CalcSin(512)>>1) = 512 + 362 = 874.
					pos = (CalcSin(pos<<1)>>1) + 512;
					}
	
				// Bottom half
				else
					{
					pos = 512 - (CalcSin((512-pos)<<1)>>1);
					}
				break;
			}
	
		// Scale to be within given range of values
		return  ((pos * range)>>10) + lBound;
	}
	
	/**
	 * Calculates sin of an angle
	 * @param angle An angle in the range 0 ~ 1024, equivalent to 0 ~ PI/2 rad
	 * @return sin(angle), in the range 0 ~ 1024, equivalent to 0 ~ 1
	 */
	static int CalcSin(int angle)
	{
		int p;
		int d;
		int value;
	
		// Valid angles are 0..1024; anything above 1024 indexes past the table. Example: 40 gives
		// p=1, d=8, so 50 + ((100-50)*8>>5) = 62.
		p = angle >> 5;
		d = angle & 0x1f;
	
		// Find nearest value
		value = sintab[p];
	
		// Find value between two points if we're not exact
		if (d > 0)
			value += ((sintab[p+1]-value) * d) >> 5;
	
		return  value;
	}
	
	/**
	 * Calculate a Sign Wave position, to be used to create a wave
	 * @param  pos (paramater value calculated normally)
	 * @return Waveform position, between -range and range
	 */
	static int CalcSineWave(int pos,int period, int range)
	{
		// period must be nonzero. One period maps to angles 0..4096, which are folded into the
		// 0..1024 quadrant with a sign. Example, period 4: pos 1 gives +range, pos 3 gives -range.
		int angle=0;
		int dir=1;

		// Calculate angle of rotation
		angle = (pos * 4096) / period;   // 0-4096 equeivalent to 0-2PI
		
		// Flip as direction changes
		if (angle > 2048)
		{
			angle -= 2048;
			dir = -1;
		}
		if (angle > 1024)
			angle = 2048 - angle;
		
		 return (((CalcSin(angle) * range) >>10) * dir);
	}
	
	static int maxAbs(int first, int second)
	{
		if (first < 0) first = -first;
		if (second < 0) second = -second;
		
		if (first > second) return first;
		return second;
	}
	
	static int randRange(int max)
	{
		int n;
	
		// Gives 0..max-1 for a positive max; max 2 gives 0 or 1.
		n = (rand.nextInt() & 1023);
		n = (n * max) >> 10;
	
		return n;
	}
	
	static void CreateEffect(int fx,int x,int y,int value,int data)
	{
	    BoxALApplication.DebugOut(6,"Create Effect: " + fx);
	    
		int[] newFX=new int[FX_LENGTH];
		int spd=0,maxspd;
	
		// The effect joins the list before its fields are set. init must have run first, and
		// Gfx.image for this type must be loaded, because its frame count is read.
		fxList.addElement(newFX);
	
		newFX[FX_TYPE]=fx;
		newFX[FX_X]=x<<8;
		newFX[FX_Y]=y<<8;
		newFX[FX_FLAGS]=flags[fx];
		newFX[FX_GFX]=gfx[fx];
		
		int count = Gfx.image[newFX[FX_GFX]].getElementCount();
		newFX[FX_FRAME]=0;
		newFX[FX_COUNT]=count;
		
		switch (fx)
		{
		case FX_CARD:
			spd=500;
			if( randRange(2)==0)
			{
				newFX[FX_FLAGS] |= FLAG_ANIMREV;
				spd=500;
			}
			break;
	
		case FX_CARD_FALL:
			newFX[FX_FRAME]=randRange(count);
			spd=500;
			if (randRange(2)==0)
				{
				newFX[FX_FLAGS] |= FLAG_ANIMREV;
				}
			break;
		}
		
		if (spd>0)
			{
			int sx=128-randRange(256);
			int sy=128-randRange(256);
	
			// Scale direction/speed to lie between half and full speed
			for (maxspd=maxAbs(sx,sy); maxspd > spd; maxspd>>=1)
				{
				sx>>=1; sy>>=1;
				}
			// The zero guard stops a zero vector from doubling forever. Components start within
			// -127..128, so with spd 500 only doubling happens, e.g. 100 -> 200 -> 400, which
			// leaves speed between 250 and 500.
			for (; maxspd > 0 && maxspd < (spd/2); maxspd<<=1)
				{
				sx<<=1; sy<<=1;
				}
			newFX[FX_SX]=sx;
			newFX[FX_SY]=sy;
		}
	}

	
	
 
	static void DrawAll(Graphics g, int x,int y)
	{
		scrollX = x;
		scrollY = y;
		
		if (fxList == null ) return; // Safety check
		
		for (int i=0;i<fxList.size();i++)
			DrawEffect(g,fxList.elementAt(i));
	}
	
	static void DrawEffect(Graphics g, int[] fx)
	{
		int x,y;
		
		if ((fx[FX_FLAGS] & FLAG_DONE) > 0) return;
	
		// Set our position
		x=(fx[FX_X] >>8) - scrollX;
		y=(fx[FX_Y]>>8) - scrollY;
	
		// Draw star burst
		if ((fx[FX_FLAGS] & FLAG_SPARK) != 0)
			DrawStarBurst(g,x,y,fx[FX_GFX],fx[FX_FRAME],fx[FX_COUNT]);
		// Draw this effect's GFX set
		else      {
			if (Gfx.image[fx[FX_GFX]]!= null) {
				Gfx.image[fx[FX_GFX]].draw(g,x,y,fx[FX_FRAME],0);
			}
		}
		
		// Only moving effects expire off-screen, and only past the sides or the bottom edge;
		// leaving through the top doesn't end them.
		if ((fx[FX_FLAGS] & FLAG_SPEED) > 0)
		{
			if ( x<-SCREEN_EDGE || x>App.canvas_width+SCREEN_EDGE || y> App.canvas_height+SCREEN_EDGE)
				fx[FX_FLAGS] |= FLAG_DONE;
		} 
	}
	
	
	/**
	 * DrawEffect passes FX_FRAME as maxFrame and FX_COUNT as life (0..1024). The star count peaks
	 * at life 512 (CalcSin(1024)>>2 = 256 stars), and the spread grows to canvas_width/4 as life
	 * reaches 0.
	 */
	static void DrawStarBurst(Graphics g, int x,int y,int gfx,int maxFrame,int life)
	{
		int repeat,dist,sx,sy,rnd,frame,len;
		
		// Star size
		dist=CalcSin(1024-life)*App.canvas_width>>12;
	
		// Count of stars
		repeat=CalcSin((life>512?1024-life:life)*2)>>2;
	
		// Draw each star
		BoxImage image = Gfx.image[gfx];
		if (image != null)
			{
			
			while (repeat-->0)
				{
				// Power split of random seed
				rnd=randRange(4096);
				sx=CalcSin(rnd&0x3FF);
				sy=CalcSin(1024-(rnd&0x3FF));
				
				if ((rnd&0x400)!=0) sx=-sx;
				if ((rnd&0x800)!=0) sy=-sy;
				
				rnd=randRange(1024);
				len=(CalcSin(rnd)*dist)>>10;
				sx=(sx*len)>>10;
				sy=(sy*len)>>10;
				rnd+=randRange(1024); // Reuse sine stuff
				// rnd is 0..2046, so frame falls in 0..maxFrame-1.
				frame = (maxFrame*rnd)>>11;
				image.draw(g,sx+x,sy+y,frame,0);
				}
			}
	}
	
	static void KillAll()
	{
		if (fxList != null)
			fxList.removeAllElements();
		
	}
   
	/**
	  * Process all current effects
	  **/
	static void ProcessAll()
	{
		if (fxList == null) return;
		// Process them all, then remove dead ones
		for (int i=0;i<fxList.size();i++)
			ProcessEffect(fxList.elementAt(i));
		// Removes from the end so that removals don't shift elements still to be checked.
		for (int i=fxList.size()-1;i>=0;i--)
		{
			if ((fxList.elementAt(i)[FX_FLAGS] & Effects.FLAG_DONE)!=0)
				fxList.removeElementAt(i);
		}
	}
	/**
	  * Process a single effect
	  **/
	static void ProcessEffect(int data[])
	{
		int flags = data[FX_FLAGS];
		
		// Advance animation
		if ((flags & FLAG_STATIC)==0)
		{
			// Advance in standard direction
			if ((flags & FLAG_ANIMREV) == 0)
				{
				if (++data[FX_FRAME] >= data[FX_COUNT])
					{
					// Loop back to first frame
					if ((flags & FLAG_ANIMLOOP)!=0)
						data[FX_FRAME]=0;
					else
						data[FX_FLAGS] |= FLAG_DONE;
					}
				}

			// Advancing in reverse, wrapping to the last frame
			else if (--data[FX_FRAME]<0)
				{
				data[FX_FRAME]=data[FX_COUNT]-1;
				}
		}
	
		// Special effect processes
		if ((flags & FLAG_SPARK) != 0)
		{
			// Sparks use FX_COUNT as their life; a life of 1024 lasts 32 ticks.
			data[FX_COUNT]-=32;
			if (data[FX_COUNT]<=0) data[FX_FLAGS] |= FLAG_DONE;
		}
		
		// Do 'speed' calculations
		if ((flags & FLAG_SPEED)!=0)
			{
			data[FX_X]+=data[FX_SX];
			data[FX_Y]+=data[FX_SY];
	
			// Effect of gravity
			if ((flags & FLAG_GRAVITY)!=0)
				data[FX_SY]+=GRAVITY;
		}
	}

	public static void init() {
		fxList = new Vector_IntArray();
	}
}
