/*
 * Holds one Cycling Speed and Cadence measurement: cumulative wheel and crank revolution counts,
 * each paired with the time of the last revolution in 1/1024-second ticks. It can be built from
 * known values, with or without a start and end time, or decoded from a measurement's bytes, where
 * a flags byte says which pairs are present. Absent pairs are stored as null. The getters report
 * them as -1, and hasCrankRevs and hasWheelRevs let callers tell the cases apart.
 */
package com.ralrevio.connector.packets.cpm_csc.cscm;

import com.ralrevio.common.codecs.Decoder;
import com.ralrevio.connector.packets.Packet;
import com.ralrevio.connector.packets.cpm_csc.CrankRevsPacket;
import com.ralrevio.connector.packets.cpm_csc.WheelRevsPacket;

/*
 *BLE CSCM Cumulative-Cadence-Speed Measurement packet
 * 
 */

public class CSCM_Packet extends Packet implements CrankRevsPacket, WheelRevsPacket {
    
    /**
     * Null means the measurement did not include that pair.
     */
    private final Integer mCrankRevs; 		            // UINT16
    private final Integer mCrankRevsTicks_1_1024Sec; 	// UINT16 (1/1024 Second)
    private final Long    mWheelRevs;			        // UINT32
    private final Integer mWheelRevsTicks_1_1024Sec;	// UINT16 (1/1024 Second)
    
    public CSCM_Packet(long startTime, long endTime,
            Integer crankRevs, Integer crankRevsTicks_1_1024Sec, 
            Long wheelRevs, Integer wheelRevsTicks_1_1024Sec) {
        super(Packet.PacketType.CSCM_Packet, startTime, endTime);
        mCrankRevs = crankRevs;
        mCrankRevsTicks_1_1024Sec = crankRevsTicks_1_1024Sec;
        mWheelRevs = wheelRevs;
        mWheelRevsTicks_1_1024Sec = wheelRevsTicks_1_1024Sec;
    }
    
    public CSCM_Packet(Integer crankRevs, Integer crankRevsTicks_1_1024Sec, 
                Long wheelRevs, Integer wheelRevsTicks_1_1024Sec) {
        super(Packet.PacketType.CSCM_Packet);
        mCrankRevs = crankRevs;
        mCrankRevsTicks_1_1024Sec = crankRevsTicks_1_1024Sec;
        mWheelRevs = wheelRevs;
        mWheelRevsTicks_1_1024Sec = wheelRevsTicks_1_1024Sec;
    }
    
    public CSCM_Packet(Decoder decoder) {
    	super(Packet.PacketType.CSCM_Packet);

        // Bit 0 flags wheel data and bit 1 flags crank data. For example, flags 0x03 carries both,
        // for 1 + 6 + 4 = 11 bytes.
        final int flags = decoder.uint8();
        final boolean hasWheelData = (flags & 1) > 0;
        final boolean hasCrankData = (flags & 2) > 0;
        
        // Wheel data precedes crank data in the payload, so swapping these blocks would misread
        // both pairs.
        if (hasWheelData) {
            mWheelRevs = decoder.uint32();
            mWheelRevsTicks_1_1024Sec = decoder.uint16();
        } else {
            mWheelRevs = null;
            mWheelRevsTicks_1_1024Sec = null;
        }
        
        if (hasCrankData) {
            mCrankRevs = decoder.uint16();
            mCrankRevsTicks_1_1024Sec = decoder.uint16();
        } else {
            mCrankRevs = null;
            mCrankRevsTicks_1_1024Sec = null;
        }
    }

    @Override
    public int getCrankRevsTickRolloverMs() {
        // Tick values are 16-bit at 1024 per second, so they wrap after 65536 / 1024 = 64 seconds,
        // given here as 64000 ms.
        return 64000;
    }
    
    @Override
    public int getCrankRevs() {
        // Masked to the unsigned 16-bit range; -1 signals that no crank data was present.
        return mCrankRevs != null ? mCrankRevs & 0xffff : -1;
    }
    
    @Override
    public int getCrankRevsTicksPerSecond() {
        return 1024;
    }
    
    @Override
    public int getCrankRevsTicks() {
        // Returned unmasked; -1 only when the measurement had no crank data.
        return mCrankRevsTicks_1_1024Sec != null ? mCrankRevsTicks_1_1024Sec : -1;
    }

    @Override
    public int getWheelRevsTickRolloverMs() {
        return 64000;
    }
    
    @Override
    public int getWheelRevsTicksPerSecond() {
        return 1024;
    }
    
    @Override
    public long getWheelRevs() {
        // Masking with 0xffffffffL keeps the count within 0 to 4294967295, so the -1 for absent
        // data never collides with a real count.
        return mWheelRevs != null ? mWheelRevs & 0xffffffffL : -1L;
    }
    
    @Override
    public int getWheelRevsTicks() {
        // Returns -1 when the measurement had no wheel data.
        return mWheelRevsTicks_1_1024Sec != null ? mWheelRevsTicks_1_1024Sec : -1;
    }

    @Override
    public boolean hasCrankRevs() {
        return mCrankRevs != null;
    }

    @Override
    public boolean hasWheelRevs() {
        return mWheelRevs != null;
    }
    
    @Override
    public String toString() {
        return "CSCM_Packet [crankRevs=" + mCrankRevs + ", crankRevsTicks_1_1024Sec=" + mCrankRevsTicks_1_1024Sec
                + ", wheelRevs=" + mWheelRevs + ", wheelRevsTicks_1_1024Sec=" + mWheelRevsTicks_1_1024Sec + "]";
    }
}
