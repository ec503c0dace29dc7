/*
 * Runs a firmware upgrade for a connected Bluetooth LE device as a state machine. The image comes
 * from a local file or a download; the device is told to go to DFU mode and restart, and the image
 * is then written in small chunks over the DFU control point and DFU packet characteristics,
 * followed by validation and reset. Public calls, device callbacks, download callbacks, incoming
 * packets and a polling timer are each turned into an Event and passed to the current State under
 * one lock, so only one handler runs at a time. Each State replaces itself through setState, hands
 * its StateData to its successor and measures timeouts with the poller's seconds count. The normal
 * path is READY, optionally DOWNLOADING, WAIT_COMMAND_RSP, RESTARTING, WAIT_DFU_CHARS, further
 * WAIT_COMMAND_RSP steps with FLASHING between them, then RECOVERING and back to READY, which
 * records the result and notifies the observer.
 */
package com.ralrevio.connector.conn.characteristics;

import android.content.Context;

import com.ralrevio.common.io.FileHelper;
import com.ralrevio.common.log.Log;
import com.ralrevio.common.log.Logger;
import com.ralrevio.common.threading.RunPoller;
import com.ralrevio.common.util.Convert;
import com.ralrevio.connector.capabilities.FirmwareUpgrade.FirmwareUpgradeResult;
import com.ralrevio.connector.conn.devices.btle.BTLECharacteristic;
import com.ralrevio.connector.conn.devices.btle.BTLEQueueResult;
import com.ralrevio.connector.firmware.FirmwareVersion;
import com.ralrevio.connector.firmware.FirmwareVersion.FirmwareFileType;
import com.ralrevio.connector.packets.Packet;
import com.ralrevio.connector.packets.dfu.response.DFUCPR_InitDfuParamsPacket;
import com.ralrevio.connector.packets.dfu.response.DFUCPR_Packet;
import com.ralrevio.connector.packets.dfu.response.DFUCPR_RecieveFirmwareImagePacket;
import com.ralrevio.connector.packets.dfu.response.DFUCPR_ReportReceivedSizePacket;
import com.ralrevio.connector.packets.dfu.response.DFUCPR_StartDfuPacket;
import com.ralrevio.connector.packets.dfu.response.DFUCPR_ValidateFirmwarePacket;
import com.ralrevio.connector.packets.firmware.response.FCPR_GoToDfuModePacket;
import com.ralrevio.connector.util.log.GoogleAnalytics;
import com.ralrevio.connector.util.net.AsyncDownload;
import com.ralrevio.connector.util.net.AsyncFileDownload;

import java.io.File;
import java.util.Arrays;
import java.util.concurrent.atomic.AtomicInteger;

/**
 * Firmware upgrade helper for Gen3 devices.
 * <p>
 * The device is asked to go into DFU (bootloader) mode and is restarted. Once the DFU control point
 * and DFU packet characteristics have been discovered, {@link #setDfuCharacteristicsRcvd} is called
 * and the firmware image is written over the Nordic DFU characteristics.
 */
class FCP_HelperGen3 extends FCP_Helper {

    /**
     * Seconds a WAIT_COMMAND_RSP state waits for its response before moving to RECOVERING with the
     * matching timeout Result; compared against the poller's seconds count.
     */
    private static final long WAIT_COMMAND_RSP_TIMEOUT_SEC = 30;

    /**
     * Seconds WAIT_DFU_CHARS waits for the device to come back before going to RECOVERING with
     * DFU_MODE_TIMEOUT.
     */
    private static final long WAIT_DFU_CHAR_TIMEOUT_SEC = 60;

    /**
     * How many times WAIT_DFU_CHARS restarts the procedure when the device reconnects without DFU
     * characteristics: with 5, misses one to five retry and the sixth ends in READY with
     * DFU_MODE_FAILED.
     */
    private static final int MAX_DFU_MISSES = 5;

    /**
     * Tick period set by every State constructor; at 1000 ms each tick is one second of the
     * timeouts.
     */
    private static final int NORMAL_POLL_PERIOD_MS = 1000;

    /**
     * Faster tick used only while FLASHING, where each tick may send one chunk, so it caps the
     * write rate: 125 ticks per second times 20 bytes is at most 2500 bytes per second.
     */
    private static final int FLASH_POLL_PERIOD_MS = 8;

    /**
     * Characteristic that receives the DFU commands: start, init params, receive image, validate,
     * activate-and-reset and exit.
     */
    private final static BTLECharacteristic.Type DFU_CONTROL_POINT = BTLECharacteristic.Type.NORDIC_DFU_CONTROL_POINT;

    /**
     * Characteristic that receives the image size, the two CRC bytes and the image chunks.
     */
    private final static BTLECharacteristic.Type DFU_PACKET = BTLECharacteristic.Type.NORDIC_DFU_PACKET;

    /**
     * Largest amount of image data in one DFU_DataPacket; the last chunk carries whatever remains.
     */
    private final static int DFU_MAX_PACKET_SIZE = 20;

    /**
     * Inputs to the state machine, one source each: user_upgrade from upgradeFirmware, user_cancel
     * from cancelFirmwareUpgrade, the device events from the connection callbacks, the download
     * events from the AsyncFileDownload observer, dfu_characteristics_received from
     * setDfuCharacteristicsRcvd, command_response_received from processPacket and timer_tick from
     * mPoller.
     */
    private enum Event {
        user_upgrade,
        user_cancel,
        device_disconnected,
        device_connected,
        download_complete,
        download_failed,
        download_progress,
        dfu_characteristics_received,
        command_response_received,
        timer_tick,
    }

