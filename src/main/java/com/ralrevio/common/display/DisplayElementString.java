package com.ralrevio.common.display;

/**
 * A text element. A constant one keeps the text of its configuration; the others are set by
 * apps.
 */
public abstract class DisplayElementString extends DisplayElement {

    private final boolean constant;

    private String value;

    protected DisplayElementString(int cfgIndex, int binaryKey, String updateKey, boolean visible, boolean constant, String value) {
        super(cfgIndex, binaryKey, updateKey, visible);
        this.constant = constant;
        this.value = value;
    }

    public boolean isConstant() {
        return constant;
    }

    public String getValue() {
        return value;
    }

    public void setValue(String value) {
        this.value = value;
    }
}
