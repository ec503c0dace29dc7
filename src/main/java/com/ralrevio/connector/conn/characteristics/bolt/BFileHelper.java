/*
 * Runs file queries and file transfers over the Bolt file control point: it sends get-infos and
 * start/stop-transfer requests, streams pushed data out through an encoder, and rebuilds incoming
 * file-info and file-data blobs through two StdBlobReceiver instances that processPacket feeds.
 * Single-file transfers wait in a shared queue, and checkStartNextTransfer starts them with at
 * most one push, one pull and one delete current at a time. endTransfer clears the finished slot,
 * notifies listeners, updates any owning folder transfer and then starts the next transfer. Folder
 * transfers first gather file infos (from the device for pulls, from a local query for pushes,
 * from both for the MD5 two-way sync) and expand them into queued file transfers. Queue and slot
 * state lives in the MustLock object and is read and written while synchronized on it, and
 * listener callbacks are posted to mCallbackHandler.
 */
package com.ralrevio.connector.conn.characteristics.bolt;

import android.util.Pair;
import android.util.SparseArray;

import com.ralrevio.common.codecs.GZipHelper;
import com.ralrevio.common.log.Log;
import com.ralrevio.common.log.Logger;
import com.ralrevio.common.log.ToString;
import com.ralrevio.common.util.Array;
import com.ralrevio.common.util.RateReducer;
import com.ralrevio.common.util.RequestIdUint8;
import com.ralrevio.connector.capabilities.Capability;
import com.ralrevio.connector.capabilities.bolt.BoltFile;
import com.ralrevio.connector.capabilities.bolt.BoltFileQuery;
import com.ralrevio.connector.capabilities.bolt.BoltFileQuery.QueryCallback;
import com.ralrevio.connector.capabilities.bolt.BoltFileTransfer;
import com.ralrevio.connector.capabilities.bolt.BoltFileTransfer.BoltFileTransferType;
import com.ralrevio.connector.capabilities.bolt.BoltFolderTransfer;
import com.ralrevio.connector.conn.characteristics.ControlPointHelper;
import com.ralrevio.connector.conn.devices.btle.BTLECharacteristic;
import com.ralrevio.connector.packets.Packet;
import com.ralrevio.connector.packets.bolt.blob.IBlob;
import com.ralrevio.connector.packets.bolt.blob.StdBlobReceiver;
import com.ralrevio.connector.packets.bolt.blob.StdBlobResult;
import com.ralrevio.connector.packets.bolt.blob.StdBlobRsp;
import com.ralrevio.connector.packets.bolt.file.BFileDataCodec.BFileDataPacket;
import com.ralrevio.connector.packets.bolt.file.BFileDataCodec.BFileDataRsp;
import com.ralrevio.connector.packets.bolt.file.BFileEncoder;
import com.ralrevio.connector.packets.bolt.file.BFileGetInfosCodec;
import com.ralrevio.connector.packets.bolt.file.BFileGetInfosCodec.BFileGetInfosRsp;
import com.ralrevio.connector.packets.bolt.file.BFileInfosCodec;
import com.ralrevio.connector.packets.bolt.file.BFileInfosCodec.BFileInfosPart;
import com.ralrevio.connector.packets.bolt.file.BFileStartTransferCodec;
import com.ralrevio.connector.packets.bolt.file.BFileStartTransferCodec.BFileOperation;
import com.ralrevio.connector.packets.bolt.file.BFileStartTransferCodec.BFileStartTransferResult;
import com.ralrevio.connector.packets.bolt.file.BFileStartTransferCodec.Rsp;
import com.ralrevio.connector.packets.bolt.file.BFileStopTransferPacket;
import com.ralrevio.connector.util.Features;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.Collection;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.concurrent.CopyOnWriteArraySet;
import java.util.concurrent.atomic.AtomicBoolean;

/**
 * Implements BoltFile for clients and listeners on top of ControlPointHelper, which supplies the
 * helpers called here but not defined here, such as executeWriteCommand, getMaxPacketSize,
 * isPacketTypeQueued and mCallbackHandler.
 */
public class BFileHelper extends ControlPointHelper implements BoltFile {
    
    private static final String TAG = "BFileHelper";
    
    /**
     * Every request id comes from this one counter, whether it is for a query, a folder transfer
     * or a single-file transfer. Handlers such as onFileInfos rely on that: they look an incoming
     * id up in ML.queries and then in ML.folderTransfers.
     */
    private final RequestIdUint8 mRequestId = new RequestIdUint8();

    /**
     * Holds all mutable transfer bookkeeping; every access to its fields in this class is made
     * inside synchronized (ML).
     */
    private final MustLock ML = new MustLock();

    private static class MustLock {
        /**
         * Pending file-info queries keyed by request id. sendGetFileInfos(String, ...) adds them,
         * and they are removed when the infos blob is dispatched or fails.
         */
        final SparseArray<BoltFileQueryHelper> queries = new SparseArray<BoltFileQueryHelper>();

        /**
         * Folder transfers that are waiting for the device's file-info list, keyed by the
         * get-infos request id. PUSH and PUSH_DELTA folders are never stored here because their
         * file list comes from a local query.
         */
        final SparseArray<FolderTransferHelper> folderTransfers = new SparseArray<FolderTransferHelper>();

        /**
         * The push being sent now. While it is null, checkStartNextTransfer may start the next
         * queued PUSH or PUSH_DELTA.
         */
        FileTransferHelper currentPushFileTransfer = null;
        
        /**
         * The pull being received now; PULL and PULL_DELTA share this slot.
         */
        FileTransferHelper currentPullFileTransfer = null;
        
        /**
         * The delete being run now; deletes are started one at a time.
         */
        FileTransferHelper currentDeleteFileTransfer = null;
        
        /**
         * Streams the current push's data. It is created in onStartTransferRspSuccess and stopped
         * wherever currentPushFileTransfer is cleared; its own onComplete also clears it if it is
         * still registered.
         */
        MyPushEncoder currentPushFileEncoder = null;

        /**
         * Transfers not yet started, in registration order. checkStartNextTransfer takes push,
         * pull and delete entries from it independently, so a waiting push does not hold back a
         * pull.
         */
        final Array<FileTransferHelper> fileTransfers = new Array<FileTransferHelper>();
    }

    /**
     * Tracks one folder transfer across the file transfers it produces. Its requestId is the
     * get-infos id (or an id unused by any packet for PUSH folders), not the id of any file
     * transfer.
     */
    private static class FolderTransferHelper {
        final String clientId;
        
        final int requestId;
        
        final BoltFolderTransfer folderTransfer;
        
        /**
         * Incremented in registerFileTransfer for each file transfer queued for this folder;
         * together with completeFileTransfers it gives the percentage in endTransfer.
         */
        int totalFileTransfers = 0;
        
        /**
         * Incremented in endTransfer for every finished file, whatever its result. When it reaches
         * totalFileTransfers, the folder is reported complete.
         */
        int completeFileTransfers = 0;
        
        /**
         * The local query result for a TWO_WAY_MD5 folder, kept until the remote list arrives and
         * the two are merged in onFileInfos. It stays null for other types.
         */
        List<BoltFileInfo> localFileInfos;

        FolderTransferHelper(String clientId, int requestId, BoltFolderTransfer folderTransfer) {
            this.clientId = clientId;
            this.requestId = requestId;
            this.folderTransfer = folderTransfer;
        }

        @Override
        public String toString() {
            return "FolderTransferHelper [" + requestId + " " + folderTransfer + "]";
        }
    }

    /**
     * One single-file transfer, either queued or current. Its requestId goes into the start
     * request and is used to match every later response, data blob and stop reply.
     */
    private static class FileTransferHelper {
        final String clientId;
        
        final int requestId;
        
        final BoltFileTransfer fileTransfer;
        
        /**
         * The owning folder transfer, or null when the transfer was registered directly through
         * registerFileTransfer(String, BoltFileTransfer).
         */
        final FolderTransferHelper folderTransferHelper;
        
        // set when the start transfer response arrives
        long bytesTotal = 0;
        
        /**
         * Decompressed bytes appended to the local file during a pull; onComplete of the data
         * receiver divides it by bytesTotal to get the progress percentage.
         */
        long bytesTransferred = 0;
        
        /**
         * Copied from the start-transfer response. It tells the data receiver to gunzip each blob
         * and is passed to MyPushEncoder's constructor.
         */
        boolean zip;

        FileTransferHelper(String clientId, int requestId, BoltFileTransfer fileTransfer,
                FolderTransferHelper folderTransferHelper) {
            this.clientId = clientId;
            this.requestId = requestId;
            this.fileTransfer = fileTransfer;
            this.folderTransferHelper = folderTransferHelper;
        }

        @Override
        public String toString() {
            return "FileTransferHelper [" + requestId + " request=" + fileTransfer + "]";
        }

        /**
         * Gives null for a transfer that has no folder; notifications and cancelFolderTransfer's
         * matching rely on that.
         */
        BoltFolderTransfer getFolderTransfer() {
            FolderTransferHelper fth = folderTransferHelper;
            return fth != null ? fth.folderTransfer : null;
        }
    }

    /**
     * Keeps the client id with its query so notifyFileInfos can hand results back to the right
     * client.
     */
    private static class BoltFileQueryHelper {
        final String clientId;
        
