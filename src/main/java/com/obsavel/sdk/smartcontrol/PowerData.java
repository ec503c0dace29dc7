/*
 * Holds one status frame decoded by FrameCodec.parsePowerData: the control mode the trainer
 * reports, plus power, target resistance, speed and cadence.
 */
package com.obsavel.sdk.smartcontrol;

public class PowerData {
    public ControlMode mode;
    public int power;
    public int targetResistance;

    public enum ControlMode {
        ERG(0),
        Fluid(1),
        Resistance(2),
        Simulation(3);

        private final int value;

        ControlMode(int value) {
            this.value = value;
        }

        /** Falls back to ERG when no mode matches. */
        public static ControlMode fromInt(int i) {
            for (ControlMode controlMode : values()) {
                if (controlMode.value == i) {
                    return controlMode;
                }
            }
            return ERG;
        }

        /**
         * Narrowed to a byte for byte 1 of the command frames that SmartControlFrames builds; all
         * four values fit.
         */
        final byte getValue() {
            return (byte) this.value;
        }
    }

    public double speedKPH;
    public double cadenceRPM;
}
