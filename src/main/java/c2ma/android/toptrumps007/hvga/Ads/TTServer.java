/*
 * Loads a card pack resource into static tables and serves the pack's text, stat values and
 * per-card field rankings to the rest of the game. The tables are filled in one of two ways:
 * loadPack reads them from the resource, or setCardsFromTransfer takes the arrays that
 * packageCardsForTransfer produced. Either way the string table is then indexed and the rankings
 * computed, in that order, because ranking reads the per-field flags parsed after the strings. All
 * pack state is static and shared by every instance. The constructor sizes the deck and pot from
 * the loaded card count, so the pack should be loaded first; with no pack data the count reads as
 * 256.
 */
package c2ma.android.toptrumps007.hvga.Ads;

import java.io.ByteArrayInputStream;
import java.io.DataInputStream;
import java.io.IOException;
import java.io.InputStream;

import javax.microedition.lcdui.Graphics;

public class TTServer extends gendefs
{
    //clients
    public static TTClient[] clientList = new TTClient[2];
    private int numClients = 0;

    //Last Trick Info
    public static byte[][] cardLists = new byte[2][];
    public static byte[] lastHandInfo = new byte[11];
    public static byte[] lastHandInfoInit = new byte[11];

    //pack data
    public static byte[] loadedPackID = null;
    private static byte[] loadedPackData = null;

    /**
     * Start offset of each string in loadedPackTextData plus one final end offset, so string i
     * spans offsets[i] up to offsets[i+1], including its two length bytes.
     */
    private static int[] loadedPackTextOffsets = null;
    //language data in the pack
    private static byte[] loadedPackLangList = null;
    private static int loadedPackNumLangs;
    private static byte[] loadedPackTextData = null;
    /**
     * After rankTheCards, holds one byte per field for each card: 0 for the field where the card
     * stands best among its own fields, 1 and 2 for the next, or -1 where a second or third place
     * is too weak.
     */
    public static byte[][] cardRanking = null;
    private static byte[][] cardStats = null;
    public static byte[][] cardImageData = null;

    //pack format layout
    private static final int PACKDATA_NUM_FIELDS = 0;
    private static final int PACKDATA_CARD_COUNT = 1;

    private static final int PACKDATA_DP_OFFSET = 2;

