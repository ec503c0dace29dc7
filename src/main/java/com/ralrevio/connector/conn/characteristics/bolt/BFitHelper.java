/*
 * Drives a single FIT file download over the Bolt FIT characteristic. sendStartFitTransfer and
 * sendStopFitTransfer write requests, and processPacket handles the device's replies and data. An
 * OK start reply creates a TransferHelper, data packets are fed to it for blob reassembly, and a
 * stop reply discards it. TransferHelper's callbacks either hand decompressed data to listeners or
 * abort the transfer with a stop request and an error result. The current transfer is held in ML
 * and read or replaced under its monitor, and every listener callback is posted to the callback
 * handler.
 */
package com.ralrevio.connector.conn.characteristics.bolt;

import com.ralrevio.common.codecs.GZipHelper;
import com.ralrevio.common.log.Logger;
import com.ralrevio.connector.capabilities.Capability;
import com.ralrevio.connector.capabilities.bolt.BoltFit;
import com.ralrevio.connector.conn.characteristics.ControlPointHelper;
import com.ralrevio.connector.conn.devices.btle.BTLECharacteristic;
import com.ralrevio.connector.conn.devices.btle.BTLEQueueResult;
import com.ralrevio.connector.packets.Packet;
import com.ralrevio.connector.packets.bolt.blob.BlobReceiver;
import com.ralrevio.connector.packets.bolt.blob.IBlob;
import com.ralrevio.connector.packets.bolt.blob.IBlobPacket;
import com.ralrevio.connector.packets.bolt.fit.BFitDataCodec;
import com.ralrevio.connector.packets.bolt.fit.BFitStartTransferPacket;
import com.ralrevio.connector.packets.bolt.fit.BFitStopTransferPacket;
import com.ralrevio.connector.util.Features;

import java.io.IOException;
import java.util.concurrent.CopyOnWriteArraySet;

/**
 * Receive FIT files via BoltFit: each received blob is GZIP decompressed in TransferHelper's
 * onBlob() before the FIT data is passed on.
 * 
 * onBlob() calls BFitHelper.notifyFitData with the decompressed FIT data array, the transferred
 * workoutId, and the cumulative FIT bytes received.
 * 
 * Only one FIT transfer is tracked at a time.
 */
public class BFitHelper extends ControlPointHelper implements BoltFit {

    private final static Logger L = new Logger("BFitHelper");

    /**
     * Holder whose monitor guards transfer. A null transfer means none is in progress, and a new
     * OK start reply simply replaces whatever was there.
     */
    private static class MustLock {
        TransferHelper transfer;
    }

    private final MustLock ML = new MustLock();

    private class TransferHelper extends BlobReceiver {

        final int workoutId;

        /**
         * Running offset into the device file, seeded from the start reply and advanced by each
         * blob's size as received, before decompression. For example, seeded at 1000, a 200-byte
         * blob that inflates to 800 bytes moves it to 1200, and 1200 is what listeners get.
         */
        long fileOffset;

        public TransferHelper(int workoutId, long fileOffset) {
            this.workoutId = workoutId;
            this.fileOffset = fileOffset;
        }

        @Override
        protected String TAG() {
            return L.getTag();
        }

        @Override
        protected void onBlob(IBlob blob) {
            byte[] data = blob.getData();
            fileOffset += data.length;
            try {
                int organic = data.length;
                data = GZipHelper.decompress(data);
                int raw = data.length;
                // Integer percentage of compressed to decompressed size: 200 bytes inflating to
                // 800 gives 200*100/800 = 25.
                int compressPct = organic * 100 / raw;
                L.v("onBlob received", organic, ">", raw, "bytes", compressPct + "%"
                        + " compression");
            }
            catch (IOException e) {
                e.printStackTrace();
                L.e("onBlob GZipHelper.decompress() FAILED");
                // On a failed inflate the device is told to stop, listeners get DECODING_ERROR,
                // and the transfer is dropped, so later data packets are logged and ignored.
                sendStopFitTransfer(workoutId);
                notifyStopFitTransferRsp(workoutId, BStopFitTransferResult.DECODING_ERROR);

                ML.transfer = null;
                return;
            }
            // Reached only after successful decompression. The same array instance goes to every
            // listener.
            notifyFitData(workoutId, fileOffset, data);
        }

        @Override
        protected void onBlobDecodeFailed() {
            L.e("onBlobDecodeFailed");
            sendStopFitTransfer(workoutId);
            notifyStopFitTransferRsp(workoutId, BStopFitTransferResult.DECODING_ERROR);

            synchronized (ML) {
                ML.transfer = null;
            }
        }

        @Override
        protected void onOutOfSequence(IBlobPacket blobPacket, int outOfSequenceCount) {
            L.e("onOutOfSequence");
            sendStopFitTransfer(workoutId);
            notifyStopFitTransferRsp(workoutId, BStopFitTransferResult.OUT_OF_SEQUENCE);

            synchronized (ML) {
                ML.transfer = null;
            }
        }
    }

    private final CopyOnWriteArraySet<Listener> mListeners = 
    		new CopyOnWriteArraySet<Listener>();

    public BFitHelper(ControlPointHelper.Observer observer) {
        super(observer, BTLECharacteristic.Type.BOLT_FIT); 
    }

    /*
     * Public Interfaces
     */

    @Override
    public void addListener(Listener listener) {
        mListeners.add(listener);
    }

