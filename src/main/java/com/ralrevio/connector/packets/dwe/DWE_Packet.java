/*
 * Holds one pressure and temperature reading, either passed in directly with a heartbeat uptime
 * and count, or decoded from a flag byte followed by only the fields that byte marks present. A
 * field whose flag bit is clear stays null.
 */
package com.ralrevio.connector.packets.dwe;

import com.ralrevio.common.codecs.Decoder;
import com.ralrevio.connector.packets.Packet;

public class DWE_Packet extends Packet {

    private final Double pressureNpM2;
    private final Double temperatureDegC;

    public DWE_Packet(long heartbeatUptimeMs, long heartbeatCount, Double pressureNpM2,
                      Double temperatureDegC) {
        super(Packet.PacketType.DWE_Packet, heartbeatUptimeMs, heartbeatCount);
        this.pressureNpM2 = pressureNpM2;
        this.temperatureDegC = temperatureDegC;
    }

    public DWE_Packet(Decoder decoder) {
        super(Packet.PacketType.DWE_Packet);

        Double pressure = null;
        Double temperature = null;

        // Bit 0 marks pressure and bit 1 marks temperature; the fields follow in that order, so an
        // absent pressure shifts temperature forward by three bytes.
        int flags = decoder.uint8();

        final boolean pressurePresent = (flags & 0x01) > 0;
        final boolean temperaturePresent = (flags & 0x02) > 0;

        // The 24-bit value is in hundredths, so a raw value of 10132500 gives 101325.0.
        if (pressurePresent) pressure = ((float) decoder.uint24()) / 100d;

        if (temperaturePresent) {
            int tempUncomped = decoder.uint16();
            // Raw values above 12700 count as negative: 25500 becomes -100, giving -1.00 degC,
            // while 2350 gives 23.50 degC.
            if (tempUncomped > 12700) tempUncomped -= 25600;
            temperature = ((float) tempUncomped) / 100d;
        }

        pressureNpM2 = pressure;
        temperatureDegC = temperature;
    }

    /**
     * @return pressure (in pascal)
     */
    public Double getPressureNpM2() {
        return pressureNpM2;
    }

    /**
     * @return temperature (in degrees celsius)
     */
    public Double getTemperatureDegC() {
        return temperatureDegC;
    }

    @Override
    public String toString() {
        return "DWE_Packet [pressure=" + pressureNpM2 + ", temperature=" + temperatureDegC + "]";
    }
}
