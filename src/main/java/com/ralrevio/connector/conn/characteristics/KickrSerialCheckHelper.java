/*
 * Runs a state machine that reads a trainer's serial number and, when it is rejected, asks the
 * user for one and writes it with an ANT id. It then reads the brake strength factor and writes
 * either the value read or one from the user, which can lead to an advanced spindown. The machine
 * ends with a reboot only if a new serial was accepted. Public calls, response packets from
 * processPacket, spindown callbacks and once-a-second poller ticks all become Event values passed
 * to the current State while holding the ML lock. Each State decides the next step, sends the next
 * request and installs its successor through setState, which also starts or stops the poller.
 */
package com.ralrevio.connector.conn.characteristics;

import com.ralrevio.common.log.Log;
import com.ralrevio.common.log.Logger;
import com.ralrevio.common.log.ToString;
import com.ralrevio.common.threading.Poller;
import com.ralrevio.connector.capabilities.Capability;
import com.ralrevio.connector.capabilities.KickrDeviceInfo;
import com.ralrevio.connector.capabilities.KickrSerialCheck;
import com.ralrevio.connector.capabilities.SpinDownAdvanced;
import com.ralrevio.connector.conn.connections.params.ProductType;
import com.ralrevio.connector.conn.devices.btle.BTLECharacteristic;
import com.ralrevio.connector.packets.Packet;
import com.ralrevio.connector.packets.cpm_csc.cpmcpw.CPMCPWR_ReadBrakeStrengthFactorPacket;
import com.ralrevio.connector.packets.cpm_csc.cpmcpw.CPMCPWR_ReadDeviceInfoPacket;
import com.ralrevio.connector.packets.cpm_csc.cpmcpw.CPMCPWR_SetBrakeStrengthFactorPacket;
import com.ralrevio.connector.packets.firmware.response.FCPR_SelfTestCommandPacket;
import com.ralrevio.connector.util.Features;

import java.util.Random;
import java.util.concurrent.CopyOnWriteArraySet;

/**
 * Checks the serial number of a Kickr, lets the user enter it when the device reports an invalid one, and sets the
 * brake strength factor, rebooting the device if the serial was changed.
 */
public class KickrSerialCheckHelper extends ControlPointHelper implements KickrSerialCheck {

    /**
     * Its prefix is replaced by setState with the name of each new state, so log lines show which
     * state produced them.
     */
    private static final Logger L = new Logger("KickrSerialCheckHelper");

    // Passcode sent with the read device info request.
    private static final int WCPMCP_CALIBRATION_PASSCODE = 64748;

    /**
     * Each limit is compared with '>' against the poller's seconds count, so with 300 the timeout
     * error fires on the first poll that reports 301 or more.
     */
    private static final int TIMEOUT_GET_SERIAL_SEC = 300; // Time to wait for the get serial response
    private static final int TIMEOUT_SET_SERIAL_SEC = 300; // Time to wait for the set serial response
    private static final int TIMEOUT_GET_BRAKE_STRENGTH_SEC = 300; // Time to wait for the get brake strength response
    private static final int TIMEOUT_SET_BRAKE_STRENGTH_SEC = 300; // Time to wait for the set brake strength response
    private static final int TIMEOUT_WAIT_DEVICE_REBOOT_SEC = 300; // Time to wait for the device to reboot and reconnect

    /**
     * Copy-on-write iteration lets the notify loops run over a snapshot while listeners are added
     * or removed from other threads, and adding the same listener twice keeps one entry.
     */
    private final CopyOnWriteArraySet<Listener> mListeners = new CopyOnWriteArraySet<Listener>();
    /**
     * Lock object and holder for the mutable flow state; every read or write of its fields happens
     * inside synchronized (ML), and the nested locking done by handleEvent is allowed because Java
     * monitors are reentrant.
     */
    private final MustLock ML = new MustLock();

    /**
     * Started only while the current state's polls() returns true; each tick turns the poller's
     * seconds count into an on_poll event, which the waiting states check against their timeouts.
     */
    private final Poller mPoller = new Poller(1000, "KickrSerialCheckHelper") {

        @Override
        protected void onPoll() {
            // The count is passed as the event argument, and the polling states read it back with
            // a (Long) cast on arg[0].
            handleEvent(Event.on_poll, mPoller.getPollCountSec());
        }
    };

