/*
 * Loads a card pack from the "/TTPACK" resource into static arrays: the pack header bytes, the
 * text block for one chosen language, and per-card stat and image bytes. After loading,
 * prepareLoadedPackText builds an index of text entries and the per-field flags, and rankTheCards
 * then ranks every card on every field. The accessors turn card and field numbers into text entry
 * indices and decode stat values from those arrays. packageCardsForTransfer and
 * setCardsFromTransfer move the same data as a byte[][] and rebuild the index and rankings on
 * arrival. The instance side registers up to two clients, giving each a player ID and a card list
 * that ends in 127.
 */
package c2ma.android.toptrumps007.wsvga.Ads;

import java.io.ByteArrayInputStream;
import java.io.DataInputStream;
import java.io.IOException;
import java.io.InputStream;

import javax.microedition.lcdui.Graphics;

public class TTServer extends gendefs
{
	private int numClients = 0;
	/**
	 * Slots are filled in order by addClient, and the slot index becomes the client's player ID,
	 * so at most two clients fit.
	 */
	public static TTClient[] clientList = new TTClient[2];

	// Game Variables -----------------------------------------------------
	public static byte[][] cardLists = new byte[2][];
	public static byte[] deck;
	public static byte[] potCards;
	
	public static byte[] lastHandInfo = new byte[11];
	public static byte[] lastHandInfoInit = new byte[11];
	
	// Deck Pack Stuff
	// Data for the loaded pack
	private static byte[] loadedPackData = null;
	private static int[] loadedPackTextOffsets = null;
	public static byte[] loadedPackID;
	public static boolean[] loadedPackIsPrefix;
	public static boolean[] loadedPackIsLower;
	private static byte[] loadedPackLangList;
	private static byte[] loadedPackTextData;
	private static int loadedPackNumLangs;
	private static byte[][] cardStats;
	public static byte[][] cardRanking;
	public static byte[][] cardImageData;
	
	// Offsets for PackData
	private static final int PACKDATA_NUM_FIELDS						= 0;
	private static final int PACKDATA_CARD_COUNT						= 1;
	private static final int PACKDATA_DP_OFFSET							= 2;
	
	
	/**
	 * Each list gets one more slot than the card count so that even a full list has room for the
	 * 127 terminator; with no pack loaded the count is 256.
	 */
	public TTServer() {
		// 127 terminates the card lists
		deck = new byte[getCardCountFromLoadedPack() + 1];
		deck[0] = 127;
		potCards = new byte[getCardCountFromLoadedPack() + 1];
		potCards[0] = 127;
		for (int i=0; i<11; i++)
			lastHandInfoInit[i] = 0;
		lastHandInfoInit[3] = (byte)-1;
		lastHandInfoInit[2] = (byte)-1;
		lastHandInfoInit[1] = (byte)-1;
		lastHandInfoInit[0] = 126;
		lastHandInfoInit[10] = 127;
	}
	
	public static int getCardCountFromLoadedPack() {
		if (TTServer.loadedPackData == null) return 256;
		return loadedPackData[PACKDATA_CARD_COUNT];
	}

	/**
	 * Entry 0 is the pack title and each card takes three consecutive entries, so with three
	 * fields card 2 has its title at 7, its subtitle at 8 and its description at 9.
	 */
	public static String getCardDescriptionFromLoadedPack(int cardNum) {
		return getTextFromLoadedPack(cardNum * 3 + 3);
	}

	public static String getCardSubTitleFromLoadedPack(int cardNum) {
		return getTextFromLoadedPack(cardNum * 3 + 2);
	}

	public static String getCardTitleFromLoadedPack(int cardNum) {
		return getTextFromLoadedPack(cardNum * 3 + 1);
	}

	public static int getDecimalPlacesFromLoadedPack(int field) {
		return (int)loadedPackData[field + PACKDATA_DP_OFFSET];
	}

	public static String getFieldNameFromLoadedPack(int field) {
		// Field entries come after the 3*cardCount+1 card entries, four per field (name, then
		// three units); with 10 cards, field 1's name is entry 35 and its units are entries 36 to
		// 38.
		return getTextFromLoadedPack(1 + getCardCountFromLoadedPack() * 3 + 0 + (field << 2));
	}

	public static String getFieldUnit1FromLoadedPack(int field) {
		return getTextFromLoadedPack(2 + getCardCountFromLoadedPack() * 3 + 0 + (field << 2));
	}

