/*
 * Drives a device's firmware control point: it caches device, DFU, product and firmware-revision
 * responses, picks a firmware upgrade worker from them, runs the firmware check and tells
 * listeners about versions and required upgrades. On connect a poller keeps requesting device info
 * (or DFU and product info in recovery mode) until answers arrive. Each answer reaches
 * processPacket, which stores it under mustLock and creates a Gen2, Gen3 or Gen4 worker once
 * enough is known. It then forwards the packet to that worker and runs checkFirmware outside the
 * lock. Upgrade and progress calls go to the worker, and listener callbacks are posted to
 * mCallbackHandler.
 */
package com.ralrevio.connector.conn.characteristics;

import android.content.Context;

import com.ralrevio.common.log.Logger;
import com.ralrevio.common.threading.RunPoller;
import com.ralrevio.common.util.Convert;
import com.ralrevio.connector.capabilities.Capability;
import com.ralrevio.connector.capabilities.FirmwareUpgrade;
import com.ralrevio.connector.capabilities.FirmwareVersion;
import com.ralrevio.connector.capabilities.SensorComponent;
import com.ralrevio.connector.conn.connections.params.ProductType;
import com.ralrevio.connector.conn.devices.btle.BTLECharacteristic;
import com.ralrevio.connector.conn.devices.btle.BTLEDevice;
import com.ralrevio.connector.firmware.FirmwareChecker2;
import com.ralrevio.connector.packets.Packet;
import com.ralrevio.connector.packets.device.FirmwareRevisionPacket;
import com.ralrevio.connector.packets.dfu4.DFU4CP_RequestDfuInfoPacket;
import com.ralrevio.connector.packets.dfu4.DFU4CP_RequestProductInfoPacket;
import com.ralrevio.connector.packets.firmware.response.FCPR_BootloadVersionPacket;
import com.ralrevio.connector.packets.firmware.response.FCPR_ReadDeviceInfoPacket;
import com.ralrevio.connector.packets.firmware.response.FCPR_ReadIdInfoPacket;
import com.ralrevio.connector.util.Features;

import java.util.Collection;
import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.CopyOnWriteArraySet;

/**
 * Manages the firmware control point: reads device and firmware info, picks the matching
 * firmware upgrade worker and notifies {@link FirmwareVersion.Listener}s.
 */
public class FCP_HelperManager extends ControlPointHelper implements FirmwareUpgrade, FirmwareVersion {

    private static final Logger L = new Logger("FCP_HelperManager");

    private final Context mContext;

    /**
     * Chosen at construction and never changed; it selects the DFU control point characteristic,
     * the Gen4 recovery worker, the DFU/product info polling path and the "0.0.0" fallback
     * version.
     */
    private final boolean mIsDfuRecoveryMode;

    private final Observer mFcpObserver;

    /**
     * Adapter handed to every worker: it forwards to mFcpObserver and exposes this manager's own
     * upgrade listener set, so listeners registered here reach whichever worker is created later.
     */
    private final FCP_Helper.Observer mFcpHelperObserver = new FCP_Helper.Observer() {
        @Override
        public Capability getCurrentCapability(Capability.CapabilityType capabilityType) {
            return mFcpObserver.getCurrentCapability(capabilityType);
        }

        @Override
        public BTLEDevice getBtleDevice() {
            return mFcpObserver.getBtleDevice();
        }

        @Override
        public boolean isConnected() {
            return mFcpObserver.isConnected();
        }

        @Override
        public Collection<FirmwareUpgrade.Listener> getFirmwareUpgradeListeners() {
            // Returns the live set, not a copy; CopyOnWriteArraySet lets workers iterate it while
            // listeners are added or removed on other threads.
            return mFirmwareUpgradeListeners;
        }

        @Override
        public void interrupt(String msg) {
            // Goes through this adapter's getBtleDevice, so the interrupt is delivered to the
            // device the observer currently reports.
            getBtleDevice().interrupt(msg);
        }

        @Override
        public void onNewCapabilityDetected(Capability.CapabilityType capabilityType) {
            mFcpObserver.onNewCapabilityDetected(capabilityType);
        }

        @Override
        public int getMaxPacketSize() {
            return mFcpObserver.getMaxPacketSize();
        }

        @Override
        public ProductType getProductType() {
            return mFcpObserver.getProductType();
        }
    };

