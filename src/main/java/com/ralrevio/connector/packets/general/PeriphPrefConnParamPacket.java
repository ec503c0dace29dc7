/*
 * Decodes preferred connection parameters from four consecutive 16-bit reads: minimum interval,
 * maximum interval, slave latency and timeout multiplier, in that order. The static decode turns
 * interval counts into milliseconds and builds an immutable packet, while the public constructor
 * takes values that are already converted.
 */
package com.ralrevio.connector.packets.general;

import com.ralrevio.common.codecs.Decoder;
import com.ralrevio.common.log.Logger;
import com.ralrevio.connector.packets.Packet;

public class PeriphPrefConnParamPacket extends Packet {

    private static final Logger L = new Logger("PeriphPrefConnParamPacket");

    private final float minConnIntervalMs; // convert to ms

    private final float maxConnIntervalMs; // convert to ms

    private final int slaveLat;

    private final int timeoutMutliplier;

    public PeriphPrefConnParamPacket(float minConnIntervalMs, float maxConnIntervalMs, int slaveLat, int timeoutMutliplier) {
        super(Packet.PacketType.PeriphPrefConnParamPacket);

        this.minConnIntervalMs = minConnIntervalMs;
        this.maxConnIntervalMs = maxConnIntervalMs;
        this.slaveLat = slaveLat;
        this.timeoutMutliplier = timeoutMutliplier;
    }

    public static PeriphPrefConnParamPacket decode(Decoder decoder) {

        try {
            // Each interval unit is 1.25 ms, so a raw 24 becomes 30.0 ms and a raw 3200 becomes
            // 4000.0 ms.
            final float seconds_1_25ms = (1.25f);

            final float minConnInterval = (decoder.uint16() * seconds_1_25ms); // convert to ms
            final float maxConnInterval = (decoder.uint16() * seconds_1_25ms); // convert to ms
            // Latency and the timeout multiplier are kept as raw counts, with no unit conversion.
            final int slaveLat = decoder.uint16();
            final int timeoutMutliplier = decoder.uint16();

            return new PeriphPrefConnParamPacket(minConnInterval, maxConnInterval, slaveLat, timeoutMutliplier);

        } catch (Exception e) {
            // Any failure during the reads is logged and turned into a null result, so callers
            // must check for null rather than catch an exception.
            L.e("decode Exception", e);
            e.printStackTrace();
            return null;
        }

    }

    public float getMinConnIntervalMs() {
        return minConnIntervalMs;
    }

    public float getMaxConnIntervalMs() {
        return maxConnIntervalMs;
    }

    public int getSlaveLat() {
        return slaveLat;
    }

    public int getTimeoutMutliplier() {
        return timeoutMutliplier;
    }

    @Override
    public String toString() {
        return "PeriphPrefConnParamPacket [minConnIntervalMs=" + minConnIntervalMs + ", maxConnIntervalMs=" + maxConnIntervalMs + ", slaveLat=" + slaveLat +
                ", timeoutMutliplier=" + timeoutMutliplier + "]";
    }

}
