package c2ma.android.toptrumps007.hvga.Ads;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

/**
 * Fields such as cards, lhInfo, playerID, potSize, server, responseData, displayState,
 * currentActivity, gameSubState and gssCounter are not declared here but are read and written
 * throughout; this class builds the screen state machine on top of them.
 */
public class TTPlayerClient extends TTClient {

	/**
	 * Each of the 16 animated elements gets an 11-int row: [0],[1] current x,y; [2],[3] target;
	 * [4],[5] per-tick velocity and [6],[7] the per-tick change to it (mode 2); [8] tick counter;
	 * [9] tick limit; [10] motion mode. Rows are used as 0 own card, 1 opposing card, 3/4/5 alert
	 * bars, 8 mid-screen message, 9 spinner, 10/11 own and opposing peg bars, 12 moving peg, 13/14
	 * the two hi-lo options and 15 the result timer.
	 */
	public TTPlayerClient() {
		super();
		for(int i=0;i<16;i++){
			uiPosList[i]=new int[11];
		}
	}

	/**
	 * Resets per-game state: category window, scroll, peg counts, picture cache and grab state.
	 * calcNumRowsVisible reads __coords, fonts and images, so those must already be loaded; the
	 * pending key triggers and tap position are cleared so a press made before the new game cannot
	 * select anything in it.
	 */
	@Override
	public void init(){
		hiLoSelection = 0;
		tickCounter = 0;
		currentlySelectedCategory=0; 
		catDrawTop=0;

		currentlySelectedCategoryYPos=-1;
		currentlySelectedCategoryYPos=-1;
		
		numVisible = calcNumRowsVisible();
		catDrawBottom=numVisible-1;
		infoScrollPos=0;
		dsCounter = 0;
		dsTimeStart = 0;

		numPegs = 0;
		opponentNumPegs = 0;
		myNumPegs = 0;
		gssCounter = 0;

		opponentNumPegs = 0;
		myNumPegs = 0;
		bResultsDisplayFinished = false;

		// Emptying both cache slots (IDs -1) makes drawCardMainImage load fresh pictures instead
		// of matching an ID left from the previous game.
		cardPicImage[0] = cardPicImage[1] = null;
		cardPicBoxImage[0] = cardPicBoxImage[1] = null;
		cardPicID[0] = cardPicID[1] = -1;
		cardNextImageToAllocate = 0;
		bCategoriesGrabbed = false;
		bCategoriesGrabbedAtY = -1;
		bClassicGameOver = false;
		
		lastActivity = currentActivity;
		App.clearAllKeyTriggers();
		App.tapY = -1;
		App.tapX = -1;
	}

	/**
	 * Takes a new activity code: copies the first 11 info bytes into lhInfo (info must hold at
	 * least 11), copies the hand when one is sent, and reads the winner (info[0]), pot (info[8])
	 * and both peg counts before choosing the display state.
	 */
	@Override
	public void notifyGameActivity(int activity, byte[] info, byte[] newCards) {
		bReadyForCPUNow = false;
		
		lastActivity = currentActivity;
		currentActivity = activity;
		for (int j = 0; j < 11; j++) {
			lhInfo[j] = info[j];
		}

		if (newCards != null) {
			// Copies getCardCountFromLoadedPack() + 1 bytes, so both newCards and cards must be at
			// least that long.
			for (int i = 0; i < TTServer.getCardCountFromLoadedPack()+1; i++) {
				cards[i] = newCards[i];
			}

			getNumCards();
		}
		bShowCardStats = true;
		bLookingAtCategories = true;
		hiLoCardsPlayed = 0;
		lastHandWinner = info[0];
		potSize = info[8];
		// info[4] and info[5] are per-player slots, so they are swapped into own and opposing
		// counts by playerID; for playerID 1, myNumPegs comes from info[5].
		if (playerID == 0) {
			myNumPegs = info[4];
			opponentNumPegs = info[5];
		} else {
			myNumPegs = info[5];
			opponentNumPegs = info[4];
		}
		bMyTurnToPlay = false;
		// Activities 1, 11, 21 ... 61 mark this player's turn and then fall through into the
		// default handling shared with every code except 3 and 7. Example: activity 21 with
		// info[0] 126 runs init and, being this player's turn but not activity 1, goes to state 9;
		// activity 2 with info[0] 126 goes to state 3.
		switch (activity) {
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
			// Winner byte 126 starts a fresh game via init; otherwise the last hand is shown as a
			// result, in state 5 when lhInfo[6] is 3 and in state 8, which dispatches on lhInfo[6]
			// again, for any other value.
			if (lastHandWinner == 126) {
				init();
				if (bMyTurnToPlay) {
					if (activity == 1) {
						setDisplayState(2);
					} else {
						setDisplayState(9);
					}
				} else {
					if (activity == 2) {
						setDisplayState(3);
					} else {
						setDisplayState(9);
					}
				}
			} else {
				if (lhInfo[6] == 3) {
					setDisplayState(5);
				} else {
					setDisplayState(8);
				}
			}
			break;
		// Activity 3 marks the game over so that, when the result animation of state 5 ends, tick
		// moves to state 7 instead of 6; activity 7 goes straight to state 8.
		case 3:
			bClassicGameOver = true;
			setDisplayState(5);
			break;
		case 7:
			setDisplayState(8);
			break;
		}

	}

	// /////////////////////////////////////////////
	//
	// Display functions
	//
	// /////////////////////////////////////////////

	private String hiLoString;

	/**
	 * String IDs looked up through App.dictionary and drawn on rows 3, 4, 5 and 8; a negative ID
	 * makes drawAlert draw nothing and return -1, which lets a state hide a bar by setting its ID
	 * to -1.
	 */
	public static int alertAStrID;

	public static int alertBStrID;

	public static int alertCStrID;

	public static int midScreenStrID;

	// Indices into __coords
	static final int IO_PICTURE_BOX = 2;

	/**
	 * Each IO_* value is the index of an x in __coords whose y sits at index + 1; indices 0 and 1
	 * (IO_CARD_BLANK) are the card origin that drawCard adds to every card part. The *_PIVOT
	 * entries are laid out so that spinner segment n's pivot sits at IO_SEG_HEAD2HEAD_PIVOT + 2n,
	 * in the same segment order drawSpinner uses.
	 */
	static final int IO_PICTURE_SIZE = 4;

	static final int IO_NAME_BOX = 6;

	static final int IO_NAME_BOX_STR_OFF = 8;

	static final int IO_STAT_HEADING = 10;

	static final int IO_STAT_BOX1 = 12;

	static final int IO_STAT_BOX2 = 14;

	static final int IO_CATEGORY_STR_OFF = 16;

	static final int IO_STAT_STR_OFF = 18;

	static final int IO_CATEGORIES = 20;

	static final int IO_CATEGORIES_SPACING = 22;

	static final int IO_POT = 24;

	static final int IO_POT_NUMBER = 26;

	static final int IO_POT_STRING = 28;

	static final int IO_CARDS_LEFT = 30;

	static final int IO_CARDS_LEFT_NUMBER = 32;

	static final int IO_CARDS_LEFT_STRING = 34;

	static final int IO_CARD_BLANK = 0;

	static final int IO_ALERT_A = 36;

	static final int IO_ALERT_B = 38;

	static final int IO_ALERT_C = 40;

	static final int IO_MIDSCREEN_MSG = 42;

	static final int IO_HILO_HI = 44;

	static final int IO_HILO_LO = 46;

	static final int IO_SPINNER = 48;

	static final int IO_SEG_STEAL = 50;

	static final int IO_SEG_WIN2 = 54;

	static final int IO_SEG_HEAD2HEAD = 52;

	static final int IO_SEG_HILO = 60;

	static final int IO_SEG_LUCKYDIP = 56;

	static final int IO_SEG_SHOOTOUT = 58;

	static final int IO_SEG_STEAL_PIVOT = 64;

	static final int IO_SEG_HEAD2HEAD_PIVOT = 62;

	static final int IO_SEG_HILO_PIVOT = 70;

	static final int IO_SEG_LUCKYDIP_PIVOT = 68;

	static final int IO_SEG_SHOOTOUT_PIVOT = 66;

	static final int IO_SEG_WIN2_PIVOT = 72;

	static final int IO_PEGBAR_LOW = 74;

	static final int IO_PEGBAR_HIGH = 76;

	static final int IO_PEG_OFFSET = 78;

	static final int IO_PEG_SPACING = 80;

	static final int IO_P1_STAT_BOX = 82;

	static final int IO_P_STAT_SIZE = 84;

	static final int IO_VS_BANNER = 86;

	static final int IO_VS_BURN = 88;

	static final int IO_STAT_BOX_Y_OFF = 90;

	static final int IO_SELECTION_BOX_WIDTH = 94;

	static final int IO_ALERT_STR_OFF = 92;

	/**
	 * Active layout table; it refers to the chosen array rather than a copy, so centreCoordsValueX
	 * writes into coords_data_qvga itself.
	 */
	static short __coords[] = null;

	// QVGA layout, read through the IO_* indices
	static short coords_data_qvga[] = new short[] { 33, 48, 10, 10, 151, 122, 5, 128, 0, 130,
			9, 145, 22, 146, 108, 146, 12, -2, 140, -2,
			16, 163, 0, 15, 210, 2, 225, 19, 182, 2,
			2, 2, 15, 19, 34, 2, 0, 32, 0, 54,
			0, 69, 0, 142, 0, 75, 0, 100, 52, 85,
			9, 6, 6, 43, 9, 97, 101, 44, 71, 7,
			70, 97, 18, 76, 43, 34, 92, 32, 117, 77,
			92, 120, 42, 118, 7, 242, 7, 53, 30, 10,
			18, 0, 46, 42, 148, 50, 0, 127, 91, 133,
			0, 0, 0, -1, 142, 0 };

	/**
	 * Only resolution code 2 has a table; any other code leaves __coords as it was.
	 */
	public static void InitCoordsList(int resolutionCode) {
		switch (resolutionCode) {
		case 2:
			__coords = coords_data_qvga;
			break;
		}
	}

	/**
	 * Pointer Y at which a press landed on the category rows; processInputForCategories compares
	 * the release point with it to tell a tap from a drag.
	 */
	private static int bCategoriesGrabbedAtY;

	/**
	 * True from a press on the category rows until the pointer is released; while set, vertical
	 * movement scrolls rows instead of selecting them.
	 */
	private static boolean bCategoriesGrabbed;

	/**
	 * True while the card shows its category rows, false while it shows the scrolling description;
	 * categorySelected accepts a selection only in the first view, and up/down act on whichever
	 * view is shown.
	 */
	private boolean bLookingAtCategories;

	/**
	 * Passed to drawCard as showStat during lucky dip; tickLuckyDip clears it while the card is
	 * chosen blind and sets it again once a category is picked.
	 */
	private boolean bShowCardStats;

	/**
	 * Extra pixels added to every category row's height; drawCard also shifts each row's text down
	 * by half of it, and calcNumRowsVisible and the touch code use the same enlarged row height.
	 */
	public static int touchCategorySpacingExtra = 20;

	/**
	 * Inclusive range of category indices drawn on the card; processInputForCategories slides or
	 * jumps it so the selected category stays inside while keeping catDrawBottom - catDrawTop + 1
	 * equal to numVisible.
	 */
	private int catDrawTop;

	private int catDrawBottom;

	private int numVisible;

	/**
	 * Index of the first description line shown; down only raises it while it is below
	 * numInfoStrings - numVisible and up only lowers it while it is above 0.
	 */
	private int infoScrollPos;

	/**
	 * Where drawCard last drew the animated highlight, used by categorySelected as the corner of
	 * its tap box; the Y value eases toward the selected row each frame and -1 makes the next
	 * drawCard snap it into place.
	 */
	private int currentlySelectedCategoryXPos;

	private int currentlySelectedCategoryYPos;

	/**
	 * How many cards the hi-lo sequence has compared; it picks the card paint shows in sub-state
	 * 16 and in display state 4.
	 */
	private int hiLoCardsPlayed;

	/**
	 * Hi-lo choice: 0 for the option on row 13, 1 for the option on row 14; setGameSubState
	 * compares the cards against it.
	 */
	private int hiLoSelection;

	/**
	 * True when game key 8 is triggered or, with a pointer, when a tap falls in a box the size of
	 * image 15 at the highlight's last drawn position; always false while the description view is
	 * shown. A true result clears all key triggers so the same press is not read again by the
	 * input handling that runs after it in the same tick.
	 */
	private boolean categorySelected() {
		int categoryButSelect_Width;
		int categoryButSelect_Height;
		boolean bReturn = false;
		boolean translatedPointer = false;
		if (bLookingAtCategories) {
			if (Config.USE_POINTER) {
				// Need to work out categories from touch point
				translatedPointer = false;
				categoryButSelect_Width = Gfx.image[15].getWidth();
				categoryButSelect_Height = Gfx.image[15].getHeight();
				int x1 = currentlySelectedCategoryXPos;
				int y1 = currentlySelectedCategoryYPos;
				if (x1 != -1) {
					if (App.pointTapped(x1, y1, x1 + categoryButSelect_Width,
							y1 + categoryButSelect_Height)) {
						translatedPointer = true;
					}
				}
			}
			if (App.readGameKeyTrigger(8)
					|| translatedPointer) {
				App.clearAllKeyTriggers();
				bReturn = true;
			}
		}
		return bReturn;
	}