    /**
     * Built once in the constructor with the product type the observer reports at that moment.
     */
    private final FirmwareChecker2 mFirmwareChecker;

    private final CopyOnWriteArraySet<FirmwareUpgrade.Listener> mFirmwareUpgradeListeners = new CopyOnWriteArraySet<FirmwareUpgrade.Listener>();

    private final CopyOnWriteArraySet<FirmwareVersion.Listener> mFirmwareVersionListeners = new CopyOnWriteArraySet<FirmwareVersion.Listener>();

    /**
     * Every field of MustLock is read and written only inside synchronized (mustLock), which keeps
     * the worker choice consistent with the cached packets it was made from.
     */
    private final MustLock mustLock = new MustLock();

    private static class MustLock {
        /**
         * Null until processPacket has enough packets to choose a generation; it is only assigned
         * while still null, so once set it is never replaced.
         */
        FCP_Helper worker = null;

        /**
         * The latest responses; a null field tells the poller that request still needs sending and
         * tells checkFirmware it is still waiting.
         */
        DFU4CP_RequestDfuInfoPacket lastReadDFUInfoPacket = null;
        DFU4CP_RequestProductInfoPacket lastReadProductInfoPacket = null;
        FCPR_ReadDeviceInfoPacket lastReadDeviceInfoPacket = null;

        // CPMM legacy state derived from the firmware revision
        boolean isLegacyCpmmDevice = false;

        /**
         * Cleared on disconnect and after an upgrade starts successfully, so getFirmwareVersion
         * stops reporting a version the device may no longer run.
         */
        FirmwareRevisionPacket lastFirmwareRevisionPacket = null;

        /**
         * Only SINGLE_COMPONENT_SYSTEM is written here, and forgetFirmwareVersion does not clear
         * this map, so per-component versions outlive a disconnect.
         */
        final Map<SensorComponent, String> firmwareVersions = new HashMap<SensorComponent, String>();
    };

    public FCP_HelperManager(Context context, boolean isDfuRecoveryMode, Observer fcpObserver) {
        // Recovery mode listens on the DFU control point instead of the normal firmware control
        // point.
        super(fcpObserver, isDfuRecoveryMode ? BTLECharacteristic.Type.WAHOO_DFU_CONTROL_POINT : BTLECharacteristic.Type.FIRMWARE_CONTROL_POINT);
        mContext = context;
        mFcpObserver = fcpObserver;
        mIsDfuRecoveryMode = isDfuRecoveryMode;

        // The subclass turns the checker's upgrade-required event into two callbacks: one to the
        // owning observer, posted to the handler, and one to the FirmwareVersion listeners via
        // notifyFirmwareUpgradeRequired, which posts separately.
        mFirmwareChecker = new FirmwareChecker2(mContext, mFcpObserver.getProductType()) {

            @Override
            protected void onFirmwareUpdateRequired(final String currentVersion, final String recommendedVersion) {
                mCallbackHandler.post(new Runnable() { // notify on HANDLER
                    @Override
                    public void run() {
                        mFcpObserver.onFirmwareUpgradeRequired(currentVersion, recommendedVersion);
                    }
                });
                notifyFirmwareUpgradeRequired(currentVersion, recommendedVersion);
            }
        };
    }

    @Override
    public void addListener(FirmwareUpgrade.Listener listener) {
        mFirmwareUpgradeListeners.add(listener);
    }

    @Override
    public void addListener(FirmwareVersion.Listener listener) {
        mFirmwareVersionListeners.add(listener);
    }

