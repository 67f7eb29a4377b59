/*
 * Loads a card pack from the /TTPACK resource and keeps it in static arrays: its raw header, the
 * text of one language, and a stats blob and an image blob per card. Lookups of titles, field
 * names, units and formatted stat values read from these arrays. Either loadPack or
 * setCardsFromTransfer must run first. Both finish by building the text offsets and then ranking
 * the cards, and that order matters because ranking reads the per-field flags found while building
 * offsets. packageCardsForTransfer and setCardsFromTransfer move the same arrays as one array of
 * arrays. Instances track client slots, each with a card list, and hold a deck and a pot that
 * start empty, marked by 127 at index 0.
 */
package c2ma.android.toptrumps007.wqvga.Ads;

import java.io.ByteArrayInputStream;
import java.io.DataInputStream;
import java.io.IOException;
import java.io.InputStream;

import javax.microedition.lcdui.Graphics;

public class TTServer extends gendefs
{

    /**
     * Offsets within loadedPackData: field count at 0, card count at 1, and per-field decimal
     * places starting at 2; the getters below use the same positions as literals.
     */
    private static final int PACKDATA_CARD_COUNT = 1;
    private static final int PACKDATA_DP_OFFSET = 2;
    private static final int PACKDATA_NUM_FIELDS = 0;
    public static byte[][] cardImageData;
    /**
     * Per card, one byte per field; after rankTheCards it holds the field's position in that
     * card's own order of strength (0 strongest), or -1 when that field is dropped.
     */
    public static byte[][] cardRanking;
    /**
     * Per-card stat blob with four little-endian bytes per field, read through
     * getStatValueFromLoadedPack.
     */
    private static byte[][] cardStats;
    public static TTClient clientList[] = new TTClient[2];
    /**
     * One list per client slot, allocated by addClient with room for every card plus a terminator.
     */
    public static byte cardLists[][] = new byte[2][];
    public static byte deck[];
    public static byte lastHandInfo[] = new byte[11];
    public static byte lastHandInfoInit[] = new byte[11];
    public static byte loadedPackID[];
    /**
     * Per-field flags taken from the byte after the last text entry; a set flag makes lower stat
     * values rank better in rankTheCards.
     */
    public static boolean loadedPackIsLower[];
    public static boolean loadedPackIsPrefix[];
    private static byte loadedPackLangList[];
    private static byte loadedPackData[] = null;
    private static int loadedPackNumLangs;
    /**
     * Start of each text entry within loadedPackTextData, plus one end offset, so entry i spans
     * offsets[i] to offsets[i+1].
     */
    private static int loadedPackTextOffsets[] = null;
    private static byte loadedPackTextData[];
    public static byte potCards[];
    private int numClients;

    public TTServer()
    {
        numClients = 0;
        // Sized from the loaded pack, or from 256 cards when no header is loaded yet, plus one
        // slot for the terminator.
        deck = new byte[getCardCountFromLoadedPack() + 1];
        // 127 at index 0 marks the list as empty; numCardsInPot counts entries up to this value.
        deck[0] = 127;
        potCards = new byte[getCardCountFromLoadedPack() + 1];
        potCards[0] = 127;
        // These are template values for lastHandInfo; the constructor fills the template but
        // leaves lastHandInfo itself untouched.
        for(int i = 0; i < 11; i++)
            lastHandInfoInit[i] = 0;

        lastHandInfoInit[3] = (byte)-1;
        lastHandInfoInit[2] = (byte)-1;
        lastHandInfoInit[1] = (byte)-1;
        lastHandInfoInit[0] = 126;
        lastHandInfoInit[10] = 127;
    }

    public static int getCardCountFromLoadedPack()
    {
        // Without a loaded header the count falls back to 256; otherwise it is the signed byte at
        // offset 1.
        if(loadedPackData == null)
            return 256;
        else
            return loadedPackData[1];
    }

    /**
     * Card text follows the pack title at entry 0, three entries per card: title 3i+1, subtitle
     * 3i+2, description 3i+3, so card 4's description is entry 15.
     */
    public static String getCardDescriptionFromLoadedPack(int cardIndex)
    {
        return getTextFromLoadedPack(cardIndex * 3 + 3);
    }

    public static String getCardSubTitleFromLoadedPack(int cardIndex)
    {
        return getTextFromLoadedPack(cardIndex * 3 + 2);
    }

