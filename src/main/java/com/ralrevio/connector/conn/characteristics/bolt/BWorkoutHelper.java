/*
 * Handles the workout characteristic of a connected device: outgoing requests are encoded into one
 * or more write commands, and incoming packets are routed by type in processPacket to listener
 * callbacks. Sample packets go to a TransferHelper that exists only from an OK start-transfer
 * response until a stop response or a decoding or sequence error, while workout-data and deletion
 * parts are reassembled by two StdBlobReceiver instances. The current status and the active
 * transfer live in MustLock and are accessed while synchronized on ML. Listener callbacks are
 * posted to mCallbackHandler rather than called inline; status and V1 data are also handed
 * synchronously to the BAngiHelper the observer returns, if any. onDeviceConnected registers the
 * capability when the feature check passes and requests the status, which starts the status flow.
 */
package com.ralrevio.connector.conn.characteristics.bolt;

import com.ralrevio.common.log.Log;
import com.ralrevio.common.util.Array;
import com.ralrevio.common.util.RequestIdUint8;
import com.ralrevio.connector.capabilities.Capability;
import com.ralrevio.connector.capabilities.bolt.BoltWorkout;
import com.ralrevio.connector.conn.characteristics.CharacteristicHelper;
import com.ralrevio.connector.conn.characteristics.ControlPointHelper;
import com.ralrevio.connector.conn.devices.btle.BTLECharacteristic;
import com.ralrevio.connector.packets.Packet;
import com.ralrevio.connector.packets.bolt.blob.BlobReceiver;
import com.ralrevio.connector.packets.bolt.blob.IBlob;
import com.ralrevio.connector.packets.bolt.blob.IBlobPacket;
import com.ralrevio.connector.packets.bolt.blob.StdBlobReceiver;
import com.ralrevio.connector.packets.bolt.blob.StdBlobResult;
import com.ralrevio.connector.packets.bolt.blob.StdBlobResultCode;
import com.ralrevio.connector.packets.bolt.blob.StdBlobRsp;
import com.ralrevio.connector.packets.bolt.workout.BRemoteWorkoutCmdEventPacket;
import com.ralrevio.connector.packets.bolt.workout.BWorkoutDataV1Codec;
import com.ralrevio.connector.packets.bolt.workout.BWorkoutDataV2Codec;
import com.ralrevio.connector.packets.bolt.workout.BWorkoutDataV2ReqCodec;
import com.ralrevio.connector.packets.bolt.workout.BWorkoutDeletionsCodec;
import com.ralrevio.connector.packets.bolt.workout.BWorkoutDisplayValuesCodec;
import com.ralrevio.connector.packets.bolt.workout.BWorkoutSampleCodec;
import com.ralrevio.connector.packets.bolt.workout.BWorkoutStartTransferPacket;
import com.ralrevio.connector.packets.bolt.workout.BWorkoutStatusCodec;
import com.ralrevio.connector.packets.bolt.workout.BWorkoutStopTransferPacket;
import com.ralrevio.connector.util.Features;
import com.ralrevio.crux.codecs.bolt.CruxBoltWorkoutData;
import com.ralrevio.crux.codecs.bolt.CruxBoltWorkoutDataReq;
import com.ralrevio.crux.track.CruxAvgType;
import com.ralrevio.crux.track.CruxDataType;

import java.util.Arrays;
import java.util.concurrent.CopyOnWriteArraySet;

public class BWorkoutHelper extends ControlPointHelper implements BoltWorkout {
    private static final String TAG = "BWorkoutHelper";

    /**
     * Gives each sendGetWorkoutDataV2 call its request id, which is returned to the caller so it
     * can be matched against the requestId later passed to onWorkoutDataV2.
     */
    private final RequestIdUint8 mRequestId = new RequestIdUint8();

