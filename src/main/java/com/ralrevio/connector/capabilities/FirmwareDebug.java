package com.ralrevio.connector.capabilities;

/**
 * Raw debug output of the firmware, sent while debug is enabled.
 */
public interface FirmwareDebug extends Capability {

    public interface Data extends Capability.Data {
        public byte[] getData();
    }

    public interface Listener {
        public void onFirmwareDebugData(Data data);
    }

    public void addListener(Listener listener);

    public void removeListener(Listener listener);

    public Data getFirmwareDebugData();

    public boolean sendDisableDebug();

    public boolean sendEnableDebug();
}
