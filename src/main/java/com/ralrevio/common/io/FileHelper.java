/*
 * Static helpers for copying, moving, deleting, listing, sizing, reading and writing files on
 * Android storage; most report their outcome through the Result enum or a null/zero return instead
 * of throwing. copy(File, File) picks copyFile or copyDirectory, and both lead to
 * copy(InputStream, File), which takes over the input stream and closes it. listFilesRecursive
 * walks a folder tree and calls a listener for each entry; deleteOldFiles and the list-returning
 * overloads are built on it. The async variants run their work in a background AsyncTask and pass
 * the Result to an optional FileHelperResultCallback. The only shared state is the log tag.
 */
package com.ralrevio.common.io;

import android.content.ContentResolver;
import android.content.Context;
import android.content.res.AssetManager;
import android.database.Cursor;
import android.net.Uri;
import android.os.Environment;
import android.os.StatFs;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.ralrevio.common.android.AsyncTask;
import com.ralrevio.common.datatypes.TimeInstant;
import com.ralrevio.common.datatypes.TimePeriod;
import com.ralrevio.common.log.Log;
import com.ralrevio.common.util.Array;

import java.io.BufferedOutputStream;
import java.io.BufferedReader;
import java.io.Closeable;
import java.io.File;
import java.io.FileFilter;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.FilenameFilter;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.nio.charset.StandardCharsets;
import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.LinkedList;
import java.util.List;

public class FileHelper {

    private static final String TAG = "FileHelper";

    /**
     * Outcome codes returned by the copy, move, read and write helpers. CANCELLED is only produced
     * by the async helpers, when their task hands back no result.
     */
    public enum Result {

        FILE_NOT_FOUND,

        IO_ERROR,

        SUCCESS,

        CANCELLED;

        /**
         * True only for SUCCESS; every other value counts as a failure.
         */
        public boolean success() {
            return this == SUCCESS;
        }

    }

    // Closeable //////////////////////////////////////////////////////////////////////////////////////////////////

    public static void closeQuietly(@Nullable Closeable closeable) {
        // Null is ignored. A failing close is logged as a warning and swallowed, so callers can
        // use this in finally blocks without nested try/catch.
        if (closeable != null) {
            try {
                closeable.close();
            } catch (IOException e) {
                Log.w(TAG, e.getMessage(), e);
            }
        }
    }

    // inputStream -> file ////////////////////////////////////////////////////////////////////////////////////////

    @NonNull
    public static Result copy(InputStream inputStream, File file) {
        // The method owns inputStream and closes it on every path, even when the output file
        // cannot be opened. FileNotFoundException is caught before IOException because it is a
        // subclass, which keeps "cannot open the destination" separate from a failure during the
        // copy.
        Log.i(TAG, "copy inputStream", file);
        Result result;

        OutputStream outputStream = null;

        try {
            outputStream = new FileOutputStream(file);
            StreamHelper.pipe(inputStream, outputStream);
            result = Result.SUCCESS;
        } catch (FileNotFoundException e) {
            Log.e(TAG, "copyFile FileNotFoundException", e);
            e.printStackTrace();
            result = Result.FILE_NOT_FOUND;
        } catch (IOException e) {
            Log.e(TAG, "copyFile IOException", e);
            e.printStackTrace();
            result = Result.IO_ERROR;
        } finally {
            try {
                inputStream.close();
            } catch (IOException e) {
                Log.e(TAG, "copyFile IOException (close in)", e);
                e.printStackTrace();
            }
            // outputStream is still null when the FileOutputStream constructor threw, so there is
            // nothing to close.
            if (outputStream != null) {
                try {
                    outputStream.close();
                } catch (IOException e) {
                    // A failed close of the output is only logged and does not change the result
                    // already chosen.
                    Log.i(TAG, "copyFile IOException (close out)", e);
                    e.printStackTrace();
                }
            }
        }
        return result;
    }

    // asset -> file //////////////////////////////////////////////////////////////////////////////////////////////