        final BoltFileQuery query;

        BoltFileQueryHelper(String clientId, BoltFileQuery query) {
            this.clientId = clientId;
            this.query = query;
        }

        @Override
        public String toString() {
            return "BoltFileQueryHelper [" + clientId + " " + query.getBaseFolderPath() + "]";
        }
    }

    //////////////////////////////////////////////////////////////////////////////////
    // Public Methods
    //////////////////////////////////////////////////////////////////////////////////

    public BFileHelper(ControlPointHelper.Observer observer) {
        // Binds this helper to the BOLT_FILE characteristic type.
        super(observer, BTLECharacteristic.Type.BOLT_FILE);
    }

    //////////////////////////////////////////////////////////////////////////////////
    // BoltFile Methods
    //////////////////////////////////////////////////////////////////////////////

    private final CopyOnWriteArraySet<Listener> mListeners = new CopyOnWriteArraySet<Listener>();
    
    @Override
    public void addListener(Listener listener) {
        mListeners.add(listener);
    }

    @Override
    public void removeListener(Listener listener) {
        mListeners.remove(listener);
    }

    @Override
    public void cancelAllFileTransfers() {
        // Ends current and queued transfers, sends the device a stop for each one, and reports
        // result 1 to listeners.
        endAllFileTransfers("cancelAllFileTransfers", true, 1);
    }

    
    @Override
    public void cancelFolderTransfer(BoltFolderTransfer folderTransfer) {
        // The three current slots are checked one by one because one folder can have a push, a
        // pull and a delete running at once. A matching current transfer gets a stop packet and
        // its slot is cleared; matching queued transfers are then dropped. Listeners get result 1
        // for each file, and no folder-complete notice is sent from here.
        Log.d(TAG, "cancelFolderTransfer");
        
        synchronized (ML) {
            if (ML.currentPushFileTransfer != null) {
                BoltFolderTransfer ft = ML.currentPushFileTransfer.getFolderTransfer();
                if (ft != null && ft.equals(folderTransfer)) {
                    Log.v(TAG, "cancelFolderTransfer cancelling current PUSH", ft);

                    // Only the push slot owns an encoder, so it is stopped and cleared together
                    // with the slot.
                    if (ML.currentPushFileEncoder != null) {
                        ML.currentPushFileEncoder.stop();
                        ML.currentPushFileEncoder = null;
                    }

                    sendStopFileTransfer(ML.currentPushFileTransfer.requestId);
                    notifyFileTransferComplete(ML.currentPushFileTransfer, 1);
                    ML.currentPushFileTransfer = null;
                }
            }
            
            if (ML.currentPullFileTransfer != null) {
                BoltFolderTransfer ft = ML.currentPullFileTransfer.getFolderTransfer();
                if (ft != null && ft.equals(folderTransfer)) {
                    Log.v(TAG, "cancelFolderTransfer cancelling current PULL", ft);
                    
                    sendStopFileTransfer(ML.currentPullFileTransfer.requestId);
                    notifyFileTransferComplete(ML.currentPullFileTransfer, 1);
                    ML.currentPullFileTransfer = null;
                }
            }
            
            if (ML.currentDeleteFileTransfer != null) {
                BoltFolderTransfer ft = ML.currentDeleteFileTransfer.getFolderTransfer();
                if (ft != null && ft.equals(folderTransfer)) {
                    Log.v(TAG, "cancelFolderTransfer cancelling current DELETE", ft);
                    
                    sendStopFileTransfer(ML.currentDeleteFileTransfer.requestId);
                    notifyFileTransferComplete(ML.currentDeleteFileTransfer, 1);
                    ML.currentDeleteFileTransfer = null;
                }
            }

            // Queued transfers were never started, so they get no stop packet, only a completion
            // notice. They are removed through the iterator so the loop stays valid.
            for (Iterator<FileTransferHelper> iter = ML.fileTransfers.iterator(); iter.hasNext();) {
                FileTransferHelper fth = iter.next();
                BoltFolderTransfer ft = fth.getFolderTransfer();
                if (ft != null && ft.equals(folderTransfer)) {
                    Log.v(TAG, "cancelFolderTransfer cancelling pending", fth);

                    notifyFileTransferComplete(fth, 1);
                    iter.remove();
                }
            }
        }
    }

    @Override
    public void registerFileTransfer(String clientId, BoltFileTransfer fileTransfer) {
        // A direct registration has no folder, and it passes true so the queue is checked at once.
        registerFileTransfer(clientId, fileTransfer, null, true);
    }

    @Override
    public boolean registerFolderTransfer(final String clientId, final BoltFolderTransfer folderTransfer) {
        Log.i(TAG, "registerFolderTransfer", folderTransfer);
        
        // The folder's id is allocated first so that the PULL and TWO_WAY_MD5 branches can send it
        // as the get-infos id, which onFileInfos later looks up in ML.folderTransfers.
        final int requestId = mRequestId.next();
        final FolderTransferHelper folderTransferHelper = new FolderTransferHelper(clientId, requestId, folderTransfer);

        final BoltFileTransferType transferType = folderTransfer.getTransferType();
        
        // The return value differs by type. PULL kinds report whether the request was written.
        // PUSH kinds and TWO_WAY_MD5 return true before their async query has finished. DELETE
        // returns false.
        switch (transferType) {
        	
        case PULL:
        case PULL_DELTA: {
            // Only the device's list is requested here. The infos blob arrives later through
            // mFileInfosReceiver, and onFileInfos turns it into queued pulls.
            boolean success = sendGetFileInfos(requestId, folderTransfer.getSrcQuery());

            if (success) {
                synchronized (ML) {
                    Log.i(TAG, "registerFolderTransfer creating", folderTransferHelper);
                    // The folder is stored only after a successful send, so a failed send leaves
                    // nothing behind in ML.folderTransfers.
                    ML.folderTransfers.put(requestId, folderTransferHelper);
                }
            } else {
                Log.e(TAG, "registerFolderTransfer sendGetFileInfos FAILED");
            }
                        
            return success;
        }

        case PUSH:
        case PUSH_DELTA: {
            final BoltFileQuery localQuery = folderTransfer.getSrcQuery();
            Log.i(TAG, ">> BoltFileQuery queryAsync in registerFolderTransfer");
            // The local file list is gathered asynchronously; the transfers are queued inside the
            // callback.
            localQuery.queryAsync(new QueryCallback() {
                public void onComplete(List<BoltFileInfo> fileInfos) {
                    Log.i(TAG, "<< BoltFileQuery onComplete in registerFolderTransfer", fileInfos.size());

                    // Both base paths are forced to end in one slash, and the replace below swaps
                    // the source base for the destination base. Example: destination /remote and
                    // base /sd/x become /remote/ and /sd/x/, so /sd/x/a.fit maps to /remote/a.fit.
                    String dstPath = (folderTransfer.getDstFolder().getPath() + "/").replaceAll("//", "/");
                    String srcPath = (localQuery.getBaseFolderPath() + "/").replaceAll("//", "/");

                    for (BoltFileInfo fileInfo : fileInfos) {
                        String localPath = fileInfo.getPath().replaceAll("//", "/");
                        File srcFile = new File(localPath);

                        String dstPath2 = localPath.replace(srcPath, dstPath);
                        File dstFile = new File(dstPath2);

                        BoltFileTransfer ft;

                        if (transferType == BoltFileTransferType.PUSH_DELTA) {
                            ft = BoltFileTransfer.pushDelta(srcFile, dstFile);
                        } else {
                            ft = BoltFileTransfer.push(srcFile, dstFile);
                        }

                        // Each file is queued without starting the queue. The single
                        // checkStartNextTransfer after the loop starts it once every file has been
                        // registered and counted in totalFileTransfers.
                        registerFileTransfer(clientId, ft, folderTransferHelper, false);
                    }

                    // An empty local list creates no file transfers, so endTransfer would never
                    // report this folder complete; it is reported here instead.
                    if (fileInfos.isEmpty()) {
                        notifyFolderTransferComplete(clientId, folderTransfer);
                    }

                    checkStartNextTransfer("registerFolderTransfer");
                }
            });

            return true;
        }

        case TWO_WAY_MD5: {
            final BoltFileQuery localQuery = folderTransfer.getSrcQuery();
            Log.i(TAG, ">> BoltFileQuery queryAsync in registerFolderTransfer");
            localQuery.queryAsync(new QueryCallback() {
                public void onComplete(List<BoltFileInfo> localFileInfos) {
                    Log.i(TAG, "<< BoltFileQuery onComplete in registerFolderTransfer", localFileInfos.size());
                    // Saved for the merge in onFileInfos, which runs once the device's list for
                    // the destination folder arrives.
                    folderTransferHelper.localFileInfos = localFileInfos;

                    String dstFolderPath = folderTransfer.getDstFolder().getPath();
                    // The device is queried with a copy of the local query that is based at the
                    // destination folder path.
                    BoltFileQuery query = localQuery.copy(dstFolderPath);

                    boolean success = sendGetFileInfos(requestId, query);

                    if (success) {
                        // Note folder transfer will be started when GET (remote PULL) file infos completes
                        synchronized (ML) {
                            ML.folderTransfers.put(requestId, folderTransferHelper);
                        }
                    } else {
                        Log.e(TAG, "registerFolderTransfer sendGetFileInfos FAILED");
                        // If the send fails, the folder is ended here, because no response will
                        // ever arrive to end it.
                        notifyFolderTransferComplete(clientId, folderTransfer);
                    }
                }
            });

            return true;
        }

        case DELETE:
            // There is no folder-level delete path, so callers get false.
            Log.e(TAG, "registerFolderTransfer", transferType, "not supported");
            return false;

        default:
            break;
        }

        // Reached only by transfer types that no case above lists.
        return true;
    }