    /**
     * Does nothing when no worker has been chosen yet.
     */
    @Override
    public void cancelFirmwareUpgrade() {
        L.i("cancelFirmwareUpgrade");

        FCP_Helper worker = getWorker();

        if (worker != null)
            worker.cancelFirmwareUpgrade();
    }

    public FirmwareChecker2 getFirmwareChecker() {
        return mFirmwareChecker;
    }

    @Override
    public String getFirmwareDescription(String firmwareVersion) {
        com.ralrevio.connector.firmware.FirmwareVersion fv = mFirmwareChecker.getFirmwareVersion(firmwareVersion);
        return fv != null ? fv.getComment() : null;
    }

    /**
     * -1 means no worker exists yet, so no download can be running.
     */
    @Override
    public int getFirmwareDownloadProgess() {
        FCP_Helper worker = getWorker();
        return worker != null ? worker.getFirmwareDownloadProgess() : -1;
    }

    @Override
    public int getFirmwareFlashProgess() {
        FCP_Helper worker = getWorker();
        return worker != null ? worker.getFirmwareFlashProgress() : -1;
    }

    /**
     * In recovery mode the device reports no revision, so "0.0.0" is returned; the firmware check
     * then treats the device as running the lowest version.
     */
    @Override
    public String getFirmwareVersion() {
        synchronized (mustLock) {
            return mustLock.lastFirmwareRevisionPacket != null ? mustLock.lastFirmwareRevisionPacket.getFirmwareRevisionName() : //
                    mIsDfuRecoveryMode ? "0.0.0" : null;
        }
    }

    @Override
    public String getFirmwareVersion(SensorComponent sensorComponent) {
        synchronized (mustLock) {
            return mustLock.firmwareVersions.get(sensorComponent);
        }
    }

    @Override
    public Map<SensorComponent, String> getFirmwareVersions() {
        synchronized (mustLock) {
            return new HashMap<SensorComponent, String>(mustLock.firmwareVersions);
        }
    }

    @Override
    public FirmwareUpgradeResult getLastFirmwareUpgradeResult() {
        FCP_Helper worker = getWorker();
        return worker != null ? worker.getLastFirmwareResult() : null;
    }

    @Override
    public String getRecommendedFirmwareVersion() {
        return mFirmwareChecker.getRecommendedVersionName();
    }

    @Override
    public boolean isFirmwareUpgradeInProgress() {
        FCP_Helper worker = getWorker();
        return worker != null ? worker.isFirmwareUpgradeInProgress() : false;
    }

    /**
     * A null version returns false without consulting the checker, so this stays false until a
     * revision has been received.
     */
    @Override
    public boolean isFirmwareUpgradeRequired() {
        String firmwareVersion = getFirmwareVersion();
        return firmwareVersion != null && mFirmwareChecker.isFirmwareUpgradeRequired(firmwareVersion) != null;
    }

    /**
     * Computed from the product type and revision in processPacket; false before any revision has
     * arrived.
     */
    public boolean isLegacyCpmmDevice() {
        synchronized (mustLock) {
            return mustLock.isLegacyCpmmDevice;
        }
    }

