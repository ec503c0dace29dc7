/*
 * Runs a firmware upgrade for a connected Bluetooth LE device as a state machine: it gets an image
 * from local storage or a download, puts the device into DFU mode, streams the image, validates
 * it, and then resets or backs the device out. Every input becomes an Event, whether from the
 * public methods, the download observer, connection callbacks, packet processing or a poller tick.
 * handleEvent passes the Event to the current State while holding the shared lock. Each State
 * reacts by sending control-point writes and swapping in the next State through setState.
 * StateData travels from state to state and holds the image and retry count. The outcome is
 * reported through the observer notifications and kept as the last result.
 */
package com.ralrevio.connector.conn.characteristics;

import android.content.Context;

import com.ralrevio.common.io.FileHelper;
import com.ralrevio.common.log.Log;
import com.ralrevio.common.log.Logger;
import com.ralrevio.common.threading.RunPoller;
import com.ralrevio.common.util.Convert;
import com.ralrevio.connector.capabilities.BatteryPercent;
import com.ralrevio.connector.capabilities.Capability;
import com.ralrevio.connector.capabilities.FirmwareUpgrade;
import com.ralrevio.connector.conn.connections.params.ProductType;
import com.ralrevio.connector.conn.devices.btle.BTLECharacteristic;
import com.ralrevio.connector.conn.devices.btle.BTLEQueueResult;
import com.ralrevio.connector.firmware.FirmwareVersion;
import com.ralrevio.connector.packets.Packet;
import com.ralrevio.connector.packets.dfu4.DFU4CP_Packet;
import com.ralrevio.connector.packets.dfu4.response.DFU4CPR_InitDfuParamsPacket;
import com.ralrevio.connector.packets.dfu4.response.DFU4CPR_Packet;
import com.ralrevio.connector.packets.dfu4.response.DFU4CPR_RecieveFirmwareImagePacket;
import com.ralrevio.connector.packets.dfu4.response.DFU4CPR_ReportReceivedSizePacket;
import com.ralrevio.connector.packets.dfu4.response.DFU4CPR_StartDfuPacket;
import com.ralrevio.connector.packets.dfu4.response.DFU4CPR_ValidateFirmwarePacket;
import com.ralrevio.connector.packets.firmware.response.FCPR_GoToDfuModePacket;
import com.ralrevio.connector.util.log.GoogleAnalytics;
import com.ralrevio.connector.util.net.AsyncDownload;
import com.ralrevio.connector.util.net.AsyncFileDownload;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.util.Arrays;
import java.util.concurrent.atomic.AtomicInteger;

/**
 * One instance owns one upgrade session for one device, and at most one upgrade can be active at a
 * time. Calling upgradeFirmware in any state other than READY returns UPGRADE_ALREADY_IN_PROGRESS.
 */
class FCP_HelperGen4 extends FCP_Helper {

    private static final Logger logger = new Logger("FCP_HelperGen4");

    /**
     * Control-point commands go to this characteristic and data and size payloads go to the
     * DFU_PACKET characteristic below. The firmware control point is used only for the go-to-DFU
     * and reboot requests.
     */
    private static final BTLECharacteristic.Type DFU_CONTROL_POINT = BTLECharacteristic.Type.WAHOO_DFU_CONTROL_POINT;
    private static final BTLECharacteristic.Type DFU_PACKET = BTLECharacteristic.Type.WAHOO_DFU_PACKET;

    /**
     * FLASHING copies at most this many bytes from the image into each data packet.
     */
    private static final int DFU_MAX_PACKET_SIZE = 20;

    /**
     * Every State constructor sets this poll period, so one timer_tick normally arrives about each
     * second and the second-based timeouts hold.
     */
    private static final int NORMAL_POLL_PERIOD_MS = 1000;

    /**
     * FLASHING alone lowers the period to this value, so it can send at most one chunk per tick.
     * That caps the rate near 1000 / 8 = 125 chunks, or 2500 bytes, per second.
     */
    private static final int FLASH_POLL_PERIOD_MS = 8;

    /**
     * WAIT_COMMAND_RSP gives up on a response once getPollCountSec reaches this value, and the
     * expected response code selects the failure Result.
     */
    private static final long WAIT_COMMAND_RSP_TIMEOUT_SEC = 30;

    /**
     * Limits the wait for DFU characteristics in WAIT_DFU_CHARS, and the total wait in RESTARTING
     * and RECOVERING before they move on.
     */
    private static final long WAIT_DFU_CHAR_TIMEOUT_SEC = 60;

    /**
     * The number of times WAIT_DFU_CHARS resends the go-to-DFU request when the device reconnects
     * without DFU characteristics. On the sixth miss it fails with DFU_MODE_FAILED.
     */
    private static final int MAX_DFU_MISSES = 5;

    //**********************************************************************************************
    // enum Result
    //**********************************************************************************************

    private enum Result {

        /**
         * Each value names the exact step where the upgrade ended. READY sends name() to analytics
         * and passes the coarser mapped FirmwareUpgradeResult to the observer, so many values here
         * share one public result.
         */
        CANCEL_DOWNLOADING(FirmwareUpgrade.FirmwareUpgradeResult.USER_CANCELLED),
        CANCEL_FLASHING(FirmwareUpgrade.FirmwareUpgradeResult.USER_CANCELLED),
        CANCEL_RESTARTING(FirmwareUpgrade.FirmwareUpgradeResult.USER_CANCELLED),
        CANCEL_WAITING_DFU(FirmwareUpgrade.FirmwareUpgradeResult.USER_CANCELLED),
        CANCEL_WAITING_RSP(FirmwareUpgrade.FirmwareUpgradeResult.USER_CANCELLED),


        CMD_GOTODFU_FAILED(FirmwareUpgrade.FirmwareUpgradeResult.DEVICE_ERROR),
        CMD_GOTODFU_TIMEOUT(FirmwareUpgrade.FirmwareUpgradeResult.DEVICE_TIMEOUT),
        CMD_INITDFU_TIMEOUT(FirmwareUpgrade.FirmwareUpgradeResult.DEVICE_TIMEOUT),
        CMD_STARTDFU_FAILED(FirmwareUpgrade.FirmwareUpgradeResult.DEVICE_ERROR),
        CMD_STARTDFU_FAILED_FLASH(FirmwareUpgrade.FirmwareUpgradeResult.DEVICE_ERROR),
        CMD_STARTDFU_TIMEOUT(FirmwareUpgrade.FirmwareUpgradeResult.DEVICE_TIMEOUT),
        CMD_INITDFU_FAILED(FirmwareUpgrade.FirmwareUpgradeResult.DEVICE_ERROR),
        CMD_RECFWIMG_FAILED(FirmwareUpgrade.FirmwareUpgradeResult.DEVICE_ERROR),
        CMD_RECFWIMG_FAILED_FLASH(FirmwareUpgrade.FirmwareUpgradeResult.DEVICE_ERROR),
        CMD_RECFWIMG_TIMEOUT(FirmwareUpgrade.FirmwareUpgradeResult.DEVICE_TIMEOUT),
        CMD_REPORTSIZE_TIMEOUT(FirmwareUpgrade.FirmwareUpgradeResult.DEVICE_TIMEOUT),
        CMD_VALIDATE_CRC_FAILED(FirmwareUpgrade.FirmwareUpgradeResult.DEVICE_ERROR),
        CMD_VALIDATE_FAILED(FirmwareUpgrade.FirmwareUpgradeResult.DEVICE_ERROR),
        CMD_VALIDATE_TIMEOUT(FirmwareUpgrade.FirmwareUpgradeResult.DEVICE_TIMEOUT),

        DFU_MODE_FAILED(FirmwareUpgrade.FirmwareUpgradeResult.DEVICE_NO_DFU_MODE),
        DFU_MODE_TIMEOUT(FirmwareUpgrade.FirmwareUpgradeResult.DEVICE_NO_DFU_MODE),

        DISCON_DOWNLOADING(FirmwareUpgrade.FirmwareUpgradeResult.DEVICE_CONNECTION_ERROR),
        DISCON_FLASHING(FirmwareUpgrade.FirmwareUpgradeResult.DEVICE_CONNECTION_ERROR),
        DISCON_WAITING_RSP(FirmwareUpgrade.FirmwareUpgradeResult.DEVICE_CONNECTION_ERROR),

        DOWNLOAD_CONNECTION_ERR(FirmwareUpgrade.FirmwareUpgradeResult.DOWNLOAD_CONNECTION_ERROR),
        DOWNLOAD_SERVER_ERR(FirmwareUpgrade.FirmwareUpgradeResult.DOWNLOAD_SERVER_ERROR),
        DOWNLOAD_START_FAILED(FirmwareUpgrade.FirmwareUpgradeResult.DOWNLOAD_CONNECTION_ERROR),

