/*
 * Controls a Bluetooth LE display device through two characteristics: the display control point
 * carries settings requests and display state reports, and the data-transfer control point carries
 * configuration uploads and element updates. processPacket is the single entry for device
 * responses; it updates the fields in the lock-guarded MustLock and posts listener callbacks, then
 * feeds transfer responses into a small state machine run by handleEvent. A load first sends the
 * configuration hash in 16-byte chunks, and only on a mismatch falls back to a full chunked data
 * transfer closed by a CRC packet, while a 1000 ms poller times out each waiting state. Element
 * values and visibility set by clients are queued per page and drained by a 200 ms poller, nearest
 * the shown page first, while Button objects turn raw button bits into single, double and long
 * presses.
 */
package com.ralrevio.connector.conn.characteristics;

import android.content.Context;
import android.os.Build;

import com.ralrevio.common.codecs.Encoder;
import com.ralrevio.common.display.DisplayButtonPosition;
import com.ralrevio.common.display.DisplayConfiguration;
import com.ralrevio.common.display.DisplayElement;
import com.ralrevio.common.display.DisplayElementString;
import com.ralrevio.common.display.DisplayPage;
import com.ralrevio.common.display.DisplaySound;
import com.ralrevio.common.display.DisplayUpdateType;
import com.ralrevio.common.log.Log;
import com.ralrevio.common.log.Logger;
import com.ralrevio.common.threading.RunPoller;
import com.ralrevio.common.util.Convert;
import com.ralrevio.connector.capabilities.Capability;
import com.ralrevio.connector.capabilities.Rflkt;
import com.ralrevio.connector.conn.connections.params.ProductType;
import com.ralrevio.connector.conn.devices.btle.BTLECharacteristic;
import com.ralrevio.connector.conn.devices.btle.BTLEQueueResult;
import com.ralrevio.connector.data.BTLEDataStream;
import com.ralrevio.connector.packets.Packet;
import com.ralrevio.connector.packets.dcp.DCP_DisplayStatePacket;
import com.ralrevio.connector.packets.dcp.response.DCPR_AutoPageScrollPacket;
import com.ralrevio.connector.packets.dcp.response.DCPR_BacklightPacket;
import com.ralrevio.connector.packets.dcp.response.DCPR_ColorInvertedPacket;
import com.ralrevio.connector.packets.dcp.response.DCPR_ConfigVersionsPacket;
import com.ralrevio.connector.packets.dcp.response.DCPR_DateDisplayOptionsPacket;
import com.ralrevio.connector.packets.dcp.response.DCPR_DatePacket;
import com.ralrevio.connector.packets.dcp.response.DCPR_NotificationDisplayPacket;
import com.ralrevio.connector.packets.dcp.response.DCPR_PageIndexPacket;
import com.ralrevio.connector.packets.dcp.response.DCPR_PlaySoundPacket;
import com.ralrevio.connector.packets.dcp.response.DCPR_SleepOnDisconnectPacket;
import com.ralrevio.connector.packets.dtcp.response.DTCPR_ConfigHashPacket;
import com.ralrevio.connector.packets.dtcp.response.DTCPR_EndTransferPacket;
import com.ralrevio.connector.packets.dtcp.response.DTCPR_InitDataTransferPacket;
import com.ralrevio.connector.packets.general.DeviceNamePacket;
import com.ralrevio.connector.util.log.GoogleAnalytics;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.nio.ByteBuffer;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Calendar;
import java.util.HashMap;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;
import java.util.Queue;
import java.util.concurrent.CopyOnWriteArraySet;

/**
 * This class facilitates control of an rflkt device.<br>
 */
public class RFLKT_Helper extends ControlPointHelper implements Rflkt {

    private static final Logger L = new Logger("RFLKT_Helper");

    /**
     * Same key is passed to requestExclusiveMode when a load starts and to releaseExclusiveMode in
     * goto_READY, so the mode taken for the load is the one released.
     */
    private static final String EXCLUSIVE_MODE_ID = "RFLKT_Helper";

    /**
     * Limits for each waiting state of the load machine, compared with
     * mStateMachinePoller.getPollCountMs(); that count restarts on every state change and, in
     * SENDING_DATA, on every acknowledged data packet.
     */
    private static final long INIT_TRANSFER_TIMOUT_MS = 10000;
    private static final long DATA_PACKET_TIMOUT_MS = 10000;
    private static final long END_TRANSFER_TIMOUT_MS = 10000;
    private static final long HASH_PACKET_TIMOUT_MS = 10000;

    /**
     * Upper bound for one data-transfer write; encodeDataPacket fills at most this many bytes, and
     * element-update batches keep their items within this size minus 3 for the op code, page index
     * and item count header.
     */
    private static final int WF_DT_MAX_PACKET_SIZE = 20;
    /**
     * Evaluates to 18, the room left after a two-byte header.
     */
    private static final int WF_DT_MAX_PACKET_PAYLOAD = WF_DT_MAX_PACKET_SIZE - 2;

    /**
     * Inputs to handleEvent: the two user events come from loadConfig, timer_tick from
     * mStateMachinePoller, and the rest from data-transfer responses routed by processPacket.
     */
    private static enum Event {
        user_load_config,
        user_delete_config,
        timer_tick,
        init_transfer_rsp_rcvd,
        data_packet_rsp_rcvd,
        end_transfer_rsp_rcvd,
        config_hash_rsp_rcvd,
    }

    /**
     * READY is the only state that starts a load or a delete; every other state answers both with
     * LOAD_ALREADY_IN_PROGRESS and runs the timeout poller.
     */
    private static enum State {
        READY,
        SENDING_DATA,
        SENDING_HASH,
        WAIT_END_TRANSFER_RSP,
        WAIT_INIT_TRANSFER_RSP;
    }

    /**
     * Mutable state shared by caller threads, the poller runnables and processPacket; the fields
     * are read and written inside synchronized (ML) blocks, so the lock and what it guards stay
     * together.
     */
    private static class MustLock {

        DCPR_DateDisplayOptionsPacket.DisplayDateFormat dateFormat;

        DCPR_DateDisplayOptionsPacket.DisplayTimeFormat timeFormat;

        DCPR_DateDisplayOptionsPacket.DisplayDayOfWeek startDayOfWeek;

        DCPR_DateDisplayOptionsPacket.DisplayWatchFaceStyle watchfaceStyle;

        /**
         * Last percentage from a successful backlight response; stays 0 until one arrives.
         */
        int backlightPercent;

        /**
         * Last delay given to sendSetAutoPageScrollDelay, stored whether or not the device
         * supports the command, and re-sent by onDeviceConnected on each connection; 0 means no
         * scrolling.
         */
        int autoPageScrollDelayMs = 0;

        /**
         * Keyed by the button's position bit; filled once by initButtons and never cleared, so the
         * first recognised product type fixes the set.
         */
        final Map<Integer, Button> buttons = new HashMap<Integer, Button>();

        boolean colorInverted;

        /**
         * Set by initButtons from the product type; while false, sendPlaySound returns false
         * without writing anything.
         */
        boolean supportsSounds;

        /**
         * Config format versions the device reported; null until the first successful response, in
         * which case preferredVersion falls back to the product type.
         */
        int[] configVersions;

        /**
         * Non-null while a load is running: set when handleEvent_READY starts one, cleared by
         * goto_READY, by a refused exclusive-mode request and by a delete; isLoading and
         * getLoadProgressPercent read it.
         */
        LoadHelper loadHelper;

        /**
         * Recorded by notifyLoadComplete for each finished load, success or failure.
         */
        LoadConfigResult lastLoadConfigResult = null;

        /**
         * Configuration from the latest loadConfig; a failed transfer does not clear it, and
         * setProperty and setPageHiddenProperty throw while it is null.
         */
        DisplayConfiguration displayConfiguration;

        /**
         * Device's current page, -1 until a page index response or display state packet arrives;
         * it is used both as a page number and as an index into pageQueues.
         */
        int pageIndex = -1;

        /**
         * One queue per configuration page, rebuilt on every load in getPages order.
         */
        List<PageQueue> pageQueues = new ArrayList<PageQueue>();

        /**
         * Page hide and show changes waiting for checkSendPageUpdates, in the order
         * setPageHiddenProperty accepted them.
         */
        Queue<PageChangedQueueItem> pageChangedQueue = new LinkedList<PageChangedQueueItem>();

        State state = State.READY;

    }

    /**
     * Only handed to the analytics report in notifyLoadComplete.
     */
    private final Context mContext;

    /**
     * Display control point; the constructor rejects any other type.
     */
    private final BTLECharacteristic.Type dcpCh;

    /**
     * Data-transfer control point used for hash chunks, data packets, element updates and the
     * delete command.
     */
    private final BTLECharacteristic.Type dtcpCh;

    /**
     * Copy-on-write, so the posted callback runnables can iterate while listeners are added or
     * removed from other threads.
     */
    private final CopyOnWriteArraySet<Listener> mListeners = new CopyOnWriteArraySet<Listener>();

    private final MustLock ML = new MustLock();

    /**
     * Local auto-scroll for products whose display gets no auto-scroll command;
     * sendSetAutoPageScrollDelay sets its period and onDeviceNotConnected stops it.
     */
    private final RunPoller mAutoScrollPoller = RunPoller.main(1000, "RFLKT_Helper.AutoScroll", new Runnable() {
        @Override
        public void run() {
            sendShowNextPage();
        }
    });

    /**
     * Drives timeouts of the load machine; setState restarts it on every move to a non-READY state
     * and stops it on READY.
     */
    private final RunPoller mStateMachinePoller = RunPoller.main(1000, "RFLKT_Helper.SM", new Runnable() {
        @Override
        public void run() {
            handleEvent(Event.timer_tick);
        }
    });

    /**
     * Sends one element-update packet per tick: queued element values first, then page hide and
     * show changes, and stops itself once both are empty; setProperty and setPageHiddenProperty
     * start it again when something changes.
     */
    private final RunPoller mUpdateElementPoller = RunPoller.main(200, "RFLKT_Helper.UpdateElement", new Runnable() {
        @Override
        public void run() {

            // send next set of items for current visible page
            if (sendNextPacketForPageQueue())
                return;

            // then send update for page hidden page updates
            if (checkSendPageUpdates())
                return;

            L.v("onPoll no more element updates. Stop polling");
            // if there wasn't anything left then stop polling
            mUpdateElementPoller.stop();
        }
    });

    /**
     * Both characteristic types are fixed and any other type fails at once with AssertionError;
     * initButtons first tries the observer's product type, and a later DeviceNamePacket can still
     * fill the buttons if that type was not recognised.
     */
    public RFLKT_Helper(Observer observer,
            BTLECharacteristic.Type dcpCh,
            BTLECharacteristic.Type dtcpCh,
            Context context) {

        super(observer, dcpCh);

        if (!dcpCh.equals(BTLECharacteristic.Type.DISPLAY_CONTROL_POINT)) {
            throw new AssertionError("Unexpected characteristic " + dcpCh);
        }

        if (!dtcpCh.equals(BTLECharacteristic.Type.DATA_TRANSFER_CONTROL_POINT)) {
            throw new AssertionError("Unexpected characteristic " + dtcpCh);
        }

        this.dcpCh = dcpCh;
        this.dtcpCh = dtcpCh;
        this.mContext = context;

        initButtons(observer.getProductType());

        // ML.state already starts as READY, so this call changes nothing and starts no poller.
        setState(State.READY);
    }

