/*
 * Loads a card pack from the /TTPACK resource into static arrays, or rebuilds the same state from
 * a transferred array of byte arrays. It then answers lookups of card texts, stats and rankings
 * from that state. After the raw bytes are read, prepareLoadedPackText indexes the chosen
 * language's text block and reads the per-field flags. rankTheCards then uses those flags to rank
 * every card on every field, so that order must hold. Most state is static and shared by every
 * TTServer instance. The constructor and addClient size their arrays from the loaded card count,
 * so without a loaded pack those arrays are sized for 256 cards.
 */
package c2ma.android.toptrumps007.installer.Ads;

import java.io.ByteArrayInputStream;
import java.io.DataInputStream;
import java.io.IOException;
import java.io.InputStream;

import javax.microedition.lcdui.Graphics;

public class TTServer extends gendefs {
    /**
     * Byte offsets into loadedPackData: the field count is at 0, the card count at 1, and one
     * decimal-places byte per field follows from 2 onward.
     */
    private static final int PACKDATA_CARD_COUNT = 1;
    private static final int PACKDATA_DP_OFFSET = 2;
    private static final int PACKDATA_NUM_FIELDS = 0;

    /**
     * Two slots, filled in order by addClient; the slot index becomes the client's playerID.
     */
    public static TTClient[] clientList = new TTClient[2];
    public static byte[][] cardLists = new byte[2][];

    /**
     * Card lists end at the first 127 byte, and numCardsInPot counts up to it.
     */
    public static byte[] deck;
    public static byte[] potCards;
    /**
     * Per card, four bytes per field, read as getStatValueFromLoadedPack decodes them.
     */
    private static byte[][] cardStats;
    /**
     * After rankTheCards, this holds, per card and field, the field's place in that card's own
     * order of strengths, or -1.
     */
    public static byte[][] cardRanking;
    public static byte[][] cardImageData;
    public static byte[] loadedPackID;
    private static byte[] loadedPackData = null;
    /**
     * Start of each text entry in loadedPackTextData, plus one trailing entry that marks where the
     * per-field flag bytes begin.
     */
    private static int[] loadedPackTextOffsets = null;
    private static byte[] loadedPackTextData;
    private static byte[] loadedPackLangList;
    private static int loadedPackNumLangs;
    public static boolean[] loadedPackIsPrefix;
    public static boolean[] loadedPackIsLower;
    private int numClients = 0;
    public static byte[] lastHandInfo = new byte[11];
    public static byte[] lastHandInfoInit = new byte[11];

    /**
     * Deck and pot get one byte beyond the card count so the 127 terminator still fits when every
     * card is in one list; both start empty.
     */
    public TTServer() {
        deck = new byte[getCardCountFromLoadedPack() + 1];
        deck[0] = 127;
        potCards = new byte[getCardCountFromLoadedPack() + 1];
        potCards[0] = 127;

        // The shared lastHandInfoInit template is reset each time a server is constructed.
        for (byte i = 0; i < 11; i++) {
            lastHandInfoInit[i] = 0;
        }
        lastHandInfoInit[0] = 126;
        lastHandInfoInit[2] = -1;
        lastHandInfoInit[3] = -1;
        lastHandInfoInit[1] = -1;

        lastHandInfoInit[10] = 127;
    }

    /**
     * Returns 256 while no pack data is present, so arrays sized before loading are built for 256
     * cards.
     */
    public static int getCardCountFromLoadedPack() {
        if (loadedPackData == null) {
            return 256;
        }
        return loadedPackData[1];
    }

    /**
     * Texts are laid out as the pack title at 0, then three per card: title at 3i+1, subtitle at
     * 3i+2 and description at 3i+3.
     */
    public static String getCardDescriptionFromLoadedPack(int i) {
        return getTextFromLoadedPack(i * 3 + 3);
    }

    public static String getCardSubTitleFromLoadedPack(int i) {
        return getTextFromLoadedPack(i * 3 + 2);
    }

    public static String getCardTitleFromLoadedPack(int i) {
        return getTextFromLoadedPack(i * 3 + 1);
    }

