/*
 * Runs one player's side of a card-battle round on screen. notifyGameActivity takes the server's
 * hand info and cards and picks a display state; tick advances a per-state step machine and the
 * sixteen animated slots in uiPosList, turning key or pointer input into responseData for
 * server.responseFromClient; paint draws whatever the current displayState and activity call for.
 * Layout comes from the static __coords table of x,y pairs, which InitCoordsList must fill before
 * init, calcNumRowsVisible or any drawing reads it, and which paint recentres in x every frame.
 * State changes go through setDisplayState, whose displayState_Init resets the step counters and
 * starts slot movements that later ticks wait on through counterReached.
 */
package c2ma.android.toptrumps007.wsvga.Ads;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

public class TTPlayerClient extends TTClient {
	/**
	 * Reloaded into notificationCounter when the round result ends; tick adds 50 ms to its own
	 * clock per call, so 40 ticks is 2000 ms of that clock before display state 6 moves on.
	 */
	public static int    NEW_GAME_COUNTDOWN = 40;		// number of ticks before moving on from the game over display
	public static int    RESULT_COUNTDOWN = 40;
	public static int    NEW_GAME_COUNTDOWN_NEARLY_ZERO = 5;

	// ====================================================================
	// indices into the coordinate table (x at the index, y at index + 1)
	// ====================================================================
	static final int 	 IO_CARD_BLANK            =   0;
	/**
	 * Each constant is the even index of an x,y pair in __coords; code reads x at the index and y
	 * at index + 1, so a new entry needs two free slots.
	 */
	static final int 	 IO_PICTURE_BOX           =   2;
	static final int     IO_PICTURE_SIZE          =   4;
	static final int     IO_NAME_BOX              =   6;       // card name box
	static final int     IO_NAME_BOX_STR_OFF      =   8;       // offset within card name box that card name is drawn
	static final int     IO_STAT_HEADING          =  10;
	static final int     IO_STAT_BOX1             =  12;
	static final int     IO_STAT_BOX2             =  14;
	static final int     IO_CATEGORIES            =  20;
	static final int     IO_CATEGORIES_SPACING    =  22;

	/**
	 * Both string offsets are added to a category row's position, not to the card origin, when
	 * drawCard writes the field name and stat value.
	 */
	static final int     IO_CATEGORY_STR_OFF      =  16;

	static final int     IO_STAT_STR_OFF          =  18;

	static final int	 IO_POT					  = 24;
	static final int     IO_POT_NUMBER            = 26;
	static final int     IO_POT_STRING            = 28;

	static final int	 IO_CARDS_LEFT			  = 30;
	static final int     IO_CARDS_LEFT_NUMBER     = 32;
	static final int     IO_CARDS_LEFT_STRING     = 34;

	static final int     IO_ALERT_A               = 36;
	static final int     IO_ALERT_B               = 38;
	static final int     IO_ALERT_C               = 40;

	static final int     IO_MIDSCREEN_MSG         = 42;
	static final int     IO_HILO_HI               = 44;
	static final int     IO_HILO_LO               = 46;

	static final int	 IO_SPINNER				  = 48;
	static final int	 IO_SEG_STEAL			  = 50;
	static final int     IO_SEG_HEAD2HEAD         = 52;
	static final int 	 IO_SEG_WIN2			  = 54;
	static final int 	 IO_SEG_LUCKYDIP		  = 56;
	static final int 	 IO_SEG_SHOOTOUT		  = 58;
	static final int     IO_SEG_HILO		 	  = 60;

	/**
	 * The six pivot pairs are laid out in spinnerImage order (0 head-to-head, 1 steal, 2 shootout,
	 * 3 lucky dip, 4 hi/lo, 5 win two), which lets drawSpinner find one as IO_SEG_HEAD2HEAD_PIVOT
	 * + spinnerImage * 2; reordering them breaks that lookup.
	 */
	static final int     IO_SEG_HEAD2HEAD_PIVOT   = 62;
	static final int 	 IO_SEG_STEAL_PIVOT		  = 64;
	static final int 	 IO_SEG_SHOOTOUT_PIVOT	  = 66;
	static final int 	 IO_SEG_LUCKYDIP_PIVOT    = 68;
	static final int 	 IO_SEG_HILO_PIVOT        = 70;
	static final int 	 IO_SEG_WIN2_PIVOT		  = 72;

	/**
	 * The peg bar x values are overwritten every paint by centreCoordsValueX on image 25, so only
	 * their y values here matter once an image is loaded.
	 */
	static final int 	 IO_PEGBAR_LOW			  = 74;
	static final int     IO_PEGBAR_HIGH           = 76;
	/**
	 * pegXPos uses the x of IO_PEG_OFFSET plus i times the x of IO_PEG_SPACING; the y of
	 * IO_PEG_OFFSET lifts each peg inside its board.
	 */
	static final int     IO_PEG_OFFSET            = 78;
	static final int     IO_PEG_SPACING			  = 80;

	static final int     IO_P1_STAT_BOX           = 82;
	static final int     IO_P_STAT_SIZE           = 84;

	static final int	 IO_VS_BANNER			  = 86;
	static final int	 IO_VS_BURN				  = 88;

	/**
	 * Only the y half is read; displayRoundResult adds it below the first category row to place
	 * the result box.
	 */
	static final int	 IO_STAT_BOX_Y_OFF		  = 90;

	/**
	 * A single value, not a pair: drawCard uses it as the description box width when image 10 is
	 * absent, which sets where the scroll arrows sit.
	 */
	static final int 	 IO_SELECTION_BOX_WIDTH	  = 94;

	/**
	 * Only the y half is read, as the text baseline shift inside an alert bar.
	 */
	static final int	 IO_ALERT_STR_OFF		  = 92;

	/**
	 * Shared by every instance and every static helper; it stays null until InitCoordsList(5)
	 * runs, and all layout reads assume it is set.
	 */
	static short[] __coords  = null;

	/**
	 * Ninety-six values, so the highest index used (95, the y of IO_SELECTION_BOX_WIDTH) still
	 * fits; for example IO_PICTURE_SIZE reads 302 by 243 and IO_CATEGORIES_SPACING reads 0 by 30.
	 */
	static short[] coords_data_vga =
	{
		66, 96, 23, 21, 302, 243, 12, 256, 0, 258, 21, 297, 45, 299, 204, 299, 24, 2, 275, 2,
		30, 330, 0, 30, 418, 3, 450, 40, 357, 8, 6, 3, 30, 40, 62, 8, 0, 45, 0, 95,
		0, 145, 0, 293, 0, 152, 0, 202, 105, 176, 19, 14, 11, 89, 17, 196, 202, 90, 142, 15,
		140, 197, 36, 152, 85, 70, 183, 64, 235, 155, 183, 241, 86, 237, 21, 492, 21, 97, 50, 21,
		38, 0, 99, 110, 296, 100, 0, 227, 185, 274, 0, 0, 0, 1, 282, 0
	};

	/**
	 * Passed as bShowStats when the lucky dip card is drawn; tickLuckyDip clears it so stat values
	 * stay hidden until a category is picked.
	 */
	private boolean     bShowCardStats;
	/**
	 * drawCard also uses it to choose heading image 17 or 18 and to decide whether
	 * Menus.scrollArrowUp/Down get real positions.
	 */
	private boolean     bLookingAtCategories;                // when false the card description is shown instead of the categories

	/**
	 * Set by the last step of tickRoundResult or by tickTournamentOtherRoundResult, cleared on
	 * entering display states 5 and 8; tick polls it to leave those states.
	 */
	private boolean     bResultsDisplayFinished;

	/**
	 * Index of the first description line shown; processInputForCategories keeps it between 0 and
	 * numInfoStrings - numVisible.
	 */
	private int         infoScrollPos;
	/**
	 * Set only by activity 3, so the end of the round result goes to display state 7 instead of 6.
	 */
	private boolean     bClassicGameOver;
	/**
	 * Correct hi/lo guesses this round, from 0 to 2, sent to the server in responseData[2] and
	 * used to choose the final alert.
	 */
	private int			hiLoNumPegsWon;
	private boolean		bWonLastPeg;
	/**
	 * 0 or 1, picking between the bars in slots 13 and 14; it also indexes hiLoWidth.
	 */
	private int			hiLoSelection;
	/**
	 * Used as an index into cards when the last hi/lo card is drawn; reset by each new activity.
	 */
	private int			hiLoCardsPlayed;

	private String		hiLoString;

	/**
	 * Output of splitText, shared by all instances; drawCard refills it on every description
	 * frame, and numInfoStrings bounds the description scroll.
	 */
	private static byte[]	splitString;
	private static int	numInfoStrings;
	/**
	 * Advanced once per tick and reset by init; it drives the selector animation frame and the
	 * streak scroll in drawFlashBackground.
	 */
	private static int  tickCounter=0;

	/**
	 * Dictionary string IDs shown by drawAlert; a negative ID, such as midScreenStrID = -1, draws
	 * nothing.
	 */
	public static int   alertAStrID;
	public static int   alertBStrID;
	public static int   alertCStrID;

	public static int   midScreenStrID;
	/**
	 * Counted down once per tick to zero; display state 6 waits for it to reach 0.
	 */
	public  int         notificationCounter = 0;

	/**
	 * The tick clock value when the display state last changed; timeSinceDS measures from here.
	 */
	static long         dsTimeStart                     = 0L;            // Display State

	/**
	 * Cleared at each notifyGameActivity; set once display state 3 has run slot 3 for 50 frames,
	 * or at the end of the steal and win-two sequences when it is not this player's turn.
	 */
	public static boolean				bReadyForCPUNow;
	/**
	 * Origin pair passed as both base and offset so full-screen element 6 draws at 0,0.
	 */
	private int[]                       zero            = { 0, 0 };
	/**
	 * The spinner advances one segment each time spinnerCounterFrac counts down from spinnerSpeed
	 * to zero, so a larger speed means a slower wheel; spinnerImage is spinnerCounter % 6.
	 */
	private int 						spinnerCounter;
	private int 						spinnerCounterFrac;
	private int 						spinnerSpeed;
	private int 						spinnerSelect;
	private int 						spinnerImage;

	/**
	 * hiLoWidth holds the right edge returned by drawAlert for each hi/lo bar, reused as the tap
	 * box; hiLoPegPos is the peg marker position, where -999 hides the marker.
	 */
	private int[]       				hiLoWidth        = new int[2];     // hi/lo width
	private int[]       				hiLoPegPos       = new int[2];     // hi/lo peg pos

	/**
	 * Which of the two picture cache slots is replaced next; it alternates 0, 1, 0 and is static
	 * like the caches.
	 */
	private static int                  cardNextImageToAllocate = 0;
	private int                         currentlySelectedCategory = 0;
	/**
	 * Current screen position of the category selector; -1 means not yet placed, which makes
	 * drawCard snap to the row and categorySelected skip the tap test.
	 */
	private int                         currentlySelectedCategoryXPos;
	private int                         currentlySelectedCategoryYPos;
	/**
	 * Inclusive range of category rows drawn, kept numVisible rows apart by
	 * processInputForCategories.
	 */
	private int                         catDrawTop;
	private int                         catDrawBottom;
	private int                         numVisible;
	/**
	 * Holds the activity that was current before display state 4 replaces currentActivity with
	 * 120, so paint and tick can still tell which round just ended.
	 */
	private int                         lastActivity;
	/**
	 * Two-entry picture cache; each slot pairs with cardPicID, where -1 marks an empty slot.
	 */
	private static Image[]              cardPicImage     = new Image[2];
	private static BoxImage[]           cardPicBoxImage  = new BoxImage[2];

	private static int[]                cardPicID        = new int[2];
	/**
	 * Extra pixels added to each category row pitch for touch use; drawCard also lowers row text
	 * by half of it.
	 */
	public  static int                  touchCategorySpacingExtra=15;

	// defines for touch control
	private static boolean              bCategoriesGrabbed;
	private static int                  bCategoriesGrabbedAtY;

	/**
	 * Step within the current display state, reset to 0 by displayState_Init; displayRoundResult
	 * and tickRoundResult share it.
	 */
	private static int					dsCounter = 0;

	// UI position list, per slot:
	// [0],[1] position, [2],[3] target, [4],[5] speed, [6],[7] acceleration,
	// [8] frame counter, [9] frame limit, [10] movement mode (0 ease, 2 accelerate)
	private int[][]                     uiPosList = new int[16][];

	/**
	 * Frame counts compared with a slot's counter [8]; each tick of updateToTarget adds one.
	 */
	private int                         TICK_FRAMES_100 = 100;
	private int                         TICK_FRAMES_50 = 50;
	private int                         TICK_FRAMES_25 = 25;
	private int                         TICK_FRAMES_10 = 10;

	/**
	 * A simulated clock: tick adds 50 per call, so times depend on tick count, not on wall time.
	 */
	private long tickTimeInMillis = 0;

	// =====================================================================
	// sets up the UI array for use right from the start
	// =====================================================================

	public TTPlayerClient()
	{
		// All sixteen slots must exist before any arrive, send or update call indexes them; each
		// starts at zero, which is ease mode.
		for( int c = 0; c < 16; ++c) uiPosList[c]=new int[11];
	}

	/**
	 * Only Variant 5 fills __coords; any other value leaves it as it was, so callers must pass 5
	 * before layout is read.
	 */
	public static void InitCoordsList(int Variant)
	{
		switch( Variant)
		{
		case 5:
			// The array is shared, not copied, so the writes below change coords_data_vga itself;
			// calling this again just rewrites the same values.
			__coords  = coords_data_vga;
			__coords[ IO_VS_BANNER     ]  = 0;
			__coords[ IO_VS_BANNER+1   ]  = 289;
			__coords[ IO_VS_BURN       ]  = 173;
			__coords[ IO_VS_BURN   +1  ]  = 352;

			// Index 1 is the card's y; it also anchors the category rows, the stat heading tap
			// area and the visible-row count.
			__coords[ 1]=(277);

			__coords[ IO_ALERT_A+1]=(226);
			__coords[ IO_ALERT_B+1]=(276);
			__coords[ IO_ALERT_C+1]=(326);

			__coords[ IO_MIDSCREEN_MSG+1]=(474);

			__coords[ IO_HILO_HI+1]=(333);
			__coords[ IO_HILO_LO+1]=(383);
			__coords[ IO_SPINNER+1]=(357);

			__coords[ IO_PEGBAR_LOW+1]=(673);

			__coords[ IO_PEGBAR_HIGH+1]=(278);
			__coords[ IO_P1_STAT_BOX+1]=(291);
			break;
		default:
			break;
		}
	}

	/**
	 * Both _centred overloads give the x that centres an alert bar for that text on the canvas.
	 */
	private int _centred( int s)
	{
		return alertBarWdithCentred( s);
	}

	private int _centred( String s)
	{
		return alertBarWdithCentred( s);
	}

	/**
	 * Component-wise sum of two x,y pairs into a new array; neither input is changed.
	 */
	private int[] _plus( int[] v1, int[] v2)
	{
		return new int[] { v1[0] + v2[0],  v1[1] + v2[1]};
	}

	private int alertBarWdithCentred( int stringFromID)
	{
		// With a 480-pixel canvas and a 60-pixel bar this returns (480 - 60) >> 1 = 210.
		return (App.canvas_width - alertBarWidth( stringFromID)) >> 1;
	}

	private int alertBarWdithCentred( String stringToDraw)
	{
		return (App.canvas_width - alertBarWidth( stringToDraw)) >> 1;
	}

	private int alertBarWidth( int stringFromID)
	{
		return alertBarWidth( App.dictionary(stringFromID));
	}

