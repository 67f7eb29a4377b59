package c2ma.android.toptrumps007.qvga.Ads;

import javax.microedition.io.StreamConnection;
import javax.microedition.lcdui.Canvas;
import javax.microedition.lcdui.Font;
import javax.microedition.lcdui.Graphics;

/**
 * ConsoleUtil to provide logging functionality in jar mode. This class keeps the
 * last lines of output and draws them on screen.
 * <br><br><br><br>
 * <b>How to use?</b><br>
 * <pre>
 * 1. call method ConsoleUtil.setRefs(Graphics,Canvas obj);
 * 2. call method ConsoleUtil.out(String)
 *    or any of the overloaded methods to print
 *    all primitives and the object itself
 * 3. method ConsoleUtil.draw() can be called under graphics context obj so that
 *    saved outputs are drawn
 * 4. method ConsoleUtil.stdOut(Object) can be called to print output to console
 * </pre>
 * <P>N.B. Use concatenation in the parameters while using out() method.
 * <code>
 * ConsoleUtil.out("str"+char1+"s"+45.2);
 * </code>
 */
public final class ConsoleUtil {

    private static StreamConnection conn = null;
    private static String connectionURL = "btspp://localhost:8ce5deaec89311de9138002219e9a24b;authenticate=false;encrypt=false;name=RFCOMM Server";
 
    private static int noLines = 8;
    /**
     * Entries are filled from index 0 with no gaps, so the first null marks the end of the output.
     */
    private static String[] lines = new String[noLines];
    private static Font font = Font.getFont(Font.FACE_SYSTEM, Font.STYLE_PLAIN, Font.SIZE_SMALL);
    /**
     * Two pixels of spacing are added between lines.
     */
    private static int fontHeight = font.getHeight() + 2;
    private static Graphics gRef = null;
    private static Canvas refCan = null;
    private static int width = 0;
    private static int height = 0;

    /**
     * Prints output to the console.
     * This method is equivalent to <code>System.out.println(Object)</code>
     * @param output An object to be written to the console.
     * Use + operator for concatenation of primitives and object
     */
    public static void stdOut(Object output) {
        System.out.println(output);
    }
    
    /**
     * setRefs must be called first. This blacks out the top third of the canvas, leaves the clip
     * set to that area and echoes every line to stdout.
     */
    public static void draw(){
        if(gRef == null || refCan == null){
            throw new NullPointerException("Please set the references of Graphics and canvas objects in ConsoleUtil class before calling this");
        }
        gRef.setColor(0);
        // Width is the value captured in setRefs, but the height is read from the canvas on every
        // call.
        gRef.fillRect(0, 0, width, refCan.getHeight()/3);
        gRef.setClip(0, 0, width, refCan.getHeight()/3);

        int y=3;

        for (int i = 0; i < lines.length && lines[i] != null; i++) {
            gRef.setColor(0xffffff);
            gRef.drawString(lines[i], 2, y, Graphics.TOP | Graphics.LEFT);
            y += fontHeight;
            System.out.println(i+": "+lines[i]);
        }
        
    }

    /**
     * Method to out() object output; non-String objects are stored using their toString() method.
     * @param output Any primitive or object parameter
     * @throws NullPointerException if the references have not been set
     */
    public static void out(Object output) {
        // This fails without setRefs even though it only touches the buffer.
        if(gRef == null || refCan == null){
            throw new NullPointerException("Please set the references of Graphics and canvas objects in ConsoleUtil class before calling this");
        }
        Object temp = output;
        // The string goes in the first free slot. When the last slot is in use, slot 0 is dropped
        // and the rest are packed down. With 8 full lines, the oldest goes and the new line lands
        // in slot 7.
        for (int i = 0; i < lines.length; i++) {
            if (lines[i] == null) {
                try {
                    if (output == null) {
                        lines[i] = "null";
                    } else {
                        // A null argument is stored as "null". A non-String fails the cast and is
                        // stored through toString() instead.
                        lines[i] = (String) output;
                    }
                } catch (ClassCastException e) {
                    lines[i] = temp.toString();
                }
                break;
            }
            //buffer full: drop the oldest line and shift
            if (lines[lines.length - 1] != null) {
                lines[0] = null;
                lines = shiftArray(lines);
            }
        }

    }

    /**
     * Method to out() character array output by calling String.valueOf().
     * @param output A character array
     */
    public static void out(char output[]) {
        out(String.valueOf(output));
    }

    /**
     * Method to out() integer output by calling String.valueOf().
     * @param output A integer
     */
    public static void out(int output) {
        out(String.valueOf(output));
    }

    /**
     * Method to out() long output by calling String.valueOf().
     * @param output A long
     */
    public static void out(long output) {
        out(String.valueOf(output));
    }

    /**
     * Method to out() boolean output by calling String.valueOf().
     * @param output A boolean primitive
     */
    public static void out(boolean output) {
        out(String.valueOf(output));
    }

        /**
         * This only compacts when slot 0 is empty. It returns a new array with the non-null
         * entries moved to the front in their original order. Otherwise the input comes back
         * unchanged.
         */
        private static String[] shiftArray(String[] output) {
        String[] temp = output;

        if (temp[0] == null) {
            output = new String[noLines];

            for (int i = 0, j = 0; i < output.length; i++) {
                if (temp[i] != null) {
                    output[j] = temp[i];
                    j++;
                }
            }
        }

        return output;
    }

    /**
     * Sets the number of console lines kept and clears the buffer
     * @param size The number of lines
     */
    public static void setConsoleBuffer(int size) {
        // All buffered lines are lost. With size 0, out() stores nothing, and a negative size
        // throws.
        lines = null;
        noLines = size;
        lines = new String[noLines];
    }

    /**
     * Method to init static references of MIDPs Graphic and Canvas objects
     * @param gfx Graphic object for drawing console output
     * @param can object reference for Canvas class used by caller
     */
    public static void setRefs(Graphics gfx, Object can){
        // Only the first call takes effect, and later calls are silently ignored. A non-Canvas
        // argument throws ClassCastException.
        if(gRef == null && refCan == null){
            gRef = gfx;
            refCan = (Canvas)can;

            gRef.setFont(font);
            width = refCan.getWidth();
            height = refCan.getHeight();
        }
    }
}
