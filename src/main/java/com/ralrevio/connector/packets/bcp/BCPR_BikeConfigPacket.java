/*
 * Decodes the bike-configuration response for both the get and set operations, and builds the
 * matching request payloads. After the op and response codes, the response holds an update
 * bitmask, then a shifting-type byte when bit 0x01 is set. Bit 0x80 of that mask gives the brake
 * location. Get encoders write GET_BIKE_CONFIG and one selector byte. Set encoders write
 * SET_BIKE_CONFIG, a mask whose 0x80 bit marks FRONT_ON_LEFT and whose low bits name the fields
 * that follow, then the field values. Set encoders return null when the brake location or shifting
 * type is UNKNOWN.
 */
package com.ralrevio.connector.packets.bcp;

import com.ralrevio.common.codecs.Decoder;
import com.ralrevio.common.codecs.Encoder;
import com.ralrevio.common.log.Log;
import com.ralrevio.connector.capabilities.KickrBike;
import com.ralrevio.connector.packets.Packet;
import com.ralrevio.crux.data_types.CruxBikeGearCfg;
import com.ralrevio.crux.product_specific.kickr_bike.CruxKickrBikeBrakeLocation;
import com.ralrevio.crux.product_specific.kickr_bike.CruxKickrBikeShiftingCfgType;

/**
 * Rx 
 *  Get General Parameters Response
 *  Set General Parameters Response
 */
public class BCPR_BikeConfigPacket extends BCPR_Packet {

    private static final String TAG = "BCPR_BikeConfigPacket";

    private final CruxBikeGearCfg mGearCfgFront;

    private final CruxBikeGearCfg mGearCfgRear;

    private final int mShiftingCfgType;

    private final int mBrakeLocation;

    /**
     * Kept so getEventType can tell a get response from a set response; BCPR_Packet.create builds
     * this class for op codes 1 and 2.
     */
    private final int mOpCode;

    protected BCPR_BikeConfigPacket(int opCode, int rspCode, Decoder de) {
        super(Packet.PacketType.BCPR_BikeConfigPacket, rspCode);
        mOpCode = opCode;

        // An empty body leaves every field at its 0xFF or null marker instead of reading on, and
        // the log line includes the response code.
        if (de.remaining() == 0) {
            Log.d(TAG, "no config data with response code: " + getRspCodeStr(rspCode));
            mBrakeLocation = 0xFF;
            mShiftingCfgType = 0xFF;
            mGearCfgFront = null;
            mGearCfgRear = null;
        } else {
            // For example, mask 0x81 means a shifting-type byte follows and bit 7 is set, so the
            // brake location becomes 0; mask 0x00 gives brake location 1 and shifting type 0xFF.
            int updateBitMask = de.uint8();

            boolean updateShiftingCfgType = (updateBitMask & 0x01) > 0;
            boolean updateGearCfgFront = (updateBitMask & 0x02) > 0;
            boolean updateGearCfgRear = (updateBitMask & 0x04) > 0;
            // NB: bitmask definition is opposite, a cleared bit gives location 1, a set bit location 0
            mBrakeLocation = (updateBitMask & 0x80) <= 0 ? 1 : 0;

            // The shifting-type byte directly follows the mask, and any further bytes are left
            // unread.
            if (updateShiftingCfgType) {
                mShiftingCfgType = de.uint8();
            } else {
                mShiftingCfgType = 0xFF;
            }

            // Gear configurations are not decoded from the response
            if (updateGearCfgFront) {
                mGearCfgFront = null;
                
            } else {
                mGearCfgFront = null;
            }

            if (updateGearCfgRear) {
                mGearCfgRear = null;
            } else {
                mGearCfgRear = null;
            }
        }
    }

    public int getBrakeLocation() {
        return mBrakeLocation;
    }

    /**
     * Combines op code and response code: op SET_BIKE_CONFIG with response SUCCESS gives
     * SET_SUCCESS, and any non-success code gives the matching FAILED value.
     */
    public int getEventType() {
        switch (mOpCode) {
            case BCP_OpCode.GET_BIKE_CONFIG: // get general parameters
                if (success()) {
                    return KickrBike.KickrBikeEventType.GET_SUCCESS;
                } else {
                    return KickrBike.KickrBikeEventType.GET_FAILED;
                }

            case BCP_OpCode.SET_BIKE_CONFIG: // set general parameters
                if (success()) {
                    return KickrBike.KickrBikeEventType.SET_SUCCESS;
                } else {
                    return KickrBike.KickrBikeEventType.SET_FAILED;
                }

            default:
                Log.e(TAG, "getEventType invalid opCode");
                // Any other op code is logged and maps to 0.
                return 0;
        }
    }

