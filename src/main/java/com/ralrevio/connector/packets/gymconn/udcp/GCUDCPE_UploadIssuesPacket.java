/*
 * Decodes the issue-fetching events of the user-data control point. For a fetched issue, the
 * constructor reads an index byte and hands every remaining byte to UploadIssue. UploadIssue
 * parses a fixed five-byte header and an optional typed additional-info block into the
 * FEUploadItemIssue interface. For fetching complete, the constructor reads one status byte and
 * stores it as the packet type. UploadIssueAdditionalInfoType maps the info type byte to its enum
 * through a lookup built at class load, and getFEUploadIssueTypeSimple collapses the detailed
 * issue type into a coarse category.
 */
package com.ralrevio.connector.packets.gymconn.udcp;

import android.util.SparseArray;

import com.ralrevio.common.codecs.Decoder;
import com.ralrevio.common.log.Logger;
import com.ralrevio.connector.capabilities.fitequip.FEUserDataControlPoint;
import com.ralrevio.connector.packets.Packet;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

/**
 * Gymconn User Data Control Point Upload Issues Event Packet.
 */
public class GCUDCPE_UploadIssuesPacket extends GCUDCPE_Packet {

    private final int eventCode;
    /**
     * Index byte of a fetched issue; stays -1 on fetching-complete packets.
     */
    private final int mIssueIndex;
    private final @UploadIssuesPacketType.UploadIssuesPacketTypeEnum
    int mUploadIssuesPacketType;
    /**
     * Null on fetching-complete packets, which carry no issue.
     */
    private final FEUserDataControlPoint.FEUploadItemIssue mFEUploadItemIssue;

    public GCUDCPE_UploadIssuesPacket(Decoder decoder, int eventCode) throws Packet.PacketDecodingError {
        super(Packet.PacketType.GCUDCPE_UploadIssuesPacket);

        this.eventCode = eventCode;
        // Refuses the general event codes and those decoded by GCUDCPE_ItemUploadPacket, so the
        // payload switch sees the two fetching codes and any unlisted value.
        switch (eventCode) {
            case GCUDCP_EventCode.NONE:
            case GCUDCP_EventCode.USER_INFO_IN_EFFECT_EVENT:
            case GCUDCP_EventCode.UPLOAD_ERROR:
            case GCUDCP_EventCode.UPLOAD_PROCESSING_FINISHED:
            case GCUDCP_EventCode.UPLOAD_ITEM_PROCESSING_PROGRESS:
                throw new Packet.PacketDecodingError(
                        "GCUDCPE_UploadIssuesPacket unexpected eventCode " + this.eventCode);
        }

        int issueIndex = -1;
        // Boxed so that null can mark a code that set no type; the check below turns that case
        // into an error before the value is unboxed into the int field.
        @UploadIssuesPacketType.UploadIssuesPacketTypeEnum Integer uploadIssuesPacketType = null;
        FEUserDataControlPoint.FEUploadItemIssue uploadItemIssue = null;
        switch (eventCode) {
            case GCUDCP_EventCode.UPLOAD_ISSUE_FETCHED:
                issueIndex = decoder.uint8();
                uploadIssuesPacketType = UploadIssuesPacketType.ISSUE;
                // copyRemaining takes the bytes left after the index as an array, so UploadIssue
                // decodes them with its own Decoder starting from the first of them.
                uploadItemIssue = new UploadIssue(decoder.copyRemaining());
                break;

            case GCUDCP_EventCode.UPLOAD_ISSUE_FETCHING_COMPLETE:
                final int fetchErrorCode = decoder.uint8();
                // Any fetch error code other than 0 or 1 is refused. Code 0 becomes
                // COMPLETE_SUCCESS and code 1 becomes COMPLETE_FAIL.
                if (fetchErrorCode != UploadIssuesPacketType.COMPLETE_SUCCESS
                        && fetchErrorCode != UploadIssuesPacketType.COMPLETE_FAIL) {
                    throw new Packet.PacketDecodingError("GCUDCPE_UploadIssuesPacket invalid fetchErrorCode " + fetchErrorCode);
                }
                // The fetch error code is used directly as the packet type
                uploadIssuesPacketType = fetchErrorCode;
                break;
        }
        // Null here only when the event code passed the rejection above but is neither fetching
        // code.
        if (uploadIssuesPacketType == null) {
            throw new Packet.PacketDecodingError("GCUDCPE_UploadIssuesPacket invalid UploadIssuesPacketTypeEnum");
        }
        this.mIssueIndex = issueIndex;
        this.mUploadIssuesPacketType = uploadIssuesPacketType;
        this.mFEUploadItemIssue = uploadItemIssue;

    }

    public int getEventCode() {
        return eventCode;
    }

    public int getIssueIndex() {
        return mIssueIndex;
    }

    /**
     * Returns COMPLETE_SUCCESS, COMPLETE_FAIL or ISSUE; check it before reading the issue index or
     * the issue, which are set only for ISSUE.
     */
    public @UploadIssuesPacketType.UploadIssuesPacketTypeEnum
    int getUploadIssuesPacketType() {
        return mUploadIssuesPacketType;
    }

