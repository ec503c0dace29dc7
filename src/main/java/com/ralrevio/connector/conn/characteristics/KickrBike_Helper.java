/*
 * Caches the bike configuration (brake location, shifting type, front and rear gear configs) and
 * the latest health data for the bike control point, and exposes them through KickrBike. Each send
 * method encodes a request and hands it to executeWriteCommand. Replies come back through
 * processPacket, which merges them into the MustLock fields while holding the ML monitor. It then
 * posts listener callbacks to mCallbackHandler. When the device connects and Features reports the
 * flag on, onDeviceConnected registers the capability and issues all five reads so the cache fills
 * without a caller asking. Until a reply arrives, the getters return the initial 255 or null
 * values.
 */
package com.ralrevio.connector.conn.characteristics;

import com.ralrevio.common.log.Log;
import com.ralrevio.connector.capabilities.Capability;
import com.ralrevio.connector.capabilities.KickrBike;
import com.ralrevio.connector.conn.devices.btle.BTLECharacteristic;
import com.ralrevio.connector.packets.Packet;
import com.ralrevio.connector.packets.bcp.BCPE_HealthDataPacket;
import com.ralrevio.connector.packets.bcp.BCPR_BikeConfigPacket;
import com.ralrevio.connector.packets.bcp.BCPR_GetHealthDataPacket;
import com.ralrevio.connector.util.Features;
import com.ralrevio.crux.data_types.CruxBikeGearCfg;

import java.util.concurrent.CopyOnWriteArraySet;

public class KickrBike_Helper extends ControlPointHelper implements KickrBike {

    private static final String TAG = "KickrBike_Helper";

    /**
     * Every set and get below writes a BCPR_BikeConfigPacket, so this tag is the only argument of
     * executeWriteCommand that tells the requests apart. Set tags are negative and get tags are
     * positive.
     */
    private static final int REQUEST_TYPE_SET_BRAKE_LOCATION = -1;
    private static final int REQUEST_TYPE_SET_SHIFTING_TYPE = -2;
    private static final int REQUEST_TYPE_SET_GEAR_CFG_FRONT = -3;
    private static final int REQUEST_TYPE_SET_GEAR_CFG_REAR = -4;
    private static final int REQUEST_TYPE_SET_FRONT_PROFILE_DATA = -5;

    private static final int REQUEST_TYPE_GET_BRAKE_LOCATION = 1;
    private static final int REQUEST_TYPE_GET_SHIFTING_TYPE = 2;
    private static final int REQUEST_TYPE_GET_GEAR_CFG_FRONT = 3;
    private static final int REQUEST_TYPE_GET_GEAR_CFG_REAR = 4;

    /**
     * Every read and write of these fields is done inside synchronized (ML). The gear configs and
     * the health data stay null until a reply supplies them.
     */
    private class MustLock {
        CruxBikeGearCfg gearCfgFront;
        CruxBikeGearCfg gearCfgRear;
        HealthData healthData;
        // 255 marks a value that has not been reported yet
        int brakeLocation = 255;
        int shiftingType = 255;
    }

    private final MustLock ML = new MustLock();

    /**
     * A copy-on-write set lets the posted runnables iterate over listeners while other threads add
     * or remove them. A listener added twice is stored once.
     */
    private final CopyOnWriteArraySet<Listener> mListeners = new CopyOnWriteArraySet<>();

    public KickrBike_Helper(Observer observer) {
        super(observer, BTLECharacteristic.Type.WAHOO_BIKE_CONTROL_POINT);
    }

    /* *********************************************************************************************
     * KickrBike IMPLEMENTATION
     * ********************************************************************************************/

    @Override
    public void addListener(Listener listener) {
        mListeners.add(listener);
    }

    @Override
    public void removeListener(Listener listener) {
        mListeners.remove(listener);
    }

    @Override
    public int getBrakeLocation() {
        // Returns the last value processPacket stored. A later reply carrying 255 does not
        // overwrite an earlier real value.
        synchronized (ML) {
            return ML.brakeLocation;
        }
    }

    @Override
    public int getShiftingCfgType() {
        synchronized (ML) {
            return ML.shiftingType;
        }
    }

    @Override
    public CruxBikeGearCfg getGearCfgFront() {
        // Returns the object taken from the reply packet, or null if no reply has carried a front
        // config yet.
        synchronized (ML) {
            return ML.gearCfgFront;
        }
    }

    @Override
    public CruxBikeGearCfg getGearCfgRear() {
        synchronized (ML) {
            return ML.gearCfgRear;
        }
    }

    @Override
    public HealthData getHealthData() {
        // Holds whichever of a BCPR_GetHealthDataPacket or a BCPE_HealthDataPacket was stored
        // last.
        synchronized (ML) {
            return ML.healthData;
        }
    }