    /**
     * Registered with the spindown capability only when the user gives no usable brake factor;
     * only the factor and failure callbacks feed the state machine, and the rest are empty on
     * purpose.
     */
    SpinDownAdvanced.Listener mSpinDownAdvancedListener = new SpinDownAdvanced.Listener() {

        @Override
        public void onBrakeOffSpindownComplete(SpinDownAdvanced.SpinDownResult result) {
        }

        @Override
        public void onBrakeFactorCalculated(double factor) {
            L.i("<< SpinDownAdvanced onBrakeFactorCalculated", factor);
            synchronized (ML) {
                // The factor is passed along, but the spindown state ends the flow without reading
                // it.
                ML.state.handleEvent(Event.advanced_spindown_complete_success, factor);
            }
        }

        @Override
        public void onSpindownFailed(SpinDownAdvanced.ErrorCode errorCode) {
            L.i("<< SpinDownAdvanced onSpindownFailed", errorCode);
            synchronized (ML) {
                // Failure ends the flow the same way as success, through rebootDeviceOrComplete in
                // the spindown state.
                ML.state.handleEvent(Event.advanced_spindown_complete_failed);
            }
        }

        @Override
        public void onBrakeOnSpindownComplete(SpinDownAdvanced.SpinDownResult result) {
        }

        @Override
        public void onSpinDownStateChanged(com.ralrevio.connector.capabilities.SpinDownAdvanced.State state) {
        }
    };

    public KickrSerialCheckHelper(Observer observer, BTLECharacteristic.Type controlPointType) {
        super(observer, controlPointType);
    }

    //
    // KickrSerialCheck methods
    //

    @Override
    public void addListener(Listener listener) {
        // The set ignores duplicates, so a repeated add does not produce repeated callbacks.
        mListeners.add(listener);
    }

    @Override
    public void begin() {
        L.i("begin");
        // Only the READY state acts on user_begin; in any other state the event is logged as
        // unexpected and nothing changes.
        handleEvent(Event.user_begin);
    }

    @Override
    public void cancel() {
        L.i("cancel");
        // Cancel in READY or while waiting for the reboot is ignored; in the brake-strength steps
        // it still finishes through rebootDeviceOrComplete, so an accepted serial still leads to a
        // reboot.
        synchronized (ML) {
            ML.state.handleEvent(Event.user_cancel);
        }
    }

    /**
     * Holds the last successful device-info response, or null until one arrives; it is not cleared
     * when a new run begins.
     */
    public KickrDeviceInfo getDeviceInfo() {
        synchronized (ML) {
            return ML.mKickrDeviceInfo;
        }
    }

    @Override
    public KickrSerialCheckState getState() {
        synchronized (ML) {
            // Maps the internal state to the public enum, so several internal states report the
            // same PROCESSING value.
            return ML.state.getState();
        }
    }

    @Override
    public void processPacket(Packet packet) {
        // Converts each response packet into a success or failure event for the current state;
        // packet types not listed here are dropped without any event.
        synchronized (ML) {
            int packetType = packet.getPacketType();

            switch (packetType) {
            case Packet.PacketType.FCPR_SelfTestCommandPacket:
                FCPR_SelfTestCommandPacket scp = (FCPR_SelfTestCommandPacket) packet;
                // The firmware self-test response is the reply to sendSetDeviceInfo, so its result
                // becomes the set-serial event.
                if (scp.successfull()){
                    handleEvent(Event.set_serial_rsp_ok);
                } else {
                    handleEvent(Event.set_serial_rsp_failed);
                }
                break;
            case Packet.PacketType.CPMCPWR_ReadDeviceInfoPacket:
                CPMCPWR_ReadDeviceInfoPacket kdi = (CPMCPWR_ReadDeviceInfoPacket) packet;
                if (kdi.success()) {
                    // Stored before the event is dispatched so that the serial-input state can
                    // later read the ANT id from it.
                    ML.mKickrDeviceInfo = kdi;
                    handleEvent(Event.get_serial_rsp_ok, kdi.getSerialNumber());
                } else
                    handleEvent(Event.get_serial_rsp_failed);
                break;
            case Packet.PacketType.CPMCPWR_SetBrakeStrengthFactorPacket:
                CPMCPWR_SetBrakeStrengthFactorPacket setBrakeStrengthPacket = (CPMCPWR_SetBrakeStrengthFactorPacket) packet;
                if (setBrakeStrengthPacket.success()) {
                    handleEvent(Event.set_brake_strength_rsp_ok);
                } else
                    handleEvent(Event.set_brake_strength_rsp_failed);
                break;
            case Packet.PacketType.CPMCPWR_ReadBrakeStrengthFactorPacket:
                CPMCPWR_ReadBrakeStrengthFactorPacket readBrakeStrengthPacket = (CPMCPWR_ReadBrakeStrengthFactorPacket) packet;
                if (readBrakeStrengthPacket.success()) {
                    // The reported factor goes to the state as a Double, which the brake-strength
                    // state unboxes and compares with 0 and 1.
                    handleEvent(Event.get_device_brake_strength_rsp_ok, readBrakeStrengthPacket.getReportedBrakeStrengthFactor());
                } else
                    handleEvent(Event.get_device_brake_strength_rsp_failed);
                break;
            }
        }
    }

    @Override
    public void rejectAdvSpindown() {
        // Treated exactly like a failed spindown, so in the spindown state it ends the flow; in
        // other states it is logged as unexpected.
        L.i("rejectAdvSpindown");
        synchronized (ML) {
            ML.state.handleEvent(Event.advanced_spindown_complete_failed);
        }
    }

