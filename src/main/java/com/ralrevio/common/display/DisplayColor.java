/*
 * Maps the five display colors plus INVALID between integer codes, display names and Android color
 * ints. A static map built from getString lets fromString parse names case-insensitively, falling
 * back to a caller-supplied default; NONE and INVALID both render as transparent.
 */
package com.ralrevio.common.display;

import android.graphics.Color;

import com.ralrevio.common.log.Logger;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.util.HashMap;
import java.util.Locale;
import java.util.Map;

public class DisplayColor {
    
    public final static int INVALID = 255;

    public final static int BLACK      = 0;
    public final static int DARK_GREY  = 1;
    public final static int LIGHT_GREY = 2;
    public final static int WHITE      = 3;
    public final static int NONE       = 4;
    
    @Retention(RetentionPolicy.SOURCE) 
    public @interface DisplayColorEnum {}
    
    /**
     * Includes INVALID, so the name "Invalid" also parses back to 255.
     */
    private static int[] VALUES = {
        BLACK,
        DARK_GREY,
        LIGHT_GREY,
        WHITE,
        NONE, // Aka TRANSPARENT
        INVALID,
    };
    
    private static final Map<String, Integer> STRINGS;
    
    static {
        // Keys are the getString names uppercased in Locale.US, so DarkGray becomes DARKGRAY
        // mapped to 1; VALUES is declared above this block, so it is already filled when the loop
        // runs.
        STRINGS = new HashMap<>();
        for (int displayColor : VALUES) {
            STRINGS.put(getString(displayColor).toUpperCase(Locale.US), displayColor);
        }
    }
    
    /**
     * Null or unmatched text returns def unchanged, which may itself be null.
     */
    public static Integer fromString(String str, Integer def) {
        Integer displayColor = str != null ? STRINGS.get(str.toUpperCase(Locale.US)) : null;
        return displayColor != null ? displayColor : def;
    }
    
    /**
     * Unlisted codes are passed to Logger.assert_ and also come out transparent.
     */
    public static int getAndroidColorCode(@DisplayColorEnum int displayColor) {
        switch (displayColor) {
        case BLACK:      return Color.BLACK;
        case DARK_GREY:  return Color.DKGRAY;
        case LIGHT_GREY: return Color.LTGRAY;
        case WHITE:      return Color.WHITE;
        case NONE:
        case INVALID:
            return Color.TRANSPARENT;
        default:
            Logger.assert_(displayColor);
            return Color.TRANSPARENT;
        }
    }
    
    public static String getString(@DisplayColorEnum int displayColor) {
        switch (displayColor) {
        case BLACK:      return "Black";
        case DARK_GREY:  return "DarkGray";
        case LIGHT_GREY: return "LightGray";
        case WHITE:      return "White";
        case NONE:       return "None";
        case INVALID:    return "Invalid";
        default:
            Logger.assert_(displayColor);
            return "Invalid";
        }
    }
}
