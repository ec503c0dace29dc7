/*
 * Drives activity-type and activity-calibration commands over the TICKR X control point and
 * reports results to listeners. Each send method encodes a request, writes it through
 * executeWriteCommand and returns whether that write succeeded; replies arrive later in
 * processPacket, which updates state and posts listener callbacks to mCallbackHandler. Calibration
 * get and set are tracked as pending exchanges in ML, at most one at a time, with X_COUNTING data
 * moved in two parts. mSendRecievePoller clears a pending exchange that never finishes.
 * Activity-type replies also update the cached type and, on older Android versions, which
 * speed/cadence notifications are enabled.
 */
package com.ralrevio.connector.conn.characteristics;

import android.os.Build;

import com.ralrevio.common.log.Logger;
import com.ralrevio.common.threading.RunPoller;
import com.ralrevio.connector.capabilities.ActivityControl;
import com.ralrevio.connector.capabilities.ActivityType;
import com.ralrevio.connector.capabilities.Capability;
import com.ralrevio.connector.conn.connections.params.ProductType;
import com.ralrevio.connector.conn.devices.btle.BTLECharacteristic;
import com.ralrevio.connector.packets.Packet;
import com.ralrevio.connector.packets.txcp.TXCPR_GetActivityCalibrationPacket;
import com.ralrevio.connector.packets.txcp.TXCPR_GetActivityTypePacket;
import com.ralrevio.connector.packets.txcp.TXCPR_ResetActivityCalibrationPacket;
import com.ralrevio.connector.packets.txcp.TXCPR_SetActivityCalibrationPacket;
import com.ralrevio.connector.packets.txcp.TXCPR_SetActivityTypePacket;
import com.ralrevio.connector.util.Features;

import java.util.concurrent.CopyOnWriteArraySet;

public class ActivityControl_Helper extends ControlPointHelper implements ActivityControl {

    private static final Logger L = new Logger("ActivityControl_Helper");
    
    private static final BTLECharacteristic.Type CHAR_TYPE = BTLECharacteristic.Type.TICKRX_CONTROL_POINT;
    
    /**
     * Copy-on-write so the posted notify Runnables can iterate while listeners are added or
     * removed on other threads.
     */
    private final CopyOnWriteArraySet<Listener> mListeners = new CopyOnWriteArraySet<Listener>();
    
    /**
     * State shared by the send methods, processPacket and the timeout poller, accessed only while
     * synchronized on ML. sending and requesting are never both non-null, because each calibration
     * send refuses to start while either is set; requestingPart0 holds the first X_COUNTING part
     * until part 1 arrives.
     */
    private static class MustLock {
        CalibrationData sending;
        ActivityType requesting;
        byte[] requestingPart0;
        /**
         * Null until the first get-type or set-type reply; a set-type reply stores the device's
         * actual type even when the set failed.
         */
        ActivityType activityType;
    }

    private final MustLock ML = new MustLock();
    
    public ActivityControl_Helper(Observer observer) {
        super(observer, CHAR_TYPE);
    }

    @Override
    protected void clearListeners() {
        mListeners.clear();
    }

    @Override
    public void addListener(Listener listener) {
        mListeners.add(listener);
    }
    
    @Override
    public ActivityType getActivityType() {
        synchronized (ML) {
            return ML.activityType;
        }
    }

    @Override
    protected void onDeviceConnected() {
        super.onDeviceConnected();
        
        // Capability registration and the first activity-type query only happen when
        // Features.isEnabled(1) is true and the product is a TICKR X; otherwise only a log line is
        // written.
        if (Features.isEnabled(1)) {
            if (getObserver().getProductType() == ProductType.WAHOO_TICKR_X) {
                registerCapability(Capability.CapabilityType.ActivityControl);
                sendGetActivityType();
            } else {
                L.e("onDeviceConnected not a tickrx");
            }
        } else {
            L.i("onDeviceConnected feature not enabled");
        }
    }
    
