package com.ralrevio.connector.conn.characteristics;

/**
 * Behaves as CrankWheelRevsHelper, except that auto zero is ignored.
 */
public class CSCM_Helper extends CrankWheelRevsHelper {

    public CSCM_Helper(CharacteristicHelper.Observer observer) {
        super(observer);
    }

    /**
     * Nothing to do on auto zero.
     */
    @Override
    protected void onAutoZeroDetected() {
    }
}