    /**
     * Stores the packet under the lock and, when it may complete the needed information, tries to
     * choose a worker. Only product info, device info and firmware revision packets set check; DFU
     * info is just cached and the bootloader version is only logged. After the lock is released
     * the packet goes to the worker, including one created by this same call, and then the
     * firmware check runs.
     */
    @Override
    public void processPacket(Packet pkt) {
        boolean check = false;
        synchronized (mustLock) {
            // Read once per packet; both the legacy CPMM test and the upgrade-enabled feature test
            // use this value.
            ProductType productType = getObserver().getProductType();
            switch (pkt.getPacketType()) {

            // Only recovery/DFU mode
            case Packet.PacketType.DFU4CP_RequestDfuInfoPacket:
                DFU4CP_RequestDfuInfoPacket dfuInfoPacket = (DFU4CP_RequestDfuInfoPacket) pkt;
                L.i("processPacket", dfuInfoPacket);
                mustLock.lastReadDFUInfoPacket = dfuInfoPacket;
                break;

            // Only recovery/DFU mode
            case Packet.PacketType.DFU4CP_RequestProductInfoPacket:
                DFU4CP_RequestProductInfoPacket productInfoPacket = (DFU4CP_RequestProductInfoPacket) pkt;
                L.i("processPacket", productInfoPacket);
                mustLock.lastReadProductInfoPacket = productInfoPacket;
                check = true;
                break;

            case Packet.PacketType.FCPR_ReadDeviceInfoPacket:
                mustLock.lastReadDeviceInfoPacket = (FCPR_ReadDeviceInfoPacket) pkt;
                check = true;
                break;

            case Packet.PacketType.FCPR_BootloadVersionPacket:
                FCPR_BootloadVersionPacket p = (FCPR_BootloadVersionPacket) pkt;
                // A failed bootloader response is logged as an error and otherwise ignored.
                if (p.successfull())
                    L.i("processPacket", p);
                else
                    L.e("processPacket", p);
                break;

            case Packet.PacketType.FirmwareRevisionPacket:
                mustLock.lastFirmwareRevisionPacket = (FirmwareRevisionPacket) pkt;
                String fwVersion = mustLock.lastFirmwareRevisionPacket.getFirmwareRevisionName();
                // Worked case: a KICKR whose revision string converts below 1003026 is marked
                // legacy; a revision that fails to convert leaves it false.
                mustLock.isLegacyCpmmDevice = isCpmmLegacyDevice(productType, fwVersion);
                L.i("processPacket", productType, fwVersion, "isLegacyCpmmDevice=", mustLock.isLegacyCpmmDevice
                        );

                mustLock.firmwareVersions.put(SensorComponent.SINGLE_COMPONENT_SYSTEM, fwVersion);
                // Posts asynchronously, so listeners run on the handler after this lock has been
                // released.
                notifyFirmwareVersion(fwVersion);
                check = true;
                break;

            }

            if (check) {
                FCPR_ReadDeviceInfoPacket deviceInfoPacket = mustLock.lastReadDeviceInfoPacket;
                FirmwareRevisionPacket firmwareRevisionPacket = mustLock.lastFirmwareRevisionPacket;

                // Worker selection happens only once; later packets only update the caches.
                if (mustLock.worker == null) {
                    if (Features.isFirmwareUpgradeEnabled(productType)) {
                        // Recovery mode needs no device info: a Gen4 worker in recovery
                        // configuration is created as soon as any check packet arrives.
                        if (mIsDfuRecoveryMode) {
                            FCP_HelperGen4 gen4 = new FCP_HelperGen4(mContext, true, mFcpHelperObserver);
                            mustLock.worker = gen4;
                            registerCapability(Capability.CapabilityType.FirmwareUpgrade);
                            // In DFU recovery mode the DFU characteristics are already available
                            gen4.setDfuCharacteristicsRcvd();
                        } else if (deviceInfoPacket != null) {
                            // Gen3 and Gen4 are picked from the platform byte alone; any other
                            // platform value needs the firmware revision too, because the Gen2
                            // worker is built from both packets.
                            if (deviceInfoPacket.successfull()) {
                                byte platform = deviceInfoPacket.getWahooBluePlatform();
                                if (platform == 3) {
                                    L.i("processPacket WahooBluePlatform 3 using Gen3 worker");
                                    mustLock.worker = new FCP_HelperGen3(mContext, mFcpHelperObserver);
                                    registerCapability(Capability.CapabilityType.FirmwareUpgrade);
                                } else if (platform == 4) {
                                    L.i("processPacket WahooBluePlatform", (int) platform, "using Gen4 worker");
                                    mustLock.worker = new FCP_HelperGen4(mContext, false, mFcpHelperObserver);
                                    registerCapability(Capability.CapabilityType.FirmwareUpgrade);
                                } else if (firmwareRevisionPacket != null) {
                                    L.i("processPacket WahooBluePlatform", (int) platform, "using Gen2 worker");
                                    mustLock.worker = new FCP_HelperGen2(mContext, mFcpHelperObserver, deviceInfoPacket, firmwareRevisionPacket);
                                    registerCapability(Capability.CapabilityType.FirmwareUpgrade);
                                }
                            } else if (firmwareRevisionPacket != null) {
                                L.i("processPacket FCPR_ReadDeviceInfoPacket failed, using Gen2 worker");
                                mustLock.worker = new FCP_HelperGen2(mContext, mFcpHelperObserver, deviceInfoPacket, firmwareRevisionPacket);
                                registerCapability(Capability.CapabilityType.FirmwareUpgrade);
                            }
                        } else {
                            L.v("processPacket no deviceInfoPacket yet");
                        }
                    } else {
                        L.i("processPacket upgrade not enabled");
                    }
                }
            }
        }

        // Read again through getWorker rather than reusing the local state, and called outside the
        // lock so worker packet handling cannot block other callers of mustLock.
        FCP_Helper worker = getWorker();
        if (worker != null)
            worker.processPacket(pkt);

        if (check) {
            checkFirmware();
        }
    }

