package com.ralrevio.connector.packets.fec;

/**
 * Maps a trainer state code from 1 to 4 to a value. The one-argument fromCode returns null for 0
 * or any higher code, while the two-argument form returns the given default instead.
 */
public enum FECState {
    //
    ASLEEP(1),
    READY(2),
    IN_USE(3),
    FINISHED_PAUSED(4);

    public static final FECState[] VALUES = FECState.values();

    private final int code;

    FECState(int code) {
        this.code = code;
    }

    public int getCode() {
        return code;
    }

    public static FECState fromCode(int code, FECState defaultEquipmentType) {
        FECState equipmentType = fromCode(code);
        return equipmentType != null ? equipmentType : defaultEquipmentType;
    }

    public static FECState fromCode(int code) {
        for (FECState e : VALUES) {
            if (e.code == code) return e;
        }
        return null;
    }

}
