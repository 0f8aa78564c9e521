import java.applet.Applet;
import java.applet.AppletContext;
import java.awt.Color;
import java.awt.Dimension;
import java.awt.Event;
import java.awt.Font;
import java.awt.Graphics;
import java.awt.Image;
import java.awt.MediaTracker;
import java.io.IOException;
import java.net.MalformedURLException;
import java.net.URL;

/**
 * The Exploder class is basically an applet which is quite similar
 * in function to Windows Explorer.
 * 
 * It is very basic in it's setup and all information which will be
 * displayed on the screen must be sent to the applet via a string.
 *
 * To display basic information the following params are needed:
 * 
 * FONT    			Tahoma,2,20
 * BACKGROUND_COLOR  8DADDE 
 * HIGHLIGHT_COLOR  FF0033
 */

public class Exploder extends Applet implements Runnable{
	//==============================================
        //  PARAMETER TABS
        //==============================================
	private final String PARAM_FONT               = "FONT";                       // Font for rendering
	private final String PARAM_FONT_COLOR         = "FONT_COLOR";                 // Color for text
	private final String PARAM_BACKGROUND_COLOR   = "BACKGROUND_COLOR";           // Color for background
	private final String PARAM_HIGHLIGHT_COLOR    = "HIGHLIGHT_COLOR";            // Color for highlighted color
	private final String PARAM_BACKGROUND_IMAGE   = "BACKGROUND_IMAGE";           // Filename for background image
        private final String PARAM_SITEMAP            = "SITEMAP";                    // SITEMAP, a (|....{...}|...) string
        private final String PARAM_ROOT               = "ROOT";                       // Name of the root element
        private final String PARAM_STYLE              = "STYLE";                      // Style 3D,BLOCK,INVERSE
        private final String PARAM_3D                 = "3D";                         // Style - 3D
        private final String PARAM_BLOCK              = "BLOCK";                      // Style - Block
        private final String PARAM_INVERSE            = "INVERSE";                    // Style - Inverse
        /**
         * These are the style values. STYLE only switches to Block or Inverse, and any other value
         * keeps ThreeD.
         */
        public  final static int ThreeD  = 1;                                         // Style enum
	public  final static int Block   = 2;                                         // Style enum
	public  final static int Inverse = 3;                                         // Style enum
        
        //==============================================
        //  PRIVATE DATA
        //==============================================
        private String                      m_siteMap = "";                           // Store the site map string from the applet parm
	/**
	 * The thread is made with the instance and started by the constructor. run() then waits on
	 * this applet's monitor for the notify() of mouseDown or destroy.
	 */
	private Thread                      m_AnimationThread = new Thread(this);     // Animation thread
	private String                      m_root = "Home";                          // Name to put on root element
        private boolean                     m_bTerminating;                           // Thread should terminate
	private Color                       m_backgroundColor;                        // Background color of the applet window
	private Color                       m_highlightColor;                         // Highlight color when the mouse is over an element
	private Font                        m_font;                                   // Current font 
	private Color                       m_fontColor;                              // Current font color
	private Color                       m_fontShadowColor;                        // Shadow for 3D look
	private Image                       m_backgroundImage;                        // Background image for applet window
	private boolean                     m_bBackgroundImageAvailable;              // Image may not be loaded (e.g. not found)
        private Image                       m_doubleBufferImage;                      // Image to be used for double buffering
	private ExploderElement             m_ExploderElementRoot;                    // Root Element
	
	/**
	 * recurseFindElement sets this, and mouseMove and mouseExit clear it. Null means nothing is
	 * under the mouse and clicks are ignored.
	 */
	public  ExploderElement m_highlightedExploderElement; // Current Element
	private ExploderElement m_toggledExploderElement;     // Element mouseDown toggled, for run()
	public  boolean m_bDirty;
	public int m_nStyle = ThreeD;
        
        public Exploder()
        {
           m_AnimationThread.start();
        }
	//   ==============================================
	//   STOP
	//   ==============================================    
	public synchronized void stop( )
	{
	}

