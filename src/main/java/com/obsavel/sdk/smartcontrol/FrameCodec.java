/*
 * Decodes scrambled frames from the trainer into ConfigData and PowerData, and supplies the
 * byte-substitution table that SmartControlFrames uses to encode. Both parse methods first check
 * the API key through AuthManager and reject short input. They then unmask the bytes in place and
 * read big-endian fields from fixed offsets. Unmasking mirrors the encoder: a running state seeded
 * from the final byte is XORed into each byte, then advanced with the recovered plain byte. Both
 * sides must chain the state the same way.
 */
package com.obsavel.sdk.smartcontrol;

import com.obsavel.sdk.AuthManager;
import com.obsavel.sdk.exceptions.APIKeyException;
import com.obsavel.sdk.exceptions.InvalidDataException;

final class FrameCodec {
    private static int[] SBOX = {0, 145, 227, 114, 7, 150, 228, 117, 14, 159, 237, 124, 9, 152, 234, 123, 28, 141, 255, 110, 27, 138, 248, 105, 18, 131, 241, 96, 21, 132, 246, 103, 56, 169, 219, 74, 63, 174, 220, 77, 54, 167, 213, 68, 49, 160, 210, 67, 36, 181, 199, 86, 35, 178, 192, 81, 42, 187, 201, 88, 45, 188, 206, 95, 112, 225, 147, 2, 119, 230, 148, 5, 126, 239, 157, 12, 121, 232, 154, 11, 108, 253, 143, 30, 107, 250, 136, 25, 98, 243, 129, 16, 101, 244, 134, 23, 72, 217, 171, 58, 79, 222, 172, 61, 70, 215, 165, 52, 65, 208, 162, 51, 84, 197, 183, 38, 83, 194, 176, 33, 90, 203, 185, 40, 93, 204, 190, 47, 224, 113, 3, 146, 231, 118, 4, 149, 238, 127, 13, 156, 233, 120, 10, 155, 252, 109, 31, 142, 251, 106, 24, 137, 242, 99, 17, 128, 245, 100, 22, 135, 216, 73, 59, 170, 223, 78, 60, 173, 214, 71, 53, 164, 209, 64, 50, 163, 196, 85, 39, 182, 195, 82, 32, 177, 202, 91, 41, 184, 205, 92, 46, 191, 144, 1, 115, 226, 151, 6, 116, 229, 158, 15, 125, 236, 153, 8, 122, 235, 140, 29, 111, 254, 139, 26, 104, 249, 130, 19, 97, 240, 133, 20, 102, 247, 168, 57, 75, 218, 175, 62, 76, 221, 166, 55, 69, 212, 161, 48, 66, 211, 180, 37, 87, 198, 179, 34, 80, 193, 186, 43, 89, 200, 189, 44, 94, 207};
    private static double SPEED_CONSTANT = 0.00016964600329384883d;
    private static double TICKS_SCALE = 10000.0d;

    private FrameCodec() {
    }

    /**
     * Both arguments must be 0..255 so that their XOR stays inside the 256-entry table.
     */
    static int tableLookup(int state, int input) {
        return SBOX[state ^ input];
    }

    /**
     * Folds each byte into the running state through the table; buildDataChunk calls it with state
     * 0 to reduce a device key to a one-byte seed.
     */
    static int checksum(int state, byte[] input) {
        for (byte b : input) {
            state = SBOX[state ^ (b & 255)];
        }
        return state;
    }

    static ConfigData parseConfigData(byte[] bytes) throws InvalidDataException, APIKeyException {
        AuthManager.INSTANCE.validate();
        if (bytes.length < 13) {
            throw new InvalidDataException("Invalid Config Data");
        }
        // The caller's array is overwritten with the decoded bytes, so it cannot be parsed a
        // second time.
        byte[] frame = unmask(bytes);
        ConfigData data = new ConfigData();
        data.calibrationState = ConfigData.CalibrationState.fromInt(frame[7] & 255);
        // Bytes 8..11 form a big-endian tick count scaled down by TICKS_SCALE; for example
        // 0x00,0x00,0x27,0x10 is 10000 ticks, giving 1.0.
        data.spindownTime = ((double) ((frame[11] & 255) | ((frame[8] & 255) << 24) | ((frame[9] & 255) << 16) | ((frame[10] & 255) << 8))) / TICKS_SCALE;
        return data;
    }

    static PowerData parsePowerData(byte[] bytes, byte[] deviceKey) throws InvalidDataException, APIKeyException {
        AuthManager.INSTANCE.validate();
        if (bytes.length < 14) {
            throw new InvalidDataException("Invalid Smart Control Data");
        }
        byte[] frame = unmask(bytes);
        PowerData data = new PowerData();
        data.mode = PowerData.ControlMode.fromInt(frame[0] & 255);
        // Resistance and power are unsigned 16-bit big-endian values, so each ranges over
        // 0..65535.
        data.targetResistance = (frame[2] & 255) | ((frame[1] & 255) << 8);
        data.power = (frame[4] & 255) | ((frame[3] & 255) << 8);
        int tickPeriod = (frame[6] & 255) | ((frame[5] & 255) << 8);
        // Newer frames carry the speed directly; older ones only a tick period
        if (frame.length >= 18) {
            // Bytes 13..16 are a big-endian speed in thousandths of a kph: 0x00,0x00,0x75,0x30 is
            // 30000, giving 30.0.
            data.speedKPH = ((double) ((frame[16] & 255) | ((frame[14] & 255) << 16) | ((frame[15] & 255) << 8) | ((frame[13] & 255) << 24))) / 1000.0d;
        } else if (tickPeriod == 0 || tickPeriod == 65535) {
            // A period of 0 or 0xFFFF is reported as zero speed, which also keeps the formula
            // below from dividing by zero.
            data.speedKPH = 0.0d;
        } else {
            // Speed is inversely proportional to tickPeriod, so doubling tickPeriod halves the speed.
            data.speedKPH = SPEED_CONSTANT / (((double) tickPeriod) / (3600.0d * TICKS_SCALE));
        }
        data.cadenceRPM = (double) (frame[12] & 255);
        // The device is recorded only after a frame has parsed, because short input has already
        // thrown.
        AuthManager.INSTANCE.markDevice("Control v1", AuthManager.toHex(deviceKey));
        return data;
    }

    /** Reverses the frame scrambling in place, leaving the trailing random byte untouched. */
    private static byte[] unmask(byte[] bytes) {
        // The seed comes from the last byte, which is never scrambled, in the same way
        // scrambleFrame seeds its state.
        int state = SBOX[(bytes[bytes.length - 1] & 255) ^ 66];
        for (int i = 0; i < bytes.length - 1; i++) {
            bytes[i] = (byte) (bytes[i] ^ state);
            // The state advances with the decoded byte, matching the encoder, which advances with
            // the plain byte before scrambling it.
            state = SBOX[(bytes[i] & 255) ^ state];
        }
        return bytes;
    }
}