    public static int getDecimalPlacesFromLoadedPack(int i) {
        return loadedPackData[PACKDATA_DP_OFFSET + i];
    }

    /**
     * Field texts follow the 3N+1 card texts, four per field: the name, then three units. With 10
     * cards, field 2's name is text 31+8 = 39.
     */
    public static String getFieldNameFromLoadedPack(int i) {
        return getTextFromLoadedPack(((getCardCountFromLoadedPack() * 3) + 1) + (i << 2));
    }

    public static String getFieldUnit1FromLoadedPack(int i) {
        return getTextFromLoadedPack(((getCardCountFromLoadedPack() * 3) + 2) + (i << 2));
    }

    public static String getFieldUnit2FromLoadedPack(int i) {
        return getTextFromLoadedPack(((getCardCountFromLoadedPack() * 3) + 3) + (i << 2));
    }

    public static String getFieldUnit3FromLoadedPack(int i) {
        return getTextFromLoadedPack(((getCardCountFromLoadedPack() * 3) + 4) + (i << 2));
    }

    /**
     * Splits the stored integer by 10 to the power of the field's decimal places. With no decimals
     * it prints the whole value and unit1. If both units are non-empty it prints two parts, so 2
     * places and value 511 give "5" unit1 " 11" unit2. Otherwise it prints a decimal point, and
     * adding i3 before dropping the first digit pads the fraction: 1205 gives 105, then "12.05".
     */
    public static String getFormattedStatValueFromLoadedPack(int i, int i2) {
        String stringBuffer;
        String fieldUnit1FromLoadedPack = getFieldUnit1FromLoadedPack(i2);
        String fieldUnit2FromLoadedPack = getFieldUnit2FromLoadedPack(i2);
        int length = fieldUnit1FromLoadedPack.length();
        int length2 = fieldUnit2FromLoadedPack.length();
        int statValueFromLoadedPack = getStatValueFromLoadedPack(i, i2);
        int decimalPlacesFromLoadedPack = getDecimalPlacesFromLoadedPack(i2);
        int i3 = 1;
        for (int i4 = 1; i4 <= decimalPlacesFromLoadedPack; i4++) {
            i3 *= 10;
        }
        int i5 = statValueFromLoadedPack / i3;
        int i6 = statValueFromLoadedPack - (i3 * i5);
        if (decimalPlacesFromLoadedPack == 0) {
            stringBuffer = new StringBuffer().append(i5).append(fieldUnit1FromLoadedPack).toString();
        } else {
            stringBuffer = (length2 <= 0 || length <= 0) ? new StringBuffer().append(i5).append(".").append(String.valueOf(i3 + i6).substring(1)).append(fieldUnit1FromLoadedPack).toString() : new StringBuffer().append(i5).append(fieldUnit1FromLoadedPack).append(" ").append(i6).append(fieldUnit2FromLoadedPack).toString();
        }
        return stringBuffer;
    }

    public static String getLoadedPackTitle() {
        return getTextFromLoadedPack(0);
    }

    public static int getNumberOfFieldsFromLoadedPack() {
        return loadedPackData[0];
    }

    // Each stat is stored as a little-endian 32-bit value, four bytes per field.
    public static int getStatValueFromLoadedPack(int i, int i2) {
        // For field 1, bytes 4 to 7 are used, with byte 7 the most significant.
        int i3 = (i2 << 2) + 3;
        return ((((((cardStats[i][i3] & 255) << 8) | (cardStats[i][i3 - 1] & 255)) << 8) | (cardStats[i][i3 - 2] & 255)) << 8) | (cardStats[i][i3 - 3] & 255);
    }

    /**
     * Returns null if the index or the stored bytes cannot be decoded, for example before a pack
     * is loaded.
     */
    public static String getTextFromLoadedPack(int i) {
        try {
            int i2 = loadedPackTextOffsets[i];
            // The entry length taken from the offsets includes the two-byte prefix, so the body is
            // copied from index 2 and readUTF sees the prefix plus the body.
            int i3 = loadedPackTextOffsets[i + 1] - loadedPackTextOffsets[i];
            byte[] bArr = new byte[i3];
            for (int i4 = 2; i4 < i3; i4++) {
                bArr[i4] = loadedPackTextData[i2 + i4];
            }
            // The pack stores the length prefix little-endian; readUTF expects big-endian.
            bArr[0] = loadedPackTextData[i2 + 1];
            bArr[1] = loadedPackTextData[i2];
            return new DataInputStream(new ByteArrayInputStream(bArr)).readUTF();
        } catch (Exception unused) {
            return null;
        }
    }