    /**
     * Detailed outcome of an attempt. READY sends the constant's name to analytics, while callers
     * and the observer see the coarser FirmwareUpgradeResult it maps to, so several constants,
     * such as the three DISCON_ ones, look the same from outside.
     */
    private enum Result {
        DOWNLOAD_START_FAILED(FirmwareUpgradeResult.DOWNLOAD_CONNECTION_ERROR),
        DOWNLOAD_CONNECTION_ERR(FirmwareUpgradeResult.DOWNLOAD_CONNECTION_ERROR),
        DOWNLOAD_SERVER_ERR(FirmwareUpgradeResult.DOWNLOAD_SERVER_ERROR),
        FW_FILE_ERROR(FirmwareUpgradeResult.FIRMWARE_PARSE_ERROR),
        CANCEL_DOWNLOADING(FirmwareUpgradeResult.USER_CANCELLED),
        CMD_GOTODFU_TIMEOUT(FirmwareUpgradeResult.DEVICE_TIMEOUT),
        CMD_GOTODFU_FAILED(FirmwareUpgradeResult.DEVICE_ERROR),
        CANCEL_RESTARTING(FirmwareUpgradeResult.USER_CANCELLED),
        CMD_INITDFU_TIMEOUT(FirmwareUpgradeResult.DEVICE_TIMEOUT),
        CMD_INITDFU_FAILED(FirmwareUpgradeResult.DEVICE_ERROR),
        CMD_RECFWIMG_FAILED(FirmwareUpgradeResult.DEVICE_ERROR),
        DFU_MODE_TIMEOUT(FirmwareUpgradeResult.DEVICE_NO_DFU_MODE),
        DFU_MODE_FAILED(FirmwareUpgradeResult.DEVICE_NO_DFU_MODE),
        DISCON_WAITING_RSP(FirmwareUpgradeResult.DEVICE_CONNECTION_ERROR),
        DISCON_DOWNLOADING(FirmwareUpgradeResult.DEVICE_CONNECTION_ERROR),
        DISCON_FLASHING(FirmwareUpgradeResult.DEVICE_CONNECTION_ERROR),
        CANCEL_WAITING_DFU(FirmwareUpgradeResult.USER_CANCELLED),
        CANCEL_WAITING_RSP(FirmwareUpgradeResult.USER_CANCELLED),
        CMD_RECFWIMG_TIMEOUT(FirmwareUpgradeResult.DEVICE_TIMEOUT),
        CMD_RECFWIMG_FAILED_FLASH(FirmwareUpgradeResult.DEVICE_ERROR),
        CANCEL_FLASHING(FirmwareUpgradeResult.USER_CANCELLED),
        CMD_REPORTSIZE_TIMEOUT(FirmwareUpgradeResult.DEVICE_TIMEOUT),
        CMD_STARTDFU_FAILED(FirmwareUpgradeResult.DEVICE_ERROR),
        CMD_STARTDFU_FAILED_FLASH(FirmwareUpgradeResult.DEVICE_ERROR),
        CMD_STARTDFU_TIMEOUT(FirmwareUpgradeResult.DEVICE_TIMEOUT),
        CMD_VALIDATE_FAILED(FirmwareUpgradeResult.DEVICE_ERROR),
        CMD_VALIDATE_CRC_FAILED(FirmwareUpgradeResult.DEVICE_ERROR),
        CMD_VALIDATE_TIMEOUT(FirmwareUpgradeResult.DEVICE_TIMEOUT),
        SUCCESS(FirmwareUpgradeResult.SUCCESS),
        ;

        /**
         * Value handed to the observer and stored as lastResult when the attempt ends in READY.
         */
        private final FirmwareUpgradeResult firmwareUpgradeResult;

        private Result(FirmwareUpgradeResult firmwareUpgradeResult) {
            this.firmwareUpgradeResult = firmwareUpgradeResult;
        }

        FirmwareUpgradeResult asFirmwareUpgradeResult() {
            return firmwareUpgradeResult;
        }

        /**
         * Only SUCCESS counts; READY uses this to choose between the final progress notification
         * and the failure notification.
         */
        boolean success() {
            return this == SUCCESS;
        }
    }

    /**
     * Shared by all states; each State constructor sets its prefix to the state name, so log lines
     * show which state wrote them.
     */
    private static final Logger logger = new Logger("FCP_HelperGen3");

    /**
     * Used for download file paths, the downloader and analytics. It is assigned after the field
     * initializers run, and the initial READY state created there does not touch it.
     */
    private final Context mContext;

    /**
     * Produces timer_tick events on the main thread. It must be declared before lock, because the
     * initial State created in lock's initializer restarts and stops this poller in its
     * constructor.
     */
    private final RunPoller mPoller = RunPoller.main(NORMAL_POLL_PERIOD_MS,
            "FCP_HelperGen4", new Runnable() {
                @Override
                public void run() {
                    handleEvent(Event.timer_tick);
                }
            });

    /**
     * Monitor for all state-machine work and holder of the state shared across handlers; every
     * read or write of its fields happens while synchronized on it.
     */
    private final MustLock lock = new MustLock();

    /**
     * Sequence number attached to each DFU data write; the first write gets 1, and nothing in this
     * class resets it, so it keeps counting across upgrades.
     */
    private final AtomicInteger mSequence = new AtomicInteger(0);


    /**
     * Gives the base class the firmware control point as this helper's characteristic; the machine
     * starts in READY with an empty StateData.
     */
    public FCP_HelperGen3(Context context, Observer observer) {
        super(observer, BTLECharacteristic.Type.FIRMWARE_CONTROL_POINT);

        mContext = context;
    }

    //
    // Implement FCP_Helper
    //

    @Override
    public void cancelFirmwareUpgrade() {
        logger.i("cancelFirmwareUpgrade");
        // Takes effect only in states that handle user_cancel; READY and RECOVERING just log it.
        handleEvent(Event.user_cancel);
    }

    @Override
    public int getFirmwareDownloadProgess() {
        synchronized (lock) {
            // READY returns -1, DOWNLOADING the last percent it saw, and every later state 100.
            return lock.state.getFirmwareDownloadProgress();
        }
    }

    @Override
    public int getFirmwareFlashProgress() {
        synchronized (lock) {
            // READY and DOWNLOADING return -1, FLASHING its own percent, RECOVERING 100 and the
            // waiting states 0.
            return lock.state.getFirmwareFlashProgress();
        }
    }

    @Override
    public FirmwareUpgradeResult getLastFirmwareResult() {
        synchronized (lock) {
            // Null after an upgrade was started successfully, until READY stores the final result.
            return lock.lastResult;
        }
    }

    @Override
    public boolean isFirmwareUpgradeInProgress() {
        synchronized (lock) {
            // False only in READY.
            return lock.state.isFirmwareUpgradeInProgress();
        }
    }

    @Override
    protected void onDeviceConnected() {
        handleEvent(Event.device_connected);
    }

    @Override
    protected void onDeviceNotConnected() {
        logger.i("onDeviceNotConnected");
        // RESTARTING treats a disconnect as the next step. DOWNLOADING, WAIT_COMMAND_RSP and
        // FLASHING end the attempt on it, and RECOVERING finishes on it.
        handleEvent(Event.device_disconnected);
    }

    @Override
    public void processPacket(Packet packet) {
        // Only the DFU responses and the go-to-DFU response become events; every other packet type
        // is dropped without taking the lock.
        switch (packet.getPacketType()) {
            case Packet.PacketType.DFUCPR_InitDfuParamsPacket: // init DFU params response
            case Packet.PacketType.DFUCPR_RecieveFirmwareImagePacket: // receive firmware image response
            case Packet.PacketType.DFUCPR_ReportReceivedSizePacket: // report received size response
            case Packet.PacketType.DFUCPR_StartDfuPacket: // start DFU response
            case Packet.PacketType.DFUCPR_ValidateFirmwarePacket: // validate firmware response
            case Packet.PacketType.FCPR_GoToDfuModePacket: // go to DFU mode response
                logger.i("processPacket", packet);
                handleEvent(Event.command_response_received, packet);
                break;
            default:
                break;
        }
    }

    public void setDfuCharacteristicsRcvd() {
        logger.i("setDfuCharacteristicsRcvd");
        // WAIT_DFU_CHARS only records this in lock.dfuCharsRcvd and acts on the following
        // device_connected. The other states log it, and READY, DOWNLOADING and RECOVERING also
        // send exit-DFU.
        handleEvent(Event.dfu_characteristics_received);
    }