    @Override
    public void removeListener(Listener listener) {
        mListeners.remove(listener);

        // The spindown listener was added to the capability when the advanced spindown started, so
        // it is detached here together with this listener.
        SpinDownAdvanced spinDownAdvanced = (SpinDownAdvanced) getObserver().getCurrentCapability(
                Capability.CapabilityType.SpinDownAdvanced);
        if (spinDownAdvanced != null) {
            spinDownAdvanced.removeListener(mSpinDownAdvancedListener);
        }
    }

    @Override
    public void setInputBrakeStrength(double strengthFactor) {
        L.i("setSerialCheckInputBrakeStrength", strengthFactor);
        synchronized (ML) {
            ML.state.handleEvent(Event.input_brake_strength_value, strengthFactor);
        }
    }

    @Override
    public void setInputSerial(String serialNumber) {
        L.i("setSerialCheckInputSerial", serialNumber);
        synchronized (ML) {
            // Only the serial-input state accepts this; the raw text is parsed there, not here.
            ML.state.handleEvent(Event.user_entered_serial, serialNumber);
        }
    }

    //
    // ControlPointHelper
    //

    @Override
    protected void clearListeners() {
        L.i("clearListeners");
        mListeners.clear();
    }

    @Override
    protected void onDeviceConnected() {
        super.onDeviceConnected();

        // Returning early skips registerCapability, so with the feature flag off this helper never
        // offers the serial check.
        if (!Features.isEnabled(20)) {
            L.i("onDeviceConnected feature not enabled");
            return;
        }

        ProductType productType = getObserver().getProductType();

        if (!productType.isKickr(false)) {
            L.w("onDeviceConnected", productType, "not a kickr");
            return;
        }

        // These two types pass the product-type check above but are still excluded from the
        // capability.
        if (productType == ProductType.WAHOO_KICKR_CORE || productType == ProductType.WAHOO_KICKR_BIKE) {
            L.w("onDeviceConnected", productType, "core doesn't support KickrSerialCheck");
            return;
        }

        // Registered only after all three checks pass; a device that fails any of them never
        // exposes the capability.
        registerCapability(Capability.CapabilityType.KickrSerialCheck);
    }

    //
    // PRIVATE
    //

    private int generateReplacementAntId() {
        // Takes the absolute value of a random int, reduces it modulo 65535 and adds one; for
        // example, a draw of 70000 gives 70000 % 65535 = 4465, then 4466.
        return (Math.abs(new Random().nextInt()) % 65535) + 1;
    }

    private long getSerialNumberForFirmware(String userEnteredSerial) {
        // Both literal prefixes are removed wherever they occur before parsing; for example,
        // "TRNR12345" becomes "12345" and parses to 12345.
        String serialSansPrefix = userEnteredSerial.replaceAll("TRNR", "");
        serialSansPrefix = serialSansPrefix.replaceAll("TR20", "");

        // -1 marks an unusable entry: text that does not parse, such as "TR20abc" becoming "abc",
        // leaves this value unchanged.
        long newSerial = -1;
        try {
            newSerial = Long.parseLong(serialSansPrefix);
        } catch (NumberFormatException nfe) {
        }

        // Zero and negative results are also reported as -1, so "0" or "-5" count as invalid, the
        // same as non-numeric text.
        return (newSerial > 0) ? newSerial : -1;
    }

    private boolean handleEvent(Event event, Object... arg) {
        synchronized (ML) {
            // Returns the state's verdict: true when the event was handled or ignored on purpose,
            // false for errors and unexpected events.
            return ML.state.handleEvent(event, arg);
        }
    }

    private boolean isValidAntId(long antId) {
        // Accepts 1 to 65535; the -1 used when no device info is stored fails this check and so
        // triggers a replacement id.
        return antId > 0 && antId < 65536;
    }

    private boolean isValidSerial(long serialNumber) {
        ProductType productType = getObserver().getProductType();

        // A serial counts as valid only for the two listed product types and only when it is
        // neither of the two excluded values; every other product type is sent to manual serial
        // entry.
        return (productType.equals(ProductType.WAHOO_KICKR) || productType.equals(ProductType.WAHOO_KICKR_SNAP))
                && serialNumber != 94967295L
                && serialNumber != 4294967295L;
    }

    private void notifyComplete() {
        L.i("notifyComplete");
        // The notify methods run on the caller's thread, which is often inside the ML lock, so
        // listener callbacks should not block.
        for (Listener listener : mListeners)
            listener.onComplete();
    }

    private void notifyFailed(KickrSerialCheckErrorCode kickrSerialCheckErrorCode) {
        L.i("notifyFailed");
        for (Listener listener : mListeners)
            listener.onFailed(kickrSerialCheckErrorCode);
    }

    private void notifyRequireAdvancedSpindown() {
        L.i("notifyRequireAdvancedSpindown");
        for (Listener listener : mListeners)
            listener.onRequireAdvSpindown();
    }

