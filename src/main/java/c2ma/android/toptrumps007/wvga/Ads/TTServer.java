/*
 * Loads a card pack from the /TTPACK resource into static arrays and serves its text and per-card
 * stats to the rest of the game. Either loadPack or setCardsFromTransfer must run first. Both
 * build the text offset table and field flags, then rank every card in every field, and every
 * accessor reads that shared static state. packageCardsForTransfer hands out the same arrays in
 * the layout setCardsFromTransfer expects. An instance registers clients and sizes its deck, pot
 * and per-client card lists from the loaded card count.
 */
package c2ma.android.toptrumps007.wvga.Ads;

import java.io.ByteArrayInputStream;
import java.io.DataInputStream;
import java.io.IOException;
import java.io.InputStream;

import javax.microedition.lcdui.Graphics;

public class TTServer extends gendefs{
	/**
	 * Per card, four bytes per field, holding each stat as a little-endian int; see
	 * getStatValueFromLoadedPack.
	 */
	private static byte[][] cardStats;
	public static byte[][] cardImageData;
	/**
	 * After rankTheCards, holds one signed byte per field for each card, taken from the good/bad
	 * filter rather than the raw rank.
	 */
	public static byte[][] cardRanking;
	private static byte[] loadedPackTextData;  // Stores all the text in the pack, with 2-byte lengths before each item
	/**
	 * Holds the start offset of each text item plus one closing entry for the end of the text, so
	 * item i spans offsets[i] to offsets[i+1].
	 */
	private static int[] loadedPackTextOffsets = null;
	public static byte[] loadedPackID;
	/**
	 * Language entries from the pack, five bytes each.
	 */
	private static byte[] loadedPackLangList;
	private static int loadedPackNumLangs;
	public static boolean[] loadedPackIsPrefix;
	public static boolean[] loadedPackIsLower;
	/**
	 * Header block: byte 0 is the field count, byte 1 the card count, then one decimal-places byte
	 * per field.
	 */
	private static byte[] loadedPackData = null;
	private static final int PACKDATA_NUM_FIELDS = 0;
	private static final int PACKDATA_CARD_COUNT = 1;
	private static final int PACKDATA_DP_OFFSET = 2;		
	
	public static TTClient clientList[] = new TTClient[2];
	public static byte cardLists[][] = new byte[2][];
	private int numClients = 0;
	
	/**
	 * Deck and pot use 127 as an end marker, so each has one slot more than the card count.
	 */
	public static byte[] deck;
	public static byte[] potCards;
	public static byte lastHandInfo[] = new byte[11];
	/**
	 * Template filled in the constructor; lastHandInfo itself stays zeroed here.
	 */
	public static byte lastHandInfoInit[] = new byte[11];

	public TTServer()
	{
		// Before any pack is loaded the count falls back to 256, so construct after loading to
		// size these arrays to the real pack.
		deck = new byte[getCardCountFromLoadedPack()+1];
		deck[0] = 127;
		potCards = new byte[getCardCountFromLoadedPack()+1];
		potCards[0] = 127;
		for (int i = 0; i < 11; i++)
		{
			lastHandInfoInit[i] = 0;
		}
		
		lastHandInfoInit[3] = -1;
		lastHandInfoInit[2] = -1;
		lastHandInfoInit[1] = -1;
		lastHandInfoInit[0] = 126;
		lastHandInfoInit[10] = 127;
	}
	
	public void addClient(TTClient client)
	{
		client.server = this;
		// The slot index doubles as the client's playerID; clientList and cardLists have two
		// slots, so only two clients fit.
		clientList[numClients] = client;
		cardLists[numClients] = new byte[getCardCountFromLoadedPack()+1];
		client.playerID = (byte) numClients;
		
		numClients ++;
	}
	
	public void responseFromClient(byte[] data)
	{
		
	}	
	
	public void paint(Graphics g)
	{
		
	}
	
	public boolean beginGame()
	{
		return false;
	}
	
	public void tick(int delta)
	{

	}
	
	public int getClientCount()
	{
		return numClients;
	}
	