    public static boolean copyAssetFile(Context context, String assetName, File file) {
        // Returns a boolean instead of a Result. A missing asset or an unwritable file both
        // surface as IOException, so either gives false. try-with-resources closes both streams,
        // and the copy runs in 1 KB chunks until read returns -1.
        AssetManager assets = context.getAssets();
        boolean success = false;
        try (InputStream inputStream = assets.open(assetName);
             OutputStream outputStream = new FileOutputStream(file)) {
            byte[] buffer = new byte[1024];
            int read;
            while ((read = inputStream.read(buffer)) != -1) {
                outputStream.write(buffer, 0, read);
            }
            success = true;
        } catch (IOException e) {
            Log.e(TAG, "copyAssetFile IOException", e);
            e.printStackTrace();
        }
        return success;
    }

    // file -> file ///////////////////////////////////////////////////////////////////////////////////////////////

    @NonNull
    public static Result copy(File src, File dst) {
        Log.i(TAG, "copy", src, dst);

        // Dispatch happens on every entry, so copyDirectory can recurse through this method for
        // nested folders.
        if (src.isDirectory()) {
            return copyDirectory(src, dst);
        } else {
            return copyFile(src, dst);
        }
    }

    @NonNull
    public static Result copyFile(File src, File dst) {
        Log.i(TAG, "copyFile", src, dst);

        try {
            // If the FileInputStream opens, copy(InputStream, File) closes it. If opening src
            // throws, no stream exists and FILE_NOT_FOUND is returned directly.
            return copy(new FileInputStream(src), dst);
        } catch (FileNotFoundException e) {
            Log.e(TAG, "copyFile FileNotFoundException", e);
            e.printStackTrace();
            return Result.FILE_NOT_FOUND;
        }
    }

    @NonNull
    public static Result copyDirectory(File src, File dst) {
        Log.i(TAG, "copyDirectory", src, dst);

        // A plain file or a missing src is reported as FILE_NOT_FOUND, not IO_ERROR.
        if (!src.isDirectory()) {
            Log.e(TAG, "copyDirectory failed src is not directory", src);
            return Result.FILE_NOT_FOUND;
        }

        // mkdir creates only the last path segment, so dst's parent must already exist. An
        // existing dst is reused, and files inside it with matching names are overwritten.
        if (!dst.exists()) {
            if (!dst.mkdir()) {
                Log.e(TAG, "copyDirectory failed to create dst direction", dst);
                return Result.IO_ERROR;
            }
        }

        // Stops at the first entry that does not return SUCCESS and passes on that result. Entries
        // already copied stay in dst, so a failure can leave a partial copy.
        for (String name : src.list()) {
            Result result = copy(new File(src, name), new File(dst, name));
            if (result != Result.SUCCESS) {
                Log.e(TAG, "copyDirectory failed to copy src", src);
                return result;
            }
        }

        return Result.SUCCESS;
    }

    public static void deleteFile(File file) {
        // Only regular files are deleted. Directories and paths that do not exist are skipped
        // without any log entry.
        if (file == null) {
            Log.w(TAG, "deleteFile null passed");
        } else if (file.isFile()) {
            if (!file.delete()) {
                Log.e(TAG, "deleteFile delete FAILED", file);
            }
        }
    }

    public static int deleteFolder(File folder) {
        return deleteFolder(folder, true);
    }

    /**
     * @return Number of files and folders deleted
     */
    public static int deleteFolder(File folder, boolean delete) {
        // The count covers files and subfolders actually removed. Example: a folder holding a.txt
        // and sub/b.txt gives 4 with delete true (b.txt, sub, a.txt, the folder) and 3 with delete
        // false.
        int count = 0;
        if (folder == null) {
            Log.w(TAG, "deleteFolder null folder");
        } else {
            // listFiles returns null for a non-directory or on an I/O error; the child loop is
            // then skipped, but the folder itself can still be deleted below.
            File[] listFiles = folder.listFiles();
            if (listFiles != null) {
                for (File f : listFiles) {
                    if (f.isDirectory()) {
                        // Subfolders are always removed completely, whatever the delete flag. The
                        // flag only controls whether the top folder itself is removed.
                        count += deleteFolder(f);
                    } else {
                        if (f.delete()) {
                            count++;
                        } else {
                            Log.e(TAG, "deleteFolder delete failed", f);
                        }
                    }
                }
            }
            // With delete false the folder is emptied but kept.
            if (delete) {
                if (folder.delete()) {
                    count++;
                } else {
                    Log.e(TAG, "deleteFolder delete failed", folder);
                }
            }
        }
        return count;
    }

