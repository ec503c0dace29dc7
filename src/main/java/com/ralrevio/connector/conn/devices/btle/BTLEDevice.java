/*
 * Manages one Bluetooth LE sensor connection on top of BaseDevice. It owns a GATT state machine,
 * receives that machine's callbacks through an anonymous Parent, and turns raw characteristic
 * bytes into Packets that it hands to processPacket. Each time the state machine reports
 * discovered characteristics, the device queues notification setup and reads. It then disables
 * every registered helper except the connection helper, and re-enables or creates the helpers that
 * match what was found. All helpers share one CharacteristicHelperObserver, which routes their
 * requests back into this device and forwards their events to the BaseDevice observer. init()
 * starts the connection, disconnect() may postpone the GATT disconnect, and exclusive mode lets
 * one client at a time narrow which characteristics notify.
 */
package com.ralrevio.connector.conn.devices.btle;

import android.bluetooth.BluetoothDevice;
import android.content.Context;

import com.ralrevio.common.io.FileHelper;
import com.ralrevio.common.log.Log;
import com.ralrevio.common.log.ToString;
import com.ralrevio.common.threading.Handler;
import com.ralrevio.connector.HardwareConnectorCfg;
import com.ralrevio.connector.HardwareConnectorEnums;
import com.ralrevio.connector.HardwareConnectorTypes;
import com.ralrevio.connector.capabilities.Capability;
import com.ralrevio.connector.conn.characteristics.ActivityControl_Helper;
import com.ralrevio.connector.conn.characteristics.ActivityDownload_Helper;
import com.ralrevio.connector.conn.characteristics.BaromHelper;
import com.ralrevio.connector.conn.characteristics.Batt_Helper;
import com.ralrevio.connector.conn.characteristics.CPMCPS_Helper;
import com.ralrevio.connector.conn.characteristics.CPMCPW_Helper;
import com.ralrevio.connector.conn.characteristics.CPMM_Helper;
import com.ralrevio.connector.conn.characteristics.CSCM_Helper;
import com.ralrevio.connector.conn.characteristics.CalibrationStatusHelper;
import com.ralrevio.connector.conn.characteristics.CharacteristicHelper;
import com.ralrevio.connector.conn.characteristics.Conn_Helper;
import com.ralrevio.connector.conn.characteristics.DT_Helper;
import com.ralrevio.connector.conn.characteristics.DeviceInfo_Helper;
import com.ralrevio.connector.conn.characteristics.FCP_HelperManager;
import com.ralrevio.connector.conn.characteristics.FD_Helper;
import com.ralrevio.connector.conn.characteristics.GenericCadenceHelper;
import com.ralrevio.connector.conn.characteristics.GenericGradeHelper;
import com.ralrevio.connector.conn.characteristics.GenericPowerHelper;
import com.ralrevio.connector.conn.characteristics.GenericSpeedHelper;
import com.ralrevio.connector.conn.characteristics.HRM_Helper;
import com.ralrevio.connector.conn.characteristics.Headwind_Helper;
import com.ralrevio.connector.conn.characteristics.KickrAdvanced_Helper;
import com.ralrevio.connector.conn.characteristics.KickrBike_Helper;
import com.ralrevio.connector.conn.characteristics.KickrCfgHelper;
import com.ralrevio.connector.conn.characteristics.KickrSerialCheckHelper;
import com.ralrevio.connector.conn.characteristics.MAM_Helper;
import com.ralrevio.connector.conn.characteristics.RFLKT_Helper;
import com.ralrevio.connector.conn.characteristics.RSCM_Helper;
import com.ralrevio.connector.conn.characteristics.RunCalib_Helper;
import com.ralrevio.connector.conn.characteristics.SpinDownAdvancedHelper;
import com.ralrevio.connector.conn.characteristics.TempHelper;
import com.ralrevio.connector.conn.characteristics.WCCP_Helper;
import com.ralrevio.connector.conn.characteristics.WahooSensorDiagnosticHelper;
import com.ralrevio.connector.conn.characteristics.XMotion_Helper;
import com.ralrevio.connector.conn.characteristics.bolt.BAngiHelper;
import com.ralrevio.connector.conn.characteristics.bolt.BCfgHelper;
import com.ralrevio.connector.conn.characteristics.bolt.BFileHelper;
import com.ralrevio.connector.conn.characteristics.bolt.BFitHelper;
import com.ralrevio.connector.conn.characteristics.bolt.BNotifHelper;
import com.ralrevio.connector.conn.characteristics.bolt.BSensorHelper;
import com.ralrevio.connector.conn.characteristics.bolt.BShareHelper;
import com.ralrevio.connector.conn.characteristics.bolt.BWifiHelper;
import com.ralrevio.connector.conn.characteristics.bolt.BWorkoutHelper;
import com.ralrevio.connector.conn.characteristics.fitequip.FEControlHelper;
import com.ralrevio.connector.conn.characteristics.fitequip.FEMeasurementHelper;
import com.ralrevio.connector.conn.characteristics.fitequip.FEProgramNameHelper;
import com.ralrevio.connector.conn.characteristics.fitequip.FESensorInputHelper;
import com.ralrevio.connector.conn.characteristics.fitequip.FEStateHelper;
import com.ralrevio.connector.conn.characteristics.fitequip.FEStateNameHelper;
import com.ralrevio.connector.conn.characteristics.fitequip.FETypeHelper;
import com.ralrevio.connector.conn.characteristics.fitequip.FEUserDataControlPointHelper;
import com.ralrevio.connector.conn.connections.params.BTLEConnectionParams;
import com.ralrevio.connector.conn.connections.params.ProductType;
import com.ralrevio.connector.conn.devices.BaseDevice;
import com.ralrevio.connector.firmware.FirmwareChecker2;
import com.ralrevio.connector.listeners.discovery.DiscoveryListener;
import com.ralrevio.connector.listeners.discovery.DiscoveryResult;
import com.ralrevio.connector.packets.Packet;
import com.ralrevio.connector.util.Features;
import com.ralrevio.connector.util.log.GoogleAnalytics;

import java.util.Arrays;
import java.util.Collection;
import java.util.List;
import java.util.Map;
import java.util.Set;

/**
 * BTLE implementation of {@link BaseDevice}.
 *
 */
public final class BTLEDevice extends BaseDevice {

    /**
     * Log tag built in the constructor from the advertised name, so log lines from different
     * devices can be told apart. The Parent callbacks use it, and TAG() returns it to BaseDevice.
     */
    private final String TAG;