    @Override
    public boolean sendGetFileInfos(String clientId, final BoltFileQuery query) {
        // Public query entry point. The id is allocated here, and the query is stored with its
        // client id only when every request part was written.
        final int requestId = mRequestId.next();
        
        boolean success = sendGetFileInfos(requestId, query);

        synchronized (ML) {
            if (success) {
                ML.queries.put(requestId, new BoltFileQueryHelper(clientId, query));
            } else {
                ML.queries.remove(requestId);
            }
        }

        return success;
    }
    
    /**
     * Sends a stop keyed by the transfer's request id. The device's reply goes to
     * onStopTransferRsp, which ends the transfer if it is still current.
     */
    public boolean sendStopFileTransfer(int requestId) {
        Log.i(TAG,  "sendStopFileTransfer", requestId);
        
        byte[] packet = BFileStopTransferPacket.encodeReq(requestId);

        return executeWriteCommand(packet, Packet.PacketType.BFileStopTransfer, requestId).success();
    }

    //////////////////////////////////////////////////////////////////////////////////
    // ControlPointHelper Methods
    //////////////////////////////////////////////////////////////////////////////////

    @Override
    protected void clearListeners() {
        mListeners.clear();
    }

    @Override
    protected void onDeviceConnected() {
        // Registering the BoltFile capability depends on feature flag 16; without it,
        // registerCapability is not called.
        super.onDeviceConnected();

        if (Features.isEnabled(16)) {
            registerCapability(Capability.CapabilityType.BoltFile);
        } else {
            Log.e(TAG, "onDeviceConnected Feature DEVICE_ELEMNT not enabled");
        }
    }

    @Override
    protected void onDeviceNotConnected() {
        Log.w(TAG, "onDeviceNotConnected");

        // The link is down, so no stop packets are sent; every current and queued transfer ends
        // with result 2.
        endAllFileTransfers("onDeviceNotConnected", false, 2);
    }

    @Override
    public void processPacket(Packet packet) {
        // Routes each Bolt file packet type. Control responses go to their handlers, while data
        // parts and file-info parts feed the two blob receivers, which call back onBlob and
        // onComplete as each blob finishes.
        int packetType = packet.getPacketType();

        switch (packetType) {
        
        case Packet.PacketType.BFileGetInfosRsp: // get file infos response
            onGetFileInfosRsp((BFileGetInfosRsp) packet);
            break;
            
        case Packet.PacketType.BFileStartTransferRsp: // start transfer response
            onStartTransferRsp((Rsp) packet);
            break;
            
        case Packet.PacketType.BFileDataPacket: // file data packet
            BFileDataPacket dataPacket = (BFileDataPacket) packet;
            // Data parts are only collected here; the pull sees them when mFileDataReceiver
            // finishes a blob.
            mFileDataReceiver.addPacket(dataPacket); 
            break;
            
        case Packet.PacketType.BFileDataRsp: // file data response
            onFileDataRsp((BFileDataRsp) packet);
            break;
            
        case Packet.PacketType.BFileStopTransfer: // stop transfer response
            onStopTransferRsp((BFileStopTransferPacket.Rsp) packet);
            break;
            
        case Packet.PacketType.BFileInfosPart: // file infos part
            BFileInfosPart infosPart = (BFileInfosPart) packet;
            // File-info parts build up in mFileInfosReceiver until a whole infos blob can be
            // decoded.
            mFileInfosReceiver.addPacket(infosPart);
            break;

            
        default:
            break;
        }
    }

    //////////////////////////////////////////////////////////////////////////////////
    // Private Methods
    //////////////////////////////////////////////////////////////////////////////////
    
    private static String getRelativePath(BoltFileInfo fileInfo, String folder) {
        // A leading slash is added to both sides, a trailing slash to the folder, and then doubled
        // slashes collapse, so callers may pass either form. Example: path a/b/c.txt with folder a
        // becomes /a/b/c.txt against /a/, which gives b/c.txt. A path outside the folder gives
        // null.
        String path = ("/" + fileInfo.getPath()).replaceAll("//", "/");
        String folder2 = ("/" + folder + "/").replaceAll("//", "/");

        if (path.startsWith(folder2)) {
            return path.substring(folder2.length());
        } else {
            return null;
        }
    }
    
    //////////////////////////////////////////////////////////////////////////////////
    
    private void checkStartNextTransfer(String caller) {
        // Fills each empty slot (push, then pull, then delete) with the first queued transfer of
        // that kind and sends its start request. If a send fails, every transfer ends with result
        // 2 and the method returns, so later slots are not tried.
        String TAG2 = caller + " checkStartNextTransfer";
        
        synchronized (ML) {
            if (ML.currentPushFileTransfer == null) {
                for (Iterator<FileTransferHelper> iter = ML.fileTransfers.iterator(); iter.hasNext();) {
                    FileTransferHelper transferInfo = iter.next();
                    BoltFileTransferType transferType = transferInfo.fileTransfer.getType();
                    // PUSH_DELTA shares the push slot with PUSH.
                    if (transferType != BoltFileTransferType.PUSH && transferType != BoltFileTransferType.PUSH_DELTA) {
                        continue;
                    }
                    ML.currentPushFileTransfer = transferInfo;
                    boolean success = sendStartTransfer(TAG2, ML.currentPushFileTransfer);
                    Log.ve(TAG, success, TAG2, "sendStartTransfer", ML.currentPushFileTransfer, ToString.ok(success));
                    // The push leaves the queue before its send result is checked. On failure it
                    // is still the current push, so endAllFileTransfers reports it with the rest.
                    iter.remove();
                    if (success) {
                        break;
                    }
                    endAllFileTransfers(TAG2, false, 2);
                    return;
                }
            }
            
            if (ML.currentPullFileTransfer == null) {
                for (Iterator<FileTransferHelper> iter = ML.fileTransfers.iterator(); iter.hasNext();) {
                    FileTransferHelper transferInfo = iter.next();
                    BoltFileTransferType transferType = transferInfo.fileTransfer.getType();
                    if (transferType != BoltFileTransferType.PULL && transferType != BoltFileTransferType.PULL_DELTA) {
                        continue;
                    }
                    ML.currentPullFileTransfer = transferInfo;
                    boolean success = sendStartTransfer(TAG2, ML.currentPullFileTransfer);
                    Log.ve(TAG, success, TAG2, "sendStartTransfer", ML.currentPullFileTransfer, ToString.ok(success));
                    // Unlike a push, a pull leaves the queue only after its start request was
                    // written.
                    if (success) {
                        iter.remove();
                        break;
                    }
                    endAllFileTransfers(TAG2, false, 2);
                    return;
                }
            }
            
            // The delete slot is filled last, after push and pull had their chance in this same
            // call.
            if (ML.currentDeleteFileTransfer == null) {
                for (Iterator<FileTransferHelper> iter = ML.fileTransfers.iterator(); iter.hasNext();) {
                    FileTransferHelper transferInfo2 = iter.next();
                    if (transferInfo2.fileTransfer.getType() == BoltFileTransferType.DELETE) {
                        ML.currentDeleteFileTransfer = transferInfo2;
                        boolean success = sendStartTransfer(TAG2, ML.currentDeleteFileTransfer);
                        Log.ve(TAG, success, TAG2, "sendStartTransfer", ML.currentDeleteFileTransfer, ToString.ok(success));
                        if (success) {
                            iter.remove();
                        } else {
                            endAllFileTransfers(TAG2, false, 2);
                        }
                        return; // process 1 DELETE at a time
                    }
                }
            }
        }
    }

    /**
     * Ends every current and queued transfer with the given result. Queued BFileDataPacket
     * commands are first cleared from the device's command queue. The slots and the queue are then
     * emptied under the lock, and stop packets (when notifyRemote is set) and listener notices go
     * out afterwards from the copied list, outside the lock.
     */
    private void endAllFileTransfers(String caller, boolean notifyRemote, int result) {
        String TAG2 = caller + " endAllFileTransfers";

        Log.d(TAG, TAG2, BoltFileTransferResult.toString(result));

        int packetsRemoved = getCpObserver().getBtleDevice().clearCmdsWithPacketType(Packet.PacketType.BFileDataPacket);
        Log.d(TAG, TAG2, packetsRemoved, "packets removed");

        Array<FileTransferHelper> tmpList = new Array<FileTransferHelper>();

        synchronized (ML) {
            if (ML.currentPushFileTransfer != null) {
                Log.v(TAG, TAG2, "cancel push");
                tmpList.add(ML.currentPushFileTransfer);
            }

            if (ML.currentPullFileTransfer != null) {
                Log.v(TAG, TAG2, "cancel pull");
                tmpList.add(ML.currentPullFileTransfer);
            }
            
            if (ML.currentDeleteFileTransfer != null) {
                Log.v(TAG, TAG2, "cancel delete");
                tmpList.add(ML.currentDeleteFileTransfer);
            }

            Log.v(TAG, TAG2, "cancel", ML.fileTransfers.size(), "queued");
            // Current transfers go into the list before queued ones, which sets the order of the
            // stop packets and notices below.
            tmpList.addAll(ML.fileTransfers);

            ML.currentPushFileTransfer = null;
            if (ML.currentPushFileEncoder != null) {
                ML.currentPushFileEncoder.stop();
                ML.currentPushFileEncoder = null;
            }
            ML.currentPullFileTransfer = null;
            ML.currentDeleteFileTransfer = null;
            ML.fileTransfers.clear();
        }

        for (FileTransferHelper fti : tmpList) {
            if (notifyRemote) {
                sendStopFileTransfer(fti.requestId);
            }
            notifyFileTransferComplete(fti, result);
        }
    }

