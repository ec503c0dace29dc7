package com.obsavel.sdk.smartcontrol;

import com.obsavel.sdk.exceptions.APIKeyException;
import com.obsavel.sdk.exceptions.InvalidDataException;

/**
 * Kinetic Smart Control trainer: decodes the power notifications and builds the command frames
 * written to the trainer.
 */
public final class SmartControl {
    private SmartControl() {
    }

    /** deviceKey: the trainer's System ID. */
    public static PowerData ProcessPowerData(byte[] data, byte[] deviceKey) throws InvalidDataException, APIKeyException {
        return FrameCodec.parsePowerData(data, deviceKey);
    }

    /** weight in kg, grade in percent. */
    public static byte[] SetSimulationMode(float weight, float rollingCoeff, float windCoeff, float grade, float windSpeed) throws InvalidDataException, APIKeyException {
        return SmartControlFrames.buildSimulationCommand(weight, rollingCoeff, windCoeff, grade, windSpeed);
    }
}
