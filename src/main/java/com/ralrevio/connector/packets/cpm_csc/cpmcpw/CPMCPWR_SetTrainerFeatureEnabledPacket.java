/*
 * Decodes the trainer's reply to a feature enable or disable command and builds that command. Both
 * directions use the same layout after the op code: a one-byte KickrCfg.KickrFeature code, then a
 * boolean flag. Unlike the mode replies, decoding reads both fields with no check for remaining
 * bytes. It fails with PacketDecodingError when the feature code matches no KickrFeature.
 */
package com.ralrevio.connector.packets.cpm_csc.cpmcpw;

import com.ralrevio.common.codecs.Decoder;
import com.ralrevio.common.codecs.Encoder;
import com.ralrevio.connector.capabilities.KickrCfg;
import com.ralrevio.connector.packets.Packet;

public class CPMCPWR_SetTrainerFeatureEnabledPacket extends CPMCPWR_Packet {

    private final boolean isEnabled;
    private final KickrCfg.KickrFeature kickrFeature;

    /**
     * Protected, so only code in this package or a subclass can construct it.
     */
    protected CPMCPWR_SetTrainerFeatureEnabledPacket(CPMCPWR_RspCode rspCode, Decoder decoder) throws Packet.PacketDecodingError {
        super(Packet.PacketType.CPMCPWR_SetTrainerFeatureEnabledPacket, rspCode);

        int kickrFeatureCode = decoder.uint8();
        // Both fields are read in wire order, the feature code and then the flag, before the code
        // is validated.
        this.isEnabled = decoder.bool();

        // A null from fromCode means the byte names no known feature. Throwing here means a
        // constructed packet never holds a null feature.
        KickrCfg.KickrFeature tmpKickrFeature = KickrCfg.KickrFeature.fromCode(kickrFeatureCode);
        if (tmpKickrFeature == null) {
            throw new Packet.PacketDecodingError("Invalid kickrFeatureCode " + kickrFeatureCode);
        }
        this.kickrFeature = tmpKickrFeature;
    }

    @SuppressWarnings("UnusedReturnValue")
    public static byte[] encodeRequest(KickrCfg.KickrFeature kickrFeature, boolean isEnabled) {
        Encoder encoder = new Encoder();
        encoder.uint8(CPMCPW_OpCode.TRAINER_SET_FEATURE_ENABLED_STATE.getCode());
        encoder.uint8(kickrFeature.getCode());
        encoder.bool(isEnabled);
        return encoder.toByteArray();
    }

    public boolean isEnabled() {
        return this.isEnabled;
    }

    public KickrCfg.KickrFeature getKickrFeature() {
        return this.kickrFeature;
    }

    @Override
    public String toString() {
        return "CPMCPWR_SetTrainerFeatureEnabledPacket [kickrFeature=" + kickrFeature + ", isEnabled=" + isEnabled + "]";
    }
}
