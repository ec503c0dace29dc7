/*
 * Turns battery packets into two kinds of state, a coarse level (GOOD, LOW or CRITICAL) and a raw
 * percentage, caches the newest of each and posts them to listeners. processPacket dispatches on
 * packet type and picks percent-to-level thresholds by the device's product type. It feeds results
 * through the onNewData overloads, which register the matching capability, store the value under
 * stateLock and post a notification. Product-type answers are fetched from the observer once and
 * cached under the same lock. sendReadBatteryData asks the optional GATT state machine to read
 * battery characteristics.
 */
package com.ralrevio.connector.conn.characteristics;

import com.ralrevio.common.log.Log;
import com.ralrevio.common.util.ReadOnlyArray;
import com.ralrevio.common.util.ReadOnlyHashMap;
import com.ralrevio.common.util.ReadOnlyMap;
import com.ralrevio.connector.capabilities.Battery;
import com.ralrevio.connector.capabilities.BatteryPercent;
import com.ralrevio.connector.capabilities.Capability;
import com.ralrevio.connector.capabilities.CapabilityData;
import com.ralrevio.connector.capabilities.SensorComponent;
import com.ralrevio.connector.conn.connections.params.ProductType;
import com.ralrevio.connector.conn.devices.btle.BTLECharacteristic;
import com.ralrevio.connector.conn.devices.btle.BTLEGattSM;
import com.ralrevio.connector.packets.Packet;
import com.ralrevio.connector.packets.batt.BatteryLevelPacket;
import com.ralrevio.connector.packets.batt.BatteryPercentPacket;
import com.ralrevio.connector.packets.batt.BatteryStatePacket;
import com.ralrevio.connector.packets.batt.LevelStatePacket;

import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.CopyOnWriteArraySet;

public class Batt_Helper extends CharacteristicHelper implements Battery, BatteryPercent {

    private static final String TAG = "Batt_Helper";

    /**
     * Thresholds for convertBatteryPercentToLevel: 51 and up is GOOD, 11 to 50 is LOW, 1 to 10 is
     * CRITICAL, and anything below 1 has no level.
     */
    private static final int MIN_LEVEL_CRITICAL = 1;

    private static final int MIN_LEVEL_LOW = 11;

    private static final int MIN_LEVEL_GOOD = 51;

    /**
     * A null Boolean flag means the product type has not been consulted yet; each flag is filled
     * on first use and then kept, so a later change of product type is not seen.
     */
    private static class MustLock {
        Boolean isBatteryPercentPermitted = null;
        Boolean isStages = null;
        Boolean isShimano = null;
        Boolean isWallPowered = null;
        /**
         * Latest level and percent snapshots, each null until the first value of its kind is
         * accepted.
         */
        Battery.Data batteryLevelData = null;
        BatteryPercent.Data batteryPercentData = null;
    }

    private final MustLock stateLock = new MustLock();

    private final CopyOnWriteArraySet<Battery.Listener> mLevelListeners = new CopyOnWriteArraySet<>();
    private final CopyOnWriteArraySet<BatteryPercent.Listener> mPercentListeners = new CopyOnWriteArraySet<>();

    /**
     * Null when built with the one-argument constructor, in which case sendReadBatteryData logs
     * and returns false.
     */
    private final BTLEGattSM mBtleGatt;

    public Batt_Helper(Observer observer) {
        this(observer, null);
    }

    public Batt_Helper(Observer observer, BTLEGattSM btleGatt) {
        super(observer);
        mBtleGatt = btleGatt;
    }

    @Override
    public void addListener(BatteryPercent.Listener listener) {
        mPercentListeners.add(listener);
    }

    @Override
    public void addListener(Battery.Listener listener) {
        mLevelListeners.add(listener);
    }

    @Override
    public BatteryPercent.Data getBatteryPercentData() {
        synchronized (stateLock) {
            return stateLock.batteryPercentData;
        }
    }

    @Override
    public Battery.Data getBatteryData() {
        synchronized (stateLock) {
            return stateLock.batteryLevelData;
        }
    }