    /**
     * The GATT state machine that owns the Bluetooth connection and its command queue. Every read,
     * write, notification change, RSSI read, connect, disconnect and interrupt issued by this
     * class goes through it.
     */
    private final BTLEGattSM mBTLEGattSM;

    /**
     * The same connection parameters passed to BaseDevice, kept here with their BTLE type so
     * BTLE-only values such as the product type can be read without a cast.
     */
    private final BTLEConnectionParams mBTLEConnectionParams;

    /**
     * The single observer instance handed to every helper this class creates, so all helpers reach
     * the device through the same object.
     */
    private final CharacteristicHelperObserver mCharacteristicHelperObserver = new CharacteristicHelperObserver();

    /**
     * Guards the exclusive-mode owner id. It is held only while the owner is checked or changed,
     * never while notification commands are queued.
     */
    private final MustLock exclusiveLock = new MustLock();

    /**
     * Receives every callback from mBTLEGattSM. As an instance field initializer it is assigned
     * after super() returns and before the constructor body runs, so it is already non-null when
     * the constructor passes it to BTLEGattSM.
     */
    private final BTLEGattSM.Parent mBTLEGattSMParent = new BTLEGattSM.Parent() {

        // Rebuilds the helper set after discovery, in a fixed order: notification and read
        // commands are queued first, then all non-persistent helpers are disabled, then helpers
        // that need several characteristics are handled, and finally one switch per discovered
        // type enables or registers helpers. A helper whose characteristics are not found on this
        // pass stays registered but disabled.
        @Override
        public void onCharacteristicsDiscovered(Set<BTLECharacteristic.Type> discovered) {
            Log.d(TAG, "<< onCharacteristicsDiscovered", discovered.size());

            // When both the file and fit characteristics are present, the fit type is removed
            // before any notification is queued, so neither a notification nor a BFitHelper is set
            // up for it. The removal changes the set that the caller passed in.
            if (discovered.contains(BTLECharacteristic.Type.BOLT_FILE)
                    && discovered.remove(BTLECharacteristic.Type.BOLT_FIT)) {
                Log.i(TAG, "onCharacteristicsDiscovered BOLT_FILE found, ignoring BOLT_FIT ");
            }

            // Indication is checked first, so a type that qualifies for both only gets INDIC. A
            // type that needs neither gets no command here.
            for (BTLECharacteristic.Type type : discovered) {
                if (type.requiresIndicate()) {
                    mBTLEGattSM.queueSetNotif(type, BTLECommandSetNotifType.INDIC);
                } else if (type.requiresNotification(getProductType())) {
                    mBTLEGattSM.queueSetNotif(type, BTLECommandSetNotifType.NOTIF);
                }
            }

            // Queues a read of every readable characteristic the state machine knows, which is not
            // limited to this discovery set. The results arrive through onCharacteristicRead and
            // are parsed like notifications.
            for (BTLECharacteristic.Type type : mBTLEGattSM.getReadableCharTypes()) {
                // Read all readable characteristics
                mBTLEGattSM.queueRead(type);
            }

            // The RSSI result arrives later in onReadRemoteRssi, which stores it and passes it to
            // the connection helper.
            mBTLEGattSM.queueReadRssi();

            final Context context = getContext();
            // A copy of the registry taken at this point. Helpers registered later in this method
            // are not added to it, so every helpers.get below sees only helpers that existed
            // before this pass.
            Map<Class<? extends CharacteristicHelper>, CharacteristicHelper> helpers = copyHelpers();
            for (CharacteristicHelper helper : helpers.values()) {
                // Conn_Helper is registered once in init() and is skipped here, so its RSSI
                // handling and capability survive every rediscovery.
                if (!(helper instanceof Conn_Helper)) { // Conn_Helper persistent so leave alone
                    helper.disable();
                }
            }

            final boolean discoveredDisplayControlPoint =
                    discovered.contains(BTLECharacteristic.Type.DISPLAY_CONTROL_POINT);

            final boolean discoveredDataTransferControlPoint =
                    discovered.contains(BTLECharacteristic.Type.DATA_TRANSFER_CONTROL_POINT);

            // The RFLKT helper needs both control points, and both characteristic types are passed
            // to its constructor. With only one of them present, nothing is enabled or created and
            // only a warning is logged.
            if (discoveredDisplayControlPoint && discoveredDataTransferControlPoint) {
                CharacteristicHelper helper = helpers.get(RFLKT_Helper.class);
                if (helper != null) {
                    Log.i(TAG, "onCharacteristicsDiscovered special RFLKT helper already exists");
                    helper.enable();
                } else {
                    Log.i(TAG, "onCharacteristicsDiscovered special RFLKT helper created");
                    helper = new RFLKT_Helper(
                            mCharacteristicHelperObserver,
                            BTLECharacteristic.Type.DISPLAY_CONTROL_POINT,
                            BTLECharacteristic.Type.DATA_TRANSFER_CONTROL_POINT,
                            context);
                    registerHelper(helper);
                }
            } else if (discoveredDisplayControlPoint || discoveredDataTransferControlPoint) {
                Log.w(TAG, "onCharacteristicsDiscovered insufficient characteristics for RFLKT",
                        discoveredDisplayControlPoint, discoveredDataTransferControlPoint);
            }

            final boolean discoveredBatteryLevel =
                    discovered.contains(BTLECharacteristic.Type.BATTERY_LEVEL);

            final boolean discoveredBatteryLevelSate =
                    discovered.contains(BTLECharacteristic.Type.BATTERY_LEVEL_STATE);

            final boolean discoveredBatteryPowerState =
                    discovered.contains(BTLECharacteristic.Type.BATTERY_POWER_STATE);

            // Any one of the three battery characteristics is enough. Unlike most helpers, this
            // one is built with the state machine itself rather than with a characteristic type.
            if (discoveredBatteryLevel || discoveredBatteryLevelSate || discoveredBatteryPowerState) {
                CharacteristicHelper helper = helpers.get(Batt_Helper.class);
                if (helper != null) {
                    Log.i(TAG, "onCharacteristicsDiscovered special battery helper already exists");
                    helper.enable();
                } else {
                    Log.i(TAG, "onCharacteristicsDiscovered special battery helper created");
                    helper = new Batt_Helper(mCharacteristicHelperObserver, mBTLEGattSM);
                    registerHelper(helper);
                }
            }

            // The device info helper does not depend on any discovered characteristic. It is
            // enabled or created on every pass and is keyed by the connection id.
            CharacteristicHelper helper = helpers.get(DeviceInfo_Helper.class);
            if (helper != null) {
                Log.i(TAG, "onCharacteristicsDiscovered special device info helper already exists");
                helper.enable();
            } else {
                Log.i(TAG, "onCharacteristicsDiscovered special device info helper created");
                final String id = getConnectionParams().getId();
                helper = new DeviceInfo_Helper(getContext(), id, mCharacteristicHelperObserver, BTLEDevice.this);
                registerHelper(helper);
            }

            // DFU

            final boolean discoveredNordicDfuCP =
                    discovered.contains(BTLECharacteristic.Type.NORDIC_DFU_CONTROL_POINT);

            final boolean discoveredNordicDfuPacket =
                    discovered.contains(BTLECharacteristic.Type.NORDIC_DFU_PACKET);

            // First DFU pair; both characteristics must be present. This branch only marks an
            // existing firmware helper. If none is registered, it reports
            // BTLE_UNEXPECTED_DFU_DEVICE to the observer instead of creating a helper.
            if (discoveredNordicDfuCP && discoveredNordicDfuPacket) {
                // Looked up through getCharacteristicHelper rather than through the helpers copy
                // taken above.
                FCP_HelperManager fcpHelper = getFirmwareControlPointHelper();
                if (fcpHelper != null) {
                    fcpHelper.setDfuCharacteristicsRcvdGen3();
                } else {
                    Log.e(TAG, "onCharacteristicsDiscovered nordic dfu characteristics received, but no firmware helper found");
                    getObserver().onDeviceError(BTLEDevice.this,
                            HardwareConnectorEnums.SensorConnectionError.BTLE_UNEXPECTED_DFU_DEVICE);
                }
            } else if (discoveredNordicDfuCP || discoveredNordicDfuPacket) {
                Log.e(TAG, "onCharacteristicsDiscovered only one nordic dfu characteristic received",
                        discoveredNordicDfuCP, discoveredNordicDfuPacket);
            }

            final boolean discovered4DfuCP =
                    discovered.contains(BTLECharacteristic.Type.WAHOO_DFU_CONTROL_POINT);

            final boolean discovered4DfuPacket =
                    discovered.contains(BTLECharacteristic.Type.WAHOO_DFU_PACKET);

            // Second DFU pair. Unlike the first pair, a missing firmware helper is created here,
            // with its boolean argument set to true. The FIRMWARE_CONTROL_POINT case below passes
            // false instead.
            if (discovered4DfuPacket && discovered4DfuCP) {
                FCP_HelperManager fcpHelper = getFirmwareControlPointHelper();
                if (fcpHelper != null) {
                    fcpHelper.setDfuCharacteristicsRcvdGen4();
                } else {
                    helper = new FCP_HelperManager(getContext(), true, mCharacteristicHelperObserver);
                    registerHelper(helper);
                }
            } else if (discovered4DfuCP || discovered4DfuPacket) {
                Log.e(TAG, "onCharacteristicsDiscovered only one wahoo dfu characteristic received",
                        discovered4DfuCP, discovered4DfuPacket);
            }

            // Continue with standard helper creation..

            final boolean discoveredFirmwareControlPoint =
                    discovered.contains(BTLECharacteristic.Type.FIRMWARE_CONTROL_POINT);

            final boolean discoveredFirmwareDebug =
                    discovered.contains(BTLECharacteristic.Type.FIRMWARE_DEBUG);

            // FD_Helper needs both the firmware control point and firmware debug. The control
            // point on its own still gets FCP_HelperManager in the switch below.
            if (discoveredFirmwareControlPoint && discoveredFirmwareDebug) {
                helper = helpers.get(FD_Helper.class);
                if (helper != null) {
                    Log.i(TAG, "onCharacteristicsDiscovered special FD_Helper already exists");
                    helper.enable();
                } else {
                    Log.i(TAG, "onCharacteristicsDiscovered special FD_Helper created");
                    helper = new FD_Helper(mCharacteristicHelperObserver,
                            BTLECharacteristic.Type.FIRMWARE_CONTROL_POINT,
                            BTLECharacteristic.Type.FIRMWARE_DEBUG);
                    registerHelper(helper);
                }
            }

            // For each discovered characteristic, activate helpers or create new helpers.
            for (BTLECharacteristic.Type type : discovered) {

                // Every case follows the same pattern: enable the helper if the copy holds it,
                // otherwise construct it with the shared observer and register it. Types without a
                // case get no helper, although notifications and reads were still queued for them
                // above.
                switch (type) {
                    case HEARTRATE_MEASUREMENT:
                        helper = helpers.get(HRM_Helper.class);
                        if (helper != null) {
                            helper.enable();
                        } else {
                            helper = new HRM_Helper(mCharacteristicHelperObserver);
                            registerHelper(helper);
                        }
                        break;
                    case CYC_POWER_METER_CONTROL_POINT:
                        helper = helpers.get(CPMCPS_Helper.class);
                        if (helper != null) {
                            helper.enable();
                        } else {
                            helper = new CPMCPS_Helper(mCharacteristicHelperObserver, type);
                            registerHelper(helper);
                        }
                        break;
                    // This one control point type drives five helpers. Those that take a
                    // characteristic type are all given this same type.
                    case CYC_POWER_METER_WAHOO_CONTROL_POINT:
                        helper = helpers.get(CPMCPW_Helper.class);
                        if (helper != null) {
                            helper.enable();
                        } else {
                            helper = new CPMCPW_Helper(mCharacteristicHelperObserver, context);
                            registerHelper(helper);
                        }

                        helper = helpers.get(SpinDownAdvancedHelper.class);
                        if (helper != null) {
                            helper.enable();
                        } else {
                            helper = new SpinDownAdvancedHelper(mCharacteristicHelperObserver);
                            registerHelper(helper);
                        }

                        helper = helpers.get(CalibrationStatusHelper.class);
                        if (helper != null) {
                            helper.enable();
                        } else {
                            helper = new CalibrationStatusHelper(mCharacteristicHelperObserver, type);
                            registerHelper(helper);
                        }

                        helper = helpers.get(KickrCfgHelper.class);
                        if (helper != null) {
                            helper.enable();
                        } else {
                            helper = new KickrCfgHelper(mCharacteristicHelperObserver, type);
                            registerHelper(helper);
                        }

                        helper = helpers.get(KickrSerialCheckHelper.class);
                        if (helper != null) {
                            helper.enable();
                        } else {
                            helper = new KickrSerialCheckHelper(mCharacteristicHelperObserver, type);
                            registerHelper(helper);
                        }
                        break;
                    case CYC_POWER_METER_MEASUREMENT:
                        helper = helpers.get(CPMM_Helper.class);
                        if (helper != null) {
                            helper.enable();
                        } else {
                            helper = new CPMM_Helper(mCharacteristicHelperObserver);
                            registerHelper(helper);
                        }
                        break;
                    case CYC_SPEED_CADENCE_MEASUREMENT:
                        helper = helpers.get(CSCM_Helper.class);
                        if (helper != null) {
                            helper.enable();
                        } else {
                            helper = new CSCM_Helper(mCharacteristicHelperObserver);
                            registerHelper(helper);
                        }
                        break;
                    case RUN_SPEED_CADENCE_MEASUREMENT:
                        helper = helpers.get(RSCM_Helper.class);
                        if (helper != null) {
                            helper.enable();
                        } else {
                            helper = new RSCM_Helper(mCharacteristicHelperObserver);
                            registerHelper(helper);
                        }
                        break;
                    // Both motion analysis types map to the same three helpers, so discovering
                    // either one sets all three up.
                    case MOTION_ANALYSIS_MEASUREMENT:
                    case TICKRX_MOTION_ANALYSIS_CUMULATIVE:
                        helper = helpers.get(MAM_Helper.class);
                        if (helper != null) {
                            helper.enable();
                        } else {
                            helper = new MAM_Helper(context, mCharacteristicHelperObserver);
                            registerHelper(helper);
                        }

                        helper = helpers.get(DT_Helper.class);
                        if (helper != null) {
                            helper.enable();
                        } else {
                            helper = new DT_Helper(mCharacteristicHelperObserver);
                            registerHelper(helper);
                        }

                        helper = helpers.get(XMotion_Helper.class);
                        if (helper != null) {
                            helper.enable();
                        } else {
                            helper = new XMotion_Helper(mCharacteristicHelperObserver);
                            registerHelper(helper);
                        }
                        break;
                    // Registered with false for its boolean argument, which differs from the
                    // second DFU pair branch above.
                    case FIRMWARE_CONTROL_POINT:
                        helper = helpers.get(FCP_HelperManager.class);
                        if (helper != null) {
                            helper.enable();
                        } else {
                            helper = new FCP_HelperManager(context, false, mCharacteristicHelperObserver);
                            registerHelper(helper);
                        }
                        break;
                    case WAHOO_ADVANCED_TRAINER_CONTROL_POINT:
                        helper = helpers.get(KickrAdvanced_Helper.class);
                        if (helper != null) {
                            helper.enable();
                        } else {
                            helper = new KickrAdvanced_Helper(mCharacteristicHelperObserver, type);
                            registerHelper(helper);
                        }
                        break;
                    case WAHOO_SENSOR_DIAGNOSTIC:
                        helper = helpers.get(WahooSensorDiagnosticHelper.class);
                        if (helper != null) {
                            helper.enable();
                        } else {
                            helper = new WahooSensorDiagnosticHelper(mCharacteristicHelperObserver);
                            registerHelper(helper);
                        }
                        break;
                    case TICKRX_CONTROL_POINT:
                        helper = helpers.get(ActivityDownload_Helper.class);
                        if (helper != null) {
                            helper.enable();
                        } else {
                            helper = new ActivityDownload_Helper(mCharacteristicHelperObserver, type);
                            registerHelper(helper);
                        }

                        helper = helpers.get(RunCalib_Helper.class);
                        if (helper != null) {
                            helper.enable();
                        } else {
                            helper = new RunCalib_Helper(context, mCharacteristicHelperObserver, type);
                            registerHelper(helper);
                        }

                        helper = helpers.get(ActivityControl_Helper.class);
                        if (helper != null) {
                            helper.enable();
                        } else {
                            helper = new ActivityControl_Helper(mCharacteristicHelperObserver);
                            registerHelper(helper);
                        }
                        break;
                    case WAHOO_CONNECTION_CONTROL_POINT:
                        helper = helpers.get(WCCP_Helper.class);
                        if (helper != null) {
                            helper.enable();
                        } else {
                            helper = new WCCP_Helper(mCharacteristicHelperObserver, type);
                            registerHelper(helper);
                        }
                        break;
                    case WAHOO_HEADWIND_CONTROL_POINT:
                        helper = helpers.get(Headwind_Helper.class);
                        if (helper != null) {
                            helper.enable();
                        } else {
                            helper = new Headwind_Helper(mCharacteristicHelperObserver);
                            registerHelper(helper);
                        }
                        break;
                    case WAHOO_BIKE_CONTROL_POINT:
                        helper = helpers.get(KickrBike_Helper.class);
                        if (helper != null) {
                            helper.enable();
                        } else {
                            helper = new KickrBike_Helper(mCharacteristicHelperObserver);
                            registerHelper(helper);
                        }
                        break;
                    case DISPLAY_WAHOO_ENVIRONMENTAL:
                        helper = helpers.get(BaromHelper.class);
                        if (helper != null) {
                            helper.enable();
                        } else {
                            helper = new BaromHelper(mCharacteristicHelperObserver);
                            registerHelper(helper);
                        }

                        helper = helpers.get(TempHelper.class);
                        if (helper != null) {
                            helper.enable();
                        } else {
                            helper = new TempHelper(mCharacteristicHelperObserver);
                            registerHelper(helper);
                        }
                        break;
                    case BOLT_WIFI:
                        helper = helpers.get(BWifiHelper.class);
                        if (helper != null) {
                            helper.enable();
                        } else {
                            helper = new BWifiHelper(mCharacteristicHelperObserver);
                            registerHelper(helper);
                        }
                        break;
                    case BOLT_SENSOR:
                        helper = helpers.get(BSensorHelper.class);
                        if (helper != null) {
                            helper.enable();
                        } else {
                            helper = new BSensorHelper(mCharacteristicHelperObserver);
                            registerHelper(helper);
                        }
                        break;
                    case BOLT_CFG:
                        helper = helpers.get(BCfgHelper.class);
                        if (helper != null) {
                            helper.enable();
                        } else {
                            helper = new BCfgHelper(mCharacteristicHelperObserver);
                            registerHelper(helper);
                        }
                        break;
                    case BOLT_SHARE:
                        helper = helpers.get(BShareHelper.class);
                        if (helper != null) {
                            helper.enable();
                        } else {
                            helper = new BShareHelper(mCharacteristicHelperObserver);
                            registerHelper(helper);
                        }
                        break;
                    case BOLT_WORKOUT:
                        helper = helpers.get(BWorkoutHelper.class);
                        if (helper != null) {
                            helper.enable();
                        } else {
                            helper = new BWorkoutHelper(mCharacteristicHelperObserver);
                            registerHelper(helper);
                        }
                        break;
                    case BOLT_FIT:
                        helper = helpers.get(BFitHelper.class);
                        if (helper != null) {
                            helper.enable();
                        } else {
                            helper = new BFitHelper(mCharacteristicHelperObserver);
                            registerHelper(helper);
                        }
                        break;
                    case BOLT_FILE:
                        helper = helpers.get(BFileHelper.class);
                        if (helper != null) {
                            helper.enable();
                        } else {
                            helper = new BFileHelper(mCharacteristicHelperObserver);
                            registerHelper(helper);
                        }
                        break;
                    case BOLT_NOTIF:
                        helper = helpers.get(BNotifHelper.class);
                        if (helper != null) {
                            helper.enable();
                        } else {
                            helper = new BNotifHelper(mCharacteristicHelperObserver);
                            registerHelper(helper);
                        }

                        // BAngiHelper is added only while feature 24 is enabled. BNotifHelper is
                        // set up either way.
                        if (Features.isEnabled(24)) {
                            helper = helpers.get(BAngiHelper.class);
                            if (helper != null) {
                                helper.enable();
                            } else {
                                helper = new BAngiHelper(mCharacteristicHelperObserver);
                                registerHelper(helper);
                            }
                        }
                        break;
                    case GYMCONN_FE_TYPE:
                        helper = helpers.get(FETypeHelper.class);
                        if (helper != null) {
                            helper.enable();
                        } else {
                            helper = new FETypeHelper(mCharacteristicHelperObserver);
                            registerHelper(helper);
                        }
                        break;
                    // The fitness-equipment measurement characteristic sets up its own helper plus
                    // generic heart rate, speed, power, cadence and grade helpers, all sharing the
                    // same observer.
                    case GYMCONN_FE_MEASUREMENT:
                        helper = helpers.get(FEMeasurementHelper.class);
                        if (helper != null) {
                            helper.enable();
                        } else {
                            helper = new FEMeasurementHelper(mCharacteristicHelperObserver);
                            registerHelper(helper);
                        }

                        helper = helpers.get(HRM_Helper.class);
                        if (helper != null) {
                            helper.enable();
                        } else {
                            helper = new HRM_Helper(mCharacteristicHelperObserver);
                            registerHelper(helper);
                        }

                        helper = helpers.get(GenericSpeedHelper.class);
                        if (helper != null) {
                            helper.enable();
                        } else {
                            helper = new GenericSpeedHelper(mCharacteristicHelperObserver);
                            registerHelper(helper);
                        }

                        helper = helpers.get(GenericPowerHelper.class);
                        if (helper != null) {
                            helper.enable();
                        } else {
                            helper = new GenericPowerHelper(mCharacteristicHelperObserver);
                            registerHelper(helper);
                        }

                        helper = helpers.get(GenericCadenceHelper.class);
                        if (helper != null) {
                            helper.enable();
                        } else {
                            helper = new GenericCadenceHelper(mCharacteristicHelperObserver);
                            registerHelper(helper);
                        }

                        helper = helpers.get(GenericGradeHelper.class);
                        if (helper != null) {
                            helper.enable();
                        } else {
                            helper = new GenericGradeHelper(mCharacteristicHelperObserver);
                            registerHelper(helper);
                        }
                        break;

                    case GYMCONN_FE_SENSOR_MEASUREMENT_INPUT:
                        helper = helpers.get(FESensorInputHelper.class);
                        if (helper != null) {
                            helper.enable();
                        } else {
                            helper = new FESensorInputHelper(mCharacteristicHelperObserver, type);
                            registerHelper(helper);
                        }
                        break;
                    case GYMCONN_FE_PROGRAM_NAME:
                        helper = helpers.get(FEProgramNameHelper.class);
                        if (helper != null) {
                            helper.enable();
                        } else {
                            helper = new FEProgramNameHelper(mCharacteristicHelperObserver);
                            registerHelper(helper);
                        }
                        break;
                    case GYMCONN_FE_STATE_NAME:
                        helper = helpers.get(FEStateNameHelper.class);
                        if (helper != null) {
                            helper.enable();
                        } else {
                            helper = new FEStateNameHelper(mCharacteristicHelperObserver);
                            registerHelper(helper);
                        }
                        break;
                    case GYMCONN_FE_STATE:
                        helper = helpers.get(FEStateHelper.class);
                        if (helper != null) {
                            helper.enable();
                        } else {
                            helper = new FEStateHelper(mCharacteristicHelperObserver);
                            registerHelper(helper);
                        }
                        break;
                    case GYMCONN_FE_USER_DATA_CONTROL_POINT:
                        helper = helpers.get(FEUserDataControlPointHelper.class);
                        if (helper != null) {
                            helper.enable();
                        } else {
                            helper = new FEUserDataControlPointHelper(mCharacteristicHelperObserver, type);
                            registerHelper(helper);
                        }
                        break;
                    case GYMCONN_FE_CONTROL_CONTROL_POINT:
                        helper = helpers.get(FEControlHelper.class);
                        if (helper != null) {
                            helper.enable();
                        } else {
                            helper = new FEControlHelper(mCharacteristicHelperObserver, type);
                            registerHelper(helper);
                        }
                        break;

                    default:
                        break;
                }
            }
        }

        // A failed read is logged only at verbose level, and a successful read with null data is
        // logged as an error. Only a successful read with data reaches processCharacteristic.
        @Override
        public void onCharacteristicRead(BTLECharacteristic.Type type, boolean success, byte value[]) {
            if (!success) {
                Log.v(TAG, "onCharacteristicRead", type, "FAILED");
            } else if (value == null) {
                Log.e(TAG, "onCharacteristicRead", type, "no data");
            } else {
                processCharacteristic(type, value);
            }
        }

        // Notifications and indications take the same parsing path as reads, but without the
        // success or null checks.
        @Override
        public void onCharacteristicChanged(BTLECharacteristic.Type type, byte value[]) {
            processCharacteristic(type, value);
        }

        @Override
        public void onCharacteristicWrite(BTLECharacteristic.Type type, boolean success) {
        }

        @Override
        public void onSetNotifResult(BTLECharacteristic.Type type, boolean result) {
        }

        // Discovery requests from the state machine are forwarded to the device observer and
        // limited to the BTLE network type.
        @Override
        public DiscoveryResult startDiscovery(DiscoveryListener discoveryListener) {
            return getObserver().startDiscovery(discoveryListener, HardwareConnectorTypes.NetworkType.BTLE);
        }

        @Override
        public void stopDiscovery(DiscoveryListener discoveryListener) {
            getObserver().stopDiscovery(discoveryListener);
        }

        @Override
        public Context getContext() {
            return BTLEDevice.this.getContext();
        }

        @Override
        public boolean isDiscovering() {
            return getObserver().isDiscovering(HardwareConnectorTypes.NetworkType.BTLE);
        }

        // Goes through this class's onSensorConnectionStateChanged override, so a connected state
        // also records the analytics event in addition to the base handling.
        @Override
        public void onDeviceConnectionStateChanged(HardwareConnectorEnums.SensorConnectionState newState) {
            Log.d(TAG, "<< onDeviceConnectionStateChanged", newState);
            onSensorConnectionStateChanged(newState);
        }

        // Errors are forwarded to the observer with this device as the source.
        @Override
        public void onDeviceError(HardwareConnectorEnums.SensorConnectionError error) {
            Log.w(TAG, "<< onDeviceError", error);
            getObserver().onDeviceError(BTLEDevice.this, error);
        }

        public void onPacketReceived(Packet packet) {
            processPacket(packet);
        }

        @Override
        public void onConnectedPoll(long millis) {
        }

        // Stores the value in the connection parameters first, then passes it to the connection
        // helper if one is registered. Before init() registers that helper, only the stored value
        // changes.
        @Override
        public void onReadRemoteRssi(int rssi) {
            Log.d(TAG, "<< onReadRemoteRssi", rssi);
            getConnectionParams().setRssi(rssi);

            Conn_Helper helper = (Conn_Helper) getCharacteristicHelper(Conn_Helper.class);

            if (helper != null) {
                helper.onRssi(rssi);
            }
        }

        // Chooses the power-meter measurement format. The result is true only when a firmware
        // helper exists and reports a legacy device; with no firmware helper it is false.
        private boolean isLegacyCpmmDevice() {
            FCP_HelperManager firmwareControlPointHelper = (FCP_HelperManager) getCharacteristicHelper(FCP_HelperManager.class);
            if (firmwareControlPointHelper != null) {
                return firmwareControlPointHelper.isLegacyCpmmDevice();
            }
            return false;
        }

        // Empty payloads are dropped with a warning. Power-meter measurements use their own
        // factory because their layout depends on isLegacyCpmmDevice; every other type goes
        // through Packet.create. A null packet means the bytes could not be parsed, and it is
        // logged with the full byte array.
        private void processCharacteristic(BTLECharacteristic.Type type, byte data[]) {
            if (data.length == 0) {
                Log.w(TAG, "processCharacteristic 0 length packet", type);
            } else {
                Packet packet = type == BTLECharacteristic.Type.CYC_POWER_METER_MEASUREMENT ?
                        Packet.create_CPMM_Packet(data, isLegacyCpmmDevice()) :
                        Packet.create(type, data);

                if (packet != null) {
                    Log.v(TAG, "Packet.create", type, packet, ToString.toSmallString(data));
                    onPacketReceived(packet);
                } else {
                    Log.e(TAG, "Packet.create FAILED", type, Arrays.toString(data));
                }
            }
        }

    };

