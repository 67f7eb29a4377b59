/*
 * Runs the local screen of a turn-based card-stat game as a state machine: notifyGameActivity
 * copies the hand data and cards it is sent, then picks a display state. setDisplayState stages
 * animated interface elements in uiPosList through the arrive and send helpers; tick advances them
 * with updateToTarget and changes state once per-slot frame counters pass their thresholds. paint
 * draws whatever the current state shows. Choices go back to the server through responseData and
 * server.responseFromClient. Layout comes from the static __coords table, which InitCoordsList
 * must set before init, calcNumRowsVisible or any drawing reads it. The hi-lo, steal, two-peg and
 * lucky-dip step sequences share gameSubState and gssCounter as their step counters.
 */
package c2ma.android.toptrumps007.wvga.Ads;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

public class TTPlayerClient extends TTClient
{	
	/**
	 * Each IO_ constant is the index of an x,y pair in __coords, with x at the index and y at
	 * index+1. drawSpinner's fallback reads IO_SEG_HEAD2HEAD_PIVOT + spinnerImage*2, so the six
	 * pivot pairs from 62 to 72 must stay in spinnerImage order: 0 at 62, 1 at 64 (steal), 2 at
	 * 66, 3 at 68, 4 at 70 and 5 at 72.
	 */
	final static int IO_CARD_BLANK 				=   0;
	final static int IO_PICTURE_BOX 			=  	2;
	final static int IO_PICTURE_SIZE 			=  	4;
	final static int IO_NAME_BOX				= 	6;
	final static int IO_NAME_BOX_STR_OFF		=	8;
	final static int IO_STAT_HEADING			=  10;
	final static int IO_STAT_BOX1				=  12;
	final static int IO_STAT_BOX2				=  14;
	final static int IO_CATEGORY_STR_OFF		=  16;
	final static int IO_STAT_STR_OFF			=	18;
	final static int IO_CATEGORIES				=  20;
	final static int IO_CATEGORIES_SPACING		=  22;
	final static int IO_POT						=  24;
	final static int IO_POT_NUMBER				=  26;
	final static int IO_POT_STRING				=  28;
	final static int IO_CARDS_LEFT				=  30;
	final static int IO_CARDS_LEFT_NUMBER		=  32;
	final static int IO_CARDS_LEFT_STRING		=  34;
	final static int IO_ALERT_A					=  36;
	final static int IO_ALERT_B 				=  38;
	final static int IO_ALERT_C					=  40; 
	final static int IO_MIDSCREEN_MSG			=	42;
	final static int IO_HILO_HI					=  44;
	final static int IO_HILO_LO					=  46;
	final static int IO_SPINNER					=  48;
	final static int IO_SEG_STEAL				=  50;
	final static int IO_SEG_WIN2				=  54;
	final static int IO_SEG_SHOOTOUT			=  58;
	final static int IO_SEG_LUCKYDIP			=  56;
	final static int IO_SEG_HILO				=  60; 
	final static int IO_SEG_HEAD2HEAD			=  52;
	final static int IO_SEG_STEAL_PIVOT			=  64;
	final static int IO_SEG_SHOOTOUT_PIVOT		=  66;
	final static int	IO_SEG_LUCKYDIP_PIVOT	=	68;
	final static int	IO_SEG_HILO_PIVOT		=	70;
	final static int	IO_SEG_HEAD2HEAD_PIVOT	=	62;
	final static int	IO_SEG_WIN2_PIVOT		=	72;
	
	final static int	IO_PEGBAR_LOW			=	74;
	final static int	IO_PEGBAR_HIGH			=	76;
	final static int	IO_PEG_OFFSET			=	78;
	final static int	IO_PEG_SPACING			=	80;
	final static int	IO_P1_STAT_BOX			=	82;
	final static int	IO_P_STAT_SIZE			=	84;
	final static int	IO_VS_BANNER			=	86;
	final static int	IO_VS_BURN				=	88;
	final static int	IO_STAT_BOX_Y_OFF		=	90;
	/**
	 * Only index 94 is read for this entry, with no +1. The table below holds 96 values, so 94 is
	 * the last pair that fits.
	 */
	final static int	IO_SELECTION_BOX_WIDTH	=	94;
	final static int	IO_ALERT_STR_OFF		=	92;
	
	/**
	 * InitCoordsList(5) points __coords at this same array and overwrites entries in place, so
	 * these static values change for every later reader.
	 */
	static short[] coords_data_vga = {	// VGA
		66, 96, 23, 21, 302, 243, 12, 256, 0, 258, 21, 297, 45, 299, 204, 299,
		24, 2, 275, 2, 30, 330, 0, 30, 418, 3, 450, 40, 357, 8, 6,
		3, 30, 40, 62, 8, 0, 45, 0, 95, 0, 145, 0, 293, 0, 152, 0,
		202, 105, 176, 19, 14, 11, 89, 17, 196, 202, 90,
		142, 15, 140, 197, 36, 152, 85, 70,
		183, 64, 235, 155, 183, 241,
		86, 237, 21, 492, 21, 97, 50,
		21, 38, 0, 99, 110, 296,
		100, 0, 227, 185, 274, 0,
		0, 0, 1, 282, 0
	};
	
	/**
	 * Loaded into notificationCounter, which tick lowers by one per call; 40 ticks at 50 simulated
	 * ms each is 2000 ms before display state 6 moves on.
	 */
	public static int NEW_GAME_COUNTDOWN = 40;
	public static int RESULT_COUNTDOWN = 40;
	public static int NEW_GAME_COUNTDOWN_NEARLY_ZERO = 5;
	
	/**
	 * Static and raised once per tick. It drives the scroll of the flash streaks and the frame of
	 * the animated category selector; init resets it to zero.
	 */
	private static int tickCounter=0;
	
	/**
	 * First visible line of the card description while the category list is hidden;
	 * processInputForCategories keeps it between 0 and numInfoStrings - numVisible.
	 */
	private int infoScrollPos;
	/**
	 * Row count from calcNumRowsVisible; it sets the height of the catDrawTop..catDrawBottom
	 * window and of the description text area.
	 */
	private int numVisible;
	/**
	 * Dictionary indices shown by drawAlert; a negative value makes drawAlert draw nothing and
	 * return -1.
	 */
	public static int alertAStrID;
	public static int alertBStrID;
	public static int alertCStrID;
	public static int midScreenStrID;
	private long tickTimeInMillis = 0;	// simulated time in milliseconds, advanced on every tick
	/**
	 * Simulated time at which the current display state began; displayState_Init records it and
	 * timeSinceDS measures from it.
	 */
	static long dsTimeStart = 0;
	
	/**
	 * Spinner stepping: spinnerCounterFrac counts ticks down to the next step, and spinnerSpeed is
	 * the ticks per step it reloads with. spinnerSelect is the segment to stop on (-1 until
	 * chosen), and spinnerImage is spinnerCounter % 6.
	 */
	private int spinnerCounter;
	private int spinnerCounterFrac;
	private int spinnerSelect;
	private int spinnerImage;
	private int spinnerSpeed;
	/**
	 * 0 picks the option bar in slot 13 and 1 picks the bar in slot 14; keys toggle it with (n +
	 * 1) % 2.
	 */
	private int hiLoSelection;
	
    /**
     * Two-slot picture cache shared by all instances. cardPicID holds the card number cached in
     * each slot (-1 for empty), and cardNextImageToAllocate is the slot overwritten on the next
     * miss, alternating 0 and 1.
     */
    private static Image[]  cardPicImage = new Image[2];
    private static BoxImage[]  cardPicBoxImage = new BoxImage[2];
    private static int[]		cardPicID = new int[2];
    private static int		cardNextImageToAllocate = 0;
    /**
     * Origin offset passed to the drawing helpers when a position needs no extra offset.
     */
    private int[] zero = new int[] {0, 0};
	
    /**
     * Set only by activity type 3; when display state 5 finishes it sends tick to state 7 instead
     * of state 6.
     */
    private boolean bClassicGameOver;
	/**
	 * Countdown in ticks, lowered once per tick while positive; display state 6 leaves only when
	 * it reaches zero.
	 */
	public int notificationCounter = 0;

	/**
	 * Index into cards of the card shown once hi-lo guesses start; each guess in setGameSubState
	 * 13 or 15 adds one.
	 */
	private int		hiLoCardsPlayed;
	/**
	 * Current card's stat value padded with a space on each side, drawn as its own bar during
	 * hi-lo.
	 */
	private String	hiLoString;
	/**
	 * Raised when the steal or two-peg sequence ends while bMyTurnToPlay is false, or while
	 * display state 3's alert counter is at 50 or more. notifyGameActivity clears it on every
	 * notification.
	 */
	public static boolean	bReadyForCPUNow;
	/**
	 * Right-end x of the two hi-lo bars, recorded by paint from drawAlert's return value and read
	 * by the tap test.
	 */
	private int[] hiLoWidth = new int[2];
	/**
	 * Screen position of the peg drawn beside the chosen hi-lo bar; an x of -999 hides it.
	 */
	private int[] hiLoPegPos = new int[2];
	private boolean bWonLastPeg;
	private int hiLoNumPegsWon;
	
	/**
	 * Added to every category row pitch, with half of it added to the row text y, making rows
	 * taller for touch; the same extra is part of the drag threshold.
	 */
	public static int touchCategorySpacingExtra = 15;
	/**
	 * Pointer y where a press on the category list began; bCategoriesGrabbed stays true until the
	 * pointer lifts.
	 */
	private static int bCategoriesGrabbedAtY;
	private static boolean bCategoriesGrabbed;
    /**
     * Last drawn position of the category selector. A y of -1 means it has not been placed yet, so
     * drawCard snaps it on the first draw and eases it afterwards.
     */
    private int	currentlySelectedCategoryXPos;
    private int	currentlySelectedCategoryYPos;
    
    /**
     * When false, drawCard hides stat values; lucky-dip hides them while waiting for the choice.
     */
    private	boolean bShowCardStats;
	/**
	 * True shows the category list with the selector; false shows the scrolling card description
	 * with arrows.
	 */
	private boolean bLookingAtCategories;
	/**
	 * Indices of the first and last category rows drawn; the window spans numVisible rows and
	 * follows the selection.
	 */
	private int catDrawTop;
	private int catDrawBottom;
	private int currentlySelectedCategory = 0;
	
	static short[]	__coords;
	
	/**
	 * Activity before the latest change. Display state 4 replaces currentActivity with 120, so
	 * paint reads this to know what to draw.
	 */
	private int lastActivity;
	private boolean	bResultsDisplayFinished;
	
	// per ui element: [0,1] position, [2,3] target, [4,5] velocity, [6,7] acceleration,
	// [8] frame counter, [9] frame limit, [10] motion mode (0 = ease to target, 2 = accelerate)
	private int[][] uiPosList = new int[16][];
	
	/**
	 * Frame thresholds compared with slot counters; at 50 simulated ms per tick, 50 frames is 2.5
	 * s.
	 */
	private int TICK_FRAMES_100 = 100;
	private int TICK_FRAMES_50 = 50;
	private int TICK_FRAMES_25 = 25;
	private int TICK_FRAMES_10 = 10;
	
	
	/**
	 * Allocates 11 ints for each of the 16 slots, all zero, so every slot starts at (0,0) in ease
	 * mode with no frame limit. Slot use in this class: 0 own card, 1 other card, 2 result box y,
	 * 3, 4 and 5 alerts A, B and C, 8 mid-screen message, 9 spinner, 10 and 11 low and high peg
	 * bars, 12 moving peg, 13 and 14 hi-lo bars, 15 sequence timer and cards-left box.
	 */
	public TTPlayerClient() 
	{
		super();
		for (int i = 0; i < 16; ++i) {
			uiPosList[i] = new int[11];
		}
		tickTimeInMillis = 0;
	}
	
	/**
	 * Only layout 5 is handled. Any other value leaves __coords as it was, which is null if it was
	 * never set, and every later read of it would then throw NullPointerException.
	 */
	public static void InitCoordsList(int layout)
	{
		switch(layout)
		{
			case 5:
				__coords = coords_data_vga;
				// The patched entries are the VS banner and burn pairs (86 to 89), the card y (1),
				// the y of alerts A, B and C, the mid message, the hi and lo bars and the spinner
				// (37 to 49, odd), the y of both peg bars (75, 77) and the y of the first stat box
				// (83).
				__coords[86] = 0;
				__coords[87] = 289;
				__coords[88] = 173;
				__coords[89] = 352;
				__coords[1] = (short) 172;
				__coords[37] = (short) 121;
				__coords[39] = (short) 171;
				__coords[41] = (short) 221;
				__coords[43] = (short) 369;
				__coords[45] = (short) 228;
				__coords[47] = (short) 278;
				__coords[49] = (short) 252;
				__coords[75] = (short) 568;
				__coords[77] = (short) 173;
				__coords[83] = (short) 186;
				break;
			default:
				break;
		}
	}
	
	/**
	 * Writes the x of a pair so the image sits centred: canvas 480 and image 300 give (480 - 300)
	 * >> 1 = 90. An image that is not loaded leaves the table value. paint calls this every frame,
	 * so the layout follows the images currently loaded.
	 */
	public static void centreCoordsValueX(int imageIndex, int coordIndex)
	{
		if(Gfx.image[imageIndex] != null)
		{
			__coords[coordIndex + 0] = (short) ((App.canvas_width - Gfx.image[imageIndex].getWidth()) >> 1);
		}
	}
	
	/**
	 * Element-wise sum of two points, returned as a new array.
	 */
	private int[] _plus(int[] a, int[] b)
	{
		return new int[] { a[0] + b[0], a[1] + b[1] };
	}
		
	@Override
	public void init() {
		hiLoSelection = 0;
	
		tickCounter=0;
		
		currentlySelectedCategory = 0;
		catDrawTop = 0;
		currentlySelectedCategoryYPos = -1;
		currentlySelectedCategoryYPos = -1;
		numVisible = calcNumRowsVisible();
		catDrawBottom = numVisible - 1;	
		
		infoScrollPos = 0;
		dsCounter = 0;
		dsTimeStart = 0;
	
		numPegs = 0;
		opponentNumPegs = 0;
		myNumPegs = 0;
		gssCounter = 0;
	
		opponentNumPegs = 0;
		myNumPegs = 0;
		bResultsDisplayFinished = false;
		
    	// Emptying the static picture cache stops a card number from matching a picture cached
    	// before this reset.
    	cardPicImage[0] = cardPicImage[1] = null;
    	cardPicBoxImage[0] = cardPicBoxImage[1] = null;
    	cardPicID[0] = 	cardPicID[1] = -1;
    	cardNextImageToAllocate = 0;
    	
		bCategoriesGrabbed = false;
		bCategoriesGrabbedAtY = -1;
		
		bClassicGameOver = false;
		lastActivity = currentActivity;
		App.clearAllKeyTriggers();
		// Cancels any pending tap so it is not read as a selection on the first tick of the new
		// game.
		App.tapX = App.tapY = -1;
    }	
	