    /**
     * Holds the state shared between the packet path and the public getters; its fields are read
     * and written inside synchronized (ML) blocks.
     */
    private static class MustLock {
        /**
         * Last status received in a get-status response; null until the first such response
         * arrives.
         */
        BoltWorkout.BWorkoutStatus status;

        /**
         * Non-null only while a sample transfer is active: set on an OK start-transfer response,
         * cleared on any stop response and on sequence or sample-decoding errors.
         */
        TransferHelper transfer;
    }

    private final MustLock ML = new MustLock();

    /**
     * Copy-on-write so a posted callback can iterate while listeners are added or removed on
     * another thread; adding the same listener twice has no effect.
     */
    private final CopyOnWriteArraySet<Listener> mListeners = new CopyOnWriteArraySet<Listener>();

    /**
     * getObserver casts to this type, so the constructor must be given an Observer of this
     * interface, which also lets the helper look up sibling helpers by class.
     */
    public interface Observer extends ControlPointHelper.Observer {
        public CharacteristicHelper getCharacteristicHelper(
                Class<? extends CharacteristicHelper> characteristicHelperClas);
    }

    public BWorkoutHelper(Observer observer) {
        super(observer, BTLECharacteristic.Type.BOLT_WORKOUT);
    }

    @Override
    public void addListener(Listener listener) {
        mListeners.add(listener);
    }

    @Override
    public int getTransferringWorkoutId() {
        synchronized (ML) {
            if (ML.transfer != null) {
                return ML.transfer.workoutId;
            } else {
                return -1;
            }
        }
    }

    @Override
    public BWorkoutStatus getWorkoutStatus() {
        synchronized (ML) {
            return ML.status;
        }
    }

