/*
 * Runs one player's side of a card game on a small screen: it animates the cards, alert bars, peg
 * boards and spinner, reads key and pointer input, and sends the player's choices to the server
 * object through responseData. notifyGameActivity receives each activity code and its score bytes
 * and picks a display state; tick then advances a 50 ms internal clock and that state's logic once
 * per frame, and paint draws the same displayState. Each animated element owns a slot in uiPosList
 * holding its position, target, velocity, acceleration, a frame counter, a frame limit and an
 * update mode. The arrive*, send* and setTarget* helpers set up a slot's motion, and
 * updateToTarget steps it once per call. Layout offsets come from the shared static __coords
 * table, so InitCoordsList must run before any drawing or calcNumRowsVisible. The counters
 * gameSubState, gssCounter and dsCounter sequence the steps inside tournament rounds, round
 * results and the spinner.
 */
package c2ma.android.toptrumps007.qvga.Ads;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

public class TTPlayerClient extends TTClient
{	

	/**
	 * Each IO_ constant is an index into __coords. Most name an x value at that index and its y
	 * value at index + 1, so the code reads __coords[IO_X + 0] and __coords[IO_X + 1].
	 * IO_P_STAT_SIZE instead holds a width followed by a height.
	 */
	static final int IO_CARD_BLANK  							= 0;
	static final int IO_PICTURE_BOX  							= 2;
	static final int IO_PICTURE_SIZE  							= 4;
	static final int IO_NAME_BOX  								= 6;
	static final int IO_NAME_BOX_STR_OFF  						= 8;
	static final int IO_STAT_HEADING  							= 10;
	static final int IO_STAT_BOX1  								= 12;
	static final int IO_STAT_BOX2  								= 14;
	static final int IO_STAT_STR_OFF  							= 18;
	static final int IO_CATEGORIES  							= 20;
	static final int IO_CATEGORIES_SPACING  					= 22;
	static final int IO_CATEGORY_STR_OFF  						= 16;
	static final int IO_POT  									= 24;
	static final int IO_POT_STRING  							= 28;
	static final int IO_POT_NUMBER  							= 26;
	static final int IO_CARDS_LEFT  							= 30;
	static final int IO_CARDS_LEFT_NUMBER  						= 32;
	static final int IO_CARDS_LEFT_STRING  						= 34;
	static final int IO_ALERT_A  								= 36;
	static final int IO_ALERT_B  								= 38;
	static final int IO_ALERT_C  								= 40;
	static final int IO_MIDSCREEN_MSG  							= 42;
	static final int IO_HILO_HI  								= 44;
	static final int IO_HILO_LO  								= 46;
	static final int IO_SPINNER  								= 48;
	static final int IO_ALERT_STR_OFF  							= 92;
	static final int IO_SELECTION_BOX_WIDTH  					= 94;
	
	/**
	 * Offsets of each spinner segment image, relative to the spinner position in slot 9.
	 * drawSpinner picks one pair per spinnerImage value, and the numeric order here does not
	 * follow spinnerImage order.
	 */
	static final int IO_SEG_STEAL  								= 50;
	static final int IO_SEG_WIN2  								= 54;
	static final int IO_SEG_LUCKYDIP  							= 56;
	static final int IO_SEG_SHOOTOUT  							= 58;
	static final int IO_SEG_HEAD2HEAD  							= 52;
	static final int IO_SEG_HILO  								= 60;
	
	/**
	 * Pivot pairs are stored in spinnerImage order starting at IO_SEG_HEAD2HEAD_PIVOT, so
	 * drawSpinner finds one as spinnerImage * 2 + 62. For example, spinnerImage 3 reads
	 * __coords[68] and [69], which is IO_SEG_LUCKYDIP_PIVOT, the same segment drawSpinner draws
	 * for value 3.
	 */
	static final int IO_SEG_HEAD2HEAD_PIVOT  					= 62;
	static final int IO_SEG_STEAL_PIVOT  						= 64;
	static final int IO_SEG_SHOOTOUT_PIVOT  					= 66;
	static final int IO_SEG_LUCKYDIP_PIVOT  					= 68;
	static final int IO_SEG_HILO_PIVOT  						= 70;
	static final int IO_SEG_WIN2_PIVOT  						= 72;
	static final int IO_PEGBAR_LOW  							= 74;
	static final int IO_PEGBAR_HIGH  							= 76;
	static final int IO_PEG_OFFSET  							= 78;
	static final int IO_PEG_SPACING  							= 80;
	static final int IO_P1_STAT_BOX  							= 82;
	static final int IO_P_STAT_SIZE  							= 84;
	static final int IO_VS_BANNER  								= 86;
	static final int IO_VS_BURN  								= 88;
	static final int IO_STAT_BOX_Y_OFF  						= 90;
	
	/**
	 * Dictionary string IDs drawn in the A, B and C alert bars and in the mid-screen message. A
	 * negative ID, such as midScreenStrID = -1 in the steal-a-peg setup, makes drawAlert draw
	 * nothing.
	 */
	public static int alertAStrID, alertBStrID, alertCStrID, midScreenStrID;
	/**
	 * Counted down once per tick through notificationCounter. Forty ticks of the internal 50 ms
	 * clock is two seconds of display before state 6 moves on.
	 */
	public static int NEW_GAME_COUNTDOWN = 20 * 2;
	public static int RESULT_COUNTDOWN = 20 * 2;
	public static int NEW_GAME_COUNTDOWN_NEARLY_ZERO = 5;
	
	/**
	 * Value of the internal tick clock when the current display state began. displayState_Init
	 * stamps it, and timeSinceDS measures from it.
	 */
	static long dsTimeStart = 0;

	private static Image [] cardPicImage  = new Image[2];	// used for card pictures where BoxImage is not available
	private static BoxImage [] cardPicBoxImage  = new BoxImage[2];
	/**
	 * Two-entry picture cache. cardPicID holds the card ID stored in each entry, and init sets
	 * both to -1 for empty. cardNextImageToAllocate alternates between 0 and 1, so a third card
	 * replaces whichever entry was filled first.
	 */
	private static int [] cardPicID  = new int[2];
	private static int cardNextImageToAllocate  = 0;
	
	/**
	 * Set when this client has finished showing the opponent's turn. notifyGameActivity clears it
	 * for every new activity.
	 */
	public static boolean bReadyForCPUNow;
	
	/**
	 * Font-encoded bytes of the current card description after line breaking by splitText.
	 * numInfoStrings is the resulting line count, which bounds infoScrollPos.
	 */
	private static byte [] splitString;
	/**
	 * Pointer Y recorded when a touch lands on the category list. On release it is compared with
	 * the current pointer Y to tell a tap from a swipe.
	 */
	private static int numInfoStrings, bCategoriesGrabbedAtY;
	/**
	 * Extra pixels added to every category row height for touch input. calcNumRowsVisible,
	 * drawCard and processInputForCategories all add it, so their row positions stay in step.
	 */
	public static int touchCategorySpacingExtra = 20;
	private static boolean bCategoriesGrabbed;
	/**
	 * Step counter for the round-result animation (0 to 9) and for the spinner (0 to 2).
	 * displayState_Init resets it on every state change.
	 */
	private static int dsCounter;
	
	/**
	 * Active layout table. It stays null until InitCoordsList is given a screen type it knows.
	 */
	static short [] __coords;
	/**
	 * Incremented once per tick. It drives the selector animation frame in drawCard and the
	 * scrolling of drawFlashBackground.
	 */
	private static int tickCounter  = 0;

	/**
	 * Layout for screen type 2, read through the IO_ constants. __coords refers to this same
	 * array, so the x values that centreCoordsValueX writes during paint land here.
	 */
	static short [] coords_data_qvga = {33, 48, 10, 10, 151, 122, 5, 128, 0, 130, 9, 145, 22, 146, 108, 146, 12, -2, 140,
			-2, 16, 163, 0, 15, 210, 2, 225, 19, 182, 2, 2, 2, 15, 19, 34, 2, 0, 32, 0, 54, 0, 69, 0, 142, 0, 75, 0,
			100, 52, 85, 9, 6, 6, 43, 9, 97, 101, 44, 71, 7, 70, 97, 18, 76, 43, 34, 92, 32, 117, 77, 92, 120, 42, 118,
			7, 242, 7, 53, 30, 10, 18, 0, 46, 42, 148, 50, 0, 127, 91, 133, 0, 0, 0, -1, 142, 0};

//	TIMING IN FRAMES
	private int TICK_FRAMES_100  = 100;
	/**
	 * Frame thresholds passed to counterReached. At one tick per 50 ms of the internal clock, 10
	 * frames is half a second and 100 frames is five seconds.
	 */
	private int TICK_FRAMES_50  = 50;
	private int TICK_FRAMES_25  = 25;
	private int TICK_FRAMES_10  = 10;
	
//	UI STATE INFO
	private int numVisible, catDrawTop, catDrawBottom, currentlySelectedCategoryYPos, hiLoSelection, spinnerSpeed, spinnerImage, spinnerCounter, spinnerCounterFrac;	
	/**
	 * hiLoNumPegsWon counts correct guesses in the current high-low round. hiLoCardsPlayed counts
	 * the guesses made and is also used as an index into cards[] when the last card is drawn.
	 */
	private int hiLoNumPegsWon, hiLoCardsPlayed;
	/**
	 * Left edge of the animated selector where drawCard last drew it. categorySelected uses it as
	 * the left side of the tap box.
	 */
	private int currentlySelectedCategoryXPos;
	/**
	 * spinnerSelect is -1 until the spinner chooses a target segment. infoScrollPos is the first
	 * visible description line. lastActivity keeps the activity that display state 4 replaces with
	 * 120.
	 */
	private int spinnerSelect, infoScrollPos, lastActivity;
	/**
	 * Screen position of the peg that floats beside the chosen high or low bar. An x of -999 hides
	 * it.
	 */
	private int [] hiLoPegPos = new int[2];	
	private String hiLoString;
	private boolean bLookingAtCategories, bWonLastPeg, bClassicGameOver, bShowCardStats, bResultsDisplayFinished;
	/**
	 * Internal clock that tick advances by exactly 50 per frame. It does not read the system time.
	 */
	private long tickTimeInMillis  = 0;
	/**
	 * Sixteen animation slots of 11 ints each: [0],[1] position; [2],[3] target; [4],[5] velocity;
	 * [6],[7] acceleration; [8] frames counted; [9] frame limit; [10] update mode. The code uses
	 * slot 0 for the player's card, 1 for the opponent's card, 3, 4 and 5 for alerts A, B and C, 8
	 * for the mid-screen message, 9 for the spinner, 10 and 11 for the low and high peg bars, 12
	 * for a moving peg, 13 and 14 for the high-low bars, and 15 as a timer.
	 */
	private int [][] uiPosList  = new int[16][];

	/**
	 * Tick countdown. Display state 6 waits for it to reach zero, and tick never lets it go below
	 * zero.
	 */
	public int notificationCounter  = 0;

	/**
	 * Right-hand x returned by drawAlert for the two high-low bars. processInputForHiLoAndSelected
	 * uses these values as tap boxes.
	 */
	private int [] hiLoWidth  = new int[2];
	/**
	 * Index of the chosen field in the loaded pack. It is sent to the server as a byte in
	 * responseData[1].
	 */
	private int currentlySelectedCategory  = 0;
	
	/**
	 * Shared {0, 0} offset passed to drawCardElement for full-screen drawing. The code only reads
	 * it.
	 */
	private int [] zero  = new int[]{0, 0};

	/**
	 * Each new slot array is all zeros, which means ease mode with no frame limit, positioned at
	 * the origin.
	 */
	public TTPlayerClient()
	{
		for (int i = 0; i < 16; i++)
			uiPosList[i] = new int[11];
	}

	/**
	 * Only screen type 2 sets __coords. Any other value leaves the table as it was, so if no call
	 * ever set it, every later layout read fails on a null array.
	 */
	public static void InitCoordsList(int screenType)
	{
		switch (screenType)
		{
			case 2:
				__coords = coords_data_qvga;
				break;
		}
	}
	
	private int _centred(int id)
	{
		return alertBarWdithCentred(id);
	}
	private int _centred(String s)
	{
		return alertBarWdithCentred(s);
	}
	/**
	 * Adds two 2-element points into a new array and leaves both inputs unchanged.
	 */
	private int[] _plus(int[] a, int[] b)
	{
		return new int[]{a[0] + b[0], a[1] + b[1]};
	}
	/**
	 * Returns the x that centres a bar of alertBarWidth on the canvas. For example, a 96-pixel bar
	 * on a 240-pixel screen starts at 72.
	 */
	private int alertBarWdithCentred(int aID)
	{
		return (App.canvas_width - alertBarWidth(aID)) >> 1;
	}
	private int alertBarWdithCentred(String aID)
	{
		return (App.canvas_width - alertBarWidth(aID)) >> 1;
	}
	private int alertBarWidth(int aID)
	{
		return alertBarWidth(App.dictionary(aID));
	}
	/**
	 * Rounds the text width up to a whole number of bar tiles, always adding at least one tile.
	 * With 16-pixel tiles, 40 pixels of text gives (40+16)/16 = 3 tiles (48), and 48 pixels gives
	 * 4 tiles (64). drawAlert uses the same rounding, so the centred x matches the drawn bar.
	 */
	private int alertBarWidth(String aStr)
	{
		int wTip = Gfx.image[5].getElementWidth(0);
		return ((Gfx.hfont[2].getWidth(Gfx.hfont[2].getFromString(aStr)) + wTip) / wTip) * wTip;
	}
	/**
	 * Sets the slot's target and puts its start two to four screen heights below the target. Ease
	 * mode then halves the gap each tick, so the element sweeps in. The random part staggers
	 * elements that arrive together.
	 */
	private void arriveBottom(int iIndex, int x, int y)
	{
		setTarget(iIndex, x, y);
		uiPosList[iIndex][0] = x;
		uiPosList[iIndex][1] = App.canvas_height * 2 + y + App.randomInt(App.canvas_height * 2);
	}
	/**
	 * Same as arriveBottom, but the start is two or more screen widths left of the target at the
	 * same y.
	 */
	private void arriveLeft(int iIndex, int x, int y)
	{
		setTarget(iIndex, x, y);
		uiPosList[iIndex][0] = x - (App.canvas_width * 2) - App.randomInt(App.canvas_width * 2);
		uiPosList[iIndex][1] = y;
	}
	private void arriveRight(int iIndex, int x, int y)
	{		
		setTarget(iIndex, x, y);
		uiPosList[iIndex][0] = x + (App.canvas_width * 2) + App.randomInt(App.canvas_width * 2);
		uiPosList[iIndex][1] = y;
	}
	private void arriveTop(int iIndex, int x, int y)
	{		
		setTarget(iIndex, x, y);
		uiPosList[iIndex][0] = x;
		uiPosList[iIndex][1] = y - (App.canvas_height * 2) - App.randomInt(App.canvas_height * 2);
	}
	/**
	 * Counts how many category rows fit. It starts at the first row and steps by row spacing plus
	 * touchCategorySpacingExtra until a row passes the limit above the softkey font, passes the
	 * top limit, or the pack runs out of fields. The do-while always counts at least one row once
	 * fonts exist, and the result is capped at 5. For example, with a first row at 100, a step of
	 * 40 and a limit of 230, rows end at 140, 180, 220 and 260, giving 4.
	 */
	public static int calcNumRowsVisible()
	{		
		int iRows = 0; // zero while the fonts are not loaded
		if (Gfx.hfont != null)
		{
			int iRowBottom, iRowBottomLimit, iRowTopLimit;
			
			iRowBottom = __coords[IO_CARD_BLANK + 1] + __coords[IO_CATEGORIES + 1];				// first category row
			iRowBottomLimit = App.canvas_height - Gfx.hfont[App.getSoftkeyFont()].getHeight() - Gfx.size_data[8] - ((__coords[IO_CATEGORIES_SPACING + 1] * 3) / 2);
			iRowTopLimit = __coords[IO_CARD_BLANK + 1] + Gfx.image[8].getHeight();			
			iRowBottomLimit -= touchCategorySpacingExtra;
			iRowTopLimit -= touchCategorySpacingExtra + __coords[IO_CATEGORIES_SPACING + 1];
			
			do		
			{
				iRows ++;
				iRowBottom += __coords[IO_CATEGORIES_SPACING + 1] + touchCategorySpacingExtra;
			}
			while (iRowBottom < iRowBottomLimit && iRowBottom < iRowTopLimit && iRows < TTServer.getNumberOfFieldsFromLoadedPack()) ;
			
			if (iRows > 5)
				iRows = 5;
		}
		return iRows;
	}
	/**
	 * Returns true only while categories are shown and either game key 8 fires or the pointer taps
	 * the selector image's box. Because it clears every key trigger, callers read it before
	 * processInputForCategories so the same press is not handled twice.
	 */
	private boolean categorySelected()
	{
		boolean bResult = false;
		if (bLookingAtCategories)
		{
			boolean bTapped = false;
			if (Config.USE_POINTER)
			{
				int w = Gfx.image[15].getWidth();
				int h = Gfx.image[15].getHeight();
				
				int l = currentlySelectedCategoryXPos;
				int t = currentlySelectedCategoryYPos;
				
				bTapped = l != -1 && 
							App.pointTapped(	l,
									t,
									l + w,
									t + h);
			}
			if (App.readGameKeyTrigger(8) || bTapped)
			{
				App.clearAllKeyTriggers();
				bResult = true;
			}
		}
		return bResult;
	}