    @Override
    public void processPacket(Packet packet) {

        
        // Calibration replies are checked against the pending state in ML; type and reset replies
        // are handled whenever they arrive, since nothing tracks them as pending.
        switch (packet.getPacketType()) {
        case Packet.PacketType.TXCPR_GetActivityCalibrationPacket: {
            synchronized (ML) {
                final TXCPR_GetActivityCalibrationPacket packett = (TXCPR_GetActivityCalibrationPacket) packet;
                boolean finished = true;
                
                // A reply with no pending request is only logged, but it still reaches the cleanup
                // below, which stops the poller.
                if (ML.requesting == null) {
                    L.e("processPacket unexpected TXCPR_GetActivityCalibrationPacket");
                } else {
                    final ActivityType activityType = packett.getActivityType();
                    if (packett.success()) {
                        switch (activityType) {
                        // RUNNING calibration fits in one reply, so it is decoded and reported
                        // straight away.
                        case RUNNING: {
                            CalibrationDataRun data = CalibrationDataRun.fromData(packett.getData());
                            if (data != null) {
                                L.i("processPacket run calib data ok", data);
                                notifyGetActivityCalibration(true, activityType, data);   
                            } else {
                                L.e("processPacket failed to decode run calib data", packett);
                                notifyGetActivityCalibration(false, activityType, null);
                            }
                            break;
                        }
                        // X_COUNTING calibration spans two parts. Part 0 is kept in
                        // requestingPart0 and part 1 is requested at once; if that request cannot
                        // be written, finished stays true and the exchange ends with a failure
                        // report. Part 1 is decoded together with the stored part 0.
                        case X_COUNTING: {
                            final int part = packett.getPart();
                            if (part == 0) {
                                ML.requestingPart0 = packett.getData();
                                if (executeWriteCommand(TXCPR_GetActivityCalibrationPacket.encodeReq(activityType, 1), Packet.PacketType.TXCPR_GetActivityCalibrationPacket).success()) {
                                    L.i("processPacket requesting xcount calib data part 1");
                                    finished = false;
                                } else {
                                    L.e("processPacket failed to request xcount calib data part 1");
                                    notifyGetActivityCalibration(false, activityType, null);
                                }
                            } else if (part == 1) {
                                CalibrationDataXCount data = CalibrationDataXCount.fromData(ML.requestingPart0, packett.getData());
                                if (data != null) {
                                    L.i("processPacket xcount calib data ok", data);
                                    notifyGetActivityCalibration(true, activityType, data);
                                } else {
                                    L.e("processPacket failed to decode xcount calib data", packett);
                                    notifyGetActivityCalibration(false, activityType, null);
                                }
                            } else {
                                L.e("processPacket unexpected XCount part", part);
                                notifyGetActivityCalibration(false, activityType, null);
                            }
                            break;
                        }
                        // Types other than RUNNING and X_COUNTING have no decoder here and are
                        // reported as failures.
                        default:
                            L.e("processPacket unexpected calib activity type", packett);
                            notifyGetActivityCalibration(false, activityType, null);
                            break;
                        }
                    } else {
                        L.e("processPacket device responded error", packett);
                        notifyGetActivityCalibration(false, activityType, null);
                    }
                }

                // Once the exchange is over the pending state is cleared so a new get or set can
                // start, and the poller stops; while part 1 is still awaited the poller is
                // restarted rather than stopped, keeping the timeout running for the follow-up.
                if (finished) {
                    ML.requesting = null;
                    ML.requestingPart0 = null;
                    mSendRecievePoller.stop();
                } else {
                    mSendRecievePoller.restart();
                }
            }
            break;
        }
        case Packet.PacketType.TXCPR_GetActivityTypePacket:
            synchronized (ML) {
                final TXCPR_GetActivityTypePacket packett = (TXCPR_GetActivityTypePacket) packet;
                
                if (packett.success()) {
                    // The cached type is only replaced on success; a failed reply keeps the
                    // previous value.
                    ML.activityType = packett.getActivityType();
                    notifyGetActivityType(true, ML.activityType);
                    
                    // Called while ML is held, because checkSetPreSdk18Notifs reads
                    // ML.activityType.
                    checkSetPreSdk18Notifs();
                } else {
                    notifyGetActivityType(false, null);
                }
            }
            break;
        // Reset is a single write with no pending state, so its reply is reported directly without
        // taking ML.
        case Packet.PacketType.TXCPR_ResetActivityCalibrationPacket: {
            TXCPR_ResetActivityCalibrationPacket packett = (TXCPR_ResetActivityCalibrationPacket) packet;
            
            notifyResetActivityCalibration(packett.success(), packett.getActivityType());
            break;
        }
        case Packet.PacketType.TXCPR_SetActivityCalibrationPacket: {
            synchronized (ML) {
                final TXCPR_SetActivityCalibrationPacket packett = (TXCPR_SetActivityCalibrationPacket) packet;
                boolean finished = true;
                
                // An unexpected reply is only logged but still runs the cleanup below; a pending
                // value that is neither CalibrationDataRun nor CalibrationDataXCount gets no
                // callback and is cleared the same way.
                if (ML.sending == null) {
                    L.e("processPacket unexpected TXCPR_SetActivityCalibrationPacket");
                } else {
                    // Run calibration is sent in a single part. For X_COUNTING, a successful reply
                    // to part 0 triggers sending getData(1) as part 1, and the final result is
                    // reported on the part 1 reply or on a failed part 0 reply.
                    if (ML.sending instanceof CalibrationDataRun) {
                        notifySetActivityCalibration(packett.success(), packett.getActivityType());
                    } else if (ML.sending instanceof CalibrationDataXCount) {
                        if (packett.getPart() == 0 && packett.success()) {
                            if (executeWriteCommand(TXCPR_SetActivityCalibrationPacket.encodeReq(
                                    ActivityType.X_COUNTING, 1, ML.sending.getData(1)), Packet.PacketType.TXCPR_SetActivityCalibrationPacket).success()) {
                                finished = false;
                            } else {
                                // If part 1 cannot be written, the exchange ends here with a
                                // failure report.
                                notifySetActivityCalibration(false, ActivityType.X_COUNTING);
                            }
                        } else {
                            notifySetActivityCalibration(packett.success(), ActivityType.X_COUNTING);
                        }
                    }
                }

                if (finished) {
                    ML.sending = null;
                    mSendRecievePoller.stop();
                } else {
                    mSendRecievePoller.restart();
                }
            }
            break;
        }
        case Packet.PacketType.TXCPR_SetActivityTypePacket:
            synchronized (ML) {
                final TXCPR_SetActivityTypePacket packett = (TXCPR_SetActivityTypePacket) packet;
                
                // The reply carries both the requested and the actual type; the actual one is
                // cached even on failure, so getActivityType follows what the device reports.
                ActivityType requestedActivityType = packett.getRequestedActivityType();
                ActivityType currentActivityType = packett.getActualActivityType();
                ML.activityType = currentActivityType;
                
                notifySetActivityType(packett.success(), requestedActivityType, currentActivityType);
                
                checkSetPreSdk18Notifs();
            }
            break;
        default:
            break;  
        }
    }
    
