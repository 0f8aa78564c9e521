import java.awt.Color;
import java.awt.Font;
import java.awt.Graphics;
import java.awt.Image;
import java.awt.MediaTracker;
import java.awt.Rectangle;
import java.io.IOException;
import java.net.MalformedURLException;
import java.net.URL;
import java.util.Vector;

/**
 * One tree node, parsed from a site map entry of the form "Name;KEY=value;...". The name is drawn
 * as text, or an image is drawn instead when IMAGE= loads.
 */
public class ExploderElement
{
   public     String          m_Name;
   public     String          m_URL;
   public     String          m_Target;
   public     String          m_Description;
   public     Font            m_Font;
   public     Color           m_Color;
   
   /**
    * True means expanded. It is set only by STATE=EXPANDED, case-insensitive, and toggled by
    * mouseDown.
    */
   public     boolean	        m_State;
   public     int		m_Depth;   // Indent level
   public     Vector          m_ChildVector = new Vector( 6 );

   public     String          m_ImageURL;
   public     boolean         m_bRoot;
   
   static     String          s_STATE    = "STATE=";
   static     String          s_IMAGE    = "IMAGE=";
   static     String          s_URL      = "URL=";
   static     String          s_TARGET   = "TARGET=";
   static     String          s_EXPANDED = "EXPANDED";

   public     Image           m_Image;
   /**
    * The height drawn now, in pixels. 0 is hidden, and it grows to getFullSize() in steps of 10.
    */
   public     int             m_nAnimationPhase;
   
   public     Exploder        m_Applet;
   public     boolean         m_bAvailable;
   
   
   
   // Constructor
   public ExploderElement( Exploder pExploderArg, String str, int nDepthArg, Font font, Color color, boolean bRoot )
   {
        m_Applet = pExploderArg;
        
   	m_Depth   = nDepthArg;
	m_Font    = font;
	m_Color   = color;
	
   	// Initialize all pointers
	m_Name        = parseString( str, null );
	// Keys are found by plain, case-sensitive substring search. Each value runs to the next ';' or
	// to the end.
	m_ImageURL    = parseString( str, s_IMAGE );
	m_URL         = parseString( str, s_URL );
	m_Target      = parseString( str, s_TARGET );
	        
	// Check the state
	String szTempParam = parseString( str, s_STATE );
	if( szTempParam != null )
	{    // only decode when there is a parameter
        	if( szTempParam.equalsIgnoreCase( s_EXPANDED ) )
        	{
			m_State = true;
	    	} 	      
	}
	
	// A root object starts fully shown
	if( true == bRoot )
	{
		// This is set before any image loads, so it uses the font height, 18 for a 14 pt font,
		// and is set again to the image height once the image loads.
		m_nAnimationPhase = getFullSize( );
		m_bRoot = true;
	}	
			
	if( m_ImageURL != null )
	{
          try
          {
	  	// Construct the URL path
	  	URL url = new URL( ( m_Applet.getCodeBase( ) ), m_ImageURL );
	
	  	// Create the media tracker for verification of the url
	  	MediaTracker tracker = new MediaTracker( m_Applet );
	
	  	// Create the image
	  	m_Image = m_Applet.getImage( url );
	
	  	// Add the URL to the tracker (Only one at this time
	  	tracker.addImage( m_Image, 0 );
	
		// Wait for the image to verify
	  	tracker.waitForAll( );
	
	  	// Verify that the image downloaded correctly
	  	if( tracker.isErrorAny( ) )
		{
		   return;
		}
	   	
	   	m_bAvailable = true;
	   	if( true == bRoot ) m_nAnimationPhase = getFullSize( );

	  }
  	  catch( MalformedURLException eErrorArg )
	  {
   	    	eErrorArg.printStackTrace( );
	  }
	  catch( IOException e )
	  {
   	    e.printStackTrace( );
	  }
	  catch( InterruptedException e )
	  {
   	    e.printStackTrace( );
	  }
    	  catch( Exception e ) {
 	    e.printStackTrace( );
	  }
	}
  } // ExploderElement    