    /**
     * Returns null for every decoded packet, since the constructor assigns null on all paths, as
     * does getGearCfgRear.
     */
    public CruxBikeGearCfg getGearCfgFront() {
        return mGearCfgFront;
    }

    public CruxBikeGearCfg getGearCfgRear() {
        return mGearCfgRear;
    }

    public int getShiftingCfgType() {
        return mShiftingCfgType;
    }

    @Override
    public String toString() {
        return "BCPR_BikeConfigPacket [" +
                "brakeLoc=" + CruxKickrBikeBrakeLocation.toString(mBrakeLocation) +
                " shiftType=" + CruxKickrBikeShiftingCfgType.toString(mShiftingCfgType) +
                " frontGear=" + mGearCfgFront +
                " rearGear=" + mGearCfgRear +
                " opCode=" + mOpCode +
                "]";
    }

    /**
     * A get request is two bytes, the op code then a selector; 0x00 selects no field, and the
     * brake location still comes back in bit 0x80 of the response mask.
     */
    public static byte[] encodeGetBrakeLocation() {
        Encoder en = new Encoder();
        en.uint8(BCP_OpCode.GET_BIKE_CONFIG);
        en.uint8_latch(0x00);
        return en.toByteArray();
    }

    /**
     * Selector 0x02 matches the bit the decoder reads as the front gear flag.
     */
    public static byte[] encodeGetGearCfgFront() {
        Encoder en = new Encoder();
        en.uint8(BCP_OpCode.GET_BIKE_CONFIG);
        en.uint8_latch(0x02);
        return en.toByteArray();
    }

    /**
     * Selector 0x04 matches the bit the decoder reads as the rear gear flag.
     */
    public static byte[] encodeGetGearCfgRear() {
        Encoder en = new Encoder();
        en.uint8(BCP_OpCode.GET_BIKE_CONFIG);
        en.uint8_latch(0x04);
        return en.toByteArray();
    }

    /**
     * Selector 0x01 asks for the shifting type, which the decoder reads when bit 0x01 is set.
     */
    public static byte[] encodeGetShiftingCfgTypeConfig() {
        Encoder en = new Encoder();
        en.uint8(BCP_OpCode.GET_BIKE_CONFIG);
        en.uint8_latch(0x01);
        return en.toByteArray();
    }

    /**
     * The mask holds only the brake bit: 0x80 for FRONT_ON_LEFT and 0x00 for FRONT_ON_RIGHT,
     * matching the decoder, where a set bit reads back as location 0.
     */
    public static byte[] encodeSetBrakeLocation(int brakeLocation) {
        Encoder en = new Encoder();
        en.uint8(BCP_OpCode.SET_BIKE_CONFIG);

        // A value other than the three listed cases adds no mask byte, so the result is the op
        // code alone.
        switch (brakeLocation) {
            case CruxKickrBikeBrakeLocation.FRONT_ON_LEFT:
                en.uint8(0x80);
                break;

            case CruxKickrBikeBrakeLocation.FRONT_ON_RIGHT:
                en.uint8(0x00);
                break;

            case CruxKickrBikeBrakeLocation.UNKNOWN:
                Log.e(TAG, "encodeSetBrakeLocation location is unknown");
                return null;
        }

        return en.toByteArray();
    }