    @Override
    public void sendSetShiftingCfgType(int value, int profile) {
        Log.d(TAG, "sendSetShiftingCfgType", value, profile);

        // If the encoder returns null, nothing is written and the caller gets no indication,
        // because the method returns void.
        byte[] cmd = BCPR_BikeConfigPacket.encodeSetShiftingCfgType(value, profile);
        if (cmd != null) {
            executeWriteCommand(cmd, Packet.PacketType.BCPR_BikeConfigPacket, REQUEST_TYPE_SET_SHIFTING_TYPE);
        }
    }

    @Override
    public void sendSetBrakeLocation(int loc) {
        Log.d(TAG, "sendSetBrakeLocation", loc);

        byte[] cmd = BCPR_BikeConfigPacket.encodeSetBrakeLocation(loc);
        if (cmd != null) {
            executeWriteCommand(cmd, Packet.PacketType.BCPR_BikeConfigPacket, REQUEST_TYPE_SET_BRAKE_LOCATION);
        }
    }

    @Override
    public void sendSetGearCfgFront(CruxBikeGearCfg ring, int index) {
        Log.d(TAG, "sendSetChainRingData", ring, index);

        byte[] cmd = BCPR_BikeConfigPacket.encodeSetGearCfgFront(ring, index);
        if (cmd != null) {
            executeWriteCommand(cmd, Packet.PacketType.BCPR_BikeConfigPacket, REQUEST_TYPE_SET_GEAR_CFG_FRONT);
        }
    }

    @Override
    public void sendSetGearCfgRear(CruxBikeGearCfg rear, int index) {
        Log.d(TAG, "sendSetGearCfgRear", rear, index);

        byte[] cmd = BCPR_BikeConfigPacket.encodeSetGearCfgRear(rear, index);
        if (cmd != null) {
            executeWriteCommand(cmd, Packet.PacketType.BCPR_BikeConfigPacket, REQUEST_TYPE_SET_GEAR_CFG_REAR);
        }
    }

    @Override
    public void sendSetFrontProfileData(CruxBikeGearCfg ring, int profile, int offset) {
        Log.d(TAG, "sendSetFrontProfileData", profile, offset);

        byte[] cmd = BCPR_BikeConfigPacket.encodeSetFrontProfileData(ring, profile, offset);
        if (cmd != null) {
            executeWriteCommand(cmd, Packet.PacketType.BCPR_BikeConfigPacket, REQUEST_TYPE_SET_FRONT_PROFILE_DATA);
        }
    }

    @Override
    public void sendGetShiftingCfgType() {
        Log.d(TAG, "sendGetShiftingCfgType");

        byte[] cmd = BCPR_BikeConfigPacket.encodeGetShiftingCfgTypeConfig();
        executeWriteCommand(cmd, Packet.PacketType.BCPR_BikeConfigPacket, REQUEST_TYPE_GET_SHIFTING_TYPE);
    }

    @Override
    public void sendGetBrakeLocation() {
        Log.d(TAG, "sendGetBrakeLocation");

        byte[] cmd = BCPR_BikeConfigPacket.encodeGetBrakeLocation();
        executeWriteCommand(cmd, Packet.PacketType.BCPR_BikeConfigPacket, REQUEST_TYPE_GET_BRAKE_LOCATION);
    }

    @Override
    public void sendGetGearCfgFront() {
        Log.d(TAG, "sendGetGearCfgFront");

        byte[] cmd = BCPR_BikeConfigPacket.encodeGetGearCfgFront();
        executeWriteCommand(cmd, Packet.PacketType.BCPR_BikeConfigPacket, REQUEST_TYPE_GET_GEAR_CFG_FRONT);
    }

    @Override
    public void sendGetGearCfgRear() {
        Log.d(TAG, "sendGetGearCfgRear");

        byte[] cmd = BCPR_BikeConfigPacket.encodeGetGearCfgRear();
        executeWriteCommand(cmd, Packet.PacketType.BCPR_BikeConfigPacket, REQUEST_TYPE_GET_GEAR_CFG_REAR);
    }

    @Override
    public void sendGetHealthData() {
        Log.d(TAG, "sendGetHealthData");

        // The health request is a single byte, written through the overload that takes no
        // request-type tag.
        byte cmd = BCPR_GetHealthDataPacket.encode();
        executeWriteCommand(cmd, Packet.PacketType.BCPR_GetHealthDataPacket);
    }

    /* *********************************************************************************************
     * PACKET HANDLING
     * ********************************************************************************************/

