package com.ralrevio.connector.packets.fec;

/**
 * Maps an equipment type byte to a value. Codes 0x11 and 0x12 have no entry, so fromCode returns
 * null for them. The two-argument fromCode returns the given default instead of null.
 */
public enum FECEquipmentType {
    //
    GENERAL(0x10),
    TREADMILL(0x13),
    ELLIPTICAL(0x14),
    STATIONARY_BIKE(0x15),
    ROWER(0x16),
    CLIMBER(0x17),
    NORDIC_SKIER(0x18),
    TRAINER(0x19);

    public static final FECEquipmentType[] VALUES = FECEquipmentType.values();

    private final int code;

    FECEquipmentType(int code) {
        this.code = code;
    }

    public int getCode() {
        return code;
    }

    public boolean isTrainer() {
        return this == TRAINER;
    }

    /**
     * FECGeneralDataPacket uses the one-argument form and treats null as a decoding error, while
     * this form lets a caller fall back to a default.
     */
    public static FECEquipmentType fromCode(int code, FECEquipmentType defaultEquipmentType) {
        FECEquipmentType equipmentType = fromCode(code);
        return equipmentType != null ? equipmentType : defaultEquipmentType;
    }

    public static FECEquipmentType fromCode(int code) {
        for (FECEquipmentType e : VALUES) {
            if (e.code == code) return e;
        }
        return null;
    }

}