    /**
     * Sets shifting type and front gears in one request: mask 0x03, or 0x83 with FRONT_ON_LEFT,
     * then the type byte, then the front tooth counts padded with zeros to three entries. For
     * example, two cogs with FRONT_ON_LEFT give op, 0x83, type, teeth1, teeth2, 0x00. More than
     * three cogs are all written, with no padding.
     */
    public static byte[] encodeSetFrontProfileData(CruxBikeGearCfg gearCfgFront, int shiftingCfgType,
            int brakeLocation) {
        Encoder en = new Encoder();
        en.uint8(BCP_OpCode.SET_BIKE_CONFIG);

        // Every brake location except FRONT_ON_LEFT and UNKNOWN falls to the default mask, which
        // has no 0x80 bit.
        switch (brakeLocation) {
            case CruxKickrBikeBrakeLocation.FRONT_ON_LEFT:
                en.uint8(0x83);
                break;

            case CruxKickrBikeBrakeLocation.UNKNOWN:
                Log.e(TAG, "encodeSetFrontProfileData location is unknown");
                return null;

            default:
                en.uint8(0x03);
                break;
        }

        switch (shiftingCfgType) {
            case CruxKickrBikeShiftingCfgType.UNKNOWN:
                Log.e(TAG, "encodeSetFrontProfileData shifting type is unknown");
                return null;

            default:
                en.uint8_latch(shiftingCfgType);
                break;
        }

        // gearCfgFront is dereferenced here, so it must not be null; its cog count decides how
        // many tooth bytes come before the zero padding.
        int cogCount = gearCfgFront.getCogCount();
        for (int index = 0; index < cogCount; index++) {
            en.uint8_latch(gearCfgFront.getCogToothCount(index));
        }
        for (int index = cogCount; index < 3; index++) {
            en.uint8(0x00);
        }

        return en.toByteArray();
    }

    /**
     * Front gears only: mask 0x02, or 0x82 with FRONT_ON_LEFT, then tooth counts padded with zeros
     * to three bytes; gearCfgFront must not be null.
     */
    public static byte[] encodeSetGearCfgFront(CruxBikeGearCfg gearCfgFront, int brakeLocation) {
        Encoder en = new Encoder();
        en.uint8(BCP_OpCode.SET_BIKE_CONFIG);

        switch (brakeLocation) {
            case CruxKickrBikeBrakeLocation.FRONT_ON_LEFT:
                en.uint8(0x82);
                break;

            case CruxKickrBikeBrakeLocation.UNKNOWN:
                Log.e(TAG, "encodeSetGearCfgFront location is unknown");
                return null;

            default:
                en.uint8(0x02);
                break;
        }

        int cogCount = gearCfgFront.getCogCount();
        for (int index = 0; index < cogCount; index++) {
            en.uint8_latch(gearCfgFront.getCogToothCount(index));
        }
        for (int index = cogCount; index < 3; index++) {
            en.uint8(0x00);
        }

        return en.toByteArray();
    }

    /**
     * Rear gears: mask 0x04, or 0x84 with FRONT_ON_LEFT, then tooth counts padded with zeros to
     * thirteen bytes; for example, an 11-cog rear adds two 0x00 bytes.
     */
    public static byte[] encodeSetGearCfgRear(CruxBikeGearCfg gearCfgRear, int brakeLocation) {
        Encoder en = new Encoder();
        en.uint8(BCP_OpCode.SET_BIKE_CONFIG);

        switch (brakeLocation) {
            case CruxKickrBikeBrakeLocation.FRONT_ON_LEFT:
                en.uint8(0x84);
                break;

            case CruxKickrBikeBrakeLocation.UNKNOWN:
                Log.e(TAG, "encodeSetGearCfgRear location is unknown");
                return null;

            default:
                en.uint8(0x04);
                break;
        }

        int cogCount = gearCfgRear.getCogCount();
        for (int index = 0; index < cogCount; index++) {
            en.uint8_latch(gearCfgRear.getCogToothCount(index));
        }
        for (int index = cogCount; index < 13; index++) {
            en.uint8(0x00);
        }

        return en.toByteArray();
    }

    /**
     * Shifting type only: mask 0x01, or 0x81 with FRONT_ON_LEFT, then the type byte, making three
     * bytes in all; an UNKNOWN brake location or shifting type gives null.
     */
    public static byte[] encodeSetShiftingCfgType(int shiftingCfgType, int brakeLocation) {
        Encoder en = new Encoder();
        en.uint8(BCP_OpCode.SET_BIKE_CONFIG);

        switch (brakeLocation) {
            case CruxKickrBikeBrakeLocation.FRONT_ON_LEFT:
                en.uint8(0x81);
                break;

            case CruxKickrBikeBrakeLocation.UNKNOWN:
                Log.e(TAG, "encodeSetShiftingCfgType location is unknown");
                return null;

            default:
                en.uint8(0x01);
                break;
        }

        switch (shiftingCfgType) {
            case CruxKickrBikeShiftingCfgType.UNKNOWN:
                Log.e(TAG, "encodeSetShiftingCfgType shifting type is unknown");
                return null;

            default:
                en.uint8_latch(shiftingCfgType);
                break;
        }

        return en.toByteArray();
    }

}
