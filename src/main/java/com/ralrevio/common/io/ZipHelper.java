/*
 * Compresses and extracts files with the java.util.zip streams: it expands a GZIP file, reads the
 * size recorded in a GZIP trailer, unpacks a zip archive into a folder, and packs a list of files
 * or a folder tree into a zip. Most blocking operations have an asynchronous twin that runs them
 * in an AsyncTask and reports through ZipCallback, passing the output file or folder, or null. The
 * blocking unzipFile and zipFolder overloads assert a worker thread through ThreadChecker, so
 * other threads should use the callback variants. Failures are logged and turned into null, false,
 * 0 or -1 return values rather than thrown.
 */
package com.ralrevio.common.io;

import com.ralrevio.common.android.AsyncTask;
import com.ralrevio.common.log.Log;
import com.ralrevio.common.threading.ThreadChecker;

import java.io.BufferedInputStream;
import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileFilter;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.RandomAccessFile;
import java.util.Collection;
import java.util.zip.GZIPInputStream;
import java.util.zip.ZipEntry;
import java.util.zip.ZipInputStream;
import java.util.zip.ZipOutputStream;

public class ZipHelper {
    private static final String TAG = "ZipHelper";

    public interface ZipCallback {
        /**
         * @param outZipFile null on failure.
         */
        void onComplete(File outZipFile);
    }

    // /////////////////////////////////////////////////////////////////////////
    // GZIP
    // /////////////////////////////////////////////////////////////////////////

    public static boolean expandGZIPFile(File in, File out) {
        // A path with no parent has no folder to create, so expansion fails before any file is
        // opened.
        File outFolder = out.getParentFile();
        if (outFolder == null) {
            Log.e(TAG, "expandGZIPFile getParentFile FAILED", out);
            return false;
        }

        // mkdirs returns false when the folder already exists, so the isDirectory check keeps an
        // existing folder from counting as a failure.
        if (!outFolder.mkdirs() && !outFolder.isDirectory()) {
            Log.e(TAG, "expandGZIPFile mkdirs FAILED", outFolder);
            return false;
        }

        boolean ok = false;

        FileInputStream fin = null;
        GZIPInputStream zin = null;
        FileOutputStream fos = null;
        try {
            fin = new FileInputStream(in);
            zin = new GZIPInputStream(fin);
            fos = new FileOutputStream(out);

            // Copies in 8 KB chunks; GZIPInputStream.read returns -1 once the compressed data has
            // been fully inflated.
            byte[] buffer = new byte[8192];
            int len;
            while ((len = zin.read(buffer)) != -1) {
                fos.write(buffer, 0, len);
            }
            // ok becomes true only after the whole stream is copied; any exception leaves it false
            // and triggers the cleanup below.
            ok = true;
        } catch (Exception e) {
            Log.e(TAG, "expandGZIPFile Exception", e);
        } finally {
            FileHelper.closeQuietly(zin);
            FileHelper.closeQuietly(fin);
            FileHelper.closeQuietly(fos);
        }

        // Removes the partial output so a failed expansion does not leave a truncated file that
        // looks complete.
        if (!ok) {
            if (out.exists() && !out.delete()) {
                Log.e(TAG, "expandGZIPFile delete FAILED", out);
            }
            return false;
        }

        return true;
    }

    /**
     * Reads the trailer's stored size without decompressing anything. Any failure, such as a file
     * shorter than four bytes making the seek offset negative, is logged and the method returns 0.
     */
    public static long getGZIPFileSize(File file) {
        int filesize = 0;

        RandomAccessFile raf = null;
        try {
            raf = new RandomAccessFile(file, "r");

            // The uncompressed size is stored little-endian in the last 4 bytes
            raf.seek(raf.length() - 4);
            // Bytes arrive lowest first; for a trailer ending 0x10 0x27 0x00 0x00 the expression
            // below yields 0x2710, which is 10000.
            int b4 = raf.read();
            int b3 = raf.read();
            int b2 = raf.read();
            int b1 = raf.read();

            filesize = (b1 << 24) | (b2 << 16) + (b3 << 8) + b4;

            raf.close();
        } catch (Exception e) {
            Log.e(TAG, "getGZIPFileSize Exception", e);
        } finally {
            if (raf != null) {
                try {
                    raf.close();
                } catch (Exception e) {
                    Log.e(TAG, "getGZIPFileSize Exception", e);
                }
            }
        }

        return filesize;
    }