    public static String getCardTitleFromLoadedPack(int cardIndex)
    {
        return getTextFromLoadedPack(cardIndex * 3 + 1);
    }

    public static int getDecimalPlacesFromLoadedPack(int fieldIndex)
    {
        return loadedPackData[fieldIndex + 2];
    }

    /**
     * Field text follows the 3N+1 card entries, four per field (name, then three units); with 30
     * cards, field 2's name is entry 1+90+8 = 99 and its units are 100 to 102.
     */
    public static String getFieldNameFromLoadedPack(int fieldIndex)
    {
        return getTextFromLoadedPack(1 + getCardCountFromLoadedPack() * 3 + (fieldIndex << 2));
    }

    public static String getFieldUnit1FromLoadedPack(int fieldIndex)
    {
        return getTextFromLoadedPack(2 + getCardCountFromLoadedPack() * 3 + (fieldIndex << 2));
    }

    public static String getFieldUnit2FromLoadedPack(int fieldIndex)
    {
        return getTextFromLoadedPack(3 + getCardCountFromLoadedPack() * 3 + (fieldIndex << 2));
    }

    public static String getFieldUnit3FromLoadedPack(int fieldIndex)
    {
        return getTextFromLoadedPack(4 + getCardCountFromLoadedPack() * 3 + (fieldIndex << 2));
    }

    /**
     * Splits the raw integer by 10^decPlaces. With 2 places and a stat of 1205 the plain form is
     * "12" + "." + "05" + unit1. When unit1 and unit2 are both non-empty it becomes "12" + unit1 +
     * " " + "5" + unit2, with no zero padding.
     */
    public static String getFormattedStatValueFromLoadedPack(int cardIndex, int fieldIndex)
    {
        String fieldUnit1 = getFieldUnit1FromLoadedPack(fieldIndex);
        String fieldUnit2 = getFieldUnit2FromLoadedPack(fieldIndex);
        int field1Length = fieldUnit1.length();
        int field2Length = fieldUnit2.length();
        int statValue = getStatValueFromLoadedPack(cardIndex, fieldIndex);
        int decPlaces = getDecimalPlacesFromLoadedPack(fieldIndex);
        int divider = 1;
        for(int i = 1; i <= decPlaces; i++)
            divider *= 10;

        int decValue = statValue / divider;
        int fracValue = statValue - divider * decValue;
        String statValueStr = "" + decValue;
        if(decPlaces != 0)
        {
            if(field2Length > 0 && field1Length > 0)
            {
                String statValueStr2 = statValueStr + fieldUnit1;
                String statValueStr3 = statValueStr2 + " ";
                statValueStr = statValueStr3 + fracValue;
                String statValueStr4 = statValueStr + fieldUnit2;
                statValueStr = statValueStr4 + "";
            } else
            {
                statValueStr = statValueStr + ".";
                String fracStr = "" + fracValue;
                // Pads the fraction to decPlaces digits so that 5 with two places prints as 05,
                // not 5.
                while(fracStr.length() < decPlaces)
                    fracStr = "0" + fracStr;
                String statValueStr1 = statValueStr + fracStr;
                statValueStr = statValueStr1 + fieldUnit1;
            }
        } else
        {
            statValueStr = statValueStr + fieldUnit1;
        }
        return statValueStr;
    }

    public static String getLoadedPackTitle()
    {
        return getTextFromLoadedPack(0);
    }

    public static int getNumberOfFieldsFromLoadedPack()
    {
        return loadedPackData[0];
    }

    /**
     * Each field takes four bytes, least significant first. Field 1 uses bytes 4 to 7 with byte 7
     * as the top byte, so the bytes 0x10 0x27 0x00 0x00 give 10000.
     */
    public static int getStatValueFromLoadedPack(int cardIndex, int fieldIndex)
    {
        int bytePosition = 3 + (fieldIndex << 2);
        int statValue = cardStats[cardIndex][bytePosition] & 0xff;
        statValue = (statValue << 8) + (cardStats[cardIndex][bytePosition - 1] & 0xff);
        statValue = (statValue << 8) + (cardStats[cardIndex][bytePosition - 2] & 0xff);
        statValue = (statValue << 8) + (cardStats[cardIndex][bytePosition - 3] & 0xff);
        return statValue;
    }