	// width of the alert bar rounded up to whole chunks
	private int alertBarWidth( String stringToDraw)
	{
		// Width is counted in whole middle chunks of the alert bar image, matching what drawAlert
		// draws.
		int chunkSize = Gfx.image[5].getElementWidth(0);
		int strWidth = Gfx.hfont[2].getWidth( Gfx.hfont[2].getFromString( stringToDraw));
		// This is floor(strWidth / chunkSize) + 1 chunks: with 20-pixel chunks, 45 pixels of text
		// gives 65 / 20 = 3 chunks = 60, and exactly 40 pixels also gives 60.
		int returnFrom = (((chunkSize + strWidth)/chunkSize))*chunkSize;

		return returnFrom;
	}

	//===================================================================
	//
	//    ARRIVE FUNCS
	//
	//===================================================================

	private void arriveBottom(int index, int posX, int posY)
	{
		// Each arrive helper sets ease mode toward the target via setTarget, then starts the slot
		// two to four screen sizes away on one side, so it slides in from that edge.
		setTarget(index, posX, posY);
		uiPosList[index][0] = posX;
		uiPosList[index][1] = posY + App.canvas_height * 2 + App.randomInt(App.canvas_height * 2);
	}

	private void arriveLeft(int index, int posX, int posY)
	{
		setTarget(index, posX, posY);
		uiPosList[index][0] = posX - App.canvas_width * 2 - App.randomInt(App.canvas_width * 2);
		uiPosList[index][1] = posY;
	}

	private void arriveRight(int index, int posX, int posY)
	{
		setTarget(index, posX, posY);
		uiPosList[index][0] = posX + App.canvas_width * 2 + App.randomInt(App.canvas_width * 2);
		uiPosList[index][1] = posY;
	}

	private void arriveTop(int index, int posX, int posY)
	{
		setTarget(index, posX, posY);
		uiPosList[index][0] = posX;
		uiPosList[index][1] = posY - App.canvas_height * 2 - App.randomInt(App.canvas_height * 2);
	}

	// ================================================================
	// finds out how many category rows fit on the card
	// ================================================================

	public static int calcNumRowsVisible()
	{
		// Stays 0 when fonts are not loaded; otherwise the do-while always counts at least one
		// row.
		int returnVal = 0;
		if (Gfx.hfont != null)
		{
			int bottomPosition = __coords[1] + __coords[IO_CATEGORIES + 1];

			// Lowest allowed row bottom: the canvas height minus the softkey font height,
			// Gfx.size_data[8] and one and a half row spacings.
			int maxBottomY = App.canvas_height - (Gfx.hfont[ App.getSoftkeyFont()].getHeight()) - Gfx.size_data[8] - (__coords[IO_CATEGORIES_SPACING + 1] * 3 / 2);
			int cardBottomY = __coords[1] + Gfx.image[8].getHeight();

			maxBottomY -= touchCategorySpacingExtra;
			// The card limit keeps one full row pitch clear above the bottom of card image 8.
			cardBottomY -= __coords[IO_CATEGORIES_SPACING + 1] + touchCategorySpacingExtra;
			do
			{
				++returnVal;
				// Each row adds the spacing y plus touchCategorySpacingExtra; with the VGA table
				// that is 30 + 15 = 45 pixels.
				bottomPosition += __coords[IO_CATEGORIES_SPACING + 1]+touchCategorySpacingExtra;
			}
			while ((bottomPosition < maxBottomY) && (bottomPosition < cardBottomY) && (returnVal < TTServer.getNumberOfFieldsFromLoadedPack()));
		}
		return returnVal;
	}

	// ================================================================
	// returns true if selected
	// ================================================================

	private boolean categorySelected()
	{
		// Returns true on game key 8 or a tap on the selector, but only while categories are
		// shown; it clears all key triggers so the same press cannot also move the selection in
		// processInputForCategories.
		boolean wasSelected = false;
		boolean b_tapped = false;

		if ( bLookingAtCategories)
		{
			if (Config.USE_POINTER)
			{
				int arrowWidth = Gfx.image[15].getWidth();
				int arrowHeight = Gfx.image[15].getHeight();

				int arrowX = currentlySelectedCategoryXPos;
				int arrowY = currentlySelectedCategoryYPos;
				// The selector position is -1 until drawCard has drawn image 10, so taps before
				// the first draw are ignored.
				if (arrowX != -1)
				{
					if (App.pointTapped(arrowX,  arrowY, arrowWidth+arrowX, arrowHeight+arrowY))
					{
						b_tapped=true;
					}
				}
			}

			if ( App.readGameKeyTrigger(8) || b_tapped)
			{
				wasSelected = true;
				App.clearAllKeyTriggers();
			}
		}
		return wasSelected;
	}

	public static void centreCoordsValueX( int imageID, int coord_idx)
	{
		if ( Gfx.image[imageID] != null)
		{
			// Writes only the x half of the pair, centring the image on the canvas; a missing
			// image leaves the stored x unchanged.
			__coords[ 0+coord_idx]=(short)((App.canvas_width - Gfx.image[imageID].getWidth())>>1);
		}
	}

	private int centredOnCard( String s)
	{
		BoxFont largeCardFont = Gfx.hfont[ 1];
		int width = largeCardFont.getWidth( largeCardFont.getFromString( s));
		// Offset from the card's left edge that centres the text in font 1 across element 0 of
		// card image 8.
		return ((Gfx.image[8].getElementWidth(0) - width)) >> 1;
	}

	private boolean counterReachedMax( int iSlot)
	{
		// True once the frame counter reaches the slot's limit; since setTarget sets the limit to
		// 0, an eased slot reports true at once, while a send helper makes it wait 30 frames.
		return uiPosList[iSlot][8] >= uiPosList[iSlot][9];
	}

	// ===================================================================
	//  round result: both cards and the compared category
	// ===================================================================

	private void displayRoundResult( Graphics g)
	{
		// lhInfo[2] and lhInfo[3] are the two compared cards, listed by player index, so the swap
		// makes player1Value this client's card; lhInfo[1] is the compared category.
		byte player1Value,player2Value;
		if (playerID==0)
		{
			player1Value=lhInfo[2];
			player2Value=lhInfo[3];
		}
		else
		{
			player1Value=lhInfo[3];
			player2Value=lhInfo[2];
		}

		String dsString1;
		String dsString2;

		dsString1 = TTServer.getFieldNameFromLoadedPack(lhInfo[1]) + " " + TTServer.getFormattedStatValueFromLoadedPack( player1Value, lhInfo[1]);
		dsString2 = TTServer.getFieldNameFromLoadedPack(lhInfo[1]) + " " + TTServer.getFormattedStatValueFromLoadedPack( player2Value, lhInfo[1]);

		int coords[]={0,0};
		int centerCords[]={0,0};
		int stringSplit=0;
		// Result box width: the image width if loaded, otherwise the IO_P_STAT_SIZE width; each
		// stage below recomputes it for its own box image.
		if (Gfx.image[27]!= null) stringSplit = Gfx.image[27].getWidth(); else stringSplit = __coords[IO_P_STAT_SIZE];

		drawCardElement( g, 6, zero, zero);

		// Slot 15's frame counter is the clock for every stage; tickRoundResult resets it at each
		// step.
		int timeTick = uiPosList[15][8];

		switch (dsCounter)
		{
		case 0:
		case 1:
		case 2:
		{
			// (timeTick % 4) < 2 blinks the compared stat, two frames shown and two hidden.
			drawCard( g, player1Value, lhInfo[1], uiPosList[0][0], uiPosList[0][1], true, (timeTick%4)<2, true, true);

			if (dsCounter>0)
			{
				if (Gfx.image[26]!=null)
				{
					stringSplit = Gfx.image[26].getWidth();
				}
				else
					stringSplit=__coords[IO_P_STAT_SIZE];

				coords[0]=uiPosList[0][0]; coords[1]=uiPosList[0][1];

				// Centres the result box under the card's first category row, then adds the card
				// slot position through coords so the box moves with the card.
				centerCords[0]=(Gfx.image[8].getWidth()-stringSplit)/2+__coords[0];
				centerCords[1]=__coords[1]+__coords[IO_CATEGORIES+1];
				centerCords[1]+=__coords[IO_STAT_BOX_Y_OFF+1];

				drawResultBox( g, timeTick, 26, App.dictionary(112), dsString1,coords,centerCords);
			}

			// fade off the screen
			if (dsCounter==2&&(timeTick>(uiPosList[15][9]-5)))
			{
				g.setColor(255,255,255);
				g.fillRect(0,0,App.canvas_width,App.canvas_height);
			}
		}
		break;

		case 3:
		{
			if (Gfx.image[35]!=null)
				Gfx.image[35].draw(g,__coords[ IO_VS_BANNER+0],__coords[IO_VS_BANNER+1],0);

			drawFlashBackground( g);

			// animated burn
			int boxImageSequence=-1;

			// Burn animation frames by time: ticks 5-6 show frame 0, 7-8 frame 1, 9-10 frame 2,
			// later ticks frame 3; before tick 5 nothing is drawn.
			if (timeTick>10) boxImageSequence   = 3; else
			if (timeTick> 8) boxImageSequence = 2; else
			if (timeTick> 6) boxImageSequence = 1; else
			if (timeTick> 4) boxImageSequence = 0;

			if (boxImageSequence>=0 && Gfx.image[36]!=null)
				Gfx.image[36].draw(g,__coords[ IO_VS_BURN+0],__coords[IO_VS_BURN+1],boxImageSequence,0);
		}
		break;

		case 4:
		case 5:
		{
			if (Gfx.image[27]!=null)
				stringSplit=Gfx.image[27].getWidth();
			else
				stringSplit=__coords[IO_P_STAT_SIZE];

			coords[0]=uiPosList[1][0]; coords[1]=uiPosList[1][1];

			centerCords[0]=(Gfx.image[8].getWidth()-stringSplit)/2+__coords[0];
			centerCords[1]=__coords[1]+__coords[IO_CATEGORIES+1];
			centerCords[1]+=__coords[IO_STAT_BOX_Y_OFF+1];

			drawFlashBackground( g);

			if (Gfx.image[35]!=null)
				Gfx.image[35].draw(g,__coords[ IO_VS_BANNER+0],__coords[IO_VS_BANNER+1],0);

			drawCard( g, player2Value, lhInfo[1], uiPosList[1][0], uiPosList[1][1], false, false,false,true);

			drawResultBox( g, timeTick, 27, App.dictionary(113), dsString2,coords,centerCords);
		}
		break;

		case 6:
		case 7:
		{
			drawFlashBackground( g);
			if (Gfx.image[35]!=null)
				Gfx.image[35].draw(g,__coords[ IO_VS_BANNER+0],__coords[IO_VS_BANNER+1],0);

			// Draw order sets which card is on top as they slide across: the winner's card is
			// drawn second.
			if (lastHandWinner==playerID)
			{
				drawCard( g, player2Value, lhInfo[1], uiPosList[1][0], uiPosList[1][1], false, false,false,true);
				drawCard( g, player1Value, lhInfo[1], uiPosList[0][0], uiPosList[0][1], false, false,false,true);
			}
			else
			{
				drawCard( g, player1Value, lhInfo[1], uiPosList[0][0], uiPosList[0][1], false, false,false,true);
				drawCard( g, player2Value, lhInfo[1], uiPosList[1][0], uiPosList[1][1], false, false,false,true);
			}
		}
		break;

		case 8:
		case 9:
		{
			/* first flash*/
			if (timeTick<3)
			{
				g.setColor(255,255,255);
				g.fillRect(0,0,App.canvas_width,App.canvas_height);
			}
			else
			{
				if (Gfx.image[35]!=null)
					Gfx.image[35].draw(g,__coords[ IO_VS_BANNER+0],__coords[IO_VS_BANNER+1],0);

				/* draw the winning card */
				if ( lastHandWinner==playerID)
					drawCard( g, player1Value, lhInfo[1], 0, 0, true, true, true, true);
				else
					drawCard( g, player2Value, lhInfo[1], 0, 0, true, true, true, true);

				// Uses slot 3's counter, the result alert, so the box blinks on for 5 of every 9
				// frames.
				if ( uiPosList[3][8]%9>3)
				{
					if (Gfx.image[27]!=null)
						stringSplit=Gfx.image[27].getWidth();
					else
						stringSplit=__coords[IO_P_STAT_SIZE];

					coords[1]=0;coords[0]=0;

					centerCords[0]=App.canvas_midx-stringSplit/2;
					centerCords[1]=uiPosList[3][1];
					drawResultBox( g, timeTick, 27, App.dictionary(alertAStrID), null,coords,centerCords);
				}
			}
		}
		break;

		default:
			break;
		}
	}

	// ====================================================================
	//  RENDERING
	// ====================================================================

	private int drawAlert( Graphics g, int stringID, int x, int y)
	{
		// A negative ID draws nothing and returns -1 instead of an edge.
		if  (stringID<0)
			return -1;
		else
			return drawAlert( g, App.dictionary(stringID), x,y);
	}

	// draws the alert bar in chunks and returns its right edge
	private int drawAlert( Graphics g, String s, int x, int y)
	{
		// The bar is drawn centred on y + half the frame height, so y is its top; the left cap is
		// frame 0, repeated middles frame 1 and the right cap frame 2.
		BoxFont menuFont = Gfx.hfont[2];
		BoxImage alertBar  = Gfx.image[5];

		int	frameHeight = alertBar.getHeight();
		int	barHeight = frameHeight/2;

		int chunkSize = alertBar.getElementWidth(0);
		int strWidth = menuFont.getWidth( menuFont.getFromString( s));
		// With 20-pixel chunks and 45-pixel text: barWidth 60, left cap at x - 20, middles at x, x
		// + 20 and x + 40, right cap at x + 60, and the text offset is (60 - 45) >> 1 = 7.
		int barWidth = (((chunkSize + strWidth)/chunkSize))*chunkSize;
		int stringOffset = (barWidth-strWidth)>>1;

		int startHere=-chunkSize;
		alertBar.draw( g, x+startHere, y+barHeight, 0, Graphics.VCENTER);
		startHere+=chunkSize;

		while (startHere<barWidth)
		{
			alertBar.draw( g, x+startHere, y+barHeight, 1, Graphics.VCENTER);
			startHere+=chunkSize;
		}
		alertBar.draw( g, x+startHere, y+barHeight, 2, Graphics.VCENTER);
		menuFont.drawString( g, s, x+stringOffset, y+barHeight+__coords[IO_ALERT_STR_OFF+1], Graphics.VCENTER);

		// The loop stops at the first chunk edge at or past barWidth, which is exactly barWidth,
		// so this returns x + barWidth; the hi/lo tap boxes depend on it.
		return x + startHere;
	}

	private int drawAlertCentredX( Graphics g, int stringID, int x, int y)
	{
		App.dictionary(stringID);
		// The x argument is ignored; the bar is always centred on the canvas.
		return drawAlert( g, stringID, alertBarWdithCentred( stringID), y);
	}

	private void drawPegBoard( Graphics g, int pegBoardIdx, int numPegs)
	{
		Gfx.image[25].draw( g, uiPosList[pegBoardIdx][0], uiPosList[pegBoardIdx][1], 0);

		int i;
		for ( i = 0; i < numPegs; ++i)
		{
			// Pegs sit at pegXPos(i) from the board slot's position, so the board and its pegs
			// move together.
			Gfx.image[24].draw( g, uiPosList[pegBoardIdx][0]+pegXPos(i), uiPosList[pegBoardIdx][1]+__coords[IO_PEG_OFFSET+1],0);
		}
	}