    @Override
    public void addListener(Listener listener) {
        this.mListeners.add(listener);
    }

    @Override
    public int getAutoPageScrollDelay() {
        synchronized (ML) {
            return ML.autoPageScrollDelayMs;
        }
    }

    @Override
    public int getBacklightPercent() {
        synchronized (ML) {
            return ML.backlightPercent;
        }
    }

    /**
     * Hands out a copy, so callers cannot change the array kept in ML; null until the device
     * reported versions.
     */
    @Override
    public int[] getConfigVersions() {
        synchronized (ML) {
            return ML.configVersions != null
                    ? Arrays.copyOf(ML.configVersions, ML.configVersions.length) : null;
        }
    }

    @Override
    public DCPR_DateDisplayOptionsPacket.DisplayDateFormat getDateFormat() {
        synchronized (ML) {
            return ML.dateFormat;
        }
    }

    @Override
    public DisplayConfiguration getDisplayConfiguration() {
        synchronized (ML) {
            return ML.displayConfiguration;
        }
    }

    @Override
    public LoadConfigResult getLastLoadConfigResult() {
        synchronized (ML) {
            return ML.lastLoadConfigResult;
        }
    }

    /**
     * -1 means no load is running; otherwise the value comes from bytes sent against data plus
     * hash length.
     */
    @Override
    public int getLoadProgressPercent() {
        synchronized (ML) {
            if (ML.loadHelper != null) {
                return ML.loadHelper.getLoadProgressPercent();
            } else {
                return -1;
            }
        }
    }

    /**
     * Looks the page up by the device's page index; null before a configuration is loaded or
     * before the device has reported a page.
     */
    @Override
    public DisplayPage getPage() {
        synchronized (ML) {
            if (ML.displayConfiguration != null && ML.pageIndex >= 0) {
                return ML.displayConfiguration.getPage(ML.pageIndex);
            } else {
                return null;
            }
        }
    }

    @Override
    public int getPageIndex() {
        synchronized (ML) {
            return ML.pageIndex;
        }
    }

    @Override
    public DCPR_DateDisplayOptionsPacket.DisplayDayOfWeek getStartDayOfWeek() {
        synchronized (ML) {
            return ML.startDayOfWeek;
        }
    }

    @Override
    public DCPR_DateDisplayOptionsPacket.DisplayTimeFormat getTimeFormat() {
        synchronized (ML) {
            return ML.timeFormat;
        }
    }

    @Override
    public DCPR_DateDisplayOptionsPacket.DisplayWatchFaceStyle getWatchfaceStyle() {
        synchronized (ML) {
            return ML.watchfaceStyle;
        }
    }

    /**
     * A position with no Button for the current product reports false.
     */
    @Override
    public boolean isButtonPressed(@DisplayButtonPosition.DisplayButtonPositionEnum int position) {
        synchronized (ML) {
            Button button = ML.buttons.get(position);
            if (button != null) {
                return button.isPressed();
            } else {
                return false;
            }
        }
    }

    public boolean isColorInverted() {
        synchronized (ML) {
            return ML.colorInverted;
        }
    }

    @Override
    public boolean isLoading() {
        synchronized (ML) {
            return ML.loadHelper != null;
        }
    }

    /**
     * A null config means delete. Both user events are answered with a non-null result by every
     * state handler, but that result only covers starting the request; the final outcome of a load
     * arrives through onLoadComplete or onLoadFailed.
     */
    @Override
    public LoadConfigResult loadConfig(DisplayConfiguration config) {

        L.d("loadConfig", config != null ? "load" : "delete");

        if (config != null) {
            return handleEvent(Event.user_load_config, config);
        } else {
            return handleEvent(Event.user_delete_config);
        }
    }

    @Override
    protected void onDeviceConnected() {
        super.onDeviceConnected();

        registerCapability(Capability.CapabilityType.Rflkt);

        // Asked first, so ML.configVersions can be known when a later load calls preferredVersion.
        sendGetConfigVersions();

        // send now date time to device
        sendSetDate(Calendar.getInstance());

        // request the current page
        sendGetPageIndex();

        // Re-applies the stored delay; for products without device-side scrolling this restarts
        // the local poller.
        sendSetAutoPageScrollDelay(getAutoPageScrollDelay());
    }

    @Override
    public void processPacket(Packet packet) {

        // Two passes: display-control responses update ML and notify listeners while this lock is
        // held, and transfer responses in the second switch go to handleEvent, whose handlers take
        // the lock themselves.
        synchronized (ML) {
            switch (packet.getPacketType()) {

            // The device name can supply the product type when the observer did not; initButtons
            // does nothing if buttons already exist.
            case Packet.PacketType.DeviceNamePacket:
                DeviceNamePacket deviceNamePacket = (DeviceNamePacket) packet;
                initButtons(ProductType.fromName(deviceNamePacket.getDeviceName()));
                break;

            case Packet.PacketType.DCPR_NotificationDisplayPacket:
                DCPR_NotificationDisplayPacket notificationDisplayPacket = (DCPR_NotificationDisplayPacket) packet;
                // Only successful responses reach listeners; a failed one is logged and changes no
                // state, the same as in the cases below.
                if (notificationDisplayPacket.successfull()) {
                    notifyNotificationDisplayReceived(notificationDisplayPacket.isEnabled());
                } else
                    L.e("processPacket invalid packet", packet);
                break;

            // Unsolicited display state: listeners hear about the page only when it differs from
            // the stored one, while a page index response below always notifies.
            case Packet.PacketType.DCP_DisplayStatePacket:
                DCP_DisplayStatePacket displayStatePacket = (DCP_DisplayStatePacket) packet;

                // update page index
                int pageIndex = displayStatePacket.getPageIndex();
                if (ML.pageIndex != pageIndex) {
                    ML.pageIndex = pageIndex;
                    notifyPageIndexReceived(pageIndex);
                }

                // Each button reads its own bit from the packet; Button.update turns level changes
                // into press events.
                for (Button button : ML.buttons.values()) {
                    button.update(displayStatePacket.getButtonState(button.getPosition()));
                }

                break;

            case Packet.PacketType.DCPR_AutoPageScrollPacket:
                if (((DCPR_AutoPageScrollPacket) packet).successfull()) {
                    notifyAutoPageScrollRecieved();
                } else {
                    L.e("processPacket invalid packet", packet);
                }
                break;

            case Packet.PacketType.DCPR_BacklightPacket:
                DCPR_BacklightPacket backlightPacket = (DCPR_BacklightPacket) packet;
                if (backlightPacket.successfull()) {
                    int backlightPercent = backlightPacket.getBacklightPercent();
                    ML.backlightPercent = backlightPercent;
                    notifyBacklightPercentReceived(backlightPercent);
                } else {
                    L.e("processPacket invalid packet", packet);
                }
                break;

            case Packet.PacketType.DCPR_ColorInvertedPacket:
                DCPR_ColorInvertedPacket colorInvertedPacket = (DCPR_ColorInvertedPacket) packet;
                if (colorInvertedPacket.successfull()) {
                    boolean inverted = colorInvertedPacket.isInverted();
                    ML.colorInverted = inverted;
                    notifyColorInvertedReceived(inverted);
                } else {
                    L.e("processPacket invalid packet", packet);
                }
                break;

            case Packet.PacketType.DCPR_ConfigVersionsPacket:
                DCPR_ConfigVersionsPacket configVersionsPacket = (DCPR_ConfigVersionsPacket) packet;
                if (configVersionsPacket.successfull()) {
                    int[] configVersions = configVersionsPacket.getVersions();
                    // Stored as received; getConfigVersions and the listener callback both hand
                    // out copies.
                    ML.configVersions = configVersions;
                    notifyConfigVersionsReceived(configVersions);
                } else
                    L.e("processPacket invalid packet", packet);
                break;

            case Packet.PacketType.DCPR_DateDisplayOptionsPacket:
                DCPR_DateDisplayOptionsPacket dateDisplayOptionsPacket = (DCPR_DateDisplayOptionsPacket) packet;
                if (dateDisplayOptionsPacket.successfull()) {
                    DCPR_DateDisplayOptionsPacket.DisplayDateFormat dateFormat = dateDisplayOptionsPacket.getDateFormat();
                    ML.dateFormat = dateFormat;
                    DCPR_DateDisplayOptionsPacket.DisplayTimeFormat timeFormat = dateDisplayOptionsPacket.getTimeFormat();
                    ML.timeFormat = timeFormat;
                    DCPR_DateDisplayOptionsPacket.DisplayDayOfWeek startDayOfWeek = dateDisplayOptionsPacket.getStartDayOfWeek();
                    ML.startDayOfWeek = startDayOfWeek;
                    DCPR_DateDisplayOptionsPacket.DisplayWatchFaceStyle watchfaceStyle = dateDisplayOptionsPacket.getWatchfaceStyle();
                    ML.watchfaceStyle = watchfaceStyle;

                    notifyDisplayOptionsReceived(dateFormat, timeFormat, startDayOfWeek,
                            watchfaceStyle);
                } else {
                    L.e("processPacket invalid packet", packet);
                }
                break;

            case Packet.PacketType.DCPR_PageIndexPacket:
                DCPR_PageIndexPacket pageIndexPacket = (DCPR_PageIndexPacket) packet;
                // Notifies even when the index equals the stored one, unlike the display state
                // path.
                if (pageIndexPacket.successfull()) {

                    int pageIndexReceived = pageIndexPacket.getPageIndex();
                    ML.pageIndex = pageIndexReceived;

                    notifyPageIndexReceived(pageIndexReceived);
                } else
                    L.e("processPacket invalid packet", packet);
                break;

            case Packet.PacketType.DCPR_PlaySoundPacket:
                DCPR_PlaySoundPacket playSoundPacket = (DCPR_PlaySoundPacket) packet;
                // nothing to do here...
                L.ie(playSoundPacket.successfull(), packet);
                break;

            case Packet.PacketType.DCPR_SleepOnDisconnectPacket:
                if (((DCPR_SleepOnDisconnectPacket) packet).successfull()) {
                    L.i("processPacket OK", packet);
                } else {
                    L.e("processPacket invalid packet", packet);
                }
                break;

            default:
                break;
            }
        }

        // Transfer responses become state machine events; each state handler decides whether the
        // event is expected and only logs it otherwise.
        switch (packet.getPacketType()) {

        case Packet.PacketType.DTCPR_InitDataTransferPacket:
            DTCPR_InitDataTransferPacket initDataTransferPacket = (DTCPR_InitDataTransferPacket) packet;
            // The response packet travels as args[0], which handleEvent_WAIT_INIT_TRANSFER_RSP
            // casts back.
            handleEvent(Event.init_transfer_rsp_rcvd, initDataTransferPacket);
            break;
        case Packet.PacketType.DTCPR_ConfigHashPacket:
            DTCPR_ConfigHashPacket configHashPacket = (DTCPR_ConfigHashPacket) packet;
            handleEvent(Event.config_hash_rsp_rcvd, configHashPacket);
            break;
        case Packet.PacketType.DTCP_PacketResponsePacket:
            // The packet content is not passed on; any such packet counts as the acknowledgement
            // of the last data packet.
            handleEvent(Event.data_packet_rsp_rcvd);
            break;
        case Packet.PacketType.DTCPR_EndTransferPacket:
            DTCPR_EndTransferPacket endTransferPacket = (DTCPR_EndTransferPacket) packet;
            // The end-transfer response is handed over but the waiting handler does not inspect
            // it.
            handleEvent(Event.end_transfer_rsp_rcvd, endTransferPacket);
            break;

        default:
            break;
        }
    }

