package com.ralrevio.common.util;

public class Convert {
    
    /**
     * byte to hex string (with leading zeros)
     */
    public static String byteToHexString(byte aByte) {
        // Formatter treats a negative byte as unsigned, so (byte) -1 gives "FF", not "-1".
        return String.format("%02X", aByte);
    }
    
    /**
     * bytes to hex string - default delimiter (no prefix, comma delimited)
     */
    public static String bytesToHexString(byte[] bytes) {
        // The delimiter follows every byte, including the last: {0x0A, 0xFF} gives "0A,FF,".
        return bytesToHexString(bytes, "", ",");
    }
    
    /**
     * bytes to hex string - (with leading 0's)
     */
    public static String bytesToHexString(byte[] bytes, String prefix, String delimiter) {
        if (bytes != null) {
            StringBuilder sb = new StringBuilder();
            for (byte aByte : bytes) {
                sb.append(prefix).append(byteToHexString(aByte)).append(delimiter);
            }
            return sb.toString();
        } else {
            // A null array yields the text "null", not a null reference.
            return "null";
        }
    }
    
    /**
     * string to bytes
     */
    public static byte[] machAddressToBytes(String machAddress) {
        // Needs at least six colon-separated hex fields. Fewer throws
        // ArrayIndexOutOfBoundsException, extra fields are ignored, and non-hex throws
        // NumberFormatException.
        final String[] hexBytes = machAddress.split(":");
        final byte[] bytes = new byte[6];
        
        for (int i = 0; i < 6; i++) {
            int value = Integer.parseInt(hexBytes[i], 16);
            // byteValue() keeps the low 8 bits: "ff" (255) becomes -1, and "1FF" also becomes -1.
            bytes[i] = Integer.valueOf(value).byteValue();
        }
        
        return bytes;
    }
    
    public static Double toDouble(String s) {
        try {
            // A comma decimal separator is accepted, so "1,5" parses as 1.5. A null argument
            // throws from replace() and is not caught.
            return Double.parseDouble(s.replace(',', '.'));
        } catch (NumberFormatException e) {
            return null;
        }
    }
    
    public static Float toFloat(String s) {
        try {
            return Float.parseFloat(s);
        } catch (NumberFormatException e) {
            return null;
        }
    }
    
    public static int toInt(String s, int defaultValue) {
        try {
            return Integer.parseInt(s);
        } catch (NumberFormatException e) {
            return defaultValue;
        }
    }
    
    public static Integer toInt(String s) {
        try {
            return Integer.parseInt(s);
        } catch (NumberFormatException e) {
            return null;
        }
    }
    
    /**
     * It's a common condition that for an empty string to be converted to null.
     * If s is null or empty then null is returned, otherwise this is equivalent to toInt(String cs)
     */
    public static Integer toIntEmptyCheck(String s) {
        if (s == null)
            return null;
        if (s.isEmpty())
            return null;
        return Convert.toInt(s);
    }
    
    public static Long toLong(String s) {
        try {
            return Long.parseLong(s);
        } catch (NumberFormatException e) {
            return null;
        }
    }
    
    public static Number toNumber(String s) {
        // Always returns a Double, or null when parsing fails.
        return Convert.toDouble(s);
    }
    
    public static Short toShort(String s) {
        try {
            return Short.parseShort(s);
        } catch (NumberFormatException e) {
            return null;
        }
    }
    
    
    /**
     * Converts a version number X.Y.Z into a 32 bit int value, suitable for comparison.
     * Each part is weighted by a power of 1000.
     */
    public static Integer versionStrToInt(String str) {
        if (str == null) {
            return null;
        } else {
            final String[] vals = str.split("\\.");
            int ret = 0;
            
            for (int idx = vals.length - 1; idx >= 0; --idx) {
                try {
                    int val = Integer.parseInt(vals[idx]);
                    // "1.2.3" gives 3 + 2*1000 + 1*1000000 = 1002003. Results compare consistently
                    // only when part counts match: "1.2" gives 1002 but "1.2.0" gives 1002000. Any
                    // non-numeric or empty part makes the whole result null.
                    ret += val * Math.pow(1000.0, vals.length - idx - 1);
                } catch (Exception e) {
                    return null;
                }
            }
            return ret;
        }
    }
    
}