    @Override
    public void removeListener(FirmwareUpgrade.Listener listener) {
        mFirmwareUpgradeListeners.remove(listener);
    }

    @Override
    public void removeListener(FirmwareVersion.Listener listener) {
        mFirmwareVersionListeners.remove(listener);
    }

    /**
     * Called when the Gen3 DFU characteristics become available; it only logs an error when the
     * worker is missing or belongs to another generation.
     */
    public void setDfuCharacteristicsRcvdGen3() {
        FCP_Helper worker = getWorker();
        if (worker == null) {
            L.e("setDfuCharacteristicsRcvdGen3 no worker");
            return;
        }

        if (worker instanceof FCP_HelperGen3) {
            L.i("setDfuCharacteristicsRcvdGen3");
            FCP_HelperGen3 gen3 = (FCP_HelperGen3) worker;
            gen3.setDfuCharacteristicsRcvd();
        } else {
            L.e("setDfuCharacteristicsRcvdGen3 unexpected worker", worker);
        }
    }

    /**
     * Gen4 counterpart of the method above; the recovery-mode Gen4 worker is already told this in
     * processPacket when it is created.
     */
    public void setDfuCharacteristicsRcvdGen4() {
        FCP_Helper worker = getWorker();
        if (worker == null) {
            L.e("setDfuCharacteristicsRcvdGen4 no worker");
            return;
        }

        if (worker instanceof FCP_HelperGen4) {
            L.i("setDfuCharacteristicsRcvdGen4");
            FCP_HelperGen4 gen4 = (FCP_HelperGen4) worker;
            gen4.setDfuCharacteristicsRcvd();
        } else {
            L.e("setDfuCharacteristicsRcvdGen4 unexpected worker", worker);
        }
    }

    /**
     * Returns FIRMWARE_MISSING_ERROR when the checker knows no recommended version, without
     * touching the worker.
     */
    @Override
    public FirmwareUpgradeResult upgradeFirmware() {
        L.i("upgradeFirmware recommended");
        com.ralrevio.connector.firmware.FirmwareVersion fw = mFirmwareChecker.getRecommendedVersion();
        if (fw != null)
            return upgradeFirmware(fw);
        L.e("upgradeFirmware recommended firmware version not found");
        return FirmwareUpgrade.FirmwareUpgradeResult.FIRMWARE_MISSING_ERROR;
    }

