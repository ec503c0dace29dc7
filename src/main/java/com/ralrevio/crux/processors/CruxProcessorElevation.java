/*
 * Wraps a native elevation processor. Each calculate call passes one sample of time, elevation,
 * speed and distance to the native object, then turns the returned array into an immutable result
 * of grade, vertical speed, elapsed time and ascent and descent deltas. Optional CSV logging
 * records each sample's inputs and outputs as one row. While no logger is open, the CSV helpers do
 * nothing, so calculate behaves the same with or without logging.
 */
package com.ralrevio.crux.processors;

import com.ralrevio.common.log.CsvLogger;
import com.ralrevio.crux.CruxObject;

import java.io.File;
import java.io.IOException;

public class CruxProcessorElevation extends CruxObject {
    private static final String TAG = "CruxProcessorElevation";

    // ////////////////////////////////////////////////////////////
    // Callbacks
    // ////////////////////////////////////////////////////////////

    @Override
    protected String TAG() {
        return TAG;
    }

    // ////////////////////////////////////////////////////////////
    // CONSTRUCTOR
    // ////////////////////////////////////////////////////////////

    public CruxProcessorElevation() {
        // The native object is created and handed to initCppObj only while the inherited CRUX_OK
        // flag is set.
        if (CRUX_OK) {
            long cppObj = create_cpp_obj();
            initCppObj(cppObj);
        }
    }

    // ////////////////////////////////////////////////////////////
    // API
    // ////////////////////////////////////////////////////////////

    public CruxProcessorElevationResult calculate(long timeMs, double elevationM, double speedMps, double distanceM) {
        // Input cells are written first without ending the row, so the inputs and outputs of one
        // sample share a CSV row.
        setCsvCell("timeMs", timeMs, false);
        setCsvCell("elevationM", elevationM, false);
        setCsvCell("speedMps", speedMps, false);
        setCsvCell("distanceM", distanceM, false);

        // The returned array is read in this order: grade in degrees, vertical speed, elapsed ms,
        // ascent delta, descent delta; at least five entries are expected.
        double[] results = calculate_elevation(mCppObj, timeMs, elevationM, speedMps, distanceM);

        // On a null result the row is closed with only the result column filled beside the inputs,
        // and the caller receives null.
        if (results == null) {
            setCsvCell("result", "error-in-crux_processor_elevation", true);
            return null;
        }

        double gradeDeg = results[0];
        double vertSpeedMps = results[1];
        // The elapsed time arrives as a double and is truncated toward zero, so 999.9 becomes 999
        // ms.
        long deltaMs = (long) results[2];
        double deltaAscentM = results[3];
        double deltaDescentM = results[4];

        setCsvCell("gradeDeg", gradeDeg, false);
        setCsvCell("deltaAscentM", deltaAscentM, false);
        setCsvCell("deltaDescentM", deltaDescentM, false);
        // The last output cell ends the row; the result column is written only on the error path.
        setCsvCell("vertSpeedMps", vertSpeedMps, true);

        return new CruxProcessorElevationResult(deltaMs, deltaAscentM, deltaDescentM, gradeDeg, vertSpeedMps);
    }

    /**
     * Immutable snapshot of one calculate call; only the enclosing class can build it, because the
     * constructor is private and takes deltaMs first, unlike the native array order.
     */
    public static class CruxProcessorElevationResult {
        private final double gradeDeg;
        private final double vertSpeedMps;
        private final long deltaMs;
        private final double deltaAscentM;
        private final double deltaDescentM;

        private CruxProcessorElevationResult(long deltaMs, double deltaAscentM, double deltaDescentM, double gradeDeg, double vertSpeedMps) {

            this.gradeDeg = gradeDeg;
            this.vertSpeedMps = vertSpeedMps;

            this.deltaMs = deltaMs;
            this.deltaAscentM = deltaAscentM;
            this.deltaDescentM = deltaDescentM;
        }

        public double getDeltaAscentM() {
            return deltaAscentM;
        }

        public double getDeltaDescentM() {
            return deltaDescentM;
        }

        public long getDeltaMs() {
            return deltaMs;
        }

        public double getGradeDeg() {
            return gradeDeg;
        }

        public double getVertSpeedMps() {
            return vertSpeedMps;
        }
    }

    // ////////////////////////////////////////////////////////////
    // Overrides from CruxObject
    // ////////////////////////////////////////////////////////////

    @Override
    protected void onDestroyCppObj(long cppObj) {
        destroy_cpp_obj(cppObj);
    }

    // ////////////////////////////////////////////////////////////
    // Crux CSV
    // ////////////////////////////////////////////////////////////

    private CsvLogger mCsv;

    /**
     * Start writing to a CSV file.
     */
    public void startCsvLogging(File sessionDir) {
        // Returns early while a logger is open, so repeated calls keep the first file.
        if (mCsv != null)
            return;

        final CsvLogger.Builder builder = new CsvLogger.Builder(sessionDir, true);

        // These column names must match the strings calculate passes to setCsvCell.
        builder.addColumn("timeMs");
        builder.addColumn("elevationM");
        builder.addColumn("speedMps");
        builder.addColumn("distanceM");
        builder.addColumn("result");
        builder.addColumn("gradeDeg");
        builder.addColumn("deltaAscentM");
        builder.addColumn("deltaDescentM");
        builder.addColumn("vertSpeedMps");

        try {
            mCsv = builder.build();
        } catch (IOException e) {
            // If building fails, the error is only printed and mCsv stays null, so logging stays
            // off while calculate still runs.
            e.printStackTrace();
        }
    }

    public void stopCsvLogging() {
        if (mCsv == null)
            return;

        // Clearing the field after close lets startCsvLogging open a new logger later.
        mCsv.close();
        mCsv = null;
    }

    /**
     * Writes one named cell when logging is on and, if newLine is true, ends the current row.
     */
    private void setCsvCell(String columnName, Object value, boolean newLine) {
        if (mCsv == null)
            return;

        mCsv.setCell(columnName, value);

        if (newLine) {
            mCsv.newLine();
        }
    }

    // ////////////////////////////////////////////////////////////
    // Crux Native Calls
    // ////////////////////////////////////////////////////////////

    private native long create_cpp_obj();

    private native void destroy_cpp_obj(long cppObj);

    private native double[] calculate_elevation(long cppObj, long timeMs, double elevationM, double speedMps, double distanceM);
}