    @Override
    public void processPacket(Packet packet) {
        if (isWallPowered()) {
            // Battery data is ignored for wall powered devices
            return;
        }

        final int packetType = packet.getPacketType();

        switch (packetType) {
        case Packet.PacketType.BatteryLevelPacket:
            // Battery level packets are ignored altogether for the product type tested here, which
            // takes its level only from LevelStatePacket or BatteryPercentPacket.
            if (!isStages()) {
                final BatteryLevelPacket blPacket = (BatteryLevelPacket) packet;
                final int batteryLevel = blPacket.getBatteryLevel();

                // A level of -1 is kept out of the percent data, and percent data from this packet
                // is published only when isBatteryPercentPermitted allows it.
                if (batteryLevel != -1 && isBatteryPercentPermitted()) {
                    onNewData(new BatteryPercentData(packet.getTimeMs(), batteryLevel));
                }

                // Conversion still runs for -1, but it returns null and logs, so no level is
                // published; for example 42 gives LOW and 0 gives none.
                BatteryLevel level = convertBatteryPercentToLevel(batteryLevel);
                if (level != null) {
                    onNewData(new BatteryData(packet.getTimeMs(), level));
                }
            }
            break;
        case Packet.PacketType.BatteryStatePacket:
            // The packet object itself is stored and posted as the data; which onNewData overload
            // runs is fixed at compile time by the static type BatteryStatePacket.
            onNewData((BatteryStatePacket) packet);
            break;
        case Packet.PacketType.LevelStatePacket:
            final LevelStatePacket lsPacket = (LevelStatePacket) packet;
            final int percent = lsPacket.getBatteryPercent();
            Battery.BatteryLevel level = null;

            // Level state packets yield only a level and never percent data; one product type uses
            // its own thresholds, and every other type uses the default table.
            if (isStages()) {
                level = convertBatteryPercentToLevelStages(percent);
            } else {
                level = convertBatteryPercentToLevel(percent);
            }

            if (level != null) {
                onNewData(new BatteryData(packet.getTimeMs(), level));
            }
            break;
        case Packet.PacketType.BatteryPercentPacket:
            final BatteryPercentPacket bpPacket = (BatteryPercentPacket) packet;
            final int percent2 = bpPacket.getBatteryPercent();

            // Unlike the battery level path, this percent is always published, with no -1 check
            // and no permission check.
            onNewData(new BatteryPercentData(packet.getTimeMs(), percent2));

            Battery.BatteryLevel level2 = null;
            // Picks one of three threshold tables by product type; for example 18 percent is GOOD
            // under the first, LOW under the second and LOW under the default.
            if (isStages()) {
                level2 = convertBatteryPercentToLevelStages(percent2);
            } else if (isShimano()) {
                level2 = convertBatteryPercentToLevelShimano(percent2);
            } else {
                level2 = convertBatteryPercentToLevel(percent2);
            }

            if (level2 != null) {
                onNewData(new BatteryData(packet.getTimeMs(), level2));
            }
            break;
        }
    }

    @Override
    public void removeListener(BatteryPercent.Listener listener) {
        mPercentListeners.remove(listener);
    }

    @Override
    public void removeListener(Battery.Listener listener) {
        mLevelListeners.remove(listener);
    }

    @Override
    public boolean sendReadBatteryData() {
        if (mBtleGatt == null) {
            Log.e(TAG, "sendReadBatteryData no mBtleGatt");
            return false;
        }

        // Only queues reads and returns true without waiting for results; one product type queues
        // just the level-state read, and every other type queues three reads in order.
        if (isStages()) {
            mBtleGatt.queueRead(BTLECharacteristic.Type.BATTERY_LEVEL_STATE);
        } else {
            mBtleGatt.queueRead(BTLECharacteristic.Type.BATTERY_LEVEL);
            mBtleGatt.queueRead(BTLECharacteristic.Type.BATTERY_LEVEL_STATE);
            mBtleGatt.queueRead(BTLECharacteristic.Type.BATTERY_POWER_STATE);
        }
        return true;
    }