	/**
	 * Overwrites one x entry in the layout table so the image sits centred horizontally. If the
	 * image is not loaded, the table value stays as it was. paint calls this every frame.
	 */
	public static void centreCoordsValueX(int id, int cX)
	{
		if (Gfx.image[id] != null)
		{
			__coords[cX + 0] = (short)((App.canvas_width - Gfx.image[id].getWidth()) >> 1);
		}
	}
	/**
	 * Offset that centres the title, measured in font 1, within the width of element 0 of the card
	 * frame image.
	 */
	private int centredOnCard(String aStr)
	{
		int w = Gfx.hfont[1].getWidth(Gfx.hfont[1].getFromString(aStr));
		return ((Gfx.image[8].getElementWidth(0) - w) >> 1);
	}
	/**
	 * Compares the slot's frame counter with its frame limit. A limit of 0 makes this true at
	 * once.
	 */
	private boolean counterReachedMax(int iIndex)
	{
		return uiPosList[iIndex][8] >= uiPosList[iIndex][9];
	}
	
	/**
	 * Draws the comparison animation in stages chosen by dsCounter, which tickRoundResult
	 * advances. sc is slot 15's frame count within the current stage. lhInfo[2] and lhInfo[3] hold
	 * the cards of player 0 and player 1, and lhInfo[1] holds the field compared.
	 */
	private void displayRoundResult(Graphics g)
	{
		int OPP_STAT = playerID == 0 ? 3 : 2;
		int MY_STAT = playerID == 0 ? 2 : 3;
		
		String statStr = TTServer.getFieldNameFromLoadedPack(lhInfo[1]) + " " + TTServer.getFormattedStatValueFromLoadedPack(lhInfo[MY_STAT], lhInfo[1]);
		String statStrOpp = TTServer.getFieldNameFromLoadedPack(lhInfo[1]) + " " + TTServer.getFormattedStatValueFromLoadedPack(lhInfo[OPP_STAT], lhInfo[1]);
		
		int [] t = new int[]{0, 0};
		int [] s = new int[]{0, 0};
		
		drawCardElement(g, 6, zero, zero);
		int sc = uiPosList[15][8];
		
		switch (dsCounter)
		{
			case 0:
			case 1:
			case 2:
				// Stages 0 to 2 show this player's card. With sc % 4 < 2, the other stat values
				// are shown on two frames out of every four, so they blink.
				drawCard(g, lhInfo[MY_STAT], lhInfo[1], uiPosList[0][0], uiPosList[0][1], true, sc % 4 < 2, true, true);
				
				if (dsCounter > 0)
				{
					// Falls back to the table width when the stat box image is missing, so
					// centring still works.
					int sW = (Gfx.image[26] != null ? Gfx.image[26].getWidth() : __coords[IO_P_STAT_SIZE]);
					
					s[0] = uiPosList[0][0];
					s[1] = uiPosList[0][1];
					// The box target is centred on the card and placed at the first category row
					// plus an offset. s follows the card's animated position, so the box moves
					// with the card as it flies off.
					t[0] = __coords[IO_CARD_BLANK + 0];
					t[0] += (Gfx.image[8].getWidth() - sW) / 2;
					t[1] = __coords[IO_CARD_BLANK + 1] + __coords[IO_CATEGORIES + 1];
					t[1] += __coords[IO_STAT_BOX_Y_OFF + 1];
					
					drawResultBox(g, sc, 26, App.dictionary(112), statStr, s, t);
				}
				// Stage 1 set slot 15's limit to 20, so this fills the screen white for the last
				// frames of stage 2, when sc is above 15.
				if (dsCounter == 2 && sc > uiPosList[15][9] - 5)
				{
					g.setColor(0xffffff);
					g.fillRect(0, 0, App.canvas_width, App.canvas_height);
				}
				break;
				
			case 3:
			{
				int fId = -1;
				if (Gfx.image[35] != null)
					Gfx.image[35].draw(g, __coords[IO_VS_BANNER + 0], __coords[IO_VS_BANNER + 1], 0);
				
				drawFlashBackground(g);
				
				// Picks burn frame 0 to 3 as sc passes 4, 6, 8 and 10; for example, sc 9 gives
				// frame 2. Up to sc 4 no burn is drawn.
				if (sc > 10)
					fId = 3;
				else if (sc > 8)
					fId = 2;
				else if (sc > 6)
					fId = 1;
				else if (sc > 4)
					fId = 0;
				
				if (fId >= 0 && Gfx.image[36] != null)
					Gfx.image[36].draw(g, __coords[IO_VS_BURN + 0], __coords[IO_VS_BURN + 1], fId, 0);
			}
			break;

			case 4:
			case 5:
				{
					int sW = (Gfx.image[27] != null ? Gfx.image[27].getWidth() : __coords[IO_P_STAT_SIZE]);
					s[0] = uiPosList[1][0];
					s[1] = uiPosList[1][1];
					t[0] = __coords[IO_CARD_BLANK + 0];
					t[0] += (Gfx.image[8].getWidth() - sW) / 2;
					t[1] = __coords[IO_CARD_BLANK + 1] + __coords[IO_CATEGORIES + 1];
					t[1] += __coords[IO_STAT_BOX_Y_OFF + 1];

					drawFlashBackground(g);
					
					if (Gfx.image[35] != null)
						Gfx.image[35].draw(g, __coords[IO_VS_BANNER + 0], __coords[IO_VS_BANNER + 1], 0);

					drawCard(g, lhInfo[OPP_STAT], lhInfo[1], uiPosList[1][0], uiPosList[1][1], false, false, false, true);
					drawResultBox(g, sc, 27, App.dictionary(113), statStrOpp, s, t);
				}
				break;
			
			case 6:
			case 7:
			
				drawFlashBackground(g);
				if (Gfx.image[35] != null)
					Gfx.image[35].draw(g, __coords[IO_VS_BANNER + 0], __coords[IO_VS_BANNER + 1], 0);
				
				// The card drawn last ends on top, so the winner's card covers the loser's card as
				// they cross.
				if (lastHandWinner == playerID)
				{
					drawCard(g, lhInfo[OPP_STAT], lhInfo[1], uiPosList[1][0], uiPosList[1][1], false, false, false, true);					
					drawCard(g, lhInfo[MY_STAT], lhInfo[1], uiPosList[0][0], uiPosList[0][1], false, false, false, true);
				}
				else
				{
					drawCard(g, lhInfo[MY_STAT], lhInfo[1], uiPosList[0][0], uiPosList[0][1], false, false, false, true);					
					drawCard(g, lhInfo[OPP_STAT], lhInfo[1], uiPosList[1][0], uiPosList[1][1], false, false, false, true);
				}
				break;
				
			case 8:
			case 9:
				
				// The first three frames of stage 8 blank the screen: white on screens up to
				// 240×320, black on larger ones.
				if (sc < 3)
				{
					if (App.canvas_width <= 240 && App.canvas_height <= 320)
						g.setColor(0xffffff);
					else
						g.setColor(0x000000);
					
					g.fillRect(0, 0, App.canvas_width, App.canvas_height);
				}
				else
				{
					if (Gfx.image[35] != null)
						Gfx.image[35].draw(g, __coords[IO_VS_BANNER + 0], __coords[IO_VS_BANNER + 1], 0);
					
					if (lastHandWinner == playerID)
						drawCard(g, lhInfo[MY_STAT], lhInfo[1], 0, 0, true, true, true, true);
					else
						drawCard(g, lhInfo[OPP_STAT], lhInfo[1], 0, 0, true, true, true, true);
					
					// The result bar blinks on slot 3's counter and shows on 5 of every 9 frames.
					if (uiPosList[3][8] % 9 > 3)
					{
						int sW = Gfx.image[27] != null ? Gfx.image[27].getWidth() : __coords[IO_P_STAT_SIZE];
						
						s[0] = 0;
						s[1] = 0;
						t[0] = App.canvas_midx - sW / 2;
						t[1] = uiPosList[3][1];
						
						drawResultBox(g, sc, 27, App.dictionary(alertAStrID), null, s, t);
					}
				}
				break;
		}
	}	
	/**
	 * A negative ID draws nothing and returns -1 instead of a bar end.
	 */
	private int drawAlert(Graphics g, int aStrId, int x, int y)
	{
		if (aStrId < 0)
			return -1;
		
		return drawAlert(g, App.dictionary(aStrId), x, y);
	}
	/**
	 * Draws a bar from tiles of image 5: a left cap (element 0) one tile left of bX, middle tiles
	 * (element 1) across the rounded text width, and a right cap (element 2) after them. The text
	 * is centred inside, and the right cap's x is returned. For example, 16-pixel tiles and 40
	 * pixels of text give l = 48, middle tiles at bX, bX+16 and bX+32, and the right cap and
	 * return value at bX+48.
	 */
	private int drawAlert(Graphics g, String aStr, int bX, int bY)
	{
		BoxImage szImg = Gfx.image[5];
		int yPos, xPos, bW, bH, l, j, strW;
		
		bH = szImg.getHeight() / 2;
		yPos = bY + bH;
		xPos = bX;
		
		bW = szImg.getElementWidth(0);
		
		strW = Gfx.hfont[2].getWidth(Gfx.hfont[2].getFromString(aStr));
		l = strW;
		l += bW;
		l /= bW;
		l *= bW;
		
		j = 0 - bW;
		szImg.draw(g, xPos + j, yPos, 0, 2);
		for (j += bW; j < l; j += bW)
		{
			xPos = bX + j;
			szImg.draw(g, xPos, yPos, 1, 2);
		}
		xPos = bX + j;
		szImg.draw(g, xPos, yPos, 2, 2);

		bH += __coords[IO_ALERT_STR_OFF + 1];
		Gfx.hfont[2].drawString(g, aStr, bX + ((l - strW) >> 1), bY + bH, 2);
		return bX + j;
	}
	/**
	 * Looks up the string, then draws its bar centred horizontally at y.
	 */
	private int drawAlertCentredX(Graphics g, int aStrId, int x, int y)
	{
		App.dictionary(aStrId);
		return drawAlert(g, aStrId, alertBarWdithCentred(aStrId), y);
	}
	/**
	 * Draws the peg board at the slot's position, then the first n pegs in holes spaced by
	 * pegXPos.
	 */
	private void drawPegBoard(Graphics g, int iIndex, int n)
	{
		Gfx.image[25].draw(g, uiPosList[iIndex][0], uiPosList[iIndex][1], 0);
		for (int i = 0; i < n; i++)
			Gfx.image[24].draw(g, uiPosList[iIndex][0] + pegXPos(i), uiPosList[iIndex][1] + __coords[IO_PEG_OFFSET + 1], 0);
	}
	private void drawPlayerInput(Graphics g)
	{
		drawSelectCategory(g, alertAStrID);
	}
	
	private void drawSelectCategory(Graphics g, int aStrID)
	{
		drawTopBar(g, getNumCards(), potSize);					
		drawCard(g, cards[0], currentlySelectedCategory, uiPosList[0][0], uiPosList[0][1], true, true, false, true);
		
		drawAlert(g, aStrID, uiPosList[3][0], uiPosList[3][1]);
	}
	/**
	 * Draws the spinner base at slot 9 and the segment for spinnerImage over it. With bAutoHide,
	 * the segment shows on only 2 of every 4 frames of slot 9's counter. If the segment image is
	 * not loaded, frame 3 of image 11 is drawn at that segment's pivot instead.
	 */
	private void drawSpinner(Graphics g, boolean bAutoHide)
	{
		int fId, tX, tY, nId2;
		int [] t = new int[2];
		
		fId = -1;
		
		tX = uiPosList[9][0];
		tY = uiPosList[9][1];

		Gfx.image[34].draw(g, tX, tY, 0);
		
		boolean bShow = true;
		if (bAutoHide && uiPosList[9][8] % 4 > 1)
			bShow = false;
			
		if (bShow)
		{
			if (spinnerImage == 0)
			{
				fId = 28;
				t[0] = __coords[IO_SEG_HEAD2HEAD + 0];
				t[1] = __coords[IO_SEG_HEAD2HEAD + 1];
			}
			else if (spinnerImage == 1)
			{
				fId = 32;
				t[0] = __coords[IO_SEG_STEAL + 0];
				t[1] = __coords[IO_SEG_STEAL + 1];
			}
			else if (spinnerImage == 2)
			{
				fId = 31;
				t[0] = __coords[IO_SEG_SHOOTOUT + 0];
				t[1] = __coords[IO_SEG_SHOOTOUT + 1];
			}
			else if (spinnerImage == 3)
			{
				fId = 30;
				t[0] = __coords[IO_SEG_LUCKYDIP + 0];
				t[1] = __coords[IO_SEG_LUCKYDIP + 1];
			}
			else if (spinnerImage == 4)
			{
				fId = 29;
				t[0] = __coords[IO_SEG_HILO + 0];
				t[1] = __coords[IO_SEG_HILO + 1];
			}
			else if (spinnerImage == 5)
			{
				fId = 33;
				t[0] = __coords[IO_SEG_WIN2 + 0];
				t[1] = __coords[IO_SEG_WIN2 + 1];
			}
				
			nId2 = 0;
				
			if (Gfx.image[fId] == null)		// fall back to the single segment image at the pivot
			{
				t[0] = __coords[spinnerImage * 2 + IO_SEG_HEAD2HEAD_PIVOT + 0];
				t[1] = __coords[spinnerImage * 2 + IO_SEG_HEAD2HEAD_PIVOT + 1];
				fId = 11;
				nId2 = 3;
			}
				
			Gfx.image[fId].draw(g, tX + t[0], tY + t[1], nId2);
		}
	}
	