    @Override
    public FirmwareUpgradeResult upgradeFirmware(FirmwareVersion firmwareVersion) {
        logger.i("upgradeFirmware", firmwareVersion);
        // READY returns a non-null result on every user_upgrade path and every other state returns
        // UPGRADE_ALREADY_IN_PROGRESS, so result can be dereferenced below.
        FirmwareUpgradeResult result = handleEvent(Event.user_upgrade, firmwareVersion);

        synchronized (lock) {
            // A failure overwrites what READY's constructor may have stored: for an unreadable
            // local file READY records FIRMWARE_PARSE_ERROR and this replaces it with FILE_ERROR.
            // A call made while an upgrade is already running also lands here as
            // UPGRADE_ALREADY_IN_PROGRESS.
            if (result.success()) {
                // Cleared so that a stale failure is not reported while the new attempt runs.
                lock.lastResult = null;
            } else {
                lock.lastResult = result;
            }
            return result;
        }
    }

    /**
     * Fields guarded by the lock itself. dfuCharsRcvd outlives single states: WAIT_DFU_CHARS sets
     * it, RECOVERING reads it to choose between exit-DFU and reboot, and only READY's result
     * constructor clears it.
     */
    private class MustLock {
        FirmwareUpgradeResult lastResult = null;
        boolean dfuCharsRcvd = false;

        /**
         * Created while MustLock is initialised, so the first READY uses the one-argument
         * constructor, which sends no notifications and only stops the poller.
         */
        State state = new State1_READY(new StateData());
    }

    //
    // State Machine
    //

    private void error(Event event) {
        // Logs an event the current state does not expect; the state stays as it is.
        logger.e("Unexpected event", event);
    }

    private void error(Packet packet) {
        logger.e("Unexpected packet", packet);
    }

    private Observer getFcpObserver() {
        return super.getObserver();
    }

    /**
     * Holds the lock for the whole state handler, so handlers called from the poller, the download
     * callbacks and the device callbacks never overlap. setState and the State constructors
     * synchronize again and re-enter the same monitor. Returns the handler's value, which is null
     * for every event except user_upgrade.
     */
    private FirmwareUpgradeResult handleEvent(Event event, Object... args) {
        // Ticks are left out of the log because they arrive every poll period.
        if (event != Event.timer_tick) {
            logger.v("handleEvent", event);
        }
        FirmwareUpgradeResult result;
        synchronized (lock) {
            result = lock.state.handleEvent(event, args);
        }
        return result;
    }

    private void ignore(Event event) {
        // Like error, but at debug level, for events that do no harm in the current state.
        logger.d("Ignoring event", event);
    }

    private boolean sendActivateAndReset() {
        logger.i("sendActivateAndReset");
        // Sent only from RECOVERING after a successful validation.
        BTLEQueueResult result = executeWriteCommand(DFU_CONTROL_POINT,
                (byte) 5, Packet.PacketType.DFUCP_ActivateAndResetPacket);
        boolean success = result.success();
        logger.ve(success, "sendActivateAndReset", result);
        return success;
    }

    private boolean sendDfuDataPacket(byte[] buffer) {
        // Used for each image chunk and for the CRC bytes, each tagged with the next sequence
        // number. FLASHING checks the queue for this packet type before it sends another chunk.
        BTLEQueueResult result = executeWriteCommand(DFU_PACKET, buffer, Packet.PacketType.DFU_DataPacket, mSequence.incrementAndGet());
        boolean success = result.success();
        logger.ve(success, "sendDfuDataPacket", result);
        return success;
    }

    private boolean sendExitDfu() {
        logger.i("sendExitDfu");
        // Sent when DFU characteristics are present but no image is to be written; callers ignore
        // the returned flag.
        return executeWriteCommand(DFU_CONTROL_POINT, (byte) 49, Packet.PacketType.DFUCP_ExitDfuPacket).success();
    }
    
    private boolean sendGoToDfuModeRequest() {
        logger.i("sendGoToDfuModeRequest");
        // Uses the two-argument executeWriteCommand, unlike the DFU commands, which name
        // DFU_CONTROL_POINT or DFU_PACKET. Callers ignore the result, so a request that never gets
        // an answer shows up as the 30-second timeout of WAIT_COMMAND_RSP.
        return executeWriteCommand((byte) -128, Packet.PacketType.FCP_GoToDfuModePacket).success();
    }

    private boolean sendImageSize(long imageSize) {
        logger.i("sendImageSize", imageSize);

        // Little-endian 32-bit size, low byte first: 70000 (0x00011170) becomes 0x70, 0x11, 0x01,
        // 0x00. Higher bits are dropped; the size passed in is an array length, so it always fits.
        byte[] bytes = new byte[]{
                (byte) (imageSize >> 0),
                (byte) (imageSize >> 8),
                (byte) (imageSize >> 16),
                (byte) (imageSize >> 24),
        };
        // Written right after the start-DFU command, in the order WAIT_DFU_CHARS calls them.
        return executeWriteCommand(DFU_PACKET, bytes, Packet.PacketType.DFU_SizePacket).success();
    }

    private boolean sendInitDfuParams() {
        logger.i("sendInitDfuParams");
        // The request byte comes from the response packet class's encodeRequest, and the write is
        // tagged with that response's packet type.
        byte responseCode = DFUCPR_InitDfuParamsPacket.encodeRequest();
        BTLEQueueResult result = executeWriteCommand(DFU_CONTROL_POINT, responseCode, Packet.PacketType.DFUCPR_InitDfuParamsPacket);
        boolean success = result.success();
        logger.ve(success, "sendEndInitDfuParams", result);
        return success;
    }

    private boolean sendRebootRequest() {
        logger.i("sendRebootRequest");
        // Sent when RESTARTING is entered, when the user cancels there, and by RECOVERING when no
        // DFU characteristics were seen.
        BTLEQueueResult result = executeWriteCommand((byte) 8, Packet.PacketType.FCP_RebootPacket);
        boolean success = result.success();
        logger.ve(success, "sendRebootRequest", result);
        return success;
    }

    private boolean sendReceiveFirmwareImage() {
        logger.i("sendReceiveFirmwareImage");
        // Sent after init params succeed, and again every five seconds while waiting for response
        // 9 after the last chunk.
        byte responseCode = DFUCPR_RecieveFirmwareImagePacket.encodeRequest();
        BTLEQueueResult result = executeWriteCommand(DFU_CONTROL_POINT, responseCode, Packet.PacketType.DFUCPR_RecieveFirmwareImagePacket);
        boolean success = result.success();
        logger.ve(success, "sendReceiveFirmwareImage", result);
        return success;
    }

    private boolean sendReportReceivedSize() {
        logger.i("sendReportReceivedSize");
        byte responseCode = DFUCPR_ReportReceivedSizePacket.encodeRequest();
        BTLEQueueResult result = executeWriteCommand(DFU_PACKET, responseCode, Packet.PacketType.DFUCPR_ReportReceivedSizePacket);
        boolean success = result.success();

        logger.ve(success, "sendReportReceivedSize", result);
        return success;
    }

