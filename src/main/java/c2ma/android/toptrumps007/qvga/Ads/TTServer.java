/*
 * Loads a card pack from the "/TTPACK" resource into static arrays: an id, a metadata block
 * holding the field count, the card count and the decimal places per field, the text for one
 * chosen language, and the stat and image bytes for each card. After loading,
 * prepareLoadedPackText indexes the text entries and reads per-field flags, then rankTheCards
 * ranks the cards on each field and turns that into a ranking of each card's own fields.
 * packageCardsForTransfer flattens these arrays into a byte[][], and setCardsFromTransfer rebuilds
 * them from one, redoing the indexing and ranking. Instances hold up to two clients, and their
 * card lists are sized from the loaded pack's card count, or from 256 when no pack is loaded.
 */
package c2ma.android.toptrumps007.qvga.Ads;

import java.io.ByteArrayInputStream;
import java.io.DataInputStream;
import java.io.IOException;
import java.io.InputStream;

import javax.microedition.lcdui.Graphics;

public class TTServer extends gendefs
{
	/**
	 * Indexed by playerID; addClient fills the slots in order.
	 */
	public static TTClient[] clientList=new TTClient[ 2 ];
	/**
	 * One card list per client slot, each holding the card count plus one entries.
	 */
	public static byte[][] cardLists=new byte[ 2 ][];
	public static byte[] deck;
	public static byte[] potCards;

	public static byte[] lastHandInfo=new byte[ 11 ];
	/**
	 * Template built by the constructor: 126 at index 0, -1 at indexes 1 to 3, 127 at index 10 and
	 * zero elsewhere.
	 */
	public static byte[] lastHandInfoInit=new byte[ 11 ];

	/**
	 * Offsets into loadedPackData: byte 0 is the field count, byte 1 the card count, and the
	 * decimal places for field n are at byte 2+n.
	 */
	private static final int PACKDATA_NUM_FIELDS=0;
	private static final int PACKDATA_CARD_COUNT=1;		
	private static final int PACKDATA_DP_OFFSET=2;		
	public static byte[] loadedPackID;	
	public static boolean[] loadedPackIsPrefix;
	public static boolean[] loadedPackIsLower;
	private static byte[] loadedPackData=null;
	/**
	 * Start offset of each text entry in loadedPackTextData, plus one closing offset, so entry i
	 * spans offsets[i] to offsets[i+1].
	 */
	private static int[] loadedPackTextOffsets=null;
	private static int loadedPackNumLangs;
	/**
	 * Five bytes per language: a two-letter code followed by three dialect bytes.
	 */
	private static byte[] loadedPackLangList;
	private static byte[] loadedPackTextData;

	/**
	 * Per card, one four-byte value per field.
	 */
	private static byte[][] cardStats;
	/**
	 * After rankTheCards, each card's entry ranks that card's own fields.
	 */
	public static byte[][] cardRanking;
	public static byte[][] cardImageData;

	/**
	 * Number of clients added so far, which is also the next free slot.
	 */
	private int num_clients=0;
	
	public TTServer( )
	{
		deck=new byte[ getCardCountFromLoadedPack( )+1 ];
		// 127 marks the end of a card list, so each array needs the card count plus one entries;
		// numCardsInPot counts up to this marker.
		deck[ 0 ]=127;	// End cards
		potCards=new byte[ getCardCountFromLoadedPack( )+1 ];
		potCards[ 0 ]=127;	// End cards

		for ( int cc=0; cc<11; ++cc ) lastHandInfoInit[ cc ]=0;
		lastHandInfoInit[ 1 ]=lastHandInfoInit[ 2 ]=lastHandInfoInit[ 3 ]=-1;
		lastHandInfoInit[ 0 ]=126;
		lastHandInfoInit[ 10 ]=127;
	}

	public static int getCardCountFromLoadedPack( )
	{
		if (loadedPackData==null) return 256;
		return (int)loadedPackData[ PACKDATA_CARD_COUNT ];
	}

	/**
	 * Text entry 0 is the pack title, followed by three entries per card (title, subtitle,
	 * description) and then four per field (name and three units); for card 2 this gives title 7,
	 * subtitle 8 and description 9.
	 */
	public static String getCardDescriptionFromLoadedPack( int cardIdx )
	{
		return getTextFromLoadedPack( 1+cardIdx*3+2 );
	}
	
