/*
 * Keeps one action string per physical button position and converts the set to and from JSON.
 * Positions are the DisplayButtonPosition constants, which getButtonFunction and setButtonFunction
 * map onto six fields; any other value throws AssertionError. getCode reads a position's action
 * and reduces it to a byte code, and clearButtons resets every action to an empty string. fromJson
 * accepts either a flat object keyed by field name or an array of key/action pairs, and both forms
 * use the same field names that toJson writes.
 */
package com.ralrevio.common.display;

import com.ralrevio.common.display.DisplayButtonPosition.DisplayButtonPositionEnum;
import com.ralrevio.common.log.Logger;

import java.util.Locale;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import static com.ralrevio.common.display.DisplayButtonPosition.FRONT;
import static com.ralrevio.common.display.DisplayButtonPosition.NORTH_EAST;
import static com.ralrevio.common.display.DisplayButtonPosition.NORTH_WEST;
import static com.ralrevio.common.display.DisplayButtonPosition.SCREEN;
import static com.ralrevio.common.display.DisplayButtonPosition.SOUTH_EAST;
import static com.ralrevio.common.display.DisplayButtonPosition.SOUTH_WEST;

public class DisplayButtonCfg {
    
    private static final String TAG = "DisplayButtonCfg";
    private static final Logger L = new Logger(TAG);
    
    /**
     * Each action stays null until it is set, read from JSON or cleared.
     */
    private String buttonNorthEastTouched;
    private String buttonNorthWestTouched;
    private String buttonSouthEastTouched;
    private String buttonSouthWestTouched;
    private String buttonFrontTouched;
    private String buttonScreenTouched;
    
    /**
     * The switch has no default, so a value that is not one of the six positions, such as 3, falls
     * out of it and throws.
     */
    public String getButtonFunction(@DisplayButtonPositionEnum int position) {
        switch (position) {
        case NORTH_EAST: return buttonNorthEastTouched;
        case NORTH_WEST: return buttonNorthWestTouched;
        case SOUTH_EAST: return buttonSouthEastTouched;
        case SOUTH_WEST: return buttonSouthWestTouched;
        case FRONT:      return buttonFrontTouched;
        case SCREEN:     return buttonScreenTouched;
        }
        
        throw new AssertionError("Unexpected enum constant " + position);
    }

    /**
     * Treats dcgId as a position. The action is trimmed and lowercased in Locale.US, so "
     * HardwarePageLeft " gives 1 and "hardwarepageright" gives 2; a null action or any other text
     * gives 0.
     */
    public byte getCode(int dcgId) {
        String action = getButtonFunction(dcgId);
        String a = action != null ? action.toLowerCase(Locale.US).trim() : null;
        
        if (a != null) {
            if (a.equals("hardwarepageleft"))       return 1;
            if (a.equals("hardwarepageright"))      return 2;
        }
        
        return 0;
    }

    public void setButtonFunction(@DisplayButtonPositionEnum int position, String action) {
        switch (position) {
        case NORTH_EAST: buttonNorthEastTouched = action; break;
        case NORTH_WEST: buttonNorthWestTouched = action; break;
        case SOUTH_EAST: buttonSouthEastTouched = action; break;
        case SOUTH_WEST: buttonSouthWestTouched = action; break;
        case FRONT:      buttonFrontTouched     = action; break;
        case SCREEN:     buttonScreenTouched    = action; break;
        default:  throw new AssertionError("Unexpected enum constant " + position);
        }
    }
    
    /**
     * org.json drops a key whose value is null, so unset buttons are left out while cleared ones
     * are written as empty strings. Returns null only if put raises JSONException, after logging
     * it.
     */
    public JSONObject toJson() {
        try {
            JSONObject buttonObj = new JSONObject();
            buttonObj.put("buttonNorthEastTouched", buttonNorthEastTouched);
            buttonObj.put("buttonNorthWestTouched", buttonNorthWestTouched);
            buttonObj.put("buttonSouthEastTouched", buttonSouthEastTouched);
            buttonObj.put("buttonSouthWestTouched", buttonSouthWestTouched);
            buttonObj.put("buttonFrontTouched",     buttonFrontTouched);
            buttonObj.put("buttonScreenTouched",    buttonScreenTouched);
            return buttonObj;
        } catch (JSONException e) {
            L.e("toJson "+e.getMessage());
            e.printStackTrace();
        }
        return null;
    }
    