    public static void deleteFolderAsync(final @Nullable File folder,
                                         final @Nullable FileHelperResultCallback callback) {
        new AsyncTask<Void,Void,Result>(TAG, "deleteFolderAsync") {

            @Override
            protected Result onBackground(Void[] params) {
                // Any removal at all counts as success. An empty folder that gets deleted gives 1
                // and so SUCCESS, while a null folder or one where nothing could be deleted gives
                // FILE_NOT_FOUND.
                return deleteFolder(folder, true) > 0 ? Result.SUCCESS : Result.FILE_NOT_FOUND;
            }

            @Override
            protected void onComplete(@Nullable Result result, boolean success) {
                // A null result is turned into CANCELLED, so the callback always receives a
                // non-null value.
                if (result == null) {
                    result = Result.CANCELLED;
                }
                if (callback != null) {
                    callback.onComplete(result);
                }
            }

        }.start();
    }

    public static void deleteOldFiles(@Nullable File folder, @NonNull final TimePeriod maxAge) {
        if (folder == null) {
            Log.e(TAG, "deleteOldFiles folder null");
        } else if (!folder.isDirectory()) {
            Log.e(TAG, "deleteOldFiles not directory", folder);
        } else {
            // The walk has no depth limit and only calls onFile for deletions. Folders are left in
            // place even when every file in them is removed.
            listFilesRecursive(folder, new ListFilesRecursiveListener() {
                @Override
                public void onFile(@NonNull File file) {
                    TimeInstant lastmod = TimeInstant.fromMs(file.lastModified());
                    String lastmodStr = lastmod.format("yyyyMMdd.HHmm");

                    String reason = null;

                    // Files whose modification time lies in the future are deleted as well as
                    // those older than maxAge, and the reason is logged with each deletion.
                    if (lastmod.isInFuture()) {
                        reason = "FUTURE";
                    } else if (lastmod.getAge().compare(maxAge) > 0) {
                        reason = "OLD";
                    }

                    if (reason != null) {
                        if (file.delete()) {
                            Log.i(TAG, "deleteOldFiles DELETE OK "+file, "last mod", lastmodStr, reason);
                        } else {
                            Log.e(TAG, "deleteOldFiles DELETE NOK"+file, "last mod", lastmodStr, reason);
                        }
                    } else {
                        Log.v(TAG, "deleteOldFiles LEAVING   ", file, "last mod", lastmodStr);
                    }


                }

                @Override
                public void onDir(@NonNull File folder) {
                }
            });
        }
    }

    public static long getAvailableBytes(@NonNull File folder) {
        try {
            // StatFs can throw, for example for a path it cannot query; any exception gives -1, so
            // callers must tell -1 apart from a real zero.
            StatFs stat = new StatFs(folder.getPath());
            // Available bytes are the block size times the count of blocks free to this app, both
            // as long to avoid int overflow on large volumes.
            return stat.getBlockSizeLong() * stat.getAvailableBlocksLong();
        } catch (Exception e) {
            Log.e(TAG, "getAvailableBytes Exception", e);
            e.printStackTrace();
            return -1;
        }
    }