    // /////////////////////////////////////////////////////////////////////////
    // UNZIP
    // /////////////////////////////////////////////////////////////////////////

    public static File unzipFile(File inputZip) {
        if (!inputZip.exists()) {
            Log.e(TAG, "unzipFile input file doesn't exist", inputZip);
            return null;
        }

        // Derives the destination from the archive path: /sdcard/a/archive.zip becomes
        // /sdcard/a/archive_unzip, while a name without a lowercase .zip suffix, such as data.bin,
        // becomes data.bin_unzip.
        String inputZipAbs = inputZip.getAbsolutePath();
        String outputFileAbs = inputZipAbs.replaceAll("\\.zip$", "");
        File outputFolder = new File(outputFileAbs + "_unzip");

        // A regular file at the destination would make mkdirs fail, so the call stops here. The
        // delegated overload asserts a worker thread, so this method has the same requirement.
        if (outputFolder.isFile()) {
            Log.e(TAG, "unzipFile output directory already exists as a file");
            return null;
        } else {
            return unzipFile(inputZip, outputFolder);
        }
    }

    public static void unzipFile(final File inputZip, final File outputFolder, final ZipCallback callback) {
        Log.v(TAG, "unzipFile", inputZip, outputFolder);

        // Runs the blocking overload in the background. The callback is invoked without a null
        // check, so it must be supplied; it receives the folder or null, and the isSuccess flag is
        // not consulted.
        new AsyncTask<Void, Void, File>(TAG, "unzipFile") {

            @Override
            protected File onBackground(Void[] params) {
                return unzipFile(inputZip, outputFolder);
            }

            @Override
            protected void onComplete(File result, boolean isSuccess) {
                callback.onComplete(result);
            }

        }.start();
    }

    /**
     * If not successful, attempts to delete the output folder.
     *
     * @return ouputFolder if successful, else NULL.
     */
    public static File unzipFile(File inputZip, File outputFolder) {
        // Extraction does blocking disk I/O, so calls from anything other than a worker thread are
        // rejected here.
        ThreadChecker.assertWorker();

        // Delete and recreate the output folder
        {
            // Clearing the folder first means stale files from an earlier extraction never mix
            // with the new entries.
            FileHelper.deleteFolder(outputFolder);
            if (!outputFolder.mkdirs()) {
                Log.e(TAG, "unzipFile mkdirs FAILED", outputFolder);
            }
        }

        if (!inputZip.exists()) {
            Log.e(TAG, "unzipFile input file doesn't exist", inputZip);
            if (!outputFolder.delete()) {
                Log.e(TAG, "unzipFile delete FAILED", outputFolder);
            }
            return null;
        }

        // Start an unzip process
        ZipInputStream zipInStream = null;

        // Entry names are appended to this prefix as plain strings, so an entry named
        // docs/readme.txt lands in the docs subfolder of the output folder.
        String outputFolderPath = outputFolder.getAbsolutePath() + "/";

        try {
            FileInputStream inStream = new FileInputStream(inputZip);
            zipInStream = new ZipInputStream(new BufferedInputStream(inStream));

            // The canonical form resolves .. segments and symbolic links, giving a stable prefix
            // for the containment check. The trailing separator stops a sibling such as out_unzip2
            // from matching out_unzip.
            String outputFolderCanonical = outputFolder.getCanonicalPath() + File.separator;

            byte[] buffer = new byte[1024];
            int count = -1;

            while (true) {
                ZipEntry zipEntry = zipInStream.getNextEntry();

                if (zipEntry == null)
                    break;

                String fileName = zipEntry.getName();

                File newFile = new File(outputFolderPath + fileName);

                // Skip entries that would be written outside the output folder
                if (!newFile.getCanonicalPath().startsWith(outputFolderCanonical)) {
                    // An entry named ../../evil.txt canonicalises to a path above the folder and
                    // is skipped without writing anything.
                    Log.e(TAG, "unzipFile entry outside output folder", fileName);
                    zipInStream.closeEntry();
                    continue;
                }

                // Directory entries only create folders; they carry no data to copy.
                if (zipEntry.isDirectory()) {
                    // Create the directory on disk
                    if (!newFile.mkdirs()) {
                        Log.e(TAG, "unzipFile mkdirs FAILED", newFile);
                    }
                    continue;
                } else {
                    // Create the parent on disk
                    File parentFile = newFile.getParentFile();
                    // Archives may omit directory entries, so a file's parent folders are created
                    // on demand before the file is opened.
                    if ((parentFile != null) && !parentFile.isDirectory()) {
                        if (!parentFile.mkdirs()) {
                            Log.e(TAG, "unzipFile mkdirs FAILED", parentFile);
                        }
                    }
                }

                // Opening the stream truncates any existing file of that name, so a later entry
                // with the same name overwrites an earlier one.
                FileOutputStream newFileOutStream = new FileOutputStream(outputFolderPath + fileName);

                try {
                    // ZipInputStream.read returns -1 at the end of the current entry, not the
                    // archive, so this loop copies exactly one entry.
                    while ((count = zipInStream.read(buffer)) != -1) {
                        newFileOutStream.write(buffer, 0, count);
                    }
                } finally {
                    try {
                        // Closing in finally releases the file handle even when the copy throws;
                        // that exception still propagates to the outer catch.
                        newFileOutStream.close();
                    } catch (IOException e) {
                        Log.e(TAG, "unzipFile IOException (close newFileOutStream)", e.getMessage());
                        e.printStackTrace();
                    }
                }

                zipInStream.closeEntry();
            }
        } catch (IOException e) {
            e.printStackTrace();
            // File.delete removes a directory only when it is empty.
            if (!outputFolder.delete()) {
                Log.e(TAG, "unzipFile delete FAILED", outputFolder);
            }
            return null;
        } finally {
            if (zipInStream != null) {
                try {
                    zipInStream.close();
                } catch (IOException e) {
                    Log.e(TAG, "unzipFile IOException (close zipInStream)", e.getMessage());
                    e.printStackTrace();
                }
            }
        }

        return outputFolder;
    }

