/*
 * Builds the outgoing frames for the trainer: mode commands, version and config requests, and
 * chunks of a log for upload. Each command or request first checks the API key through
 * AuthManager. It then lays out its fields, appends a random byte and passes the array to
 * scrambleFrame. Command frames start with 0 and the mode value, requests with 3 and a subtype.
 * buildDataChunk skips the key check, uses a key-dependent seed and advances a shared
 * FirmwarePosition, so repeated calls walk through the log.
 */
package com.obsavel.sdk.smartcontrol;

import com.obsavel.sdk.AuthManager;
import com.obsavel.sdk.exceptions.APIKeyException;
import com.obsavel.sdk.exceptions.InvalidDataException;

import java.util.concurrent.ThreadLocalRandom;

final class SmartControlFrames {
    private SmartControlFrames() {
    }

    static byte[] buildVersionRequest() throws InvalidDataException, APIKeyException {
        AuthManager.INSTANCE.validate();
        return scrambleFrame(new byte[]{3, 1, randomByte()});
    }

    static byte[] buildResistanceCommand(float resistance) throws InvalidDataException, APIKeyException {
        AuthManager.INSTANCE.validate();
        // The input is clamped to 0..1 and scaled to 16 bits: 0.5 gives 32767.5, which rounds to
        // 32768 and is sent as 0x80,0x00.
        int scaledResistance = Math.round(Math.max(0.0f, Math.min(1.0f, resistance)) * 65535.0f);
        return scrambleFrame(new byte[]{0, PowerData.ControlMode.Resistance.getValue(), (byte) (scaledResistance >> 8), (byte) scaledResistance, randomByte()});
    }

    static byte[] buildSimulationCommand(float weight, float cRR, float cWA, float gradePercent, float wind) throws InvalidDataException, APIKeyException {
        AuthManager.INSTANCE.validate();
        byte[] frame = new byte[13];
        frame[0] = 0;
        frame[1] = PowerData.ControlMode.Simulation.getValue();
        // Weight is sent as hundredths in two big-endian bytes: 75.5 becomes 7550, sent as
        // 0x1D,0x7E.
        int weightHundredths = (int) Math.round(Math.min(655.36d, (double) weight) * 100.0d);
        frame[2] = (byte) (weightHundredths >> 8);
        frame[3] = (byte) weightHundredths;
        int scaledCrr = (int) Math.round(Math.min(6.5536d, (double) cRR) * 10000.0d);
        frame[4] = (byte) (scaledCrr >> 8);
        frame[5] = (byte) scaledCrr;
        int scaledCwa = (int) Math.round(Math.min(6.5536d, (double) cWA) * 10000.0d);
        frame[6] = (byte) (scaledCwa >> 8);
        frame[7] = (byte) scaledCwa;
        // Grade is clamped to ±45 percent before scaling, and negative values keep their
        // two's-complement bytes: -2.5 becomes -250, sent as 0xFF,0x06.
        int gradeHundredths = Math.round(Math.max(-45.0f, Math.min(45.0f, gradePercent)) * 100.0f);
        frame[8] = (byte) (gradeHundredths >> 8);
        frame[9] = (byte) gradeHundredths;
        int windHundredths = Math.round(wind * 100.0f);
        frame[10] = (byte) (windHundredths >> 8);
        frame[11] = (byte) windHundredths;
        frame[12] = randomByte();
        return scrambleFrame(frame);
    }

    static byte[] buildErgCommand(int powerInWatts) throws InvalidDataException, APIKeyException {
        AuthManager.INSTANCE.validate();
        // Only the low 16 bits of the wattage are sent, big-endian: 250 W gives 0x00,0xFA.
        return scrambleFrame(new byte[]{0, PowerData.ControlMode.ERG.getValue(), (byte) (powerInWatts >> 8), (byte) powerInWatts, randomByte()});
    }

    /** XORs every byte except the trailing random byte with a running table state seeded from 0x42 and that byte. */
    private static byte[] scrambleFrame(byte[] frame) {
        int state = FrameCodec.tableLookup(66, frame[frame.length - 1] & 255);
        int i = 0;
        while (i < frame.length - 1) {
            int plainByte = frame[i];
            frame[i] = (byte) (frame[i] ^ state);
            // The state advances with the plain byte, not the scrambled one, which lets
            // FrameCodec.unmask rebuild the same sequence from the decoded bytes.
            state = FrameCodec.tableLookup(state, plainByte & 255);
            i++;
        }
        return frame;
    }

    static byte[] buildDataChunk(byte[] logData, FirmwarePosition position, byte[] key) {
        int offset = position.getPosition();
        // A chunk carries up to 17 bytes and is shorter at the end of the log; an offset equal to
        // the log length yields a 3-byte frame with no data.
        int chunkLength = Math.min(17, logData.length - offset);
        byte[] buffer = new byte[(chunkLength + 3)];
        buffer[0] = 1;
        // The first chunk is flagged 0x80, and later chunks carry their index masked to 6 bits:
        // offset 34 gives 2, and the index wraps to 0 after 64 chunks.
        buffer[1] = offset == 0 ? -128 : (byte) ((offset / 17) & 63);
        int i = 2;
        while (i - 2 < chunkLength) {
            buffer[i] = logData[offset];
            i++;
            offset++;
        }
        int randomByteIndex = chunkLength + 2;
        buffer[randomByteIndex] = randomByte();
        // A non-null key is reduced to a one-byte seed with FrameCodec.checksum, so these chunks
        // start from a different state than frames using the fixed seed.
        int state = FrameCodec.tableLookup(key != null ? FrameCodec.checksum(0, key) : 66, buffer[randomByteIndex] & 255);
        int j = 0;
        while (j < randomByteIndex) {
            int plainByte = buffer[j];
            buffer[j] = (byte) (buffer[j] ^ state);
            state = FrameCodec.tableLookup(state, plainByte & 255);
            j++;
        }
        // Storing the advanced offset lets the next call continue where this chunk ended.
        position.setPosition(offset);
        return buffer;
    }

    static byte[] buildConfigRequest() throws InvalidDataException, APIKeyException {
        AuthManager.INSTANCE.validate();
        return scrambleFrame(new byte[]{3, 0, randomByte()});
    }

    static byte[] buildFluidCommand(int newLevel) throws InvalidDataException, APIKeyException {
        AuthManager.INSTANCE.validate();
        // The fluid level is clamped to 0..9 before being sent as a single byte.
        return scrambleFrame(new byte[]{0, PowerData.ControlMode.Fluid.getValue(), (byte) Math.max(0, Math.min(9, newLevel)), randomByte()});
    }

    private static byte randomByte() {
        // The upper bound is exclusive, so any of the 256 byte values can be returned.
        return (byte) ThreadLocalRandom.current().nextInt(0, 256);
    }
}