	public static String getCardSubTitleFromLoadedPack( int cardIdx )
	{
		return getTextFromLoadedPack( 1+cardIdx*3+1 );
	}
	
	public static String getCardTitleFromLoadedPack( int cardIdx )
	{
		return getTextFromLoadedPack( 1+cardIdx*3 );
	}
	
	public static int getDecimalPlacesFromLoadedPack( int slotIdx )
	{
		return (int)loadedPackData[ PACKDATA_DP_OFFSET+slotIdx ];
	}
	
	public static String getFieldNameFromLoadedPack( int slotIdx )
	{
		// With 10 cards, field 0's name is entry 31 and field 1's name is entry 35.
		return getTextFromLoadedPack( 1+getCardCountFromLoadedPack()*3+slotIdx*4 );
	}
	
	public static String getFieldUnit1FromLoadedPack( int slotIdx )
	{
		return getTextFromLoadedPack( 1+getCardCountFromLoadedPack()*3+1+slotIdx*4 );
	}
	
	public static String getFieldUnit2FromLoadedPack( int slotIdx )
	{
		return getTextFromLoadedPack( 1+getCardCountFromLoadedPack()*3+2+slotIdx*4 );
	}
	
	public static String getFieldUnit3FromLoadedPack( int slotIdx )
	{
		return getTextFromLoadedPack( 1+getCardCountFromLoadedPack()*3+3+slotIdx*4 );
	}
	
	/**
	 * Stats are stored as integers scaled by 10 to the number of decimal places; for example, 1205
	 * with 2 places and unit1 "m" with an empty unit2 gives "12.05m".
	 */
	public static String getFormattedStatValueFromLoadedPack( int cardIdx,int slotIdx )
	{
		String unit1=getFieldUnit1FromLoadedPack( slotIdx );
		String unit2=getFieldUnit2FromLoadedPack( slotIdx );
		int u1ln=unit1.length( );
		int u2ln=unit2.length( );
		int statVal=getStatValueFromLoadedPack( cardIdx,slotIdx );
		int dps=getDecimalPlacesFromLoadedPack( slotIdx );
		int p10=1;
		for (int p=1; p<=dps; ++p) p10=(p10*10);
		String finVal=(""+(statVal/p10));
		int decPart=statVal-((statVal/p10)*p10);
		if (dps==0)
		{
			finVal+=unit1;
		}
		else 
		{
			// When both units are non-empty, the fraction is written unpadded between them, so
			// 1205 with 2 places and units "A" and "B" gives "12A 5B".
			if ((u2ln>0)&&(u1ln>0))
			{
				finVal+=unit1;
				finVal+=" ";
				finVal+=decPart;
				finVal+=unit2;
			}
			else
			{
				// pad the fraction with leading zeros to the decimal places
				String decStr=""+decPart;
				while (decStr.length( )<dps) decStr="0"+decStr;
				finVal+=".";
				finVal+=decStr;
				finVal+=unit1;
			}
		}
		return finVal;
	}
	
	public static String getLoadedPackTitle( )
	{
		return getTextFromLoadedPack( 0 );
	}

	public static int getNumberOfFieldsFromLoadedPack( )
	{
		return (int)loadedPackData[ PACKDATA_NUM_FIELDS ]; 
	}
	
	/**
	 * Field n occupies bytes 4n to 4n+3 of the card's data, and the lines below shift in the bytes
	 * from 4n+3 down to 4n; bytes 0x10,0,0,0 at positions 4 to 7 read as 16 for field 1.
	 */
	public static int getStatValueFromLoadedPack( int cardNum,int statNum )
	{
		// each stat is a little-endian 32-bit value
		byte[] cardData=cardStats[ cardNum ];
		int astarA=3;
		int astarB=astarA-1;
		int astarC=astarA-2;
		int astarD=astarA-3;
		int v=(int)cardData[ astarA+((statNum)<<2) ]&0xff;
		v=(v<<8)|(((int)cardData[ astarB+((statNum)<<2) ]&0xff));
		v=(v<<8)|(((int)cardData[ astarC+((statNum)<<2) ]&0xff));
		v=(v<<8)|(((int)cardData[ astarD+((statNum)<<2) ]&0xff));
		return v;
	}
	