	private void drawPlayerInput( Graphics g)
	{
		drawSelectCategory( g, alertAStrID);
	}

	private void drawSelectCategory( Graphics g, int displayStateAlertStringID)
	{
		drawTopBar( g, getNumCards(), potSize);
		drawCard( g, cards[0], currentlySelectedCategory, uiPosList[0][0], uiPosList[0][1], true, true, false, true);
		drawAlert( g, displayStateAlertStringID, uiPosList[3][0], uiPosList[3][1]);
	}

	private void drawSpinner(Graphics g, boolean bFlash)
	{
		int spinner[] = new int[2];
		int imageNum = -1;

		int xPos = uiPosList[9][0];
		int yPos = uiPosList[9][1];

		BoxImage spinLoop               =	Gfx.image[34];
		spinLoop.draw(g,xPos,yPos,0);

		boolean bDraw = true;

		if (bFlash)
		{
			// When flashing, slot 9's counter hides the segment highlight for 2 of every 4 frames
			// while the wheel image stays drawn.
			int tickCount = uiPosList[9][8] % 4;
			if (tickCount > 1) bDraw = false;
		}

		if (bDraw)
		{
			// spinnerImage is expected in 0-5, which tick guarantees by taking spinnerCounter % 6.
			if (spinnerImage == 0)
			{
				imageNum = 28;
				spinner[0] = __coords[IO_SEG_HEAD2HEAD];
				spinner[1] = __coords[IO_SEG_HEAD2HEAD+1];
			} else if (spinnerImage == 1)
			{
				imageNum = 32;
				spinner[0] = __coords[IO_SEG_STEAL];
				spinner[1] = __coords[IO_SEG_STEAL+1];
			} else if (spinnerImage == 2)
			{
				imageNum = 31;
				spinner[0] = __coords[IO_SEG_SHOOTOUT];
				spinner[1] = __coords[IO_SEG_SHOOTOUT+1];
			}  else if (spinnerImage == 3)
			{
				imageNum = 30;
				spinner[0] = __coords[IO_SEG_LUCKYDIP];
				spinner[1] = __coords[IO_SEG_LUCKYDIP+1];
			}  else if (spinnerImage == 4)
			{
				imageNum = 29;
				spinner[0] = __coords[IO_SEG_HILO];
				spinner[1] = __coords[IO_SEG_HILO+1];
			} else if (spinnerImage == 5)
			{
				imageNum = 33;
				spinner[0] = __coords[IO_SEG_WIN2];
				spinner[1] = __coords[IO_SEG_WIN2+1];
			}

			int stage = 0;

			// no segment image: fall back to the pivot image
			if (Gfx.image[imageNum] == null)
			{
				spinner[0] = __coords[IO_SEG_HEAD2HEAD_PIVOT+(spinnerImage*2)+0];
				spinner[1] = __coords[IO_SEG_HEAD2HEAD_PIVOT+(spinnerImage*2)+1];

				stage = 3;
				imageNum = 11;
			}

			Gfx.image[imageNum].draw(g,spinner[0] + xPos,spinner[1] + yPos,stage);
		}
	}

	private void drawTopBar( Graphics g, int numCards, int inPotSize)
	{
		BoxFont largeCardFont = Gfx.hfont[2];

		String handString= "";
		String potString = "";
		int[] DRAW_BASE={0,0};
		int[] DRAW_COORD=new int[2];

		handString =  App.dictionary(82);
		potString = "" + inPotSize;

		int stringLength  = largeCardFont.getWidth( largeCardFont.getFromString(handString));

		// left side
		drawCardElement( g, 19,DRAW_BASE,DRAW_BASE);

		// right side
		int rightX = DRAW_COORD[0]=App.canvas_width-Gfx.image[20].getWidth();
		DRAW_COORD[1]=1;
		drawCardElement( g,20,DRAW_BASE,DRAW_COORD);

		// The label is placed to the left of the right element by its own width plus 3 pixels.
		DRAW_COORD[0]-=(stringLength+3);
		DRAW_COORD[1]=__coords[IO_POT_STRING+1];
		drawCardString( g, 82,2, DRAW_BASE,DRAW_COORD,0);

		// pot number
		DRAW_COORD[0]= __coords[ IO_POT_NUMBER];
		// The pot number is drawn with anchor 3 at the horizontal centre of the right element.
		DRAW_COORD[0]=Gfx.image[20].getWidth()/2+rightX;
		DRAW_COORD[1]=__coords[IO_POT_NUMBER+1];
		drawCardString( g, potString,2,DRAW_BASE, DRAW_COORD,3);

		DRAW_COORD[1]=1;
		DRAW_COORD[0]=1;
		// Element 20 is drawn a second time near the top-left corner to back the cards-left label
		// and count.
		drawCardElement( g, 20,DRAW_BASE,DRAW_COORD);

		// cards string
		DRAW_COORD[0]= __coords[IO_CARDS_LEFT_STRING];
		DRAW_COORD[1]=__coords[IO_CARDS_LEFT_STRING+1];
		drawCardString( g, 81, 2, DRAW_BASE, DRAW_COORD, 0);

		DRAW_COORD[0]=__coords[IO_CARDS_LEFT_NUMBER];
		DRAW_COORD[1]=__coords[IO_CARDS_LEFT_NUMBER+1];
		drawCardString( g, ""+numCards, 2, DRAW_BASE, DRAW_COORD, 3);
	}

	private int imageNumForCurrentTournamentRoundType()
	{
		// Maps each activity pair to its spinner segment; for example 41 and 42 give 1, which
		// drawSpinner draws with the IO_SEG_STEAL coordinates and tickStealAPeg plays out; other
		// activities give -1.
		int imageNum = -1;
		switch( currentActivity)
		{
		case 11: case 12: imageNum = 0; break;
		case 21: case 22: imageNum = 2; break;
		case 31: case 32: imageNum = 4; break;
		case 41: case 42: imageNum = 1; break;
		case 51: case 52: imageNum = 5; break;
		case 61: case 62: imageNum = 3; break;
		default: imageNum = -1; break;
		}

		return imageNum;
	}

	private int pegXPos( int iNum)
	{
		int xOffset = __coords[IO_PEG_OFFSET];
		int pegSize = __coords[IO_PEG_SPACING];
		// With the VGA table: 50 + 38 * i, so the peg at index 3 sits 164 pixels into its board.
		int xPos = xOffset + (pegSize * iNum);
		return xPos;
	}

	// ====================================================================
	// input: category list and card description scrolling
	// ====================================================================

	private void processInputForCategories()
	{
		boolean b_kUp = false;
		boolean b_kDown = false;
		boolean b_kRight = false;     // switch to the categories
		boolean b_kLeft = false;      // switch to the description

		// No category input is read while display states 5 and 8 run the round result.
		if ((displayState!=5)&&
				(displayState!=8))
		{
			int buttonIdx = -1;

			if (Config.USE_POINTER)
			{
				int arrowWidth	= Gfx.image[17].getWidth()/2;
				int arrowHeight = Gfx.image[17].getHeight();

				int arrowX      = __coords[IO_STAT_HEADING+0]+__coords[0];
				int arrowY      = __coords[IO_STAT_HEADING+1]+__coords[1];

				// In category view the heading tap area is shifted right by half the heading image
				// width; in description view the scroll arrows drawn by drawCard become tappable.
				if (bLookingAtCategories)
				{
					arrowX+=arrowWidth;
				}
				else
				{
					if (Menus.scrollArrowDown[0] != -1)
					{
						if (App.pointTapped( Menus.scrollArrowDown[0] - Menus.arrowW, Menus.scrollArrowDown[1] - Menus.arrowH, Menus.scrollArrowDown[0]  + Menus.arrowW, Menus.scrollArrowDown[1]  + Menus.arrowH))
						{
							b_kDown = true;
						}
						else
							b_kDown = false;
					}

					if (Menus.scrollArrowUp[0] != -1)
					{
						if (App.pointTapped( Menus.scrollArrowUp[0] - Menus.arrowW, Menus.scrollArrowUp[1] - Menus.arrowH, Menus.scrollArrowUp[0]  + Menus.arrowW, Menus.scrollArrowUp[1]  + Menus.arrowH))
						{
							b_kUp = true;
						}
						else
							b_kUp = false;
					}
				}

				// tapping the heading toggles between categories and description
				if (App.pointTapped( arrowX,  arrowY-(arrowHeight*2), arrowWidth+arrowX, arrowHeight+arrowY))
				{
					b_kRight = true;
					b_kLeft  = true;
				}
				else
				{
					b_kRight = false;
					b_kLeft  = false;
				}

				if (bCategoriesGrabbed)
				{
					if (App.bPtrTouching)
					{
						// dragged by a whole row?
						int rowStep = __coords[ IO_CATEGORIES_SPACING+1]+touchCategorySpacingExtra;
						// One row pitch of drag gives one step; dragging down moves the category
						// selection down but scrolls the description up, and resetting movedY
						// makes the next step need a further full pitch.
						if ( App.movedY>rowStep)
						{
							if (bLookingAtCategories)
								b_kDown = true;
							else
								b_kUp = true;
						} else if ( App.movedY<-rowStep)
						{
							if (bLookingAtCategories)
								b_kUp = true;
							else
								b_kDown = true;
						}

						if (b_kUp||b_kDown)
							App.movedY=0;
					}
					else
					{
						bCategoriesGrabbed=false;

						int gunStartY = __coords[ IO_CATEGORIES+1]+__coords[1];
						int rowStep = __coords[ IO_CATEGORIES_SPACING+1]+touchCategorySpacingExtra;

						// released close to where it was grabbed: select that row
						if ( Math.abs( bCategoriesGrabbedAtY-App.pointerY) < rowStep)
						{
							buttonIdx = ((App.pointerY - gunStartY)/rowStep);
						}
					}
				}
				else
				{
					int gunWidth  = Gfx.image[15].getWidth();
					int gunHeight = Gfx.image[15].getHeight()*numVisible;

					int gunStartX = __coords[IO_CATEGORIES+0]+__coords[0];
					int gunStartY = __coords[IO_CATEGORIES+1]+__coords[1];

					// Starting a press over the category column only grabs; nothing is selected
					// until release.
					if (App.pointTapped( gunStartX,  gunStartY, gunWidth+gunStartX, gunHeight+gunStartY))
					{
						bCategoriesGrabbed=true;
						bCategoriesGrabbedAtY=App.pointerY;
					}
				}
			} // use pointer

			// Key input is merged with pointer input so both go through the same logic below.
			if (App.readGameKeyTrigger(6))
				b_kDown = true;
			else if (App.readGameKeyTrigger(1))
				b_kUp = true;

			if (bLookingAtCategories)
			{
				if (App.readGameKeyTrigger(5))
					b_kLeft = true;
			}
			else if (App.readGameKeyTrigger(2))
				b_kRight = true;

			// Clearing triggers here keeps one press from acting again in later checks this tick.
			if (b_kLeft||b_kRight||b_kUp||b_kDown)
				App.clearAllKeyTriggers();

			if (bLookingAtCategories)
			{
				if (b_kLeft)
				{
					bLookingAtCategories=false;
					infoScrollPos=0;
					Snd.PlaySFX(5);
				}
				else
				{
					if (b_kUp)
					{
						App.clearAllKeyTriggers();
						// Adding the field count before subtracting avoids a negative remainder:
						// with 6 fields, moving up from 0 gives (0 + 6 - 1) % 6 = 5.
						currentlySelectedCategory = (currentlySelectedCategory + TTServer.getNumberOfFieldsFromLoadedPack() - 1) % TTServer.getNumberOfFieldsFromLoadedPack();

						if ( currentlySelectedCategory < catDrawTop)
						{
							--catDrawTop;
							--catDrawBottom;
						}

						// wrapped round to the bottom
						if ( currentlySelectedCategory > catDrawBottom)
						{
							catDrawBottom = currentlySelectedCategory;
							// After wrapping to the last field the window is pinned to the end,
							// for example rows 2-5 when numVisible is 4.
							catDrawTop = (catDrawBottom - numVisible + 1);
						}
						Snd.PlaySFX(4);
					}

					if (b_kDown)
					{
						App.clearAllKeyTriggers();
						currentlySelectedCategory = (currentlySelectedCategory + 1 ) % TTServer.getNumberOfFieldsFromLoadedPack();
						if ( currentlySelectedCategory > catDrawBottom)
						{
							++catDrawTop;
							++catDrawBottom;
						}

						// wrapped round to the top
						if ( currentlySelectedCategory < catDrawTop)
						{
							// Wrapping from the last field to 0 resets the window to the first
							// numVisible rows.
							catDrawTop = 0;
							catDrawBottom = numVisible - 1;
						}
						Snd.PlaySFX(4);
					}

					// tapped row selection
					if (buttonIdx!=-1)
					{
						// The tapped row is counted from catDrawTop, the first row drawn.
						currentlySelectedCategory=buttonIdx+catDrawTop;
						Snd.PlaySFX(4);
					}
				}
			}
			else if (b_kRight)
			{
				bLookingAtCategories=true;
				Snd.PlaySFX(5);
			}
			else if (b_kDown)
			{
				// When the text has no more lines than the box shows, numItems is zero or negative
				// and the description does not scroll.
				int numItems = numInfoStrings-numVisible;
				if (infoScrollPos<numItems)
					++infoScrollPos;

				Snd.PlaySFX(4);
			}
			else if ( b_kUp)
			{
				if (infoScrollPos>0)
					--infoScrollPos;

				Snd.PlaySFX(4);
			}
		}
	}

	private boolean processInputForHiLoAndSelected()
	{
		// Returns true when the choice is confirmed: tapping the bar already selected confirms at
		// once, tapping the other bar only selects it, and key 8 confirms the current choice.
		boolean hiLowWasSelected = true;

		if (Config.USE_POINTER)
		{
			boolean[] b_formTap = new boolean[2];

			for ( int c = 0; c < 2; ++c)
			{
				b_formTap[c] = false;

				int xPos = uiPosList[13+c][0];
				int yPos = uiPosList[13+c][1];
				int chunkSize = Gfx.image[5].getElementWidth(0);
				int barHeight = Gfx.image[5].getHeight();
				// The tap box runs from one chunk left of the bar to its returned right edge,
				// covering the left cap.
				if ( App.pointTapped( xPos-chunkSize, yPos, chunkSize+hiLoWidth[c], barHeight+yPos))
				{
					// tapping the current choice confirms it
					if ( hiLoSelection == c)
					{
						return hiLowWasSelected;
					}
					hiLoSelection = c;
				}
			}
		}

		if ( App.readGameKeyTrigger(1) || App.readGameKeyTrigger(6))
		{
			App.clearAllKeyTriggers();
			hiLoSelection = (hiLoSelection + 1) % 2;
			Snd.PlaySFX(4);
		}

		// The peg marker sits two and a half peg widths left of the lower bar, centred vertically
		// in whichever bar is selected.
		hiLoPegPos[0] = uiPosList[14][0] - (Gfx.image[24].getWidth() * 5/2);

		if ( hiLoSelection == 0)
		{
			hiLoPegPos[1] = uiPosList[13][1] + ((Gfx.image[5].getHeight() - Gfx.image[24].getHeight())/2);
		}
		else
		{
			hiLoPegPos[1] = uiPosList[14][1] + ((Gfx.image[5].getHeight() - Gfx.image[24].getHeight())/2);
		}

		if (App.readGameKeyTrigger(8))
		{
			App.clearAllKeyTriggers();
			Snd.PlaySFX(3);
		}
		else
		{
			hiLowWasSelected = false;
		}

		return hiLowWasSelected;
	}