	/**
	 * Draws the top bar with the pot panel at the right edge and the cards-left panel at the left.
	 * Each panel has its label string and its number.
	 */
	private void drawTopBar(Graphics g, int nCards, int popSize)
	{
		BoxFont f = Gfx.hfont[2];
		int [] p = new int[2];
		int [] t = new int[]{0, 0};
		String s;
		int len;
		s = App.dictionary(82);
		len = f.getWidth(f.getFromString(s));
		
		drawCardElement(g, 19, t, t);
		
		p[0] = App.canvas_width - Gfx.image[20].getWidth();
		p[1] = 1;
			
		drawCardElement(g, 20, t, p);
		// Places the pot label its own width plus 3 pixels to the left of the pot panel's left
		// edge.
		p[0] -= len + 3;
		p[1] = __coords[IO_POT_STRING + 1];
		
		drawCardString(g, 82, 2, t, p, 0);
		
		if (App.canvas_width > 240)
			p[0] = App.canvas_width - Gfx.image[20].getWidth() / 2 - 2;
		else
			p[0] = __coords[IO_POT_NUMBER + 0];		
		
		p[0] = Gfx.image[20].getWidth() / 2 + App.canvas_width - Gfx.image[20].getWidth();
		p[1] = __coords[IO_POT_NUMBER + 1];
		
		drawCardString(g,	"" + popSize, 2, t, p, 3);
		
		p[0] = p[1] = 1;
		drawCardElement(g, 20, t, p);			
		p[0] = __coords[IO_CARDS_LEFT_STRING + 0];
		p[1] = __coords[IO_CARDS_LEFT_STRING + 1];
		drawCardString(g, 81, 2, t, p, 0);
		
		p[0] = __coords[IO_CARDS_LEFT_NUMBER + 0];
		p[1] = __coords[IO_CARDS_LEFT_NUMBER + 1];
		drawCardString(g,	"" + nCards, 2, t, p, 3);
	}
	/**
	 * Maps each activity pair, a code ending in 1 and the code one higher, to spinner segment 0 to
	 * 5; any other activity gives -1. Callers add 76 to get a round-name string and use the value
	 * as spinnerSelect.
	 */
	private int imageNumForCurrentTournamentRoundType()
	{
		int imageNum = -1;
		
		switch (currentActivity)
		{
			case 11: case 12: imageNum = 0; break;
			case 41: case 42: imageNum = 1; break;
			case 21: case 22: imageNum = 2; break;
			case 61: case 62: imageNum = 3; break;
			case 31: case 32: imageNum = 4; break;
			case 51: case 52: imageNum = 5; break;
		}
		return imageNum;
	}
	
	/**
	 * Hole x offset within a peg board. For example, a spacing of 10 and an offset of 5 put peg 3
	 * at 35.
	 */
	private int pegXPos(int i)
	{
		return __coords[IO_PEG_SPACING + 0] * i + __coords[IO_PEG_OFFSET + 0];
	}
		
	/**
	 * Merges pointer and key input into four direction flags. In the category view it moves the
	 * selection with wrap-around and keeps the visible window catDrawTop..catDrawBottom around it;
	 * in the info view it switches back or scrolls the description. It does nothing during result
	 * states 5 and 8.
	 */
	private void processInputForCategories()
	{
		boolean bInputUp = false, bInputDown = false, bInputLeft = false, bInputRight = false;
		int yTap = -1;

		if (displayState == 5 || displayState == 8)
			return;

		if (Config.USE_POINTER)
		{
			int bW = Gfx.image[17].getWidth() / 2;
			int bH = Gfx.image[17].getHeight();
			int xPos = __coords[IO_STAT_HEADING + 0] + __coords[IO_CARD_BLANK + 0];
			int yPos = __coords[IO_STAT_HEADING + 1] + __coords[IO_CARD_BLANK + 1];
			
			// The heading tap box is half the heading image wide: the right half in the category
			// view and the left half in the info view. A tap on it sets both left and right, which
			// flips the view either way.
			if (bLookingAtCategories)
			{
				xPos += bW;
			}
			else
			{
				// drawCard sets the scroll-arrow coordinates only when it draws the info view and
				// resets them to -1 otherwise, so arrow taps count only there.
				if (Menus.scrollArrowDown[0] != -1)
					bInputDown = App.pointTapped(Menus.scrollArrowDown[0] - Menus.arrowW,
					Menus.scrollArrowDown[1] - Menus.arrowH,
					Menus.scrollArrowDown[0] + Menus.arrowW,
					Menus.scrollArrowDown[1] + Menus.arrowH);
					
				if (Menus.scrollArrowUp[0] != -1)
					bInputUp = App.pointTapped(Menus.scrollArrowUp[0] - Menus.arrowW,
					Menus.scrollArrowUp[1] - Menus.arrowH,
					Menus.scrollArrowUp[0] + Menus.arrowW,
					Menus.scrollArrowUp[1] + Menus.arrowH);
			}
			
			// tapping the heading switches between categories and card info
			if (App.pointTapped(xPos, yPos - (bH * 2), xPos + bW, yPos + bH))
			{
				bInputLeft = true;
				bInputRight = true;				
			}

			// While the finger is held, each drag longer than one row moves the selection one row.
			// Resetting movedY makes the next step need another full row of drag. The swipe
			// direction is reversed between the category and info views.
			if (bCategoriesGrabbed)				// touching categories already ?
			{
				if (App.bPtrTouching)
				{
					int hItem = __coords[IO_CATEGORIES_SPACING + 1] + touchCategorySpacingExtra;
					if (App.movedY > hItem)
					{
						if (bLookingAtCategories)
							bInputDown = true;
						else
							bInputUp = true;
					}
					else if (App.movedY < -hItem)
					{
						if (bLookingAtCategories)
							bInputUp = true;
						else
							bInputDown = true;
					}
				
					if (bInputUp || bInputDown)
						App.movedY = 0;
				}
				else
				{
					// On release, a movement shorter than one row counts as a tap on the row under
					// the pointer. For example, with a list top of 100, a row height of 40 and a
					// pointer Y of 185, yTap is 2.
					bCategoriesGrabbed = false;
					int top = __coords[IO_CATEGORIES + 1] + __coords[IO_CARD_BLANK + 1];
					int hItem = __coords[IO_CATEGORIES_SPACING + 1] + touchCategorySpacingExtra;
						
					if (Math.abs(bCategoriesGrabbedAtY - App.pointerY) < hItem)							
						yTap = (App.pointerY - top) / hItem;							
				}
			}
			else
			{
				int bW2 = Gfx.image[15].getWidth();
				int bH2 = Gfx.image[15].getHeight() * numVisible;
				int l = __coords[IO_CATEGORIES + 0] + __coords[IO_CARD_BLANK + 0];
				int t = __coords[IO_CATEGORIES + 1] + __coords[IO_CARD_BLANK + 1];
				
				if (App.pointTapped(l, t, l + bW2, t + bH2))
				{
					bCategoriesGrabbed = true;			// in case we want to swipe
					bCategoriesGrabbedAtY = App.pointerY;
				}
			}
		}
		
		// Keys 6 and 1 move down and up. Key 5 moves to the info view from the categories, and key
		// 2 returns from the info view.
		if (App.readGameKeyTrigger(6))
			bInputDown = true;
		else if (App.readGameKeyTrigger(1))
			bInputUp = true;
		
		if (bLookingAtCategories)
		{
			if (App.readGameKeyTrigger(5))
				bInputRight = true;
		}
		else if (App.readGameKeyTrigger(2))
			bInputLeft = true;
		
		if (bInputUp || bInputDown || bInputLeft || bInputRight)
			App.clearAllKeyTriggers();
		
		if (bLookingAtCategories)
		{
			if (bInputRight)
			{
				bLookingAtCategories = false;
				infoScrollPos = 0;
				Snd.PlaySFX(5);
			}
			else
			{
				if (bInputUp)
				{
					App.clearAllKeyTriggers();
					// Adding the field count before subtracting 1 keeps the modulo non-negative;
					// with 5 fields, index 0 wraps to 4.
					currentlySelectedCategory = (currentlySelectedCategory + TTServer.getNumberOfFieldsFromLoadedPack() - 1) % TTServer.getNumberOfFieldsFromLoadedPack();
					
					// Scrolls the window one row when the selection leaves its top. After a wrap
					// to the last field, it moves the window so it ends there.
					if (currentlySelectedCategory < catDrawTop)
					{
						catDrawTop--;
						catDrawBottom--;
					}
					if (currentlySelectedCategory > catDrawBottom)		// wrapped to the last category
					{
						catDrawBottom = currentlySelectedCategory;
						catDrawTop = catDrawBottom - numVisible + 1;
					}
					Snd.PlaySFX(4);
				}
				if (bInputDown)
				{
					App.clearAllKeyTriggers();
					currentlySelectedCategory = (currentlySelectedCategory + 1) % TTServer.getNumberOfFieldsFromLoadedPack();
					
					// Same rule going down: scroll one row at the bottom, and after a wrap to
					// field 0, reset the window to the top.
					if (currentlySelectedCategory > catDrawBottom)
					{
						catDrawTop++;
						catDrawBottom++;
					}
					if (currentlySelectedCategory < catDrawTop)		// wrapped to the first category
					{
						catDrawTop = 0;
						catDrawBottom = numVisible - 1;
					}
					Snd.PlaySFX(4);
				}
				if (yTap != -1)
				{
					// A tapped row counts from the window top, so row 2 with catDrawTop 3 selects
					// field 5.
					currentlySelectedCategory = yTap + catDrawTop;
					Snd.PlaySFX(4);
				}
			}
		}
		else if (bInputLeft)
		{
			bLookingAtCategories = true;
			Snd.PlaySFX(5);
		}
		else if (bInputDown)
		{
			// Scrolling stops at numInfoStrings - numVisible, so the last page still fills the
			// view.
			if (infoScrollPos < numInfoStrings - numVisible)
				infoScrollPos++;
			Snd.PlaySFX(4);
		}
		else if (bInputUp)
		{
			if (infoScrollPos > 0)
				infoScrollPos--;
			Snd.PlaySFX(4);
		}
	}
	/**
	 * Returns true when the choice is confirmed, either by game key 8 or by tapping the bar that
	 * is already highlighted. Tapping the other bar or pressing key 1 or 6 switches hiLoSelection.
	 * Every call also moves the floating peg beside the chosen bar.
	 */
	private boolean processInputForHiLoAndSelected()
	{		
		boolean bResult = true;
		
		if (Config.USE_POINTER)
		{
			boolean [] bHover = new boolean[2];	
			for (int i = 0; i < 2; i++)
			{
				bHover[i] = false;
				int l = uiPosList[i + 13][0];
				int t = uiPosList[i + 13][1];
				int w = Gfx.image[5].getElementWidth(0);
				int h = Gfx.image[5].getHeight();
				
				if (App.pointTapped(l - w, t, w + hiLoWidth[i], t + h))
				{
					if (hiLoSelection == i)
						return bResult;			// tapped the current choice again
					
					hiLoSelection = i;
				}							
			}
		}
				
		if (App.readGameKeyTrigger(1) || App.readGameKeyTrigger(6))
		{
			App.clearAllKeyTriggers();
			hiLoSelection = (hiLoSelection + 1) % 2;
			Snd.PlaySFX(4);
		}

		// Places the peg two and a half peg widths left of the bars and centres it vertically on
		// bar 13 or bar 14.
		hiLoPegPos[0] = uiPosList[14][0] - (Gfx.image[24].getWidth() * 5) / 2;
		if (hiLoSelection == 0)
			hiLoPegPos[1] = uiPosList[13][1] + (Gfx.image[5].getHeight() - Gfx.image[24].getHeight()) / 2;
		else
			hiLoPegPos[1] = uiPosList[14][1] + (Gfx.image[5].getHeight() - Gfx.image[24].getHeight()) / 2;
		
		boolean bFire = App.readGameKeyTrigger(8);
		
		if (bFire)
		{
			App.clearAllKeyTriggers();
			Snd.PlaySFX(3);
		}
		else
			bResult = false;
		return bResult;
	}
	private boolean reachedMaxCount(int iIndex)
	{
		return uiPosList[iIndex][8] >= uiPosList[iIndex][9];
	}
	/**
	 * Puts the slot in mode 2 with a 30-frame limit. The starting velocity points away from the
	 * named edge and the acceleration points toward it. For example, sendLeft starts at +10 px per
	 * frame with about -5 acceleration, so the element nudges right, then speeds off to the left.
	 */
	private void sendBottom(int iIndex)
	{
		setTargetWithAccel(iIndex, 0, 5 + App.randomInt(4), 0, (0 - 10) - App.randomInt(5), (int)(30));
	}
	private void sendLeft(int iIndex)
	{
		setTargetWithAccel(iIndex, (0 - 5) - App.randomInt(4), 0, 10 + App.randomInt(5), 0, (int)(30));
	}
	private void sendRight(int iIndex)
	{
		setTargetWithAccel(iIndex, 5 + App.randomInt(4), 0, (0 - 10) - App.randomInt(5), 0, (int)(30));
	}
	private void sendTop(int iIndex)
	{
		setTargetWithAccel(iIndex, 0, (0 - 5) - App.randomInt(4), 0, 10 + App.randomInt(5), (int)(30));
	}
	/**
	 * Enters a high-low substate from 10 to 16 and sets which bars arrive or leave and which
	 * strings they show. States 13 and 15 judge the guesses on the first and second card pairs. A
	 * lost guess jumps straight to 16 by calling this method again.
	 */
	private void setGameSubState(int gss)
	{
		int oldGSS = gameSubState;
		gameSubState = gss;
		
		switch (gss)
		{
			case 10:								// ready hilo
				
				hiLoNumPegsWon = 0;
				hiLoSelection = 0;				
				hiLoCardsPlayed = 0;
				hiLoPegPos[0] = hiLoPegPos[1] = -999;
				
				alertAStrID = 69;
				sendLeft(9) ;
				sendLeft(10);
				arriveRight(0, 0, 0);
				
				arriveRight(3, alertBarWdithCentred(alertAStrID), __coords[IO_ALERT_A + 1]);
				Snd.PlaySFX(11);
				break;
				
			case 11:								// hilo reveal
			
				sendLeft(3);
				
				alertCStrID = 100;
				hiLoString = " " + TTServer.getFormattedStatValueFromLoadedPack(cards[0], currentlySelectedCategory) + " ";
				
				arriveTop(5, _centred(alertCStrID), __coords[IO_ALERT_C + 1]);				
				arriveBottom(8, _centred(hiLoString), __coords[IO_MIDSCREEN_MSG + 1]);				
				
				Snd.PlaySFX(11);
				break;
					
			case 12:								// hilo select high / low
	
				alertAStrID = 101;
				
				alertBStrID = imageNumForCurrentTournamentRoundType() + 76;
				
				sendLeft(5);
				sendLeft(8);
	
				arriveRight(3, alertBarWdithCentred(alertAStrID), __coords[IO_ALERT_A + 1]);
				
				arriveRight(4, alertBarWdithCentred(alertBStrID), __coords[IO_ALERT_B + 1]);
				
				arriveRight(13, App.canvas_midx / 2, __coords[IO_HILO_HI + 1]);
				arriveRight(14, App.canvas_midx / 2, __coords[IO_HILO_LO + 1]);
				
				Snd.PlaySFX(11);
				break;
			
			case 13:
			case 15:
			{
				gssCounter = 0;
				int k;
				
				if (gss == 13)
					k = 0;
				else
					k = 1;

				bWonLastPeg = false;
				hiLoCardsPlayed ++;
				
				// Selection 1 wins when the next card's value is at most the current one.
				// Selection 0, the bar at IO_HILO_HI, wins when it is at least the current one.
				// Equal values therefore win for either choice.
				if ((hiLoSelection == 1) && (TTServer.getStatValueFromLoadedPack(cards[k+1], currentlySelectedCategory)
					<= TTServer.getStatValueFromLoadedPack(cards[k+0], currentlySelectedCategory)))
					bWonLastPeg = true;
				else if (hiLoSelection == 0 && (TTServer.getStatValueFromLoadedPack(cards[k+1], currentlySelectedCategory)
					>= TTServer.getStatValueFromLoadedPack(cards[k+0], currentlySelectedCategory)))
					bWonLastPeg = true;
					
				if (bWonLastPeg)
				{
					hiLoNumPegsWon ++;
					
					midScreenStrID = 85;
					
					arriveRight(8, alertBarWdithCentred(midScreenStrID), __coords[IO_MIDSCREEN_MSG + 1]);
					sendLeft(0);
					sendLeft(3);
					sendLeft(4);
					arriveLeft(10, __coords[IO_PEGBAR_LOW + 0], __coords[IO_PEGBAR_LOW + 1]);
					
					Snd.PlaySFX(11);
				}
				else
					setGameSubState(16);
				break;
			}
			
			// State 14 follows a correct first guess. It adds that peg to myNumPegs and brings
			// back bar B for the second guess.
			case 14:				
				myNumPegs++;
				
				alertBStrID = imageNumForCurrentTournamentRoundType() + 76;
				arriveRight(4, alertBarWdithCentred(alertBStrID), 		__coords[IO_ALERT_B + 1]);
				sendRight(8);
				
				break;
			
			case 16:
				
				// Picks alert A from the pegs won: string 105 for one, 106 for two, and 104 for
				// any other count.
				if (hiLoNumPegsWon == 1)
					alertAStrID = 105;
				else if (hiLoNumPegsWon == 2)
					alertAStrID = 106;
				else
					alertAStrID = 104;
				
				midScreenStrID = bWonLastPeg ? 85 : 86;

				sendLeft(4);
				sendLeft(13);
				sendLeft(14);
				
				arriveRight(3, alertBarWdithCentred(alertAStrID), __coords[IO_ALERT_A + 1]);
	
				arriveRight(8, alertBarWdithCentred(midScreenStrID), __coords[IO_MIDSCREEN_MSG + 1]);
	
				arriveRight(0, 0,0);
				
				Snd.PlaySFX(11);
				break;
		}
	}
	private void setPos(int iIndex, int x, int y)
	{
		uiPosList[iIndex][0] = x;
		uiPosList[iIndex][1] = y;
	}
	private void setPos(int iIndex, int [] s)
	{
		uiPosList[iIndex][0] = s[0];
		uiPosList[iIndex][1] = s [1];
	}
	/**
	 * Switches the slot to ease mode and clears both its frame counter and its limit, so the move
	 * runs until it arrives.
	 */
	private void setTarget(int iIndex, int x, int y)
	{
		uiPosList[iIndex][2] = x;
		uiPosList[iIndex][3] = y;
		uiPosList[iIndex][10] = 0;			// update mode
		uiPosList[iIndex][9] = uiPosList[iIndex][8] = 0;
	}
	/**
	 * Unlike the int overload, this adds 1 to each target coordinate before storing it.
	 */
	private void setTarget(int iIndex, int [] s)
	{
		uiPosList[iIndex][2] = s[0] + 1;
		uiPosList[iIndex][3] = s[1] + 1;
		uiPosList[iIndex][10] = 0;			// update mode
		uiPosList[iIndex][9] = uiPosList[iIndex][8] = 0;
	}
	/**
	 * Sets mode 2: each update adds the acceleration to the velocity and the velocity to the
	 * position, until nFrames updates have passed.
	 */
	private void setTargetWithAccel(int iIndex, int accX, int accY, int vX, int vY, int nFrames)
	{
		uiPosList[iIndex][8] = 0;
		uiPosList[iIndex][9] = nFrames;
		uiPosList[iIndex][10] = 2;			// update mode
		uiPosList[iIndex][4] = vX;
		uiPosList[iIndex][5] = vY;
		uiPosList[iIndex][6] = accX;
		uiPosList[iIndex][7] = accY;
	}
	