    /**
     * Shared ending for a single-file transfer: an optional stop packet, removal from its current
     * slot, a completion notice, folder bookkeeping, and then the next queued start.
     */
    private void endTransfer(String caller, int requestId, boolean sendStopFileTransfer, int result) {
        String TAG2 = caller + " endTransfer";

        Log.i(TAG, TAG2, requestId, BoltFileTransferResult.toString(result), "sendStop=" + sendStopFileTransfer);

        if (sendStopFileTransfer) {
            sendStopFileTransfer(requestId);
        }

        // Removing from the slot also stops the push encoder when this id is the current push (see
        // getCurrentTransfer).
        FileTransferHelper fileTransferInfo = getCurrentTransfer(requestId, true);
        if (fileTransferInfo != null) {
            notifyFileTransferComplete(fileTransferInfo, result);

            FolderTransferHelper folderTransferHelper = fileTransferInfo.folderTransferHelper;
            if (folderTransferHelper != null) { // folder transfer progress
                folderTransferHelper.completeFileTransfers++;
                
                if (folderTransferHelper.totalFileTransfers > 0) { // should always be
                    // Integer percent of finished files; for example 3 of 8 gives 300 / 8 = 37. A
                    // file's own result does not change the count.
                    int percentProgress = folderTransferHelper.completeFileTransfers * 100 / folderTransferHelper.totalFileTransfers;
    
                    notifyFolderTransferProgress(folderTransferHelper.clientId, folderTransferHelper.folderTransfer, percentProgress);
    
                    if (folderTransferHelper.completeFileTransfers == folderTransferHelper.totalFileTransfers) {
                        notifyFolderTransferComplete(folderTransferHelper.clientId, folderTransferHelper.folderTransfer);
                    }
                } else {
                    Log.e(TAG, TAG2, "invalid totalFileTransfers 0");
                }
            }
        } else {
            Log.e(TAG, TAG2, "transferInfo not found");
        }

        // The slot was cleared above, so this call can start the next queued transfer of the same
        // kind. It runs even when the id was not found.
        checkStartNextTransfer(TAG2); // do this LAST
    }
    
    private FileTransferHelper getCurrentTransfer(int requestId, boolean remove) {
        // Checks the current push, pull and delete in that order for this id. Queued transfers are
        // not searched, so an id that is still in ML.fileTransfers gives null. With remove set,
        // the matching slot is cleared, and for a push its encoder is also stopped and dropped.
        synchronized (ML) {
            if (ML.currentPushFileTransfer != null && ML.currentPushFileTransfer.requestId == requestId) { // it's our push
                FileTransferHelper transferInfo = ML.currentPushFileTransfer;

                if (remove) {
                    ML.currentPushFileTransfer = null;
                    if (ML.currentPushFileEncoder != null) {
                        ML.currentPushFileEncoder.stop();
                        ML.currentPushFileEncoder = null;
                    }
                }

                return transferInfo;
            } else if (ML.currentPullFileTransfer != null && ML.currentPullFileTransfer.requestId == requestId) { // it's our pull
                FileTransferHelper transferInfo = ML.currentPullFileTransfer;

                if (remove) {
                    ML.currentPullFileTransfer = null;
                }

                return transferInfo;
            } else if (ML.currentDeleteFileTransfer != null && ML.currentDeleteFileTransfer.requestId == requestId) { // it's our delete
                FileTransferHelper transferInfo = ML.currentDeleteFileTransfer;

                if (remove) {
                    ML.currentDeleteFileTransfer = null;
                }

                return transferInfo;
            } else {
                return null;
            }
        }
    }

    //////////////////////////////////////////////////////////////////////////////////

    private void notifyFileInfos(final BoltFileQueryHelper query, final Collection<BoltFileInfo> fileInfos) {
        // A null collection tells listeners the query failed, and the log shows FAIL in place of a
        // size. With no listeners, nothing is posted.
        Log.v(TAG, "notifyFileInfos", query, fileInfos != null ? fileInfos.size() : "FAIL");
        if (mListeners.isEmpty()) return;

        // Each notifier posts a Runnable to mCallbackHandler instead of calling listeners inline.
        // The CopyOnWriteArraySet lets listeners be added or removed while a loop is running.
        mCallbackHandler.post(new Runnable() {
            public void run() {
                for (Iterator<Listener> iter = mListeners.iterator(); iter.hasNext();) {
                    Listener listener = iter.next();
                    listener.onFileInfos(query.clientId, query.query, fileInfos);
                }
            }
        });
    }

    private void notifyFileInfosProgress(final BoltFileQueryHelper query) {
        Log.v(TAG, "notifyFileInfosProgress", query);
        if (mListeners.isEmpty()) return;

        mCallbackHandler.post(new Runnable() {
            public void run() {
                for (Iterator<Listener> iter = mListeners.iterator(); iter.hasNext();) {
                    Listener listener = iter.next();
                    listener.onFileInfosProgress(query.clientId, query.query);
                }
            }
        });
    }

    private void notifyFileTransferComplete(FileTransferHelper fti, int result) {
        // Unpacks a helper into the detailed overload, with a null folder for direct transfers.
        BoltFolderTransfer folderTransfer = fti.getFolderTransfer();
        BoltFileTransfer fileTransfer = fti.fileTransfer;
        notifyFileTransferComplete(fti.clientId, folderTransfer, fileTransfer, result);
    }

    private void notifyFileTransferComplete(final String clientId, final BoltFolderTransfer folderTransfer,
            final BoltFileTransfer fileTransfer, final int result) {
        Log.v(TAG, "notifyFileTransferComplete", clientId, fileTransfer, BoltFileTransferResult.toString(result));
        if (mListeners.isEmpty()) return;
        
        mCallbackHandler.post(new Runnable() {
            public void run() {
                for (Iterator<Listener> iter = mListeners.iterator(); iter.hasNext();) {
                    Listener listener = iter.next();
                    listener.onFileTransferComplete(clientId, fileTransfer, folderTransfer, result);
                }
            }
        });
    }

    /**
     * Unlike the other notifiers, this one reads the helper's fields inside the Runnable, at the
     * moment it runs.
     */
    private void notifyFileTransferProgress(final FileTransferHelper fileTransferHelper, final int progressPercent) {
        Log.v(TAG, "notifyFileTransferProgress", fileTransferHelper, progressPercent);
        if (mListeners.isEmpty()) return;
        
        mCallbackHandler.post(new Runnable() {
            public void run() {
                BoltFolderTransfer folderTransfer = fileTransferHelper.getFolderTransfer();
                String clientId = fileTransferHelper.clientId;
                BoltFileTransfer fileTransfer = fileTransferHelper.fileTransfer;
                for (Iterator<Listener> iter = mListeners.iterator(); iter.hasNext();) {
                    Listener listener = iter.next();
                    listener.onFileTransferProgress(clientId, fileTransfer, folderTransfer, progressPercent);
                }
            }
        });
    }

    private void notifyFolderTransferComplete(final String clientId, final BoltFolderTransfer folderTransfer) {
        Log.v(TAG, "notifyFolderTransferComplete", clientId, folderTransfer);
        if (mListeners.isEmpty()) return;
        
        mCallbackHandler.post(new Runnable() {
            public void run() {
                for (Iterator<Listener> iter = mListeners.iterator(); iter.hasNext();) {
                    Listener listener = iter.next();
                    listener.onFolderTransferComplete(clientId, folderTransfer);
                }
            }
        });
    }

    private void notifyFolderTransferProgress(final String clientId, final BoltFolderTransfer folderTransfer,
            final int progressPercent) {
        Log.v(TAG, "notifyFolderTransferProgress", clientId, folderTransfer, progressPercent);
        if (mListeners.isEmpty()) return;

        mCallbackHandler.post(new Runnable() {
            public void run() {
                for (Iterator<Listener> iter = mListeners.iterator(); iter.hasNext();) {
                    Listener listener = iter.next();
                    listener.onFolderTransferProgress(clientId, folderTransfer, progressPercent);
                }
            }
        });
    }

    //////////////////////////////////////////////////////////////////////////////////