    @Override
    public void processPacket(Packet packet) {
        final int packetType = packet.getPacketType();

        switch (packetType) {
            case Packet.PacketType.BWorkoutSamplePacket: {
                final BWorkoutSampleCodec.BWorkoutSamplePacket samplePacket = (BWorkoutSampleCodec.BWorkoutSamplePacket) packet;

                synchronized (ML) {
                    // Samples that arrive with no active transfer are logged and dropped.
                    if (ML.transfer != null) {
                        ML.transfer.addPacket(samplePacket);
                    } else {
                        Log.e(TAG, "processPacket samples unexpected BWorkoutSamplePacket",
                                samplePacket);
                    }
                }
                break;
            }

            case Packet.PacketType.BWorkoutStartTransferPacket: {
                final BWorkoutStartTransferPacket.Rsp rsp = (BWorkoutStartTransferPacket.Rsp) packet;

                final int workoutId = rsp.getWorkoutId();
                final long relTimeMs = rsp.getRelTimeMs();
                final int samplingPeriodSec = rsp.getSamplingPeriodSec();
                final BStartTransferResult result = rsp.getResult();

                // Only an OK result creates a transfer, replacing any earlier one and its partial
                // blob state; listeners are told about every result, OK or not.
                if (result == BStartTransferResult.OK) {
                    synchronized (ML) {
                        Log.v(TAG, "processPacket creating TransferHelper", workoutId);
                        ML.transfer = new TransferHelper(workoutId, relTimeMs, samplingPeriodSec,
                                rsp.isCompressed());
                    }
                }

                notifyStartTransferRsp(workoutId, relTimeMs, result);
                break;
            }

            case Packet.PacketType.BWorkoutStopTransferPacket: {
                final BWorkoutStopTransferPacket.Rsp rsp = (BWorkoutStopTransferPacket.Rsp) packet;

                final int workoutId = rsp.getWorkoutId();

                // Cleared whatever the result and without comparing workoutId to the transfer's
                // id.
                synchronized (ML) {
                    Log.v(TAG, "processPacket deleting TransferHelper");
                    ML.transfer = null;
                }

                notifyStopTransferRsp(workoutId, rsp.getResult());
                break;
            }

            case Packet.PacketType.BGetWorkoutStatusPacket: {
                final BWorkoutStatusCodec.GetRsp rsp = (BWorkoutStatusCodec.GetRsp) packet;

                synchronized (ML) {
                    // The notify runs inside the lock, so the synchronous BAngiHelper forwarding
                    // in notifyWorkoutStatus runs while ML is held; listener calls are only
                    // posted.
                    ML.status = rsp;
                    notifyWorkoutStatus(ML.status);
                }
                break;
            }

            case Packet.PacketType.BWorkoutDataV1Packet: {
                final BWorkoutDataV1Codec.Rsp rsp = (BWorkoutDataV1Codec.Rsp) packet;
                notifyWorkoutDataV1(rsp.getWorkoutNum(), rsp.getCruxDataType(),
                        rsp.getCruxAvgType(), rsp.getLapIndex(), rsp.getValue());
                break;
            }
            case Packet.PacketType.BSetWorkoutStatusPacket: {
                final BWorkoutStatusCodec.SetRsp rsp = (BWorkoutStatusCodec.SetRsp) packet;
                notifySetWorkoutStatusRsp(rsp.getResult());
                break;
            }

            // Deletion request parts are collected by mDeletionsReceiver, whose onBlob runs once
            // the whole request has arrived.
            case Packet.PacketType.BWorkoutDeletionsReqPart:
                final BWorkoutDeletionsCodec.BWorkoutDeletionsReqPart part = (BWorkoutDeletionsCodec.BWorkoutDeletionsReqPart) packet;
                mDeletionsReceiver.addPacket(part);
                break;

            // The device's reply to a deletion request is only logged.
            case Packet.PacketType.BWorkoutDeletionsRsp:
                final BWorkoutDeletionsCodec.BWorkoutDeletionsRsp deletionsRsp = (BWorkoutDeletionsCodec.BWorkoutDeletionsRsp) packet;
                Log.v(TAG, "processPacket ignoring", deletionsRsp);
                break;

            case Packet.PacketType.BWorkoutDisplayValuesPacket:
                final BWorkoutDisplayValuesCodec.Rsp displayRsp = (BWorkoutDisplayValuesCodec.Rsp) packet;
                // The request id reported to listeners is the one carried in the blob response,
                // not a locally tracked value; other result codes are dropped silently.
                final StdBlobRsp stdBlobRsp = displayRsp.getStdBlobRsp();
                final int blobResultCode = stdBlobRsp.getBlobResultCode();
                // only these blob result codes are reported to listeners
                switch (blobResultCode) {
                    case 0:
                    case 2:
                    case 3:
                        final int requestId = stdBlobRsp.getRequestId();
                        notifySetDisplayValuesRsp(requestId, blobResultCode);
                        break;
                }
                break;

            case Packet.PacketType.BWorkoutDataV2Part:
                final BWorkoutDataV2Codec.BWorkoutDataV2Part partPacket = (BWorkoutDataV2Codec.BWorkoutDataV2Part) packet;
                // Each part is unwrapped to its blob packet before reassembly by
                // mWorkoutDataV2Receiver.
                mWorkoutDataV2Receiver.addPacket(partPacket.getBlobPacket());
                break;

            case Packet.PacketType.BRemoteWorkoutCmdEventPacket:
                final BRemoteWorkoutCmdEventPacket eventPacket = (BRemoteWorkoutCmdEventPacket) packet;
                notifyRemoteWorkoutCmdEvent(eventPacket.getEventType());
                break;

            default:
                break;
        }
    }

    @Override
    public void removeListener(Listener listener) {
        mListeners.remove(listener);
    }

    @Override
    public boolean sendDeletedWorkouts(int requestId, final int[] deletedWorkoutIds) {
        Log.v(TAG, "sendDeletedWorkouts", requestId, Arrays.toString(deletedWorkoutIds));

        boolean ok = true;

        final Array<byte[]> parts = BWorkoutDeletionsCodec.encodeReqParts(requestId,
                deletedWorkoutIds, getMaxPacketSize());
        final int packets = parts.size();
        for (int i = 0; i < packets; i++) {
            // use request id + packet sequence as command id
            final int commandId = 100 * requestId + i;
            ok &= executeWriteCommand(parts.get(i), Packet.PacketType.BWorkoutDeletionsReqPart, commandId).success();
        }
        return ok;
    }