	/**
	 * Writes the shared static splitString and numInfoStrings. drawCard calls this on every paint
	 * of the info view.
	 */
	public static void splitText(String sStr, int maxLineWidth, int fontNum)
	{
    	splitString = Gfx.hfont[fontNum].getFromString(sStr);
    	numInfoStrings = Gfx.hfont[fontNum].doLinebreaks(splitString, maxLineWidth);
	}	
	/**
	 * Maps the game type in lhInfo[6] to the string shown in alert B of the tournament result
	 * screen. Unlisted types give -1, which hides that bar.
	 */
	private int stringNumForGameState(int gs)
	{
		int sid = -1;
		
		switch (gs)
		{
			case 3: sid = 67; break;
			case 21: sid = 70; break;
			case 31: sid = 72; break;
			case 41: sid = 74; break;
			case 51: sid = 71; break;
			case 61: sid = 75; break;
			case 71: sid = 73; break;
		}
		return sid;
	}
	/**
	 * Same activity-pair mapping as imageNumForCurrentTournamentRoundType. Callers add 70 to get
	 * the round title string.
	 */
	private int stringOffsetForCurrentTournamentRoundType()
	{
		int strNum = -1;
				
		switch (currentActivity)
		{
			case 11: case 12: strNum = 0; break;
			case 41: case 42: strNum = 1; break;
			case 21: case 22: strNum = 2; break;
			case 61: case 62: strNum = 3; break;
			case 31: case 32: strNum = 4; break;
			case 51: case 52: strNum = 5; break;
		}
		return strNum;
	}
	
	/**
	 * Eases the two high-low bars every tick, then advances the current substate once its slot
	 * counter reaches that substate's frame threshold.
	 */
	private void tickHiLo()
	{
		updateToTarget(13);
		updateToTarget(14);

		switch (gameSubState)
		{
			case 10:
			{
				// Reads the confirm action before processInputForCategories can clear key triggers
				// for a direction key.
				boolean bTouched = categorySelected();

				processInputForCategories();
				
				if (bTouched)
					setGameSubState(11);
				break;
			}
				
			case 11:
				if (counterReached(5, TICK_FRAMES_50))
					setGameSubState(12);
				break;
				
			case 12:				
				if (counterReached(3, TICK_FRAMES_25))
				{
					if (processInputForHiLoAndSelected())
					{
						setGameSubState(13);						
					}
				}
				break;

			case 13:
			case 15:
				// In states 13 and 15, the moving peg in slot 12 is eased. Step 0 waits 25 frames
				// of the peg bar arriving and then slides the next card in. Step 1 launches the
				// peg from beside the bar toward the next free hole on the low bar. Step 2 follows
				// the peg, then sends bar and peg away and moves to state 14 or 16.
				updateToTarget(12);
				switch (gssCounter)
				{
					case 0:
						if (counterReached(10, TICK_FRAMES_25))
						{						
							arriveLeft(0, 0, 0);						
							gssCounter++;
						}
						break;
					case 1:
						if (counterReached(10, TICK_FRAMES_50))
						{
							// The peg starts at the floating position and aims at hole myNumPegs
							// on the low peg bar in slot 10.
							setPos(12, hiLoPegPos);
							setTarget(12, uiPosList[10][0] + pegXPos(myNumPegs), uiPosList[10][1] + __coords[IO_PEG_OFFSET + 1]);
							gssCounter++;
						}
						break;
					case 2:
						hiLoPegPos[0] = uiPosList[12][0];
						hiLoPegPos[1] = uiPosList[12][1];
						
						if (counterReached(12, TICK_FRAMES_50))
						{
							sendLeft(10);
							sendLeft(12);
							// Adding one moves from 13 to 14 or from 15 to 16. A lost guess has
							// already set state 16, so this branch does not run for it.
							setGameSubState(gameSubState + 1);
							gssCounter++;
						}
						break;
				}
				break;
			
			case 14:
				if (counterReached(3, TICK_FRAMES_25))
					if (processInputForHiLoAndSelected())
						setGameSubState(15);
				
				break;
				
			// After 100 frames of the result message, the response carries the player ID, the
			// field and the pegs won in bytes 0, 1 and 2, and the client moves to the stats
			// display.
			case 16:
				if (counterReached(8, TICK_FRAMES_100))
				{									
					App.clearAllKeyTriggers();
					clearResponseData();					
					responseData[0] = playerID;
					responseData[1] = (byte)currentlySelectedCategory;
					responseData[2] = (byte)hiLoNumPegsWon;
					server.responseFromClient(responseData);
				
					setDisplayState(4);
				}
				break;
		}
	}
	
	/**
	 * Lucky dip steps through gssCounter, waiting 10 frames of slot 9 per step and resetting that
	 * counter itself. Step 0 clears the spinner and parks the card three screen widths right, with
	 * an equal target so it stays there. Step 1 slides the card in face down. Step 2 waits for a
	 * choice. Step 3 sends it.
	 */
	private void tickLuckyDip()
	{
		switch (gssCounter)
		{
			case 0:
				if (counterReached(9, TICK_FRAMES_10))
				{
					sendLeft (9);
					sendLeft (10);

					sendLeft(3);
					
					setPos(0, App.canvas_width * 3, 0);
					setTarget(0, App.canvas_width * 3, 0);
					uiPosList[9][8] = 0;
					gssCounter++;
				}
				break;
									
			case 1:
				if (counterReached(9, TICK_FRAMES_10))
				{
					arriveRight(0, 0, 0);
					alertAStrID = 109;
					arriveRight(3, alertBarWdithCentred(alertAStrID), __coords[IO_ALERT_A + 1]);
				
					uiPosList[9][8] = 0;
					gssCounter++;
					
					bShowCardStats = false;
				}
				break;
			
			case 2:
			{
				boolean bTouched = categorySelected();

				// When lhInfo[0] is 2, input is ignored and the field is taken from lhInfo[1]
				// instead.
				if (lhInfo[0] != 2)
					processInputForCategories();
				else
					currentlySelectedCategory = lhInfo[1];
				
				if (bTouched)
				{
					bShowCardStats = true;
					uiPosList[9][8] = 0;
					gssCounter++;
				}
				break;
			}
				
			case 3:					
				if (counterReached(9, TICK_FRAMES_10))
				{									
					clearResponseData();
					responseData[0] = playerID;
					responseData[1] = (byte)currentlySelectedCategory;
							
					server.responseFromClient(responseData);
					setDisplayState(4);
				}
				break;
		}
	}
	
	/**
	 * Uses slot 15 only as a timer, since updateToTarget raises its counter on every call. Each
	 * dsCounter stage waits its own number of frames (15, 30, 20, 10, 40, 10, 10), then until card
	 * 1 passes x 0, then 50 and 20 frames, and zeroes the counter between stages. At the end it
	 * sets bResultsDisplayFinished for tick.
	 */
	private void tickRoundResult()
	{
		updateToTarget(15);
		updateToTarget(0);
		updateToTarget(1);
		updateToTarget(3);
		
		switch (dsCounter)
		{
			case 0:
		
				// Pins this player's card at the origin for the whole first stage, whatever motion
				// its slot has.
				setPos(0, 0, 0);
				
				if (uiPosList[15][8] == 1)	
					Snd.PlaySFX(7);
				
				if (counterReached(15, 15))
				{
					uiPosList[15][8] = 0;
					dsCounter++;
				}
				break;
				
			case 1:
				if (counterReached(15, 30))
				{						
					uiPosList[15][8] = 0;
					// The 20 set here is read by displayRoundResult as the end of stage 2, to time
					// its white flash.
					uiPosList[15][9] = 20;
					
					sendLeft(0);					
					// Replaces the random acceleration from sendLeft with a fixed -5, so the card
					// always leaves at the same rate.
					uiPosList[0][6] = -5;
				
					dsCounter++;
				}
				break;
				
			case 2:
				if (counterReached(15, 20))
				{					
					uiPosList[15][8] = 0;
					dsCounter++;
				}
				break;
				
			case 3:
				if (counterReached(15, 10))
				{
					uiPosList[15][8] = 0;
					dsCounter++;
					arriveRight(1, 0 , 0);
					Snd.PlaySFX(11);
				}
				break;
				
			case 4:
				if (counterReached(15, 40))
				{						
					uiPosList[15][8] = 0;
					dsCounter++;
					
					sendRight(1);
								
					uiPosList[1][6] = 5;
				}
				break;
				
			case 5:					
				if (counterReached(15, 10))
				{
					uiPosList[15][8] = 0;
					dsCounter++;			
				}
				break;
				
			case 6:				
				if (counterReached(15, 10))
				{
					int [] a = new int[2];
					int [] b = new int[2];
					
					// Starts the two cards one and a half screen widths either side of the centre,
					// accelerating toward each other by 15 px per frame squared for up to 40
					// frames.
					a[0] = - (App.canvas_width * 3) / 2;
					a[1] = 0;
					
					b[0] = (App.canvas_width * 3) / 2;
					b[1] = 0;
					
					setPos(0, a);
					setPos(1, b);
					
					setTargetWithAccel(0, 15, 0, 0, 0, 40);
					setTargetWithAccel(1, -15, 0, 0, 0, 40);
					
					if (lastHandWinner == playerID)
						alertAStrID = 90;
					else if (lastHandWinner == 2)
						alertAStrID = 92;
					else
						alertAStrID = 91;
					
					arriveBottom(3, alertBarWdithCentred(alertAStrID), __coords[IO_ALERT_A + 1]);
				
					dsCounter++;
					Snd.PlaySFX(11);
				}
				break;
				
			case 7:
				// Waits until the opponent's card, moving left from the right, has passed x 0.
				if (uiPosList[1][0] < 0)
				{
					uiPosList[15][8] = 0;
					dsCounter++;
					Snd.PlaySFX(7);
				}
				break;
				
			case 8:				
				if (counterReached(15, 50))
				{
					if (lastHandWinner == playerID)
						Snd.PlaySFX(9);
					else
						Snd.PlaySFX(10);
					dsCounter++;
				}
				break;
				
			case 9:				
				if (counterReached(15, 20))
					bResultsDisplayFinished = true;
				break;				
		}
	}
	