    private StdBlobResult onFileInfos(int requestId, Collection<BoltFileInfo> fileInfos) {
        // Runs once a file-info blob has decoded. The id is matched first against plain queries
        // and then against folder transfers, and a matched folder is expanded into queued file
        // transfers according to its type. Every path returns SUCCESS, including an id that
        // matches neither.
        BoltFileQueryHelper query = removeQuery("onFileInfos", requestId);
        if (query != null) { // successful request was a query

            Log.i(TAG, "onFileInfos", "successful request was a query");
            notifyFileInfos(query, fileInfos);

            return StdBlobResult.SUCCESS;
        }

        FolderTransferHelper folderTransferHelper = removeFolderTransfer("onFileInfos", requestId);
        if (folderTransferHelper != null) { // successful request was a folderTransfer
            Log.i(TAG, "onFileInfos", "successful request was a folderTransfer");
            
            // folder transfer initiated
            String clientId = folderTransferHelper.clientId;
            BoltFolderTransfer folderTransfer =  folderTransferHelper.folderTransfer;

            // An empty remote list creates no file transfers, so the folder is completed here for
            // every pull-side type.
            if (fileInfos.isEmpty()) { // empty folder - PULL/PULL_DELTA/TWO_WAY_MD5
                Log.w(TAG, "onFileInfos", "no fileInfos matched for folderTransfer");

                notifyFolderTransferComplete(clientId, folderTransfer);
            } else {
                File dstFolder = folderTransfer.getDstFolder();
                
                BoltFileTransferType transferType =  folderTransfer.getTransferType();

                switch (transferType) {
                case PULL: {
                    // Each remote file is pulled into the destination folder. The transfers are
                    // only queued here; checkStartNextTransfer below starts them.
                    for (BoltFileInfo fileInfo : fileInfos) {
                        File srcFile = new File(fileInfo.getPath());

                        BoltFileTransfer ft = BoltFileTransfer.pull(srcFile, dstFolder);

                        registerFileTransfer(clientId, ft, folderTransferHelper, false);
                    }

                    break;
                }
                case PULL_DELTA: {
                	// Queues a file only when the device reports more bytes than the local copy
                	// has, and a missing local file counts as 0. Example: remote 4096 against
                	// local 1024 is queued; remote 1024 against local 1024 is reported at once
                	// with result 4 and never queued.
                	int fileTransfers = 0;
                    for (BoltFileInfo remote : fileInfos) {
                        File srcFile = new File(remote.getPath());
                        BoltFileTransfer fileTransfer = BoltFileTransfer.pullDelta(srcFile, dstFolder);

                        File localFile = fileTransfer.getLocalFile();
                        if (localFile == null) {
                            Log.assert_("unexpected null local file");
                            continue;
                        }
                        
                        long localSize = localFile.isFile() ? localFile.length() : 0;

                        long remoteSize = remote.getSize();
                        
                        if (remoteSize > localSize) {
                            registerFileTransfer(clientId, fileTransfer, folderTransferHelper, false);
                            fileTransfers++;
                        } else {
                            Log.v(TAG, "onFileInfos skipping", remote, "remoteSize=" + remoteSize, "localSize=" + localSize);
                            notifyFileTransferComplete(clientId, folderTransfer, fileTransfer, 4);
                        }
                    }
                    
                    // When every file was skipped, no endTransfer will ever run for this folder,
                    // so it is completed here.
                    if (fileTransfers == 0) {
                        Log.v(TAG, "onFileInfos", "all", fileInfos.size(), "remoteFileInfos were skipped");
                        notifyFolderTransferComplete(clientId, folderTransfer);
                    }
                    break;
                }
                case PUSH:
                case PUSH_DELTA:
                    Log.e(TAG, "onFileInfos", "unexpected transferType", transferType);
                    break;
                    
                // Merges the device's list (as pulls) and the saved local list (as pushes) into
                // one map keyed by each file's path relative to its own side's folder. A name on
                // only one side is transferred in that direction. A name on both sides is dropped
                // when the MD5s match. When they differ, the later update time wins and a tie
                // keeps the local copy. A missing MD5 on either side drops the name.
                case TWO_WAY_MD5: { // we want a TWO_WAY folder transfer
                    
                    // The local infos are set by the async query before this folder is stored. If
                    // they are null, the method returns without queuing anything or notifying.
                    if (folderTransferHelper.localFileInfos == null) {
                        Log.assert_("localFileInfos null");
                        return StdBlobResult.SUCCESS;
                    }

                    String srcFolder = folderTransfer.getSrcQuery().getBaseFolderPath();
                    File srcFolderFile = new File(srcFolder);
                    String dstFolder2 = folderTransfer.getDstFolder().getPath();
                    File dstFolder2File = new File(dstFolder2);

                    Map<String, Pair<BoltFileTransfer, BoltFileInfo>> map = 
                    	new HashMap<String, Pair<BoltFileTransfer, BoltFileInfo>>();
                    
                    // remote files are pulled into the local source folder
                    for (BoltFileInfo fileInfo : fileInfos) {
                    	// Remote paths are taken relative to the destination folder, because the
                    	// remote query was based there.
                    	String relativeFileName = getRelativePath(fileInfo, dstFolder2);
                    	if ( relativeFileName != null ) {
                        	// Remote files are pulled into the local source folder.
                        	BoltFileTransfer fileTransfer = BoltFileTransfer.pull(fileInfo.getFile(), srcFolderFile);
                        	Pair<BoltFileTransfer, BoltFileInfo> pair = new Pair<BoltFileTransfer, BoltFileInfo>(fileTransfer, fileInfo);                    		
                        	map.put(relativeFileName, pair);
                    	} else {
                    		Log.e(TAG, "onFileInfos getRelativePath null", fileInfo, dstFolder2);
                    	}
                    }
                    
                    for (BoltFileInfo fileInfo : folderTransferHelper.localFileInfos) {
                    	// Local paths are taken relative to the source folder, so a file in the
                    	// same relative position on both sides gets the same key.
                    	String relativeFileName = getRelativePath(fileInfo, srcFolder);

                    	if (relativeFileName != null ) {
                    		File srcFile = fileInfo.getFile();
                    		// The push target is built from the file's own name directly inside
                    		// the destination folder.
                    		BoltFileTransfer fileTransfer = BoltFileTransfer.push(srcFile, new File(dstFolder2File, srcFile.getName()));
                    		Pair<BoltFileTransfer, BoltFileInfo> pair = new Pair<BoltFileTransfer, BoltFileInfo>(fileTransfer, fileInfo);

                    		// put returns the remote pair that was already under this key, if any.
                    		// By then the local pair has replaced it, and the branches below keep
                    		// it, put the remote pair back, or remove the key.
                    		Pair<BoltFileTransfer, BoltFileInfo> existing = map.put(relativeFileName, pair);
                    		if ( existing != null ) {
                    			BoltFileInfo existingFileInfo = existing.second;
                    			String localMD5 = fileInfo.getMd5();
                    			String remoteMD5 = existingFileInfo.getMd5();

                    			if ( remoteMD5 != null && localMD5 != null ) {
	                    			if ( remoteMD5.equals(localMD5) ) {
	                    				// our files are the same on both sides lets not re-transfer
	                    				Log.i(TAG, "onFileInfos", relativeFileName, "md5 match", remoteMD5);
	                    				map.remove(relativeFileName);
	                    			} else {
	                    				// keep whichever side is newest
	                    				long remoteMs = existingFileInfo.getUpdateTime().asMs();
	                    				long localMs = fileInfo.getUpdateTime().asMs();

	                    				if ( remoteMs > localMs) {
	                    					Log.e(TAG, "onFileInfos", relativeFileName, "md5 mismatch local=" + localMD5 + " server=" + remoteMD5, "remote is newer");
	                    					map.put(relativeFileName, existing); // put the remote version back
	                    				} else {
	                    					Log.e(TAG, "onFileInfos", relativeFileName, "md5 mismatch local=" + localMD5 + " server=" + remoteMD5, "local is newer");
	                    					// map already has the local version
	                    				}
	                    			}
                    			} else {
                    				Log.e(TAG, "onFileInfos",  relativeFileName, "missing md5 local=" + localMD5, "server=" + remoteMD5);
                    				// A file present on both sides without two MD5s to compare is
                    				// not transferred either way.
                    				map.remove(relativeFileName);
                    			}
                    		}
                    	} else {
                    		Log.e(TAG, "onFileInfos getRelativePath null", fileInfo, srcFolder);
                    	}
                    }
                                        
                    // Whatever is left in the map is queued, one file transfer per relative path,
                    // with the folder's total counted in registerFileTransfer.
                    for (Pair<BoltFileTransfer, BoltFileInfo> pair : map.values()) {
                        registerFileTransfer(clientId, pair.first, folderTransferHelper, false);
                    }

                    break;                    
                }
                    
                case DELETE: {
                	Log.e(TAG, "NOT SUPPORTED");
                	break;
                }
                }
            }

            // The queue is started once, after every file of the folder has been registered.
            checkStartNextTransfer("onFileInfos");

            return StdBlobResult.SUCCESS;
        }

        Log.e(TAG, "onFileInfos", "successful was nether a query/folderTransfer", requestId);
        return StdBlobResult.SUCCESS;
    }