    /**
     * The version string must match an entry in the checker's catalogue; otherwise
     * FIRMWARE_MISSING_ERROR is returned.
     */
    @Override
    public FirmwareUpgradeResult upgradeFirmware(String firmwareVersion) {
        L.i("upgradeFirmware", firmwareVersion);
        com.ralrevio.connector.firmware.FirmwareVersion fw = mFirmwareChecker.getFirmwareVersion(firmwareVersion);
        if (fw != null)
            return upgradeFirmware(fw);
        L.e("upgradeFirmware FirmwareVersion not found", firmwareVersion);
        return FirmwareUpgrade.FirmwareUpgradeResult.FIRMWARE_MISSING_ERROR;
    }

    /**
     * Clears both listener sets; the worker reads mFirmwareUpgradeListeners through the adapter,
     * so it is cleared for the worker as well.
     */
    @Override
    protected void clearListeners() {
        mFirmwareUpgradeListeners.clear();
        mFirmwareVersionListeners.clear();
    }

    /**
     * The base class runs first, then polling for device info starts, the worker (if any) is told,
     * and the FirmwareVersion capability is registered.
     */
    @Override
    protected void onDeviceConnected() {
        L.i("onDeviceConnected");
        super.onDeviceConnected();
        mDeviceInfoRequestPoller.start();

        FCP_Helper worker = getWorker();
        if (worker != null)
            worker.onDeviceConnected();
        registerCapability(Capability.CapabilityType.FirmwareVersion);
    }

    /**
     * Only the firmware revision is forgotten; device, DFU and product info stay cached, so after
     * a reconnect the poller finds them present and stops without requesting them again.
     */
    @Override
    protected void onDeviceNotConnected() {
        L.i("onDeviceNotConnected");
        forgetFirmwareVersion();

        FCP_Helper worker = getWorker();
        if (worker != null)
            worker.onDeviceNotConnected();
    }

    /**
     * Runs on the main poller with 5000 passed as its period and stops itself once the needed
     * answers are cached. Snapshot flags are taken under the lock, and requests are written
     * outside it.
     */
    private final RunPoller mDeviceInfoRequestPoller = RunPoller.main(5000, "FCP_HelperManager.DeviceInfo", new Runnable() {
                @Override
                public void run() {
                    boolean needsDeviceInfo = false;
                    boolean needsDFUInfo = false;
                    boolean needsProductInfo = false;

                    synchronized (mustLock) {
                        needsDFUInfo = mustLock.lastReadDFUInfoPacket == null;
                        needsProductInfo = mustLock.lastReadProductInfoPacket == null;
                        needsDeviceInfo = mustLock.lastReadDeviceInfoPacket == null;
                    }

                    boolean isConnected = getObserver().isConnected();
                    // In recovery mode polling continues while disconnected and ends only when
                    // both DFU and product info have arrived.
                    if (mIsDfuRecoveryMode) {
                        if (needsDFUInfo && isConnected)
                            sendDFUInfoRequest();

                        if (needsProductInfo && isConnected)
                            sendProductInfoRequest();

                        if (!needsDFUInfo && !needsProductInfo)
                            mDeviceInfoRequestPoller.stop();
                    } else {
                        // In normal mode device info and ID info are requested together; the
                        // poller stops as soon as device info is cached or the device is not
                        // connected.
                        if (needsDeviceInfo && isConnected) {
                            sendDeviceInfoRequest();
                            sendIdInfoRequest();
                        } else
                            mDeviceInfoRequestPoller.stop();
                    }
                }
            });