    //   ==============================================
    //   ParseString
    //
    //   ==============================================
    public String parseString( String argStr, String token ) 
    {
	  if( argStr == null )
	  {
 	   	return( null );
	  }
	  
	  // If no token is specified the return a string up to the next ;
	  if( token == null )
	  {
		int    nIndex = argStr.indexOf( ';' );
		if( -1 == nIndex )
		{
		   return( argStr );
		}
		else
		{
		   return( argStr.substring( 0, nIndex ) );
		}
	  }
	
	  // Search for a token
	  int    nIndex = argStr.indexOf( token );
	  // With token "URL=", the entry "Home;URL=a.html;TARGET=_top" gives "a.html". An absent token
	  // gives null.
	  if( -1 != nIndex )
	  {
		String szCopy = argStr.substring( nIndex + token.length( ) );
		nIndex = szCopy.indexOf( ';' );
		if( -1 != nIndex )
		{
		   return( szCopy.substring( 0, nIndex ) );
		}
		else
		{
		   return( szCopy );
		}
	  }
	  else
	  {
  	   	return( null );
	  }
    } // ParseString       
 
	
    public void draw(Graphics pGrapics, int yOffest, int nWidth, ExploderElement pHighlighted, int nStyle )
    {
	  int 	 	  nHeightOffset = 0;
	  Rectangle rect = new Rectangle( 0, yOffest, nWidth, getSize( ) );
	
	  // A hidden node draws nothing, not even its marker.
	  if( m_nAnimationPhase == 0 )
	  {
		return;
	  }
	
	  // If we are the selected one then move down
  	  if( pHighlighted == this )
	  {
		// In the 3D style the highlighted text is lifted 1 px.
		if( Exploder.ThreeD == nStyle )
			nHeightOffset = -1;
	  }
	  	
	  // Find the x,y coords
      	  pGrapics.setFont( m_Font );
    
	  //draw
	  if( true == m_bAvailable )
	  {
	        // An image is drawn only at full height, so while it animates only its marker shows.
	        if( getSize( ) == getFullSize( ) )
	  	{
	             pGrapics.drawImage( m_Image, rect.x, yOffest, null );
	  	}
	  }
	  else
	  {
	  	Color color = pGrapics.getColor( );
	
	  	// Fonts by default are drawn from the top
          	pGrapics.setColor( m_Color );
	  	// The text is indented 10 px per depth level and centred vertically by baseline. An 18 px
	  	// row with a 14 pt font gives y+2+14-1, that is y+15.
	  	pGrapics.drawString( m_Name, ( rect.x + ( m_Depth * 10 ) ), ( rect.y + ( rect.height - m_Font.getSize( ) ) / 2 + m_Font.getSize( ) + nHeightOffset - 1 ) );

          	pGrapics.setColor( color );
	  }

	  // Set the color for the highlight and the tree marker
  	  pGrapics.setColor( m_Color );

	  // If we are the selected one then draw the highlight
	  if( pHighlighted == this )
	  {
	      //  Are we using a 3D highlight
	      //
	      if( Exploder.ThreeD == nStyle )
	      {
                 
	         pGrapics.setColor( Color.white );
	         pGrapics.drawLine( (rect.x), (rect.y), ( rect.x + rect.width - 2 ), (rect.y) );
	         pGrapics.drawLine( (rect.x), (rect.y), (rect.x), (rect.y + rect.height - 1) );

		 pGrapics.setColor( Color.gray );
	         pGrapics.drawLine( (rect.x), (rect.y + (rect.height)), ( rect.x + (rect.width) - 1), (rect.y + (rect.height)) );
    	         pGrapics.drawLine( ( rect.x + (rect.width) - 1), (rect.y), ( rect.x + (rect.width) - 1), (rect.y + (rect.height)) );

		 nHeightOffset--;
  	      }
	      //  Are we drawing a bounding box
	      //
              if( Exploder.Block == nStyle )
              {
	         pGrapics.setColor( Color.gray );
                 pGrapics.drawRect( rect.x, rect.y, rect.width - 1, rect.height - 1 );

		 nHeightOffset--;
              }
	  }

      	  // The triangle sits in the rightmost 15 px. It points right when collapsed and down when
      	  // expanded, and the highlight offset shifts it up.
      	  if( m_ChildVector.size( ) != 0 )
      	  {   // Only draw the graphic if there are child objects to be included
	    int     nX[] = new int[3];
	    int     nY[] = new int[3];
			  
	    //we have some children here
	    //draw a triangle
	    if( false == m_State )
	    {
      	    	//triangle pointing towards the right
	        nX[0] = ( rect.x + rect.width ) - 15;
		nY[0] = ( rect.y ) + 5 + nHeightOffset;
	
      	        nX[1] = ( rect.x + rect.width ) - 5;
	        nY[1] = ( rect.y ) + 10 + nHeightOffset;
	
  	        nX[2] = ( rect.x + rect.width ) - 15;
 	        nY[2] = ( rect.y ) + 15 + nHeightOffset;
      	    }
      	    else
      	    {
      	    	//triangle pointing down
	        nX[0] = ( rect.x + rect.width ) - 5;
		nY[0] = ( rect.y ) + 5 + nHeightOffset;
	
      	        nX[1] = ( rect.x + rect.width ) - 15;
	        nY[1] = ( rect.y ) + 5 + nHeightOffset;
	
  	        nX[2] = ( rect.x + rect.width ) - 10;
 	        nY[2] = ( rect.y ) + 15 + nHeightOffset;

      	    }

      	    pGrapics.fillPolygon( nX, nY, 3 );
      	  }
	
    } // draw
   
   
   
    public int getFullSize( )
    {
	  if( true == m_bAvailable )
	  {
		return( m_Image.getHeight(null) );
	  }
	  else
	  {
		// Text rows are the font size plus 4 px, for example 14 pt gives 18.
		return( m_Font.getSize( ) + 4 );
	  }
	
    }
   
    public int getSize( )
    {
	  return( m_nAnimationPhase );
	
    }
   
     
    
} // EXPLODER ELEMENT