    /**
     * Manually set CPS notifications on SDK 18 and below.
     */
    private void checkSetPreSdk18Notifs() {
        // The notification that does not fit the current type is queued off before the matching
        // one is queued on; X_COUNTING, ELLIPTICAL, SWIMMING and NONE turn both off. Reads
        // ML.activityType, so callers must hold ML.
        if (Build.VERSION.SDK_INT <= 18) {
            switch (ML.activityType) {
            case CYCLING:
            case INDOOR_CYCLING:
                queueSetNotif(BTLECharacteristic.Type.RUN_SPEED_CADENCE_MEASUREMENT, false);
                queueSetNotif(BTLECharacteristic.Type.CYC_SPEED_CADENCE_MEASUREMENT, true);
                break;
            case RUNNING:
            case RUNNING_FILTERED:
                queueSetNotif(BTLECharacteristic.Type.CYC_SPEED_CADENCE_MEASUREMENT, false);
                queueSetNotif(BTLECharacteristic.Type.RUN_SPEED_CADENCE_MEASUREMENT, true);
                break;
            case X_COUNTING:
            case ELLIPTICAL:
            case SWIMMING:
            case NONE:
                queueSetNotif(BTLECharacteristic.Type.CYC_SPEED_CADENCE_MEASUREMENT, false);
                queueSetNotif(BTLECharacteristic.Type.RUN_SPEED_CADENCE_MEASUREMENT, false);
            }
        }
    }

