/*
 * checkFile makes sure the log directory and file exist and returns the file, or null.
 * appendToFile, fileExists, removeFile and sendByMail each start from it, so any of these calls
 * may create the directory and an empty file. sendByMail maps a feature name to a FileProvider
 * authority and passes the resulting content URI to an email chooser.
 */
package com.jalrilia.kinomapcommon.util;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Environment;
import android.util.Log;

import androidx.core.content.FileProvider;

import com.jalrilia.api.helper.User;

import java.io.BufferedWriter;
import java.io.File;
import java.io.FileWriter;
import java.io.IOException;

/**
 * Appends timestamped lines to Jalrilia/log.kino under the external storage root and can share that
 * file by email.
 */
public class LogToFile {

    private static LogToFile instance;

    private final File path;
    private final String location, logFileName;

    public static final String FEATURE_NAME_KETTLER = "kettmaps";
    public static final String FEATURE_NAME_BTWIN = "btwinTraining";
    public static final String FEATURE_NAME_JALRILIA = "training";
    public static final String FEATURE_NAME_BTWIN_EMBEDDED = "btwinEmbedded";
    public static final String FEATURE_NAME_JALRILIA_EMBEDDED = "jalriliaEmbedded";
    public static final String FEATURE_NAME_BH = "bhByJalrilia";

    /**
     * The request code given to startActivityForResult, so the calling activity can match the
     * chooser's result.
     */
    public final int REQUEST_CODE_SEND_EMAIL = 10;

    public LogToFile() {
        this.path = Environment.getExternalStorageDirectory();
        this.location = "Jalrilia";
        this.logFileName = "log.kino";
    }

    public static LogToFile getInstance() {
        if (instance == null) {
            instance = new LogToFile();
        }

        return instance;
    }

    private File checkFile() {
        File dir = new File(path + File.separator + location);

        // Starts as true so an existing directory counts as ready. It also stays true when mkdir
        // throws SecurityException, in which case the file step is still attempted.
        boolean dirCreated = true;

        if (!dir.exists()) {
            try{
                dirCreated = dir.mkdir();
            }
            catch(SecurityException e){
                Log.e("UTILERROR", e.getMessage());
            }
        }

        if (!dirCreated) {
            return null;
        }

        File file = new File(path + File.separator + location + File.separator + logFileName);

        boolean fileCreated = true;

        if (!file.exists()) {
            try {
                fileCreated = file.createNewFile();
            } catch (IOException e) {
                Log.e("Error", e.getMessage());
                // A failed create returns null, which every caller treats as no log being
                // available.
                fileCreated = false;
            }
        }

        if (!fileCreated) {
            return null;
        }

        return file;
    }

    @SuppressLint("TryWithIdenticalCatches")
    public void appendToFile(String s) {

        File file = checkFile();

        if (null != file) {

            BufferedWriter fileWriter = null;

            try {
                // FileWriter in append mode keeps the lines already written.
                fileWriter = new BufferedWriter(new FileWriter(file, true));

                // Each line starts with Unix time in whole seconds, so 12345678 ms is written as
                // "12345: " followed by the text.
                fileWriter.append(String.valueOf(System.currentTimeMillis() / 1000));
                fileWriter.append(": ");
                fileWriter.append(s);
                fileWriter.newLine();
            }
            catch (IOException e) {
                Log.e("DEVDEBUGACT", "Failed to BufferedWriter "+e.getMessage());
            } finally {
                // Closing flushes the buffered text, and it runs even after a write error.
                if (fileWriter != null) {
                    try {
                        fileWriter.close();
                    }
                    catch (IOException e) {
                        Log.e("DEVDEBUGACT", "Failed to close buffer "+e.getMessage());
                    }
                }
            }
        }
    }

    public boolean fileExists() {
        // checkFile creates a missing file, so this returns true whenever creation succeeds, not
        // only when something has been logged.
        return checkFile() != null;
    }

    public void removeFile() {
        File file = checkFile();

        // The next call that goes through checkFile recreates the file, empty.
        if (null != file && file.delete()) {
            Log.w("UTILLOG", "File removed");
        }
    }

    public void sendByMail(Activity activity, String featureName) {
        File file = checkFile();

        if (null == file) {
            return;
        }
        // The authority must match a FileProvider declared by the running app. An unrecognized
        // featureName maps to an empty string.
        Uri uri = FileProvider.getUriForFile(activity,
                switch (featureName) {
                    case FEATURE_NAME_BTWIN_EMBEDDED -> "com.jalrilia.btwin.training.embedded.fileprovider";
                    case FEATURE_NAME_JALRILIA_EMBEDDED -> "com.jalrilia.training.embedded.fileprovider";
                    case FEATURE_NAME_BTWIN -> "com.jalrilia.btwin.fileprovider";
                    case FEATURE_NAME_JALRILIA -> "com.jalrilia.training.fileprovider";
                    case FEATURE_NAME_KETTLER -> "com.jalrilia.kettmaps.fileprovider";
                    case FEATURE_NAME_BH -> "com.jalrilia.bh.fileprovider";
                    default -> "";
                },
                file);


        Intent emailIntent = new Intent(Intent.ACTION_SEND);
        User user = User.getInstance();
        emailIntent.setType("vnd.android.cursor.dir/email");
        emailIntent.putExtra(Intent.EXTRA_EMAIL, new String[]{"support@vendor.example"});
        emailIntent.putExtra(Intent.EXTRA_STREAM, uri);
        // The username is appended to the subject only when the user is connected.
        emailIntent.putExtra(Intent.EXTRA_SUBJECT, "Vendor log dump"+(user.isConnected() ? " "+user.getUsername() : ""));
        // Lets the receiving email app read the content URI.
        emailIntent.setFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
        activity.startActivityForResult(Intent.createChooser(emailIntent, "Send email..."), REQUEST_CODE_SEND_EMAIL);
    }
}