    /**
     * Stream layout: 8-byte ID, ushort-length pack data, a language count byte, five code bytes
     * per language, then one ushort-length text block per language, then for each card its stats
     * block and image block, each preceded by a ushort length.
     */
    public static void loadPack()
    {
        String sLanguageName = BoxALApplication.babble_languages[BoxALApplication.babdialect];
        DataInputStream m = new DataInputStream(BoxALApplication.getResourceAsStream("/TTPACK"));
        try
        {
            //header
            loadedPackID = new byte[8];
            m.readFully(loadedPackID);
            loadedPackData = new byte[readUShort(m)];
            m.readFully(loadedPackData);

            //language data
            loadedPackNumLangs = m.read();
            // Each five-byte entry is compared character by character with the lowercased current
            // language name, so that name needs at least five characters.
            loadedPackLangList = new byte[loadedPackNumLangs * 5];
            m.readFully(loadedPackLangList);
            int offset = 0;
            int dEnKey = -1;
            int matchKey = -1;
            int betaKey = -1;
            char[] preferedLanguage = sLanguageName.toLowerCase().toCharArray();
            for(int i=0; i<loadedPackNumLangs; i++)
            {
                // An English entry is remembered as the fallback when nothing else matches.
                if(loadedPackLangList[offset] == 'e' && loadedPackLangList[offset + 1] == 'n')
                {
                    dEnKey = i;
                }
                if((loadedPackLangList[offset] == preferedLanguage[0] &&
                    loadedPackLangList[offset + 1] == preferedLanguage[1]))
                {
                    if(loadedPackLangList[offset + 2] == preferedLanguage[2] &&
                       loadedPackLangList[offset + 3] == preferedLanguage[3] &&
                       loadedPackLangList[offset + 4] == preferedLanguage[4])
                    {
                        //full match
                        matchKey = i;
                        betaKey = i;
                    }
                    else
                    {
                        //first part match
                        betaKey = i;
                    }
                }
                offset +=preferedLanguage.length;
            }
            // Priority is a full five-byte match, then a match on the first two bytes, then
            // English; with none of these no text block is kept.
            if(matchKey != -1)
            {
                betaKey = matchKey;
            }
            if(betaKey != -1)
            {
                dEnKey = betaKey;
            }


            //get the lang data for the selected language
            for(int i=0; i<loadedPackNumLangs; i++)
            {
                // Every block is either read or skipped, because the card data only starts after
                // the last language block.
                int len = readUShort(m);

                if(i == dEnKey)
                {
                    loadedPackTextData = new byte[len];
                    m.readFully(loadedPackTextData);
                }
                else
                {
                    m.skipBytes(len);
                }
            }

            //cards
            int cc = getCardCountFromLoadedPack();
            cardStats = new byte[cc][];
            cardRanking = new byte[cc][];
            cardImageData = new byte[cc][];
            for(int i=0; i<cc; i++)
            {
                cardStats[i] = new byte[readUShort(m)];
                // The ranking array gets one byte per field here and is filled by rankTheCards.
                cardRanking[i] = new byte[getNumberOfFieldsFromLoadedPack()];
                m.readFully(cardStats[i]);
                cardImageData[i] = new byte[readUShort(m)];
                m.readFully(cardImageData[i]);

                
                c2ma.android.J2MEProxy.gc();
            }

            m.close();
            
            // The text must be indexed first, since rankTheCards reads loadedPackIsLower, which
            // prepareLoadedPackText fills.
            prepareLoadedPackText();
            rankTheCards(cc);
        }
        catch(IOException e)
        {
            // A null loadedPackID marks a failed load.
            loadedPackID = null;
        }
    }

    /**
     * Leaves loadedPackData and loadedPackID in place, so the card and field counts stay readable.
     */
    public static void nullPackData()
    {
        loadedPackIsPrefix = null;
        loadedPackIsLower = null;
        loadedPackTextOffsets = null;

        //language data in the pack
        loadedPackLangList = null;
        loadedPackTextData = null;
        cardStats = null;
        cardRanking = null;
        cardImageData = null;
    }

    /**
     * Flattens the pack into pack data, text data, then stats, ranking and image for each card in
     * turn; setCardsFromTransfer expects exactly this order.
     */
    public static byte[][] packageCardsForTransfer()
    {
        int numFields = getCardCountFromLoadedPack();
        // Despite its name, numFields holds the card count: 30 cards give 30*3+2 = 92 entries.
        int numCards = (numFields * 3) + 2;
        int next = 0;
        byte[][] ret = new byte[numCards][];

        ret[next++] = loadedPackData;
        ret[next++] = loadedPackTextData;
        for(int i=0; i<numFields; i++)
        {
            ret[next++] = cardStats[i];
            ret[next++] = cardRanking[i];
            ret[next++] = cardImageData[i];
        }
        return ret;
    }

    /**
     * The card count comes from the received pack data in data[0], so the rest of the array must
     * follow that count.
     */
    public static void setCardsFromTransfer(byte[][] data)
    {
        int next = 0;
        loadedPackData = data[next++];
        loadedPackTextData = data[next++];

        int cc = getCardCountFromLoadedPack();
        cardStats = new byte[cc][];
        cardRanking = new byte[cc][];
        cardImageData = new byte[cc][];
        for(int i=0; i<cc; i++)
        {
            cardStats[i] = data[next++];
            cardRanking[i] = data[next++];
            cardImageData[i] = data[next++];

            c2ma.android.J2MEProxy.gc();
        }

        prepareLoadedPackText();
        // The rankings are recomputed from the stats; the received ranking arrays only serve as
        // buffers of the right length for the first ranking pass.
        rankTheCards(cc);
    }


