/*
 * Asks a firmware server for the list of firmware versions of one product and tells a subclass
 * whether the device needs an upgrade. Each public check method builds a query URL, either from a
 * hex device_info string or from a legacy device_name, and passes it to checkFirmware.
 * checkFirmware downloads and parses the list once, caches it under a lock, then calls
 * onFirmwareUpdateRequired or onFirmwareUpToDate. Later checks reuse the cached list without
 * downloading, and only one download may run at a time. Until a download has finished, the query
 * methods return an empty list or null.
 */
package com.ralrevio.connector.firmware;

import android.content.Context;

import com.ralrevio.common.log.Logger;
import com.ralrevio.common.util.Convert;
import com.ralrevio.connector.conn.connections.params.ProductType;
import com.ralrevio.connector.packets.dfu4.DFU4CP_RequestProductInfoPacket;
import com.ralrevio.connector.packets.firmware.response.FCPR_ReadDeviceInfoPacket;
import com.ralrevio.connector.util.net.AsyncDownload;
import com.ralrevio.connector.util.net.AsyncStringDownload;
import com.ralrevio.connector.util.net.UrlBuilder;
import com.ralrevio.crux.sensor.CruxWahooProductTypeDevice;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;
import java.util.Locale;

public abstract class FirmwareChecker2 {

    private static final Logger logger = new Logger("FirmwareChecker2");

    /**
     * Groups the in-progress download and the cached version list; in this class both fields are
     * read and written only inside synchronized (lock) blocks.
     */
    private static class MustLock {
        AsyncStringDownload versionDownLoad; // download of the firmware versions list, non-null while in progress
        Collection<FirmwareVersion> availableVersions; // non-null once the versions list was downloaded and parsed
    }

    private final MustLock lock = new MustLock();

    private final Context mContext;

    private final ProductType mProductType;

    //////////////////////////////////////////////////////////////////////////////////////
    // onXXX
    //////////////////////////////////////////////////////////////////////////////////////

    protected void onFirmwareUpToDate() {

    }

    /**
     * @param currentVersion   The current firmware version on the device
     * @param upgradedVersion  The upgraded firmware version to use
     */
    protected abstract void onFirmwareUpdateRequired(String currentVersion, String upgradedVersion);

    //////////////////////////////////////////////////////////////////////////////////////
    // PUBLIC METHODS
    //////////////////////////////////////////////////////////////////////////////////////

    /**
     * Constructor.
     *
     * @param context    Used for the versions download.
     * @param productType For example WAHOO_RFLKT.
     */
    public FirmwareChecker2(Context context, ProductType productType) {
        mContext = context;
        mProductType = productType;
    }

