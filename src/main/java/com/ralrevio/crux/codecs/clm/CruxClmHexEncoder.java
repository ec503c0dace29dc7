/*
 * Loads the CruxAndroid native library on class initialisation and hands a byte array with its
 * length to native code, which returns the String.
 */
package com.ralrevio.crux.codecs.clm;

public class CruxClmHexEncoder {

    static {
        System.loadLibrary("CruxAndroid");
    }

    private static native String encode_line(byte[] data, int dataBytes); // native_func_reference

    // ******************************************************************************

    public static String encodeLine(byte[] data)
    {
        // The length is read in Java, so a null array throws NullPointerException before native
        // code is reached.
        return encode_line(data, data.length); // native_func_reference
    }
}