    /**
     * Gated by the product's check feature flag and skipped while an upgrade runs. Recovery mode
     * needs only product info and forces a check. Normal mode waits for both the revision and
     * device info, then checks by device info when that read succeeded and by product type
     * otherwise.
     */
    private void checkFirmware() {
        ProductType productType = getObserver().getProductType();
        if (!Features.isFirmwareCheckEnabled(productType)) {
            L.v("checkFirmware check not enabled", productType);
            return;
        }

        // Called before taking mustLock because it reaches the worker through getWorker, which
        // takes the lock itself.
        if (isFirmwareUpgradeInProgress()) {
            L.w("checkFirmware firmware in progress, cannot check");
            return;
        }

        FirmwareRevisionPacket firmwareRevisionPacket = null;
        FCPR_ReadDeviceInfoPacket deviceInfoPacket = null;
        DFU4CP_RequestProductInfoPacket productInfoPacket = null;

        // The three packets are copied under the lock so the checker works on a consistent
        // snapshot and runs without holding it.
        synchronized (mustLock) {
            firmwareRevisionPacket = mustLock.lastFirmwareRevisionPacket;
            deviceInfoPacket = mustLock.lastReadDeviceInfoPacket;
            productInfoPacket = mustLock.lastReadProductInfoPacket;
        }

        if (mIsDfuRecoveryMode) {
            if (productInfoPacket != null) {
                // DeviceInfo/ProductInfo
                L.i("checkFirmware dfu recovery mode - packets received - using device info");
                mFirmwareChecker.forceCheckFirmwareUsingDeviceInfo(productInfoPacket);
            } else {
                // waiting for ProductInfoPacket
                L.i("checkFirmware still waiting ProductInfoPacket");
            }
        } else {
            if (firmwareRevisionPacket != null && deviceInfoPacket != null) {
                String fwVersion = firmwareRevisionPacket.getFirmwareRevisionName();
                if (deviceInfoPacket.successfull()) {
                    // DeviceInfo/Name (preferred)
                    L.i("checkFirmware required packets received - using device info");
                    mFirmwareChecker.checkFirmwareUsingDeviceInfo(deviceInfoPacket, fwVersion);
                } else {
                    // DeviceName only (fallback)
                    L.i("checkFirmware required packets received - using device name");
                    mFirmwareChecker.checkFirmwareUsingProductType(fwVersion);
                }
            } else {
                // Waiting for firmwareRevisionPacket and/or deviceInfoPacket
                L.i("checkFirmware still waiting firmwareRevisionPacket", //
                        (firmwareRevisionPacket != null ? "rcvd" : "wait"), "deviceInfoPacket", //
                        (deviceInfoPacket != null ? "rcvd" : "wait")
                        );
            }
        }
    }

    /**
     * Only the revision is dropped; firmwareVersions and the legacy flag keep their last values.
     */
    private void forgetFirmwareVersion() {
        synchronized (mustLock) {
            mustLock.lastFirmwareRevisionPacket = null;
        }
    }

    /**
     * Reading under the lock makes a worker created on another thread visible; callers then use it
     * without the lock.
     */
    private FCP_Helper getWorker() {
        synchronized (mustLock) {
            return mustLock.worker;
        }
    }

    /**
     * Skips the post when nobody is registered; otherwise listeners are read when the runnable
     * runs, so one added after posting is also notified.
     */
    private void notifyFirmwareUpgradeRequired(final String currentVersion, final String recommendedVersion) {
        L.v("notifyFirmwareUpgradeRequired", currentVersion, recommendedVersion
                );
        if (mFirmwareVersionListeners.isEmpty())
            return;

        mCallbackHandler.post(new Runnable() { // notify on HANDLER
            @Override
            public void run() {
                for (FirmwareVersion.Listener l : mFirmwareVersionListeners) {
                    l.onFirmwareUpgradeRequired(currentVersion, recommendedVersion);
                }
            }
        });
    }

    /**
     * Same posting pattern as above, reporting the revision name received in processPacket.
     */
    private void notifyFirmwareVersion(final String version) {
        L.v("notifyFirmwareVersion", version);
        if (mFirmwareVersionListeners.isEmpty())
            return;

        mCallbackHandler.post(new Runnable() { // notify on HANDLER
            @Override
            public void run() {
                for (FirmwareVersion.Listener l : mFirmwareVersionListeners) {
                    l.onFirmwareVersion(version);
                }
            }
        });
    }