	/**
	 * Steal a peg waits 25 frames of slot 11 per step. Step 0 takes a peg from the other side's
	 * board if it has any, lowering that count at once. Step 1 animates the peg and then adds it
	 * to the taker's count, or shows message 107 if nothing was taken. Step 2 either replies to
	 * the server on this player's turn or marks the CPU as ready.
	 */
	private void tickStealAPeg()
	{
		switch (gssCounter)
		{
			case 0:
				if (counterReached(11, TICK_FRAMES_25))
				{
					bStolePeg = false;
					if (bMyTurnToPlay)
					{
						// On this player's turn the peg flies from the high bar (the opponent's)
						// to the next hole on the low bar (this player's); otherwise it flies the
						// other way.
						if (opponentNumPegs > 0)
						{
							setPos(12, __coords[IO_PEGBAR_HIGH + 0] + pegXPos(opponentNumPegs), __coords[IO_PEGBAR_HIGH + 1] + __coords[IO_PEG_OFFSET + 1]);
							setTarget(12, __coords[IO_PEGBAR_LOW + 0] + pegXPos(myNumPegs), __coords[IO_PEGBAR_LOW + 1] + __coords[IO_PEG_OFFSET + 1]);							
							opponentNumPegs--;
							bStolePeg = true;
						}
					}
					else if (myNumPegs > 0)
					{
						setPos(12, __coords[IO_PEGBAR_LOW + 0] + pegXPos(myNumPegs), __coords[IO_PEGBAR_LOW + 1] + __coords[IO_PEG_OFFSET + 1]);
						setTarget(12, __coords[IO_PEGBAR_HIGH + 0] + pegXPos(opponentNumPegs), __coords[IO_PEGBAR_HIGH + 1] + __coords[IO_PEG_OFFSET + 1]);											
						myNumPegs--;
						bStolePeg = true;
					}
					uiPosList[11][8] = 0;
					gssCounter++;
				}
				break;
				
			case 1:
				if (bMyTurnToPlay && bStolePeg)
					updateToTarget(12);
				else if (!bMyTurnToPlay && bStolePeg)
					updateToTarget(12);
		
				if (counterReached(11, TICK_FRAMES_25))
				{
					if (bMyTurnToPlay && bStolePeg)
						myNumPegs++;
					else if (!bMyTurnToPlay && bStolePeg)
						opponentNumPegs++;
					else 
					{											
						midScreenStrID = 107;				
						arriveRight(8, alertBarWdithCentred(midScreenStrID), __coords[IO_MIDSCREEN_MSG + 1]);
					}
					sendRight(11);
					uiPosList[11][8] = 0;
					gssCounter++;
				}
				break;

			case 2:
				if (counterReached(11, TICK_FRAMES_25))
				{					
					if (bMyTurnToPlay)
					{
						clearResponseData();
						responseData[0] = playerID;
						server.responseFromClient(responseData);
					}
					else
						bReadyForCPUNow = true;
					setDisplayState(4);
				}
				break;
		}
	}
	/**
	 * In stage 0 only, once 5000 ms of the internal clock (100 ticks) have passed in this display
	 * state, jumps to stage 7 and marks the results finished.
	 */
	private void tickTournamentOtherRoundResult()
	{
		if (dsCounter == 0)
			if (timeSinceDS() > 5 * 1000)
			{
				dsCounter = 7;
				bResultsDisplayFinished = true;
			}
	}
	/**
	 * Win 2 pegs waits 25 frames of slot 9 per step. A peg flies in from below on this player's
	 * turn or from above otherwise, to the next hole. Each arrival is counted, and the second peg
	 * is skipped when either board reaches 9 after the first.
	 */
	private void tickWin2Pegs()
	{
		switch (gssCounter)
		{
			case 0:
				if (counterReached(9, TICK_FRAMES_25))
				{
					if (bMyTurnToPlay)	
						arriveBottom(12, __coords[IO_PEGBAR_LOW + 0] + pegXPos(myNumPegs), __coords[IO_PEGBAR_LOW + 1] + __coords[IO_PEG_OFFSET + 1]);
					else
						arriveTop(12, __coords[IO_PEGBAR_HIGH + 0] + pegXPos(opponentNumPegs), __coords[IO_PEGBAR_HIGH + 1] + __coords[IO_PEG_OFFSET + 1]);
					uiPosList[9][8] = 0;
					gssCounter++;
				}
				break;
				
			case 1:
				updateToTarget(12);
		
				if (counterReached(9, TICK_FRAMES_25))
				{
					if (bMyTurnToPlay)
					{
						myNumPegs++;
						arriveBottom(12, __coords[IO_PEGBAR_LOW + 0] + pegXPos(myNumPegs), __coords[IO_PEGBAR_LOW + 1] + __coords[IO_PEG_OFFSET + 1]);
					}
					else
					{
						opponentNumPegs++;
						arriveTop(12, __coords[IO_PEGBAR_HIGH + 0] + pegXPos(opponentNumPegs), __coords[IO_PEGBAR_HIGH + 1] + __coords[IO_PEG_OFFSET + 1]);
					}
					uiPosList[9][8] = 0;
					
					if (myNumPegs == 9 || opponentNumPegs == 9)
						gssCounter = 3;
					else
						gssCounter++;
				}
				break;
				
			case 2:
				updateToTarget(12);
		
				if (counterReached(9, TICK_FRAMES_25))
				{
					if (bMyTurnToPlay)
						myNumPegs++;
					else
						opponentNumPegs++;
					
					uiPosList[9][8] = 0;

					gssCounter++;
				}
				break;
				
			case 3:
				if (counterReached(9, TICK_FRAMES_25))
				{					
					if (bMyTurnToPlay)
					{
						clearResponseData();
						responseData[0] = playerID;
						server.responseFromClient(responseData);
					}
					else
						bReadyForCPUNow = true;
					setDisplayState(4);
				}
				break;							
		}
	}	
	/**
	 * Raises the frame counter on every call, even after the limit is passed. Motion runs only
	 * while there is no limit or the counter is within it. Only ease mode can report finished;
	 * mode 2 always returns false.
	 */
	private boolean updateToTarget(int iIndex)
	{
		int rID;
		boolean bHasFinished = true;
		uiPosList[iIndex][8]++;
		
		// a frame limit of zero means no limit
		if (uiPosList[iIndex][9] <= 0 || uiPosList[iIndex][8] <= uiPosList[iIndex][9])
		{						
			switch (uiPosList[iIndex][10])
			{					
				// Aiming one pixel past the target keeps the halving moving when only one pixel is
				// left. From 0 toward 100 the position goes 50, 75, 88, 94, 97, 99; at 99 it still
				// steps by (101-99)/2 = 1, where (100-99)/2 would be 0 in integer division.
				// Finished means within one pixel on both axes.
				case 0:	// ease towards the target
				{
					int tX = uiPosList[iIndex][2];
					int tY = uiPosList[iIndex][3];
					
					if (uiPosList[iIndex][0] < uiPosList[iIndex][2])
						rID = 1;											        
					else
						rID = -1;
					
					tX += rID;
					
					if (uiPosList[iIndex][1] < uiPosList[iIndex][3])
						rID = 1;
					else
						rID = -1;

					tY += rID;
					
					uiPosList[iIndex][0] += (tX - uiPosList[iIndex][0]) / 2;
					uiPosList[iIndex][1] += (tY - uiPosList[iIndex][1]) / 2;
					
					bHasFinished = Math.abs(uiPosList[iIndex][0] - uiPosList[iIndex][2]) <= 1 &&
									Math.abs(uiPosList[iIndex][1] - uiPosList[iIndex][3]) <= 1;
					break;
				}
				case 2:
				{
					uiPosList[iIndex][4] += uiPosList[iIndex][6];		// accel
					uiPosList[iIndex][5] += uiPosList[iIndex][7];
					
					uiPosList[iIndex][0] += uiPosList[iIndex][4];
					uiPosList[iIndex][1] += uiPosList[iIndex][5];
			
					bHasFinished = false;
					break;
				}
				default:
					bHasFinished = false;
					break;
			}
		}
		return bHasFinished;
	}

//	Methods
	final long _timeInMillis()
	{
		// Returns the internal tick clock, not system time.
		return tickTimeInMillis;
	}
	/**
	 * Unlike counterReachedMax, compares the frame counter with a caller's threshold instead of
	 * the slot's own limit.
	 */
	public final boolean counterReached(int iIndex, int n)
	{
		return uiPosList[iIndex][8] >= n;
	}
	/**
	 * Every state change resets gssCounter and dsCounter and stamps dsTimeStart, then runs the
	 * entry setup for the new state.
	 */
	final void displayState_Init(int newDisplayState, int curDisplayState)
	{		
		displayState = newDisplayState;
		gssCounter = dsCounter = 0;
		dsTimeStart = _timeInMillis();		
		switch(newDisplayState)
		{
			case 1:
				// Resets the category window to the top, using the row count init computed.
				catDrawTop = 0;
				catDrawBottom = numVisible - 1;
				
				midScreenStrID = 95;
				arriveTop(8, alertBarWdithCentred(midScreenStrID), __coords[IO_MIDSCREEN_MSG + 1]);
				break;	//waiting to connect

			case 2:
				arriveLeft(0, 0, 0);
				alertAStrID = 69;
				arriveRight(3, alertBarWdithCentred(alertAStrID), __coords[IO_ALERT_A + 1]);
				Snd.PlaySFX(6);
				break;

			case 3:
			
				arriveLeft(0, 0 , 0);
					
				alertAStrID = stringOffsetForCurrentTournamentRoundType() + 70;

				arriveTop(3, alertBarWdithCentred(alertAStrID), __coords[IO_ALERT_A + 1]);
				
				midScreenStrID = 98;
				arriveTop(8, alertBarWdithCentred(midScreenStrID), __coords[IO_MIDSCREEN_MSG + 1]);
				
				arriveLeft(9, __coords[IO_SPINNER + 0], __coords[IO_SPINNER + 1]);
				arriveRight(10, __coords[IO_PEGBAR_LOW + 0], __coords[IO_PEGBAR_LOW + 1]);
				arriveRight(11, __coords[IO_PEGBAR_HIGH + 0], __coords[IO_PEGBAR_HIGH + 1]);
				
				uiPosList[9][8] = 0;
				
				Snd.PlaySFX(11);
				break;

			case 4:		// draw card stats screen

				// In state 4, the card slides out unless the finished activity was 1, 11 or 21;
				// for those, paint keeps drawing it beside the stat box.
				if (currentActivity != 1 && currentActivity != 11 && currentActivity != 21)
					sendRight(0);
				
				lastActivity = currentActivity;
				// While activity 120 is set, tick's trailing input switch only lets the player
				// browse categories. paint uses lastActivity to choose the layout.
				currentActivity = 120;
				
				sendLeft(3);
									
				arriveBottom(2, 0, 0);
				arriveBottom(8, 0, 0);
				break;
			
			case 5:	// draw round result / winner screen			
				
				bResultsDisplayFinished = false;
				uiPosList[15][8] = 0;
				break;
			
			case 6:				// next round / whose turn it is
				
				if (bMyTurnToPlay)
					alertBStrID = 88;
				else
					alertBStrID = 89;					
					
				alertAStrID = 96;
				midScreenStrID = 81;
				
				arriveRight(3, alertBarWdithCentred(alertAStrID), __coords[IO_ALERT_A + 1]);
				arriveBottom(4, alertBarWdithCentred(alertBStrID), __coords[IO_ALERT_B + 1]);
				arriveTop(8, alertBarWdithCentred(midScreenStrID), __coords[IO_MIDSCREEN_MSG + 1]);
			
				// Slot 15 here places the cards-left box, centred at canvas_midx, one and a half
				// bar heights below the mid-screen message.
				arriveTop(15, App.canvas_midx, __coords[IO_MIDSCREEN_MSG + 1] + ((3 * Gfx.image[5].getHeight()) / 2));
					
				break;					
				
			case 7:				// classic game over

				if (lastHandWinner == playerID)
					alertAStrID = 90;
				else
					alertAStrID = 91;
				
				arriveTop(3, alertBarWdithCentred(alertAStrID), __coords[IO_ALERT_A + 1]);
				arriveTop(8, App.canvas_midx, App.canvas_midy * 3 / 2);
				
				App.setGameState(12);
				
				Snd.PlayMusic(1, true);
				break;
				
			case 8:			// tournament round result
				
				bResultsDisplayFinished = false;
				uiPosList[15][8] = 0;
				break;
				
			case 9: // peg boards
				
				alertAStrID = 113;
				arriveRight(3, alertBarWdithCentred(alertAStrID), __coords[IO_PEGBAR_HIGH + 1] + (Gfx.image[25].getHeight() * 2));
				arriveRight(11, __coords[IO_PEGBAR_HIGH + 0], __coords[IO_PEGBAR_HIGH + 1]);

				alertBStrID = 112;
				arriveLeft(4, alertBarWdithCentred(alertBStrID), __coords[IO_PEGBAR_LOW + 1] - (Gfx.image[25].getHeight() * 1));
				arriveLeft(10, __coords[IO_PEGBAR_LOW + 0], __coords[IO_PEGBAR_LOW + 1]);
				
				Snd.PlaySFX(11);
				break;
				
			case 10: // round type spinner
				alertAStrID = 94;
				
				alertBStrID = (bMyTurnToPlay ? 112 : 113);
		
				arriveRight(3, alertBarWdithCentred(alertAStrID), 2);
				arriveLeft(4, alertBarWdithCentred(alertBStrID), 		120 * Gfx.image[5].getHeight() / 100);
				arriveLeft(9, __coords[IO_SPINNER + 0], __coords[IO_SPINNER + 1]);
				arriveRight(10, __coords[IO_PEGBAR_LOW + 0], __coords[IO_PEGBAR_LOW + 1]);
				// The spinner starts at speed 1 with the fraction equal to it, so the first tick
				// already advances a segment.
				spinnerCounter = 0;
				spinnerSpeed = 1;
				spinnerCounterFrac = spinnerSpeed;
				spinnerSelect = -1;
				
				Snd.PlaySFX(8);
				break;
				
			case 11: // play game
				
				switch (currentActivity)
				{
					case 11:
					case 21:
					case 1:
						sendBottom(10);
						sendBottom(11);
						arriveRight(0, 0, 0);
			
						alertAStrID = stringOffsetForCurrentTournamentRoundType() + 70;
						arriveLeft(3, alertBarWdithCentred(alertAStrID), __coords[IO_ALERT_A + 1]);
						break;
					case 31:
						
						// Activity 31 (high low) starts its own substate machine at 10 rather than
						// using a layout here.
						setGameSubState(10);
						break;
						
					case 41:				// steal a peg
						arriveRight(11, __coords[IO_PEGBAR_HIGH + 0], __coords[IO_PEGBAR_HIGH + 1]);
						midScreenStrID = -1;
						break;
						
					case 51:
						uiPosList[9][8] = 0;
						gssCounter = 0;
						break;
						
					case 61:
						gssCounter = 0;
						uiPosList[9][8] = 0;
						break;
				}
				break;
			
			case 12: // display tournament results
			{
				int sA, sB, sC;
				// lhInfo[0] picks string 114 when it equals playerID and 115 otherwise. lhInfo[6]
				// picks alert B through stringNumForGameState, and lhInfo[7] offsets the
				// mid-screen string from 104.
				sA = lhInfo[0] == playerID ? 114 : 115;

				sB = stringNumForGameState(lhInfo[6]);

				sC = 104 + lhInfo[7];
				
				alertAStrID = sA;
				alertBStrID = sB;
				midScreenStrID = sC;
				
				arriveBottom(3, alertBarWdithCentred(alertAStrID), __coords[IO_ALERT_A + 1]);
				arriveBottom(4, alertBarWdithCentred(alertBStrID), __coords[IO_ALERT_B + 1]);
				arriveTop(8, alertBarWdithCentred(midScreenStrID), __coords[IO_MIDSCREEN_MSG + 1]);
				
				if (lastHandWinner == playerID)
					Snd.PlaySFX(9);
				else
					Snd.PlaySFX(10);
				break;
			}
		}
	}
	/**
	 * No state needs cleanup when it is left; setDisplayState still calls this hook before
	 * displayState_Init.
	 */
	final void displayState_Release(int curDisplayState)
	{
		switch (curDisplayState)
		{
			case 0:
			case 1:
			case 2:
			case 3:
			case 4:
			case 5:
			case 6:
			case 7:
			case 8:
			case 9:
			case 10:
			case 11:
			case 12:
				break;			
		}
	}
	/**
	 * Draws the card cId offset by (xPos, yPos): frame, optional picture, title, heading and then
	 * either the category list or the scrolling description. A cId of 127 draws nothing. The
	 * scroll-arrow positions are always reset first, so stale arrows cannot be tapped.
	 */
	public final void drawCard(Graphics g, byte cId, int selCat, int xPos, int yPos, boolean bNumbers, boolean bShowAllNumbers, boolean bEraseCategoryBackground, boolean bDrawPicture)
	{
		boolean bDrawSelector = false;
		int selectorX = 0, selectorY = 0;
		int [] sO = new int[2];						// card origin on screen
		int [] p = new int[]{xPos, yPos};			// absolute screen coords of card
		int [] s = new int[]{0, 0};
		int [] w = new int[2];
		
		BoxImage szImg = Gfx.image[2];
		
		Menus.scrollArrowUp[1] = -1;
		Menus.scrollArrowUp[0] = -1;
		Menus.scrollArrowDown[1] = -1;
		Menus.scrollArrowDown[0] = -1;
		
		if (cId != 127)
		{
			sO[0] = p[0] + __coords[IO_CARD_BLANK + 0];
			sO[1] = p[1] + __coords[IO_CARD_BLANK + 1];
			
			drawCardElement(g, 8, sO, s);
			
			w[0] = __coords[IO_PICTURE_BOX + 0];
			w[1] = __coords[IO_PICTURE_BOX + 1];
			
			if (bDrawPicture)
				drawCardMainImage(g, cId, sO, w);
			
			w[0] = __coords[IO_NAME_BOX + 0];
			w[1] = __coords[IO_NAME_BOX + 1];
			drawCardElement(g, 9, sO, w);
			
			String title = TTServer.getCardTitleFromLoadedPack(cId);
			drawCardString(g, title, 1, sO, new int[]{centredOnCard(title) + __coords[IO_NAME_BOX_STR_OFF + 0], __coords[IO_NAME_BOX_STR_OFF + 1] + 0}, 0);
			
			w[0] = __coords[IO_STAT_HEADING + 0];
			w[1] = __coords[IO_STAT_HEADING + 1];
			drawCardElement(g, bLookingAtCategories ? 17 : 18, sO, w);
			
			w[0] = __coords[IO_STAT_BOX1 + 0];
			w[1] = __coords[IO_STAT_BOX1 + 1];
			drawCardString(g, 83, 0, sO, w, 0);
			
			w[0] = __coords[IO_STAT_BOX2 + 0];
			w[1] = __coords[IO_STAT_BOX2 + 1];
			drawCardString(g, 84, 0, sO, w, 0);
			
			if (bLookingAtCategories)					// draw categories
			{
				int [] row = new int[]{__coords[IO_CATEGORIES + 0], __coords[IO_CATEGORIES + 1]};		// category row offset
								
				// Draws only the rows in the visible window. The row background alternates between
				// images 15 and 16 by field index parity.
				for (int i = catDrawTop; i < (catDrawBottom + 1); i++)
				{
					drawCardElement(g, i % 2 == 0 ? 15 : 16, sO, row);
					
					w[0] = row[0] + __coords[IO_CATEGORY_STR_OFF + 0];
					w[1] = row[1] + __coords[IO_CATEGORY_STR_OFF + 1] + (touchCategorySpacingExtra / 2) ;
					drawCardString(g, TTServer.getFieldNameFromLoadedPack(i), 0, sO, w, 0);
					
					w[0] = row[0] + __coords[IO_STAT_STR_OFF + 0];
					w[1] = row[1] + __coords[IO_STAT_STR_OFF + 1] + (touchCategorySpacingExtra / 2);
					
					// bNumbers false hides every value; otherwise the selected row's value is
					// hidden unless bShowAllNumbers is set.
					if ((bShowAllNumbers || i != selCat) && bNumbers)
						drawCardString(g, 	TTServer.getFormattedStatValueFromLoadedPack(cId, i), 0, sO, w, 8);
					
					if (i == selCat)
					{
						int selX = sO[0] + row[0];
						int selY = sO[1] + row[1];

						// -1, set by init, makes the selector snap to its row on the first draw.
						// After that it closes a third of the gap each frame, plus a 3-pixel bias:
						// at 100 with the row at 160, it aims at 163 and moves to 121.
						if (currentlySelectedCategoryYPos == -1)
							currentlySelectedCategoryYPos = selY;
						else
						{
							if (currentlySelectedCategoryYPos < selY)
								selY += 3;
							else if (currentlySelectedCategoryYPos > selY)
								selY -= 3;
								
							currentlySelectedCategoryYPos  += (selY - currentlySelectedCategoryYPos) / 3;
						}
						
						// The animated selector, image 10, is drawn in place and changes frame
						// every 4 ticks. Otherwise image 11 is drawn after all rows so it sits on
						// top of them.
						if (!bEraseCategoryBackground && Gfx.image[10] != null)
						{
							currentlySelectedCategoryXPos = selX;

							Gfx.image[10].draw(g, selX, currentlySelectedCategoryYPos, (tickCounter >> 2) % 4, 0);
						}
						else
						{
							selectorX = selX + (Gfx.image[11].getWidth() / 4);
							selectorY = currentlySelectedCategoryYPos + (Gfx.image[11].getHeight() / 4);
							bDrawSelector = true;
						}
					}
					row[0] += __coords[IO_CATEGORIES_SPACING + 0];
					row[1] += __coords[IO_CATEGORIES_SPACING + 1] + touchCategorySpacingExtra;
				}
				
			}
			else
			{ 																// draw card info
				
				// The info view wraps the description to 80% of the selector width (or 70% of the
				// card width), shows 5 lines, and scrolls by whole lines from infoScrollPos.
				int textFontID = 0;
				int charH = Gfx.hfont[textFontID].getHeight();
				int yPosMax = charH * 5;
				int scrollSteps = charH * infoScrollPos;
				
				int arrowFlash;
				
				// The arrow flag is 0 on 6 of every 23 frames, when frameCount % 23 is 17 to 22.
				// Frames 4 and 5 are then drawn after the text so they sit on top; otherwise
				// frames 6 and 7 are drawn before it.
				if (App.frameCount % 23 > 16)
					arrowFlash = 0;
				else
					arrowFlash = 2;			
				
				int bW = szImg.getElementWidth(0);
				int bH = szImg.getElementHeight(0);
				
				int maxLineWidth, boxWidth;

				if (Gfx.image[10] != null)
				{
					maxLineWidth = (Gfx.image[10].getWidth() * 80/100);
					boxWidth = Gfx.image[10].getWidth();					
				}
				else
				{
					maxLineWidth = (Gfx.image[8].getWidth() * 70/100);
					boxWidth = __coords[IO_SELECTION_BOX_WIDTH];
				}
				splitText(TTServer.getCardDescriptionFromLoadedPack(cId), maxLineWidth, textFontID);
				w[0] = __coords[IO_CATEGORIES + 0];
				w[1] = __coords[IO_CATEGORIES + 1];

				int textX = w[0] + sO[0] + (App.canvas_width / 32);
				int textY = w[1] + sO[1];
				
				int arrowsX = sO[0] + __coords[IO_CATEGORIES + 0];
				int arrowsY = sO[1] + __coords[IO_CATEGORIES + 1];
				
				Menus.scrollArrowUp[0] = arrowsX + (boxWidth - (bW / 2));
				Menus.scrollArrowUp[1] = arrowsY + (bH / 2);

				Menus.scrollArrowDown[0] = arrowsX + (boxWidth - (bW / 2));
				Menus.scrollArrowDown[1] = arrowsY + (yPosMax - (bH / 2));
				
				if (arrowFlash != 0)
				{
					szImg.draw(g, Menus.scrollArrowUp[0], Menus.scrollArrowUp[1], arrowFlash + 4, 0);
					szImg.draw(g, Menus.scrollArrowDown[0], Menus.scrollArrowDown[1], arrowFlash + 5, 0);
				}
			
				Gfx.hfont[textFontID].drawText(g, splitString, textX, textY, 0, yPosMax, scrollSteps, 0);
				// Restores a full-screen clip after the text box so later drawing is not cut to
				// the text area.
				g.setClip(0, 0, App.canvas_width, App.canvas_height);
				
				if (arrowFlash == 0)
				{
					szImg.draw(g, Menus.scrollArrowUp[0], Menus.scrollArrowUp[1], arrowFlash + 4, 0);
					szImg.draw(g, Menus.scrollArrowDown[0], Menus.scrollArrowDown[1], arrowFlash + 5, 0);
				}
			}
						
			if (bDrawSelector)
				Gfx.image[11].draw(g, selectorX, selectorY, 3);
		}		
	}
	