    @Override
    public boolean sendGetWorkoutDataV1(int workoutNum, CruxDataType dataType,
                                        CruxAvgType operator, Integer lapNum) {
        Log.v(TAG, "sendGetWorkoutDataV1", workoutNum, dataType, operator, lapNum);
        final byte[] value = BWorkoutDataV1Codec.encodeReq(workoutNum, dataType, operator, lapNum);
        // workout num + data type + operator
        final int commandId = 1000 * workoutNum + 20 * dataType.getCode() + operator.getCode();

        return executeWriteCommand(value, Packet.PacketType.BWorkoutDataV1Packet, commandId).success();
    }

    @Override
    public Integer sendGetWorkoutDataV2(CruxBoltWorkoutDataReq req) {
        final Integer requestId = Integer.valueOf(mRequestId.next());

        Log.v(TAG, "sendGetWorkoutDataV2", requestId, req);

        final Array<byte[]> parts = BWorkoutDataV2ReqCodec.encodeReqParts(requestId.intValue(), req,
                getMaxPacketSize());

        boolean ok = true;

        final int packets = parts.size();

        for (int i = 0; i < packets; i++) {

            // use request id + packet sequence as command id
            final int commandId = 100 * requestId + i;

            ok &= executeWriteCommand(parts.get(i), Packet.PacketType.BWorkoutDataV2Req, commandId).success();
        }
        return (ok) ? requestId : null;
    }

    @Override
    public boolean sendGetWorkoutStatus() {
        Log.v(TAG, "sendGetWorkoutStatus");
        final byte[] value = BWorkoutStatusCodec.encodeGetReq();
        return executeWriteCommand(value, Packet.PacketType.BGetWorkoutStatusPacket).success();
    }

    @Override
    public boolean sendSetDisplayValues(int requestId, final byte[] values) {
        Log.v(TAG, "sendSetDisplayValues", requestId);

        boolean ok = true;

        final Array<byte[]> parts = BWorkoutDisplayValuesCodec.encodeSendValuesReqPackets(
                requestId, values, getMaxPacketSize());
        final int packets = parts.size();
        for (int i = 0; i < packets; i++) {
            // use request id + packet sequence as command id
            final int commandId = 100 * requestId + i;
            ok &= executeWriteCommand(parts.get(i), Packet.PacketType.BWorkoutDisplayValuesPacket, commandId).success();
        }
        return ok;
    }

    @Override
    public boolean sendSetWorkoutStatus(final BWorkoutStatus status) {
        Log.v(TAG, "sendSetWorkoutStatus", status);
        final byte[] value = BWorkoutStatusCodec.encodeSetReq(status);
        return executeWriteCommand(value, Packet.PacketType.BSetWorkoutStatusPacket).success();
    }

    @Override
    public boolean sendStartTransferWorkoutSamples(int workoutId, long relTimeMs) {
        Log.v(TAG, "sendStartTransferWorkoutSamples", workoutId, relTimeMs);
        final byte[] value = BWorkoutStartTransferPacket.encodeReq(workoutId, relTimeMs);
        return executeWriteCommand(value, Packet.PacketType.BWorkoutStartTransferPacket, workoutId).success();
    }

    @Override
    public boolean sendStopTransferWorkoutSamples(int workoutId) {
        Log.v(TAG, "sendStopTransferWorkoutSamples", workoutId);
        final byte[] value = BWorkoutStopTransferPacket.encodeReq(workoutId);
        return executeWriteCommand(value, Packet.PacketType.BWorkoutStopTransferPacket, workoutId).success();
    }

    @Override
    protected void clearListeners() {
        mListeners.clear();
    }

