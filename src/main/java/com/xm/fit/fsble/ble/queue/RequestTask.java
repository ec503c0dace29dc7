package com.xm.fit.fsble.ble.queue;

/**
 * A write waiting in Ble's delayed queue: the frame and the address it goes to.
 */
public class RequestTask {
    private final String address;
    private final byte[] data;

    private RequestTask(String address, byte[] data) {
        this.address = address;
        this.data = data;
    }

    public static RequestTask newWriteTask(String address, byte[] data) {
        return new RequestTask(address, data);
    }

    public String getAddress() {
        return address;
    }

    public byte[] getData() {
        return data;
    }
}