	public static String getTextFromLoadedPack( int index )
	{
		String retVal=null;
		try
		{
			// Each entry holds a two-byte length followed by its UTF bytes, and the span covers
			// both, so len includes the prefix.
			int len=loadedPackTextOffsets[ index+1 ]-loadedPackTextOffsets[ index ];
			byte[] bytes=new byte[ len ];
			
			for (int i=2; i<len; ++i)
			{	bytes[ i ]=loadedPackTextData[ loadedPackTextOffsets[ index ]+i ];	
			}
			// Swap the little-endian length prefix to big-endian for readUTF
			bytes[ 0 ]=loadedPackTextData[ loadedPackTextOffsets[ index ]+1 ];
			bytes[ 1 ]=loadedPackTextData[ loadedPackTextOffsets[ index ]+0 ];
			final ByteArrayInputStream bais=new ByteArrayInputStream( bytes );
			final DataInputStream dis=new DataInputStream( bais );
			// Any exception, such as missing text arrays, an out-of-range index or malformed data,
			// leaves retVal null.
			retVal=dis.readUTF( );
		}
		catch (Exception f)
		{}
		return retVal;
	}
	
	/**
	 * The resource is read strictly in order: an 8-byte id, a length-prefixed metadata block, a
	 * language count byte, five bytes per language, one length-prefixed text block per language,
	 * then length-prefixed stats and image bytes for each card. An IOException sets loadedPackID
	 * to null to mark the failure.
	 */
	public static void loadPack( )
	{
		int base; // chosen language index, English by default
		int exact; // index of an exact dialect match
		int loadedPackIndex; // index of a language-only match
		final String currentLanguage=BoxALApplication.babble_languages[ BoxALApplication.babdialect ];
		final DataInputStream iss=new DataInputStream( BoxALApplication.getResourceAsStream( "/TTPACK" ) );
		try
		{
			//----------------BEGIN load the file structure
			loadedPackID=new byte[ 8 ]; // 1: TT packid
			iss.readFully( loadedPackID );
			loadedPackData=new byte[ readUShort( iss ) ]; // 2: TT meta data 

			iss.readFully( loadedPackData );
			loadedPackNumLangs=iss.read( );
			loadedPackLangList=new byte[ loadedPackNumLangs*5 ]; // 4: TTPACK language list
			iss.readFully( loadedPackLangList );

			//----------------BEGIN choose the pack language
			exact=base=loadedPackIndex=-1;
			char[] cc=currentLanguage.toLowerCase( ).toCharArray( );
			// The index steps by the length of the language string, so the code assumes
			// five-character language names, matching the five-byte entries; cc[2] to cc[4] are
			// read as well.
			for (int delay=0,boo=0; boo<loadedPackNumLangs; boo++,delay+=cc.length)
			{
				// remember English as the fallback
				if (loadedPackLangList[ delay ]=='e'&&loadedPackLangList[ delay+1 ]=='n') base=boo;
				// match on the two-letter language code
				if (loadedPackLangList[ delay ]==cc[ 0 ]&&loadedPackLangList[ delay+1 ]==cc[ 1 ])
				{
					loadedPackIndex=boo;
					// check for an exact dialect match
					if (loadedPackLangList[ delay+2 ]==cc[ 2 ]&&loadedPackLangList[ delay+3 ]==cc[ 3 ]&&loadedPackLangList[ delay+4 ]==cc[ 4 ])
					{
						exact=boo;
					}
				}
			}
			
			// prefer an exact dialect match, then a language match, then English
			if (exact!=-1) loadedPackIndex=exact;
			// For a list of "en-gb" and "fr-fr" with current language "fr-ca", only a language
			// match is found at index 1, so base becomes 1; if nothing matches and no English
			// entry exists, base stays -1 and no text block is read.
			if (loadedPackIndex!=-1) base=loadedPackIndex;

			// read the chosen language's text and skip the others
			for (int count=0; count<loadedPackNumLangs; count++)
			{
				// Every block's length must be read, skipped ones included, so the stream is
				// positioned at the card data afterwards.
				final int prefixCount=readUShort( iss );
				if (count==base)
				{
					loadedPackTextData=new byte[ prefixCount ];
					iss.readFully( loadedPackTextData );
				}
				else iss.skipBytes( prefixCount );
			}
			
			int numCards=getCardCountFromLoadedPack( );
			cardStats=new byte[ numCards ][];
			cardRanking=new byte[ numCards ][];
			cardImageData=new byte[ numCards ][];
			for (int cardIdx=0; cardIdx<numCards; ++cardIdx)
			{
				int dataSize=readUShort( iss );
				cardStats[ cardIdx ]=new byte[ dataSize ];
				// Sized by field count and filled in later by rankTheCards.
				cardRanking[ cardIdx ]=new byte[ getNumberOfFieldsFromLoadedPack( ) ];
				iss.readFully( cardStats[ cardIdx ] );
				dataSize=readUShort( iss );
				cardImageData[ cardIdx ]=new byte[ dataSize ];
				iss.readFully( cardImageData[ cardIdx ] );
				c2ma.android.J2MEProxy.gc( );
			}
			iss.close( );
			
			// Text preparation must come first, because rankTheCards reads loadedPackIsLower,
			// which it sets.
			prepareLoadedPackText( );
			rankTheCards( numCards );
		}
		catch (IOException e)
		{
			loadedPackID=null;
		}
	}

