/*
 * Holds the immutable settings used to configure one ANT channel. These are the network type,
 * frequency, channel id, message period, channel type, proximity, background flag and low-priority
 * search timeout. Instances come only from the static factories. Three factories build background
 * discovery configs with an all-zero channel id and a caller-supplied proximity.
 * fromANTConnectionParams builds a foreground config for one known sensor, taking its frequency
 * and period from the two sensor-type tables at the bottom.
 */
package com.ralrevio.connector.conn.stacks.ant;

import com.dsi.ant.message.ChannelId;
import com.dsi.ant.message.ChannelType;
import com.dsi.ant.message.LowPrioritySearchTimeout;
import com.ralrevio.common.log.Log;
import com.ralrevio.connector.conn.connections.params.ANTConnectionParams;
import com.ralrevio.connector.conn.connections.params.ANTSensorType;

public class ANTChannelCfg {
	
	private final ANTNetworkType mANTNetworkType;
	private final int mFrequency;
	private final ChannelId mChannelId;
	private final int mMessagePeriod;
	private final ChannelType mChannelType;
	private final int mProximity;
	private final boolean mIsBackground;
	private final LowPrioritySearchTimeout mLowPrioritySearchTimeout;

	/**
	 * Private, so the factories below are the only way to create a config; every field is final
	 * and set once here.
	 */
	private ANTChannelCfg(ANTNetworkType antNetworkType, int frequency, ChannelId channelId, int messagePeriod, 
			ChannelType channelType, int proximity, boolean isBackground, LowPrioritySearchTimeout lowPrioritySearchTimeout) {
		mANTNetworkType = antNetworkType;
		mFrequency = frequency;
		mChannelId = channelId;
		mMessagePeriod = messagePeriod;
		mChannelType = channelType;
		mProximity = proximity;
		mIsBackground = isBackground;
		mLowPrioritySearchTimeout = lowPrioritySearchTimeout;
	}
	
	public ANTNetworkType getANTNetworkType() {
		return mANTNetworkType;
	}

	public ChannelId getChannelId() {
		return mChannelId;
	}
	
	public ChannelType getChannelType() {
		return mChannelType;
	}
	
	/**
	 * Read from the channel id, so it is 0 for the discovery configs, whose channel id is built
	 * from three zeros.
	 */
	public int getDeviceType() {
		return mChannelId.getDeviceType();
	}
	
	public int getFrequency() {
		return mFrequency;
	}
	
	public LowPrioritySearchTimeout getLowPrioritySearchTimeout() {
		return mLowPrioritySearchTimeout;
	}
	
	public int getMessagePeriod() {
		return mMessagePeriod;
	}
	
	public int getProximity() {
		return mProximity;
	}

	public boolean isBackground() {
		return mIsBackground;
	}

	@Override
	public String toString() {
		return "ANTChannelCfg [" + mANTNetworkType + " f=" + mFrequency + " ch=" + mChannelId + " per=" + mMessagePeriod
				+ " " + mChannelType + " prox=" + mProximity + " bg=" + mIsBackground + " " + mLowPrioritySearchTimeout
				+ "]";
	}

	/**
	 * Uses frequency 47 and period 0x1528, the same values getFrequency and getPeriod return for
	 * ANT_PIONEER_PM_L. The low-priority search timeout is null here, as in the other two
	 * discovery factories.
	 */
	public static ANTChannelCfg createDiscoveryAntPioneer(int proximity) {
		ChannelId channelId = new ChannelId(0, 0, 0);
		return new ANTChannelCfg(ANTNetworkType.PIONEER, 
				47, 
				channelId, 
				0x1528, 
				ChannelType.BIDIRECTIONAL_SLAVE, 
				proximity, 
				true, 
				null);
	}
	
	/**
	 * Uses 57 and 8192, which are also the fallback frequency and period that the lookup tables
	 * give for an unlisted sensor type.
	 */
	public static ANTChannelCfg createDiscoveryAntPlus(int proximity) {
		ChannelId channelId = new ChannelId(0, 0, 0);
		return new ANTChannelCfg(ANTNetworkType.ANT_PLUS, 
				57, 
				channelId, 
				8192, 
				ChannelType.BIDIRECTIONAL_SLAVE, 
				proximity, 
				true, 
				null);

	}
	
	/**
	 * Uses 57 and 8198, matching the SHIMANO_DI2 entries in both tables.
	 */
	public static ANTChannelCfg createDiscoveryShim(int proximity) {
		ChannelId channelId = new ChannelId(0, 0, 0);
		return new ANTChannelCfg(ANTNetworkType.SHIMANO, 
				57, 
				channelId, 
				8198, 
				ChannelType.BIDIRECTIONAL_SLAVE, 
				proximity, 
				true, 
				null);
	}