    @Nullable
    public static String getExtension(@NonNull File file, boolean withDot) {
        String name = file.getName();
        String ext = null;
        // Only the last dot counts. Example: "archive.tar.gz" gives ".gz" with the dot or "gz"
        // without it, and ".bashrc" gives "bashrc".
        int index = name.lastIndexOf(".");
        if (index != -1) {
            if (withDot) {
                ext = name.substring(index);
            } else {
                ext = name.substring(index+1);
            }
        }
        // A name with no dot, or one that ends in a dot such as "file.", yields null rather than
        // an empty string or a lone ".".
        if (ext == null || ext.isEmpty() || ".".equals(ext)) {
            return null;
        } else {
            return ext;
        }
    }

    @Nullable
    public static File getExternalStorageFile(String type, String name) {
        File folder = getExternalStorageFolder(type);
        if (folder != null) {
            return new File(folder, name);
        }
        return null;
    }

    @Nullable
    public static File getExternalStorageFolder(String type) {
        return getExternalStorageFolder(type, true);
    }

    @Nullable
    public static File getExternalStorageFolder(String type, boolean ensureExists) {
        String state;
        try {
            state = Environment.getExternalStorageState();
        } catch (Exception e) {
            Log.e(TAG, "getExternalStorageFolder getExternalStorageState Exception", e);
            e.printStackTrace();
            return null;
        }
        // Only a fully mounted state is accepted; read-only or missing media give null.
        if (Environment.MEDIA_MOUNTED.equals(state)) {
            File folder = Environment.getExternalStoragePublicDirectory(type);
            // With ensureExists false, the returned folder may not exist yet; with true, a mkdirs
            // failure gives null instead of a folder that cannot be used.
            if (!folder.exists() && ensureExists) {
                if (!folder.mkdirs()) {
                    Log.e("FileHelper", "getExternalStorageFolder folder.mkdirs() FAILED");
                    return null;
                }
            }
            return folder;
        } else {
            Log.e("FileHelper", "getExternalStorageFolder external storage not available");
            return null;
        }
    }

    public static long getFileSize(@Nullable File node) {
        // A null or missing node gives 0, and a plain file gives its own length.
        if ((node == null) || !node.exists()) {
            return 0;
        } else if (!node.isDirectory()) {
            return node.length();
        } else {
            long size = 0;
            // Breadth-first walk with a queue instead of recursion, so deep trees cannot overflow
            // the stack.
            List<File> folders = new LinkedList<>();
            folders.add(node);
            while (!folders.isEmpty()) {
                node = folders.remove(0);
                if (!node.exists()) {
                    continue;
                }
                File[] files = node.listFiles();
                if ((files == null) || (files.length == 0)) {
                    continue;
                }
                for (File file : files) {
                    // Every entry's length() is added, directories included, and subfolders are
                    // queued to be walked in turn.
                    size += file.length();
                    if (file.isDirectory()) {
                        folders.add(file);
                    }
                }
            }
            return size;
        }
    }

    public static String getReadableFileSize(File file) {
        return getReadableSize(getFileSize(file));
    }

    public static String getReadableSize(long size) {
        // Zero and negative sizes both print as "0 B".
        if(size <= 0) {
            return "0 B";
        } else {
            final String[] units = new String[] { "B", "kB", "MB", "GB", "TB" };
            // The number of thousands groups picks the unit. Example: 1,234 gives log10 about
            // 3.09, divided by 3 is 1, so "1 kB". 2,300,000,000 gives group 3 and "2.3 GB".
            int digitGroups = (int) (Math.log10(size) / Math.log10(1000));
            // Units up to MB are shown as whole numbers; GB and TB keep one decimal place.
            if (digitGroups > 2) {
                return new DecimalFormat("#,###.#").format(size / Math.pow(1000, digitGroups)) + " " + units[digitGroups];
            } else {
                return new DecimalFormat("#,###").format(size / Math.pow(1000, digitGroups)) + " " + units[digitGroups];
            }
        }
    }

    public static long getSizeMB(long size) {
        // Integer division by one million truncates, and abs drops the sign. Example: -2,500,000
        // gives 2.
        return Math.abs(size / (1000 * 1000));
    }