	//   ==============================================
	//   FIND ELEMENT
	//   ==============================================    
	public int recurseFindElement( ExploderElement ExploderElementArg, int nY )
	{
	  // nY is the mouse y still to be consumed. Each element subtracts its full height, and the
	  // one that takes it below zero is the hit. With y=30 and two 18 px rows, 30-18=12 and then
	  // 12-18=-6, so the second row is the hit.
	  int nCurrent;

	  // Bail immediately if our current value is already below 0
	  if( nY < 0 ) return( nY );

	  // Subtract this size from our current offset
	  nCurrent = nY - ExploderElementArg.getFullSize( );

	  // Is this our element?  If nCurrent < 0 then yes it is
	  if( nCurrent < 0 )
	  {
		m_highlightedExploderElement = ExploderElementArg;
  	   	return( nCurrent );
	  }

	  // If we are expanded then continue
          if( true == ExploderElementArg.m_State) 
	  {
	      // Scan all of our children to find is if one of then contains the element
	      for( int i = 0; i < ExploderElementArg.m_ChildVector.size( ); i++ )
	  	  {
			 // Once a child returns a negative value, every later sibling returns at once, so the
			 // first hit stays highlighted.
			 nCurrent = recurseFindElement( (ExploderElement)ExploderElementArg.m_ChildVector.elementAt( i ), nCurrent );
	  	  }

		  // Return our current value
  	   	  return( nCurrent );
	  }
	  else
	  {
  	   	  return( nCurrent );
	  }

	}

       //   ==============================================
       //   Mouse Out
       //   ==============================================
       public boolean mouseExit (Event evt, int x, int y) 
       {
          showStatus( null );
	  // Clearing the highlight means the next paint draws no highlight and later clicks do
	  // nothing.
	  m_highlightedExploderElement = null;

          repaint( );
          
  	  return( true );
       } // mouseExit

       //   ==============================================
       //   ObjectPaint
       //   ==============================================
       public void paint( Graphics g )
       {
          //Return the current size.
          Dimension size = size();
	  Graphics slowG;

	  // The frame is drawn offscreen and copied in one drawImage, so no half-drawn tree is shown.
	  // The buffer keeps the size the applet had in init().
	  slowG = m_doubleBufferImage.getGraphics();
          slowG.setColor( m_backgroundColor );
          // update() does not clear the window, so this fill erases the previous frame.
          slowG.fillRect( 0, 0, size.width, size.height );
	    
	  // Draw the back ground image (if avail)	    	    
          if( null!=m_backgroundImage && true == m_bBackgroundImageAvailable )
          {
             // This only runs when init() saw the image load without error.
             slowG.drawImage( m_backgroundImage, 0, 0, null );
          }
                    
          // Recurse down the tree and draw available objects both bitmapped
  	  // and textual      
          recursePaint( slowG, m_ExploderElementRoot, 0, size.width );

	  g.drawImage( m_doubleBufferImage, 0, 0, null );
	  slowG.dispose( );

       } //ObjectPaint( Graphics g )


       // Convert a string into a Color
       //    optimistic -- assume the string is a color string (hackish)
       //    assume color is in hex
       //
       public Color getColor (String color)
       {
          // The colour is hex RRGGBB, so "8DADDE" becomes 0x8DADDE. Text that is not hex throws
          // NumberFormatException out of init().
          int c = Integer.parseInt(color, 16);
 	  return( new Color( c ) );
       } // getColor

       //   ==============================================
       //   Sleep For
       //   ==============================================
       public void sleepFor( int millis ) {
   	 try
 	 {
 	    // An interrupt is printed and only shortens this sleep.
 	    Thread.sleep( millis );
 	 }
 	 catch ( InterruptedException e )
 	 {
 	    e.printStackTrace( );
 	 }

       } // sleepFor

