/*
 * Turns battery-status callbacks from an ANT+ plugin connection into BatteryStatePacket snapshots
 * that cover every sensor component reported so far. Nothing arrives until
 * registerForBatteryUpdates subscribes the callback on a connection. Each callback then converts
 * the plugin status to a battery level, keys it by component, and records level and voltage in
 * shared maps under a lock. It then hands the resulting packet to the subclass's processPacket.
 */
package com.ralrevio.connector.conn.devices.ant;

import com.dsi.ant.plugins.antplus.pcc.defines.BatteryStatus;
import com.dsi.ant.plugins.antplus.pcc.defines.EventFlag;
import com.dsi.ant.plugins.antplus.pccbase.AntPluginPcc;
import com.dsi.ant.plugins.antplus.pccbase.AntPlusCommonPcc;
import com.ralrevio.common.log.Log;
import com.ralrevio.common.util.ReadOnlyHashMap;
import com.ralrevio.connector.capabilities.Battery;
import com.ralrevio.connector.capabilities.SensorComponent;
import com.ralrevio.connector.conn.connections.params.ANTSensorType;
import com.ralrevio.connector.packets.batt.BatteryStatePacket;

import java.math.BigDecimal;
import java.util.EnumSet;
import java.util.HashMap;
import java.util.Map;

/**
 * Processes {@link AntPlusCommonPcc.IBatteryStatusReceiver} messages.
 */
abstract class ANTReceiverBatteryStatus {

    protected abstract String TAG();

    protected abstract void processPacket(BatteryStatePacket packet);

    /**
     * Fixed at construction and passed, together with each report's operatingTime, to
     * ANTDeviceUtils.toComponentType to pick the component type.
     */
    private final ANTSensorType mANTSensorType;

    /**
     * The sensor type is used to map battery identifiers to sensor components.
     */
    ANTReceiverBatteryStatus(ANTSensorType antSensorType) {
        mANTSensorType = antSensorType;
    }

    /**
     * Last known battery levels and voltages per sensor component, guarded by this object.
     */
    private static class MustLock {

        /**
         * Entries are only added or overwritten here, never removed, so each packet carries every
         * component seen on this connection.
         */
        final Map<SensorComponent, Battery.BatteryLevel> componentBatteryLevels = new HashMap<SensorComponent, Battery.BatteryLevel>();

        /**
         * Holds the last non-null voltage per component; a report without a voltage leaves the
         * earlier value in place.
         */
        final Map<SensorComponent, Float> componentBatteryVoltages = new HashMap<SensorComponent, Float>();
    }

    private final MustLock ML = new MustLock();

    /**
     * Callback. AntPluginPcc is telling us new battery state information is available.
     */
    private final AntPlusCommonPcc.IBatteryStatusReceiver mBatteryStatusReceiver = new AntPlusCommonPcc.IBatteryStatusReceiver() {
        @Override
        public final void onNewBatteryStatus(long estimatedTimestamp, EnumSet<EventFlag> eventFlags, long cumulativeOperatingTime, BigDecimal batteryVoltage, BatteryStatus batteryStatus, int coarseBatteryVoltage, int fractionalBatteryVoltage, int operatingTime) {
            if (batteryStatus == null) {
                Log.e(TAG(), "<< PCC onNewBatteryStatus batteryStatus null");
                return;
            }

            // A null result means the status has no level mapping. Like a null status, it is
            // dropped before anything is stored or sent.
            final Battery.BatteryLevel batteryLevel = ANTDeviceUtils.toBatteryLevel(batteryStatus);
            if (batteryLevel == null) {
                Log.e(TAG(), "<< PCC onNewBatteryStatus invalid batteryStatus", batteryStatus);
                return;
            }

            final int batteryComponent = ANTDeviceUtils.toComponentType(mANTSensorType, operatingTime);
            // The key combines the derived type with the raw operatingTime, so two reports that
            // differ in either value land in separate map entries.
            final SensorComponent component = new SensorComponent(batteryComponent, operatingTime);
            BatteryStatePacket batteryStatePacket;

            synchronized (ML) {
                ML.componentBatteryLevels.put(component, batteryLevel);

                if (batteryVoltage != null)
                    ML.componentBatteryVoltages.put(component, batteryVoltage.floatValue());

                // Built inside the lock so both maps are read while no other callback can be
                // writing to them.
                batteryStatePacket = new BatteryStatePacket(fractionalBatteryVoltage, new ReadOnlyHashMap<SensorComponent, Battery.BatteryLevel>(ML.componentBatteryLevels), new ReadOnlyHashMap<SensorComponent, Float>(ML.componentBatteryVoltages));
            }

            Log.v(TAG(), "<< PCC onNewBatteryStatus", batteryStatus, batteryLevel, batteryComponent);

            // Called after leaving the lock, so subclass work never holds it.
            processPacket(batteryStatePacket);
        }
    };

    /**
     * Register as a battery service listener with the AntPluginPcc.
     *
     * @param pcc AntPluginPcc
     */
    void registerForBatteryUpdates(AntPluginPcc pcc) {
        // Only AntPlusCommonPcc offers battery events. Any other connection gets no battery
        // packets and is only logged at verbose level.
        if (pcc instanceof AntPlusCommonPcc) {
            Log.v(TAG(), ">> PCC AntPlusCommonPcc subscribeBatteryStatusEvent");
            AntPlusCommonPcc pccCommon = (AntPlusCommonPcc) pcc;
            pccCommon.subscribeBatteryStatusEvent(mBatteryStatusReceiver);
        } else {
            Log.v(TAG(), "registerForBatteryUpdates unexpected class", pcc);
        }
    }

}