    @Override
    public void removeListener(Listener listener) {
        this.mListeners.remove(listener);
    }

    @Override
    public boolean sendGetBacklightPercent() {

        L.d("sendGetBacklightPercent");

        // Each getter request writes an encoded get to the display control point and returns
        // whether the queued write succeeded; the value itself arrives later through processPacket
        // and a listener callback.
        byte[] packet = DCPR_BacklightPacket.encodeGetRequest();

        return executeWriteCommand(dcpCh, packet, Packet.PacketType.DCPR_BacklightPacket).success();
    }

    @Override
    public boolean sendGetColorInverted() {

        L.d("sendGetColorInverted");

        byte[] packet = DCPR_ColorInvertedPacket.encodeGetRequest();

        return executeWriteCommand(dcpCh, packet, Packet.PacketType.DCPR_ColorInvertedPacket).success();
    }

    public boolean sendGetConfigVersions() {

        L.d("sendGetConfigVersions");

        byte[] packet = DCPR_ConfigVersionsPacket.encodeRequest();

        return executeWriteCommand(dcpCh, packet, Packet.PacketType.DCPR_ConfigVersionsPacket).success();
    }

    @Override
    @Deprecated
    public Calendar getDate() {
        // rflkt doesn't support it
        return null;
    }

    @Override
    public boolean sendGetDate() {

        L.d("sendGetDate");

        byte[] packet = DCPR_DatePacket.encodeGetRequest();

        return executeWriteCommand(dcpCh, packet, Packet.PacketType.DCPR_DatePacket).success();
    }

    @Override
    public boolean sendGetDisplayOptions() {

        L.d("sendGetDisplayOptions");

        byte[] packet = DCPR_DateDisplayOptionsPacket.encodeGetRequest();

        return executeWriteCommand(dcpCh, packet, Packet.PacketType.DCPR_DateDisplayOptionsPacket)
                .success();
    }

    @Override
    public boolean sendGetPageIndex() {

        L.d("sendGetPageIndex");

        byte[] packet = DCPR_PageIndexPacket.encodeGetRequest();

        return executeWriteCommand(dcpCh, packet, Packet.PacketType.DCPR_PageIndexPacket).success();
    }

    @Override
    public boolean sendGetNotificationDisplay() {

        L.d("sendGetNotificationDisplay");

        byte[] packet = DCPR_NotificationDisplayPacket.encodeGetRequest();

        return executeWriteCommand(dcpCh, packet, Packet.PacketType.DCPR_NotificationDisplayPacket).success();
    }

    @Override
    public boolean sendPlaySound(String soundName) {

        // Reads the flag under the lock and releases it before the sound lookup and write.
        synchronized (ML) {
            if (!ML.supportsSounds)
                return false;
        }

        L.d("sendPlaySound", soundName);

        // Sounds are found by name in the loaded configuration and sent by binary key and source;
        // a missing configuration or an unknown name logs and returns false.
        DisplayConfiguration config = getDisplayConfiguration();
        if (config != null) {
            DisplaySound sound = config.getDisplaySound(soundName);
            if (sound != null) {
                byte[] packet = DCPR_PlaySoundPacket.encodeRequest(sound.getBinaryKey(),
                        sound.getSource(), 0);
                return executeWriteCommand(dcpCh, packet, Packet.PacketType.DCPR_PlaySoundPacket)
                        .success();
            } else {
                L.e("sendPlaySound DisplaySound not found", soundName);
                return false;
            }
        } else {
            L.e("sendPlaySound DisplayConfiguration null");
            return false;
        }
    }

    @Override
    public boolean sendSetAutoPageScrollDelay(int delayMs) {
        // The delay has to fit in 16 bits, 0 to 65535, and anything else throws before any state
        // changes.
        if (delayMs < 0 || delayMs > 0xFFFF) {
            throw new IllegalArgumentException("delayMs must be between 0 and 0xFFFF");
        }

        boolean autoScrollSupported;

        // Product types in the first case group get a device command; all others, including
        // unrecognised types, scroll locally through mAutoScrollPoller.
        switch (getObserver().getProductType()) {
        case MAGELLAN_ECHO:
        case MAGELLAN_BOISE:
        case TIMEX_M054:
            autoScrollSupported = true;
            break;
        case WAHOO_RFLKT:
        case WAHOO_RFLKT_PLUS:
        default:
            autoScrollSupported = false;
            break;
        }

        synchronized (ML) {
            // Stored before either path runs, so onDeviceConnected re-applies it even when the
            // write below fails.
            ML.autoPageScrollDelayMs = delayMs;
        }

        L.i("sendSetAutoPageScrollDelay autoScrollSupported", autoScrollSupported, delayMs);

        if (autoScrollSupported) {
            byte[] packet = DCPR_AutoPageScrollPacket.encodeRequest(delayMs);

            return executeWriteCommand(dcpCh, packet, Packet.PacketType.DCPR_AutoPageScrollPacket)
                    .success();
        } else {
            // 0 stops local scrolling; any other value restarts the poller with that period, so
            // 5000 advances one visible page every 5 seconds, and this path returns true without a
            // write.
            if (delayMs == 0) {
                mAutoScrollPoller.stop();
            } else {
                mAutoScrollPoller.setPollTimeMs(delayMs);
                mAutoScrollPoller.restart(false);
            }

            return true;
        }
    }

    @Override
    public boolean sendSetBacklightPercent(int percent) {
        L.d("sendSetBacklightPercent", percent);

        byte[] packet = DCPR_BacklightPacket.encodeSetRequest(percent);

        return executeWriteCommand(dcpCh, packet, Packet.PacketType.DCPR_BacklightPacket).success();
    }

    @Override
    public boolean sendSetColorInverted(boolean inverted) {
        L.d("sendSetColorInverted", inverted);

        byte[] packet = DCPR_ColorInvertedPacket.encodeSetRequest(inverted);

        return executeWriteCommand(dcpCh, packet, Packet.PacketType.DCPR_ColorInvertedPacket)
                .success();
    }

    @Override
    public boolean sendSetDate(Calendar date) {
        L.d("sendSetDate", date);

        byte[] packet = DCPR_DatePacket.encodeSetRequest(date);

        return executeWriteCommand(dcpCh, packet, Packet.PacketType.DCPR_DatePacket).success();
    }

    @Override
    public boolean sendSetDisplayOptions(DCPR_DateDisplayOptionsPacket.DisplayDateFormat dateFormat,
            DCPR_DateDisplayOptionsPacket.DisplayTimeFormat timeFormat,
            DCPR_DateDisplayOptionsPacket.DisplayDayOfWeek startDayOfWeek,
            DCPR_DateDisplayOptionsPacket.DisplayWatchFaceStyle watchfaceStyle) {
        L.d("sendSetDisplayOptions", dateFormat, timeFormat, startDayOfWeek, watchfaceStyle);

        byte[] packet = DCPR_DateDisplayOptionsPacket.encodeSetRequest(dateFormat, timeFormat,
                startDayOfWeek, watchfaceStyle);

        return executeWriteCommand(dcpCh, packet, Packet.PacketType.DCPR_DateDisplayOptionsPacket)
                .success();
    }

    @Override
    public boolean sendSetPageIndex(int pageIndex) {
        // The queue flushed below belongs to pageIndex, the page being switched to, so its pending
        // element values are written before that page appears.
        L.d("sendSetPageIndex", pageIndex);

        // send all items in the current page queue before the page changes
        sendAllPacketsForPageQueue(pageIndex);

        byte[] packet = DCPR_PageIndexPacket.encodeSetRequest(pageIndex);

        return executeWriteCommand(dcpCh, packet, Packet.PacketType.DCPR_PageIndexPacket).success();
    }

    @Override
    public boolean sendSetPageIndex(int pageIndex, int secondaryIndex) {
        // Same flush as the single-index form; the secondary index only goes into the encoded
        // request.
        L.d("sendSetPageIndex", pageIndex, secondaryIndex);
        
        // send all items in the current page queue before the page changes
        sendAllPacketsForPageQueue(pageIndex);

        byte[] packet = DCPR_PageIndexPacket.encodeSetRequest(pageIndex, secondaryIndex);

        return executeWriteCommand(dcpCh, packet, Packet.PacketType.DCPR_PageIndexPacket).success();
    }

    @Override
    public boolean sendSetNotificationDisplay(boolean enabled) {
        L.d("sendSetNotificationDisplay", enabled);

        byte[] packet;
        
        // The encoder receives the loaded configuration and may return null, in which case nothing
        // is written and false is returned.
        synchronized (ML) {
            packet = DCPR_NotificationDisplayPacket.encodeSetRequest(enabled, ML.displayConfiguration);
        }

        return packet != null ? executeWriteCommand(dcpCh, packet, Packet.PacketType.DCPR_NotificationDisplayPacket).success() : false;
    }

    private boolean sendSetSleepOnDisconnect(boolean enabled) {
        // Sent with false after each successful load, from both the hash-match path and the
        // end-transfer path.
        L.es("sendSetSleepOnDisconnect", enabled);

        byte[] packet = DCPR_SleepOnDisconnectPacket.encodeRequest(enabled);

        return executeWriteCommand(dcpCh, packet, Packet.PacketType.DCPR_SleepOnDisconnectPacket)
                .success();
    }

    @Override
    public boolean sendShowNextPage() {
        // Steps through visible pages only and wraps from last to first. Example: visible pages
        // [0, 2, 5] with the device on page 2 gives position 1, so page 5 is sent; on page 5 it is
        // the last position, so page 0 is sent.
        DisplayPage currentPage = getPage();
        if (currentPage == null) {
            L.e("sendShowNextPage getPage() returned null");
            return false;
        }
        
        DisplayConfiguration config = getDisplayConfiguration();
        List<DisplayPage> vismap = config.getVisiblePages();

        // With one or no visible page nothing is sent and false is returned.
        if (vismap.size() > 1) {
            int curVisIndex = vismap.indexOf(currentPage);

            // indexOf gives -1 when the current page is not among the visible pages, for example
            // after it was hidden.
            if (curVisIndex < 0 || curVisIndex >= vismap.size()) {
                L.e("sendShowNextPage invalid visible page index", curVisIndex);
                return false;
            } else if (curVisIndex < vismap.size() - 1) {
                // not last page
                int nextVisIndex = curVisIndex + 1;

                int nextPageIndex = vismap.get(nextVisIndex).getPageIndex();

                return sendSetPageIndex(nextPageIndex);
            } else if (curVisIndex == vismap.size() - 1) {
                // last page
                int nextVisIndex = 0;

                int nextPageIndex = vismap.get(nextVisIndex).getPageIndex();

                return sendSetPageIndex(nextPageIndex);
            } 
        } else {
            L.i("sendShowNextPage not enough visible pages");
        }
        
        return false;
    }