	private boolean reachedMaxCount( int iSlot)
	{
		return uiPosList[iSlot][8] >= uiPosList[iSlot][9];
	}

	private void sendBottom( int iSlot)
	{
		// The send helpers switch the slot to accelerate mode for 30 frames. The start speed is
		// opposite to the acceleration, so the element first backs off slightly and then flies
		// away: with both random terms 0, sendLeft's speed goes 5, 0, -5 and so on.
		setTargetWithAccel( iSlot, 0, App.randomInt(4)+5, 0,-10-App.randomInt(5), 30);
	}

	private void sendLeft( int iSlot)
	{
		setTargetWithAccel( iSlot, -5-App.randomInt(4), 0, App.randomInt(5)+10, 0, 30);
	}

	private void sendRight( int iSlot)
	{
		setTargetWithAccel( iSlot, App.randomInt(4)+5, 0, -10-App.randomInt(5), 0, 30);
	}

	private void sendTop( int iSlot)
	{
		setTargetWithAccel( iSlot, 0, -5-App.randomInt(4), 0, App.randomInt(5)+10, 30);
	}

	// hi/lo game sub states
	private void setGameSubState( int newState)
	{
		// Hi/lo sub states 10-16: 10 category pick, 11 show the chosen value, 12 choose hi or lo,
		// 13 and 15 judge the first and second guess, 14 peg landed, 16 result.
		gameSubState = newState;

		switch ( newState)
		{
		case 10:
		{
			hiLoNumPegsWon = 0;
			hiLoSelection = 0;
			hiLoCardsPlayed = 0;
			hiLoPegPos[1] = -999;
			hiLoPegPos[0] = -999;

			alertAStrID = 69;
			sendLeft( 9);
			sendLeft( 10);
			arriveRight( 0, 0, 0);
			arriveRight( 3, alertBarWdithCentred( alertAStrID), __coords[IO_ALERT_A+1]);
			Snd.PlaySFX(11);
		}
		break;

		case 11:
		{
			sendLeft( 3);
			alertCStrID = 100;
			// The padded value string is drawn as an alert bar and centred like one.
			hiLoString = " " + TTServer.getFormattedStatValueFromLoadedPack( cards[0], currentlySelectedCategory) + " ";
			arriveTop( 5, _centred( alertCStrID), __coords[IO_ALERT_C+1]);
			arriveBottom( 8, _centred( hiLoString), __coords[IO_MIDSCREEN_MSG+1]);
			Snd.PlaySFX(11);
		}
		break;

		case 12:
		{
			alertAStrID = 101;
			alertBStrID = imageNumForCurrentTournamentRoundType() + 76;
			sendLeft( 5);
			sendLeft( 8);
			arriveRight( 3, alertBarWdithCentred( alertAStrID), __coords[IO_ALERT_A+1]);
			arriveRight( 4, alertBarWdithCentred( alertBStrID), __coords[IO_ALERT_B+1]);
			// Both hi/lo bars arrive at a quarter of the canvas width, with their y from
			// IO_HILO_HI and IO_HILO_LO.
			arriveRight( 13, App.canvas_midx / 2, __coords[IO_HILO_HI+1]);
			arriveRight( 14, App.canvas_midx / 2, __coords[IO_HILO_LO+1]);
			Snd.PlaySFX(11);
		}
		break;

		case 13:
		case 15:
		{
			gssCounter = 0;
			// State 13 compares cards[1] with cards[0], state 15 compares cards[2] with cards[1].
			int imageNum = (gameSubState == 13) ? 0 : 1;
			bWonLastPeg = false;

			++hiLoCardsPlayed;

			// compare the next card against the current one
			if ( hiLoSelection == 1 && TTServer.getStatValueFromLoadedPack(cards[imageNum+1],currentlySelectedCategory) <= TTServer.getStatValueFromLoadedPack(cards[imageNum],currentlySelectedCategory))
				bWonLastPeg = true; else
					if ((hiLoSelection == 0) && (TTServer.getStatValueFromLoadedPack(cards[imageNum+1],currentlySelectedCategory) >= TTServer.getStatValueFromLoadedPack(cards[imageNum],currentlySelectedCategory)))
						bWonLastPeg = true;

			if ( bWonLastPeg)
			{
				++hiLoNumPegsWon;

				midScreenStrID = 85;
				arriveRight( 8, alertBarWdithCentred( midScreenStrID), __coords[IO_MIDSCREEN_MSG+1]);
				sendLeft( 0);
				sendLeft( 3);
				sendLeft( 4);
				arriveLeft( 10, __coords[IO_PEGBAR_LOW], __coords[IO_PEGBAR_LOW+1]);
				Snd.PlaySFX(11);
			}
			else
			{
				// A wrong guess moves straight to 16 without the peg animation, leaving
				// bWonLastPeg false.
				setGameSubState(16);
			}
		}
		break;

		case 14:
		{
			// Reached after the peg animation of state 13, so the earned peg is counted once it
			// has landed.
			++myNumPegs;
			alertBStrID = imageNumForCurrentTournamentRoundType() + 76;
			arriveRight( 4, alertBarWdithCentred( alertBStrID), __coords[IO_ALERT_B+1]);
			sendRight( 8);
		}
		break;

		case 16:
		{
			// At most two pegs can be won, because state 15 always moves on to 16; 0 pegs uses
			// string 104.
			if (hiLoNumPegsWon == 1)
				alertAStrID  = 105;
			else
				if (hiLoNumPegsWon == 2)
					alertAStrID  = 106;
				else
					alertAStrID  = 104;

			midScreenStrID = (bWonLastPeg) ? 85 : 86;

			sendLeft( 4);
			sendLeft( 13);
			sendLeft( 14);
			arriveRight( 3, alertBarWdithCentred( alertAStrID), __coords[IO_ALERT_A+1]);
			arriveRight( 8, alertBarWdithCentred( midScreenStrID), __coords[IO_MIDSCREEN_MSG+1]);
			arriveRight( 0, 0, 0);
			Snd.PlaySFX(11);
		}
		break;

		default:
			break;
		}
	}

	private void setPos( int iSlot, int x, int y)
	{
		uiPosList[iSlot][0] = x;
		uiPosList[iSlot][1] = y;
	}

	private void setPos( int iSlot, int[] pXY)
	{
		uiPosList[iSlot][0] = pXY[0];
		uiPosList[iSlot][1] = pXY[1];
	}

	private void setTarget( int iSlot, int x, int y)
	{
		uiPosList[iSlot][2] = x;
		uiPosList[iSlot][3] = y;
		// Resets to ease mode with frame counter and limit both 0, so updateToTarget moves the
		// slot with no frame limit.
		uiPosList[iSlot][10] = 0;
		uiPosList[iSlot][8] = uiPosList[iSlot][9] = 0;

		return;
	}

	private void setTarget( int iSlot, int pXY[])
	{
		// target
		uiPosList[iSlot][2] = pXY[0] + 1;
		// This overload aims one pixel past the given pair on both axes.
		uiPosList[iSlot][3] = pXY[1] + 1;
		uiPosList[iSlot][10] = 0;
		uiPosList[iSlot][8] = uiPosList[iSlot][9] = 0;

		return;
	}

	private void setTargetWithAccel( int iSlot, int accelX, int accelY, int speedX, int speedY, int frames)
	{
		uiPosList[iSlot][8] = 0;
		// A positive frame limit stops updateToTarget from moving the slot after that many frames.
		uiPosList[iSlot][9] = frames;
		uiPosList[iSlot][10] = 2;

		// define speed and accel
		uiPosList[iSlot][4] = speedX; uiPosList[iSlot][5] = speedY;
		uiPosList[iSlot][6] = accelX; uiPosList[iSlot][7] = accelY;

		return;
	}

	public static void splitText( String s, int width, int font)
	{
		splitString = Gfx.hfont[font].getFromString( s);
		// Breaks the text into lines no wider than width in the given font and keeps the line
		// count for scrolling.
		numInfoStrings = Gfx.hfont[font].doLinebreaks( splitString, width);
	}

	private int stringNumForGameState( int state)
	{
		// Maps the round type in lhInfo[6] to the string shown in display state 12; other values
		// give -1, which drawAlert skips.
		int stringNum = -1;
		switch( state)
		{
		case 3: stringNum = 67; break;
		case 21: stringNum = 70; break;
		case 31: stringNum = 72; break;
		case 41: stringNum = 74; break;
		case 51: stringNum = 71; break;
		case 61: stringNum = 75; break;
		case 71: stringNum = 73; break;
		default: stringNum = -1; break;
		}

		return stringNum;
	}

	private int stringOffsetForCurrentTournamentRoundType()
	{
		// Same mapping as imageNumForCurrentTournamentRoundType; adding it to 70 picks the round's
		// title string.
		int offset = -1;
		switch( currentActivity)
		{
		case 11: case 12: offset = 0; break;
		case 21: case 22: offset = 2; break;
		case 31: case 32: offset = 4; break;
		case 41: case 42: offset = 1; break;
		case 51: case 52: offset = 5; break;
		case 61: case 62: offset = 3; break;
		default: offset = -1; break;
		}

		return offset;
	}

	private void tickHiLo()
	{
		// The hi/lo bars are updated here, not in tick, so they only move while the hi/lo round
		// runs.
		updateToTarget( 13);
		updateToTarget( 14);

		switch (gameSubState)
		{
		case 10:
		{
			// categorySelected runs first because it clears triggers on a selection, so that press
			// does not also move the selection.
			boolean p_wasSelected = categorySelected();
			processInputForCategories();

			if (p_wasSelected)
				setGameSubState(11);
		}
		break;

		case 11:
		{
			// Waits 50 frames of slot 5, restarted when state 11 made it arrive.
			if (counterReached( 5, TICK_FRAMES_50))
				setGameSubState(12);
		}
		break;

		case 12:
		{
			if (counterReached( 3, TICK_FRAMES_25) && processInputForHiLoAndSelected())
				setGameSubState(13);
		}
		break;

		case 13:
		case 15:
		{
			// fly the peg to the peg board
			updateToTarget( 12);
			// Steps of a won guess: wait for the peg board, bring the next card in from the left,
			// fly the peg from the marker to the next free hole on board slot 10, then send both
			// away and move on.
			if (gssCounter == 0)
			{
				if (counterReached( 10, TICK_FRAMES_25))
				{
					arriveLeft( 0, 0, 0);
					gssCounter++;
				}
				return;
			} else if (gssCounter == 1)
			{
				if (counterReached( 10, TICK_FRAMES_50))
				{
					setPos( 12, hiLoPegPos);
					// The target hole is myNumPegs, the count before state 14 adds this peg.
					setTarget( 12, uiPosList[10][0] + pegXPos( myNumPegs), uiPosList[10][1] + __coords[IO_PEG_OFFSET+1]);
					gssCounter++;
				}
				return;
			} else if (gssCounter == 2)
			{
				// The marker follows the flying peg so paint draws it in flight.
				hiLoPegPos[0] = uiPosList[12][0];
				hiLoPegPos[1] = uiPosList[12][1];

				if (counterReached( 12, TICK_FRAMES_50))
				{
					sendLeft( 10);
					sendLeft( 12);
					// 13 becomes 14 and 15 becomes 16.
					setGameSubState( gameSubState + 1);
					gssCounter++;
				}
				return;
			}
			return;
		}

		case 14:
		{
			if (counterReached( 3, TICK_FRAMES_25) && processInputForHiLoAndSelected())
				setGameSubState(15);
		}
		break;

		case 16:
		{
			// Slot 8 restarted when state 16 made the message arrive, so the result stays up for
			// 100 frames before the response is sent.
			if (counterReached( 8, TICK_FRAMES_100))
			{
				App.clearAllKeyTriggers();
				clearResponseData();

				responseData[0] = (byte) playerID;
				responseData[1] = (byte) currentlySelectedCategory;
				responseData[2] = (byte) hiLoNumPegsWon;
				server.responseFromClient( responseData);
				setDisplayState( 4);
			}
		}
		break;

		default:
			break;
		}
	}

	private void tickLuckyDip()
	{
		// Lucky dip steps: clear away the spinner after 10 frames, bring the card in with stats
		// hidden, wait for a category choice, then send it after 10 more frames; slot 9's counter
		// is reset at each step.
		switch ( gssCounter)
		{
		case 0:
		{
			if (counterReached( 9, TICK_FRAMES_10))
			{
				sendLeft( 9);
				sendLeft( 10);
				sendLeft( 3);
				setPos( 0, App.canvas_width*3, 0);
				// The card is parked off screen to the right, three widths over, with its target
				// equal to its position so easing keeps it there.
				setTarget( 0, App.canvas_width*3, 0);
				uiPosList[9][8] = 0; gssCounter++;
			} break;
		}

		case 1:
		{
			if (counterReached( 9, TICK_FRAMES_10))
			{
				arriveRight( 0, 0, 0);
				alertAStrID = 109;
				arriveRight( 3, alertBarWdithCentred( alertAStrID), __coords[IO_ALERT_A+1]);
				uiPosList[9][8] = 0; gssCounter++;
				bShowCardStats = false;
			} break;
		}

		case 2:
		{
			boolean wasSelected = categorySelected();
			// When lhInfo[0] is 2 the category comes from lhInfo[1] and input cannot change it.
			if (lhInfo[0] == 2)
			{
				currentlySelectedCategory=lhInfo[1];
			}
			else
			{
				processInputForCategories();
			}

			if ( wasSelected)
			{
				bShowCardStats = true;
				uiPosList[9][8] = 0; gssCounter++;
			}
		}
		break;

		case 3:
		{
			if (counterReached( 9, TICK_FRAMES_10))
			{
				clearResponseData();
				responseData[0] = (byte) playerID;
				responseData[1] = (byte) currentlySelectedCategory;
				server.responseFromClient( responseData);
				setDisplayState( 4);
			}
		}
		break;

		default:
			break;
		}
	}

	private void tickRoundResult()
	{
		// Slot 15 is only a timer here: its frame counter paces every step.
		updateToTarget( 15);   // count
		updateToTarget( 0);    // left
		updateToTarget( 1);    // right
		updateToTarget( 3);   // display

		switch ( dsCounter)
		{
		case 0:
		{
			// Keeps the player's card pinned at the origin during the opening stage.
			setPos( 0, 0, 0);

			if (uiPosList[15][8]==1)
				Snd.PlaySFX(7);

			if ( counterReached(15, 15))
			{
				uiPosList[15][8]=0;
				++dsCounter;
			}
			break;
		}

		case 1:         // hold
			if ( counterReached(15, 30))
			{
				uiPosList[15][8]=0;
				// The limit of 20 is what displayRoundResult tests to time its white fade.
				uiPosList[15][9]=20;

				sendLeft(0);
				// Overrides the random acceleration so the card always leaves left at the same
				// rate.
				uiPosList[0][6]=-5;
				++dsCounter;
			}
			break;

		case 2:
			if ( counterReached(15, 20))
			{
				uiPosList[15][8]=0;
				++dsCounter;
			}
			break;

		case 3:
			if (counterReached(15, 10))
			{
				uiPosList[15][8]=0;
				++dsCounter;
				arriveRight(1,0,0);
				Snd.PlaySFX(11);
			}
			break;

		case 4:
			if (counterReached(15, 40))
			{
				uiPosList[15][8]=0;
				++dsCounter;
				sendRight(1);
				uiPosList[1][6]=5;
			}
			break;

		case 5:
			if (counterReached(15, 10))
			{
				uiPosList[15][8]=0;
				++dsCounter;
			}
			break;

		case 6:
			if (counterReached(15, 10))
			{
				// reposition left and right
				int left[]  = { -(App.canvas_width*3)/2,0};
				int right[] = { (App.canvas_width*3)/2,0};

				setPos(0,left);
				setPos(1,right);

				setTargetWithAccel( 0, 15, 0, 0, 0, 40);
				setTargetWithAccel( 1, -15, 0, 0, 0, 40);

				if ( lastHandWinner == playerID)
					alertAStrID = 90;
				else if ( lastHandWinner == 2)
					alertAStrID = 92;
				else
					alertAStrID = 91;
				arriveBottom( 3, alertBarWdithCentred(alertAStrID), __coords[IO_ALERT_A+1]);
				++dsCounter;

				Snd.PlaySFX(11);
			}
			break;

		case 7:
			// Stage 7 has no frame count: it waits for the right-hand card to cross the left edge.
			if (uiPosList[1][0]<0)
			{
				uiPosList[15][8]=0;
				++dsCounter;
				Snd.PlaySFX(7);
			}
			break;

		case 8:
			if (counterReached(15, 50))
			{
				if ( lastHandWinner == playerID)
					Snd.PlaySFX(9); else
						Snd.PlaySFX(10);

				++dsCounter;
			}
			break;

		case 9:
			if ( counterReached(15, 20))
			{
				// tick sees the flag and leaves the display state; this step keeps counting until
				// then.
				bResultsDisplayFinished = true;
			}
			break;

		default:
			break;
		}
	}