    /**
     * Builds the tag, the config and the state machine, then decides from the product type whether
     * to request a large MTU. That request is made here, before init() connects. Example: the
     * first three product types listed set requestLargeMtu to true. The fourth also sets it to
     * true unless a file named cfg_rnnr_no_mtu exists at the storage root. Every other type leaves
     * it false.
     */
    public BTLEDevice(Context context, BTLEConnectionParams btleConnectionParams, BaseDevice.Observer observer) {
        super(context, btleConnectionParams, observer);

        final String btleAdvName = btleConnectionParams.getBtleAdvName();
        TAG = "BTLEDevice:" + btleAdvName;

        mBTLEConnectionParams = btleConnectionParams;

        BluetoothDevice bluetoothDevice = btleConnectionParams.getBluetoothDevice();
        // A new HardwareConnectorCfg is created from the context for each device and passed only
        // to the state machine.
        HardwareConnectorCfg cfg = new HardwareConnectorCfg(context);
        mBTLEGattSM = new BTLEGattSM(mBTLEGattSMParent, cfg, bluetoothDevice, btleAdvName);

        ProductType productType = btleConnectionParams.getProductType();

        boolean requestLargeMtu = false;

        // requestLargeMtu starts as false, so every product type not listed in a case skips the
        // MTU request.
        switch (productType) {
            case WAHOO_ELEMNT:
            case WAHOO_ELEMNT_BOLT:
            case WAHOO_ELEMNT_ROAM:
                requestLargeMtu = true;
                break;
            case WAHOO_ELEMNT_RIVAL:
                // The presence of this file alone turns the request off for this product type; its
                // contents are not read.
                if (FileHelper.isSdRootFileExists("cfg_rnnr_no_mtu")) {
                    Log.v(TAG, "BTLEDevice cfg_rnnr_no_mtu cfg found");
                    requestLargeMtu = false;
                } else {
                    requestLargeMtu = true;
                }
                break;
            default:
                break;
        }

        if (requestLargeMtu) {
            mBTLEGattSM.requestLargeMtu();
        }
    }