	public final byte numCardsInPot()
	{
		byte numCards = 0;
		// Relies on the 127 marker being present; with an empty pot the marker sits at index 0 and
		// the result is 0.
		while (potCards[numCards] != 127)
			numCards++;
		return numCards;
	}	

	public static int getCardCountFromLoadedPack()
	{
		if (loadedPackData == null)
		{
			return 256;
		}
		return loadedPackData[PACKDATA_CARD_COUNT];
	}
	
	public static String getCardDescriptionFromLoadedPack(int index)
	{
		// Text item 0 is the pack title, then three items per card (title, subtitle, description),
		// so card 2's description is item 2*3+3 = 9.
		return getTextFromLoadedPack(index * 3 + 3);
	}

	public static String getCardSubTitleFromLoadedPack(int index)
	{
		return getTextFromLoadedPack(index * 3 + 2);
	}

	public static String getCardTitleFromLoadedPack(int index)
	{
		return getTextFromLoadedPack(index * 3 + 1);
	}

	public static int getDecimalPlacesFromLoadedPack(int fieldId)
	{
		return loadedPackData[fieldId + PACKDATA_DP_OFFSET];
	}

	public static String getFieldNameFromLoadedPack(int fieldId)
	{
		// Field text follows all card text, four items per field (name, then three units); with 30
		// cards, field 2's name is item 30*3+1+8 = 99.
		return getTextFromLoadedPack(getCardCountFromLoadedPack() * 3 + 1 + (fieldId * 4));
	}

	public static String getFieldUnit1FromLoadedPack(int fieldId)
	{
		return getTextFromLoadedPack(getCardCountFromLoadedPack() * 3 + 1 + (fieldId * 4) + 1);
	}

	public static String getFieldUnit2FromLoadedPack(int fieldId)
	{
		return getTextFromLoadedPack(getCardCountFromLoadedPack() * 3 + 1 + (fieldId * 4) + 2);
	}

	public static String getFieldUnit3FromLoadedPack(int fieldId)
	{
		return getTextFromLoadedPack(getCardCountFromLoadedPack() * 3 + 1 + (fieldId * 4) + 3);
	}

	public static String getFormattedStatValueFromLoadedPack(int cardIndex, int fieldId)
	{
		String unit1 = TTServer.getFieldUnit1FromLoadedPack(fieldId);
		String unit2 = TTServer.getFieldUnit2FromLoadedPack(fieldId);
		int unit1Len = unit1.length();
		int unit2Len = unit2.length();
		int stat = TTServer.getStatValueFromLoadedPack(cardIndex, fieldId);
		int dp = TTServer.getDecimalPlacesFromLoadedPack(fieldId);
		int divisor = 1;
		
		// The divisor becomes 10 to the power dp, e.g. 100 for dp 2.
		for (int placeIndex = 1; placeIndex <= dp; placeIndex++)
			divisor *= 10;

		int whole = stat / divisor;
		int fraction = stat - (whole * divisor);
		String fracText = "" + fraction;
		while (fracText.length() < dp)
			fracText = "0" + fracText;
		
		String res = "" + whole;

		if (dp == 0)
			return res + unit1;

		// With two units the fraction is shown as a separate unpadded count: stat 1205 with dp 2
		// and units ft/in gives 12ft 5in, while with only unit1 m it gives 12.05m.
		if (unit2Len > 0 && unit1Len > 0)
		{
			return res + unit1 + " " + fraction  + unit2;
		}
			
		return res + "." + fracText + unit1;
	}

	public static String getLoadedPackTitle()
	{
		return getTextFromLoadedPack(0);
	}

	public static int getNumberOfFieldsFromLoadedPack()
	{
		return loadedPackData[PACKDATA_NUM_FIELDS];
	}

	public static int getStatValueFromLoadedPack(int cardIndex, int fieldId)
	{
		byte[] cs = cardStats[cardIndex];
		// Bytes are read from the highest of the field's four offsets down to the lowest, so the
		// stored int is little-endian: field 1 uses bytes 4..7, with byte 7 most significant.
		int offset = (fieldId << 2) + 3; 
		int stat = (cs[offset--] & 0xFF);
		stat = (stat << 8) | (cs[offset--] & 0xFF);
		stat = (stat << 8) | (cs[offset--] & 0xFF);
		stat = (stat << 8) | (cs[offset--] & 0xFF);		
		return stat;
	}

