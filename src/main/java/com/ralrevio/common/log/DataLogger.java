package com.ralrevio.common.log;

import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.io.OutputStreamWriter;
import java.io.Writer;
import java.util.Arrays;
import java.util.HashMap;
import java.util.Map;
import java.util.zip.GZIPOutputStream;

/**
 * <p>
 * A simple csv data logger. Logs to gzip-compressed files.
 * <p>
 * All DataLoggers are started and stopped together. Once started, register and unregister can be called to control the loggers. Register will return a
 * DataLogger instance that will be assigned its own csv log file.
 * 
 */
public class DataLogger {
    
    private final static Logger sL = new Logger("DataLogger");

    /**
     * Guards the registry of named loggers and the shared output folder.
     */
    private static final StaticMustLock sML = new StaticMustLock();

    private static class StaticMustLock {
        final Map<String, DataLogger> loggerMap = new HashMap<>();
        File outputFolder;
    }

    /**
     * Guards this logger's writer. A null writer means it is not logging.
     */
    private final MustLock ML = new MustLock();

    private static class MustLock {
        Writer writer;
    }

    /**
     * Only the first call after a stop takes effect. Later calls keep the existing folder and log
     * an error if a different one was asked for.
     */
    public static void startAllLoggers(File aOutputFolder) {
        synchronized (sML) {
            if (sML.outputFolder == null) {
                sL.i("startAllLoggers", aOutputFolder);
                sML.outputFolder = aOutputFolder;
                for (DataLogger logger : sML.loggerMap.values()) {
                    // Loggers registered before the start open their files here.
                    logger.startLogging(aOutputFolder);
                }
            } else {
                if (!aOutputFolder.equals(sML.outputFolder))
                    sL.e("startAllLoggers already started at a different folder", sML.outputFolder);
                else
                    sL.i("startAllLoggers already started at", aOutputFolder);
            }
        }
    }

    public static void stopAllLoggers() {
        sL.i("stopAllLoggers");
        synchronized (sML) {
            for (DataLogger logger : sML.loggerMap.values()) {
                logger.stopLogging();
            }
            // Clearing the folder lets the next startAllLoggers choose a new one.
            sML.outputFolder = null;
        }
    }

    public static DataLogger register(String aName, String... aColumns) {
        
        synchronized (sML) {
            String actualName = aName;
            DataLogger actualLogger = sML.loggerMap.get(actualName);

            // Each clash appends a further "-i" suffix to the previously tried name
            int i = 1;
            while (actualLogger != null) {
                // Example: with "hr" and "hr-1" taken, the names tried are "hr-1" then "hr-1-2".
                actualName = actualName + "-" + i;
                actualLogger = sML.loggerMap.get(actualName);
                i++;
            }

            DataLogger newLogger = new DataLogger(actualName, aColumns);
            
            sL.i("register", actualName, "as", newLogger);

            sML.loggerMap.put(actualName, newLogger);
            if (sML.outputFolder != null) {
                // Registering while started opens the file at once. Otherwise it opens on the next
                // startAllLoggers.
                newLogger.startLogging(sML.outputFolder);
            }

            return newLogger;
        }
    }

    private void startLogging(File outputFolder) {
        synchronized (ML) {
            if (ML.writer != null) {
                L.i("startLogging already started");
                return;
            }

            L.i("startLogging");

            // FileOutputStream truncates an existing file, so restarting a logger of the same name
            // in the same folder overwrites its earlier data.
            File outputFile = new File(outputFolder, mName + ".csv.gz");

            try {
                FileOutputStream fileOutputStream = new FileOutputStream(outputFile);
                OutputStream outputStream = new GZIPOutputStream(new BufferedOutputStream(fileOutputStream));

                ML.writer = new OutputStreamWriter(outputStream);
                // The header row goes through write, which takes the ML lock already held here;
                // Java monitors are reentrant. An empty column list writes no header.
                write(mColumns);
            }
            catch (FileNotFoundException e) {
                L.e("startLogging FileNotFoundException", e);
                e.printStackTrace();
            }
            catch (IOException e) {
                L.e("startLogging IOException", e);
                e.printStackTrace();
            }
        }
    }

    private void stopLogging() {
        synchronized (ML) {
            if (ML.writer == null) {
                L.i("stopLogging already stopped");
                return;
            }

            L.i("stopLogging");

            try {
                ML.writer.flush();
            }
            catch (IOException e) {
                L.e("stopLogging IOException (flush)", e);
                e.printStackTrace();
            }

            try {
                ML.writer.close();
            }
            catch (IOException e) {
                L.e("stopLogging IOException (close)", e);
                e.printStackTrace();
            }

            // Cleared even if flush or close failed, so a later start opens a fresh file.
            ML.writer = null;
        }
    }

    private final String mName;
    private final String[] mColumns;
    private final Logger L;

    private DataLogger(String aName, String[] aColumns) {
        mName = aName;
        mColumns = aColumns;
        L = new Logger("DataLogger-" + aName);
    }

    /**
     * Write a line to the data logger. Values will be printed in the order of the array. The values MUST be convertible to strings (unless null, in which
     * case a "null" string will be logged). To represent list data, provide some internal string representation, such as:
     * 
     * <code>
     * ArrayList<Long> myData = // ...
     * dataLogger.write(new Object[] {
     *     "myListName",
     *     Arrays.toString(myData.toArray())
     * });
     * </code>
     */
    public void write(Object[] aValues) {

        synchronized (ML) {
            if (aValues.length == 0) {
                L.e("write invalid empty values");
                return;
            } else if (ML.writer == null) {
                // Writes while stopped are dropped silently.
                return;
            }

            // Values are joined by commas with no trailing comma, and null prints as "null".
            // Example: {1, null, 2.5} gives "1,null,2.5\n". A value holding a comma, quote or line
            // break is quoted as CsvLogger does.
            StringBuilder sb = new StringBuilder();
            for (int i = 0; i < aValues.length - 1; i++) {
                sb.append(CsvLogger.escapeCsv(String.valueOf(aValues[i])));
                sb.append(',');
            }
            sb.append(CsvLogger.escapeCsv(String.valueOf(aValues[aValues.length - 1]))).append("\n");

            try {
                ML.writer.write(sb.toString());
            }
            catch (IOException e) {
                L.e("write IOException", e);
                e.printStackTrace();
            }
        }
    }

    public static void unregister(DataLogger aDataLogger) {
        sL.i("unregister", aDataLogger);

        // Stopping first closes the file even if the logger is no longer in the map. Removing the
        // name frees it for a later register.
        aDataLogger.stopLogging();

        synchronized (sML) {
            DataLogger existingDataLogger = sML.loggerMap.remove(aDataLogger.mName);
            if (existingDataLogger == null)
                sL.e("unregister", aDataLogger, "not found");
        }
    }

    @Override
    public String toString() {
        return "DataLogger [" + mName + ", cols=" + Arrays.toString(mColumns) + "]";
    }
    
}