       //   ==============================================
       //   Mouse UP
       //   ==============================================
       public boolean mouseUp (Event evt, int x, int y) 
       {

	  // Check to see if we have a URL to navigate to
  	  if( m_highlightedExploderElement != null && m_highlightedExploderElement.m_URL != null )
	  {
	    	AppletContext       context = getAppletContext();
	    	try
		{
	    		if( m_highlightedExploderElement.m_Target == null )
	    		{
  	    			// The URL is resolved against the page, so site map entries may be relative.
  	    			// Without a TARGET the document replaces the current page.
  	    			context.showDocument( new URL( getDocumentBase(), m_highlightedExploderElement.m_URL ) );
	    		}
	    		else
	    		{
  	    			context.showDocument( new URL( getDocumentBase(), m_highlightedExploderElement.m_URL ), m_highlightedExploderElement.m_Target );
	    		}
	    	}
	    	catch( MalformedURLException e )
	    	{
                    e.printStackTrace();
                }
  	  }

          return(true);
       } // mouseUp

       //   ==============================================
       //   DESTROY
       //   ==============================================
       public synchronized void destroy( )
       {
          // Ends run(), which waits on this monitor.
          m_bTerminating = true;
          notify( );
       } // DESTROY
       
       //   ==============================================
       //   Recures Data
       //   ==============================================
       public int recurseData( String data, int nOffset, ExploderElement ExploderElementArg, int nDepth )
       {
	  // Grammar: text builds a name, '|' ends a sibling, and '{' opens that name's children at
	  // nDepth+1. '}' ends the child list and returns the offset just past it. "A|B{C|D}|" gives
	  // root children A and B, with C and D under B. Names cannot contain these three characters.
	  ExploderElement   exploderElement;
  	  StringBuffer      line;
	  char              byteValue;
	  
	  // Read in a line
	  for( ; ; )
	  {
	    // Read a line		  
	    line = new StringBuffer(30);
		  
	    // Read until we find a '}' then exit
	    for( ; ; )
	    {
		byteValue = data.charAt( nOffset );
		nOffset++;
			
		switch( byteValue )
		{
			// Start of a child level
  			case '{' : 
	        		   exploderElement = addExploderElement( line.toString( ), nDepth, false );
                	  	   ExploderElementArg.m_ChildVector.addElement( exploderElement );
					   
				   if( exploderElement != null )
				   {
				   	// The returned offset is just past the matching '}', so parsing resumes after
				   	// the child group.
				   	nOffset = recurseData( data, nOffset, exploderElement, nDepth + 1 );
				   }

				   line.setLength( 0 );
			           break;					   
				
			// Path seperator
  			case '|' : 
				   // Empty text between separators, as in "}|" or "||", adds nothing.
				   if( line.length( ) > 0 )
				   {
      	        			   exploderElement = addExploderElement( line.toString( ), nDepth, false );
                	  		   ExploderElementArg.m_ChildVector.addElement( exploderElement );
                                   }
				   line.setLength( 0 );
			           break;

			// End
  			case '}' : 
				  // Empty text before it, as in "}}", adds nothing.
				  if( line.length( ) > 0 )
				  {
      	      			     exploderElement = addExploderElement( line.toString( ), nDepth, false );
                        	     ExploderElementArg.m_ChildVector.addElement( exploderElement );
				  }
				  return( nOffset );
					  
			// Add to current stream
			default:
				  line.append( byteValue );
		}

		// End if we find a new stream or we run out of data
		if( byteValue == '{' || byteValue == '|' || nOffset >= data.length( ) )
		{
			break;			
		}
	    }

	    // Break out of our read if we run out of data
	    if( nOffset >= data.length( ) )
	    {
		// -1 means the whole string is used up.
		return( -1 );
	    }
	  }

       } // Recurse Data