    private void notifyRequireInputBrakeStrength() {
        L.i("notifyRequireInputBrakeStrength");
        for (Listener listener : mListeners)
            listener.onRequireInputBrakeStrength();
    }

    private void notifyRequireUserSerialInput() {
        L.i("notifyRequireUserSerialInput");
        for (Listener listener : mListeners)
            listener.onRequireInputSerial();
    }

    private void sendGetBrakeStrength() {
        L.i("sendGetBrakeStrengthFactor");
        executeWriteCommand(CPMCPWR_ReadBrakeStrengthFactorPacket.encodeRequest(), Packet.PacketType.CPMCPWR_ReadBrakeStrengthFactorPacket);
    }

    /**
     * Returns whether the write itself succeeded; the device's answer arrives later through
     * processPacket as a get_serial event.
     */
    private boolean sendGetDeviceInfo() {
        L.i("sendGetDeviceInfo");
        return executeWriteCommand(CPMCPWR_ReadDeviceInfoPacket.encodeRequest(WCPMCP_CALIBRATION_PASSCODE),
                Packet.PacketType.CPMCPWR_ReadDeviceInfoPacket).success();
    }

    /**
     * Writes a single command byte to the firmware control point rather than the default control
     * point; the device is then expected to drop and restore the connection.
     */
    private boolean sendRebootRequest() {
        L.i("sendRebootRequest");
        return executeWriteCommand(BTLECharacteristic.Type.FIRMWARE_CONTROL_POINT, (byte) 8, Packet.PacketType.FCP_RebootPacket).success();
    }

    /**
     * The result of the write is not returned; the outcome is known only from the
     * set_brake_strength response event.
     */
    private void sendSetBrakeFactor(double factor) {
        L.i("sendSetBrakeFactor");
        executeWriteCommand(CPMCPWR_SetBrakeStrengthFactorPacket.encodeReq(factor), Packet.PacketType.CPMCPWR_SetBrakeStrengthFactorPacket);
    }

    private void sendSetDeviceInfo(long deviceSerialNumber, long deviceAntId) {
        // The serial and ANT id are encoded together and sent to the firmware control point; the
        // reply is the self-test packet handled in processPacket.
        byte[] dataFrame = FCPR_SelfTestCommandPacket.encodeRequest(deviceSerialNumber, deviceAntId);
        executeWriteCommand(BTLECharacteristic.Type.FIRMWARE_CONTROL_POINT, dataFrame, Packet.PacketType.FCPR_SelfTestCommandPacket);
    }

    /**
     * Always returns true so that states can end a branch with return setState(...).
     */
    private boolean setState(State state) {
        synchronized (ML) {
            L.i("setState", ML.state, "to", state);
            ML.state = state;
            L.setPrefix(state.toString());
            // A polling state restarts the poller each time it is entered, so each timeout is
            // measured from the moment that state began waiting.
            if (state.polls())
                mPoller.restart();
            else
                mPoller.stop();

            return true;
        }
    }

    /**
     * Input alphabet of the state machine; every State.handleEvent lists each value, and the
     * default branch asserts only if a new value is added without updating the states.
     */
    private enum Event {
        user_begin, on_poll, get_serial_rsp_ok, get_serial_rsp_failed, user_entered_serial, set_serial_rsp_ok, set_serial_rsp_failed, get_device_brake_strength_rsp_ok, get_device_brake_strength_rsp_failed, input_brake_strength_value, advanced_spindown_complete_success, advanced_spindown_complete_failed, set_brake_strength_rsp_ok, set_brake_strength_rsp_failed, user_cancel,
    }

    /**
     * Fields here must only be touched while holding ML; the flow starts in READY.
     */
    private class MustLock {
        KickrDeviceInfo mKickrDeviceInfo;
        /**
         * Set once the device accepts a user-entered serial, and read by rebootDeviceOrComplete to
         * decide between rebooting and finishing.
         */
        boolean modifiedSerial = false;
        State state = new State_1_READY();
    }

    /**
     * One subclass per step of the flow; each defines its public state, its event handling and
     * whether the poller runs while it is current.
     */
    private abstract class State {

        abstract KickrSerialCheckState getState();

        abstract boolean handleEvent(Event event, Object... arg);

        abstract boolean polls();

        @Override
        public abstract String toString();

        /**
         * Reports the failure to listeners and resets to READY, discarding progress such as an
         * accepted serial that has not yet led to a reboot.
         */
        boolean error(Event event, KickrSerialCheckErrorCode errorCode) {
            L.i("handleEvent error", event, errorCode);
            notifyFailed(errorCode);
            setState(new State_1_READY());
            return false;
        }

        /**
         * Returns true so the caller treats the event as handled even though the state does not
         * change.
         */
        boolean ignore(Event event) {
            L.i("handleEvent ignore", event);
            return true;
        }