    @Override
    public int getTransferringWorkoutId() {
        // The read happens under ML so the id belongs to one consistent transfer; -1 is returned
        // when there is none.
        synchronized (ML) {
            if (ML.transfer != null) {
                return ML.transfer.workoutId;
            }
        }
        return -1;
    }

    @Override
    public void processPacket(Packet packet) {
        switch (packet.getPacketType()) {
        case Packet.PacketType.BFitStartTransferPacket: { // BFitStartTransferPacket.Rsp
            BFitStartTransferPacket.Rsp rsp = (BFitStartTransferPacket.Rsp) packet;
            int workoutId = rsp.getWorkoutId();
            long fileOffset = rsp.getFileOffset();
            long totalSize = rsp.getFileSize();

            BStartFitTransferResult result = rsp.getResult();

            // A non-OK result leaves any existing transfer untouched, but listeners are told the
            // result either way.
            if (result == BStartFitTransferResult.OK) {
                synchronized (ML) {
                    L.i("processPacket creating TransferHelper", workoutId);
                    ML.transfer = new TransferHelper(workoutId, fileOffset);
                }
            }

            // The reply's file offset is passed in the activeMs slot of notifyStartFitTransferRsp,
            // and totalSize becomes fileSize.
            notifyStartFitTransferRsp(workoutId, fileOffset, result, totalSize);
            break;
        }
        case Packet.PacketType.BFitStopTransferPacket: { // BFitStopTransferPacket.Rsp
            BFitStopTransferPacket.Rsp rsp = (BFitStopTransferPacket.Rsp) packet;
            int workoutId = rsp.getWorkoutId();

            // The transfer is cleared whatever the reply's result or workout id, so a stop reply
            // for any workout ends the tracked transfer.
            synchronized (ML) {
                L.i("processPacket deleting TransferHelper");
                ML.transfer = null;
            }
            notifyStopFitTransferRsp(workoutId, rsp.getResult());
            break;
        }
        case Packet.PacketType.BFitDataPacket: { // BFitDataPacket
            BFitDataCodec.BFitDataPacket dataPacket = (BFitDataCodec.BFitDataPacket) packet;
            synchronized (ML) {
                // Packets that arrive with no transfer, for example before the start reply or
                // after an abort, are logged and dropped.
                if (ML.transfer != null) {
                    ML.transfer.addPacket(dataPacket);
                }
                else {
                    L.e("processPacket samples unexpected BFitDataPacket", dataPacket);
                }
            }
            break;
        }
        default:
            break;
        }
    }

    @Override
    public void removeListener(Listener listener) {
        mListeners.remove(listener);
    }

    @Override
    public boolean sendStartFitTransfer(int workoutId, long offset) {
        L.i("sendStartFitTransfer", workoutId, offset);
        BTLEQueueResult writeResult = executeWriteCommand(
                BFitStartTransferPacket.encodeReq(workoutId, offset),
                Packet.PacketType.BFitStartTransferPacket, workoutId);
        // true reflects only the write; transfer state changes when the matching reply reaches
        // processPacket.
        return writeResult.success();
    }

    @Override
    public boolean sendStopFitTransfer(int workoutId) {
        // Also called from TransferHelper's error paths, alongside a local error notification.
        L.i("sendStopFitTransfer", workoutId);
        BTLEQueueResult writeResult = executeWriteCommand(
                BFitStopTransferPacket.encodeReq(workoutId),
                Packet.PacketType.BFitStopTransferPacket, workoutId);
        return writeResult.success();
    }

    /*
     * Protected Interfaces
     */

    @Override
    protected void clearListeners() {
        mListeners.clear();
    }

    @Override
    protected void onDeviceConnected() {
        L.i("onDeviceConnected");
        // Base connect handling runs first. The capability is registered only when the feature
        // check passes; otherwise only an error is logged.
        super.onDeviceConnected();
        // Feature DEVICE_ELEMNT
        if (Features.isEnabled(16)) {
            registerCapability(Capability.CapabilityType.BoltFit);
        } else {
            L.e("onDeviceConnected Feature DEVICE_ELEMNT not enabled");
        }
    }

    /*
     * Private methods
     */

    private void notifyFitData(final int workoutId, final long fileOffset, final byte[] data) {
        L.v("notifyFitData", workoutId, data);

        // Same early return and post pattern as the other notify methods: nothing is queued
        // without listeners, and the set is read again inside run().
        if (mListeners.isEmpty()) {
            return;
        }
        mCallbackHandler.post(new Runnable() {
            @Override
            public void run() {
                for (final Listener listener : mListeners) {
                    listener.onFitData(workoutId, fileOffset, data);
                }
            }
        });
    }

    private void notifyStartFitTransferRsp(final int workoutId, final long activeMs,
            final BStartFitTransferResult result, final long fileSize) {
        L.v("notifyStartTransferRsp", workoutId, activeMs, result, fileSize);

        if (mListeners.isEmpty()) {
            return;
        }
        mCallbackHandler.post(new Runnable() {
            @Override
            public void run() {
                for (final Listener listener : mListeners) {
                    listener.onStartFitTransferRsp(workoutId, activeMs, result, fileSize);
                }
            }
        });
    }

    private void notifyStopFitTransferRsp(final int workoutId, final BStopFitTransferResult result) {
        L.v("notifyStopFitTransferRsp", workoutId, result);

        if (mListeners.isEmpty()) {
            return;
        }
        mCallbackHandler.post(new Runnable() {
            @Override
            public void run() {
                for (final Listener listener : mListeners) {
                    listener.onStopFitTransferRsp(workoutId, result);
                }
            }
        });
    }

}