    /**
     * Names the DFU control point explicitly, since recovery-mode requests must go there.
     */
    private boolean sendDFUInfoRequest() {
        L.i("sendDFUInfoRequest");
        return executeWriteCommand(BTLECharacteristic.Type.WAHOO_DFU_CONTROL_POINT, DFU4CP_RequestDfuInfoPacket.encodeRequest(), //
                Packet.PacketType.DFU4CP_RequestDfuInfoPacket
                ).success();
    }

    /**
     * Uses the overload without a characteristic, so the request goes to the characteristic this
     * helper was built for; the poller ignores the result and simply sends again on its next run.
     */
    private boolean sendDeviceInfoRequest() {
        L.i("sendDeviceInfoRequest");
        return executeWriteCommand(FCPR_ReadDeviceInfoPacket.encodeRequest(), Packet.PacketType.FCPR_ReadDeviceInfoPacket).success();
    }

    private boolean sendIdInfoRequest() {
        L.i("sendIdInfoRequest");
        return executeWriteCommand(FCPR_ReadIdInfoPacket.encodeRequest(), Packet.PacketType.FCPR_ReadIdInfoPacket).success();
    }

    private boolean sendGetBootloaderVersion() {
        L.i("sendGetBootloaderVersion");
        return executeWriteCommand(FCPR_BootloadVersionPacket.encodeRequest(), Packet.PacketType.FCPR_BootloadVersionPacket).success();
    }

    private boolean sendProductInfoRequest() {
        // This is only sent when in recovery mode
        L.i("sendProductInfoRequest");
        return executeWriteCommand(BTLECharacteristic.Type.WAHOO_DFU_CONTROL_POINT, DFU4CP_RequestProductInfoPacket.encodeRequest(), //
                Packet.PacketType.DFU4CP_RequestProductInfoPacket
                ).success();
    }

    /**
     * On a successful start the cached revision is forgotten, so getFirmwareVersion and
     * isFirmwareUpgradeRequired wait for the device to report its new revision. NOT_READY means no
     * worker has been chosen yet.
     */
    private FirmwareUpgradeResult upgradeFirmware(com.ralrevio.connector.firmware.FirmwareVersion firmwareVersion) {
        L.i("upgradeFirmware", firmwareVersion);

        FCP_Helper worker = getWorker();
        if (worker != null) {
            FirmwareUpgrade.FirmwareUpgradeResult result = worker.upgradeFirmware(firmwareVersion);

            if (result.success())
                forgetFirmwareVersion();

            return result;
        } else {
            L.e("upgradeFirmware not ready. Gen2/Gen3 unknown");
            return FirmwareUpgrade.FirmwareUpgradeResult.NOT_READY;
        }
    }

    /**
     * Parses the revision with Convert.versionStrToInt and compares it with a per-product limit; a
     * KICKR or Stages revision below its limit is legacy. Kinetic inRide is always legacy, every
     * other product never is, and a revision that fails to parse is logged and treated as not
     * legacy.
     */
    private static boolean isCpmmLegacyDevice(ProductType productType, String fwVersion) {
        switch (productType) {
        case WAHOO_KICKR:
            Integer fwVersionInt = Convert.versionStrToInt(fwVersion);
            if (fwVersionInt != null) {
                return fwVersionInt < 1003026;
            } else {
                L.e("isCpmmLegacyDevice failed to determine CPMM legacy for", productType, "from", fwVersion);
                return false;
            }

        case STAGES_POWER:
            Integer stageFwVersion = Convert.versionStrToInt(fwVersion);
            if (stageFwVersion != null) {
                return stageFwVersion < 2000022;
            } else {
                L.e("isCpmmLegacyDevice failed to determine CPMM legacy for", productType, "from", fwVersion);
                return false;
            }

        case KINETIC_IN_RIDE:
            return true;

        default:
            return false;
        }
    }

    /**
     * Adds the upgrade-required callback, which this manager posts to its callback handler from
     * the firmware checker's event.
     */
    public interface Observer extends ControlPointHelper.Observer {

        void onFirmwareUpgradeRequired(String currentVersion, String recommendedVersion);

    }

}