    public FEUserDataControlPoint.FEUploadItemIssue getUploadItemIssue() {
        return mFEUploadItemIssue;
    }

    @Override
    public String toString() {
        return "GCUDCPE_UploadIssuesPacket []";
    }

    /**
     * The constructor assigns the status byte directly as the type, so COMPLETE_SUCCESS and
     * COMPLETE_FAIL must keep the values 0 and 1. ISSUE is set only by the constructor and never
     * read from the wire.
     */
    public static class UploadIssuesPacketType {
        @Retention(RetentionPolicy.SOURCE)
        public @interface UploadIssuesPacketTypeEnum {
        }

        public static final int COMPLETE_SUCCESS = 0;
        public static final int COMPLETE_FAIL = 1;
        public static final int ISSUE = 2;
    }

    /**
     * Buckets the detailed issue type into 0 for NO_ISSUE, 1 for the not-permitted cases, 2 for
     * missing or unterminated items, and 3 for unrecognized or invalid values and lengths. For
     * example, INVALID_VALUE_OUT_OF_RANGE gives 3.
     */
    private static int getFEUploadIssueTypeSimple(int uploadIssueType) {
        switch (uploadIssueType) {
            case FEUserDataControlPoint.FEUploadIssueType.NO_ISSUE:
                return 0;

            case FEUserDataControlPoint.FEUploadIssueType.UNEXPECTED_OR_NOT_PERMITTED:
            case FEUserDataControlPoint.FEUploadIssueType.ITEM_NOT_PERMITTED:
                return 1;

            case FEUserDataControlPoint.FEUploadIssueType.MISSING_ITEM:
            case FEUserDataControlPoint.FEUploadIssueType.UNTERMINATED_ITEM_OR_ARRAY:
            case FEUserDataControlPoint.FEUploadIssueType.REQUIRED_ITEM_MISSING:
                return 2;

            case FEUserDataControlPoint.FEUploadIssueType.UNRECOGNIZED_PARAMETER_OR_SYNTAX:
            case FEUserDataControlPoint.FEUploadIssueType.UNRECOGNIZED_PARAMETER:
            case FEUserDataControlPoint.FEUploadIssueType.UNRECOGNIZED_SYNTAX:
            case FEUserDataControlPoint.FEUploadIssueType.UNRECOGNIZED_UNABLE_TO_PARSE_VALUE:
            case FEUserDataControlPoint.FEUploadIssueType.INVALID_VALUE:
            case FEUserDataControlPoint.FEUploadIssueType.INVALID_VALUE_MUST_NOT_BE_ZERO:
            case FEUserDataControlPoint.FEUploadIssueType.INVALID_VALUE_MUST_NOT_BE_NULL:
            case FEUserDataControlPoint.FEUploadIssueType.INVALID_VALUE_MUST_BE_INTEGER:
            case FEUserDataControlPoint.FEUploadIssueType.INVALID_VALUE_MUST_BE_POSITIVE_INTEGER:
            case FEUserDataControlPoint.FEUploadIssueType.INVALID_VALUE_MUST_BE_NUMBER:
            case FEUserDataControlPoint.FEUploadIssueType.INVALID_VALUE_MUST_BE_POSITIVE_NUMBER:
            case FEUserDataControlPoint.FEUploadIssueType.INVALID_VALUE_MUST_BE_ASCII_STRING:
            case FEUserDataControlPoint.FEUploadIssueType.INVALID_VALUE_UTF8_STRING:
            case FEUserDataControlPoint.FEUploadIssueType.INVALID_VALUE_OUT_OF_RANGE:
            case FEUserDataControlPoint.FEUploadIssueType.INVALID_LENGTH_OR_COUNT:
            case FEUserDataControlPoint.FEUploadIssueType.INVALID_LENGTH_OR_COUNT_FOR_ARRAY:
            case FEUserDataControlPoint.FEUploadIssueType.INVALID_LENGTH_OR_COUNT_FOR_STRING:
                return 3;

            // An unknown type is reported and then given 0, the same bucket as NO_ISSUE.
            default:
                Logger.assert_(uploadIssueType);
                return 0;
        }
    }

    /**
     * Parses one issue record. The record holds the location index (two bytes), then the location
     * length, issue type and level (one byte each), then optionally one info type byte and its
     * values.
     */
    private static class UploadIssue implements FEUserDataControlPoint.FEUploadItemIssue {
        private final int issueLocationDataIndex;
        private final int issueLocationDataLength;
        private final int uploadIssueType;
        private final int uploadIssueTypeSimple;
        private final int issueLevel;
        private final Integer additionalInfoMinimumValue;
        private final Integer additionalInfoMaximumValue;
        private final Integer additionalInfoMinimumLength;
        private final Integer additionalInfoMaximumLength;

