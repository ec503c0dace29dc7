package com.jalrilia.api.helper.util;

import javax.crypto.Cipher;
import javax.crypto.spec.SecretKeySpec;

/**
 * AES encryption of one 16-byte block (ECB, no padding) for the Kettler BLE handshake. The key is
 * not in the code: it stays blank, so encrypt throws and the caller writes nothing.
 */
public class AESEncrypt {

    private static final byte[] KEY = {};

    public static byte[] encrypt(byte[] data) throws Exception {
        Cipher cipher = Cipher.getInstance("AES/ECB/NoPadding");
        cipher.init(Cipher.ENCRYPT_MODE, new SecretKeySpec(KEY, "AES"));
        return cipher.doFinal(data);
    }
}