    /**
     * Check the firmware comparing versionNameOrCode to firmware versions available on SERVER.
     *
     * @param deviceInfo the device info read from the device
     * @param versionNameOrCode the current firmware version name or code
     * @return true if async check firmware was started
     */
    public boolean checkFirmwareUsingDeviceInfo(FCPR_ReadDeviceInfoPacket deviceInfo, String versionNameOrCode) {
        logger.i("checkFirmwareUsingDeviceInfo", deviceInfo, versionNameOrCode);

        String ProductId1 = Convert.byteToHexString(deviceInfo.getProductId(1));
        String ProductId0 = Convert.byteToHexString(deviceInfo.getProductId(0));
        String VendorCode = Convert.byteToHexString(deviceInfo.getVendorId());
        String HardwareRevisionMajor = Convert.byteToHexString(deviceInfo.getHardwareVersion());
        String ModelNumber0 = Convert.byteToHexString(deviceInfo.getModelNumber(0));
        String ModelNumber1 = Convert.byteToHexString(deviceInfo.getModelNumber(1));
        String DeviceCapabilities0 = Convert.byteToHexString(deviceInfo.getDeviceCapabilities(0));
        String DeviceCapabilities1 = Convert.byteToHexString(deviceInfo.getDeviceCapabilities(1));


        // Bytes are appended in a fixed order: product id byte 1 then byte 0, vendor, hardware
        // revision, model number 0 then 1, and capabilities 0 then 1. Reordering these appends
        // changes the device_info value that is sent.
        StringBuilder sb = new StringBuilder(24);

        sb.append(ProductId1);
        sb.append(ProductId0);
        sb.append(VendorCode);
        sb.append(HardwareRevisionMajor);
        sb.append(ModelNumber0);
        sb.append(ModelNumber1);
        sb.append(DeviceCapabilities0);
        sb.append(DeviceCapabilities1);

        // legacy=0 selects the device_info form of the query; checkFirmwareUsingProductType sends
        // legacy=1 with device_name instead.
        UrlBuilder urlBuilder = createUrlBuilder()
                .addQuery("legacy", "0")
                .addQuery("device_info", sb.toString());


        return checkFirmware(urlBuilder.buildUrl(), versionNameOrCode);
    }
    
    
    public boolean forceCheckFirmwareUsingDeviceInfo(DFU4CP_RequestProductInfoPacket deviceInfo) {
        // The product id comes from the packet rather than from mProductType, and "0.0.0" is used
        // as the current version. As a result, any recommended version not named "0.0.0" is
        // reported as required.
        int hardwareVersion = deviceInfo.getHardwareVersion();
        int mProductId = deviceInfo.getProductId();

        logger.i("checkFirmwareUsingDeviceInfo", mProductType, "versionNameOrCode=" + "0.0.0", "hardwareVersion=" + hardwareVersion);

        // A product id of -1 is treated as no match, so no check starts.
        if (mProductId == -1) {
            logger.w("checkFirmwareUsingDeviceInfo no product ID match for", mProductType);
            return false;
        }
        
        // Four hex digits of product id, "00", two hex digits of hardware version, then eight
        // zeros. For example, product id 0x1A2B with hardware 3 gives "1A2B000300000000". A value
        // wider than its field produces more digits and a longer string.
        String deviceInfoStr =
            String.format(Locale.US,
                          "%04X" + "00" + "%02X" + "0000" + "0000",
                          mProductId,           // 2 byte product id
                          hardwareVersion       // 1 byte hardware version
                          );


        UrlBuilder urlBuilder = createUrlBuilder()
                .addQuery("legacy", "0")
                .addQuery("device_info", deviceInfoStr);

        return checkFirmware(urlBuilder.buildUrl(), "0.0.0");
    }

    /**
     * Check the firmware comparing versionNameOrCode to firmware versions available on SERVER.
     *
     * @param versionNameOrCode the current firmware version name or code
     * @param hardwareVersion the hardware version to compare with the server
     * @return true if async check firmware was started
     */
    public boolean checkFirmwareUsingDeviceInfo(String versionNameOrCode, int hardwareVersion) {
        logger.i("checkFirmwareUsingDeviceInfo", mProductType, "versionNameOrCode=" + versionNameOrCode, "hardwareVersion=" + hardwareVersion);

        // A null result means this product type has no numeric id, so the device_info query cannot
        // be built.
        Integer mProductId = CruxWahooProductTypeDevice.fromProductType(mProductType);
        if (mProductId == null) {
            logger.w("checkFirmwareUsingDeviceInfo no product ID match for", mProductType);
            return false;
        }
        
        // Uses the same 16-character layout as forceCheckFirmwareUsingDeviceInfo, but the product
        // id comes from the product type.
        String deviceInfo =
            String.format(Locale.US,
                          "%04X" + "00" + "%02X" + "0000" + "0000",
                          mProductId,           // 2 byte product id
                          hardwareVersion       // 1 byte hardware version
                          );


        UrlBuilder urlBuilder = createUrlBuilder()
                .addQuery("legacy", "0")
                .addQuery("device_info", deviceInfo);

        return checkFirmware(urlBuilder.buildUrl(), versionNameOrCode);
    }

    /**
     * Check the firmware comparing versionNameOrCode to firmware versions available on SERVER.
     *
     * @param versionNameOrCode the current firmware version name or code
     * @return true if async check firmware was started
     */
    public boolean checkFirmwareUsingProductType(String versionNameOrCode) {
        logger.i("checkFirmwareProductType", versionNameOrCode);

        // Only the product types listed in getFirmwareNameFromProductType have a legacy name; any
        // other type returns false here.
        final String deviceName = getFirmwareNameFromProductType(mProductType);
        if (deviceName == null) {
            logger.e("checkFirmwareProductType failed to find firmware name for productType", mProductType);
            return false;
        }

        UrlBuilder urlBuilder = createUrlBuilder()
                .addQuery("legacy", "1")
                .addQuery("device_name", deviceName);

        return checkFirmware(urlBuilder.buildUrl(), versionNameOrCode);
    }