	public static String getTextFromLoadedPack(int textIndex)
	{
		String res = null;
		try
		{
			int start = loadedPackTextOffsets[textIndex];
			// The span includes the two-byte length prefix, which readUTF needs in front of the
			// bytes.
			int length = loadedPackTextOffsets[textIndex + 1] - loadedPackTextOffsets[textIndex]; 
			byte[] newArray = new byte[length];
			// Body bytes are copied from index 2; the prefix is written afterwards, byte-swapped.
			for (int i = 2; i < length; i++) {
				newArray[i] = loadedPackTextData[start + i];
			}
			newArray[0] = loadedPackTextData[start + 1];  // The stored length is little-endian; readUTF expects big-endian
			newArray[1] = loadedPackTextData[start + 0];
			InputStream is = new ByteArrayInputStream(newArray);
			
			DataInputStream dis = new DataInputStream( is );
			res = dis.readUTF();
		}
		catch (Exception e)
		{
		}
		// res stays null when any step failed, such as an index past the table or offsets not yet
		// built.
		return res;
	}

	public static void loadPack()
	{
		String langStr = BoxALApplication.babble_languages[BoxALApplication.babdialect];
		DataInputStream resReader = new DataInputStream(BoxALApplication.getResourceAsStream("/TTPACK"));

		try
		{
			loadedPackID = new byte[8];
			resReader.readFully(loadedPackID);
			// Lengths in the pack are unsigned shorts, low byte first, read by readUShort.
			int totalBytesLeft = readUShort(resReader);
			loadedPackData = new byte[totalBytesLeft];

			resReader.readFully(loadedPackData);

			loadedPackNumLangs = resReader.read();
			loadedPackLangList = new byte[loadedPackNumLangs * 5];
			resReader.readFully(loadedPackLangList);

			char[] langChars = langStr.toLowerCase().toCharArray();

			int loadLang = -1;
			int posInList = 0;

			int exactIndex = -1;
			int approxIndex = -1;
			int defaultIndex = -1;

			// An entry starting with en becomes the fallback, one matching the first two
			// device-language characters is an approximate match, and one matching all five is
			// exact.
			for (int i = 0; i < loadedPackNumLangs; i++)
			{
				if (loadedPackLangList[posInList] == 'e'
						&& loadedPackLangList[posInList + 1] == 'n')
					defaultIndex = i;

				if (loadedPackLangList[posInList] == langChars[0]
						&& loadedPackLangList[posInList + 1] == langChars[1])
				{
					if (loadedPackLangList[posInList + 2] == langChars[2]
							&& loadedPackLangList[posInList + 3] == langChars[3]
							&& loadedPackLangList[posInList + 4] == langChars[4])
						exactIndex = approxIndex = i;
					else
						approxIndex = i;
				}

				posInList += langChars.length;
			}

			// Prefer an exact match, then a language-only match, then English
			loadLang = defaultIndex;
			if (exactIndex != -1)
				approxIndex = exactIndex;
			if (approxIndex != -1)
				loadLang = approxIndex;

			// Each language has its own size-prefixed text block. Only the chosen one is kept and
			// the rest are skipped, so the stream ends up at the card data. If nothing matched and
			// no entry is English, loadLang stays -1 and no block is read.
			for (int i = 0; i < loadedPackNumLangs; i++)
			{
				int txtsize = readUShort(resReader);

				if (i == loadLang)
				{
					loadedPackTextData = new byte[txtsize];
					resReader.readFully(loadedPackTextData);
				}
				else
				{
					resReader.skipBytes(txtsize);
				}
			}
			
			int cardCount = getCardCountFromLoadedPack();
			
			cardStats = new byte[cardCount][];
			cardRanking = new byte[cardCount][];
			cardImageData = new byte[cardCount][];
			

			int cardId = 0;
			// Per card, a size-prefixed stat block comes first, then a size-prefixed image block.
			while (cardId < cardCount)
			{
				int cardDataSize = readUShort(resReader);
				cardStats[cardId] = new byte[cardDataSize];
				cardRanking[cardId] = new byte[getNumberOfFieldsFromLoadedPack()];
				resReader.readFully(cardStats[cardId]);

				int pssize = readUShort(resReader);
				cardImageData[cardId] = new byte[pssize];
				resReader.readFully(cardImageData[cardId]);

				cardId++;

				c2ma.android.J2MEProxy.gc();
			}

			resReader.close();
			
			// Text preparation must come first because rankTheCards reads the lower-is-better
			// flags that prepareLoadedPackText fills in.
			prepareLoadedPackText();
			rankTheCards(cardCount);
		}
		catch (IOException ex)
		{
			// A failed read clears loadedPackID; the other arrays may be left partly filled.
			loadedPackID = null;
		}		
	}
	