    // /////////////////////////////////////////////////////////////////////////
    // ZIP
    // /////////////////////////////////////////////////////////////////////////

    public static void zipFiles(final File[] inputFiles, final File outputZip, final ZipCallback callback) {
        // inputFiles.length is read before anything else, so the array must be non-null; the
        // callback, unlike in unzipFile, may be null.
        Log.v(TAG, "zipFiles", inputFiles.length, outputZip);

        new AsyncTask<Void, Void, Boolean>(TAG, "zipFiles") {

            @Override
            protected Boolean onBackground(Void[] params) {
                return zipFiles(inputFiles, outputZip);
            }

            @Override
            protected void onComplete(Boolean result, boolean isSuccess) {
                if (callback != null) {
                    // A null or false result maps to a null file for the callback.
                    if (result == null || !result) {
                        callback.onComplete(null);
                    } else {
                        callback.onComplete(outputZip);
                    }
                }
            }

        }.start();
    }

    public static void zipFiles(final Collection<File> inputFiles, final File outputZip, final ZipCallback callback) {
        Log.v(TAG, "zipFiles", inputFiles.size(), outputZip);

        new AsyncTask<Void, Void, Boolean>(TAG, "zipFiles") {

            @Override
            protected Boolean onBackground(Void[] params) {
                return zipFiles(inputFiles, outputZip);
            }

            @Override
            protected void onComplete(Boolean result, boolean isSuccess) {
                if (callback != null) {
                    if (result == null || !result) {
                        callback.onComplete(null);
                    } else {
                        callback.onComplete(outputZip);
                    }
                }
            }

        }.start();
    }

    public static boolean zipFiles(Collection<File> inputFiles, File outputZip) {
        // Delegates to the array overload, so entries are written in the collection's iteration
        // order.
        return zipFiles(inputFiles.toArray(new File[] {}), outputZip);
    }