	private void tickStealAPeg()
	{
		switch (gssCounter)
		{
		case 0:
		{
			if (counterReached( 11, TICK_FRAMES_25))
			{
				// The peg is taken from the other side's board only if that board has pegs; the
				// source count drops now, and the destination count rises only when the peg lands.
				bStolePeg=false;

				if (( bMyTurnToPlay) && ( opponentNumPegs > 0))
				{
					// Positions come from the fixed peg bar coordinates, not the board slots, so
					// the boards must have reached their places.
					setPos( 12, __coords[IO_PEGBAR_HIGH]+pegXPos(opponentNumPegs), __coords[IO_PEGBAR_HIGH+1]+__coords[IO_PEG_OFFSET+1]);
					setTarget( 12, __coords[IO_PEGBAR_LOW]+pegXPos(myNumPegs), __coords[IO_PEGBAR_LOW+1]+__coords[IO_PEG_OFFSET+1]);
					--opponentNumPegs;
					bStolePeg=true;
				} else if (( !bMyTurnToPlay) && ( myNumPegs > 0))
				{
					setPos( 12, __coords[IO_PEGBAR_LOW]+pegXPos(myNumPegs) ,__coords[IO_PEGBAR_LOW+1]+__coords[IO_PEG_OFFSET+1]);
					setTarget( 12, __coords[IO_PEGBAR_HIGH]+pegXPos(opponentNumPegs), __coords[IO_PEGBAR_HIGH+1]+__coords[IO_PEG_OFFSET+1]);
					--myNumPegs;
					bStolePeg=true;
				}

				uiPosList[11][8] = 0; gssCounter++;
			} break;
		}
		case 1:
		{
			// tick until arrives
			if (( bMyTurnToPlay) && ( bStolePeg))
			{
				updateToTarget( 12);
			}
			else
				if (( !bMyTurnToPlay) && ( bStolePeg))
				{
					updateToTarget( 12);
				}

			if (counterReached( 11, TICK_FRAMES_25))
			{
				if (( bMyTurnToPlay) && ( bStolePeg) )
				{
					++myNumPegs;
				} else
					if (( !bMyTurnToPlay) && ( bStolePeg) )
					{
						++opponentNumPegs;
					}
					else
					{
						// nothing to steal
						midScreenStrID = 107;
						arriveRight( 8, alertBarWdithCentred( midScreenStrID), __coords[IO_MIDSCREEN_MSG+1]);
					}

				// Sends the high peg board away once the steal has played out.
				sendRight( 11);
				uiPosList[11][8] = 0; gssCounter++;
			} break;
		}

		case 2:
		{
			if (counterReached( 11, TICK_FRAMES_25))
			{
				// Only the player whose turn it is responds; the other side just sets
				// bReadyForCPUNow.
				if ( bMyTurnToPlay)
				{
					clearResponseData();
					responseData[0] = (byte) playerID;
					server.responseFromClient( responseData);
				}
				else bReadyForCPUNow=true;

				setDisplayState( 4);
			}
		}
		break;

		default:
			break;
		}
	}

	private void tickTournamentOtherRoundResult()
	{
		// After 5000 ms of tick clock, which is 100 ticks, it jumps straight to stage 7 and
		// finishes.
		if (( dsCounter == 0) && ( timeSinceDS() > 5000L))
		{
			dsCounter = 7;
			bResultsDisplayFinished = true;
		}
	}

	private void tickWin2Pegs()
	{
		switch (gssCounter )
		{
		case 0:
		{
			if (counterReached( 9, TICK_FRAMES_25))
			{
				// The new peg flies in from below to the low board's next hole on this player's
				// turn, or from above to the high board otherwise.
				if (bMyTurnToPlay)
					arriveBottom( 12, __coords[IO_PEGBAR_LOW]+pegXPos(myNumPegs), __coords[IO_PEGBAR_LOW+1]+__coords[IO_PEG_OFFSET+1]);
				else
					arriveTop( 12, __coords[IO_PEGBAR_HIGH]+pegXPos(opponentNumPegs), __coords[IO_PEGBAR_HIGH+1]+__coords[IO_PEG_OFFSET+1]);

				uiPosList[9][8] = 0; gssCounter++;
			} break;
		}

		case 1:
		{
			updateToTarget( 12);

			if (counterReached( 9, TICK_FRAMES_25))
			{
				if (bMyTurnToPlay)
				{
					// The first peg is counted on landing, and the second peg starts toward the
					// following hole.
					++myNumPegs;
					arriveBottom( 12, __coords[IO_PEGBAR_LOW]+pegXPos(myNumPegs), __coords[IO_PEGBAR_LOW+1]+__coords[IO_PEG_OFFSET+1]);
				}
				else
				{
					++opponentNumPegs;
					arriveTop( 12, __coords[IO_PEGBAR_HIGH]+pegXPos(opponentNumPegs), __coords[IO_PEGBAR_HIGH+1]+__coords[IO_PEG_OFFSET+1]);
				}
				uiPosList[9][8] = 0;

				// a full board skips the second peg
				if ((myNumPegs == 9) || (opponentNumPegs == 9))
					gssCounter = 3;
				else
					gssCounter++;
			} break;
		}

		case 2:
		{
			updateToTarget( 12);

			if (counterReached( 9, TICK_FRAMES_25))
			{
				if (bMyTurnToPlay)
				{
					++myNumPegs;
				} else
				{
					++opponentNumPegs;
				}
				uiPosList[9][8] = 0; gssCounter++;
			} break;
		}

		case 3:
		{
			if (counterReached( 9, TICK_FRAMES_25))
			{
				if ( bMyTurnToPlay)
				{
					clearResponseData();
					responseData[0] = (byte) playerID;
					server.responseFromClient( responseData);
				} else bReadyForCPUNow=true;

				setDisplayState( 4);
			}
			break;
		}

		default:
			break;
		}
	}

	// ================================================================
	// moves a UI slot towards its target; true when it is done
	// ================================================================

	private boolean updateToTarget( int iSlot)
	{
		boolean ended = true;
		int inSlot[] = uiPosList[iSlot];

		// The frame counter always advances, even after the slot stops moving, so counterReached
		// works as a timer on any slot.
		++inSlot[8];

		// past the frame limit the slot no longer moves
		if (( inSlot[9] <= 0) || ( inSlot[8] <= inSlot[9]))
		{
			switch( inSlot[10])
			{
			// ease
			case 0:
			{
				// Halving toward a point one pixel past the target lets integer division still
				// land exactly: from 0 toward 100 the position goes 50, 75, 88, 94, 97, 99, 100,
				// and then stays at 100.
				int TX = inSlot[2] + ((inSlot[0] < inSlot[2]) ? 1 : -1);
				int TY = inSlot[3] + ((inSlot[1] < inSlot[3]) ? 1 : -1);

				inSlot[0] = inSlot[0] + ((TX - inSlot[0])/2);
				inSlot[1] = inSlot[1] + ((TY - inSlot[1])/2);

				// Ease mode returns whether the slot is within one pixel on both axes; the caller
				// may ignore this.
				return (Math.abs(( inSlot[0] - inSlot[2])) <= 1) && (Math.abs(( inSlot[1] - inSlot[3])) <= 1);
			}

			// accelerate
			case 2:
			{
				// Speed gains the acceleration before the position moves, so the first frame
				// already uses the changed speed.
				inSlot[4] = inSlot[4] + inSlot[6]; inSlot[5] = inSlot[5] + inSlot[7];

				inSlot[0] = inSlot[0] + inSlot[4];
				inSlot[1] = inSlot[1] + inSlot[5];
			}
			break;

			default:
				break;
			}

			// A running accelerate slot reports false; a slot past its limit reports true.
			ended = false;
		}

		return ended;
	}

	final long _timeInMillis()
	{
		return tickTimeInMillis;
	}

	public final boolean counterReached(int iSlot, int iTarget)
	{
		return uiPosList[iSlot][8] >= iTarget;
	}

	final void displayState_Init( int newDS, int oldState)
	{
		displayState = newDS;
		gssCounter = 0;
		dsCounter = 0;
		// Each new state starts with fresh step counters and a fresh time base for timeSinceDS.
		dsTimeStart = _timeInMillis();

		switch( newDS)
		{
		case 1:
		{
			catDrawTop = 0;
			// The category window is reset so the first numVisible rows show when input starts.
			catDrawBottom = numVisible - 1;
			midScreenStrID = 95;
			arriveTop( 8, alertBarWdithCentred( midScreenStrID), __coords[IO_MIDSCREEN_MSG+1]);
		}
		break;

		case 2:
		{
			arriveLeft( 0, 0, 0);
			alertAStrID = 69;
			arriveRight( 3, alertBarWdithCentred( alertAStrID), __coords[IO_ALERT_A+1]);
			Snd.PlaySFX(6);
		}
		break;

		case 3:
		{
			arriveLeft( 0, 0, 0);
			alertAStrID = stringOffsetForCurrentTournamentRoundType() + 70;
			arriveTop( 3, alertBarWdithCentred( alertAStrID), __coords[IO_ALERT_A+1]);
			midScreenStrID = 98;
			arriveTop( 8, alertBarWdithCentred( midScreenStrID), __coords[IO_MIDSCREEN_MSG+1]);
			arriveLeft( 9, __coords[IO_SPINNER+0], __coords[IO_SPINNER+1]);
			arriveRight( 10, __coords[IO_PEGBAR_LOW+0], __coords[IO_PEGBAR_LOW+1]);
			arriveRight( 11, __coords[IO_PEGBAR_HIGH+0], __coords[IO_PEGBAR_HIGH+1]);

			uiPosList[9][8] = 0;
			Snd.PlaySFX(11);
		}
		break;

		case 4:
		{
			// The card slides away right except after activities 1, 11 and 21, where paint keeps
			// it in view with the result box.
			if ((currentActivity != 1) && (currentActivity != 11) && (currentActivity != 21))
			{
				sendRight( 0);
			}

			lastActivity = currentActivity;
			// While the result waits, activity 120 routes tick's input to browsing only, so no new
			// choice can be sent.
			currentActivity = 120;

			sendLeft( 3);

			// Slots 2 and 8 ease up from below to y 0 and are used as vertical offsets for the
			// result box and waiting message.
			arriveBottom( 2, 0, 0);
			arriveBottom( 8, 0, 0);
		}
		break;

		case 5:
		case 8:
		{
			bResultsDisplayFinished = false;
			uiPosList[15][8] = 0;
		}
		break;

		case 6:
		{
			if ( bMyTurnToPlay)
			{
				alertBStrID=88;
			} else alertBStrID=89;

			alertAStrID = 96;
			midScreenStrID = 81;

			arriveRight( 3, alertBarWdithCentred( alertAStrID), __coords[IO_ALERT_A+1]);
			arriveBottom( 4, alertBarWdithCentred( alertBStrID), __coords[IO_ALERT_B+1]);
			arriveTop( 8, alertBarWdithCentred( midScreenStrID), __coords[IO_MIDSCREEN_MSG+1]);

			// Slot 15 is reused as the position of the cards-left box, not as a timer, in this
			// state.
			arriveTop( 15, App.canvas_midx, __coords[IO_MIDSCREEN_MSG+1]+(Gfx.image[5].getHeight()*3)/2);
		}
		break;

		case 7:
		{
			if ( lhInfo[10] == playerID)
			{
				alertAStrID=90;
			} else alertAStrID=91;

			arriveTop( 3, alertBarWdithCentred( alertAStrID), __coords[IO_ALERT_A+1]);
			arriveTop( 8, App.canvas_midx, (App.canvas_midy*3)/2);

			App.setGameState( 12);
			Snd.PlayMusic( 1, true);
		}
		break;

		case 9:
		{
			alertAStrID=113;
			// The high board's alert sits two board heights below that board; the low board's
			// alert sits one board height above it.
			arriveRight( 3, alertBarWdithCentred( alertAStrID), __coords[IO_PEGBAR_HIGH+1]+Gfx.image[25].getHeight()*2);
			arriveRight( 11, __coords[IO_PEGBAR_HIGH+0], __coords[IO_PEGBAR_HIGH+1]);

			alertBStrID=112;
			arriveLeft( 4, alertBarWdithCentred( alertBStrID), __coords[IO_PEGBAR_LOW+1]-Gfx.image[25].getHeight()*1);
			arriveLeft( 10, __coords[IO_PEGBAR_LOW+0], __coords[IO_PEGBAR_LOW+1]);

			Snd.PlaySFX(11);
		}
		break;

		case 10:
		{
			alertAStrID = 94;
			alertBStrID = bMyTurnToPlay? 112:113;

			arriveRight( 3, alertBarWdithCentred( alertAStrID), 2);
			arriveLeft( 4, alertBarWdithCentred( alertBStrID), (Gfx.image[5].getHeight()*120)/100+0);

			arriveLeft( 9, __coords[IO_SPINNER+0], __coords[IO_SPINNER+1]);
			arriveRight( 10, __coords[IO_PEGBAR_LOW+0], __coords[IO_PEGBAR_LOW+1]);

			spinnerCounter = 0;
			// The wheel starts at full speed, one segment per tick; tick slows it once the target
			// segment is known.
			spinnerSpeed = 1;
			spinnerCounterFrac = spinnerSpeed;
			spinnerSelect = -1;
			Snd.PlaySFX(8);
		}
		break;

		case 11:
		{
			switch( currentActivity)
			{
			// Activities 1, 11 and 21 clear the peg boards and bring the card in for a category
			// pick; the other round types start their own step machines.
			case 1:
			case 11:
			case 21:
			{
				sendBottom( 10);
				sendBottom( 11);

				arriveRight( 0, 0, 0);
				alertAStrID = stringOffsetForCurrentTournamentRoundType() + 70;
				arriveLeft( 3, alertBarWdithCentred( alertAStrID), __coords[IO_ALERT_A+1]);
			} break;

			case 31:
				setGameSubState( 10);
				break;

			case 41:
			{
				arriveRight( 11, __coords[IO_PEGBAR_HIGH+0], __coords[IO_PEGBAR_HIGH+1]);
				midScreenStrID = -1;
			} break;

			case 51:
			{
				uiPosList[9][8] = 0;
				gssCounter = 0;
			} break;

			case 61:
			{
				gssCounter = 0;
				uiPosList[9][8] = 0;
			} break;

			default:
				break;
			}
		}
		break;

		case 12:
		{
			alertAStrID = (lhInfo[0] == playerID) ? 114 : 115;
			// lhInfo[7] is also the peg count paint subtracts to blink new pegs, so it indexes the
			// mid-screen string as well.
			alertBStrID = stringNumForGameState( lhInfo[6]);
			midScreenStrID = lhInfo[7] + 104;
			arriveBottom( 3, alertBarWdithCentred( alertAStrID), __coords[IO_ALERT_A+1]);
			arriveBottom( 4, alertBarWdithCentred( alertBStrID), __coords[IO_ALERT_B+1]);
			arriveTop( 8, alertBarWdithCentred( midScreenStrID), __coords[IO_MIDSCREEN_MSG+1]);
			if ( lastHandWinner == playerID)
				Snd.PlaySFX(9);
			else
				Snd.PlaySFX(10);
		}
		break;

		default:
			break;
		}
	}

