/*
 * Decodes and builds the ANT slave status page. The 32-bit field after the page number holds one
 * bit per kind of bike data: a set bit means the data is current and a clear bit means it is
 * stale. The constructor records every type whose bit is clear. encodePayload works the other way:
 * it clears the bit of each given type and leaves every other bit set.
 */
package com.ralrevio.connector.pages.shimano;

import com.ralrevio.common.codecs.Decoder;
import com.ralrevio.common.codecs.Encoder;

import java.util.EnumSet;
import java.util.Set;

public class ANTDataPageShimAntSlaveStatus extends ANTDataPageShim {

    /**
     * Bi-directional index enum
     */
    public enum BikeDataType {
        /**
         * Each flag is a single bit. Bit 0x04000 belongs to no constant, so decoding ignores it.
         */
        BATTERY_INDICATOR(0x00001),
        SYSTEM_STATUS(0x00002),
        NUMBER_OF_UNITS_CONNECTED_TO_A_SWITCH(0x00004),
        FRONT_SPEEDS_CURRENT(0x00010),
        REAR_SPEEDS_CURRENT(0x00020),
        FRONT_SPEEDS_MAX(0x00040),
        REAR_SPEEDS_MAX(0x00080),
        FRONT_ADJUSTMENT_CURRENT(0x00100),
        REAR_ADJUSTMENT_CURRENT(0x00200),
        FRONT_ADJUSTMENT_MAX(0x00400),
        REAR_ADJUSTMENT_MAX(0x00800),
        FRONT_ADJUSTMENT_MIN(0x01000),
        REAR_ADJUSTMENT_MIN(0x02000),
        SUSPENSION_POSITION(0x08000),
        SWITCH_COMMAND_NUMBER(0x10000),;

        private final int mFlag;

        BikeDataType(int flag) {
            mFlag = flag;
        }

        public int getFlag() {
            return mFlag;
        }
    }

    /**
     * Filled only by the constructor. An EnumSet iterates in declaration order, so toString lists
     * the stale types in enum order.
     */
    private final Set<BikeDataType> mStaleBikeDataTypes = EnumSet.noneOf(BikeDataType.class);

    public ANTDataPageShimAntSlaveStatus(byte[] payload) {
        final Decoder decoder = new Decoder(payload);

        decoder.uint8(); // offset 0, data page number

        // 1 = non-stale, 0 = stale
        final long someBikeDataTypes = decoder.uint32();
        for (BikeDataType bType : EnumSet.allOf(BikeDataType.class)) {
            if ((bType.getFlag() & someBikeDataTypes) == 0) {
                mStaleBikeDataTypes.add(bType);
            }
        }

        // The three trailing bytes are read and discarded. They sit where encodePayload writes its
        // three reserved 0xFF bytes.
        decoder.uint8();
        decoder.uint8();
        decoder.uint8();
    }


    @Override
    public String toString() {
        StringBuilder sb = new StringBuilder();
        for (BikeDataType b : mStaleBikeDataTypes) {
            sb.append(b).append(" ");
        }

        return "ANTDataPageShimAntSlaveStatus [" + sb.toString() + "]";
    }

    @Override
    public ANTDataPageShimType getANTDataPageShimType() {
        return ANTDataPageShimType.ANT_SLAVE_STATUS;
    }

    public static byte[] encodePayload(Set<BikeDataType> streamFor) {
        final Encoder encoder = new Encoder();

        // Starts with every bit set so that types not in streamFor stay 1. For example,
        // {REAR_SPEEDS_CURRENT} clears 0x20 and gives 0xFFFFFFDF. The 0xFFFFFFFFL mask also keeps
        // the value inside 32 bits after the int complement is widened to long.
        long flags = 0xFFFFFFFFL;
        for (BikeDataType bDataType : streamFor) {
            flags &= ~bDataType.getFlag();
        }

        // Output layout is the page number byte, then the 32-bit flags, then three reserved 0xFF
        // bytes, the same order the constructor reads.
        encoder.uint8(ANTDataPageShimType.ANT_SLAVE_STATUS.getPageNumber());
        encoder.uint32(flags);
        encoder.uint8(0xFF); //reserved
        encoder.uint8(0xFF); //reserved
        encoder.uint8(0xFF); //reserved

        return encoder.toByteArray();
    }
}
