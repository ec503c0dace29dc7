package com.ralrevio.connector.packets.fec;

/**
 * Maps the target power limits code from 0 to 3 to a value. FECSpecificTrainerDataPacket passes a
 * full 4-bit nibble, so a code from 4 to 15 gives null from the one-argument fromCode. The
 * two-argument form returns the given default instead.
 */
public enum FECTargetPowerLimits {
    //
    AT_TARGET_POWER(0x0),
    TOO_LOW(0x1),
    TOO_HIGH(0x2),
    UNDETERMINED(0x3);

    public static final FECTargetPowerLimits[] VALUES = FECTargetPowerLimits.values();

    private final int code;

    FECTargetPowerLimits(int code) {
        this.code = code;
    }

    public int getCode() {
        return code;
    }

    public static FECTargetPowerLimits fromCode(int code, FECTargetPowerLimits defaultEquipmentType) {
        FECTargetPowerLimits equipmentType = fromCode(code);
        return equipmentType != null ? equipmentType : defaultEquipmentType;
    }

    public static FECTargetPowerLimits fromCode(int code) {
        for (FECTargetPowerLimits e : VALUES) {
            if (e.code == code) return e;
        }
        return null;
    }

}