	final void displayState_Release( int oldState)
	{
	}

	public final void drawCard( Graphics g, byte cardID, int selectedCategory, int x, int y, boolean bShowStats, boolean bShowSelectedStat, boolean bNoSelector, boolean bDrawPicture)
	{
		int[] cardPos = new int[2];
		int[] drawPos = { x, y};
		int[] ORIGIN = { 0, 0};
		int[] offset = new int[2];
		int bDrawCursor = 0;
		int cursorX = 0;
		int cursorY = 0;
		BoxImage arrows = Gfx.image[2];

		// The arrows are reset on every card draw, so processInputForCategories only sees them
		// after a description frame set them.
		Menus.scrollArrowUp[1] = -1;
		Menus.scrollArrowUp[0] = -1;
		Menus.scrollArrowDown[1] = -1;
		Menus.scrollArrowDown[0] = -1;

		// 127 means no card
		if ( cardID != 127)
		{
			cardPos[0] = __coords[0] + drawPos[0];
			cardPos[1] = drawPos[1] + __coords[1];
			drawCardElement( g, 8, cardPos, ORIGIN);

			offset[0] = __coords[IO_PICTURE_BOX];
			offset[1] = __coords[IO_PICTURE_BOX+1];
			if ( bDrawPicture)
				drawCardMainImage( g, cardID, cardPos, offset);

			offset[0] = __coords[IO_NAME_BOX];
			offset[1] = __coords[IO_NAME_BOX+1];
			drawCardElement( g, 9, cardPos, offset);

			String cardTitle = TTServer.getCardTitleFromLoadedPack( cardID);
			drawCardString( g, cardTitle, 1, cardPos, new int[] { centredOnCard( cardTitle) + __coords[IO_NAME_BOX_STR_OFF], __coords[IO_NAME_BOX_STR_OFF+1] + 0}, 0);

			offset[0] = __coords[IO_STAT_HEADING];
			offset[1] = __coords[IO_STAT_HEADING+1];
			drawCardElement( g, bLookingAtCategories ? 17 : 18, cardPos, offset);

			offset[0] = __coords[IO_STAT_BOX1];
			offset[1] = __coords[IO_STAT_BOX1+1];
			drawCardString( g, 83, 0, cardPos, offset, 0);

			offset[0] = __coords[IO_STAT_BOX2];
			offset[1] = __coords[IO_STAT_BOX2+1];
			drawCardString( g, 84, 0, cardPos, offset, 0);

			if ( bLookingAtCategories)
			{
				int[] rowPos = { __coords[IO_CATEGORIES], __coords[IO_CATEGORIES+1]};
				int row = catDrawTop;
				cursorY = 0;
				cursorX = 0;
				bDrawCursor = 0;
				for ( ; row < catDrawBottom + 1; row++)
				{
					drawCardElement( g, (row % 2 == 0) ? 15 : 16, cardPos, rowPos);

					offset[0] = rowPos[0] + __coords[IO_CATEGORY_STR_OFF];
					offset[1] = rowPos[1] + __coords[IO_CATEGORY_STR_OFF+1] + touchCategorySpacingExtra / 2;
					drawCardString( g, TTServer.getFieldNameFromLoadedPack( row), 0, cardPos, offset, 0);

					offset[0] = rowPos[0] + __coords[IO_STAT_STR_OFF];
					offset[1] = rowPos[1] + __coords[IO_STAT_STR_OFF+1] + touchCategorySpacingExtra / 2;
					// The selected row's value is hidden unless bShowSelectedStat, and all values
					// are hidden when bShowStats is false.
					if (( bShowSelectedStat || row != selectedCategory) && bShowStats)
					{
						drawCardString( g, TTServer.getFormattedStatValueFromLoadedPack( cardID, row), 0, cardPos, offset, 8);
					}

					if ( row == selectedCategory)
					{
						int selX = cardPos[0] + rowPos[0];
						int selY = cardPos[1] + rowPos[1];

						// the selector slides towards the selected row
						if ( currentlySelectedCategoryYPos == -1)
						{
							currentlySelectedCategoryYPos = selY;
						}
						else
						{
							// The selector moves a third of the way toward the row, biased 3
							// pixels past it so it still arrives under integer division: from 607
							// toward 652 it goes to 623, then 633.
							if ( currentlySelectedCategoryYPos < selY)
								selY += 3;
							else if ( currentlySelectedCategoryYPos > selY)
								selY -= 3;
							currentlySelectedCategoryYPos = (selY - currentlySelectedCategoryYPos) / 3 + currentlySelectedCategoryYPos;
						}

						// Image 10 is animated one frame per 4 ticks through 4 frames; without it,
						// or with bNoSelector, a cursor from image 11 is drawn after the whole
						// card.
						if ( !bNoSelector && Gfx.image[10] != null)
						{
							currentlySelectedCategoryXPos = selX;
							Gfx.image[10].draw( g, selX, currentlySelectedCategoryYPos, (tickCounter >> 2) % 4, 0);
						}
						else
						{
							cursorX = selX + Gfx.image[11].getWidth() / 4;
							cursorY = currentlySelectedCategoryYPos + Gfx.image[11].getHeight() / 4;
							bDrawCursor = 1;
						}
					}

					rowPos[0] += __coords[IO_CATEGORIES_SPACING];
					rowPos[1] += __coords[IO_CATEGORIES_SPACING+1] + touchCategorySpacingExtra;
				}
			}
			else
			{
				// card description with scroll arrows
				int lineHeight = Gfx.hfont[0].getHeight();
				int textHeight = lineHeight * numVisible;
				int scrollOffset = lineHeight * infoScrollPos;
				int arrowFrame;
				// The arrows use frame 0 for 7 of every 23 frames and frame 2 otherwise; frame 0
				// is drawn after the text so it sits on top.
				if ( App.frameCount % 23 > 16)
				{
					arrowFrame = 0;
				}
				else
				{
					arrowFrame = 2;
				}
				int arrowW = arrows.getElementWidth(0);
				int arrowH = arrows.getElementHeight(0);
				int textWidth;
				int boxWidth;
				if ( Gfx.image[10] != null)
				{
					textWidth = Gfx.image[10].getWidth() * 80 / 100;
					boxWidth = Gfx.image[10].getWidth();
				}
				else
				{
					textWidth = Gfx.image[8].getWidth() * 70 / 100;
					boxWidth = __coords[IO_SELECTION_BOX_WIDTH];
				}
				// The description is split again on every frame, refreshing numInfoStrings for the
				// scroll limit.
				splitText( TTServer.getCardDescriptionFromLoadedPack( cardID), textWidth, 0);
				offset[0] = __coords[IO_CATEGORIES];
				offset[1] = __coords[IO_CATEGORIES+1];
				int textX = offset[0] + cardPos[0] + App.canvas_width / 32;
				int textY = offset[1] + cardPos[1];
				int boxX = cardPos[0] + __coords[IO_CATEGORIES];
				int boxY = cardPos[1] + __coords[IO_CATEGORIES+1];
				Menus.scrollArrowUp[0] = boxX + boxWidth - arrowW / 2;
				Menus.scrollArrowUp[1] = arrowH / 2 + boxY;
				Menus.scrollArrowDown[0] = boxWidth + boxX - arrowW / 2;
				Menus.scrollArrowDown[1] = boxY + textHeight - arrowH / 2;
				if ( arrowFrame != 0)
				{
					arrows.draw( g, Menus.scrollArrowUp[0], Menus.scrollArrowUp[1], arrowFrame + 4, 0);
					arrows.draw( g, Menus.scrollArrowDown[0], Menus.scrollArrowDown[1], arrowFrame + 5, 0);
				}
				Gfx.hfont[0].drawText( g, splitString, textX, textY, 0, textHeight, scrollOffset, 0);
				// Resets the clip to the full canvas after the text is drawn, so later drawing is
				// not clipped to the text box.
				g.setClip( 0, 0, App.canvas_width, App.canvas_height);
				if ( arrowFrame == 0)
				{
					arrows.draw( g, Menus.scrollArrowUp[0], Menus.scrollArrowUp[1], arrowFrame + 4, 0);
					arrows.draw( g, Menus.scrollArrowDown[0], Menus.scrollArrowDown[1], arrowFrame + 5, 0);
				}
			}
			if ( bDrawCursor != 0)
			{
				Gfx.image[11].draw( g, cursorX, cursorY, 3);
			}
		}
	}

	public final void drawCardElement( Graphics g, int imageID, int[] basePos, int[] offset)
	{
		// A missing image is skipped, except background element 6, which becomes a black fill so
		// the old frame does not show through.
		if ( Gfx.image[imageID] != null)
		{
			Gfx.image[imageID].draw( g, basePos[0] + offset[0], basePos[1] + offset[1], 0);
		}
		else if ( imageID == 6)
		{
			// no background image: clear to black
			g.setColor( 0, 0, 0);
			g.fillRect( 0, 0, App.canvas_width, App.canvas_height);
		}
	}

	// card pictures are cached two at a time
	public final void drawCardMainImage( Graphics g, int cardID, int[] basePos, int[] offset)
	{
		// Pictures from received packs are decoded from bytes and resized on a cache miss;
		// otherwise the picture is loaded as graphics resource cardID + 38. Either way only the
		// two most recent cards stay cached, and the slot to be replaced is
		// cardNextImageToAllocate.
		if ( App.thisDeviceReceivingPackFiles)
		{
			Image image;
			if ( cardID == cardPicID[0])
			{
				image = cardPicImage[0];
			}
			else if ( cardID == cardPicID[1])
			{
				image = cardPicImage[1];
			}
			else
			{
				// Pictures from received packs are decoded from bytes and scaled to the
				// IO_PICTURE_SIZE width and height.
				Image loaded = Image.createImage( TTServer.cardImageData[cardID], 0, TTServer.cardImageData[cardID].length);
				image = cardPicImage[cardNextImageToAllocate] = App.resize( loaded, __coords[IO_PICTURE_SIZE], __coords[IO_PICTURE_SIZE + 1]);
				cardPicID[cardNextImageToAllocate] = cardID;
				cardNextImageToAllocate = (cardNextImageToAllocate == 0) ? 1 : 0;
			}
			g.drawImage( image, basePos[0] + offset[0], basePos[1] + offset[1], Graphics.TOP | Graphics.LEFT);
		}
		else
		{
			if (( cardID != cardPicID[0]) && ( cardID != cardPicID[1]))
			{
				int slot = (cardNextImageToAllocate == 0) ? 0 : 1;
				// The old occupant of the slot being replaced is unloaded first, so at most two
				// card pictures are loaded at once.
				if ( cardPicID[slot] != -1)
				{
					Gfx.UnloadSurplusGFX( cardPicID[slot] + 38);
				}
				Gfx.LoadGFX( cardID + 38);
				cardPicBoxImage[cardNextImageToAllocate] = Gfx.image[cardID + 38];
				cardPicID[cardNextImageToAllocate] = cardID;
				cardNextImageToAllocate = (cardNextImageToAllocate != 0) ? 0 : 1;
			}
			drawCardElement( g, cardID + 38, basePos, offset);
		}
	}

	public final void drawCardString( Graphics g, int stringID, int font, int[] basePos, int[] offset, int anchor)
	{
		String s = App.dictionary( stringID);
		Gfx.hfont[font].drawString( g, s, basePos[0] + offset[0], basePos[1] + offset[1], anchor);
	}

	public final void drawCardString( Graphics g, String s, int font, int[] basePos, int[] offset, int anchor)
	{
		Gfx.hfont[font].drawString( g, s, basePos[0] + offset[0], basePos[1] + offset[1], anchor);
	}

	public final void drawCardsLeftBox( Graphics g, int x, int y)
	{
		int width;
		if ( Gfx.image[26] != null)
		{
			width = Gfx.image[26].getWidth();
		}
		else
		{
			width = __coords[IO_P_STAT_SIZE];
		}
		short height = __coords[IO_P_STAT_SIZE+1];
		// The total is rounded down to even: a 31-card pack counts as 30, and the opponent's count
		// is that total minus this player's cards.
		int totalCards = TTServer.getCardCountFromLoadedPack() / 2 * 2;
		String myString = App.dictionary(112) + " : " + getNumCards();
		String opponentString = App.dictionary(113) + " : " + (totalCards - getNumCards());
		int left = x - width / 2;
		if ( Gfx.image[26] != null)
		{
			Gfx.image[26].draw( g, left, y, 0);
		}
		else
		{
			g.setColor( 80, 80, 80);
			g.fillRect( left - 2, y - 2, width + 4, height + 4);
			g.setColor( 0, 0, 0);
			g.fillRect( left, y, width, height);
		}
		int fontHeight = Gfx.hfont[2].getHeight();
		int stringWidth = Gfx.hfont[2].stringWidth( myString);
		Gfx.hfont[2].drawString( g, myString, width / 2 + left - stringWidth / 2, y + fontHeight / 2, 0);
		int stringWidth1 = Gfx.hfont[2].stringWidth( opponentString);
		Gfx.hfont[2].drawString( g, opponentString, width / 2 + left - stringWidth1 / 2, y + fontHeight * 3 / 2, 0);
	}

	public final void drawFlash( Graphics g, int imageID, int x, int y)
	{
		// Streaks that start beyond the right edge are skipped; the fallback is a 30 by 5 grey
		// bar.
		if ( x <= App.canvas_width)
		{
			if ( Gfx.image[imageID] != null)
			{
				Gfx.image[imageID].draw( g, x, y, 0);
			}
			else
			{
				g.setColor( 0xB0B0B0);
				g.fillRect( x, y, 30, 5);
			}
		}
	}

