/*
 * Keeps a small buffer of text lines and paints it over the top third of a canvas, echoing each
 * painted line to standard output. setRefs must be called before out or draw, which throw
 * otherwise. out fills the first empty slot; once every slot is full it drops the oldest line and
 * compacts the rest so the newest goes last.
 */
package c2ma.android.toptrumps007.wsvga.Ads;

import javax.microedition.io.StreamConnection;
import javax.microedition.lcdui.Canvas;
import javax.microedition.lcdui.Font;
import javax.microedition.lcdui.Graphics;

public final class ConsoleUtil {
	
	private static int noLines = 8;
	private static String lines[] = new String[noLines];
	private static Font font=Font.getFont(Font.FACE_SYSTEM, Font.STYLE_PLAIN, Font.SIZE_SMALL);
	private static int fontHeight = font.getHeight()+2;
	private static Graphics gRef=null;
	private static Canvas refCan=null;
	
	private static StreamConnection conn = null;
	private static String connectionURL="btspp://localhost:8ce5deaec89311de9138002219e9a24b;authenticate=false;encrypt=false;name=RFCOMM Server";
	private static int height=0,width=0;
	
	public static void draw(){
		if(gRef==null || refCan==null) throw new NullPointerException("Please set the references of Graphics and canvas objects in ConsoleUtil class before calling this");
		gRef.setColor(0x000000);
		// Width is fixed by setRefs but the height is read from the canvas on every call.
		gRef.fillRect(0, 0, width, refCan.getHeight()/3);
		gRef.setClip(0, 0, width, refCan.getHeight()/3);
		//Draw
		int y = 3;
		for(int i=0; i<lines.length; i++){
			if(lines[i]==null) break;
			gRef.setColor(0xffffff);
			gRef.drawString(lines[i], 2, y, Graphics.TOP|Graphics.LEFT);
			y+=fontHeight;
			// Every draw reprints all buffered lines to standard output with their slot index.
			stdOut(i+": "+lines[i]);
		}
	}
	
	public static void out(int num){
		out(String.valueOf(num));
	}
	
	public static void out(long num){
		out(String.valueOf(num));
	}
	
	public static void out(Object obj){
		if(gRef==null || refCan==null) throw new NullPointerException("Please set the references of Graphics and canvas objects in ConsoleUtil class before calling this");
		// With all eight slots full, at i=0 slot 0 is cleared and shiftArray moves slots 1-7 to
		// 0-6; the loop then skips the filled slots and stores the new text in slot 7.
		for(int i=0; i<lines.length; i++){
			if(lines[i]!=null){
				if(lines[lines.length-1]!=null){
					lines[0]=null;
					lines = shiftArray(lines);
				}
				continue;
			}
			if(obj==null){
				try {
					lines[i]=(String)"null";
				} catch (final ClassCastException e) {
					lines[i]=obj.toString();
				}
			} else {
				try {
					// Objects that are not strings fail the cast and are stored through
					// toString().
					lines[i]=(String)obj;
				} catch (final ClassCastException e) {
					lines[i]=obj.toString();
				}
			}
			break;
		}
	}

	public static void out(boolean bol){
		out(String.valueOf(bol));		
	}
	
	public static void out(char[] ch){
		out(String.valueOf(ch));
	}
	
	/**
	 * Replacing the array discards every line already held.
	 */
	public static void setConsoleBuffer(int newNum){
		lines = null;
		noLines = newNum;
		lines = new String[noLines];
	}
	
	public static void setRefs(Graphics g,Object c){
		// Later calls are ignored, so the first Graphics and canvas stay in use.
		if(gRef!=null || refCan!=null) return;
		gRef = g;
		refCan = (Canvas)c;
		gRef.setFont(font);
		width = refCan.getWidth();
		height = refCan.getHeight();
	}

	private static String[] shiftArray(String array[]){
		// Compact non-null lines to the front once the first line is cleared
		if(array[0]!=null) return array;
	
		// Non-null entries keep their order from index 0 and the tail stays null.
		final String[] retArray = new String[noLines];
		int j = 0;
		
		for(int i=0; i<retArray.length; i++){
			if(array[i]==null){
				continue;
			}
			retArray[j] = array[i];
			j++;
		}
		
		return retArray;
	}
	
	public static void stdOut(Object obj){
		System.out.println(obj);
	}
}