    @Override
    public boolean sendShowPreviousPage() {
        // Mirror of sendShowNextPage: with visible pages [0, 2, 5] and the device on page 0,
        // position 0 wraps to page 5; a current page that is not visible gives -1 and returns
        // false.
        DisplayPage currentPage = getPage();
        if (currentPage == null) {
            L.e("sendShowPreviousPage getPage() returned null");
            return false;
        }
        
        DisplayConfiguration config = getDisplayConfiguration();
        List<DisplayPage> vismap = config.getVisiblePages();

        if (vismap.size() > 1) {
            int curVisIndex = vismap.indexOf(currentPage);

            if (curVisIndex > 0) {
                // not first page
                int nextVisIndex = curVisIndex - 1;

                int nextPageIndex = vismap.get(nextVisIndex).getPageIndex();

                return sendSetPageIndex(nextPageIndex);
            } else if (curVisIndex == 0) {
                // first page
                int nextVisIndex = vismap.size() - 1;

                int nextPageIndex = vismap.get(nextVisIndex).getPageIndex();

                return sendSetPageIndex(nextPageIndex);
            } else {
                L.e("sendShowPreviousPage invalid visible page index", curVisIndex);
                return false;
            }
        } else {
            L.i("sendShowPreviousPage not enough visible pages");
        }
            
        return false;
    }

    @Override
    public boolean setVisisble(String updateKey, boolean value) {
        // Applies to every element carrying updateKey on any page, since each PageQueue holds a
        // visibility item for each keyed element.
        if (updateKey == null || updateKey.isEmpty()) {
            throw new IllegalArgumentException("setProperty updateKey cannot be null nor empty");
        }

        // 9: visibility update type
        return setProperty(updateKey, 9, value);
    }

    // ---------------------------------------------------------------------------------------

    @Override
    public boolean setValue(String updateKey, String value) {
        // Values are limited to 14 characters and, after each Unicode minus sign U+2212 becomes a
        // hyphen, to ASCII; the length check runs first, and the swap keeps the length the same,
        // so "−12.5" is accepted as "-12.5".
        if (updateKey == null || updateKey.isEmpty()) {
            throw new IllegalArgumentException("setProperty updateKey cannot be null nor empty");
        }

        if (value == null) {
            throw new IllegalArgumentException("setProperty value cannot be null " + updateKey);
        }

        if (value.length() > 14) {
            throw new IllegalArgumentException(
                    "setProperty value can't be more than 14 chars " + updateKey + " " + value);
        }

        // The swap runs before the ASCII check, so U+2212 is the one non-ASCII character that
        // passes.
        value = value.replace("\u2212", "-"); // replace minus character with hyphen

        // \A and \z anchor the whole string, so any single non-ASCII character fails; an empty
        // value passes.
        if (!value.matches("\\A\\p{ASCII}*\\z")) {
            throw new IllegalArgumentException(
                    "setProperty value can only include ASCII chars " + updateKey + " " + value);
        }

        // 0: value update type
        return setProperty(updateKey, 0, value);
    }

    /**
     * Returns true if any page knows the key, even when the value was unchanged; the update poller
     * starts only when some value changed and it is not already running.
     */
    private boolean setProperty(String updateKey, int updateType, Object value) {

        L.v("setProperty", updateType, updateKey, value);

        synchronized (ML) {
            if (ML.displayConfiguration == null) {
                throw new IllegalStateException("Must call loadConfig() before setProperty()");
            }

            // elementFound is true if we found a valid update key
            boolean elementFound = false;
            // propertyChanged is true if we changed a valid update key value
            boolean propertyChanged = false;

            // One key can appear on several pages, so every queue is asked: null means unknown
            // key, false means known but unchanged, true means changed and queued.
            for (PageQueue queue : ML.pageQueues) {
                Boolean setPropertyReturn = queue.setProperty(updateKey, updateType, value);
                if (setPropertyReturn != null) {
                    elementFound = true;
                    if (setPropertyReturn) {
                        // value changed
                        propertyChanged = true;
                    }
                }
            }

            // A known key with an unchanged value neither starts the poller nor logs an error.
            if (propertyChanged && !mUpdateElementPoller.isPolling()) {
                mUpdateElementPoller.start(true);
            } else if (!elementFound) {
                L.e("setProperty element not found", updateKey);
            }

            return elementFound;
        }
    }

    @Override
    public boolean setPageHiddenProperty(int index, boolean hidden) {
        L.v("setPageHiddenProperty", index, hidden);

        synchronized (ML) {
            if (ML.displayConfiguration == null) {
                throw new IllegalStateException("Must call loadConfig() before setProperty()");
            }

            // propertyChanged is true if we changed a valid update key value
            boolean propertyChanged = ML.displayConfiguration.setPageHidden(index, hidden);

            if (propertyChanged) {
                // Only real changes are queued, as a two-byte item built later by
                // PageChangedQueueItem.getData.
                ML.pageChangedQueue.add(new PageChangedQueueItem(index, hidden));
            }

            if (propertyChanged && !mUpdateElementPoller.isPolling()) {
                mUpdateElementPoller.start(true);
            } else if (!propertyChanged) {
                L.e("setPageHiddenProperty page not found", index);
            }

            return propertyChanged;
        }
    }

    @Override
    protected void clearListeners() {
        mListeners.clear();
    }

    @Override
    protected void onDeviceNotConnected() {
        // The stored delay is kept, so the next onDeviceConnected restarts local scrolling.
        super.onDeviceNotConnected();
        L.i("onDeviceNotConnected stopping autoscroll");
        mAutoScrollPoller.stop();
    }

    /**
     * Method sends the next page update packet.
     * 
     * @return true if packet was sent
     */
    private boolean sendNextPacketForPageQueue() {

        PageQueue nextPageQueue = null;

        synchronized (ML) {

            // curPageIndex is the index in the page queue array, not the page number
            int curPageIndex = ML.pageIndex;
            int pageQueueCount = ML.pageQueues.size();

            // An unknown page index of -1 starts the search at 0, and an index past the last queue
            // is clamped to the last one.
            if (curPageIndex < 0) {
                L.i("pageIndex unknown using index 0");
                curPageIndex = 0;
            } else if (curPageIndex >= pageQueueCount) {
                L.e("sendNextPacketForPageQueue IndexOutOfBounds pageIndex=", curPageIndex,
                        "pageCount=", pageQueueCount);
                curPageIndex = pageQueueCount - 1;
            }

            // Searches outward from the current page: with 5 queues and page 1, offset 0 checks 1,
            // offset 1 checks 1, 2 and 0, offset 2 checks 1, 3 and 4, since 1 - 2 = -1 wraps to 4.
            // The current page is checked first at every offset. With no queues the loop never
            // runs and null is passed on.
            for (int offset = 0; offset < pageQueueCount; offset++) {

                // curPageIndex
                int cur = curPageIndex;
                nextPageQueue = ML.pageQueues.get(cur);
                if (nextPageQueue.hasQueuedItems())
                    break;

                // +offet of curPageIndex
                cur = curPageIndex + offset;
                if (cur >= pageQueueCount)
                    cur -= pageQueueCount;
                nextPageQueue = ML.pageQueues.get(cur);
                if (nextPageQueue.hasQueuedItems())
                    break;

                // -offet of curPageIndex
                cur = curPageIndex - offset;
                if (cur < 0)
                    cur += pageQueueCount;
                nextPageQueue = ML.pageQueues.get(cur);
                if (nextPageQueue.hasQueuedItems())
                    break;

                // pagequeue hasn't been found yet, continue for loop
                nextPageQueue = null;
            }
        }

        // Sending happens after the search releases ML; the overload takes the lock again to pop
        // items.
        return sendNextPacketForPageQueue(nextPageQueue);
    }

    /**
     * Method sends page update packets for the given page.
     * 
     * @return true if packet was sent
     */
    private boolean sendNextPacketForPageQueue(PageQueue pageQueue) {
        // null from the search means no page has pending items.
        if (pageQueue == null)
            return false;

        List<ByteArrayOutputStream> updates = new ArrayList<ByteArrayOutputStream>();

        // Batches queued items of one page until the next would overflow 17 bytes. Example: items
        // of 6, 6 and 7 bytes: the first two fit, leaving 5, and the third stays queued for the
        // next tick.
        int maxSize = WF_DT_MAX_PACKET_SIZE - 3;

        // get up to maxSize number of bytes into data
        synchronized (ML) {
            while (pageQueue.hasQueuedItems()) {

                PageQueueItem item = pageQueue.peek();
                ByteArrayOutputStream data = item.getUpdateData();

                // An item that fits is popped before the write, so it leaves the queue even if the
                // write later fails.
                if (maxSize >= data.size()) {
                    // all good
                    pageQueue.pop();

                    updates.add(data);
                    maxSize -= data.size();
                } else {
                    // we didn't remove anything
                    if (maxSize == WF_DT_MAX_PACKET_SIZE - 3) {
                        // this item can never fit into a packet
                        throw new AssertionError(
                                "PageQueueItem too big " + item + " " + Arrays.toString(data.toByteArray()));
                    }

                    // send this packet and keep removing the rest of the items
                    break;
                }
            }
        }

        if (updates.isEmpty()) {
            L.v("sendNextPacketForPageQueue nothing to send");
            return false;
        }

        int pageIndex = pageQueue.getPageIndex();
        L.v("sendNextPacketForPageQueue sending", updates.size(), "items for page", pageIndex);

        // Layout: op code, page index, item count, then the items' bytes back to back.
        Encoder enc = new Encoder();

        // 11: set page elements op code
        enc.uint8(11);
        enc.uint8(pageIndex);
        enc.uint8(updates.size());

        for (ByteArrayOutputStream data : updates) {
            enc.bytes(data.toByteArray());
        }

        byte[] packet = enc.toByteArray();

        // A failed write is only logged; the items are not queued again and true is still
        // returned, so the poller moves on.
        BTLEQueueResult result = executeWriteCommand(dtcpCh, packet, Packet.PacketType.DTCP_ElementUpdatePacket);

        if (!result.success()) {
            L.e("sendNextPacketForPageQueue executeWriteCommand FAILED", result);
        }

        return true;
    }

    /**
     * Sends page updates if put on the queue by setPageHiddenProperty.
     */
    private boolean checkSendPageUpdates() {
        // Each change is two bytes, so with the 17-byte limit up to 8 changes go in one write: 8 ×
        // 2 = 16, and a ninth would need 18. Items leave pageChangedQueue before the write, and
        // the write result is not checked here.
        List<ByteArrayOutputStream> allData = new ArrayList<ByteArrayOutputStream>();
        synchronized (ML) {
            int maxSize = WF_DT_MAX_PACKET_SIZE - 3;
            while (!ML.pageChangedQueue.isEmpty()) {
                PageChangedQueueItem item = ML.pageChangedQueue.peek();
                ByteArrayOutputStream data = item.getData();
                if (maxSize >= data.size()) {
                    ML.pageChangedQueue.remove();

                    allData.add(data);
                    maxSize -= data.size();
                } else {
                    if (maxSize == WF_DT_MAX_PACKET_SIZE - 3) {
                        // this item can never fit into a packet
                        throw new AssertionError("PageQueueItem too big "
                                + Arrays.toString(data.toByteArray()));
                    }

                    break;
                }
            }
        }

        if (allData.size() > 0) {
            L.v("SendPageUpdates sending", allData.size());
            sendPageUpdates(allData);

            return true; // Updates sent
        } else {
            L.w("SendPageUpdates nothing to send");
            return false; // No page change updates to send
        }
    }