    private void onGetFileInfosRsp(BFileGetInfosRsp rsp) {
        // Codes 0 and 1 leave the request pending, because the infos themselves arrive later as
        // blob parts; any other code fails it. The id is matched first as a query, and listeners
        // get null infos; otherwise it is matched as a folder transfer, which is reported complete
        // with no files.
        int stdBlobResultCode = rsp.getBlobResultCode();
        switch (stdBlobResultCode) {
        case 0: 
            Log.i(TAG, "onGetFileInfosRsp", rsp);
            break;
        case 1:
            break;
        default:
            Log.e(TAG, "onGetFileInfosRsp", rsp);
            int requestId = rsp.getRequestId();

            BoltFileQueryHelper query = removeQuery("onGetFileInfosRsp", requestId);
            if (query != null) {
                Log.e(TAG, "onGetFileInfosRsp", "query failed", requestId, query);
                notifyFileInfos(query, null);
                break;
            }

            FolderTransferHelper folderTransferHelper = removeFolderTransfer("onGetFileInfosRsp", requestId);
            if (folderTransferHelper != null) {
                Log.e(TAG, "onGetFileInfosRsp", "folderTransfer failed", folderTransferHelper);
                notifyFolderTransferComplete(folderTransferHelper.clientId, folderTransferHelper.folderTransfer);
                break;
            }

            Log.e(TAG, "onGetFileInfosRsp", "query/folderTransfer not found", requestId);
            break;
        }
    }

    private void onStartTransferRsp(Rsp rsp) {
        Log.i(TAG, "onStartTransferRsp", rsp);

        // Only code 0 goes on to the result check. Codes 2 and 3 end the transfer with a stop
        // packet and result 0. Other codes are ignored, and the transfer stays current.
        StdBlobRsp stdblobRsp = rsp.getStdBlobRsp();

        int requestId = stdblobRsp.getRequestId();
        int stdBlobResultCode = stdblobRsp.getBlobResultCode();

        switch (stdBlobResultCode) {
        case 0:
            onStartTransferRspValid(rsp);
            break;
        case 2:
        case 3:
            endTransfer("onStartTransferRsp", requestId, true, 0);
            break;
        }
    }

    private void onStartTransferRspSuccess(Rsp rsp) {
        // Prepares the local side once the device accepts a start: it records zip and bytesTotal,
        // clears the old file for a full pull, or starts the push encoder. The transfer stays
        // current until a later endTransfer.
        int requestId = rsp.getStdBlobRsp().getRequestId();

        FileTransferHelper transferInfo = getCurrentTransfer(requestId, false);
        if (transferInfo == null) {
            Log.e(TAG, "onStartTransferRspSuccess", "transferInfo not found", requestId);
            // An id with no current transfer is still passed to endTransfer, which sends the
            // device a stop and then checks the queue.
            endTransfer("onStartTransferRspSuccess", requestId, true, 0);
            return;
        }

        BoltFileTransfer fileTransfer = transferInfo.fileTransfer;
        
        File localFile = fileTransfer.getLocalFile();
        BoltFileTransferType transferType = fileTransfer.getType();

        // Must be set before any data blob arrives or the encoder is built, because both read it.
        transferInfo.zip = rsp.zip(); 
        
        switch (transferType) {
        
        case PULL: {
            if (localFile == null) {
                Log.assert_("unexpected null local file");
                break;
            }
            
            // Data blobs are appended, so a full pull deletes the existing file to start from
            // empty. If the delete fails, the transfer ends with a stop packet and result 0.
            transferInfo.bytesTotal = rsp.getSize(); // set this as bytesTotal for progress
            
            if (localFile.isFile()) { // remove the local file if it exists as we will overwrite it
                if (localFile.delete()) {
                    Log.i(TAG, "onStartTransferRspSuccess", "delete OK", localFile);
                } else {
                    Log.e(TAG, "onStartTransferRspSuccess", "delete FAILED", localFile);
                    endTransfer("onStartTransferRspSuccess", requestId, true, 0);
                }
            }
            
            // Файл должен будет вызвать onBlob() с помощью StdBlobReceiver по мере завершения приема
            break;
        }
        
        case PULL_DELTA: {
            if (localFile == null) {
                Log.assert_("unexpected null local file");
                break;
            }
            
            // Nothing is deleted here. sendStartTransfer asked for data from the local file's
            // size, and the appended blobs extend the existing file.
            transferInfo.bytesTotal = rsp.getSize(); // set this as bytesTotal for progress
            
            // Файл должен будет вызвать onBlob() с помощью StdBlobReceiver по мере завершения приема
            break;
        }
        
        case PUSH:
        case PUSH_DELTA: {
            if (localFile == null) {
                Log.assert_("unexpected null local file");
                break;
            }
            
            // Only one encoder may run at a time. A success response that arrives while one is
            // active is logged and otherwise ignored.
            synchronized (ML) {
                if (ML.currentPushFileEncoder == null) {
                    long remoteOffset = rsp.getSize();
                    long localSize = localFile.length();
                    int maxPacketSize = getMaxPacketSize();

                    try {
                        long offset;

                        // For PUSH_DELTA, the size in the response is used as the offset, and only
                        // the bytes after it are sent. Example: local 5000 with 3000 in the
                        // response gives offset 3000 and bytesTotal 2000. 5000 in the response
                        // gives 0, which ends with result 3. A larger value gives a negative
                        // total, which ends with result 0.
                        if (transferType == BoltFileTransferType.PUSH_DELTA) {
                            offset = remoteOffset;
                            transferInfo.bytesTotal = localSize - remoteOffset;
                        } else {
                            offset = 0;
                            transferInfo.bytesTotal = localSize;
                        }
                        
                        if (transferInfo.bytesTotal > 0) {
                            // OK tell remote we have something here to write
                            Log.i(TAG, "onStartTransferRspSuccess start pushing", transferInfo.bytesTotal);
                            
                            // The encoder's constructor reads bytesTotal and zip from
                            // transferInfo, so both are set before this line.
                            ML.currentPushFileEncoder = new MyPushEncoder(requestId, localFile, offset, maxPacketSize,
                                    transferInfo, rsp.isPushSupportsResponses());
                            
                            // start() begins the encoder's work; its onPacket and onComplete
                            // callbacks below do the writing and the final stop.
                            ML.currentPushFileEncoder.start();
                        } else if (transferInfo.bytesTotal == 0) {
                            Log.i(TAG, "onStartTransferRspSuccess bytesTotal 0 nothing to do");
                            endTransfer("onStartTransferRspSuccess", requestId, false, 3);
                        } else {
                            Log.e(TAG, "onStartTransferRspSuccess invalid bytesTotal", transferInfo.bytesTotal);
                            endTransfer("onStartTransferRspSuccess", requestId, false, 0);
                        }
                    } catch (IOException e) {
                        Log.e(TAG, "onStartTransferRspSuccess IOException", e);
                        e.printStackTrace();
                        endTransfer("onStartTransferRspSuccess", requestId, false, 0);
                    }
                } else { // currently transferring.. shouldn't happen
                    Log.e(TAG, "onStartTransferRspSuccess already busy pushing something");
                }
                
                break;
            }
        }
        
        case TWO_WAY_MD5: {
            Log.assert_("Unexpected");
            break;
        }
        
        case DELETE: {
        	// A delete's outcome comes in the start response itself. Success ends with result 3;
        	// failure or a missing result ends with result 0. No stop packet is sent in any of
        	// these cases.
        	BFileStartTransferResult result = rsp.getResult();
        	if (result == null) {
                Log.e(TAG, "onStartTransferRspSuccess", "no result");
                endTransfer("onStartTransferRspSuccess", requestId, false, 0);
                break;
            }
        	
        	boolean deleteSuccess = result.success();
        	
        	Log.ie(TAG, deleteSuccess, "onStartTransferRspSuccess", result);
        	
        	if (deleteSuccess) {
        		// cause file deleted
                endTransfer("onStartTransferRspSuccess", requestId, false, 3);
        	} else {
                endTransfer("onStartTransferRspSuccess", requestId, false, 0);
        	}
        	break;
        }
        }
    }

    private void onFileDataRsp(BFileDataRsp rsp) {
        // Acknowledgement for pushed data. It only raises the encoder's flag that onPacket waits
        // on, and only when the id matches the running encoder; otherwise it is dropped.
        StdBlobRsp stdblobRsp = rsp.getStdBlobRsp();

        synchronized (ML) {
            if (ML.currentPushFileEncoder == null) {
                Log.v(TAG, "onFileDataRsp no encoder", rsp);
                return;
            }

            int our = ML.currentPushFileEncoder.getRequestId();
            int their = stdblobRsp.getRequestId();

            if (our != their) {
                Log.w(TAG, "onFileDataRsp unexpected id exp=" + our, "act=" + their);
                return;
            }

            ML.currentPushFileEncoder.onFileDataRsp();
        }
    }

    private void onStartTransferRspValid(Rsp rsp) {
        // Maps the start result. SUCCESS begins the transfer, OFFSET_AT_END ends it with result 3,
        // BUSY changes nothing and the transfer stays current with no retry from here, and any
        // other result ends it with result 0. A missing result ends it with a stop packet.
        int requestId = rsp.getStdBlobRsp().getRequestId();
        BFileStartTransferResult result = rsp.getResult();

        if (result == null) {
            Log.e(TAG, "onStartTransferRspValid", "result not found", rsp);
            endTransfer("onStartTransferRspValid", requestId, true, 0);
            return;
        }

        Log.i(TAG, "onStartTransferRspValid", requestId, result);

        switch (result) {
        case SUCCESS:
            onStartTransferRspSuccess(rsp);
            break;
        case OFFSET_AT_END:
            endTransfer("onStartTransferRspValid", requestId, false, 3);
            break;
        case BUSY:
        	break;
        default:
            endTransfer("onStartTransferRspValid", requestId, false, 0);
            break;
        }
    }