	public static String getFieldUnit2FromLoadedPack(int field) {
		return getTextFromLoadedPack(2 + getCardCountFromLoadedPack() * 3 + 1 + (field << 2));
	}

	public static String getFieldUnit3FromLoadedPack(int field) {
		return getTextFromLoadedPack(2 + getCardCountFromLoadedPack() * 3 + 2 + (field << 2));
	}
	
	/**
	 * Splits the stored integer by a power of ten: with two decimal places, 1234 gives left 12 and
	 * right 34, so "12.34" plus the first unit when the unit strings are not both non-empty, and
	 * "12" plus unit1, a space, "34" and unit2 when they are.
	 */
	public static String getFormattedStatValueFromLoadedPack(int card, int field) {
		String fieldSing = getFieldUnit1FromLoadedPack(field);
		String fieldPlural = getFieldUnit2FromLoadedPack(field);
		int unit1Length = fieldSing.length();
		int unit2Length = fieldPlural.length();
		int v = getStatValueFromLoadedPack(card, field);
		int dp = getDecimalPlacesFromLoadedPack(field);
		int l = 1;
		for (int i = 1; i <= dp; i++) {l *= 10;}
		int left = v / l;
		int right = v - (left * l);
		String rightText = "" + right;
		while (rightText.length() < dp) rightText = "0" + rightText;
		String result = "" + left;
		if (dp != 0) {
			if ((unit2Length > 0) && (unit1Length > 0)) {
				result = result + fieldSing + " " + right + fieldPlural;
			} else
				result = result + "." + rightText + fieldSing;
		} else {
			result = result + fieldSing;
		}
		return result;
	}

	public static String getLoadedPackTitle() {
		return getTextFromLoadedPack(0);
	}

	public static int getNumberOfFieldsFromLoadedPack() {
		return (int)loadedPackData[PACKDATA_NUM_FIELDS];
	}

	/**
	 * Each field takes four little-endian bytes in the card's stat record, starting at byte
	 * 4*field; for field 1 the bytes are 4 to 7, and byte 7 is the most significant.
	 */
	public static int getStatValueFromLoadedPack(int card, int field) {
		byte[] x1 = cardStats[card];
		int lci = 3 + (field << 2);
		int r = x1[lci] & 255;
		r = (r << 8) | (x1[lci-1] & 255);
		r = (r << 8) | (x1[lci-2] & 255);
		r = (r << 8) | (x1[lci-3] & 255);
		return r;
	}
	
	/**
	 * Each entry begins with a two-byte little-endian length; the bytes are copied with the length
	 * swapped to big-endian, which is the prefix DataInputStream.readUTF expects. Any failure,
	 * such as the index not yet being built, returns null.
	 */
	public static String getTextFromLoadedPack(int textEntry) {
		
		String t;
		t = null;
		try {
			int ofst = loadedPackTextOffsets[textEntry];
			int amt = loadedPackTextOffsets[textEntry + 1] - loadedPackTextOffsets[textEntry];
			byte[] arr = new byte[amt];
			for (int i = 2; i < amt; i++)
				arr[i] = loadedPackTextData[ofst + i];
			arr[0] = loadedPackTextData[ofst + 1];
			arr[1] = loadedPackTextData[ofst];
			ByteArrayInputStream bais = new ByteArrayInputStream(arr);
			DataInputStream dis = new DataInputStream(bais);
			t = dis.readUTF();
		} catch (Exception ee) {}
		return t;
	}
	
