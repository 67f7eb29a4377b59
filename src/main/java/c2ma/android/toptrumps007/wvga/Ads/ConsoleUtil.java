/*
 * Keeps a small on-screen text console: out() appends messages to a fixed-size buffer of lines,
 * and draw() paints them in white on a black band over the top third of the canvas, also echoing
 * each line to standard output. setRefs must be called first with a Graphics and a Canvas; until
 * then both out() and draw() throw NullPointerException. When the buffer is full, out() drops the
 * oldest line and packs the rest toward index 0 before storing the new one. setConsoleBuffer
 * resizes the buffer and clears it.
 */
package c2ma.android.toptrumps007.wvga.Ads;

import javax.microedition.io.StreamConnection;
import javax.microedition.lcdui.Canvas;
import javax.microedition.lcdui.Font;
import javax.microedition.lcdui.Graphics;

public final class ConsoleUtil
{

    private static StreamConnection conn = null;
    private static String connectionURL = "btspp://localhost:8ce5deaec89311de9138002219e9a24b;authenticate=false;encrypt=false;name=RFCOMM Server";
    /** No of lines kept in the console buffer */
    private static int noLines = 8;
    /**
     * Filled from index 0 upward; the first null entry marks the end of the stored messages.
     */
    private static String[] lines = new String[noLines];
    private static Font font = Font.getFont(Font.FACE_SYSTEM, Font.STYLE_PLAIN, Font.SIZE_SMALL);
    /**
     * Line step in pixels: the small system font height plus 2 pixels of spacing.
     */
    private static int fontHeight = font.getHeight() + 2;
    private static Graphics gRef = null;
    private static Canvas refCan = null;
    
    private static int width = 0;
    private static int height = 0;

    public static void draw()
    {
        if(gRef != null && refCan != null)
        {
            // Draw output lines
            gRef.setColor(0);
            // Clears only the top third of the canvas height; the clip set next keeps text inside
            // that band.
            gRef.fillRect(0, 0, width, refCan.getHeight() / 3);
            // For writing
            gRef.setClip(0, 0, width, refCan.getHeight() / 3);
            int yPos = 3;


            for(int i = 0; i < lines.length; i++ )
            {
                // Stops at the first empty slot, since out() keeps entries packed from the start.
                if(lines[i] == null
                        )
                {break;}
                 
                gRef.setColor(0xffffff);
                gRef.drawString(lines[i], 2, yPos, Graphics.TOP | Graphics.LEFT);
                yPos += fontHeight;
               System.out.println(i +": "+lines[i]);
            }
        }//if
        else
        {
            throw new NullPointerException("Please set the references of"+
                    " Graphics and canvas objects in ConsoleUtil class before"+
                    " calling this");
        }
    }

public static void out(int msg)
{
    out(String.valueOf(msg));
}
public static void out(long msg)
{
    out(String.valueOf(msg));
}
public static void out(Object msg)
    {

        if(gRef != null && refCan != null)
        {
        for(int i = 0; i < lines.length; i++ )
            {
                if(lines[i] == null)
                {
                    if(msg == null)
                    {
                        lines[i] = "null";
                        break;
                    }else
                    {
                        try{
                            // A String is stored as it is; any other object falls back to
                            // toString() when the cast fails.
                            lines[i] = (String)msg;
                        }
                        catch(ClassCastException classEx)
                        {lines[i] = msg.toString();   }
                        break;
                    }
                }else if(lines[lines.length -1] !=null)
                {
                // Full buffer: the oldest line is dropped and shiftArray packs the rest down,
                // which frees the last slot for the loop to reach and fill.
                lines[0] = null;
                lines = shiftArray(lines);
                }           
            }//for
            
        }//if
        else
        {
            throw new NullPointerException("Please set the references of"+
                    " Graphics and canvas objects in ConsoleUtil class before"+
                    " calling this");
        }
    }

public static void out(boolean bool)
{
out(String.valueOf(bool));
}
public static void out(char[] chars)
{
out(String.valueOf(chars));
}


    /**
     * Helper method to shift items to lower arrays indexes.
     */
    private static String[] shiftArray(String[] params)
    {
        String[] arr = params;
        // Compacts only when slot 0 is empty, copying non-null entries in order into a new array
        // of noLines slots; otherwise the same array is returned.
        if(arr[0] == null)
        {
            String[] newArr = new String[noLines];

            for(int i = 0, k = 0; i < newArr.length; i++)
            {
                if(arr[i] != null)
                {
                    newArr[k] = arr[i];
                    k++;
                }//if
            }//for
        arr = newArr;
        }//if
        return arr;
    }//method shiftArray
/**
 * Sets the no of lines for the buffer
 * @param num <i>Integer</i>, set the number of lines to buffer
 */
    public static void setConsoleBuffer(int num)
    {
        // Discards every buffered line; the new array, and the arrays shiftArray builds later,
        // have num slots.
        lines = null;
        noLines = num;
        lines = new String[noLines];
    }
    public static void setRefs(Graphics g, Object object)
    {
        // References are taken only on the first call; later calls are ignored, so the canvas size
        // is read once, here.
        boolean graphicNulls = (gRef == null) && (refCan == null);
        if( graphicNulls )
        {
        gRef = g;
        refCan = (Canvas)object;
        
        gRef.setFont(font);
        width = refCan.getWidth();
        height = refCan.getHeight();
        }//nested if
    }//method setRefs
   /**
    * Writes to standard output only, without touching the buffer or needing setRefs.
    */
   public static void stdOut(Object msg)
   {
    System.out.println(msg);
   }
}//class ConsoleUtil