    /**
     * Supplies BaseDevice with the per-device tag built in the constructor.
     */
    @Override
    protected String TAG() {
        return TAG;
    }

    /**
     * Runs the base handling first, then records an analytics event, tagged with the product type,
     * for every new state that reports itself as connected.
     */
    @Override
    protected void onSensorConnectionStateChanged(HardwareConnectorEnums.SensorConnectionState newState) {
        super.onSensorConnectionStateChanged(newState);
        if (newState.isConnected()) {
            GoogleAnalytics.btConnected(getContext(), getProductType());
        }
    }

    /**
     * Lets BaseDevice hand the shared observer to code that needs it, so every helper talks back
     * through the same instance.
     */
    @Override
    protected CharacteristicHelper.Observer getHelperObserver() {
        return mCharacteristicHelperObserver;
    }

    /**
     * The state machine is the source of truth for connection state; nothing is cached in this
     * class.
     */
    @Override
    public HardwareConnectorEnums.SensorConnectionState getConnectionState() {
        return mBTLEGattSM.getSensorConnectionState();
    }

    /**
     * Initialize this instance: connect and register the connection helper.
     */
    @Override
    public void init() {
        // The connection starts before the connection helper is registered. This helper is created
        // only here, and onCharacteristicsDiscovered never disables it, so it lasts for the life
        // of the device.
        Log.i(TAG, "init");

        mBTLEGattSM.connect();

        Conn_Helper helper = new Conn_Helper(mCharacteristicHelperObserver);
        registerHelper(helper);
        helper.registerCapability();
    }

