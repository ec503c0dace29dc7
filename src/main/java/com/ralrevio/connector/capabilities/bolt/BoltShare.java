/*
 * Declares the sharing capability of a Bolt: it sends account credentials for remote fitness sites
 * and rider profile data, and reports results through Listener callbacks. Sites are identified by
 * BShareSiteType and outcomes by BAuthResult and BAuthStatus; all three enums keep a one-byte code
 * and turn a received int back into a constant with fromCode, which returns null for unknown
 * codes. Each send* method returns a boolean.
 */
package com.ralrevio.connector.capabilities.bolt;

import android.util.SparseArray;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.ralrevio.connector.capabilities.Capability;

/**
 * Capability providing data sharing services with remote fitness services.
 * <ul>
 * <li>Has share event listener</li>
 * </ul>
 */
public interface BoltShare extends Capability {

    /**
     * Each callback pairs with a send* method of the same stem; for example, sendDeleteShareSite
     * and onDeleteShareSite both take only the site type.
     */
    interface Listener {

        void onSetAuthData(@NonNull BShareSiteType type, @NonNull BAuthResult result);

        void onDeleteShareSite(@NonNull BShareSiteType type);

        void onAuthStatus(@NonNull BShareSiteType type, @NonNull BAuthStatus status);

        void onClearAllRiderInfo();

        void onClearRiderInfo(int riderId);

        void onSetRiderInfo(int riderId, @NonNull String nickname, int gender);

        /**
         * The onSetRiderInfo overloads are told apart by parameter types: one carries nickname and
         * gender, the other birth date, weight and threshold, mirroring the two sendSetRiderInfo
         * overloads.
         */
        void onSetRiderInfo(int riderId, long birthDateLong, float weight, float ftpThreshold);

    }

    void addListener(@NonNull Listener listener);

    void removeListener(@NonNull Listener listener);

    boolean sendGetAllAuthStatus();

    boolean sendGetAuthStatus(@NonNull BShareSiteType type);

    boolean sendSetAuthDataWahooCloud(int riderId, @NonNull String token, boolean passedViaBtle);

    /**
     * Credentials come in two shapes, a username and password here or a token pair below, both
     * keyed by site type.
     */
    boolean sendSetAuthDataBasic(@NonNull BShareSiteType type, @NonNull String username, @NonNull String password);

    boolean sendSetAuthDataTokens(@NonNull BShareSiteType type, @NonNull String token, @NonNull String refreshToken);

    boolean sendDeleteShareSite(@NonNull BShareSiteType type);

    boolean sendSetRiderInfo(int riderId, @NonNull String nickname, int gender);

    boolean sendSetRiderInfo(int riderId, long birthDateEpochSecs, float weight, float ftpThreshold);

    boolean sendClearAllRiderInfo();

    boolean sendClearRiderInfo(int riderId);

    @Nullable
    BAuthStatus getAuthStatus(@NonNull BShareSiteType type);

    /**
     * Code 0x03 is unused, so fromCode(3) returns null; REJECTED sits at 0x04.
     */
    enum BAuthResult {
        OK(0x00),
        OUT_OF_SEQUENCE(0x01),        // The request was successful, but was out of sequence.
        DECODING_ERROR(0x02),        // Failed to decode the received command.
        REJECTED(0x04);

        private static final BAuthResult[] VALUES = values();
        private static SparseArray<BAuthResult> CODE_LOOKUP = new SparseArray<>();

        static {
            // Builds the code-to-constant index once at class load and throws AssertionError on a
            // repeated code, which stops the enum from loading at all.
            for (BAuthResult authResult : VALUES) {
                if (CODE_LOOKUP.indexOfKey(authResult.code) >= 0)
                    throw new AssertionError("Non unique code");

                CODE_LOOKUP.put(authResult.code, authResult);
            }
        }

        private final byte code;

        BAuthResult(int value) {
            // The int is narrowed to a byte; every code used here is below 0x80, so the value is
            // kept and widens back unchanged as the lookup key.
            this.code = (byte) value;
        }

        public byte getCode() {
            return code;
        }

        public boolean ok() {
            return (this == OK);
        }

        /**
         * SparseArray.get returns null on a missing key, so fromCode(0x02) gives DECODING_ERROR
         * and fromCode(0x10) gives null.
         */
        public static BAuthResult fromCode(int code) {
            return CODE_LOOKUP.get(code);
        }
    }

    enum BAuthStatus {
        AUTH(0x00),
        NOT_AUTH(0x01),
        AUTH_STALE(0x02),
        AUTH_ERR(0x03),
        ;

        private static final BAuthStatus[] VALUES = values();

        private final byte code;

        BAuthStatus(int value) {
            this.code = (byte) value;
        }

        public byte getCode() {
            return code;
        }

        /**
         * Unlike BAuthResult, this scans VALUES linearly; with four constants that is at most four
         * comparisons, and a code outside 0x00 to 0x03 returns null.
         */
        public static BAuthStatus fromCode(int code) {
            for (BAuthStatus v : VALUES)
                if (v.code == code)
                    return v;

            return null;
        }
    }

    /**
     * Constants are not in code order and the codes have gaps (0x01, 0x05 to 0x08, 0x0b to 0x0d,
     * 0x15, 0x22 and 0x26 are unused); a new site needs a code not already taken, since fromCode
     * returns the first constant that matches.
     */
    enum BShareSiteType {
        STRAVA(0x00),
        RUNKEEPER(0x02),
        MAPMYFITNESS2(0x03),
        MYFITNESSPAL(0x04),
        DROPBOX(0x0f),
        RIDEWITHGPS(0x09),
        TODAYSPLAN(0x0a),
        TRAININGPEAKS2(0x0e),
        BESTBIKESPLIT(0x10),
        SPORTTRACKS(0x11),
        KOMOOT(0x12),
        WAHOOCLOUD(0x14),
        TODAYSPLANINEOS(0x13),
        POWERTRAXX(0x17),
        WEB4TRAINER(0x18),
        TWOPEAK(0x19),
        MAPMYTRACKS(0x1a),
        CYCLINGANALYTICS(0x16),
        XERT(0x1b),
        FINALSURGE(0x1c),
        SINGLETRACKS(0x1d),
        PIONEERCYCLOSPHERE(0x1e),
        MTBPROJECT(0x1f),
        TRAINERROAD(0x23),
        SPECIALIZED(0x24),
        RELIVE(0x25),
        TWITTER(0x20),
        GOOGLEFIT(0x21),
        TODAYSPLANWORLDTOUR(0x27),
        ;

        public static final BShareSiteType[] VALUES = values();

        private final byte code;

        BShareSiteType(int value) {
            this.code = (byte) value;
        }

        public byte getCode() {
            return code;
        }

        /**
         * The stored byte is widened to int for the comparison, so a code of 0x80 or above would
         * be stored negative and never equal its positive int argument; all current codes are
         * below that.
         */
        public static BShareSiteType fromCode(int code) {
            for (BShareSiteType v : VALUES)
                if (v.code == code)
                    return v;

            return null;
        }
    }

}