	/**
	 * Leaves loadedPackData and loadedPackID in place, so the card count still reports the old
	 * pack.
	 */
	public static void nullPackData()
	{
		loadedPackIsPrefix = null;
		loadedPackIsLower = null;
		loadedPackTextOffsets = null;
		loadedPackLangList = null;
		loadedPackTextData = null;
		cardStats = null;
		cardRanking = null;
		cardImageData = null;	
	}
	
	public static byte[][] packageCardsForTransfer()
	{
		int cardCount = getCardCountFromLoadedPack();
		
		// Layout: slot 0 is the header and slot 1 the text, then stats, ranking and image for each
		// card in turn; the arrays are placed by reference, not copied.
		byte[][] cardData = new byte[cardCount * 3 + 2][];
		
		cardData[0] = loadedPackData;
		cardData[1] = loadedPackTextData;
		
		int offset = 2;
		
		int cardId = 0;
		while (cardId < cardCount)
		{
			cardData[offset++] = cardStats[cardId];
			cardData[offset++] = cardRanking[cardId];
			cardData[offset++] = cardImageData[cardId];
			cardId++;
		}

		return cardData;
	}
	
	private static void prepareLoadedPackText()
	{
		// Compute the start offset of each text item
		int maxTextIndex = getCardCountFromLoadedPack() * 3 + 1 + (getNumberOfFieldsFromLoadedPack() * 4);
		
		loadedPackTextOffsets = new int[maxTextIndex + 1];
				
		int currOffset = 0, poolIndex = 0;
		// Walks the length prefixes: items of lengths 5 and 3 give offsets 0 and 7, and the end
		// entry 12.
		while (poolIndex < maxTextIndex)
		{
			loadedPackTextOffsets[poolIndex] = currOffset;
			int textLength = (loadedPackTextData[currOffset] & 0xFF) | ((loadedPackTextData[currOffset + 1] & 0xFF) << 8);
			currOffset += (textLength + 2);
			poolIndex++;
		}
		
		// The slot after the last text item marks the end of the text data
		loadedPackTextOffsets[maxTextIndex] = currOffset;

		// Read prefix/suffix data
		int fieldCount = getNumberOfFieldsFromLoadedPack();

		// One flag byte per field: bit 0 = prefix, bit 1 = lower value is better
		loadedPackIsPrefix = new boolean[fieldCount];
		loadedPackIsLower = new boolean[fieldCount];

		int fieldIndex = 0;		
		while (fieldIndex < fieldCount)
		{
			// Flag bytes follow straight after the last text item.
			byte f = loadedPackTextData[currOffset++];
		
			if ((f & 1) > 0)
				loadedPackIsPrefix[fieldIndex] = true;
			else
				loadedPackIsPrefix[fieldIndex] = false;
	
			if ((f & 2) > 0)
				loadedPackIsLower[fieldIndex] = true;
			else
				loadedPackIsLower[fieldIndex] = false;
			
			fieldIndex++;
		}
	}
	