    /**
     * @return ALL available firmware versions.
     */
    public Collection<FirmwareVersion> getAvailableVersions() {
        synchronized (lock) {
            // Returns a copy, so callers iterate without holding the lock and cannot change the
            // cache. Before any successful download the result is empty.
            return (lock.availableVersions != null) ? new ArrayList<FirmwareVersion>(lock.availableVersions) : new ArrayList<FirmwareVersion>();
        }
    }

    /**
     * @param versionNameOrCode the version name or code to look for
     * @return the FirmwareVersion which matches versionNameOrCode OR null.
     */
    public FirmwareVersion getFirmwareVersion(String versionNameOrCode) {
        // The cached list comes from FirmwareVersion.fromJson, which sorts it ascending by
        // version, so the first match found here is the lowest matching version.
        for (FirmwareVersion version : getAvailableVersions()) {
            if (version.matches(versionNameOrCode)) return version;
        }
        return null;
    }

    /**
     * @return the recommended FirmwareVersion OR null.
     * RFLKT and RFLKT+ use fixed versions, other products the CURRENT version.
     */
    public FirmwareVersion getRecommendedVersion() {
    	// RFLKT and RFLKT+ look for an exact version name. If that name is missing from the list,
    	// the result is null even when a current version is flagged.
    	for (FirmwareVersion version : getAvailableVersions()) {
			if (mProductType == ProductType.WAHOO_RFLKT) {
				if (version.getVersion().equals("1.2.18"))
					return version;
			} else if (mProductType == ProductType.WAHOO_RFLKT_PLUS) {
				if (version.getVersion().equals("1.2.20")) return version;

			} else {
				if (version.isCurrentVersion()) return version;
			}
        }
        return null;
    }

    /**
     * @return the recommended FirmwareVersion.getVersion() OR null.
     */
    public String getRecommendedVersionName() {
        FirmwareVersion currentVersion = getRecommendedVersion();
        return (currentVersion != null) ? currentVersion.getVersion() : null;
    }

    /**
     * @param versionNameOrCode the current firmware version name or code
     * @return The newer FirmwareVersion.versionName if available OR null.
     */
    public String isFirmwareUpgradeRequired(String versionNameOrCode) {
        // If the device runs any version flagged as beta, no upgrade is reported, even when a
        // recommended version exists.
        for (FirmwareVersion version : getAvailableVersions()) {
            if (version.isBetaVersion() && version.matches(versionNameOrCode)) {
                logger.v("isFirmwareUpgradeRequired current version is BETA, no need to upgrade", versionNameOrCode);
                return null;
            }
        }

        // The comparison is equality only, not ordering. For example, device "1.2.10" with
        // recommended "1.2.18" returns "1.2.18", and a device running a newer version than the
        // recommended one also gets the recommended name back.
        FirmwareVersion currentVersion = getRecommendedVersion();
        if (currentVersion != null) {
            if (currentVersion.matches(versionNameOrCode)) {
                return null;
            }
            return currentVersion.getVersion();
        }

        return null;
    }

    //////////////////////////////////////////////////////////////////////////////////////
    // PRIVATE METHODS
    //////////////////////////////////////////////////////////////////////////////////////

