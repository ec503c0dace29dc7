package com.ralrevio.connector.capabilities.bolt;

import androidx.annotation.NonNull;

import com.ralrevio.connector.capabilities.bolt.BoltFileTransfer.BoltFileTransferType;

import java.io.File;

/**
 * {@code BoltFolderTransfer} objects describe a folder transfer.
 * They indicate the filter used to determine which files should be transferred from the source and the destination folder.
 */
public class BoltFolderTransfer {

    /**
     * Selects the files on the sending side: the Bolt for pulls, the local folder for pushes.
     */
    @NonNull
    private final BoltFileQuery mSrcQuery;

    @NonNull
    private final BoltFileTransferType mTransferType;

    @NonNull
    private final File mDstFolder;

    /**
     * Built only through the static factories, each of which fixes the transfer type.
     */
    private BoltFolderTransfer(@NonNull BoltFileTransferType transferType, @NonNull BoltFileQuery srcQuery, @NonNull File dstFolder) {
        mSrcQuery = srcQuery;
        mTransferType = transferType;
        mDstFolder = dstFolder;
    }

    /**
     * Returns the folder where the files will be placed.
     *
     * @return a non-null File.
     */
    @NonNull
    public File getDstFolder() {
        return mDstFolder;
    }

    /**
     * Returns the filter used to select files from the source location.
     *
     * @return a non-null BoltFileQuery.
     */
    @NonNull
    public BoltFileQuery getSrcQuery() {
        return mSrcQuery;
    }

    /**
     * Returns the {@link BoltFileTransferType} for this folder transfer.
     *
     * @return a non-null BoltFileTransferType.
     */
    @NonNull
    public BoltFileTransferType getTransferType() {
        return mTransferType;
    }

    @Override
    public String toString() {
        // Prints the query in full but only the last name of the destination folder.
        return "BoltFolderTransfer "
                + '['
                + mTransferType
                + " src=" + mSrcQuery
                + " dst=" + mDstFolder.getName()
                + ']'
                ;
    }

    /**
     * Transfers the files selected by srcQuery from the Bolt to the local dstFolder.
     *
     * @param srcQuery selects the Bolt files to transfer.
     * @param dstFolder the folder where the files will be saved.
     */
    @NonNull
    public static BoltFolderTransfer pull(@NonNull BoltFileQuery srcQuery, @NonNull File dstFolder) {
        return new BoltFolderTransfer(BoltFileTransferType.PULL, srcQuery, dstFolder);
    }

    /**
     * Delta variant of {@link #pull(BoltFileQuery, File)}.
     */
    @NonNull
    public static BoltFolderTransfer pullDelta(@NonNull BoltFileQuery srcQuery, @NonNull File dstFolder) {
        return new BoltFolderTransfer(BoltFileTransferType.PULL_DELTA, srcQuery, dstFolder);
    }

    /**
     * Transfers the local files selected by srcQuery to dstFolder on the Bolt.
     *
     * @param srcQuery selects the local files to transfer.
     * @param dstFolder the destination folder on the Bolt.
     */
    @NonNull
    public static BoltFolderTransfer push(@NonNull BoltFileQuery srcQuery, @NonNull File dstFolder) {
        return new BoltFolderTransfer(BoltFileTransferType.PUSH, srcQuery, dstFolder);
    }

    /**
     * Delta variant of {@link #push(BoltFileQuery, File)}.
     */
    @NonNull
    public static BoltFolderTransfer pushDelta(@NonNull BoltFileQuery srcQuery, @NonNull File dstFolder) {
        return new BoltFolderTransfer(BoltFileTransferType.PUSH_DELTA, srcQuery, dstFolder);
    }

    /**
     * A 2 way sync between the Bolt and local folder using MD5 to determine differences.
     * The query is set to return MD5s.
     *
     * @param srcQuery selects the files to synchronise.
     * @param dstFolder the local folder.
     */
    @NonNull
    public static BoltFolderTransfer twoWayMd5(@NonNull BoltFileQuery srcQuery, @NonNull File dstFolder) {
        // returnMd5() sets the flag on the passed query and returns that same object. The caller's
        // query is changed too, and any later use of it will also request MD5s.
        return new BoltFolderTransfer(BoltFileTransferType.TWO_WAY_MD5, srcQuery.returnMd5(), dstFolder);
    }

}
