/*
 * Converts display alignment codes to and from their lowercase names and sorts them into groups.
 * Codes 0 to 2 are horizontal left, center and right, and codes 3 to 5 are their vertical
 * counterparts, so each predicate accepts one code from each half. Parsing ignores case, and
 * getString reverses it, giving an empty string for INVALID.
 */
package com.ralrevio.common.display;

import com.ralrevio.common.log.Logger;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

public class DisplayAlignment {
    
    /**
     * Returned by fromString for null or unrecognized text; getString turns it into an empty
     * string without logging.
     */
    public static final int INVALID = 255;

    public final static int LEFT    = 0;
    public final static int CENTER  = 1;
    public final static int RIGHT   = 2;
    
    public final static int VLEFT   = 3;
    public final static int VCENTER = 4;
    public final static int VRIGHT  = 5;
    
    @Retention(RetentionPolicy.SOURCE) 
    public @interface DisplayAlignmentEnum {}
    
    /**
     * Lowercases before matching, so "VCenter" gives VCENTER (4); null skips the switch and yields
     * INVALID without logging.
     */
    public static @DisplayAlignmentEnum int fromString(String alignment) {
        if (alignment != null) {
            switch (alignment.toLowerCase()) {
            case "left":    return LEFT;
            case "center":  return CENTER;
            case "right":   return RIGHT;
            case "vleft":   return VLEFT;
            case "vcenter": return VCENTER;
            case "vright":  return VRIGHT;
            default:
                // Unknown names reach Logger.assert_ with the lowercased text, then fall through
                // to INVALID.
                Logger.assert_(alignment.toLowerCase());
                break;
            }
        }
        return INVALID;
    }
    
    public static String getString(@DisplayAlignmentEnum int displayAlign) {
        switch (displayAlign) {
        case LEFT:      return "left";
        case CENTER:    return "center";
        case RIGHT:     return "right";
        case VLEFT:     return "vleft";
        case VCENTER:   return "vcenter";
        case VRIGHT:    return "vright";
        // INVALID breaks out quietly to the empty string, while any other unknown code is passed
        // to Logger.assert_ first.
        case INVALID:   break;
        default:        Logger.assert_(displayAlign);   break;
        }
        return "";
    }

    public static boolean isCenter(@DisplayAlignmentEnum int displayAlign) {
        switch (displayAlign) {
        case CENTER:
        case VCENTER:
            return true;
        default:
            return false;
        }
    }
    
    public static boolean isRight(@DisplayAlignmentEnum int displayAlign) {
        switch (displayAlign) {
        case RIGHT:
        case VRIGHT:
            return true;
        default:
            return false;
        }
    }
    
    public static boolean isVertical(@DisplayAlignmentEnum int displayAlign) {
        switch (displayAlign) {
        case VLEFT:     
        case VCENTER:   
        case VRIGHT:    
            return true;
        default:        
            return false;
        }
    }
    
}