    /**
     * Encodes a data packet, or the end transfer packet once all data was sent, into the provided ByteBuffer
     * 
     * @param bb
     * @return opCode of the data packet
     */
    private int encodeDataPacket(ByteBuffer bb) {

        // Each call advances the offsets in loadHelper, so calls go one per acknowledged packet. A
        // packet is a two-byte header, then hash bytes not yet sent, then config data, up to 20
        // bytes. Example with a 16-byte hash: the first packet holds 2 header bytes, 16 hash bytes
        // and 2 data bytes, and later ones 18 data bytes each.
        synchronized (ML) {
            byte[] data = ML.loadHelper.data;
            byte[] hash = ML.loadHelper.hash;
            int opCode = -1;

            // Staging buffer; its position after filling is the packet length copied into bb
            // below.
            ByteBuffer packetData = ByteBuffer.allocate(20);

            int dataLength = data.length;
            int bytesLeft = dataLength - ML.loadHelper.dataOffset;
            // 116 marks a data packet and 86 the end-transfer packet; sendNextDataPacket switches
            // on exactly these two values.
            if (bytesLeft > 0) {
                L.d("encodeDataPacket. bytesLeft=" + bytesLeft);
                opCode = 116;

                // beginning of every transfer
                if (ML.loadHelper.dataOffset == 0 && ML.loadHelper.hashOffset == 0) {
                    ML.loadHelper.packetSequence = 0;
                }

                packetData.put((byte) 5);
                packetData.put((byte) (ML.loadHelper.packetSequence++));

                // first add any hash that needs to be sent
                if (ML.loadHelper.hashOffset < hash.length) {
                    L.d("encode hash packet");
                    int hashLength = hash.length;
                    int hashBytesLeft = hashLength - ML.loadHelper.hashOffset;
                    int payloadBytesLeft = packetData.remaining();

                    int packetBytesToCopy = Math.min(payloadBytesLeft, hashBytesLeft);
                    for (int i = 0; i < packetBytesToCopy; i++) {
                        byte dataByte = hash[ML.loadHelper.hashOffset + i];
                        packetData.put(dataByte);
                    }
                    ML.loadHelper.hashOffset += packetBytesToCopy;
                }

                // If the hash was sent and the packet still has room then put the first of the data in
                int payloadBytesLeft = packetData.remaining();
                if (payloadBytesLeft > 0) {
                    int dataBytesToCopy = Math.min(payloadBytesLeft, bytesLeft);
                    for (int i = 0; i < dataBytesToCopy; i++) {
                        byte dataByte = data[ML.loadHelper.dataOffset + i];
                        packetData.put(dataByte);
                    }
                    ML.loadHelper.dataOffset += dataBytesToCopy;
                }
            } else {
                L.d("encodeDataPacket no bytes left");
                // With all data sent, the end-transfer request carrying the CRC-16 of the whole
                // config is written straight into bb; the staging buffer stays at position 0, so
                // the copy below adds nothing.
                byte[] packet = DTCPR_EndTransferPacket.encodeRequest(ML.loadHelper.dataCrc);
                for (byte element : packet) {
                    bb.put(element);
                }

                opCode = 86;
            }

            // Only filled bytes are copied; the rest of bb stays zero, and sendNextDataPacket
            // writes bb's whole array.
            if (packetData.hasArray()) {
                int packetLength = packetData.position();

                for (int i = 0; i < packetLength; i++) {
                    bb.put(packetData.get(i));
                }
            }

            return opCode;
        }
    }

    private State getState() {
        synchronized (ML) {
            return ML.state;
        }
    }

    /**
     * Common exit for every load outcome: clears loadHelper, records the result and notifies
     * listeners, stops the timeout poller through setState, then releases exclusive mode. The
     * success paths send their follow-up requests after this returns.
     */
    private void goto_READY(LoadConfigResult result, String reason) {
        L.de(result.success(), "goto_READY", result, reason);

        synchronized (ML) {
            ML.loadHelper = null;
        }

        notifyLoadComplete(result);

        setState(State.READY);

        L.i("releaseExclusiveMode");
        releaseExclusiveMode(EXCLUSIVE_MODE_ID);
    }

    private LoadConfigResult handleEvent(Event event, Object... args) {
        // The state read here picks the handler; the states whose events carry a response packet
        // also receive args. Machine events return null, and only the user events yield a result.
        State state = getState();
        if (event != Event.timer_tick) {
            L.v("handleEvent", event, "in", state);
        }

        switch (state) {

        case READY:
            return handleEvent_READY(event, args);

        case WAIT_INIT_TRANSFER_RSP:
            return handleEvent_WAIT_INIT_TRANSFER_RSP(event, args);

        case SENDING_DATA:
            return handleEvent_SENDING_DATA(event);

        case WAIT_END_TRANSFER_RSP:
            return handleEvent_WAIT_END_TRANSFER_RSP(event);

        case SENDING_HASH:
            return handleEvent_SENDING_HASH(event, args);

        default: {
            String msg = "Unexpected enum constant " + state;
            throw new AssertionError(msg);
        }
        }
    }

    private LoadConfigResult handleEvent_READY(Event event, Object[] args) {

        // Starts a load: stores the configuration, rebuilds the page queues, encodes the
        // configuration in the preferredVersion format, hashes it and asks for exclusive mode
        // before the first hash chunk. The configuration and queues are replaced before that
        // request, so they stay replaced when the result is BUSY or CONFIG_ERROR.
        synchronized (ML) {
            switch (event) {

            case user_load_config:
                ML.displayConfiguration = (DisplayConfiguration) args[0];

                if (ML.displayConfiguration == null) {
                    // should not be possible
                    throw new AssertionError();
                }

                // Pending updates for the old configuration are dropped with the old queues.
                ML.pageQueues.clear();
                for (DisplayPage page : ML.displayConfiguration.getPages()) {
                    ML.pageQueues.add(new PageQueue(page));
                }

                int version = preferredVersion(ML.configVersions, getObserver().getProductType());
                try {
                    byte[] config = ML.displayConfiguration.binaryRepresentationForVersion(version);

                    byte[] hash = BTLEDataStream.computeHash(config);

                    ML.loadHelper = new LoadHelper(config, hash);

                    // The product type checked here also needs the connection control point held
                    // exclusively; apart from that the branches match: on success send the first
                    // hash chunk and enter SENDING_HASH, on refusal drop loadHelper and return
                    // BUSY.
                    if(getObserver().getProductType() == ProductType.TIMEX_M054){
                        if (requestExclusiveMode(EXCLUSIVE_MODE_ID,
                                BTLECharacteristic.Type.DATA_TRANSFER_CONTROL_POINT,
                                BTLECharacteristic.Type.DISPLAY_CONTROL_POINT,
                                BTLECharacteristic.Type.WAHOO_CONNECTION_CONTROL_POINT)) {
                            L.i("requestExclusiveMode OK");
                            // The chunk is written before the state change, so the timeout started
                            // by setState counts from after that write.
                            sendNextHashPacket();
                            setState(State.SENDING_HASH);
                            return LoadConfigResult.SUCCESS;
                        } else {
                            L.e("requestExclusiveMode FAILED");
                            ML.loadHelper = null;
                            return LoadConfigResult.BUSY;
                        }
                    }else{
                        if (requestExclusiveMode(EXCLUSIVE_MODE_ID,
                                BTLECharacteristic.Type.DATA_TRANSFER_CONTROL_POINT,
                                BTLECharacteristic.Type.DISPLAY_CONTROL_POINT)) {
                            L.i("requestExclusiveMode OK");
                            sendNextHashPacket();
                            setState(State.SENDING_HASH);
                            return LoadConfigResult.SUCCESS;
                        } else {
                            L.e("requestExclusiveMode FAILED");
                            ML.loadHelper = null;
                            return LoadConfigResult.BUSY;
                        }

                    }

                } catch (Exception e) {
                    // Any exception from encoding, hashing or the exclusive-mode request ends as
                    // CONFIG_ERROR with the state left at READY.
                    L.e(e.getMessage());
                    e.printStackTrace();
                    return LoadConfigResult.CONFIG_ERROR;
                }

            case user_delete_config:
                // Local state is cleared before the delete write, so it is gone even when the
                // write fails and CONNECTION_ERROR is returned.
                ML.displayConfiguration = null;
                ML.pageQueues.clear();
                ML.loadHelper = null;

                // 12: delete config op code
                if (executeWriteCommand(dtcpCh, (byte) 12, Packet.PacketType.DTCP_DeleteConfigPacket)
                        .success()) {
                    return LoadConfigResult.SUCCESS;
                } else {
                    return LoadConfigResult.CONNECTION_ERROR;
                }

            case timer_tick:
            case config_hash_rsp_rcvd:
            case init_transfer_rsp_rcvd:
            case data_packet_rsp_rcvd:
            case end_transfer_rsp_rcvd:
                // Transfer responses and ticks arriving in READY are only logged.
                L.e("Unexpected event", event, "in state", getState());
                return null;

            default: {
                String msg = "Unexpected enum constant " + event;
                throw new AssertionError(msg);
            }
            }
        }
    }

    private LoadConfigResult handleEvent_SENDING_DATA(Event event) {

        synchronized (ML) {
            // Each acknowledgement sends exactly one next packet: true means another data packet
            // went out and the timeout restarts, false means the end-transfer packet went out,
            // null means the write failed.
            switch (event) {

            case user_load_config:
                return LoadConfigResult.LOAD_ALREADY_IN_PROGRESS;

            case user_delete_config:
                return LoadConfigResult.LOAD_ALREADY_IN_PROGRESS;

            case timer_tick:
                // A progress line is logged when the elapsed count is a multiple of 5000; the load
                // fails with TIMEOUT once it reaches 10000 without a restart.
                long pollCountMs = mStateMachinePoller.getPollCountMs();
                if (pollCountMs % 5000 == 0) {
                    L.i("Still ", getState());
                }

                if (pollCountMs >= DATA_PACKET_TIMOUT_MS) {
                    goto_READY(LoadConfigResult.TIMEOUT, "data packet response timout");
                }

                return null;

            case data_packet_rsp_rcvd:
                Boolean sendResult = sendNextDataPacket();
                if (sendResult != null) {
                    if (!sendResult) {
                        setState(State.WAIT_END_TRANSFER_RSP);
                    } else {
                        mStateMachinePoller.restart(); // delays the timeout
                    }
                } else {
                    goto_READY(LoadConfigResult.CONNECTION_ERROR, "sendNextDataPacket FAILED");
                }
                return null;

            case init_transfer_rsp_rcvd:
            case config_hash_rsp_rcvd:
            case end_transfer_rsp_rcvd:
                L.e("Unexpected event", event, "in state", getState());
                return null;

            default:
                throw new AssertionError("Unexpected enum constant " + event);
            }
        }
    }

