/*
 * Base class for simulated devices, driven by a poller started in the constructor. Every tick
 * calls the subclass's onPollFast. When the poll count is a multiple of 1000 ms, it first calls
 * onPollSlow and feeds a generated battery reading to the battery helper. init registers that
 * helper and steps the state through CONNECTING to CONNECTED, and disconnect stops the poller and
 * steps through DISCONNECTING to DISCONNECTED. Each state change is posted to the main handler.
 * MyHelperObserver hands helper callbacks back to this device and its observer.
 */
package com.ralrevio.connector.conn.devices.sim;

import android.content.Context;

import com.ralrevio.common.datatypes.TimeInstant;
import com.ralrevio.common.datatypes.TimePeriod;
import com.ralrevio.common.log.Log;
import com.ralrevio.common.test.valuegenerators.IValueGenerator;
import com.ralrevio.common.test.valuegenerators.LinearValueGenerator;
import com.ralrevio.common.threading.Handler;
import com.ralrevio.common.threading.RunPoller;
import com.ralrevio.connector.HardwareConnectorEnums;
import com.ralrevio.connector.capabilities.Capability;
import com.ralrevio.connector.conn.characteristics.ANTHelper;
import com.ralrevio.connector.conn.characteristics.Batt_Helper;
import com.ralrevio.connector.conn.connections.params.ConnectionParams;
import com.ralrevio.connector.conn.connections.params.ProductType;
import com.ralrevio.connector.conn.devices.BaseDevice;
import com.ralrevio.connector.packets.batt.BatteryLevelPacket;
import com.ralrevio.connector.packets.batt.BatteryPercentPacket;

public abstract class SIMDevice extends BaseDevice {

    private static final String TAG = "SIMDevice";

    protected final MyHelperObserver mHelperObserver = new MyHelperObserver();

    private final Batt_Helper mHelperBattery;

    private final Handler mHandler = Handler.main(TAG);
    
    private HardwareConnectorEnums.SensorConnectionState mState = HardwareConnectorEnums.SensorConnectionState.DISCONNECTED;
    
    /**
     * Battery percentage is sampled from this generator using the milliseconds elapsed since
     * construction.
     */
    private final IValueGenerator mGeneratorBatteryPercent = 
    		new LinearValueGenerator(0, 100, 60 * 1000, 2);

    /**
     * Captured at construction, so simulated battery time runs from object creation, not from
     * init.
     */
    private final long mConnectionTimeMs = TimePeriod.upTimeMs();
    
    private final RunPoller mDataPoller = RunPoller.main(100, TAG + ".Data", new Runnable() {
    	
    	@Override
    	public void run() {
    		final long unixTimeMs = TimeInstant.nowMs();
    		final long upTimeMs = TimePeriod.upTimeMs();
    		final long pollCountMs = mDataPoller.getPollCountMs();

    		final long connectionTimeMs = TimePeriod.upTimeElapsedMs(mConnectionTimeMs);
    		
    		// Slow work runs on ticks whose poll count is an exact multiple of 1000. It runs
    		// before the fast callback on that same tick.
    		if (pollCountMs % 1000 == 0) {
    			onPollSlow(unixTimeMs, upTimeMs, pollCountMs);
    			simHelperSensorBattery(connectionTimeMs);
    		}
    		
    		onPollFast(unixTimeMs, upTimeMs, pollCountMs);
    	}
    });
    
    public SIMDevice(Context context, ConnectionParams connectionParams, BaseDevice.Observer observer) {
        super(context, connectionParams, observer);
        
        mHelperBattery = new Batt_Helper(mHelperObserver);
        
        // Polling starts here rather than in init, so onPollFast can run before a subclass's init
        // has created its helpers.
        mDataPoller.start();
    }
    
    @Override
    public String getName() {
        return getConnectionParams().getName();
    }
    
    @Override
    public HardwareConnectorEnums.SensorConnectionState getConnectionState() {
        return mState;
    }

    @Override
	public int getRssi() {
    	// A fixed signal strength for every simulated device.
    	return -55;
	}
    
    @Override
    public void init() {
        registerHelper(mHelperBattery);
        
        // Both steps go through setState, so observers receive two posted callbacks in this order.
        setSensorConnectionState(HardwareConnectorEnums.SensorConnectionState.CONNECTING);
        setSensorConnectionState(HardwareConnectorEnums.SensorConnectionState.CONNECTED);
    }
    
    @Override
    public void disconnect() {
        // The poller is stopped first, so no further packets are generated once disconnection
        // begins.
        mDataPoller.stop();
        setSensorConnectionState(HardwareConnectorEnums.SensorConnectionState.DISCONNECTING);
        setSensorConnectionState(HardwareConnectorEnums.SensorConnectionState.DISCONNECTED);
    }
    
    protected abstract void onPollSlow(long unixTimeMs, long upTimeMs, long pollCountMs);
    protected abstract void onPollFast(long unixTimeMs, long upTimeMs, long pollCountMs);
    
    protected boolean isConnected() {
    	return mState.isConnected();
    }
    
    protected boolean sendAcknowledgedData(Object source, byte[] data) {
    	// Simulated devices accept no outgoing data; subclasses may override this.
    	return false;
    }
    
    private void setSensorConnectionState(HardwareConnectorEnums.SensorConnectionState state) {
    	// Repeating the current state is ignored, so no duplicate callbacks are posted. mState
    	// changes at once, while the observer callback runs later on the main handler.
    	if (state == mState) return;
    	
    	mState = state;
    	mHandler.post(new Runnable() {
			@Override
			public void run() {
				onSensorConnectionStateChanged(state);
			}
    	});
    }
    
    private void simHelperSensorBattery(long connectionTimeMs) {
    	final double percent = mGeneratorBatteryPercent.get(connectionTimeMs);
    	
    	final ProductType productType = getProductType();
		
		// Gear-selection products get percentage packets and all others get level packets. The
		// value is truncated, e.g. 73.9 becomes 73.
		if (productType == ProductType.GENERIC_GEAR_SELECTION || productType == ProductType.SHIMANO_DI2) {
			BatteryPercentPacket packet = new BatteryPercentPacket((int) percent);
			Log.v(TAG, "SIMULATING", packet);
			mHelperBattery.processPacket(packet);
		} else {
			BatteryLevelPacket packet = new BatteryLevelPacket((int) percent);
			Log.v(TAG, "SIMULATING", packet);
			mHelperBattery.processPacket(packet);
		}
    }

    @Override
	public MyHelperObserver getHelperObserver() {
        return mHelperObserver;
    }

    protected class MyHelperObserver implements ANTHelper.Observer {

		@Override
		public boolean isConnected() {
			return SIMDevice.this.isConnected();
		}

		@Override
		public void onNewCapabilityDetected(Capability.CapabilityType capabilityType) {
			SIMDevice.this.getObserver().onNewCapabilityDetected(SIMDevice.this, capabilityType);
		}

		@Override
		public Capability getCurrentCapability(Capability.CapabilityType capabilityType) {
			return SIMDevice.this.getCurrentCapability(capabilityType);
		}

		@Override
		public int getAntDeviceNumber() {
			// Simulated devices report ANT device number 0.
			return 0;
		}

		@Override
		public ProductType getProductType() {
			return SIMDevice.this.getProductType();
		}

		@Override
		public boolean sendAcknowledgedData(Object source, byte[] data) {
			return SIMDevice.this.sendAcknowledgedData(source, data);
		}
    }
    
}