       //   ==============================================
       //   getFont
       //
       //   Returns a font base on a token stream
       //   "TimesRoman,Bold,18"
       //   ==============================================
       public Font getFont( String parameterArg )
       {
	  String    name;
	  String    style;
	  String    size;
	  int       pt;
	  int       nFontStyle = Font.PLAIN;
	  int       nIndex1;
	  int       nIndex2;

	  // The format is "name,style,size", for example "Tahoma,BOLD,20". The first comma ends the
	  // name and the last comma starts the size. With fewer than two commas the substring calls
	  // throw.
	  nIndex1 = parameterArg.indexOf( ',' );
	  nIndex2 = parameterArg.lastIndexOf( ',' );

	  // Grab each field
	  name  = parameterArg.substring( 0, nIndex1 );
	  style = parameterArg.substring( nIndex1 + 1, nIndex2 );
	  size  = parameterArg.substring( nIndex2 + 1 );

	  // Style is matched case-insensitively. Anything other than BOLD or ITALIC, such as "2",
	  // gives PLAIN.
	  if( style.equalsIgnoreCase( "BOLD" )  ) nFontStyle = Font.BOLD;
	  if( style.equalsIgnoreCase( "ITALIC" )  ) nFontStyle = Font.ITALIC;

	  pt = Integer.parseInt( size );

	  // Create the font
          return( new Font( name, nFontStyle, pt ) );

       } // getFont


       //   ==============================================
       //   Update
       //   ==============================================
       public void update( Graphics g )
       {
          paint( g );
       } // update

   //   ==============================================
   //   START 
   //   ==============================================    
   public synchronized void start()
   {
	// Build the site list if this is our first time through	
  	if( m_ExploderElementRoot == null )
	{
  		// The tree is built only on the first start(), and later starts only replay the animation.
  	        // The trailing '|' makes recurseData flush the last top-level name. Without it, "A|B"
  	        // stops at the end of the data before B is added.
  	        m_siteMap = m_siteMap + '|';
	
	  	// Create the root object 
  		m_ExploderElementRoot = addExploderElement( m_root, 0, true );

	    	// Scan our object list and build up the object tree
	    	recurseData( m_siteMap, 0, m_ExploderElementRoot, 1);
  	}
	
	// Displat the current site hierarchy
	recurseAnimate( m_ExploderElementRoot );
		  
	return;
		  
   } // start   
   
       //   ==============================================
       //   Mouse Down
       //   ==============================================
       public synchronized boolean mouseDown (Event evt, int x, int y) 
       {
          // Clicking the mouse toggles the expanded state of the
          // highlighted element.
          	 
	  // Are we over any thing
  	  if( m_highlightedExploderElement == null )
	  {return( true );}
	  
	  if( true == m_highlightedExploderElement.m_State ) m_highlightedExploderElement.m_State = false;
	  else	m_highlightedExploderElement.m_State = true;
	  m_toggledExploderElement = m_highlightedExploderElement;
          // notify() must be called while holding this monitor, which is why this method is
          // synchronized. It wakes run() to animate the toggled element. Clicks made while run()
          // is animating block here until run() waits again.
          notify();
	  
	  //   Repaint the image.
          repaint( );

          return(true);
       } // mouseDown

       //   ==============================================
       //   RUN
       //   ==============================================
       public synchronized void run( ) 
       {    
	recurseAnimate( m_ExploderElementRoot );
	  
        for(;;) 
	{
 	  try
	  {
  	    // wait() releases the monitor, which is what lets mouseDown enter.
  	    wait( );
	  }
	  catch ( InterruptedException e )
	  {
  	    e.printStackTrace( );
	  }

	  if( m_bTerminating == false )
	  {
	    // Pinning the root to full height keeps it drawn whatever happens below it.
	    m_ExploderElementRoot.m_nAnimationPhase = m_ExploderElementRoot.getFullSize( );
   	    // Only the toggled element's subtree is animated.
   	    recurseAnimate( m_toggledExploderElement );
	  }
	  
	  if( m_bTerminating == true )
	  {
		break;
	  }
  	}//For
	
       }// run

