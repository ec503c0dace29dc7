package com.calromex.fitnesshwapi.lib.device;

public interface FitnessHwApiDeviceListener {
	void onDeviceConnected(String deviceName);
	void onDeviceDisconnected();
	void onDeviceConnectFailed();
	void onDeviceUpdate(FitnessHwApiDeviceFeedback feedback);
	void onDeviceStarted();
	void onDeviceResumed();
	void onDevicePaused();
	/** forced: the machine ended the workout itself (finished or timed out). */
	void onDeviceStopped(boolean forced);
	void onDeviceManufacturer(String manufacturer);
	void onDeviceBrand(String brand);
	void onDeviceSpeedLimit(double min, double max);
}
