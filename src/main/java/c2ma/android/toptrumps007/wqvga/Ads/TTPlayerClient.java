/*
 * Drives the card-game screen for one local player. notifyGameActivity takes each activity code
 * and hand summary from the server, tick advances a display-state machine and the steps of each
 * round type, and paint draws whatever the current displayState and activity call for. Up to 16
 * animated screen elements live in uiPosList, each moved by updateToTarget, and their per-slot
 * frame counters double as the timers that decide when states advance. Choices the player makes (a
 * category, hi/lo guesses, peg moves) go back through server.responseFromClient, after which
 * display state 4 is entered. Layout comes from the __coords pair table, which InitCoordsList has
 * to fill before anything reads it, and paint re-centres some of its X entries every frame.
 */
package c2ma.android.toptrumps007.wqvga.Ads;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

/**
 * Fields used here without a declaration, such as displayState, currentActivity, gameSubState,
 * cards, lhInfo, playerID, potSize, myNumPegs, server and responseData, come from TTClient, and
 * this class reads and writes them directly.
 */
public class TTPlayerClient extends TTClient {
	private int infoScrollPos;  // the position we're scrolling through the list of text
	/**
	 * IO_ constants are even indices into the coordinate table: the X of a pair sits at the
	 * constant and its Y at constant + 1, so IO_POT = 24 picks the pair 210,2.
	 */
	static final int IO_CARD_BLANK 					 = 0;
	static final int IO_PICTURE_BOX 				 = 2;
	static final int IO_PICTURE_SIZE  				 = 4;
	static final int IO_NAME_BOX 					 = 6;
	static final int IO_NAME_BOX_STR_OFF             = 8;
	static final int IO_STAT_HEADING                 = 10;
	static final int IO_STAT_BOX1	                 = 12;
	static final int IO_STAT_BOX2	                 = 14;
	static final int IO_CATEGORY_STR_OFF	         = 16;
	static final int IO_STAT_STR_OFF	             = 18;
	static final int IO_CATEGORIES	                 = 20;
	static final int IO_CATEGORIES_SPACING			 = 22;
	static final int IO_POT	                         = 24;
	static final int IO_POT_NUMBER	                 = 26;
	static final int IO_POT_STRING                   = 28;
	static final int IO_CARDS_LEFT	                 = 30;
	static final int IO_CARDS_LEFT_NUMBER	         = 32;
	static final int IO_CARDS_LEFT_STRING            = 34;
	static final int IO_ALERT_A	                     = 36;
	static final int IO_ALERT_B	                     = 38;
	static final int IO_ALERT_C	                     = 40;
	static final int IO_MIDSCREEN_MSG	             = 42;
	static final int IO_HILO_HI	                     = 44;
	static final int IO_HILO_LO	                     = 46;
	static final int IO_SPINNER	                     = 48;
	static final int IO_SEG_STEAL	                 = 50;
	static final int IO_SEG_HEAD2HEAD	             = 52;
	static final int IO_SEG_WIN2	                 = 54;
	static final int IO_SEG_LUCKYDIP	             = 56;
	static final int IO_SEG_SHOOTOUT	             = 58;
	static final int IO_SEG_HILO			         = 60;
	static final int IO_SEG_HEAD2HEAD_PIVOT          = 62;
	static final int IO_SEG_STEAL_PIVOT	             = 64;
	static final int IO_SEG_SHOOTOUT_PIVOT           = 66;
	static final int IO_SEG_LUCKYDIP_PIVOT           = 68;
	static final int IO_SEG_HILO_PIVOT               = 70;
	static final int IO_SEG_WIN2_PIVOT               = 72;
	static final int IO_PEGBAR_LOW	                 = 74;
	static final int IO_PEGBAR_HIGH	                 = 76;
	static final int IO_PEG_OFFSET	                 = 78;
	static final int IO_PEG_SPACING	                 = 80;
	static final int IO_P1_STAT_BOX	                 = 82;
	static final int IO_P_STAT_SIZE					 = 84;
	static final int IO_VS_BANNER					 = 86;
	static final int IO_VS_BURN						 = 88;
	static final int IO_STAT_BOX_Y_OFF				 = 90;
	static final int IO_ALERT_STR_OFF				 = 92;
	static final int IO_SELECTION_BOX_WIDTH          = 94;

	/**
	 * Counts are in ticks: notificationCounter is set to NEW_GAME_COUNTDOWN and tick decrements it
	 * once per call, so state 6 lasts 40 ticks.
	 */
	public static int NEW_GAME_COUNTDOWN = 40;
	public static int RESULT_COUNTDOWN = 40;
	public static int NEW_GAME_COUNTDOWN_NEARLY_ZERO = 5;
	public int notificationCounter = 0;
	/**
	 * String ids passed to App.dictionary for the bars paint draws at sprite slots 3, 4 and 5,
	 * with midScreenStrID drawn at slot 8; a negative id makes drawAlert draw nothing.
	 */
	public static int alertAStrID;
	public static int alertBStrID;
	public static int alertCStrID;
	public static int midScreenStrID;
	
	/**
	 * Set true when this client has finished its part of a step while the other side is to act
	 * (after the wait in display state 3, or at the end of a peg animation); notifyGameActivity
	 * clears it.
	 */
	public static boolean bReadyForCPUNow;

	private boolean bShowCardStats;
	/**
	 * True while the card shows the category list, false while it shows the scrolling description;
	 * drawCard, the heading image (17 or 18) and the meaning of up/down input all follow it.
	 */
	private boolean bLookingAtCategories;
	/**
	 * Activity before the current one; paint in display state 4 reads it because
	 * displayState_Init(4) replaces currentActivity with 120.
	 */
	private int lastActivity;
	/**
	 * Index of the highlighted field of the loaded pack; it is sent as responseData[1] once
	 * confirmed.
	 */
	private int currentlySelectedCategory = 0;
	/**
	 * Cursor position written by drawCard: X is the row's X and Y eases toward the selected row. A
	 * Y of -1 makes the next draw jump straight to the row, and categorySelected hit-tests taps
	 * against this box.
	 */
	private int currentlySelectedCategoryXPos;
	private int currentlySelectedCategoryYPos;
	/**
	 * Number of category rows shown at once, from calcNumRowsVisible; up/down scrolling keeps the
	 * window catDrawTop..catDrawBottom this many rows tall.
	 */
	private int numVisible;
	/**
	 * Extra pixels added to each category row's pitch; calcNumRowsVisible, drawCard and the touch
	 * hit tests all use the same pitch, 15 + 20 = 35 with the qvga table.
	 */
	public static int touchCategorySpacingExtra = 20;
	/**
	 * Inclusive range of field indices drawCard lists; processInputForCategories shifts it so the
	 * selected field stays inside.
	 */
	private int catDrawBottom;
	private int catDrawTop;
	/**
	 * Drag state: set when a press lands on the category list, holding the pointer Y of that press
	 * until release.
	 */
	private static boolean bCategoriesGrabbed;
	private static int bCategoriesGrabbedAtY;

	/**
	 * Active layout table; InitCoordsList points it at a data array, and centreCoordsValueX writes
	 * into whichever array it refers to.
	 */
	static short [] __coords;
	/**
	 * Layout pairs for orientation 2, one X,Y pair per IO_ constant in the same order; entries
	 * such as IO_CATEGORY_STR_OFF are offsets from the element they belong to.
	 */
	static short [] coords_data_qvga = 
	{
		33,48,     // IO_CARD_BLANK_X,Y
		10,10,     // IO_PICTURE_BOX_X,Y
		151,122,   // IO_PICTURE_SIZE
		5,128,     // IO_NAME_BOX_X,Y
		0,130,     // IO_NAME_BOX_STR_OFF_X,Y
		9,145,     // IO_STAT_HEADING_X,Y
		22,146,    // IO_STAT_BOX1_X,Y
		108,146,   // IO_STAT_BOX2_X,Y
		12,-2,     // IO_CATEGORY_STR_OFF_X,Y
		140,-2,    // IO_STAT_STR_OFF_X,Y
		16,163,    // IO_CATEGORIES_X,Y
		0,15,      // IO_CATEGORIES_SPACING
		210,2,     // IO_POT
		225,19,    // IO_POT_NUMBER_X,Y
		182,2,     // IO_POT_STRING_X,Y
		2,2,       // IO_CARDS_LEFT_X,Y
		15,19,     // IO_CARDS_LEFT_NUMBER_X,Y
		34,2,      // IO_CARDS_LEFT_STRING_X,Y
		0,32,      // IO_ALERT_A_X,Y
		0,54,      // IO_ALERT_B_X,Y
		0,69,      // IO_ALERT_C_X,Y
		0,142,     // IO_MIDSCREEN_MSG_X,Y
		0,75,      // IO_HILO_HI_X,Y
		0,100,     // IO_HILO_LO_X,Y
		52,85,     // IO_SPINNER_X,Y
		9,6,       // IO_SEG_STEAL
		6,43,      // IO_SEG_HEAD2HEAD
		9,97,      // IO_SEG_WIN2
		101,44,    // IO_SEG_LUCKYDIP
		71,7,      // IO_SEG_SHOOTOUT
		70,97,     // IO_SEG_HILO
		18,76,     // IO_SEG_HEAD2HEAD_PIVOT
		43,34,     // IO_SEG_STEAL_PIVOT
		92,32,     // IO_SEG_SHOOTOUT_PIVOT
		117,77,    // IO_SEG_LUCKYDIP_PIVOT
		92,120,    // IO_SEG_HILO_PIVOT
		42,118,    // IO_SEG_WIN2_PIVOT
		7,242,     // IO_PEGBAR_LOW_X,Y
		7,53,      // IO_PEGBAR_HIGH_X,Y
		30,10,     // IO_PEG_OFFSET
		18,0,      // IO_PEG_SPACING
		46,42,     // IO_P1_STAT_BOX
		148,50,    // IO_P_STAT_SIZE
		0,127,     // IO_VS_BANNER
		91,133,    // IO_VS_BURN
		0,0,       // IO_STAT_BOX_Y_OFF
		0,-1,      // IO_ALERT_STR_OFF
		142,0      // IO_SELECTION_BOX_WIDTH
	};
	
	/**
	 * Only orientation 2 selects a table; any other value leaves __coords as it was, which is null
	 * if no table was chosen before.
	 */
	public static void InitCoordsList(int orientation)
	{
		switch (orientation)
		{
			case 2:
			{
				__coords = coords_data_qvga;
				break;
			}
			default:
				break;
		}
	}

	public TTPlayerClient()
	{
		// Each of the 16 sprite slots gets its own 11-int array of zeros, so a slot sits at 0,0 in
		// halving mode with no frame limit until a state animates it.
		for (int j = 0 ; j < 16 ; j ++)uiPosList[j] = new int[11];
	}
	
	/**
	 * Line count from the last splitText call; processInputForCategories uses it to stop the
	 * description scrolling past its last screenful.
	 */
	private static int numInfoStrings;
	
	/**
	 * Converts the text to the font's byte form and line-breaks it for the given pixel width,
	 * leaving both the result and its line count in static fields; drawCard calls it on every draw
	 * of the description.
	 */
	public static void splitText(String inString, int justifyWidth , int fontID)
	{
		splitString = Gfx.hfont[fontID].getFromString(inString);
		numInfoStrings = Gfx.hfont[fontID].doLinebreaks(splitString,justifyWidth);
	}
	
	/**
	 * Line-broken text from splitText, drawn by drawCard through Gfx.hfont[0].drawText.
	 */
	private static byte [] splitString;
	
	// two cached card pictures, reused alternately
	private static Image [] cardPicImage = new Image [2];
	/**
	 * Slot i of cardPicID names the card whose picture is held in slot i of cardPicImage (decoded
	 * from pack data) or cardPicBoxImage (a loaded Gfx image); -1 marks an empty slot.
	 */
	private static BoxImage [] cardPicBoxImage = new BoxImage [2];
	private static int [] cardPicID = new int[2];
	/**
	 * Cache slot the next miss overwrites; it flips between 0 and 1, so the two most recently
	 * missed cards stay cached.
	 */
	private static int cardNextImageToAllocate = 0;
		
	/**
	 * Counts tick calls; drawCard's cursor frame and drawFlashBackground's scroll offsets are
	 * derived from it.
	 */
	private static int tickCounter = 0;
	/**
	 * Shared zero offset for draws that place an image at the screen origin.
	 */
	private int [] zero = {0,0};

	@Override
	public void init()
	{
		hiLoSelection = 0;
		tickCounter = 0;
		currentlySelectedCategory = 0;
		
		catDrawTop = 0;
		currentlySelectedCategoryYPos = -1;
		
		currentlySelectedCategoryYPos = -1;
		// numVisible reads __coords, the fonts and the pack's field count; with no fonts it is 0,
		// leaving the window top 0 and bottom -1 so drawCard lists no rows.
		numVisible = calcNumRowsVisible ();
		catDrawBottom = numVisible - 1;
		
		infoScrollPos = 0;
		dsCounter = 0;
		dsTimeStart = 0;

		// Peg counts and the step counter restart at zero; when notifyGameActivity calls init
		// these resets come after it read the pegs from handInfo, so they end as zero.
		numPegs = 0;
		opponentNumPegs = 0;
		myNumPegs = 0;
		gssCounter = 0;
		
		opponentNumPegs = 0;
		myNumPegs = 0;
		
		bResultsDisplayFinished = false;
		// Emptying both caches and marking the ids -1 makes the next drawCardMainImage load the
		// picture afresh.
		cardPicImage [1] = null;
		cardPicImage [0] = null;
		
		cardPicBoxImage [1] = null;
		cardPicBoxImage [0] = null;
		
		cardPicID[0] = cardPicID[1] = -1;
		cardNextImageToAllocate = 0;
		bCategoriesGrabbed = false;
		bCategoriesGrabbedAtY = -1;
		
		bClassicGameOver = false; 
		
		// After init both activity fields hold the same value.
		lastActivity = currentActivity;
		
		// Pending key triggers are cleared and the tap position set to -1, so input from before
		// the reset is not acted on.
		App.clearAllKeyTriggers();
		App.tapY = -1;
		App.tapX = -1;
	}
	