    private static void prepareLoadedPackText()
    {
        // The strings are the pack title, then title, subtitle and description per card, then name
        // and three units per field: 30 cards and 6 fields give 1+90+24 = 115 strings.
        int num = (getCardCountFromLoadedPack() * 3) + 1 + (getNumberOfFieldsFromLoadedPack() * 4);
        loadedPackTextOffsets = new int[num + 1];

        final byte[] data = loadedPackTextData;
        int offset = 0;
        for(int i=0; i<num; i++)
        {
            loadedPackTextOffsets[i] = offset;

            //little endian string length followed by the string bytes
            offset += 2 + ((data[offset] & 0xff) | ((data[offset+1] & 0xff) << 8));
        }
        loadedPackTextOffsets[num] = offset;

        num = getNumberOfFieldsFromLoadedPack();
        loadedPackIsPrefix = new boolean[num];
        loadedPackIsLower = new boolean[num];

        // One flag byte per field follows the last string: bit 0 sets the prefix flag and bit 1
        // the lower flag.
        for(int i=0; i<num; i++)
        {
            byte b = data[offset++];
            loadedPackIsPrefix[i] = (b & 1) > 0;
            loadedPackIsLower[i] = (b & 2) > 0;
        }
    }

    /**
     * The first pass gives each card, per field, the count of other cards that beat it, so the
     * ranks form 0 to numCards-1 with no repeats.
     */
    private static void rankTheCards(int numCards)
    {
        //rank the cards in terms of their uniqueness on each field
        //basically - if there are 6 cards, then the highest value stat
        //gets a 0, the lowest a 5 etc

        //keep a track of each card ranking for each stat (the uniqueness)
        //we can then use this in the ordering routine later

        for(int field=0; field<getNumberOfFieldsFromLoadedPack(); field++)
        {
            for(int card=0; card<numCards; card++)
            {
                byte rank = 0;
                int statvalue = getStatValueFromLoadedPack(card, field);
                for(int testCard=0; testCard<numCards; testCard++)
                {
                    int testStatvalue = getStatValueFromLoadedPack(testCard, field);
                    if(card == testCard)
                    {
                        //skip the tested card as we are looking for its ranking
                        continue;
                    }

                    boolean increaseRank = testStatvalue > statvalue;
                    //tie - use the index of the card to break ties, arbitrary but consistent
                    if(testStatvalue == statvalue) increaseRank = testCard > card;

                    if(increaseRank) rank++;
                }
                cardRanking[card][field] = rank;
                // For a lower-is-better field the rank is mirrored: with 6 cards, rank 0 becomes
                // 5.
                if(loadedPackIsLower[field])
                {
                    cardRanking[card][field] = (byte)(numCards - 1 - rank);
                }
            }
        }

        //now seen how unique each card is in terms of each stat,
        //work out how unique each stat is for each card (the ordering)
        for(int card=0; card<numCards; card++)
        {
            final byte[] UntouchedFieldRanking = cardRanking[card];
            byte[] newFieldRanking = new byte[UntouchedFieldRanking.length];
            for(int field=0; field<getNumberOfFieldsFromLoadedPack(); field++)
            {
                byte rank = 0;
                byte statRank = UntouchedFieldRanking[field];
                for(int testField =0; testField<getNumberOfFieldsFromLoadedPack(); testField++)
                {
                    byte testStatvalue = UntouchedFieldRanking[testField];
                    if(field == testField)
                    {
                        //skip the tested stat as we are looking for its ranking
                        continue;
                    }

                    boolean increaseRank = testStatvalue < statRank;
                    //tie - use the index of the field to break ties, arbitrary but consistent
                    if(testStatvalue == statRank) increaseRank = testField > field;

                    if(increaseRank) rank++;
                }


                // With 30 cards, a second-best field whose card rank exceeds 15, or a third-best
                // one whose rank exceeds 20, is marked -1; order 0 is never marked.
                if(rank == 1 && statRank > (numCards >> 1))
                {
                    rank = -1;
                }
                if(rank == 2 && statRank > (((numCards / 3) << 1)))
                {
                    rank = -1;
                }
                newFieldRanking[field] = (byte)rank;
            }
            cardRanking[card] = newFieldRanking;
        }
    }