    /**
     * Each entry is a two-byte little-endian length followed by the payload for readUTF, and the
     * span taken from the offsets includes that prefix. Any failure, such as an index past the
     * table or offsets not yet built, returns null.
     */
    public static String getTextFromLoadedPack(int index)
    {
        String outputStr;
        outputStr = null;
        try
        {
            int offset = loadedPackTextOffsets[index];
            int length = loadedPackTextOffsets[index + 1] - loadedPackTextOffsets[index];
            byte data[] = new byte[length];
            // Copies the payload from byte 2 on; bytes 0 and 1 are filled separately below.
            for(int i = 2; i < length; i++)
                data[i] = loadedPackTextData[offset + i];

            // swap the little-endian length prefix into the big-endian order readUTF expects
            data[0] = loadedPackTextData[offset + 1];
            data[1] = loadedPackTextData[offset];
            ByteArrayInputStream bais = new ByteArrayInputStream(data);
            DataInputStream dis = new DataInputStream(bais);
            outputStr = dis.readUTF();
        }
        catch(Exception e)
        {
        }
        return outputStr;
    }

    /**
     * Reads /TTPACK strictly in order: an 8-byte pack ID, a length-prefixed header, a language
     * count with 5 code bytes per language, one length-prefixed text block per language, and then
     * a length-prefixed stats blob and image blob for each card. Because the stream is sequential,
     * every block must be read or skipped.
     */
    public static void loadPack()
    {
        String babdialectStr = BoxALApplication.babble_languages[BoxALApplication.babdialect];
        InputStream is = BoxALApplication.getResourceAsStream("/TTPACK");
        try
        {
            DataInputStream dis = new DataInputStream(is);
            loadedPackID = new byte[8];
            dis.readFully(loadedPackID);
            loadedPackData = new byte[readUShort(is)];
            dis.readFully(loadedPackData);
            loadedPackNumLangs = is.read();
            loadedPackLangList = new byte[loadedPackNumLangs * 5];
            dis.readFully(loadedPackLangList);
            int langListOffset = 0;
            int requiredOffset = -1;
            int bestPartialOffset = -1;
            // The comparison uses chars 0 to 4 of the lowercased dialect name, so the name needs
            // at least five characters, and the step through the list equals that name's length.
            char babdialectChars[] = babdialectStr.toLowerCase().toCharArray();
            int ULT_englishOffset = -1;
            for(int i = 0; i < loadedPackNumLangs; i++)
            {
                // Remembers the entry with this fixed two-byte code as the last fallback.
                if(loadedPackLangList[langListOffset] == 101 && loadedPackLangList[langListOffset + 1] == 110)
                    ULT_englishOffset = i;
                // A match on the first two bytes counts as partial, and a match on all five makes
                // it the required language; later entries overwrite earlier ones.
                if(loadedPackLangList[langListOffset] == babdialectChars[0] && loadedPackLangList[langListOffset + 1] == babdialectChars[1])
                {
                    bestPartialOffset = i;
                    if(loadedPackLangList[langListOffset + 2] == babdialectChars[2] && loadedPackLangList[langListOffset + 3] == babdialectChars[3] && loadedPackLangList[langListOffset + 4] == babdialectChars[4])
                        requiredOffset = i;
                }
                langListOffset += babdialectChars.length;
            }

            // prefer an exact dialect match, then a language match, then English
            if(requiredOffset == -1)
                requiredOffset = bestPartialOffset;
            if(requiredOffset == -1)
                requiredOffset = ULT_englishOffset;
            // Every text block is consumed so the stream reaches the card data. Only the chosen
            // language's block is kept, and when no language matched, none is kept.
            for(int i = 0; i < loadedPackNumLangs; i++)
            {
                int textLength = readUShort(is);
                if(i == requiredOffset)
                {
                    loadedPackTextData = new byte[textLength];
                    dis.readFully(loadedPackTextData);
                } else
                {
                    dis.skipBytes(textLength);
                }
            }

            int numberOfCards = getCardCountFromLoadedPack();
            cardStats = new byte[numberOfCards][];
            cardRanking = new byte[numberOfCards][];
            cardImageData = new byte[numberOfCards][];

            // loop over cards in pack
            for(int i = 0; i < numberOfCards; i++)
            {
                // read stats
                int blobLength = readUShort(is);
                cardStats[i] = new byte[blobLength];
                // The ranking row is sized to the field count; rankTheCards fills it after all
                // stats are read.
                cardRanking[i] = new byte[getNumberOfFieldsFromLoadedPack()];
                dis.readFully(cardStats[i]);

                // read image data
                blobLength = readUShort(is);
                cardImageData[i] = new byte[blobLength];
                dis.readFully(cardImageData[i]);

                c2ma.android.J2MEProxy.gc();
            }

            is.close();
            // Text offsets must be built before ranking, because rankTheCards reads the
            // loadedPackIsLower flags set there.
            prepareLoadedPackText();
            rankTheCards(getCardCountFromLoadedPack());
        }
        catch(IOException e)
        {
            // A failed read leaves loadedPackID null, while arrays already replaced keep their
            // partial contents.
            loadedPackID = null;
        }
    }

