/*
 * Checks whether a file is valid by passing the current time in milliseconds and the file's path
 * to a native routine in the CruxAndroid library.
 */
package com.ralrevio.crux.utility;

import com.ralrevio.common.datatypes.TimeInstant;
import com.ralrevio.common.threading.ThreadChecker;

import java.io.File;

public class CruxEpo {

    static {
        System.loadLibrary("CruxAndroid");
    }

    public static boolean isEpoFileValid(File epoFile) {
        // Callers must be on a worker thread; ThreadChecker enforces this.
        ThreadChecker.assertWorker();

        String epoFilePath = epoFile.getPath();
        boolean isValid = is_epo_file_valid(TimeInstant.nowMs(), epoFilePath);

        return isValid;
    }

    private static native boolean is_epo_file_valid(long nowMs, String epoFilePath);
}