	@Override
	public void notifyGameActivity(int activityType,byte []handInfo,byte []cardData)
	{
		// The flag is set again by the tick paths that finish their step.
		bReadyForCPUNow = false;
		
		// The previous activity is kept before the new one replaces it.
		lastActivity = currentActivity;
		currentActivity = activityType;
		
		// Copies the 11-byte hand summary; as the code reads it, [0] is the last hand winner, [1]
		// the field, [2] and [3] the cards of players 0 and 1, [4] and [5] their peg counts, [6]
		// picks the result display, [7] pegs just won, [8] the pot, and [9] and [10] are flags
		// tested in tick.
		for (int i = 0 ; i < 11 ; i ++) lhInfo[i] = handInfo[i];
		
		if (cardData != null)
		{
			// Copies the pack's card count plus one byte into cards; cards[0] is the card the draw
			// calls treat as the player's current one.
			for (int i = 0 ;  i < TTServer.getCardCountFromLoadedPack() + 1; i++) 
			{
				cards[i] = cardData[i];
			}
			getNumCards();
		}
		
		// Every notification starts with the category list open and the hi-lo card index back at
		// cards[0].
		bShowCardStats = true;
		bLookingAtCategories = true;
		hiLoCardsPlayed = 0;
		lastHandWinner = handInfo[0];
		potSize = handInfo[8];
	
		// handInfo stores pegs by player number, so player 1 swaps them to keep my/opponent counts
		// local.
		if (playerID == 0)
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
		
		// Activities 1, 11, 21, 31, 41, 51 and 61 mark this client's turn and then share the
		// default handling.
		switch (currentActivity)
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
			{
				// 126 marks the game as over
				if (lastHandWinner == 126)
				{
					// init runs after currentActivity was updated, so lastActivity ends equal to
					// the new activity; the next state is 2 for activity 1 on this client's turn,
					// 3 for activity 2 otherwise, and 9 in the remaining cases.
					init ();
					if (bMyTurnToPlay)
					{
		       	 		if (currentActivity == 1) 
		       	 		{
		       	 			setDisplayState(2);		
		       	 		}
		       	 		else
		       	 		{
		       	 			setDisplayState(9);		       	 			
		       	 		}
					}
					else
					{
	       	 			if (currentActivity == 2) 
	       	 			{
	       	 				setDisplayState(3);							
	       	 			}
	       	 			else
	       	 			{
			       	 		setDisplayState(9);		       	 			
	       	 			}
					}
				}
				else
				{
					// Outside the 126 case, a [6] value of 3 plays the two-card result sequence of
					// state 5; any other value goes to state 8, whose tick and paint dispatch
					// again on [6].
					if (lhInfo[6] == 3)
					{
						setDisplayState(5);
					}
					else
					{
						setDisplayState(8);
					}
				}
			}
			break;
			
			// Activity 3 shows the result sequence, and bClassicGameOver then routes tick from
			// state 5 to state 7 instead of state 6.
			case 3:
				bClassicGameOver = true;
				setDisplayState(5);			
				break;
			
			case 7:
				setDisplayState(8); 
				break;
		}
	}
	
	/**
	 * Every display change goes through here, so displayState_Init sees the state being left and
	 * restarts the per-state counters and clock.
	 */
	final void setDisplayState (int state)
	{
		displayState_Release ( displayState);
		displayState_Init ( state , displayState);
	}

	final void displayState_Release (int state)
	{
	}

	// per sprite: [0,1] position, [2,3] target, [4,5] velocity, [6,7] acceleration,
	// [8] frame counter, [9] counter limit, [10] movement mode
	private int uiPosList[][]= new int [16][];

	/**
	 * dsCounter steps through stages within a display state; dsTimeStart records _timeInMillis at
	 * the last state change for timeSinceDS.
	 */
	private static int dsCounter;
	static long dsTimeStart = 0;
	/**
	 * 0 selects the HI option and 1 the LO option in the hi-lo round.
	 */
	private int hiLoSelection;
	/**
	 * Position of the peg drawn beside the hi-lo choice, or -999 to hide it; tickHiLo also copies
	 * the flying peg's position here.
	 */
	private int hiLoPegPos [] = new int [2];
	
	/**
	 * Sets displayState and chooses which sprite slots animate for it: arriveX places a slot off
	 * screen on that side and makes it ease to its target, while sendX flings it away with
	 * acceleration.
	 */
	final void displayState_Init (int newState, int oldState)
	{
		displayState = newState;
		gssCounter = 0;
		dsCounter = 0;
		dsTimeStart = _timeInMillis();
		switch (displayState)
		{
		case 1:
			catDrawTop = 0;
			catDrawBottom = numVisible - 1;
			midScreenStrID = 95;
			// State 1 only shows the centred message at slot 8; the category window is reset for
			// the next hand.
			arriveTop(8,alertBarWdithCentred (midScreenStrID),__coords[IO_MIDSCREEN_MSG + 1]);
			break;
			
		case 2:
			// arriveLeft(0,0,0) brings the card (slot 0) in from the left to rest at 0,0, which
			// drawCard adds to the IO_CARD_BLANK origin.
			arriveLeft(0,0,0);
			alertAStrID = 69;
			arriveRight(3,alertBarWdithCentred (alertAStrID),__coords[IO_ALERT_A + 1]);
			Snd.PlaySFX(6);
			break;

		case 3:
			arriveLeft(0,0,0);
			// The round index 0..5 added to 70 picks the alert text; for an activity outside the
			// listed pairs the index is -1 and the id becomes 69.
			alertAStrID = stringOffsetForCurrentTournamentRoundType() + 70;
			arriveTop(3,alertBarWdithCentred (alertAStrID),__coords[IO_ALERT_A + 1]);
			midScreenStrID = 98;
			arriveTop(8,alertBarWdithCentred (midScreenStrID),__coords[IO_MIDSCREEN_MSG + 1]);
			// The spinner (slot 9) and both peg bars arrive from the sides; drawPegBoard draws
			// this player's pegs on slot 10 and the opponent's on slot 11.
			arriveLeft(9,__coords[IO_SPINNER] ,__coords[IO_SPINNER + 1]);
			arriveRight(10,__coords[IO_PEGBAR_LOW] ,__coords[IO_PEGBAR_LOW + 1]);
			arriveRight(11,__coords[IO_PEGBAR_HIGH] ,__coords[IO_PEGBAR_HIGH + 1]);
			uiPosList[9][8] = 0;
			Snd.PlaySFX(11);
			break;
			
		case 4:
			// The card is flung right only when the last activity was not 1, 11 or 21; for those
			// the card stays at rest while the chosen field is shown.
			if (currentActivity != 1 && currentActivity != 11 && currentActivity != 21)
			{
				sendRight(0);
			}
			lastActivity = currentActivity;
			// 120 matches none of tick's input cases except its own, so while waiting only
			// browsing of the list is possible; the real activity stays in lastActivity for paint.
			currentActivity = 120;
			sendLeft(3);
			// Slot 2's Y offsets the result box and slot 8's Y offsets the waiting message in
			// paint; both rise from below to 0.
			arriveBottom(2,0,0);
			arriveBottom(8,0,0);
			break;

		case 5:
			// Slot 15's frame counter is the stage clock tickRoundResult reads, so it restarts
			// with dsCounter.
			bResultsDisplayFinished = false;
			uiPosList[15][8] = 0;
			break;

		case 6:
			if (bMyTurnToPlay)
			{
				alertBStrID = 88;
			}
			else
			{
				alertBStrID = 89;
			}
			alertAStrID = 96;
			midScreenStrID = 81;
			arriveRight(3,alertBarWdithCentred (alertAStrID),__coords[IO_ALERT_A + 1]);
			arriveBottom(4,alertBarWdithCentred (alertBStrID),__coords[IO_ALERT_B + 1]);
			arriveTop(8,alertBarWdithCentred (midScreenStrID),__coords[IO_MIDSCREEN_MSG + 1]);
			// Slot 15 carries the cards-left box, placed 1.5 alert-bar heights below the message;
			// drawCardsLeftBox centres on its X, App.canvas_midx.
			arriveTop(15 ,App.canvas_midx,__coords[IO_MIDSCREEN_MSG + 1] + Gfx.image[5].getHeight()*3/2);
			break;

		case 7:
			if (lastHandWinner == playerID)
			{
				alertAStrID = 90;
			}
			else
			{
				alertAStrID = 91;
			}
			arriveTop(3,alertBarWdithCentred (alertAStrID),__coords[IO_ALERT_A + 1]);
			// The message slot rises to three quarters of the screen height, and the app moves to
			// game state 12 with music 1.
			arriveTop(8,App.canvas_midx,App.canvas_midy*3/2);
			App.setGameState (12);
			Snd.PlayMusic (1,true);
			break;

		case 8:
			bResultsDisplayFinished = false;
			uiPosList[15][8] = 0;
			break;

		case 9:
			alertAStrID = 113;
			// Alert A sits two peg-bar heights under the high bar and alert B one bar height above
			// the low bar, between the two bars that arrive with them.
			arriveRight(3,alertBarWdithCentred (alertAStrID),__coords[IO_PEGBAR_HIGH + 1] + Gfx.image[25].getHeight()*2);
			arriveRight(11,__coords[IO_PEGBAR_HIGH], __coords[IO_PEGBAR_HIGH + 1]);
			
			alertBStrID = 112;
			arriveLeft(4,alertBarWdithCentred (alertBStrID),__coords[IO_PEGBAR_LOW + 1] - Gfx.image[25].getHeight()*1);
			arriveLeft(10,__coords[IO_PEGBAR_LOW], __coords[IO_PEGBAR_LOW + 1]);
			
			Snd.PlaySFX(11);
			break;

		case 10:
			alertAStrID = 94;
			alertBStrID = bMyTurnToPlay ? 112 : 113;
			
			// Alert A rests near the top (y 2) and alert B 1.2 alert-bar heights lower;
			// spinnerCounterFrac counts ticks down to the next segment and spinnerSelect -1 means
			// no target segment yet.
			arriveRight(3,alertBarWdithCentred (alertAStrID),2);			
			arriveLeft(4,alertBarWdithCentred (alertBStrID),Gfx.image[5].getHeight()*120/100 + 0);
			arriveLeft(9,__coords[IO_SPINNER] ,__coords[IO_SPINNER + 1]);
			arriveRight(10,__coords[IO_PEGBAR_LOW] ,__coords[IO_PEGBAR_LOW + 1]);
			
			spinnerCounter = 0;
			spinnerSpeed = 1;
			spinnerCounterFrac = spinnerSpeed;
			spinnerSelect = -1;
			
			Snd.PlaySFX(8);
			break;

		case 11:
			// State 11 is this client's action phase; what it sets up depends on the activity.
			switch (currentActivity)
			{
			case 1: 
			case 11:
			case 21:
				// For category rounds the peg bars drop away and the card slides back in from the
				// right.
				sendBottom (10);
				sendBottom (11);
				arriveRight(0,0,0);
				alertAStrID = stringOffsetForCurrentTournamentRoundType() + 70; 
				arriveLeft(3,alertBarWdithCentred (alertAStrID),__coords[IO_ALERT_A + 1]);
				break;
			case 31:
				// Activity 31 hands over to the hi-lo sub-states, starting with the category
				// choice.
				setGameSubState(10);
				break;
			case 41:
				arriveRight(11,__coords[IO_PEGBAR_HIGH] ,__coords[IO_PEGBAR_HIGH + 1]);
				// Activity 41 hides the message (id -1) and brings the high bar back in.
				midScreenStrID = -1;
				break;
			case 51:
				// Activities 51 and 61 restart the step counter and slot 9's frame count, which
				// tickWin2Pegs and tickLuckyDip use as their timer.
				uiPosList[9][8] = 0;
				gssCounter = 0;
				break;
			case 61:
				gssCounter = 0;
				uiPosList[9][8] = 0;
				break;				
			default: break;
			}
			break;

		case 12:
			// Alert A depends on whether [0] is this player, alert B comes from [6] through
			// stringNumForGameState (-1, so no bar, for unlisted values), and the message id is
			// 104 plus [7].
			alertAStrID = lhInfo[0] == playerID ? 114 : 115;
			alertBStrID = stringNumForGameState (lhInfo[6]);
			midScreenStrID = lhInfo[7] + 104;
			arriveBottom(3,alertBarWdithCentred (alertAStrID),__coords[IO_ALERT_A + 1]);			
			arriveBottom(4,alertBarWdithCentred (alertBStrID),__coords[IO_ALERT_B + 1]);
			arriveTop(8,alertBarWdithCentred (midScreenStrID),__coords[IO_MIDSCREEN_MSG + 1]);
			
			if (lastHandWinner == playerID) Snd.PlaySFX(9);
			else Snd.PlaySFX(10);
			break;

		default:
			break;
		}
	}
	
	/**
	 * Each sendX flings a slot out through the named edge: a 10 to 14 px kick the other way, then
	 * a pull of 5 plus App.randomInt(4) px per frame squared for 30 frames. With kick 10 and pull
	 * 5 the steps are 5, 0, -5, -10 and so on, totalling -2025 px over 30 frames.
	 */
	private void sendTop (int uiPos)
	{
		setTargetWithAccel(uiPos,0,-5 - App.randomInt(4),0,10 + App.randomInt(5), 30 );
	}
	
	private void sendBottom (int uiPos)
	{
		setTargetWithAccel(uiPos,0,5 + App.randomInt(4),0,-10 - App.randomInt(5), 30 );
	}
	private void sendLeft (int uiPos)
	{
		setTargetWithAccel(uiPos,-5 - App.randomInt(4),0,10 + App.randomInt(5),0, 30 );
	}
	private void sendRight (int uiPos)
	{
		setTargetWithAccel(uiPos,5 + App.randomInt(4),0,-10 - App.randomInt(5),0, 30 );
	}

	/**
	 * Each arriveX sets the resting target, then places the slot two canvas heights or widths
	 * beyond it on the named side plus a random extra, so slots entering together arrive at
	 * slightly different times.
	 */
	private void arriveTop (int uiPos, int tox , int toy)
	{
		setTarget ( uiPos, tox , toy);
		uiPosList[uiPos][0] = tox;
		uiPosList[uiPos][1] = toy - App.canvas_height*2 - App.randomInt(App.canvas_height*2);
	}	
	private void arriveRight (int uiPos, int tox , int toy)
	{
		setTarget ( uiPos, tox , toy);
		uiPosList[uiPos][0] = tox + App.canvas_width*2 + App.randomInt(App.canvas_width*2);
		uiPosList[uiPos][1] = toy;
	}
	
	private void arriveBottom (int uiPos, int tox , int toy)
	{
		setTarget ( uiPos, tox , toy);
		uiPosList[uiPos][0] = tox;
		uiPosList[uiPos][1] = toy + App.canvas_height*2 + App.randomInt(App.canvas_height*2);
	}

	private void arriveLeft (int uiPos, int tox , int toy)
	{
		setTarget ( uiPos, tox , toy);
		uiPosList[uiPos][0] = tox - App.canvas_width*2 - App.randomInt(App.canvas_width*2);
		uiPosList[uiPos][1] = toy;
	}

	/**
	 * Halving mode (0) with no frame limit (0) and a fresh counter; the slot eases from wherever
	 * it is.
	 */
	private void setTarget (int id, int x, int y)
	{
		uiPosList[id][2] = x;
		uiPosList[id][3] = y;
		uiPosList[id][10] = 0;
		uiPosList[id][9] = 0;
		uiPosList[id][8] = 0;
	}

	/**
	 * Variant whose target is one pixel right of and below the given point.
	 */
	private void setTarget (int id, int []pos)
	{
		uiPosList[id][2] = pos[0] + 1;
		uiPosList[id][3] = pos[1] + 1;
		uiPosList[id][10] = 0;
		uiPosList[id][9] = 0;
		uiPosList[id][8] = 0;
	}

	/**
	 * Switches the slot to acceleration mode (2) for maxCount frames; position is kept and the
	 * target fields are not used in this mode.
	 */
	private void setTargetWithAccel (int id, int accelX, int accelY, int speedX, int speedY, int maxCount)
	{
		int []pos = uiPosList[id];
		pos[8] = 0;
		pos[9] = maxCount;
		pos[10] = 2;
		pos[4] = speedX;
		pos[5] = speedY;
		pos[6] = accelX;
		pos[7] = accelY;
	}

	/**
	 * Game clock advanced by a fixed 50 ms per tick whatever time is passed to tick, so
	 * timeSinceDS of 5000 means 100 ticks.
	 */
	private long tickTimeInMillis = 0;
	
	final long _timeInMillis () {return tickTimeInMillis;}
	final long timeSinceDS () {return _timeInMillis () - dsTimeStart;}
	
	/**
	 * Runs once per frame: first the display-state step, which moves the slots a state shows and
	 * advances when their counters reach thresholds, then input handling chosen by
	 * currentActivity. Because the first switch can change displayState, the input switch sees the
	 * new state on the same tick.
	 */
	@Override
	public void tick(int time)
	{
		tickTimeInMillis += 50;
		tickCounter ++;

		if (notificationCounter > 0) notificationCounter --;
		
		switch (displayState)
		{
		// State 0 lasts only until the first tick.
		case 0:
			setDisplayState(1);
			break;
			
		case 1:
			updateToTarget(8);
			break;
		
		case 2:
			updateToTarget(0);
			updateToTarget(3);
			break;
			
		case 3:
			updateToTarget(0);
			updateToTarget(3);
			updateToTarget(8);
			updateToTarget(9);
			updateToTarget(11);
			updateToTarget(10);
			// While waiting, the peg animations of activities 42 and 52 run here; 52 breaks out
			// before the ready flag, leaving tickWin2Pegs to set it.
			if (currentActivity == 42)
			{
				tickStealAPeg ();
			}
			if (currentActivity == 52)
			{
				tickWin2Pegs ();
				break;
			}
			// Otherwise the client reports ready 50 frames after slot 3 started counting.
			if (counterReached(3,TICK_FRAMES_50))
			{
				bReadyForCPUNow = true;
			}
			else
			{
				bReadyForCPUNow = false;
			}
			break;

		case 4:
			updateToTarget(3);
			updateToTarget(0);
			updateToTarget(8);
			// Slot 2 starts rising only after the card has passed the right edge, and slot 8 gets
			// a second step per tick once the card is two widths out; a card that was not sent
			// keeps both conditions false.
			if (uiPosList[0][0] > App.canvas_width)
			{
				updateToTarget(2);
			}
			if (uiPosList[0][0] > App.canvas_width*2)
			{
				updateToTarget(8);
			}
			break;

		case 5:
			tickRoundResult ();
			// Once the sequence finishes, a game over goes to state 7; otherwise state 6 shows for
			// NEW_GAME_COUNTDOWN ticks.
			if (bResultsDisplayFinished)
			{
				if (bClassicGameOver)
				{
					setDisplayState (7);
				}
				else
				{
					setDisplayState (6);
					notificationCounter = NEW_GAME_COUNTDOWN;
				}
			}
			break;

		case 6:
			updateToTarget(3);
			updateToTarget(4);
			updateToTarget(8);
			updateToTarget(15);
			
			// notificationCounter is decremented at the top of tick, so this fires 40 ticks after
			// state 6 began.
			if (notificationCounter == 0)
			{
				if (bMyTurnToPlay)
				{
					setDisplayState (2);
				}
				else
				{
					setDisplayState (3);
				}
			}
			break;
			
		case 7: 
			updateToTarget(3);
			updateToTarget(4);
			updateToTarget(5);
			updateToTarget(8);
			
			// Once slot 4 has counted 10 frames, slot 8 moves twice per tick.
			if (counterReached(4,TICK_FRAMES_10))
			{
				updateToTarget(8);
			}
			break;

		case 8:
			// [6] values 21, 31 and 71 replay the two-card sequence, then [9] equal to 1 shows the
			// summary of state 12, otherwise the next turn begins; 41, 51 and 61 go straight to
			// state 12.
			switch (lhInfo[6])
			{
			case 21:
			case 31:
			case 71:
				tickRoundResult ();
				if (bResultsDisplayFinished)
				{
					if (lhInfo[9] == 1)
					{
						setDisplayState (12);
					}
					else
					{
						if (bMyTurnToPlay) setDisplayState(11);
						else setDisplayState(3);
						notificationCounter = NEW_GAME_COUNTDOWN;
					}
				}
				break;
			case 41:
			case 51:
			case 61:
				setDisplayState (12);
				break;
			default:
				break;
			}
			break;

		case 9:
			updateToTarget(3);
			updateToTarget(4);
			updateToTarget(10);
			updateToTarget(11);
			if (counterReached(3,TICK_FRAMES_50))
			{
				// [10] equal to 127 starts the spinner state; anything else ends the game in state
				// 7.
				if (lhInfo[10] == 127)
				{
					setDisplayState (10);
				}
				else
				{
					setDisplayState (7);
				}
			}
			break;
			
		case 10:
			updateToTarget(3);
			updateToTarget(4);
			updateToTarget(9);
			updateToTarget(10);

			switch (dsCounter)
			{
				case 0: // animate the spinner
			
					// spinnerCounterFrac counts spinnerSpeed ticks per segment, so a larger speed
					// value means a slower spinner: at 1 the segment changes every tick, at 2
					// every other tick.
					spinnerCounterFrac --;
					if (spinnerCounterFrac == 0)
					{
						spinnerCounterFrac = spinnerSpeed;
						spinnerCounter ++;
					}
				
					spinnerImage = spinnerCounter % 6;
					
					if (counterReached(9, TICK_FRAMES_10) && spinnerSelect < 0)
					{
						spinnerSpeed = 2;
						spinnerSelect = imageNumForCurrentTournamentRoundType ();
					}
					
					// slow down each time the chosen segment comes round
					if (spinnerSelect >= 0 && spinnerImage == spinnerSelect)
					{
						spinnerSpeed ++;
					}
					
					// spinnerSpeed rises only on ticks that show spinnerSelect, so it reaches 12
					// while the chosen segment is showing, and the spinner stays there because
					// stage 0 no longer runs.
					if (spinnerSpeed >= 12)
					{
						dsCounter++;
						sendBottom(3);
						sendBottom(4);
					}
					break;
				case 1:
					// sendBottom gave slot 3 a 30-frame limit, so this waits for alert A to finish
					// falling before the new alert flies in.
					if (counterReachedMax(3))
					{
						dsCounter++;
						alertAStrID = stringOffsetForCurrentTournamentRoundType() + 70; 
						arriveRight(3,alertBarWdithCentred (alertAStrID),__coords[IO_ALERT_A + 1]);
					}
					break;
				case 2: // wait for player to be ready to get past this stage
					if (counterReached(3,TICK_FRAMES_50))
					{
						if (bMyTurnToPlay) setDisplayState(11);
						else setDisplayState(3);
					}
					break;
				default:
					break;
			}
			break;
	
		case 11:
			updateToTarget(3);
			updateToTarget(4);
			updateToTarget(5);
			updateToTarget(8);
			updateToTarget(9);
			updateToTarget(10);
			updateToTarget(11);
			updateToTarget(0);
			// Each round type's step function runs after the slots have moved.
			switch (currentActivity)
			{
			case 31:
				tickHiLo ();
				break;
				
			case 41:
				tickStealAPeg ();
				break;
				
			case 51:
				tickWin2Pegs ();
				break;
				
			case 61:
				tickLuckyDip ();
				break;

			default:
				break;
			}
			break;
			
		case 12:
			updateToTarget(3);
			updateToTarget(4);
			updateToTarget(8);			
			if (counterReached(3,TICK_FRAMES_50))
			{
				setDisplayState(9);
			}
			break;

		default:
			break;
		}
		
		switch (currentActivity)
		{
		case 1:
		{
			// The choice is read before processInputForCategories; categorySelected clears the
			// triggers on a confirm, so the same key cannot also scroll the list.
			boolean categoryChosen = categorySelected ();
			processInputForCategories ();
			if (displayState == 2 && categoryChosen)
			{
				// The response carries the player id and chosen field index, sent only in state 2;
				// state 4 then follows.
				clearResponseData();
				responseData[0] = playerID;
				responseData[1] = (byte)currentlySelectedCategory;
				server.responseFromClient(responseData);
				setDisplayState(4);
			}
		}
		break;
		
		// On activities 2, 12 and 22 the list can be browsed but nothing is sent.
		case 2:
		case 12:
		case 22:
			processInputForCategories ();
			break;

		case 11:
		case 21:
		{
			boolean categoryChosen = categorySelected ();
			// An lhInfo[0] of 2 makes the field come from lhInfo[1] instead of local input.
			if (lhInfo[0] == 2)
			{
				currentlySelectedCategory = lhInfo[1];
			}
			else
			{
				processInputForCategories ();
			}
			// The answer is sent only in the action phase of state 11.
			if (displayState == 11 && categoryChosen)
			{
				clearResponseData();
				responseData[0] = playerID;
				responseData[1] = (byte)currentlySelectedCategory;
				server.responseFromClient(responseData);
				setDisplayState(4);
			}
		}
		break;

		case 120: 
			processInputForCategories ();
			break;
				
		default: break;
		}
	}
	
	/**
	 * True once the slot's frame counter reaches cnt; counters grow only through updateToTarget,
	 * so a slot not updated in the current state does not advance.
	 */
	final public boolean counterReached (int id, int cnt)
	{
		return (uiPosList[id][8] >= cnt);
	}
	
	/**
	 * The margins are one canvas size to the left and top and two canvas sizes to the right and
	 * bottom.
	 */
	final public boolean wayOffScreen (int x , int y)
	{
		return (x < -App.canvas_width || x > App.canvas_width*2 || y < -App.canvas_height || y > App.canvas_height*2);
	}
	
	/**
	 * With limit 0, as setTarget leaves it, this is true at once; it only waits after
	 * setTargetWithAccel set a limit.
	 */
	final private boolean counterReachedMax (int id)
	{
		return (uiPosList[id][8] >= uiPosList[id][9]);
	}

	final private boolean reachedMaxCount (int id)
	{
		return (uiPosList[id][8] >= uiPosList[id][9]);
	}
	
	final private int _centred (int s)
	{
		return (alertBarWdithCentred (s));
	}
	final private int _centred (String s)
	{
		return alertBarWdithCentred (s);
	}

	final private int[] _plus (int []a,int []b)
	{
		return (new int[] {a[0]+b[0] ,a[1]+b[1]});
	}
	
	/**
	 * Steps one slot by a frame and bumps its counter even after the limit has passed, which lets
	 * counters serve as timers; a limit of 0 or less means none. Returns true in halving mode when
	 * within 1 px of the target on both axes or once the limit has passed, and false while moving
	 * in acceleration mode.
	 */
	final private boolean updateToTarget (int id)
	{
		boolean arrived = true;
		
		uiPosList[id][8] ++;

		if (uiPosList[id][9] <= 0 || uiPosList[id][8] <= uiPosList[id][9]) // ensure we don't animate past our max move counter
		{
			switch (uiPosList[id][10])
			{
			case 0: // halve the distance to just past the target each frame
				{
					// Aiming one pixel beyond the target keeps integer halving from stalling: from
					// 99 toward 100 the step is (101-99)/2 = 1, not 0. From 0 the path is 50, 75,
					// 88, 94, 97, 99, 100, and at 100 the step (99-100)/2 truncates to 0.
					int lxt = uiPosList[id][2] + ( (uiPosList[id][0] < uiPosList[id][2]) ? 1 : -1 );
					int lyt = uiPosList[id][3] + ( (uiPosList[id][1] < uiPosList[id][3]) ? 1 : -1 );
					
					uiPosList[id][0] += (lxt - uiPosList[id][0])/2;
					uiPosList[id][1] += (lyt - uiPosList[id][1])/2;
	
					return (Math.abs(uiPosList[id][0] - uiPosList[id][2]) <= 1 && Math.abs(uiPosList[id][1] - uiPosList[id][3]) <= 1);
				}
				
			case 2: //non constant acceleration
				uiPosList[id][4]+= uiPosList[id][6]; // u = u_0 + a*t
				uiPosList[id][5]+= uiPosList[id][7]; // u = u_0 + a*t
				uiPosList[id][0] += uiPosList[id][4];
				uiPosList[id][1] += uiPosList[id][5];
				break;

			default:
				break;
			}
			arrived = false;
		}
		return (arrived);
	}
	
	private boolean bResultsDisplayFinished;
	
	/**
	 * Runs the two-card result sequence in ten dsCounter stages, with slot 15's frame counter as
	 * the stage clock, restarted at most stage changes; displayRoundResult draws by the same stage
	 * number, so the two must stay in step.
	 */
	private void tickRoundResult ()
	{
		updateToTarget(15);
		
		updateToTarget(0);
		updateToTarget(1);
		updateToTarget(3);
		
		switch (dsCounter)
		{
		case 0:
			// Stage 0 pins the player's card at rest and plays the sound on the first counted
			// frame.
			setPos(0,0,0);
			if (uiPosList[15][8] == 1) Snd.PlaySFX(7);
			if (counterReached(15,15))
			{
				uiPosList[15][8] = 0; // reset draw result bar counter
				dsCounter ++;
			}
			break;
		case 1:
			if (counterReached(15,30))
			{
				uiPosList[15][8] = 0; // reset draw result bar counter
				// A limit of 20 on slot 15 lets displayRoundResult flash white in the last 5
				// frames of stage 2; the card then leaves left with its pull fixed at 5 px per
				// frame squared.
				uiPosList[15][9] = 20;
				sendLeft (0);
				uiPosList[0][6] = -5;
				dsCounter++;
			}
			break; 
		case 2:
			if (counterReached(15,20))
			{
				uiPosList[15][8] = 0; // reset draw result bar counter
				dsCounter++;
			}
			break;
		case 3:
			if (counterReached(15,10))
			{
				uiPosList[15][8] = 0; // reset draw result bar counter
				dsCounter++;
				// Stage 3 brings the opponent's card (slot 1) in from the right; stage 4 holds it
				// 40 frames and flings it right.
				arriveRight(1,0,0);
				Snd.PlaySFX(11);
			}
			break; 
		case 4:
			if (counterReached(15,40))
			{
				uiPosList[15][8] = 0; // reset draw result bar counter
				dsCounter++;
				sendRight (1);
				uiPosList[1][6] = 5;
			}
			break;
		case 5:
			if (counterReached(15,10))
			{
				uiPosList[15][8] = 0; // reset draw result bar counter
				dsCounter++;
			}
			break; 

		case 6:
			if (counterReached(15,10))
			{
				// Both cards restart 1.5 canvas widths off opposite sides with no speed and
				// accelerate 15 px per frame squared toward each other for 40 frames.
				int []l0 = {-(App.canvas_width*3)/2,0};
				int []l1 = {(App.canvas_width*3)/2,0};
				
				setPos(0,l0);
				setPos(1,l1);
				setTargetWithAccel (0,15,0,0,0,40);
				setTargetWithAccel (1,-15,0,0,0,40);
				
				if (lastHandWinner == playerID)
				{
					alertAStrID = 90;
				}
				else if (lastHandWinner == 2)
				{
					alertAStrID = 92;							
				}
				else
				{
					alertAStrID = 91;
				}
				arriveBottom(3,alertBarWdithCentred(alertAStrID),__coords[IO_ALERT_A + 1]);
				dsCounter++;
				Snd.PlaySFX(11);
			}
			break; 

		case 7:
			// Stage 7 waits for the opponent's card to cross the left edge: on a 240 px canvas it
			// starts at 360 and passes 345, 315, 270, 210, 135, 45, -60, so this takes seven
			// frames.
			if (uiPosList[1][0] < 0)
			{
				uiPosList[15][8] = 0; // reset draw result bar counter
				dsCounter++;
				Snd.PlaySFX(7);
			}
			break;
		case 8:
			if (counterReached(15,50))
			{
				if (lastHandWinner == playerID)
				{
					Snd.PlaySFX(9);
				}
				else
				{
					Snd.PlaySFX(10);					
				}
				dsCounter++;
			}
			break; 
		case 9:
			if (counterReached(15,20))
			{
				// tick polls this flag and leaves the state; stage 9 keeps drawing until then.
				bResultsDisplayFinished = true;
			}
			break; 
		default:
			break;
		}
	}
	
	/**
	 * Steps of activity 61 in state 11, driven by gssCounter; every step is gated on slot 9's
	 * frame counter, which each step resets.
	 */
	private void tickLuckyDip ()
	{
		switch (gssCounter)
		{
		case 0:
			if (counterReached(9, TICK_FRAMES_10))
			{
				sendLeft(9);
				sendLeft(10);
				sendLeft(3);
				
				// The card is parked three canvas widths to the right with its target there too,
				// so it stays off screen until step 1 brings it in.
				setPos(0,App.canvas_width*3,0);
				setTarget(0,App.canvas_width*3,0);
				
				uiPosList[9][8] = 0;
				gssCounter++;
			}
			break;
			
		case 1:
			if (counterReached(9, TICK_FRAMES_10))
			{
				arriveRight(0,0,0);
				alertAStrID = 109;
				arriveRight(3,alertBarWdithCentred (alertAStrID),__coords[IO_ALERT_A + 1]);
				
				uiPosList[9][8] = 0;
				gssCounter++;
				// Values stay hidden while the field is picked.
				bShowCardStats = false;
			}
			break;
		case 2:
		{
			boolean categoryChosen = categorySelected ();
			if (lhInfo[0] == 2)
			{
				currentlySelectedCategory = lhInfo[1];
			}
			else
			{
				processInputForCategories ();
			}
			if (categoryChosen)
			{
				bShowCardStats = true;
				uiPosList[9][8] = 0;
				gssCounter++;
			}
		}
		break;
		case 3:
			// 10 frames after the choice the field index goes to the server and state 4 follows.
			if (counterReached(9, TICK_FRAMES_10))
			{
				clearResponseData();
				responseData[0] = playerID;
				responseData[1] = (byte)currentlySelectedCategory;
				server.responseFromClient(responseData);
				setDisplayState(4);
			}
			break;
		default:
			break;
		}
	}
	
	/**
	 * Number of hi-lo guesses made; paint draws cards[hiLoCardsPlayed] in states 4 and 16.
	 */
	private int hiLoCardsPlayed;
	/**
	 * Pegs won this hi-lo round; at most 2, as sub-states 13 and 15 each add one once per round.
	 */
	private int hiLoNumPegsWon;
	/**
	 * Right end x of the HI and LO bars as returned by drawAlert, used for the tap boxes.
	 */
	private int [] hiLoWidth = new int [2];
	/**
	 * Whether the latest guess was right; it picks the message in sub-state 16.
	 */
	private boolean bWonLastPeg;
	
	private void setPos (int id, int x,int y)
	{
		uiPosList[id][0] = x;
		uiPosList[id][1] = y;
	}

	private void setPos (int id, int []pos)
	{
		uiPosList[id][0] = pos[0];
		uiPosList[id][1] = pos[1];
	}
	
	/**
	 * Enters a hi-lo sub-state and sets up its animations: 10 chooses the field, 11 shows the
	 * card's value, 12 offers HI/LO, 13 and 15 judge a guess, 14 waits for the second guess, 16
	 * shows the outcome. A wrong guess re-enters at once with 16.
	 */
	private void setGameSubState (int s)
	{
		int oldState = gameSubState;

		gameSubState = s;
		
		switch (s)
		{
		case 10: 
		{
			hiLoNumPegsWon = 0;
			hiLoSelection = 0;
			hiLoCardsPlayed = 0;
			// -999 hides the selection peg
			hiLoPegPos[1] = -999;
			hiLoPegPos[0] = -999;
			alertAStrID = 69;
			sendLeft(9);
			sendLeft(10);
			arriveRight(0,0,0);
			arriveRight(3,alertBarWdithCentred (alertAStrID),__coords[IO_ALERT_A + 1]);
			Snd.PlaySFX(11);
		}
		break;

		case 11:
			sendLeft(3);
			alertCStrID = 100;
			// The value string is padded with a space on each side, and alertBarWidth sizes the
			// bar from this padded text.
			hiLoString =" " + TTServer.getFormattedStatValueFromLoadedPack(cards[0],currentlySelectedCategory )+" ";
			arriveTop(5,_centred (alertCStrID),__coords[IO_ALERT_C + 1]);
			arriveBottom(8,_centred (hiLoString),__coords[IO_MIDSCREEN_MSG + 1]);
			Snd.PlaySFX(11);
			break;

		case 12:
			alertAStrID = 101;
			alertBStrID = imageNumForCurrentTournamentRoundType() + 76;
			sendLeft(5);
			sendLeft(8);
			arriveRight(3,alertBarWdithCentred (alertAStrID),__coords[IO_ALERT_A + 1]);
			arriveRight(4,alertBarWdithCentred (alertBStrID),__coords[IO_ALERT_B + 1]);
			arriveRight(13,App.canvas_midx/2,__coords[IO_HILO_HI + 1]);
			arriveRight(14,App.canvas_midx/2,__coords[IO_HILO_LO + 1]);
			Snd.PlaySFX(11);
			break;
			
		case 13:
		case 15:
		{
			gssCounter = 0;
			// 13 compares cards[1] with cards[0] and 15 compares cards[2] with cards[1].
			int cardIndex = (s == 13) ? 0 : 1;
			bWonLastPeg = false;
			hiLoCardsPlayed ++;
			
			// selection 1 is LO, 0 is HI
			if (hiLoSelection == 1 && TTServer.getStatValueFromLoadedPack(cards[cardIndex + 1],currentlySelectedCategory) <= TTServer.getStatValueFromLoadedPack(cards[cardIndex],currentlySelectedCategory))
			{
				bWonLastPeg = true;
			}
			else
			if (hiLoSelection == 0 && TTServer.getStatValueFromLoadedPack(cards[cardIndex + 1],currentlySelectedCategory) >= TTServer.getStatValueFromLoadedPack(cards[cardIndex],currentlySelectedCategory))
			{
				bWonLastPeg = true;
			}
		
			// Equal values count as right for either choice, since both tests include equality. A
			// right guess scores and clears the card and alerts while the low peg bar comes in for
			// tickHiLo to fly the peg into; a wrong one goes straight to the outcome.
			if (bWonLastPeg)
			{
				hiLoNumPegsWon ++;
				midScreenStrID = 85;
				arriveRight(8,alertBarWdithCentred (midScreenStrID),__coords[IO_MIDSCREEN_MSG + 1]);
				sendLeft(0);
				sendLeft(3);
				sendLeft(4);
				arriveLeft(10,__coords[IO_PEGBAR_LOW] ,__coords[IO_PEGBAR_LOW + 1]);
				
				Snd.PlaySFX(11);
			}
			else
			{
				setGameSubState(16);
			}
		}
		break;

		case 14:
			// The peg from a first right guess is added to myNumPegs here.
			myNumPegs ++;
			alertBStrID = imageNumForCurrentTournamentRoundType() + 76;
			arriveRight(4,alertBarWdithCentred (alertBStrID),__coords[IO_ALERT_B + 1]);
			sendRight(8);
			break;
		
		case 16: 
			// 1 and 2 pegs have their own text; 0 uses the default.
			if (hiLoNumPegsWon == 1) alertAStrID = 105;
			else
			if (hiLoNumPegsWon == 2) alertAStrID = 106;
			else
			{
				alertAStrID = 104;
			}
			midScreenStrID = bWonLastPeg ? 85 : 86;
			sendLeft(4);
			sendLeft(13);
			sendLeft(14);
			arriveRight(3,alertBarWdithCentred (alertAStrID),__coords[IO_ALERT_A + 1]);
			arriveRight(8,alertBarWdithCentred (midScreenStrID),__coords[IO_MIDSCREEN_MSG + 1]);
			arriveRight(0,0,0);
			Snd.PlaySFX(11);
			break;

		default:
			break;
		}
	}
	
	/**
	 * Advances the hi-lo sub-states each tick; slots 13 and 14 carry the HI and LO bars.
	 */
	private void tickHiLo ()
	{
		updateToTarget(13);
		updateToTarget(14);

		switch (gameSubState)
		{
			case 10: 
			{
				boolean categoryChosen = categorySelected ();
				processInputForCategories ();
				if (categoryChosen)
				{
					setGameSubState(11);
				}	
			}
			break;
	
			case 11:
				if (counterReached(5,TICK_FRAMES_50))
				{
					setGameSubState(12);
				}	
				break;	
		
			case 12: 
				// Input is accepted once slot 3 has counted 25 frames.
				if (counterReached(3,TICK_FRAMES_25) && processInputForHiLoAndSelected ())
				{
					setGameSubState(13);
				}	
				break;
					
			case 13:
			case 15: 
				updateToTarget(12);

				switch (gssCounter)
				{
					case 0:
						if (counterReached(10, TICK_FRAMES_25))
						{
							// After 25 frames of the low bar the next card slides in from the
							// left; paint shows the next card once gssCounter is past 0.
							arriveLeft(0,0,0);
							gssCounter ++;
						}
						break;
	
					case 1:
						if (counterReached(10,TICK_FRAMES_50))
						{
							// The peg (slot 12) starts where it was drawn beside the choice and
							// eases to the next free hole on the low bar, counted from myNumPegs.
							setPos(12,hiLoPegPos);
							setTarget(12, uiPosList[10][0] + pegXPos (myNumPegs) , uiPosList[10][1] + __coords[IO_PEG_OFFSET + 1]);
							gssCounter ++;
						}
						break;
	
					case 2:
						// While it flies, its position is copied back so paint's hiLoPegPos draw
						// follows it.
						hiLoPegPos[0] = uiPosList[12][0];
						hiLoPegPos[1] = uiPosList[12][1];

						if (counterReached(12, TICK_FRAMES_50))
						{
							sendLeft(10);
							sendLeft(12);
							// 13 moves on to 14 and 15 to 16; gssCounter moves past 2 so this step
							// runs once.
							setGameSubState(gameSubState+1);
							gssCounter ++;
						}
						break;

					default:
						break;
				}
				break;

			case 14:
				if (counterReached(3,TICK_FRAMES_25) && processInputForHiLoAndSelected ())
				{
					setGameSubState(15);
				}
				break;

			case 16:
				// After the outcome message has counted 100 frames, the field index and pegs won
				// are sent.
				if (counterReached(8,TICK_FRAMES_100))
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

			default:
				break;
		}
	}
	
	private boolean bClassicGameOver;
	
	/**
	 * Ends a result display 5000 ms after the state began on the tick clock, which is 100 ticks.
	 */
	private void tickTournamentOtherRoundResult ()
	{
		if (dsCounter == 0)
		{
			if (timeSinceDS () > 5000)
			{
				dsCounter = 7;
				bResultsDisplayFinished = true;
			}
		}
	}
	
	/**
	 * Adds up to two pegs for whoever has the turn, on the low bar for this client or the high bar
	 * for the opponent, with steps 25 frames of slot 9 apart; at the end this client responds on
	 * its turn, otherwise it sets the ready flag.
	 */
	private void tickWin2Pegs ()
	{
		switch (gssCounter)
		{
		case 0:
			if (counterReached(9,TICK_FRAMES_25))
			{
				// The peg drops in from below to this player's next hole, or from above to the
				// opponent's.
				if (bMyTurnToPlay) arriveBottom(12,__coords[IO_PEGBAR_LOW] + pegXPos (myNumPegs) , __coords[IO_PEGBAR_LOW + 1] + __coords[IO_PEG_OFFSET + 1]);
				else arriveTop(12, __coords[IO_PEGBAR_HIGH] + pegXPos (opponentNumPegs), __coords[IO_PEGBAR_HIGH + 1] + __coords[IO_PEG_OFFSET + 1]);

				uiPosList[9][8] = 0;
				gssCounter++;
			}
			break;

		case 1:
			
			updateToTarget(12);
			
			if (counterReached(9,TICK_FRAMES_25))
			{
				if (bMyTurnToPlay)
				{
					myNumPegs ++;
					arriveBottom(12,__coords[IO_PEGBAR_LOW] + pegXPos (myNumPegs) , __coords[IO_PEGBAR_LOW + 1] + __coords[IO_PEG_OFFSET + 1]);
				}
				else
				{
					opponentNumPegs ++;
					arriveTop(12, __coords[IO_PEGBAR_HIGH] + pegXPos (opponentNumPegs), __coords[IO_PEGBAR_HIGH + 1] + __coords[IO_PEG_OFFSET + 1]);
				}
				uiPosList[9][8] = 0;
				// a full board skips the second peg
				if (myNumPegs == 9 || opponentNumPegs == 9)
				{
					// With 8 pegs before the step, the first peg makes 9 and the second is
					// skipped.
					gssCounter = 3;
				}
				else
				{
					gssCounter++;
				}
			}
			break;
			
			case 2:
				
				updateToTarget(12);
				if (counterReached(9,TICK_FRAMES_25))
				{
					if (bMyTurnToPlay)
					{
						myNumPegs ++;
					}
					else
					{
						opponentNumPegs ++;
					}
					uiPosList[9][8] = 0;
					gssCounter++;
				}
				break;
		
			case 3:
				if (counterReached(9,TICK_FRAMES_25))
				{
					if (bMyTurnToPlay)
					{
						clearResponseData();
						responseData[0] = playerID;
						server.responseFromClient(responseData);
					}
					else
					{
						bReadyForCPUNow = true;
					}
					
					setDisplayState(4);
				}
				break;

			default:
				break;
		}
	}
	
	/**
	 * Moves one peg from the other side's bar to the current player's if the other side has any,
	 * then reports like tickWin2Pegs; the victim's count drops when the peg lifts off and the
	 * thief's rises 25 frames later when it lands.
	 */
	private void tickStealAPeg ()
	{
		switch (gssCounter)
		{
		case 0:
			if (counterReached(11,TICK_FRAMES_25))
			{
				bStolePeg = false;
				if (bMyTurnToPlay && opponentNumPegs > 0)
				{
					// The peg starts at hole pegXPos(opponentNumPegs) on the high bar and targets
					// this player's next hole on the low bar.
					setPos(12,__coords[IO_PEGBAR_HIGH] + pegXPos (opponentNumPegs) , __coords[IO_PEGBAR_HIGH + 1] + __coords[IO_PEG_OFFSET + 1]);
					setTarget(12,__coords[IO_PEGBAR_LOW] + pegXPos (myNumPegs) , __coords[IO_PEGBAR_LOW + 1] + __coords[IO_PEG_OFFSET + 1]);
					opponentNumPegs --;
					bStolePeg = true;
				}
				else if (!bMyTurnToPlay && myNumPegs > 0)
				{
					setPos(12, __coords[IO_PEGBAR_LOW] + pegXPos (myNumPegs) , __coords[IO_PEGBAR_LOW + 1] + __coords[IO_PEG_OFFSET + 1]);
					setTarget(12,__coords[IO_PEGBAR_HIGH] + pegXPos (opponentNumPegs) , __coords[IO_PEGBAR_HIGH + 1] + __coords[IO_PEG_OFFSET + 1]);
					
					myNumPegs --;
					bStolePeg = true;
				}
				
				uiPosList[11][8] = 0;
				gssCounter++;
			} // else wait for animations to catch up
			break;

		case 1: // move the stolen peg across
			
			if (bMyTurnToPlay && bStolePeg)
			{
				updateToTarget(12);
			}
			else
			if (!bMyTurnToPlay && bStolePeg)
			{
				updateToTarget(12); 
			}
			
			if (counterReached(11,TICK_FRAMES_25))
			{
				if (bMyTurnToPlay && bStolePeg)
				{
					myNumPegs ++;
				}
				else
				if (!bMyTurnToPlay && bStolePeg)
				{
					opponentNumPegs ++;
				}
				else
				{
					// With nothing to steal, message 107 is shown instead.
					midScreenStrID = 107;
					arriveRight(8,alertBarWdithCentred (midScreenStrID),__coords[IO_MIDSCREEN_MSG + 1]);
				}
				sendRight(11);
				uiPosList[11][8] = 0;
				gssCounter++;
			}
			break;
			
		case 2:
			if (counterReached(11,TICK_FRAMES_25))
			{
				if (bMyTurnToPlay)
				{
					clearResponseData();
					responseData[0] = playerID;
					server.responseFromClient(responseData);
				}
				else
				{
					bReadyForCPUNow = true;
				}
				setDisplayState(4);
			}
			break;

		default:
			break;
		}
	}
	
	/**
	 * Hole x offset along a peg bar: with the qvga table's spacing 18 and offset 30, peg 3 sits
	 * 3*18+30 = 84 px from the bar's left.
	 */
	final private int pegXPos (int num)
	{
		return ( num * __coords[IO_PEG_SPACING] + __coords[IO_PEG_OFFSET]);
	}
	
	/**
	 * Updates hiLoSelection from taps or keys 1 and 6 and places the marker peg beside the
	 * selected bar; returns true when key 8 confirms, or at once when the already selected bar is
	 * tapped.
	 */
	private boolean processInputForHiLoAndSelected ()
	{
		boolean r = true;
		
		if (Config.USE_POINTER)
		{
			boolean [] clicked = new boolean [2];
			for (int i = 0 ; i < 2 ; i ++)
			{
				clicked[i] = false;
				
				int x = uiPosList[13 + i][0];
				int y = uiPosList[13 + i][1];
				int w = Gfx.image[5].getElementWidth(0);
				int h = Gfx.image[5].getHeight();
				
				// The tap box starts one bar-tile width left of the bar, where drawAlert draws the
				// left cap.
				if (App.pointTapped(x - w, y, w + hiLoWidth[i] ,y + h))
				{
					// tapping the already selected option confirms it
					if (hiLoSelection == i) 
					{
						return (r);
					}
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
		
		// The marker sits 2.5 peg widths left of the LO bar's x and vertically centred on the
		// selected bar.
		hiLoPegPos[0] = uiPosList[14][0] - Gfx.image[24].getWidth()*5/2;
		
		if (hiLoSelection == 0) hiLoPegPos[1] = uiPosList[13][1] + (Gfx.image[5].getHeight() - Gfx.image[24].getHeight())/2;
		else hiLoPegPos[1] = uiPosList[14][1] + (Gfx.image[5].getHeight() - Gfx.image[24].getHeight())/2;
		
		if (App.readGameKeyTrigger(8))
		{
			App.clearAllKeyTriggers();
			Snd.PlaySFX(3);
		}
		else
		{
			r = false;
		}

		return (r);
	}

	/**
	 * spinnerImage is the segment shown (0..5), spinnerCounter counts segment steps, and
	 * spinnerSelect is the target segment or -1.
	 */
	private int spinnerSpeed;
	private int spinnerCounter; 
	private int spinnerImage; 
	private int spinnerSelect; 
	private int spinnerCounterFrac;

	/**
	 * Frame-count thresholds passed to counterReached.
	 */
	private int TICK_FRAMES_100 = 100;
	private int TICK_FRAMES_50 = 50;
	private int TICK_FRAMES_25 = 25;
	private int TICK_FRAMES_10 = 10;
	
	/**
	 * Draws Gfx image id at ptr + offset; image 6 on canvases taller than 320 gets a dark grey
	 * fill first, and a missing image 6 becomes a black fill.
	 */
	public final void drawCardElement (Graphics g, int id, int [] ptr,int [] offset)
	{
		if (Gfx.image[id] != null) 
		{
			if (id == 6 && App.canvas_height > 320)
			{
				g.setColor(42,42,42);
				g.fillRect(0, 0, App.canvas_width, App.canvas_height);
	
				Gfx.image[id].draw(g, ptr[0]+offset[0], ptr[1]+offset[1], 0);
			}
			else
			{
				Gfx.image[id].draw(g, ptr[0]+offset[0], ptr[1]+offset[1], 0);
			}
		}
		else if (id == 6)
		{
			g.setColor(0,0,0);
			g.fillRect(0, 0, App.canvas_width, App.canvas_height);
		}
	}
	
	/**
	 * Maps activities 11/12 to 0, 41/42 to 1, 21/22 to 2, 61/62 to 3, 31/32 to 4 and 51/52 to 5,
	 * else -1; callers add 70 to pick alert text.
	 */
	private int stringOffsetForCurrentTournamentRoundType ()
	{
		int i;
		switch (currentActivity)
		{
		case 11:
		case 12: i = 0;break;
		case 21:
		case 22: i = 2;break;
		case 31:
		case 32: i = 4;break;
		case 41:
		case 42: i = 1;break;
		case 51:
		case 52: i = 5;break;
		case 61:
		case 62: i = 3;break;
		default: i = -1;break;
		}
		return (i);
	}
	
	/**
	 * Same mapping used as a spinner segment index, matching drawSpinner's order, so for activity
	 * 41 the spinner stops on segment 1.
	 */
	private int imageNumForCurrentTournamentRoundType ()
	{
		int i;
		switch (currentActivity)
		{
		case 11:
		case 12: i = 0;break;
		case 21:
		case 22: i = 2;break;
		case 31:
		case 32: i = 4;break;
		case 41:
		case 42: i = 1;break;
		case 51:
		case 52: i = 5;break;
		case 61:
		case 62: i = 3;break;
		default: i = -1;break;
		}
		return (i);
	}

	/**
	 * Maps a hand-info [6] value to an alert string id; other values give -1, which drawAlert
	 * skips.
	 */
	private int stringNumForGameState (int state)
	{
		int strID;
		switch (state)
		{
		case 3: strID = 67;break;
		case 21: strID = 70;break;
		case 31: strID = 72;break;
		case 41: strID = 74;break;
		case 51: strID = 71;break;
		case 61: strID = 75;break;
		case 71: strID = 73;break;
		default: strID = -1;break;
		}
		return (strID);
	}
	
	/**
	 * Draws the frame for tickRoundResult's current stage, using slot 15's counter for blinking
	 * and timing; my and op are the card bytes from [2] and [3], swapped for player 1, and each
	 * string shows the field name with that card's value.
	 */
	private void displayRoundResult (Graphics g)
	{
		byte my,op;

		if (playerID == 0)
		{
			my = lhInfo[2];
			op = lhInfo[3];
		}
		else
		{
			my = lhInfo[3];
			op = lhInfo[2];
		}
		
		// displays the category and the score value
		String winString = TTServer.getFieldNameFromLoadedPack(lhInfo[1]) + " " + TTServer.getFormattedStatValueFromLoadedPack(my,lhInfo[1]);

		String loserString = TTServer.getFieldNameFromLoadedPack(lhInfo[1]) + " " + TTServer.getFormattedStatValueFromLoadedPack(op,lhInfo[1]);
		
		int [] deck = {0,0};
		int [] boxPos = {0,0};
		int card_box_width;
		
		if (Gfx.image[27] != null) card_box_width = Gfx.image[27].getWidth();
		else card_box_width = __coords[IO_P_STAT_SIZE];
		
		drawCardElement (g,6,zero,zero);
		
		int counter = uiPosList[15][8];
		
		switch (dsCounter)
		{
		case 0:
		case 1:
		case 2:
			// The player's card blinks its chosen value (counter%4 < 2), and from stage 1 the
			// result box rides with the card, centred on the card blank's width.
			drawCard (g,my, lhInfo[1], uiPosList[0][0], uiPosList[0][1], true, counter%4 < 2, true, true);
			if (dsCounter > 0)
			{
				int computed_card_width = Gfx.image[26] != null ? Gfx.image[26].getWidth() : __coords[IO_P_STAT_SIZE];
				
				deck[0] = uiPosList[0][0];
				deck[1] = uiPosList[0][1];
				boxPos[0] = (Gfx.image[8].getWidth() - computed_card_width)/2 + __coords[IO_CARD_BLANK];
				boxPos[1] = __coords[IO_CARD_BLANK + 1] + __coords[IO_CATEGORIES + 1];
				boxPos[1] += __coords[IO_STAT_BOX_Y_OFF + 1];
				drawResultBox (g,counter,26, App.dictionary(112),winString, deck ,boxPos);
			}

			// flash to white just before the next stage
			if (dsCounter == 2 && counter > uiPosList[15][9]-5)
			{
				g.setColor(255,255,255);
				g.fillRect(0, 0, App.canvas_width,App.canvas_height);
			}
			break;
		case 3:
		{
			int img = -1;
			if (Gfx.image[35] != null) Gfx.image[35].draw(g, __coords[IO_VS_BANNER], __coords[IO_VS_BANNER + 1], 0);
			drawFlashBackground (g);
			
			// Burn frames step up every two frames from counter 5 and hold frame 3 from 11 on.
			if (counter > 10) img = 3;
			else if (counter > 8) img = 2;
			else if (counter > 6) img = 1;
			else if (counter > 4) img = 0;
	
			if (img >= 0 && Gfx.image[36] != null) Gfx.image[36].draw(g, __coords[IO_VS_BURN], __coords[IO_VS_BURN + 1], img, 0);
		}
		break;
			
		case 4:
		case 5:
		{
			int computed_card_width = Gfx.image[27] != null ? Gfx.image[27].getWidth() : __coords[IO_P_STAT_SIZE];
			
			deck[0] = uiPosList[1][0];
			deck[1] = uiPosList[1][1];
			boxPos[0] = (Gfx.image[8].getWidth() - computed_card_width)/2 + __coords[IO_CARD_BLANK];
			boxPos[1] = __coords[IO_CARD_BLANK + 1] + __coords[IO_CATEGORIES + 1];
			boxPos[1] += __coords[IO_STAT_BOX_Y_OFF + 1];
			drawFlashBackground (g);
			if (Gfx.image[35] != null) Gfx.image[35].draw(g, __coords[IO_VS_BANNER], __coords[IO_VS_BANNER + 1], 0);
			drawCard (g,op,lhInfo[1], uiPosList[1][0], uiPosList[1][1],false,false,false,true);
			drawResultBox (g,counter,27, App.dictionary(113) , loserString, deck ,boxPos);
		}
		break;

		case 6:
		case 7:
			drawFlashBackground (g);
			if (Gfx.image[35] != null) Gfx.image[35].draw(g, __coords[IO_VS_BANNER], __coords[IO_VS_BANNER + 1], 0);
			
			// the winner's card is drawn on top
			if (lastHandWinner == playerID)
			{
				drawCard (g,op, lhInfo[1], uiPosList[1][0], uiPosList[1][1],false,false,false,true);
				drawCard (g,my,lhInfo[1], uiPosList[0][0], uiPosList[0][1],false,false,false,true);
			}
			else
			{
				drawCard (g,my, lhInfo[1], uiPosList[0][0], uiPosList[0][1],false,false,false,true);
				drawCard (g,op,lhInfo[1], uiPosList[1][0], uiPosList[1][1],false,false,false,true);
			}
			break;

		case 8:
		case 9:
			// The first 3 frames of stages 8 and 9 fill the screen: white on canvases up to 240 by
			// 320, black on larger ones.
			if (counter < 3)
			{
				if (App.canvas_width <= 240 && App.canvas_height <= 320)
				{
					g.setColor(255,255,255);
				}
				else
				{
					g.setColor(0);
				}
				
				g.fillRect(0,0,App.canvas_width,App.canvas_height);
				break;
			}

			if (Gfx.image[35] != null) Gfx.image[35].draw(g, __coords[IO_VS_BANNER], __coords[IO_VS_BANNER + 1], 0);
			if (lastHandWinner == playerID)
			{
				drawCard (g,my,lhInfo[1], 0, 0,true,true,true,true);
			}
			else
			{
				drawCard (g,op,lhInfo[1], 0, 0,true,true,true,true);
			}
			
			// The result box blinks on slot 3's counter, shown 5 frames in every 9.
			if (uiPosList[3][8]%9 > 3)
			{
				int computed_card_width = Gfx.image[27] != null ? Gfx.image[27].getWidth() : __coords[IO_P_STAT_SIZE];

				deck[1] = 0;
				deck[0] = 0;
				boxPos[0] = App.canvas_midx - computed_card_width/2;
				boxPos[1] = uiPosList[3][1];
				drawResultBox (g,counter,27, App.dictionary(alertAStrID) , null, deck ,boxPos);
			}
			break;

		default:
			break;
		}
	}
	
	/**
	 * Draws the pot on the right, with image 20 flush to the right edge, its label to the left and
	 * its number centred on it, and the cards-left count on the left.
	 */
	private void drawTopBar (Graphics g,int cardsRemaining, int potSize2)
	{
		BoxFont hf = Gfx.hfont[2];
		int [] zero = {0,0};
		int [] sPos = new int [2];
		
		// POT SIZE
		int w = hf.getWidth(hf.getFromString(App.dictionary(82)));
		drawCardElement (g,19,zero,zero);
		
		int xPos = sPos[0] = App.canvas_width - Gfx.image[20].getWidth();
		sPos[1] = 1;
		
		drawCardElement (g,20,zero,sPos);
		sPos[0] -= w+3;
		sPos[1] = __coords[IO_POT_STRING + 1];
		drawCardString (g,82,2,zero,sPos,0);
		
		if (App.canvas_width > 240)
		{
			sPos[0] = App.canvas_width - Gfx.image[20].getWidth()/2 - 2;
		}
		else
		{
			sPos[0] = __coords[IO_POT_NUMBER];
		}
		// The final X centres the pot number on the right-hand image.
		sPos[0] =(Gfx.image[20].getWidth())/2 +xPos;
		sPos[1] = __coords[IO_POT_NUMBER + 1];
		drawCardString (g,""+potSize2,2,zero,sPos,3);
		
		// CARDS LEFT
		sPos[1] = 1;
		sPos[0] = 1;
		drawCardElement (g,20,zero,sPos);
		
		sPos[0] = __coords[IO_CARDS_LEFT_STRING];
		sPos[1] = __coords[IO_CARDS_LEFT_STRING + 1];
		drawCardString (g,81,2,zero,sPos,0);
		sPos[0] = __coords[IO_CARDS_LEFT_NUMBER];
		sPos[1] = __coords[IO_CARDS_LEFT_NUMBER + 1];
		
		drawCardString (g,""+cardsRemaining,2,zero,sPos,3);
	}
	
	private String hiLoString;
	private void drawPlayerInput (Graphics g)
	{
		drawSelectCategory (g,alertAStrID);
	}

	/**
	 * Counts category rows that fit both above the softkey area and inside the card image,
	 * stepping by the row pitch (35 with the qvga table), capped by the pack's field count and by
	 * 5. The do-while counts at least one row whenever fonts exist.
	 */
	public static int calcNumRowsVisible ()
	{
		int rows = 0;
		if (Gfx.hfont != null)
		{
			int rowY = __coords[IO_CARD_BLANK + 1] + __coords[IO_CATEGORIES + 1];
			int screenLimit = App.canvas_height - Gfx.hfont[App.getSoftkeyFont()].getHeight() - Gfx.size_data[8] - __coords[IO_CATEGORIES_SPACING + 1]*3/2;
			int cardBottom = __coords[IO_CARD_BLANK + 1] + Gfx.image[8].getHeight();
			int maxScreenY = screenLimit - touchCategorySpacingExtra;
			int maxCardY = cardBottom - (__coords[IO_CATEGORIES_SPACING + 1] + touchCategorySpacingExtra);
			do
			{
				rows ++;
				rowY += __coords[IO_CATEGORIES_SPACING + 1] + touchCategorySpacingExtra;
			}
			while (rowY < maxScreenY && rowY < maxCardY && rows < TTServer.getNumberOfFieldsFromLoadedPack());
			if (rows > 5) rows = 5;
		}
		return (rows);
	}
	
	/**
	 * Turns taps, drags and keys into up, down, open and close, then applies them to the category
	 * list or the description text depending on bLookingAtCategories.
	 */
	private void processInputForCategories ()
	{
		int iUp = 0;
		int iDown = 0;
		int iOpen = 0;
		int iClose = 0;

		// No input during the result sequences.
		if (displayState == 5 || displayState == 8) return;
		
		int tappedCategory = -1;
		
		if (Config.USE_POINTER)
		{
			// position of the open/close button
			int buttonHalfW = Gfx.image[17].getWidth()/2;
			int buttonH = Gfx.image[17].getHeight();
			
			// The open/close button is the stat heading on the card; while the list shows, only
			// its right half is live.
			int bx = __coords[IO_STAT_HEADING] + __coords[IO_CARD_BLANK];
			int by = __coords[IO_STAT_HEADING + 1] + __coords[IO_CARD_BLANK + 1];
			
			if (bLookingAtCategories)
			{
				bx += buttonHalfW;
			}
			else
			{
				if (Menus.scrollArrowDown [0] != -1)
				{
					iDown = App.pointTapped(Menus.scrollArrowDown [0] - Menus.arrowW,Menus.scrollArrowDown [1] - Menus.arrowH,Menus.scrollArrowDown [0] + Menus.arrowW, Menus.scrollArrowDown [1] + Menus.arrowH) ? 1 : 0;
				}

				if (Menus.scrollArrowUp [0] != -1)
				{
					iUp = App.pointTapped(Menus.scrollArrowUp [0] - Menus.arrowW,Menus.scrollArrowUp [1] - Menus.arrowH,Menus.scrollArrowUp [0] + Menus.arrowW, Menus.scrollArrowUp [1] + Menus.arrowH) ? 1 : 0;
				}
			}
			
			iClose = App.pointTapped(bx,by-buttonH*2, bx + buttonHalfW, by +buttonH) ? 1 : 0;
			
			// The same tap both opens and closes; only the branch for the current view reads it.
			iOpen = iClose;
			
			if (bCategoriesGrabbed)
			{
				if (App.bPtrTouching)
				{
					// While held, each full row of drag scrolls one step, down the list but up the
					// text for the same finger direction, and movedY is zeroed so the next step
					// needs another full row.
					int rowHeight = __coords[IO_CATEGORIES_SPACING + 1] + touchCategorySpacingExtra;
					if (App.movedY > rowHeight)
					{
						if (bLookingAtCategories)
						{
							iDown = 1;
						}
						else
						{
							iUp = 1;
						}
					}
					else
					if (App.movedY < -rowHeight)
					{
						if (bLookingAtCategories)
						{
							iUp = 1;
						}
						else
						{
							iDown = 1;
						}
					}
					if (iUp != 0 || iDown != 0)
					{
						App.movedY = 0;
					}
				}
				else
				{
					bCategoriesGrabbed = false;
					int ay = __coords[IO_CATEGORIES + 1] + __coords[IO_CARD_BLANK + 1];
					int rowHeight = __coords[IO_CATEGORIES_SPACING + 1] + touchCategorySpacingExtra;
					
					// The row index is relative to the visible window; catDrawTop is added where
					// it is applied.
					if (Math.abs(bCategoriesGrabbedAtY - App.pointerY) < rowHeight)
					{
						// we lifted not too far off of the grab point, therefore we can
						// responsibly select the category
						tappedCategory = (App.pointerY - ay) / rowHeight;
					}
				}
			}
			else
			{
				int w = Gfx.image[15].getWidth();
				int h = Gfx.image[15].getHeight()*numVisible;
				int cx = __coords[IO_CATEGORIES] + __coords[IO_CARD_BLANK];
				int cy = __coords[IO_CATEGORIES + 1] + __coords[IO_CARD_BLANK + 1];
				if (App.pointTapped(cx,cy,cx+w,cy+h))
				{
					bCategoriesGrabbed = true;
					bCategoriesGrabbedAtY = App.pointerY;
				}
			}
		}

		// Keys 6 and 1 are down and up; 5 closes the list and 2 opens it.
		if (App.readGameKeyTrigger(6)) iDown = 1;
		else
		if (App.readGameKeyTrigger(1)) iUp = 1;

		if (bLookingAtCategories)
		{
			if (App.readGameKeyTrigger(5)) iClose = 1;
		}
		else
		{
			if (App.readGameKeyTrigger(2)) iOpen = 1;
		}
		 
		if (iDown != 0 || iUp != 0 || iOpen != 0 || iClose != 0) App.clearAllKeyTriggers();
		 
		if (bLookingAtCategories)
		{
			if (iClose != 0)
			{
				bLookingAtCategories = false;
				infoScrollPos = 0;
				
				Snd.PlaySFX(5);
			}
			else
			{
				if (iUp != 0)
				{
					App.clearAllKeyTriggers();
					// Up wraps: with 8 fields, 5 visible and field 0 selected, (0 + 8 - 1) % 8 =
					// 7, beyond the bottom 4, so the window becomes 3..7.
					currentlySelectedCategory = (currentlySelectedCategory + TTServer.getNumberOfFieldsFromLoadedPack() -1) % TTServer.getNumberOfFieldsFromLoadedPack();
				
					if (currentlySelectedCategory < catDrawTop)
					{
						catDrawTop --;
						catDrawBottom --;
					}
					// wrapped round to the bottom of the list
					if (currentlySelectedCategory > catDrawBottom)
					{
						catDrawBottom = currentlySelectedCategory;
						catDrawTop = catDrawBottom - numVisible + 1;
					}

					Snd.PlaySFX(4);
				}
				
				if (iDown != 0)
				{
					App.clearAllKeyTriggers();
					// Down from 7 wraps to 0, above the top 3, so the window resets to 0..4.
					currentlySelectedCategory = (currentlySelectedCategory+1) % TTServer.getNumberOfFieldsFromLoadedPack();
					if (currentlySelectedCategory > catDrawBottom)
					{
						catDrawTop ++;
						catDrawBottom ++;
					}
					// wrapped round to the top of the list
					if (currentlySelectedCategory < catDrawTop)
					{
						catDrawTop = 0;
						catDrawBottom = numVisible - 1;
					}
					
					Snd.PlaySFX(4);
				}

				if (tappedCategory != -1)
				{
					currentlySelectedCategory = tappedCategory + catDrawTop;
					Snd.PlaySFX(4);
				}
			}
		}
		else
		if (iOpen != 0)
		{
			bLookingAtCategories = true;
			Snd.PlaySFX(5);
		}
		else if (iDown != 0)
		{
			// Text scrolls one line at a time, no further than numInfoStrings - numVisible.
			if (infoScrollPos < numInfoStrings - numVisible) infoScrollPos ++;
			Snd.PlaySFX(4);
		}
		else if (iUp != 0)
		{
			if (infoScrollPos > 0) infoScrollPos --;
			Snd.PlaySFX(4);
		}
	}
	
	/**
	 * Reports a confirm while the list shows: key 8 or a tap on the cursor box drawn by drawCard.
	 * Triggers are cleared on success so the same press does not also move the list.
	 */
	final private boolean categorySelected ()
	{
		boolean r = false;
	
		if (bLookingAtCategories)
		{
			boolean keyPressed = false;
			
			if (Config.USE_POINTER)
			{
				int w = Gfx.image[15].getWidth();
				int h = Gfx.image[15].getHeight();

				if (currentlySelectedCategoryXPos != -1)
				{
					keyPressed = App.pointTapped(currentlySelectedCategoryXPos ,currentlySelectedCategoryYPos, currentlySelectedCategoryXPos + w ,currentlySelectedCategoryYPos + h);
				}
			}
			
			if (App.readGameKeyTrigger(8) || keyPressed)
			{
				App.clearAllKeyTriggers();
				r = true;
			}
		}
		
		return (r);
	}

	/**
	 * Writes the X that centres the image on the canvas into the table; a 240 px canvas and a 100
	 * px image give 70. A missing image leaves the stored value.
	 */
	final static  public void centreCoordsValueX (int idOfObject , int xyPairIndexID)
	{
		if (Gfx.image[idOfObject] != null)
		{
			__coords[xyPairIndexID + 0] = (short)((App.canvas_width - Gfx.image[idOfObject].getWidth()) >> 1);
		}
	}
	
	/**
	 * X offset that centres the string in font 1 across the first element of image 8.
	 */
	private int centredOnCard (String str)
	{
		BoxFont hf = Gfx.hfont[1];
		int w = hf.getWidth(hf.getFromString(str));
		int r = (Gfx.image[8].getElementWidth(0) - w) >> 1;
		return (r);
	}
	
	/**
	 * Draws a card at ux,uy from the card blank origin: blank, picture, title, stat heading, then
	 * either the category rows with the cursor or the scrolling description. It also republishes
	 * the scroll-arrow positions that processInputForCategories reads on the next tick and moves
	 * the cursor's Y one step per call.
	 */
	public final void drawCard (Graphics g, byte card, int displayFieldID, int ux, int uy,boolean bRevealValues,boolean bFlashText,boolean bPutcursorOnThis, boolean drawPicBox)
	{
		int[] ptr = new int [2];
		int []zero = {0,0};
		int [] offset = new int [2];
		boolean showSelectedCursor = false;
		int markAsX = 0;
		int markAsY = 0;
		BoxImage arrows = Gfx.image[2];
		
		// Arrows are marked absent first; only the description branch sets them again.
		Menus.scrollArrowUp[0] = Menus.scrollArrowUp[1] = -1;
		Menus.scrollArrowDown[0] = Menus.scrollArrowDown[1] = -1;
		
		// 127 is an empty card slot
		if (card == 127) return;
		
		ptr[0] = __coords[IO_CARD_BLANK] + ux;
		ptr[1] = uy + __coords[IO_CARD_BLANK + 1];
		
		drawCardElement (g,8,ptr,zero);
	
		offset[0] = __coords[IO_PICTURE_BOX];
		offset[1] = __coords[IO_PICTURE_BOX + 1];
		
		if (drawPicBox)drawCardMainImage (g,card,ptr,offset);
		
		offset[0] = __coords[IO_NAME_BOX];
		offset[1] = __coords[IO_NAME_BOX + 1];
		
		drawCardElement (g,9,ptr,offset);
		String s = TTServer.getCardTitleFromLoadedPack(card);
		
		drawCardString (g,s,1,ptr,new int []{centredOnCard(s) + __coords[IO_NAME_BOX_STR_OFF],__coords[IO_NAME_BOX_STR_OFF + 1]+0},0);
		
		offset[0] = __coords[IO_STAT_HEADING];
		offset[1] = __coords[IO_STAT_HEADING + 1];

		drawCardElement (g,bLookingAtCategories ? 17 : 18, ptr,offset);
		
		offset[0] = __coords[IO_STAT_BOX1];
		offset[1] = __coords[IO_STAT_BOX1 + 1];
		drawCardString (g,83,0,ptr,offset,0);
		
		offset[0] = __coords[IO_STAT_BOX2];
		offset[1] = __coords[IO_STAT_BOX2 + 1];

		drawCardString (g,84,0,ptr,offset,0);
		
		if (bLookingAtCategories)
		{
			int [] list = {__coords[IO_CATEGORIES], __coords[IO_CATEGORIES + 1]};
			
			for (int i = catDrawTop; i < catDrawBottom+1 ; i ++)
			{
				// Rows alternate between images 15 and 16 by field index.
				drawCardElement (g,(i%2)==0 ? 15 : 16, ptr,list);
				
				offset[0] = list[0] + __coords[IO_CATEGORY_STR_OFF];
				offset[1] = list[1] + __coords[IO_CATEGORY_STR_OFF + 1]+(touchCategorySpacingExtra/2);
				
				drawCardString (g,TTServer.getFieldNameFromLoadedPack(i),0,ptr,offset,0);
				
				offset[0] = list[0] + __coords[IO_STAT_STR_OFF];
				offset[1] = list[1] + __coords[IO_STAT_STR_OFF + 1]+(touchCategorySpacingExtra/2);
				
				// the selected value blinks unless bFlashText is set
				if ((bFlashText || i != displayFieldID) && bRevealValues)
				{
					drawCardString (g,TTServer.getFormattedStatValueFromLoadedPack(card,i),0,ptr,offset,8);
				}

				if (i == displayFieldID)
				{
					int testX = ptr[0] + list[0];
					int testY = ptr[1] + list[1];
					
					// the cursor glides towards the selected row
					if (currentlySelectedCategoryYPos == -1)
					{
						currentlySelectedCategoryYPos = testY;
					}
					else
					{						
						// The cursor moves a third of the way to a point 3 px past the row so the
						// integer step never sticks at 0: from 100 to a row at 135 it goes 112,
						// 120, 126, 130, 132, 134, 135.
						if (currentlySelectedCategoryYPos < testY)
						{
							testY += 3;
						}
						else
						if (currentlySelectedCategoryYPos > testY)
						{
							testY -= 3;
						}
						currentlySelectedCategoryYPos += ((testY - currentlySelectedCategoryYPos)/3);
					}
					
					// Without bPutcursorOnThis an animated highlight (image 10) is drawn here and
					// its X stored for tap tests; otherwise a marker is drawn after all rows so it
					// lies on top.
					if (!bPutcursorOnThis && Gfx.image[10] != null)
					{
						currentlySelectedCategoryXPos = testX;
						Gfx.image[10].draw(g, testX, currentlySelectedCategoryYPos, (tickCounter>>2)%4,0);
					}
					else
					{
						markAsX = testX + Gfx.image[11].getWidth()/4;
						markAsY = currentlySelectedCategoryYPos + Gfx.image[11].getHeight()/4;
						showSelectedCursor = true;
					}
				}
				
				list[0] += __coords[IO_CATEGORIES_SPACING];
				list[1] += (__coords[IO_CATEGORIES_SPACING + 1] + touchCategorySpacingExtra);
			}
		}
		else
		{
			// card description text
			int sh = Gfx.hfont[0].getHeight();
			
			// The description box is five lines tall, and offPos scrolls it by whole lines.
			int sbox1HMax = sh * 5;
			int offPos = sh * infoScrollPos;
			
			int multiplier;
			// Arrows use frames 6 and 7 for 17 of every 23 frames and frames 4 and 5 for the other
			// 6, drawn before the text in the first case and after it in the second.
			if (App.frameCount%23 > 16) multiplier = 0;
			else multiplier = 2;

			int w = arrows.getElementWidth(0);
			int h = arrows.getElementHeight(0);
			int splitWidth;
			int nw;
			
			if (Gfx.image[10] != null)
			{
				splitWidth = Gfx.image[10].getWidth() * 80/100;
				nw = Gfx.image[10].getWidth();
			}			
			else
			{
				splitWidth = Gfx.image[8].getWidth() *70/100;
				nw = __coords[IO_SELECTION_BOX_WIDTH];
			}
			
			splitText (TTServer.getCardDescriptionFromLoadedPack(card), splitWidth,0);

			offset[0] = __coords[IO_CATEGORIES];
			offset[1] = __coords[IO_CATEGORIES + 1];
			
			int ax = offset[0] + ptr[0] + App.canvas_width/32;
			int ay = offset[1] + ptr[1];

			int cx = ptr[0] + __coords[IO_CATEGORIES];
			int cy = ptr[1] + __coords[IO_CATEGORIES + 1];

			Menus.scrollArrowUp [0] = cx + nw - w/2;
			Menus.scrollArrowUp [1] = cy + h/2;
			
			Menus.scrollArrowDown [0] = cx + nw - w/2;
			Menus.scrollArrowDown [1] = cy + sbox1HMax - h/2;
			
			if (multiplier != 0)
			{
				arrows.draw(g,Menus.scrollArrowUp [0],Menus.scrollArrowUp [1],4 + multiplier,0);
				arrows.draw(g,Menus.scrollArrowDown [0],Menus.scrollArrowDown [1],5 + multiplier,0);
			}
			
			Gfx.hfont[0].drawText (g,splitString,ax,ay,0,sbox1HMax,offPos,0);
			// Restores a full-canvas clip after the text.
			g.setClip(0,0,App.canvas_width,App.canvas_height);

			if (multiplier == 0)
			{
				arrows.draw(g,Menus.scrollArrowUp [0],Menus.scrollArrowUp [1],4 + multiplier,0);
				arrows.draw(g,Menus.scrollArrowDown [0],Menus.scrollArrowDown [1],5 + multiplier,0);
			}
		}
		
		if (showSelectedCursor)
		{
			Gfx.image[11].draw(g, markAsX, markAsY, 3);
		}
	}
	
	/**
	 * Draws the spinner base at slot 9 and the segment for spinnerImage at its table offset; with
	 * bFlash the segment is hidden on 2 of every 4 frames of slot 9.
	 */
	private void drawSpinner (Graphics g, boolean bFlash)
	{
		int []z = new int [2];
		int sheet = -1;
		int sx = uiPosList[9][0];
		
		final int sy = uiPosList[9][1];

		Gfx.image[34].draw(g, sx, sy, 0);
		
		boolean showIt = true;
		
		if (bFlash && uiPosList[9][8]%4 > 1) showIt = false;
		
		if (showIt)
		{
			if (spinnerImage == 0)
			{
				sheet = 28;
				z[0] = __coords[IO_SEG_HEAD2HEAD];
				z[1] = __coords[IO_SEG_HEAD2HEAD + 1];
			}
			else
			if (spinnerImage == 1)
			{
				sheet = 32;
				z[0] = __coords[IO_SEG_STEAL];
				z[1] = __coords[IO_SEG_STEAL + 1];
			}
			else
			if (spinnerImage == 2)
			{
				sheet = 31;
				z[0] = __coords[IO_SEG_SHOOTOUT];
				z[1] = __coords[IO_SEG_SHOOTOUT + 1];
			}
			else
			if (spinnerImage == 3)
			{
				sheet = 30;
				z[0] = __coords[IO_SEG_LUCKYDIP];
				z[1] = __coords[IO_SEG_LUCKYDIP + 1];
			}
			else
			if (spinnerImage == 4)
			{
				sheet = 29;
				z[0] = __coords[IO_SEG_HILO];
				z[1] = __coords[IO_SEG_HILO + 1];
			}
			else
			if (spinnerImage == 5)
			{
				sheet = 33;
				z[0] = __coords[IO_SEG_WIN2];
				z[1] = __coords[IO_SEG_WIN2 + 1];
			}
			
			int ss = 0;
			// no segment image: draw the blank star at the segment's pivot
			if (Gfx.image[sheet] == null)
			{
				z[0] = __coords[IO_SEG_HEAD2HEAD_PIVOT + spinnerImage*2 + 0];
				z[1] = __coords[IO_SEG_HEAD2HEAD_PIVOT + spinnerImage*2 + 1];
				sheet = 11;
				ss = 3;
			}
			
			Gfx.image[sheet].draw(g, sx + z[0],sy + z[1],ss);
		}
	}
	
	/**
	 * Width of an alert bar body: the text width rounded up to whole tiles, plus a tile when it
	 * fits exactly. With 10 px tiles, 35 px text gives (35+10)/10 = 4 tiles, 40 px, and 40 px text
	 * gives 50.
	 */
	final private int alertBarWidth (String str)
	{
		int w = Gfx.image[5].getElementWidth(0);
		int strPixelWidth = Gfx.hfont[2].getWidth(Gfx.hfont[2].getFromString(str));
		int numIter = (strPixelWidth+w)/w;
		return (numIter * w);		
	}
	
	/**
	 * X that centres the bar body; the caps drawAlert adds on each side are not counted.
	 */
	private int alertBarWdithCentred (String str)
	{
		return ((App.canvas_width - alertBarWidth (str))>>1);
	}

	private int alertBarWdithCentred (int id)
	{
		return ((App.canvas_width - alertBarWidth (id))>>1);
	}
	
	private int alertBarWidth (int id)
	{
		return (alertBarWidth (App.dictionary(id)));
	}
	
	private int drawAlert (Graphics g, int id, int xo, int yo)
	{
		// A negative id draws nothing and returns -1.
		if (id < 0) return (-1);
		
		return (drawAlert (g,App.dictionary(id),xo,yo));
	}
	
	/**
	 * xo is ignored; the bar is centred.
	 */
	private int drawAlertCentredX (Graphics g, int id, int xo, int yo)
	{
		return (drawAlert (g,id, alertBarWdithCentred (id),yo));
	}
	
	/**
	 * Draws a tiled bar with the text centred on its body. With 10 px tiles and 35 px text: four
	 * body tiles from xo to xo+40, caps at xo-10 and xo+40, text at xo+2; the returned value is
	 * the right cap's x.
	 */
	private int drawAlert (Graphics g, String str, int xo, int yo)
	{
		BoxImage image = Gfx.image[5];
		int h = image.getHeight()/2;
		int w = image.getElementWidth(0);
		
		int strPixelWidth = Gfx.hfont[2].getWidth(Gfx.hfont[2].getFromString(str));
		
		int numIter = (strPixelWidth+w)/w;
		
		int strXOff = ((numIter*w)-strPixelWidth)>>1;
		// left cap, repeated middle, right cap
		int off = -w;
		image.draw(g, xo+off, yo + h,0, 2);
		off += w;
		
		while (off < numIter*w)
		{
			image.draw(g, xo+off, yo + h,1, 2);
			off += w;
		}
		image.draw(g, xo+off, yo + h,2, 2);
		
		h += __coords[IO_ALERT_STR_OFF + 1];
		
		Gfx.hfont[2].drawString(g,str,xo + strXOff ,yo + h ,2);
		return (xo+off);
	}

	/**
	 * Draws the card picture through the two-slot cache. When this device received pack files it
	 * decodes the card's bytes and scales them to IO_PICTURE_SIZE on a miss; otherwise it loads
	 * Gfx image card + 38, first unloading the picture that slot held.
	 */
	public final void drawCardMainImage (Graphics g, int card,int []ptr, int []offset)
	{
		if (App.thisDeviceReceivingPackFiles)
		{
			Image b;
	
			if (card == cardPicID[0])
			{
				b = cardPicImage[0];
			}
			else
			if (card == cardPicID[1])
			{
				b = cardPicImage[1];
			}
			else
			{
				b = Image.createImage(TTServer.cardImageData[card], 0, TTServer.cardImageData[card].length);
				b = App.resize(b,__coords[IO_PICTURE_SIZE],__coords[IO_PICTURE_SIZE + 1]);
				cardPicImage [cardNextImageToAllocate] = b;
				cardPicID [cardNextImageToAllocate] = card;
				// The slot just filled is skipped next time, so the older of the two is replaced.
				cardNextImageToAllocate = (cardNextImageToAllocate == 0) ? 1 : 0;
			}
			
			g.drawImage(b,offset[0]+ptr[0],offset[1]+ptr[1],Graphics.TOP | Graphics.LEFT);
		}
		else
		{
			BoxImage bi = null;
			
			if (card == cardPicID[0])
			{
				bi = cardPicBoxImage[0];
			}
			else
			if (card == cardPicID[1])
			{
				bi = cardPicBoxImage[1];
			}
			else
			{
				int id =  (cardNextImageToAllocate == 0) ? 0 : 1;
				
				// card pictures are loaded from image slot 38 onwards
				if (cardPicID[id] != -1) Gfx.UnloadSurplusGFX (cardPicID[id] + 38);
				
				Gfx.LoadGFX (card + 38);
				
				cardPicBoxImage [cardNextImageToAllocate] = Gfx.image [card + 38];
				cardPicID [cardNextImageToAllocate] = card;
				cardNextImageToAllocate = (cardNextImageToAllocate != 0) ? 0 : 1;
			}
			drawCardElement (g,card + 38,ptr,offset); // draw the actual card
		}
	}
	
	/**
	 * Looks the text up by id, then draws it at ptr + offset in the given font.
	 */
	public final void drawCardString (Graphics g, int strID,int font,int [] ptr, int []offset, int textFlags)
	{
		String s = App.dictionary(strID);
		
		Gfx.hfont[font].drawString(g,s,ptr[0]+offset[0] ,ptr[1]+offset[1] ,textFlags);	
	}

	public final void drawCardString (Graphics g, String s,int font,int [] ptr, int []offset, int textFlags)
	{
		Gfx.hfont[font].drawString(g,s,ptr[0]+offset[0] ,ptr[1]+offset[1] ,textFlags);	
	}

	/**
	 * Sends the player id with [3] = 1 and [1] = 0 to the server, then returns to the message
	 * state 1.
	 */
	public final void playAgain ()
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
	
	/**
	 * Redraws the screen for the current display state from slot positions set by tick; only state
	 * 7 also steps slots, 3 and 8.
	 */
	@Override
	public void paint(Graphics g) 
	{
		// update co-ordinates which use canvas width for positioning
		centreCoordsValueX (8,IO_CARD_BLANK);
		centreCoordsValueX (25,IO_PEGBAR_LOW);
		centreCoordsValueX (25,IO_PEGBAR_HIGH);
		centreCoordsValueX (34,IO_SPINNER);
		
		switch (displayState)
		{
			case 0:
				drawCardElement (g,6,zero,zero);
				break;

			case 1:
				drawCardElement (g,6,zero,zero);
				drawAlert (g,midScreenStrID, uiPosList[8][0], uiPosList[8][1]);
				break; 

			case 2:
				drawCardElement (g,6,zero,zero);
				drawPlayerInput (g);
				break;

			case 3:
			{
				drawCardElement (g,6,zero,zero);
				// In state 3 the view depends on the activity being waited on.
				switch (currentActivity)
				{
				case 2:
				case 12:
				case 22:
				case 62:
					drawTopBar (g,getNumCards(),potSize);
					drawCard (g,cards[0],currentlySelectedCategory,uiPosList[0][0],uiPosList[0][1],true,true,false,true);
					drawAlert (g,alertAStrID, uiPosList[3][0], uiPosList[3][1]);
					break;

				case 32:
					if (Gfx.image[37] != null)
					{
						Gfx.image[37].draw(g, App.canvas_midx, App.canvas_midy/2 + uiPosList[8][1], uiPosList[8][8]%12, 0);
					}
					drawAlert (g,alertAStrID, uiPosList[3][0], uiPosList[3][1]);
					break;

				case 42:
					drawAlert (g,alertAStrID,uiPosList[3][0], uiPosList[3][1]);
					drawSpinner (g,true);			
					drawPegBoard (g,10,myNumPegs);
					drawPegBoard (g,11,opponentNumPegs);
					if (bStolePeg && gssCounter == 1)
					{
						Gfx.image[24].draw(g, uiPosList[12][0], uiPosList[12][1],0);			
					}
					break;

				case 52:
					drawAlert (g,alertAStrID,uiPosList[3][0], uiPosList[3][1]);
					drawSpinner (g,true);			
					drawPegBoard (g,11,opponentNumPegs);
					if (gssCounter > 0)
					{
						Gfx.image[24].draw(g, uiPosList[12][0], uiPosList[12][1],0);			
					}
					break;

				default:
					drawAlert (g,alertAStrID,uiPosList[3][0], uiPosList[3][1]);
					break;
				}
				
				// The message blinks on slot 8's counter, shown 4 frames in every 10.
				if (uiPosList[8][8]%10 > 5)
				{
					drawAlert (g,midScreenStrID, uiPosList[8][0], uiPosList[8][1]);
				}
			}
			break;

			case 4:
			{
				drawCardElement (g,6,zero,zero);
				// lastActivity holds the activity from before state 4 replaced it with 120.
				switch (lastActivity)
				{
				case 1:
				case 11:
				case 21:
				{
					String s = TTServer.getFieldNameFromLoadedPack(currentlySelectedCategory) + " : " + TTServer.getFormattedStatValueFromLoadedPack(cards[0],currentlySelectedCategory);
					int [] boxPos = new int [2];
					int [] deck = {0,0};
					deck[1] = uiPosList[2][1];
					drawCard (g,cards[hiLoCardsPlayed],currentlySelectedCategory,uiPosList[0][0],uiPosList[0][1],true,true,false,true);
					boxPos[0] = __coords[IO_P1_STAT_BOX];
					boxPos[1] = __coords[IO_P1_STAT_BOX + 1];
					// The box's value blinks, since counter%10 exceeds 5 for 4 frames in every 10.
					drawResultBox (g,uiPosList[8][8]%10,26,App.dictionary(110),s,boxPos,deck);
				}
				break;

				case 31:
					drawCard (g,cards[hiLoCardsPlayed],currentlySelectedCategory,uiPosList[0][0],uiPosList[0][1],true,true,false,true);
					break;

				default:
					break;
				}
				// Message 99 shows 15 frames in every 23, offset by slot 8's Y as it rises.
				if (uiPosList[8][8]%23 > 7)
				{
					drawAlertCentredX (g,99,0,__coords[IO_MIDSCREEN_MSG + 1] + uiPosList[8][1]);
				}
			}
			break;

			case 5:
				displayRoundResult (g);
				break;
		
			case 6:
			{
				drawCardElement (g,6,zero,zero);
				drawAlert (g,alertAStrID, uiPosList[3][0],uiPosList[3][1]);
				if (uiPosList[4][8]%8 > 3)
				{
					drawAlert (g,alertBStrID, uiPosList[4][0], uiPosList[4][1]);			
				}
				drawAlert (g,midScreenStrID , uiPosList[8][0],uiPosList[8][1]);
				
				drawCardsLeftBox (g,uiPosList[15][0], uiPosList[15][1]);
			}
			break;

			case 7:
			{
				// These slots step on each paint as well as each tick in state 7.
				updateToTarget(3);
				updateToTarget(8);
				drawAlert (g,alertAStrID, uiPosList[3][0],uiPosList[3][1]);
				// For alert id 90 an effect spawns every 7th frame of slot 3 and the image 37 draw
				// is skipped.
				if (alertAStrID == 90)
				{
					if (uiPosList[3][8]%7 == 0 && Gfx.image[37] != null)
					{
						Effects.CreateEffect(1, App.canvas_midx, -20, 0, 0);
					}
					break;
				}
				if (Gfx.image[37] != null)
				{
					Gfx.image[37].draw(g, uiPosList[8][0], uiPosList[8][1], uiPosList[8][8]%12, 0);
				}
			}
			break;

			case 8:
			{
				switch (lhInfo[6])
				{
					case 21:
					case 31:
					case 71:
						displayRoundResult (g);
						break;

					case 41:
					case 51:
					case 61:
						drawCardElement (g,6,zero,zero);
						drawFlashBackground (g);
						drawAlert (g,alertAStrID, uiPosList[3][0], uiPosList[3][1]);
						drawAlert (g,alertBStrID, uiPosList[4][0], uiPosList[4][1]);
						drawAlert (g,midScreenStrID, uiPosList[8][0], uiPosList[8][1]);
						break;

					default:
						break;
				}
			}
			break;

			case 9:
			{
				// flash is true 4 frames in 8; on 2 frames in 4 the [7] pegs are left off the
				// winner's bar.
				boolean flash = uiPosList[3][8]%8 > 3;
				drawCardElement (g,6,zero,zero);
				int opponentPegs = opponentNumPegs;
				int myPegs = myNumPegs;
				// blink the pegs just won
				if (uiPosList[3][8]%4 > 1)
				{
					if (lhInfo[0] == playerID)
					{
						myPegs -= lhInfo[7];
					}
					else
					{
						opponentPegs -= lhInfo[7];
					}
				}
				drawPegBoard (g,10,myPegs);
				drawPegBoard (g,11,opponentPegs);
				if (bMyTurnToPlay)
				{
					drawAlert (g,alertAStrID, uiPosList[3][0], uiPosList[3][1]);
					if (flash) drawAlert (g,alertBStrID, uiPosList[4][0], uiPosList[4][1]);
				}
				else
				{
					if (flash) drawAlert (g,alertAStrID, uiPosList[3][0], uiPosList[3][1]);
					drawAlert (g,alertBStrID, uiPosList[4][0], uiPosList[4][1]);
				}
			}
			break;

			case 10:
			{
				drawCardElement (g,6,zero,zero);
				drawPegBoard (g,10,myNumPegs);
				if (dsCounter >= 1)
				{
					drawAlert (g,alertBStrID, uiPosList[4][0], uiPosList[4][1]);
					drawSpinner (g,true);
				}
				else
				{
					drawSpinner (g,false);
				}
				drawAlert (g,alertAStrID,uiPosList[3][0], uiPosList[3][1]);
				if ( uiPosList[4][8]%8 > 3)
				{
					drawAlert (g,alertBStrID, uiPosList[4][0], uiPosList[4][1]);
				}
			}
			break;

			case 11:
			{
				drawCardElement (g,6,zero,zero);
				switch (currentActivity)
				{
				case 11:
				case 21:
					drawPlayerInput (g);
					drawAlert (g,alertAStrID, uiPosList[3][0], uiPosList[3][1]);
					break;

				case 31:
				{
					boolean flash = false;
					if (uiPosList[3][8]%8 > 2)
					{
						flash = true;
					}

					switch (gameSubState)
					{
					case 10:
						drawCard (g,cards[0],currentlySelectedCategory,uiPosList[0][0],uiPosList[0][1],true,true,false,true);
						drawAlert (g,alertAStrID, uiPosList[3][0], uiPosList[3][1]);
						drawSpinner (g,true);
						drawPegBoard (g,10,myNumPegs);
						break;

					case 11:
						drawCard (g,cards[0],currentlySelectedCategory,uiPosList[0][0],uiPosList[0][1],true,true,true,true);
						drawAlert (g,alertAStrID, uiPosList[3][0], uiPosList[3][1]);
						alertCStrID = 100;
						hiLoString = " " + TTServer.getFormattedStatValueFromLoadedPack(cards[0],currentlySelectedCategory) + " ";
						drawAlert (g,alertCStrID, uiPosList[5][0], uiPosList[5][1]);
						drawAlert (g,hiLoString, uiPosList[8][0], uiPosList[8][1]);
						break;
		
					case 12:
					case 13:
					case 14:
					case 15:
					{
						byte shown = cards[0];
						// Cards by sub-state: 12, and 13 before the slide, show cards[0]; 13 after
						// it and 14 show cards[1]; 15 shows cards[1] before and cards[2] after.
						if (gameSubState == 13 && gssCounter > 0)
						{
							shown = cards[1];
						}
						else if (gameSubState == 12 || gameSubState == 13)
						{
							shown = cards[0];
						}
						drawCard (g,
								gameSubState == 15 && gssCounter > 0 ? cards[2]
								: gameSubState != 14 && gameSubState != 15 ? shown : cards[1],
								currentlySelectedCategory,uiPosList[0][0],uiPosList[0][1],true,flash,true,true);
						// The returned right ends feed the tap boxes in
						// processInputForHiLoAndSelected.
						hiLoWidth[0] = drawAlert (g,102,uiPosList[13][0], uiPosList[13][1]);
						hiLoWidth[1] = drawAlert (g,103,uiPosList[14][0], uiPosList[14][1]);
						drawAlert (g,alertAStrID, uiPosList[3][0], uiPosList[3][1]);
						drawAlert (g,midScreenStrID, uiPosList[8][0], uiPosList[8][1]);
						if (gameSubState == 13 || gameSubState == 15)
						{
							drawPegBoard (g,10,myNumPegs);
						}
						if (hiLoPegPos[0] != -999)
						{
							Gfx.image[24].draw(g, hiLoPegPos[0], hiLoPegPos[1], 0);
						}
					}
					break;

					case 16:
						drawCard (g,cards[hiLoCardsPlayed],currentlySelectedCategory,uiPosList[0][0],uiPosList[0][1],true,flash,true,true);
						drawAlert (g,alertAStrID, uiPosList[3][0], uiPosList[3][1]);
						drawAlert (g,alertBStrID, uiPosList[4][0], uiPosList[4][1]);
						if (uiPosList[8][8]%9 < 6) drawAlert (g,midScreenStrID, uiPosList[8][0], uiPosList[8][1]);
						drawAlert (g,102,uiPosList[13][0], uiPosList[13][1]);
						drawAlert (g,103,uiPosList[14][0], uiPosList[14][1]);
						break; 

					default:
						break;
					}
					drawAlert (g,alertBStrID, uiPosList[4][0], uiPosList[4][1]);
				}
				break;
	
				case 41:
					drawSpinner (g,true);
					drawAlert (g,alertAStrID, uiPosList[3][0], uiPosList[3][1]);
					drawAlert (g,alertBStrID, uiPosList[4][0], uiPosList[4][1]);
					drawAlert (g,midScreenStrID, uiPosList[8][0], uiPosList[8][1]);
					drawPegBoard (g,10,myNumPegs);
					drawPegBoard (g,11,opponentNumPegs);
					if (bStolePeg && gssCounter == 1)
					{
						Gfx.image[24].draw(g, uiPosList[12][0], uiPosList[12][1],0);			
					}
					break;

				case 51:
					drawAlert (g,alertAStrID, uiPosList[3][0], uiPosList[3][1]);
					drawAlert (g,alertBStrID, uiPosList[4][0], uiPosList[4][1]);
					drawSpinner (g,true);
					drawPegBoard (g,10,myNumPegs);
					if (gssCounter > 0)
					{
						Gfx.image[24].draw(g, uiPosList[12][0], uiPosList[12][1],0);			
					}
					break;
			
				case 61:
					switch (gssCounter)
					{
					case 0:
						drawAlert (g,alertAStrID, uiPosList[3][0], uiPosList[3][1]);
						drawAlert (g,alertBStrID, uiPosList[4][0], uiPosList[4][1]);
						drawSpinner (g,true);
						drawPegBoard (g,10,myNumPegs);
						break;

					case 1:
						drawSpinner (g,true);
						drawPegBoard (g,10,myNumPegs);
						drawCard (g,cards[0],currentlySelectedCategory,uiPosList[0][0],uiPosList[0][1], bShowCardStats,true,true,true);
						drawAlert (g,alertAStrID, uiPosList[3][0], uiPosList[3][1]);
						drawAlert (g,alertBStrID, uiPosList[4][0], uiPosList[4][1]);
						break;

					case 2:
					case 3:
						drawCard (g,cards[0],currentlySelectedCategory,uiPosList[0][0],uiPosList[0][1], bShowCardStats,true,false,true);
						drawAlert (g,alertAStrID, uiPosList[3][0], uiPosList[3][1]);
						drawAlert (g,alertBStrID, uiPosList[4][0], uiPosList[4][1]);
						break;

					default:
						break;
					}
					break;

				default:
					break;
				}
			}
			break;

			case 12:
			{
				drawCardElement (g,6,zero,zero);
				drawAlert (g,alertAStrID, uiPosList[3][0], uiPosList[3][1]);
				drawAlert (g,alertBStrID, uiPosList[4][0], uiPosList[4][1]);
				drawAlert (g,midScreenStrID, uiPosList[8][0], uiPosList[8][1]);
			}
			break;

			default:
				break;
		}
	}
	
	/**
	 * Draws a box centred on cx with this player's card count and the rest of the pack; the total
	 * is rounded down to even, so a 33-card pack counts as 32.
	 */
	public final void drawCardsLeftBox (Graphics g,int cx,int cy)
	{
		int w;
		if (Gfx.image[26] != null)
		{
			w = Gfx.image[26].getWidth();
		}
		else
		{
			w = __coords[IO_P_STAT_SIZE];
		}
		
		int h = __coords[IO_P_STAT_SIZE + 1];
		
		// The integer divide then multiply by 2 drops an odd card.
		int totalCards = TTServer.getCardCountFromLoadedPack()/2*2;
		
		String s0 = App.dictionary(112) + " : " + getNumCards ();
		String s1 = App.dictionary(113) + " : " + (totalCards - getNumCards ());

		int px = cx - w/2;
		
		if (Gfx.image[26] != null)
		{
			Gfx.image[26].draw(g, px, cy, 0);
		}
		else
		{
			g.setColor(80,80,80);
			g.fillRect(px - 2, cy - 2, w + 4, h + 4);
			g.setColor(0,0,0);
			g.fillRect(px, cy, w, h);
		}
		
		BoxFont bf = Gfx.hfont[2];
		int h0 = bf.getHeight();
		
		int nn = bf.stringWidth(s0);
		bf.drawString(g,s0, w/2 + px - nn/2,cy + h0/2,0);
		
		nn = bf.stringWidth(s1);
		bf.drawString(g,s1, w/2 + px - nn/2,cy + h0*3/2,0);
	}
	
	/**
	 * Skips draws that start beyond the right edge; a missing image becomes a 30 by 5 grey bar.
	 */
	public final void drawFlash (Graphics g,int id, int x, int y)
	{
		if (x > App.canvas_width) return;
		
		if (Gfx.image[id] != null)
		{
			Gfx.image[id].draw(g, x, y, 0);
		}
		else
		{
			g.setColor(0xB0B0B0);
			g.fillRect(x,y,30,5);
		}
	}
	
	private void drawSelectCategory (Graphics g, int str)
	{
		drawTopBar (g,getNumCards(),potSize);
		
		drawCard (g,cards[0],currentlySelectedCategory,uiPosList[0][0],uiPosList[0][1],true,true,false,true);
		
		drawAlert (g,str, uiPosList[3][0], uiPosList[3][1]);
	}

	/**
	 * Scrolls three layers of streaks left at 31, 23 and 11 px per tick. Java's % keeps the sign
	 * of the negative product, so x runs from xp down to xp - span + 1 and jumps back: with no
	 * image 23 and a 240 px canvas span is 270, and at tick 10 x = 240 + (-310 % 270) = 200.
	 */
	public final void drawFlashBackground (Graphics g)
	{
		int xp = App.canvas_width;

		// three layers of streaks scrolling right to left at different speeds
		int span = (Gfx.image[23] != null ? Gfx.image[23].getWidth() : 30) * 1 + App.canvas_width;
		int x = tickCounter * -31 % span + xp;
		drawFlash (g,23, x, App.canvas_midy - App.canvas_height/32);
		drawFlash (g,23, x, App.canvas_midy + App.canvas_height/32);

		int w;
		if (Gfx.image[22] != null)
		{
			w = Gfx.image[22].getWidth();
		}
		else
		{
			w = 25;
		}
		span = App.canvas_width + w*3;
		x = tickCounter * -23 % span + xp;
		drawFlash (g,22, x, App.canvas_midy - App.canvas_height/6);
		drawFlash (g,22, w*1 + x, App.canvas_midy - App.canvas_height/10);
		drawFlash (g,22, w*2 + x, App.canvas_midy - App.canvas_height/6);
		drawFlash (g,22, w*2 + x, App.canvas_midy + App.canvas_height/6);
		drawFlash (g,22, w*1 + x, App.canvas_midy + App.canvas_height/10);
		drawFlash (g,22, x, App.canvas_midy + App.canvas_height/6);

		if (Gfx.image[21] != null)
		{
			w = Gfx.image[21].getWidth();
		}
		else
		{
			w = 15;
		}
		span = App.canvas_width + w*3;
		x = xp + tickCounter * -11 % span;
		drawFlash (g,21, x, App.canvas_midy - App.canvas_height/3);
		drawFlash (g,21, w*1 + x, App.canvas_midy - App.canvas_height/4);
		drawFlash (g,21, w*2 + x, App.canvas_midy - App.canvas_height/3);
		drawFlash (g,21, w*2 + x, App.canvas_midy + App.canvas_height/3);
		drawFlash (g,21, w*1 + x, App.canvas_midy + App.canvas_height/4);
		drawFlash (g,21, x, App.canvas_midy + App.canvas_height/3);
	}

	/**
	 * Draws a result box at base + offset, skipping it when far off screen; with no image it draws
	 * a black box with a 2 px grey border sized by IO_P_STAT_SIZE. With a value the title takes
	 * the top line, and without one the title is centred vertically.
	 */
	public final void drawResultBox (Graphics g, int counter, int imageID, String title, String value, int []base, int []offset)
	{
		int x = base[0] + offset[0];
		int y = base[1] + offset[1];
		if (wayOffScreen(x,y)) return;

		int w;
		int h;
		if (Gfx.image[imageID] != null)
		{
			Gfx.image[imageID].draw(g, x, y, 0);
			w = Gfx.image[imageID].getWidth();
			h = Gfx.image[imageID].getHeight();
		}
		else
		{
			short boxH = __coords[IO_P_STAT_SIZE + 1];
			short boxW = __coords[IO_P_STAT_SIZE];
			g.setColor(80,80,80);
			g.fillRect(x - 2, y - 2, boxW + 4, boxH + 4);
			g.setColor(0,0,0);
			g.fillRect(x, y, boxW, boxH);
			w = boxW;
			h = boxH;
		}

		if (value != null)
		{
			int fh = Gfx.hfont[2].getHeight();
			int sw = Gfx.hfont[2].stringWidth(title);
			Gfx.hfont[2].drawString(g, title, w/2 + x - sw/2, y + fh/2, 0);
			int sw1 = Gfx.hfont[1].stringWidth(value);
			// the value appears after a short delay
			if (counter > 5)
			{
				Gfx.hfont[1].drawString(g, value, w/2 + x - sw1/2, y + fh*3/2, 0);
			}
		}
		else
		{
			int fh = Gfx.hfont[1].getHeight();
			int sw = Gfx.hfont[1].stringWidth(title);
			Gfx.hfont[1].drawString(g, title, w/2 + x - sw/2, h/2 + y - fh/2, 0);
		}
	}

	/**
	 * Draws the bar image at the slot's position and one peg per count at pegXPos(i), holes 0 to
	 * numPegs - 1.
	 */
	final private void drawPegBoard (Graphics g,int id, int numPegs)
	{
		Gfx.image[25].draw(g, uiPosList[id][0], uiPosList[id][1],0);
		
		for (int i = 0 ; i < numPegs ; i ++)
		{
			Gfx.image[24].draw(g, uiPosList[id][0] + pegXPos (i), uiPosList[id][1] + __coords[IO_PEG_OFFSET + 1],0);
		}
	}
}
