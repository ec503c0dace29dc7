package com.ralrevio.crux.track;

import com.ralrevio.common.codecs.Decoder;
import com.ralrevio.common.codecs.Encoder;
import com.ralrevio.common.log.Log;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * The period over which a Crux Summary Value is calculated.
 */

public class CruxPeriodDefn {

    /**
     * A negative index code counts back from the end: -1 is the current period and -2 the one
     * before it (see getIndex).
     */
    public final static CruxPeriodDefn CURRENT_LENGTH = new CruxPeriodDefn(CruxPeriodType.LENGTH, -1);
    public final static CruxPeriodDefn LAST_LENGTH = new CruxPeriodDefn(CruxPeriodType.LENGTH, -2);

    /**
     * Code 0 is an absolute index, not a count from the end.
     */
    public final static CruxPeriodDefn WORKOUT = new CruxPeriodDefn(CruxPeriodType.WORKOUT, 0);
    public final static CruxPeriodDefn TOTAL = new CruxPeriodDefn(CruxPeriodType.TOTAL, 0);
    public final static CruxPeriodDefn CURRENT_SESSION = new CruxPeriodDefn(CruxPeriodType.SESSION, -1);

    public final static CruxPeriodDefn CURRENT_LAP = new CruxPeriodDefn(CruxPeriodType.LAP, -1);
    public final static CruxPeriodDefn LAST_LAP = new CruxPeriodDefn(CruxPeriodType.LAP, -2);

    /**
     * Index code representing the highest period.
     */
    public final static int HIGHEST = Integer.MAX_VALUE - 1; // 2147483646

    /**
     * Index code representing the lowest period.
     */
    public final static int LOWEST = Integer.MAX_VALUE; // 2147483647

    /**
     * HIGHEST and LOWEST are non-negative, so getIndex returns them unchanged. Check for them
     * before using a code as an index.
     */
    public final static CruxPeriodDefn HIGHEST_LAP = new CruxPeriodDefn(CruxPeriodType.LAP, HIGHEST);
    public final static CruxPeriodDefn LOWEST_LAP = new CruxPeriodDefn(CruxPeriodType.LAP, LOWEST);

    private final CruxPeriodType periodType;

    private final int indexCode;

    public CruxPeriodDefn(CruxPeriodType periodType, int indexCode) {
        this.periodType = periodType;
        this.indexCode = indexCode;
    }

    @Override
    public boolean equals(Object obj) {
        if (this == obj)
            return true;
        if (obj == null)
            return false;
        // Instances of a subclass never equal instances of this class.
        if (!getClass().equals(obj.getClass()))
            return false;
        CruxPeriodDefn other = (CruxPeriodDefn) obj;
        return indexCode == other.indexCode && periodType == other.periodType;
    }

    /**
     * @param maxIndex [in] the maximum index
     * @return the index code if not negative, otherwise the index counted back from maxIndex
     */
    public int getIndex(int maxIndex) {
        // With maxIndex 5, code -1 gives 4, code -2 gives 3, and code 3 stays 3.
        return indexCode >= 0 ? indexCode : maxIndex + indexCode;
    }

    /**
     * @return the StdPeriodType
     */
    public CruxPeriodType getStdPeriodType() {
        return periodType;
    }

    @Override
    public int hashCode() {
        final int prime = 31;
        int result = 1;
        result = prime * result + indexCode;
        result = prime * result + periodType.hashCode();
        return result;
    }

    @Override
    public String toString() {
        switch (periodType) {
            case SESSION:
            case LAP:
                if (indexCode == HIGHEST) {
                    return "StdPeriod [" + periodType + " " + "HIGHEST]";
                } else if (indexCode == LOWEST) {
                    return "StdPeriod [" + periodType + " " + "LOWEST]";
                } else if (indexCode >= 0) {
                    return "StdPeriod [" + periodType + " " + indexCode + "]";
                } else {
                    // The code is negated for display, so -2 prints "2 from end".
                    return "StdPeriod [" + periodType + " " + -indexCode + " from end]";
                }

            case TOTAL:
            case DAY:
            case WORKOUT:
            case LENGTH:
                return "StdPeriod [" + periodType + "]";
        }
        // Reached only for a period type added without a case above.
        Log.assert_(periodType);
        return "StdPeriod [" + periodType + "]";
    }

    /**
     * Creates a new instance from a previously encoded TLV
     *
     * @param decoder [in] the TLV decoder
     * @return a new instance
     * @throws Exception if an error occurred
     */
    public static CruxPeriodDefn createStdPeriod(Decoder decoder) throws Exception {
        // The layout must match encode: format byte 0, type code byte, sign flag, uint32
        // magnitude.
        final int format = decoder.uint8();
        if (format != 0) {
            throw new Exception("Invalid format " + format);
        }
        final CruxPeriodType periodType;
        {
            final int periodTypeCode = decoder.uint8();
            final CruxPeriodType periodTypeTmp = CruxPeriodType.fromCode(periodTypeCode);
            if (periodTypeTmp == null) {
                throw new Exception("Invalid periodTypeCode " + periodTypeCode);
            }
            periodType = periodTypeTmp;
        }
        final boolean index_positive = decoder.bool();
        final long index_abs = decoder.uint32();
        // The magnitude is negated as a long, then narrowed to int.
        final long indexTmp = index_positive ? index_abs : index_abs * -1;
        return new CruxPeriodDefn(periodType, (int) indexTmp);
    }

    public int getIndexCode() {
        return indexCode;
    }

    /**
     * Creates a new instance from the JSON object previously returned by {@link #toJson()}
     *
     * @param jsonObject [in]
     * @return a new instance
     * @throws JSONException if an error occurred
     */
    public static CruxPeriodDefn createStdPeriod(JSONObject jsonObject) throws JSONException {
        // The keys must match those written by toJson.
        final int periodTypeCode = jsonObject.getInt("periodType");
        final CruxPeriodType periodType = CruxPeriodType.fromCode(periodTypeCode);
        if (periodType == null) {
            throw new JSONException("Invalid periodTypeCode " + periodTypeCode);
        }
        final int indexCode = jsonObject.getInt("indexCode");
        return new CruxPeriodDefn(periodType, indexCode);
    }

    /**
     * Encode data into Encoder
     */
    public void encode(Encoder encoder) {
        // For example, LAST_LAP encodes as 0, 1, false, 2. Zero writes the sign flag as false, and
        // decoding negates 0 back to 0.
        final int format = 0;
        encoder.uint8(format);

        encoder.uint8(periodType.getCode());

        final boolean index_positive = indexCode > 0;
        encoder.bool(index_positive);
        final long index_abs = Math.abs(indexCode);
        encoder.uint32((int) index_abs);
    }

    /**
     * @return a JSON object from which an instance of this class can be re-created
     * @throws JSONException if an instance cannot be represented as valid JSON for any reason
     */
    public JSONObject toJson() throws JSONException {
        final JSONObject jsonObject = new JSONObject();
        jsonObject.put("periodType", periodType.getCode());
        jsonObject.put("indexCode", indexCode);
        return jsonObject;
    }
}