    @Override
    public void processPacket(Packet packet) {
        // Only the three packet types below are handled; any other packet is ignored.
        switch (packet.getPacketType()) {
            case Packet.PacketType.BCPR_BikeConfigPacket:
                BCPR_BikeConfigPacket bcprPacket = (BCPR_BikeConfigPacket) packet;
                // All four fields are updated under one lock, so a reader never sees half of a
                // reply applied. Only the fields present in the reply overwrite the cache. For
                // example, a reply with brake location 2 and shifting type 255 stores 2 and keeps
                // the earlier shifting type.
                synchronized (ML) {
                    int brakeLocation = bcprPacket.getBrakeLocation();
                    if (brakeLocation != 255) {
                        ML.brakeLocation = brakeLocation;
                    }
                    int shiftingType = bcprPacket.getShiftingCfgType();
                    if (shiftingType != 255) {
                        ML.shiftingType = shiftingType;
                    }
                    CruxBikeGearCfg gearCfgFront = bcprPacket.getGearCfgFront();
                    if (gearCfgFront != null) {
                        ML.gearCfgFront = gearCfgFront;
                    }
                    CruxBikeGearCfg gearCfgRear = bcprPacket.getGearCfgRear();
                    if (gearCfgRear != null) {
                        ML.gearCfgRear = gearCfgRear;
                    }
                    // Listeners receive the reply's own values, including 255 or null for fields
                    // it lacked, not the merged cache. The call only posts a runnable, so listener
                    // code runs later on the handler without holding ML.
                    notifyBikeConfigDataResponse(bcprPacket.getEventType(), brakeLocation, shiftingType, gearCfgFront, gearCfgRear);
                }
                break;
            case Packet.PacketType.BCPR_GetHealthDataPacket:
                BCPR_GetHealthDataPacket healthDataPacket = (BCPR_GetHealthDataPacket) packet;
                // 65535 means the shifter variant was not reported
                if (healthDataPacket.getShifterVariant(1) != 65535) {
                    synchronized (ML) {
                        ML.healthData = healthDataPacket;
                        notifyGetHealthData(KickrBike.KickrBikeEventType.GET_SUCCESS, ML.healthData);
                    }
                } else {
                    notifyGetHealthData(KickrBike.KickrBikeEventType.GET_FAILED, null);
                }
                break;
            // Unrequested health events replace the cache without any validity check and are
            // reported as EVENT rather than GET_SUCCESS.
            case Packet.PacketType.BCPE_HealthDataPacket:
                BCPE_HealthDataPacket hpe = (BCPE_HealthDataPacket) packet;
                synchronized (ML) {
                    ML.healthData = hpe;
                    notifyGetHealthData(KickrBike.KickrBikeEventType.EVENT, ML.healthData);
                }
                break;
        }
    }

    /* *********************************************************************************************
     * ControlPointHelper IMPLEMENTATION
     * ********************************************************************************************/

    @Override
    protected void clearListeners() {
        mListeners.clear();
    }

    @Override
    protected void onDeviceConnected() {
        // The superclass handling runs first. Then, only when the flag is on, the capability is
        // registered and the five reads are sent one after another. Their replies fill ML through
        // processPacket.
        super.onDeviceConnected();
        if (Features.isEnabled(22)) {
            registerCapability(Capability.CapabilityType.KickrBike);
            sendGetBrakeLocation();
            sendGetShiftingCfgType();
            sendGetGearCfgFront();
            sendGetGearCfgRear();
            sendGetHealthData();
        }
    }

    /* *********************************************************************************************
     * NOTIFY LISTENERS
     * ********************************************************************************************/

    private void notifyGetHealthData(final int eventType, final HealthData healthData) {
        Log.v(TAG, "notifyGetHealthData", eventType, healthData);

        // Posting is skipped when nobody listens. Otherwise the set is read again when the
        // runnable runs, so the listeners called are those registered at that moment, not at the
        // time of this call.
        if (mListeners.isEmpty()) return;

        mCallbackHandler.post(new Runnable() {
            @Override
            public void run() {
                for (Listener listener : mListeners) {
                    listener.onGetHealthData(eventType, healthData);
                }
            }
        });
    }

    /**
     * Like notifyGetHealthData, this posts to mCallbackHandler, so callbacks arrive in the order
     * the replies were processed, but on the handler's thread.
     */
    private void notifyBikeConfigDataResponse(final int eventType, final int brakeLoc,
                                              final int shiftingType, final CruxBikeGearCfg gearCfgFront, final CruxBikeGearCfg gearCfgRear) {
        Log.v(TAG, "notifyBikeConfigDataResponse", brakeLoc, shiftingType, gearCfgFront, gearCfgRear);

        if (mListeners.isEmpty()) return;

        mCallbackHandler.post(new Runnable() {
            @Override
            public void run() {
                for (Listener listener : mListeners) {
                    listener.onBikeConfigResponse(eventType, brakeLoc, shiftingType, gearCfgFront, gearCfgRear);
                }
            }
        });
    }
}
