/*
 * Holds the dial settings read by ResistanceIndicatorAnimationHelper: a mode and a map from
 * resistance label to rotation angle in degrees. The default is LESS_MORE with "-" at -45 and "+"
 * at 40, the only two keys that mode reads.
 */
package com.jalrilia.trainingapps.helper.activity.play;

import java.util.HashMap;
import java.util.Map;

public class ResistanceIndicatorDialValuesAngle {
    private MODE mMode = null;
    private Map<String, Integer> mAngleValues = null;

    public ResistanceIndicatorDialValuesAngle() {
        this.mMode = MODE.LESS_MORE;
        this.mAngleValues = new HashMap<String, Integer>();
        this.mAngleValues.put("-", -45);
        this.mAngleValues.put("+", 40);
    }

    public void setMode(MODE mode) {
        this.mMode = mode;
    }

    public MODE getMode() {
        return this.mMode;
    }

    /**
     * Set angle values map
     * Map<String, Integer>
     */
    public void setAngleValues(Map<String, Integer> values) {
        // Stores the given map itself, so later changes the caller makes to it are seen through
        // getAngleValues.
        this.mAngleValues = values;
    }

    public Map<String, Integer> getAngleValues() {
        return this.mAngleValues;
    }

    /**
     * LESS_MORE turns the dial only toward less or more, and VALUES turns it to the angle stored
     * for the exact value.
     */
    public enum MODE {
        LESS_MORE,
        VALUES
    }
}
