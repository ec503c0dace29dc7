package com.xm.fit.fsble.ble;

public class CheckCodeUtil {

    /**
     *    BCC 异或模式
     */
    public static byte[] getXor(byte[] bytes) {
        // The XOR starts at index 1, so byte 0 is excluded. Input needs at least 2 bytes or this
        // throws. For example, {0x02,0x10,0x20} gets 0x30 and then 0x03 appended.
        byte bs = bytes[1];
        for (int i = 2; i < bytes.length; i++) {
            bs ^= bytes[i];
        }

        byte[] bc = {bs, (byte) 3};

        return byteMerger(bytes, bc);
    }

    public static byte[] byteMerger(byte[] bt1, byte[] bt2) {
        byte[] bt3 = new byte[bt1.length + bt2.length];
        System.arraycopy(bt1, 0, bt3, 0, bt1.length);
        System.arraycopy(bt2, 0, bt3, bt1.length, bt2.length);
        return bt3;
    }
}
