package com.calromex.fitnesshwapi.lib.bluetooth;

/**
 * Events of a BluetoothChatService. They arrive on the service's worker threads.
 */
public interface BluetoothChatListener {
	void onBluetoothChatStateChanged(int state);
	/** data is the read buffer; only its first length bytes are new. */
	void onBluetoothChatDataRead(byte[] data, int length);
	void onBluetoothChatDataWrite(byte[] data, int length);
	void onBluetoothChatConnectSuccess(String deviceName);
	void onBluetoothChatConnectFailed();
	void onBluetoothChatConnectLost();
}
