package com.ralrevio.connector.capabilities.bolt;

import androidx.annotation.IntRange;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.ralrevio.common.android.AsyncTask;
import com.ralrevio.common.datatypes.TimeInstant;
import com.ralrevio.common.io.FileHelper;
import com.ralrevio.common.log.Log;
import com.ralrevio.common.log.Logger;
import com.ralrevio.connector.packets.bolt.file.BFileGetInfosCodec;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

/**
 * A filter on files/folders. This is constructed by callers of {@link BoltFile#sendGetFileInfos(String, BoltFileQuery)}.
 * <p>
 * Callers construct an instance of this class using one of the following:
 * <ul>
 *     <li> {@link #files(String)}
 *     <li> {@link #filesAndFolders(String)}
 *     <li> {@link #folders(String)}
 * </ul> then calling {@link #maxDepth(int)} and/or {@link #nameContains(String)} and/or {@link #nameMatch(String)} and/or
 * {@link #nameRegex(String)} and/or {@link #returnMd5()}.
 * <p>
 * Example:
 * <ul>
 *     <li>BoltFileQuery.files(dir)<p> Filters are files in dir directory</li>
 *     <li>BoltFileQuery.files(dir).maxDepth(2)<p> Filters are all files in dir directory (depth 1) and it's sub-directories (depth 2)</li>
 *     <li>BoltFileQuery.files(dir).nameMatch(name)<p>Filters are the file in dir directory with the corresponding name</li>
 *     <li>BoltFileQuery.files(dir).nameContains(pattern)<p> Filters are the file in dir directory with a name that contains pattern</li>
 *     <li>BoltFileQuery.files(dir).nameRegex(pattern)<p> Filters are the file in dir directory with a name that matches pattern</li>
 *     <li>BoltFileQuery.files(dir).maxDepth(2).nameRegex("Today.*")<p> Filters are the Today files in dir directory (depth 1) and it's sub-directories (depth 2)</li>
 * </ul>
 */
public class BoltFileQuery {

    private static final String TAG = "BoltFileQuery";
    private static final Logger L = new Logger(TAG);

    /**
     * Fixed at construction; use copy(String) to reuse the other settings with a different folder.
     */
    private final String baseFolderPath;
    private final boolean includeFiles;
    private final boolean includeFolders;

    private boolean returnMd5;
    private boolean returnZipped;

    /**
     * 1 means only the direct contents of the base folder; maxDepth(int) keeps it within 1..255.
     */
    private int maxDepth = 1;
    @Nullable
    private String nameMatch;
    @Nullable
    private String nameContains;
    @Nullable
    private String nameRegex;

    @Nullable
    private TimeInstant updatedAfter;

    /**
     * The name, time, MD5 and zip settings start unset. Each chained setter changes this same
     * instance and returns it.
     */
    public BoltFileQuery(@NonNull String baseFolderPath, boolean includeFiles, boolean includeFolders) {
        this.baseFolderPath = baseFolderPath;
        this.includeFiles = includeFiles;
        this.includeFolders = includeFolders;
    }

    /**
     * @param baseFolderPath Use this base folder path instead.
     * @return a copy of this filter.
     */
    @NonNull
    public BoltFileQuery copy(@NonNull String baseFolderPath) {
        // Copies every setting field by field. A new field must be added here too, or copies will
        // drop it.
        BoltFileQuery casted = new BoltFileQuery(baseFolderPath, includeFiles, includeFolders);
        casted.maxDepth = maxDepth;
        casted.nameMatch = nameMatch;
        casted.nameContains = nameContains;
        casted.nameRegex = nameRegex;
        casted.returnMd5 = returnMd5;
        casted.returnZipped = returnZipped;
        casted.updatedAfter = updatedAfter;
        return casted;
    }

    @NonNull
    public String getBaseFolderPath() {
        return baseFolderPath;
    }

    /**
     * Maximum recursion depth.<br>
     * Defaults to 1
     */
    public int getMaxDepth() {
        return maxDepth;
    }

    /**
     * Component of a search on file name, should be specified to eliminate irrelevant results.<br>
     * Defaults to null.
     */
    @Nullable
    public String getNameContains() {
        return nameContains;
    }

    /**
     * Component of a search on file name, should be specified to eliminate irrelevant results.<br>
     * Defaults to null.
     */
    @Nullable
    public String getNameMatch() {
        return nameMatch;
    }

    /**
     * Component of a search on file name, should be specified to eliminate irrelevant results.<br>
     * Defaults to null
     */
    @Nullable
    public String getNameRegex() {
        return nameRegex;
    }

    @Nullable
    public TimeInstant getUpdatedAfter() {
        return updatedAfter;
    }

    /**
     * @return true if we should query files.
     */
    public boolean isIncludeFiles() {
        return includeFiles;
    }

    /**
     * @return true if we should query folders.
     */
    public boolean isIncludeFolders() {
        return includeFolders;
    }

    public boolean isReturnMd5() {
        return returnMd5;
    }

    public boolean isReturnZipped() {
        return returnZipped;
    }

