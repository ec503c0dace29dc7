/*
 * Encodes a request for the enabled state of one trainer feature and decodes the reply into that
 * feature and a boolean. The reply payload is a feature code byte followed by the flag.
 */
package com.ralrevio.connector.packets.cpm_csc.cpmcpw;

import com.ralrevio.common.codecs.Decoder;
import com.ralrevio.common.codecs.Encoder;
import com.ralrevio.connector.capabilities.KickrCfg;
import com.ralrevio.connector.packets.Packet;

public class CPMCPWR_ReadTrainerFeatureEnabledPacket extends CPMCPWR_Packet {
	
	private boolean isEnabled;
	private KickrCfg.KickrFeature kickrFeature;
	
	/**
	 * The boolean is read before the code is resolved, so an unknown code still consumes both
	 * fields before PacketDecodingError is thrown, and no packet is built.
	 */
	protected CPMCPWR_ReadTrainerFeatureEnabledPacket(CPMCPWR_RspCode rspCode, Decoder decoder) throws Packet.PacketDecodingError {
		super(Packet.PacketType.CPMCPWR_ReadTrainerFeatureEnabledPacket, rspCode);
		int kickrFeatureCode = decoder.uint8();
		isEnabled = decoder.bool();
		KickrCfg.KickrFeature foundKickrFeature = KickrCfg.KickrFeature.fromCode(kickrFeatureCode);
		if (foundKickrFeature == null) {
			throw new Packet.PacketDecodingError("Invalid kickrFeatureCode " + kickrFeatureCode);
		} else {
			kickrFeature = foundKickrFeature;
		}
	}
	
	/**
	 * The request is the opcode byte followed by the code byte of the feature.
	 */
	public static byte[] encodeRequest(KickrCfg.KickrFeature kickrFeature) {
        Encoder encoder = new Encoder();
        encoder.uint8(CPMCPW_OpCode.TRAINER_READ_FEATURE_ENABLED_STATE.getCode());
        encoder.uint8(kickrFeature.getCode());
        return encoder.toByteArray();
	}
	
	public boolean isEnabled() {
		return isEnabled;
	}
	
	public KickrCfg.KickrFeature getKickrFeature() {
		return kickrFeature;
	}
	
	@Override
	public String toString() {
		return "CPMCPWR_ReadTrainerFeatureEnabledPacket [kickrFeature=" + kickrFeature + ", isEnabled=" + isEnabled
				+ "]";
	}
}
