package com.ralrevio.common.display;

import java.io.ByteArrayOutputStream;

/**
 * An element of a display page. Apps address it by its update key; the device by its binary key.
 * The bytes of an update are in the device's display format, which the subclass knows.
 */
public abstract class DisplayElement {

    private final int cfgIndex;

    private final int binaryKey;

    private final String updateKey;

    private boolean visible;

    protected DisplayElement(int cfgIndex, int binaryKey, String updateKey, boolean visible) {
        this.cfgIndex = cfgIndex;
        this.binaryKey = binaryKey;
        this.updateKey = updateKey;
        this.visible = visible;
    }

    /**
     * The element's index in its configuration, unique across pages.
     */
    public int getCfgIndex() {
        return cfgIndex;
    }

    public int getBinaryKey() {
        return binaryKey;
    }

    public String getUpdateKey() {
        return updateKey;
    }

    public boolean isVisible() {
        return visible;
    }

    public void setVisible(boolean visible) {
        this.visible = visible;
    }

    /**
     * The bytes that send the current value of the property (a {@link DisplayUpdateType}) to
     * the device.
     */
    public abstract ByteArrayOutputStream updateDataForProperty(int updateType);
}
