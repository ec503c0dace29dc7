package com.ralrevio.connector.capabilities.bolt;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import java.io.File;
import java.util.Objects;

/**
 * A BoltFileTransfer requests a single file transfer to/from the Bolt, or the deletion of a
 * remote file.
 */
public class BoltFileTransfer {

    /**
     * DELETE is the only type whose factory leaves the local file null.
     */
    public enum BoltFileTransferType {
        PULL,            // Pull a single file from remote to local.
        PULL_DELTA,        // Pull a single file from remote to local, delta variant.
        PUSH,            // Push a single file from local to remote.
        PUSH_DELTA,        // Push a single file from local to remote, delta variant.

        TWO_WAY_MD5,    // 2 way file synchronisation using MD5.

        DELETE,            // Deletes the specified file.
    }

    // local parameter will be null if TransferType is BoltFileTransferType.DELETE
    @Nullable
    private final File mLocalFile;

    @NonNull
    private final File mRemoteFile;

    @NonNull
    private final BoltFileTransferType mType;

    /**
     * @param type       The type of transfer operation.
     * @param localFile  The local file. This is null if deleting a remote file.
     * @param remoteFile The remote file.
     */
    private BoltFileTransfer(@NonNull BoltFileTransferType type, @Nullable File localFile, @NonNull File remoteFile) {
        mType = type;
        mLocalFile = localFile;
        mRemoteFile = remoteFile;
    }

    /**
     * Equality covers type, local file and remote file. hashCode combines the same three fields,
     * so keep both in step when adding fields.
     */
    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        if (o == null || getClass() != o.getClass()) return false;

        BoltFileTransfer that = (BoltFileTransfer) o;

        if (mType != that.mType) return false;
        // Objects.equals is needed because the local file is null for DELETE.
        if (!Objects.equals(mLocalFile, that.mLocalFile)) return false;
        if (!mRemoteFile.equals(that.mRemoteFile)) return false;

        return true;
    }

    /**
     * Get the type of file transfer operation.
     */
    @NonNull
    public BoltFileTransferType getBoltFileTransferType() {
        return mType;
    }

    /**
     * Returns the local {@link File} to transfer or null if this is a
     * {@link BoltFileTransferType#DELETE} transfer type
     */
    @Nullable
    public File getLocalFile() {
        return mLocalFile;
    }

    /**
     * Returns 0 when there is no local file (DELETE), the file does not exist yet, or it is a
     * directory.
     */
    public long getLocalFileSize() {
        File localFile = getLocalFile();
        return localFile != null && localFile.isFile() ? localFile.length() : 0;
    }

    /**
     * Returns the path of the remote {@link File} involved in the transfer.
     */
    @NonNull
    public String getRemotePath() {
        return mRemoteFile.getPath();
    }

    /**
     * Same value as getBoltFileTransferType().
     */
    @NonNull
    public BoltFileTransferType getType() {
        return mType;
    }

    @Override
    public int hashCode() {
        int result = mType.hashCode();
        result = 31 * result + (mLocalFile != null ? mLocalFile.hashCode() : 0);
        result = 31 * result + mRemoteFile.hashCode();
        return result;
    }

    @Override
    public String toString() {
        // Only file names are shown, not full paths, so transfers between different folders can
        // print alike.
        return "BoltFileTransfer ["
                + mType
                + " local=" + (mLocalFile != null ? mLocalFile.getName() : "null")
                + " remote=" + mRemoteFile.getName()
                + ']'
                ;
    }

    // ================================================================================
    // Static Factory Methods
    // ================================================================================

    @NonNull
    public static BoltFileTransfer delete(@NonNull File remoteFile) {
        return new BoltFileTransfer(BoltFileTransferType.DELETE, null, remoteFile);
    }

    @NonNull
    public static BoltFileTransfer pull(@NonNull File remoteFile, @NonNull File localFolder) {
        // The local file keeps the remote name; e.g. remote /data/ride.fit into folder /sdcard/x
        // gives /sdcard/x/ride.fit.
        File localFile = new File(localFolder, remoteFile.getName());
        return new BoltFileTransfer(BoltFileTransferType.PULL, localFile, remoteFile);
    }

    @NonNull
    public static BoltFileTransfer pullDelta(@NonNull File remoteFile, @NonNull File localFolder) {
        File localFile = new File(localFolder, remoteFile.getName());
        return new BoltFileTransfer(BoltFileTransferType.PULL_DELTA, localFile, remoteFile);
    }

    /**
     * Push takes both full paths; unlike pull, no name is derived from the other file.
     */
    @NonNull
    public static BoltFileTransfer push(@NonNull File localFile, @NonNull File remoteFile) {
        return new BoltFileTransfer(BoltFileTransferType.PUSH, localFile, remoteFile);
    }

    @NonNull
    public static BoltFileTransfer pushDelta(@NonNull File localFile, @NonNull File remoteFile) {
        return new BoltFileTransfer(BoltFileTransferType.PUSH_DELTA, localFile, remoteFile);
    }
}