	@Override
	public void notifyGameActivity(int type, byte[] data, byte[] cards)
	{
		bReadyForCPUNow = false;
		
		lastActivity = currentActivity;
		currentActivity = type;
		
		for(int i=0; i<11; i++)
		{
			lhInfo[i] = data[i];
		}
		if(cards!=null)
		{
			// Copies card count + 1 bytes, so a non-null cards array must be at least that long.
			for( int b=0; b<TTServer.getCardCountFromLoadedPack()+1; b++)
			{
				this.cards[b] = cards[b];	
			}
			getNumCards();
		}
		
		bShowCardStats = true;
		bLookingAtCategories = true;
		
		hiLoCardsPlayed = 0;
		lastHandWinner = data[0];
		potSize = data[8];
		
		// Peg counts arrive in player order, so the pair is swapped for playerID 1 to keep this
		// client's count in myNumPegs.
		if(playerID==0)
		{
			myNumPegs = data[4];
			opponentNumPegs = data[5];
		}
		else
		{
			myNumPegs = data[5];
			opponentNumPegs = data[4];
		}
		
		bMyTurnToPlay = false;

		// Types 1, 11, 21, 31, 41, 51 and 61 mark this client's turn and then fall through into
		// the default handling that every other type uses; only types 3 and 7 bypass it.
		switch( type )
		{
		case 1:
		case 11:
		case 21:
		case 31:
		case 41:
		case 51:
		case 61:
			bMyTurnToPlay = true;
		default:

			if(lastHandWinner==126)
			{
				// Game setup
				init();
				// Setup path: type 1 goes to state 2 and other own-turn types go to 9; when it is
				// not this client's turn, type 2 goes to 3 and the rest go to 9.
				if(bMyTurnToPlay)
				{
					if(type==1)
						setDisplayState(2);
					else
						setDisplayState(9);
				}
				else
				{
					if(type==2)
						setDisplayState(3);
					else
						setDisplayState(9);
				}
			}
			else
			{
				// Outside setup, lhInfo[6] == 3 runs the round-result animation of state 5; any
				// other value goes to state 8, which picks its flow from lhInfo[6].
				if(lhInfo[6] == 3)
					setDisplayState(5);
				else
					setDisplayState(8);	
			}
			break;
		case 3:
			{
				// Makes the end of state 5 lead to state 7 rather than back into another round.
				bClassicGameOver = true;
				setDisplayState(5);
			}
			break;
		case 7:
			setDisplayState(8);	
			break;	
		}	
	}
	
	/**
	 * Reports a confirm only while the category list is shown, from trigger 8 or a tap on the
	 * selector box, which is sized by image 15 at the last drawn selector position; an x of -1
	 * skips the tap test. Clearing all triggers on a confirm keeps the same press from also moving
	 * the selection in processInputForCategories later in the tick.
	 */
	private boolean categorySelected() 
	{
		boolean selected = false;
		if(bLookingAtCategories)
		{
			boolean action = false;
			if(Config.USE_POINTER)
			{
				int imageWidth = Gfx.image[15].getWidth();
				int imageHeight = Gfx.image[15].getHeight();
				
				int posX = this.currentlySelectedCategoryXPos;
				int posY = this.currentlySelectedCategoryYPos;
				
				if(posX!=-1 && App.pointTapped( posX, posY, posX + imageWidth, posY + imageHeight))
				{
					action = true;
				}
			}
			
			if(App.readGameKeyTrigger(8))
			{
				action = true;
			}
			
			if(action)
			{
				App.clearAllKeyTriggers();
				selected = true;
			}
		}
		return selected;
	}
	
	/**
	 * Gathers up, down, open and close requests from taps, drags and keys, then applies them
	 * either to the category selection or to the description scroll, depending on
	 * bLookingAtCategories. It does nothing in display states 5 and 8.
	 */
	private void processInputForCategories() 
	{
		boolean bUp = false;
		boolean bDown = false;
		boolean bClose = false;
		boolean bTapOpen = false;
		int tapped = -1;
		
		if(displayState == 5 || displayState == 8) {
			return;
		}
		
		if(Config.USE_POINTER)
		{
			int width = Gfx.image[17].getWidth()/2;
			int height = Gfx.image[17].getHeight();
			int posX = __coords[IO_STAT_HEADING] + __coords[IO_CARD_BLANK];
			int posY = __coords[IO_STAT_HEADING+1] + __coords[IO_CARD_BLANK+1];
			
			// With the list shown, the heading hit area moves to the right half of image 17's
			// width; the test below spans from two heights above the heading to one height below
			// it.
			if(bLookingAtCategories)
			{
				posX += width;
			}
			else
			{
				
				// drawCard publishes the arrow centres in Menus and resets them to -1 whenever the
				// arrows are not drawn, so these tests only hit arrows from the current frame.
				if(Menus.scrollArrowDown[0]!=-1)
				{
					if(App.pointTapped(Menus.scrollArrowDown[0]-Menus.arrowW,Menus.scrollArrowDown[1]-Menus.arrowH,Menus.scrollArrowDown[0]+Menus.arrowW,Menus.scrollArrowDown[1]+Menus.arrowH))
					{
						bDown = true;
					}
				}
				if(Menus.scrollArrowUp[0]!=-1)
				{
					if(App.pointTapped(Menus.scrollArrowUp[0]-Menus.arrowW,Menus.scrollArrowUp[1]-Menus.arrowH,Menus.scrollArrowUp[0]+Menus.arrowW,Menus.scrollArrowUp[1]+Menus.arrowH))
					{
						bUp = true;
					}
				}
			}
			
			// A heading tap sets both flags; the mode decides which one applies, closing the list
			// or opening it again.
			if(App.pointTapped( posX, posY - height*2, posX + width, posY+height))
			{
				bTapOpen = bClose = true;
			}
			
			if(bCategoriesGrabbed)
			{
				// While dragging, each move past one row pitch scrolls one step and resets movedY,
				// so the next step needs another full pitch. Dragging down moves the list
				// selection down but scrolls the description up.
				if(App.bPtrTouching)
				{
					int bufferY = __coords[IO_CATEGORIES_SPACING+1] + TTPlayerClient.touchCategorySpacingExtra;
					
					if( App.movedY >  bufferY)
					{
						if(bLookingAtCategories)
						{
							bDown = true;
						}
						else
						{
							bUp = true;
						}
					}	
					else if( App.movedY <  -bufferY)
					{
						if(bLookingAtCategories)
							bUp = true;
						else
							bDown = true;
					}

					if(bUp || bDown)
						App.movedY = 0;
				}
				else
				{
					// On release, a pointer that moved less than one pitch counts as a tap on a
					// row: with a list top of 200, a pitch of 55 and a release at y 330, (330 -
					// 200) / 55 gives row 2 of the window.
					bCategoriesGrabbed = false;
					int yOff = __coords[IO_CATEGORIES+1] + __coords[IO_CARD_BLANK+1];
					int bufferY = __coords[IO_CATEGORIES_SPACING+1] + TTPlayerClient.touchCategorySpacingExtra;
					if(Math.abs(bCategoriesGrabbedAtY-App.pointerY) < bufferY)
					{
						tapped = (App.pointerY - yOff)/(bufferY);
					}
				}
			}
			else
			{
				// Not yet grabbed: a press inside the list area, image 15's height times
				// numVisible rows, starts a grab.
				width = Gfx.image[15].getWidth();
				height = Gfx.image[15].getHeight()*numVisible;
				posX = __coords[IO_CATEGORIES] + __coords[IO_CARD_BLANK];
				posY = __coords[IO_CATEGORIES+1] + __coords[IO_CARD_BLANK+1];
				
				if(App.pointTapped( posX, posY, posX + width, posY + height))
				{
					bCategoriesGrabbed = true;
					bCategoriesGrabbedAtY = App.pointerY;
				}
			}
		}
		
		// The else-if takes at most one of down (6) and up (1) per tick.
		if(	App.readGameKeyTrigger(6) )
		{
			bDown = true;
		}
		else if( App.readGameKeyTrigger(1)) 
		{
			bUp = true;
		}
		
		if(bLookingAtCategories)
		{
			if(	App.readGameKeyTrigger(5) )
			{
				bClose = true;
			}
		}
		else
		{
			if(	App.readGameKeyTrigger(2) )
			{
				bTapOpen = true;
			}
		}
		
		if(bUp || bDown || bTapOpen || bClose)
		{
			App.clearAllKeyTriggers();
		}
		
		if(bLookingAtCategories==true)
		{
			if(bClose==true)
			{
				bLookingAtCategories = false;
				infoScrollPos = 0;
				Snd.PlaySFX(5);
			}
			else
			{
				if(bUp==true)
				{
					App.clearAllKeyTriggers();
					// Adding n - 1 mod n steps back one without going negative: with 6 fields, 0
					// becomes 5. On that wrap the window jumps to the end, so with 4 rows visible
					// top becomes 5 - 4 + 1 = 2.
					currentlySelectedCategory += TTServer.getNumberOfFieldsFromLoadedPack() - 1;
					currentlySelectedCategory %= TTServer.getNumberOfFieldsFromLoadedPack();
					if(currentlySelectedCategory < catDrawTop){
						catDrawTop--;
						catDrawBottom--;
					}
					if(currentlySelectedCategory > catDrawBottom) {
						catDrawBottom = currentlySelectedCategory;
						catDrawTop = catDrawBottom-numVisible+1;
					}
					Snd.PlaySFX(4);
				}
				if(bDown==true)
				{
					App.clearAllKeyTriggers();
					// Steps forward and wraps from the last field to 0; a wrap resets the window
					// to the top, and any other step past the bottom scrolls the window one row.
					currentlySelectedCategory++;
					currentlySelectedCategory %= TTServer.getNumberOfFieldsFromLoadedPack();
					if(currentlySelectedCategory > catDrawBottom) {
						catDrawTop++;
						catDrawBottom++;
					}
					if(currentlySelectedCategory < catDrawTop) {
						catDrawTop = 0;
						catDrawBottom = numVisible-1;
					}
					Snd.PlaySFX(4);
				}
				
				if(tapped!=-1)
				{
					// A tapped row is relative to the window, so catDrawTop is added to get the
					// field index.
					currentlySelectedCategory = catDrawTop + tapped;
					Snd.PlaySFX(4);
				}
			}
		}
		else
		{
			if(bTapOpen==true)
			{
				bLookingAtCategories = true;
				Snd.PlaySFX(5);
			}
			else
			{
				if(bDown==true )
				{
					// Stops when the last page is full: 10 lines with 4 visible allow at most 6.
					if(infoScrollPos < numInfoStrings - numVisible)
					{
						infoScrollPos ++;
					}
					Snd.PlaySFX(4);
				}
				else if(bUp==true )
				{
					if(infoScrollPos>0)
					{
						infoScrollPos --;
					}
					Snd.PlaySFX(4);
				}
			}
		}
	}
	
	
	
	/**
	 * Returns true when the hi-lo choice is confirmed, either by trigger 8 or by tapping the bar
	 * that is already selected; tapping the other bar only selects it, and keys 1 and 6 toggle.
	 * Every call also moves hiLoPegPos beside the chosen bar.
	 */
	private boolean processInputForHiLoAndSelected() 
	{
		boolean dataToSend = false;
		
		if(Config.USE_POINTER)
		{
			boolean[] tapped = new boolean[2];
			for( int i=0; i<2; i++)
			{
				tapped[i] = false;
				int x =  uiPosList[i + 13][0] ;
				int y = uiPosList[i + 13][1];
			
				int width =  Gfx.image[5].getElementWidth(0);
				int height = Gfx.image[5].getHeight();
				
				if(App.pointTapped( x-width, y, width+hiLoWidth[i], y+height))
				{
					if(hiLoSelection == i) {
						return true;
					}
					hiLoSelection = i;
				}
			}
		}
		
		if(App.readGameKeyTrigger(1) || App.readGameKeyTrigger(6)) {
			App.clearAllKeyTriggers();
			
			hiLoSelection = (hiLoSelection + 1) % 2;
			Snd.PlaySFX(4);
		}
		
		// The peg x sits two and a half peg widths left of bar 14, and its y centres the peg on
		// the chosen bar: (bar height - peg height) / 2.
		hiLoPegPos[0] = uiPosList[14][0] - (Gfx.image[24].getWidth()*5/2);
		if(hiLoSelection==0)
			hiLoPegPos[1] = uiPosList[13][1] + (Gfx.image[5].getHeight()-Gfx.image[24].getHeight())/2;
		else
			hiLoPegPos[1] = uiPosList[14][1] + (Gfx.image[5].getHeight()-Gfx.image[24].getHeight())/2;
				
		if(App.readGameKeyTrigger(8))
		{
			App.clearAllKeyTriggers();
			dataToSend = true;		
			Snd.PlaySFX(3);
		}
		
		return dataToSend;
	}

	/**
	 * Compares slot i's frame counter with t. The counter rises only when updateToTarget(i) runs,
	 * so a wait ends only if that slot is updated every tick; state 3 updates slot 3 each tick, so
	 * counterReached(3, 50) turns true after 50 ticks.
	 */
	public final boolean counterReached(int i, int t)
	{
		return this.uiPosList[i][8] >= t;
	}
	
	/**
	 * Compares the counter with the slot's own limit. setTarget sets the limit to 0, so an eased
	 * slot passes at once; the test means something only after setTargetWithAccel, for example 30
	 * frames after sendBottom.
	 */
	private boolean counterReachedMax(int i)
	{
		return this.uiPosList[i][8] >= this.uiPosList[i][9];
	}
	
	private boolean reachedMaxCount(int i)
	{
		return this.uiPosList[i][8] >= this.uiPosList[i][9];
	}
	
	/**
	 * Reads the simulated clock that tick advances by 50 per call, not wall time.
	 */
	final long _timeInMillis() {
		return tickTimeInMillis;
	}
	