    private LoadConfigResult handleEvent_SENDING_HASH(Event event, Object[] args) {
        synchronized (ML) {
            // The device answers each hash chunk. A match while hash remains sends the next chunk;
            // a match after the last chunk means the device already holds this configuration, so
            // the load ends with SUCCESS and no data is sent.
            switch (event) {

            case user_load_config:
                return LoadConfigResult.LOAD_ALREADY_IN_PROGRESS;

            case user_delete_config:
                return LoadConfigResult.LOAD_ALREADY_IN_PROGRESS;

            case timer_tick:
                long pollCountMs = mStateMachinePoller.getPollCountMs();
                if (pollCountMs % 5000 == 0) {
                    L.i("Still ", getState());
                }

                if (pollCountMs >= HASH_PACKET_TIMOUT_MS) {
                    goto_READY(LoadConfigResult.TIMEOUT, "hash packet response timout");
                }

                return null;

            case config_hash_rsp_rcvd:
                DTCPR_ConfigHashPacket configHashPacket = (DTCPR_ConfigHashPacket) args[0];
                if (configHashPacket.successful()) {
                    L.d("DTCPR_ConfigHashPacket OK");
                    //Once the entire hash has been transfered sucessfully, download is complete
                    if(ML.loadHelper.hashOffset == ML.loadHelper.hash.length){
                        goto_READY(LoadConfigResult.SUCCESS, "Hash check match");
                        sendGetPageIndex();
                        sendSetSleepOnDisconnect(false);
                        return null;
                    }
                    // The state stays the same, so setState does not restart the timeout; the
                    // 10000 ms limit covers all hash chunks together.
                    sendNextHashPacket();
                } else {
                    L.d("DTCPR_ConfigHashPacket NOK");

                    // The hash did not match, so reset the hash and data offsets to 0 and start a full transfer
                    ML.loadHelper.dataOffset = 0;
                    ML.loadHelper.hashOffset = 0;

                    byte[] packet = DTCPR_InitDataTransferPacket.encodeRequest(ML.loadHelper.data);

                    // The write result is not checked, so a failed write shows up only as the
                    // init-transfer timeout.
                    executeWriteCommand(dtcpCh, packet, Packet.PacketType.DTCPR_InitDataTransferPacket);

                    setState(State.WAIT_INIT_TRANSFER_RSP);
                }
                return null;

            case init_transfer_rsp_rcvd:
            case data_packet_rsp_rcvd:
            case end_transfer_rsp_rcvd:
                L.e("Unexpected event", event, "in state", getState());
                return null;

            default:
                throw new AssertionError("Unexpected enum constant " + event);
            }
        }
    }

    private LoadConfigResult handleEvent_WAIT_END_TRANSFER_RSP(Event event) {

        synchronized (ML) {
            switch (event) {

            case user_load_config:
                return LoadConfigResult.LOAD_ALREADY_IN_PROGRESS;

            case user_delete_config:
                return LoadConfigResult.LOAD_ALREADY_IN_PROGRESS;

            case timer_tick:
                long pollCountMs = mStateMachinePoller.getPollCountMs();
                if (pollCountMs % 5000 == 0) {
                    L.i("Still ", getState());
                }

                if (pollCountMs >= END_TRANSFER_TIMOUT_MS) {
                    goto_READY(LoadConfigResult.TIMEOUT, "end transfer response timout");
                }

                return null;

            case end_transfer_rsp_rcvd:
                // Any end-transfer response finishes the load with SUCCESS; its content is not
                // inspected.
                goto_READY(LoadConfigResult.SUCCESS, "Transfer complete");

                // request the current page index
                sendGetPageIndex();

                sendSetSleepOnDisconnect(false);
                return null;

            case init_transfer_rsp_rcvd:
            case data_packet_rsp_rcvd:
            case config_hash_rsp_rcvd:
                L.e("Unexpected event", event, "in state", getState());
                return null;

            default:
                throw new AssertionError("Unexpected enum constant " + event);
            }
        }
    }

    private LoadConfigResult handleEvent_WAIT_INIT_TRANSFER_RSP(Event event, Object[] args) {

        synchronized (ML) {
            switch (event) {

            case user_load_config:
                return LoadConfigResult.LOAD_ALREADY_IN_PROGRESS;

            case user_delete_config:
                return LoadConfigResult.LOAD_ALREADY_IN_PROGRESS;

            case timer_tick:
                long pollCountMs = mStateMachinePoller.getPollCountMs();
                if (pollCountMs % 5000 == 0) {
                    L.i("Still ", getState());
                }

                if (pollCountMs >= INIT_TRANSFER_TIMOUT_MS) {
                    goto_READY(LoadConfigResult.TIMEOUT, "init transfer response timout");
                }

                return null;

            case init_transfer_rsp_rcvd:
                DTCPR_InitDataTransferPacket initDataTransferResponse = (DTCPR_InitDataTransferPacket) args[0];
                // the response is only checked above SDK 18
                boolean good = ((Build.VERSION.SDK_INT <= 18) || initDataTransferResponse
                        .successful());

                // Everything is good, send first data packet
                if (good) {
                    // The first packet after init must carry data; false here means the
                    // end-transfer packet went out because the data had no bytes, which ends in
                    // AssertionError.
                    Boolean sendResult = sendNextDataPacket();
                    if (sendResult != null) {
                        if (!sendResult) {
                            throw new AssertionError("Only data packet should have been sent");
                        }
                        setState(State.SENDING_DATA);
                    } else {
                        goto_READY(LoadConfigResult.CONNECTION_ERROR, "sendNextDataPacket FAILED");
                    }
                } else {
                    goto_READY(LoadConfigResult.DEVICE_ERROR,
                            "DTCPR_InitDataTransferPacket FAILED");
                }
                return null;

            case config_hash_rsp_rcvd:
            case data_packet_rsp_rcvd:
            case end_transfer_rsp_rcvd:
                L.e("Unexpected event", event, "in state", getState());
                return null;

            default: {
                String msg = "Unexpected enum constant " + event;
                throw new AssertionError(msg);
            }
            }
        }
    }

    private void initButtons(ProductType deviceName) {
        synchronized (ML) {
            // Runs only while no buttons exist, so later calls do nothing. Recognised products all
            // use positions 1, 2, 4 and 8, two of them also 16, and one treats a set bit as
            // pressed where the others treat a set bit as released. Unrecognised types leave
            // buttons empty and supportsSounds false.
            if (ML.buttons.size() == 0) {
                if (deviceName == ProductType.WAHOO_RFLKT
                        || deviceName == ProductType.WAHOO_RFLKT_PLUS) {
                    L.i("initButtons", deviceName);
                    ML.buttons.put(1, new Button(1, false));
                    ML.buttons.put(2, new Button(2, false));
                    ML.buttons.put(4, new Button(4, false));
                    ML.buttons.put(8, new Button(8, false));
                    ML.supportsSounds = false;
                } else if (deviceName == ProductType.MAGELLAN_ECHO) {
                    L.i("initButtons", deviceName);
                    ML.buttons.put(1, new Button(1, false));
                    ML.buttons.put(2, new Button(2, false));
                    ML.buttons.put(4, new Button(4, false));
                    ML.buttons.put(8, new Button(8, false));
                    ML.buttons.put(16, new Button(16, false));
                    ML.supportsSounds = true;
                } else if (deviceName == ProductType.MAGELLAN_BOISE) {
                    L.i("initButtons", deviceName);
                    ML.buttons.put(1, new Button(1, false));
                    ML.buttons.put(2, new Button(2, false));
                    ML.buttons.put(4, new Button(4, false));
                    ML.buttons.put(8, new Button(8, false));
                    ML.buttons.put(16, new Button(16, false));
                    ML.supportsSounds = true;
                } else if (deviceName == ProductType.TIMEX_M054) {
                    L.i("initButtons", deviceName);
                    ML.buttons.put(1, new Button(1, true));
                    ML.buttons.put(2, new Button(2, true));
                    ML.buttons.put(4, new Button(4, true));
                    ML.buttons.put(8, new Button(8, true));
                    ML.supportsSounds = true;
                } else {
                    L.e("initButtons unexpected display device", deviceName);
                }
            }
        }
    }

    private void notifyAutoPageScrollRecieved() {
        L.v("notifyAutoPageScrollRecieved");

        // Callbacks are posted to mCallbackHandler, so listeners run on that handler's thread;
        // nothing is posted when no listener is registered, and the other notify methods follow
        // the same pattern.
        if (mListeners.isEmpty()) {
            return;
        }

        mCallbackHandler.post(new Runnable() {
            @Override
            public void run() {
                for (Listener listener : mListeners) {
                    listener.onAutoPageScrollRecieved();
                }
            }
        });
    }

    private void notifyBacklightPercentReceived(final int percent) {
        L.v("notifyBacklightPercentReceived", percent);

        if (mListeners.isEmpty()) {
            return;
        }

        mCallbackHandler.post(new Runnable() {
            @Override
            public void run() {
                for (Listener listener : mListeners) {
                    listener.onBacklightPercentReceived(percent);
                }
            }
        });
    }

    private void notifyButtonPressed(final int position, final ButtonPressType buttonPressType) {
        L.v("notifyButtonPressed", position, buttonPressType);

        if (mListeners.isEmpty()) {
            return;
        }

        mCallbackHandler.post(new Runnable() {
            @Override
            public void run() {
                for (Listener listener : mListeners) {
                    listener.onButtonPressed(position, buttonPressType);
                }
            }
        });
    }

    private void notifyColorInvertedReceived(final boolean inverted) {
        L.v("notifyColorInvertedReceived", inverted);

        if (mListeners.isEmpty()) {
            return;
        }

        mCallbackHandler.post(new Runnable() {
            @Override
            public void run() {
                for (Listener listener : mListeners) {
                    listener.onColorInvertedReceived(inverted);
                }
            }
        });
    }

    private void notifyNotificationDisplayReceived(final boolean enabled) {
        L.v("notifyNotificationDisplayReceived", enabled);

        if (mListeners.isEmpty()) {
            return;
        }

        mCallbackHandler.post(new Runnable() {
            @Override
            public void run() {
                for (Listener listener : mListeners) {
                    listener.onNotificationDisplayReceived(enabled);
                }
            }
        });
    }

    private void notifyConfigVersionsReceived(final int[] configVersions) {
        L.v("notifyConfigVersionsReceived", Arrays.toString(configVersions));

        if (mListeners.isEmpty()) {
            return;
        }

        mCallbackHandler.post(new Runnable() {
            @Override
            public void run() {
                // Each listener gets its own copy of the array.
                for (Listener listener : mListeners) {
                    listener.onConfigVersionsReceived(Arrays.copyOf(configVersions,
                            configVersions.length));
                }
            }
        });
    }

    private void notifyDisplayOptionsReceived(final DCPR_DateDisplayOptionsPacket.DisplayDateFormat dateFormat,
            final DCPR_DateDisplayOptionsPacket.DisplayTimeFormat timeFormat,
            final DCPR_DateDisplayOptionsPacket.DisplayDayOfWeek startDayOfWeek,
            final DCPR_DateDisplayOptionsPacket.DisplayWatchFaceStyle watchfaceStyle) {
        L.v("notifyDisplayOptionsReceived", dateFormat, timeFormat, startDayOfWeek, watchfaceStyle);

        if (mListeners.isEmpty()) {
            return;
        }

        mCallbackHandler.post(new Runnable() {
            @Override
            public void run() {
                for (Listener listener : mListeners) {
                    listener.onDisplayOptionsReceived(dateFormat, timeFormat, startDayOfWeek,
                            watchfaceStyle);
                }
            }
        });
    }