        /**
         * Shared ending for the brake-strength steps: it either requests a reboot and waits for
         * it, or reports completion at once.
         */
        boolean rebootDeviceOrComplete() {
            synchronized (ML) {
                // modifiedSerial is set only after the device accepts a new serial, and it is
                // cleared when the reboot is requested. Without it the flow calls onComplete and
                // returns to READY without rebooting.
                if (ML.modifiedSerial) {
                    ML.modifiedSerial = false;
                    sendRebootRequest();
                    return setState(new State_9_WAIT_DEVICE_REBOOT());
                } else {
                    notifyComplete();
                    return setState(new State_1_READY());
                }
            }
        }

        /**
         * Leaves the current state unchanged and returns false; events that do not belong to a
         * step are only logged.
         */
        boolean unexpected(Event event) {
            L.i("handleEvent unexpected", event);
            return false;
        }
    }

    private class State_1_READY extends State {

        @Override
        KickrSerialCheckState getState() {
            return KickrSerialCheckState.READY;
        }

        @Override
        boolean handleEvent(Event event, Object... arg) {
            switch (event) {
            case user_cancel:
                return ignore(event);
            case user_begin:
                // Moves to the next state only if the request was written; on a failed write the
                // machine stays in READY and begin() can be called again.
                boolean sentSuccess = sendGetDeviceInfo();
                L.ie(sentSuccess, "handleEvent", event, "sendGetDeviceInfo", ToString.ok(sentSuccess));
                if (sentSuccess)
                    setState(new State_2_WAIT_GET_SERIAL());
                return sentSuccess;
            case get_serial_rsp_ok:
            case get_serial_rsp_failed:
            case user_entered_serial:
            case set_serial_rsp_ok:
            case set_serial_rsp_failed:
            case get_device_brake_strength_rsp_ok:
            case get_device_brake_strength_rsp_failed:
            case input_brake_strength_value:
            case advanced_spindown_complete_success:
            case advanced_spindown_complete_failed:
            case set_brake_strength_rsp_ok:
            case set_brake_strength_rsp_failed:
            // In READY no poller runs, so an on_poll here can only come from a tick already in
            // progress when the state changed.
            case on_poll:
                return unexpected(event);
            default:
                Log.assert_(event);
                return false;
            }
        }

        @Override
        boolean polls() {
            return false;
        }

        @Override
        public String toString() {
            return "READY";
        }
    }

    private class State_2_WAIT_GET_SERIAL extends State {

        @Override
        KickrSerialCheckState getState() {
            return KickrSerialCheckState.PROCESSING;
        }

        @Override
        boolean handleEvent(Event event, Object... arg) {
            switch (event) {
            case on_poll:
                // This value is the poller's seconds count, taken from the restart done when this
                // state was entered.
                long secondsWaitingForSerialNumber = (Long) arg[0];
                if (secondsWaitingForSerialNumber > TIMEOUT_GET_SERIAL_SEC) {
                    return error(event, KickrSerialCheckErrorCode.TIMEOUT);
                }
                return ignore(event);
            case get_serial_rsp_ok:
                long serialNumber = (Long) arg[0];

                // A rejected serial hands control to the user; an accepted one skips the serial
                // write, so modifiedSerial stays false and the run ends without a reboot.
                if (!isValidSerial(serialNumber)) {
                    notifyRequireUserSerialInput();
                    setState(new State_3_WAIT_USER_ENTER_SERIAL());
                } else {
                    sendGetBrakeStrength();
                    setState(new State_5_WAIT_GET_BRAKE_STRENGTH());
                }

                return true;
            case get_serial_rsp_failed:
                return error(event, KickrSerialCheckErrorCode.BLUETOOTH_ERROR);
            case user_cancel:
                // Cancelling here only resets the state; a device-info response that arrives later
                // finds READY and is logged as unexpected.
                return setState(new State_1_READY());
            case user_begin:
            case user_entered_serial:
            case set_serial_rsp_ok:
            case set_serial_rsp_failed:
            case get_device_brake_strength_rsp_ok:
            case get_device_brake_strength_rsp_failed:
            case input_brake_strength_value:
            case advanced_spindown_complete_success:
            case advanced_spindown_complete_failed:
            case set_brake_strength_rsp_ok:
            case set_brake_strength_rsp_failed:
                return unexpected(event);
            default:
                Log.assert_(event);
                return false;
            }
        }

        @Override
        boolean polls() {
            return true;
        }

        @Override
        public String toString() {
            return "WAIT_GET_SERIAL";
        }
    }

    private class State_3_WAIT_USER_ENTER_SERIAL extends State {
        /**
         * Counts rejected entries for this visit only, because a new state object is created each
         * time serial input is requested.
         */
        int retryCount = 0;

        @Override
        KickrSerialCheckState getState() {
            return KickrSerialCheckState.AWAITING_SERIAL_INPUT;
        }