    @Override
    public void disconnect() {
        // Becomes true in two cases. The first is a firmware upgrade in progress, which is
        // cancelled first. The second is the product type compared below when it has a WCCP
        // helper, which is sent a shutdown. In either case the GATT disconnect is posted on the
        // main handler with the delay value given here; otherwise it runs at once.
        boolean delayDisconnect = false;

        FCP_HelperManager firmwareControlPointHelper = getFirmwareControlPointHelper();

        if (firmwareControlPointHelper != null && firmwareControlPointHelper.isFirmwareUpgradeInProgress()) {
            Log.w(TAG, "disconnect firmware upgrade in progress, cancel and delay disconnect");
            firmwareControlPointHelper.cancelFirmwareUpgrade();
            delayDisconnect = true;
        }

        // The RFLKT update queue is cleared whether or not the disconnect is delayed.
        RFLKT_Helper rflktHelper = (RFLKT_Helper) getCharacteristicHelper(RFLKT_Helper.class);
        if (rflktHelper != null) {
            rflktHelper.clearUpdateQueue();
        }

        if (getProductType() == ProductType.TIMEX_M054) {
            WCCP_Helper helper = (WCCP_Helper) getCharacteristicHelper(WCCP_Helper.class);

            if (helper != null) {
                Log.w(TAG, "disconnect device is timex, send shutdown and delay disconnect");
                helper.sendShutdown();
                delayDisconnect = true;
            }
        }

        Log.i(TAG, "disconnect delayDisconnect=", delayDisconnect);

        if (delayDisconnect) {
            Log.i(TAG, "disconnect delaying disconnect");
            // Deferring the disconnect leaves the cancel or shutdown command queued above a window
            // in which to be sent before the state machine closes the link.
            Handler.main("BTLEDevice-delayDisconnect").postDelayed(new Runnable() {
                @Override
                public void run() {
                    Log.i(TAG, "disconnect delay complete");
                    mBTLEGattSM.disconnect();
                }
            }, 10000);
        } else {
            Log.i(TAG, "disconnect");
            mBTLEGattSM.disconnect();
        }
    }