       // Routine to read the global parms from the HTML
       public void init()
       {
          String szTempParam;
          Dimension size = size( );

	  // The double buffer is created here at the current applet size and reused by every paint.
	  m_doubleBufferImage = createImage( size.width, size.height );

          //
          // BACKGROUND COLOR
          //************************************ 	  
          szTempParam = getParameter( PARAM_BACKGROUND_COLOR );	  
          if ( szTempParam != null )
          {    // only decode when there is a parameter
             m_backgroundColor = getColor(szTempParam);
    	  }     
          else 
          {
  	     m_backgroundColor = Color.lightGray;
          }

          //
          // HIGHLIGHT COLOR
          //************************************ 	  
          szTempParam = getParameter( PARAM_HIGHLIGHT_COLOR );	  
          if ( szTempParam != null )
          {    // only decode when there is a parameter
             m_highlightColor = getColor( szTempParam );
    	  }     
          else 
          {
  	     m_highlightColor = Color.red;
          }

          //
          // Site Map
          //************************************   	  
          szTempParam = getParameter( PARAM_SITEMAP );	  
          if ( szTempParam != null )
          {    // only decode when there is a parameter
  	     m_siteMap = szTempParam;
          }

          //
          // FONT
          //************************************ 	  
          szTempParam = getParameter( PARAM_FONT );	  
          if ( szTempParam != null )
          {    // only decode when there is a parameter
             m_font = getFont( szTempParam );
    	  }     
          else 
          {
  	     m_font = new Font( "Helvetica", Font.PLAIN, 14 );
          }

          //
          // FONT COLOR
          //************************************ 	  
          szTempParam = getParameter( PARAM_FONT_COLOR );	  
          if ( szTempParam != null )
          {    // only decode when there is a parameter
             m_fontColor = getColor( szTempParam );
    	  }     
          else 
          {
  	     m_fontColor = Color.red;
          }

          //
          // BACKGROUND IMAGE
          //************************************ 	  
          szTempParam = getParameter( PARAM_BACKGROUND_IMAGE );	  
          // waitForID blocks init() until the image loads or fails. Only a load without error sets
          // the flag, otherwise paint skips the image.
          if ( szTempParam != null )
          {    // only decode when there is a parameter
            	try
		{
	          // Construct the URL path
	          URL url = new URL( getCodeBase() ,szTempParam );
	          // Create the media tracker for verification of the url
	          MediaTracker tracker = new MediaTracker( this );
	          // Create the image
	          m_backgroundImage = getImage( url );
	          // Add the URL to the tracker (Only one at this time
	          tracker.addImage( m_backgroundImage, 0 );
        	  // Wait for the image to verify
	          tracker.waitForID( 0 );
		  // Verify that the image downloaded correctly
		  if( !tracker.isErrorAny() )
		  {
	             m_bBackgroundImageAvailable = true;
	          }
	        }
		catch( MalformedURLException eErrorArg )
		{ eErrorArg.printStackTrace( ); }
		catch( IOException e )
		{ e.printStackTrace( ); }
		catch( InterruptedException e )
		{ e.printStackTrace( ); }
    	  }     

          //
          // ROOT 
          //************************************           
          szTempParam = getParameter( PARAM_ROOT );
          if ( szTempParam != null )
          {    // only decode when there is a parameter
             m_root = szTempParam;
    	  }     

          //
          // STYLLE 
          //************************************           
          szTempParam = getParameter( PARAM_STYLE );
          if ( szTempParam != null )
          {    // only decode when there is a parameter
             // The match is case-insensitive. Without a STYLE parameter the style stays ThreeD.
             if( szTempParam.equalsIgnoreCase( PARAM_BLOCK ) )
	     {
		m_nStyle = Block;
	     }
             if( szTempParam.equalsIgnoreCase( PARAM_INVERSE ) )
	     {
		m_nStyle = Inverse;
	     }
    	  } 	        	
    
       } // init


	//   ==============================================
    	//   RECURSE PAINT
	//   ==============================================    
    	public int recursePaint( Graphics slowG, ExploderElement treeNode, int nY, int nWidth )
    	{
       	   int     i;
  	   int     nCurrent = nY;
  	   
	   // Each node is drawn at the running y offset, which then grows by the node's animated
	   // height. A half-grown node pushes its siblings down only by its current phase.
	   treeNode.draw( slowG, nCurrent, nWidth, m_highlightedExploderElement, m_nStyle );
	
	   // Calculate our offset into the draw region
	   nCurrent += treeNode.getSize( );

  	   for( i = 0; i < treeNode.m_ChildVector.size( ); i++ )
  	   {
		ExploderElement childNode = (ExploderElement)treeNode.m_ChildVector.elementAt( i );

		// If we are expanded then draw all of our children
		if( true == treeNode.m_State || childNode.getSize( ) > 0 )
		{
		  nCurrent = recursePaint( slowG, childNode, nCurrent, nWidth );
		}
	   }

	   // This is the y just below the last row drawn.
	   return( nCurrent );

    	} // recursePaint