        @Override
        boolean handleEvent(Event event, Object... arg) {
            switch (event) {
            case on_poll:
                // This state does not poll, so there is no timeout while waiting for the user.
                return unexpected(event);
            case user_entered_serial:
                String userEnteredSerial = (String) arg[0];
                // Returns -1 for text that does not give a positive number after the known
                // prefixes are removed.
                long newSerial = getSerialNumberForFirmware(userEnteredSerial);

                //
                // Error occurred if the serial number makes no mathematical sense
                //
                if (newSerial == -1) {
                    // Trace: the first and second bad entries make retryCount 1 and 2, both below
                    // 3, so the user is asked again; the third makes it 3 and the flow fails with
                    // INVALID_SERIAL_INPUT.
                    if (++retryCount < 3) {
                        notifyRequireUserSerialInput();
                        // Returns false so the caller sees the entry as rejected while the state
                        // still waits for another one.
                        mPoller.resetPollCount();
                        return false;
                    }

                    return error(event, KickrSerialCheckErrorCode.INVALID_SERIAL_INPUT);
                }

                long antId;
                synchronized (ML) {
                    // Uses the ANT id from the earlier device-info response, or -1 when none was
                    // stored.
                    antId = (ML.mKickrDeviceInfo != null) ? ML.mKickrDeviceInfo.getAntId() : -1;
                }

                // An out-of-range or missing id is replaced with a random one from
                // generateReplacementAntId, so the write always carries an id that isValidAntId
                // accepts.
                antId = !isValidAntId(antId) ? generateReplacementAntId() : antId;

                // Serial and ANT id go out in one write; only the self-test response moves the
                // flow forward.
                sendSetDeviceInfo(newSerial, antId);
                return setState(new State_4_WAIT_SET_SERIAL());
            case user_cancel:
                return setState(new State_1_READY());
            case get_serial_rsp_ok:
            case get_serial_rsp_failed:
            case set_serial_rsp_ok:
            case set_serial_rsp_failed:
            case get_device_brake_strength_rsp_ok:
            case get_device_brake_strength_rsp_failed:
            case input_brake_strength_value:
            case advanced_spindown_complete_success:
            case advanced_spindown_complete_failed:
            case set_brake_strength_rsp_ok:
            case set_brake_strength_rsp_failed:
            case user_begin:
                return unexpected(event);
            default:
                Log.assert_(event);
                return false;
            }
        }

        @Override
        boolean polls() {
            return false;
        }

        @Override
        public String toString() {
            return "WAIT_USER_ENTER_SERIAL";
        }
    }

    private class State_4_WAIT_SET_SERIAL extends State {

        @Override
        KickrSerialCheckState getState() {
            return KickrSerialCheckState.PROCESSING;
        }

        @Override
        boolean handleEvent(Event event, Object... arg) {
            switch (event) {
            case user_cancel:
                return setState(new State_1_READY());
            case on_poll:
                long secondsWaitingToSetSerial = (Long) arg[0];
                if (secondsWaitingToSetSerial > TIMEOUT_SET_SERIAL_SEC) {
                    return error(event, KickrSerialCheckErrorCode.TIMEOUT);
                }
                return ignore(event);
            case set_serial_rsp_ok:
                synchronized (ML) {
                    // Recorded before continuing, so every later ending through
                    // rebootDeviceOrComplete requests a reboot to apply the new serial.
                    ML.modifiedSerial = true;
                }
                // After a serial is written, the flow continues with the same brake-strength read
                // used when the original serial was accepted.
                sendGetBrakeStrength();
                setState(new State_5_WAIT_GET_BRAKE_STRENGTH());
                return true;
            case set_serial_rsp_failed:
                // No reboot is requested on this path, because modifiedSerial is set only after a
                // successful write.
                return error(event, KickrSerialCheckErrorCode.ERROR_SETTING_SERIAL);
            case get_serial_rsp_ok:
            case get_serial_rsp_failed:
            case user_entered_serial:
            case get_device_brake_strength_rsp_ok:
            case get_device_brake_strength_rsp_failed:
            case input_brake_strength_value:
            case advanced_spindown_complete_success:
            case advanced_spindown_complete_failed:
            case set_brake_strength_rsp_ok:
            case set_brake_strength_rsp_failed:
            case user_begin:
                return unexpected(event);

            default:
                Log.assert_(event);
                return false;
            }
        }

        @Override
        boolean polls() {
            return true;
        }

        @Override
        public String toString() {
            return "WAIT_SET_SERIAL";
        }
    }

    private class State_5_WAIT_GET_BRAKE_STRENGTH extends State {

        @Override
        KickrSerialCheckState getState() {
            return KickrSerialCheckState.PROCESSING;
        }