	/**
	 * Every entry sets the state, zeroes gssCounter and dsCounter and marks the start time, then
	 * stages that state's elements. Because the arrive helpers call setTarget, each staged slot's
	 * counter also restarts.
	 */
	final void displayState_Init( int newState, int oldState ) {
		displayState = newState;
		gssCounter = 0;
		dsCounter = 0;
		dsTimeStart = _timeInMillis();
		
		switch( newState ) {
			case 1:
				catDrawTop = 0;
				catDrawBottom = numVisible - 1;
				midScreenStrID = 95;
				arriveTop( 8, _centred(midScreenStrID), __coords[IO_MIDSCREEN_MSG+1]);					
				break;
				
			case 2:				
				// The card slot eases in from the left to offset (0,0).
				arriveLeft(0, 0, 0);
				alertAStrID = 69;
				arriveRight(3, _centred(alertAStrID), __coords[IO_ALERT_A+1]);
				Snd.PlaySFX(6);
				break;
				
			case 3:
				arriveLeft(0, 0, 0);
				alertAStrID = 70 + stringOffsetForCurrentTournamentRoundType();
				arriveTop( 3, _centred(alertAStrID), __coords[IO_ALERT_A+1]);	
				midScreenStrID = 98;
				arriveTop( 8, _centred(midScreenStrID), __coords[IO_MIDSCREEN_MSG+1]);	
				arriveLeft(9, __coords[IO_SPINNER], __coords[IO_SPINNER+1]);
				
				arriveRight(10, __coords[IO_PEGBAR_LOW], __coords[IO_PEGBAR_LOW+1]); 
				arriveRight(11, __coords[IO_PEGBAR_HIGH], __coords[IO_PEGBAR_HIGH+1]);
				
				this.uiPosList[9][8] = 0;	
				Snd.PlaySFX(11);
				break;
				
			case 4:
				// Except after activities 1, 11 and 21 the card is sent off to the right. The
				// activity then becomes 120, so tick only routes browsing input, while
				// lastActivity keeps the old value for paint.
				if((currentActivity!=1)&&(currentActivity!=11)&&(currentActivity!=21))
					sendRight(0);
							
				lastActivity = currentActivity;
				currentActivity = 120;
			
				sendLeft(3);
				arriveBottom(2, 0, 0);
				arriveBottom(8, 0, 0);
			
				break;	
		
			case 5:
				// Restarts the round-result sequence; tickRoundResult times its steps with slot
				// 15's counter and dsCounter.
				bResultsDisplayFinished = false;
				this.uiPosList[15][8] = 0;
				break;
				
			case 6:	
				if(bMyTurnToPlay) {
					alertBStrID = 88;
				} else {
					alertBStrID = 89;
				}
			
				alertAStrID = 96;
				midScreenStrID = 81;
				arriveRight( 3, _centred(alertAStrID), __coords[IO_ALERT_A+1]);	
				arriveBottom( 4, _centred(alertBStrID), __coords[IO_ALERT_B+1]);				
				arriveTop( 8, _centred(midScreenStrID), __coords[IO_MIDSCREEN_MSG+1]);				
				// Slot 15 carries the cards-left box, centred horizontally one and a half
				// alert-bar heights below the mid message.
				arriveTop( 15, App.canvas_midx, __coords[IO_MIDSCREEN_MSG+1] + (Gfx.image[5].getHeight()*3/2));
				break;
				
			case 7:
				if(lastHandWinner == playerID) {
					alertAStrID = 90;
				} else {
					alertAStrID = 91;
				}
				arriveTop( 3, _centred(alertAStrID), __coords[IO_ALERT_A+1]);	
				arriveTop( 8, App.canvas_midx, App.canvas_midy*3/2);
				// Besides the alert and message, entering state 7 also changes the App-wide state
				// and starts music.
				App.setGameState( 12 );
				Snd.PlayMusic(1, true);
				break;	
					
			case 8:
				bResultsDisplayFinished = false;
				this.uiPosList[15][8] = 0;
				break;
				
			case 9:
				
				alertAStrID = 113;
				// Alert A lands two peg-bar heights below the high bar and alert B one height
				// above the low bar.
				arriveRight(3, _centred(alertAStrID), __coords[IO_PEGBAR_HIGH+1] + Gfx.image[25].getHeight()*2);
				arriveRight(11, __coords[IO_PEGBAR_HIGH], __coords[IO_PEGBAR_HIGH+1]);
				alertBStrID = 112;	
				arriveLeft( 4, _centred(alertBStrID), __coords[IO_PEGBAR_LOW+1] - Gfx.image[25].getHeight()*1);
				arriveLeft(10, __coords[IO_PEGBAR_LOW], __coords[IO_PEGBAR_LOW+1]);
				
				Snd.PlaySFX(11);
				break;
					
			case 10:
				alertAStrID = 94;
				alertBStrID = (bMyTurnToPlay?112:113);
				arriveRight( 3, _centred(alertAStrID), 2);
				arriveLeft( 4, _centred(alertBStrID), Gfx.image[5].getHeight()*120/100);
				arriveLeft(9, __coords[IO_SPINNER], __coords[IO_SPINNER+1]);
				arriveRight(10, __coords[IO_PEGBAR_LOW], __coords[IO_PEGBAR_LOW+1]);
		
				// With speed 1 the spinner steps on its first tick, and spinnerSelect -1 means no
				// stop segment has been chosen yet.
				spinnerCounter = 0;
				spinnerSpeed = 1;
				spinnerCounterFrac = spinnerSpeed;
				spinnerSelect = -1;
				Snd.PlaySFX(8);
				break;
				
			case 11:
				// What happens on entry depends on the activity: activity 31 starts the hi-lo
				// sequence at sub-state 10, and 51 and 61 restart slot 9's counter and the step
				// counter that their tick routines wait on.
				switch( currentActivity ) {
					case 1:
					case 11:
					case 21:
						sendBottom(10);
						sendBottom(11);
						arriveRight( 0, 0, 0);
						alertAStrID = 70 + stringOffsetForCurrentTournamentRoundType();
						arriveLeft( 3, _centred(alertAStrID), __coords[IO_ALERT_A+1]);	
						break;
					case 31:
						setGameSubState(10);
						break;
					case 41:
						arriveRight(11, __coords[IO_PEGBAR_HIGH], __coords[IO_PEGBAR_HIGH+1]);
						midScreenStrID = -1;
						break;
					case 51:						
						this.uiPosList[9][8] = 0;	
						gssCounter = 0;
						break;
					case 61:
						gssCounter = 0;
						this.uiPosList[9][8] = 0;	
						break;
					default:
						break;
				}
				break;
				
			case 12:
				// The alert texts come from the hand data: lhInfo[6] through stringNumForGameState
				// and lhInfo[7] as an offset from 104.
				alertAStrID = lhInfo[0] == playerID ? 114 : 115;
				alertBStrID = stringNumForGameState( lhInfo[6]);
				midScreenStrID = 104 + lhInfo[7];
				arriveBottom( 3, _centred(alertAStrID), __coords[IO_ALERT_A+1]);
				arriveBottom( 4, _centred(alertBStrID), __coords[IO_ALERT_B+1]);
				arriveTop( 8, _centred(midScreenStrID), __coords[IO_MIDSCREEN_MSG+1]);
				
				if( lastHandWinner==playerID)
				{
					Snd.PlaySFX(9);
				}
				else
				{
					Snd.PlaySFX(10);
				}
				break;
			default:
				break;
		}
	}
	
	/**
	 * Every state takes the default branch, so leaving a state needs no cleanup.
	 */
	final void displayState_Release( int displayState ) {
		switch( displayState ) {
			default:
				return;
		}
	}
	
	/**
	 * Passes the old state to displayState_Init before that call overwrites displayState.
	 */
	final void setDisplayState( int displayState ) {
		displayState_Release( this.displayState );
		displayState_Init( displayState, this.displayState );
	}
	
	final long timeSinceDS()
	{
		return ( _timeInMillis() - dsTimeStart );
	}
	
	/**
	 * Maps each activity pair (x1 and x2) to a spinner segment from 0 to 5 and anything else to
	 * -1. The values equal stringOffsetForCurrentTournamentRoundType's, and the result is used as
	 * spinnerSelect and, plus 76, as a dictionary index.
	 */
	private int imageNumForCurrentTournamentRoundType()
	{
		int image;
		switch(currentActivity)
		{
			case 11:
			case 12:
				image = 0;
				break;
			case 21:
			case 22:
				image = 2;
				break;
			case 31:
			case 32:
				image = 4;
				break;
			case 41:
			case 42:
				image = 1;
				break;
			case 51:
			case 52:
				image = 5;
				break;
			case 61:
			case 62:
				image = 3;
				break;
			default:
				image = -1;
				break;
		}
		return image;
	}
	
	/**
	 * Added to 70 to choose the alert text: activity 41 gives 71, and an unlisted activity gives
	 * 69.
	 */
	private int stringOffsetForCurrentTournamentRoundType()
	{
		int offset;
		switch(currentActivity)
		{
			case 11:
			case 12:
				offset = 0;
				break;
			case 21:
			case 22:
				offset = 2;
				break;
			case 31:
			case 32:
				offset = 4;
				break;
			case 41:
			case 42:
				offset = 1;
				break;
			case 51:
			case 52:
				offset = 5;
				break;
			case 61:
			case 62:
				offset = 3;
				break;
			default:
				offset = -1;
				break;
		}
		return offset;
	}
	
	/**
	 * Maps lhInfo[6] to a dictionary index; -1 for unlisted values makes drawAlert skip the bar.
	 */
	private int stringNumForGameState(int state)
	{
		int stringIndex;
		switch(state)
		{
			case 3:
				stringIndex = 67;
				break;
			case 21:
				stringIndex = 70;
				break;
			case 31:
				stringIndex = 72;
				break;
			case 41:
				stringIndex = 74;
				break;
			case 51:
				stringIndex = 71;
				break;
			case 61:
				stringIndex = 75;
				break;
			case 71:
				stringIndex = 73;
				break;
			default:
				stringIndex = -1;
				break;
		}
		return stringIndex;
	}

	/**
	 * Hi-lo steps on gameSubState: 10 pick a category, 11 show its value for 50 ticks, 12 and 14
	 * accept a higher or lower guess after 25 ticks, 13 and 15 animate a won peg, and 16 replies
	 * after 100 ticks. Bars 13 and 14 are eased on every tick, whatever the step.
	 */
	private void tickHiLo()
	{
		updateToTarget(13);
		updateToTarget(14);
		
		switch( gameSubState ) {
			case 10:
			{
				// Read before processInputForCategories, because a confirm clears the triggers
				// that the other call would otherwise act on.
				boolean bChoiceMade = categorySelected();
	
				processInputForCategories();
		
				if(bChoiceMade==true){
					this.setGameSubState(11);
				}
				break;
			}
			case 11:
				if(counterReached( 5, TICK_FRAMES_50))
				{
					this.setGameSubState(12);
				}
				break;
				
			case 12:
				if(counterReached( 3, TICK_FRAMES_25))
				{
					if(processInputForHiLoAndSelected())
					{
						setGameSubState(13);
					}
				}
				break;
				
			case 13:
			case 15:
					// Shared by 13 and 15. gssCounter 0 waits 25 ticks and brings the card back, 1
					// waits until 50 and starts the peg from beside the bar toward the next hole
					// on bar 10, and 2 follows the peg and, 50 ticks later, sends both away and
					// moves on to 14 or 16.
					updateToTarget(12);
					switch(gssCounter)
					{
						case 0:
							if(counterReached( 10, TICK_FRAMES_25))
							{
								arriveLeft( 0, 0, 0);
								gssCounter++;
							}
							break;
						case 1:
							if(counterReached( 10, TICK_FRAMES_50))
							{
								this.setPos(12, hiLoPegPos);
								this.setTarget(12, uiPosList[10][0]+pegXPos(myNumPegs), uiPosList[10][1]+__coords[IO_PEG_OFFSET+1]);	
								gssCounter++;
							}
							break;
						case 2:
							// Copying the eased peg position into hiLoPegPos keeps paint drawing
							// the peg where it is flying.
							hiLoPegPos[0] = uiPosList[12][0];
							hiLoPegPos[1] = uiPosList[12][1];
			
							if(counterReached( 12, TICK_FRAMES_50))
							{
								sendLeft(10);
								sendLeft(12);
								
								// 13 becomes 14 and 15 becomes 16. Entering 14 leaves gssCounter
								// alone, so the increment takes it to 3, which no case handles
								// until 15 resets it.
								setGameSubState(gameSubState + 1);
								gssCounter++;
							}
						break;
						default:
							break;
				}
						
			break;
		
			case 14:
				if(counterReached( 3, TICK_FRAMES_25))
				{
					if(processInputForHiLoAndSelected())
					{
						setGameSubState(15);
					}
				}
				break;	
				
			case 16:
				if(counterReached( 8, TICK_FRAMES_100))
				{
					App.clearAllKeyTriggers();
					this.clearResponseData();
					// Reply layout: [0] playerID, [1] chosen category, [2] pegs won during hi-lo.
					responseData[0] = playerID;
					responseData[1] = (byte) this.currentlySelectedCategory;
					responseData[2] = (byte) hiLoNumPegsWon;
					server.responseFromClient(responseData);
					this.setDisplayState( 4 );
				}
				break;
			default:
				break;
		}
	}
	
	/**
	 * Lucky-dip steps on gssCounter, timed by slot 9's counter, which is reset at each step. Step
	 * 0 sends the spinner, bar and alert away and parks the card; step 1 brings the card in with
	 * stats hidden; step 2 waits for a choice; step 3 replies.
	 */
	private void tickLuckyDip()
	{
		switch(gssCounter){
			case 0:
			{
				if(counterReached( 9, TICK_FRAMES_10)) 
				{ 
						sendLeft(9);
						sendLeft(10);
						sendLeft(3);
						// Position and target are set equal three canvas widths to the right, so
						// eased updates keep the card off screen until step 1 brings it in.
						setPos(0, App.canvas_width*3, 0);
						this.setTarget(0, App.canvas_width*3, 0);
						this.uiPosList[9][8] = 0;	
						gssCounter++;
				}
			}
			break;
			
			case 1:
			{ 
				if(counterReached( 9, TICK_FRAMES_10)) 
				{ 
						arriveRight( 0, 0, 0);
						alertAStrID = 109;
						arriveRight( 3, _centred(alertAStrID), __coords[IO_ALERT_A+1]);	
						this.uiPosList[9][8] = 0;	
						gssCounter++;
						bShowCardStats = false;
				}
			} break;
			
			case 2:
			{
				boolean bChoiceMade = categorySelected();	
				// When lhInfo[0] is 2 the category comes from lhInfo[1] and local browsing input
				// is ignored.
				if(lhInfo[0] == 2) {
					currentlySelectedCategory = lhInfo[1];
				} else {
					this.processInputForCategories();
				}
				if(bChoiceMade==true){
					bShowCardStats = true;
					this.uiPosList[9][8] = 0;	
					gssCounter++;
				}
			}
			break;
			
			case 3:
				if(counterReached( 9, TICK_FRAMES_10)) 
				{ 
					clearResponseData();
					responseData[0] = playerID;
					responseData[1] = (byte) currentlySelectedCategory;
					server.responseFromClient(responseData);
					this.setDisplayState(4);
				}
				break;
			default:
				break;
		}
	}
	