    /**
     * Starts from an empty config, so buttons missing from the input stay null. Any JSONException,
     * including the one thrown for an unsupported input type, is logged and discarded along with
     * the partly filled config, and null is returned.
     */
    public static DisplayButtonCfg fromJson(Object obj) {
        try {
            DisplayButtonCfg buttonCfg = new DisplayButtonCfg();

            if (obj instanceof JSONObject) {
                final JSONObject buttonObj = (JSONObject) obj;
                
                if(buttonObj.has("buttonNorthEastTouched"))    		buttonCfg.buttonNorthEastTouched    = buttonObj.getString("buttonNorthEastTouched");
                if(buttonObj.has("buttonNorthWestTouched"))    		buttonCfg.buttonNorthWestTouched    = buttonObj.getString("buttonNorthWestTouched");
                if(buttonObj.has("buttonSouthEastTouched"))    		buttonCfg.buttonSouthEastTouched    = buttonObj.getString("buttonSouthEastTouched");
                if(buttonObj.has("buttonSouthWestTouched"))    		buttonCfg.buttonSouthWestTouched    = buttonObj.getString("buttonSouthWestTouched");
                if(buttonObj.has("buttonFrontTouched"))    	        buttonCfg.buttonFrontTouched   		= buttonObj.getString("buttonFrontTouched");
                if(buttonObj.has("buttonScreenTouched"))    	    buttonCfg.buttonScreenTouched    	= buttonObj.getString("buttonScreenTouched");

            } else if (obj instanceof JSONArray) {
                final JSONArray buttonArr = (JSONArray) obj;
                
                final int size = buttonArr.length();
                
                for (int i = 0; i < size; i++) {
                    final JSONObject buttonObj = buttonArr.getJSONObject(i);
                    
                    // Entries lacking either key or action are skipped; when a key repeats, the
                    // later entry wins because each match simply overwrites the field.
                    if (buttonObj.has("key") && buttonObj.has("action")) {
                        final String key = buttonObj.getString("key");
                        final String action = buttonObj.getString("action");
                        
                        if      (key.equals("buttonNorthEastTouched"))    buttonCfg.buttonNorthEastTouched    = action;
                        else if (key.equals("buttonNorthWestTouched"))    buttonCfg.buttonNorthWestTouched    = action;
                        else if (key.equals("buttonSouthEastTouched"))    buttonCfg.buttonSouthEastTouched    = action;
                        else if (key.equals("buttonSouthWestTouched"))    buttonCfg.buttonSouthWestTouched    = action;
                        else if (key.equals("buttonFrontTouched"))        buttonCfg.buttonFrontTouched        = action;
                        else if (key.equals("buttonScreenTouched"))       buttonCfg.buttonScreenTouched       = action;
                        else                                              L.e("fromJson unrecognized button key", key);
                    }
                }

            } else {
                throw new JSONException("Unexpected DisplayButtonCfg json data "+obj.getClass().getSimpleName());
            }
            return buttonCfg;
            
        } catch (JSONException e) {
            L.e("fromJson "+e.getMessage());
            e.printStackTrace();
        }
        
        return null;
    }

    /**
     * Uses empty strings rather than null, so toJson still writes every key afterwards and getCode
     * returns 0 for each position.
     */
    public void clearButtons() {
        L.i("clearButtons");
        
        buttonNorthEastTouched = "";
        buttonNorthWestTouched = "";
        buttonSouthEastTouched = "";
        buttonSouthWestTouched = "";
        buttonScreenTouched    = "";
        buttonFrontTouched     = "";
    }

}
