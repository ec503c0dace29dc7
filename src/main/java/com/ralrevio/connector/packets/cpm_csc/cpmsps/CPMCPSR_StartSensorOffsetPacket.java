/*
 * Decodes the response to a start-sensor-offset-compensation command into a manual
 * zero-calibration result. It picks the payload layout from how many bytes remain after the opcode
 * and response code. Fields the chosen layout does not carry are set to -1. encodeRequest builds
 * the one-byte command that triggers this response.
 */
package com.ralrevio.connector.packets.cpm_csc.cpmsps;

import com.ralrevio.common.codecs.Decoder;
import com.ralrevio.connector.capabilities.ManualZeroCalibration;
import com.ralrevio.connector.packets.Packet;

/*
 * CPM Control Point Start Sensor Offset Compensation Response Packet
 * 
 * Sent in response to a Start Sensor Offset Compensation Request.
 */
public class CPMCPSR_StartSensorOffsetPacket extends CPMCPSR_Packet
        implements ManualZeroCalibration.ManualZeroCalibrationResult {

    /**
     * Company identifiers checked in the extended layout; only these two lead to strain ticks and
     * temperature being read.
     */
    private static final int WF_BT_COMPANY_ID_WAHOO = 508;
    private static final int WF_BT_COMPANY_ID_STAGES = 442;

    private final int strainTicks;
    private final int temperatureDegC;
    private final int torqueOffset;

    public CPMCPSR_StartSensorOffsetPacket(int rspCode, Decoder decoder) {
        super(Packet.PacketType.CPMCPSR_StartSensorOffsetPacket, rspCode);

        // Exactly four bytes means a skipped byte, 16-bit strain ticks and an 8-bit temperature,
        // with no torque offset. This test must come before the >= 2 branch, which would otherwise
        // take the four-byte case.
        if (decoder.remaining() == 4) {
            decoder.uint8(); // Skip first byte

            // Parse strainTicks
            strainTicks = decoder.uint16();

            // Parse temperatureDegC
            temperatureDegC = decoder.uint8();
            torqueOffset = -1;
        } else if (decoder.remaining() >= 2) {
            // Two or more bytes, other than four, start with a 16-bit torque offset. It may be
            // followed by a 16-bit company id, a skipped byte and, for the two known companies,
            // strain ticks and temperature.
            torqueOffset = decoder.uint16();

            if (decoder.remaining() > 0) {
                // Parse company id
                final int wfCompanyId = decoder.uint16();
                decoder.uint8(); // Skip one byte

                // Parse strainTicks
                if (wfCompanyId == WF_BT_COMPANY_ID_WAHOO || wfCompanyId == WF_BT_COMPANY_ID_STAGES) {
                    strainTicks = decoder.uint16();
                    temperatureDegC = decoder.uint8();
                } else {
                    // For other companies the bytes after the skipped one are left unread.
                    strainTicks = -1;
                    temperatureDegC = -1;
                }
            } else {
                strainTicks = -1;
                temperatureDegC = -1;
            }
        } else {
            // No payload (e.g. a failure response): nothing to parse.
            torqueOffset = -1;
            strainTicks = -1;
            temperatureDegC = -1;
        }
    }

    @Override
    public int getStrainTicks() {
        return strainTicks;
    }

    @Override
    public int getTemperatureDegC() {
        return temperatureDegC;
    }

    @Override
    public int getTorqueOffset() {
        return torqueOffset;
    }

    @Override
    public String toString() {
        return "CPMCPSR_StartSensorOffsetPacket [strainTicks=" + strainTicks + ", temperatureDegC=" + temperatureDegC
                + ", getRspCode()=" + getRspCode() + "]";
    }

    public static byte[] encodeRequest() {
        byte[] packet = new byte[1];
        packet[0] = CPMCPS_OpCode.START_SENSOR_OFFSET_COMPENSATION.getCode();
        return packet;
    }
}