	/**
	 * Round-result steps on dsCounter, timed by slot 15's counter, which this method advances and
	 * each step resets. The own card is shown, flies left, the other card arrives and flies right,
	 * then both cross the screen; the winner alert shows, a sound plays, and the flag is set 20
	 * ticks later.
	 */
	private void tickRoundResult()
	{
		updateToTarget(15);
		updateToTarget(0);
		updateToTarget(1);
		updateToTarget(3);
		
		switch(dsCounter) {
			case 0:
				// Pins the own card at the origin while updateToTarget(0) runs, so it stays still
				// during the first step.
				setPos(0, 0, 0);
				// Counter value 1 is the first tick after the state reset, so the sound plays once
				// on entry.
				if(this.uiPosList[15][8]==1) {
					Snd.PlaySFX(7);
				}
				if(this.counterReached( 15, 15)) {
					this.uiPosList[15][8] = 0;
					dsCounter++;
				}
				break;
				
			case 1:
				if(this.counterReached(15, 30)) {
					this.uiPosList[15][8] = 0;
					// updateToTarget raises the counter before checking the limit, so
					// counterReached still sees 20 in the next step even with a limit of 20.
					this.uiPosList[15][9] = 20;
					sendLeft(0);
					// Replaces sendLeft's random x acceleration with a fixed -5, keeping its
					// initial push.
					uiPosList[0][6] = -5;
					dsCounter++;
				}
				break;
				
			case 2:
				if(this.counterReached( 15, 20)) {
					this.uiPosList[15][8] = 0;
					dsCounter++;
				}
				break;
				
			case 3:
				if(this.counterReached( 15, 10)) {
					this.uiPosList[15][8] = 0;
					dsCounter++;
					arriveRight( 1, 0, 0);
					Snd.PlaySFX(11);
				}
				break;
				
			case 4:
				if(this.counterReached( 15, 40)) {
					this.uiPosList[15][8] = 0;
					dsCounter++;
					sendRight(1);
					uiPosList[1][6] = 5;
				}
				break;
				
			case 5:
				if(this.counterReached( 15, 10)) {
					this.uiPosList[15][8] = 0;
					dsCounter++;
				}
				break;
				
			case 6:
				if(this.counterReached( 15, 10)) {
					// With a 480-wide canvas the cards start at -720 and 720 and accelerate at 15
					// per tick toward each other from rest; after n ticks they have moved
					// 15·n(n+1)/2, so 675 after 9 and 825 after 10. They cross, and the 40-frame
					// limit stops them.
					int[] o1 = new int[] { -(App.canvas_width*3)/2, 0 };
					int[] o2 = new int[] { (App.canvas_width*3)/2, 0 };
					setPos( 0, o1);
					setPos( 1, o2);

					this.setTargetWithAccel(0, 15, 0, 0, 0, TICK_FRAMES_100*2/5);
					this.setTargetWithAccel(1, -15, 0, 0, 0, TICK_FRAMES_100*2/5);
					
					if(lastHandWinner == playerID)
						alertAStrID = 90;
					else
						if(lastHandWinner == 2)
						{
							alertAStrID = 92;
						}
						else
							alertAStrID = 91;
					
					this.arriveBottom( 3, this._centred(alertAStrID), __coords[IO_ALERT_A+1]);
					
					dsCounter++;	
					Snd.PlaySFX(11);
				}
				break;
				
			case 7:
				// Waits for the other card to pass x 0; with the numbers above that happens on the
				// tenth tick (720 - 825 = -105).
				if(uiPosList[1][0]<0)
				{
					this.uiPosList[15][8] = 0;
					dsCounter++;
					Snd.PlaySFX(7);
				}
				break;
			case 8:
				if(this.counterReached( 15, 50)) {
					if(lastHandWinner == playerID)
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
				if(this.counterReached( 15, 20)) {
					this.bResultsDisplayFinished = true;
				}
				break;
			default:
				break;
		}
	}
	
	/**
	 * After 5000 simulated ms in step 0, which is 100 ticks, it jumps to step 7 and marks the
	 * results as done.
	 */
	private void tickTournamentOtherRoundResult()
	{
		if(dsCounter == 0 && timeSinceDS() > 5000)
		{
			dsCounter = 7;
			bResultsDisplayFinished = true;
		}
	}
	
	/**
	 * Two-peg steps on gssCounter, each waiting 25 ticks on slot 9. Step 0 sends a peg to the next
	 * free hole of the low bar on this client's turn, or of the high bar otherwise. Step 1 counts
	 * it and sends the next peg, step 2 counts that one, and step 3 replies or raises
	 * bReadyForCPUNow before going to state 4.
	 */
	private void tickWin2Pegs()
	{
		switch(gssCounter)
		{
			case 0:
				if(counterReached( 9, TICK_FRAMES_25))
				{
					if(bMyTurnToPlay)
					{
						arriveBottom(12, __coords[IO_PEGBAR_LOW] + pegXPos(myNumPegs), __coords[IO_PEGBAR_LOW+1]+__coords[IO_PEG_OFFSET+1]);					
					}
					else
					{
						arriveTop(12, __coords[IO_PEGBAR_HIGH] + pegXPos(opponentNumPegs), __coords[IO_PEGBAR_HIGH+1]+__coords[IO_PEG_OFFSET+1]);	
					}
					this.uiPosList[9][8] = 0;	
					gssCounter++;
				}
				break;
			case 1:
				updateToTarget(12);
				if(counterReached( 9, TICK_FRAMES_25))
				{
					if(bMyTurnToPlay)
					{
						// Counts are raised only after each peg has flown, so the board gains the
						// peg as the flying one lands.
						myNumPegs++;
						arriveBottom(12, __coords[IO_PEGBAR_LOW] + pegXPos(myNumPegs), __coords[IO_PEGBAR_LOW+1]+__coords[IO_PEG_OFFSET+1]);					
					}
					else
					{
						opponentNumPegs++;
						arriveTop(12, __coords[IO_PEGBAR_HIGH] + pegXPos(opponentNumPegs), __coords[IO_PEGBAR_HIGH+1]+__coords[IO_PEG_OFFSET+1]);	
					}
					this.uiPosList[9][8] = 0;	
					// A total of 9 skips the second peg: 8 becoming 9 jumps to step 3, so no tenth
					// peg is added.
					if((myNumPegs==9)||(opponentNumPegs==9)){
						gssCounter = 3;
					} else {
						gssCounter++;
					}
				}
				break;
				
			case 2:				
				updateToTarget(12);
				if(counterReached( 9, TICK_FRAMES_25))
				{
					if(bMyTurnToPlay)
					{
						myNumPegs++;
					}
					else
					{
						opponentNumPegs++;
					}
					this.uiPosList[9][8] = 0;	
					gssCounter++;
				}
				break;
				
			case 3:
				if(counterReached( 9, TICK_FRAMES_25))
				{
					if(bMyTurnToPlay)
					{
						clearResponseData();		
						responseData[0] = playerID;
						server.responseFromClient(responseData);
					}
					else
					{
						bReadyForCPUNow = true;
					}
			
					this.setDisplayState(4);
				}
				break;	
			default:
				break;
		}
	}
	
	/**
	 * Steal steps on gssCounter, timed by slot 11. Step 0 moves one peg from the other bar to the
	 * next hole on the taker's bar if there is one. Step 1 credits it after 25 ticks, or shows a
	 * message when nothing was taken. Step 2 replies or raises the ready flag.
	 */
	private void tickStealAPeg()
	{
		switch(gssCounter)
		{
			case 0:	
				if(counterReached( 11, TICK_FRAMES_25)) {
					bStolePeg = false;
					if(bMyTurnToPlay==true && opponentNumPegs>0){
						
						this.setPos(12, __coords[IO_PEGBAR_HIGH] + pegXPos(opponentNumPegs), __coords[IO_PEGBAR_HIGH+1]+__coords[IO_PEG_OFFSET+1]);
						this.setTarget(12, __coords[IO_PEGBAR_LOW] + pegXPos(myNumPegs), __coords[IO_PEGBAR_LOW+1]+__coords[IO_PEG_OFFSET+1]);
						// The source count drops at once, so the board stops drawing the taken peg
						// while paint draws it in flight.
						opponentNumPegs--;
						bStolePeg = true;
					}
					else if((bMyTurnToPlay==false && myNumPegs>0)){
					
						this.setPos(12, __coords[IO_PEGBAR_LOW] + pegXPos(myNumPegs), __coords[IO_PEGBAR_LOW+1]+__coords[IO_PEG_OFFSET+1]);
						this.setTarget(12, __coords[IO_PEGBAR_HIGH] + pegXPos(opponentNumPegs), __coords[IO_PEGBAR_HIGH+1]+__coords[IO_PEG_OFFSET+1]);
						myNumPegs--;
						bStolePeg = true;
					}
					this.uiPosList[11][8] = 0;	
					gssCounter++;
				}
				break;	
			case 1:
				
				// Both branches ease the peg only when one was actually taken.
				if(bMyTurnToPlay==true && bStolePeg) {
			
					updateToTarget(12);
				}
				else if((bMyTurnToPlay==false && bStolePeg)){
					updateToTarget(12);
				}
				if(counterReached( 11, TICK_FRAMES_25))
				{
					if(bMyTurnToPlay==true && bStolePeg){
						myNumPegs++;
					}
					else if((bMyTurnToPlay==false && bStolePeg)){
						opponentNumPegs++;
					}
					else {
						midScreenStrID = 107;	// no peg present
						arriveRight( 8, _centred(midScreenStrID), __coords[IO_MIDSCREEN_MSG+1]);	
					}
					this.sendRight(11);
					this.uiPosList[11][8] = 0;	
					gssCounter++;
				}
				break;
				
			case 2:
				if(counterReached( 11, TICK_FRAMES_25))
				{
					if(bMyTurnToPlay==true){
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
	 * Draws a flash image, or a grey 30x5 bar when it is not loaded; anything starting past the
	 * right edge is skipped.
	 */
	public final void drawFlash(Graphics g, int image, int x, int y)
	{
		if(x<= App.canvas_width  )
		{
			if(Gfx.image[image]!=null)
			{
				Gfx.image[image].draw(g, x, y, 0);
			}
			else
			{
				g.setColor( 0xb0b0b0 );
				g.fillRect(x, y, 30, 5);
			}
		}
	}
	/**
	 * Three streak layers scroll left at 31, 23 and 11 pixels per tick. Java's % keeps the sign,
	 * so x = width + (tickCounter·-k) % size stays in (width - size, width] and wraps once a
	 * streak has moved a full size: with width 480, a 30-pixel image (size 510) and tickCounter
	 * 20, -620 % 510 = -110, so x = 370.
	 */
	public final void drawFlashBackground(Graphics g)
	{
		int a = 0;
		int size = 0;
		int x = 0;
		
		int imgW = 1;
		if(Gfx.image[23]!=null){
			imgW = Gfx.image[23].getWidth();
		}
		else
		{
			imgW = 30;
		}
		
		size =  imgW + App.canvas_width;
		x = App.canvas_width + (tickCounter*-31)%size;
	
		drawFlash( g, 23, x, App.canvas_midy-App.canvas_height/32);		
		drawFlash( g, 23, x, App.canvas_midy+App.canvas_height/32);	

		
		int imgW2 = 1;
		if(Gfx.image[22]!=null){
			imgW2 = Gfx.image[22].getWidth();
		}
		else
		{
			imgW2 = 25;
		}
		size =  imgW2 * 3 + App.canvas_width;
		x = App.canvas_width + (tickCounter*-23)%size;
		a=0;
		// Each group of six images forms a chevron: three x steps of one image width, with
		// mirrored y offsets above and below the middle.
		drawFlash( g, 22, x + imgW2*a, App.canvas_midy-App.canvas_height/6);		
		++a;
		drawFlash( g, 22, x + imgW2*a, App.canvas_midy-App.canvas_height/10);
		++a;
		drawFlash( g, 22, x + imgW2*a, App.canvas_midy-App.canvas_height/6);	
		drawFlash( g, 22, x + imgW2*a, App.canvas_midy+App.canvas_height/6);
		--a;
		drawFlash( g, 22, x + imgW2*a, App.canvas_midy+App.canvas_height/10);

		--a;
		drawFlash( g, 22, x + imgW2*a, App.canvas_midy+App.canvas_height/6);
		
		int imgW3 = 1;
		if(Gfx.image[21]!=null){
			imgW3 = Gfx.image[21].getWidth();
		}
		else
		{
			imgW3 = 15;
		}
		size =  imgW3 * 3 + App.canvas_width;
		x = App.canvas_width + (tickCounter*-11)%size;

		a=0;
		drawFlash( g, 21, x + imgW3*a, App.canvas_midy-App.canvas_height/3);		
		++a;
		drawFlash( g, 21, x + imgW3*a, App.canvas_midy-App.canvas_height/4);
		++a;
		drawFlash( g, 21, x + imgW3*a, App.canvas_midy-App.canvas_height/3);	
		drawFlash( g, 21, x + imgW3*a, App.canvas_midy+App.canvas_height/3);
		--a;
		drawFlash( g, 21, x + imgW3*a, App.canvas_midy+App.canvas_height/4);

		--a;
		drawFlash( g, 21, x + imgW3*a, App.canvas_midy+App.canvas_height/3);
		
	}
	/**
	 * True when a point lies more than one canvas size past any edge; the result boxes use it to
	 * skip drawing while parked far away.
	 */
	public final boolean wayOffScreen(int x, int y)
	{
		if(x<-App.canvas_width)
			return true;
		else if( x> App.canvas_width*2)
			return true;
		else if( y<-App.canvas_height)
			return true;
		else if( y>App.canvas_height*2)
			return true;
		
		return false;
	}
	
	/**
	 * x is the box centre. The pack count is rounded down to even and the other side's count is
	 * the rest: 31 cards give 30, so holding 12 leaves 18.
	 */
	public final void drawCardsLeftBox(Graphics g, int x, int y)
	{
		int w = Gfx.image[26]!=null?Gfx.image[26].getWidth():__coords[IO_P_STAT_SIZE];
		int h = __coords[IO_P_STAT_SIZE+1];
		int max = (TTServer.getCardCountFromLoadedPack()/2)*2;
		String cardsLeftPlayer = App.dictionary( 112) + " : " + getNumCards();
		String cardsLeftOpponent = App.dictionary( 113) + " : " + (max-getNumCards());
		
		x-= w/2;
		
		if(Gfx.image[26]!=null)
		{
				Gfx.image[26].draw( g, x, y, 0);
		}
		else
		{
			g.setColor( 80, 80, 80);	// dark grey
			g.fillRect(x-2, y-2, w+4, h+4);

			g.setColor(0, 0, 0);	// black
			g.fillRect(x, y, w, h);
		}
					
		int height = Gfx.hfont[2].getHeight();
		
		int textW = Gfx.hfont[2].stringWidth( cardsLeftPlayer );
		Gfx.hfont[2].drawString( g, cardsLeftPlayer, x+w/2-textW/2, y+height/2, 0);
		
		textW = Gfx.hfont[2].stringWidth( cardsLeftOpponent );
		Gfx.hfont[2].drawString( g, cardsLeftOpponent, x+w/2-textW/2, y+height*3/2, 0);
	}
	
	
	/**
	 * The top-left corner is offsets + pos. With s2 given, two centred lines are drawn and the
	 * second appears only once timer exceeds 5; without it, s1 is centred vertically in the box.
	 */
	public final void drawResultBox(Graphics g, int timer, int imgIndex, String s1, String s2, int[] offsets, int[] pos)
	{
		int w = 0;
		int h = 0;
		int tW = 0;
		
		int x = offsets[0] + pos[0];
		int y = offsets[1] + pos[1];
		
		if(wayOffScreen(x,y)) return;
		
		if(Gfx.image[imgIndex]!=null)
		{
				Gfx.image[imgIndex].draw( g, x, y, 0);
				w = Gfx.image[imgIndex].getWidth();
				h = Gfx.image[imgIndex].getHeight();
		}
		else
		{
			h = __coords[IO_P_STAT_SIZE+1];
			w = __coords[IO_P_STAT_SIZE];
			
			g.setColor( 80, 80, 80);	// dark grey
			g.fillRect(x-2, y-2, w+4, h+4);

			g.setColor(0, 0, 0);	// black
			g.fillRect(x, y, w, h);
		}
		
		if(s2!=null)
		{			
			int height = Gfx.hfont[2].getHeight();
			tW = Gfx.hfont[2].stringWidth(s1);
			Gfx.hfont[2].drawString( g, s1, x+w/2-tW/2, y+height/2, 0);
			
			tW = Gfx.hfont[1].stringWidth(s2);
			if(timer>5)		Gfx.hfont[1].drawString( g, s2, x+w/2-tW/2, y+height*3/2, 0);
		}
		else
		{
			int height = Gfx.hfont[1].getHeight();
			tW = Gfx.hfont[1].stringWidth(s1);
			Gfx.hfont[1].drawString( g, s1, x+w/2-tW/2, y+h/2-height/2, 0);
		}
	}
	
	/**
	 * Picks the two cards from the hand data by playerID, then draws whatever matches
	 * tickRoundResult's current step.
	 */
	private void displayRoundResult(Graphics g)
	{
		byte myCard;
		byte opponentCard;
		if(playerID == 0)
		{
			myCard = lhInfo[2];
			opponentCard = lhInfo[3];
		}
		else
		{
			myCard = lhInfo[3];
			opponentCard = lhInfo[2];
		}
		String myStat = TTServer.getFieldNameFromLoadedPack(lhInfo[1]) + " " + TTServer.getFormattedStatValueFromLoadedPack(myCard, lhInfo[1]);
		String opponentStat = TTServer.getFieldNameFromLoadedPack(lhInfo[1]) + " " + TTServer.getFormattedStatValueFromLoadedPack(opponentCard, lhInfo[1]);
		int[] offsets = new int[] {0, 0};
		int[] pos = new int[] {0, 0};
		int defaultBoxWidth = Gfx.image[27]!=null?Gfx.image[27].getWidth():__coords[IO_P_STAT_SIZE];
		
		drawCardElement( g, 6, zero, zero);
		int timer = uiPosList[15][8];
		switch(dsCounter)
		{
			case 0:
			case 1:
			case 2:
				// timer % 4 < 2 blinks the chosen stat on and off every two ticks.
				drawCard( g, myCard, lhInfo[1], uiPosList[0][0], uiPosList[0][1], true, timer%4<2, true, true);
				if(dsCounter>0)
				{
					int boxW = Gfx.image[26]!=null?Gfx.image[26].getWidth():__coords[IO_P_STAT_SIZE];
					offsets[0] = uiPosList[0][0];
					offsets[1] = uiPosList[0][1];
					pos[0] = (Gfx.image[8].getWidth() - boxW)/2 + __coords[IO_CARD_BLANK];
					pos[1] = __coords[IO_CARD_BLANK+1] + __coords[IO_CATEGORIES+1];
					pos[1] += __coords[IO_STAT_BOX_Y_OFF+1];
					drawResultBox( g, timer, 26, App.dictionary(112), myStat, offsets, pos);
				}
				// Slot 15's limit is 20 in this step, so the last frames before the limit (16 to
				// 20) flash the screen white.
				if(dsCounter==2 && timer>uiPosList[15][9]-5)
				{
					g.setColor(255, 255, 255);
					g.fillRect(0, 0, App.canvas_width, App.canvas_height);
				}
				break;
			case 3:
			{
				int burnFrame = -1;
				if(Gfx.image[35]!=null)
				{
					Gfx.image[35].draw( g, __coords[IO_VS_BANNER], __coords[IO_VS_BANNER+1], 0);
				}
				drawFlashBackground(g);
				// Burn frame by timer: 5 to 6 frame 0, 7 to 8 frame 1, 9 to 10 frame 2, above 10
				// frame 3.
				if(timer>10)
					burnFrame = 3;
				else if(timer>8)
					burnFrame = 2;
				else if(timer>6)
					burnFrame = 1;
				else if(timer>4)
					burnFrame = 0;
				if(burnFrame>=0 && Gfx.image[36]!=null)
				{
					Gfx.image[36].draw( g, __coords[IO_VS_BURN], __coords[IO_VS_BURN+1], burnFrame, 0);
				}
				break;
			}
			case 4:
			case 5:
			{
				int boxW = Gfx.image[27]!=null?Gfx.image[27].getWidth():__coords[IO_P_STAT_SIZE];
				offsets[0] = uiPosList[1][0];
				offsets[1] = uiPosList[1][1];
				pos[0] = (Gfx.image[8].getWidth() - boxW)/2 + __coords[IO_CARD_BLANK];
				pos[1] = __coords[IO_CARD_BLANK+1] + __coords[IO_CATEGORIES+1];
				pos[1] += __coords[IO_STAT_BOX_Y_OFF+1];
				drawFlashBackground(g);
				if(Gfx.image[35]!=null)
				{
					Gfx.image[35].draw( g, __coords[IO_VS_BANNER], __coords[IO_VS_BANNER+1], 0);
				}
				drawCard( g, opponentCard, lhInfo[1], uiPosList[1][0], uiPosList[1][1], false, false, false, true);
				drawResultBox( g, timer, 27, App.dictionary(113), opponentStat, offsets, pos);
				break;
			}
			case 6:
			case 7:
				drawFlashBackground(g);
				if(Gfx.image[35]!=null)
				{
					Gfx.image[35].draw( g, __coords[IO_VS_BANNER], __coords[IO_VS_BANNER+1], 0);
				}
				// The card drawn second lies on top, so the winner's card covers the loser's.
				if(lastHandWinner == playerID)
				{
					drawCard( g, opponentCard, lhInfo[1], uiPosList[1][0], uiPosList[1][1], false, false, false, true);
					drawCard( g, myCard, lhInfo[1], uiPosList[0][0], uiPosList[0][1], false, false, false, true);
					break;
				}
				drawCard( g, myCard, lhInfo[1], uiPosList[0][0], uiPosList[0][1], false, false, false, true);
				drawCard( g, opponentCard, lhInfo[1], uiPosList[1][0], uiPosList[1][1], false, false, false, true);
				break;
			case 8:
			case 9:
				// The first three ticks of steps 8 and 9 flash the whole screen white.
				if(timer<3)
				{
					g.setColor(255, 255, 255);
					g.fillRect(0, 0, App.canvas_width, App.canvas_height);
					break;
				}
				if(Gfx.image[35]!=null)
				{
					Gfx.image[35].draw( g, __coords[IO_VS_BANNER], __coords[IO_VS_BANNER+1], 0);
				}
				if(lastHandWinner == playerID)
				{
					drawCard( g, myCard, lhInfo[1], 0, 0, true, true, true, true);
				}
				else
				{
					drawCard( g, opponentCard, lhInfo[1], 0, 0, true, true, true, true);
				}
				// The winner box blinks with slot 3's counter and is visible when counter % 9 is 4
				// to 8.
				if(uiPosList[3][8]%9>3)
				{
					int boxW = Gfx.image[27]!=null?Gfx.image[27].getWidth():__coords[IO_P_STAT_SIZE];
					offsets[1] = 0;
					offsets[0] = 0;
					pos[0] = App.canvas_midx - boxW/2;
					pos[1] = uiPosList[3][1];
					drawResultBox( g, timer, 27, App.dictionary(alertAStrID), null, offsets, pos);
				}
				break;
			default:
				break;
		}
	}
	

		/**
		 * A value of 127 draws nothing, but the arrow positions are still reset to -1 first, so
		 * old arrows cannot be tapped. The list shows rows catDrawTop to catDrawBottom, and the
		 * description mode wraps the card text to the visible rows with scroll arrows.
		 */
		public final void drawCard(Graphics g, byte value, int cat, int xOffset, int yOffset, boolean showStats, boolean bBlinkStat, boolean bFallbackCursor, boolean bShowImage  ) {
			int i;
			int x=0, y=0;
			boolean bDrawSoftCursor = false;
			int softCursorXPos = 0;
			int softCursorYPos = 0;
			int[] cardPos = new int[2];
			int[] pos = new int[2];
			
			BoxImage arrowImage = Gfx.image[2];
			
			Menus.scrollArrowUp[0] = Menus.scrollArrowUp[1] = -1;
			Menus.scrollArrowDown[0] = Menus.scrollArrowDown[1] = -1;
			
			if(value == 127) {
				return;
			}
			cardPos[0] = __coords[IO_CARD_BLANK] + xOffset;
			cardPos[1] = yOffset + __coords[IO_CARD_BLANK+1];
		
			drawCardElement( g, 8, cardPos, zero);
				
			pos[0] = __coords[IO_PICTURE_BOX];
			pos[1] = __coords[IO_PICTURE_BOX+1];
			if(bShowImage==true)
				drawCardMainImage( g, value, cardPos, pos);
			pos[0] = __coords[IO_NAME_BOX];
			pos[1] = __coords[IO_NAME_BOX+1];
			
			drawCardElement( g, 9, cardPos, pos);
			String cardName = TTServer.getCardTitleFromLoadedPack( value);
			
			x = centredOnCard( cardName);
			x += __coords[IO_NAME_BOX_STR_OFF];
			
			y = 0 + __coords[IO_NAME_BOX_STR_OFF+1];
			
			drawCardString( g, cardName, 1, cardPos, new int[] { x,y}, 0 );
			
			pos[0] = __coords[IO_STAT_HEADING];
			pos[1] = __coords[IO_STAT_HEADING+1];
			
			drawCardElement( g, bLookingAtCategories==true?17:18, cardPos, pos);
			
			pos[0] = __coords[IO_STAT_BOX1];
			pos[1] = __coords[IO_STAT_BOX1+1];
			
			drawCardString(g, 83, 0, cardPos, pos, 0 );
			
			pos[0] = __coords[IO_STAT_BOX2];
			pos[1] = __coords[IO_STAT_BOX2+1];
			drawCardString( g, 84, 0, cardPos, pos, 0 );
			
			if(bLookingAtCategories==true) {
				int[] rowPos = new int[] { __coords[IO_CATEGORIES], __coords[IO_CATEGORIES+1] };
				for(i=catDrawTop; i<catDrawBottom+1; ++i) {
					
					// Rows alternate between images 15 and 16 by field index.
					if(i%2==0) {
						drawCardElement( g, 15, cardPos, rowPos);
					} else {
						drawCardElement( g, 16, cardPos, rowPos);
					}
						
					pos[0] = rowPos[0] + __coords[IO_CATEGORY_STR_OFF];
					pos[1] = rowPos[1] + __coords[IO_CATEGORY_STR_OFF+1] + TTPlayerClient.touchCategorySpacingExtra/2;
					this.drawCardString( g, TTServer.getFieldNameFromLoadedPack(i), 0, cardPos, pos, 0);				
					pos[0] = rowPos[0] + __coords[IO_STAT_STR_OFF];
					pos[1] = rowPos[1] + __coords[IO_STAT_STR_OFF+1] + TTPlayerClient.touchCategorySpacingExtra/2;
					// The selected row's value is hidden unless bBlinkStat is true, which lets
					// callers blink it by passing a toggling flag.
					if(((bBlinkStat==true)||(i!=cat)) && showStats==true)
					{
						this.drawCardString( g, TTServer.getFormattedStatValueFromLoadedPack(value, i), 0, cardPos, pos, 8);
					}
					
					if(i==cat)	{
						
						x = cardPos[0] + rowPos[0];
						y = cardPos[1] + rowPos[1];
						
						if(this.currentlySelectedCategoryYPos==-1)
							this.currentlySelectedCategoryYPos = y;
						else
						{
							// Eases the selector a third of the gap per frame, with a 3-pixel
							// nudge so integer division cannot stall it: from 100 toward 160 it
							// moves (163 - 100) / 3 = 21 to 121, and from 158 it still gains 1 a
							// frame until it lands on 160.
							if(	this.currentlySelectedCategoryYPos< y)
								y+=3;
							else if(	this.currentlySelectedCategoryYPos> y)
								y-=3;

							this.currentlySelectedCategoryYPos += (y -this.currentlySelectedCategoryYPos)/3;
						}
						
						if(bFallbackCursor==false && Gfx.image[10]!=null)
						{
							this.currentlySelectedCategoryXPos = x;
							Gfx.image[10].draw( g, x, this.currentlySelectedCategoryYPos, (tickCounter>>2)%4, 0);
						}
						else
						{
							// Without the animated selector, the soft cursor image is drawn after
							// the rows so it lies on top, offset a quarter of its size.
							bDrawSoftCursor = true;
							softCursorXPos = x + Gfx.image[11].getWidth()/4;
							softCursorYPos = this.currentlySelectedCategoryYPos + Gfx.image[11].getHeight()/4;
						}
					}
					
					rowPos[0] += __coords[IO_CATEGORIES_SPACING];	// x offset of each row
					rowPos[1] +=  __coords[IO_CATEGORIES_SPACING+1] + TTPlayerClient.touchCategorySpacingExtra;
				}
			}
			else {
				
				int textHeight = Gfx.hfont[0].getHeight();
				int textHeightVisibleArea = textHeight * numVisible;	
				int textOffset = textHeight * infoScrollPos;
				int bLines = 0;
				
				// Over a 23-frame cycle the arrows use frames 6 and 7 for counts 0 to 16, drawn
				// before the text, and frames 4 and 5 for counts 17 to 22, drawn after it.
				int frames = App.frameCount % 23;
				if(frames>16) {
					bLines = 0;
				} else {
					bLines = 2;
				}
				
				int arrowW = arrowImage.getElementWidth(0);
				int arrowH = arrowImage.getElementHeight(0);
				
				int scrollBarW0 = Gfx.image[10]!=null?Gfx.image[10].getWidth()*80/100:Gfx.image[8].getWidth()*70/100;
				int scrollBarW1 = Gfx.image[10]!=null?Gfx.image[10].getWidth():__coords[IO_SELECTION_BOX_WIDTH];
				
				// Re-wraps the description every frame into splitString, which also updates
				// numInfoStrings for the scroll limit.
				splitText(TTServer.getCardDescriptionFromLoadedPack(value), scrollBarW0, 0);
						
				pos[0] = __coords[IO_CATEGORIES];
				pos[1] = __coords[IO_CATEGORIES+1];
				
				int textX = pos[0] + cardPos[0] + App.canvas_width/32;
				int textY = pos[1] + cardPos[1];
				
				x = cardPos[0] + __coords[IO_CATEGORIES];
				y = cardPos[1] + __coords[IO_CATEGORIES+1];

				Menus.scrollArrowUp[0]=x+scrollBarW1-arrowW/2;
				Menus.scrollArrowUp[1]=y+arrowH/2;
				Menus.scrollArrowDown[0]=x+scrollBarW1-arrowW/2;
				Menus.scrollArrowDown[1]=y+textHeightVisibleArea-arrowH/2;
				
				if(bLines!=0)
				{
					arrowImage.draw( g, Menus.scrollArrowUp[0], Menus.scrollArrowUp[1], 4 + bLines, 0);
					arrowImage.draw( g, Menus.scrollArrowDown[0], Menus.scrollArrowDown[1], 5 + bLines, 0);
				}
				
				Gfx.hfont[0].drawText(g, splitString, textX, textY, 0, textHeightVisibleArea, textOffset, 0 );
				
				// Restores a full-canvas clip before the arrows and cursor are drawn.
				g.setClip(0, 0, App.canvas_width, App.canvas_height);
				
				if(bLines==0)
				{
					arrowImage.draw( g, Menus.scrollArrowUp[0], Menus.scrollArrowUp[1], 4 + bLines, 0);
					arrowImage.draw( g, Menus.scrollArrowDown[0], Menus.scrollArrowDown[1], 5 + bLines, 0);
				}				
			}
			
			if(bDrawSoftCursor==true)
				Gfx.image[11].draw(g, softCursorXPos, softCursorYPos, 3 );
		}
		
		/**
		 * The pot box is right-aligned at the canvas edge, with its label 3 pixels to its left and
		 * the pot number centred in the box (anchor 3); a second copy of the box at (1,1) holds
		 * the card count.
		 */
		private void drawTopBar(Graphics g, int cardNum, int potNum) 
		{
			BoxFont font = Gfx.hfont[2];
			int[] zero = new int[] { 0, 0 };
			int[] offsets = new int[2];
			int potW = font.getWidth(font.getFromString( App.dictionary(82)));
			
			drawCardElement( g, 19, zero, zero);
			int potBoxX = offsets[0] = App.canvas_width - Gfx.image[20].getWidth();
			offsets[1] = 1;
			drawCardElement( g, 20, zero, offsets );
			
			offsets[0] = offsets[0] - potW - 3;	
			offsets[1] = __coords[IO_POT_STRING+1];
			this.drawCardString( g, 82, 2, zero, offsets, 0);
			offsets[0] = __coords[IO_POT_NUMBER];
			offsets[0] = Gfx.image[20].getWidth()/2 + potBoxX;
			offsets[1] = __coords[IO_POT_NUMBER+1];
			this.drawCardString( g, "" + potNum, 2, zero, offsets, 3);
			
			offsets[0] = offsets[1] = 1;
			
			drawCardElement( g, 20, zero, offsets );	
			
			offsets[0] = __coords[IO_CARDS_LEFT_STRING];
			offsets[1] = __coords[IO_CARDS_LEFT_STRING+1];
			this.drawCardString( g, 81, 2, zero, offsets, 0);
			offsets[0] = __coords[IO_CARDS_LEFT_NUMBER];
			offsets[1] = __coords[IO_CARDS_LEFT_NUMBER+1];
			this.drawCardString( g, "" + cardNum, 2, zero, offsets, 3 );
		}

		/**
		 * Step counter for the timed display sequences; every displayState_Init and init resets it
		 * to zero.
		 */
		private static int dsCounter;
		
		/**
		 * Draws the bar at its slot's eased position and pegs 0 to numPegs - 1 in their holes, so
		 * the position pegXPos(numPegs) is the next empty hole.
		 */
		private void drawPegBoard(Graphics g, int index, int numPegs)
		{
			Gfx.image[25].draw(g, this.uiPosList[index][0], this.uiPosList[index][1], 0);
			for(int i=0; i<numPegs; ++i)
			{
				Gfx.image[24].draw(g, this.uiPosList[index][0] + pegXPos(i), this.uiPosList[index][1] + __coords[IO_PEG_OFFSET + 1], 0);	
			}
		}
		/**
		 * With an offset of 10 and a spacing of 20, peg 3 sits 70 pixels from the bar's x.
		 */
		private int pegXPos(int p)
		{
			return (__coords[IO_PEG_OFFSET] + __coords[IO_PEG_SPACING]*p);
		}
		
		private void drawPlayerInput(Graphics g)
		{
			drawSelectCategory(g, alertAStrID);
		}
		
		private void drawSelectCategory(Graphics g, int stringIndex)
		{
			drawTopBar(g, getNumCards(), potSize);
			drawCard(g, cards[0], currentlySelectedCategory, uiPosList[0][0], uiPosList[0][1], true, true, false, true);
			drawAlert(g, stringIndex, uiPosList[3][0], uiPosList[3][1]);
		}

		/**
		 * The blink hides the segment when slot 9's counter % 4 is 2 or 3. A segment image that is
		 * not loaded falls back to image 11, drawn at that segment's pivot pair with anchor 3.
		 */
		private void drawSpinner(Graphics g, boolean shouldBlink) 
		{
			int[] offsets = new int[2];
			int image = -1;
			int anchor = 0;
			int x = 0, y = 0;
			
			x = this.uiPosList[9][0];
			y = this.uiPosList[9][1];
			Gfx.image[34].draw( g, x, y, 0);
			
			boolean b = true;
			if(shouldBlink==true)
			{
				if( this.uiPosList[9][8]%4>1)
				{
					b=false;
				}
			}
			
			if(b==true)
			{
				if(spinnerImage==0)
				{
					offsets[0] = __coords[IO_SEG_HEAD2HEAD];
					offsets[1] = __coords[IO_SEG_HEAD2HEAD+1];
					image = 28;
				}
				else if(spinnerImage==1)
				{
					offsets[0] = __coords[IO_SEG_STEAL];
					offsets[1] = __coords[IO_SEG_STEAL+1];
					image = 32;
				}
				else if(spinnerImage==2)
				{
					offsets[0] = __coords[IO_SEG_SHOOTOUT];
					offsets[1] = __coords[IO_SEG_SHOOTOUT+1];
					image = 31;
				}
				else if(spinnerImage==3)
				{
					offsets[0] = __coords[IO_SEG_LUCKYDIP];
					offsets[1] = __coords[IO_SEG_LUCKYDIP+1];
					image = 30;
				}
				else if(spinnerImage==4)
				{
					offsets[0] = __coords[IO_SEG_HILO];
					offsets[1] = __coords[IO_SEG_HILO+1];
					image = 29;
				}
				else if(spinnerImage==5)
				{
					offsets[0] = __coords[IO_SEG_WIN2];
					offsets[1] = __coords[IO_SEG_WIN2+1];
					image = 33;
				}
		
				if(Gfx.image[image] == null)
				{
					offsets[0] = __coords[IO_SEG_HEAD2HEAD_PIVOT + spinnerImage*2 + 0];
					offsets[1] = __coords[IO_SEG_HEAD2HEAD_PIVOT + spinnerImage*2 + 1];
		
					image = 11;
					anchor = 3;
				}
		
				Gfx.image[image].draw( g, x+offsets[0], y+offsets[1], anchor);
			}
		}
		
		/**
		 * The send helpers launch an element with velocity one way and a stronger acceleration the
		 * other way, so it recoils briefly and then flies off. The 30-frame limit (TICK_FRAMES_50
		 * * 6 / 10) then freezes it far off screen.
		 */
		private void sendBottom(int p)
		{
			this.setTargetWithAccel( p, 0, 5+App.randomInt(4), 0, -10 -App.randomInt(5), TICK_FRAMES_50*6/10);
		}
		private void sendTop(int p)
		{
			this.setTargetWithAccel( p, 0, -5-App.randomInt(4), 0, 10 + App.randomInt(5), TICK_FRAMES_50*6/10);
		}
		private void sendRight(int p)
		{
			this.setTargetWithAccel( p, 5 + App.randomInt(4), 0, -10 - App.randomInt(5), 0, TICK_FRAMES_50*6/10);	
		}
		private void sendLeft(int p)
		{
			this.setTargetWithAccel( p, -5-App.randomInt(4), 0, 10 +App.randomInt(5), 0, TICK_FRAMES_50*6/10);
		}
		/**
		 * The arrive helpers set the resting target, then place the element at least two canvas
		 * sizes away on that side plus a random extra, so each element comes in with its own
		 * delay.
		 */
		private void arriveBottom(int p, int x, int y)
		{
			this.setTarget( p, x, y);
			uiPosList[p][0] = x;
			uiPosList[p][1] = y + App.canvas_height*2 + App.randomInt(App.canvas_height*2);	
		}
		private void arriveTop(int p, int x, int y)
		{
			this.setTarget( p, x, y);
			uiPosList[p][0] = x;
			uiPosList[p][1] = y - App.canvas_height*2 - App.randomInt(App.canvas_height*2);	
		}
		private void arriveRight(int p, int x, int y)
		{
			this.setTarget( p, x, y);
			uiPosList[p][0] = x + App.canvas_width*2 + App.randomInt(App.canvas_width*2);
			uiPosList[p][1] = y;			
		}
		private void arriveLeft(int p, int x, int y)
		{
			this.setTarget( p, x, y);
			uiPosList[ p][0] = x - App.canvas_width*2 - App.randomInt(App.canvas_width*2);
			uiPosList[p][1] = y;
		}
		
		private void setPos(int i, int x, int y)
		{
			this.uiPosList[i][0] = x;
			this.uiPosList[i][1] = y;
		}
		private void setPos(int i, int[] a)
		{
			this.uiPosList[i][0] = a[0];
			this.uiPosList[i][1] = a[1];
		}
		/**
		 * Switches the slot to ease mode with no frame limit and restarts its counter, so
		 * counterReached waits start from zero.
		 */
		private void setTarget(int p, int x, int y) {
			this.uiPosList[p][2] = x;
			this.uiPosList[p][3] = y;
			this.uiPosList[p][10] = 0;
			this.uiPosList[p][9] = 0;
			this.uiPosList[p][8] = 0;
		}
		private void setTarget(int p, int[] a) {
			this.uiPosList[p][2] = a[0]+1;
			this.uiPosList[p][3] = a[1]+1;
			this.uiPosList[p][10] = 0;
			this.uiPosList[p][9] = 0;
			this.uiPosList[p][8] = 0;
		}
		
		/**
		 * Switches the slot to accelerated motion for timeInFrames frames, leaving position and
		 * target as they are.
		 */
		private void setTargetWithAccel(int p, int ax, int ay, int vx, int vy, int timeInFrames)
		{
			this.uiPosList[p][8] = 0;
			this.uiPosList[p][9] = timeInFrames;
			this.uiPosList[p][10] = 2;
			this.uiPosList[p][4] = vx;
			this.uiPosList[p][5] = vy;
		
			this.uiPosList[p][6] = ax;
			this.uiPosList[p][7] = ay;
		}
		
		/**
		 * The counter rises on every call, even after the limit, where it returns true and stops
		 * moving the slot. Ease mode nudges the target one pixel past the position, then halves
		 * the gap: from 0 toward 100 it goes 50, 75, 88, 94, 97, 99, 100, and at 100 the nudge
		 * points back and (99 - 100) / 2 is 0, so it settles. Without the nudge it would stop at
		 * 99.
		 */
		private boolean updateToTarget(int i)
		{
			uiPosList[i][8]++;
			if(uiPosList[i][9]>0)
			{
				if(uiPosList[i][8]>uiPosList[i][9])
				{
					return true;
				}
			}
			switch(uiPosList[i][10])
			{
				case 0:
					{
						int x = uiPosList[i][2];
						int y = uiPosList[i][3];
						
						x += (uiPosList[i][0]<uiPosList[i][2]?1:-1);
						y += (uiPosList[i][1]<uiPosList[i][3]?1:-1);
						
						uiPosList[i][0] += (x-uiPosList[i][0])/2;
						uiPosList[i][1] += (y-uiPosList[i][1])/2;
						
						// Counts as arrived once both axes are within one pixel.
						if((Math.abs( uiPosList[i][0] - uiPosList[i][2]) > 1) || ( Math.abs(uiPosList[i][1] - uiPosList[i][3]) > 1  ))
							return false;
						return true;
					}
				case 2:
					uiPosList[i][4] += uiPosList[i][6];
					uiPosList[i][5] += uiPosList[i][7];
					uiPosList[i][0] += uiPosList[i][4];
					uiPosList[i][1] += uiPosList[i][5];
					break;
				default:
					break;
			}
			return false;
		}
		
		/**
		 * Draws the image at offsets + pos. A missing image 6 clears the screen to black; other
		 * missing images draw nothing.
		 */
		final public void   drawCardElement(Graphics g, int element, int[] offsets, int[] pos)
		{
			if(Gfx.image[element]!=null)
				Gfx.image[element].draw( g, offsets[0]+pos[0], offsets[1]+pos[1], 0);
			else
			{
				if(element==6 ) // draw black backdrop when the background image is missing
				{
		    			g.setColor(0, 0, 0);
		    			g.fillRect(0, 0, App.canvas_width, App.canvas_height);
					return;
				}
			}
		}
		/**
		 * Keeps at most two card pictures, keyed by card number, and on a miss refills the slot
		 * cardNextImageToAllocate names. One path decodes pack bytes into Images; the other loads
		 * graphics entry 38 + card after unloading the one it replaces.
		 */
		final public void drawCardMainImage( Graphics g, int card, int[] offsets, int[] offsets2)
		{
			Image img = null;
			int cacheImageID = 0;
			
			if (App.thisDeviceReceivingPackFiles) 
			{ 
				if(card ==  cardPicID[0])
				{
					img = cardPicImage[0];
				}
				else if(card ==  cardPicID[1])
				{
					img = cardPicImage[1];
				}
				else
				{		
					// Decoded from pack bytes and resized to the IO_PICTURE_SIZE width and
					// height.
					Image source = Image.createImage( TTServer.cardImageData[card], 0, TTServer.cardImageData[card].length );
					img = App.resize(source, __coords[IO_PICTURE_SIZE], __coords[IO_PICTURE_SIZE + 1]);
					cardPicImage[cardNextImageToAllocate] = img;
					cardPicID[cardNextImageToAllocate] = card; // card we are attempting to draw
					
					// flip to other cache.
					cardNextImageToAllocate = cardNextImageToAllocate==0?1:0;
				}
				// Anchor 20 is TOP | LEFT in MIDP Graphics.
				g.drawImage(img, offsets[0]+offsets2[0],offsets[1]+offsets2[1], 20 ); 
			}
			else
			{
				BoxImage boxImage;
				
				if(card ==  cardPicID[0])
				{
					boxImage = cardPicBoxImage[0];
				}
				else if(card ==  cardPicID[1])
				{
					boxImage = cardPicBoxImage[1];
				}
				else
				{
					// Unloading the entry of the card being evicted keeps at most the two cached
					// card graphics loaded.
					cacheImageID = cardNextImageToAllocate==0?0:1;
					if(cardPicID[cacheImageID]!=-1)
						Gfx.UnloadSurplusGFX(38 + cardPicID[cacheImageID]);
					Gfx.LoadGFX(38+card);
					boxImage = Gfx.image[38+card];
					
					cardPicBoxImage[cardNextImageToAllocate] = boxImage;
					cardPicID[cardNextImageToAllocate] = card; // card we are attempting to draw
					
					// flip to other cache.
					cardNextImageToAllocate = cardNextImageToAllocate!=0?0:1;
				}
				drawCardElement( g, card + 38, offsets, offsets2);
			}	
		}
		
		final public void drawCardString(Graphics g, int stringIndex, int font,  int[] offsets, int[] offsets2, int isAnchor)
		{
			String string = App.dictionary( stringIndex);
			Gfx.hfont[font].drawString( g, string, offsets[0]+offsets2[0], offsets[1]+offsets2[1], isAnchor);
		}
		
		final public void drawCardString(Graphics g, String string, int font, int[] offsets, int[] offsets2, int isAnchor)
		{
			Gfx.hfont[font].drawString( g, string, offsets[0]+offsets2[0], offsets[1]+offsets2[1], isAnchor);
		}
		
		/**
		 * A negative index draws nothing and returns -1.
		 */
		private int drawAlert(Graphics g, int stringIndex, int x, int y)
		{
			return stringIndex < 0 ? -1 : drawAlert(g, App.dictionary(stringIndex), x, y);
		}
		
		// draws the text on a bar built from left end, repeated middle and right end sections; returns the right end x
		private int drawAlert(Graphics g, String text, int x, int y)
		{
			BoxImage image = Gfx.image[5];
			int halfHeight = image.getHeight()/2;
			int sectionW = image.getElementWidth(0);
			int textW = Gfx.hfont[2].getWidth( Gfx.hfont[2].getFromString( text));
			// Rounds up to the next whole section strictly wider than the text: with 20-pixel
			// sections, text 45 or 40 pixels wide both give 60. The caps then sit one section
			// before x and at x + barW, and that right cap's x is returned.
			int barW = (textW + sectionW)/sectionW*sectionW;
			int textX = (barW - textW)>>1;
			int sectionX = -sectionW;
			image.draw( g, x + sectionX, y + halfHeight, 0, 2);
			for(sectionX += sectionW; sectionX < barW; sectionX += sectionW)
			{
				image.draw( g, x + sectionX, y + halfHeight, 1, 2);
			}
			image.draw( g, x + sectionX, y + halfHeight, 2, 2);
			int textY = halfHeight + __coords[IO_ALERT_STR_OFF+1];
			Gfx.hfont[2].drawString( g, text, x + textX, y + textY, 2);
			return x + sectionX;
		}
		
		/**
		 * The x argument is ignored; the bar is centred across the canvas.
		 */
		private int drawAlertCentredX(Graphics g, int stringIndex, int x, int y)
		{
			App.dictionary(stringIndex);
			return drawAlert(g, stringIndex, alertBarWdithCentred(stringIndex), y);
		}
		
		/**
		 * Line-broken description from splitText and its line count, which bounds infoScrollPos.
		 */
		private static byte[] splitString;
		private static int numInfoStrings;
		public static void splitText(String stringIn, int w, int font)
		{
		    splitString = Gfx.hfont[font].getFromString( stringIn );
		    numInfoStrings = Gfx.hfont[font].doLinebreaks( splitString, w );
		}	
				
		/**
		 * Left offset that centres the text in frame 0 of the card image.
		 */
		private int centredOnCard( String text) {
			int w = Gfx.hfont[1].getWidth( Gfx.hfont[1].getFromString( text));
			
			return (Gfx.image[8].getElementWidth(0) - w)>>1;
		}
		
		private int _centred(int stringIndex) {
			return alertBarWdithCentred(stringIndex);
		}
		private int _centred(String text) {
			return alertBarWdithCentred(text);
		}
		private int alertBarWdithCentred(int stringIndex) {
			return (App.canvas_width - alertBarWidth(stringIndex))>>1;
		}
		
		private int alertBarWdithCentred(String text) {
			return (App.canvas_width - alertBarWidth(text))>>1;
		}
		
		private int alertBarWidth(int stringIndex) {
			return alertBarWidth( App.dictionary(stringIndex));
		}
		
		/**
		 * Uses the same rounding as drawAlert, so the centring matches the drawn middle sections:
		 * a 60-pixel bar on a 480-pixel canvas starts at 210.
		 */
		private int alertBarWidth(String text) {
			int bgDiv = Gfx.image[5].getElementWidth(0);
			int w = Gfx.hfont[2].getWidth( Gfx.hfont[2].getFromString( text)) + bgDiv;
			
			w /= bgDiv;	// how many sections	
			return w*bgDiv;
		}
		
		/**
		 * Counts rows down from the list top in steps of one pitch until the next passes either
		 * the screen limit (less the softkey font, size_data[8] and 1.5 spacings) or the card
		 * limit, with at most one row per field. With a top of 200, a pitch of 55 and a limit of
		 * 420 it counts 4. The do-while gives at least 1 when fonts exist, and without fonts it
		 * returns 0.
		 */
		public static int calcNumRowsVisible() {
			int nVisible = 0;
			
			if(Gfx.hfont!=null) {
				int selected = TTPlayerClient.__coords[IO_CARD_BLANK+1] + TTPlayerClient.__coords[IO_CATEGORIES+1];
				int bottom = App.canvas_height - Gfx.hfont[App.getSoftkeyFont()].getHeight() - Gfx.size_data[8] - TTPlayerClient.__coords[IO_CATEGORIES_SPACING+1]*3/2;
				int bottom2 =  TTPlayerClient.__coords[IO_CARD_BLANK+1] + Gfx.image[8].getHeight();
				bottom -= TTPlayerClient.touchCategorySpacingExtra;
				bottom2 -= TTPlayerClient.__coords[IO_CATEGORIES_SPACING+1] + TTPlayerClient.touchCategorySpacingExtra;
				
				do
				{
					nVisible++;
					selected += TTPlayerClient.__coords[IO_CATEGORIES_SPACING+1] + TTPlayerClient.touchCategorySpacingExtra;
				}
				while((selected < bottom) && (selected < bottom2 ) && (nVisible<TTServer.getNumberOfFieldsFromLoadedPack()));
			}
			
			return nVisible;
		}
		
		@Override
		public void paint(Graphics g) {
			// Re-centres the card, both peg bars and the spinner from the loaded image widths on
			// every frame, before any drawing uses them.
			centreCoordsValueX(8, IO_CARD_BLANK);
			centreCoordsValueX(25, IO_PEGBAR_LOW);
			centreCoordsValueX(25, IO_PEGBAR_HIGH);
			centreCoordsValueX(34, IO_SPINNER);
			
			switch( displayState ) {
				case 0:
					drawCardElement( g, 6, zero, zero);
					break;
				case 1:
					drawCardElement( g, 6, zero, zero);
					drawAlert( g, midScreenStrID, uiPosList[8][0], uiPosList[8][1]);
					break;
				case 2:
					drawCardElement( g, 6, zero, zero);
					drawPlayerInput(g);
					break;
				case 3:
					drawCardElement( g, 6, zero, zero);
					switch( currentActivity ) {
						case 2:
						case 12:
						case 22:
						case 62:
							drawTopBar(g, getNumCards(), potSize);
							drawCard( g, cards[0], currentlySelectedCategory, uiPosList[0][0], uiPosList[0][1], true, true, false, true);
							drawAlert( g, alertAStrID, uiPosList[3][0], uiPosList[3][1]);
							break;
						case 32:
							if(Gfx.image[37]!=null)
							{
								Gfx.image[37].draw( g, App.canvas_midx, App.canvas_midy/2 + uiPosList[8][1], uiPosList[8][8]%12, 0);
							}
							drawAlert( g, alertAStrID, uiPosList[3][0], uiPosList[3][1]);
							break;
						case 42:
							drawAlert( g, alertAStrID, uiPosList[3][0], uiPosList[3][1]);
							drawSpinner(g, true);
							drawPegBoard(g, 10, this.myNumPegs);
							drawPegBoard(g, 11, this.opponentNumPegs);
							// The taken peg is drawn only while it is flying in step 1.
							if(bStolePeg && gssCounter==1)
							{
								Gfx.image[24].draw( g, uiPosList[12][0], uiPosList[12][1], 0);
							}
							break;
						case 52:
							drawAlert( g, alertAStrID, uiPosList[3][0], uiPosList[3][1]);
							drawSpinner(g, true);
							drawPegBoard(g, 11, this.opponentNumPegs);
							if(gssCounter>0)
							{
								Gfx.image[24].draw( g, uiPosList[12][0], uiPosList[12][1], 0);
							}
							break;
						default:
							drawAlert( g, alertAStrID, uiPosList[3][0], uiPosList[3][1]);
							break;
					}
					// The mid message blinks with slot 8's counter and shows when counter % 10 is
					// 6 to 9.
					if(uiPosList[8][8]%10>5)
					{
						drawAlert( g, midScreenStrID, uiPosList[8][0], uiPosList[8][1]);
					}
					break;
				case 4:
					drawCardElement( g, 6, zero, zero);
					// Switches on lastActivity because entering state 4 replaced currentActivity
					// with 120.
					switch( lastActivity ) {
						case 1:
						case 11:
						case 21:
						{
							String statText = TTServer.getFieldNameFromLoadedPack(currentlySelectedCategory) + " : " + TTServer.getFormattedStatValueFromLoadedPack(cards[0], currentlySelectedCategory);
							int[] offsets = new int[2];
							int[] pos = new int[] {0, 0};
							pos[1] = uiPosList[2][1];
							drawCard( g, cards[hiLoCardsPlayed], currentlySelectedCategory, uiPosList[0][0], uiPosList[0][1], true, true, false, true);
							offsets[0] = __coords[IO_P1_STAT_BOX];
							offsets[1] = __coords[IO_P1_STAT_BOX+1];
							drawResultBox( g, uiPosList[8][8]%10, 26, App.dictionary(110), statText, offsets, pos);
							break;
						}
						case 31:
							drawCard( g, cards[hiLoCardsPlayed], currentlySelectedCategory, uiPosList[0][0], uiPosList[0][1], true, true, false, true);
							break;
						default:
							break;
					}
					if(uiPosList[8][8]%23>7)
					{
						drawAlertCentredX( g, 99, 0, __coords[IO_MIDSCREEN_MSG+1] + uiPosList[8][1]);
					}
					break;
				case 5:
					displayRoundResult(g);
					break;
				case 6:
					drawCardElement( g, 6, zero, zero);
					drawAlert( g, alertAStrID, uiPosList[3][0], uiPosList[3][1]);
					if(uiPosList[4][8]%8>3)
					{
						drawAlert( g, alertBStrID, uiPosList[4][0], uiPosList[4][1]);
					}
					drawAlert( g, midScreenStrID, uiPosList[8][0], uiPosList[8][1]);
					drawCardsLeftBox( g, uiPosList[15][0], uiPosList[15][1]);
					break;
				case 7:
					updateToTarget(3);
					updateToTarget(8);
					drawAlert( g, alertAStrID, uiPosList[3][0], uiPosList[3][1]);
					if(alertAStrID == 90)
					{
						if(uiPosList[3][8]%7==0 && Gfx.image[37]!=null)
						{
							Effects.CreateEffect(1, App.canvas_midx, -20, 0, 0);
						}
						break;
					}
					if(Gfx.image[37]!=null)
					{
						Gfx.image[37].draw( g, uiPosList[8][0], uiPosList[8][1], uiPosList[8][8]%12, 0);
					}
					break;
				case 8:
					switch( lhInfo[6] ) {
						case 21:
						case 31:
						case 71:
							displayRoundResult(g);
							break;
						case 41:
						case 51:
						case 61:
							drawCardElement( g, 6, zero, zero);
							drawFlashBackground(g);
							drawAlert( g, alertAStrID, uiPosList[3][0], uiPosList[3][1]);
							drawAlert( g, alertBStrID, uiPosList[4][0], uiPosList[4][1]);
							drawAlert( g, midScreenStrID, uiPosList[8][0], uiPosList[8][1]);
							break;
						default:
							break;
					}
					break;
				case 9:
				{
					// On alternate 2-tick phases the winner's count is drawn less lhInfo[7], so
					// the newly won pegs flash.
					boolean bBlinkOn = uiPosList[3][8]%8>3;
					drawCardElement( g, 6, zero, zero);
					int shownOpponentPegs = this.opponentNumPegs;
					int shownMyPegs = this.myNumPegs;
					if(uiPosList[3][8]%4>1)
					{
						if(lhInfo[0] == playerID)
							shownMyPegs -= lhInfo[7];
						else
							shownOpponentPegs -= lhInfo[7];
					}
					drawPegBoard(g, 10, shownMyPegs);
					drawPegBoard(g, 11, shownOpponentPegs);
					if(bMyTurnToPlay)
					{
						drawAlert( g, alertAStrID, uiPosList[3][0], uiPosList[3][1]);
						if(bBlinkOn)
						{
							drawAlert( g, alertBStrID, uiPosList[4][0], uiPosList[4][1]);
						}
						break;
					}
					if(bBlinkOn)
					{
						drawAlert( g, alertAStrID, uiPosList[3][0], uiPosList[3][1]);
					}
					drawAlert( g, alertBStrID, uiPosList[4][0], uiPosList[4][1]);
					break;
				}
				case 10:
					drawCardElement( g, 6, zero, zero);
					drawPegBoard(g, 10, this.myNumPegs);
					if(dsCounter>=1)
					{
						drawAlert( g, alertBStrID, uiPosList[4][0], uiPosList[4][1]);
						drawSpinner(g, true);
					}
					else
					{
						drawSpinner(g, false);
					}
					drawAlert( g, alertAStrID, uiPosList[3][0], uiPosList[3][1]);
					if(uiPosList[4][8]%8>3)
					{
						drawAlert( g, alertBStrID, uiPosList[4][0], uiPosList[4][1]);
					}
					break;
				case 11:
					drawCardElement( g, 6, zero, zero);
					switch( currentActivity ) {
						case 11:
						case 21:
							drawPlayerInput(g);
							drawAlert( g, alertAStrID, uiPosList[3][0], uiPosList[3][1]);
							break;
						case 31:
						{
							boolean bShowStat = false;
							if(uiPosList[3][8]%8>2)
							{
								bShowStat = true;
							}
							switch( gameSubState ) {
								case 10:
									drawCard( g, cards[0], currentlySelectedCategory, uiPosList[0][0], uiPosList[0][1], true, true, false, true);
									drawAlert( g, alertAStrID, uiPosList[3][0], uiPosList[3][1]);
									drawSpinner(g, true);
									drawPegBoard(g, 10, this.myNumPegs);
									break;
								case 11:
									drawCard( g, cards[0], currentlySelectedCategory, uiPosList[0][0], uiPosList[0][1], true, true, true, true);
									drawAlert( g, alertAStrID, uiPosList[3][0], uiPosList[3][1]);
									alertCStrID = 100;
									hiLoString = " " + TTServer.getFormattedStatValueFromLoadedPack(cards[0], currentlySelectedCategory) + " ";
									drawAlert( g, alertCStrID, uiPosList[5][0], uiPosList[5][1]);
									drawAlert( g, hiLoString, uiPosList[8][0], uiPosList[8][1]);
									break;
								case 12:
								case 13:
								case 14:
								case 15:
								{
									// Card shown per step: 12 and the start of 13 show cards[0],
									// 13 after its first step and 14 show cards[1], 15 shows
									// cards[1] and then cards[2] after its first step.
									byte card = cards[0];
									if(gameSubState == 13 && gssCounter > 0)
									{
										card = cards[1];
									}
									else if(gameSubState == 12 || gameSubState == 13)
									{
										card = cards[0];
									}
									drawCard( g,
											gameSubState == 15 && gssCounter > 0 ? cards[2]
											: gameSubState != 14 && gameSubState != 15 ? card : cards[1],
											currentlySelectedCategory, uiPosList[0][0], uiPosList[0][1], true, bShowStat, true, true);
									// Saves the bars' right ends for the next tap test in
									// processInputForHiLoAndSelected.
									hiLoWidth[0] = drawAlert( g, 102, uiPosList[13][0], uiPosList[13][1]);
									hiLoWidth[1] = drawAlert( g, 103, uiPosList[14][0], uiPosList[14][1]);
									drawAlert( g, alertAStrID, uiPosList[3][0], uiPosList[3][1]);
									drawAlert( g, midScreenStrID, uiPosList[8][0], uiPosList[8][1]);
									if(gameSubState == 13 || gameSubState == 15)
									{
										drawPegBoard(g, 10, this.myNumPegs);
									}
									if(hiLoPegPos[0] != -999)
									{
										Gfx.image[24].draw( g, hiLoPegPos[0], hiLoPegPos[1], 0);
									}
									break;
								}
								case 16:
									drawCard( g, cards[hiLoCardsPlayed], currentlySelectedCategory, uiPosList[0][0], uiPosList[0][1], true, bShowStat, true, true);
									drawAlert( g, alertAStrID, uiPosList[3][0], uiPosList[3][1]);
									drawAlert( g, alertBStrID, uiPosList[4][0], uiPosList[4][1]);
									if(uiPosList[8][8]%9<6)
									{
										drawAlert( g, midScreenStrID, uiPosList[8][0], uiPosList[8][1]);
									}
									drawAlert( g, 102, uiPosList[13][0], uiPosList[13][1]);
									drawAlert( g, 103, uiPosList[14][0], uiPosList[14][1]);
									break;
								default:
									break;
							}
							drawAlert( g, alertBStrID, uiPosList[4][0], uiPosList[4][1]);
							break;
						}
						case 41:
							drawSpinner(g, true);
							drawAlert( g, alertAStrID, uiPosList[3][0], uiPosList[3][1]);
							drawAlert( g, alertBStrID, uiPosList[4][0], uiPosList[4][1]);
							drawAlert( g, midScreenStrID, uiPosList[8][0], uiPosList[8][1]);
							drawPegBoard(g, 10, this.myNumPegs);
							drawPegBoard(g, 11, this.opponentNumPegs);
							if(bStolePeg && gssCounter==1)
							{
								Gfx.image[24].draw( g, uiPosList[12][0], uiPosList[12][1], 0);
							}
							break;
						case 51:
							drawAlert( g, alertAStrID, uiPosList[3][0], uiPosList[3][1]);
							drawAlert( g, alertBStrID, uiPosList[4][0], uiPosList[4][1]);
							drawSpinner(g, true);
							drawPegBoard(g, 10, this.myNumPegs);
							if(gssCounter>0)
							{
								Gfx.image[24].draw( g, uiPosList[12][0], uiPosList[12][1], 0);
							}
							break;
						case 61:
							switch( gssCounter ) {
								case 0:
									drawAlert( g, alertAStrID, uiPosList[3][0], uiPosList[3][1]);
									drawAlert( g, alertBStrID, uiPosList[4][0], uiPosList[4][1]);
									drawSpinner(g, true);
									drawPegBoard(g, 10, this.myNumPegs);
									break;
								case 1:
									drawSpinner(g, true);
									drawPegBoard(g, 10, this.myNumPegs);
									drawCard( g, cards[0], currentlySelectedCategory, uiPosList[0][0], uiPosList[0][1], bShowCardStats, true, true, true);
									drawAlert( g, alertAStrID, uiPosList[3][0], uiPosList[3][1]);
									drawAlert( g, alertBStrID, uiPosList[4][0], uiPosList[4][1]);
									break;
								case 2:
								case 3:
									drawCard( g, cards[0], currentlySelectedCategory, uiPosList[0][0], uiPosList[0][1], bShowCardStats, true, false, true);
									drawAlert( g, alertAStrID, uiPosList[3][0], uiPosList[3][1]);
									drawAlert( g, alertBStrID, uiPosList[4][0], uiPosList[4][1]);
									break;
								default:
									break;
							}
							break;
						default:
							break;
					}
					break;
				case 12:
					drawCardElement( g, 6, zero, zero);
					drawAlert( g, alertAStrID, uiPosList[3][0], uiPosList[3][1]);
					drawAlert( g, alertBStrID, uiPosList[4][0], uiPosList[4][1]);
					drawAlert( g, midScreenStrID, uiPosList[8][0], uiPosList[8][1]);
					break;
				default:
					break;
			}
		}
		
		/**
		 * Sends a reply with [1] = 0 and [3] = 1, then returns to the waiting message of display
		 * state 1.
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
		
		// update ui anims
		@Override
		public void tick(int i) {
			// Advances the simulated clock by 50 ms per call, whatever the argument.
			tickTimeInMillis += 50;
			
			// note - !! assumes only 1 TTCLient (attached to the view id) exists at any one time 
			tickCounter += 1;
			
			if(notificationCounter>0)
				notificationCounter--;
			
			switch( displayState ) {
				case 0:
					// State 0 goes straight to state 1 on the first tick.
					setDisplayState(1);
					break;
				case 1: {
					updateToTarget(8);
					break;
				}
				case 2: {
					updateToTarget(0);
					updateToTarget(3);	
					break;
				}
				case 3: {
					updateToTarget(0);
					updateToTarget(3);
					updateToTarget(8);
					updateToTarget(9);
					updateToTarget(11);
					updateToTarget(10);
					
					// Steal and two-peg sequences run here when the activity ends in 2. The
					// two-peg path breaks out before the flag code below, because tickWin2Pegs
					// sets bReadyForCPUNow itself.
					if(currentActivity==42) { 
						tickStealAPeg();
					}
					
					if(currentActivity==52) {
						tickWin2Pegs();
						break;
					}
					
					if(counterReached( 3, TICK_FRAMES_50))
					{
						bReadyForCPUNow = true;	
					}
					else
					{
						bReadyForCPUNow = false;		
					}
					break;
				}
				
				case 4: {
					updateToTarget(3);
					updateToTarget(0);
					updateToTarget(8);
					
					// Slot 2 starts moving only once the card has passed the right edge; past two
					// widths slot 8 is updated a second time each tick, so it moves at double
					// speed.
					if(uiPosList[0][0] > App.canvas_width)
					{
						updateToTarget(2);	
					}
					
					if(uiPosList[0][0] > App.canvas_width*2)
					{
						updateToTarget(8);			
					}			
					break;
				}

				case 5: {
					tickRoundResult();
					if(bResultsDisplayFinished)
					{
						// A type 3 notification ends the results in state 7; otherwise state 6
						// shows for NEW_GAME_COUNTDOWN ticks.
						if( bClassicGameOver ) {
							setDisplayState( 7 );	
						} else {
							setDisplayState( 6 );
							notificationCounter = NEW_GAME_COUNTDOWN;
						}
					}
					break;
				}
				
				case 6: {
					updateToTarget(3);
					updateToTarget(4);
					updateToTarget(8);
					updateToTarget(15);
					
					if(notificationCounter==0) {
						if(bMyTurnToPlay) {
							setDisplayState(2);	
						} else {
							setDisplayState(3);	
						}
					}
					break;
				}
			
				case 7: {
					updateToTarget( 3);
					updateToTarget( 4);
					updateToTarget( 5);
					updateToTarget( 8);
					
					// After 10 ticks on slot 4, slot 8 is updated twice per tick; paint also
					// advances slots 3 and 8 once per frame in this state.
					if(counterReached( 4, TICK_FRAMES_10))
					{
						updateToTarget(8);
					}
					break;
				}
				
				case 8:
					switch( this.lhInfo[6]) {
						case 21:
						case 31:
						case 71:
						{
							tickRoundResult();
							if(bResultsDisplayFinished)
							{
								// lhInfo[9] == 1 shows state 12. Otherwise play continues in state
								// 11 on this client's turn, or in state 3.
								if(lhInfo[9] == 1) {
									setDisplayState(12);
								} else {
									
									if(bMyTurnToPlay)
										setDisplayState(11);
									else
										setDisplayState(3);
									notificationCounter = NEW_GAME_COUNTDOWN;
								}
							}
						} break;
							
						case 41:
						case 51:
						case 61:
							setDisplayState(12);
							break;
						default:
							break;
					}
					break;
				
				case 9: {
					updateToTarget(3);
					updateToTarget(4);
					updateToTarget(10);
					updateToTarget(11);
					
					if(counterReached(3, TICK_FRAMES_50)){
							// After 50 ticks, lhInfo[10] == 127 starts the spinner of state 10 and
							// any other value goes to state 7.
							if(lhInfo[10]==127) {
								setDisplayState(10);
							} else {
								setDisplayState(7);
							}
						}
					break;
				}
				
				case 10: {
					updateToTarget(3);
					updateToTarget(4);
					updateToTarget(9);
					updateToTarget(10);
					
					switch(dsCounter) {
						case 0:
							// Each tick counts down, and the spinner steps when the count reaches
							// zero, reloading with spinnerSpeed, so speed is the number of ticks
							// per segment.
							this.spinnerCounterFrac--;
							if(spinnerCounterFrac==0)
							{
								spinnerCounterFrac=spinnerSpeed;
								spinnerCounter++;
							}
							spinnerImage = spinnerCounter%6;
							if(counterReached( 9, TICK_FRAMES_10))	{
								if(spinnerSelect<0)	{
									spinnerSpeed=2;
									spinnerSelect = imageNumForCurrentTournamentRoundType();
								}
							}
							// Speed rises only on ticks that show the target segment, so it
							// reaches 12 only while the target shows and the spinner stops there.
							// At speed 3 a visit to the target lasts 3 ticks and raises speed to
							// 6, and six steps later the next visit lasts 6 ticks and reaches 12.
							if(spinnerSelect >=0 && spinnerImage == spinnerSelect){
								spinnerSpeed++;
							}
							
							if(spinnerSpeed>=12){
								dsCounter++;														
								sendBottom(3);
								sendBottom(4);
							}	
							break;
							
						case 1:
							// Waits for the alerts sent by sendBottom to finish their 30 frames
							// before the round alert flies in.
							if( counterReachedMax( 3) ) {
								dsCounter++;
								alertAStrID = 70 + stringOffsetForCurrentTournamentRoundType();
								arriveRight( 3, _centred(alertAStrID), __coords[IO_ALERT_A+1]);
							}
							break;
						
						case 2:
							if(counterReached( 3, TICK_FRAMES_50)){
								if(bMyTurnToPlay==true) {
									setDisplayState(11);	
								} else {
									setDisplayState(3);	
								}
							}
							break;
						default:
							break;
					}	
					break;
				}
				
				case 11: {
					updateToTarget(3);
					updateToTarget(4);
					updateToTarget(5);
					updateToTarget(8);
					updateToTarget(9);
					updateToTarget(10);
					updateToTarget(11);
					updateToTarget(0);
					
					switch( currentActivity ) {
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
					break;
				}
					
				case 12: {	
					updateToTarget(3);
					updateToTarget(4);
					updateToTarget(8);
					
					if(counterReached( 3, TICK_FRAMES_50)){
						setDisplayState(9);
					}
					break;
				}
				default:
					break;
			}
			
			// Input is handled by activity in every display state, but a reply goes out only in
			// the state named in each case. Replying enters state 4, which switches the activity
			// to 120, so the same choice cannot be sent twice.
			switch( currentActivity ) {	// match to activity
				case 1: {
					boolean bChoiceMade = categorySelected();
					processInputForCategories();
					if(displayState == 2 && bChoiceMade==true)
					{
						clearResponseData();		
						responseData[0] = playerID;
						responseData[1] = (byte) currentlySelectedCategory;
						server.responseFromClient(responseData);
						setDisplayState(4);
					}
					break;
				}
				case 2:
				case 12:
				case 22: {
					processInputForCategories();
					break;
				}
				
				case 11: {
					boolean bChoiceMade = categorySelected();	
					if(lhInfo[0] == 2) {
						currentlySelectedCategory = lhInfo[1];
					} else {
						this.processInputForCategories();
					}
					if(displayState == 11 && bChoiceMade==true){
						clearResponseData();
						responseData[0] = playerID;
						responseData[1] = (byte) currentlySelectedCategory;
						server.responseFromClient(responseData);
						setDisplayState(4);
					}
					break;
				}		
	
				case 21: {
					boolean bChoiceMade = categorySelected();	
					if(lhInfo[0] == 2) {
						currentlySelectedCategory = lhInfo[1];
					} else {
						this.processInputForCategories();
					}
					if(displayState == 11 && bChoiceMade==true){
						clearResponseData();
						responseData[0] = playerID;
						responseData[1] = (byte) currentlySelectedCategory;
						server.responseFromClient(responseData);
						setDisplayState(4);
					}
					break;
				}
					
				// Browsing only: the card can still be read while the reply is pending.
				case 120:
					processInputForCategories();
					break;
				default:
					break;
			}
		}

		 /**
		  * Enters a hi-lo sub-state and stages its elements. Entering 13 or 15 can call itself to
		  * go straight to 16.
		  */
		 private void setGameSubState( int gssNew )
		 {
			 int gssOld = gameSubState;
			 gameSubState = gssNew;
			 
			 switch( gameSubState ) {
				case 10: {
					hiLoNumPegsWon = 0;
					hiLoSelection = 0;
					hiLoCardsPlayed = 0;
					// x -999 hides the hi-lo peg until a guess places it.
					hiLoPegPos[0] = hiLoPegPos[1] = -999;
					alertAStrID = 69;
					sendLeft(9);
					sendLeft(10);
					arriveRight( 0, 0, 0);
					this.arriveRight( 3, _centred(alertAStrID), __coords[IO_ALERT_A+1]);
					Snd.PlaySFX(11);
				} break;
				case 11: {
					sendLeft(3);
					alertCStrID = 100;
					hiLoString = " " + TTServer.getFormattedStatValueFromLoadedPack(cards[0], currentlySelectedCategory) + " ";
					arriveTop( 5, _centred(alertCStrID), __coords[IO_ALERT_C+1]);
					arriveBottom( 8, _centred(hiLoString), __coords[IO_MIDSCREEN_MSG+1]);
					Snd.PlaySFX(11);
				} break;
				case 12: {
					alertAStrID = 101;
					// The bar text index is the spinner segment plus 76.
					alertBStrID = imageNumForCurrentTournamentRoundType() + 76;
				
					sendLeft(5);
					sendLeft(8);
					
					this.arriveRight( 3, _centred(alertAStrID), __coords[IO_ALERT_A+1]);
					this.arriveRight( 4, _centred(alertBStrID), __coords[IO_ALERT_B+1]);
					arriveRight(13, App.canvas_midx/2, __coords[IO_HILO_HI+1]);
					arriveRight(14, App.canvas_midx/2, __coords[IO_HILO_LO+1]);
					Snd.PlaySFX(11);
				} break;
				case 13:
				case 15: {
					gssCounter = 0;
					
					int c=0;
					if(gameSubState == 13)	c = 0;
					else c=1;
					
					bWonLastPeg = false;
					hiLoCardsPlayed++;
					// Sub-state 13 compares cards[1] with cards[0] and 15 compares cards[2] with
					// cards[1]. Choice 1 wins when the next value is no higher, choice 0 when it
					// is no lower, so a tie (50 and 50) wins either way.
					if(hiLoSelection==1 && TTServer.getStatValueFromLoadedPack( cards[c+1], currentlySelectedCategory)<=TTServer.getStatValueFromLoadedPack( cards[c], currentlySelectedCategory)) {
						bWonLastPeg = true;
					} else if(hiLoSelection==0 && TTServer.getStatValueFromLoadedPack( cards[c+1], currentlySelectedCategory)>=TTServer.getStatValueFromLoadedPack( cards[c], currentlySelectedCategory)) {
						bWonLastPeg = true;
					}
					
					if(bWonLastPeg)
					{
						hiLoNumPegsWon++;
						midScreenStrID = 85;
						arriveRight( 8, _centred(midScreenStrID), __coords[IO_MIDSCREEN_MSG+1]);
						sendLeft(0);
						sendLeft(3);
						sendLeft(4);
						arriveLeft(10, __coords[IO_PEGBAR_LOW], __coords[IO_PEGBAR_LOW+1]);
						Snd.PlaySFX(11);
					}
					else
					{
						// A loss skips the peg animation and goes straight to the final sub-state.
						setGameSubState(16);
					}
					
					} break;
				case 14: {
					// Credits the peg won by the first guess before the second guess begins.
					myNumPegs++;
					alertBStrID = imageNumForCurrentTournamentRoundType() + 76;
					arriveRight(4, _centred(alertBStrID), __coords[IO_ALERT_B+1]);
					sendRight(8);
					} break;
				case 16: {
					// At most two guesses can win, so the else branch covers zero wins.
					if(hiLoNumPegsWon==1)
					{
						alertAStrID = 105;
					}
					else if(hiLoNumPegsWon==2)
					{
						alertAStrID = 106;
					}
					else
					{
						alertAStrID = 104;
					}
					midScreenStrID = bWonLastPeg?85:86;
					// finished
					sendLeft(4);
					sendLeft(13);
					sendLeft(14);
					arriveRight( 3, _centred(alertAStrID), __coords[IO_ALERT_A+1]);
					arriveRight( 8, _centred(midScreenStrID), __coords[IO_MIDSCREEN_MSG+1]);
					arriveRight( 0, 0, 0);
					Snd.PlaySFX(11);
					} break;
				default:
					break;
			}
			
		}
}