    @Override
    public void removeListener(Listener listener) {
        mListeners.remove(listener);
    }

    @Override
    public boolean sendGetActivityCalibration(ActivityType requesting) {
        L.i("sendGetActivityCalibrationData", requesting, 0);
        
        // Only these four types may start a calibration read; any other returns false before ML is
        // touched.
        switch (requesting) {
        case RUNNING:
        case X_COUNTING:
        case CYCLING:
        case INDOOR_CYCLING:
            break;
        default:
            L.e("sendGetActivityCalibrationData no calib data for activityType", requesting);
            return false;
        }
        
        // A get is refused while any get or set is pending. The write and the pending-state update
        // happen under one lock, so a reply handled by processPacket on another thread, which
        // takes the same lock, cannot be processed before requesting is set.
        synchronized (ML) {
            if (ML.sending != null) {
                L.e("sendGetActivityCalibrationData send in progress");
                return false;
            }
            if (ML.requesting != null) {
                L.e("sendGetActivityCalibrationData request in progress");
                return false;
            }
            if (executeWriteCommand(TXCPR_GetActivityCalibrationPacket.encodeReq(requesting, 0), Packet.PacketType.TXCPR_GetActivityCalibrationPacket).success()) {
                ML.requesting = requesting;
                ML.requestingPart0 = null;
                mSendRecievePoller.start();
                return true;
            } else {
                return false;
            }
        }
    }

    @Override
    public boolean sendGetActivityType() {
        L.i("sendGetActivityType");
        
        // No pending state is kept; the result comes back as a TXCPR_GetActivityTypePacket reply
        // in processPacket.
        return executeWriteCommand(TXCPR_GetActivityTypePacket.encodeReq(), Packet.PacketType.TXCPR_GetActivityTypePacket).success();
    }

    @Override
    public boolean sendResetActivityCalibration(ActivityType type) {
        L.i("sendResetActivityCalibrationData", type);
        
        return executeWriteCommand(TXCPR_ResetActivityCalibrationPacket.encodeReq(type), Packet.PacketType.TXCPR_ResetActivityCalibrationPacket).success();
    }

    @Override
    public boolean sendSetActivityCalibration(CalibrationData sending) {
        L.i("sendSetActivityCalibrationData", sending);
        
        // Same one-exchange rule as sendGetActivityCalibration; only part 0 is written here, and
        // for X_COUNTING data processPacket writes part 1 once part 0 succeeds.
        synchronized (ML) {
            if (ML.sending != null) {
                L.e("sendSetActivityCalibrationData send in progress");
                return false;
            }
            if (ML.requesting != null) {
                L.e("sendSetActivityCalibrationData request in progress");
                return false;
            }
            if (executeWriteCommand(TXCPR_SetActivityCalibrationPacket.encodeReq(sending.getActivityType(), 0, sending.getData(0)), Packet.PacketType.TXCPR_SetActivityCalibrationPacket).success()) {
                ML.sending = sending;
                mSendRecievePoller.start();
                return true;
            } else {
                return false;
            }
        }
    }

