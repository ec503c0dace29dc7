/*
 * Simulates a Shimano Di2 gear shifter. On each slow poll it samples two sine generators at the
 * current uptime to get front and rear gear indices. It wraps them with the gear counts in a
 * GearSelectionPacket and passes it to the gear-selection helper created in init. The fast poll
 * does nothing.
 */
package com.ralrevio.connector.conn.devices.sim;

import android.content.Context;

import com.ralrevio.common.test.valuegenerators.IValueGenerator;
import com.ralrevio.common.test.valuegenerators.SineWaveGenerator;
import com.ralrevio.connector.HardwareConnectorTypes;
import com.ralrevio.connector.capabilities.GearSelection;
import com.ralrevio.connector.conn.characteristics.GearSelectionHelper;
import com.ralrevio.connector.conn.connections.params.ConnectionParams;
import com.ralrevio.connector.conn.connections.params.ProductType;
import com.ralrevio.connector.conn.connections.params.SIMConnectionParams;
import com.ralrevio.connector.conn.devices.BaseDevice;
import com.ralrevio.connector.packets.shifting.GearSelectionPacket;

public class SIMDeviceDi2 extends SIMDevice {

    private static final String TAG = "SIMDeviceDi2";
    
    public static final ConnectionParams CP = new SIMConnectionParams(HardwareConnectorTypes.SensorType.GEAR_SELECTION, ProductType.SHIMANO_DI2, "DI2-1");

    /**
     * Null until init runs; it holds the gear-selection helper that receives the simulated
     * packets.
     */
    private GearSelectionHelper mGearSelectionBattery = null;
    
	// Default gear range
	private static final int REAR_GEAR_COUNT  = 10;
	private static final int FRONT_GEAR_COUNT = 2;
	
	/**
	 * The upper bound sits just below the count so truncating to int gives indices 0 to count-1,
	 * e.g. 9.99 becomes 9 for the rear.
	 */
	private final IValueGenerator mGeneratorRearGear  = new SineWaveGenerator(0.0, REAR_GEAR_COUNT  - 0.01, 30 * 1000);
	private final IValueGenerator mGeneratorFrontGear = new SineWaveGenerator(0.0, FRONT_GEAR_COUNT - 0.01, 20 * 1000);

    public SIMDeviceDi2(Context context, ConnectionParams connectionParams, BaseDevice.Observer observer) {
        super(context, connectionParams, observer);
    }

    @Override
    public void init() {
        super.init();
        
        mGearSelectionBattery = new GearSelectionHelper(mHelperObserver);
        registerHelper(mGearSelectionBattery);
    }
    
    @Override
    protected void onPollFast(long unixTimeMs, long upTimeMs, long pollCountMs) {

    }
    
    @Override
    protected void onPollSlow(long unixTimeMs, long upTimeMs, long pollCountMs) {
        simHelperGearSelection(upTimeMs);
    }
    
    private void simHelperGearSelection(long upTimeMs) {
    	// The (int) casts truncate the sine values into whole gear indices.
    	final GearSelection.GearStatus frontGearStatus = 
    			new GearSelection.GearStatus(GearSelection.GearType.FRONT, (int) mGeneratorFrontGear.get(upTimeMs), FRONT_GEAR_COUNT);
    	final GearSelection.GearStatus rearGearStatus  = 
    			new GearSelection.GearStatus(GearSelection.GearType.REAR,  (int) mGeneratorRearGear.get(upTimeMs),  REAR_GEAR_COUNT);
    	
        final GearSelectionPacket packet = new GearSelectionPacket(frontGearStatus, rearGearStatus);
        
        mGearSelectionBattery.processPacket(packet);
    }
    
    @Override
	protected String TAG() {
		return TAG;
	}
}
