/*
 * Pairs a numeric code with its text; getDescription joins them with a colon, so code 3 with
 * "Timeout" reads "3: Timeout".
 */
package com.cynovia.domyos;

public class DCError {
    private final int mCode;
    private final String mDescription;

    public DCError(int code, String description) {
        mCode = code;
        mDescription = description;
    }

    public String getDescription() {
        return mCode + ": " + mDescription;
    }
}
