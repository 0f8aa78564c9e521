import java.applet.Applet;
import java.awt.Color;
import java.awt.Font;
import java.awt.Graphics;

/**
 * ColorSwirl is a colorful way to make a boring text statement 
 * into a more fun string.
 * 
 * ColorSwirl takes parameter text, font, size, xloc and yloc
 * and makes the correct assumptions to make a nice swirling applet
 * sitting on top of a page
 * 
 * in the applet tag this would look like 
 * 
 * <APPLET code="ColorSwirl.class" width=200 height=100>
 * <param name="text"  value="I like Turtles">
 * <param name="font"  value="Times Roman">
 * <param name="size"  value="14">
 * <param name="xloc"  value="10">
 * <param name="yloc"  value="10">
 * </APPLET>
 */

public class ColorSwirl extends Applet implements Runnable {

    Font            f;
    /**
     * Fifty hues are filled in by run(). The hue step is .02, so they cover 0.0 to 0.98 of the
     * colour circle.
     */
    Color           colors[] = new Color[50];
    Thread          runThread;

    String		lineOut;
    int		xLoc, yLoc;
    
    /**
     * A thread is only created when none exists. stop() clears the field, so the next start()
     * begins a fresh thread.
     */
    public void start() {
        if (runThread == null) {
            runThread = new Thread(this);
            runThread.start();
        }
    }

    public void stop() {
        if (runThread != null) {
            runThread.stop();
            runThread = null;
        }
    }

	/**
	 * StripArgByComma returns the string value of the Nth comma delimited
	 * argument in a string.  It looks for parameters without count at the
	 * end of the string... in otherwords, index greater than comma count
	 * doesn't cause an error condition.
	 * 
	 * @param arglist -- source arg list
	 * @param argnum  -- Argument to return ( min 1, Max whatever.. )
	 * @return String
	 */
  	private String StripArgByComma(String arglist,int argnum){
  	   // An argument that is absent or empty comes back as the empty string.
  	   String retval="";
  	   int i,start=0,count=0,c=',', cc=' ';
  	   int endlen=arglist.length();
	   
  	   // start ends up just after comma number argnum-1, or stays 0 for the first argument.
  	   for(i=0; i<endlen; i++){
  	   	cc=arglist.charAt(i);
  	   	if(cc==c){ // comma
  	   		count++;
  	   		// Breaking here leaves i on the comma that closes the wanted field, so the substring
  	   		// below excludes that comma.
  	   		if(count==argnum) break;  	   		
  	   		if(count==(argnum-1)) {
  	   			start=i+1; 
  	   		}
  	   	}
  	   }//for
  	   
  	   // Special Case... if at end of string, do a count++
  	   if( cc != c ) count++;
  	   // For "128,0,128" and argnum 2, start is 4 and i is 5, giving "0". For argnum 3 the loop
  	   // runs to the end, count becomes 3 and the result is "128".
  	   if((count==argnum) && (start < i) ) {
  	   	retval=arglist.substring(start,i);
  	   }
  	   return retval;
  	}//StripArgByComma

  	/**
  	 * ValidateColor takes a string value and returns a valid
  	 * RGB color between 0 .. 255  ( or 0x00 .. 0xff )
  	 */
    private int validateColor( String value ) {
    	// A missing or non-numeric component counts as 255, full intensity.
    	int i=255;
    	if( value != null ){
    		try
    		{
    			i = Integer.parseInt( value );
    		}
    		catch(NumberFormatException e)
    		{}
    	}
    	// Clamp to the 0..255 range that the Color constructor accepts.
    	if(i>255) i=255;
    	if(i<0) i=0;
    	return i;
    }
    
	/**
	 *  takes a string color value like "128,0,128" and returns
	 *  a java AWT Color.
	 * @param value a color value with form I,I,I where I is decimal 0..255
	 * @return Color
	 */
  	private Color stringToColor(String value){
  	   Color color;
  	   int r,g,b;
	   if(value == null) {
  	    	// Without a bgcolor parameter the background is white.
  	    	color = Color.white;
  	   }else{
  	   	   r = validateColor( StripArgByComma(value,1) );
  	   	   g = validateColor( StripArgByComma(value,2) );
  	   	   b = validateColor( StripArgByComma(value,3) );
  	   	   
  	   	   color = new Color( r, g, b );
  	   }
  	   return color;
  	}
  	
    public void init() {
    	String tempStr;
    	
    	// Come up with an Applet window background color
    	setBackground(stringToColor( getParameter("bgcolor") ));      	         
         	         
        // Get the Text to Print
        lineOut = getParameter("text");
        if(lineOut==null) lineOut="No Text Specified";
        
        // Specify a font name or default to an empty name
        String fontName = getParameter("font");
        // AWT gives its default font for a name it does not know.
        if(fontName==null) fontName="";
        
        // Get the requested font size default 12
        tempStr = getParameter("size");
        int size=12;
        if( tempStr != null ) {
        	try
        	{
        		size = Integer.parseInt( tempStr );
        	}
        	catch(NumberFormatException e){}
        }
        // Cap size param between 6 .. 72
        if(size<6) size=6;
        // The size is clamped to 6..72 points, so "2" becomes 6 and "100" becomes 72.
        if(size>72) size=72;
        // We are hard-wiring bold
        f = new Font( fontName, Font.BOLD, size );
        
        tempStr = getParameter("xloc");
        xLoc = 0;
        if( tempStr != null ) {
        	try
        	{
        		xLoc = Integer.parseInt( tempStr );
        	}
        	catch(NumberFormatException e){}
        }
        // Cap xloc param above 0, so we don't get something to the left of
        // our window
        if(xLoc<0) xLoc=0;
        
        // yLoc is the baseline passed to drawString, and the glyphs rise above it.
        tempStr = getParameter("yloc");
        yLoc = 0;
        if( tempStr != null ) {
        	try
        	{
        		yLoc = Integer.parseInt( tempStr );
        	}
        	catch(NumberFormatException e){}
        }
        // Cap yloc param above 0, so we don't get something above
        // our window
        if(yLoc<=0) yLoc=size;
               
    }

    public void run() {
        float start = 0.0f;
        for (int i = 0; i < colors.length; i++) {
            colors[i] = Color.getHSBColor(start, 1.0f, 1.0f);
            start += .02;
        }
        // This loops until stop() ends the thread. Each pass shows the next hue and sleeps 50 ms,
        // about twenty frames a second.
        for (int i=0 ;;) {
            setForeground(colors[i]);
            repaint();
            i++;
            try { Thread.sleep(50); } catch (InterruptedException e) { }
            if (i==colors.length)
                i = 0;
        }
    }

    public void update(Graphics g) {
        // The default update() clears to the background first. Calling paint() directly redraws
        // over the old frame without that flicker.
        paint(g);
    }

    public void paint(Graphics g) {
        g.setFont(f);
        g.setColor(getForeground());
        g.drawString(lineOut, xLoc, yLoc);
    }

  	
}//class