    private boolean sendStartDFU() {
        logger.i("sendStartDFU");
        // Sent from WAIT_DFU_CHARS once the device is back with DFU characteristics; its response
        // is awaited as 11.
        byte responseCode = DFUCPR_StartDfuPacket.encodeRequest();
        BTLEQueueResult result = executeWriteCommand(DFU_CONTROL_POINT, responseCode, Packet.PacketType.DFUCPR_StartDfuPacket);
        boolean success = result.success();
        logger.ve(success, "sendStartDFU", result);
        return success;
    }

    private boolean sendValidateFirmware() {
        logger.i("sendValidateFirmware");
        // Sent after the receive-image response succeeds; its response is awaited as 12 and
        // decides between SUCCESS and a validate failure.
        byte responseCode = DFUCPR_ValidateFirmwarePacket.encodeRequest();
        BTLEQueueResult result = executeWriteCommand(DFU_CONTROL_POINT, responseCode, Packet.PacketType.DFUCPR_ValidateFirmwarePacket);
        boolean success = result.success();
        logger.ve(success, "sendValidateFirmware", result);
        return success;
    }

    private void setState(State newState) {
        // Only swaps the reference. The new State's constructor has already run, with its poller
        // reset and its commands sent, before this is called.
        synchronized (lock) {
            lock.state = newState;
        }
    }

    /**
     * Builds a downloader whose callbacks feed download events back through handleEvent, stores it
     * in data so READY can cancel it later, and starts it. Returns only SUCCESS or
     * DOWNLOAD_START_FAILED, and READY moves to DOWNLOADING or back to READY on that value.
     */
    private Result startDownload(String url, File file,
                                 final StateData data) {
        logger.i("startDownload", url, file);

        AsyncFileDownload download = new AsyncFileDownload(url, file, mContext,
                new AsyncFileDownload.Observer() {

                    @Override
                    public void onDownloadComplete(AsyncFileDownload download, File file) {
                        logger.i("onDownloadComplete", file);
                        handleEvent(Event.download_complete, file);
                    }

                    @Override
                    public void onDownloadFailed(AsyncFileDownload download,
                                                 AsyncDownload.AsyncDownloadError downloadError) {
                        logger.i("onDownloadFailed", downloadError);
                        switch (downloadError) {
                            // A cancelled download raises no event, so cancelling it from READY's
                            // constructor does not feed back into the state machine.
                            case CANCELLED:
                                break;
                            case CONNECTION_ERROR:
                            // Both connection problems map to the same Result.
                            case CONNECTION_TIMEOUT:
                                handleEvent(Event.download_failed, Result.DOWNLOAD_CONNECTION_ERR);
                                break;
                            case SERVER_ERROR:
                                handleEvent(Event.download_failed, Result.DOWNLOAD_SERVER_ERR);
                                break;
                            default:
                                // Any other error constant only asserts and raises no event, so
                                // DOWNLOADING keeps waiting for a cancel or a disconnect.
                                Log.assert_("Unexpected enum constant " + downloadError);
                        }
                    }

                    @Override
                    public void onDownloadProgressChanged(AsyncFileDownload download, int percent) {
                        logger.i("onDownloadProgressChanged", percent);
                        handleEvent(Event.download_progress, percent);
                    }

                });

        // Keeps the first downloader if one is already stored; READY's constructor cancels
        // whatever is held here.
        if (data.downloader == null) {
            data.downloader = download;
        }

        if (download.begin().success()) {
            return Result.SUCCESS;
        } else {
            logger.e("startDownload the request to start download FAILED");
            return Result.DOWNLOAD_START_FAILED;
        }
    }

    /**
     * Splits a firmware file into the image bytes and a trailing two-byte CRC, or returns null if
     * the file can't be read or holds no image bytes before the CRC.
     */
    private static FlashHelper readFirmwareData(File file) {
        logger.i("readFirmwareData", file);
        byte[] bytes = FileHelper.readBytes(file);

        // A file of two bytes or fewer is rejected because no image would be left. For a 10-byte
        // file, data holds bytes 0 to 7 and crc holds bytes 8 and 9.
        if (bytes == null || bytes.length <= 2) {
            logger.e("readFirmwareData file read failed or file empty");
            return null;
        }

        // The last two bytes of the file are the CRC
        final byte[] crc = new byte[]{
                bytes[bytes.length - 2],
                bytes[bytes.length - 1],
        };

        logger.i("readFirmwareData CRC", Convert.bytesToHexString(crc));
        byte[] data = Arrays.copyOfRange(bytes, 0, bytes.length - 2);

        return new FlashHelper(data, crc);
    }

    /**
     * Data carried from state to state during one attempt. READY's result constructor starts a new
     * one, so miss counts and image data don't carry over into the next attempt.
     */
    private static class StateData {
        /**
         * Set by startDownload and cleared when the download completes; READY cancels any
         * downloader still held.
         */
        AsyncFileDownload downloader = null;

        /**
         * Counts reconnects without DFU characteristics; READY reports it to analytics.
         */
        int dfuMisses = 0;

        /**
         * Image and CRC, set before the go-to-DFU request on both paths. WAIT_DFU_CHARS reads its
         * length for the size packet, and the start-DFU response handler sends its CRC.
         */
        FlashHelper flashHelper = null;
    }


    /**
     * Tracks how much of the image FLASHING has written; bytesSent plus bytesRemaining always
     * equals data.length.
     */
    private static class FlashHelper {
        byte[] data;

        byte[] crc;

        int bytesSent = 0;

        int bytesRemaining;

        FlashHelper(byte[] data, byte[] crc) {
            this.data = data;
            this.bytesRemaining = data.length;
            this.crc = crc;
        }
    }

    /**
     * Base of all states. Constructing one logs the transition, restarts the poller and sets the
     * normal period, so each state's seconds count starts at its own entry. Subclasses that need
     * another period set it after super.
     */
    private abstract class State {
        final StateData stateData;

        public State(StateData data,
                     String name) {
            logger.i("goto", name);
            logger.setPrefix(name);
            stateData = data;
            mPoller.restart();
            mPoller.setPollTimeMs(NORMAL_POLL_PERIOD_MS);
        }

        abstract int getFirmwareDownloadProgress();

        abstract int getFirmwareFlashProgress();

        /**
         * Every state except READY reports an upgrade in progress.
         */
        public boolean isFirmwareUpgradeInProgress() {
            return true;
        }

        abstract FirmwareUpgradeResult handleEvent(Event event,
                                                   Object[] args);
    }

    private class State1_READY extends State {