	// streaks scrolling right to left at three speeds
	public final void drawFlashBackground( Graphics g)
	{
		int canvasWidth = App.canvas_width;
		int period = (Gfx.image[23] != null ? Gfx.image[23].getWidth() : 30) * 1 + App.canvas_width;
		// Java's % keeps the sign of the negative product, so x runs from the right edge leftward
		// and wraps: with a 480-pixel canvas and a 30-pixel image the period is 510, and tick 10
		// gives 480 - 310 = 170.
		int x1 = tickCounter * -31 % period + canvasWidth;
		drawFlash( g, 23, x1, App.canvas_midy - App.canvas_height / 32);
		drawFlash( g, 23, x1, App.canvas_midy + App.canvas_height / 32);

		int width;
		if ( Gfx.image[22] != null)
		{
			width = Gfx.image[22].getWidth();
		}
		else
		{
			width = 25;
		}
		int period2 = App.canvas_width + width * 3;
		// Three layers move at 31, 23 and 11 pixels per tick, each group mirrored above and below
		// the middle of the screen.
		int x2 = tickCounter * -23 % period2 + canvasWidth;
		drawFlash( g, 22, x2, App.canvas_midy - App.canvas_height / 6);
		drawFlash( g, 22, width * 1 + x2, App.canvas_midy - App.canvas_height / 10);
		drawFlash( g, 22, width * 2 + x2, App.canvas_midy - App.canvas_height / 6);
		drawFlash( g, 22, width * 2 + x2, App.canvas_midy + App.canvas_height / 6);
		drawFlash( g, 22, width * 1 + x2, App.canvas_midy + App.canvas_height / 10);
		drawFlash( g, 22, x2, App.canvas_midy + App.canvas_height / 6);

		int width1;
		if ( Gfx.image[21] != null)
		{
			width1 = Gfx.image[21].getWidth();
		}
		else
		{
			width1 = 15;
		}
		int period3 = App.canvas_width + width1 * 3;
		int x3 = canvasWidth + tickCounter * -11 % period3;
		drawFlash( g, 21, x3, App.canvas_midy - App.canvas_height / 3);
		drawFlash( g, 21, width1 * 1 + x3, App.canvas_midy - App.canvas_height / 4);
		drawFlash( g, 21, width1 * 2 + x3, App.canvas_midy - App.canvas_height / 3);
		drawFlash( g, 21, width1 * 2 + x3, App.canvas_midy + App.canvas_height / 3);
		drawFlash( g, 21, width1 * 1 + x3, App.canvas_midy + App.canvas_height / 4);
		drawFlash( g, 21, x3, App.canvas_midy + App.canvas_height / 3);
	}

	public final void drawResultBox( Graphics g, int timeTick, int imageID, String heading, String value, int[] basePos, int[] offset)
	{
		int x = basePos[0] + offset[0];
		int y = basePos[1] + offset[1];
		// Boxes more than a screen away are not drawn, which leaves them out while cards fly in
		// from far off.
		if ( !wayOffScreen( x, y))
		{
			int width;
			int height;
			if ( Gfx.image[imageID] != null)
			{
				Gfx.image[imageID].draw( g, x, y, 0);
				width = Gfx.image[imageID].getWidth();
				height = Gfx.image[imageID].getHeight();
			}
			else
			{
				short boxHeight = __coords[IO_P_STAT_SIZE+1];
				short boxWidth = __coords[IO_P_STAT_SIZE];
				g.setColor( 80, 80, 80);
				g.fillRect( x - 2, y - 2, boxWidth + 4, boxHeight + 4);
				g.setColor( 0, 0, 0);
				g.fillRect( x, y, boxWidth, boxHeight);
				width = boxWidth;
				height = boxHeight;
			}
			// With a value, the heading goes on the first line in font 2 and the value on the
			// second in font 1, hidden until timeTick passes 5; without one, the heading is
			// centred in the box in font 1.
			if ( value != null)
			{
				int fontHeight = Gfx.hfont[2].getHeight();
				int stringWidth = Gfx.hfont[2].stringWidth( heading);
				Gfx.hfont[2].drawString( g, heading, width / 2 + x - stringWidth / 2, y + fontHeight / 2, 0);
				int stringWidth1 = Gfx.hfont[1].stringWidth( value);
				if ( timeTick > 5)
				{
					Gfx.hfont[1].drawString( g, value, width / 2 + x - stringWidth1 / 2, y + fontHeight * 3 / 2, 0);
				}
			}
			else
			{
				int fontHeight = Gfx.hfont[1].getHeight();
				int stringWidth = Gfx.hfont[1].stringWidth( heading);
				Gfx.hfont[1].drawString( g, heading, width / 2 + x - stringWidth / 2, height / 2 + y - fontHeight / 2, 0);
			}
		}
	}

	@Override
	public void init()
	{
		hiLoSelection = 0;
		tickCounter = 0;
		currentlySelectedCategory = 0;
		catDrawTop = 0;
		currentlySelectedCategoryXPos = -1;
		currentlySelectedCategoryYPos = -1;
		// Needs __coords and the fonts loaded; numVisible and catDrawBottom both depend on the
		// result.
		numVisible = calcNumRowsVisible();
		catDrawBottom = numVisible - 1;
		infoScrollPos = 0;
		dsCounter = 0;
		dsTimeStart = 0L;
		numPegs = 0;
		opponentNumPegs = 0;
		myNumPegs = 0;
		gssCounter = 0;
		bResultsDisplayFinished = false;
		// Empty cache slots are marked -1, which drawCardMainImage checks before unloading
		// anything.
		cardPicImage[1] = null;
		cardPicImage[0] = null;
		cardPicBoxImage[1] = null;
		cardPicBoxImage[0] = null;
		cardPicID[1] = -1;
		cardPicID[0] = -1;
		cardNextImageToAllocate = 0;
		bCategoriesGrabbed = false;
		bCategoriesGrabbedAtY = -1;
		bClassicGameOver = false;
		lastActivity = currentActivity;
		App.clearAllKeyTriggers();
		App.tapY = -1;
		App.tapX = -1;
	}

	@Override
	public void notifyGameActivity( int newActivity, byte[] handInfo, byte[] newCards)
	{
		bReadyForCPUNow = false;
		lastActivity = currentActivity;
		currentActivity = newActivity;
		// Copies 11 hand-info bytes and pack card count plus one card bytes, so both arrays must
		// be at least that long.
		for ( int i = 0; i < 11; i++)
		{
			lhInfo[i] = handInfo[i];
		}
		if ( newCards != null)
		{
			for ( int i = 0; i < TTServer.getCardCountFromLoadedPack() + 1; i++)
			{
				cards[i] = newCards[i];
			}
			getNumCards();
		}
		bShowCardStats = true;
		bLookingAtCategories = true;
		hiLoCardsPlayed = 0;
		lastHandWinner = handInfo[0];
		potSize = handInfo[8];
		// Peg counts arrive listed by player index and are swapped so myNumPegs is always this
		// client's.
		if ( playerID == 0)
		{
			myNumPegs = handInfo[4];
			opponentNumPegs = handInfo[5];
		}
		else
		{
			myNumPegs = handInfo[5];
			opponentNumPegs = handInfo[4];
		}
		bMyTurnToPlay = false;
		switch ( newActivity)
		{
		case 1:
		case 11:
		case 21:
		case 31:
		case 41:
		case 51:
		case 61:
			// The odd-numbered activities mean it is this player's turn and then share the default
			// handling.
			bMyTurnToPlay = true;
			// fall through
		default:
			// 126 marks the start of a new game
			if ( lastHandWinner == 126)
			{
				init();
				if ( bMyTurnToPlay)
				{
					if ( newActivity == 1)
					{
						setDisplayState( 2);
					}
					else
					{
						setDisplayState( 9);
					}
				}
				else if ( newActivity == 2)
				{
					setDisplayState( 3);
				}
				else
				{
					setDisplayState( 9);
				}
			}
			else if ( lhInfo[6] == 3)
			{
				setDisplayState( 5);
			}
			else
			{
				setDisplayState( 8);
			}
			break;
		case 3:
			// Activities 3 and 7 leave bMyTurnToPlay false.
			bClassicGameOver = true;
			setDisplayState( 5);
			break;
		case 7:
			setDisplayState( 8);
			break;
		}
	}

	@Override
	public void paint( Graphics g)
	{
		// Recentred every frame so the card, peg boards and spinner follow the loaded image
		// widths.
		centreCoordsValueX( 8, 0);
		centreCoordsValueX( 25, IO_PEGBAR_LOW);
		centreCoordsValueX( 25, IO_PEGBAR_HIGH);
		centreCoordsValueX( 34, IO_SPINNER);

		switch( displayState )
		{
		case 0:
			drawCardElement( g, 6, zero, zero);
			break;

		case 1:
		{
			drawCardElement( g, 6, zero, zero);
			drawAlert( g, midScreenStrID, uiPosList[8][0], uiPosList[8][1]);
		}
		break;

		case 2:
		{
			drawCardElement( g, 6, zero, zero);
			drawPlayerInput( g);
		}
		break;

		case 3:
		{
			drawCardElement( g, 6, zero, zero);

			switch( currentActivity)
			{
			case 2:
			case 12:
			case 22:
			case 62:
			{
				drawTopBar( g, getNumCards(), potSize);
				drawCard( g, cards[0], currentlySelectedCategory, uiPosList[0][0], uiPosList[0][1], true, true, false, true);
				drawAlert( g, alertAStrID, uiPosList[3][0], uiPosList[3][1]);
			} break;

			case 32:
			{
				if ( Gfx.image[37] != null)
				{
					Gfx.image[37].draw( g, App.canvas_midx, App.canvas_midy / 2 + uiPosList[8][1], uiPosList[8][8] % 12, 0);
				}
				drawAlert( g, alertAStrID, uiPosList[3][0], uiPosList[3][1]);
			} break;

			case 42:
			{
				drawAlert( g, alertAStrID, uiPosList[3][0], uiPosList[3][1]);
				drawSpinner( g, true);
				drawPegBoard( g, 10, this.myNumPegs);
				drawPegBoard( g, 11, this.opponentNumPegs);
				if (( bStolePeg) && ( gssCounter == 1))
					Gfx.image[24].draw( g, uiPosList[12][0], uiPosList[12][1], 0);
			} break;

			case 52:
			{
				drawAlert( g, alertAStrID, uiPosList[3][0], uiPosList[3][1]);
				drawSpinner( g, true);
				drawPegBoard( g, 11, this.opponentNumPegs);
				if ( gssCounter > 0)
					Gfx.image[24].draw( g, uiPosList[12][0], uiPosList[12][1], 0);
			} break;

			default:
			{
				drawAlert( g, alertAStrID, uiPosList[3][0], uiPosList[3][1]);
			} break;
			}

			// The mid-screen message blinks on slot 8's counter, shown for 4 of every 10 frames.
			if ((uiPosList[8][8] % 10)>5)
				drawAlert( g, midScreenStrID, uiPosList[8][0], uiPosList[8][1]);
		}
		break;

		case 4:
		{
			drawCardElement( g, 6, zero, zero);

			switch( lastActivity)
			{
			case 1:
			case 11:
			case 21:
			{
				String s = TTServer.getFieldNameFromLoadedPack( currentlySelectedCategory) + " : " + TTServer.getFormattedStatValueFromLoadedPack( cards[0], currentlySelectedCategory);
				int[] boxPos = new int[2];
				int[] boxOffset = { 0, 0};
				// The result box's vertical offset comes from slot 2, which display state 4 eased
				// up from below.
				boxOffset[1] = uiPosList[2][1];
				drawCard( g, cards[hiLoCardsPlayed], currentlySelectedCategory, uiPosList[0][0], uiPosList[0][1], true, true, false, true);
				boxPos[0] = __coords[IO_P1_STAT_BOX];
				boxPos[1] = __coords[IO_P1_STAT_BOX+1];
				drawResultBox( g, uiPosList[8][8] % 10, 26, App.dictionary(110), s, boxPos, boxOffset);
			} break;

			case 31:
				drawCard( g, cards[hiLoCardsPlayed], currentlySelectedCategory, uiPosList[0][0], uiPosList[0][1], true, true, false, true);
				break;

			default:
				break;
			}

			if ( uiPosList[8][8] % 23 > 7)
				drawAlertCentredX( g, 99, 0, __coords[IO_MIDSCREEN_MSG+1] + uiPosList[8][1]);
		}
		break;

		case 5:
		{
			displayRoundResult( g);
		}
		break;

		case 6:
		{
			drawCardElement( g, 6, zero, zero);
			drawAlert( g, alertAStrID, uiPosList[3][0], uiPosList[3][1]);

			if ( uiPosList[4][8] % 8 > 3)
				drawAlert( g, alertBStrID, uiPosList[4][0], uiPosList[4][1]);

			drawAlert( g, midScreenStrID, uiPosList[8][0], uiPosList[8][1]);

			drawCardsLeftBox( g, uiPosList[15][0], uiPosList[15][1]);
		}
		break;

		case 7:
		{
			// In this state slots 3 and 8 also advance in paint, so they move once per paint as
			// well as once per tick.
			updateToTarget( 3);
			updateToTarget( 8);
			drawAlert( g, alertAStrID, uiPosList[3][0], uiPosList[3][1]);

			if ( alertAStrID==90)
			{
				// A win spawns an effect every 7 frames of slot 3; otherwise image 37 animates at
				// slot 8.
				if ((( uiPosList[3][8]%7)==0) && ( Gfx.image[37]!=null))
				{
					Effects.CreateEffect(1,App.canvas_midx,-20,0,0);
				}
			}
			else
			{
				if ( Gfx.image[37]!=null)
					Gfx.image[37].draw(g,uiPosList[8][0],uiPosList[8][1],uiPosList[8][8]%12,0);
			}
		}
		break;

		case 8:
		{
			switch( lhInfo[6])
			{
			case 21:
			case 31:
			case 71:
				displayRoundResult( g);
				break;

			case 41:
			case 51:
			case 61:
			{
				drawCardElement( g, 6, zero, zero);
				drawFlashBackground( g);
				drawAlert( g, alertAStrID, uiPosList[3][0], uiPosList[3][1]);
				drawAlert( g, alertBStrID, uiPosList[4][0], uiPosList[4][1]);
				drawAlert( g, midScreenStrID, uiPosList[8][0], uiPosList[8][1]);
			} break;

			default:
				break;
			}
		}
		break;

		case 9:
		{
			boolean bFlashOn = (uiPosList[3][8] % 8 > 3);

			drawCardElement( g, 6, zero, zero);

			int shownOpponentPegs = this.opponentNumPegs;
			int shownMyPegs = this.myNumPegs;

			// the pegs just won blink
			if ( uiPosList[3][8] % 4 > 1)
			{
				if ( lhInfo[0] == playerID)
					shownMyPegs -= lhInfo[7];
				else
					shownOpponentPegs -= lhInfo[7];
			}

			drawPegBoard( g, 10, shownMyPegs);
			drawPegBoard( g, 11, shownOpponentPegs);

			// On this player's turn alert B blinks and alert A is steady; otherwise it is the
			// other way round.
			if ( bMyTurnToPlay)
			{
				drawAlert( g, alertAStrID, uiPosList[3][0], uiPosList[3][1]);
				if ( bFlashOn)
					drawAlert( g, alertBStrID, uiPosList[4][0], uiPosList[4][1]);
				break;
			}
			if ( bFlashOn)
				drawAlert( g, alertAStrID, uiPosList[3][0], uiPosList[3][1]);
			drawAlert( g, alertBStrID, uiPosList[4][0], uiPosList[4][1]);
		}
		break;

		case 10:
		{
			drawCardElement( g, 6, zero, zero);
			drawPegBoard( g, 10, this.myNumPegs);
			if ( dsCounter >= 1)
			{
				drawAlert( g, alertBStrID, uiPosList[4][0], uiPosList[4][1]);
				drawSpinner( g, true);
			}
			else
			{
				drawSpinner( g, false);
			}
			drawAlert( g, alertAStrID, uiPosList[3][0], uiPosList[3][1]);
			if ( uiPosList[4][8] % 8 > 3)
				drawAlert( g, alertBStrID, uiPosList[4][0], uiPosList[4][1]);
		}
		break;

		case 11:
		{
			drawCardElement( g, 6, zero, zero);

			switch( currentActivity)
			{
			case 11:
			case 21:
			{
				drawPlayerInput( g);
				drawAlert( g, alertAStrID, uiPosList[3][0], uiPosList[3][1]);
			} break;

			case 31:
			{
				boolean second = false;
				if ((uiPosList[3][8] % 8)>2)
					second = true;

				switch( gameSubState)
				{
				case 10:
				{
					drawCard( g, cards[0], currentlySelectedCategory, uiPosList[0][0], uiPosList[0][1], true, true, false, true);
					drawAlert( g, alertAStrID, uiPosList[3][0], uiPosList[3][1]);
					drawSpinner( g,true);
					drawPegBoard( g, 10, this.myNumPegs);
				}
				break;

				case 11:
				{
					drawCard( g, cards[0], currentlySelectedCategory, uiPosList[0][0], uiPosList[0][1], true, true, true, true);
					drawAlert( g, alertAStrID, uiPosList[3][0], uiPosList[3][1]);

					alertCStrID = 100;
					hiLoString = " " + TTServer.getFormattedStatValueFromLoadedPack( cards[0], currentlySelectedCategory) + " ";

					drawAlert( g, alertCStrID, uiPosList[5][0], uiPosList[5][1]);
					drawAlert( g, hiLoString, uiPosList[8][0], uiPosList[8][1]);
				} break;

				case 12:
				case 13:
				case 14:
				case 15:
				{
					// During a judged guess the card shown moves on once the step counter passes
					// 0: cards[1] in state 13 and cards[2] in state 15.
					byte cardToUse = cards[0];

					if (( gameSubState == 13) && ( gssCounter > 0))
						cardToUse = cards[1];
					else if (( gameSubState == 12) || ( gameSubState == 13))
						cardToUse = cards[0];

					if (( gameSubState == 15) && ( gssCounter > 0))
						cardToUse = cards[2];
					else if (( gameSubState == 14) || ( gameSubState == 15))
						cardToUse = cards[1];

					drawCard( g, cardToUse, currentlySelectedCategory, uiPosList[0][0], uiPosList[0][1], true, second, true, true);

					// The returned right edges become hiLoWidth, the tap boxes that
					// processInputForHiLoAndSelected tests, so they always come from the last
					// painted frame.
					hiLoWidth[0] = drawAlert( g, 102, uiPosList[13][0], uiPosList[13][1]);
					hiLoWidth[1] = drawAlert( g, 103, uiPosList[14][0], uiPosList[14][1]);

					drawAlert( g, alertAStrID, uiPosList[3][0], uiPosList[3][1]);
					drawAlert( g, midScreenStrID, uiPosList[8][0], uiPosList[8][1]);

					if (( gameSubState == 13) || ( gameSubState == 15))
					{
						drawPegBoard( g, 10, this.myNumPegs);
					}

					if ( hiLoPegPos[0] != -999)
					{
						Gfx.image[24].draw( g, hiLoPegPos[0], hiLoPegPos[1], 0);
					}
				} break;

				case 16:
				{
					drawCard( g, cards[hiLoCardsPlayed], currentlySelectedCategory, uiPosList[0][0], uiPosList[0][1], true, second, true, true);

					drawAlert( g, alertAStrID, uiPosList[3][0], uiPosList[3][1]);
					drawAlert( g, alertBStrID, uiPosList[4][0], uiPosList[4][1]);

					if ( uiPosList[8][8] % 9 < 6)
						drawAlert( g, midScreenStrID, uiPosList[8][0], uiPosList[8][1]);

					drawAlert( g, 102, uiPosList[13][0], uiPosList[13][1]);
					drawAlert( g, 103, uiPosList[14][0], uiPosList[14][1]);
				}
				break;

				default:
					break;
				}

				drawAlert( g, alertBStrID, uiPosList[4][0], uiPosList[4][1]);
			}
			break;

			case 41:
			{
				drawSpinner( g,true);
				drawAlert( g, alertAStrID, uiPosList[3][0], uiPosList[3][1]);
				drawAlert( g, alertBStrID, uiPosList[4][0], uiPosList[4][1]);
				drawAlert( g, midScreenStrID, uiPosList[8][0], uiPosList[8][1]);

				drawPegBoard( g, 10, this.myNumPegs);
				drawPegBoard( g, 11, this.opponentNumPegs);

				if (( bStolePeg) && ( gssCounter == 1))
					Gfx.image[24].draw( g, uiPosList[12][0], uiPosList[12][1], 0);
			} break;

			case 51:
			{
				drawAlert( g, alertAStrID, uiPosList[3][0], uiPosList[3][1]);
				drawAlert( g, alertBStrID, uiPosList[4][0], uiPosList[4][1]);
				drawSpinner( g,true);
				drawPegBoard( g, 10, this.myNumPegs);
				if ( gssCounter > 0)
					Gfx.image[24].draw( g, uiPosList[12][0], uiPosList[12][1], 0);
			} break;

			case 61:
			{
				switch( gssCounter)
				{
				case 0:
				{
					drawAlert( g, alertAStrID, uiPosList[3][0], uiPosList[3][1]);
					drawAlert( g, alertBStrID, uiPosList[4][0], uiPosList[4][1]);
					drawSpinner( g, true);
					drawPegBoard( g, 10, this.myNumPegs);
				} break;

				case 1:
				{
					drawSpinner( g, true);
					drawPegBoard( g, 10, this.myNumPegs);
					drawCard( g, cards[0], currentlySelectedCategory, uiPosList[0][0], uiPosList[0][1], bShowCardStats, true, true, true);
					drawAlert( g, alertAStrID, uiPosList[3][0], uiPosList[3][1]);
					drawAlert( g, alertBStrID, uiPosList[4][0], uiPosList[4][1]);
				} break;

				case 2:
				case 3:
				{
					drawCard( g, cards[0], currentlySelectedCategory, uiPosList[0][0], uiPosList[0][1], bShowCardStats, true, false, true);
					drawAlert( g, alertAStrID, uiPosList[3][0], uiPosList[3][1]);
					drawAlert( g, alertBStrID, uiPosList[4][0], uiPosList[4][1]);
				} break;

				default:
					break;
				}
			} break;

			default:
				break;
			}
		}
		break;

		case 12:
		{
			drawCardElement( g, 6, zero, zero);
			drawAlert( g, alertAStrID, uiPosList[3][0], uiPosList[3][1]);
			drawAlert( g, alertBStrID, uiPosList[4][0], uiPosList[4][1]);
			drawAlert( g, midScreenStrID, uiPosList[8][0], uiPosList[8][1]);
		}
		break;

		default:
			break;
		}
	}