    /**
     * Writes each input as a flat entry named by its last path component, so folder structure is
     * dropped. Two inputs with the same name make ZipOutputStream throw a ZipException, which is
     * caught as an IOException and yields false.
     */
    public static boolean zipFiles(final File[] inputFiles, final File outputZip) {
        boolean success = true;

        FileInputStream fis = null;
        ZipOutputStream zos = null;
        try {
            FileOutputStream fos = new FileOutputStream(outputZip);
            zos = new ZipOutputStream(fos);

            Log.i(TAG, "zipFiles zipping", inputFiles.length, "files");

            for (File inputFile : inputFiles) {
                Log.i(TAG, "zipFiles zipping", inputFile);

                byte[] buffer = new byte[1024];

                // fis holds only the current file's stream so the finally block can close
                // whichever one was open when an exception hit.
                fis = new FileInputStream(inputFile);
                zos.putNextEntry(new ZipEntry(inputFile.getName()));

                int len;
                while ((len = fis.read(buffer)) > 0) {
                    zos.write(buffer, 0, len);
                }
                zos.closeEntry();
                fis.close();

                Log.i(TAG, "zipFiles zip done", inputFile);
            }

        } catch (IOException ioe) {
            success = false;
            Log.e(TAG, "zipFiles IOException", ioe.getMessage());
            ioe.printStackTrace();
        } finally {
            if (fis != null) {
                try {
                    fis.close();
                } catch (IOException e) {
                    Log.e(TAG, "zipFiles IOException closing fis", e.getMessage());
                    e.printStackTrace();
                }
            }
            if (zos != null) {
                try {
                    // Closing the ZipOutputStream writes the archive's central directory; an
                    // archive whose stream was never closed cannot be read back.
                    zos.close();
                } catch (IOException e) {
                    Log.e(TAG, "zipFiles IOException closing zos", e.getMessage());
                    e.printStackTrace();
                }
            }
        }
        return success;
    }

    // /////////////////////////////////////////////////////////////////////////
    // ZIP FOLDER
    // /////////////////////////////////////////////////////////////////////////

    public static void zipFolder(final File srcFolder, final File dstZipFile, final FileFilter fileFilter,
            final boolean includeSrcFolderInZip, final ZipCallback callback) {
        Log.v(TAG, "zipFolder", srcFolder, dstZipFile);

        new AsyncTask<Void, Void, Integer>(TAG, "zipFolder") {

            @Override
            protected Integer onBackground(Void[] params) {
                return zipFolder(srcFolder, dstZipFile, fileFilter, includeSrcFolderInZip);
            }

            @Override
            protected void onComplete(Integer result, boolean isSuccess) {
                // A count of 0, as for an empty folder or one whose files the filter all rejects,
                // is treated as failure and reports null.
                boolean success = (result != null) && result > 0;
                if (success) {
                    callback.onComplete(dstZipFile);
                } else {
                    callback.onComplete(null);
                }
            }

        }.start();
    }

    public static int zipFolder(File srcFolder, File dstZipFile, boolean includeSrcFolderInZip) {
        // A null filter makes zipSubFolder list every child.
        return zipFolder(srcFolder, dstZipFile, null, includeSrcFolderInZip);
    }