        /**
         * Ends an attempt. It swaps the old StateData for a fresh one, records the mapped result,
         * clears the DFU flag, cancels any download, reports to analytics, stops the ticks and
         * notifies the observer.
         */
        public State1_READY(Result result, StateData oldData) {
            super(new StateData(), "READY");
            logger.ie(result.success(), "goto READY", result);

            synchronized (lock) {
                lock.lastResult = result.asFirmwareUpgradeResult();
                lock.dfuCharsRcvd = false;
            }

            // Stops a download that is still running, as when the user cancels or the device
            // disconnects in DOWNLOADING.
            if (oldData.downloader != null) {
                oldData.downloader.cancel();
            }

            String resultName = result.name();
            logger.i("goto READY dfuMisses=", oldData.dfuMisses);
            // Reports the Result constant's name, not the mapped value, together with the ended
            // attempt's DFU miss count.
            GoogleAnalytics.firmwareUpgradeResultDfu(mContext, getObserver().getProductType(), resultName, oldData.dfuMisses, 0);

            // Stopped after super restarted it, so READY receives no ticks.
            mPoller.stop();

            // Success is reported as a final flash progress of 100, not through a separate success
            // callback.
            if (result.success()) {
                notifyFirmwareFlashProgressChanged(100, true);
            } else {
                notifyFirmwareUpgradeFailed(result.asFirmwareUpgradeResult());
            }
        }

        /**
         * Used only for the initial state: keeps the given data and sends no notification.
         */
        public State1_READY(StateData stateData) {
            super(stateData, "READY");
            mPoller.stop();
        }

        @Override
        FirmwareUpgradeResult handleEvent(Event event,
                                          Object[] args) {
            switch (event) {
                case user_upgrade:
                    FirmwareVersion firmwareVersion = (FirmwareVersion) args[0];
                    // The download target and the local copy are the same file, so a completed
                    // download is read from disk on a later attempt instead of being fetched
                    // again.
                    File localFile = firmwareVersion.getDownloadFile(mContext, FirmwareFileType.BIN);
                    // If the local BIN file exists, the download is skipped and the go-to-DFU
                    // request is sent at once, then response 32 is awaited.
                    if (localFile.isFile()) {
                        FlashHelper fd = readFirmwareData(localFile);
                        if (fd != null) {
                            stateData.flashHelper = fd;
                            notifyFirmwareDownloadProgressChanged(100, true);
                            notifyFirmwareFlashProgressChanged(0, false);
                            sendGoToDfuModeRequest();
                            setState(new State7_WAIT_COMMAND_RSP(32, stateData));
                            return FirmwareUpgradeResult.SUCCESS;
                        } else {
                            logger.e("failed to read bytes from", localFile);
                            // Only the downloader and miss count of the passed data are used;
                            // READY continues with a fresh StateData.
                            setState(new State1_READY(Result.FW_FILE_ERROR, stateData));
                            return FirmwareUpgradeResult.FILE_ERROR;
                        }
                    } else {
                        String urlString = firmwareVersion.getDownloadUrl(FirmwareFileType.BIN);

                        Result result = startDownload(urlString, localFile, stateData);

                        if (result.success()) {
                            setState(new State2_DOWNLOADING(stateData));
                        } else {
                            logger.e("startDownload FAILED", result);
                            setState(new State1_READY(result, stateData));
                        }

                        // SUCCESS here only means the download started; later download failures
                        // reach the caller through the observer.
                        return result.asFirmwareUpgradeResult();
                    }

                case user_cancel:
                    ignore(event);
                    break;

                case device_disconnected:
                    ignore(event);
                    break;

                case device_connected:
                    ignore(event);
                    break;

                case dfu_characteristics_received:
                    error(event);
                    // Sends exit-DFU when DFU characteristics show up while no upgrade is running.
                    sendExitDfu();
                    break;

                case download_progress:
                case download_complete:
                case download_failed:
                case command_response_received:
                    error(event);
                    break;

                case timer_tick:
                    error(event);
                    break;

                default:
                    Log.assert_("Unexpected enum constant " + event);
            }

            return null;
        }