    @Override
    public boolean sendSetActivityType(ActivityType type) {
        L.i("sendSetActivityType", type);
        
        // RUNNING_FILTERED, SWIMMING and NONE are refused with false, and any enum constant not
        // listed here throws AssertionError.
        switch (type) {
        case RUNNING:
        case X_COUNTING:
        case CYCLING:
        case INDOOR_CYCLING:
        case ELLIPTICAL:
            return executeWriteCommand(TXCPR_SetActivityTypePacket.encodeReq(type), Packet.PacketType.TXCPR_SetActivityTypePacket).success();
        case RUNNING_FILTERED:
        case SWIMMING:
        case NONE:
            L.e("sendSetActivityType", type, "not supported");
            return false;
        default:
            throw new AssertionError(type.name());
        }
    }

    /**
     * Started when a calibration get or set begins. Once getPollCountSec passes 20 it clears
     * whichever exchange is pending and stops itself, so a device that never answers cannot block
     * later gets and sets; no listener callback is posted on timeout.
     */
    private final RunPoller mSendRecievePoller = RunPoller.main(1000, "ActivityControl_Helper", new Runnable() {

        @Override
        public void run() {
            if (mSendRecievePoller.getPollCountSec() > 20L) {
                synchronized (ML) {
                    if (ML.sending != null) {
                        ML.sending = null;
                    } else if (ML.requesting != null) {
                        ML.requesting = null;
                        ML.requestingPart0 = null;
                    } else {
                        L.e("Unexpected timeout");
                    }
                    mSendRecievePoller.stop();
                }
            }
        }
        
    });
    
    private void notifyGetActivityCalibration(final boolean success, final ActivityType activityType, final CalibrationData calibrationData) {
        L.ie(success, "notifyGetActivityCalibration", success, calibrationData);
        
        // Each notify method skips posting when there are no listeners and captures its arguments
        // as finals, so the callback sees this reply's values even though it runs later on
        // mCallbackHandler.
        if (mListeners.isEmpty()) return;
        
        mCallbackHandler.post(new Runnable() {
            @Override
            public void run() {
                // The listener set is read when the Runnable runs, not when it is posted, so
                // listeners added in between also get this result.
                for (Listener listener : mListeners) {
                    listener.onGetActivityCalibration(success, activityType, calibrationData);
                }
            }
        });
    }

    private void notifyGetActivityType(final boolean success, final ActivityType activityType) {
        L.ie(success, "notifyGetActivityType", success, activityType);
        
        if (mListeners.isEmpty()) return;
        
        mCallbackHandler.post(new Runnable() {
            @Override
            public void run() {
                for (Listener listener : mListeners) {
                    listener.onGetActivityType(success, activityType);
                }
            }
        });
    }
    
    private void notifyResetActivityCalibration(final boolean sucess, final ActivityType activityType) {
        L.i("notifyResetActivityCalibration", sucess, activityType);
        
        if (mListeners.isEmpty()) return;
        
        mCallbackHandler.post(new Runnable() {
            @Override
            public void run() {
                for (Listener listener : mListeners) {
                    listener.onResetActivityCalibration(sucess, activityType);
                }
            }
        });
    }
    
    /**
     * Called from processPacket while ML is held; listeners run from the posted Runnable rather
     * than inside processPacket.
     */
    private void notifySetActivityCalibration(final boolean sucess, final ActivityType activityType) {
        L.i("notifySetActivityCalibration", sucess, activityType);
        
        if (mListeners.isEmpty()) return;
        
        mCallbackHandler.post(new Runnable() {
            @Override
            public void run() {
                for (Listener listener : mListeners) {
                    listener.onSetActivityCalibration(sucess, activityType);
                }
            }
        });
    }
    
    private void notifySetActivityType(final boolean success, final ActivityType requestedActivityType, final ActivityType currentActivityType) {
        L.ie(success, "notifySetActivityType", success, requestedActivityType, currentActivityType);
        
        if (mListeners.isEmpty()) return;
        
        mCallbackHandler.post(new Runnable() {
            @Override
            public void run() {
                for (Listener listener : mListeners) {
                    listener.onSetActivityType(success, requestedActivityType, currentActivityType);
                }
            }
        });
    }

}