    @Override
    protected Observer getObserver() {
        return (Observer) super.getObserver();
    }

    @Override
    protected void onDeviceConnected() {
        Log.v(TAG, "onDeviceConnected");
        super.onDeviceConnected();

        // 16 is the DEVICE_ELEMNT feature
        if (Features.isEnabled(16)) {
            registerCapability(Capability.CapabilityType.BoltWorkout);
        } else {
            Log.e(TAG, "onDeviceConnected Feature DEVICE_ELEMNT not enabled");
        }

        // Request the current workout status
        sendGetWorkoutStatus();
    }

    /**
     * Returns whatever the observer holds for BAngiHelper.class, which may be null; callers check
     * before use.
     */
    private BAngiHelper getBAngiHelper(){
        return (BAngiHelper)getObserver().getCharacteristicHelper(BAngiHelper.class);
    }

    /**
     * Every notify method follows this pattern: log, return when there are no listeners, otherwise
     * post a Runnable that iterates the set when it runs, so listeners added or removed in between
     * are respected.
     */
    private void notifyDeletedWorkouts(final int[] deletedWorkoutIds) {
        Log.v(TAG, "notifyDeletedWorkouts", deletedWorkoutIds.length);

        if (mListeners.isEmpty()) {
            return;
        }

        mCallbackHandler.post(new Runnable() {
            @Override
            public void run() {
                for (final Listener listener : mListeners) {
                    listener.onDeletedWorkouts(deletedWorkoutIds);
                }
            }
        });
    }

    /**
     * Reports a command event sent by the device itself rather than a reply to a request.
     */
    private void notifyRemoteWorkoutCmdEvent(final int eventType) {
        Log.v(TAG, "notifyRemoteWorkoutCmdEvent", BRemoteWorkoutCmdEventType.toString(eventType));

        if (mListeners.isEmpty()) {
            return;
        }

        mCallbackHandler.post(new Runnable() {
            @Override
            public void run() {
                for (final Listener listener : mListeners) {
                    listener.onRemoteWorkoutCmdEvent(eventType);
                }
            }
        });
    }
    
    /**
     * blobResultCode is passed through unchanged; only the codes allowed in processPacket reach
     * here.
     */
    private void notifySetDisplayValuesRsp(final int requestId, final int blobResultCode) {
        Log.v(TAG, "notifySetDisplayValuesRsp", requestId, StdBlobResultCode.toString(blobResultCode));

        if (mListeners.isEmpty()) {
            return;
        }

        mCallbackHandler.post(new Runnable() {
            @Override
            public void run() {
                for (final Listener listener : mListeners) {
                    listener.onSetDisplayValuesRsp(requestId, blobResultCode);
                }
            }
        });
    }

    private void notifySetWorkoutStatusRsp(final BSetWorkoutStatusResult result) {
        Log.v(TAG, "notifySetWorkoutStatusRsp", result);

        if (mListeners.isEmpty()) {
            return;
        }

        mCallbackHandler.post(new Runnable() {
            @Override
            public void run() {
                for (final Listener listener : mListeners) {
                    listener.onSetWorkoutStatusRsp(result);
                }
            }
        });
    }

    /**
     * activeMs carries the relTimeMs from the start-transfer response.
     */
    private void notifyStartTransferRsp(final int workoutId, final long activeMs,
            final BStartTransferResult result) {
        Log.v(TAG, "notifyStartTransferRsp", workoutId, activeMs, result);

        if (mListeners.isEmpty()) {
            return;
        }

        mCallbackHandler.post(new Runnable() {
            @Override
            public void run() {
                for (final Listener listener : mListeners) {
                    listener.onStartTransferRsp(workoutId, activeMs, result);
                }
            }
        });
    }