    /**
     * Reads two bytes little-endian, so 0x34 then 0x12 gives 0x1234. Any exception leaves whatever
     * has been summed so far.
     */
    private static int readUShort(InputStream m)
    {
        int ret = 0;

        try
        {
            ret = (m.read());
            ret += (m.read() << 8);
        }
        catch(Throwable t)
        {}

        return ret;
    }

    /**
     * Both arrays get one slot per card plus one, and 127 at index 0 marks them as empty.
     */
    public TTServer()
    {
        deck = new byte[getCardCountFromLoadedPack() + 1];
        deck[0] = (byte)127;

        potCards = new byte[getCardCountFromLoadedPack() + 1];
        potCards[0] = (byte)127;

        //make the info refresh info
        for(int i=0; i<11; i++) lastHandInfoInit[i] = 0;
        lastHandInfoInit[0] = (byte)126;
        lastHandInfoInit[1] = (byte)-1;
        lastHandInfoInit[2] = (byte)-1;
        lastHandInfoInit[3] = (byte)-1;
        lastHandInfoInit[10] = (byte)127;
    }

    /**
     * Counts the entries before the 127 end marker, which is 0 right after construction.
     */
    public final byte numCardsInPot()
    {
        byte ret = 0;
        while(potCards[ret] != (byte)127) ret++;
        return ret;
    }


    /**
     * clientList and cardLists hold two slots, so only two clients can be added. Player IDs follow
     * the order of addition.
     */
    public void addClient(TTClient C)
    {
        C.server = this;
        clientList[numClients] = C;
        cardLists[numClients] = new byte[getCardCountFromLoadedPack() + 1];
        C.playerID = (byte)numClients;
        numClients++;
    }

    public int getClientCount()
    {
        return numClients;
    }

    public boolean beginGame()
    {
        return false;
    }

    public void responseFromClient(final byte[] data)
    {

    }

    public void tick(int ticksElapsed)
    {

    }

    public void paint(Graphics g)
    {
    }

    public static String getLoadedPackTitle()
    {
        //First string in the pack
        //is the pack title
        return getTextFromLoadedPack(0);
    }

    public static int getNumberOfFieldsFromLoadedPack()
    {
        return loadedPackData[PACKDATA_NUM_FIELDS];
    }

    public static int getCardCountFromLoadedPack()
    {
        // Without pack data the card count reads as 256.
        if(loadedPackData == null) return 256;
        return loadedPackData[PACKDATA_CARD_COUNT];
    }

    public static String getFieldNameFromLoadedPack(int field)
    {
        // Field strings follow the card strings in groups of four: with 30 cards, field 2's name
        // is string 99 and its units are strings 100 to 102.
        return getTextFromLoadedPack((getCardCountFromLoadedPack() * 3) + 1 + (field << 2));
    }

    public static String getFieldUnit1FromLoadedPack(int field)
    {
        return getTextFromLoadedPack((getCardCountFromLoadedPack() * 3) + 2 + (field << 2));
    }

    public static String getFieldUnit2FromLoadedPack(int field)
    {
        return getTextFromLoadedPack((getCardCountFromLoadedPack() * 3) + 3 + (field << 2));
    }

    public static String getFieldUnit3FromLoadedPack(int field)
    {
        return getTextFromLoadedPack((getCardCountFromLoadedPack() * 3) + 4 + (field << 2));
    }