	/**
	 * Draws an image at p + t when it is loaded. Item 6 is the background: screens taller than 320
	 * get a dark grey fill behind it, and a missing image is replaced by a black full-screen fill.
	 */
	public final void drawCardElement(Graphics g, int itemID, int [] p, int [] t)
	{
		if (Gfx.image[itemID] != null)
		{
			if (itemID == 6 && App.canvas_height > 320)
			{
				/* Dark grey background filling the screen behind the card */
				g.setColor(42, 42, 42);
				
				g.fillRect(0, 0, App.canvas_width, App.canvas_height);
				Gfx.image[itemID].draw(g, p[0] + t[0], p[1] + t[1], 0);
			}
			else
				Gfx.image[itemID].draw(g, p[0] + t[0], p[1] + t[1], 0);
		}
		else if (itemID == 6)
		{
			g.setColor(0,0,0);
			g.fillRect(0, 0, App.canvas_width, App.canvas_height);
		}
	}
	/**
	 * Gets the card picture through the two-entry cache. When receiving pack files, it decodes
	 * TTServer.cardImageData[cId] as an image and resizes it. Otherwise it loads graphic 38 + cId
	 * and unloads the graphic of the card being replaced. Alternating entries means the two cards
	 * of a round stay cached.
	 */
	public final void drawCardMainImage(Graphics g, int cId, int [] cardOffset, int [] imageOffset)
	{
		if (App.thisDeviceReceivingPackFiles)
		{
			Image i;
			
			if (cId == cardPicID[0])
				i = cardPicImage[0];
			else if (cId == cardPicID[1])
				i = cardPicImage[1];
			else
			{	
				Image bI;
				bI = Image.createImage(TTServer.cardImageData[cId], 0, TTServer.cardImageData[cId].length);
				// The picture is scaled to the IO_PICTURE_SIZE width and height.
				i = App.resize(bI, __coords[IO_PICTURE_SIZE + 0], __coords[IO_PICTURE_SIZE + 1]);
				cardPicImage[cardNextImageToAllocate]= i;
				cardPicID[cardNextImageToAllocate] = cId;
				cardNextImageToAllocate = (cardNextImageToAllocate == 0 ? 1 : 0);
			}
			g.drawImage(i, cardOffset[0] + imageOffset[0], cardOffset[1] + imageOffset[1], Graphics.TOP|Graphics.LEFT);
		}
		else
		{
			BoxImage bI;
			
			if (cId == cardPicID[0])
				bI = cardPicBoxImage[0];
			else if (cId == cardPicID[1])
				bI = cardPicBoxImage[1];
			else
			{				
				int iIndex = cardNextImageToAllocate == 0 ? 0 : 1;
				
				// An entry with ID -1 is empty since init, so nothing is unloaded on the first two
				// loads.
				if (cardPicID[iIndex] != -1)
					Gfx.UnloadSurplusGFX(38 + cardPicID[iIndex]);
				
				Gfx.LoadGFX(38 + cId);
				
				cardPicBoxImage[cardNextImageToAllocate]= Gfx.image[38 + cId];
				cardPicID[cardNextImageToAllocate] = cId;
				cardNextImageToAllocate = (cardNextImageToAllocate == 0 ? 1 : 0);
			}
			drawCardElement(g, 38 + cId, cardOffset, imageOffset);
		}
	}
	public final void drawCardString(Graphics g, int sId, int fontID, int [] p, int [] t, int justification)
	{
		String s;
		BoxFont f = Gfx.hfont[fontID];
		
		s = App.dictionary(sId);
		f.drawString(g, s, p[0] + t[0], p[1] + t[1], justification);
	}
	public final void drawCardString(Graphics g, String s, int fontID, int [] p, int [] t, int justification)
	{
		BoxFont f = Gfx.hfont[fontID];
		f.drawString(g, s, p[0] + t[0], p[1] + t[1], justification);
	}
	/**
	 * The box is centred on xPos. The total is the card count rounded down to even, and the
	 * opponent's count is that total minus this player's cards: with 31 cards, 30 are in play, so
	 * holding 12 leaves 18.
	 */
	public final void drawCardsLeftBox(Graphics g, int xPos, int yPos)
	{
		int b1 = (Gfx.image[26] != null ? Gfx.image[26].getWidth() : __coords[IO_P_STAT_SIZE]);
		int b2 = __coords[IO_P_STAT_SIZE + 1];
		int nP = (TTServer.getCardCountFromLoadedPack() / 2) * 2;
		
		String t, u;
		   
		t = App.dictionary(112) + " : " + getNumCards();
		u = App.dictionary(113) + " : " + (nP - getNumCards());

		xPos -= (b1 / 2);
		
		if (Gfx.image[26] != null)
		{
			Gfx.image[26].draw(g, xPos, yPos, 0);
		}
		else
		{
			g.setColor(80, 80, 80);
			g.fillRect(xPos - 2, yPos - 2, b1 + 4, b2 + 4);
			g.setColor(0, 0, 0);
			g.fillRect(xPos, yPos, b1, b2);
		}		
		
		BoxFont f = Gfx.hfont[2];
		
		int h = f.getHeight();
		b2 = f.stringWidth(t);
		f.drawString(g, t, xPos + (b1 / 2) - (b2 / 2), yPos + (h / 2), 0);
		   
		b2 = f.stringWidth(u);
		   
		f.drawString(g, u, xPos + (b1 / 2) - (b2 / 2), yPos + (h * 3 / 2), 0);
		
	}
	/**
	 * Skips flashes that start right of the screen. Without the image, it draws a 30×5 grey bar
	 * instead.
	 */
	public final void drawFlash(Graphics g, int imgID, int xPos, int yPos)
	{
		if (xPos <= App.canvas_width)
			if (Gfx.image[imgID] != null)
			{
				Gfx.image[imgID].draw(g, xPos, yPos, 0);
			}
			else
			{
				g.setColor (0x00b0b0b0);
				g.fillRect(xPos, yPos, 30, 5);
			}
	}
	/**
	 * Draws three layers of streaks moving left at 31, 23 and 11 px per tick. The x is the canvas
	 * width plus (-speed × tickCounter) % period; Java's remainder keeps the sign of the left
	 * operand, so the offset runs from 0 down to just above -period and then wraps. For example,
	 * width 240 and bW 30 give a period of 270, and tick 5 gives x = 240 - 155 = 85.
	 */
	public final void drawFlashBackground(Graphics g)
	{
		int bW, x, oX;
		int xL;					// right edge of screen, where the flashes start
		
		xL = App.canvas_width;
		
		BoxImage a = Gfx.image[23];
		bW = (a != null) ? a.getWidth() : 30;
		oX = App.canvas_width + bW * 1;
		x = xL + ((-31 * tickCounter) % oX);
		drawFlash(g, 23, x, App.canvas_midy - App.canvas_height / 32);
		drawFlash(g, 23, x, App.canvas_midy + App.canvas_height / 32);
				
		a = Gfx.image[22];
		bW = (a != null) ? a.getWidth() : 25;
		oX = App.canvas_width + bW * 3;
		x = xL + ((-23 * tickCounter) % oX);
		drawFlash(g, 22, x, App.canvas_midy - App.canvas_height / 6);
		drawFlash(g, 22, x + bW * 1, App.canvas_midy - App.canvas_height / 10);
		drawFlash(g, 22, x + bW * 2, App.canvas_midy - App.canvas_height / 6);
		drawFlash(g, 22, x + bW * 2, App.canvas_midy + App.canvas_height / 6);
		drawFlash(g, 22, x + bW * 1, App.canvas_midy + App.canvas_height / 10);
		drawFlash(g, 22, x, App.canvas_midy + App.canvas_height / 6);
				
		a = Gfx.image[21];
		bW = (a != null) ? a.getWidth() : 15;
		oX = App.canvas_width + bW * 3;
		x = xL + ((-11 * tickCounter) % oX);
		drawFlash(g, 21, x, App.canvas_midy - App.canvas_height / 3);					
		drawFlash(g, 21, x + bW * 1, App.canvas_midy - App.canvas_height / 4);
		drawFlash(g, 21, x + bW * 2, App.canvas_midy - App.canvas_height / 3);
		drawFlash(g, 21, x + bW * 2, App.canvas_midy + App.canvas_height / 3);
		drawFlash(g, 21, x + bW * 1, App.canvas_midy + App.canvas_height / 4);
		drawFlash(g, 21, x, App.canvas_midy + App.canvas_height / 3);				
	}
	/**
	 * Draws the box at sPos + tPos unless it is more than a screen away. With a second string, the
	 * heading goes in font 2 on the upper line and t in font 1 below, shown only once cDown
	 * exceeds 5. Without t, s is centred vertically in font 1.
	 */
	public final void drawResultBox(Graphics g, int cDown, int iId, String s, String t, int [] sPos, int [] tPos)
	{
		int w, h, l, ht, x, y;
		x = sPos[0] + tPos[0];
		y = sPos[1] + tPos[1];
		
		if (!wayOffScreen(x, y))
		{
			if (Gfx.image[iId] != null)
			{
				Gfx.image[iId].draw(g, x, y, 0);	
				w = Gfx.image[iId].getWidth();
				h = Gfx.image[iId].getHeight();
			}
			else
			{
				h = __coords[IO_P_STAT_SIZE + 1];
				w = __coords[IO_P_STAT_SIZE];
				g.setColor(80, 80, 80);
				g.fillRect(x - 2, y - 2, w + 4, h + 4);
				g.setColor(0, 0, 0);
				g.fillRect(x, y, w, h);
			}
			
    		if (t != null)
    		{
				BoxFont f1 = Gfx.hfont[2];
				BoxFont f2 = Gfx.hfont[1];
				int bW;
				
				ht = f1.getHeight();
				l = f1.stringWidth(s);
				f1.drawString(g, s, x + (w / 2) - (l / 2), y + (ht / 2), 0);						
					   
				bW = f2.stringWidth(t);
						
				if (cDown > 5)
					   f2.drawString(g, t, x + (w / 2) - (bW / 2), y + (ht * 3 / 2), 0);
			}
			else
			{
				BoxFont f = Gfx.hfont[1];
				ht = f.getHeight();
				l = f.stringWidth(s);
				f.drawString(g, s, x + (w / 2) - (l / 2), y + (h / 2) - (ht / 2), 0);
			}
		}
	}