	private static void rankTheCards(int cardCount)
	{
		// Create a ranking byte for each card/stat combo
		for (int fieldId = 0; fieldId < getNumberOfFieldsFromLoadedPack(); fieldId++)
		{
			for (int cardId = 0; cardId < cardCount; cardId++)
			{
				// Rank counts the other cards with a larger value. On a tie the card with the
				// higher index counts as larger, so ranks are distinct: values 5, 9, 5 for cards
				// 0, 1, 2 give ranks 2, 0, 1.
				int thisCard = getStatValueFromLoadedPack(cardId, fieldId);
				byte rank = 0;
				for (int checkCard = 0; checkCard < cardCount; checkCard++)
				{
					int cardval = getStatValueFromLoadedPack(checkCard, fieldId);
					if (cardId != checkCard)
					{
						boolean invert = cardval > thisCard;
						
						if (cardval == thisCard)
						{
							invert = checkCard > cardId;
						}
						
						if (invert)
						{
							// checkcard value is higher; lower the ranking of this card for this field
							rank++;
						}
					}
				}
				cardRanking[cardId][fieldId] = (byte) rank;

				//Invert ranking where a lower value is better							
				if (loadedPackIsLower[fieldId])
				{
					// For lower-is-better fields the rank is mirrored, so the same values give 0,
					// 2, 1 with three cards.
					cardRanking[cardId][fieldId] = (byte) ((cardCount - 1) - rank);
				}
			}
		}
		
		// Now filter the ranks to give advantages and disadvantages to cards

		for (int cardId = 0; cardId < cardCount; cardId++)
		{
			byte[] arrGoodBad = new byte[cardRanking[cardId].length];
			for (int fieldId = 0; fieldId < getNumberOfFieldsFromLoadedPack(); fieldId++)
			{
				byte goodbadvalue = 0;

				byte rank = cardRanking[cardId][fieldId];

				// goodbadvalue counts this card's other fields with a smaller rank, with ties
				// counting the higher field index as smaller.
				for (int checkfieldId = 0; checkfieldId < getNumberOfFieldsFromLoadedPack(); checkfieldId++)
				{
					byte lowerrank = cardRanking[cardId][checkfieldId];
					boolean isLower = lowerrank < rank;
					if (checkfieldId == fieldId)
						isLower = false;
					if (lowerrank == rank)
					{
						isLower = checkfieldId > fieldId;
					}
					if (isLower)
					{
						goodbadvalue++;
					}
				}

				//Say that it is good to be the best of 1
				if (goodbadvalue == 1 && rank > (cardCount >> 1))
					goodbadvalue = -1;
				//Say that it is good to be in the best 1/3 of 2
				if (goodbadvalue == 2 && rank > ((cardCount / 3) << 1))
					goodbadvalue = -1;
				
				// With 30 cards and field ranks 20, 5, 25 the counts are 1, 0, 2; since 20 > 15
				// and 25 > 20, the stored values are -1, 0, -1.
				arrGoodBad[fieldId] = goodbadvalue;
			}
			// The filtered array replaces the rank array, so cardRanking no longer holds raw
			// ranks.
			cardRanking[cardId] = arrGoodBad;
		}
	}

	private static int readUShort(InputStream resReader)
	{
		// Reads the low byte, then the high byte. Errors are swallowed, so a failing stream
		// returns what was summed so far instead of throwing.
		int val = 0;
		try
		{
			val = resReader.read();
			val += resReader.read() << 8;
		}
		catch (Throwable e)
		{
		}
		return val;
	}

	public static void setCardsFromTransfer(byte[][] cardData)
	{
		// Expects the layout from packageCardsForTransfer. Text offsets and field flags are not
		// transferred, so they are rebuilt below and the ranks recomputed.
		loadedPackData = cardData[0];
		loadedPackTextData = cardData[1];
		
		int cardCount = getCardCountFromLoadedPack();		
				
		cardStats = new byte[cardCount][];
		cardRanking = new byte[cardCount][];
		cardImageData = new byte[cardCount][];		

		int cardId = 0, offset = 2;
		while (cardId < cardCount)
		{
			cardStats[cardId] = cardData[offset++];
			cardRanking[cardId] = cardData[offset++];
			cardImageData[cardId] = cardData[offset++];
			
			c2ma.android.J2MEProxy.gc();
			
			cardId++;
		}

		prepareLoadedPackText();
		rankTheCards(cardCount);
	}		
}