        FW_FILE_ERROR(FirmwareUpgrade.FirmwareUpgradeResult.FIRMWARE_PARSE_ERROR),

        INSUFFICIENT_BATTERY(FirmwareUpgrade.FirmwareUpgradeResult.INSUFFICIENT_BATTERY),

        SUCCESS(FirmwareUpgrade.FirmwareUpgradeResult.SUCCESS),

        ;

        /**
         * The public result reported for this outcome, fixed per constant.
         */
        private final FirmwareUpgrade.FirmwareUpgradeResult firmwareUpgradeResult;

        Result(FirmwareUpgrade.FirmwareUpgradeResult firmwareUpgradeResult) {
            this.firmwareUpgradeResult = firmwareUpgradeResult;
        }

        FirmwareUpgrade.FirmwareUpgradeResult asFirmwareUpgradeResult() {
            return firmwareUpgradeResult;
        }

        /**
         * Only SUCCESS counts as success, and every other value leads READY to call
         * notifyFirmwareUpgradeFailed.
         */
        boolean success() {
            return this == SUCCESS;
        }
    }

    //**********************************************************************************************
    // enum Event
    //**********************************************************************************************

    private enum Event {
        /**
         * Sources: user_upgrade and user_cancel come from the public methods, timer_tick from
         * mPoller, download_* from the download observer, device_* from the connection callbacks,
         * dfu_characteristics_received from setDfuCharacteristicsRcvd, and
         * command_response_received from processPacket.
         */
        command_response_received,
        device_connected,
        device_disconnected,
        download_complete,
        download_failed,
        download_progress,
        dfu_characteristics_received,
        timer_tick,
        user_cancel,
        user_upgrade,
    }

    //**********************************************************************************************
    // FlashHelper
    //**********************************************************************************************

    private static class FlashHelper {

        /**
         * The firmware image with its trailing two CRC bytes already removed by readFirmwareData,
         * so this holds exactly the bytes that are streamed.
         */
        byte[] data;

        /**
         * The two bytes cut from the end of the file, written last into the init DFU params
         * payload.
         */
        byte[] crc;

        /**
         * Together with bytesRemaining it always sums to data.length. FLASHING moves each chunk
         * from one to the other.
         */
        int bytesSent = 0;

        int bytesRemaining;

        /**
         * The whole image starts as remaining. A 1024-byte image begins with bytesSent 0 and
         * bytesRemaining 1024.
         */
        FlashHelper(byte[] buff, byte[] crc) {
            this.data = buff;
            this.bytesRemaining = buff.length;
            this.crc = crc;
        }
    }

    //**********************************************************************************************
    // StateData
    //**********************************************************************************************

    private static class StateData {
        /**
         * Set by startDownload and cleared when download_complete reads the file successfully.
         */
        AsyncFileDownload downloader;
        FlashHelper flashHelper;
        /**
         * Counts reconnects that arrived without DFU characteristics. WAIT_DFU_CHARS compares it
         * with MAX_DFU_MISSES, and READY reports it to analytics.
         */
        int dfuMisses;
        StateData() {
            this.downloader = null;
            this.flashHelper = null;
            this.dfuMisses = 0;
        }
    }

    //**********************************************************************************************
    // State
    //**********************************************************************************************

    private abstract class State {

        /**
         * Shared by reference, so the image and counters pass along as each state hands it to the
         * next.
         */
        final StateData stateData;

        /**
         * Runs on every transition, mostly inside handleEvent while the lock is held. It restarts
         * mPoller and restores the normal period, and the per-state timeouts compare
         * getPollCountSec against fixed limits from that restart.
         */
        public State(StateData stateData, String s) {
            logger.i("goto", s);
            logger.setPrefix(s);
            this.stateData = stateData;
            mPoller.restart();
            mPoller.setPollTimeMs(NORMAL_POLL_PERIOD_MS);
        }

        /**
         * Returns a value only for user_upgrade, which upgradeFirmware passes back to the caller.
         * Every other event returns null.
         */
        abstract FirmwareUpgrade.FirmwareUpgradeResult handleEvent(Event event, Object[] args);

        abstract int getFirmwareDownloadProgress();

        abstract int getFirmwareFlashProgress();

        /**
         * Every state except READY overrides nothing here, so the upgrade counts as in progress
         * until the machine is back in READY.
         */
        public boolean isFirmwareUpgradeInProgress() {
            return true;
        }
    }

    //**********************************************************************************************
    // READY
    //**********************************************************************************************

    private class State1_READY extends State {

        /**
         * Terminal entry used when an upgrade ends. It records the public result, sends analytics,
         * stops the poller and notifies the observer with either 100 % flash progress or the
         * failure.
         */
        public State1_READY(Result result, StateData stateData) {
            // Passes a fresh StateData to super, so later uses of stateData in this constructor
            // and in this READY state read that new object, not the argument.
            super(new StateData(), "READY");

            logger.ie(result.success(), "goto READY", result);

            // lastResult and dfuCharsRcvd are read by other threads through the public getters and
            // RECOVERING, so they change only under the lock.
            synchronized (lock) {
                lock.lastResult = result.asFirmwareUpgradeResult();
                // In recovery mode the DFU flag is left as it is. Elsewhere it is cleared so the
                // next attempt must see the characteristics again before WAIT_DFU_CHARS starts
                // flashing.
                if (!mIsDfuRecoveryMode) {
                    lock.dfuCharsRcvd = false;
                }
            }

            if (stateData.downloader != null) {
                stateData.downloader.cancel();
            }

            String rslt = result.name();
            logger.i("goto READY dfuMisses=", stateData.dfuMisses);
            // Analytics gets the detailed Result name and the dfuMisses count from this state's
            // data.
            GoogleAnalytics.firmwareUpgradeResultDfu(mContext, getObserver().getProductType(), rslt,
                    stateData.dfuMisses, 0);

            // READY receives no timer ticks, so a timer_tick here is logged as an error.
            mPoller.stop();

            if (result.success()) {
                notifyFirmwareFlashProgressChanged(100, true);
            } else {
                notifyFirmwareUpgradeFailed(result.asFirmwareUpgradeResult());
            }
        }

        /**
         * Idle entry used only when MustLock is built. It keeps the passed StateData and sends
         * nothing.
         */
        public State1_READY(StateData stateData) {
            super(stateData, "READY");
            mPoller.stop();
        }

        @Override
        FirmwareUpgrade.FirmwareUpgradeResult handleEvent(Event event, Object[] args) {
            switch (event) {

                // Order: battery check, then the cached file, then a download. The first check
                // that fails moves to READY with that failure and returns its public result to
                // upgradeFirmware.
                case user_upgrade: {
                    final FirmwareVersion firmwareVersion = (FirmwareVersion) args[0];

                    final ProductType productType = getFcpObserver().getProductType();
                    // Only the one product type listed in isSufficientBattery is checked, and it
                    // needs at least 20 %. Every other product passes.
                    if (!isSufficientBattery(productType)) {
                        logger.w("upgradeFirmware insufficient battery", productType);
                        setState(new State1_READY(Result.INSUFFICIENT_BATTERY, stateData));
                        return FirmwareUpgrade.FirmwareUpgradeResult.INSUFFICIENT_BATTERY;
                    }

                    // If the BIN file is already on disk, the download is skipped and the upgrade
                    // goes straight to DFU commands.
                    final File downloadFile = firmwareVersion.getDownloadFile(mContext,
                            FirmwareVersion.FirmwareFileType.BIN);
                    if (downloadFile.isFile()) {

                        // Returns null for a missing, unreadable or two-byte-or-shorter file,
                        // which ends the attempt with FW_FILE_ERROR.
                        FlashHelper flashHelper = readFirmwareData(downloadFile);
                        if (flashHelper != null) {
                            stateData.flashHelper = flashHelper;
                            notifyFirmwareDownloadProgressChanged(100, true);
                            notifyFirmwareFlashProgressChanged(0, false);

                            // In recovery mode the device is already in DFU, so Start DFU and the
                            // 12-byte size payload go out at once and the state waits for response
                            // 20. Otherwise the device is first asked to enter DFU mode and the
                            // state waits for response 32.
                            if (mIsDfuRecoveryMode) {
                                final long bytesRemaining;

                                synchronized (lock) {
                                    bytesRemaining = stateData.flashHelper.data.length;
                                }

                                // Start DFU goes to the control point before the size goes to
                                // DFU_PACKET. The length excludes the CRC, so a 1026-byte file
                                // sends 1024.
                                sendStartDFU();
                                sendImageSize(bytesRemaining, 0, 0);
                                setState(new State7_WAIT_COMMAND_RSP(20, stateData));
                            } else {
                                sendGoToDfuModeRequest();
                                setState(new State7_WAIT_COMMAND_RSP(32, stateData));
                            }

                            // SUCCESS here only means the DFU sequence started, so upgradeFirmware
                            // clears lastResult.
                            return FirmwareUpgrade.FirmwareUpgradeResult.SUCCESS;
                        } else {
                            logger.e("failed to read bytes from", downloadFile);
                            setState(new State1_READY(Result.FW_FILE_ERROR, stateData));
                            // The caller receives FILE_ERROR while READY stores the
                            // FIRMWARE_PARSE_ERROR mapping of FW_FILE_ERROR. upgradeFirmware then
                            // overwrites lastResult with FILE_ERROR.
                            return FirmwareUpgrade.FirmwareUpgradeResult.FILE_ERROR;
                        }

                    } else {
                        // The file is missing, so it is fetched into downloadFile. Progress,
                        // completion and failure come back later as events handled by DOWNLOADING.
                        final String url = firmwareVersion.getDownloadUrl(FirmwareVersion.FirmwareFileType.BIN);
                        final Result result = startDownload(url, downloadFile, stateData);
                        if (result.success()) {
                            setState(new State2_DOWNLOADING(stateData));
                        } else {
                            logger.e("startDownload FAILED", result);
                            setState(new State1_READY(result, stateData));
                        }
                        return result.asFirmwareUpgradeResult();
                    }
                }
                case user_cancel:
                    // Can only cancel a firmware upgrade that is underway
                    ignore(event);
                    return null;

                case download_progress:
                case download_complete:
                case download_failed:
                    error(event);
                    return null;

                case timer_tick:
                    error(event);
                    return null;

                case device_connected:
                    ignore(event);
                    return null;

                case device_disconnected:
                    ignore(event);
                    return null;

                // Outside recovery mode, characteristics arriving while idle mean the device sits
                // in DFU mode with no upgrade running, so it is told to exit DFU.
                case dfu_characteristics_received:
                    if (mIsDfuRecoveryMode) {
                        logger.v("handleEvent", event, "recovery mode, ignore");
                    } else {
                        error(event);
                        sendExitDfu();
                    }
                    return null;

                case command_response_received:
                    error(event);
                    return null;

                default:
                    Log.assert_("Unexpected enum constant " + event);
                    return null;
            }
        }