    /**
     * Releases text, flags, stats, rankings and images but keeps loadedPackData and loadedPackID,
     * so card and field counts still answer from the header.
     */
    public static void nullPackData()
    {
        loadedPackIsPrefix = null;
        loadedPackIsLower = null;
        loadedPackTextOffsets = null;
        loadedPackLangList = null;
        loadedPackTextData = null;
        cardStats = (byte[][]) null;
        cardRanking = (byte[][]) null;
        cardImageData = (byte[][]) null;
    }

    /**
     * Layout: slot 0 holds the header, slot 1 the selected text block, then three slots per card
     * (stats, ranking, image), 3N+2 in all, so 20 cards give 62 slots. The arrays are placed by
     * reference.
     */
    public static byte[][] packageCardsForTransfer()
    {
        int numCards = getCardCountFromLoadedPack();
        byte packedCards[][] = new byte[numCards * 3 + 2][];
        packedCards[0] = loadedPackData;
        packedCards[1] = loadedPackTextData;
        for(int i = 0; i < numCards; i++)
        {
            packedCards[2 + i * 3 + 0] = cardStats[i];
            packedCards[2 + i * 3 + 1] = cardRanking[i];
            packedCards[2 + i * 3 + 2] = cardImageData[i];
        }

        return packedCards;
    }

    /**
     * Walks the text block entry by entry over 3N+1+4F entries (pack title, card texts, field
     * texts). Each step moves 2 plus the little-endian length, so prefix bytes 0x05 0x00 advance
     * 7, and the extra final offset closes the last entry.
     */
    private static void prepareLoadedPackText()
    {
        int innerOffset = 0;
        int numTextEntries = getCardCountFromLoadedPack() * 3 + 1 + (getNumberOfFieldsFromLoadedPack() << 2);
        loadedPackTextOffsets = new int[numTextEntries + 1];
        for(int i = 0; i < numTextEntries; i++)
        {
            loadedPackTextOffsets[i] = innerOffset;
            innerOffset += 2 + (loadedPackTextData[innerOffset] & 0xff) + ((loadedPackTextData[innerOffset + 1] & 0xff) << 8);
        }

        loadedPackTextOffsets[numTextEntries] = innerOffset;
        int numFields = getNumberOfFieldsFromLoadedPack();
        loadedPackIsPrefix = new boolean[numFields];
        loadedPackIsLower = new boolean[numFields];
        // One flag byte per field follows the last text entry: bit 0 sets loadedPackIsPrefix and
        // bit 1 sets loadedPackIsLower.
        for(int i = 0; i < numFields; i++)
        {
            int prefixData = loadedPackTextData[innerOffset++];
            loadedPackIsPrefix[i] = (prefixData & 1) > 0;
            loadedPackIsLower[i] = (prefixData & 2) > 0;
        }

    }