	//   ==============================================
    	//   RECURSE ANIMATE
	//   ==============================================    
	public synchronized void recurseAnimate( ExploderElement exploderElement )
	{
	  int     i;
	
	  if( exploderElement == null )
	  {
		return;
	  }
	
	  // Loop over each child
	  for( i = 0; i < exploderElement.m_ChildVector.size( ); i++ )
	  {
		ExploderElement treeNode = (ExploderElement)exploderElement.m_ChildVector.elementAt( i );
		
      	  	if( true == exploderElement.m_State )
      	  	{	
			// If we are not at full size then draw this one
			while( treeNode.m_nAnimationPhase < treeNode.getFullSize( ) )
			{
        			// The height grows 10 px per step with a 10 ms sleep. An 18 px row takes two
        			// steps, 10 and then 18 after the clamp.
        			treeNode.m_nAnimationPhase += 10;
 
				if( treeNode.getFullSize( ) < treeNode.m_nAnimationPhase )
					treeNode.m_nAnimationPhase = treeNode.getFullSize( );

        			repaint( );

				sleepFor(10);
			}
		}
		else
      	  	{	
			// If we are not fully collapsed then shrink this one
			while( treeNode.m_nAnimationPhase > 0 )
			{
  				// Collapsing runs the same steps in reverse down to 0.
  				treeNode.m_nAnimationPhase -= 10;
			
				if( treeNode.m_nAnimationPhase < 0 )
					treeNode.m_nAnimationPhase = 0;				

        			repaint( );

				sleepFor( 10 );
			}
		}
			
		// Recurse if we are expanded
			
      	  	if( true == treeNode.m_State )
      	  	{
			recurseAnimate( treeNode );
		}
	  }

	} // recurseAnimate


   //   ==============================================
   //   AddObject
   //
   //   Depth is used for auto-indenting
   //
   //   ==============================================
   public ExploderElement addExploderElement( String exploderElementStringArg, int nDepth, boolean bRoot )
   {
	// An empty name gives null, which the caller must allow for.
	if( exploderElementStringArg.length( ) == 0 )
	{
		return( null );
	}
	
  	ExploderElement exploderElement = new ExploderElement( this, exploderElementStringArg, nDepth, m_font, m_fontColor, bRoot );

	return( exploderElement );
	
   } // addExploderElement

       //   ==============================================
       //   Mouse Move
       //   ==============================================
       public boolean mouseMove( Event evt, int x, int y )
       {
	  ExploderElement objectPrev;
	  
	  // Save our orginial object	
	  objectPrev = m_highlightedExploderElement;
	
	  // The highlight is cleared first, so a y below the last row leaves nothing highlighted.
	  m_highlightedExploderElement = null;
	  
	  recurseFindElement( m_ExploderElementRoot, y );
	  
	  // See if our global var location has changed
	  if( m_highlightedExploderElement != objectPrev )
	  {
		  if( m_highlightedExploderElement != null )
		  {
		  	// Display the URL is one is present
		  	if( m_highlightedExploderElement.m_URL != null )
		  	{
  			     showStatus( "Navigate to " + m_highlightedExploderElement.m_URL );
		  	}
		  	else
		  	{
  	   		    // Elements without a URL show this fixed notice instead.
  	   		    String szTemp_InfoMsg = "Applet Copyright ";
   	   		    szTemp_InfoMsg += "\u00A9 1997 Sample Labs.  All rights reserved.";
                          showStatus( szTemp_InfoMsg );
	    	  	}
		  }
	  
	  	repaint( );
	  }	

  	  return( true );    
     
       } // mouseMove

} // end class