	/**
	 * Resets selection, scroll, counters, pegs and the picture cache for a new game. It also
	 * recomputes the visible row count, so it needs __coords and loaded fonts.
	 */
	@Override
	public void init()
	{		
	    hiLoSelection = 0;	
    	tickCounter = 0;
		currentlySelectedCategory = 0;
		catDrawTop = 0;
		currentlySelectedCategoryYPos = -1;
		currentlySelectedCategoryYPos = -1;
    	numVisible = calcNumRowsVisible();
		catDrawBottom = numVisible - 1;			
		infoScrollPos = 0;
		dsCounter = 0;
		dsTimeStart = 0;
		numPegs = opponentNumPegs = 0;
		myNumPegs = 0;
	    gssCounter = 0;
	    opponentNumPegs = 0;
		myNumPegs = 0;
	    bResultsDisplayFinished = false;
	    cardPicImage[1] = cardPicImage[0] = null;
	    cardPicBoxImage[1] = cardPicBoxImage[0] = null;
		cardPicID[1] = cardPicID[0] = -1;
	    cardNextImageToAllocate = 0;
	    bCategoriesGrabbed = false;
	    bCategoriesGrabbedAtY = -1;
	    bClassicGameOver = false;
	    lastActivity = currentActivity;
		App.clearAllKeyTriggers();
		App.tapY = App.tapX = -1;
	}
	
	/**
	 * Copies 11 score bytes into lhInfo, and the card list (count + 1 bytes) when given. Activity
	 * 1 and codes ending in 1 from 11 to 61 mark this player's turn and fall through to the
	 * default handling. Activities 3 and 7 go straight to the classic and tournament result
	 * states.
	 */
	@Override
	public void notifyGameActivity(int actID, byte [] scoreData, byte [] myCards )
	{
		bReadyForCPUNow = false;
		lastActivity = currentActivity;
		currentActivity = actID;
		
		for (int i = 0; i < 11; i++)
			lhInfo[i] = scoreData[i];
		
		if (myCards != null)
		{		
	        for (int i = 0; i < TTServer.getCardCountFromLoadedPack() + 1; i++)
	        	cards[i] = myCards[i];
			getNumCards();
		}
		bShowCardStats = true;

		bLookingAtCategories = true;
	
		hiLoCardsPlayed = 0;
		lastHandWinner = scoreData[0];
		potSize = scoreData[8];		
	
		// scoreData[4] and scoreData[5] hold the pegs of player 0 and player 1, so they swap
		// according to this client's ID.
		if (playerID == 0)
		{
	    	myNumPegs = scoreData[4];
			opponentNumPegs = scoreData[5];
		}
		else
		{
	    	myNumPegs = scoreData[5];
			opponentNumPegs = scoreData[4];
		}
		
		bMyTurnToPlay = false;
		
		switch (actID)
		{
			case 1:
			case 11:
			case 21:
			case 31:
			case 41:
			case 51:
			case 61:
            	bMyTurnToPlay = true;
            	// fall through
							
			default:
				// When scoreData[0] is 126, init runs and the game starts. Activity 1 opens the
				// classic player input and activity 2 the classic opponent view; every other
				// activity opens the peg boards. Any other winner value shows round results, and
				// lhInfo[6] of 3 selects the classic result screen.
				if (lastHandWinner == 126)
				{
					init();					
					if (bMyTurnToPlay)
					{
						if (actID == 1)
							setDisplayState(2);
						else
							setDisplayState(9);
					}
					else
					{
						if (actID == 2)
							setDisplayState(3);
						else
							setDisplayState(9);
					}
				}
				else
				{					
					if (lhInfo[6] == 3)				// classic 
						setDisplayState(5);
					else
						setDisplayState(8);		// indiv round results
				}				
				break;
				
			case 3:							// classic round result
				bClassicGameOver = true;
				setDisplayState(5);
			break;
				
			case 7:							// tournament result
				setDisplayState(8);
			break;
		}
	}
	/**
	 * Re-centres several layout x values from image widths every frame, then draws the screen for
	 * displayState. Drawing uses the positions that tick's updates produced.
	 */
	@Override
	public void paint(Graphics g)
	{
		centreCoordsValueX(8, IO_CARD_BLANK + 0);
		centreCoordsValueX(25, IO_PEGBAR_LOW + 0);
		centreCoordsValueX(25, IO_PEGBAR_HIGH + 0);
		centreCoordsValueX(34, IO_SPINNER + 0);
		
		switch(displayState)
		{
			case 0: // initialising
				drawCardElement(g, 6, zero, zero ); // force background mode
				break;
				
			case 1: // messaging
				drawCardElement(g, 6, zero, zero );
				drawAlert(g, midScreenStrID, uiPosList[8][0], uiPosList[8][1]);
				break;
				
			case 2: // client player go
	
				drawCardElement(g, 6, zero, zero );			
				drawPlayerInput(g);
				break;
			
			case 3: // opponent's go
				drawCardElement(g, 6, zero, zero );
	
				switch (currentActivity)
				{
					case 12:	
					case 2:							
					case 22:
					case 62:
						drawTopBar(g, getNumCards(), potSize);
						drawCard(g, cards[0], currentlySelectedCategory, uiPosList[0][0], uiPosList[0][1], true, true, false, true);
						drawAlert(g, alertAStrID, uiPosList[3][0], uiPosList[3][1]);
						break;
		
					case 32:
						
						if (Gfx.image[37] != null)
							Gfx.image[37].draw(g, App.canvas_midx, uiPosList[8][1] + App.canvas_midy / 2 , uiPosList[8][8] % 12, 0);
						
						drawAlert(g, alertAStrID, uiPosList[3][0], uiPosList[3][1]);
										
						break;
						
					case 42: // steal a peg
						
						drawAlert(g, alertAStrID, uiPosList[3][0], uiPosList[3][1]);
						
						drawSpinner(g, true);
						drawPegBoard(g, 10, myNumPegs);
						drawPegBoard(g, 11, opponentNumPegs);
						
						if (bStolePeg && gssCounter == 1)
							Gfx.image[24].draw(g, uiPosList[12][0], uiPosList[12][1], 0);
						
						break;
						
					case 52: // win 2 pegs
						
						drawAlert(g, alertAStrID, uiPosList[3][0], uiPosList[3][1]);

						drawSpinner(g, true);
						drawPegBoard(g, 11, opponentNumPegs);
						
						if (gssCounter > 0)
							Gfx.image[24].draw(g, uiPosList[12][0], uiPosList[12][1], 0);
						break;
						
					default:
						drawAlert(g, alertAStrID, uiPosList[3][0], uiPosList[3][1]);
				}
				
				// The mid-screen message blinks on slot 8's counter and shows on 4 of every 10
				// frames.
				if (uiPosList[8][8] % 10 > 5)
					drawAlert(g, midScreenStrID, uiPosList[8][0], uiPosList[8][1]);
				
				break;
			
			case 4: // draw card stats
				drawCardElement(g, 6, zero, zero );
				
				switch (lastActivity)
				{
					case 1:	
					case 11:							
					case 21:
					{
						String statStr = TTServer.getFieldNameFromLoadedPack(currentlySelectedCategory) + " : " + TTServer.getFormattedStatValueFromLoadedPack(cards[0], currentlySelectedCategory);
						int [] t = new int[2];
						int [] s = new int[]{0, 0};
						s[1] = uiPosList[2][1];
						
						drawCard(g, cards[hiLoCardsPlayed], currentlySelectedCategory, uiPosList[0][0], uiPosList[0][1], true, true, false, true);
						
						t[0] = __coords[IO_P1_STAT_BOX + 0];
						t[1] = __coords[IO_P1_STAT_BOX + 1];
						drawResultBox(g, uiPosList[8][8] % 10, 26, App.dictionary(110), statStr, t, s);
						break;
					}
						
					case 31:
						drawCard(g, cards[hiLoCardsPlayed], currentlySelectedCategory, uiPosList[0][0], uiPosList[0][1], true, true, false, true);
						break;
				}

				// Prompt 99 shows on 15 of every 23 frames of slot 8. Its y follows slot 8, which
				// state 4 brings in from below.
				if (uiPosList[8][8] % 23 > 7)
					drawAlertCentredX(g, 99, 0, __coords[IO_MIDSCREEN_MSG + 1] + uiPosList[8][1]);
				break;
			
			case 5: // both players go - round result with card stats
				displayRoundResult(g);
				break;		
							
			case 6: // next round / whose turn it is
				drawCardElement(g, 6, zero, zero );
				drawAlert(g, alertAStrID, uiPosList[3][0], uiPosList[3][1]);
				
				if (uiPosList[4][8] % 8 > 3)
					drawAlert(g, alertBStrID, uiPosList[4][0], uiPosList[4][1]);
				
				drawAlert(g, midScreenStrID, uiPosList[8][0], uiPosList[8][1]);
				
				drawCardsLeftBox(g, uiPosList[15][0], uiPosList[15][1]);
				
				break;
				
			case 7: // classic game over
				
				// These slots also update in tick's state 7, so they move on both calls.
				updateToTarget(3);
				updateToTarget(8);
						
				drawAlert(g, alertAStrID, uiPosList[3][0], uiPosList[3][1]);
				
				if (alertAStrID == 90)
				{
					// On a win (alert 90), an effect is created every seventh frame of slot 3;
					// otherwise image 37 animates at slot 8, cycling frames 0 to 11.
					if ((uiPosList[3][8] % 7 == 0) && (Gfx.image[37] != null))
					{
						Effects.CreateEffect(1, App.canvas_midx, 0 - 20, 0, 0);						
					}
				}
				else
				{
					if (Gfx.image[37] != null)
						Gfx.image[37].draw(g, uiPosList[8][0], uiPosList[8][1], uiPosList[8][8] % 12, 0);
				}
			break;
			
			case 8:	// tournament round result

				switch (lhInfo[6])
				{
					case 21:
					case 31:
					case 71:
						displayRoundResult(g);
						break;
						
					case 41:
					case 51:
					case 61:
						drawCardElement(g, 6, zero, zero );
						drawFlashBackground(g);
					
						drawAlert(g, alertAStrID, uiPosList[3][0], uiPosList[3][1]);						
						drawAlert(g, alertBStrID, uiPosList[4][0], uiPosList[4][1]);
					
						drawAlert(g, midScreenStrID, uiPosList[8][0], uiPosList[8][1]);
						break;
				}
				break;
						
			case 9: // peg boards
			{
				boolean bBlink = uiPosList[3][8] % 8 > 3;
				
				drawCardElement(g, 6, zero, zero );
				
				int opponentNumPegsDisplay = opponentNumPegs;
				int myNumPegsDisplay = myNumPegs;
				
				// On 2 of every 4 frames, the winner's board drops the lhInfo[7] pegs just won, so
				// the new pegs flash.
				if (uiPosList[3][8] % 4 > 1)				// flash the pegs just won
				{
					if (lhInfo[0] == playerID)
						myNumPegsDisplay -= lhInfo[7];
					else
						opponentNumPegsDisplay -= lhInfo[7];
				}
				
				drawPegBoard(g, 10, myNumPegsDisplay);

				drawPegBoard(g, 11, opponentNumPegsDisplay);
				
				// The line for the side not taking the turn blinks, and the active side's line
				// stays steady.
				if (bMyTurnToPlay)
				{
					drawAlert(g, alertAStrID, uiPosList[3][0], uiPosList[3][1]);
					if (bBlink)
						drawAlert(g, alertBStrID, uiPosList[4][0], uiPosList[4][1]);
				}
				else
				{
					if (bBlink)
						drawAlert(g, alertAStrID, uiPosList[3][0], uiPosList[3][1]);
					drawAlert(g, alertBStrID, uiPosList[4][0], uiPosList[4][1]);
				}
				
				break;
			}
				
			case 10: // round type spinner
			
				drawCardElement(g, 6, zero, zero );
				drawPegBoard(g, 10, myNumPegs);
				
				if (dsCounter >= 1)
				{
					drawAlert(g, alertBStrID, uiPosList[4][0], uiPosList[4][1]);
					drawSpinner(g, true);
				}
				else
					drawSpinner(g, false);
				
				drawAlert(g, alertAStrID, uiPosList[3][0], uiPosList[3][1]);
				
				if (uiPosList[4][8] % 8 > 3)
					drawAlert(g, alertBStrID, uiPosList[4][0], uiPosList[4][1]);
	
				break;
				
			case 11: // tournament round play
			
				drawCardElement(g, 6, zero, zero);
					
				switch(currentActivity)
				{
					case 11:
					case 21:
						drawPlayerInput(g);
						drawAlert(g, alertAStrID, uiPosList[3][0], uiPosList[3][1]);
						break;
						
					case 31:	// high low
					{
						boolean bShowAllNumbers = false;
						if (uiPosList[3][8] % 8 > 2)
							bShowAllNumbers = true;
						
						switch (gameSubState)
						{
							case 10:
								drawCard(g, cards[0], currentlySelectedCategory, uiPosList[0][0], uiPosList[0][1], true, true, false, true);
								drawAlert(g, alertAStrID, uiPosList[3][0], uiPosList[3][1]);
								drawSpinner(g, true);
								drawPegBoard(g, 10, myNumPegs);
								break;
								
							case 11:
								drawCard(g, cards[0], currentlySelectedCategory, uiPosList[0][0], uiPosList[0][1], true, true, true, true);
								
								drawAlert(g, alertAStrID, uiPosList[3][0], uiPosList[3][1]);
								
								alertCStrID = 100;
								hiLoString = " " + TTServer.getFormattedStatValueFromLoadedPack(cards[0], currentlySelectedCategory) + " ";

								drawAlert(g, alertCStrID, uiPosList[5][0], uiPosList[5][1]);
								drawAlert(g, hiLoString, uiPosList[8][0], uiPosList[8][1]);
		
								break;
								
							case 12:
							case 13:						
							case 14:
							case 15:															
							{
								// Shows cards[0] before the first reveal, cards[1] after it and
								// during the second guess, and cards[2] after the second reveal;
								// gssCounter > 0 means the reveal has started.
								byte cardToDisplay = cards[0];
								
								if (gameSubState == 13 && gssCounter > 0)
									cardToDisplay = cards[1];
								else
								{
									if (gameSubState == 12 || gameSubState == 13)
										cardToDisplay = cards[0];
								}
								
								if (gameSubState == 15 && gssCounter > 0)
									cardToDisplay = cards[2];
								else
								{
									if (gameSubState == 14 || gameSubState == 15)
										cardToDisplay = cards[1];
								}
								drawCard(g, cardToDisplay, currentlySelectedCategory, uiPosList[0][0], uiPosList[0][1], true, bShowAllNumbers, true, true);
	
								// Stores the bars' right ends so the next input tick can test taps
								// against them.
								hiLoWidth[0] = drawAlert(g, 102, uiPosList[13][0], uiPosList[13][1]);
								hiLoWidth[1] = drawAlert(g, 103, uiPosList[14][0], uiPosList[14][1]);
	
								drawAlert(g, alertAStrID, uiPosList[3][0], uiPosList[3][1]);
	
								drawAlert(g, midScreenStrID, uiPosList[8][0], uiPosList[8][1]);
								
								if (gameSubState == 13 || gameSubState == 15)
									drawPegBoard(g, 10, myNumPegs);
								
								if (hiLoPegPos[0] != -999)
									Gfx.image[24].draw(g, hiLoPegPos[0], hiLoPegPos[1], 0);						
								break;
							}
								
							case 16:
							{
								drawCard(g, cards[hiLoCardsPlayed], currentlySelectedCategory, uiPosList[0][0], uiPosList[0][1], true, bShowAllNumbers, true, true);
								drawAlert(g, alertAStrID, uiPosList[3][0], uiPosList[3][1]);
								drawAlert(g, alertBStrID, uiPosList[4][0], uiPosList[4][1]);
								
								boolean b = uiPosList[8][8] % 9 < 6;
								if (b)
									drawAlert(g, midScreenStrID, uiPosList[8][0], uiPosList[8][1]);
								
								drawAlert(g, 102, uiPosList[13][0], uiPosList[13][1]);
								drawAlert(g, 103, uiPosList[14][0], uiPosList[14][1]);
								break;
							}
						}							
						drawAlert(g, alertBStrID, uiPosList[4][0], uiPosList[4][1]);
						break;
					}
					
					case 61:	// lucky dip
					{
						switch (gssCounter)
						{
							case 0:
								drawAlert(g, alertAStrID, uiPosList[3][0], uiPosList[3][1]);
								drawAlert(g, alertBStrID, uiPosList[4][0], uiPosList[4][1]);
								drawSpinner(g, true);
								drawPegBoard(g, 10, myNumPegs);
								break;
								
							case 1:
								drawSpinner(g, true);
								drawPegBoard(g, 10, myNumPegs);
								drawCard(g, cards[0], currentlySelectedCategory, uiPosList[0][0], uiPosList[0][1], bShowCardStats, true, true, true);
								drawAlert(g, alertAStrID, uiPosList[3][0], uiPosList[3][1]);
								drawAlert(g, alertBStrID, uiPosList[4][0], uiPosList[4][1]);
								break;
								
							case 2:
							case 3:
								drawCard(g, cards[0], currentlySelectedCategory, uiPosList[0][0], uiPosList[0][1], bShowCardStats, true, false, true);
								drawAlert(g, alertAStrID, uiPosList[3][0], uiPosList[3][1]);
								drawAlert(g, alertBStrID, uiPosList[4][0], uiPosList[4][1]);
								break;
								
						}
						break;										
					}
					case 51:	// win 2 pegs
					{
						drawAlert(g, alertAStrID, uiPosList[3][0], uiPosList[3][1]);
						drawAlert(g, alertBStrID, uiPosList[4][0], uiPosList[4][1]);			
						
						drawSpinner(g, true);
						drawPegBoard(g, 10, myNumPegs);
						
						if (gssCounter > 0)
							Gfx.image[24].draw(g, uiPosList[12][0], uiPosList[12][1], 0);
						break;
					}
					case 41:	// steal a peg
					{
						drawSpinner(g, true);
						drawAlert(g, alertAStrID, uiPosList[3][0], uiPosList[3][1]);
						drawAlert(g, alertBStrID, uiPosList[4][0], uiPosList[4][1]);
						
						drawAlert(g, midScreenStrID, uiPosList[8][0], uiPosList[8][1]);			
						drawPegBoard(g, 10, myNumPegs);
						drawPegBoard(g, 11, opponentNumPegs);
						
						if (bStolePeg && gssCounter == 1)
							Gfx.image[24].draw(g, uiPosList[12][0], uiPosList[12][1], 0);
						break;
					}				
				}
				break;
			
			case 12: // tournament next round / win / lose
			
				drawCardElement(g, 6, zero, zero );
			
				drawAlert(g, alertAStrID, uiPosList[3][0], uiPosList[3][1]);
				drawAlert(g, alertBStrID, uiPosList[4][0], uiPosList[4][1]);
			
				drawAlert(g, midScreenStrID, uiPosList[8][0], uiPosList[8][1]);
				break;
		}
	}
	/**
	 * Sends a reply with byte 1 set to 0 and byte 3 set to 1, then returns to the waiting message
	 * state.
	 */
	public final void playAgain()
	{						
		Snd.PlaySFX(3);
		App.clearAllKeyTriggers();
		
		clearResponseData();
		responseData[0] = playerID;
		responseData[1] = 0;
		responseData[3] = 1;
	
		server.responseFromClient(responseData);

		setDisplayState(1);		
	}

//	SUBSTATE MACHINE
	