	/**
	 * loadedPackData and loadedPackID are kept, so the card and field counts stay readable; the
	 * text getters then return null.
	 */
	public static void nullPackData( )
	{
		// Delete non-essential data from memory
		loadedPackIsPrefix=null;
		loadedPackIsLower=null;
		loadedPackTextOffsets=null;
		loadedPackLangList=null;
		loadedPackTextData=null;
		cardStats=null;
		cardRanking=null;
		cardImageData=null;
	}
	
	/**
	 * The layout is the metadata, the text, then stats, ranking and image for each card, giving
	 * 3n+2 entries; setCardsFromTransfer reads the same order.
	 */
	public static byte[][] packageCardsForTransfer( )
	{
		int ncards=getCardCountFromLoadedPack( );
		byte[][] cards=new byte[ 3*ncards+2 ][];
		int idx=0;
		
		cards[ idx++ ]=loadedPackData;
		cards[ idx++ ]=loadedPackTextData;
		for (int card=0; card<ncards; ++card)
		{
			cards[ idx++ ]=cardStats[ card ];
			cards[ idx++ ]=cardRanking[ card ];
			cards[ idx++ ]=cardImageData[ card ];
		}
		return cards;
	}
	
	private static void prepareLoadedPackText( )
	{
		// With 10 cards and 4 fields there are 1+30+16=47 entries and 48 offsets.
		int n_items_in_pack=1+getCardCountFromLoadedPack( )*3+(getNumberOfFieldsFromLoadedPack( )<<2);
		loadedPackTextOffsets=new int[ n_items_in_pack+1 ];
		int cursor=0;
		for (int n=0; n<n_items_in_pack; ++n)
		{
			loadedPackTextOffsets[ n ]=cursor;
			cursor+=2+(((int)loadedPackTextData[ cursor ]&0xff)|(((int)loadedPackTextData[ cursor+1 ]&0xff)<<8));
		}
		loadedPackTextOffsets[ n_items_in_pack ]=cursor;
		
		int n_stats=getNumberOfFieldsFromLoadedPack( );
		loadedPackIsPrefix=new boolean[ n_stats ];
		loadedPackIsLower=new boolean[ n_stats ];
		for (int n=0; n<n_stats; ++n)
		{
			// After the last text entry, one flag byte per field follows: bit 0 sets the prefix
			// flag and bit 1 sets the lower flag.
			int ff=(int)loadedPackTextData[ cursor++ ];
			loadedPackIsPrefix[ n ]=(ff&1)>0;
			loadedPackIsLower[ n ]=(ff&2)>0;
		}
	}
	
