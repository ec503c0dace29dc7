package com.ralrevio.common.display;

/**
 * A sound of a display configuration, played by its key from the given source.
 */
public class DisplaySound {

    private final int binaryKey;

    private final int source;

    public DisplaySound(int binaryKey, int source) {
        this.binaryKey = binaryKey;
        this.source = source;
    }

    public int getBinaryKey() {
        return binaryKey;
    }

    public int getSource() {
        return source;
    }
}