        @Override
        int getFirmwareDownloadProgress() {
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

    /**
     * Waits for the download. The file arrives through download_complete and is parsed the same
     * way as a local copy before the go-to-DFU request.
     */
    private class State2_DOWNLOADING extends State {

        /**
         * Last percent reported; starts at 0.
         */
        private int progressPercent = 0;

        public State2_DOWNLOADING(StateData stateData) {
            super(stateData, "DOWNLOADING");
        }

        @Override
        public int getFirmwareDownloadProgress() {
            return this.progressPercent;
        }

        @Override
        FirmwareUpgradeResult handleEvent(Event event,
                                          Object[] args) {
            switch (event) {
                case user_upgrade:
                    return FirmwareUpgradeResult.UPGRADE_ALREADY_IN_PROGRESS;

                case user_cancel:
                    setState(new State1_READY(Result.CANCEL_DOWNLOADING, stateData));
                    break;

                case download_complete:
                    File file = (File) args[0];

                    FlashHelper fd = readFirmwareData(file);

                    if (fd != null) {
                        // Cleared so READY won't cancel a download that has already finished.
                        stateData.downloader = null;
                        stateData.flashHelper = fd;

                        notifyFirmwareDownloadProgressChanged(100, true);
                        notifyFirmwareFlashProgressChanged(0, false);

                        sendGoToDfuModeRequest();
                        setState(new State7_WAIT_COMMAND_RSP(32, stateData));
                    } else {
                        logger.e("failed to read bytes from", file);
                        setState(new State1_READY(Result.FW_FILE_ERROR, stateData));
                    }
                    break;

                case download_progress:
                    Integer progressPercent = (Integer) args[0];
                    // Notifies only on a change, so a repeated percentage produces no callback.
                    if (progressPercent != this.progressPercent) {
                        this.progressPercent = progressPercent;
                        notifyFirmwareDownloadProgressChanged(this.progressPercent, false);
                    }

                    break;

                case download_failed:
                    Result result = (Result) args[0];
                    setState(new State1_READY(result, stateData));
                    break;

                case device_disconnected:
                    // A lost device ends the attempt directly in READY, which also cancels the
                    // download.
                    setState(new State1_READY(Result.DISCON_DOWNLOADING, stateData));
                    break;

                case device_connected:
                    error(event);
                    break;

                case dfu_characteristics_received:
                    error(event);
                    sendExitDfu();
                    break;

                case command_response_received:
                    error(event);
                    break;

                case timer_tick:
                    // The poller count is in seconds, so this logs about every five seconds while
                    // the download runs.
                    if (mPoller.getPollCountSec() % 5 == 0) {
                        logger.i("Still DOWNLOADING...");
                    }
                    break;

                default:
                    Log.assert_("Unexpected enum constant " + event);
            }

            return null;
        }

        @Override
        int getFirmwareFlashProgress() {
            return -1;
        }
    }

    /**
     * Reboot the device into DFU mode and wait for it to disconnect.
     */
    private class State3_RESTARTING extends State {

        public State3_RESTARTING(StateData stateData) {
            super(stateData, "RESTARTING");
            logger.i("State3_RESTARTING setCharChangeImminent");
            // Warns the BLE device that its characteristics are about to change before asking the
            // device to reboot; a disconnect is the expected outcome.
            getObserver().getBtleDevice().setCharChangeImminent("FWU STARTING");
            logger.i("State3_RESTARTING sendRebootRequest");
            sendRebootRequest();
        }

        @Override
        FirmwareUpgradeResult handleEvent(Event event,
                                          Object[] args) {
            switch (event) {
                case user_upgrade:
                    return FirmwareUpgradeResult.UPGRADE_ALREADY_IN_PROGRESS;

                case user_cancel:
                    // Another reboot request is sent before giving up.
                    sendRebootRequest();
                    setState(new State1_READY(Result.CANCEL_RESTARTING, stateData));
                    break;

                case device_disconnected:
                    // The device is restarting and should come back with DFU characteristics.
                    setState(new State4_WAIT_DFU_CHARS(stateData));
                    break;

                case device_connected:
                    ignore(event);
                    break;

                case dfu_characteristics_received:
                    error(event);
                    break;

                case download_progress:
                case download_complete:
                case download_failed:
                case command_response_received:
                    error(event);
                    break;

                case timer_tick:
                    long pollCount = mPoller.getPollCountSec();
                    // Equality checks make each action fire once. At 20 seconds the device
                    // connection is interrupted, and at 60 seconds the attempt moves to RECOVERING
                    // with DFU_MODE_FAILED.
                    if (pollCount == 60) {
                        logger.e("TIMEOUT, recovering");
                        setState(new State6_RECOVERING(Result.DFU_MODE_FAILED, stateData));
                    } else if (pollCount == 20) {
                        logger.e("TIMEOUT waiting for disconnect, interrupt", pollCount);
                        getObserver().getBtleDevice().interrupt("FWU RESTART TIMEOUT");
                    } else if (pollCount % 5 == 0) {
                        logger.v("still waiting for disconnect");
                    }
                    break;

                default:
                    Log.assert_("Unexpected enum constant " + event);
            }

            return null;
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

    /**
     * Waits for the device to reconnect after the restart. Whether it came back in DFU mode is
     * known from dfuCharsRcvd by the time device_connected arrives.
     */
    private class State4_WAIT_DFU_CHARS extends State {

        public State4_WAIT_DFU_CHARS(StateData stateData) {
            super(stateData, "WAIT_DFU_CHARS");
        }

        @Override
        FirmwareUpgradeResult handleEvent(Event event,
                                          Object[] args) {
            switch (event) {
                case user_upgrade:
                    return FirmwareUpgradeResult.UPGRADE_ALREADY_IN_PROGRESS;

                case user_cancel:
                    setState(new State6_RECOVERING(Result.CANCEL_WAITING_DFU, stateData));
                    break;

                case dfu_characteristics_received:
                    // Stored instead of acted on, because the DFU commands are written only after
                    // device_connected.
                    synchronized (lock) {
                        lock.dfuCharsRcvd = true;
                    }
                    logger.i("handleEvent", event, "wait for device_connected");
                    break;

                case device_disconnected:
                    ignore(event);
                    break;

                case device_connected:
                    boolean dfuCharsDelivered;
                    long imageSize;
                    synchronized (lock) {
                        dfuCharsDelivered = lock.dfuCharsRcvd;
                        // Read in the same lock as the flag; flashHelper is set on every path that
                        // leads here.
                        imageSize = stateData.flashHelper.data.length;
                    }

                    logger.ie(dfuCharsDelivered, "dfuCharsDelivered", dfuCharsDelivered);

                    // In DFU mode: start-DFU and the image size go out together, and the start-DFU
                    // response is awaited as 11.
                    if (dfuCharsDelivered) {
                        sendStartDFU();
                        sendImageSize(imageSize);
                        setState(new State7_WAIT_COMMAND_RSP(11, stateData));
                    } else {
                        // The device came back without DFU characteristics: count a miss and send
                        // the go-to-DFU request again, waiting for 32, until the misses pass
                        // MAX_DFU_MISSES.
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
                    break;

                case download_progress:
                case download_complete:
                case download_failed:
                case command_response_received:
                    error(event);
                    break;

                case timer_tick:
                    long pollCount = mPoller.getPollCountSec();

                    if (pollCount % 5 == 0) {
                        logger.i("Still waiting...");
                    }

                    // Fires on the first tick at or after 60 seconds; RECOVERING then chooses
                    // exit-DFU or reboot from dfuCharsRcvd.
                    if (pollCount >= WAIT_DFU_CHAR_TIMEOUT_SEC) {
                        logger.e("TIMEOUT");
                        setState(new State6_RECOVERING(Result.DFU_MODE_TIMEOUT, stateData));
                    }
                    break;

                default:
                    Log.assert_("Unexpected enum constant " + event);
            }

            return null;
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

    /**
     * Write the firmware image to the DFU packet characteristic, one chunk of at most
     * DFU_MAX_PACKET_SIZE bytes per poll tick.
     */
    private class State5_FLASHING extends State {

        /**
         * Starts at 0 and follows the share of the image already sent.
         */
        private int progressPercent;

        public State5_FLASHING(StateData stateData) {
            super(stateData, "FLASHING");
            logger.i("setPollTimeMs", FLASH_POLL_PERIOD_MS);
            // Set after super, which has just set the normal period.
            mPoller.setPollTimeMs(FLASH_POLL_PERIOD_MS);
        }

        @Override
        public int getFirmwareFlashProgress() {
            return this.progressPercent;
        }

        @Override
        FirmwareUpgradeResult handleEvent(Event event,
                                          Object[] args) {
            switch (event) {
                case user_upgrade:
                    return FirmwareUpgradeResult.UPGRADE_ALREADY_IN_PROGRESS;

                case user_cancel:
                    setState(new State6_RECOVERING(Result.CANCEL_FLASHING, stateData));
                    break;

                case download_progress:
                case download_complete:
                case download_failed:
                case dfu_characteristics_received:
                    error(event);
                    break;

                case device_disconnected:
                    setState(new State6_RECOVERING(Result.DISCON_FLASHING, stateData));
                    break;

                case device_connected:
                    error(event);
                    break;

                case timer_tick:
                    // Send the data on the DFU_PACKET.
                    FlashHelper flashData = stateData.flashHelper;
                    // If there is no image, the tick only logs and returns.
                    if (flashData == null) {
                        logger.e("handleEvent", event, "no flashHelper");
                        return null;
                    }

                    // Only one chunk is in flight at a time. While a DFU_DataPacket is still
                    // queued, the tick does nothing, so the actual rate follows the link and not
                    // the 8 ms tick.
                    if (getObserver().getBtleDevice().isPacketTypeQueued(Packet.PacketType.DFU_DataPacket)) {
                        // Don't send next packet until previous packet was sent
                        logger.v("handleEvent wait for DFU_DataPacket send");
                        return null;
                    }

                    if (flashData.bytesRemaining > 0) {

                        // Example with a 45-byte image: three ticks send 20, 20 and 5 bytes,
                        // bytesSent goes 20, 40, 45, and integer division gives 44, 88 and 100
                        // percent.
                        int packetSize = DFU_MAX_PACKET_SIZE;
                        if (flashData.bytesRemaining <= DFU_MAX_PACKET_SIZE) {
                            packetSize = flashData.bytesRemaining;
                        }
                        byte[] payload = Arrays.copyOfRange(flashData.data,
                                flashData.bytesSent,
                                flashData.bytesSent + packetSize);

                        flashData.bytesSent = flashData.bytesSent + packetSize;
                        flashData.bytesRemaining = flashData.bytesRemaining - packetSize;

                        sendDfuDataPacket(payload);

                        int percent = (flashData.bytesSent * 100) / flashData.data.length;

                        if (percent != this.progressPercent) {
                            this.progressPercent = percent;
                            notifyFirmwareFlashProgressChanged(this.progressPercent, false);
                        }
                    }

                    // Checked in the same tick as the last chunk, so the move to waiting for
                    // response 9 needs no extra tick. WAIT_COMMAND_RSP then resends receive-image
                    // every five seconds.
                    if (flashData.bytesRemaining == 0) {
                        setState(new State7_WAIT_COMMAND_RSP(9, stateData));
                    }

                    break;

                case command_response_received:
                    Packet packet = (Packet) args[0];
                    switch (packet.getPacketType()) {

                        // receive firmware image response
                        case Packet.PacketType.DFUCPR_RecieveFirmwareImagePacket:
                            DFUCPR_RecieveFirmwareImagePacket recieveFirmwareImagePacket =
                                    (DFUCPR_RecieveFirmwareImagePacket) packet;
                            // A successful receive-image or start-DFU response is not expected
                            // here and is only logged; a failed one ends flashing through
                            // RECOVERING.
                            if (recieveFirmwareImagePacket.successfull()) {
                                error(packet);
                            } else {
                                logger.e("recieveFirmwareImage failed");
                                setState(new State6_RECOVERING(Result.CMD_RECFWIMG_FAILED_FLASH, stateData));
                            }
                            break;

                        // start DFU response
                        case Packet.PacketType.DFUCPR_StartDfuPacket:
                            DFUCPR_StartDfuPacket startDFU = (DFUCPR_StartDfuPacket) packet;
                            if (startDFU.successfull()) {
                                error(packet);
                            } else {
                                logger.e("startDfuPacket failed");
                                setState(new State6_RECOVERING(Result.CMD_STARTDFU_FAILED_FLASH,
                                        stateData));
                            }
                            break;

                        default:
                            error(packet);
                            break;
                    }
                    break;

                default:
                    Log.assert_("Unexpected enum constant " + event);
            }

            return null;
        }

        @Override
        int getFirmwareDownloadProgress() {
            return 100;
        }

    }

    /**
     * Ends an attempt while the device may be in DFU mode or restarting, then waits for a
     * connection change before going to READY with the stored result.
     */
    private class State6_RECOVERING extends State {

        /**
         * Fixed on entry and passed to READY, whichever event ends the recovery.
         */
        final Result upgradeResult;

        public State6_RECOVERING(Result result, StateData stateData) {
            super(stateData, "RECOVERING-" + result);
            upgradeResult = result;
            logger.i("State6_RECOVERING setCharChangeImminent");
            // Warns the BLE device of a characteristic change before sending a command that resets
            // or reboots the device.
            getObserver().getBtleDevice().setCharChangeImminent("FWU COMPLETE");
            // On success the new image is activated and the device reset. On failure the DFU flag
            // chooses between exit-DFU, when DFU characteristics were seen, and a plain reboot
            // request.
            if (result.success()) {
                logger.i("State6_RECOVERING", result, "sendActivateAndReset");
                sendActivateAndReset();
            } else {
                boolean rcvdDfuChars;
                synchronized (lock) {
                    rcvdDfuChars = lock.dfuCharsRcvd;
                }
                if (rcvdDfuChars) {
                    logger.w("State6_RECOVERING", result, "DFU chars rcvd, sendExitDfu");
                    sendExitDfu();
                } else {
                    logger.w("State6_RECOVERING", result, "no DFU chars, sendRebootRequest");
                    sendRebootRequest();
                }
            }
        }

        @Override
        FirmwareUpgradeResult handleEvent(Event event,
                                          Object[] args) {
            switch (event) {
                case user_upgrade:
                    return FirmwareUpgradeResult.UPGRADE_ALREADY_IN_PROGRESS;

                case user_cancel:
                    // Cancel is ignored because the attempt is already ending.
                    ignore(event);
                    break;

                case device_disconnected:
                    // Either connection change ends recovery with the result fixed at
                    // construction.
                    setState(new State1_READY(upgradeResult, stateData));
                    break;

                case device_connected:
                    setState(new State1_READY(upgradeResult, stateData));
                    break;

                case dfu_characteristics_received:
                    error(event);
                    sendExitDfu();
                    break;

                case download_progress:
                case download_complete:
                case download_failed:
                case command_response_received:
                    error(event);
                    break;

                case timer_tick:
                    long pollCount = mPoller.getPollCountSec();
                    // Same timing as RESTARTING: interrupt at 20 seconds, and READY at 60 if no
                    // connection change has come.
                    if (pollCount == 60) {
                        logger.e("TIMEOUT, recovering");
                        setState(new State1_READY(upgradeResult, stateData));
                    } else if (pollCount == 20) {
                        logger.e("TIMEOUT waiting for disconnect, interrupt", pollCount);
                        getObserver().getBtleDevice().interrupt("FWU RECOVERY TIMEOUT");
                    } else if (pollCount % 5 == 0) {
                        logger.v("still waiting for disconnect");
                    }
                    break;

                default:
                    Log.assert_("Unexpected enum constant " + event);
            }

            return null;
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

    /**
     * Waits for one command response, named by the packet type number passed in. That number picks
     * the next step and the timeout Result.
     */
    private class State7_WAIT_COMMAND_RSP extends State {

        final int expectedCommandResponse;

        /**
         * The shown callers pass 32 (handled as the go-to-DFU response), 11 (start DFU), 8 (init
         * params), 9 (receive image, after the last chunk) and 12 (validate); for 10 a matching
         * response is only logged.
         */
        public State7_WAIT_COMMAND_RSP(int expectedCommandResponse,
                                       StateData stateData) {
            super(stateData, "WAIT_COMMAND_RSP-" + expectedCommandResponse);
            this.expectedCommandResponse = expectedCommandResponse;
        }

        @Override
        FirmwareUpgradeResult handleEvent(Event event,
                                          Object[] args) {
            switch (event) {
                case user_upgrade:
                    return FirmwareUpgradeResult.UPGRADE_ALREADY_IN_PROGRESS;

                case user_cancel:
                    // Every known value leads to RECOVERING with CANCEL_WAITING_RSP; any other
                    // value only asserts.
                    switch (expectedCommandResponse) {
                        case 32:
                            setState(new State6_RECOVERING(Result.CANCEL_WAITING_RSP, stateData));
                            break;
                        case 8:
                        case 9:
                        case 10:
                        case 11:
                        case 12:
                            setState(new State6_RECOVERING(Result.CANCEL_WAITING_RSP, stateData));
                            break;
                        default:
                            Log.assert_("Unexpected command response");
                    }
                    break;

                case device_disconnected:
                    // A disconnect goes straight to READY with DISCON_WAITING_RSP, without
                    // RECOVERING's reset commands.
                    switch (expectedCommandResponse) {
                        case 32:
                            setState(new State1_READY(Result.DISCON_WAITING_RSP, stateData));
                            break;
                        case 8:
                        case 9:
                        case 10:
                        case 11:
                        case 12:
                            setState(new State1_READY(Result.DISCON_WAITING_RSP, stateData));
                            break;
                        default:
                            Log.assert_("Unexpected command response");
                    }
                    break;

                case download_progress:
                case download_complete:
                case download_failed:
                case device_connected:
                    error(event);
                    break;

                case timer_tick:
                    long pollCount = mPoller.getPollCountSec();

                    // Every five seconds, and only while waiting for 9, the receive-image command
                    // is sent again.
                    if (pollCount % 5 == 0) {
                        logger.i("Still WAIT_COMMAND_RSP", expectedCommandResponse, "...");
                        switch (expectedCommandResponse) {
                            case 9:
                                sendReceiveFirmwareImage();
                                break;
                            default:
                        }
                    }

                    // From 30 seconds on, each value maps to its own timeout Result and the
                    // attempt moves to RECOVERING.
                    if (pollCount >= WAIT_COMMAND_RSP_TIMEOUT_SEC) {
                        logger.e("TIMEOUT");
                        switch (expectedCommandResponse) {
                            case 32:
                                setState(new State6_RECOVERING(Result.CMD_GOTODFU_TIMEOUT, stateData));
                                break;
                            case 8:
                                setState(new State6_RECOVERING(Result.CMD_INITDFU_TIMEOUT, stateData));
                                break;
                            case 9:
                                setState(new State6_RECOVERING(Result.CMD_RECFWIMG_TIMEOUT, stateData));
                                break;
                            case 10:
                                setState(new State6_RECOVERING(Result.CMD_REPORTSIZE_TIMEOUT, stateData));
                                break;
                            case 11:
                                setState(new State6_RECOVERING(Result.CMD_STARTDFU_TIMEOUT, stateData));
                                break;
                            case 12:
                                setState(new State6_RECOVERING(Result.CMD_VALIDATE_TIMEOUT, stateData));
                                break;
                            default:
                                Log.assert_("Unexpected command response");
                        }
                    }
                    break;

                case dfu_characteristics_received:
                    error(event);
                    break;

                case command_response_received:
                    Packet packet = (Packet) args[0];
                    // Responses of any other type are only logged, so a response that arrives late
                    // or for another command cannot advance the sequence.
                    if (packet.isType(expectedCommandResponse)) {
                        switch (expectedCommandResponse) {
                            case 32:
                                FCPR_GoToDfuModePacket fcprGoToDfuMode = (FCPR_GoToDfuModePacket) args[0];
                                if (fcprGoToDfuMode.successfull()) {
                                    // The device accepted the go-to-DFU request; RESTARTING sends
                                    // the reboot.
                                    setState(new State3_RESTARTING(stateData));
                                } else {
                                    setState(new State1_READY(Result.CMD_GOTODFU_FAILED, stateData));
                                }
                                break;
                            case 8:
                                DFUCPR_InitDfuParamsPacket initDfuParamsPacket = (DFUCPR_InitDfuParamsPacket) packet;
                                if (initDfuParamsPacket.successfull()) {
                                    // Receive-image is sent before FLASHING starts, and its ticks
                                    // then write the chunks.
                                    sendReceiveFirmwareImage();
                                    setState(new State5_FLASHING(stateData));
                                } else {
                                    logger.e("initDfuParamsPacket failed");
                                    setState(new State6_RECOVERING(Result.CMD_INITDFU_FAILED, stateData));
                                }
                                break;
                            case 9:
                                DFUCPR_RecieveFirmwareImagePacket recieveFirmwareImagePacket = (DFUCPR_RecieveFirmwareImagePacket) packet;
                                if (recieveFirmwareImagePacket.successfull()) {
                                    logger.i("receiveFirmwarePacket OK");
                                    // All chunks were accepted: ask the device to validate, then
                                    // wait for 12.
                                    sendValidateFirmware();
                                    setState(new State7_WAIT_COMMAND_RSP(12, stateData));
                                } else {
                                    logger.e("receiveFirmwarePacket failed");
                                    setState(new State6_RECOVERING(Result.CMD_RECFWIMG_FAILED, stateData));
                                }
                                break;
                            case 10:
                                DFUCPR_ReportReceivedSizePacket reportReceivedSizePacket = (DFUCPR_ReportReceivedSizePacket) packet;
                                // Only logged; the state keeps waiting until timeout or another
                                // event.
                                logger.i(reportReceivedSizePacket);
                                break;
                            case 11:
                                DFUCPR_StartDfuPacket startDfuPacket = (DFUCPR_StartDfuPacket) args[0];
                                if (startDfuPacket.successfull()) {
                                    // Init params are followed at once by the two CRC bytes
                                    // written to DFU_PACKET; then the init-params response is
                                    // awaited as 8.
                                    sendInitDfuParams();
                                    byte[] crc = stateData.flashHelper.crc;
                                    sendDfuDataPacket(crc);
                                    setState(new State7_WAIT_COMMAND_RSP(8, stateData));
                                } else {
                                    logger.e("startDfuPacket failed");
                                    setState(new State6_RECOVERING(Result.CMD_STARTDFU_FAILED, stateData));
                                }
                                break;
                            case 12:
                                DFUCPR_ValidateFirmwarePacket validateFirmwarePacket = (DFUCPR_ValidateFirmwarePacket) packet;
                                if (validateFirmwarePacket.successfull()) {
                                    // Validation passed: RECOVERING with SUCCESS sends
                                    // activate-and-reset.
                                    setState(new State6_RECOVERING(Result.SUCCESS, stateData));
                                } else {
                                    logger.e(validateFirmwarePacket);
                                    // A CRC error is recorded as CMD_VALIDATE_CRC_FAILED and any
                                    // other code as CMD_VALIDATE_FAILED; the observer sees
                                    // DEVICE_ERROR for both.
                                    if (validateFirmwarePacket.getRspCode() == DFUCPR_Packet.DFUCPR_RspCode.CRC_ERROR) {
                                        setState(new State6_RECOVERING(Result.CMD_VALIDATE_CRC_FAILED,
                                                stateData));
                                    } else {
                                        setState(new State6_RECOVERING(Result.CMD_VALIDATE_FAILED,
                                                stateData));
                                    }
                                }
                                break;
                            default:
                                Log.assert_("Unexpected command response");
                        }
                    } else {
                        error(packet);
                    }
                    break;

                default:
                    Log.assert_("Unexpected enum constant " + event);
            }

            return null;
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

    /**
     * Empty, so clearing listeners leaves the state, the poller and any running download
     * untouched.
     */
    @Override
    protected void clearListeners() {

    }

}