        @Override
        int getFirmwareDownloadProgress() {
            // Returns -1 for both progress values while no upgrade runs.
            return -1;
        }

        @Override
        int getFirmwareFlashProgress() {
            return -1;
        }

        @Override
        public boolean isFirmwareUpgradeInProgress() {
            return false;
        }
    }

    //**********************************************************************************************
    // DOWNLOADING
    //**********************************************************************************************

    private class State2_DOWNLOADING extends State {

        /**
         * Holds the last percent sent to the observer, so repeated values from the downloader are
         * not sent again.
         */
        private int progressPercent;

        public State2_DOWNLOADING(StateData stateData) {
            super(stateData, "DOWNLOADING");
            progressPercent = 0;
        }

        @Override
        FirmwareUpgrade.FirmwareUpgradeResult handleEvent(Event event, Object[] args) {
            switch (event) {

                case user_upgrade:
                    return FirmwareUpgrade.FirmwareUpgradeResult.UPGRADE_ALREADY_IN_PROGRESS;

                case user_cancel: {
                    setState(new State1_READY(Result.CANCEL_DOWNLOADING, stateData));
                    return null;
                }

                // The Integer is unboxed for the compare. A progress of 37 sent twice notifies
                // only once.
                case download_progress: {
                    final Integer progressPercent = (Integer) args[0];
                    if (progressPercent != this.progressPercent) {
                        this.progressPercent = progressPercent;
                        notifyFirmwareDownloadProgressChanged(progressPercent, false);
                    }
                    return null;
                }

                // Same branch as READY uses for a cached file. The image is read, both progress
                // bars are reset, and recovery mode decides between Start DFU with response 20 and
                // the go-to-DFU request with response 32.
                case download_complete: {
                    final File file = (File) args[0];
                    final FlashHelper flashHelper = readFirmwareData(file);
                    if (flashHelper != null) {
                        // The download finished, so the downloader reference is dropped and READY
                        // has nothing to cancel later.
                        stateData.downloader = null;
                        stateData.flashHelper = flashHelper;

                        notifyFirmwareDownloadProgressChanged(100, true);
                        notifyFirmwareFlashProgressChanged(0, false);

                        if (mIsDfuRecoveryMode) {
                            final long bytesRemaining;

                            synchronized (lock) {
                                bytesRemaining = stateData.flashHelper.data.length;
                            }

                            sendStartDFU();
                            sendImageSize(bytesRemaining, 0, 0);
                            setState(new State7_WAIT_COMMAND_RSP(20, stateData));
                        } else {
                            sendGoToDfuModeRequest();
                            setState(new State7_WAIT_COMMAND_RSP(32, stateData));
                        }

                    } else {
                        logger.e("failed to read bytes from", file);
                        setState(new State1_READY(Result.FW_FILE_ERROR, stateData));
                    }
                    return null;
                }

                // args[0] is the Result chosen by the download observer, either
                // DOWNLOAD_CONNECTION_ERR or DOWNLOAD_SERVER_ERR.
                case download_failed: {
                    final Result result = (Result) args[0];
                    setState(new State1_READY(result, stateData));
                    return null;
                }

                // Only logs every fifth tick. DOWNLOADING has no timeout of its own and waits for
                // the downloader's completion or failure callback.
                case timer_tick: {
                    final long t = mPoller.getPollCountSec();
                    if (t % 5 == 0) {
                        logger.i("Still DOWNLOADING...");
                    }
                    return null;
                }

                case device_connected:
                    error(event);
                    return null;

                // Losing the link during download ends the attempt at once. No DFU command was
                // sent yet, so no recovery is needed.
                case device_disconnected:
                    setState(new State1_READY(Result.DISCON_DOWNLOADING, stateData));
                    return null;

                // The device is not expected in DFU mode yet, so it is told to exit.
                case dfu_characteristics_received:
                    error(event);
                    sendExitDfu();
                    return null;

                case command_response_received:
                    error(event);
                    return null;

                default:
                    Log.assert_("Unexpected enum constant " + event);
                    return null;
            }
        }

        @Override
        int getFirmwareDownloadProgress() {
            return progressPercent;
        }

        @Override
        int getFirmwareFlashProgress() {
            return -1;
        }
    }

    //**********************************************************************************************
    // RESTARTING (DFU)
    //**********************************************************************************************

    private class State3_RESTARTING extends State {

        /**
         * Entered once the device accepts the go-to-DFU request. It warns the BLE layer that the
         * device's characteristics are about to change and asks the device to reboot, and the
         * resulting disconnect moves the machine on.
         */
        public State3_RESTARTING(StateData stateData) {
            super(stateData, "RESTARTING");

            logger.i("State3_RESTARTING setCharChangeImminent");
            getObserver().getBtleDevice().setCharChangeImminent("FWU STARTING");

            logger.i("State3_RESTARTING sendRebootRequest");
            sendRebootRequest();
        }

        @Override
        FirmwareUpgrade.FirmwareUpgradeResult handleEvent(Event event, Object[] args) {
            switch (event) {

                case user_upgrade:
                    return FirmwareUpgrade.FirmwareUpgradeResult.UPGRADE_ALREADY_IN_PROGRESS;

                // Sends a second reboot request before giving up, and the cancel ends the attempt
                // as CANCEL_RESTARTING without waiting for a disconnect.
                case user_cancel: {
                    sendRebootRequest();
                    setState(new State1_READY(Result.CANCEL_RESTARTING, stateData));
                    return null;
                }
                case download_progress:
                case download_complete:
                case download_failed:
                    error(event);
                    return null;

                // 20 s without a disconnect forces an interrupt on the link. At 60 s the machine
                // falls to RECOVERING with DFU_MODE_FAILED. The equality checks fire on those
                // exact counts, and the else-if keeps those two ticks out of the five-second log.
                case timer_tick: {
                    final long t = mPoller.getPollCountSec();
                    if (t == WAIT_DFU_CHAR_TIMEOUT_SEC) {
                        logger.e("TIMEOUT, recovering");
                        setState(new State6_RECOVERING(Result.DFU_MODE_FAILED, stateData));
                    } else if (t == 20) {
                        logger.e("TIMEOUT waiting for disconnect, interrupt", t);
                        getObserver().getBtleDevice().interrupt("FWU RESTART TIMEOUT");
                    } else if (t % 5 == 0) {
                        logger.v("still waiting for disconnect");
                    }
                    return null;
                }

                case device_connected:
                    ignore(event);
                    return null;

                // The reboot has started, so the next step is the reconnect with the DFU
                // characteristics.
                case device_disconnected: {
                    // We disconnect when restarting as expected
                    setState(new State4_WAIT_DFU_CHARS(stateData));
                    return null;
                }
                case command_response_received:
                    error(event);
                    return null;

                case dfu_characteristics_received:
                    error(event);
                    return null;

                default:
                    Log.assert_("Unexpected enum constant " + event);
                    return null;
            }
        }

