/*
 * Holds a mutable int offset that buildDataChunk reads as the start of the next chunk and then
 * moves forward.
 */
package com.obsavel.sdk.smartcontrol;

public class FirmwarePosition {
    private int position;

    public FirmwarePosition(int position) {
        this.position = position;
    }

    public int getPosition() {
        return this.position;
    }

    public void setPosition(int position) {
        this.position = position;
    }
}