    @Override
    public void interrupt(final String reason) {
        // Passes the reason straight to the state machine; unlike disconnect, this path never
        // postpones.
        Log.i(TAG, "interrupt", reason);
        mBTLEGattSM.interrupt(reason);
    }

    //
    // BTLE Only Public
    //

    /**
     * Return the max number of bytes that can be sent in a single queueWrite().
     *
     * @return the max packet size of the GATT state machine.
     */
    public int getMaxPacketSize() {
        // Helpers read this value through CharacteristicHelperObserver.getMaxPacketSize to size
        // the data they pass to queueWrite.
        return mBTLEGattSM.getMaxPacketSize();
    }

    public boolean isConnected() {
        // Comes straight from the state machine. Helpers reach it through
        // CharacteristicHelperObserver.isConnected.
        return mBTLEGattSM.isConnected();
    }

    /**
     * Notify the GATT state machine that a characteristic change is imminent.
     */
    public void setCharChangeImminent(String reason) {
        Log.i(TAG, "setCharChangeImminent", reason);
        // This class keeps no state of its own about the coming change; it only logs the reason
        // and passes it on.
        mBTLEGattSM.setCharChangeImminent(reason);
    }

    /**
     * Queue a read characteristic operation.
     *
     * @return the queue result.
     */
    public BTLEQueueResult queueRead(BTLECharacteristic.Type characteristic) {
        // The result reports only what the state machine returns on queuing. The data itself
        // arrives later through onCharacteristicRead.
        BTLEQueueResult result = mBTLEGattSM.queueRead(characteristic);
        return result;
    }