    public static int getDecimalPlacesFromLoadedPack(int field)
    {
        return loadedPackData[PACKDATA_DP_OFFSET + field];
    }
    
    /**
     * The value is stored as an integer scaled by 10 to the power of the field's decimal places,
     * and the integer and remainder parts are then split.
     */
    public static String getFormattedStatValueFromLoadedPack(int card, int field)
    {
        String u1 = getFieldUnit1FromLoadedPack(field);
        String u2 = getFieldUnit2FromLoadedPack(field);
        int l1 = u1.length();
        int l2 = u2.length();
        int value = getStatValueFromLoadedPack(card, field);
        int dpPos = getDecimalPlacesFromLoadedPack(field);

        int dp = 1;
        for(int i=1; i<=dpPos; i++)
        {
            dp *= 10;
        }

        int l = value / dp;
        int r = value - (l * dp);
        String ret = l + "";
        if(dpPos != 0)
        {
            // With both units present, the remainder is shown as a second unit: value 511 with one
            // decimal place gives "51", unit 1, a space, "1" and unit 2.
            if(l2 > 0 && l1 > 0)
            {
                ret += u1 + " " + r + u2;
            }
            else
            {
                // Otherwise the remainder is zero-padded: value 1205 with two places gives "12.05"
                // followed by unit 1.
                String rs = r + "";
                while(rs.length() < dpPos) rs = "0" + rs;
                ret += "." + rs + u1;
            }
        }
        else
        {
            ret += u1;
        }
        return ret;
    }

    public static String getCardTitleFromLoadedPack(int card)
    {
        // String 0 is the pack title, so card strings start at 1: card 2's title, subtitle and
        // description are strings 7, 8 and 9.
        return getTextFromLoadedPack((card * 3) + 1);
    }

    public static String getCardSubTitleFromLoadedPack(int card)
    {
        return getTextFromLoadedPack((card * 3) + 2);
    }

    public static String getCardDescriptionFromLoadedPack(int card)
    {
        return getTextFromLoadedPack((card * 3) + 3);
    }

    //helper method to natively read in utf - and make sure we get the endianess right
    public static String getTextFromLoadedPack(int stringIndex)
    {
        // Any failure, such as an index outside the table, returns null.
        String ret = null;

        try
        {
            int index = loadedPackTextOffsets[stringIndex];
            int size = loadedPackTextOffsets[stringIndex + 1] - loadedPackTextOffsets[stringIndex];

            byte[] buffer = new byte[size];
        
            final byte[] loadedText = loadedPackTextData;
            for(int i=2; i<size; i++)
            {
                buffer[i] = loadedText[index + i];
            }
            //swap the little endian length into the order readUTF expects
            buffer[0] = loadedText[index + 1];
            buffer[1] = loadedText[index];
            ByteArrayInputStream is = new ByteArrayInputStream(buffer);
            DataInputStream dis = new DataInputStream(is);
            // readUTF reads a big-endian two-byte length and then modified UTF-8. Because of the
            // swap above, stored bytes 05 00 become 00 05, and 5 bytes are decoded.
            ret = dis.readUTF();
        }
        catch(Exception e)
        {
        }

        return ret;
    }


    /**
     * Each field has four little-endian bytes at field*4. The read starts at the highest byte and
     * walks down, so bytes 10 27 00 00 give 10000.
     */
    public static int getStatValueFromLoadedPack(final int card, final int field)
    {
        final byte[] stats = cardStats[card];
        int index = 3 + (field << 2);
        //little endian 32 bit value
        int value = stats[index--] & 0xff;
        value = (value << 8) | (stats[index--] & 0xff);
        value = (value << 8) | (stats[index--] & 0xff);
        return (value << 8) | (stats[index] & 0xff);
    }

    //NON PERSISTENT
    public static byte[] deck;
    public static byte[] potCards;
    public static boolean[] loadedPackIsPrefix = null;
    public static boolean[] loadedPackIsLower = null;
}