    private boolean checkFirmware(String url, final String versionNameOrCode) {
        logger.i("checkFirmware", url, versionNameOrCode);

        // An empty version string is rejected before any download is attempted.
        if (versionNameOrCode.isEmpty()) {
            logger.e("checkFirmware invalid arg versionNameOrCode '", versionNameOrCode, "'");
            return false;
        }

        Collection<FirmwareVersion> availableVersions;
        // Only the reference is read under the lock. The subclass callbacks below then run without
        // the lock held.
        synchronized (lock) {
            availableVersions = lock.availableVersions;
        }

        if (availableVersions != null) {
            logger.w("checkFirmware versions have already been downloaded");

            // With a cached list, the callback runs synchronously on the caller's thread before
            // true is returned.
            String newRequiredVersion = isFirmwareUpgradeRequired(versionNameOrCode);
            if (newRequiredVersion != null) {
                onFirmwareUpdateRequired(versionNameOrCode, newRequiredVersion);
            } else {
                onFirmwareUpToDate();
            }
            return true;
        }

        // The observer is built before the in-progress check. If another download is already
        // running, this download is discarded without ever starting.
        AsyncStringDownload newVersionDownLoad = new AsyncStringDownload(url, mContext, new AsyncStringDownload.Observer() {

            @Override
            public void onDownloadProgressChanged(AsyncStringDownload download, int percent) {
                logger.d("checkFirmware onDownloadProgressChanged", percent);
            }

            @Override
            public void onDownloadFailed(AsyncStringDownload download, AsyncDownload.AsyncDownloadError err) {
                // Clearing the slot lets a later check retry. availableVersions stays null, so
                // that retry downloads again.
                logger.e("checkFirmware onDownloadFailed", err);
                synchronized (lock) {
                    lock.versionDownLoad = null;
                }
            }

            @Override
            public void onDownloadComplete(AsyncStringDownload download, String str) {
                logger.i("checkFirmware onDownloadComplete", str);

                // fromJson returns null when the text is not a JSON array. In that case the cache
                // stays null and the next check downloads again.
                List<FirmwareVersion> jsonVersions = FirmwareVersion.fromJson(str);
                if (jsonVersions != null) {
                    synchronized (lock) {
                        lock.availableVersions = new ArrayList<>(jsonVersions);
                    }

                    // Uses the version passed to the call that started this download. Checks
                    // refused while it ran do not get a callback.
                    String newRequiredVersion = isFirmwareUpgradeRequired(versionNameOrCode);
                    if (newRequiredVersion != null) {
                        onFirmwareUpdateRequired(versionNameOrCode, newRequiredVersion);
                    } else {
                        onFirmwareUpToDate();
                    }

                } else {
                    logger.e("checkFirmware onDownloadComplete failed to parse JSON '", str, "'");
                }
                // The slot is cleared in both branches, after the callbacks. A check made from
                // inside a callback therefore finds the cached list and takes the synchronous
                // path.
                synchronized (lock) {
                    lock.versionDownLoad = null;
                }
            }

        });

        boolean startDownload;
        // Testing and claiming the slot in one synchronized block keeps two concurrent calls from
        // both starting a download.
        synchronized (lock) {
            if (lock.versionDownLoad == null) {
                startDownload = true;
                lock.versionDownLoad = newVersionDownLoad;
            } else {
                startDownload = false;
            }
        }

        if (startDownload) {
            logger.i("checkFirmware starting download of versions", url);
            // true means only that the download started; the verdict arrives later through
            // onDownloadComplete.
            if (newVersionDownLoad.begin().success()) {
                logger.i("checkFirmware download started OK");
                return true;
            } else {
                logger.i("checkFirmware download start FAILED");
                return false;
            }
        }

        // The refused caller gets false and receives no callback for this check.
        logger.e("checkFirmware download already in progress");
        return false;
    }

    /**
     * @param productType For example WAHOO_RFLKT.
     * @return the name of the firmware for productType.
     */
    private static String getFirmwareNameFromProductType(ProductType productType) {
        // Maps product types to the device_name values used by the legacy query. Unlisted types
        // are logged and return null.
        switch (productType) {
        case WAHOO_RFLKT:
            return "RFLKT";
        case WAHOO_RFLKT_PLUS:
            return "RFLKTPlus";
        case WAHOO_KICKR:
            return "KICKR";
        case MAGELLAN_ECHO:
            return "Echo";
        case MAGELLAN_BOISE:
            return "Boise";
        case STAGES_POWER:
            return "stages";
        case WAHOO_RPM:
            return "CadencePod";
        default:
            logger.e("getFirmwareNameFromDeviceName Unexpected device", productType);
            return null;
        }
    }

    /**
     * Each call builds a new UrlBuilder, so query parameters from one check do not carry over to
     * the next.
     */
    private static UrlBuilder createUrlBuilder() {
        return new UrlBuilder().setUrl("https://update.vendor.example/firmware.php");
    }

}
