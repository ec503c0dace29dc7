/*
 * Builds a byte message by appending encoded values, in call order, to one growing in-memory
 * buffer. Each numeric writer hands the value to the matching `Encode` helper and appends the
 * bytes it returns. Booleans, flags, lists, strings, doubles and times are reduced to those
 * numeric writers or to raw byte appends. Callers must therefore invoke the writers in the exact
 * field order of the target layout. They then read the result with `toByteArray()` or check its
 * size with `length()`.
 */
package com.ralrevio.common.codecs;

import com.ralrevio.common.datatypes.TimeInstant;
import com.ralrevio.common.datatypes.TimePeriod;
import com.ralrevio.common.log.Logger;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.util.Collection;

/**
 * Used to encode values to a byte array.
 * <p>
 * Will increase the underlying buffer as necessary.
 */
public class Encoder {

    /**
     * Sole owner of the output; it is never reset, so every write adds to what earlier calls
     * produced.
     */
    private final ByteArrayOutputStream bos = new ByteArrayOutputStream();

    /**
     * Each `_latch` writer passes the value through the matching `Encode.latch_*` helper first,
     * then writes the result at that helper's width.
     */
    public void uint8_latch(int latched_value) {
        uint8(Encode.latch_uint8(latched_value));
    }

    public void sint8_latch(int latched_value) {
        int8(Encode.latch_sint8(latched_value));
    }

    public void uint16_latch(int latched_value) {
        uint16(Encode.latch_uint16(latched_value));
    }

    public void sint16_latch(int latched_value) {
        sint16(Encode.latch_sint16(latched_value));
    }

    public void uint32_latch(long latched_value) {
        uint32(Encode.latch_uint32(latched_value));
    }

    public void sint32_latch(long latched_value) {
        sint32(Encode.latch_sint32(latched_value));
    }

    // 8 bit

    public void int8(int value) {
        // `ByteArrayOutputStream` inherits the checked `IOException` from `write(byte[])` but does
        // not raise it in practice, so the catch turns that branch into an `AssertionError`
        // instead of a declared exception.
        try {
            bos.write(Encode.int8(value));
        } catch (IOException e) {
            e.printStackTrace();
            throw new AssertionError();
        }
    }

    public void uint8(int value) {
        try {
            bos.write(Encode.uint8(value));
        } catch (IOException e) {
            e.printStackTrace();
            throw new AssertionError();
        }
    }

    public void bool(boolean value) {
        // Writes one byte: 1 for true, 0 for false.
        uint8(value ? 1 : 0);
    }

    public void format(int value) {
        uint8(value);
    }

    public void flags(boolean b0, boolean b1, boolean b2, boolean b3, boolean b4,
            boolean b5, boolean b6, boolean b7) {
        // Each flag is placed with `Encode.bit` at its own index, b0 at 0 through b7 at 7, and the
        // combined value is written as one uint8.
        int flags = 0;
        flags = Encode.bit(flags, 0, b0);
        flags = Encode.bit(flags, 1, b1);
        flags = Encode.bit(flags, 2, b2);
        flags = Encode.bit(flags, 3, b3);
        flags = Encode.bit(flags, 4, b4);
        flags = Encode.bit(flags, 5, b5);
        flags = Encode.bit(flags, 6, b6);
        flags = Encode.bit(flags, 7, b7);
        uint8(flags);
    }

    // 16 bit

    public void sint16(int value) {
        try {
            bos.write(Encode.sint16_LE(value));
        } catch (IOException e) {
            e.printStackTrace();
            throw new AssertionError();
        }
    }

    public void uint16(int value) {
        try {
            bos.write(Encode.uint16_LE(value));
        } catch (IOException e) {
            e.printStackTrace();
            throw new AssertionError();
        }
    }

    /**
     * Encodes a list of uint16.
     * 
     * @param values
     * @return this
     */
    public Encoder uint16_listNoLen(Collection<Integer> values) {
        // Elements are written in the collection's iteration order; a null element fails on
        // unboxing to int with a NullPointerException. Returning `this` allows chained calls.
        for (Integer value : values)
            uint16(value);
        return this;
    }