    /**
     * Pass one ranks each card per field from 0 (best) to N-1. A card's rank counts the other
     * cards with a higher stat, and ties go to the higher card index. For example, stats 5, 9, 9
     * for cards 0 to 2 give ranks 2, 1, 0.
     */
    private static void rankTheCards(int numberOfCards)
    {
        for(int fieldNum = 0; fieldNum < getNumberOfFieldsFromLoadedPack(); fieldNum++)
        {
            for(int cardNumA = 0; cardNumA < numberOfCards; cardNumA++)
            {
                int statA = getStatValueFromLoadedPack(cardNumA, fieldNum);
                byte rank = 0;
                for(int cardNumB = 0; cardNumB < numberOfCards; cardNumB++)
                {
                    int statB = getStatValueFromLoadedPack(cardNumB, fieldNum);
                    if(cardNumA != cardNumB)
                    {
                        boolean isRankedAheadOf = false;
                        if(statB > statA)
                            isRankedAheadOf = true;
                        if(statB == statA)
                            isRankedAheadOf = cardNumB > cardNumA;
                        if(isRankedAheadOf)
                            rank++;
                    }
                }

                cardRanking[cardNumA][fieldNum] = rank;
                // For lower-is-better fields the rank is mirrored, so the smallest stat becomes 0.
                if(loadedPackIsLower[fieldNum])
                    cardRanking[cardNumA][fieldNum] = (byte)((numberOfCards - 1) - rank);
            }

        }

        // Pass two replaces each card's ranks with the order of its own fields. A field's position
        // counts the fields with a smaller rank, ties going to the higher field index, so 0 is the
        // card's strongest field.
        for(int cardNumA = 0; cardNumA < numberOfCards; cardNumA++)
        {
            byte tempRanking[] = new byte[cardRanking[cardNumA].length];
            for(int fieldNum = 0; fieldNum < getNumberOfFieldsFromLoadedPack(); fieldNum++)
            {
                byte rank = cardRanking[cardNumA][fieldNum];
                byte hierarchyPosition = 0;
                for(int fieldNum2 = 0; fieldNum2 < getNumberOfFieldsFromLoadedPack(); fieldNum2++)
                {
                    byte otherRank = cardRanking[cardNumA][fieldNum2];
                    if(fieldNum != fieldNum2)
                    {
                        boolean isHigherInHierarchy = false;
                        if(otherRank < rank)
                            isHigherInHierarchy = true;
                        if(otherRank == rank)
                            isHigherInHierarchy = fieldNum2 > fieldNum;
                        if(isHigherInHierarchy)
                            hierarchyPosition++;
                    }
                }

                // The second and third strongest fields drop to -1 unless their rank lies within
                // the top half or the top two thirds; with 30 cards that means a rank of at most
                // 15 and at most 20.
                if(hierarchyPosition == 1 && rank > numberOfCards >> 1)
                    hierarchyPosition = -1;
                if(hierarchyPosition == 2 && rank > numberOfCards / 3 << 1)
                    hierarchyPosition = -1;
                tempRanking[fieldNum] = hierarchyPosition;
            }

            // A new row is built because the loop keeps reading the old ranks of every field while
            // it computes each position.
            cardRanking[cardNumA] = tempRanking;
        }

    }

    /**
     * Reads two bytes, least significant first, so 0x34 then 0x12 give 4660; exceptions are
     * swallowed and the partial value is returned.
     */
    private static int readUShort(InputStream is)
    {
        int retval = 0;
        try
        {
            retval = is.read();
            retval += is.read() << 8;
        }
        catch(Throwable throwable) { }
        return retval;
    }

    /**
     * Inverse of packageCardsForTransfer, sharing the received arrays. The header must be set
     * first because the card count is read from it. Text offsets and rankings are then recomputed
     * from the stats, writing over the received ranking rows.
     */
    public static void setCardsFromTransfer(byte packedCards[][])
    {
        loadedPackData = packedCards[0];
        loadedPackTextData = packedCards[1];
        int numCards = getCardCountFromLoadedPack();
        cardStats = new byte[numCards][];
        cardRanking = new byte[numCards][];
        cardImageData = new byte[numCards][];
        for(int i = 0; i < numCards; i++)
        {
            cardStats[i] = packedCards[2 + i * 3 + 0];
            cardRanking[i] = packedCards[2 + i * 3 + 1];
            cardImageData[i] = packedCards[2 + i * 3 + 2];
            c2ma.android.J2MEProxy.gc();
        }

        prepareLoadedPackText();
        rankTheCards(numCards);
    }

    /**
     * Gives the client the next free slot as its playerID and links it back to this server; there
     * are only two slots, so a third call throws.
     */
    public void addClient(TTClient theClient)
    {
        theClient.server = this;
        clientList[numClients] = theClient;
        cardLists[numClients] = new byte[getCardCountFromLoadedPack() + 1];
        theClient.playerID = (byte)numClients;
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
     * Counts the entries before the first 127, so the list must contain that terminator; {4, 17,
     * 127} gives 2.
     */
    public final byte numCardsInPot()
    {
        byte i;
        for(i = 0; potCards[i] != 127; i++);
        return i;
    }

    public void paint(Graphics g)
    {
    }

    public void responseFromClient(byte responseData[])
    {
    }

    public void tick(int tickTime)
    {
    }
}