        @Override
        int getFirmwareDownloadProgress() {
            // The image is fully downloaded here, so download shows 100 while flash stays 0.
            return 100;
        }

        @Override
        int getFirmwareFlashProgress() {
            return 0;
        }
    }

    //**********************************************************************************************
    // WAIT_DFU_CHARS
    //**********************************************************************************************

    private class State4_WAIT_DFU_CHARS extends State {

        /**
         * Reached only from RESTARTING after the expected disconnect. Recovery mode never takes
         * this path, hence the assert.
         */
        public State4_WAIT_DFU_CHARS(StateData stateData) {
            super(stateData, "WAIT_DFU_CHARS");

            if (mIsDfuRecoveryMode) {
                Log.assert_("Unexpected wait wahoo char state");
            }
        }

        @Override
        FirmwareUpgrade.FirmwareUpgradeResult handleEvent(Event event, Object[] args) {
            switch (event) {

                case user_upgrade:
                    return FirmwareUpgrade.FirmwareUpgradeResult.UPGRADE_ALREADY_IN_PROGRESS;

                // Cancel goes through RECOVERING, because the device may already be in DFU mode
                // and must be reset or rebooted.
                case user_cancel: {
                    setState(new State6_RECOVERING(Result.CANCEL_WAITING_DFU, stateData));
                    return null;
                }
                case download_progress:
                case download_complete:
                case download_failed:
                    error(event);
                    return null;

                case timer_tick: {
                    final long t = mPoller.getPollCountSec();
                    if (t % 5 == 0) {
                        logger.i("Still waiting...");
                    }
                    // The check is >= rather than ==, so the timeout still fires on the first tick
                    // at or past 60 s.
                    if (t >= WAIT_DFU_CHAR_TIMEOUT_SEC) {
                        // Timeout waiting for DFU characteristics
                        logger.e("TIMEOUT");
                        setState(new State6_RECOVERING(Result.DFU_MODE_TIMEOUT, stateData));
                    }
                    return null;
                }

                // The device has come back. If dfu_characteristics_received was seen first it is
                // in DFU mode and flashing can begin. Otherwise the go-to-DFU request is sent
                // again, up to MAX_DFU_MISSES times.
                case device_connected:
                    synchronized (lock) {
                        final boolean dfuCharsRcvd = lock.dfuCharsRcvd;
                        // flashHelper was set before leaving READY or DOWNLOADING, so the image
                        // length is known. The CRC is not included.
                        final long bytesRemaining = stateData.flashHelper.data.length;
                        logger.ie(dfuCharsRcvd, "dfuCharsDelivered", dfuCharsRcvd);

                        if (dfuCharsRcvd) {
                            sendStartDFU();
                            sendImageSize(bytesRemaining, 0, 0);
                            setState(new State7_WAIT_COMMAND_RSP(20, stateData));
                        } else {
                            // Counts this miss before the limit check. With MAX_DFU_MISSES 5,
                            // misses 1 to 5 retry and miss 6 ends in READY with DFU_MODE_FAILED.
                            stateData.dfuMisses++;
                            if (stateData.dfuMisses <= MAX_DFU_MISSES) {
                                logger.e("not in DFU mode, restart procedure", stateData.dfuMisses);
                                sendGoToDfuModeRequest();
                                setState(new State7_WAIT_COMMAND_RSP(32, stateData));
                            } else {
                                logger.e("not in DFU mode, max retries reached", stateData.dfuMisses);
                                setState(new State1_READY(Result.DFU_MODE_FAILED, stateData));
                            }
                        }
                    }
                    return null;

                case device_disconnected:
                    ignore(event);
                    return null;

                case dfu_characteristics_received:
                    // Remember the DFU characteristics, then wait for the connection
                    synchronized (lock) {
                        lock.dfuCharsRcvd = true;
                    }
                    logger.i("handleEvent", event, "wait for device_connected");
                    return null;

                case command_response_received:
                    error(event);
                    return null;

                default:
                    Log.assert_("Unexpected enum constant " + event);
                    return null;
            }
        }

        @Override
        int getFirmwareDownloadProgress() {
            return 100;
        }

        @Override
        int getFirmwareFlashProgress() {
            return 0;
        }
    }

    //**********************************************************************************************
    // FLASHING (DFU)
    //**********************************************************************************************

    private class State5_FLASHING extends State {

        /**
         * Integer percent of image bytes already handed to sendDfuDataPacket, and also what
         * getFirmwareFlashProgress returns.
         */
        private int progressPercent;

        public State5_FLASHING(StateData stateData) {
            super(stateData, "FLASHING");

            logger.i("setPollTimeMs", FLASH_POLL_PERIOD_MS);
            // Set after super, which had restored the normal period, so only FLASHING runs with
            // the fast tick.
            mPoller.setPollTimeMs(FLASH_POLL_PERIOD_MS);
        }

        @Override
        public int getFirmwareFlashProgress() {
            return progressPercent;
        }

        @Override
        FirmwareUpgrade.FirmwareUpgradeResult handleEvent(Event event, Object[] args) {
            switch (event) {

                case user_upgrade:
                    return FirmwareUpgrade.FirmwareUpgradeResult.UPGRADE_ALREADY_IN_PROGRESS;

                // Cancelling mid-stream goes to RECOVERING, which tells the device to exit DFU or
                // reboot, depending on whether the DFU characteristics were seen.
                case user_cancel: {
                    setState(new State6_RECOVERING(Result.CANCEL_FLASHING, stateData));
                    return null;
                }
                case download_progress:
                case download_complete:
                case download_failed:
                    error(event);
                    return null;

                // Each tick sends at most one chunk and only once the previous data packet has
                // left the BLE queue. This paces the stream to what the link accepts.
                case timer_tick: {
                    final FlashHelper flashHelper = stateData.flashHelper;

                    // flashHelper is always set before reaching FLASHING, so a null here only logs
                    // and skips the tick.
                    if (flashHelper == null) {
                        logger.e("handleEvent", event, "no flashHelper");
                        return null;
                    }

                    // Wait until the previous data packet has been sent
                    if (getObserver().getBtleDevice().isPacketTypeQueued(Packet.PacketType.DFU_DataPacket)) {
                        logger.v("handleEvent wait for DFU_DataPacket send");
                        return null;
                    }

                    // Worked case for a 45-byte image: chunks of 20, 20 and 5 bytes, with progress
                    // 20*100/45 = 44, then 88, then 100. The last chunk leaves bytesRemaining 0.
                    if (flashHelper.bytesRemaining > 0) {

                        // The last chunk may be shorter than DFU_MAX_PACKET_SIZE and is never
                        // padded.
                        final int toCopy = flashHelper.bytesRemaining > DFU_MAX_PACKET_SIZE ?
                                DFU_MAX_PACKET_SIZE : flashHelper.bytesRemaining;
                        final byte[] toSend = Arrays.copyOfRange(flashHelper.data,
                                flashHelper.bytesSent, flashHelper.bytesSent + toCopy);

                        // The counters move before the send result is known, and a failed write is
                        // logged by sendDfuDataPacket without being retried.
                        flashHelper.bytesSent += toCopy;
                        flashHelper.bytesRemaining -= toCopy;

                        sendDfuDataPacket(toSend);

                        // Integer division rounds down, so 100 appears only after the final chunk.
                        final int newProgress = flashHelper.bytesSent * 100 / flashHelper.data.length;
                        if (newProgress != progressPercent) {
                            progressPercent = newProgress;
                            notifyFirmwareFlashProgressChanged(progressPercent, false);
                        }
                    }
                    // Checked after the send in the same tick, so the move to wait for response 18
                    // happens on the tick that sends the last chunk.
                    if (flashHelper.bytesRemaining == 0) {
                        setState(new State7_WAIT_COMMAND_RSP(18, stateData));
                    }
                    return null;
                }
                case device_connected:
                    error(event);
                    return null;

                // A disconnect mid-stream aborts with DISCON_FLASHING. RECOVERING then chooses
                // exit DFU or reboot.
                case device_disconnected: {
                    setState(new State6_RECOVERING(Result.DISCON_FLASHING, stateData));
                    return null;
                }
                case dfu_characteristics_received:
                    error(event);
                    return null;

                // During streaming, only a failed Receive Firmware Image or Start DFU response
                // aborts. A successful one is unexpected here and is just logged.
                case command_response_received: {
                    final Packet packet = (Packet) args[0];
                    switch (packet.getPacketType()) {

                        case Packet.PacketType.DFU4CPR_RecieveFirmwareImagePacket: { // DFU4CPR_RecieveFirmwareImagePacket
                            final DFU4CPR_RecieveFirmwareImagePacket rspPacket = (DFU4CPR_RecieveFirmwareImagePacket) packet;
                            if (rspPacket.successfull()) {
                                error(packet);
                            } else {
                                logger.e("recieveFirmwareImage failed");
                                setState(new State6_RECOVERING(Result.CMD_RECFWIMG_FAILED_FLASH, stateData));
                            }
                            break;
                        }
                        case Packet.PacketType.DFU4CPR_StartDfuPacket: { // DFU4CPR_StartDfuPacket
                            final DFU4CPR_StartDfuPacket rspPacket = (DFU4CPR_StartDfuPacket) packet;
                            if (rspPacket.successfull()) {
                                error(packet);
                            } else {
                                logger.e("startDfuPacket failed");
                                setState(new State6_RECOVERING(Result.CMD_STARTDFU_FAILED_FLASH, stateData));
                            }
                            break;
                        }
                        default:
                            error(packet);
                            break;
                    }
                    return null;
                }
                default:
                    Log.assert_("Unexpected enum constant " + event);
                    return null;
            }
        }