    @Override
    protected void clearListeners() {
        mLevelListeners.clear();
        mPercentListeners.clear();
    }

    @Override
    protected void onDeviceConnected() {
        super.onDeviceConnected();
    }

    /**
     * Computed from the observer's product type on first call and cached; true for exactly one
     * product type.
     */
    private boolean isBatteryPercentPermitted() {
        synchronized (stateLock) {
            if (stateLock.isBatteryPercentPermitted == null) {
                ProductType productType = getObserver().getProductType();
                stateLock.isBatteryPercentPermitted = productType == ProductType.WAHOO_TICKR_FIT;
            }
            return stateLock.isBatteryPercentPermitted;
        }
    }

    private boolean isShimano() {
        synchronized (stateLock) {
            if (stateLock.isShimano == null) {
                ProductType productType = getObserver().getProductType();
                stateLock.isShimano = productType == ProductType.SHIMANO_DI2;
            }
            return stateLock.isShimano;
        }
    }

    private boolean isStages() {
        synchronized (stateLock) {
            if (stateLock.isStages == null) {
                ProductType productType = getObserver().getProductType();
                stateLock.isStages = productType == ProductType.STAGES_POWER;
            }
            return stateLock.isStages;
        }
    }

    /**
     * Uses the product type's own isWallPowered answer rather than a fixed match; once true,
     * processPacket drops every battery packet.
     */
    private boolean isWallPowered() {
        synchronized (stateLock) {
            if (stateLock.isWallPowered == null) {
                ProductType productType = getObserver().getProductType();
                stateLock.isWallPowered = productType.isWallPowered();
            }
            return stateLock.isWallPowered;
        }
    }

    private void notifyBatteryLevelData(final Battery.Data data) {
        Log.v(TAG, "notifyBatteryLevelData", data);
        if (mLevelListeners.isEmpty()) {
            return;
        }
        // Listener calls are posted to mCallbackHandler instead of made inline, so onNewData
        // returns before listeners run, and the loop sees the listener set as it is when the
        // Runnable executes; with no listeners nothing is posted.
        mCallbackHandler.post(new Runnable() {
            @Override
            public void run() {
                for (Battery.Listener listener : mLevelListeners) {
                    listener.onBatteryData(data);
                }
            }
        });
    }

    private void notifyBatteryPercentData(final BatteryPercent.Data data) {
        Log.v(TAG, "notifyBatteryPercentData", data);
        if (mPercentListeners.isEmpty()) {
            return;
        }
        // Same posting scheme as the level notification.
        mCallbackHandler.post(new Runnable() {
            @Override
            public void run() {
                for (BatteryPercent.Listener listener : mPercentListeners) {
                    listener.onBatteryPercentData(data);
                }
            }
        });
    }

    private void onNewData(BatteryPercent.Data data) {
        // The capability is registered outside the lock before the value is stored, on every
        // update.
        registerCapability(Capability.CapabilityType.BatteryPercent);
        synchronized (stateLock) {
            // Storing and posting under one lock keeps the posts in the same order as the stores.
            stateLock.batteryPercentData = data;
            notifyBatteryPercentData(data);
        }
    }

    private void onNewData(Battery.Data data) {
        registerCapability(Capability.CapabilityType.Battery);
        synchronized (stateLock) {
            stateLock.batteryLevelData = data;
            notifyBatteryLevelData(data);
        }
    }

    /**
     * For example 51 is GOOD, 50 is LOW, 10 is CRITICAL, and 0 or -1 gives null.
     */
    private static Battery.BatteryLevel convertBatteryPercentToLevel(int batteryPercent) {
        if (batteryPercent >= MIN_LEVEL_GOOD) {
            return Battery.BatteryLevel.GOOD;
        }
        if (batteryPercent >= MIN_LEVEL_LOW) {
            return Battery.BatteryLevel.LOW;
        }
        if (batteryPercent >= MIN_LEVEL_CRITICAL) {
            return Battery.BatteryLevel.CRITICAL;
        }

        Log.e(TAG, "convertBatteryPercentToLevel invalid percent", batteryPercent);
        return null;
    }