    @NonNull
    public static File[] getStackTraceFiles(@NonNull Context context) {

        File files[] = null;

        File file_dir = context.getFilesDir();
        if (file_dir != null && file_dir.isDirectory()) {

            // Only files directly in the app's private files folder whose names end in
            // "stacktrace" are matched; subfolders are not searched.
            files = file_dir.listFiles(new FilenameFilter() {
                @Override
                public boolean accept(File dir, String filename) {
                    return filename != null && filename.endsWith("stacktrace");
                }
            });
            // Both error paths give an empty array, so the result is never null.
            if (files == null) {
                Log.e(TAG, "getStackTraceFiles listFiles returned null");
                files = new File[0];
            }

        } else {
            Log.e(TAG, "getStackTraceFiles not a dir", file_dir);
            files = new File[0];
        }

        return files;
    }

    public static boolean isFile(@Nullable String path) {
        if (path != null) {
            try {
                // Any exception while building or checking the path counts as "not a file".
                return new File(path).isFile();
            } catch (Exception e) {
                // ignore
            }
        }
        return false;
    }

    public static boolean isSdRootFileExists(@Nullable String fileName) {
        try {
            // Looks under a fixed "/sdcard/" prefix and returns true only for an existing regular
            // file there.
            File file = new File("/sdcard/"+fileName);
            if (file.isFile()) {
                Log.w(TAG, "isSdRootFileExists", fileName);
                return true;
            }
        } catch (Exception e) {
            // ignore
        }
        return false;
    }

    @NonNull
    public static List<File> listFiles(@NonNull File folder) {
        File[] array = folder.listFiles();
        // A null array from listFiles (not a folder, or an I/O error) becomes an empty list, so
        // callers can iterate without a null check.
        return array == null ? new Array<File>() : new Array<>(array);
    }

    @NonNull
    public static List<File> listFiles(@NonNull File folder, @NonNull FileFilter fileFilter) {
        File[] array = folder.listFiles(fileFilter);
        return array == null ? new Array<File>() : new Array<>(array);
    }

    public interface ListFilesRecursiveListener {

        void onDir(@NonNull File folder);

        void onFile(@NonNull File file);

    }

    public static void listFilesRecursive(@NonNull File folder, @NonNull ListFilesRecursiveListener listener) {
        // Integer.MAX_VALUE works as an unlimited depth.
        listFilesRecursive(folder, Integer.MAX_VALUE, listener);
    }

    public static int listFilesRecursive(@NonNull File folder, int maxDepth,
                                         @NonNull ListFilesRecursiveListener listener) {
        // Depth counts down per level: maxDepth 1 reports only direct children. onDir is still
        // called for subfolders at that level, but the recursive call with 0 returns at once.
        if (maxDepth == 0) {
            return 0;
        } else if (!folder.isDirectory()) {
            Log.e(TAG, "listFilesRecursive not a directory", folder);
            return 0;
        } else {
            // A null listing from an unreadable folder gives a count of 0 and no callbacks.
            File[] files = folder.listFiles();
            if (files == null) {
                return 0;
            } else {
                int count = 0;
                for (File file : files) {
                    // The return value counts only files passed to onFile; folders are reported to
                    // onDir but not counted.
                    if (file.isDirectory()) {
                        listener.onDir(file);
                        // isDirectory is checked again after onDir, so a folder that onDir deleted
                        // or replaced is not walked.
                        if (file.isDirectory()) {
                            count += listFilesRecursive(file, maxDepth-1, listener);
                        }
                    } else if (file.isFile()) {
                        listener.onFile(file);
                        count++;
                    }
                }
                return count;
            }
        }
    }

    @NonNull
    public static List<File> listFilesRecursive(@NonNull File folder, int maxDepth) {
        // Collects files only, in walk order: each folder's entries with each subfolder's contents
        // reached as it is met.
        final List<File> all = new ArrayList<>();
        listFilesRecursive(folder, maxDepth, new ListFilesRecursiveListener() {
            @Override
            public void onFile(@NonNull File file) {
                all.add(file);
            }

            @Override
            public void onDir(@NonNull File file) {
            }
        });
        return all;
    }

