/*
 * Decodes a 16-bit appearance code and keeps it as a plain int, alongside a table of named code
 * constants. The constructor does the only read, so the decoder must be positioned at the code.
 * The value is not checked against the table, so codes without a constant are kept unchanged.
 */
package com.ralrevio.connector.packets.general;

import com.ralrevio.common.codecs.Decoder;
import com.ralrevio.connector.packets.Packet;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

public class AppearancePacket extends Packet {

    /**
     * Codes fall in blocks of 64: a block start is a general category and the values just above it
     * are subtypes. For example 193 is 3 × 64 + 1, one above the watch category 192, and 1157 is
     * 18 × 64 + 5, in the block starting at 1152.
     */
    public static class AppearanceType {
        public static final int UNKNOWN = 0;
        public static final int GEN_PHONE = 64;
        public static final int GEN_COMPUTER = 128;
        public static final int GEN_WATCH = 192;
        public static final int WAT_SPORTS = 193;
        public static final int GEN_CLOCK = 256;
        public static final int GEN_DISP = 320;
        public static final int GEN_REMOTE = 384;
        public static final int GEN_EYEGLASS = 448;
        public static final int GEN_TAG = 512;
        public static final int GEN_KEYRING = 576;
        public static final int GEN_MEDIA = 640;
        public static final int GEN_BARCODE = 704;
        public static final int GEN_THERMOMETER = 768;
        public static final int THERMO_EAR = 769;
        public static final int GEN_HRM = 832;
        public static final int HRM_BELT = 833;
        public static final int GEN_BLOOD_PRESSURE = 896;
        public static final int BLOOD_PRESSUE_ARM = 897;
        public static final int BLOOD_PRESSURE_WRITST = 898;
        public static final int GEN_GLUCOSE_METER = 1024;
        public static final int GEN_RUN_WALK = 1088;
        public static final int RUN_WALK_INSHOE = 1089;
        public static final int RUN_WALK_ON_SHOE = 1090;
        public static final int RUN_WALK_ONHIP = 1091;
        public static final int GEN_CYC = 1152;
        public static final int CYC_COMPUTER = 1153;
        public static final int CYC_SPEED = 1154;
        public static final int CYC_CADENCE = 1155;
        public static final int CYC_POWER = 1156;
        public static final int CYC_SPEED_CADENCE = 1157;
        public static final int HID = 960;
        public static final int KEYBOARD = 961;
        public static final int MOUSE = 962;
        public static final int JOYSTICK = 963;
        public static final int GAMEPAD = 964;
        public static final int DIGITIZER_TABLET = 965;
        public static final int CARD_READER = 966;
        public static final int DIGITAL_PEN = 967;
        public static final int BARCODE_SCANNER = 968;
        public static final int GEN_WEIGHT_SCALE = 3200;
        public static final int GEN_PULSE_OXIMETER = 3136;
        public static final int FINGERTIP = 3137;
        public static final int WRIST_WORN = 3138;
        public static final int GEN_OUTDOOR_SPORTS = 5184;
        public static final int LOCATION_DISP_DEVICE = 5185;
        public static final int LOCATION_NAVIGATION_DISP_DEVICE = 5186;
        public static final int LOCATION_POD = 5187;
        public static final int LOCATION_NAVIGATION_POD = 5188;

        /**
         * Has no members and, with SOURCE retention, is dropped at compile time, so it leaves
         * nothing in class files or for reflection to find.
         */
        @Retention(RetentionPolicy.SOURCE)
        public @interface AppearanceTypeEnum {
        }
    }

    private final int appearance;

    public AppearancePacket(Decoder decoder) {
        super(Packet.PacketType.AppearencePacket);

        // Stores the 16-bit read without mapping it to a constant, so getAppearance returns the
        // raw number.
        appearance = decoder.uint16();
    }

    public int getAppearance() {
        return appearance;
    }

    @Override
    public String toString() {
        return "AppearancePacket [" + appearance + "]";
    }
}