    /**
     * Registers the client with this server and gives it the next playerID and a card list sized
     * for the pack plus the terminator. Only two clients fit; a third call overflows clientList.
     */
    public void addClient(TTClient tTClient) {
        tTClient.server = this;
        clientList[this.numClients] = tTClient;
        cardLists[this.numClients] = new byte[getCardCountFromLoadedPack() + 1];
        tTClient.playerID = (byte) this.numClients;
        this.numClients++;
    }

    public boolean beginGame() {
        return false;
    }

    public int getClientCount() {
        return this.numClients;
    }

    /**
     * Counts the bytes before the 127 terminator, so the pot must always contain one.
     */
    public final byte numCardsInPot() {
        int i = 0;
        while (potCards[i] != 127) {
            i++;
            i = (byte) i;
        }
        return (byte) i;
    }

    public void paint(Graphics graphics) {
    }

    public void responseFromClient(byte[] bArr) {
    }

    /**
     * Reads, in order: an 8-byte ID, length-prefixed pack data, the language count and 5-byte
     * codes, one length-prefixed text block per language, then per card a length-prefixed stat
     * block and image block. Only the chosen language's text is kept and the others are skipped.
     * On IOException, loadedPackID is set to null while other arrays may be partly filled.
     */
    public static void loadPack() {
        String language = BoxALApplication.babble_languages[BoxALApplication.babdialect];

        DataInputStream is = new DataInputStream(BoxALApplication.getResourceAsStream("/TTPACK"));
        try {
            loadedPackID = new byte[8];
            is.readFully(loadedPackID);
            loadedPackData = new byte[readUShort(is)];
            is.readFully(loadedPackData);
            loadedPackNumLangs = is.read();
            loadedPackLangList = new byte[loadedPackNumLangs * 5];
            is.readFully(loadedPackLangList);
            // The current language name needs at least two characters, and five when its first two
            // match a code.
            char[] charArray = language.toLowerCase().toCharArray();
            int i = 0;
            int i2 = -1;
            int i3 = -1;
            int i4 = -1;
            // Prefer an exact language match, then a match on the first two letters, then "en".
            for (int i5 = 0; i5 < loadedPackNumLangs; i5++) {
                if (loadedPackLangList[i] == 101 && loadedPackLangList[i + 1] == 110) {
                    i2 = i5;
                }
                if (loadedPackLangList[i] == charArray[0] && loadedPackLangList[i + 1] == charArray[1]) {
                    if (loadedPackLangList[i + 2] == charArray[2] && loadedPackLangList[i + 3] == charArray[3] && loadedPackLangList[i + 4] == charArray[4]) {
                        i3 = i5;
                        i4 = i3;
                    } else {
                        i4 = i5;
                    }
                }
                i += charArray.length;
            }
            // An exact match wins over a two-letter match, which wins over English; if none is
            // found, no text block is read.
            if (i3 != -1) {
                i4 = i3;
            }
            if (i4 != -1) {
                i2 = i4;
            }
            for (int i6 = 0; i6 < loadedPackNumLangs; i6++) {
                int readUShort = readUShort(is);
                if (i6 == i2) {
                    loadedPackTextData = new byte[readUShort];
                    is.readFully(loadedPackTextData);
                } else {
                    is.skipBytes(readUShort);
                }
            }
            int cardCountFromLoadedPack = getCardCountFromLoadedPack();
            cardStats = new byte[cardCountFromLoadedPack][];
            cardRanking = new byte[cardCountFromLoadedPack][];
            cardImageData = new byte[cardCountFromLoadedPack][];
            for (int i7 = 0; i7 < cardCountFromLoadedPack; i7++) {
                int readUShort2 = readUShort(is);
                cardStats[i7] = new byte[readUShort2];
                cardRanking[i7] = new byte[getNumberOfFieldsFromLoadedPack()];
                is.readFully(cardStats[i7]);
                int readUShort3 = readUShort(is);
                cardImageData[i7] = new byte[readUShort3];
                is.readFully(cardImageData[i7]);
                c2ma.android.J2MEProxy.gc();
            }
            is.close();
            // Text must be indexed before ranking because rankTheCards reads loadedPackIsLower.
            prepareLoadedPackText();
            rankTheCards(cardCountFromLoadedPack);
        } catch (IOException unused) {
            loadedPackID = null;
        }
    }