        @Override
        boolean handleEvent(Event event, Object... arg) {
            switch (event) {
            case on_poll:
                long secondsWaitingForBrakeStrength = (Long) arg[0];
                if (secondsWaitingForBrakeStrength > TIMEOUT_GET_BRAKE_STRENGTH_SEC) {
                    return error(event, KickrSerialCheckErrorCode.TIMEOUT);
                }
                return ignore(event);
            case get_device_brake_strength_rsp_ok:
                // Unboxed in the comparisons below, so the argument must be the non-null Double
                // supplied by processPacket.
                Double currentBrakeStrength = (Double) arg[0];

                // A reported factor of 0 or 1 makes the user supply one; any other value, for
                // example 1.25, is written back unchanged through sendSetBrakeFactor.
                if (currentBrakeStrength == 1 || currentBrakeStrength == 0) {
                    notifyRequireInputBrakeStrength();
                    setState(new State_6_WAIT_INPUT_BRAKE_STRENGTH());
                } else {
                    sendSetBrakeFactor(currentBrakeStrength);
                    setState(new State_8_WAIT_SET_BRAKE_STRENGTH());
                }

                return true;
            case get_device_brake_strength_rsp_failed:
                // A failed read does not fail the run; the flow ends as if the brake step were
                // done, rebooting if a serial was written.
                return rebootDeviceOrComplete();

            case user_cancel:
                // Cancel from any brake-strength step ends the same way, so an accepted serial is
                // still applied by a reboot.
                return rebootDeviceOrComplete();
            case user_begin:
            case get_serial_rsp_ok:
            case get_serial_rsp_failed:
            case user_entered_serial:
            case set_serial_rsp_ok:
            case set_serial_rsp_failed:
            case input_brake_strength_value:
            case advanced_spindown_complete_success:
            case advanced_spindown_complete_failed:
            case set_brake_strength_rsp_ok:
            case set_brake_strength_rsp_failed:
                return unexpected(event);
            default:
                Log.assert_(event);
                return false;
            }
        }

        @Override
        boolean polls() {
            return true;
        }

        @Override
        public String toString() {
            return "WAIT_GET_BRAKE_STRENGTH";
        }
    }

    private class State_6_WAIT_INPUT_BRAKE_STRENGTH extends State {

        @Override
        KickrSerialCheckState getState() {
            return KickrSerialCheckState.AWAITING_BRAKE_STRENGTH_INPUT;
        }

        @Override
        boolean handleEvent(Event event, Object... arg) {
            switch (event) {
            case input_brake_strength_value:
                Double brakeFactor = (Double) arg[0];

                // A missing, zero or negative factor means no usable value, so the flow tries an
                // advanced spindown instead.
                if (brakeFactor == null || brakeFactor <= 0) {
                    SpinDownAdvanced spinDownAdvanced = (SpinDownAdvanced) getObserver().getCurrentCapability(
                            Capability.CapabilityType.SpinDownAdvanced);

                    if (spinDownAdvanced != null) {
                        notifyRequireAdvancedSpindown();
                        // The listener is attached before the new state is set, and its callbacks
                        // lock ML, so they are only handled once this thread has installed the
                        // spindown state.
                        spinDownAdvanced.addListener(mSpinDownAdvancedListener);
                        setState(new State_7_PERFORMING_ADV_SPINDOWN());
                    } else {
                        // Listeners receive onFailed first and then either a reboot or onComplete,
                        // because rebootDeviceOrComplete still runs to apply any written serial.
                        notifyFailed(KickrSerialCheckErrorCode.SPINDOWN_UNAVAILABLE);
                        return rebootDeviceOrComplete();
                    }

                    return true;
                }

                // A positive factor, for example 0.85, is written as entered.
                sendSetBrakeFactor(brakeFactor);
                setState(new State_8_WAIT_SET_BRAKE_STRENGTH());

                return true;
            case user_cancel:
                // Cancelling skips the brake write but still reboots if a serial was accepted
                // earlier.
                return rebootDeviceOrComplete();
            case user_begin:
            case on_poll:
            case get_serial_rsp_ok:
            case get_serial_rsp_failed:
            case user_entered_serial:
            case set_serial_rsp_ok:
            case set_serial_rsp_failed:
            case get_device_brake_strength_rsp_ok:
            case get_device_brake_strength_rsp_failed:
            case advanced_spindown_complete_success:
            case advanced_spindown_complete_failed:
            case set_brake_strength_rsp_ok:
            case set_brake_strength_rsp_failed:
                return unexpected(event);
            default:
                Log.assert_(event);
                return false;
            }
        }

        @Override
        boolean polls() {
            return false;
        }

        @Override
        public String toString() {
            return "WAIT_INPUT_BRAKE_STRENGTH";
        }
    }

    private class State_7_PERFORMING_ADV_SPINDOWN extends State {

        @Override
        KickrSerialCheckState getState() {
            return KickrSerialCheckState.ADV_SPINDOWN;
        }