    @NonNull
    public static List<File> listFilesRecursive(@NonNull File folder) {
        return listFilesRecursive(folder, Integer.MAX_VALUE);
    }

    /**
     * @return true when parent folder now exists
     */
    public static boolean mkdirsForFile(@NonNull File file) {
        try {
            File parentFile = file.getParentFile();
            // A path with no parent part, such as a bare file name, cannot have its folder
            // created, so false is returned.
            if (parentFile == null) {
                Log.e(TAG, "mkdirsForFile parentFile null", file);
                return false;
            } else if (!parentFile.isDirectory()) {
                // mkdirs creates every missing ancestor. If it fails, the method falls through to
                // the final false.
                if (parentFile.mkdirs()) {
                    return true;
                } else {
                    Log.e(TAG, "mkdirsForFile mkdirs FAILED", file);
                }
            } else {
                return true;
            }
        } catch (Exception e) {
            Log.e(TAG, "mkdirsForFile Exception", e);
        }
        return false;
    }

    @NonNull
    public static Result move(File src, File dst) {
        // Only regular files can be moved; folders give FILE_NOT_FOUND.
        if (!src.isFile()) {
            Log.e(TAG, "move src not a file", src);
            return Result.FILE_NOT_FOUND;
        }

        // An existing destination is never overwritten; the move is refused with IO_ERROR.
        if (dst.exists()) {
            Log.e(TAG, "move dest exists", dst);
            return Result.IO_ERROR;
        }

        // renameTo is tried first; it can fail, for example across file systems, and then the file
        // is copied and the source deleted.
        if (src.renameTo(dst)) {
            return Result.SUCCESS;
        } else {
            Result result = copy(src, dst);
            if (result.success()) {
                // A source left behind after a successful copy is only logged; the result stays
                // SUCCESS.
                if (!src.delete()) {
                    Log.e(TAG, "move failed to delete src", src);
                    // success anyway
                }
            }
            return result;
        }
    }

    @Nullable
    public static byte[] readBytes(@NonNull File file) {
        byte[] bytes = null;
        try (InputStream inputStream = new FileInputStream(file)) {
            // The array is sized from file.length() cast to int, and a single read call fills it.
            bytes = new byte[(int) file.length()];
            int read = inputStream.read(bytes);
            if (read == -1) {
                throw new IOException("EOF reached while trying to read the whole file");
            }
        } catch (IOException e) {
            // bytes stays null only when the file cannot be opened. Once the array is allocated it
            // is returned even if reading then fails.
            Log.e(TAG,"readBytes", file, e.getMessage());
            e.printStackTrace();
        }
        return bytes;
    }
    
    @Nullable
    public static byte[] readBytes(@NonNull InputStream inputStream) {
        byte[] bytes = null;

        try {
            // The stream is buffered through a temporary file so readBytes(File) can size the
            // array from its length. copy closes inputStream, and the temporary file is deleted
            // whether or not the copy succeeded.
            File file = File.createTempFile(TAG, ".tmp");
            if (copy(inputStream, file).success()) {
                bytes = readBytes(file);
            }
            deleteFile(file);
        } catch (Exception e) {
            Log.e(TAG, "readBytes Exception", e);
            e.printStackTrace();
        }

        return bytes;
    }

    public interface LineListener {

        void onLineRead(int index, @NonNull String line);

    }

    @NonNull
    public static Result readLines(@NonNull File file, @NonNull LineListener listener) {
        try {
            return readLines(new FileInputStream(file), listener);
        } catch (FileNotFoundException e) {
            Log.e(TAG, "readLines FileNotFoundException", e);
            e.printStackTrace();
            return Result.FILE_NOT_FOUND;
        }
    }