    /**
     * @return the number of files zipped, or -1 on failure
     */
    public static int zipFolder(File srcFolder, File dstZipFile, FileFilter fileFilter, boolean includeSrcFolderInZip) {
        ThreadChecker.assertWorker();

        // The paths are used as given rather than made absolute, and prefix lengths below are
        // measured against them.
        String srcFolderStr = srcFolder.getPath();
        String dstZipFileStr = dstZipFile.getPath();

        ZipOutputStream zos = null;
        try {
            FileOutputStream fos = new FileOutputStream(dstZipFileStr);
            zos = new ZipOutputStream(new BufferedOutputStream(fos));

            int numFilesZipped = 0;
            // A source that is not a directory is zipped as a single entry named after its last
            // path component.
            if (srcFolder.isDirectory()) {
                // For srcFolder /data/logs, including the folder strips the parent /data (5
                // characters) so entries start with logs/; excluding it strips /data/logs (10
                // characters) so entries start at the folder's contents.
                int prefixLen = 0;
                if (includeSrcFolderInZip) {
                    String srcFolderDir = srcFolder.getParent();
                    if (srcFolderDir == null) {
                        Log.e(TAG, "zipFolder getParent FAILED for", srcFolder);
                        // Returning inside try still runs the finally block, which closes zos.
                        return -1;
                    } else {
                        prefixLen = srcFolderDir.length();
                    }
                } else {
                    prefixLen = srcFolderStr.length();
                }
                numFilesZipped += zipSubFolder(zos, srcFolder, fileFilter, prefixLen);
            } else {
                // The file is counted before copying, but a failed copy throws and the method
                // returns -1 instead.
                numFilesZipped++;
                byte data[] = new byte[2048];
                FileInputStream fi = new FileInputStream(srcFolderStr);
                BufferedInputStream bufferredInputStream = new BufferedInputStream(fi, 2048);
                try {
                    String lastPathName = getLastPathComponent(srcFolderStr);
                    ZipEntry entry = new ZipEntry(lastPathName);
                    zos.putNextEntry(entry);
                    int count;
                    while ((count = bufferredInputStream.read(data, 0, 2048)) != -1) {
                        zos.write(data, 0, count);
                    }
                } finally {
                    FileHelper.closeQuietly(bufferredInputStream);
                }
            }

            // Closing explicitly lets errors from writing the central directory reach the catch
            // and return -1; the finally block then closes again quietly.
            zos.close();

            return numFilesZipped;
        } catch (Exception e) {
            Log.e(TAG, "zipFolder Exception", e);
            e.printStackTrace();
            return -1;
        } finally {
            FileHelper.closeQuietly(zos);
        }
    }

    /**
     * Splits on / only: /data/app.log gives app.log, and because split drops trailing empty
     * strings, /data/logs/ gives logs.
     */
    private static String getLastPathComponent(String filePath) {
        String[] segments = filePath.split("/");
        String lastPathComponent = segments[segments.length - 1];
        return lastPathComponent;
    }

    /**
     * Recursively writes every file under folder and returns how many were written. prefixLen
     * characters are cut from the front of each file's path to form its entry name, so every level
     * shares the prefix chosen by zipFolder.
     */
    private static int zipSubFolder(ZipOutputStream out, File folder, FileFilter fileFilter, int prefixLen)
            throws IOException {
        Log.v(TAG, "zipSubFolder zipping folder", folder);

        int fileCnt = 0;

        File[] listFiles;

        // The filter is applied at every level and to subdirectories too, so a filter that rejects
        // a directory prunes its whole subtree.
        if (fileFilter != null) {
            listFiles = folder.listFiles(fileFilter);
        } else {
            listFiles = folder.listFiles();
        }

        // listFiles returns null when the folder cannot be read, which is treated as an empty
        // folder.
        if (listFiles == null) {
            Log.v(TAG, "zipSubFolder listFiles() returned null", folder);
            return fileCnt;
        }

        for (File childFile : listFiles) {
            if (childFile.isDirectory()) {
                fileCnt += zipSubFolder(out, childFile, fileFilter, prefixLen);
            } else {
                Log.v(TAG, "zipSubFolder zipping file", childFile);
                byte data[] = new byte[2048];

                String filePath = childFile.getPath();
                String unmodifiedFilePath = filePath;

                // With prefixLen 5, /data/logs/a.txt becomes /logs/a.txt here, and the next step
                // turns it into logs/a.txt.
                filePath = filePath.substring(prefixLen);

                // Removes the leading slash so entry names are relative paths.
                filePath = filePath.replaceAll("^/", "");

                FileInputStream fi = null;
                // A file that cannot be opened is logged and skipped, not counted, rather than
                // aborting the whole archive.
                try {
                    fi = new FileInputStream(unmodifiedFilePath);
                } catch (Exception e) {
                    Log.e(TAG, "zipSubFolder Exception", e);
                }

                if (fi != null) {
                    BufferedInputStream bufferredInputStream = new BufferedInputStream(fi, 2048);
                    try {
                        ZipEntry entry = new ZipEntry(filePath);
                        out.putNextEntry(entry);
                        int count;
                        while ((count = bufferredInputStream.read(data, 0, 2048)) != -1) {
                            out.write(data, 0, count);
                        }
                    } finally {
                        bufferredInputStream.close();
                    }
                    // The file is counted only after its data has been copied without an
                    // exception.
                    fileCnt++;
                }
            }
        }

        Log.v(TAG, "zipSubFolder folder complete", folder);
        return fileCnt;
    }
}