    private void onStopTransferRsp(BFileStopTransferPacket.Rsp rsp) {
        
        // The device's stop reply ends the transfer without sending another stop: 0 gives result
        // 3, 1 gives 1, 2 gives 0, and other values are ignored. MyPushEncoder.onComplete sends a
        // stop request, and the push ends when that reply is handled here.
        Log.i(TAG, "onStopTransferRsp", rsp);

        int requestId = rsp.getRequestId();
        int result = rsp.getResult();
        switch (result) {
        case 0:
            endTransfer("onStopTransferRsp", requestId, false, 3);
            break;
        case 1:
            endTransfer("onStopTransferRsp", requestId, false, 1);
            break;
        case 2:
            endTransfer("onStopTransferRsp", requestId, false, 0);
            break;
        }
    }

    private void registerFileTransfer(String clientId, BoltFileTransfer transfer, FolderTransferHelper folderTransferHelper,
            boolean checkStartNextTransfer) {
        // Each file transfer gets its own id from the shared counter and is added to the end of
        // the queue. The owning folder's total grows under the same lock. checkStartNextTransfer
        // is called only after the lock is released.
        synchronized (ML) {
            FileTransferHelper fileTransferInfo = new FileTransferHelper(clientId, mRequestId.next(), transfer, folderTransferHelper);
            Log.i(TAG, "registerFileTransfer", fileTransferInfo);

            ML.fileTransfers.add(fileTransferInfo);

            if (folderTransferHelper != null) {
                folderTransferHelper.totalFileTransfers++;
            }
        }
        
        if (checkStartNextTransfer) {
            checkStartNextTransfer("registerFileTransfer");
        }
    }

    private FolderTransferHelper removeFolderTransfer(String caller, int requestId) {
        // Returns the folder transfer for this id and removes it, or gives null when the id is not
        // one. A second call for the same id gives null, so a folder is resolved at most once.
        String TAG2 = caller + " removeFolderTransfer";

        synchronized (ML) {
            FolderTransferHelper folderTransferHelper = ML.folderTransfers.get(requestId);
            if (folderTransferHelper != null) {
                Log.i(TAG, TAG2, "removing", requestId);
                ML.folderTransfers.remove(requestId);
            }
            return folderTransferHelper;
        }
    }

    private BoltFileQueryHelper removeQuery(String caller, int requestId) {
        // Returns the query for this id and removes it, so a query is answered at most once,
        // either with infos or with null.
        String TAG2 = caller + " removeQuery";

        synchronized (ML) {
            BoltFileQueryHelper query = ML.queries.get(requestId);
            if (query != null) {
                Log.i(TAG, TAG2, "removing", requestId);
                ML.queries.remove(requestId);
            }
            return query;
        }
    }

    private boolean sendGetFileInfos(int requestId, BoltFileQuery query) {
        // The query is split into parts that fit the maximum packet size, and each part is written
        // on its own. Command ids are requestId * 1000 + part index, so id 7 gives 7000, 7001 and
        // so on. The result is true only when every part write succeeded, and later parts are
        // still written after a failure.
        Log.i(TAG, "sendGetFileInfos", requestId, query);
        
        boolean success = true;

        List<byte[]> packets = BFileGetInfosCodec.encodeGetFileInfosReqParts(requestId, query, getMaxPacketSize());

        int size = packets.size();
        for (int index = 0; index < size; index++) {
            byte[] packet = packets.get(index);
            success &= executeWriteCommand(packet, Packet.PacketType.BFileGetInfosReqPart, requestId * 1000 + index).success();
        }

        return success;
    }
    
    private boolean sendStartTransfer(String caller, FileTransferHelper fti) {
        // Maps the transfer type to an operation and a start offset. Delta types start at the
        // local file size and full transfers at 0. TWO_WAY_MD5 is not a per-file type, so it keeps
        // NONE and offset 0.
        String TAG2 = caller + " sendStartTransfer";

        int maxPacketSize = getMaxPacketSize();
        int requestId = fti.requestId;
        BoltFileTransfer request = fti.fileTransfer;
        String remotePath = request.getRemotePath();
        BoltFileTransferType transferType = request.getType();

        // gets populated depending on transferTYpe
        long startOffset = 0;
        BFileOperation operation = BFileOperation.NONE;

        switch (transferType) {
        
        case DELETE:
        	operation = BFileOperation.DELETE;
        	break;
        case PULL:
            operation = BFileOperation.PULL;
            break;
            
        case PULL_DELTA:
            startOffset = request.getLocalFileSize();
            operation = BFileOperation.PULL;
            break;
            
        case PUSH:
            operation = BFileOperation.PUSH;
            break;
            
        case PUSH_DELTA:
            startOffset = request.getLocalFileSize();
            operation = BFileOperation.PUSH;
            break;
            
        case TWO_WAY_MD5:
            Log.assert_("Unexpected transferType", transferType);
            break;
        }
        
        Log.v(TAG, TAG2, requestId, "offset=" + startOffset, "operation=" + operation);
        
        // Compression is always requested; onStartTransferRspSuccess reads rsp.zip() to learn
        // whether the device applies it.
        boolean zip = true;
        
        List<byte[]> packets = 
        	BFileStartTransferCodec.encodeReqParts(fti.requestId, remotePath, startOffset, operation, zip, maxPacketSize);

        boolean success = true;

        int size = packets.size();
        for (int index = 0; index < size; index++) {
            byte[] packet = packets.get(index);
            // Same command-id scheme as sendGetFileInfos: requestId * 1000 + part index.
            success &= executeWriteCommand(packet, Packet.PacketType.BFileStartTransferReqPart, fti.requestId * 1000 + index).success();
        }

        if (!success) {
            Log.e(TAG, TAG2, "executeWriteCommand FAILED");
        }
        return success;
    }

    //////////////////////////////////////////////////////////////////////////////////
    // Private Classes
    //////////////////////////////////////////////////////////////////////////////////

    private class MyPushEncoder extends BFileEncoder {
        
        /**
         * Sends one push's file data. BFileEncoder builds the packets and calls onPacket for each
         * one and onComplete at the end; this subclass paces the writes and passes progress on to
         * listeners.
         */
        static final String TAG = "BFileHelper-MyPushEncoder";

        /**
         * Throttles push progress notices through tooSoon().
         */
        final RateReducer progressRateReducer = new RateReducer(10000);
        
        /**
         * Set by onFileDataRsp when the device acknowledges data and consumed by compareAndSet in
         * onPacket, so each acknowledgement releases one wait.
         */
        final AtomicBoolean rspRcvd = new AtomicBoolean(false);
        
        final FileTransferHelper fileTransferHelper;

        /**
         * Taken from the start response. Without it, onPacket waits only for the write queue to
         * drain.
         */
        private final boolean supportsRsps;

        MyPushEncoder(int requestId, File file, long offset, int maxPacketSize, FileTransferHelper fileTransferHelper, boolean supportsRsps) throws IOException {
            super(TAG, requestId, file, offset, fileTransferHelper.bytesTotal, maxPacketSize, fileTransferHelper.zip);
            this.fileTransferHelper = fileTransferHelper;
            this.supportsRsps = supportsRsps;
        }

        void onFileDataRsp() {
            Log.v(TAG, "onFileDataRsp");
            rspRcvd.set(true);
        }

        @Override
        protected void onComplete(int fileTransferResult) {
            // Sends the stop request for this id, then clears itself as the current encoder only
            // if the slot still holds this instance, which leaves any newer encoder in place. The
            // transfer itself ends when the stop reply reaches onStopTransferRsp.
            Log.i(TAG, "onComplete", BoltFileStopFileTransferResult.toString(fileTransferResult));
            sendStopFileTransfer(getRequestId());

            synchronized (ML) {
                if (ML.currentPushFileEncoder == null) {
                    Log.i(TAG, "onComplete task already cleared");
                } else if (ML.currentPushFileEncoder.equals(this)) {
                    Log.i(TAG, "onComplete clearing task");
                    ML.currentPushFileEncoder = null;
                } else {
                    Log.e(TAG, "onComplete cannot clear task, not me");
                }
            }
        }

