package com.ralrevio.common.log;

import android.app.Activity;
import android.content.ComponentCallbacks2;
import android.content.Context;

import com.ralrevio.common.util.LocaleUtils;

import java.text.DecimalFormat;
import java.util.Arrays;
import java.util.Collection;

/**
 * Helper for converting object to strings.
 */
public class ToString {

    /**
     * Index is the power of 1024, so units run from B (e = 0) to TB (e = 4).
     */
    private static final String[] SIZE_UNITS = {"B", "kB", "MB", "GB", "TB"};
    private static final DecimalFormat DF2 = new DecimalFormat("#,##0");
    /**
     * Used to compute log base 1024 as log10(x) / log10(1024).
     */
    private static final double LOG_10_1024 = Math.log10(1024);

    public static String activityResultCode(int requestCode) {
        switch (requestCode) {
            case Activity.RESULT_OK:
                return "RESULT_OK";

            case Activity.RESULT_CANCELED:
                return "RESULT_CANCELED";

            default:
                // RESULT_OK and RESULT_CANCELED are the only named codes; any other value, e.g. 1,
                // gives "RESULT_1".
                return "RESULT_" + requestCode;
        }
    }

    public static String collection(Collection<?> listData) {
        if (listData == null) {
            return "null";
        } else {
            StringBuilder sb = new StringBuilder();
            sb.append('[');
            for (Object item : listData) {
                // Each item is followed by a space, so [a, b] gives "[a b ]" and an empty
                // collection gives "[]".
                sb.append(item);
                sb.append(" ");
            }
            sb.append(']');
            return sb.toString();
        }
    }

    /**
     * Extract a CharSequence from either a string, string resource or CharSequence.
     * <p>
     * Default to "er" if bad input type.
     */
    public static CharSequence fromCharSeqOrId(final Context context, final Object msgOrResId) {
        if (msgOrResId instanceof String) {
            return (String) msgOrResId;
        } else if (msgOrResId instanceof CharSequence) {
            return (CharSequence) msgOrResId;
        } else if (msgOrResId instanceof Integer) {

            int resId = (Integer) msgOrResId;
            // Resource id 0 yields an empty string rather than a lookup.
            if (resId == 0) {
                return "";
            } else {
                return context.getString(resId);
            }

        } else {
            // A null argument reaches this branch and throws NullPointerException here.
            String type = msgOrResId.getClass().getSimpleName();
            // If assert_ returns instead of throwing, "er" is returned as the placeholder.
            Log.assert_("invalid type " + msgOrResId + " " + type);
            return "er";
        }
    }

    /**
     * Extract a String from either a string or string resource.
     * <p>
     * Default to "er" if bad input type.
     */
    public static String fromStrOrId(final Context context, final Object msgOrResId) {
        if (msgOrResId instanceof String) {
            return (String) msgOrResId;
        } else if (msgOrResId instanceof CharSequence) {
            // Non-String CharSequences are refused here, leaving them to fromCharSeqOrId().
            Log.assert_("wrong function, use fromCharSeqOrId()");
            return "er";
        } else if (msgOrResId instanceof Integer) {

            int resId = (Integer) msgOrResId;
            if (resId == 0) {
                return "";
            } else {
                return context.getString(resId);
            }

        } else {
            String type = msgOrResId.getClass().getSimpleName();
            Log.assert_("invalid type " + msgOrResId + " " + type);
            return "er";
        }
    }

    /**
     * Convert the supplied byte count into a readable size string.
     *
     * @param bytes - 0 or less will return nullv.
     */
    public static String getSizeString(long bytes, String nullv) {
        if (bytes <= 0) {
            return nullv;
        }
        final double d = bytes;
        // Floor of log base 1024: 1536 bytes gives unitIndex = 1 and 1536 / 1024 = 1.5, which "#,##0"
        // rounds to "2 kB"; 1023 bytes gives unitIndex = 0 and "1,023 B".
        int unitIndex = (int) (Math.log10(d) / LOG_10_1024);
        // DecimalFormat is not thread-safe, so the shared instance is locked.
        synchronized (DF2) {
            return DF2.format(d / Math.pow(1024, unitIndex)) + " " + SIZE_UNITS[unitIndex];
        }
    }