    private void notifyLoadComplete(final LoadConfigResult result) {
        L.i("notifyLoadComplete", result);

        // The result is recorded even with no listeners, but the early return below comes before
        // the analytics report, so that report is sent only when a listener is registered.
        synchronized (ML) {
            ML.lastLoadConfigResult = result;
        }

        if (mListeners.isEmpty()) {
            return;
        }

        GoogleAnalytics.rflktLoadResult(mContext, getObserver().getProductType(), result);
        
        mCallbackHandler.post(new Runnable() {
            @Override
            public void run() {

                // A successful result calls onLoadComplete; any other result calls onLoadFailed
                // with that result.
                if (result.success()) {
                    for (Listener listener : mListeners) {
                        listener.onLoadComplete();
                    }
                } else {
                    for (Listener listener : mListeners) {
                        listener.onLoadFailed(result);
                    }
                }
            }
        });
    }

    private void notifyLoadProgressChanged(final int percentLoaded) {
        L.i("notifyLoadProgressChanged", percentLoaded);

        if (mListeners.isEmpty()) {
            return;
        }

        mCallbackHandler.post(new Runnable() {
            @Override
            public void run() {
                for (Listener listener : mListeners) {
                    listener.onLoadProgressChanged(percentLoaded);
                }
            }
        });
    }

    private void notifyPageIndexReceived(final int pageIndex) {
        L.v("notifyPageIndexReceived", pageIndex);

        if (mListeners.isEmpty()) {
            return;
        }

        mCallbackHandler.post(new Runnable() {
            @Override
            public void run() {
                for (Listener listener : mListeners) {
                    listener.onPageIndexReceived(pageIndex);
                }
            }
        });
    }

    private boolean sendPageUpdates(List<ByteArrayOutputStream> allData) {
        L.v("sendPageUpdates ", allData.size());

        // Layout: op code, number of changes, then each change's page and hidden bytes. Example:
        // hiding page 3 and showing page 1 gives 13, 2, 3, 1, 1, 0.
        ByteArrayOutputStream data = new ByteArrayOutputStream();
        // 13: set page values op code
        data.write(13);
        data.write((byte) allData.size());

        for (ByteArrayOutputStream pageData : allData) {
            try {
                // write(byte[]) is inherited from OutputStream and declares IOException, which is
                // why the catch is needed.
                data.write(pageData.toByteArray());
            } catch (IOException e) {
                L.e("sendPageUpdates", e.getMessage());
                return false;
            }
        }

        byte[] packet = data.toByteArray();

        return executeWriteCommand(dtcpCh, packet, Packet.PacketType.DTCP_PacketResponsePacket).success();
    }

    private Boolean sendNextDataPacket() {
        L.d("sendNextDataPacket");

        // Three-way result: true after a data packet, false after the end-transfer packet, null
        // when the write failed.
        boolean isDataPacket = false;
        ByteBuffer packetData = ByteBuffer.allocate(WF_DT_MAX_PACKET_SIZE);

        int opCode = encodeDataPacket(packetData);

        L.d("sendNextDataPacket sending", opCode);
        switch (opCode) {
        case 116:
            isDataPacket = true;
            break;
        case 86:
            // nothing to do
            break;
        default:
            throw new AssertionError();
        }

        // The whole 20-byte array is written whatever was encoded, and the op code is passed where
        // other calls pass the expected packet type.
        if (executeWriteCommand(dtcpCh, packetData.array(), opCode).success()) {

            if (isDataPacket) {
                int percentLoaded;
                synchronized (ML) {
                    // Counts data packet bytes including headers against data plus hash length.
                    // Example: 200 data and 16 hash bytes give 216; the 12 packets needed send 240
                    // bytes, so 24000 / 216 = 111, reported as 100.
                    ML.loadHelper.totalBytesSent += packetData.position();
                    percentLoaded = ML.loadHelper.getLoadProgressPercent();
                    if (percentLoaded > 100) {
                        percentLoaded = 100;
                    }
                }
                notifyLoadProgressChanged(percentLoaded);
            }
            return isDataPacket;
        } else {
            L.e(isDataPacket ? "sendNextDataPacket failed to send DTCPR_DataPacket"
                    : "sendNextDataPacket failed to send DTCPR_EndTransferPacket");
            return null;
        }
    }

    private boolean sendNextHashPacket() {
        L.d("sendNextHashPacket");

        // Sends the next 16 hash bytes with a sequence byte of 0 for the first chunk and 1 for
        // each later one; hashOffset grows by 16 before the write result is known. Example: a
        // 32-byte hash goes out with sequence 0 then 1, and after the second chunk the offset
        // equals the length, which SENDING_HASH treats as the last chunk.
        synchronized (ML) {
            if (ML.displayConfiguration == null) {
                Log.assert_("sendNextHashPacket displayConfiguration null");
                return false;
            }

            if (ML.loadHelper.hashOffset == ML.loadHelper.hash.length) {
                Log.assert_("sendNextHashPacket hash finished");
                // already sent all of our hash data
                return false;
            }

            byte sequenceNumber = (byte) (ML.loadHelper.hashOffset == 0 ? 0 : 1);

            ByteBuffer packetData = ByteBuffer.allocate(18);

            // 10: config hash op code
            packetData.put((byte) 10);
            packetData.put(sequenceNumber);

            for (int i = 0; i < 16; i++) {
                packetData.put(ML.loadHelper.hash[ML.loadHelper.hashOffset + i]);
            }
            ML.loadHelper.hashOffset += 16;

            return executeWriteCommand(dtcpCh, packetData.array(), Packet.PacketType.DTCPR_ConfigHashPacket).success();
        }
    }

    private void setState(State state) {

        boolean stateChanged;
        State oldState;

        // Entering the current state again does nothing, so it does not restart the timeout.
        synchronized (ML) {
            oldState = ML.state;

            if (ML.state != state) {
                ML.state = state;
                stateChanged = true;
            } else {
                stateChanged = false;
            }
        }

        if (stateChanged) {
            L.i("setState", oldState, ">>", state);
            L.setPrefix(state.toString());

            // READY stops the timeout poller; any other state restarts it, which resets the
            // elapsed count to zero.
            if (state == State.READY) {
                mStateMachinePoller.stop();
            } else {
                // start polling timer for events to timeout
                mStateMachinePoller.restart();
            }
        }
    }

    /**
     * The preferredVersion is the highest config version reported by the device. If it is unknown or invalid, the version is
     * determined from the product type.
     * 
     * @param configVersions
     * @param productType
     */
    private static int preferredVersion(int[] configVersions, ProductType productType) {
        // Example: reported versions [1, 3, 2] give 3; [4] or an empty array, which leaves
        // Integer.MIN_VALUE, fall outside 1 to 3 and use the product type, where two product types
        // map to 3 and every other type, including unrecognised ones, to 1.
        int preferredVersion = -1;
        if (configVersions != null) {
            preferredVersion = Integer.MIN_VALUE;
            for (int configVersion : configVersions) {
                if (configVersion > preferredVersion) {
                    preferredVersion = configVersion;
                }
            }
        }

        if (preferredVersion < 1 || preferredVersion > 3) {
            L.i("preferredVersion supported config versions unknown or invalid. Using device name to determine version",
                    preferredVersion);

            if (productType == ProductType.WAHOO_RFLKT || productType == ProductType.WAHOO_RFLKT_PLUS || productType == ProductType.TIMEX_M054) {
                preferredVersion = 1;
            } else if (productType == ProductType.MAGELLAN_ECHO || productType == ProductType.MAGELLAN_BOISE) {
                preferredVersion = 3;
            } else {
                preferredVersion = 1;
            }
        }

        return preferredVersion;
    }

    @SuppressWarnings("unused")
    private static void sendToLogCat(String tag, byte[] data) {
        // Logs data as hex, eight bytes per line; the final call logs the rest, which is empty
        // when the length is a multiple of eight.
        int count = 0;
        StringBuilder sb = new StringBuilder();
        for (byte b : data) {
            sb.append(Convert.byteToHexString(b));
            sb.append(" ");
            count++;
            if (count == 8) {
                L.i(tag, sb.toString().trim());
                sb = new StringBuilder();
                count = 0;
            }
        }
        L.i(tag, sb.toString().trim());
    }

    // --------------------------------------------------------------------------------------------

    private class Button {

        private final String logTag;

        private final int position;

        /**
         * True when a set bit means pressed; otherwise update inverts the bit, so a cleared bit
         * means pressed.
         */
        private final boolean setMeansPressed;

        /**
         * PRESSED and PRESSED_COMPLETE count as pressed, the other two states as released.
         */
        private ButtonState state = ButtonState.RELEASED_READY;

        /**
         * Gesture timer ticking every 100 ms: holding 2000 ms in PRESSED fires LONG; after a
         * release, a second press within 500 ms fires DOUBLE, otherwise SINGLE fires at the 500 ms
         * mark. Example: press, release after 300 ms, no second press gives SINGLE about 500 ms
         * after the release.
         */
        private final RunPoller poller = RunPoller.main(100, "RFLKT_Helper.Button",
                new Runnable() {
                    @Override
                    public void run() {
                        switch (state) {
                        case PRESSED:
                            if (poller.getPollCountMs() >= 2000) {
                                // A. If the button is currently PRESSED and a long press is detected
                                // 1. It notifies observers that the button is LONG PRESSED
                                // 2. It changes state to PRESSED_COMPLETE
                                L.i(logTag, "timeout in", state);
                                state = ButtonState.PRESSED_COMPLETE;
                                notifyButtonPressed(position, ButtonPressType.LONG);
                                poller.stop();
                            }
                            break;

                        case RELEASED_WAITING_FOR_DOUBLE:
                            if (poller.getPollCountMs() >= 500) {
                                // B1. If the button is in RELEASED_WAITING_FOR_DOUBLE 500 milliseconds pass
                                // 1. It notifies observers that a SINGLE TAP was completed
                                // 2. It changes state to RELEASED_READY
                                L.i(logTag, "timeout in", state);
                                state = ButtonState.RELEASED_READY;
                                notifyButtonPressed(position, ButtonPressType.SINGLE);
                                poller.stop();
                            }
                            break;

                        // Nothing is pending, so the timer stops.
                        case RELEASED_READY:
                            poller.stop();
                            break;

                        default:
                            break;
                        }

                    }
                });

        Button(int position, boolean setMeansPressed) {
            this.position = position;
            this.logTag = "Button-" + position;
            this.setMeansPressed = setMeansPressed;
        }

        int getPosition() {
            return position;
        }

        boolean update(boolean isSet) {
            // Returns true only on an edge; repeated reports of the same level do nothing.
            boolean wasPressed = isPressed();
            if (!setMeansPressed)
                isSet = !isSet;

            if (isSet != wasPressed) {
                // button state changed
                if (isSet) {
                    handlePress();
                } else {
                    handleRelease();
                }

                return true;
            } else {
                return false;
            }
        }

        void handlePress() {
            // update only calls this when the button is in a released state, so just
            // RELEASED_READY and RELEASED_WAITING_FOR_DOUBLE can occur here.
            L.i(logTag, "handlePress in", state);
            switch (state) {
            case RELEASED_READY:
                // 1. RELEASED -> PRESSED
                // 1. Button press starts a timer and changes state to PRESSED
                state = ButtonState.PRESSED;
                poller.start();
                break;
            case RELEASED_WAITING_FOR_DOUBLE:
                // C. If the button is currently RELEASED and a button is pressed while in the RELEASED_WAITING_FOR_DOUBLE state
                // 1. It notifies observers that the button is DOUBLE PRESSED
                // 2. It changes state to RELEASED
                state = ButtonState.RELEASED_READY;
                notifyButtonPressed(position, ButtonPressType.DOUBLE);
                poller.stop();
                break;
            default:
                break;
            }
        }