    /**
     * Queue a write characteristic operation.
     *
     * @return the queue result.
     */
    public BTLEQueueResult queueWrite(BTLECharacteristic.Type characteristic, final byte value[], final int valueOffset, final int valueLength) {
        // valueOffset and valueLength select the slice of value to send, which is handed unchanged
        // to the state machine.
        BTLEQueueResult result = mBTLEGattSM.queueWrite(characteristic, value, valueOffset, valueLength);
        return result;
    }

    public BTLEQueueResult queueSetNotif(BTLECharacteristic.Type charType, boolean enable) {
        // Maps true to NOTIF and false to DISABLE. This path never requests indication, unlike
        // discovery, which uses INDIC for types that require it.
        BTLEQueueResult result = mBTLEGattSM.queueSetNotif(charType, enable ? BTLECommandSetNotifType.NOTIF : BTLECommandSetNotifType.DISABLE);
        return result;
    }


    public int clearCmdsWithPacketType(int packetType) {
        Log.i(TAG, "clearCmdsWithPacketType", packetType);
        // Returns whatever count the state machine reports for the commands it removed with this
        // packet type.
        return mBTLEGattSM.clearCmdsWithPacketType(packetType);
    }

    public boolean isPacketTypeQueued(int packetType) {
        // Asks the state machine whether a command tagged with this packet type is still waiting
        // in its queue.
        return mBTLEGattSM.isPacketTypeQueued(packetType);
    }

    /**
     * exclusiveModeClientId is null when no client holds exclusive mode and otherwise holds the
     * owner's id. Request and release both read and write it only inside synchronized
     * (exclusiveLock).
     */
    private class MustLock { // Can't lock a null String lock object so create an explicit lock object
        String exclusiveModeClientId = null;
    }