    /**
     * Tests a local file against every filter. Each filter that is set must pass, and null filters
     * are skipped. A file that does not exist never matches.
     */
    public boolean matches(@NonNull File file) {
        if (!file.exists()) {
            return false;
        }
        // A path that is neither a directory nor a normal file passes both type checks.
        if (!includeFolders && file.isDirectory()) {
            return false;
        }
        if (!includeFiles && file.isFile()) {
            return false;
        }
        String name = file.getName();
        // Exact, case-sensitive comparison against the last path component only, not the full
        // path.
        if (nameMatch != null && !name.equals(nameMatch)) {
            return false;
        }
        if (nameContains != null && !name.contains(nameContains)) {
            return false;
        }
        // String.matches needs the whole name to match, so "Today" does not match "Today.fit" but
        // "Today.*" does. An invalid pattern throws here, not when it is set.
        if (nameRegex != null && !name.matches(nameRegex)) {
            return false;
        }
        // Equal times pass, so a file modified exactly at updatedAfter is included.
        if (updatedAfter != null && file.lastModified() < updatedAfter.asMs()) {
            return false;
        }
        return true;
    }

    /**
     * Exclude nested files and folders beyond {@code max} recursion depth. The scan always begins
     * with the files/folders in the current folder.
     *
     * @param max must be in 1..255
     */
    public BoltFileQuery maxDepth(@IntRange(from = 1, to = 255) int max) {
        // An out-of-range value trips an assertion and leaves the previous depth unchanged; the
        // builder chain still continues.
        if ((max < 1) || (max > 255)) {
            Log.assert_(max);
        } else {
            maxDepth = max;
        }
        return this;
    }

    @NonNull
    public BoltFileQuery nameContains(@Nullable String s) {
        nameContains = s;
        return this;
    }

    @NonNull
    public BoltFileQuery nameMatch(@Nullable String s) {
        nameMatch = s;
        return this;
    }

    /**
     * Include only names matching the given regular expression.
     */
    @NonNull
    public BoltFileQuery nameRegex(@Nullable String s) {
        nameRegex = s;
        return this;
    }

    /**
     * Runs querySync on a background task. onComplete forwards the result without checking
     * isCancelled.
     */
    public void queryAsync(@NonNull final QueryCallback callback) {
        new AsyncTask<Void, Void, List<BoltFile.BoltFileInfo>>(TAG, "queryAsync") {
            @Override
            protected List<BoltFile.BoltFileInfo> onBackground(Void[] unused) {
                return querySync();
            }

            @Override
            protected void onComplete(List<BoltFile.BoltFileInfo> result, boolean isCancelled) {
                callback.onComplete(result);
            }
        }.start(new Void[0]);
    }

    @NonNull
    public List<BoltFile.BoltFileInfo> querySync() {
        // Always returns a list, which is empty when the base path is not a directory or nothing
        // matches.
        final List<BoltFile.BoltFileInfo> boltFileInfos = new ArrayList<>();
        final File baseFolder = new File(baseFolderPath);
        if (baseFolder.isDirectory()) {
            // Folders and files go through the same matches() check, so includeFolders and
            // includeFiles decide which callback adds entries.
            FileHelper.listFilesRecursive(baseFolder, maxDepth, new FileHelper.ListFilesRecursiveListener() {
                @Override
                public void onDir(@NonNull File folder) {
                    if (matches(folder)) {
                        boltFileInfos.add(BFileGetInfosCodec.BoltFileInfoImplem.fromFile(folder, returnMd5));
                    }
                }

                @Override
                public void onFile(@NonNull File file) {
                    if (matches(file)) {
                        boltFileInfos.add(BFileGetInfosCodec.BoltFileInfoImplem.fromFile(file, returnMd5));
                    }
                }
            });
        } else {
            L.e("querySync baseFolderPath is not a folder", baseFolderPath);
        }
        return boltFileInfos;
    }

    /**
     * Include MD5 in file info response.
     */
    @NonNull
    public BoltFileQuery returnMd5() {
        // There is no way to switch MD5 off again once set, and copy() carries the flag over.
        this.returnMd5 = true;
        return this;
    }

    @NonNull
    public BoltFileQuery returnZipped(boolean b) {
        this.returnZipped = b;
        return this;
    }

    @Override
    public String toString() {
        // updatedAfter is not part of this string.
        return TAG + " [ base=" + baseFolderPath + (includeFiles ? " files" : " no-files") + (includeFolders ? " folders" : " no-folders") + (returnMd5 ? " md5" : " no-md5") + (returnZipped ? " zip" : " no-zip") + " depth=" + maxDepth + " match=" + nameMatch + " contains=" + nameContains + " regex=" + nameRegex + ']';
    }

    /**
     * Include only files modified at or after {@code dateTime}.
     */
    @NonNull
    public BoltFileQuery updatedAfter(@Nullable TimeInstant dateTime) {
        // null removes the time filter.
        this.updatedAfter = dateTime;
        return this;
    }

    /**
     * The factories differ only in which kinds are included. All of them start at depth 1 with no
     * name or time filter.
     */
    @NonNull
    public static BoltFileQuery files(@NonNull String baseFolderPath) {
        return new BoltFileQuery(baseFolderPath, true, false);
    }

    @NonNull
    public static BoltFileQuery filesAndFolders(@NonNull String baseFolderPath) {
        return new BoltFileQuery(baseFolderPath, true, true);
    }

    @NonNull
    public static BoltFileQuery folders(@NonNull String baseFolderPath) {
        return new BoltFileQuery(baseFolderPath, false, true);
    }

    /**
     * Receives the result of queryAsync.
     */
    public interface QueryCallback {

        void onComplete(@NonNull List<BoltFile.BoltFileInfo> boltFileInfos);
    }
}