	/**
	 * The stream holds an 8-byte ID, a length-prefixed header, a language count with five bytes
	 * per language, one length-prefixed text block per language, then for each card a
	 * length-prefixed stat record and a length-prefixed image.
	 */
	public static void loadPack() {
		String babLang = BoxALApplication.babble_languages[BoxALApplication.babdialect];
		DataInputStream is = new DataInputStream(BoxALApplication.getResourceAsStream("/TTPACK"));
		try {			
			loadedPackID = new byte[8];
			is.readFully(loadedPackID);
			loadedPackData = new byte[readUShort(is)];
			is.readFully(loadedPackData);
			loadedPackNumLangs = is.read();
			loadedPackLangList = new byte[loadedPackNumLangs * 5];
			is.readFully(loadedPackLangList);
			//Get the language required
			char [] chara = babLang.toLowerCase().toCharArray();
			int x = 0;
			//Check all languages for preference.
			int langOrdinal = -1;
			int last = -1;
			int best = -1;
			for (int i = 0; i < loadedPackNumLangs; i++) {
				if ((loadedPackLangList[x] == 'e') && (loadedPackLangList[x + 1] == 'n'))
					langOrdinal = i;
				if ((loadedPackLangList[x] == chara[0]) && (loadedPackLangList[x + 1] == chara[1])) {
					last = i;
					if ((loadedPackLangList[x + 2] == chara[2]) && (loadedPackLangList[x + 3] == chara[3]) && (loadedPackLangList[x + 4] == chara[4]))
						best = i;
				}
				x += chara.length;
			}
			if (best != -1)
				last = best;
			if (last != -1)
				langOrdinal = last;
			for (int i = 0; i < loadedPackNumLangs; i++) {
				int x2 = readUShort(is);
				// Only the chosen language's text block is kept; the others are skipped by their
				// length prefix so the stream stays aligned with the card records.
				if (i == langOrdinal) {
					loadedPackTextData = new byte[x2];
					is.readFully(loadedPackTextData);
				} else {
					is.skipBytes(x2);
				}
			}
			int cc = getCardCountFromLoadedPack();
			cardStats = new byte[cc][];
			cardRanking = new byte[cc][];
			cardImageData = new byte[cc][];
			for (int i = 0; i < cc; i++) {
				int amt = readUShort(is);
				cardStats[i] = new byte[amt];
				cardRanking[i] = new byte[getNumberOfFieldsFromLoadedPack()];
				is.readFully(cardStats[i]);
				amt = readUShort(is);
				cardImageData[i] = new byte[amt];
				is.readFully(cardImageData[i]);
				c2ma.android.J2MEProxy.gc();
			}
			is.close();
			// The text must be prepared first because rankTheCards reads loadedPackIsLower, which
			// prepareLoadedPackText fills.
			prepareLoadedPackText();
			rankTheCards(cc);
		} catch (IOException ioe) {
			// A null ID marks that the pack failed to load.
			loadedPackID = null;
		}
	}
	/**
	 * loadedPackData and loadedPackID stay set, so the card count and field count can still be
	 * read afterwards.
	 */
	public static void nullPackData() {
		loadedPackIsPrefix = null;
		loadedPackIsLower = null;
		loadedPackTextOffsets = null;
		loadedPackLangList = null;
		loadedPackTextData = null;
		cardStats = null;
		cardRanking = null;
		cardImageData = null;
	}
	public static byte[][] packageCardsForTransfer() {
		// Layout is the header, then the text block, then three arrays per card (stats, ranking,
		// image), giving 2 + 3*cardCount entries that setCardsFromTransfer reads back in the same
		// order.
		byte[][] a = new byte[2 + getCardCountFromLoadedPack() * 3][];
		a[0] = loadedPackData;
		a[1] = loadedPackTextData;
		int ao = 2;
		for (int i = 0; i < getCardCountFromLoadedPack(); i++) {
			a[ao++] = cardStats[i];
			a[ao++] = cardRanking[i];
			a[ao++] = cardImageData[i];
		}
		return a;
	}
	private static void prepareLoadedPackText() {
		// Counts the title, three entries per card and four per field; the extra slot in the
		// offsets array holds the end of the last entry, which getTextFromLoadedPack needs to work
		// out entry lengths.
		int c = getCardCountFromLoadedPack() * 3 + 1 + (getNumberOfFieldsFromLoadedPack() << 2);
		loadedPackTextOffsets = new int[c + 1];
		int ptr = 0;
		
		for (int x = 0; x < c; x++) {
			loadedPackTextOffsets[x] = ptr;
			ptr = ptr + 2 + ((loadedPackTextData[ptr] & 255) | ((loadedPackTextData[ptr + 1] & 255) << 8));
		}
		loadedPackTextOffsets[c] = ptr;
		c = getNumberOfFieldsFromLoadedPack();
		loadedPackIsPrefix = new boolean[c];
		loadedPackIsLower = new boolean[c];		
		
		// One flag byte per field follows the last text entry: bit 0 sets the prefix flag and bit
		// 1 marks a field where lower values rank better.
		for (int x = 0; x < c; x++) {
			
			// ISPREFIX + ISLOWER
			int v = loadedPackTextData[ptr++];
			loadedPackIsPrefix[x] = (v & 1) > 0;
			loadedPackIsLower[x] = (v & 2) > 0;
		}
	}
	private static void rankTheCards(int cc) {
		// A card's rank is the number of other cards with a higher value, or an equal value and a
		// higher index, so ranks are distinct and 0 is best; values 5, 9, 5 give ranks 2, 0, 1.
		for (int sto = 0; sto < getNumberOfFieldsFromLoadedPack(); sto++) {
			for (int i = 0; i < cc; i++) {
				int v = getStatValueFromLoadedPack(i, sto);
				int p = 0;
				
				for (int j = 0; j < cc; j++) {
					boolean greater = getStatValueFromLoadedPack(j, sto) > v;
					// If the value is equal higher indices take precedence
					if (getStatValueFromLoadedPack(j, sto) == v)
						greater = j > i;
					if (i != j)
						if (greater) { p++; }
				}
				cardRanking[i][sto] = (byte)(p);
				// Reverse if required
				if (loadedPackIsLower[sto]) cardRanking[i][sto] = (byte)(cc - 1 - p);
			}
		}		
		// The "This is your best attribute" computation
		for (int i = 0; i < cc; i++) {
			// Step 0: Make a new array the size of the rankings array
			byte[] data = new byte[cardRanking[i].length];
			// Step 1: For each field, store its position when the card's rankings are sorted ascending (ties broken by field index)
			for (int j = 0; j < getNumberOfFieldsFromLoadedPack(); j++) {
				byte v = cardRanking[i][j];
				// For example, with 8 cards and ranks 3, 0, 7, field 1 takes position 0 and field
				// 0 takes position 1 (3 is not above 4), while field 2 takes position 2 but 7 is
				// above 4, so it becomes -1. Position 0 is never replaced.
				byte ax = 0;

				for (int x = 0; x < getNumberOfFieldsFromLoadedPack(); x++) {
					byte vb = cardRanking[i][x];
					boolean greater = vb < v;
					// If the value is equal higher indices take precedence
					if (vb == v)
						greater = x > j;
					if (j != x)
						if (greater) {
							ax++;
						}
				}
				// Step 2: If the position is 1, and the actual value is greater than the number of cards over 2, ignore it (store -1 instead)
				// For example, if it's 1 and the rank value is 25 and there are 48 cards in the deck
				if (ax == 1 && v > cc / 2)
					ax = -1;
				// Step 3: If the position is 2, and the actual value is greater than two-thirds of the number of cards, ignore it (store -1 instead)
				// For example, if it's 2 and the rank value is 33 and there are 48 cards in the deck
				if (ax == 2 && v > cc / 3 * 2)
					ax = -1;
				// Step 4: Put the positions into the new array
				data[j] = ax;
			}
			// Step 5: Copy the new data into the real rankings array
			cardRanking[i] = data;
		}
	}
	/**
	 * Reads the low byte first, matching the little-endian lengths used throughout the pack.
	 */
	private static int readUShort(InputStream is) {
		int result = 0;
		try {
			result = is.read();
			result += (is.read() << 8);
		} catch (Throwable t) {}
		return result;
	}
	public static void setCardsFromTransfer(byte[][] a) {
		loadedPackData = a[0];
		loadedPackTextData = a[1];
		// The rankings received are overwritten by rankTheCards below, which recomputes them from
		// the stats.
		int cc = getCardCountFromLoadedPack();
		cardStats = new byte[cc][];
		cardRanking = new byte[cc][];
		cardImageData = new byte[cc][];
		int ao = 2;
		for (int i = 0; i < cc; i++) {
			cardStats[i] = a[ao++];
			cardRanking[i] = a[ao++];
			cardImageData[i] = a[ao++];
			c2ma.android.J2MEProxy.gc();
		}
		prepareLoadedPackText();
		rankTheCards(cc);
	}
	
	/**
	 * Attaches the client to this server and gives it the next free slot, whose index is also its
	 * player ID.
	 */
	public void addClient(TTClient client) {
		client.server = this;
		
		clientList[numClients] = client;
		cardLists[numClients] = new byte[getCardCountFromLoadedPack() + 1];
		client.playerID = (byte)numClients;
		numClients++;
	}
	
	public boolean beginGame()
	{
		return false;
	}
	
	public int getClientCount()
	{
		return numClients;
	}

	/**
	 * Counts entries up to the 127 terminator, so potCards must always contain one.
	 */
	public final byte numCardsInPot() {
		int a = 0;
		
		while (potCards[a] != 127) {a++;}
		return (byte)a;
	}


	public void paint(Graphics g) {
		
	}
	
	public void responseFromClient(byte[] input) {
	}
	
	
	public void tick(int tick1)
	{	
	}
}