    @NonNull
    public static Result readLines(@NonNull InputStream inputStream, @NonNull LineListener listener) {
        Result result;

        BufferedReader reader = null;

        try {
            // No charset is given, so bytes are decoded with the platform default. Closing the
            // reader in finally also closes inputStream.
            reader = new BufferedReader(new InputStreamReader(inputStream));

            String line;
            int index = 0;
            // Lines are passed with zero-based indexes and without their line terminators.
            while ((line = reader.readLine()) != null) {
                listener.onLineRead(index, line);
                index++;
            }
            result = Result.SUCCESS;
        } catch (FileNotFoundException e) {
            Log.e(TAG, "readLines FileNotFoundException", e);
            e.printStackTrace();
            result = Result.FILE_NOT_FOUND;
        } catch (IOException e) {
            Log.e(TAG, "readLines IOException", e);
            e.printStackTrace();
            result = Result.IO_ERROR;
        } finally {
            if (reader != null) {
                try {
                    reader.close();
                } catch (IOException e) {
                    Log.w(TAG, "readLines IOException (close)", e);
                    e.printStackTrace();
                }
            }
        }

        return result;
    }

    @NonNull
    public static Result readLines(@NonNull File file, final @NonNull List<String> lines) {
        // Lines are appended to the caller's list, after anything it already holds.
        return readLines(file, new LineListener() {
            @Override
            public void onLineRead(int index, @NonNull String line) {
                lines.add(line);
            }
        });
    }

    /**
     * @return null when file does not exist
     */
    @Nullable
    public static String readString(@NonNull File file) {
        byte[] bytes = readBytes(file);
        if (bytes == null) {
            return null;
        } else {
            // The bytes are always decoded as UTF-8, whatever charset the file was written with.
            return new String(bytes, StandardCharsets.UTF_8);
        }
    }

    /**
     * @return "" when file does not exist
     */
    @NonNull
    public static String readStringNonNull(@NonNull File file) {
        String str = readString(file);
        return str == null ? "" : str;
    }

    public interface LineWriter {

        @Nullable
        String getLine(int index);

    }

    @NonNull
    public static Result writeLines(@NonNull File file, boolean append, @NonNull LineWriter writer) {
        Log.i(TAG, "writeLines", file);
        Result result;

        OutputStream outputStream = null;

        try {
            // append true adds to the end of an existing file; false replaces its contents.
            outputStream = new BufferedOutputStream(new FileOutputStream(file, append));

            int index = 0;
            while (true) {
                // getLine is asked for indexes 0, 1, 2 and so on until it returns null. Each line
                // gets "\n" and is encoded with the platform default charset.
                String line = writer.getLine(index++);
                if (line != null) {
                    outputStream.write((line + "\n").getBytes());
                } else {
                    result = Result.SUCCESS;
                    break;
                }
            }
        } catch (FileNotFoundException e) {
            Log.e(TAG, "writeLines", e.getMessage());
            e.printStackTrace();
            result = Result.FILE_NOT_FOUND;
        } catch (IOException e) {
            Log.e(TAG, "writeLines", e.getMessage());
            e.printStackTrace();
            result = Result.IO_ERROR;
        } finally {
            if (outputStream != null) {
                try {
                    outputStream.close();
                } catch (IOException e) {
                    // The stream is buffered, so close flushes the last bytes; a failure there
                    // means data may not have reached the file and overrides an earlier SUCCESS.
                    result = Result.IO_ERROR;
                    Log.w(TAG, "writeLines (close)", e);
                    e.printStackTrace();
                }
            }
        }

        return result;
    }

    @NonNull
    public static Result writeLines(@NonNull File file, @NonNull List<String> lines) {
        Log.i(TAG, "writeLines", file, "array with length", lines.size());
        Result result;

        OutputStream outputStream = null;

        try {
            // The file is always overwritten. An empty list gives an empty file and SUCCESS.
            outputStream = new BufferedOutputStream(new FileOutputStream(file));

            for (String string : lines) {
                String line = string + "\n";
                outputStream.write(line.getBytes());
            }
            result = Result.SUCCESS;
        } catch (FileNotFoundException e) {
            Log.e(TAG, "writeLines", e.getMessage());
            e.printStackTrace();
            result = Result.FILE_NOT_FOUND;
        } catch (IOException e) {
            Log.e(TAG, "writeLines", e.getMessage());
            e.printStackTrace();
            result = Result.IO_ERROR;
        } finally {
            if (outputStream != null) {
                try {
                    outputStream.close();
                } catch (IOException e) {
                    result = Result.IO_ERROR;
                    Log.w(TAG, "writeLines (close)", e);
                    e.printStackTrace();
                }
            }
        }

        return result;
    }