    /**
     * Also called directly by TransferHelper with DECODING_ERROR or OUT_OF_SEQUENCE results not
     * sent by the device.
     */
    private void notifyStopTransferRsp(final int workoutId, final BStopTransferResult result) {
        Log.v(TAG, "notifyStopTransferRsp", workoutId, result);

        if (mListeners.isEmpty()) {
            return;
        }

        mCallbackHandler.post(new Runnable() {
            @Override
            public void run() {
                for (final Listener listener : mListeners) {
                    listener.onStopTransferRsp(workoutId, result);
                }
            }
        });
    }

    private void notifyWorkoutDataV1(final int workoutNum, final CruxDataType cruxDataType,
                                     final CruxAvgType cruxAvgType, final Integer lapIndex,
                                     final Double value) {
        Log.v(TAG, "notifyWorkoutDataV1", workoutNum, cruxDataType, cruxAvgType, value);

        // Forwarded synchronously before the listener check, so the BAngiHelper receives data even
        // when no listeners are registered.
        BAngiHelper angiHelper = getBAngiHelper();
        if (angiHelper != null){
            angiHelper.notifyWorkoutDataV1(workoutNum, cruxDataType, cruxAvgType, lapIndex, value);
        }

        if (mListeners.isEmpty()) {
            return;
        }

        mCallbackHandler.post(new Runnable() {
            @Override
            public void run() {
                for (final Listener listener : mListeners) {
                    listener.onWorkoutDataV1(workoutNum, cruxDataType, cruxAvgType, lapIndex, value);
                }
            }
        });
    }

    /**
     * Called from mWorkoutDataV2Receiver once a full blob has been decoded.
     */
    private void notifyWorkoutDataV2(final int requestId, final CruxBoltWorkoutData workoutData) {
        Log.v(TAG, "notifyWorkoutDataV2", requestId, workoutData);

        if (mListeners.isEmpty()) {
            return;
        }

        mCallbackHandler.post(new Runnable() {
            @Override
            public void run() {
                for (final Listener listener : mListeners) {
                    listener.onWorkoutDataV2(requestId, workoutData);
                }
            }
        });
    }

    /**
     * Called once per decoded sample, in order, from TransferHelper.onBlob.
     */
    private void notifyWorkoutSample(final int workoutId, final BWorkoutSample sample) {
        Log.v(TAG, "notifyWorkoutSample", workoutId, workoutId, sample);

        if (mListeners.isEmpty()) {
            return;
        }

        mCallbackHandler.post(new Runnable() {
            @Override
            public void run() {
                for (final Listener listener : mListeners) {
                    listener.onWorkoutSample(workoutId, sample);
                }
            }
        });
    }

    private void notifyWorkoutStatus(final BWorkoutStatus status) {
        Log.v(TAG, "notifyWorkoutStatus", status);

        // Same synchronous forwarding as notifyWorkoutDataV1, done before the listener check.
        BAngiHelper angiHelper = getBAngiHelper();
        if (angiHelper != null){
            angiHelper.notifyWorkoutStatus(status);
        }

        if (mListeners.isEmpty()) {
            return;
        }

        mCallbackHandler.post(new Runnable() {
            @Override
            public void run() {
                for (final Listener listener : mListeners) {
                    listener.onWorkoutStatus(status);
                }
            }
        });
    }

    /**
     * Reassembles sample blobs for one transfer; decoding is stateful because each group is
     * decoded relative to prevSample, so blobs must be handled in order.
     */
    private class TransferHelper extends BlobReceiver {

        final int workoutId;

        final int samplePeriodSec;

        final boolean compressed;

        /**
         * Last sample reported; seeds decoding of the next group.
         */
        BWorkoutSampleCodec.BWorkoutSampleImplem prevSample;

        public TransferHelper(int workoutId, long relTimeMs, int samplePeriodSec,
                boolean compressed) {
            this.workoutId = workoutId;
            // one sampling period before the first sample
            this.prevSample = new BWorkoutSampleCodec.BWorkoutSampleImplem(relTimeMs - (samplePeriodSec * 1000));
            this.samplePeriodSec = samplePeriodSec;
            this.compressed = compressed;
        }

