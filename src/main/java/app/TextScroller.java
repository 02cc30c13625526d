package app;

import java.util.Vector;

import javax.microedition.lcdui.Font;

/**
 * Wraps text into lines for a font and clamps a shared vertical scroll offset to the text height.
 */
final class TextScroller {

    private String[] lines = null;          // The text Lines 
    private Font font;                      // The Font to be used to draw the text
    private int margin = 4;                 // Subtracted once from the text width
    private int bottomReserve = 30;         // Reserved space, subtracted twice from the view height
    private int padding = 1;                // Padding on each side of each line
    private int lineHeight = 1;             // The line height, determined from the current font
    private int lineSpacing = 2;            // Between one line and another
    private int textWidth = 0;              // = screen width - 2 * lineHeight - 2 * padding - margin - 30
    private int viewHeight = 0;             // = screen height - 2 * lineHeight - 2 * padding - 2 * bottomReserve - 20
    public static int scrollOffset = 0;
    private int contentHeight = 0;          // Height of all the text Lines (based on the get Height() method with the font being used)
    
    public TextScroller(String text,int screenWidth,int screenHeight) {
    	font = Font.getFont(Font.FACE_MONOSPACE, Font.STYLE_PLAIN, Font.SIZE_MEDIUM);
    	lineHeight = font.getHeight();
    	// With a line height of 16 on a 240-wide screen: 240 - 32 - 2 - 4 - 30 = 172 pixels per
    	// line.
    	textWidth = screenWidth - 2 * lineHeight - 2 * padding - margin - 30;
    	// With a line height of 16 on a 400-high screen: 400 - 32 - 2 - 60 - 20 = 286 pixels of
    	// view.
    	viewHeight = screenHeight - 2 * lineHeight- 2 * padding- 2 * bottomReserve-20;
        try {
            // The offset is static, so building a new scroller rewinds every scroller.
            scrollOffset = 0;
            lines = wrapText(  text, font, textWidth);
            // Each line takes its font height plus lineSpacing, so 10 lines at 16 pixels give 180.
            contentHeight = lines.length * (lineSpacing + font.getHeight());
            // result unused; throws when there are no lines
            Math.min(viewHeight, viewHeight * viewHeight / contentHeight);
        } catch (Exception ex) {
            System.out.println("Exception in SetText = " + ex);
        }        
    }
    
    private void scrollBy(int relative) 
    {
        scrollOffset += relative;         
        if (scrollOffset < 0) 
        {
            scrollOffset = 0;
            return;
        }      
        // Text shorter than the view clamps the offset to 0 instead of a negative value.
        if (scrollOffset > (contentHeight) - viewHeight)
        {
            scrollOffset = Math.max(0, (contentHeight - viewHeight));
        }    
    }


/**
 * Splits on single spaces and packs words greedily up to w pixels; a word wider than w still gets
 * its own line.
 */
private static String[] wrapText(String text, Font font, int w) 
{        
    	Vector vLines = new Vector();        
        StringBuffer sbuf = new StringBuffer();
        int from = 0;
        int to = text.indexOf(' ');
        if (to == -1)             
            to = text.length();            
        int nTempWidth = 0;
        int nSpaceWidth = font.stringWidth(" ");
        
        while (to != -1)
        {        
            String sub = text.substring(from, to);
            int nSubWidth = font.stringWidth(sub);
            // A lone ">" token forces a line break, and an empty line is added when the buffer is
            // empty.
            if(sub.equals(">"))
    {
    sub = text.substring(from + 1, to);
    // Skips three characters past the marker, so the text relies on the spacing that follows each
    // ">".
    to += 3;
    vLines.addElement(sbuf.toString());
    sbuf.delete(0, sbuf.length());
    sbuf.setLength(0);
    nTempWidth = 0;
    }

            nTempWidth += nSubWidth;
            if (sbuf.length() > 0)
               nTempWidth += nSpaceWidth;            
            if (sbuf.length() > 0 && nTempWidth > w) 
            {                
                vLines.addElement(sbuf.toString());
                sbuf.setLength(0);
                sbuf.append(sub);
                nTempWidth = nSubWidth;
            }
            else 
            {                
                if (sbuf.length() > 0)                    
                    sbuf.append(' ');                
                sbuf.append(sub);
            }
            // Stops after the last word, because indexOf would otherwise restart beyond the end.
            if (to >= text.length())                
                break;
            
            from = to + 1;
            to = text.indexOf(' ', from);
            if (to == -1)                
                to = text.length();
        }
        if (sbuf.length() > 0)         
            vLines.addElement(sbuf.toString());        
        
	     String lines[] = new String[vLines.size()];
	    vLines.copyInto(lines);
	    return lines;
}
    
    protected final void handleKey(int key)
    {
	    switch(key)
	    {
	    // Key codes -1 and -2 are read as up and down; each press moves 12 pixels.
	    case -1:  // up key
	    	scrollBy(-12);
	    	return;
	    	
	    case -2:  // down key
	    	scrollBy(12);
	    	break;
	    }   
    }
}