	/**
	 * In the first pass, a card's rank on a field counts the cards with a larger value, and an
	 * equal value on a higher-indexed card counts as larger, so the ranks 0 to n-1 are distinct
	 * and 0 is best. In the second pass, each field of a card is ranked by how many of that card's
	 * other fields have a better card rank, with ties broken by field index.
	 */
	private static void rankTheCards( int n_cards )
	{
		for (int stat=0; stat<getNumberOfFieldsFromLoadedPack( ); ++stat)
		{
			for (int c1=0; c1<n_cards; ++c1)
			{
				int v1=getStatValueFromLoadedPack( c1,stat );
				byte rank=0;
				for (int c2=0; c2<n_cards; ++c2)
				{
					int v2=getStatValueFromLoadedPack( c2,stat );
					if (c1!=c2)
					{
						boolean bgt=v2>v1;
						if (v2==v1) bgt=(c2>c1);
						if (bgt) ++rank;
					}
				}
				cardRanking[ c1 ][ stat ]=rank;
				// For fields where lower is better the rank is reversed; with 10 cards, rank 0
				// becomes 9.
				if (loadedPackIsLower[ stat ]) cardRanking[ c1 ][ stat ]=(byte)((n_cards-1)-rank);
			}
		}
		for (int c1=0; c1<n_cards; ++c1)
		{
			// A new array is used so the card ranks read by the inner loop are not overwritten
			// partway through.
			byte[] dog=new byte[ cardRanking[ c1 ].length ];
			for (int s1=0; s1<getNumberOfFieldsFromLoadedPack( ); ++s1)
			{
				byte v1=cardRanking[ c1 ][ s1 ];
				byte rank=0;
				for (int s2=0; s2<getNumberOfFieldsFromLoadedPack( ); ++s2)
				{
					byte v2=cardRanking[ c1 ][ s2 ];
					if (s1!=s2)
					{
						boolean bgt=v2<v1;
						if (v2==v1) bgt=(s2>s1);
						if (bgt) ++rank;
					}
				}
				// A card's second- and third-best fields become -1 when their card rank is weak;
				// with 30 cards, a second-best field ranked 16 is above 15 and becomes -1.
				if (rank==1&&v1>(n_cards>>1)) rank=-1;
				if (rank==2&&v1>((n_cards/3)<<1)) rank=-1;
				dog[ s1 ]=rank;
			}
			cardRanking[ c1 ]=dog;
		}
	}

	/**
	 * Reads the low byte first; any Throwable returns whatever has been summed so far.
	 */
	private static int readUShort( InputStream f )
	{
		int result=0;
		try
		{
			result=f.read( );
			result+=(f.read( )<<8);
		}
		catch (Throwable f_)
		{}
		return result;
	}
	
	/**
	 * Expects the packageCardsForTransfer layout; loadedPackID and the language list are left
	 * unchanged.
	 */
	public static void setCardsFromTransfer( byte[][] cards )
	{
		int canote=0;
		loadedPackData=cards[ canote++ ];
		loadedPackTextData=cards[ canote++ ];
		int ncards=getCardCountFromLoadedPack( );

		cardStats=new byte[ ncards ][];
		cardRanking=new byte[ ncards ][];
		cardImageData=new byte[ ncards ][];
		for (int n=0; n<ncards; ++n)
		{
			cardStats[ n ]=cards[ canote++ ];
			cardRanking[ n ]=cards[ canote++ ];
			cardImageData[ n ]=cards[ canote++ ];
			c2ma.android.J2MEProxy.gc( );
		}
		prepareLoadedPackText( );
		rankTheCards( ncards );
	}

	public boolean beginGame( )
	{
		return false;
	}

	public int getClientCount( )
	{
		return num_clients;
	}

	public final byte numCardsInPot( )
	{
		int v=0;
		while (potCards[ v ]!=127) ++v;
		return (byte)v;
	}

	public void paint( Graphics gra )
	{
	};

	public void responseFromClient( byte[] byteau )
	{
	};

	public void tick( int timePassed )
	{
	};

	/**
	 * The client's playerID is its slot number; only two slots exist, so a third call throws
	 * ArrayIndexOutOfBoundsException.
	 */
	public void addClient( TTClient client )
	{
		client.server=this;
		clientList[ num_clients ]=client;
		cardLists[ num_clients ]=new byte[ getCardCountFromLoadedPack( )+1 ];
		client.playerID=(byte)num_clients;
		++num_clients;
	}
}