	/**
	 * Sends a reply with responseData[1] = 0 and responseData[3] = 1, then waits in display state
	 * 1.
	 */
	public final void playAgain()
	{
		Snd.PlaySFX(3);
		App.clearAllKeyTriggers();
		clearResponseData();
		responseData[0] = (byte) playerID;
		responseData[1] = 0;
		responseData[3] = 1;
		server.responseFromClient( responseData);
		setDisplayState( 1);
	}

	final void setDisplayState( int newState)
	{
		// The release hook runs with the old state before init replaces it.
		displayState_Release( displayState);
		displayState_Init( newState, displayState);
	}

	//============================================================================
	// onTick
	//============================================================================

	@Override
	public void tick( int realTimeFrameCounter)
	{
		// Advances the simulated clock by 50 ms, the unit timeSinceDS and dsTimeStart use.
		tickTimeInMillis += 50L;
		++tickCounter;

		if (( notificationCounter) > 0)
			--notificationCounter;

		switch( displayState )
		{
		case 0:
		{
			setDisplayState( 1);
		}
		break;

		case 1:
		{
			updateToTarget( 8);
		}
		break;

		case 2:
		{
			updateToTarget( 0);
			updateToTarget( 3);
		}
		break;

		case 3:
		{
			updateToTarget( 0);
			updateToTarget( 3);
			updateToTarget( 8);
			updateToTarget( 9);
			updateToTarget( 11);
			updateToTarget( 10);

			// Activities 42 and 52 run the steal and win-two sequences here; other activities just
			// flag readiness once slot 3 has run 50 frames.
			if ( currentActivity == 42)
			{
				tickStealAPeg();
				break;
			}
			if ( currentActivity == 52)
			{
				tickWin2Pegs();
				break;
			}

			if ( counterReached( 3, TICK_FRAMES_50))
			{
				bReadyForCPUNow=true;
			}
			else
			{
				bReadyForCPUNow=false;
			}
		}
		break;

		case 4:
		{
			updateToTarget( 3);
			updateToTarget( 0);
			updateToTarget( 8);

			// The result box starts easing in once the card is past the right edge, or at once
			// when the card stays in place.
			if (( uiPosList[0][0] > App.canvas_width) || ( lastActivity == 1) || ( lastActivity == 11) || ( lastActivity == 21))
				updateToTarget( 2);

			// Past two canvas widths slot 8 advances twice per tick, speeding the waiting message.
			if ( uiPosList[0][0] > App.canvas_width * 2)
				updateToTarget( 8);
		}
		break;

		case 5:
		{
			tickRoundResult();
			if ( bResultsDisplayFinished )
			{
				if (bClassicGameOver)
					setDisplayState( 7);
				else
				{
					setDisplayState( 6);
					notificationCounter = NEW_GAME_COUNTDOWN;
				}
			}
		}
		break;

		case 6:
		{
			updateToTarget( 3);
			updateToTarget( 4);
			updateToTarget( 8);
			updateToTarget( 15);

			if ( notificationCounter==0)
			{
				if ( bMyTurnToPlay)
				{
					setDisplayState( 2);
				}
				else
					setDisplayState( 3);
			}
		}
		break;

		case 7:
		{
			updateToTarget( 3);
			updateToTarget( 4);
			updateToTarget( 5);
			updateToTarget( 8);

			if ( counterReached( 4, TICK_FRAMES_10))
				updateToTarget( 8);
		}
		break;

		case 8:
		{
			switch( lhInfo[6])
			{
			case 21:
			case 31:
			case 71:
			{
				tickRoundResult();
				if ( bResultsDisplayFinished)
				{
					// lhInfo[9] == 1 goes to display state 12; otherwise play returns to the
					// round-type flow and the countdown is reloaded.
					if ( lhInfo[9] == 1)
					{
						setDisplayState( 12);
					}
					else
					{
						if ( bMyTurnToPlay)
							setDisplayState( 11);
						else
							setDisplayState( 3);
						notificationCounter = NEW_GAME_COUNTDOWN;
					}
				}
			} break;

			case 41:
			case 51:
			case 61:
				setDisplayState( 12);
				break;

			default:
				break;
			}
		}
		break;

		case 9:
		{
			updateToTarget( 3);
			updateToTarget( 4);
			updateToTarget( 10);
			updateToTarget( 11);

			if ( counterReached( 3, TICK_FRAMES_50))
			{
				// lhInfo[10] == 127 starts the spinner; any other value goes to display state 7.
				if ( lhInfo[10]==127)
					setDisplayState( 10);
				else
					setDisplayState( 7);
			}
		}
		break;

		case 10:
		{
			updateToTarget( 3);
			updateToTarget( 4);
			updateToTarget( 9);
			updateToTarget( 10);

			switch( dsCounter)
			{
			case 0:
			{
				// spin, slowing down once the selected segment is known
				spinnerCounterFrac--;
				if( spinnerCounterFrac==0)
				{
					spinnerCounterFrac = spinnerSpeed;

					++spinnerCounter;
				}

				spinnerImage = spinnerCounter % 6;

				if ( counterReached( 9, TICK_FRAMES_10) && ( spinnerSelect < 0))
				{
					spinnerSpeed = 2;
					spinnerSelect = imageNumForCurrentTournamentRoundType();
				}

				if ( spinnerSelect >= 0)
					if ( spinnerImage == spinnerSelect) ++spinnerSpeed;

				if ( spinnerSpeed >= 12)
				{
					++dsCounter;
					sendBottom ( 3);
					sendBottom ( 4);
				}
			}
			break;

			case 1:
			{
				// sendBottom gave slot 3 a 30-frame limit, so this waits until those alerts have
				// flown off.
				if ( counterReachedMax( 3))
				{
					++ dsCounter;
					alertAStrID = stringOffsetForCurrentTournamentRoundType() + 70;
					arriveRight( 3, alertBarWdithCentred( alertAStrID), __coords[IO_ALERT_A+1]);
				}
			}
			break;

			case 2:
			{
				if ( counterReached( 3, TICK_FRAMES_50))
				{
					if ( bMyTurnToPlay)
					{
						setDisplayState( 11);
					} else
						setDisplayState( 3);
				}
			}
			break;

			default:
				break;
			}
		}
		break;

		case 11:
		{
			updateToTarget( 3);
			updateToTarget( 4);
			updateToTarget( 5);
			updateToTarget( 8);
			updateToTarget( 9);
			updateToTarget( 10);
			updateToTarget( 11);

			// Slot 0 is updated after the others so the card position is current when the activity
			// step runs.
			updateToTarget( 0);

			switch(currentActivity)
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

			case 61:
				tickLuckyDip();
				break;

			default:
				break;
			}
		}
		break;

		case 12:
		{
			updateToTarget( 3);
			updateToTarget( 4);
			updateToTarget( 8);

			if ( counterReached( 3, TICK_FRAMES_50))
			{
				setDisplayState( 9);
			}
		}
		break;

		default:
			break;
		}

		//=========================================
		// player input for the current activity
		//=========================================

		switch( currentActivity)
		{
		case 1:
		{
			boolean wasSelected = categorySelected();
			processInputForCategories();

			// Browsing works in any state, but a choice is only sent while display state 2 waits
			// for it.
			if ( ( displayState == 2) && ( wasSelected))
			{
				clearResponseData();

				responseData[0]= (byte)playerID;
				responseData[1]= (byte)currentlySelectedCategory;

				server.responseFromClient(responseData);
				setDisplayState( 4);
			}
		}
		break;

		case 2:
		case 12:
		case 22:
		{
			processInputForCategories();
		}
		break;

		case 11:
		{
			boolean wasSelected = categorySelected();

			// When lhInfo[0] is 2 the category is forced from lhInfo[1] and browsing is skipped.
			if ( lhInfo[0] == 2)
			{
				currentlySelectedCategory=lhInfo[1];
			}
			else
			{
				processInputForCategories();
			}

			if ( ( displayState == 11) && ( wasSelected))
			{
				clearResponseData();
				responseData[0] = (byte) playerID;
				responseData[1] = (byte) currentlySelectedCategory;
				server.responseFromClient( responseData);

				setDisplayState( 4);
			}
		}
		break;

		case 21:
		{
			boolean wasSelected = categorySelected();

			if ( lhInfo[0] == 2)
			{
				currentlySelectedCategory=lhInfo[1];
			}
			else
			{
				processInputForCategories();
			}

			if ( ( displayState == 11) && ( wasSelected))
			{
				clearResponseData();
				responseData[0] = (byte) playerID;
				responseData[1] = (byte) currentlySelectedCategory;
				server.responseFromClient( responseData);

				setDisplayState( 4);
			}
		}
		break;

		// Activity 120 is set by display state 4, so the player can keep browsing the card while
		// waiting.
		case 120:
			processInputForCategories();
			break;

		default:
			break;
		}
	}

	final long timeSinceDS()
	{
		return _timeInMillis() - dsTimeStart;
	}

	public final boolean wayOffScreen( int x, int y)
	{
		// True when the point lies more than one canvas width or height beyond any edge.
		return x < -App.canvas_width || x > App.canvas_width * 2 || y < -App.canvas_height
				|| y > App.canvas_height * 2;
	}
}