        @Override
        int getFirmwareDownloadProgress() {
            return 100;
        }
    }

    //**********************************************************************************************
    // WAIT_COMMAND_RSP
    //**********************************************************************************************

    private class State7_WAIT_COMMAND_RSP extends State {

        /**
         * The packet type number expected next, using the same values as the case labels and
         * Packet.isType. 17 is not a packet type but a pause between the two init DFU params
         * writes.
         */
        final int expectedCommandResponse;

        /**
         * The number is put into the state's log name, for example WAIT_COMMAND_RSP-20.
         */
        public State7_WAIT_COMMAND_RSP(int expectedCommandResponse, StateData stateData) {
            super(stateData, "WAIT_COMMAND_RSP-" + expectedCommandResponse);
            this.expectedCommandResponse = expectedCommandResponse;
        }

        @Override
        FirmwareUpgrade.FirmwareUpgradeResult handleEvent(Event event, Object[] args) {
            switch (event) {

                case user_upgrade:
                    return FirmwareUpgrade.FirmwareUpgradeResult.UPGRADE_ALREADY_IN_PROGRESS;

                // Every known code cancels into RECOVERING, so the device is backed out of DFU or
                // rebooted whichever command was pending.
                case user_cancel: {
                    switch (expectedCommandResponse) {
                        case 16: // DFU4CPR_InitDfuParamsPacket
                        case 17: // Intermediate init DFU params state
                        case 32: // FCPR_GoToDfuModePacket
                        case 18: // DFU4CPR_RecieveFirmwareImagePacket
                        case 19: // DFU4CPR_ReportReceivedSizePacket
                        case 20: // DFU4CPR_StartDfuPacket
                        case 21: // DFU4CPR_ValidateFirmwarePacket
                            setState(new State6_RECOVERING(Result.CANCEL_WAITING_RSP, stateData));
                            break;
                        default:
                            Log.assert_("Unexpected command response");
                            break;
                    }
                    return null;
                }
                case download_progress:
                case download_complete:
                case download_failed:
                    error(event);
                    return null;

                // Three timer actions run in this order: the end of the 17 pause, the five-second
                // resend for 18, and the 30-second timeout chosen by the expected code.
                case timer_tick: {
                    final long t = mPoller.getPollCountSec();

                    // 17 marks the intermediate state between start and end of the init DFU params
                    if (expectedCommandResponse == 17) {
                        logger.i("Waiting in intermediate state");
                        // Leaves the pause on the first tick whose count is even. It then sends
                        // the closing init DFU params write, with argument 1, and waits for
                        // response 16.
                        if ((t % 2) == 0) {
                            logger.i("Transitioned from intermediate state");
                            sendEndInitDfuParams();
                            setState(new State7_WAIT_COMMAND_RSP(16, stateData));
                        }
                    }

                    if (((t % 5) == 0)) {
                        logger.i("Still WAIT_COMMAND_RSP", expectedCommandResponse, "...");
                        switch (expectedCommandResponse) {
                            // While waiting for response 18, the Receive Firmware Image request is
                            // sent again every five seconds, in case the first one went
                            // unanswered.
                            case 18: // DFU4CPR_RecieveFirmwareImagePacket
                                sendReceiveFirmwareImage();
                                break;
                        }
                    }

                    // The branch chooses which timeout Result RECOVERING reports. Code 17 has no
                    // case here because it leaves on an even tick.
                    if (t >= WAIT_COMMAND_RSP_TIMEOUT_SEC) {
                        logger.e("TIMEOUT");
                        switch (expectedCommandResponse) {
                            case 16: // DFU4CPR_InitDfuParamsPacket
                                setState(new State6_RECOVERING(Result.CMD_INITDFU_TIMEOUT, stateData));
                                break;
                            case 32: // FCPR_GoToDfuModePacket
                                // In recovery mode the go-to-DFU request is never sent, so waiting
                                // for 32 there is only asserted.
                                if (mIsDfuRecoveryMode) {
                                    Log.assert_("FCPR not valid in single bank");
                                } else {
                                    setState(new State6_RECOVERING(Result.CMD_GOTODFU_TIMEOUT, stateData));
                                }
                                break;
                            case 18: // DFU4CPR_RecieveFirmwareImagePacket
                                setState(new State6_RECOVERING(Result.CMD_RECFWIMG_TIMEOUT, stateData));
                                break;
                            case 19: // DFU4CPR_ReportReceivedSizePacket
                                setState(new State6_RECOVERING(Result.CMD_REPORTSIZE_TIMEOUT, stateData));
                                break;
                            case 20: // DFU4CPR_StartDfuPacket
                                setState(new State6_RECOVERING(Result.CMD_STARTDFU_TIMEOUT, stateData));
                                break;
                            case 21: // DFU4CPR_ValidateFirmwarePacket
                                setState(new State6_RECOVERING(Result.CMD_VALIDATE_TIMEOUT, stateData));
                                break;
                            default:
                                Log.assert_("Unexpected command response");
                                break;
                        }
                    }
                    return null;
                }
                case device_connected:
                    error(event);
                    return null;

                // A disconnect while waiting goes straight to READY with DISCON_WAITING_RSP, with
                // no exit or reboot command, because the device is no longer reachable.
                case device_disconnected: {
                    switch (expectedCommandResponse) {
                        case 16: // DFU4CPR_InitDfuParamsPacket
                        case 17: // Intermediate init DFU params state
                        case 32: // FCPR_GoToDfuModePacket
                        case 18: // DFU4CPR_RecieveFirmwareImagePacket
                        case 19: // DFU4CPR_ReportReceivedSizePacket
                        case 20: // DFU4CPR_StartDfuPacket
                        case 21: // DFU4CPR_ValidateFirmwarePacket
                            setState(new State1_READY(Result.DISCON_WAITING_RSP, stateData));
                            break;
                        default:
                            Log.assert_("Unexpected command response");
                            break;
                    }
                    return null;
                }
                // A response of any other type is logged and ignored, and the state keeps waiting
                // for the expected one until the timeout.
                case command_response_received: {
                    final Packet packet = (Packet) args[0];
                    if (packet.isType(expectedCommandResponse)) {

                        switch (expectedCommandResponse) {

                            // The device accepted the init parameters, so it is told to receive
                            // the image and streaming begins.
                            case 16: { // DFU4CPR_InitDfuParamsPacket

                                final DFU4CPR_InitDfuParamsPacket rspPacket = (DFU4CPR_InitDfuParamsPacket) packet;
                                if (rspPacket.successfull()) {
                                    sendReceiveFirmwareImage();
                                    setState(new State5_FLASHING(stateData));
                                } else {
                                    logger.e("initDfuParamsPacket failed");
                                    setState(new State6_RECOVERING(Result.CMD_INITDFU_FAILED, stateData));
                                }
                                break;
                            }
                            // Acceptance leads to RESTARTING, which sends the reboot. Refusal ends
                            // in READY, because the device never entered DFU mode.
                            case 32: { // FCPR_GoToDfuModePacket
                                final FCPR_GoToDfuModePacket rspPacket = (FCPR_GoToDfuModePacket) packet;
                                if (rspPacket.successfull()) {
                                    setState(new State3_RESTARTING(stateData));
                                } else {
                                    setState(new State1_READY(Result.CMD_GOTODFU_FAILED, stateData));
                                }
                                break;
                            }
                            // The full image was received. The firmware is validated next, and the
                            // state waits for response 21.
                            case 18: { // DFU4CPR_RecieveFirmwareImagePacket
                                final DFU4CPR_RecieveFirmwareImagePacket rspPacket = (DFU4CPR_RecieveFirmwareImagePacket) packet;
                                if (rspPacket.successfull()) {
                                    logger.i("receiveFirmwarePacket OK");
                                    sendValidateFirmware();
                                    setState(new State7_WAIT_COMMAND_RSP(21, stateData));
                                } else {
                                    logger.e("receiveFirmwarePacket failed");
                                    setState(new State6_RECOVERING(Result.CMD_RECFWIMG_FAILED, stateData));
                                }
                                break;
                            }
                            case 19: { // DFU4CPR_ReportReceivedSizePacket
                                // Should never occur
                                final DFU4CPR_ReportReceivedSizePacket rspPacket = (DFU4CPR_ReportReceivedSizePacket) packet;
                                logger.e("Unexpected", rspPacket);
                                break;
                            }
                            // After Start DFU is accepted, the init DFU params are sent as a start
                            // write with argument 0, then one 14-byte data packet, then the pause
                            // state 17, which sends the end write.
                            case 20: { // DFU4CPR_StartDfuPacket
                                final DFU4CPR_StartDfuPacket rspPacket = (DFU4CPR_StartDfuPacket) args[0];
                                if (rspPacket.successfull()) {
                                    sendStartInitDfuParams();

                                    // Init DFU params, all fields little endian
                                    final ByteArrayOutputStream baos = new ByteArrayOutputStream();
                                    // Field sizes are 2+2+4+2+2 bytes, plus the 2-byte CRC, making
                                    // 14 bytes written in this exact order.
                                    final byte[] protocol_version = {-1, -1};
                                    final byte[] hwrevision = {-1, -1};
                                    final byte[] hwversion = {-1, -1, -1, -1};
                                    final byte[] version = {1, 0};
                                    final byte[] manufacturerId = {-2, -1};
                                    // The two bytes cut from the end of the firmware file by
                                    // readFirmwareData.
                                    final byte[] crc = stateData.flashHelper.crc;
                                    // ByteArrayOutputStream never throws here, but write(byte[])
                                    // is inherited from OutputStream, which declares IOException,
                                    // so each call needs a catch to compile.
                                    try {
                                        baos.write(protocol_version);
                                    } catch (IOException ignored) {
                                    }
                                    try {
                                        baos.write(hwrevision);
                                    } catch (IOException ignored) {
                                    }
                                    try {
                                        baos.write(hwversion);
                                    } catch (IOException ignored) {
                                    }
                                    try {
                                        baos.write(version);
                                    } catch (IOException ignored) {
                                    }
                                    try {
                                        baos.write(manufacturerId);
                                    } catch (IOException ignored) {
                                    }
                                    try {
                                        baos.write(crc);    // CRC16
                                    } catch (IOException ignored) {
                                    }
                                    // Sent on DFU_PACKET as a single data packet with the next
                                    // sequence number, ahead of the closing init write.
                                    final byte[] data = baos.toByteArray();
                                    sendDfuDataPacket(data);

                                    setState(new State7_WAIT_COMMAND_RSP(17, stateData));

                                } else {
                                    logger.e("startDfuPacket failed");
                                    setState(new State6_RECOVERING(Result.CMD_STARTDFU_FAILED, stateData));
                                }
                                break;
                            }
                            // Validation success enters RECOVERING with SUCCESS, which sends
                            // Activate and Reset. READY is reached after the device drops or
                            // returns.
                            case 21: { // DFU4CPR_ValidateFirmwarePacket
                                final DFU4CPR_ValidateFirmwarePacket rspPacket = (DFU4CPR_ValidateFirmwarePacket) packet;
                                if (rspPacket.successfull()) {
                                    setState(new State6_RECOVERING(Result.SUCCESS, stateData));
                                } else {
                                    logger.e(rspPacket);
                                    // A CRC mismatch is reported apart from other validation
                                    // failures, as CMD_VALIDATE_CRC_FAILED.
                                    if (rspPacket.getRspCode() == DFU4CPR_Packet.DFU4CPR_RspCode.CRC_ERROR) {
                                        setState(new State6_RECOVERING(Result.CMD_VALIDATE_CRC_FAILED, stateData));
                                    } else {
                                        setState(new State6_RECOVERING(Result.CMD_VALIDATE_FAILED, stateData));
                                    }
                                }
                                break;
                            }
                            default:
                                Log.assert_("Unexpected command response");
                                break;
                        }
                    } else {
                        error(packet);
                    }
                    return null;
                }
                case dfu_characteristics_received:
                    error(event);
                    return null;

                default:
                    Log.assert_("Unexpected enum constant " + event);
                    return null;
            }
        }