    /**
     * Convert byte array to single line hex string.
     */
    public static String hex(byte[] data) {
        StringBuilder sb = new StringBuilder(data.length * 2);
        for (byte b : data) {
            // Masking keeps negative bytes at two digits: (byte) -1 gives "0xff". Every entry is
            // followed by a comma, e.g. {1, -1} gives "0x01,0xff,".
            sb.append(String.format("0x%02x", b & 0xff));
            sb.append(",");
        }
        return sb.toString().trim();
    }

    public static String logLevel(int logLevel) {
        switch (logLevel) {
            case 2:
                return "VERBOSE";
            case 3:
                return "DEBUG";
            case 4:
                return "INFO";
            case 5:
                return "WARN";
            case 6:
                return "ERROR";
            default:
                return "UNKNOWN_" + logLevel;
        }
    }

    /**
     * Get a String representation of the supplied object.
     */
    public static String obj(Object obj) {
        // Only byte[], double[] and object arrays get element listings; other primitive arrays
        // such as int[] fall through to their own toString().
        if (obj instanceof byte[]) {
            return Arrays.toString((byte[]) obj);
        } else if (obj instanceof double[]) {
            return Arrays.toString((double[]) obj);
        } else if (obj instanceof Object[]) {
            return Arrays.toString((Object[]) obj);
        } else if (obj != null) {
            return obj.toString();
        } else {
            return "null";
        }
    }

    /**
     * Convert a byte array into a short String showing at most the first 5 bytes.
     * <p>
     *
     * @param data <li>0 bytes -> "[]"
     *             <li>1 byte -> "[33]"
     *             <li>2 bytes -> "[33 55]"
     *             <li>3 bytes -> "[33 55 5A]"
     *             <li>4 bytes -> "[33 55 5A 5A]"
     *             <li>5 bytes -> "[33 55 5A 5A 5A]"
     *             <li>6 bytes -> "[33 55 5A 5A 5A +6]"
     */
    public static String toSmallString(byte[] data) {
        if (data == null) {
            return "null";
        } else {
            switch (data.length) {
                case 0:
                    return "[]";

                case 1:
                    // %02X prints a byte as two unsigned hex digits, e.g. (byte) -1 as "FF".
                    return String.format("[%02X]", data[0]);

                case 2:
                    return String.format("[%02X %02X]", data[0], data[1]);

                case 3:
                    return String.format("[%02X %02X %02X]", data[0], data[1], data[2]);

                case 4:
                    return String.format("[%02X %02X %02X %02X]", data[0], data[1], data[2], data[3]);

                case 5:
                    return String.format("[%02X %02X %02X %02X %02X]", data[0], data[1], data[2], data[3],
                            data[4]);

                default:
                    // The +N count is the full array length, so 6 bytes show "+6" after the first
                    // five.
                    return String.format(LocaleUtils.US, "[%02X %02X %02X %02X %02X +%d]", data[0], data[1], data[2],
                            data[3], data[4], data.length);
            }
        }
    }

    /**
     * Get a string representation of a ComponentCallbacks2 "trim memory" call level.
     */
    public static String trimMemoryLevel(int level) {
        switch (level) {
            case ComponentCallbacks2.TRIM_MEMORY_COMPLETE:
                return "COMPLETE";
            case ComponentCallbacks2.TRIM_MEMORY_MODERATE:
                return "MODERATE";
            case ComponentCallbacks2.TRIM_MEMORY_BACKGROUND:
                return "BACKGROUND";
            case ComponentCallbacks2.TRIM_MEMORY_UI_HIDDEN:
                return "UI_HIDDEN";
            case ComponentCallbacks2.TRIM_MEMORY_RUNNING_CRITICAL:
                return "RUNNING_CRITICAL";
            case ComponentCallbacks2.TRIM_MEMORY_RUNNING_LOW:
                return "RUNNING_LOW";
            case ComponentCallbacks2.TRIM_MEMORY_RUNNING_MODERATE:
                return "RUNNING_MODERATE";
            default:
                return "UNKNOWN_" + level;
        }
    }

    /**
     * Display "OK" if ok is true, otherwise "FAILED".
     */
    public static String ok(boolean ok) {
        return ok ? "OK" : "FAILED";
    }

}
