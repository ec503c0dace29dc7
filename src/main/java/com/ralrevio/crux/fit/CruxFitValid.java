package com.ralrevio.crux.fit;

import com.garmin.fit.DateTime;

/**
 * Converts raw field values of a mesg into valid values.
 * <p>
 * Each raw value is checked against the value that represents an invalid value for its type.
 * If the value is invalid null is returned, else the value scaled according to the given scale and offset.
 */
public class CruxFitValid {

    /**
     * Invalid markers for plain unsigned types are all ones, for signed types the largest positive
     * value, and for the Z types zero.
     */
    public static final int INVALID_UINT8 = 0xFF;
    public static final int INVALID_SINT8 = 0x7F;
    public static final int INVALID_UINT8Z = 0x00;

    public static final int INVALID_UINT16 = 0xFFFF;
    public static final int INVALID_SINT16 = 0x7FFF;
    public static final int INVALID_UINT16Z = 0x0000;

    /**
     * As an int this literal is -1. It still matches a 32-bit raw value with all bits set, because
     * the native getters return int.
     */
    public static final int INVALID_UINT32 = 0xFFFFFFFF;
    public static final int INVALID_SINT32 = 0x7FFFFFFF;
    public static final int INVALID_UINT32Z = 0x00000000;

    public static final long INVALID_UINT64 = 0xFFFFFFFFFFFFFFFFL;
    public static final long INVALID_SINT64 = 0x7FFFFFFFFFFFFFFFL;
    public static final long INVALID_UINT64Z = 0x0000000000000000L;

    public static final int INVALID_STRING = 0x00;

    public static final int INVALID_ENUM = 0xFF;

    public static final int INVALID_FIELD_NUM = 0xFF;

    public static final int INVALID_BYTE = 0xFF;

    public static final int INVALID_BOOL = 0xFF;

    /**
     * @param raw_value The raw value from a field in a mesg.
     * @param scale     The scale factor for the value.
     * @return the value from the provided raw value assuming it is a UINT8 or null if the value is invalid.
     */
    public static Float uint8(int raw_value, float scale) {
        if (raw_value != INVALID_UINT8) {
            // Example: raw 50 with scale 10 gives 5.0. Raw 255 gives null.
            return raw_value / scale;
        } else {
            return null;
        }
    }

    /**
     * @param raw_value The raw value from a field in a mesg.
     * @return the value from the provided raw value assuming it is a UINT8 or null if the value is invalid.
     */
    public static Short uint8(int raw_value) {
        // Returns Short because unsigned values up to 254 do not fit in a signed byte.
        if (raw_value != INVALID_UINT8) {
            return (short) raw_value;
        } else {
            return null;
        }
    }

    /**
     * @param raw_value The raw value from a field in a mesg.
     * @return the value from the provided raw value assuming it is a UINT8Z or null if the value is invalid.
     */
    public static Short uint8z(int raw_value) {
        // For Z types zero marks the value as invalid, so 0xFF is returned as a valid value.
        if (raw_value != INVALID_UINT8Z) {
            return (short) raw_value;
        } else {
            return null;
        }
    }

    /**
     * @param raw_value The raw value from a field in a mesg.
     * @param scale     The scale factor for the value.
     * @param offset    The offset factor for the value.
     * @return the value from the provided raw value assuming it is a UINT16 or null if the value is invalid.
     */
    public static Float uint16(int raw_value, double scale, double offset) {
        if (raw_value != INVALID_UINT16) {
            // Scale is applied before the offset: raw 5000 with scale 1000 and offset 0 gives 5.0.
            return (float) ((raw_value / scale) - offset);
        } else {
            return null;
        }
    }

    /**
     * @param raw_value The raw value from a field in a mesg.
     * @return the value from the provided raw value assuming it is a UINT16 or null if the value is invalid.
     */
    public static Integer uint16(int raw_value) {
        // Only 0xFFFF is treated as invalid. Other values pass through without range checks.
        if (raw_value != INVALID_UINT16) {
            return raw_value;
        } else {
            return null;
        }
    }

    /**
     * @param raw_value The raw value from a field in a mesg.
     * @param scale     The scale factor for the value.
     * @return the value from the provided raw value assuming it is a UINT32 or null if the value is invalid.
     */
    public static Float uint32(int raw_value, float scale) {
        if (raw_value != INVALID_UINT32) {
            // Example: raw 2500 with scale 100 gives 25.0. Raw -1, which is 0xFFFFFFFF, gives
            // null.
            return (Integer.toUnsignedLong(raw_value) / scale);
        } else {
            return null;
        }
    }

    /**
     * @param raw_value The raw value from a field in a mesg.
     * @return the value from the provided raw value assuming it is a UINT32 or null if the value is invalid.
     */
    public static Long uint32(int raw_value) {
        if (raw_value != INVALID_UINT32) {
            // The int is widened without sign extension, so the bit pattern is reinterpreted as
            // unsigned.
            return Integer.toUnsignedLong(raw_value);
        } else {
            return null;
        }
    }

    /**
     * @param raw_value The raw value from a field in a mesg.
     * @return the value from the provided raw value assuming it is a UINT32Z or null if the value is invalid.
     */
    public static Long uint32z(int raw_value) {
        // Zero yields null, so a stored value of zero cannot be told apart from an absent one.
        if (raw_value != INVALID_UINT32Z) {
            return Integer.toUnsignedLong(raw_value);
        } else {
            return null;
        }
    }

    /**
     * @param raw_value The raw value from a field in a mesg.
     * @return the value from the provided raw value assuming it is a SINT32 or null if the value is invalid.
     */
    public static Integer sint32(int raw_value) {
        // Only Integer.MAX_VALUE (0x7FFFFFFF) is treated as invalid.
        if (raw_value != INVALID_SINT32) {
            return raw_value;
        } else {
            return null;
        }
    }

    /**
     * @param raw_value The raw value from a field in a mesg.
     * @return the value from the provided raw value assuming it is a SINT8 or null if the value is invalid.
     */
    public static Byte sint8(int raw_value) {
        if (raw_value != INVALID_SINT8) {
            // Expects raw_value within the signed byte range, because the cast keeps only the low
            // 8 bits.
            return (byte) raw_value;
        } else {
            return null;
        }
    }

    /**
     * @param raw_value The raw value from a field in a mesg.
     * @param scale     The scale factor for the value.
     * @return the value from the provided raw value assuming it is a SINT16 or null if the value is invalid.
     */
    public static Float sint16(int raw_value, float scale) {
        if (raw_value != INVALID_SINT16) {
            // Example: raw -250 with scale 10 gives -25.0. Raw 0x7FFF gives null.
            return (raw_value / scale);
        } else {
            return null;
        }
    }

    /**
     * @param raw_value The value of a field which is a DateTime value.
     * @return the datetime for the provided value or null if the value is invalid.
     */
    public static DateTime validTime(int raw_value) {
        // Widened without sign extension, then compared against the FIT SDK DateTime.INVALID
        // marker (0xFFFFFFFF). Any other value is wrapped as a DateTime.
        if (Integer.toUnsignedLong(raw_value) != DateTime.INVALID) {
            return new DateTime(Integer.toUnsignedLong(raw_value));
        } else {
            return null;
        }
    }

}