	final void setDisplayState(int s)
	{
		// Passes the current state to Release, then Init receives it as the previous state before
		// replacing it.
		displayState_Release(displayState);
		displayState_Init(s, displayState);		
	}
		
	@Override
	public void tick(int frameNum)
	{
		// Advances the internal clock by a fixed 50 ms per tick, then runs the display-state
		// logic. The input switch after it sees any state that the logic changed.
		tickTimeInMillis += 50L;
		tickCounter++;
		
		if (notificationCounter > 0)
			notificationCounter--;
		 
		switch(displayState)
		{				
			case 0: // starting
				setDisplayState(1);
				break;
			
			case 1: // messaging
			{										
				updateToTarget(8);
				
				break;
			}	
			
			case 2: // client player go
			
				updateToTarget(0);
				updateToTarget(3);
				break;
			
			case 3: // opponent's go
			{
				updateToTarget(0);
				updateToTarget(3);
				updateToTarget(8);
				updateToTarget(9);
				updateToTarget(11);
				updateToTarget(10);
					
				// The opponent's steal and win-2 animations run here. Win 2 skips the readiness
				// check; other activities mark the CPU ready after 50 frames of slot 3.
				if (currentActivity == 42)
					tickStealAPeg();
				
				if (currentActivity == 52)
				{
					tickWin2Pegs();
					break;
				}
					
				if ((counterReached(3, TICK_FRAMES_50)))
					bReadyForCPUNow = true;
				else
					bReadyForCPUNow = false;
				break;
			}
			case 4: // draw card stats
			{
				updateToTarget(3);
				updateToTarget(0);
				updateToTarget(8);
			
				// The stat box in slot 2 starts moving only once the card has left the screen.
				// Slot 8 gets a second update per tick once the card is two widths out, which
				// doubles its rate.
				if (uiPosList[0][0] > App.canvas_width)
					updateToTarget(2);
				if (uiPosList[0][0] > App.canvas_width * 2)
					updateToTarget(8);
				
				break;
			}	
							
			case 5: // both players go
				
				tickRoundResult();
				
				// When the result animation ends, classic games go to game over; otherwise state 6
				// shows whose turn it is for NEW_GAME_COUNTDOWN ticks.
				if (bResultsDisplayFinished)
				{
					if (bClassicGameOver)
						setDisplayState(7);			// classic mode round over
					else
					{
						setDisplayState(6);			// whose turn it is
						notificationCounter = NEW_GAME_COUNTDOWN;
					}
				}
				break;
			
			case 6: // whose turn it is
			
				updateToTarget(3);
				updateToTarget(4);
				updateToTarget(8);
				updateToTarget(15);
				
				// Leaves the turn screen once the countdown reaches zero, for the player's input
				// or the opponent's view.
				if (notificationCounter == 0)
					if (bMyTurnToPlay)
						setDisplayState(2);			// my turn
					else
						setDisplayState(3);			// other players turn
	
				break;
				
			case 7: // classic game over
			
				updateToTarget(3);
				updateToTarget(4);
				updateToTarget(5);
				updateToTarget(8);
				if (counterReached(4, TICK_FRAMES_10))
				{
					updateToTarget(8);
				}
				break;
				
			case 8: // tournament round result
			
				switch (lhInfo[6])
				{
					case 21:
					case 31:
					case 71:
						tickRoundResult();
						if (bResultsDisplayFinished)
						{
							// lhInfo[9] equal to 1 leads to the tournament result screen;
							// otherwise play continues with this player's round or the opponent's
							// view.
							if (lhInfo[9] == 1)
								setDisplayState(12);
							else
							{
								if (bMyTurnToPlay)
									setDisplayState(11);
								else
									setDisplayState(3);
								notificationCounter = NEW_GAME_COUNTDOWN;
							}
						}
						
						break;
							
					case 41:
					case 51:
					case 61:
						setDisplayState(12);
						break;				
						
				}
				break;
						
			case 9: // peg boards
			{
				updateToTarget(3);
				updateToTarget(4);
				updateToTarget(10);
				updateToTarget(11);
				
				// After 50 frames of slot 3, lhInfo[10] equal to 127 goes on to the round-type
				// spinner; any other value goes to game over.
				if (counterReached(3, TICK_FRAMES_50))
					if (lhInfo[10] == 127)
						setDisplayState(10);
					else
						setDisplayState(7);
				break;
			}
			case 10: // round type spinner
			{
				updateToTarget(3);
				updateToTarget(4);
				updateToTarget(9);
				updateToTarget(10);
				
				switch (dsCounter)
				{
					case 0:
					
						// spinnerCounterFrac counts down, and on reaching 0 the wheel moves one
						// segment and the count restarts from spinnerSpeed, so speed N means one
						// segment every N ticks. After 10 frames, speed becomes 2 and the target
						// segment is chosen.
						spinnerCounterFrac--;
						
						if (spinnerCounterFrac == 0)
						{
							spinnerCounterFrac = spinnerSpeed;
							spinnerCounter++;
						}
						
						spinnerImage = spinnerCounter % 6;
					
						if (counterReached(9, TICK_FRAMES_10) && spinnerSelect < 0)
						{
							spinnerSpeed = 2;
							spinnerSelect = imageNumForCurrentTournamentRoundType();								
						}
	
						// slow down each time the chosen segment comes round
						if ((spinnerSelect >= 0) && (spinnerImage == spinnerSelect))
							spinnerSpeed++;						
						
						if (spinnerSpeed >= 12)
						{
							dsCounter++;
							
							sendBottom(3);
							sendBottom(4);
						}
						break;
						
					case 1:
						// Waits until alert A's 30-frame send animation is done, then brings it
						// back with the round name.
						if (counterReachedMax(3))
						{
							dsCounter++;
							alertAStrID = stringOffsetForCurrentTournamentRoundType() + 70;
							
							arriveRight(3, alertBarWdithCentred(alertAStrID), __coords[IO_ALERT_A + 1]);
						}
						break;
											
					case 2:
						if (counterReached(3, TICK_FRAMES_50))
						{
							if (bMyTurnToPlay)
								setDisplayState(11);
							else
								setDisplayState(3);
						}
						break;

				}				
				break;
			}			
			case 11: // tournament round play
			{
				updateToTarget(3);
				updateToTarget(4);
				updateToTarget(5);
				updateToTarget(8);
				updateToTarget(9);
				updateToTarget(10);
				updateToTarget(11);
				updateToTarget(0);
					
				switch (currentActivity)
				{
					case 31:
						tickHiLo();
						break;
									
					case 41:
						tickStealAPeg();				
						break;
							
					case 51:
						tickWin2Pegs();
						break;
							
					case 61: // lucky dip				
						tickLuckyDip();
						break;
				}											
				break;
			}
			case 12: // tournament next round / win / lose
			{
				updateToTarget(3);
				updateToTarget(4);
				updateToTarget(8);
				
				if (counterReached(3, TICK_FRAMES_50))
					setDisplayState(9);
				
				break;
			}
			
		}
		
		// Handles input by activity after the state logic. Tournament picks (11 and 21) are sent
		// only in display state 11, and classic picks (1) only in state 2; each sends the player
		// ID and field and moves to the stats display. Activities 2, 12, 22 and 120 only allow
		// browsing.
		switch (currentActivity)
		{
			case 11:
			{
				boolean bTouched = categorySelected();
				if (lhInfo[0] != 2)
					processInputForCategories();
				else
					currentlySelectedCategory = lhInfo[1];
				
				if ((displayState == 11) && bTouched)
				{
					clearResponseData();
					responseData[0] = playerID;
					responseData[1] = (byte)currentlySelectedCategory;
					server.responseFromClient(responseData);
					setDisplayState(4);
				}
				break;
			}
				
			case 21:
			{
				boolean bTouched = categorySelected();
				if (lhInfo[0] != 2)
					processInputForCategories();
				else
					currentlySelectedCategory = lhInfo[1];
				
				if ((displayState == 11) && bTouched)
				{
					clearResponseData();
					responseData[0] = playerID;
					responseData[1] = (byte)currentlySelectedCategory;
					server.responseFromClient(responseData);
					setDisplayState(4);
				}				
				break;
			}
						
			case 1:
			{
				boolean bTouched = categorySelected();
				
				processInputForCategories();
										
				if ((displayState == 2) && bTouched)
				{
					clearResponseData();
					responseData[0] = playerID;
					responseData[1] = (byte)currentlySelectedCategory;
	
					server.responseFromClient(responseData);
					setDisplayState(4);
				}
				break;
			}
								
			case 2:
			case 12:
			case 22:
			
				processInputForCategories();
				break;
				
			case 120:
				processInputForCategories();
				break;
		}
	}
	/**
	 * Elapsed internal-clock time in the current display state, in 50 ms steps.
	 */
	final long timeSinceDS()
	{
		return _timeInMillis() - dsTimeStart;
	}
	/**
	 * True when the point lies more than one full screen beyond any edge, which lets drawResultBox
	 * skip boxes that are parked far away.
	 */
	public final boolean wayOffScreen(int x, int y)
	{
		return (x < -App.canvas_width || x > (App.canvas_width * 2) || y < -App.canvas_height || y > (App.canvas_height * 2));
	}
}