        void handleRelease() {
            // restart zeroes the count, so the 500 ms double-press window starts at the release; a
            // release after a long press ends it with no further event.
            L.i(logTag, "handleRelease in", state);

            switch (state) {

            case PRESSED:
                // 1. PRESSED -> RELEASED_WAITING_FOR_DOUBLE
                // 1. Button RELEASE changes state to RELEASED_WAITING_FOR_DOUBLE
                state = ButtonState.RELEASED_WAITING_FOR_DOUBLE;
                poller.restart();
                break;

            case PRESSED_COMPLETE:
                // 2. PRESSED_COMPLETE -> RELEASED
                // 1. If the button is currently PRESSED_COMPLETE and a button is released
                // 1. The button state is changed to RELEASED
                state = ButtonState.RELEASED_READY;
                break;

            default:
                break;
            }
        }

        boolean isPressed() {
            return (state == ButtonState.PRESSED || state == ButtonState.PRESSED_COMPLETE);
        }

    }

    // --------------

    /**
     * Tracks the individual page elements that need to be updated whenever setProperty is called on a particular element. Queued
     * items are sent by mUpdateElementPoller, starting with the current page.
     */
    private static class PageQueue {

        private final int pageIndex;

        private final String logTag;

        /**
         * Every updatable item of the page, including visibility items; setProperty searches this
         * list, not the queue.
         */
        private final List<PageQueueItem> allItems = new ArrayList<PageQueueItem>();

        /**
         * Items with pending changes in the order they changed; it starts with each non-constant
         * string element, so their values are sent after a load.
         */
        private final Queue<PageQueueItem> queue = new LinkedList<PageQueueItem>();

        PageQueue(DisplayPage page) {
            this.pageIndex = page.getPageIndex();
            this.logTag = "PageQueue-" + page.getPageIndex();

            // Elements without an update key are skipped; each keyed element gets a visibility
            // item that stays out of the queue until its visibility actually changes.
            for (DisplayElement element : page.getAllElements()) {
                String updateKey = element.getUpdateKey();

                if (updateKey == null || updateKey.isEmpty()) {
                    continue;
                }

                if (element instanceof DisplayElementString) {
                    DisplayElementString stringElement = (DisplayElementString) element;
                    if (!stringElement.isConstant()) {
                        // 0: value update type
                        PageQueueItem item = new PageQueueItem(stringElement, 0);
                        allItems.add(item);
                        queue.add(item);
                    }
                }

                // 9: visibility update type
                PageQueueItem item = new PageQueueItem(element, 9);
                allItems.add(item);
                // dont add visibility to page queue.
                // wait for client apps to add it with a call to setProperty(Visibility);
            }
        }

        public int getPageIndex() {
            return pageIndex;
        }

        public boolean hasQueuedItems() {
            return queue.size() > 0;
        }

        public PageQueueItem peek() {
            return queue.peek();
        }

        public PageQueueItem pop() {
            PageQueueItem item = queue.remove();
            L.v(logTag, "pop", item);
            return item;
        }

        /**
         * @param updateKey
         * @param updateType
         * @param value
         * @return null if the updateKey isn't handled by this queue. True if a property was changed, false if nothing changed
         */
        Boolean setProperty(String updateKey, int updateType, Object value) {
            boolean elementFound = false;
            boolean propertyChanged = false;

            // All items matching key and type are updated, since several elements may share a key.
            // queue.contains uses PageQueueItem.equals, so an item already waiting is not queued
            // twice, and it still sends its newest value because the update data is read at send
            // time.
            for (PageQueueItem item : allItems) {
                if (item.matches(updateKey, updateType)) {
                    if (item.setProperty(updateType, value)) {
                        elementFound = true;
                        propertyChanged = true;
                        L.v(logTag, "setProperty", updateType, updateKey, value);
                        // we changed a value, if it isn't in the queue then queue it
                        if (!queue.contains(item)) {
                            queue.add(item);
                        }
                    } else {
                        elementFound = true;
                    }
                }
            }

            if (elementFound && propertyChanged) {
                // we found at least one element, return true
                return true;
            } else if (elementFound) {
                // we found at least one element, but didn't change anything
                return false;
            } else {
                return null;
            }
        }

        /**
         * Drops pending items only; the values already set on the elements stay.
         */
        public void clearUpdateQueue() {
            queue.clear();
        }

        @Override
        public String toString() {
            return logTag;
        }

    }

    private static class PageQueueItem {
        /**
         * 0 for a value item and 9 for a visibility item, the two types setProperty handles.
         */
        final int updateType;

        final DisplayElement element;

        /**
         * Copied at construction and used with updateType in equals, so equality does not follow
         * later element changes.
         */
        final int elementCfgIndex;

        PageQueueItem(DisplayElement element, int updateType) {
            this.updateType = updateType;
            this.element = element;
            this.elementCfgIndex = element.getCfgIndex();
        }

        ByteArrayOutputStream getUpdateData() {
            try {
                // Encodes from the element's current state at send time; an exception is logged
                // and yields null.
                return element.updateDataForProperty(updateType);
            } catch (Exception e) {
                L.e("getUpdateData", e.getMessage());
                return null;
            }
        }

        String getUpdateKey() {
            return element.getUpdateKey();
        }

        boolean matches(String updateKey, int updateType) {
            // PageQueue only builds items for elements with a non-empty key, so getUpdateKey is
            // not null here.
            return element.getUpdateKey().equals(updateKey) && this.updateType == updateType;
        }

        @Override
        public final int hashCode() {
            // Uses only elementCfgIndex, so the value and visibility items of one element share a
            // hash and differ in equals through updateType, keeping hashCode consistent with
            // equals.
            return (31 + elementCfgIndex) * 31;
        }

        @Override
        public final boolean equals(Object obj) {
            if (this == obj)
                return true;
            if (obj == null)
                return false;
            if (getClass() != obj.getClass())
                return false;
            PageQueueItem other = (PageQueueItem) obj;
            if (elementCfgIndex != other.elementCfgIndex)
                return false;
            return updateType == other.updateType;
        }

        // ---------------------------------------------------------------------------------------

        /**
         * 
         * @return true if updated
         */
        boolean setProperty(int updateType, Object value) {
            boolean propertyChanged;

            // Changes the element only when the new value differs and reports whether it did; a
            // string value for a non-string element is logged and reported as unchanged, and any
            // other type throws.
            switch (updateType) {
            case 9:
                Boolean showing = (Boolean) value;
                if (element.isVisible() != showing) {
                    propertyChanged = true;
                } else {
                    propertyChanged = false;
                }
                if (propertyChanged) {
                    element.setVisible(showing);
                }
                break;
            case 0:
                if (element instanceof DisplayElementString) {
                    String newValue = (String) value;
                    DisplayElementString asString = (DisplayElementString) element;
                    propertyChanged = !asString.getValue().equals(newValue);
                    if (propertyChanged) {
                        asString.setValue(newValue);
                    }
                } else {
                    L.e("setProperty trying to set string value for a non string element");
                    propertyChanged = false;
                }
                break;

            default:
                throw new AssertionError(DisplayUpdateType.toString(updateType));
            }

            return propertyChanged;
        }

        @Override
        public String toString() {
            return "PageQueueItem [updateType=" + updateType + ", getUpdateKey()=" + getUpdateKey()
                    + "]";
        }

    }

    // --------------

    private static class PageChangedQueueItem {
        private final int pageIndex;
        private final boolean hidden;

        public PageChangedQueueItem(int pageIndex, boolean hidden) {
            this.pageIndex = pageIndex;
            this.hidden = hidden;
        }

        public ByteArrayOutputStream getData() {
            ByteArrayOutputStream data = new ByteArrayOutputStream();
            // write(int) keeps only the low 8 bits, so the page index goes out as one byte,
            // followed by 1 for hidden or 0 for shown.
            data.write(pageIndex);
            data.write(hidden ? 1 : 0);
            return data;
        }
    }

    // --------------

    private enum ButtonState {
        PRESSED,
        /**
         * A press whose LONG event already fired; it still counts as pressed, so its release is
         * seen as an edge.
         */
        PRESSED_COMPLETE,
        RELEASED_READY,
        RELEASED_WAITING_FOR_DOUBLE,
    }

    /**
     * Contains the target config, the hash of the config, and the offsets that are used when sending the config and hash over-the-air.
     */
    private static class LoadHelper {

        /**
         * Encoded configuration; dataOffset marks the next byte to send.
         */
        final byte[] data;

        /**
         * CRC-16 of the data, carried by the end-transfer request.
         */
        final int dataCrc;

        /**
         * hashOffset counts the hash bytes already sent, whether in hash chunks or at the head of
         * data packets.
         */
        final byte[] hash;

        /**
         * Denominator of the progress percentage: data plus hash length.
         */
        final int totalBytesToLoad;

        int dataOffset = 0;

        int hashOffset = 0;

        /**
         * Sequence byte for data packets, reset when a transfer starts with both offsets at zero.
         */
        int packetSequence = 0;

        /**
         * Bytes written in data packets, headers included, so it can pass totalBytesToLoad.
         */
        int totalBytesSent = 0;

        public LoadHelper(byte[] data, byte[] hash) {
            this.data = data;
            this.dataCrc = BTLEDataStream.computeCRC16(data);
            this.hash = hash;
            this.totalBytesToLoad = data.length + hash.length;
        }

        public int getLoadProgressPercent() {
            // Integer division, so 108 of 216 bytes gives 50; the cap at 100 covers the header
            // bytes counted in totalBytesSent.
            return Math.min(100, totalBytesSent * 100 / totalBytesToLoad);
        }
    }

    // --------------

    public void clearUpdateQueue() {
        // Stops the update poller, then empties each page's pending items; pageChangedQueue is
        // left as it is and is sent once the poller starts again.
        L.i("clearUpdateQueue");
        mUpdateElementPoller.stop();
        synchronized (ML) {
            for (PageQueue queue : ML.pageQueues) {
                queue.clearUpdateQueue();
            }
        }
    }

    /**
     * Empties the PageQueue
     * 
     * @param pageIndex
     */
    private void sendAllPacketsForPageQueue(int pageIndex) {
        // Holds ML for the whole flush; each call writes one batch and the loop ends when the
        // queue is empty. An index outside pageQueues, including -1 or any index before a
        // configuration is loaded, sends nothing and only logs.
        synchronized (ML) {
            PageQueue curQueue = pageIndex >= 0 && pageIndex < ML.pageQueues.size()
                    ? ML.pageQueues.get(pageIndex) : null;
            
            if (curQueue != null) {
                while (sendNextPacketForPageQueue(curQueue)) {
                    // send all items on the current page queue before changing the current page
                    L.i("sendAllPacketsForPageQueue sendNextPacketForPageQueue OK");
                    continue;
                }
            } else {
                L.e("sendAllPacketsForPageQueue no page queue found", pageIndex);
            }
        }
    }
}
