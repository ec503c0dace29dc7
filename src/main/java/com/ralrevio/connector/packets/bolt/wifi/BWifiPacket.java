/*
 * Decodes incoming WiFi messages. It reads a leading opcode byte and hands the rest of the decoder
 * to the decoder for that message kind. OpCode maps each message kind to its byte code through a
 * lookup table built once, when the enum class initializes. create returns null for unknown codes
 * and for the hidden-connect request codes; otherwise it returns whatever the chosen decoder
 * returns.
 */
package com.ralrevio.connector.packets.bolt.wifi;

import android.util.SparseArray;

import com.ralrevio.common.codecs.Decoder;
import com.ralrevio.common.log.Logger;
import com.ralrevio.connector.packets.bolt.BPacket;

public abstract class BWifiPacket extends BPacket {
	private static final Logger L = new Logger("BWifiPacket");

	public BWifiPacket(int code) {
        super(code);
	}

	public static BWifiPacket create(Decoder decoder) {
		// The opcode is consumed here, so each per-type decoder starts at the first payload byte.
		int rawCode = decoder.uint8();
        OpCode code = OpCode.fromCode(rawCode);
		if (code == null) {
			L.e("Unrecognized opcode", rawCode);
			return null;
		}
        switch(code) {
            case START_SCAN:
                return BStartWifiScanPacket.decodeRsp(decoder);
            case STOP_SCAN:
                return BStopWifiScanPacket.decodeRsp(decoder);
            case WIFI_NETWORK_DATA:
                return BWifiNetworkDataPacket.decodeRsp(decoder);
            case WIFI_NETWORK_NAME:
                return BWifiNetworkNamePacket.decodeRsp(decoder);
            case WIFI_STATE:
                return BWifiStatusPacket.decodeRsp(decoder);
            case CONNECT:
                return BConnectWifiCodec.decodeRsp(decoder);
            // CONNECT_HIDDEN and CONNECT_HIDDEN_LAST are not decoded as incoming messages; they
            // are logged and yield null. The hidden-network reply arrives under CONNECT_HIDDEN_RSP
            // instead.
            case CONNECT_HIDDEN:
                L.e("create unexpected opcode received", code);
                return null;
            case CONNECT_HIDDEN_RSP:
                return BConnectHiddenWifiCodec.decodeRsp(decoder);
            case FORGET:
                return BForgetWifiPacket.decodeRsp(decoder);
            case ALLOW:
                return BAllowWifiPacket.decodeReqRsp(decoder);
            case CONNECT_HIDDEN_LAST:
                L.e("create unexpected opcode received", code);
                return null;
            case UNKNOWN_OP_CODE:
                L.e("create UNKNOWN_OP_CODE received");
                return null;
            // Reached only if an OpCode constant is added without a case here.
            default: 
                throw new AssertionError(code.name());
        }
    }

	public static enum OpCode {
        CONNECT(0x05),
        CONNECT_HIDDEN(0x0B),
        CONNECT_HIDDEN_LAST(0x0C),
        CONNECT_HIDDEN_RSP(0x0D),

        FORGET(0x06),
        START_SCAN(0x02),
        STOP_SCAN(0x03),
        WIFI_NETWORK_DATA(0x07),
        WIFI_NETWORK_NAME(0x08),
        WIFI_STATE(0x04),
        ALLOW(0x09),

		UNKNOWN_OP_CODE(0x0A),
        ;

		/**
		 * Keyed by byte code and filled by the static block below before any lookup can run.
		 */
		private static SparseArray<OpCode> CODE_LOOKUP;
		static {
			CODE_LOOKUP = new SparseArray<OpCode>();
			for (OpCode opCode : OpCode.values()) {
				// Two constants with the same code would leave one of them unreachable through
				// fromCode, so class initialization fails instead.
				if (CODE_LOOKUP.indexOfKey(opCode.code) >= 0) {
					throw new AssertionError("Non unique code");
				} else {
					CODE_LOOKUP.put(opCode.code, opCode);
				}
			}
		}
		
		private final int code;

		private OpCode(int code) {
			this.code = code;
		}
		
		public int getCode() {
			return code;
		}
		
		/**
		 * Returns null for any byte that has no constant, such as 0x01 or 0x0E, and create then
		 * logs it as unrecognized.
		 */
		public static OpCode fromCode(int code) {
			return CODE_LOOKUP.get(code);
		}
		
	}
	
}