    /**
     * Encodes a list of uint16, preceded by its size as a uint16.
     * 
     * @param values
     * @return this
     */
    public Encoder uint16_listWithLen(Collection<Integer> values) {
        // The count is written before any element, so a reader knows how many uint16 values
        // follow.
        uint16(values.size());
        return uint16_listNoLen(values);
    }

    // 24 bit

    public void uint24(int value) {
        try {
            bos.write(Encode.uint24_LE(value));
        } catch (IOException e) {
            e.printStackTrace();
            throw new AssertionError();
        }
    }

    // 32 bit

    public void uint32(long value) {
        try {
            bos.write(Encode.uint32_LE(value));
        } catch (IOException e) {
            e.printStackTrace();
            throw new AssertionError();
        }
    }

    public void sint32(long value) {
        try {
            bos.write(Encode.sint32_LE(value));
        } catch (IOException e) {
            e.printStackTrace();
            throw new AssertionError();
        }
    }

    // 48 bit

    public void uint48(long value) {
        try {
            bos.write(Encode.uint48_LE(value));
        } catch (IOException e) {
            e.printStackTrace();
            throw new AssertionError();
        }
    }

    // 64 bit

    public void sint64(long value) {
        try {
            bos.write(Encode.sint64_LE(value));
        } catch (IOException e) {
            e.printStackTrace();
            throw new AssertionError();
        }
    }

    // Double

    public void double_(double value) {
        // Writes the raw IEEE 754 bit pattern. `doubleToLongBits` collapses all NaN forms to one
        // canonical value.
        sint64(Double.doubleToLongBits(value));
    }

    public void long_(long value) {
        sint64(value);
    }

    // Floats

    public void float4(float value) {
        bytes(Encode.float4_LE(value));
    }

    // String

    public void stringWithLen(String str) {
        // A one-byte length prefix precedes the encoded bytes; strings whose encoded form exceeds
        // 255 bytes are rejected before anything is written.
        byte[] bytes = str.getBytes();
        // The check is on bytes from the platform default charset, so a string with non-ASCII
        // characters can exceed 255 with fewer than 255 characters.
        if (bytes.length > 255)
            throw new IllegalArgumentException("Max string len is 255");

        uint8(bytes.length);
        try {
            bos.write(bytes);
        } catch (IOException e) {
            e.printStackTrace();
            throw new AssertionError();
        }
    }

    /**
     * Writes no length prefix; the string's bytes are followed by a single zero byte.
     */
    public void stringWithNull(String str) {
        bytes(str.getBytes());
        uint8(0);
    }

    // nbyte

    public void bytes(byte[] bytes) {
        try {
            bos.write(bytes);
        } catch (IOException e) {
            e.printStackTrace();
            throw new AssertionError();
        }
    }

    // Time

    public void timePeriodSec24(TimePeriod time) {
        // Fractions of a second are dropped, for example 90.7 s encodes as 90. Values above
        // 0xFFFFFF (16,777,215 s) throw before anything is written.
        long sec = (long) Math.floor(time.asSeconds());
        if (sec > 0xFFFFFF)
            throw new AssertionError("Cannot encode times greater than 0xFFFFFF seconds: " + time);

        uint24((int) sec);
    }

    public void timeInstantSec32(TimeInstant time) {
        // Goes through milliseconds, so the instant is truncated to whole seconds.
        timeMsAsSec32(time.asMs());
    }

    public void timeInstantMs48(TimeInstant time) {
        uint48(time.asMs());
    }

    public void timeMsAsSec32(long timeMs) {
        // Floor division, for example 1500 ms gives 1 s.
        long sec = (long) Math.floor(timeMs / 1000.0);
        // Unlike `timePeriodSec24`, an out-of-range value does not throw. It is reported through
        // `Logger.assert_` and written as 0, so the message keeps the same length.
        if (sec > 0xFFFFFFFFL) {
            Logger.assert_("Cannot encode dates after 21060702_0628 (UTC): " + timeMs);
            uint32(0);
        } else
            uint32(sec);
    }

    // ---------------------------------------------------------

    public int length() {
        // Number of bytes appended so far.
        return bos.size();
    }

    public byte[] toByteArray() {
        // `ByteArrayOutputStream.toByteArray` returns a new array, so later writes do not alter a
        // result already taken.
        return bos.toByteArray();
    }

    @Override
    public String toString() {
        return "Encoder [" + bos.size() + "]";
    }

}
