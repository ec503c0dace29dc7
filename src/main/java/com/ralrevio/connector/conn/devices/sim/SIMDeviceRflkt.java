/*
 * Simulates the barometric sensor of a display unit. init creates and registers a BaromHelper.
 * Each slow poll builds a DWE_Packet from pressure and temperature generators and pushes it into
 * that helper, while the fast poll does nothing. Both generators are sampled at reportedTimeMS, so
 * the values follow the reported clock.
 */
package com.ralrevio.connector.conn.devices.sim;

import android.content.Context;

import com.ralrevio.common.log.Log;
import com.ralrevio.common.test.valuegenerators.IValueGenerator;
import com.ralrevio.common.test.valuegenerators.SineWaveGenerator;
import com.ralrevio.connector.HardwareConnectorTypes;
import com.ralrevio.connector.conn.characteristics.BaromHelper;
import com.ralrevio.connector.conn.connections.params.ConnectionParams;
import com.ralrevio.connector.conn.connections.params.ProductType;
import com.ralrevio.connector.conn.connections.params.SIMConnectionParams;
import com.ralrevio.connector.conn.devices.BaseDevice;
import com.ralrevio.connector.packets.dwe.DWE_Packet;

public class SIMDeviceRflkt extends SIMDevice {
    private static final String TAG = "SIMDeviceRflkt";

    public final static ConnectionParams CP = new SIMConnectionParams(HardwareConnectorTypes.SensorType.DISPLAY, ProductType.WAHOO_RFLKT_PLUS, "RFLKT-PLUS-1");

    /**
     * Temperature in degrees C, with bounds 20 and 35 over 600000 ms.
     */
    private final IValueGenerator mGeneratorTempDegC        = new SineWaveGenerator(20, 35, 600000);

    /**
     * Pressure in N/m² (pascals), kept in a narrow band from 101025 to 101625, centred on standard
     * sea-level pressure, over 30000 ms.
     */
    private final IValueGenerator mGeneratorPressureNpM2    = new SineWaveGenerator(101025, 101625, 30000);

    /**
     * Null until init; simHelperDwe checks for this.
     */
    private BaromHelper mHelperBarom = null;


    public SIMDeviceRflkt(Context context, ConnectionParams connectionParams, BaseDevice.Observer observer) {
        super(context, connectionParams, observer);
    }

    @Override
    public void init() {
        super.init();

        mHelperBarom = new BaromHelper(mHelperObserver);
        registerHelper(mHelperBarom);
    }

    @Override
    protected void onPollFast(long simulateStartTimeMS, long reportedTimeMS, long simulateNowMS) {
    }

    @Override
    protected void onPollSlow(long simulateStartTimeMS, long reportedTimeMS, long simulateNowMS) {
        simHelperDwe(simulateStartTimeMS, reportedTimeMS);
    }

    //
    // SIM
    //

    private void simHelperDwe(long simulateStartTimeMS, long reportedTimeMS) {
        // Guards against a poll that arrives before init; the sample is logged and dropped.
        if (mHelperBarom == null) {
            Log.e(TAG, "simHelperDwe no helper");
            return;
        }

        final double pressureNpM2 = mGeneratorPressureNpM2.get(reportedTimeMS);
        final double tempDegC = mGeneratorTempDegC.get(reportedTimeMS);

        // Pressure and temperature are taken at the same reported time, so each packet is
        // consistent with itself.
        DWE_Packet packet = new DWE_Packet(simulateStartTimeMS, reportedTimeMS, pressureNpM2, tempDegC);
        Log.v(TAG, "SIMULATING", packet);

        mHelperBarom.processPacket(packet);
    }

    @Override
    protected String TAG() {
        return TAG;
    }
}