    /**
     * Drops the large arrays but keeps loadedPackData and loadedPackID, so the card count stays
     * available.
     */
    public static void nullPackData() {
        loadedPackTextOffsets = null;
        loadedPackIsPrefix = null;
        loadedPackIsLower = null;
        loadedPackLangList = null;
        loadedPackTextData = null;
        cardStats = null;
        cardRanking = null;
        cardImageData = null;
    }

    /**
     * Flattens the pack into 3N+2 arrays: pack data, the chosen language's text, then stats,
     * ranking and image for each card. With 2 cards, card 1 occupies indices 5 to 7. The arrays
     * are placed by reference, and setCardsFromTransfer reads the same layout.
     */
    public static byte[][] packageCardsForTransfer() {
        int cardCountFromLoadedPack = getCardCountFromLoadedPack();
        byte[][] bArr = new byte[(cardCountFromLoadedPack * 3) + 2][];
        bArr[0] = loadedPackData;
        int i = 2;
        bArr[1] = loadedPackTextData;
        for (int i2 = 0; i2 < cardCountFromLoadedPack; i2++) {
            int i3 = i + 1;
            bArr[i] = cardStats[i2];
            i = i3 + 1;
            bArr[i3] = cardRanking[i2];
            int i4 = i + 1;
            bArr[i] = cardImageData[i2];
            i = i4;
        }
        return bArr;
    }

    /**
     * Walks the text block, where each entry is a little-endian length followed by the body, so
     * the next offset is the current one plus the length plus 2. With 2 cards and 3 fields there
     * are 3*2+1+12 = 19 texts and 20 offsets.
     */
    private static void prepareLoadedPackText() {
        int cardCountFromLoadedPack = (getCardCountFromLoadedPack() * 3) + 1 + (getNumberOfFieldsFromLoadedPack() << 2);
        loadedPackTextOffsets = new int[cardCountFromLoadedPack + 1];
        int i = 0;
        for (int i2 = 0; i2 < cardCountFromLoadedPack; i2++) {
            loadedPackTextOffsets[i2] = i;
            i += (loadedPackTextData[i] & 255) | ((loadedPackTextData[i + 1] & 255) << 8);
            i++;
            i++;
        }
        loadedPackTextOffsets[cardCountFromLoadedPack] = i;
        int i3 = i;
        int numberOfFieldsFromLoadedPack = getNumberOfFieldsFromLoadedPack();
        loadedPackIsPrefix = new boolean[numberOfFieldsFromLoadedPack];
        loadedPackIsLower = new boolean[numberOfFieldsFromLoadedPack];
        // One flag byte per field follows the texts: bit 0 = prefix unit, bit 1 = lower is better.
        for (int i4 = 0; i4 < numberOfFieldsFromLoadedPack; i4++) {
            i3++;
            byte b = loadedPackTextData[i3 - 1];
            loadedPackIsPrefix[i4] = (b & 1) > 0;
            loadedPackIsLower[i4] = (b & 2) > 0;
        }
    }