    /**
     * Enter exclusive mode for one client, blocking other clients.
     * <p>
     * Notifications are disabled for all characteristics except the given ones, which are enabled.
     * The same client id releases the mode via {@link #releaseExclusiveMode(String)}.
     */
    public boolean requestExclusiveMode(String clientId, BTLECharacteristic.Type... stayEnabled) {
        // Only the ownership check and claim happen under the lock; the notification changes are
        // queued after it is released. Example: with no owner, client A passing stayEnabled {X}
        // becomes the owner. Every known type other than X is then queued DISABLE, followed by X
        // queued NOTIF if the state machine knows it. A second call from A returns true and queues
        // nothing, and a call from B returns false.
        synchronized (exclusiveLock) {
            if (exclusiveLock.exclusiveModeClientId != null) {
                if (exclusiveLock.exclusiveModeClientId.equals(clientId)) {
                    Log.w(TAG, "requestExclusiveMode", clientId, "already exclusive");
                    return true;
                }

                Log.e(TAG, "requestExclusiveMode cannot enter", clientId, "busy with",
                        exclusiveLock.exclusiveModeClientId);
                return false;
            }

            Log.i(TAG, "requestExclusiveMode", clientId);
            exclusiveLock.exclusiveModeClientId = clientId;
        }
        // Types in stayEnabled that the state machine does not know are ignored. All disables are
        // queued before any enable. Failed queue results are only logged, so the method still
        // returns true.
        List<BTLECharacteristic.Type> enableTypeList = Arrays.asList(stayEnabled);
        Set<BTLECharacteristic.Type> all = mBTLEGattSM.getAll();
        for (BTLECharacteristic.Type type : all) {
            if (!enableTypeList.contains(type)) {
                boolean ok = queueSetNotif(type, false).success();
                Log.ve(TAG, ok, "requestExclusiveMode queueSetNotif", type, "DISABLE", ok ? "OK" : "FAILED");
            }
        }

        for (BTLECharacteristic.Type type : all) {
            if (enableTypeList.contains(type)) {
                boolean ok = queueSetNotif(type, true).success();
                Log.ve(TAG, ok, "requestExclusiveMode queueSetNotif", type, "ENABLE", ok ? "OK" : "FAILED");
            }
        }

        return true;
    }

    public boolean releaseExclusiveMode(String clientId) {
        // Only the current owner can release. With no owner, or a different id, the method reports
        // an analytics error naming both ids and returns false, leaving notifications unchanged.
        synchronized (exclusiveLock) {
            if ((exclusiveLock.exclusiveModeClientId == null) ||
                    !exclusiveLock.exclusiveModeClientId.equals(clientId)) {

                GoogleAnalytics.error(getContext(), "BTLEGatt",
                        "releaseExclusiveMode", "Invalid client: existing",
                        exclusiveLock.exclusiveModeClientId, ", requesting", clientId);
                return false;
            }

            Log.i(TAG, "releaseExclusiveMode", clientId);
            exclusiveLock.exclusiveModeClientId = null;
        }

        // After release, notifications are reset according to requiresNotification for this
        // product type, not restored to how they were before the request. Only NOTIF or DISABLE is
        // queued, never INDIC.
        ProductType productType = getBtleConnectionParams().getProductType();

        Set<BTLECharacteristic.Type> all = mBTLEGattSM.getAll();

        // As in requestExclusiveMode, all disables are queued before any enable, and a failed
        // queue result is logged without changing the return value.
        for (BTLECharacteristic.Type type : all) {
            if (!type.requiresNotification(productType)) {
                final boolean ok = queueSetNotif(type, false).success();
                Log.ve(TAG, ok, "releaseExclusiveMode queueSetNotif", type, "DISABLE", ok ? "OK" : "FAILED");
            }
        }

        for (BTLECharacteristic.Type type : all) {
            if (type.requiresNotification(productType)) {
                final boolean ok = queueSetNotif(type, true).success();
                Log.ve(TAG, ok, "releaseExclusiveMode queueSetNotif", type, "ENABLE", ok ? "OK" : "FAILED");
            }
        }

        return true;
    }

    public FCP_HelperManager getFirmwareControlPointHelper() {
        // Returns null until a firmware helper is registered, either by the FIRMWARE_CONTROL_POINT
        // case or by the second DFU pair branch during discovery.
        return (FCP_HelperManager) getCharacteristicHelper(FCP_HelperManager.class);
    }

    public FirmwareChecker2 getFirmwareChecker() {
        FCP_HelperManager firmwareControlPointHelper = getFirmwareControlPointHelper();
        // Returns null whenever no firmware helper is registered, so callers must check before
        // use.
        return firmwareControlPointHelper != null ? firmwareControlPointHelper.getFirmwareChecker() : null;
    }

    /* package */ BTLEConnectionParams getBtleConnectionParams() {
        // Used by releaseExclusiveMode to read the product type; it is visible only within this
        // package.
        return mBTLEConnectionParams;
    }

    private boolean sendGetRssi() {
        // Queues an RSSI read and returns the state machine's answer. The value itself arrives
        // later in onReadRemoteRssi.
        return mBTLEGattSM.queueReadRssi();
    }

    /**
     * One object implements the base helper observer together with the firmware, connection and
     * several bolt helper observers, so the same instance can be passed to all of them. Its
     * methods either read device state (connection, packet size, product type, capabilities, other
     * helpers) or forward helper events to the BaseDevice observer, with this device as the
     * source.
     */
    private class CharacteristicHelperObserver implements CharacteristicHelper.Observer, FCP_HelperManager.Observer, Conn_Helper.Observer,
            BAngiHelper.Observer, BNotifHelper.Observer, BWorkoutHelper.Observer, BCfgHelper.Observer {

        @Override
        public void onFirmwareUpgradeRequired(String currentVer, String requiredVer) {
            // The current and required version strings are passed to the device observer
            // unchanged, together with this device.
            getObserver().onFirmwareUpdateRequired(BTLEDevice.this, currentVer, requiredVer);
        }

        @Override
        public boolean sendGetRssi() {
            // Goes through getBtleDevice() to the private sendGetRssi, which queues the read. The
            // result is delivered to Conn_Helper via onReadRemoteRssi.
            return getBtleDevice().sendGetRssi();
        }

        @Override
        public int getMaxPacketSize() {
            return BTLEDevice.this.getMaxPacketSize();
        }

        @Override
        public boolean isConnected() {
            return BTLEDevice.this.isConnected();
        }

        @Override
        public CharacteristicHelper getCharacteristicHelper(Class<? extends CharacteristicHelper> clazz) {
            // Lets one helper find another registered on the same device, such as the firmware
            // helper. Callers in this class treat a null result as not registered.
            return BTLEDevice.this.getCharacteristicHelper(clazz);
        }

        @Override
        public ProductType getProductType() {
            return BTLEDevice.this.getProductType();
        }

        @Override
        public Capability getCurrentCapability(Capability.CapabilityType capabilityType) {
            // Gives helpers the device's current capability of the requested type, so they can
            // build on it.
            return BTLEDevice.this.getCurrentCapability(capabilityType);
        }

        @Override
        public void onNewCapabilityDetected(Capability.CapabilityType type) {
            // A capability newly found by a helper is announced to the device observer, with this
            // device as the source.
            getObserver().onNewCapabilityDetected(BTLEDevice.this, type);
        }

        @Override
        public BTLEDevice getBtleDevice() {
            // Gives helpers the BTLE-only API of this device, such as queueWrite, queueSetNotif
            // and exclusive mode, that the observer interfaces do not cover.
            return BTLEDevice.this;
        }
    }

}