        @Override
        int getFirmwareDownloadProgress() {
            return 100;
        }

        @Override
        int getFirmwareFlashProgress() {
            return 0;
        }
    }

    //**********************************************************************************************
    // RECOVERING
    //**********************************************************************************************

    private class State6_RECOVERING extends State {

        /**
         * Carried through to READY, which reports it once the device has disconnected, reconnected
         * or 60 s have passed.
         */
        final Result upgradeResult;

        /**
         * Used both for success and for failure. It always ends by leaving the device out of DFU
         * mode before READY reports the outcome.
         */
        public State6_RECOVERING(Result upgradeResult, StateData stateData) {
            super(stateData, "RECOVERING-" + upgradeResult);
            this.upgradeResult = upgradeResult;

            logger.i("State6_RECOVERING setCharChangeImminent");
            // The device's characteristics are expected to change again as it leaves DFU mode.
            getObserver().getBtleDevice().setCharChangeImminent("FWU COMPLETE");

            // Success activates the new image and resets. On failure, seen DFU characteristics
            // mean the device is in DFU and gets the DFU reset command. Otherwise the plain reboot
            // request goes through the firmware control point.
            if (upgradeResult.success()) {
                logger.i("State6_RECOVERING", upgradeResult, "sendActivateAndReset");
                sendActivateAndReset();
            } else {
                final boolean dfuCharsRcvd;

                synchronized (lock) {
                    dfuCharsRcvd = lock.dfuCharsRcvd;
                }

                if (dfuCharsRcvd) {
                    logger.w("State6_RECOVERING", upgradeResult, "DFU chars rcvd, sendExitDfu");
                    sendExitDfu();
                } else {
                    logger.w("State6_RECOVERING", upgradeResult, "no DFU chars, sendRebootRequest");
                    sendRebootRequest();
                }
            }
        }

        @Override
        FirmwareUpgrade.FirmwareUpgradeResult handleEvent(Event event, Object[] args) {
            switch (event) {

                case user_upgrade:
                    return FirmwareUpgrade.FirmwareUpgradeResult.UPGRADE_ALREADY_IN_PROGRESS;

                case user_cancel: {
                    // Ignore, already in process of recovering
                    ignore(event);
                    return null;
                }
                case download_progress:
                case download_complete:
                case download_failed:
                    error(event);
                    return null;

                // Same timing as RESTARTING: interrupt the link at 20 s, and at 60 s give up
                // waiting and report the stored result.
                case timer_tick: {
                    final long t = mPoller.getPollCountSec();
                    if (t == WAIT_DFU_CHAR_TIMEOUT_SEC) {
                        logger.e("TIMEOUT, recovering");
                        setState(new State1_READY(upgradeResult, stateData));

                    } else if (t == 20) {
                        logger.e("TIMEOUT waiting for disconnect, interrupt", t);
                        getObserver().getBtleDevice().interrupt("FWU RECOVERY TIMEOUT");

                    } else if (t % 5 == 0) {
                        logger.v("still waiting for disconnect");
                    }
                    return null;
                }
                // Either a connect or a disconnect counts as the end of recovery.
                case device_connected: {
                    setState(new State1_READY(upgradeResult, stateData));
                    return null;
                }
                case device_disconnected: {
                    setState(new State1_READY(upgradeResult, stateData));
                    return null;
                }
                case dfu_characteristics_received:
                    // There should be no more DFU characteristics
                    error(event);
                    sendExitDfu();
                    return null;
                case command_response_received:
                    error(event);
                    return null;
                default:
                    Log.assert_("Unexpected enum constant " + event);
                    return null;
            }
        }

        @Override
        int getFirmwareDownloadProgress() {
            return 100;
        }

        @Override
        int getFirmwareFlashProgress() {
            return 100;
        }
    }

    //**********************************************************************************************
    // class dynamics
    //**********************************************************************************************

    private final Context mContext;

    /**
     * Fixed per instance. True means the device is already in DFU mode: steps that enter DFU are
     * skipped, and the base class gets the DFU control point.
     */
    private final boolean mIsDfuRecoveryMode;

    /**
     * Every read or write of the current state, lastResult or dfuCharsRcvd synchronizes on this
     * object. It also serializes events from the poller, download and BLE callbacks.
     */
    private final MustLock lock;

    private class MustLock {
        FirmwareUpgrade.FirmwareUpgradeResult lastResult;
        /**
         * Set only when DFU characteristics arrive in WAIT_DFU_CHARS. RECOVERING reads it to
         * choose exit DFU or reboot.
         */
        boolean dfuCharsRcvd;
        /**
         * Replaced only through setState. Public getters read it under the lock.
         */
        State state;