        @Override
        boolean handleEvent(Event event, Object... arg) {
            switch (event) {
            // Success, failure and cancel all end the flow here; the factor sent with a successful
            // spindown is not written by this class.
            case advanced_spindown_complete_failed:
            case advanced_spindown_complete_success:
            case user_cancel:
                return rebootDeviceOrComplete();
            case user_begin:
            case on_poll:
            case get_serial_rsp_ok:
            case get_serial_rsp_failed:
            case user_entered_serial:
            case set_serial_rsp_ok:
            case set_serial_rsp_failed:
            case get_device_brake_strength_rsp_ok:
            case get_device_brake_strength_rsp_failed:
            case input_brake_strength_value:
            case set_brake_strength_rsp_ok:
            case set_brake_strength_rsp_failed:
                return unexpected(event);
            default:
                Log.assert_(event);
                return false;
            }
        }

        @Override
        boolean polls() {
            return false;
        }

        @Override
        public String toString() {
            return "PERFORMING_ADV_SPINDOWN";
        }
    }

    private class State_8_WAIT_SET_BRAKE_STRENGTH extends State {

        @Override
        KickrSerialCheckState getState() {
            return KickrSerialCheckState.PROCESSING;
        }

        @Override
        boolean handleEvent(Event event, Object... arg) {
            switch (event) {
            case on_poll:
                // This value is the poller's seconds count since this state was entered.
                long secondsWaitingToSetBrakeStrength = (Long) arg[0];
                if (secondsWaitingToSetBrakeStrength > TIMEOUT_SET_BRAKE_STRENGTH_SEC) {
                    return error(event, KickrSerialCheckErrorCode.TIMEOUT);
                }
                return ignore(event);
            // error notifies the failure and resets to READY, and rebootDeviceOrComplete then
            // runs, which may also request the reboot or report completion.
            case set_brake_strength_rsp_failed:
                error(event, KickrSerialCheckErrorCode.BLUETOOTH_ERROR);
                return rebootDeviceOrComplete();
            // A confirmed write and a cancel both end the flow, rebooting only if modifiedSerial
            // is set.
            case set_brake_strength_rsp_ok:
            case user_cancel:
                return rebootDeviceOrComplete();
            case user_begin:
            case get_serial_rsp_ok:
            case get_serial_rsp_failed:
            case user_entered_serial:
            case set_serial_rsp_ok:
            case set_serial_rsp_failed:
            case get_device_brake_strength_rsp_ok:
            case get_device_brake_strength_rsp_failed:
            case input_brake_strength_value:
            case advanced_spindown_complete_success:
            case advanced_spindown_complete_failed:
                return unexpected(event);
            default:
                Log.assert_(event);
                return false;
            }
        }

        @Override
        boolean polls() {
            return true;
        }

        @Override
        public String toString() {
            return "WAIT_SET_BRAKE_STRENGTH";
        }
    }

    private class State_9_WAIT_DEVICE_REBOOT extends State {
        /**
         * These two flags are set one after the other on separate polls: first a disconnect must
         * be seen, then a later connection.
         */
        private boolean lostConnection = false;
        private boolean regainedConnection = false;

        @Override
        KickrSerialCheckState getState() {
            return KickrSerialCheckState.REBOOTING;
        }

        @Override
        boolean handleEvent(Event event, Object... arg) {
            switch (event) {
            case on_poll:
                long secondsWaitingForDeviceReboot = (Long) arg[0];
                if (secondsWaitingForDeviceReboot > TIMEOUT_WAIT_DEVICE_REBOOT_SEC) {
                    return error(event, KickrSerialCheckErrorCode.ERROR_REBOOTING_DEVICE);
                }

                CharacteristicHelper.Observer observer = getObserver();

                // Within one poll, seeing the disconnect only sets lostConnection; the reconnect
                // can be recorded no earlier than the next tick.
                if (!lostConnection) {
                    if (!observer.isConnected())
                        lostConnection = true;
                } else if (observer.isConnected())
                    regainedConnection = true;

                // Completion needs a seen disconnect followed by a seen reconnect; a device that
                // never appears disconnected at a poll keeps this state waiting until
                // ERROR_REBOOTING_DEVICE.
                if (!lostConnection || !regainedConnection)
                    return ignore(event);

                notifyComplete();
                setState(new State_1_READY());
                return true;
            // Cancel is ignored here, so once a reboot is requested the flow ends only on
            // reconnection or timeout.
            case user_cancel:
                return ignore(event);
            case user_begin:
            case get_serial_rsp_ok:
            case get_serial_rsp_failed:
            case user_entered_serial:
            case set_serial_rsp_ok:
            case set_serial_rsp_failed:
            case get_device_brake_strength_rsp_ok:
            case get_device_brake_strength_rsp_failed:
            case input_brake_strength_value:
            case advanced_spindown_complete_success:
            case advanced_spindown_complete_failed:
            case set_brake_strength_rsp_ok:
            case set_brake_strength_rsp_failed:
                return unexpected(event);
            default:
                Log.assert_(event);
                return false;
            }
        }

        @Override
        boolean polls() {
            return true;
        }

        @Override
        public String toString() {
            return "WAIT_DEVICE_REBOOT";
        }
    }
}