        @Override
        protected void onBlob(IBlob blob) {
            // A null result marks a decoding failure for the whole group.
            final Array<BWorkoutSampleCodec.BWorkoutSampleImplem> samples = BWorkoutSampleCodec.decodeSampleGroup(blob, prevSample,
                    samplePeriodSec, compressed);
            if (samples != null) {
                for (BWorkoutSampleCodec.BWorkoutSampleImplem sample : samples) {
                    notifyWorkoutSample(workoutId, sample);
                    // Advanced per sample so the next blob continues from the last reported one.
                    prevSample = sample;
                }
            } else {
                Log.e(TAG, "onSmallBlob samples decoding error");
                // On failure the device is asked to stop, listeners get DECODING_ERROR and the
                // transfer is dropped so further samples are logged and ignored.
                sendStopTransferWorkoutSamples(workoutId);
                notifyStopTransferRsp(workoutId, BStopTransferResult.DECODING_ERROR);
                ML.transfer = null;
            }
        }

        @Override
        protected void onBlobDecodeFailed() {
            // Stops and reports DECODING_ERROR but leaves ML.transfer set until the device's stop
            // response clears it in processPacket.
            sendStopTransferWorkoutSamples(workoutId);
            notifyStopTransferRsp(workoutId, BStopTransferResult.DECODING_ERROR);
        }

        @Override
        protected void onOutOfSequence(IBlobPacket blobPacket, int expectedSequence) {
            Log.e(TAG, "onOutOfSequence");
            // Any out-of-order packet ends the transfer, since later samples depend on every
            // earlier one.
            sendStopTransferWorkoutSamples(workoutId);
            notifyStopTransferRsp(workoutId, BStopTransferResult.OUT_OF_SEQUENCE);
            ML.transfer = null;
        }

        @Override
        protected String TAG() {
            return BWorkoutHelper.TAG;
        }
    }
    
    /**
     * Decodes each complete workout-data blob and reports it with the blob's request id; it always
     * returns SUCCESS.
     */
    private final StdBlobReceiver mWorkoutDataV2Receiver = new StdBlobReceiver() {
        
        final static String TAG = "BWorkoutHelper-WorkoutDataV2Receiver";

        @Override
        protected StdBlobResult onBlob(int requestId, int dstStateAfterTransfer, IBlob blob) {
            
            CruxBoltWorkoutData workoutData = CruxBoltWorkoutData.decode(blob.getData());

            Log.v(TAG, "onBlob", workoutData);
            
            notifyWorkoutDataV2(requestId, workoutData);

            return StdBlobResult.SUCCESS;
        }

        @Override
        protected String TAG() {
            return TAG;
        }
    };
    
    /**
     * Turns a complete deletion-request blob into the list of deleted workout ids for listeners.
     */
    private final StdBlobReceiver mDeletionsReceiver = new StdBlobReceiver() {
        
        final static String TAG = "BWorkoutHelper-DeletionsReceiver";

        @Override
        protected StdBlobResult onBlob(int requestId, int dstStateAfterTransfer, IBlob blob) {

            BWorkoutDeletionsCodec.BWorkoutDeletionsReq deletionsReq = BWorkoutDeletionsCodec.decodeReq(blob.getData());

            // An undecodable request yields DECODING_ERROR and no listener is notified.
            if (deletionsReq == null) {
                Log.e(TAG, "onBlob BWorkoutDeletionsCodec.decodeReq FAILED");
                return StdBlobResult.DECODING_ERROR;
            }

            Log.v(TAG, "onBlob", deletionsReq);

            final int[] deletedWorkoutIds = deletionsReq.deletedWorkoutIds;
            
            notifyDeletedWorkouts(deletedWorkoutIds);

            return StdBlobResult.SUCCESS;
        }

        @Override
        protected String TAG() {
            return TAG;
        }
    };
    
}