        MustLock() {
            this.dfuCharsRcvd = false;
            // Starts in the idle READY, which stops the poller it has just restarted, so no ticks
            // run before an upgrade.
            this.state = new State1_READY(new StateData());
        }
    }

    /**
     * Each tick becomes a timer_tick event, handled under the lock like every other event.
     */
    private final RunPoller mPoller = RunPoller.main(NORMAL_POLL_PERIOD_MS, "FCP_HelperGen4", new Runnable() {
        @Override
        public void run() {
            handleEvent(Event.timer_tick);
        }
    });

    /**
     * Gives each data packet a number one higher than the last, and the first packet gets 1.
     */
    private final AtomicInteger mSequence = new AtomicInteger(0);

    //**********************************************************************************************
    // public
    //**********************************************************************************************

    public FCP_HelperGen4(Context context, boolean isDfuRecoveryMode, FCP_Helper.Observer fcpObserver) {
        // The DFU control point is the default in recovery mode because the device is already in
        // DFU mode. Otherwise the firmware control point is used.
        super(fcpObserver, isDfuRecoveryMode ? DFU_CONTROL_POINT : BTLECharacteristic.Type.FIRMWARE_CONTROL_POINT);
        mContext = context;
        mIsDfuRecoveryMode = isDfuRecoveryMode;
        // Must be built in the constructor body. MustLock's initial READY calls mPoller, whose
        // field initializer has run by this point.
        lock = new MustLock();
    }

    /**
     * Called when the DFU service characteristics are found. WAIT_DFU_CHARS records this, READY
     * outside recovery mode and DOWNLOADING tell the device to exit DFU, and other states log it.
     */
    public void setDfuCharacteristicsRcvd() {
        logger.i("setDfuCharacteristicsRcvd");
        handleEvent(Event.dfu_characteristics_received);
    }

    @Override
    public void cancelFirmwareUpgrade() {
        logger.i("cancelFirmwareUpgrade");
        handleEvent(Event.user_cancel);
    }

    /**
     * Delegates to the current state, so the value jumps with each transition, for example to 100
     * once past download, or to -1 in READY.
     */
    @Override
    public int getFirmwareDownloadProgess() {
        synchronized (lock) {
            return lock.state.getFirmwareDownloadProgress();
        }
    }

    @Override
    public int getFirmwareFlashProgress() {
        synchronized (lock) {
            return lock.state.getFirmwareFlashProgress();
        }
    }

    /**
     * Null after an upgrade starts successfully, until READY records the final result.
     */
    @Override
    public FirmwareUpgrade.FirmwareUpgradeResult getLastFirmwareResult() {
        synchronized (lock) {
            return lock.lastResult;
        }
    }

    @Override
    public boolean isFirmwareUpgradeInProgress() {
        synchronized (lock) {
            return lock.state.isFirmwareUpgradeInProgress();
        }
    }

    /**
     * Only the six DFU and go-to-DFU response types become command_response_received. Every other
     * packet is dropped before reaching the state machine.
     */
    @Override
    public void processPacket(Packet packet) {
        switch (packet.getPacketType()) {
            case Packet.PacketType.DFU4CPR_InitDfuParamsPacket: // DFU4CPR_InitDfuParamsPacket
            case Packet.PacketType.DFU4CPR_ReportReceivedSizePacket: // DFU4CPR_ReportReceivedSizePacket
            case Packet.PacketType.DFU4CPR_RecieveFirmwareImagePacket: // DFU4CPR_RecieveFirmwareImagePacket
            case Packet.PacketType.DFU4CPR_StartDfuPacket: // DFU4CPR_StartDfuPacket
            case Packet.PacketType.DFU4CPR_ValidateFirmwarePacket: // DFU4CPR_ValidateFirmwarePacket
            case Packet.PacketType.FCPR_GoToDfuModePacket: // FCPR_GoToDfuModePacket
                logger.i("processPacket", packet);
                handleEvent(Event.command_response_received, packet);
                break;
            default:
                // Unexpected or irrelevant packet. Ignored.
                break;
        }
    }

    @Override
    protected void onDeviceConnected() {
        handleEvent(Event.device_connected);
    }

    @Override
    protected void onDeviceNotConnected() {
        // Disconnected
        logger.i("onDeviceNotConnected");
        handleEvent(Event.device_disconnected);
    }

    @Override
    public FirmwareUpgrade.FirmwareUpgradeResult upgradeFirmware(FirmwareVersion firmwareVersion) {
        logger.i("upgradeFirmware", firmwareVersion);
        // The state's return value, non-null only for user_upgrade, is passed back to the caller
        // unchanged.
        FirmwareUpgrade.FirmwareUpgradeResult result = handleEvent(Event.user_upgrade, firmwareVersion);
        synchronized (lock) {
            // A started upgrade clears the stale result. A refused start stores the refusal,
            // replacing whatever READY recorded while handling it.
            if (result.success()) {
                lock.lastResult = null;
            } else {
                lock.lastResult = result;
            }
            return result;
        }
    }

    //**********************************************************************************************
    // Implementation
    //**********************************************************************************************

    @Override
    protected void clearListeners() {

    }

    /**
     * Logs an event the current state does not expect. The state is left unchanged.
     */
    private void error(Event event) {
        logger.e("Unexpected event", event);
    }

    private void error(Packet packet) {
        logger.e("Unexpected packet", packet);
    }

    private FCP_Helper.Observer getFcpObserver() {
        return getObserver();
    }

    /**
     * Takes the lock around the whole state call, so a transition and its sends cannot interleave
     * with another event. Java monitors are reentrant, so setState can take the same lock again.
     */
    private FirmwareUpgrade.FirmwareUpgradeResult handleEvent(Event event, Object... args) {
        if (event != Event.timer_tick) {
            logger.v("handleEvent", event);
        }
        // lock.state is read at the moment of entry, so an event goes to whichever state is
        // current then.
        synchronized (lock) {
            return lock.state.handleEvent(event, args);
        }
    }

    private void ignore(Event event) {
        logger.d("Ignoring event", event);
    }

    /**
     * The threshold is inclusive: 20 % passes a check of 20. A missing capability or missing data
     * counts as not enough.
     */
    private boolean isBatteryPercentAbove(int percent) {
        BatteryPercent batteryPercentCapability = (BatteryPercent) getFcpObserver()
                .getCurrentCapability(Capability.CapabilityType.BatteryPercent);

        if (batteryPercentCapability == null) {
            logger.v("isBatteryPercentAbove no cap");
            return false;
        }

        BatteryPercent.Data batteryPercentData = batteryPercentCapability.getBatteryPercentData();
        if (batteryPercentData == null) {
            logger.v("isBatteryPercentAbove no data");
            return false;
        }

        int batteryPercent = batteryPercentData.getBatteryPercent();

        logger.v("isBatteryPercentAbove actual=" + batteryPercent, "required=" + percent);

        return batteryPercent >= percent;
    }

    /**
     * Only the one listed product type has a minimum, 20 %. Any other product type is never
     * blocked.
     */
    private boolean isSufficientBattery(ProductType productType) {
        switch (productType) {
            case WAHOO_TICKR_FIT:
                return isBatteryPercentAbove(20);
            default:
                return true;
        }
    }

    /**
     * Sent on the DFU control point after successful validation, only from RECOVERING.
     */
    private boolean sendActivateAndReset() {
        logger.i("sendActivateAndReset");
        BTLEQueueResult result = executeWriteCommand(DFU_CONTROL_POINT,
                DFU4CP_Packet.DFU4CP_OpCode.ACTIVATE_AND_RESET.getCode(), Packet.PacketType.DFU4CP_ActivateAndResetPacket);

        boolean success = result.success();
        logger.ve(success, "sendActivateAndReset", result);
        return success;
    }

    /**
     * The return value is ignored by FLASHING, so a failed enqueue still advances the image
     * counters.
     */
    private boolean sendDfuDataPacket(byte[] data) {
        BTLEQueueResult result = executeWriteCommand(DFU_PACKET, data, Packet.PacketType.DFU_DataPacket, mSequence.incrementAndGet());

        boolean success = result.success();
        logger.ve(success, "sendDfuDataPacket", result);
        return success;
    }

    /**
     * The closing half of the init DFU params sequence. It is sent from WAIT_COMMAND_RSP's pause
     * state and answered by response 16.
     */
    private boolean sendEndInitDfuParams() {
        logger.i("sendEndInitDfuParams");
        byte[] data = DFU4CPR_InitDfuParamsPacket.encodeRequest((byte) 1);
        BTLEQueueResult result = executeWriteCommand(DFU_CONTROL_POINT, data, Packet.PacketType.DFU4CPR_InitDfuParamsPacket);

        boolean success = result.success();
        logger.ve(success, "sendEndInitDfuParams", result);
        return success;
    }

