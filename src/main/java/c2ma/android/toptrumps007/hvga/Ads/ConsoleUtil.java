/*
 * Keeps a small rolling buffer of text lines and paints them as an on-screen console over the top
 * third of a canvas, echoing each painted line to standard output. setRefs must be called first
 * with the Graphics and the Canvas, because out and draw throw NullPointerException until both are
 * set. The out overloads turn their argument into a string and append it, and draw renders
 * whatever the buffer holds. All state is static, so every caller shares one buffer and one set of
 * references.
 */
package c2ma.android.toptrumps007.hvga.Ads;

import javax.microedition.io.StreamConnection;
import javax.microedition.lcdui.Canvas;
import javax.microedition.lcdui.Font;
import javax.microedition.lcdui.Graphics;

public final class ConsoleUtil
{
    /**
     * noLines is both the buffer size and the size shiftArray allocates, so it must match
     * lines.length; setConsoleBuffer keeps the two in step.
     */
    private static int noLines = 8 , width = 0, height = 0;
    private static String[] lines = new String[noLines];
    private static Font font = Font.getFont(Font.FACE_SYSTEM, Font.STYLE_PLAIN, Font.SIZE_SMALL);
    private static Graphics gRef = null;
    private static Canvas refCan = null;
    /**
     * Row pitch is the small system font's height plus 2 pixels of spacing.
     */
    private static int fontHeight = font.getHeight() + 2;
	private static StreamConnection conn = null;

	private static String connectionURL = "btspp://localhost:8ce5deaec89311de9138002219e9a24b;authenticate=false;encrypt=false;name=RFCOMM Server";

    public static void draw()
    {
        if(gRef == null || refCan == null)
            throw new NullPointerException("Please set the references of Graphics and " +
                                            "canvas objects in ConsoleUtil class before " +
                                            "calling this");

        // Lines are painted from y=3 downward in steps of fontHeight and stop at the first empty
        // slot. The clip is still set to the top third on return, so later drawing with the same
        // Graphics is clipped too.
        gRef.setColor(0x00000);
        gRef.fillRect(0, 0, width, refCan.getHeight()/3);

        gRef.setClip(0, 0, width, refCan.getHeight()/3);
        for(int i = 0 , y = 3 ; i < lines.length ; ++i , y += fontHeight)
        {
            if(lines[i] == null)
                break;

            gRef.setColor(0xffffff);
            gRef.drawString(lines[i], 2, y, Graphics.LEFT | Graphics.TOP);

	               System.out.println(i + ": " + lines[i]);
        }
    }

    public static void out(int i)
    {
        out(String.valueOf(i));
    }

    public static void out(long l)
    {
        out(String.valueOf(l));
    }

    public static void out(Object o)
    {
        if(gRef == null || refCan == null)
            throw new NullPointerException("Please set the references of Graphics and " +
                                            "canvas objects in ConsoleUtil class before " +
                                            "calling this");

        for(int i = 0 ; i < lines.length ; ++i)
        {
            if(lines[i] != null)
            {
                if(lines[lines.length - 1] != null)
                {
                    //shift array
                    lines[0] = null;
                    lines = shiftArray(lines);
                }
                continue;
            }

            if(o == null)
            {
                lines[i] = "null";
                break;
            }

            try{
                // Strings are stored directly; any other object falls back to its toString result.
                lines[i] = (String) o;
            }catch(ClassCastException e)
            {
                lines[i] = o.toString();
            }

            break;
        }
    }

    public static void out(boolean p)
    {
        out(String.valueOf(p));
    }

    public static void out(char[] c)
    {
        out(String.valueOf(c));
    }

    public static void setConsoleBuffer(int l)
    {
        // Resizing discards every buffered line.
        lines = null;
        noLines = l;
        lines = new String[noLines] ;
    }

    public static void setRefs(Graphics g, Object o)
    {
        // Only the first call takes effect, and o must be a Canvas or the cast throws
        // ClassCastException.
        if(gRef != null || refCan != null)
            return;
        else
        {
            gRef = g;
            refCan = (Canvas) o;
            gRef.setFont(font);
            width = refCan.getWidth();
            height = refCan.getHeight();
        }
    }

    private static String[] shiftArray(String[] array)
    {
        // Non-null entries are packed to the front of a new noLines-sized array in their order; if
        // slot 0 is still occupied the array is returned unchanged.
        if(array[0] == null)
        {
            String[] temp = new String[noLines];

            for(int i = 0, j = 0 ; i < temp.length ; ++i)
            {
                if(array[i] == null)
                    continue;

                temp[j] = array[i];
                ++j;
            }

            return temp;
        }
        else
            return array;
    }

    /**
     * Writes the object to the standard output.
     *
     * @param o object to print
     */
    public static void stdOut(Object o)
    {
	    System.out.println(o);
    }
}