        @Override
        protected void onPacket(byte[] packet, int infoPartIndex, int dataPartIndex) {
            // Every part after the first is paced. The encoder waits in 20 ms steps until no file
            // data packet is queued, and then, if the device sends responses, until one arrives or
            // 10000 ms have passed.
            if (infoPartIndex == 0 && dataPartIndex > 0) { // not first part, wait for rsp, don't waste first part on this
                int queueSleepMs = 0;
                while (isPacketTypeQueued(Packet.PacketType.BFileDataPacket)) {
                    try {
                        Thread.sleep(20);
                        queueSleepMs += 20;
                    } catch (InterruptedException e) { }
                }               

                int rspSleepMs = 0;
                if (supportsRsps) {
                    // compareAndSet both checks and clears the flag, so an acknowledgement
                    // received before this wait began still releases it once.
                    while (!rspRcvd.compareAndSet(true, false)) {
                        try {
                            Thread.sleep(20);
                            rspSleepMs += 20;
                        } catch (InterruptedException e) { }

                        if (rspSleepMs >= 10000) {
                            Log.e(TAG, "onPacket rspSleepMs TIMEOUT");
                            break;
                        }
                    }
                }
                
                // A rough rate from the time spent waiting. Example: 200 bytes after 40 ms of
                // queue wait and 60 ms of response wait gives 200 / 0.1 = 2000.
                int bps = (int) (packet.length / ((queueSleepMs + rspSleepMs) / 1000d));

                Log.v(TAG, "onPacket", packet.length + "B" + " queueMs=" + queueSleepMs, "rspMs=" + rspSleepMs,
                        "bps=" + bps, "avg=" + getAvgBps() + " remain=" + getEstTimeRemainSec() + "s");
                
                // Progress comes from BFileEncoder's own count and is throttled by
                // progressRateReducer.
                if (!progressRateReducer.tooSoon()) { // notify progress
                	notifyFileTransferProgress(fileTransferHelper, getProgressPercent());
                }
            }

            // The data part index doubles as the command id for this write.
            executeWriteCommand(packet, Packet.PacketType.BFileDataPacket, dataPartIndex);
        }
    }

    //////////////////////////////////////////////////////////////////////////////////
    // File Infos
    //////////////////////////////////////////////////////////////////////////////////

    protected final StdBlobReceiver mFileInfosReceiver = new StdBlobReceiver() {

        // Rebuilds file-info parts into a blob. onBlob decodes it and passes it to onFileInfos,
        // and onComplete handles blobs that did not succeed.
        final Logger logger = new Logger("BFileHelper-FileInfosReceiver");

        final RateReducer progressRateReducer = new RateReducer(10000);

        @Override
        protected String TAG() {
            return logger.getTag();
        }

        @Override
        protected StdBlobResult onBlob(int requestId, int blobSize, IBlob blob) {
            // If decoding fails, DECODING_ERROR is returned to the receiver and onFileInfos is not
            // called.
            Collection<BoltFileInfo> fileInfos = BFileInfosCodec.decodeFileInfos(blob);
            if (fileInfos == null) {
                Log.e(TAG, "onBlob (FileInfos)", "decodeFileInfos FAILED");
                return StdBlobResult.DECODING_ERROR;
            }

            Log.i(TAG, "onBlob (FileInfos)", fileInfos.size(), "fileInfos returned");
            return onFileInfos(requestId, fileInfos);
        }

        @Override
        protected void onComplete(int requestId, int blobSize, StdBlobResult result) {
            super.onComplete(requestId, blobSize, result);

            // Successful blobs were already dispatched in onBlob. A failure is matched first as a
            // query, where listeners get null infos, and then as a folder transfer, which is
            // reported complete.
            if (result.success()) {
                Log.i(TAG, "onComplete (FileInfos)", requestId, result);
                return;
            }

            Log.e(TAG, "onComplete (FileInfos)", requestId, result);

            BoltFileQueryHelper query = removeQuery("onComplete (FileInfos)", requestId);
            if (query != null) {
                Log.e(TAG, "onComplete (FileInfos)", "failed request was a query");
                notifyFileInfos(query, null);
                return;
            }

            FolderTransferHelper folderTransferHelper = removeFolderTransfer("onComplete (FileInfos)", requestId);
            if (folderTransferHelper != null) {
                Log.i(TAG, "onComplete (FileInfos)", "failed request was a folderTransfer");
                notifyFolderTransferComplete(folderTransferHelper.clientId, folderTransferHelper.folderTransfer);
                return;
            }

            Log.e(TAG, "onComplete (FileInfos)", "failed request was a neither a query/folderTransfer", requestId);
        }

        @Override
        protected void onPacket(int requestId) {
            // Progress is reported only for plain queries; folder transfers get none while their
            // infos arrive. The lookup does not remove the query.
            if (!progressRateReducer.tooSoon()) { // notify progress
                BoltFileQueryHelper query;
                synchronized (ML) {
                    query = ML.queries.get(requestId);
                }
                if (query != null) {
                    notifyFileInfosProgress(query);
                }
            }
        }
    };

    //////////////////////////////////////////////////////////////////////////////////
    // File Data
    //////////////////////////////////////////////////////////////////////////////////

    private final StdBlobReceiver mFileDataReceiver =  new StdBlobReceiver() {

        // Receives pulled file data. Each finished blob is appended to the local file of the
        // matching current transfer, and onComplete turns the outcome into progress or an ended
        // transfer.
        final Logger logger = new Logger("BFileHelper-FileDataReceiver");

        @Override
        protected String TAG() {
            return logger.getTag();
        }

        @Override
        protected StdBlobResult onBlob(int requestId, int blobSize, IBlob blob) {
            FileOutputStream fos = null;
            // The lookup does not remove the transfer, because more blobs for it may follow.
            FileTransferHelper transferInfo = getCurrentTransfer(requestId, false);
            
            if (transferInfo == null) {
                Log.e(TAG, "onBlob (FileData)", "transferInfo not found", requestId);
                return StdBlobResult.DECODING_ERROR;
            }
            
            // bytesTotal is set in onStartTransferRspSuccess, so zero here means no start success
            // was handled for this id, and the blob is rejected.
            if (transferInfo.bytesTotal == 0) {
                Log.e(TAG, "onBlob (FileData)", "transferInfo not initialized", requestId);
                return StdBlobResult.DECODING_ERROR;
            }
            
            BoltFileTransfer fileTransfer = transferInfo.fileTransfer;

            File myFile = fileTransfer.getLocalFile();
            if (myFile == null) {
                Log.assert_("unexpected null local file");
                return StdBlobResult.DECODING_ERROR;
            }
            
            try {
                // Parent folders are created only for a new file. A failed mkdirs is only logged,
                // and the FileOutputStream below then throws FileNotFoundException, which returns
                // DECODING_ERROR.
                boolean newFile = !myFile.isFile();

                if (newFile) { // ensure the dstFolder exists
                    File dstFolder = myFile.getParentFile();
                    
                    if (dstFolder != null) {
                        if (!dstFolder.isDirectory()) { // lets make the dstFolder so we can write the file :)
                            boolean mkdirs =  dstFolder.mkdirs();
                            Log.ie(TAG, mkdirs, "onBlob (FileData)", "mkdirs", ToString.ok(mkdirs), dstFolder);
                        }
                    }
                }

                // Append mode lets each blob extend the file, and lets a delta pull continue an
                // existing local file.
                fos = new FileOutputStream(myFile, true /* append */);

                byte[] data = blob.getData();
                
                if (transferInfo.zip) {
                	// Each blob is decompressed on its own, so bytesTransferred counts
                	// uncompressed bytes.
                	data = GZipHelper.decompress(data);
                }
                
                fos.write(data);
                transferInfo.bytesTransferred += data.length;
                
                return StdBlobResult.SUCCESS;
            } catch (FileNotFoundException e) {
                Log.e(TAG, "onBlob (FileData)", "FileNotFoundException", e);
                e.printStackTrace();
                return StdBlobResult.DECODING_ERROR;
            } catch (IOException e) {
                Log.e(TAG, "onBlob (FileData)", "IOException", e);
                e.printStackTrace();
                return StdBlobResult.DECODING_ERROR;
            } finally {
                // The stream is closed after every blob, whatever the outcome; a close failure is
                // only logged.
                if (fos != null) {
                    try {
                        fos.close();
                    } catch (IOException e) {
                        Log.e(TAG, "onBlob (FileData)", "IOException (close)", e);
                        e.printStackTrace();
                    }
                }
            }
        }

        @Override
        protected void onComplete(int requestId, int blobSize, StdBlobResult result) {
            // An unknown id is ended with a stop packet and result 0. For a pull, a successful
            // blob only updates progress, and ending the transfer is left to other paths such as
            // onStopTransferRsp. A failed blob ends the transfer with a stop packet and result 0.
            super.onComplete(requestId, blobSize, result);

            Log.ve(TAG, result.success(), "onComplete", requestId, result.getStdBlobResultCode());

            FileTransferHelper transferInfo = getCurrentTransfer(requestId, false);
            if (transferInfo == null) {
                Log.e(TAG, "onComplete (FileData)", "transferInfo not found", requestId);
                
                endTransfer("onComplete (FileData)", requestId, true, 0);
                return;
            }
            
            // This receiver only expects pulls; an id belonging to a push is logged and otherwise
            // ignored.
            if (transferInfo.fileTransfer.getBoltFileTransferType().equals(BoltFileTransferType.PUSH)
            		|| transferInfo.fileTransfer.getBoltFileTransferType().equals(BoltFileTransferType.PUSH_DELTA)) {
            	Log.e(TAG, "onComplete (FileData)", "REFLECTION push in pull stream", requestId);
            } else {
	            if (result.success()) {
		            // Integer percent of bytes written; for example 2500 of 10000 gives 25.
		            int progress = (int) (transferInfo.bytesTransferred * 100 / transferInfo.bytesTotal);
		            notifyFileTransferProgress(transferInfo, progress);
	            } else {
	            	endTransfer("onComplete (FileData)", requestId, true, 0);
	            }
            }
        }
    };

}