    /**
     * Alternative thresholds: 20 and up is GOOD, 6 to 19 is LOW, 1 to 5 is CRITICAL, and 0 or less
     * gives null.
     */
    private static Battery.BatteryLevel convertBatteryPercentToLevelShimano(int batteryPercent) {
        if (batteryPercent >= 20) {
            return Battery.BatteryLevel.GOOD;
        }
        if (batteryPercent > 5) {
            return Battery.BatteryLevel.LOW;
        }
        if (batteryPercent > 0) {
            return Battery.BatteryLevel.CRITICAL;
        }

        Log.e(TAG, "convertBatteryPercentToLevelShimano invalid percent", batteryPercent);
        return null;
    }

    /**
     * 16 and up is GOOD, 6 to 15 is LOW, 1 to 5 is CRITICAL, and 0 or less gives null.
     */
    private static Battery.BatteryLevel convertBatteryPercentToLevelStages(int batteryPercent) {
        if (batteryPercent > 15) {
            return Battery.BatteryLevel.GOOD;
        }
        if (batteryPercent > 5) {
            return Battery.BatteryLevel.LOW;
        }
        if (batteryPercent > 0) {
            return Battery.BatteryLevel.CRITICAL;
        }

        Log.e(TAG, "convertBatteryPercentToLevelStages invalid percent", batteryPercent);
        return null;
    }

    /**
     * Immutable percent snapshot; the value is stored as received, with no range check.
     */
    private static class BatteryPercentData extends CapabilityData implements BatteryPercent.Data {

        final int mBatteryPercent;

        BatteryPercentData(long timeMs, int batteryPercent) {
            super(timeMs);
            mBatteryPercent = batteryPercent;
        }

        @Override
        public int getBatteryPercent() {
            return mBatteryPercent;
        }

        @Override
        public String toString() {
            return "BatteryPercentData [" + mBatteryPercent + "]";
        }
    }

    /**
     * Level snapshot for a single-component system. The map always holds exactly one entry, keyed
     * by SINGLE_COMPONENT_SYSTEM, which is why the count is 1, the lowest level equals the single
     * level and no voltage is reported.
     */
    private static class BatteryData extends CapabilityData implements Battery.Data {

        final ReadOnlyMap<SensorComponent, Battery.BatteryLevel> mBatteryLevels;

        BatteryData(long timeMs, BatteryLevel level) {
            super(timeMs);
            Map<SensorComponent, Battery.BatteryLevel> map = new HashMap<>();
            map.put(SensorComponent.SINGLE_COMPONENT_SYSTEM, level);
            mBatteryLevels = new ReadOnlyHashMap<>(map);
        }

        @Override
        public Battery.BatteryLevel getBatteryLevel() {
            Battery.BatteryLevel level = mBatteryLevels.get(SensorComponent.SINGLE_COMPONENT_SYSTEM);
            // Falls back to UNKNOWN only when the stored level is null; any other component gets
            // null from the per-component getter.
            return level == null ? Battery.BatteryLevel.UNKNOWN : level;
        }

        @Override
        public Battery.BatteryLevel getBatteryLevel(SensorComponent sensorComponent) {
            return mBatteryLevels.get(sensorComponent);
        }

        @Override
        public ReadOnlyMap<SensorComponent, Battery.BatteryLevel> getBatteryLevels() {
            return mBatteryLevels;
        }

        @Override
        public Battery.BatteryLevel getLowestBatteryLevel() {
            return getBatteryLevel();
        }

        @Override
        public ReadOnlyArray<SensorComponent> getSensorComponents() {
            return mBatteryLevels.keys();
        }

        @Override
        public Float getLowestBatteryVoltage() {
            return null;
        }

        @Override
        public int getBatteryCount() {
            return 1;
        }

        @Override
        public String toString() {
            return "BatteryData [" + mBatteryLevels + "]";
        }

    }
}