    /**
     * The first pass gives each card, per field, the count of other cards with a higher value,
     * counting a tie only for the later index. Ranks therefore run from 0 (best) to i-1 without
     * repeats, and for lower-is-better fields the rank is mirrored. Values 5, 9, 5 give ranks 2,
     * 0, 1.
     */
    private static void rankTheCards(int i) {
        byte b;
        int i2;
        int i3;
        for (int i4 = 0; i4 < getNumberOfFieldsFromLoadedPack(); i4++) {
            for (int i5 = 0; i5 < i; i5++) {
                int statValueFromLoadedPack = getStatValueFromLoadedPack(i5, i4);
                byte b2 = 0;
                for (int i6 = 0; i6 < i; i6++) {
                    int statValueFromLoadedPack2 = getStatValueFromLoadedPack(i6, i4);
                    if (i5 != i6) {
                        if (statValueFromLoadedPack2 > statValueFromLoadedPack) {
                            i3 = 1;
                        } else {
                            i3 = 0;
                        }
                        if (statValueFromLoadedPack2 == statValueFromLoadedPack) {
                            if (i6 > i5) {
                                i3 = 1;
                            } else {
                                i3 = 0;
                            }
                        }
                        if (i3 != 0) {
                            b2++;
                        }
                    }
                }
                cardRanking[i5][i4] = b2;
                if (loadedPackIsLower[i4]) {
                    byte[] bArr = cardRanking[i5];
                    bArr[i4] = (byte) ((i - 1) - bArr[i4]);
                }
            }
        }
        // The second pass replaces each card's ranks with the order of its fields from best rank
        // to worst, with ties broken by field index. A field placed second is set to -1 if its
        // rank exceeds half the card count, and one placed third if it exceeds two thirds; with 30
        // cards those limits are 15 and 20.
        for (int i7 = 0; i7 < i; i7++) {
            byte[] bArr2 = new byte[cardRanking[i7].length];
            for (int i8 = 0; i8 < getNumberOfFieldsFromLoadedPack(); i8++) {
                byte b3 = cardRanking[i7][i8];
                byte b4 = 0;
                for (int i9 = 0; i9 < getNumberOfFieldsFromLoadedPack(); i9++) {
                    byte b5 = cardRanking[i7][i9];
                    if (i8 != i9) {
                        if (b5 < b3) {
                            i2 = 1;
                        } else {
                            i2 = 0;
                        }
                        if (b5 == b3) {
                            if (i9 > i8) {
                                i2 = 1;
                            } else {
                                i2 = 0;
                            }
                        }
                        if (i2 != 0) {
                            b4 = (byte) (b4 + 1);
                        }
                    }
                }
                if (b4 == 1 && b3 > (i >> 1)) {
                    b = -1;
                } else if (b4 == 2 && b3 > ((i / 3) << 1)) {
                    b = -1;
                } else {
                    b = b4;
                }
                bArr2[i8] = b;
            }
            cardRanking[i7] = bArr2;
        }
    }

    /**
     * Reads two bytes, little-endian. Exceptions are swallowed and whatever was read is returned;
     * at end of stream both reads give -1, so the result is -257.
     */
    private static int readUShort(InputStream inputStream) {
        int i = 0;
        try {
            i = inputStream.read();
            i += inputStream.read() << 8;
        } catch (Throwable th) {
        }
        return i;
    }

    /**
     * Rebuilds state from the layout made by packageCardsForTransfer. The received rankings are
     * overwritten because rankTheCards recomputes them from the stats. loadedPackID is not set
     * here.
     */
    public static void setCardsFromTransfer(byte[][] bArr) {
        loadedPackData = bArr[0];
        int i = 2;
        loadedPackTextData = bArr[1];
        int cardCountFromLoadedPack = getCardCountFromLoadedPack();
        cardStats = new byte[cardCountFromLoadedPack][];
        cardRanking = new byte[cardCountFromLoadedPack][];
        cardImageData = new byte[cardCountFromLoadedPack][];
        for (int i2 = 0; i2 < cardCountFromLoadedPack; i2++) {
            byte[][] bArr2 = cardStats;
            int i3 = i + 1;
            bArr2[i2] = bArr[i];
            byte[][] bArr3 = cardRanking;
            int i4 = i3 + 1;
            bArr3[i2] = bArr[i3];
            byte[][] bArr4 = cardImageData;
            i = i4 + 1;
            bArr4[i2] = bArr[i4];
            c2ma.android.J2MEProxy.gc();
        }
        prepareLoadedPackText();
        rankTheCards(cardCountFromLoadedPack);
    }

    public void tick(int i) {
    }
}