    @NonNull
    public static Result writeLinesToExternalStorageFile(String type, String name, List<String> lines) {
        Log.i(TAG, "writeLinesToExternalStorageFile "+type, name, "array with length", lines.size());

        // A null file means external storage is not mounted or its folder could not be created;
        // both are reported as FILE_NOT_FOUND.
        File file = getExternalStorageFile(type, name);
        if (file != null) {
            return writeLines(file, lines);
        } else {
            return Result.FILE_NOT_FOUND;
        }
    }

    @NonNull
    public static Result writeLinesToExternalStorageFile(String type, String name, String line) {
        Log.i(TAG, "writeLinesToExternalStorageFile "+type, name, "string with length", line.length());

        // The single string is wrapped in a list, so it is written with a trailing newline.
        List<String> lines = new ArrayList<>();
        lines.add(line);
        return writeLinesToExternalStorageFile(type, name, lines);
    }

    @NonNull
    public static Result writeString(@NonNull File file, @NonNull String string) {
        List<String> lines = new ArrayList<>();
        // The string is written as one line, so the file ends with an extra "\n"; readString on it
        // returns the string plus that newline.
        lines.add(string);
        return writeLines(file, lines);
    }

    /**
     * Concrete class with an empty onComplete, so callers override it or pass null.
     */
    public static class FileHelperResultCallback {

        public void onComplete(@NonNull FileHelper.Result result) {

        }

    }

    public static void writeStringAsync(final @NonNull File file,
                                        final @NonNull String string,
                                        final @Nullable FileHelper.FileHelperResultCallback callback) {
        new AsyncTask<Void,Void,Result>(TAG, "writeStringAsync") {

            @Override
            protected Result onBackground(Void[] params) {
                return writeString(file, string);
            }

            @Override
            protected void onComplete(@Nullable FileHelper.Result result, boolean success) {
                // As in deleteFolderAsync, a missing result becomes CANCELLED before the callback
                // runs.
                if (result == null) {
                    result = Result.CANCELLED;
                }
                if (callback != null) {
                    callback.onComplete(result);
                }
            }

        }.start();
    }

    /**
     * Get the value of the data column for this Uri. This is useful for
     * MediaStore Uris, and other file-based ContentProviders.
     *
     * @param context The context.
     * @param uri The Uri to query.
     * @param selection (Optional) Filter used in the query.
     * @param selectionArgs (Optional) Selection arguments used in the query.
     * @return The value of the _data column, which is typically a file path.
     */
    private static String getDataColumn(Context context, Uri uri, String selection,
                                        String[] selectionArgs) {
        Cursor cursor = null;
        // Only the "_data" column is requested; sortOrder is passed as null.
        final String column = "_data";
        final String[] projection = {
                column
        };

        try {
            final ContentResolver con = context.getContentResolver();
            if (con == null) {
                Log.e(TAG, "getDataColumn no contentResolver");
                return null;
            } else {
                cursor = con.query(uri, projection, selection, selectionArgs,
                        null);
                // Only the first row is read. No rows, a null cursor or any exception all give
                // null, and the finally block closes the cursor on every path.
                if (cursor != null && cursor.moveToFirst()) {
                    final int column_index = cursor.getColumnIndexOrThrow(column);
                    return cursor.getString(column_index);
                }
            }
        } catch (Exception e) {
            Log.e(TAG, "getDataColumn Exception", e);
            e.printStackTrace();
        } finally {
            if (cursor != null)
                cursor.close();
        }
        return null;
    }

}
