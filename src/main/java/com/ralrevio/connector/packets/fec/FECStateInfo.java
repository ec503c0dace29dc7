package com.ralrevio.connector.packets.fec;

import com.ralrevio.common.codecs.Decode;

/**
 * Splits a state byte into a trainer state and a lap toggle flag. The low three bits select the
 * state, and codes 0, 5, 6 and 7 fall back to READY, so the state is never null. The lap toggle
 * comes from Decode.flagSet with argument 8.
 */
public class FECStateInfo {

    private final FECState mFECState;

    private final boolean mLapToggle;

    public FECStateInfo(int data) {
        mFECState = FECState.fromCode(data & 0x7, FECState.READY);
        mLapToggle = Decode.flagSet(data, 8);
    }

    public FECState getFECState() {
        return mFECState;
    }

    public boolean isLapToggle() {
        return mLapToggle;
    }

    @Override
    public String toString() {
        return "FECStateInfo [" + mFECState + " lapToggle=" + mLapToggle + "]";
    }

}