        public UploadIssue(byte[] data) throws Packet.PacketDecodingError {
            final Decoder decoder = new Decoder(data);
            this.issueLocationDataIndex = decoder.uint16();
            this.issueLocationDataLength = decoder.uint8();
            this.uploadIssueType = decoder.uint8();
            // Computed while decoding, so the simple category is fixed together with the raw type.
            this.uploadIssueTypeSimple = getFEUploadIssueTypeSimple(uploadIssueType);
            this.issueLevel = decoder.uint8();

            Integer additionalInfoMinimumValue = null;
            Integer additionalInfoMaximumValue = null;
            Integer additionalInfoMinimumLength = null;
            Integer additionalInfoMaximumLength = null;
            // The info block is optional: with nothing after the five header bytes, all four
            // additional-info values stay null.
            if (decoder.remaining() > 0) {
                final int additionalInfoTypeCode = decoder.uint8();
                UploadIssueAdditionalInfoType additionalInfoType =
                        UploadIssueAdditionalInfoType.fromCode(additionalInfoTypeCode);
                // An info type byte outside 0 to 6 makes fromCode return null, and the whole
                // packet fails to decode.
                if (additionalInfoType == null) {
                    String msg = "GCUDCPE_UploadIssuesPacket incorrect additionalInfo " +
                            additionalInfoTypeCode;
                    throw new Packet.PacketDecodingError(msg);
                } else {
                    switch (additionalInfoType) {
                        case MIN_VAL:
                            // The four-byte value is divided by 1000 with integer division, e.g.
                            // 12500 becomes 12 and 999 becomes 0.
                            additionalInfoMinimumValue = (int) (decoder.uint32() / 1000);
                            break;
                        case MAX_VAL:
                            additionalInfoMaximumValue = (int) (decoder.uint32() / 1000);
                            break;
                        case VAL_RANGE:
                            // The minimum is read before the maximum; each takes four bytes, so
                            // this type needs eight bytes after the type byte.
                            additionalInfoMinimumValue = (int) (decoder.uint32() / 1000);
                            additionalInfoMaximumValue = (int) (decoder.uint32() / 1000);
                            break;
                        case MIN_LEN:
                            // Lengths are two-byte values used as they are, with no scaling.
                            additionalInfoMinimumLength = decoder.uint16();
                            break;
                        case MAX_LEN:
                            additionalInfoMaximumLength = decoder.uint16();
                            break;
                        case LEN_RANGE:
                            additionalInfoMinimumLength = decoder.uint16();
                            additionalInfoMaximumLength = decoder.uint16();
                            break;
                        // NULL carries no data and leaves every value null.
                        case NULL:
                        default:
                            break;
                    }
                }
            }
            // Copied from the locals once, so each final field is assigned exactly once whether or
            // not an info block was present.
            this.additionalInfoMinimumValue = additionalInfoMinimumValue;
            this.additionalInfoMaximumValue = additionalInfoMaximumValue;
            this.additionalInfoMinimumLength = additionalInfoMinimumLength;
            this.additionalInfoMaximumLength = additionalInfoMaximumLength;
        }

        @Override
        public int getIssueLocationDataIndex() {
            return issueLocationDataIndex;
        }

        @Override
        public int getIssueLocationDataLength() {
            return issueLocationDataLength;
        }

        @Override
        public int getUploadIssueType() {
            return uploadIssueType;
        }

        @Override
        public int getUploadIssueTypeSimple() {
            return uploadIssueTypeSimple;
        }

        @Override
        public int getIssueLevel() {
            return issueLevel;
        }

        @Override
        public Integer getAdditionalInfoMinimumValue() {
            return additionalInfoMinimumValue;
        }

        @Override
        public Integer getAdditionalInfoMaximumValue() {
            return additionalInfoMaximumValue;
        }

        @Override
        public Integer getAdditionalInfoMinimumLength() {
            return additionalInfoMinimumLength;
        }

        @Override
        public Integer getAdditionalInfoMaximumLength() {
            return additionalInfoMaximumLength;
        }

    }

    public enum UploadIssueAdditionalInfoType {
        NULL(0),
        MIN_VAL(1),
        MAX_VAL(2),
        VAL_RANGE(3),
        MIN_LEN(4),
        MAX_LEN(5),
        LEN_RANGE(6);

        /**
         * Keyed by the wire code and filled in the static block below, after every constant
         * exists, because enum constructors run before the enum's static fields are initialized.
         */
        private static android.util.SparseArray<UploadIssueAdditionalInfoType> CODE_LOOKUP =
                new SparseArray<>();


        static {
            UploadIssueAdditionalInfoType[] types = values();
            for (UploadIssueAdditionalInfoType code : types) {
                // Two constants with the same code make class initialization fail, so each code
                // maps to a single constant.
                if (CODE_LOOKUP.indexOfKey(code.code) >= 0) {
                    throw new AssertionError("Non unique code " + code.code);
                }

                CODE_LOOKUP.put(code.code, code);
            }

        }

        private final int code;

        UploadIssueAdditionalInfoType(int code) {
            this.code = code;
        }

        public int getCode() {
            return code;
        }

        /**
         * Returns null for a code with no constant, which UploadIssue turns into a decoding error.
         */
        public static UploadIssueAdditionalInfoType fromCode(int code) {
            return CODE_LOOKUP.get(code);
        }

    }

}