	public static ANTChannelCfg fromANTConnectionParams(ANTConnectionParams antConnectionParams) {
		
		final int deviceType = antConnectionParams.getDeviceType();
		final int deviceNumber = antConnectionParams.getDeviceNumber();
		final int transType = antConnectionParams.getTransmissionType();
		// ChannelId takes device number first, then device type, then transmission type, so these
		// arguments are not in the order they were read above.
		ChannelId channelId = new ChannelId(deviceNumber, deviceType, transType);

		ANTSensorType antSensorType = antConnectionParams.getANTSensorType();
		int messagePeriod = getPeriod(antSensorType);
		int frequency = getFrequency(antSensorType);
		// The network type comes straight from the params and is not derived from the sensor type,
		// unlike the frequency and period.
		ANTNetworkType antNetworkType = antConnectionParams.getANTNetworkType();
		
		// A per-sensor channel runs in the foreground with a ten-second low-priority search and
		// proximity 0. The discovery configs instead run in the background with no timeout.
		boolean isBackground = false;
		LowPrioritySearchTimeout lowPrioritySearchTimeout = LowPrioritySearchTimeout.TEN_SECONDS;
		
		ChannelType channelType = ChannelType.BIDIRECTIONAL_SLAVE;
		int proximity = 0;

		return new ANTChannelCfg(antNetworkType, 
				frequency, 
				channelId, 
				messagePeriod, 
				channelType, 
				proximity, 
				isBackground, 
				lowPrioritySearchTimeout);
	}
	
	/**
	 * Only the two Pioneer power-meter types get 47; every other listed type gets 57. An unlisted
	 * type trips the assert and still falls back to 57. A null sensor type makes the switch throw
	 * NullPointerException.
	 */
	private static int getFrequency(ANTSensorType antSensorType) {
		int frequency = 0;
		
		switch (antSensorType) {
		case ANTPLUS_HEART_RATE:								frequency = 57;		break;
		case ANTPLUS_BIKE_POWER:								frequency = 57;		break;
		case ANTPLUS_BIKE_SPEED:								frequency = 57;		break;
		case ANTPLUS_BIKE_CADENCE:								frequency = 57;		break;
		case ANTPLUS_COMBINED_BIKE_SPEED_CADENCE:				frequency = 57;		break;
		case ANTPLUS_STRIDE:									frequency = 57;		break;
		case ANTPLUS_FITNESS_EQUIPMENT:							frequency = 57;		break;
		case ANTPLUS_MUSCLE_OXYGEN:								frequency = 57;		break;
		case ANTPLUS_SHIFTING:									frequency = 57;		break;
		case ANTPLUS_TYRE_PRESSURE:								frequency = 57;		break;
		case ANTPLUS_BIKE_RADAR:								frequency = 57;		break;
		case ANTPLUS_LEV:										frequency = 57;		break;
		case ANT_PIONEER_PM_L:									frequency = 47;		break;
		case ANT_PIONEER_PM_R:									frequency = 47;		break;
		case SHIMANO_DI2:										frequency = 57;		break;
			
		default:
			Log.assert_(antSensorType);
			frequency = 57;
			break;
		}
		
		return frequency;
	}
	
	/**
	 * For example, ANTPLUS_HEART_RATE returns 16140. The left and right Pioneer meters differ, at
	 * 0x1528 and 0x1555, so each side gets its own period. An unlisted type asserts and then falls
	 * back to 8192.
	 */
	private static int getPeriod(ANTSensorType antSensorType) {
		int period = 0;
		
		switch (antSensorType) {
		case ANTPLUS_HEART_RATE:								period = 16140;		break;
		case ANTPLUS_BIKE_POWER:								period = 8182;		break;
		case ANTPLUS_BIKE_SPEED:								period = 8118;		break;
		case ANTPLUS_BIKE_CADENCE:								period = 8102;		break;
		case ANTPLUS_COMBINED_BIKE_SPEED_CADENCE:				period = 8086;		break;
		case ANTPLUS_STRIDE:									period = 8134;		break;
		case ANTPLUS_FITNESS_EQUIPMENT:							period = 8192;		break;
		case ANTPLUS_MUSCLE_OXYGEN:								period = 8192;		break;
		case ANTPLUS_SHIFTING:									period = 8192;		break;
		case ANTPLUS_TYRE_PRESSURE:								period = 65535;		break;
		case ANTPLUS_BIKE_RADAR:								period = 4084;		break;
		case SHIMANO_DI2:										period = 8198; 		break;
		case ANTPLUS_LEV:										period = 8192; 		break;
		case ANT_PIONEER_PM_L:									period = 0x1528;	break;
		case ANT_PIONEER_PM_R:									period = 0x1555;	break;
			
		default:
			Log.assert_(antSensorType);
			period = 8192;
			break;
		}
		
		return period;
	}
}
