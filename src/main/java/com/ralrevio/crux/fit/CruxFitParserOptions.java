/*
 * Maps parser option flags to integer codes: DEFAULT is 0 and SKIP_HEADER is 1 << 1, i.e. 2.
 * fromCode scans VALUES linearly. fromCode(2) gives SKIP_HEADER, while fromCode(1) matches nothing
 * and returns null, or the given default in the two-argument form.
 */
package com.ralrevio.crux.fit;

public enum CruxFitParserOptions {
    DEFAULT(0),
    SKIP_HEADER(1 << 1);
    
    public static final CruxFitParserOptions[] VALUES = values();

    private final int code;
    
    private CruxFitParserOptions(int code) {
        this.code = code;
    }
    
    public int getCode() {
        return code;
    }
    
    public static CruxFitParserOptions fromCode(int code, CruxFitParserOptions defaultOptions) {
        CruxFitParserOptions options = fromCode(code);
        return options != null ? options : defaultOptions;
    }
    
    public static CruxFitParserOptions fromCode(int code) {
        for (CruxFitParserOptions options : VALUES)
            if (options.code == code)
                return options;
        return null;
    }
}