	/**
	 * Sends the play-again reply (after clearing, byte 1 set to 0 and byte 3 to 1) and shows
	 * display state 1, whose message arrives from above.
	 */
	public final void playAgain() {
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
	 * Two-slot picture cache shared by all instances: cardPicID[n] is the card held in slot n (-1
	 * for none) and cardNextImageToAllocate names the slot the next miss overwrites, alternating 0
	 * and 1.
	 */
	private static Image[] cardPicImage = new Image[2];

	private static BoxImage[] cardPicBoxImage = new BoxImage[2];

	private static int[] cardPicID = new int[2];

	private static int cardNextImageToAllocate = 0;

	private int currentlySelectedCategory = 0;

	private int lastActivity;

	/**
	 * Screen position of the hi-lo marker peg; an x of -999 means paint draws none.
	 */
	private int hiLoPegPos[] = new int[2];

	/**
	 * Right-end x of the two hi-lo option bars as returned by drawAlert on the last paint, used as
	 * the right edge of their tap boxes.
	 */
	private int hiLoWidth[] = new int[] { 0, 0 };

	/**
	 * Draws one streak of the flash background, skipping it when it starts past the right edge; a
	 * missing image is replaced by a 30x5 grey bar so the motion still shows.
	 */
	public final void drawFlash(Graphics g, int imageNum, int x, int y) {
		if (x <= App.canvas_width) {
			if (Gfx.image[imageNum] != null) {

				Gfx.image[imageNum].draw(g, x, y, 0);

			} else {
				g.setColor(0xb0b0b0);
				g.fillRect(x, y, 30, 5);
			}
		}
	}

	/**
	 * Three layers of streaks scroll left at 31, 23 and 11 pixels per tick and wrap around; each
	 * layer is mirrored above and below canvas_midy at fixed fractions of the canvas height.
	 */
	public final void drawFlashBackground(Graphics g) {
		int startX = App.canvas_width;

		int wrap = (Gfx.image[23] != null ? Gfx.image[23].getWidth() : 30) * 1 + App.canvas_width;
		// Java's % keeps the dividend's sign, so tickCounter * -31 % wrap lies in (-wrap, 0] and x
		// runs leftward from the right edge, then jumps back. Example: canvas 320 and streak 40
		// wide give wrap 360; tick 10 gives -310 and x 10, tick 12 gives -372 % 360 = -12 and x
		// 308.
		int x = tickCounter * -31 % wrap + startX;
		drawFlash(g, 23, x, App.canvas_midy - App.canvas_height / 32);
		drawFlash(g, 23, x, App.canvas_midy + App.canvas_height / 32);

		int width;
		if (Gfx.image[22] != null) {
			width = Gfx.image[22].getWidth();
		} else {
			width = 25;
		}
		wrap = App.canvas_width + width * 3;
		x = tickCounter * -23 % wrap + startX;
		drawFlash(g, 22, x, App.canvas_midy - App.canvas_height / 6);
		drawFlash(g, 22, width * 1 + x, App.canvas_midy - App.canvas_height / 10);
		drawFlash(g, 22, width * 2 + x, App.canvas_midy - App.canvas_height / 6);
		drawFlash(g, 22, width * 2 + x, App.canvas_midy + App.canvas_height / 6);
		drawFlash(g, 22, width * 1 + x, App.canvas_midy + App.canvas_height / 10);
		drawFlash(g, 22, x, App.canvas_midy + App.canvas_height / 6);

		if (Gfx.image[21] != null) {
			width = Gfx.image[21].getWidth();
		} else {
			width = 15;
		}
		wrap = App.canvas_width + width * 3;
		x = startX + tickCounter * -11 % wrap;
		drawFlash(g, 21, x, App.canvas_midy - App.canvas_height / 3);
		drawFlash(g, 21, width * 1 + x, App.canvas_midy - App.canvas_height / 4);
		drawFlash(g, 21, width * 2 + x, App.canvas_midy - App.canvas_height / 3);
		drawFlash(g, 21, width * 2 + x, App.canvas_midy + App.canvas_height / 3);
		drawFlash(g, 21, width * 1 + x, App.canvas_midy + App.canvas_height / 4);
		drawFlash(g, 21, x, App.canvas_midy + App.canvas_height / 3);
	}

	/**
	 * Counts ticks since class load; drives the streak scroll and, through (tickCounter >> 2) % 4,
	 * the highlight's animation frame, which changes every 4 ticks.
	 */
	private static int tickCounter = 0;

	/**
	 * Draws the current display state. Nearly every state starts with the background (element 6)
	 * and then the rows it placed in displayState_Init, read from uiPosList so the drawn positions
	 * follow the animation stepped by tick. Blinking uses an element's counter modulo a period:
	 * for example counter % 10 > 5 shows a message on 4 ticks out of every 10.
	 */
	@Override
	public void paint(Graphics g) {
		// Card origin, both peg bars and the spinner are recentred on every paint from their
		// images' current widths, overwriting those x entries of __coords.
		centreCoordsValueX(8, 0);
		centreCoordsValueX(25, IO_PEGBAR_LOW);
		centreCoordsValueX(25, IO_PEGBAR_HIGH);
		centreCoordsValueX(34, IO_SPINNER);

		switch (displayState) {

		case 0:
			drawCardElement(g, 6, zero, zero);
			break;

		case 1:
			drawCardElement(g, 6, zero, zero);
			drawAlert(g, midScreenStrID, uiPosList[8][0], uiPosList[8][1]);
			break;

		case 2:
			drawCardElement(g, 6, zero, zero);
			drawPlayerInput(g);
			break;

		case 3:
			drawCardElement(g, 6, zero, zero);

			// State 3 is entered when it is not this player's turn, so the activity codes seen
			// here are the even ones: the card is shown for the category activities, the spinner
			// and peg bars for 42 and 52.
			switch (currentActivity) {
			case 2:
			case 12:
			case 22:
			case 62:
				drawTopBar(g, getNumCards(), potSize);
				drawCard(g, cards[0], currentlySelectedCategory,
						uiPosList[0][0], uiPosList[0][1], true, true, false,
						true);
				drawAlert(g, alertAStrID, uiPosList[3][0], uiPosList[3][1]);
				break;
			case 32:
				if (Gfx.image[37] != null) {
					Gfx.image[37].draw(g,
							App.canvas_midx, App.canvas_midy / 2 + uiPosList[8][1],
							uiPosList[8][8] % 12, 0);
				}
				drawAlert(g, alertAStrID, uiPosList[3][0], uiPosList[3][1]);
				break;
			case 42:
				drawAlert(g, alertAStrID, uiPosList[3][0], uiPosList[3][1]);
				drawSpinner(g, true);
				drawPegBoard(g, 10, myNumPegs);
				drawPegBoard(g, 11, opponentNumPegs);
				// The moving peg is drawn only in the middle step of tickStealAPeg, while it flies
				// between bars; before and after, the bars' own counts show it.
				if (bStolePeg && gssCounter == 1) {
					Gfx.image[24].draw(g, uiPosList[12][0],
							uiPosList[12][1], 0);
				}
				break;
			case 52:
				drawAlert(g, alertAStrID, uiPosList[3][0], uiPosList[3][1]);
				drawSpinner(g, true);
				drawPegBoard(g, 11, opponentNumPegs);
				if (gssCounter > 0) {
					Gfx.image[24].draw(g, uiPosList[12][0],
							uiPosList[12][1], 0);
				}
				break;
			default:
				drawAlert(g, alertAStrID, uiPosList[3][0], uiPosList[3][1]);
				break;
			}

			if (uiPosList[8][8] % 10 > 5) {
				drawAlert(g, midScreenStrID, uiPosList[8][0], uiPosList[8][1]);
			}

			break;

		case 4:
			drawCardElement(g, 6, zero, zero);

			// displayState_Init for state 4 has already replaced currentActivity with 120, so the
			// activity that led here is read from lastActivity.
			switch (lastActivity) {
			case 1:
			case 11:
			case 21:
				String str = TTServer.getFieldNameFromLoadedPack(currentlySelectedCategory)+" : " +  TTServer.getFormattedStatValueFromLoadedPack(cards[0], currentlySelectedCategory); 
				int fff[] = new int[2];
				final int[] offset = { 0, 0 };
				offset[1] = uiPosList[2][1];

				drawCard(g, cards[hiLoCardsPlayed], currentlySelectedCategory,
						uiPosList[0][0], uiPosList[0][1], true, true, false,
						true);
		
				// The stat box's position comes from the IO_P1_STAT_BOX layout entry while its y
				// offset follows row 2, which arrives from below when state 4 begins.
				fff[0] = __coords[ IO_P1_STAT_BOX ];
				fff[1] = __coords[ IO_P1_STAT_BOX + 1 ];
				drawResultBox(g, uiPosList[8][8] % 10, 26,App.dictionary(110) , str, fff,
						offset);
				break;

			case 31:
				drawCard(g, cards[hiLoCardsPlayed], currentlySelectedCategory,
						uiPosList[0][0], uiPosList[0][1], true, true, false,
						true);
				break;

			default:
				break;
			}

			// The centred message is shown on 15 of every 23 ticks of counter 8 (remainders 8 to
			// 22).
			if (uiPosList[8][8] % 23 > 7) {
				drawAlertCentredX(g, 99, 0, __coords[IO_MIDSCREEN_MSG + 1] + uiPosList[8][1]);
			}
			break;

		case 5:
			displayRoundResult(g);
			break;

		case 6:
			drawCardElement(g, 6, zero, zero);

			drawAlert(g, alertAStrID, uiPosList[3][0], uiPosList[3][1]);

			if (uiPosList[4][8] % 8 > 3) {
				drawAlert(g, alertBStrID, uiPosList[4][0], uiPosList[4][1]);
			}
			drawAlert(g, midScreenStrID, uiPosList[8][0], uiPosList[8][1]);
			drawCardsLeftBox(g,uiPosList[15][0],uiPosList[15][1]);
			
			break;
		case 7:
			updateToTarget(3);
			updateToTarget(8);
			drawAlert(g, alertAStrID, uiPosList[3][0], uiPosList[3][1]);
			// With alert 90 (the string state 7 sets when this player won), effect 1 is spawned
			// every 7 ticks of counter 3 while image 37 is loaded; with any other alert image 37
			// is drawn animated at row 8.
			if (alertAStrID == 90) {
				if (uiPosList[3][8] % 7 == 0
						&& Gfx.image[37] != null) {
					Effects.CreateEffect(1, App.canvas_midx, -20, 0, 0);
				}
			} else {
				if (Gfx.image[37] != null) {
					Gfx.image[37].draw(g,
							uiPosList[8][0], uiPosList[8][1],
							uiPosList[8][8] % 12, 0);
				}
			}
			break;

		case 8:
			switch (lhInfo[6]) {
			case 21:
			case 31:
			case 71:
				displayRoundResult(g);
				break;
			case 41:
			case 51:
			case 61:
				drawCardElement(g, 6, zero, zero);
				drawFlashBackground(g);
				drawAlert(g, alertAStrID, uiPosList[3][0], uiPosList[3][1]);
				drawAlert(g, alertBStrID, uiPosList[4][0], uiPosList[4][1]);
				drawAlert(g, midScreenStrID, uiPosList[8][0], uiPosList[8][1]);
				break;
			default:
				break;
			}
			break;

		case 9: {
			boolean blink;
			if (uiPosList[3][8] % 8 > 3) {
				blink = true;

			} else {
				blink = false;
			}
			drawCardElement(g, 6, zero, zero);
			int opp = opponentNumPegs;
			int mine = myNumPegs;

			// On ticks where counter 3 % 4 is 2 or 3, the hand winner's board is drawn without the
			// lhInfo[7] pegs just won, so those pegs flash. Example: 5 pegs with lhInfo[7] 2
			// alternates between 3 and 5 every 2 ticks.
			if (uiPosList[3][8] % 4 > 1) {
				if (lhInfo[0] == playerID)
					mine -= lhInfo[7];
				else
					opp -= lhInfo[7];
			}
			drawPegBoard(g, 10, mine);
			drawPegBoard(g, 11, opp);

			// Both alerts blink on the same 4-on/4-off rhythm; on this player's turn alert B
			// blinks and A stays steady, otherwise the reverse.
			if (bMyTurnToPlay) {
				drawAlert(g, alertAStrID, uiPosList[3][0], uiPosList[3][1]);
				if (blink) {
					drawAlert(g, alertBStrID, uiPosList[4][0], uiPosList[4][1]);
				}
			} else {
				if (blink) {
					drawAlert(g, alertAStrID, uiPosList[3][0], uiPosList[3][1]);
				}
				drawAlert(g, alertBStrID, uiPosList[4][0], uiPosList[4][1]);
			}

			break;
		}

		case 10:
			drawCardElement(g, 6, zero, zero);

			drawPegBoard(g, 10, myNumPegs);
			if (dsCounter >= 1) {
				drawAlert(g, alertBStrID, uiPosList[4][0], uiPosList[4][1]);
				drawSpinner(g, true);
			} else {
				drawSpinner(g, false);
			}
			drawAlert(g, alertAStrID, uiPosList[3][0], uiPosList[3][1]);

			if (uiPosList[4][8] % 8 > 3) {
				drawAlert(g, alertBStrID, uiPosList[4][0], uiPosList[4][1]);
			}

			break;

		case 11:
			drawCardElement(g, 6, zero, zero);
			switch (currentActivity) {
			case 11:
			case 21:
				drawPlayerInput(g);
				drawAlert(g, alertAStrID, uiPosList[3][0], uiPosList[3][1]);
				break;

			case 31:
				boolean blinkFlag = false;
				if (uiPosList[3][8] % 8 > 2) {
					blinkFlag = true;

				}
				// Hi-lo drawing follows gameSubState, which tickHiLo advances; blinkFlag shows the
				// selected stat on 5 of every 8 ticks (remainders 3 to 7).
				switch (gameSubState) {
				case 10:
					drawCard(g, cards[0], currentlySelectedCategory,
							uiPosList[0][0], uiPosList[0][1], true, true,
							false, true);
					drawAlert(g, alertAStrID, uiPosList[3][0], uiPosList[3][1]);
					drawSpinner(g, true);
					drawPegBoard(g, 10, myNumPegs);
					break;

				case 11:
					drawCard(g, cards[0], currentlySelectedCategory,
							uiPosList[0][0], uiPosList[0][1], true, true, true,
							true);
					drawAlert(g, alertAStrID, uiPosList[3][0], uiPosList[3][1]);
					alertCStrID = 100;
					hiLoString = " "+ TTServer.getFormattedStatValueFromLoadedPack(cards[0],currentlySelectedCategory) +" ";
					drawAlert(g, alertCStrID, uiPosList[5][0], uiPosList[5][1]);
					drawAlert(g, hiLoString, uiPosList[8][0], uiPosList[8][1]);
					break;
				case 12:
				case 13:
				case 14:
				case 15:
					// Card shown per sub-state: 12, and 13 before its slide starts, show cards[0];
					// 13 once gssCounter has moved on, 14, and 15 before it moves on show
					// cards[1]; 15 then shows cards[2], the next card being compared.
					byte c = cards[0];
					if (gameSubState == 13 && gssCounter > 0)
						c = cards[1];
					else if (gameSubState == 12
							|| gameSubState == 13)
						c = cards[0];
					else if (gameSubState == 15
							&& gssCounter > 0)
						c = cards[2];
					else if (gameSubState == 15
							|| gameSubState == 14)
						c = cards[1];
					drawCard(g, c, currentlySelectedCategory, uiPosList[0][0],
							uiPosList[0][1], true, blinkFlag, true, true);
					hiLoWidth[0] = drawAlert(g, 102, uiPosList[13][0],
							uiPosList[13][1]);
					hiLoWidth[1] = drawAlert(g, 103, uiPosList[14][0],
							uiPosList[14][1]);
					drawAlert(g, alertAStrID, uiPosList[3][0], uiPosList[3][1]);
					drawAlert(g, midScreenStrID, uiPosList[8][0],
							uiPosList[8][1]);

					if (gameSubState == 13
							|| gameSubState == 15) {
						drawPegBoard(g, 10, myNumPegs);
					}
					// hiLoPegPos is set by processInputForHiLoAndSelected and by tickHiLo while
					// the peg flies to the bar; -999 hides it.
					if (hiLoPegPos[0] != -999) {
						Gfx.image[24].draw(g, hiLoPegPos[0],
								hiLoPegPos[1], 0);
					}
					break;
				case 16:
					drawCard(g, cards[hiLoCardsPlayed],
							currentlySelectedCategory, uiPosList[0][0],
							uiPosList[0][1], true, blinkFlag, true, true);
					drawAlert(g, alertAStrID, uiPosList[3][0], uiPosList[3][1]);
					drawAlert(g, alertBStrID, uiPosList[4][0], uiPosList[4][1]);
					if (uiPosList[8][8] % 9 < 6)
						drawAlert(g, midScreenStrID, uiPosList[8][0],
								uiPosList[8][1]);
					drawAlert(g, 102, uiPosList[13][0], uiPosList[13][1]);
					drawAlert(g, 103, uiPosList[14][0], uiPosList[14][1]);
					break;
				}

				drawAlert(g, alertBStrID, uiPosList[4][0], uiPosList[4][1]);
				break;

			case 41:
				drawSpinner(g, true);
				drawAlert(g, alertAStrID, uiPosList[3][0], uiPosList[3][1]);
				drawAlert(g, alertBStrID, uiPosList[4][0], uiPosList[4][1]);
				drawAlert(g, midScreenStrID, uiPosList[8][0], uiPosList[8][1]);
				drawPegBoard(g, 10, myNumPegs);
				drawPegBoard(g, 11, opponentNumPegs);

				if (bStolePeg && gssCounter == 1) {
					Gfx.image[24].draw(g, uiPosList[12][0],
							uiPosList[12][1], 0);
				}
				break;
			case 51:
				drawAlert(g, alertAStrID, uiPosList[3][0], uiPosList[3][1]);
				drawAlert(g, alertBStrID, uiPosList[4][0], uiPosList[4][1]);
				drawSpinner(g, true);
				drawPegBoard(g, 10, myNumPegs);
				if (gssCounter > 0)
					Gfx.image[24].draw(g, uiPosList[12][0],
							uiPosList[12][1], 0);
				break;
			case 61:
				// Lucky-dip drawing follows tickLuckyDip's gssCounter: 0 shows the spinner and peg
				// bar, 1 still draws them while they leave with the card parked off-screen, and 2
				// and 3 show the card sliding in and being chosen.
				switch (gssCounter) {
				case 0:
					drawAlert(g, alertAStrID, uiPosList[3][0], uiPosList[3][1]);
					drawAlert(g, alertBStrID, uiPosList[4][0], uiPosList[4][1]);
					drawSpinner(g, true);
					drawPegBoard(g, 10, myNumPegs);
					break;
				case 1:
					drawSpinner(g, true);
					drawPegBoard(g, 10, myNumPegs);
					drawCard(g, cards[0], currentlySelectedCategory,
							uiPosList[0][0], uiPosList[0][1], bShowCardStats,
							true, true, true);
					drawAlert(g, alertAStrID, uiPosList[3][0], uiPosList[3][1]);
					drawAlert(g, alertBStrID, uiPosList[4][0], uiPosList[4][1]);
					break;
				case 2:
				case 3:
					drawCard(g, cards[0], currentlySelectedCategory,
							uiPosList[0][0], uiPosList[0][1], bShowCardStats,
							true, false, true);
					drawAlert(g, alertAStrID, uiPosList[3][0], uiPosList[3][1]);
					drawAlert(g, alertBStrID, uiPosList[4][0], uiPosList[4][1]);
					break;
				}
				break;

			}

			break;

		case 12:
			drawCardElement(g, 6, zero, zero);
			drawAlert(g, alertAStrID, uiPosList[3][0], uiPosList[3][1]);
			drawAlert(g, alertBStrID, uiPosList[4][0], uiPosList[4][1]);
			drawAlert(g, midScreenStrID, uiPosList[8][0], uiPosList[8][1]);
			break;
		}
	}

	/**
	 * Ticks notificationCounter counts down before states 6 and 8 hand over; tick lowers it once
	 * per call, so 40 ticks equal 2000 of the 50 ms units tick adds to game time.
	 */
	public static int NEW_GAME_COUNTDOWN = 40;

	public static int RESULT_COUNTDOWN = 40;

	public static int NEW_GAME_COUNTDOWN_NEARLY_ZERO = 5;

	/**
	 * One animation row per screen element; the constructor allocates them with the slot layout
	 * described there.
	 */
	private int[][] uiPosList = new int[16][];

	/**
	 * Counts spinner steps; spinnerImage = spinnerCounter % 6 is the segment shown.
	 */
	private int spinnerCounter;

	/**
	 * Ticks left before the next spinner step; reloaded from spinnerSpeed, so a larger speed value
	 * means a slower wheel.
	 */
	private int spinnerCounterFrac;

	private int spinnerImage;

	/**
	 * Segment the wheel must stop on, or -1 until tick picks it.
	 */
	private int spinnerSelect;

	private int spinnerSpeed;

	private int[] zero = { 0, 0 };

	/**
	 * Targets (x,y) and starts the element off the right edge, 2 canvas widths plus
	 * App.randomInt(2 widths) past x, on the same row; in mode 0 it then halves the gap each tick,
	 * so a start about 960 pixels away closes in roughly 10 ticks.
	 */
	private void arriveRight(int id, int x, int y) {
		setTarget(id, x, y);
		uiPosList[id][0] = App.canvas_width * 2 + x
				+ App.randomInt(App.canvas_width * 2);
		uiPosList[id][1] = y;
	}

	private void arriveLeft(int id, int x, int y) {
		setTarget(id, x, y);
		uiPosList[id][0] = x - App.canvas_width * 2
				- App.randomInt(App.canvas_width * 2);
		uiPosList[id][1] = y;
	}

	private void arriveTop(int id, int x, int y) {
		setTarget(id, x, y);
		uiPosList[id][0] = x;
		uiPosList[id][1] = y - App.canvas_height * 2
				- App.randomInt(App.canvas_height * 2);
	}

	private void arriveBottom(int id, int x, int y) {
		setTarget(id, x, y);
		uiPosList[id][0] = x;
		uiPosList[id][1] = App.canvas_height * 2 + y
				+ App.randomInt(App.canvas_height * 2);
	}

	/**
	 * The send* helpers start mode-2 motion for 30 ticks with a random part in the speeds;
	 * setTargetWithAccel explains how the numbers move the element.
	 */
	private void sendRight(int id) {
		setTargetWithAccel(id, 5 + App.randomInt(4), 0, -10
				- App.randomInt(5), 0, 30);
	}

	private void sendLeft(int id) {
		setTargetWithAccel(id, -5 - App.randomInt(4), 0, 10
				+ App.randomInt(5), 0, 30);
	}

	private void sendTop(int id) {
		setTargetWithAccel(id, 0, -5 - App.randomInt(4), 0, 10
				+ App.randomInt(5), 30);
	}

	private void sendBottom(int id) {
		setTargetWithAccel(id, 0, 5 + App.randomInt(4), 0, -10
				- App.randomInt(5), 30);
	}

	/**
	 * Moves the element at once without touching target or mode; in mode 0 it then glides back
	 * toward its old target, so callers that want it to stay put set the target too, as
	 * tickLuckyDip does.
	 */
	private void setPos(int id, int x, int y) {
		uiPosList[id][0] = x;
		uiPosList[id][1] = y;
	}

	private void setPos(int id, int[] p) {
		uiPosList[id][0] = p[0];
		uiPosList[id][1] = p[1];
	}

	/**
	 * Mode 0 with limit 0, which updateToTarget treats as no limit; restarting counter [8] also
	 * restarts any counterReached wait keyed on this row.
	 */
	private void setTarget(int id, int x, int y) {
		uiPosList[id][2] = x;
		uiPosList[id][3] = y;
		uiPosList[id][10] = 0;
		uiPosList[id][9] = uiPosList[id][8] = 0;
	}

	private void setTarget(int id, int[] p) {
		uiPosList[id][2] = p[0] + 1;
		uiPosList[id][3] = p[1] + 1;
		uiPosList[id][10] = 0;
		uiPosList[id][9] = uiPosList[id][8] = 0;
	}

	/**
	 * Switches the row to mode 2 with its counter restarted and limit timeStop. updateToTarget
	 * adds [6],[7] to the velocity [4],[5] and then the velocity to the position, so the third and
	 * fourth arguments are the starting velocity and the first two the per-tick change. Example
	 * via sendLeft with randomInt 0: velocity 10 and change -5 give steps +5, 0, -5, -10 and so
	 * on, a short move right and then an accelerating exit left.
	 */
	private void setTargetWithAccel(int id, int velX0, int velY0, int accX, int accY,
			int timeStop) {
		uiPosList[id][8] = 0;
		uiPosList[id][9] = timeStop;
		uiPosList[id][10] = 2;
		uiPosList[id][4] = accX;
		uiPosList[id][5] = accY;
		uiPosList[id][6] = velX0;
		uiPosList[id][7] = velY0;
	}

	/**
	 * Enters a hi-lo sub-state, setting its strings and starting its slides; tickHiLo then polls
	 * counters to move on. Sub-states run 10 category choice, 11 value shown, 12 option choice, 13
	 * first comparison, 14 peg awarded and second choice, 15 second comparison, 16 summary and
	 * reply.
	 */
	private void setGameSubState(int state) {
		int oldState = gameSubState;
		gameSubState = state;
		switch (state) {
		default:
			break;

		case 10:
			hiLoNumPegsWon = 0;
			hiLoSelection = 0;
			hiLoCardsPlayed = 0;
			hiLoPegPos[0] = hiLoPegPos[1] = -999;
			alertAStrID = 69;

			sendLeft(9);
			sendLeft(10);
			arriveRight(0, 0, 0);
			arriveRight(3, alertBarWdithCentred(alertAStrID),
					__coords[IO_ALERT_A + 1]);
			Snd.PlaySFX(11);
			break;

		case 11:
			sendLeft(3);
			alertCStrID = 100;
			hiLoString = " " + TTServer.getFormattedStatValueFromLoadedPack(cards[0], currentlySelectedCategory)
					+ " ";
			arriveTop(5, _centred(alertCStrID), __coords[IO_ALERT_C + 1]);
			arriveBottom(8, _centred(hiLoString), __coords[IO_MIDSCREEN_MSG + 1]);
			Snd.PlaySFX(11);
			break;

		case 12:
			alertAStrID = 101;
			alertBStrID = imageNumForCurrentTournamentRoundType()
					+ 76;

			sendLeft(5);
			sendLeft(8);
			arriveRight(3, alertBarWdithCentred(alertAStrID),
					__coords[IO_ALERT_A + 1]);
			arriveRight(4,
					alertBarWdithCentred(alertBStrID), __coords[IO_ALERT_B + 1]);
			arriveRight(13, App.canvas_midx / 2,
					__coords[IO_HILO_HI + 1]);
			arriveRight(14, App.canvas_midx / 2,
					__coords[IO_HILO_LO + 1]);
			Snd.PlaySFX(11);
			break;

		// Compares the next card with the current one in the chosen category: option 1 wins when
		// the next value is not greater, option 0 when it is not smaller. Example: current 120,
		// next 95: option 1 wins, while option 0 loses and jumps straight to sub-state 16 through
		// a nested call.
		case 13:
		case 15:
			gssCounter = 0;

			int card = state == 13 ? 0 : 1;
			bWonLastPeg = false;
			hiLoCardsPlayed++;
			// Equal values count as a win for either choice
			if (hiLoSelection == 1
					&& TTServer.getStatValueFromLoadedPack(cards[card + 1], currentlySelectedCategory)
					<= TTServer.getStatValueFromLoadedPack(cards[card], currentlySelectedCategory)) {
				bWonLastPeg = true;
			} else if (hiLoSelection == 0
					&& TTServer.getStatValueFromLoadedPack(cards[card + 1], currentlySelectedCategory)
					>= TTServer.getStatValueFromLoadedPack(cards[card], currentlySelectedCategory)) {
				bWonLastPeg = true;
			}
			// A win counts toward hiLoNumPegsWon here, but the peg itself is added to myNumPegs
			// only when sub-state 14 begins; the own peg bar (row 10) comes in from the left so
			// tickHiLo can fly the peg onto it.
			if (bWonLastPeg) {
				hiLoNumPegsWon++;
				midScreenStrID = 85;
				arriveRight(8, alertBarWdithCentred(midScreenStrID),
						__coords[IO_MIDSCREEN_MSG + 1]);
				sendLeft(0);
				sendLeft(3);
				sendLeft(4);
				arriveLeft(10, __coords[IO_PEGBAR_LOW],
						__coords[IO_PEGBAR_LOW + 1]);
				Snd.PlaySFX(11);
			} else {
				setGameSubState(16);
			}

			break;

		case 14:
			myNumPegs++;
			alertBStrID = imageNumForCurrentTournamentRoundType()
					+ 76;
			arriveRight(4,
					alertBarWdithCentred(alertBStrID), __coords[IO_ALERT_B + 1]);
			sendRight(8);
			break;
		// Picks the summary string by hiLoNumPegsWon (one, two, or any other count) and the
		// mid-screen result by whether the last comparison won; card 0 re-enters from the right.
		case 16:
			if (hiLoNumPegsWon == 1) {
				alertAStrID = 105;
			} else if (hiLoNumPegsWon == 2) {
				alertAStrID = 106;
			} else
				alertAStrID = 104;
			if (bWonLastPeg) {
				midScreenStrID = 85;
			} else {
				midScreenStrID = 86;
			}

			sendLeft(4);
			sendLeft(13);
			sendLeft(14);

			arriveRight(3, alertBarWdithCentred(alertAStrID),
					__coords[IO_ALERT_A + 1]);
			arriveRight(8, alertBarWdithCentred(midScreenStrID),
					__coords[IO_MIDSCREEN_MSG + 1]);

			arriveRight(0, 0, 0);
			Snd.PlaySFX(11);
			break;

		}
	}

	/**
	 * x offset of peg slot i within a bar; with n pegs held, slot n is the first free one, since
	 * drawPegBoard fills slots 0 to n-1.
	 */
	private int pegXPos(int i) {
		return i * __coords[IO_PEG_SPACING] + __coords[IO_PEG_OFFSET];
	}

	/**
	 * Result of the latest hi-lo comparison, read when sub-state 16 picks its message.
	 */
	private boolean bWonLastPeg;

	/**
	 * Steal-a-peg sequence timed on the opposing bar's counter (row 11), 25 ticks per step: take a
	 * peg from the other side's bar, fly it to the mover's first free slot, credit it, then
	 * report. The loser's count is lowered before the flight so drawPegBoard stops showing the peg
	 * while row 12 carries it.
	 */
	private void tickStealAPeg() {
		switch (gssCounter) {
		case 0:
			if (counterReached(11, TICK_FRAMES_25)) {
				bStolePeg = false;
				// With no pegs on the losing side nothing moves and bStolePeg stays false; the
				// next step then shows message 107 instead of crediting.
				if (bMyTurnToPlay && opponentNumPegs > 0) { // steal opponents
					setPos(12, __coords[IO_PEGBAR_HIGH]
							+ pegXPos(opponentNumPegs),
							__coords[IO_PEGBAR_HIGH + 1] + __coords[IO_PEG_OFFSET + 1]);
					setTarget(12, __coords[IO_PEGBAR_LOW] + pegXPos(myNumPegs),
							__coords[IO_PEGBAR_LOW + 1] + __coords[IO_PEG_OFFSET + 1]);
					opponentNumPegs--;
					bStolePeg = true;
				} else if (!bMyTurnToPlay && myNumPegs > 0) {
					setPos(12, __coords[IO_PEGBAR_LOW] + pegXPos(myNumPegs),
							__coords[IO_PEGBAR_LOW + 1] + __coords[IO_PEG_OFFSET + 1]);
					setTarget(12, __coords[IO_PEGBAR_HIGH]
							+ pegXPos(opponentNumPegs),
							__coords[IO_PEGBAR_HIGH + 1] + __coords[IO_PEG_OFFSET + 1]);
					myNumPegs--;
					bStolePeg = true;
				}
				// Counter 11 is restarted by hand because setPos and setTarget on row 12 do not
				// touch it.
				uiPosList[11][8] = 0;
				gssCounter++;
			}
			break;
		case 1:
			if (bMyTurnToPlay && bStolePeg == true) {
				updateToTarget(12);
			} else if (!bMyTurnToPlay && bStolePeg == true) {
				updateToTarget(12);
			}
			if (counterReached(11, TICK_FRAMES_25)) {
				if (bMyTurnToPlay && bStolePeg == true) {
					myNumPegs++;
				} else if (!bMyTurnToPlay && bStolePeg == true) {
					opponentNumPegs++;
				} else {
					midScreenStrID = 107;
					arriveRight(8, alertBarWdithCentred(midScreenStrID),
							__coords[IO_MIDSCREEN_MSG + 1]);
				}
				sendRight(11);
				uiPosList[11][8] = 0;
				gssCounter++;
			}

			break;
		// On this player's turn the server is told the sequence is done; otherwise bReadyForCPUNow
		// is raised. Both paths then go to state 4.
		case 2:
			if (counterReached(11, TICK_FRAMES_25)) {
				if (bMyTurnToPlay) {
					clearResponseData();
					responseData[0] = playerID;
					server.responseFromClient(responseData);
				} else {
					bReadyForCPUNow = true;
				}
				setDisplayState(4);
			}
			break;
		}

	}

	/**
	 * Win-two-pegs sequence timed on the spinner's counter (row 9), 25 ticks per step: a peg flies
	 * in from below to the own bar or from above to the opposing bar, is credited, and a second
	 * follows the same way.
	 */
	private void tickWin2Pegs() {
		switch (gssCounter) {
		case 0:
			if (counterReached(9, TICK_FRAMES_25)) {
				if (bMyTurnToPlay) {
					arriveBottom(12, __coords[IO_PEGBAR_LOW]
							+ pegXPos(myNumPegs), __coords[IO_PEGBAR_LOW + 1]
							+ __coords[IO_PEG_OFFSET + 1]);
				} else {
					arriveTop(12, __coords[IO_PEGBAR_HIGH]
							+ pegXPos(opponentNumPegs), __coords[IO_PEGBAR_HIGH + 1]
							+ __coords[IO_PEG_OFFSET + 1]);
				}
				uiPosList[9][8] = 0;
				gssCounter++;
			}
			break;
		case 1:
			updateToTarget(12);
			if (counterReached(9, TICK_FRAMES_25)) {
				if (bMyTurnToPlay) {
					myNumPegs++;

					arriveBottom(12, __coords[IO_PEGBAR_LOW]
							+ pegXPos(myNumPegs), __coords[IO_PEGBAR_LOW + 1]
							+ __coords[IO_PEG_OFFSET + 1]);
				} else {
					opponentNumPegs++;
					arriveTop(12, __coords[IO_PEGBAR_HIGH]
							+ pegXPos(opponentNumPegs), __coords[IO_PEGBAR_HIGH + 1]
							+ __coords[IO_PEG_OFFSET + 1]);
				}

				uiPosList[9][8] = 0;
				// Reaching 9 pegs after the first credit skips step 2, so the second peg is not
				// credited. Example: 8 pegs becomes 9 and the sequence goes straight to reporting,
				// while 7 becomes 8 and then 9.
				if (myNumPegs == 9 || opponentNumPegs == 9) {
					gssCounter = 3;
				} else
					gssCounter++;
			}
			break;
		case 2:
			updateToTarget(12);
			if (counterReached(9, TICK_FRAMES_25)) {
				if (bMyTurnToPlay) {
					myNumPegs++;
				} else {
					opponentNumPegs++;
				}
				uiPosList[9][8] = 0;
				gssCounter++;
			}
			break;
		case 3:
			if (counterReached(9, TICK_FRAMES_25)) {
				if (bMyTurnToPlay) {
					clearResponseData();
					responseData[0] = playerID;

					server.responseFromClient(responseData);
				} else {
					bReadyForCPUNow = true;
				}
				setDisplayState(4);
			}
			break;
		}

	}

	/**
	 * Step of the current display state's sequence (round-result phases, spinner steps);
	 * displayState_Init restarts it at 0.
	 */
	private static int dsCounter;

	/**
	 * Game time at which the current display state began, for timeSinceDS.
	 */
	static long dsTimeStart = 0L;

	/**
	 * Tick counts passed to counterReached.
	 */
	private int TICK_FRAMES_100 = 100;
	
	private int TICK_FRAMES_50 = 50;
	
	private int TICK_FRAMES_25 = 25;
	
	private int TICK_FRAMES_10 = 10;
	
	/**
	 * Lucky-dip sequence on the spinner's counter (row 9): after 10 ticks the spinner, peg bar and
	 * alert leave and the card is parked off-screen; after 10 more it slides in with stats hidden;
	 * then a category is chosen; 10 ticks later the choice is sent and state 4 follows.
	 */
	private void tickLuckyDip() {
		switch (gssCounter) {
		case 0:
			if (counterReached(9,TICK_FRAMES_10)) {

				sendLeft(9);
				sendLeft(10);
				sendLeft(3);
				// Setting position and target to the same point 3 widths off-screen keeps the card
				// parked, since mode 0 would otherwise pull it back to its old target.
				setPos(0, App.canvas_width * 3, 0);
				setTarget(0, App.canvas_width * 3, 0);
				uiPosList[9][8] = 0;
				gssCounter++;
			}
			break;
		case 1:
			if (counterReached(9,TICK_FRAMES_10)) {
				arriveRight(0, 0, 0);
				alertAStrID = 109;
				arriveRight(3,
						alertBarWdithCentred(alertAStrID), __coords[IO_ALERT_A + 1]);
				uiPosList[9][8] = 0;
				gssCounter++;
				bShowCardStats = false;
			}
			break;
		case 2:
			boolean translatedCategory = categorySelected();
			// lhInfo[0] equal to 2 forces the category from lhInfo[1] instead of letting the
			// player move the highlight; the choice still has to be confirmed through
			// categorySelected.
			if (lhInfo[0] == 2) {
				currentlySelectedCategory = lhInfo[1];
			} else {
				processInputForCategories();
			}
			if (translatedCategory) {
				bShowCardStats = true;
				uiPosList[9][8] = 0;
				gssCounter++;
			}
			break;
		case 3:			
			if (counterReached(9,TICK_FRAMES_10)) {
				clearResponseData();
				responseData[0] = playerID;
				responseData[1] = (byte) currentlySelectedCategory;
				server.responseFromClient(responseData);
				setDisplayState(4);
			}
			break;
		}
	}

	/**
	 * Hi-lo per-tick logic; rows 13 and 14 (the options) are stepped first so their slides and
	 * counters run in every sub-state.
	 */
	private void tickHiLo() {
		updateToTarget(13);
		updateToTarget(14);

		switch (gameSubState) {
		case 10:
			boolean selected = categorySelected();
			processInputForCategories();
			if (selected) {
				setGameSubState(11);
			}
			break;
		// Counter 5 restarted when alert C began arriving, so the value stays up for 50 ticks.
		case 11:
			if (counterReached(5,TICK_FRAMES_50)) {
				setGameSubState(12);
			}
			break;
		// Counter 3 restarted when the new alert began arriving; input is ignored for its first 25
		// ticks.
		case 12:
			if (counterReached(3,TICK_FRAMES_25)) {
				if (processInputForHiLoAndSelected())
					setGameSubState(13);
			}
			break;
		// Comparison step, gssCounter 0 to 2. Counter 10 restarted when the peg bar was sent in,
		// so card 0 re-enters from the left at 25 ticks (paint now shows the next card) and at 50
		// the peg leaves the option marker for the bar's first free slot; counter 12, restarted by
		// that setTarget, then runs 50 ticks while hiLoPegPos follows the peg, after which bar and
		// peg leave and the sub-state advances (13 to 14, 15 to 16).
		case 13:
		case 15:
			updateToTarget(12);
			switch (gssCounter) {
			case 0:
				if (counterReached(10,TICK_FRAMES_25)) {
					arriveLeft(0, 0, 0);
					gssCounter++;
				}
				break;
			case 1:
				if (counterReached(10,TICK_FRAMES_50)) {
					setPos(12, hiLoPegPos);
					setTarget(
							12,
							uiPosList[10][0] + pegXPos(myNumPegs),
							uiPosList[10][1] + __coords[IO_PEG_OFFSET + 1]);
					gssCounter++;
				}
				break;
			case 2:
				hiLoPegPos[0] = uiPosList[12][0];
				hiLoPegPos[1] = uiPosList[12][1];
				if (counterReached(12,TICK_FRAMES_50)) {
					sendLeft(10);
					sendLeft(12);
					setGameSubState(gameSubState + 1);
					gssCounter++;
				}
				break;
			}
			break;
		case 14:
			if (counterReached(3,TICK_FRAMES_25)) {
				if (processInputForHiLoAndSelected()) {
					setGameSubState(15);
				}
			}
			break;
		// After 100 ticks of counter 8, sends the category in responseData[1] and the comparisons
		// won in responseData[2].
		case 16:
			if (counterReached(8,TICK_FRAMES_100)) {
				App.clearAllKeyTriggers();
				clearResponseData();
				responseData[0] = playerID;
				responseData[1] = (byte) currentlySelectedCategory;
				responseData[2] = (byte) hiLoNumPegsWon;
				server.responseFromClient(responseData);
				setDisplayState(4);

			}
			break;
		}
	}

	/**
	 * Hi-lo comparisons won in this sequence; reset in sub-state 10 and sent to the server from
	 * sub-state 16.
	 */
	private int hiLoNumPegsWon;

	/**
	 * Draws the hand-result animation phase by phase, with dsCounter and the row-15 counter (anim)
	 * stepped by tickRoundResult. lhInfo[1] is the category and lhInfo[2], lhInfo[3] the cards of
	 * players 0 and 1, swapped by playerID into own and opposing card.
	 */
	private void displayRoundResult(Graphics g) {
		byte myCard;
		byte opponentCard;
		if (playerID == 0) {
			myCard = lhInfo[2];
			opponentCard = lhInfo[3];
		} else {
			myCard = lhInfo[3];
			opponentCard = lhInfo[2];
		}
		String str = TTServer.getFieldNameFromLoadedPack(lhInfo[1])+" "+TTServer.getFormattedStatValueFromLoadedPack(myCard,lhInfo[1]);
		String str2 =TTServer.getFieldNameFromLoadedPack(lhInfo[1])+" "+TTServer.getFormattedStatValueFromLoadedPack(opponentCard,lhInfo[1]);
		int fff[] = { 0, 0 };
		int ggg[] = { 0, 0 };
		int p1StatBoxWidth = Gfx.image[27] != null ? Gfx.image[27].getWidth() : __coords[IO_P_STAT_SIZE];

		drawCardElement(g, 6, zero, zero);
		int anim = uiPosList[15][8];
		switch (dsCounter) {
		// Phases 0 to 2: own card with the category's stat blinking every 2 ticks and, from phase
		// 1, its result box; in the last 5 ticks of phase 2 (row 15's limit is 20 then) the screen
		// is filled white.
		case 0:
		case 1:
		case 2:
			drawCard(g, myCard, lhInfo[1], uiPosList[0][0], uiPosList[0][1],
					true, anim % 4 < 2, true, true);
			if (dsCounter > 0) {
				int statBoxWidth = Gfx.image[26] != null ? Gfx.image[26].getWidth() : __coords[IO_P_STAT_SIZE];
				fff[0] = uiPosList[0][0];
				fff[1] = uiPosList[0][1];
				// The box is centred horizontally on the card image and placed at the category
				// rows' start plus the stat-box y offset.
				ggg[0] = __coords[0] + (Gfx.image[8].getWidth() - statBoxWidth) / 2;
				ggg[1] = __coords[1] + __coords[IO_CATEGORIES + 1];
				ggg[1] += __coords[IO_STAT_BOX_Y_OFF + 1];
				drawResultBox(g, anim, 26, App.dictionary(112), str, fff, ggg);
			}
			if (dsCounter == 2 && anim > uiPosList[15][9] - 5) {
				g.setColor(0xffffff);
				g.fillRect(0, 0, App.canvas_width, App.canvas_height);
			}
			break;

		case 3: {
			int burnFrame = -1;
			if (Gfx.image[35] != null)
				Gfx.image[35].draw(g, __coords[IO_VS_BANNER], __coords[IO_VS_BANNER + 1], 0);
			drawFlashBackground(g);
			// The burn overlay's frame grows with anim: none up to 4, frame 0 at 5-6, 1 at 7-8, 2
			// at 9-10 and 3 from 11.
			if (anim > 10) {
				burnFrame = 3;
			} else if (anim > 8) {
				burnFrame = 2;
			} else if (anim > 6) {
				burnFrame = 1;
			} else if (anim > 4) {
				burnFrame = 0;
			}
			if (burnFrame >= 0 && Gfx.image[36] != null) {
				Gfx.image[36].draw(g, __coords[IO_VS_BURN], __coords[IO_VS_BURN + 1], burnFrame, 0);
			}
			break;
		}

		case 4:
		case 5:
			fff[0] = uiPosList[1][0];
			fff[1] = uiPosList[1][1];

			ggg[0] = __coords[0] + (Gfx.image[8].getWidth() - p1StatBoxWidth)
					/ 2;
			ggg[1] = __coords[1] + __coords[IO_CATEGORIES + 1];
			ggg[1] += __coords[IO_STAT_BOX_Y_OFF + 1];

			drawFlashBackground(g);
			if (Gfx.image[35] != null)
				Gfx.image[35].draw(g, __coords[IO_VS_BANNER], __coords[IO_VS_BANNER + 1], 0);
			drawCard(g, opponentCard, lhInfo[1], uiPosList[1][0], uiPosList[1][1],
					false, false, false, true);
			drawResultBox(g, anim, 27,App.dictionary(113) , str2, fff, ggg);

			break;

		case 6:
		case 7:
			drawFlashBackground(g);
			if (Gfx.image[35] != null)
				Gfx.image[35].draw(g, __coords[IO_VS_BANNER], __coords[IO_VS_BANNER + 1], 0);

			// the winning card is drawn on top
			if (lastHandWinner == playerID) {
				drawCard(g, opponentCard, lhInfo[1], uiPosList[1][0],
						uiPosList[1][1], false, false, false, true);
				drawCard(g, myCard, lhInfo[1], uiPosList[0][0],
						uiPosList[0][1], false, false, false, true);

			} else {
				drawCard(g, myCard, lhInfo[1], uiPosList[0][0],
						uiPosList[0][1], false, false, false, true);
				drawCard(g, opponentCard, lhInfo[1], uiPosList[1][0],
						uiPosList[1][1], false, false, false, true);

			}

			break;

		// Final phases: for the first 3 ticks the screen is filled (white on canvases up to
		// 240x320, black on larger ones), then the winning card is drawn at the origin with the
		// result title on remainders 4 to 8 of counter 3 % 9.
		case 8:
		case 9:
			if (anim < 3) {
				if (App.canvas_width <= 240 && App.canvas_height <= 320)
					g.setColor(0xffffff);
				else
					g.setColor(0x000000);
				g.fillRect(0, 0, App.canvas_width,
						App.canvas_height);
			} else {
				if (Gfx.image[35] != null) {
					Gfx.image[35].draw(g,
							__coords[IO_VS_BANNER], __coords[IO_VS_BANNER + 1], 0);
				}
				if (lastHandWinner == playerID)
					drawCard(g, myCard, lhInfo[1], 0, 0, true, true, true,
							true);
				else
					drawCard(g, opponentCard, lhInfo[1], 0, 0, true, true, true,
							true);

				if (uiPosList[3][8] % 9 > 3) {
					fff[1] = 0;
					fff[0] = 0;

					ggg[0] = App.canvas_midx - p1StatBoxWidth / 2;
					ggg[1] = uiPosList[3][1];

					drawResultBox(g, anim, 27,App.dictionary(alertAStrID) , null, fff, ggg);

				}
			}
			break;
		}

	}

	/**
	 * Advances one frame: adds 50 to game time, lowers notificationCounter to no less than 0, runs
	 * the display state's animation and transitions, then handles category input by
	 * currentActivity. The input switch runs after the state switch, so a state change made above
	 * already affects it in the same call.
	 */
	@Override
	public void tick(int ticks) {
		tickTimeInMillis+=50;
		tickCounter++;
		if( notificationCounter >0 )
			notificationCounter--;
		
		switch (displayState) {
		// State 0 lasts a single tick.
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
			// Activity 42 runs the steal sequence; activity 52 runs the win-two sequence and
			// leaves the state switch here.
			if (currentActivity == 42) {
				tickStealAPeg();
			}
			if (currentActivity == 52) {
				tickWin2Pegs();
				break;
			}

			// For every activity but 52, readiness is recomputed each tick from counter 3, true
			// only once 50 ticks have passed since that row's counter was last restarted.
			if (counterReached(3, TICK_FRAMES_50)) {
				bReadyForCPUNow = true;
			} else {
				bReadyForCPUNow = false;
			}

			break;

		case 4:
			updateToTarget(3);
			updateToTarget(0);
			updateToTarget(8);
			// Row 2 starts moving only once the card has passed the right edge, and row 8 gets a
			// second step per tick once the card is two widths out, doubling its pace.
			if (uiPosList[0][0] > App.canvas_width) {
				updateToTarget(2);
			}
			if (uiPosList[0][0] > App.canvas_width * 2) {
				updateToTarget(8);
			}
			break;

		// Game over leads to state 7; otherwise state 6 with NEW_GAME_COUNTDOWN ticks before the
		// next hand.
		case 5:
			tickRoundResult();
			if (bResultsDisplayFinished) {
				if (bClassicGameOver) {
					setDisplayState(7);
				} else {
					setDisplayState(6);
					notificationCounter = NEW_GAME_COUNTDOWN;
				}
			}
			break;

		case 6:
			updateToTarget(3);
			updateToTarget(4);
			updateToTarget(8);
			updateToTarget(15);
			if (notificationCounter == 0) {
				if (bMyTurnToPlay) {
					setDisplayState(2);
				} else {
					setDisplayState(3);
				}
			}
			break;

		case 7:
			updateToTarget(3);
			updateToTarget(4);
			updateToTarget(5);
			updateToTarget(8);

			if (counterReached(4, TICK_FRAMES_10))
				updateToTarget(8);
			break;

		// lhInfo[6] 21, 31 and 71 replay the hand result first; then lhInfo[9] 1 leads to state
		// 12, otherwise the next turn starts (state 11 on this player's turn, 3 otherwise). 41, 51
		// and 61 go to state 12 at once.
		case 8:
			switch (lhInfo[6]) {
			case 21:
			case 31:
			case 71:
				tickRoundResult();
				if (bResultsDisplayFinished) {
					if (lhInfo[9] == 1) {
						setDisplayState(12);
					} else {
						if (bMyTurnToPlay) {
							setDisplayState(11);
						} else {
							setDisplayState(3);
						}
						notificationCounter = NEW_GAME_COUNTDOWN;
					}
				}
				break;
			case 41:
			case 51:
			case 61:
				setDisplayState(12);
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
			if (counterReached(3, TICK_FRAMES_50)) {
				// lhInfo[10] 127 starts the spinner (state 10); any other value goes to state 7.
				if (lhInfo[10] == 127) {
					setDisplayState(10);
				} else {
					setDisplayState(7);
				}
			}
			break;

		case 10:
			updateToTarget(3);
			updateToTarget(4);
			updateToTarget(9);
			updateToTarget(10);
			switch (dsCounter) {
			case 0:
				// spin, then slow down once the wanted segment keeps coming round
				spinnerCounterFrac--;
				if (spinnerCounterFrac == 0) {
					spinnerCounterFrac = spinnerSpeed;
					spinnerCounter++;
				}
				spinnerImage = spinnerCounter % 6;
				if (counterReached(9, TICK_FRAMES_10) && spinnerSelect < 0) {
					spinnerSpeed = 2;
					spinnerSelect = imageNumForCurrentTournamentRoundType();
				}
				// Speed rises by 1 on every tick the target segment is shown, and each segment
				// stays up for spinnerSpeed ticks, so each pass over the target roughly doubles
				// the speed: from 2 on arrival it becomes 4, then 8, then reaches 12 during the
				// third pass. Because speed only rises while the target is shown, the wheel always
				// stops on it.
				if (spinnerSelect >= 0 && spinnerImage == spinnerSelect) {
					spinnerSpeed++;
				}
				if (spinnerSpeed >= 12) {
					dsCounter++;
					sendBottom(3);
					sendBottom(4);
				}
				break;
			case 1:
				// Waits for the alerts' 30-tick exit (counter 3 reaching its limit), then brings
				// in the round-type string.
				if (counterReachedMax(3)) {
					dsCounter++;
					alertAStrID = stringOffsetForCurrentTournamentRoundType() + 70;
					arriveRight(3, alertBarWdithCentred(alertAStrID), __coords[IO_ALERT_A + 1]);
				}
				break;
			case 2:
				if (counterReached(3, TICK_FRAMES_50)) {
					if (bMyTurnToPlay) {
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

		case 11:
			updateToTarget(3);
			updateToTarget(4);
			updateToTarget(5);
			updateToTarget(8);
			updateToTarget(9);
			updateToTarget(10);
			updateToTarget(11);
			updateToTarget(0);

			switch (currentActivity) {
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

		case 12:
			updateToTarget(3);
			updateToTarget(4);
			updateToTarget(8);
			if (counterReached(3, TICK_FRAMES_50)) {
				setDisplayState(9);
			}
			break;

		default:
			break;
		}

		// Category input by activity: on this player's category turns (1 in state 2, 11 and 21 in
		// state 11) a confirmed selection is sent in responseData[1] and state 4 follows; on the
		// even codes 2, 12 and 22, and while waiting (120), the card can only be browsed.
		switch (currentActivity) {
		case 1: {
			// categorySelected runs first so its hit test uses the highlight position from the
			// last paint, and a confirming press is consumed before processInputForCategories
			// could read it.
			boolean translatedCategory = categorySelected();
			processInputForCategories();
			if (displayState == 2 && translatedCategory) {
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
		case 22:
			processInputForCategories();
			break;
		case 11:
		case 21: {
			boolean translatedCategory = categorySelected();
			if (lhInfo[0] == 2) {
				currentlySelectedCategory = lhInfo[1];
			} else {
				processInputForCategories();
			}

			if (displayState == 11 && translatedCategory) {
				clearResponseData();
				responseData[0] = playerID;
				responseData[1] = (byte) currentlySelectedCategory;
				server.responseFromClient(responseData);
				setDisplayState(4);
			}
			break;
		}
		case 120:
			processInputForCategories();
			break;
		default:
			break;
		}

	}

	/**
	 * Raised when the other side's turn may go ahead: after 50 ticks of state 3, or at the end of
	 * the steal and win-two sequences; notifyGameActivity clears it.
	 */
	public static boolean bReadyForCPUNow;

	/**
	 * Draws the cards-left panel: own count and the rest of the pack, with the pack size rounded
	 * down to even first. Example: a 31-card pack counts as 30, so holding 12 shows 18 for the
	 * other side.
	 */
	public final void drawCardsLeftBox(Graphics g, int x, int y) {

		int cardsLeftNumberWidth;

		cardsLeftNumberWidth = Gfx.image[26] != null ? Gfx.image[26]
				.getWidth() : __coords[IO_P_STAT_SIZE];
		int cardsLeftNumberheight = __coords[IO_P_STAT_SIZE + 1];

		int foamTotalCards = TTServer.getCardCountFromLoadedPack();
		int roundingFoo = 2;
		foamTotalCards /= roundingFoo;
		foamTotalCards *= roundingFoo;
		
		String str;
		String str2;

		str =  App.dictionary(112)+" : "+getNumCards();
		str2 = App.dictionary(113)+" : "+(foamTotalCards - getNumCards());
		
	{
		// Without image 26 a black box with a 2-pixel grey frame is drawn instead.
		if (Gfx.image[26] != null)
			Gfx.image[26].draw(g, x - cardsLeftNumberWidth / 2,
					y, 0);
		else {
			g.setColor(80, 80, 80);
			g.fillRect(x - cardsLeftNumberWidth / 2 - 2,
					y - 2, cardsLeftNumberWidth + 4,
					cardsLeftNumberheight + 4);
			g.setColor(0, 0, 0);
			g.fillRect(x - cardsLeftNumberWidth / 2,
					y, cardsLeftNumberWidth,
					cardsLeftNumberheight);
		}
	}

		int h = Gfx.hfont[2].getHeight();
		int textWidth = Gfx.hfont[2].stringWidth(str);
		Gfx.hfont[2].drawString(g, str, cardsLeftNumberWidth/2+x - cardsLeftNumberWidth/2 - textWidth / 2, y
				+ h / 2, 0);
		textWidth = Gfx.hfont[2].stringWidth(str2);

		Gfx.hfont[2].drawString(g, str2, cardsLeftNumberWidth/2+x - cardsLeftNumberWidth/2 - textWidth / 2, y
				+ h * 3 / 2, 0);
	} 

	/**
	 * Draws card id with its top-left at (x,y) plus the card origin: picture, title, headings,
	 * then either the visible category rows or the scrolling description; ID 127 draws nothing.
	 * showStat false hides every value, showSelectedStat false hides only the chosen row's value,
	 * bSelectionMarker chooses the static marker (image 11, drawn last so it sits on top) over the
	 * animated highlight (image 10), and showImage false skips the picture.
	 */
	public final void drawCard(Graphics g, byte id,
			int category, int x, int y, boolean showStat, boolean showSelectedStat,
			boolean bSelectionMarker, boolean showImage) {

		int[] tempPos = new int[2];
		int[] pos = { x, y };
		int[] zero = { 0, 0 };
		int[] img = new int[2];
		int mX = 0,mY = 0;
		boolean needToDrawMarker = false;
		
		BoxImage boxImage = Gfx.image[2] ;
		// Scroll arrows are reset to -1 on every call and only the description view sets them, so
		// processInputForCategories tests arrow taps only while that view was last drawn.
		Menus.scrollArrowUp[1] =
				Menus.scrollArrowUp[0] = -1;
		Menus.scrollArrowDown[1] =  
				Menus.scrollArrowDown[0] = -1;
		
		if (id != 127) {
			tempPos[0] = __coords[0] + pos[0];
			tempPos[1] = pos[1] + __coords[1];
			drawCardElement(g, 8, tempPos, zero);

			img[0] = __coords[IO_PICTURE_BOX];
			img[1] = __coords[IO_PICTURE_BOX + 1];

			// Picture
			if (showImage)
				drawCardMainImage(g, id, tempPos, img);

			// Name
			img[0] = __coords[IO_NAME_BOX];
			img[1] = __coords[IO_NAME_BOX + 1];
			drawCardElement(g, 9, tempPos, img);
			{
				String str = TTServer.getCardTitleFromLoadedPack(id);
				drawCardString(g, str, 1, tempPos, new int[] {
						centredOnCard(str) + __coords[IO_NAME_BOX_STR_OFF],
						__coords[IO_NAME_BOX_STR_OFF + 1] }, 0);
			}

			// Stat Names
			img[0] = __coords[IO_STAT_HEADING];
			img[1] = __coords[IO_STAT_HEADING + 1];
			drawCardElement(g, bLookingAtCategories ? 17 : 18, tempPos, img);

			img[0] = __coords[IO_STAT_BOX1];
			img[1] = __coords[IO_STAT_BOX1 + 1];
			drawCardString(g, 83, 0, tempPos, img, 0);

			img[0] = __coords[IO_STAT_BOX2];
			img[1] = __coords[IO_STAT_BOX2 + 1];
			drawCardString(g, 84, 0, tempPos, img, 0);
			
			
			if (bLookingAtCategories)
			{
				// Category rows
				int[] row = { __coords[IO_CATEGORIES], __coords[IO_CATEGORIES + 1] };

				for (int i = this.catDrawTop; i < catDrawBottom + 1; i++) {
					drawCardElement(g, (i % 2) == 0 ? 15 : 16,
							tempPos, row);

					int offsetY = touchCategorySpacingExtra/2;

					img[0] = row[0] + __coords[IO_CATEGORY_STR_OFF];
					img[1] = row[1] + __coords[IO_CATEGORY_STR_OFF + 1] + offsetY;
					drawCardString(g, TTServer.getFieldNameFromLoadedPack(i), 0, tempPos, img, 0);

					img[0] = row[0] + __coords[IO_STAT_STR_OFF];
					img[1] = row[1] + __coords[IO_STAT_STR_OFF + 1] + offsetY;
					if ((showSelectedStat || i != category) && showStat) {
						drawCardString(g, TTServer.getFormattedStatValueFromLoadedPack(id, i), 0,
								tempPos, img, 8);
					}

					if (i == category) {
						mX = tempPos[0] + row[0];
						mY = tempPos[1] + row[1];

						// ease the highlight towards the selected row
						if (currentlySelectedCategoryYPos == -1)
							currentlySelectedCategoryYPos = mY;
						else
						{
							// The highlight eases a third of the way to its row each frame, with
							// the goal nudged 3 pixels past the row so integer division cannot
							// stall short of it. Example: from 100 toward 130 it goes 111, 118,
							// 123, 126, 128, 129 and then exactly 130, where the nudge stops.
							if( currentlySelectedCategoryYPos < mY )
								mY+=3;
							else if( currentlySelectedCategoryYPos > mY )
								mY-=3;
							currentlySelectedCategoryYPos += (mY-currentlySelectedCategoryYPos)/3;
						}
						// Only the animated highlight records its x for categorySelected's tap
						// box.
						if( bSelectionMarker != true && Gfx.image[10] != null)
						{
							currentlySelectedCategoryXPos= mX;
							Gfx.image[10].draw(g,mX,currentlySelectedCategoryYPos,
								(tickCounter>>2)%4,0);
						}
						else
						{
							mX += Gfx.image[11]
									.getWidth() / 4;
							mY = currentlySelectedCategoryYPos + Gfx.image[11]
									.getHeight() / 4;
							needToDrawMarker = true;														 
						}
					}

					// Rows advance by the layout spacing plus touchCategorySpacingExtra.
					row[0] += __coords[IO_CATEGORIES_SPACING + 0];
					row[1] += __coords[IO_CATEGORIES_SPACING + 1] + touchCategorySpacingExtra;
				}

			}else{
				int height =	Gfx.hfont[0].getHeight();

				// The description shows 5 font lines from line infoScrollPos on, wrapped to 80% of
				// the highlight image's width, or 70% of the card's when that image is missing.
				int catBoxHeight = height*5;
				int infoScrollPos2 =height * infoScrollPos;
				int arrowFrame;
				// Arrows use frame 0 on 6 of every 23 frames and are then drawn after the text;
				// otherwise frame 2 is drawn before it.
				if( App.frameCount % 23 > 16 ){
					arrowFrame = 0;
				}else{
					arrowFrame = 2;
				}
			
				int sxArrowBox = boxImage.getElementWidth(0);
				int syArrowBox = boxImage.getElementHeight(0);

				int textWidth;
				int width;
				if( Gfx.image[10] != null ){
					textWidth = Gfx.image[10].getWidth()*80/100;
					width		= Gfx.image[10].getWidth();
				}else{
					textWidth = Gfx.image[8].getWidth()*70/100;
					width					= __coords[IO_SELECTION_BOX_WIDTH];
				}
				splitText(TTServer.getCardDescriptionFromLoadedPack(id), textWidth,0);
				// blit text info block
				img[0] = __coords[IO_CATEGORIES];
				img[1] = __coords[IO_CATEGORIES + 1];
				
				int fffWidth = App.canvas_width/32;
					
				int fff[] = new int[] { 	img[0] + tempPos[0]+fffWidth,
											img[1] + tempPos[1]};			
					int x3 = tempPos[0]+__coords[ IO_CATEGORIES + 0 ];
					int y3 = tempPos[1]+__coords[ IO_CATEGORIES + 1 ];

				// The arrow centres are stored in Menus so the touch code can test taps against
				// them.
				Menus.scrollArrowUp[0] = x3 + width - sxArrowBox/2;
				Menus.scrollArrowUp[1] = syArrowBox/2 + y3;

				Menus.scrollArrowDown[0] = width + x3 - sxArrowBox/2;
				Menus.scrollArrowDown[1] = y3 + catBoxHeight - syArrowBox/2;

				if( arrowFrame != 0 ){
					boxImage.draw(g,Menus.scrollArrowUp[0],Menus.scrollArrowUp[1],arrowFrame+4,0);
					boxImage.draw(g,Menus.scrollArrowDown[0],Menus.scrollArrowDown[1],arrowFrame+5,0);
				}	
				
				Gfx.hfont[0].drawText(g,
							splitString,
							fff[0], 
							fff[1], 
							0, 
							catBoxHeight, 
							infoScrollPos2,
							0 
						);
				
				// The clip is restored to the whole canvas before any arrows are drawn over the
				// text.
				g.setClip( 0,0,App.canvas_width,App.canvas_height);
				if( arrowFrame == 0 ){
					boxImage.draw(g,Menus.scrollArrowUp[0],Menus.scrollArrowUp[1],arrowFrame+4,0);
					boxImage.draw(g,Menus.scrollArrowDown[0],Menus.scrollArrowDown[1],arrowFrame+5,0);
				}
			}
			
			
		if (needToDrawMarker != false)
			Gfx.image[11].draw(
					g, mX, mY, 3 );
		}
	}

	/**
	 * Draws an image at pos + off. Element 6 is the background: on canvases taller than 320 the
	 * screen is first filled dark grey, and when image 6 is missing the screen is filled black
	 * instead; other missing images draw nothing.
	 */
	public final void drawCardElement(Graphics g, int idCache, int[] pos, int[] off) {
		if (Gfx.image[idCache] != null) {
			if (idCache == 6 && App.canvas_height > 320 ) {

				g.setColor(0x2a2a2a);
				g.fillRect(0,0,App.canvas_width,App.canvas_height);			
				
				Gfx.image[idCache].draw(g, pos[0] + off[0],
						pos[1] + off[1], 0);
			} else {
				Gfx.image[idCache].draw(g, pos[0] + off[0],
						pos[1] + off[1], 0);
			}
		} else {
			if (idCache == 6) {
				g.setColor(0);
				g.fillRect(0, 0, App.canvas_width, App.canvas_height);
			}
		}
	}

	// /////////////////////////////////////////////
	// Cardview functions
	// /////////////////////////////////////////////

	public static void splitText(String str, int w,int fontNo){
		// Converts the text to the font's byte form and line-breaks it at width w; splitString and
		// numInfoStrings are shared statics read by drawCard and by the scroll limit.
		splitString = Gfx.hfont[fontNo].getFromString(str);
		numInfoStrings = Gfx.hfont[fontNo].doLinebreaks(splitString, w);
	}
	
	private static int numInfoStrings;

	private static byte[] splitString;
	
	/**
	 * Draws a result panel at pos + wd, skipped entirely when that point is more than a canvas
	 * away from the screen. With a description, the title goes in font 2 on the upper line and the
	 * description in font 1 below, shown only once anim exceeds 5; without one, the title alone is
	 * centred in font 1.
	 */
	public final void drawResultBox(Graphics g, int anim, int cardOverlay, String title, String description, int[] wd, int[] pos) {
		int x = pos[0]+wd[0], y = pos[1]+wd[1], w=0,h=0;
		if (!wayOffScreen(x, y)) {
		if (Gfx.image[cardOverlay] != null)
		{
			Gfx.image[cardOverlay].draw(g, x,y, 0);

			w = Gfx.image[cardOverlay].getWidth();
			h = Gfx.image[cardOverlay].getHeight();
		} 
		else {
			h = __coords[IO_P_STAT_SIZE + 1];
			w =  __coords[IO_P_STAT_SIZE];
			g.setColor(80, 80, 80);
			g.fillRect(x - 2, y - 2, w + 4, h + 4);

			g.setColor(0, 0, 0);
			g.fillRect(x, y, w, h);
		}

			if (description != null) {
				int ffx = x + w / 2;
				int h1 = Gfx.hfont[2].getHeight();
				int textWidth = Gfx.hfont[2]
						.stringWidth(title);
				Gfx.hfont[2].drawString(g, title,
						ffx - textWidth / 2, y + h1 / 2, 0);

				textWidth = Gfx.hfont[1].stringWidth(description);
				
				if (anim > 5)
					Gfx.hfont[1].drawString(g, description, ffx
							- textWidth / 2, y + h1 * 3 / 2, 0);
			} else {
				int h1 = Gfx.hfont[1].getHeight();
				int textWidth = Gfx.hfont[1]
						.stringWidth(title);
				Gfx.hfont[1].drawString(g, title,
						x + w / 2 - textWidth / 2, y + h / 2 - h1
								/ 2, 0);
			}
		}
	}

	/**
	 * Set by activity 3; makes the end of the result animation lead to state 7.
	 */
	private boolean bClassicGameOver;

	/**
	 * Set by tickRoundResult when its last phase ends; states 5 and 8 wait on it.
	 */
	private boolean bResultsDisplayFinished;

	/**
	 * Game time, advanced 50 per tick and read through _timeInMillis.
	 */
	private long tickTimeInMillis = 0L;

	/**
	 * Countdown in ticks, lowered by tick to 0; state 6 hands over when it reaches 0.
	 */
	public int notificationCounter = 0;

	private int _centred(int strID) {
		return alertBarWdithCentred(strID);
	}

	private int _centred(String str) {
		return alertBarWdithCentred(str);
	}

	private int[] _plus(int[] a, int[] b) {
		return new int[] { a[0] + b[0], a[1] + b[1] };
	}

	/**
	 * Left x that centres an alert bar; >> binds looser than -, so this is (canvas_width - width)
	 * / 2. Example: canvas 320 and bar 64 give 128.
	 */
	private int alertBarWdithCentred(int strID) {
		return App.canvas_width - alertBarWidth(strID) >> 1;
	}

	private int alertBarWdithCentred(String str) {
		return App.canvas_width - alertBarWidth(str) >> 1;
	}

	private int alertBarWidth(int strID) {
		return alertBarWidth(App.dictionary(strID));
	}

	// Text width rounded up to whole bar segments
	private int alertBarWidth(String str) {
		int elementWidth = Gfx.image[5].getElementWidth(0);
		// One segment width is added before the truncating division, so the bar is always wider
		// than the text. Example: segments of 16 and text 50 give 66 / 16 = 4 segments, 64 pixels;
		// text 48 also gives 64.
		return (Gfx.hfont[2].getWidth(Gfx.hfont[2].getFromString(str)) + elementWidth) / elementWidth * elementWidth;
	}

	/**
	 * Counts how many category rows fit: at least 1, at most 5 and at most the pack's field count,
	 * stopping when the next row reaches either the area above the softkeys or the card's bottom.
	 * Returns 0 while fonts are not loaded.
	 */
	public static int calcNumRowsVisible() {
		int rows = 0;
		if (Gfx.hfont != null) {
			int rowY = __coords[1] + __coords[IO_CATEGORIES + 1];
			int bottom = App.canvas_height - Gfx.hfont[App.getSoftkeyFont()].getHeight() - Gfx.size_data[8]
					- __coords[IO_CATEGORIES_SPACING + 1] * 3 / 2;
			int cardBottom = __coords[1] + Gfx.image[8].getHeight();
			int limit = bottom - touchCategorySpacingExtra;
			int cardLimit = cardBottom - (__coords[IO_CATEGORIES_SPACING + 1] + touchCategorySpacingExtra);
			do {
				rows++;
				rowY += __coords[IO_CATEGORIES_SPACING + 1] + touchCategorySpacingExtra;
			} while (rowY < limit && rowY < cardLimit && rows < TTServer.getNumberOfFieldsFromLoadedPack());
			if (rows > 5) {
				rows = 5;
			}
		}
		return rows;
	}

	/**
	 * Overwrites the x at coordIndex with the value that centres the image on the canvas; nothing
	 * changes when the image is not loaded.
	 */
	public static void centreCoordsValueX(int imageNum, int coordIndex) {
		if (Gfx.image[imageNum] != null) {
			__coords[coordIndex + 0] = (short) (App.canvas_width - Gfx.image[imageNum].getWidth() >> 1);
		}
	}

	/**
	 * x offset that centres str in font 1 across the card image's first element.
	 */
	private int centredOnCard(String str) {
		int width = Gfx.hfont[1].getWidth(Gfx.hfont[1].getFromString(str));
		return Gfx.image[8].getElementWidth(0) - width >> 1;
	}

	/**
	 * True once the row's counter has reached its limit, as set by setTargetWithAccel.
	 */
	private boolean counterReachedMax(int id) {
		return uiPosList[id][8] >= uiPosList[id][9];
	}

	private boolean reachedMaxCount(int id) {
		return uiPosList[id][8] >= uiPosList[id][9];
	}

	/**
	 * Negative IDs draw nothing and return -1.
	 */
	private int drawAlert(Graphics g, int strID, int x, int y) {
		return strID < 0 ? -1 : drawAlert(g, App.dictionary(strID), x, y);
	}

	// Draws a bar of repeated segments behind the text; returns the x of its right end
	private int drawAlert(Graphics g, String str, int x, int y) {
		BoxImage bar = Gfx.image[5];
		int halfHeight = bar.getHeight() / 2;
		int elementWidth = bar.getElementWidth(0);
		int textWidth = Gfx.hfont[2].getWidth(Gfx.hfont[2].getFromString(str));
		// Example: segments of 16 and text 50 give a bar of 64 and a text inset of (64 - 50) / 2 =
		// 7; frame 0 goes at x - 16, frame 1 at x, x + 16, x + 32 and x + 48, and frame 2 at x +
		// 64, which is returned.
		int barWidth = (textWidth + elementWidth) / elementWidth * elementWidth;
		int textOffset = barWidth - textWidth >> 1;
		int offset = -elementWidth;
		bar.draw(g, x + offset, y + halfHeight, 0, 2);
		for (offset += elementWidth; offset < barWidth; offset += elementWidth) {
			bar.draw(g, x + offset, y + halfHeight, 1, 2);
		}
		bar.draw(g, x + offset, y + halfHeight, 2, 2);
		int textY = halfHeight + __coords[IO_ALERT_STR_OFF + 1];
		Gfx.hfont[2].drawString(g, str, x + textOffset, y + textY, 2);
		return x + offset;
	}

	/**
	 * Ignores x and centres the bar horizontally.
	 */
	private int drawAlertCentredX(Graphics g, int strID, int x, int y) {
		App.dictionary(strID);
		return drawAlert(g, strID, alertBarWdithCentred(strID), y);
	}

	/**
	 * Draws bar image 25 at row id's position and numPegs pegs in slots 0 to numPegs - 1.
	 */
	private void drawPegBoard(Graphics g, int id, int numPegs) {
		Gfx.image[25].draw(g, uiPosList[id][0], uiPosList[id][1], 0);
		for (int i = 0; i < numPegs; i++) {
			Gfx.image[24].draw(g, uiPosList[id][0] + pegXPos(i), uiPosList[id][1] + __coords[IO_PEG_OFFSET + 1], 0);
		}
	}

	private void drawPlayerInput(Graphics g) {
		drawSelectCategory(g, alertAStrID);
	}

	private void drawSelectCategory(Graphics g, int strID) {
		drawTopBar(g, getNumCards(), potSize);
		drawCard(g, cards[0], currentlySelectedCategory, uiPosList[0][0], uiPosList[0][1], true, true, false,
				true);
		drawAlert(g, strID, uiPosList[3][0], uiPosList[3][1]);
	}

	/**
	 * Draws the wheel at row 9 and the segment spinnerImage over it, the overlay hidden on
	 * counter-9 remainders 2 and 3 of 4 when blink is set. A missing segment image falls back to
	 * marker image 11 centred at that segment's pivot.
	 */
	private void drawSpinner(Graphics g, boolean blink) {
		int[] segPos = new int[2];
		int imageNum = -1;
		int x = uiPosList[9][0];
		int y = uiPosList[9][1];
		Gfx.image[34].draw(g, x, y, 0);
		if (!(blink && uiPosList[9][8] % 4 > 1)) {
			if (spinnerImage == 0) {
				imageNum = 28;
				segPos[0] = __coords[IO_SEG_HEAD2HEAD];
				segPos[1] = __coords[IO_SEG_HEAD2HEAD + 1];
			} else if (spinnerImage == 1) {
				imageNum = 32;
				segPos[0] = __coords[IO_SEG_STEAL];
				segPos[1] = __coords[IO_SEG_STEAL + 1];
			} else if (spinnerImage == 2) {
				imageNum = 31;
				segPos[0] = __coords[IO_SEG_SHOOTOUT];
				segPos[1] = __coords[IO_SEG_SHOOTOUT + 1];
			} else if (spinnerImage == 3) {
				imageNum = 30;
				segPos[0] = __coords[IO_SEG_LUCKYDIP];
				segPos[1] = __coords[IO_SEG_LUCKYDIP + 1];
			} else if (spinnerImage == 4) {
				imageNum = 29;
				segPos[0] = __coords[IO_SEG_HILO];
				segPos[1] = __coords[IO_SEG_HILO + 1];
			} else if (spinnerImage == 5) {
				imageNum = 33;
				segPos[0] = __coords[IO_SEG_WIN2];
				segPos[1] = __coords[IO_SEG_WIN2 + 1];
			}
			int anchor;
			if (Gfx.image[imageNum] == null) {
				// fall back to a marker at the segment's pivot
				segPos[0] = __coords[spinnerImage * 2 + IO_SEG_HEAD2HEAD_PIVOT + 0];
				segPos[1] = __coords[spinnerImage * 2 + IO_SEG_HEAD2HEAD_PIVOT + 1];
				imageNum = 11;
				anchor = 3;
			} else {
				anchor = 0;
			}
			Gfx.image[imageNum].draw(g, segPos[0] + x, segPos[1] + y, anchor);
		}
	}

	/**
	 * Draws the top bar: the pot panel at the right edge with its label left of it and the pot
	 * number centred in it, and the cards-left panel at x 1 with numCards.
	 */
	private void drawTopBar(Graphics g, int numCards, int pot) {
		BoxFont font = Gfx.hfont[2];
		int[] origin = { 0, 0 };
		int[] off = new int[2];
		int potLabelWidth = font.getWidth(font.getFromString(App.dictionary(82)));
		drawCardElement(g, 19, origin, origin);
		int potBoxX = off[0] = App.canvas_width - Gfx.image[20].getWidth();
		off[1] = 1;
		drawCardElement(g, 20, origin, off);
		off[0] = off[0] - potLabelWidth - 3;
		off[1] = __coords[IO_POT_STRING + 1];
		drawCardString(g, 82, 2, origin, off, 0);
		if (App.canvas_width > 240) {
			off[0] = App.canvas_width - Gfx.image[20].getWidth() / 2 - 2;
		} else {
			off[0] = __coords[IO_POT_NUMBER];
		}
		off[0] = Gfx.image[20].getWidth() / 2 + potBoxX;
		off[1] = __coords[IO_POT_NUMBER + 1];
		drawCardString(g, "" + pot, 2, origin, off, 3);
		off[1] = 1;
		off[0] = 1;
		drawCardElement(g, 20, origin, off);
		off[0] = __coords[IO_CARDS_LEFT_STRING];
		off[1] = __coords[IO_CARDS_LEFT_STRING + 1];
		drawCardString(g, 81, 2, origin, off, 0);
		off[0] = __coords[IO_CARDS_LEFT_NUMBER];
		off[1] = __coords[IO_CARDS_LEFT_NUMBER + 1];
		drawCardString(g, "" + numCards, 2, origin, off, 3);
	}

	/**
	 * Maps both codes of an activity pair to its spinner segment, numbered as in drawSpinner:
	 * 11/12 to 0, 41/42 to 1, 21/22 to 2, 61/62 to 3, 31/32 to 4, 51/52 to 5; other codes give -1.
	 * Callers add 76 to get alert B's string ID.
	 */
	private int imageNumForCurrentTournamentRoundType() {
		int imageNum;
		switch (currentActivity) {
		case 11:
		case 12:
			imageNum = 0;
			break;
		case 21:
		case 22:
			imageNum = 2;
			break;
		case 31:
		case 32:
			imageNum = 4;
			break;
		case 41:
		case 42:
			imageNum = 1;
			break;
		case 51:
		case 52:
			imageNum = 5;
			break;
		case 61:
		case 62:
			imageNum = 3;
			break;
		default:
			imageNum = -1;
			break;
		}
		return imageNum;
	}

	/**
	 * Same mapping as the segment number, used with +70 for the round-type alert string.
	 */
	private int stringOffsetForCurrentTournamentRoundType() {
		int offset;
		switch (currentActivity) {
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
	 * Maps an lhInfo[6] value to a string ID for display state 12's alert B; unlisted values give
	 * -1, which drawAlert skips.
	 */
	private int stringNumForGameState(int state) {
		int strID;
		switch (state) {
		case 3:
			strID = 67;
			break;
		case 21:
			strID = 70;
			break;
		case 31:
			strID = 72;
			break;
		case 41:
			strID = 74;
			break;
		case 51:
			strID = 71;
			break;
		case 61:
			strID = 75;
			break;
		case 71:
			strID = 73;
			break;
		default:
			strID = -1;
			break;
		}
		return strID;
	}

	/**
	 * Moves the category highlight or scrolls the description from keys, taps and drags, and
	 * toggles between the two views; does nothing in the result states 5 and 8. Key triggers are
	 * cleared once any action is recognised, so one press moves one step.
	 */
	private void processInputForCategories() {
		boolean down = false;
		boolean toCategories = false;
		boolean toInfo = false;
		if (displayState != 5 && displayState != 8) {
			boolean up;
			int tappedRow;
			if (Config.USE_POINTER) {
				int headerHalfWidth = Gfx.image[17].getWidth() / 2;
				int headerHeight = Gfx.image[17].getHeight();
				int headerX = __coords[IO_STAT_HEADING] + __coords[0];
				int headerY = __coords[IO_STAT_HEADING + 1] + __coords[1];
				// A tap on the heading toggles the view; the hit box covers the heading's right
				// half while categories are shown and its left half while the description is, from
				// twice its height above to its height below.
				if (bLookingAtCategories) {
					up = false;
					down = false;
					headerX += headerHalfWidth;
				} else {
					// Arrow taps are tested only when drawCard's description view has set the
					// arrow centres; each box reaches Menus.arrowW and Menus.arrowH around its
					// centre.
					if (Menus.scrollArrowDown[0] != -1) {
						down = App.pointTapped(Menus.scrollArrowDown[0] - Menus.arrowW,
								Menus.scrollArrowDown[1] - Menus.arrowH, Menus.scrollArrowDown[0] + Menus.arrowW,
								Menus.scrollArrowDown[1] + Menus.arrowH);
					}
					if (Menus.scrollArrowUp[0] != -1) {
						up = App.pointTapped(Menus.scrollArrowUp[0] - Menus.arrowW,
								Menus.scrollArrowUp[1] - Menus.arrowH, Menus.scrollArrowUp[0] + Menus.arrowW,
								Menus.scrollArrowUp[1] + Menus.arrowH);
					} else {
						up = false;
					}
				}
				// tapping the heading switches between the categories and the description
				if (App.pointTapped(headerX, headerY - headerHeight * 2, headerHalfWidth + headerX,
						headerHeight + headerY)) {
					toInfo = true;
					toCategories = true;
				} else {
					toInfo = false;
					toCategories = false;
				}
				if (bCategoriesGrabbed) {
					if (App.bPtrTouching) {
						// dragging scrolls by one row at a time
						int rowHeight = __coords[IO_CATEGORIES_SPACING + 1] + touchCategorySpacingExtra;
						// Each drag of more than one row height scrolls one row and zeroes movedY,
						// so a longer drag scrolls again after another row height; the direction
						// is reversed between the two views.
						if (App.movedY > rowHeight) {
							if (bLookingAtCategories) {
								down = true;
							} else {
								up = true;
							}
						} else if (App.movedY < -rowHeight) {
							if (bLookingAtCategories) {
								up = true;
							} else {
								down = true;
							}
						}
						if (up || down) {
							App.movedY = 0;
						}
						tappedRow = -1;
					} else {
						// released without moving far: treat as a tap on a row
						bCategoriesGrabbed = false;
						int rowsTop = __coords[IO_CATEGORIES + 1] + __coords[1];
						int rowHeight = __coords[IO_CATEGORIES_SPACING + 1] + touchCategorySpacingExtra;
						// A release within one row height of the press counts as a tap: the row is
						// (pointerY - rowsTop) / rowHeight from the window's top. Example: rows
						// from y 200, 35 pixels each, release at 290: row 2, so category
						// catDrawTop + 2.
						if (Math.abs(bCategoriesGrabbedAtY - App.pointerY) < rowHeight) {
							tappedRow = (App.pointerY - rowsTop) / rowHeight;
						} else {
							tappedRow = -1;
						}
					}
				} else {
					// A press inside the visible rows (numVisible times image 15's height) starts
					// a grab; the selection waits for the release.
					int rowsWidth = Gfx.image[15].getWidth();
					int rowsHeight = Gfx.image[15].getHeight() * numVisible;
					int rowsX = __coords[IO_CATEGORIES] + __coords[0];
					int rowsY = __coords[IO_CATEGORIES + 1] + __coords[1];
					if (App.pointTapped(rowsX, rowsY, rowsWidth + rowsX, rowsHeight + rowsY)) {
						bCategoriesGrabbed = true;
						bCategoriesGrabbedAtY = App.pointerY;
					}
					tappedRow = -1;
				}
			} else {
				up = false;
				down = false;
				tappedRow = -1;
			}
			// Game key 6 moves down and 1 up; 5 opens the description and 2 returns to the
			// categories.
			if (App.readGameKeyTrigger(6)) {
				down = true;
			} else if (App.readGameKeyTrigger(1)) {
				up = true;
			}
			if (bLookingAtCategories) {
				if (App.readGameKeyTrigger(5)) {
					toInfo = true;
				}
			} else if (App.readGameKeyTrigger(2)) {
				toCategories = true;
			}
			if (up || down || toCategories || toInfo) {
				App.clearAllKeyTriggers();
			}
			if (bLookingAtCategories) {
				if (toInfo) {
					bLookingAtCategories = false;
					infoScrollPos = 0;
					Snd.PlaySFX(5);
				} else {
					if (up) {
						App.clearAllKeyTriggers();
						// Moving up wraps from the first category to the last; adding the count
						// before % keeps the value non-negative. Example with 7 fields and window
						// 0-4: up from 0 gives 6, and the window jumps to 2-6.
						currentlySelectedCategory = (currentlySelectedCategory
								+ TTServer.getNumberOfFieldsFromLoadedPack() - 1)
								% TTServer.getNumberOfFieldsFromLoadedPack();
						if (currentlySelectedCategory < catDrawTop) {
							catDrawTop--;
							catDrawBottom--;
						}
						if (currentlySelectedCategory > catDrawBottom) {
							catDrawBottom = currentlySelectedCategory;
							catDrawTop = catDrawBottom - numVisible + 1;
						}
						Snd.PlaySFX(4);
					}
					if (down) {
						App.clearAllKeyTriggers();
						// Moving down wraps from the last category to 0, and the window then
						// returns to the top rows.
						currentlySelectedCategory = (currentlySelectedCategory + 1)
								% TTServer.getNumberOfFieldsFromLoadedPack();
						if (currentlySelectedCategory > catDrawBottom) {
							catDrawTop++;
							catDrawBottom++;
						}
						if (currentlySelectedCategory < catDrawTop) {
							catDrawTop = 0;
							catDrawBottom = numVisible - 1;
						}
						Snd.PlaySFX(4);
					}
					if (tappedRow != -1) {
						currentlySelectedCategory = tappedRow + catDrawTop;
						Snd.PlaySFX(4);
					}
				}
			} else if (toCategories) {
				bLookingAtCategories = true;
				Snd.PlaySFX(5);
			} else if (down) {
				if (infoScrollPos < numInfoStrings - numVisible) {
					infoScrollPos++;
				}
				Snd.PlaySFX(4);
			} else if (up) {
				if (infoScrollPos > 0) {
					infoScrollPos--;
				}
				Snd.PlaySFX(4);
			}
		}
	}

	/**
	 * Hi-lo option input: taps, or game keys 1 and 6, switch between option 0 (row 13) and 1 (row
	 * 14), and the marker peg is placed left of the option bars, centred on the chosen bar's
	 * height. Returns true when the choice is confirmed, by game key 8 or by tapping the option
	 * already chosen.
	 */
	private boolean processInputForHiLoAndSelected() {
		boolean selected = true;
		if (Config.USE_POINTER) {
			boolean[] tapped = new boolean[2];
			for (int i = 0; i < 2; i++) {
				tapped[i] = false;
				int x = uiPosList[i + 13][0];
				int y = uiPosList[i + 13][1];
				int elementWidth = Gfx.image[5].getElementWidth(0);
				int height = Gfx.image[5].getHeight();
				if (App.pointTapped(x - elementWidth, y, elementWidth + hiLoWidth[i], height + y)) {
					// tapping the option already chosen confirms it
					if (hiLoSelection == i) {
						return selected;
					}
					hiLoSelection = i;
				}
			}
		}
		if (App.readGameKeyTrigger(1) || App.readGameKeyTrigger(6)) {
			App.clearAllKeyTriggers();
			hiLoSelection = (hiLoSelection + 1) % 2;
			Snd.PlaySFX(4);
		}
		hiLoPegPos[0] = uiPosList[14][0] - Gfx.image[24].getWidth() * 5 / 2;
		if (hiLoSelection == 0) {
			hiLoPegPos[1] = uiPosList[13][1] + (Gfx.image[5].getHeight() - Gfx.image[24].getHeight()) / 2;
		} else {
			hiLoPegPos[1] = uiPosList[14][1] + (Gfx.image[5].getHeight() - Gfx.image[24].getHeight()) / 2;
		}
		if (App.readGameKeyTrigger(8)) {
			App.clearAllKeyTriggers();
			Snd.PlaySFX(3);
		} else {
			selected = false;
		}
		return selected;
	}

	/**
	 * Steps the hand-result animation: each phase waits on counter 15 before moving cards and
	 * alerts, with waits of 15, 30, 20, 10, 40, 10 and 10 ticks for phases 0 to 6, then a wait for
	 * the opposing card to cross the left edge and 50 ticks more.
	 */
	private void tickRoundResult() {
		updateToTarget(15);
		updateToTarget(0);
		updateToTarget(1);
		updateToTarget(3);

		switch (dsCounter) {
		case 0:
			// Phase 0 pins the own card at the origin every tick and plays sound 7 on the
			// counter's first tick.
			setPos(0,0,0);
			if( uiPosList[15][8]==1 )
				Snd.PlaySFX(7);
			
			if (counterReached(15, 15))
			{
				uiPosList[15][8]=0;
				dsCounter++;
			}
			
			break;
		case 1:
			if (counterReached(15, 30))
			{
				uiPosList[15][8]=0;
				// Row 15's limit of 20 is what displayRoundResult measures its white flash against
				// in phase 2.
				uiPosList[15][9]=20;
				sendLeft(0);
				// Overrides the per-tick change so the card's velocity falls by exactly 5 each
				// tick.
				uiPosList[0][6]=-5;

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
				arriveRight(1,0,0);
				Snd.PlaySFX(11);
			}
			break;
		case 4:
			if (counterReached(15, 40))
			{
				uiPosList[15][8] = 0;
				dsCounter++;
				sendRight(1);
				// Overrides the per-tick change so the opposing card's velocity grows by exactly 5
				// each tick.
				uiPosList[1][6]=5;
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
				// both cards slide in from opposite sides
				int[] off1 = { -(App.canvas_width * 3) / 2, 0 };
				// Each card starts 1.5 canvas widths off its side with velocity 0 gaining 15 per
				// tick toward the other side. Example: canvas 320, the opposing card starts at 480
				// and after n ticks sits at 480 - 15n(n+1)/2: 60 after 7 ticks and -60 after 8,
				// which ends phase 7.
				int[] off2 = { App.canvas_width * 3 / 2, 0 };
				setPos(0, off1);
				setPos(1, off2);
				setTargetWithAccel(0, 15, 0, 0, 0, 40);
				setTargetWithAccel(1, -15, 0, 0, 0,
						40);

				// Alert A is 90 when this player won, 92 when the winner byte is 2 and 91
				// otherwise.
				if (lastHandWinner == playerID)
					alertAStrID = 90;
				else if (lastHandWinner == 2)
					alertAStrID = 92;
				else
					alertAStrID = 91;

				arriveBottom(3,
						alertBarWdithCentred(alertAStrID),
						__coords[IO_ALERT_A + 1]);
				
				dsCounter++;
				Snd.PlaySFX(11);
			}
			
			break;
		case 7:
			if( uiPosList[1][0]<0 ){
				uiPosList[15][8]=0;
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
			// Counter 15 is not restarted after phase 8, so it is already past 20 and the display
			// finishes on the first tick of phase 9.
			if (counterReached(15, 20))
				bResultsDisplayFinished = true;
			break;

		}
	}

	/**
	 * Ends the display early when 5000 counted ms (100 ticks) pass in phase 0, jumping to phase 7.
	 */
	private void tickTournamentOtherRoundResult() {
		if (dsCounter == 0 && timeSinceDS() > 5000L) {
			dsCounter = 7;
			bResultsDisplayFinished = true;
		}
	}

	// Moves an element one step; returns true once it has stopped
	private boolean updateToTarget(int id) {
		// Steps row id once and returns true when it has stopped. The counter always advances,
		// even after the limit has passed, and it is what counterReached and the blink tests read;
		// a limit of 0 or less means no limit.
		int[] p = uiPosList[id];
		p[8]++;
		if (p[9] <= 0 || p[8] <= p[9]) {
			switch (p[10]) {
			case 0: {
				// halve the remaining distance each tick
				int targetX = p[2] + (p[0] < p[2] ? 1 : -1);
				int targetY = p[3] + (p[1] < p[3] ? 1 : -1);
				// Aiming one pixel past the target keeps the halving step nonzero near the end.
				// Example: x 100 toward 0 aims at -1 and goes 50, 25, 12, 6, 3, 1, where it
				// reports arrival.
				p[0] += (targetX - p[0]) / 2;
				p[1] += (targetY - p[1]) / 2;
				return Math.abs(p[0] - p[2]) <= 1 && Math.abs(p[1] - p[3]) <= 1;
			}
			// Mode 2: the velocity gains [6],[7] first, then moves the position.
			case 2:
				p[4] += p[6];
				p[5] += p[7];
				p[0] += p[4];
				p[1] += p[5];
				break;
			default:
				break;
			}
			return false;
		}
		return true;
	}

	/**
	 * Counted game time, 50 per tick, not wall-clock time.
	 */
	final long _timeInMillis() {
		return tickTimeInMillis;
	}

	/**
	 * True once row id's counter reaches count; the counter grows only when updateToTarget(id)
	 * runs, and setTarget and setTargetWithAccel restart it.
	 */
	public final boolean counterReached(int id, int count) {
		return uiPosList[id][8] >= count;
	}

	/**
	 * Enters a display state: stores it, restarts gssCounter, dsCounter and the state timer, then
	 * sets the strings and starts the slides that state shows.
	 */
	final void displayState_Init(int newState, int oldState) {
		this.displayState = newState;
		gssCounter = 0;
		dsCounter = 0;
		dsTimeStart = _timeInMillis();
		switch (newState) {
		case 1:
			catDrawTop = 0;
			catDrawBottom = numVisible - 1;
			midScreenStrID = 95;
			arriveTop(8, alertBarWdithCentred(midScreenStrID), __coords[IO_MIDSCREEN_MSG + 1]);
			break;
		case 2:
			arriveLeft(0, 0, 0);
			alertAStrID = 69;
			arriveRight(3, alertBarWdithCentred(alertAStrID), __coords[IO_ALERT_A + 1]);
			Snd.PlaySFX(6);
			break;
		case 3:
			arriveLeft(0, 0, 0);
			alertAStrID = stringOffsetForCurrentTournamentRoundType() + 70;
			arriveTop(3, alertBarWdithCentred(alertAStrID), __coords[IO_ALERT_A + 1]);
			midScreenStrID = 98;
			arriveTop(8, alertBarWdithCentred(midScreenStrID), __coords[IO_MIDSCREEN_MSG + 1]);
			arriveLeft(9, __coords[IO_SPINNER], __coords[IO_SPINNER + 1]);
			arriveRight(10, __coords[IO_PEGBAR_LOW], __coords[IO_PEGBAR_LOW + 1]);
			arriveRight(11, __coords[IO_PEGBAR_HIGH], __coords[IO_PEGBAR_HIGH + 1]);
			uiPosList[9][8] = 0;
			Snd.PlaySFX(11);
			break;
		case 4:
			// For activities 1, 11 and 21 the card stays on screen (paint's state 4 keeps drawing
			// it); other activities send it off right. currentActivity then becomes 120 so tick
			// keeps letting the card be browsed while waiting, with lastActivity holding the real
			// code.
			if (currentActivity != 1 && currentActivity != 11 && currentActivity != 21) {
				sendRight(0);
			}
			lastActivity = currentActivity;
			currentActivity = 120;
			sendLeft(3);
			arriveBottom(2, 0, 0);
			arriveBottom(8, 0, 0);
			break;
		case 5:
			bResultsDisplayFinished = false;
			uiPosList[15][8] = 0;
			break;
		case 6:
			if (bMyTurnToPlay) {
				alertBStrID = 88;
			} else {
				alertBStrID = 89;
			}
			alertAStrID = 96;
			midScreenStrID = 81;
			arriveRight(3, alertBarWdithCentred(alertAStrID), __coords[IO_ALERT_A + 1]);
			arriveBottom(4, alertBarWdithCentred(alertBStrID), __coords[IO_ALERT_B + 1]);
			arriveTop(8, alertBarWdithCentred(midScreenStrID), __coords[IO_MIDSCREEN_MSG + 1]);
			// Row 15 places drawCardsLeftBox, centred at canvas_midx under the mid-screen message.
			arriveTop(15, App.canvas_midx, __coords[IO_MIDSCREEN_MSG + 1] + Gfx.image[5].getHeight() * 3 / 2);
			break;
		case 7:
			if (lastHandWinner == playerID) {
				alertAStrID = 90;
			} else {
				alertAStrID = 91;
			}
			arriveTop(3, alertBarWdithCentred(alertAStrID), __coords[IO_ALERT_A + 1]);
			arriveTop(8, App.canvas_midx, App.canvas_midy * 3 / 2);
			// Also switches the app to game state 12 and starts music 1 with its flag set.
			App.setGameState(12);
			Snd.PlayMusic(1, true);
			break;
		case 8:
			bResultsDisplayFinished = false;
			uiPosList[15][8] = 0;
			break;
		case 9:
			alertAStrID = 113;
			arriveRight(3, alertBarWdithCentred(alertAStrID),
					__coords[IO_PEGBAR_HIGH + 1] + Gfx.image[25].getHeight() * 2);
			arriveRight(11, __coords[IO_PEGBAR_HIGH], __coords[IO_PEGBAR_HIGH + 1]);
			alertBStrID = 112;
			arriveLeft(4, alertBarWdithCentred(alertBStrID),
					__coords[IO_PEGBAR_LOW + 1] - Gfx.image[25].getHeight() * 1);
			arriveLeft(10, __coords[IO_PEGBAR_LOW], __coords[IO_PEGBAR_LOW + 1]);
			Snd.PlaySFX(11);
			break;
		case 10:
			alertAStrID = 94;
			alertBStrID = bMyTurnToPlay ? 112 : 113;
			arriveRight(3, alertBarWdithCentred(alertAStrID), 2);
			arriveLeft(4, alertBarWdithCentred(alertBStrID), Gfx.image[5].getHeight() * 120 / 100);
			arriveLeft(9, __coords[IO_SPINNER], __coords[IO_SPINNER + 1]);
			arriveRight(10, __coords[IO_PEGBAR_LOW], __coords[IO_PEGBAR_LOW + 1]);
			// Spinner starts at speed 1 with no target; tick picks the target segment after 10
			// ticks of counter 9.
			spinnerCounter = 0;
			spinnerSpeed = 1;
			spinnerCounterFrac = spinnerSpeed;
			spinnerSelect = -1;
			Snd.PlaySFX(8);
			break;
		case 11:
			// Entering this player's turn: category activities bring the card back in, 31 starts
			// the hi-lo sub-states, 41 brings the opposing bar back and hides the message, and 51
			// and 61 restart their counters.
			switch (currentActivity) {
			case 1:
			case 11:
			case 21:
				sendBottom(10);
				sendBottom(11);
				arriveRight(0, 0, 0);
				alertAStrID = stringOffsetForCurrentTournamentRoundType() + 70;
				arriveLeft(3, alertBarWdithCentred(alertAStrID), __coords[IO_ALERT_A + 1]);
				break;
			case 31:
				setGameSubState(10);
				break;
			case 41:
				arriveRight(11, __coords[IO_PEGBAR_HIGH], __coords[IO_PEGBAR_HIGH + 1]);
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
			default:
				break;
			}
			break;
		case 12:
			// Alert A depends on whether this player won the hand (lhInfo[0]), alert B comes from
			// lhInfo[6], and the message ID is lhInfo[7] + 104.
			alertAStrID = lhInfo[0] == playerID ? 114 : 115;
			alertBStrID = stringNumForGameState(lhInfo[6]);
			midScreenStrID = lhInfo[7] + 104;
			arriveBottom(3, alertBarWdithCentred(alertAStrID), __coords[IO_ALERT_A + 1]);
			arriveBottom(4, alertBarWdithCentred(alertBStrID), __coords[IO_ALERT_B + 1]);
			arriveTop(8, alertBarWdithCentred(midScreenStrID), __coords[IO_MIDSCREEN_MSG + 1]);
			if (lastHandWinner == playerID) {
				Snd.PlaySFX(9);
			} else {
				Snd.PlaySFX(10);
			}
			break;
		default:
			break;
		}
	}

	final void displayState_Release(int state) {
		// no display state holds anything to release
	}

	/**
	 * Draws card id's picture through the two-slot cache, which replaces slots in turn rather than
	 * by last use. With received pack files the picture is decoded from TTServer.cardImageData and
	 * resized to IO_PICTURE_SIZE; otherwise graphic id + 38 is loaded through Gfx and the one it
	 * replaces is unloaded. Example: cards 4, 9, 4, 12 load 4 and 9, reuse 4, then put 12 in 4's
	 * slot.
	 */
	public final void drawCardMainImage(Graphics g, int id, int[] pos, int[] off) {
		if (App.thisDeviceReceivingPackFiles) {
			// two-slot cache of resized card pictures
			Image image;
			if (id == cardPicID[0]) {
				image = cardPicImage[0];
			} else if (id == cardPicID[1]) {
				image = cardPicImage[1];
			} else {
				Image raw = Image.createImage(TTServer.cardImageData[id], 0, TTServer.cardImageData[id].length);
				image = cardPicImage[cardNextImageToAllocate] = App.resize(raw, __coords[IO_PICTURE_SIZE],
						__coords[IO_PICTURE_SIZE + 1]);
				cardPicID[cardNextImageToAllocate] = id;
				cardNextImageToAllocate = cardNextImageToAllocate == 0 ? 1 : 0;
			}
			g.drawImage(image, pos[0] + off[0], pos[1] + off[1], Graphics.TOP | Graphics.LEFT);
		} else {
			if (id != cardPicID[0] && id != cardPicID[1]) {
				int slot = cardNextImageToAllocate == 0 ? 0 : 1;
				if (cardPicID[slot] != -1) {
					Gfx.UnloadSurplusGFX(cardPicID[slot] + 38);
				}
				Gfx.LoadGFX(id + 38);
				cardPicBoxImage[cardNextImageToAllocate] = Gfx.image[id + 38];
				cardPicID[cardNextImageToAllocate] = id;
				cardNextImageToAllocate = cardNextImageToAllocate != 0 ? 0 : 1;
			}
			drawCardElement(g, id + 38, pos, off);
		}
	}

	public final void drawCardString(Graphics g, int strID, int fontNo, int[] pos, int[] off, int anchor) {
		String str = App.dictionary(strID);
		BoxFont font = Gfx.hfont[fontNo];
		font.drawString(g, str, pos[0] + off[0], pos[1] + off[1], anchor);
	}

	public final void drawCardString(Graphics g, String str, int fontNo, int[] pos, int[] off, int anchor) {
		Gfx.hfont[fontNo].drawString(g, str, pos[0] + off[0], pos[1] + off[1], anchor);
	}

	/**
	 * Runs the release for the old state, then displayState_Init, which also stores the new state.
	 */
	final void setDisplayState(int state) {
		displayState_Release(displayState);
		displayState_Init(state, displayState);
	}

	final long timeSinceDS() {
		return _timeInMillis() - dsTimeStart;
	}

	/**
	 * True when the point lies more than one canvas width or height beyond any edge.
	 */
	public final boolean wayOffScreen(int x, int y) {
		return x < -App.canvas_width || x > App.canvas_width * 2 || y < -App.canvas_height
				|| y > App.canvas_height * 2;
	}
	
}