    /**
     * Used whenever the device is in DFU mode but no upgrade should continue: by READY outside
     * recovery mode, DOWNLOADING, RECOVERING on failure, and an unexpected characteristics event
     * in RECOVERING.
     */
    private boolean sendExitDfu() {
        logger.i("sendExitDfu");
        BTLEQueueResult result = executeWriteCommand(DFU_CONTROL_POINT,
                DFU4CP_Packet.DFU4CP_OpCode.RESET_SYSTEM.getCode(), Packet.PacketType.DFU4CP_ExitDfuPacket);

        boolean success = result.success();
        logger.ve(success, "sendExitDfu", result);
        return success;
    }

    /**
     * Written without a characteristic type argument, and its response arrives as the code-32
     * response.
     */
    private boolean sendGoToDfuModeRequest() {
        logger.i("sendGoToDfuModeRequest");
        return executeWriteCommand((byte) -128, Packet.PacketType.FCP_GoToDfuModePacket).success();
    }

    /**
     * Builds three little-endian 32-bit fields in the order bytes1_4, bytes5_8, numberOfBytes. All
     * callers pass 0 for the first two. Only the low 32 bits of each long are used.
     */
    private boolean sendImageSize(long numberOfBytes, long bytes1_4, long bytes5_8) {
        logger.i("sendImageSize", numberOfBytes);
        // Worked case: numberOfBytes 70000 (0x00011170) gives the last four bytes 0x70, 0x11,
        // 0x01, 0x00, after eight zero bytes.
        final byte[] data = new byte[]{
                (byte) bytes1_4, (byte) (bytes1_4 >> 8), (byte) (bytes1_4 >> 16), (byte) (bytes1_4 >> 24),
                (byte) bytes5_8, (byte) (bytes5_8 >> 8), (byte) (bytes5_8 >> 16), (byte) (bytes5_8 >> 24),
                (byte) numberOfBytes, (byte) (numberOfBytes >> 8), (byte) (numberOfBytes >> 16), (byte) (numberOfBytes >> 24),
        };
        // Goes to DFU_PACKET, not the control point, straight after Start DFU.
        return executeWriteCommand(DFU_PACKET, data, Packet.PacketType.DFU_SizePacket).success();
    }

    /**
     * Sent when entering RESTARTING, on cancel in RESTARTING, and in RECOVERING when no DFU
     * characteristics were seen.
     */
    private boolean sendRebootRequest() {
        logger.i("sendRebootRequest");
        BTLEQueueResult result = executeWriteCommand((byte) 0x08, Packet.PacketType.FCP_RebootPacket);

        boolean success = result.success();
        logger.ve(success, "sendRebootRequest", result);
        return success;
    }

    /**
     * Sent when init params succeed, and resent every five seconds while waiting for response 18.
     */
    private boolean sendReceiveFirmwareImage() {
        logger.i("sendReceiveFirmwareImage");
        byte data = DFU4CPR_RecieveFirmwareImagePacket.encodeRequest();
        BTLEQueueResult result = executeWriteCommand(DFU_CONTROL_POINT, data, Packet.PacketType.DFU4CPR_RecieveFirmwareImagePacket);

        boolean success = result.success();
        logger.ve(success, "sendReceiveFirmwareImage", result);
        return success;
    }

    private boolean sendReportReceivedSize() {
        logger.i("sendReportReceivedSize");
        byte data = DFU4CPR_ReportReceivedSizePacket.encodeRequest();
        BTLEQueueResult result = executeWriteCommand(DFU_CONTROL_POINT, data, Packet.PacketType.DFU4CPR_ReportReceivedSizePacket);

        boolean success = result.success();
        logger.ve(success, "sendReportReceivedSize", result);
        return success;
    }

    /**
     * Opens the DFU exchange, answered by response 20. It is always followed at once by
     * sendImageSize.
     */
    private boolean sendStartDFU() {
        logger.i("sendStartDFU");
        byte[] data = DFU4CPR_StartDfuPacket.encodeRequest(DFU4CP_Packet.DFU4CP_ReqCode.REQ_OP_CODE_APP);
        BTLEQueueResult result = executeWriteCommand(DFU_CONTROL_POINT, data, Packet.PacketType.DFU4CPR_StartDfuPacket);

        boolean success = result.success();
        logger.ve(success, "sendStartDFU", result);
        return success;
    }

    /**
     * The opening half of the init DFU params write, with argument 0, sent before the 14-byte
     * params packet.
     */
    private boolean sendStartInitDfuParams() {
        logger.i("sendStartInitDfuParams");
        byte[] data = DFU4CPR_InitDfuParamsPacket.encodeRequest((byte) 0);
        BTLEQueueResult result = executeWriteCommand(DFU_CONTROL_POINT, data, Packet.PacketType.DFU4CPR_InitDfuParamsPacket);

        boolean success = result.success();
        logger.ve(success, "sendStartInitDfuParams", result);
        return success;
    }

    /**
     * Asks the device to check the received image, answered by response 21.
     */
    private boolean sendValidateFirmware() {
        logger.i("sendValidateFirmware");
        byte data = DFU4CPR_ValidateFirmwarePacket.encodeRequest();
        BTLEQueueResult result = executeWriteCommand(DFU_CONTROL_POINT, data, Packet.PacketType.DFU4CPR_ValidateFirmwarePacket);

        boolean success = result.success();
        logger.ve(success, "sendValidateFirmware", result);
        return success;
    }

    /**
     * Takes the lock even when called from inside handleEvent, which already holds it. Callers
     * outside the lock still publish the new state safely.
     */
    private void setState(State state) {
        synchronized (lock) {
            lock.state = state;
        }
    }

    /**
     * Returns SUCCESS only when begin() accepts the request. Completion and failure arrive later
     * through the observer as events.
     */
    private Result startDownload(String downloadUrl, File output, final StateData stateData) {
        logger.i("startDownload", downloadUrl, output);

        AsyncFileDownload.Observer downloadObserver = new AsyncFileDownload.Observer() {

            @Override
            public void onDownloadComplete(AsyncFileDownload download, File file) {
                logger.i("onDownloadComplete", file);
                handleEvent(Event.download_complete, file);
            }

            @Override
            public void onDownloadFailed(AsyncFileDownload download, AsyncDownload.AsyncDownloadError asyncDownloadError) {
                logger.i("onDownloadFailed", asyncDownloadError);
                // Connection errors and timeouts share one Result, and server errors get their
                // own.
                switch (asyncDownloadError) {
                    // A cancelled download raises no event, so the state machine is not moved by
                    // it.
                    case CANCELLED:
                        break;
                    case CONNECTION_ERROR:
                    case CONNECTION_TIMEOUT:
                        handleEvent(Event.download_failed, Result.DOWNLOAD_CONNECTION_ERR);
                        break;
                    case SERVER_ERROR:
                        handleEvent(Event.download_failed, Result.DOWNLOAD_SERVER_ERR);
                        break;
                    default:
                        Log.assert_("Unexpected enum constant " + asyncDownloadError);
                        break;
                }
            }

            @Override
            public void onDownloadProgressChanged(AsyncFileDownload download, int progressPercent) {
                logger.i("onDownloadProgressChanged", progressPercent);
                handleEvent(Event.download_progress, progressPercent);
            }
        };

        AsyncFileDownload downloader = new AsyncFileDownload(downloadUrl, output, mContext, downloadObserver);
        // The first downloader is kept if one is already stored. The new one is still started.
        if (stateData.downloader == null) {
            stateData.downloader = downloader;
        }
        // If begin() fails, READY moves back to READY with DOWNLOAD_START_FAILED and never enters
        // DOWNLOADING.
        if (downloader.begin().success()) {
            return Result.SUCCESS;
        } else {
            logger.e("startDownload the request to start download FAILED");
            return Result.DOWNLOAD_START_FAILED;
        }
    }

    /**
     * Static and stateless. It reads the whole file into memory and splits off its CRC.
     */
    private static FlashHelper readFirmwareData(File file) {
        logger.i("readFirmwareData", file);
        byte[] bytes = FileHelper.readBytes(file);

        // Needs more than two bytes: a file of 0, 1 or 2 bytes, or a failed read, returns null and
        // the upgrade ends with FW_FILE_ERROR.
        if (bytes != null && bytes.length > 2) {
            // The last 2 bytes hold the CRC
            int startOfLastTwoBytes = bytes.length - 2;
            byte[] crc16bits = new byte[]{bytes[startOfLastTwoBytes], bytes[startOfLastTwoBytes + 1]};
            logger.i("readFirmwareData CRC", Convert.bytesToHexString(crc16bits));
            // Worked case: a 1026-byte file gives 1024 image bytes and a 2-byte CRC taken from
            // positions 1024 and 1025.
            byte[] rawData = Arrays.copyOfRange(bytes, 0, bytes.length - 2);

            return new FlashHelper(rawData, crc16bits);
        } else {
            logger.e("readFirmwareData file read failed or file empty");
            return null;
        }
    }
}
