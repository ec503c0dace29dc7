/*
 * Turns Java values into byte arrays, mirroring Decode. Public signed and unsigned encoders check
 * the value range, throw IllegalArgumentException when it fails, and then delegate to raw int*_
 * helpers. Those helpers slice out bytes by shifting and casting, which keeps only the low 8 bits
 * of each. Little-endian (LE) and big-endian (BE) forms exist for several widths, alongside bit
 * set and clear, latch_* bounds passed to NumberUtils.between, and MAC address and UUID packing.
 */
package com.ralrevio.common.codecs;

import com.ralrevio.common.util.NumberUtils;

import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.util.UUID;

public class Encode {
	
	/**
	 * Signed limits shared by the range checks and the latch_* helpers.
	 */
	public static final int SINT8_MIN = -128;
	public static final int SINT8_MAX = 127;
	
	public static final int SINT16_MIN = -32768;
	public static final int SINT16_MAX = 32767;
	
	public static final long SINT32_MIN = -2147483648L;
	public static final long SINT32_MAX = 2147483647L;
	
	/**
	 * Returns a new value and leaves the argument unchanged: bit(0x01, 3, true) gives 0x09 and
	 * bit(0x09, 0, false) gives 0x08.
	 */
	public static final int bit(int value, int bit, boolean set) {
		if (bit >= 0 && bit <= 7) {
			return (set ? (value | (1 << bit)) : (value & ~(1 << bit))); 
		} else {
			throw new IllegalArgumentException(bit+"");
		}		
	}
	
	public static final void bit(byte[] value, int bit, boolean set) {
		// Changes the array in place; bit 10 sets or clears bit 2 of value[1].
		int idx = bit / 8;
		bit = bit % 8;
		if (set) {
			value[idx] = (byte) (value[idx] | (1 << bit));
		} else {
			value[idx] = (byte) (value[idx] & ~(1 << bit));
		}		
	}
	
	public static byte[] float4_LE(float f) {
		// Four bytes, least significant first, matching what Decode.float4_LE reads back.
		ByteBuffer bb = ByteBuffer.allocate(4);
		bb.order(ByteOrder.LITTLE_ENDIAN);
		byte[] ret = bb.putFloat(f).array();
		
		return ret;
	}

	public static final int latch_sint16(int value) {
		// Each latch_* passes the value and its type's bounds to NumberUtils.between.
		return NumberUtils.between(value, SINT16_MIN, SINT16_MAX);
	}
	public static final long latch_sint32(long value) {
		return NumberUtils.between(value, SINT32_MIN, SINT32_MAX);
	}
	public static final int latch_sint8(int value) { 
		return NumberUtils.between(value, SINT8_MIN, SINT8_MAX);
	}

	public static final int latch_uint16(int value) {
		// Upper bound works out to 32767*2+1 = 65535.
		return NumberUtils.between(value, 0, (Short.MAX_VALUE * 2) + 1);
	}

	public static final long latch_uint32(long value) {
		return NumberUtils.between(value, 0L, 0xFFFFFFFFL);
	}

	public static final int latch_uint8(int value) {
		// Upper bound works out to 127*2+1 = 255.
		return NumberUtils.between(value, 0, (Byte.MAX_VALUE * 2) + 1);
	}
	
	/*
	 * @param s in the form "12:34:56:78:90:ab"
	 * @return null if s was an invalid MAC addr
	 */
	public static byte[] machAddress(String s) {
		// Needs exactly six colon-separated parts, each parsed as base 16. byteValue keeps the low
		// 8 bits, so "ff" becomes byte -1. Any exception, such as a null string or a non-hex part,
		// returns null.
		try {
			String[] parts = s.split(":");
			if (parts.length != 6) {
				return null;
			}
			
			byte[] result = new byte[parts.length];
			for (int i = 0; i < parts.length; i++) {
				result[i] = Integer.valueOf(Integer.parseInt(parts[i], 16)).byteValue();
			}
			
			return result;
		} catch (Exception e) {
			return null;
		}
	}
	
	public static byte[] sint16_BE(int i) {
		if (i < SINT16_MIN || i > SINT16_MAX) {
			throw new IllegalArgumentException(i+"");
		} else {
			return int16_BE(i);
		}
	}
	
	public static byte[] sint16_LE(int i) {
		if (i < SINT16_MIN || i > SINT16_MAX) {
			throw new IllegalArgumentException(i+"");
		} else {
			return int16_LE(i);
		}
	}

	public static byte[] sint32_BE(long i) {
		if (i < SINT32_MIN || i > SINT32_MAX) {
			throw new IllegalArgumentException(i+"");
		} else {
			return int32_BE(i);
		}
	}
	
	public static byte[] sint32_LE(long i) {
		if (i < SINT32_MIN || i > SINT32_MAX) {
			throw new IllegalArgumentException(i+"");
		} else {
			return int32_LE(i);
		}
	}
	
	/**
	 * No range check, since every long fits in eight bytes.
	 */
	public static byte[] sint64_LE(long l) {
		return int64_LE(l);
	}
	
	public static byte[] uint16_BE(int i) {
		if (i < 0 || i > 0xFFFF) {
			throw new IllegalArgumentException(i+"");
		} else {
			return int16_BE(i);
		}
	}
	
	public static byte[] uint16_LE(int i) {
		if (i < 0 || i > 0xFFFF) {
			throw new IllegalArgumentException(i+"");
		} else {
			return int16_LE(i);
		}
	}
	
	public static byte[] uint24_LE(int i) {
		if (i < 0 || i > 0xFFFFFF) {
			throw new IllegalArgumentException(i+"");
		} else {
			return int24_LE(i);
		}
	}

	public static byte[] uint32_BE(long i) {
		if (i < 0L || i > 0xFFFFFFFFL) {
			throw new IllegalArgumentException(i+"");
		} else {
			return int32_BE(i);
		}
	}
	
	public static byte[] uint32_LE(long i) {
		if (i < 0L || i > 0xFFFFFFFFL) {
			throw new IllegalArgumentException("Value must be between 0 & 0xFFFFFFFF " + i);
		} else {
			return int32_LE(i);
		}
	}
	
	public static byte[] uint48_LE(long l) {
		// 0xFFFFFFFFFFFF is 2^48-1, the largest six-byte value.
		if (l < 0L || l > 0xFFFFFFFFFFFFL) {
			throw new IllegalArgumentException("Value must be between 0 & 0xFFFFFFFFFFFF " + l);
		} else {
			return int48_LE(l);
		}
	}
	
	public static byte[] uint8(int i) {
		if (i < 0 || i > 0xFF) {
			throw new IllegalArgumentException("Value must be between 0 & 0xFF " + i);
		} else {
			return int8(i);
		}
	}
	
	public static byte[] uuid(UUID uuid) {
		// ByteBuffer defaults to big-endian, so the most significant UUID bits come first across
		// the 16 bytes.
		byte[] buffer = new byte[16];
		ByteBuffer bb = ByteBuffer.wrap(buffer);
		bb.putLong(uuid.getMostSignificantBits());
		bb.putLong(uuid.getLeastSignificantBits());
		return bb.array();
	}
	
	public static byte[] int16_BE(int i) {
		// No range check: bits above 15 are dropped, and 0x1234 gives {0x12, 0x34}.
		return new byte[] {
			(byte) (i >> 8),
			(byte) i,
		};
	}
	
	public static byte[] int16_LE(int i) {
		// Low byte first: 0x1234 gives {0x34, 0x12}, and -2 gives {0xFE, 0xFF}.
		return new byte[] {
			(byte) (i),
			(byte) (i >> 8),
		};
	}
	
	public static byte[] int24_LE(int i) {
		return new byte[] {
			(byte) (i),
			(byte) (i >> 8),
			(byte) (i >> 16),
		};
	}

	/**
	 * Takes a long so that unsigned values up to 0xFFFFFFFF encode, e.g. 0xFFFFFFFFL gives FF FF
	 * FF FF.
	 */
	public static byte[] int32_BE(long i) {
		return new byte[] {
			(byte) (i >> 24),
			(byte) (i >> 16),
			(byte) (i >> 8),
			(byte) i,
		};
	}

	public static byte[] int32_LE(long i) {
		return new byte[] {
			(byte) (i),
			(byte) (i >> 8),
			(byte) (i >> 16),
			(byte) (i >> 24),
		};
	}
	
	/**
	 * Six bytes, low first; bits above 47 are dropped.
	 */
	public static byte[] int48_LE(long l) {
		return new byte[] {
			(byte) (l),
			(byte) (l >> 8),
			(byte) (l >> 16),
			(byte) (l >> 24),
			(byte) (l >> 32),
			(byte) (l >> 40),
		};    	
	}	
	
	/**
	 * Reached only through sint64_LE.
	 */
	private static byte[] int64_LE(long l) {
		return new byte[] {
			(byte) (l),
			(byte) (l >> 8),
			(byte) (l >> 16),
			(byte) (l >> 24),
			(byte) (l >> 32),
			(byte) (l >> 40),
			(byte) (l >> 48),
			(byte) (l >> 56),
		};    	
	}
	
	/**
	 * Keeps the low 8 bits, so 255 becomes byte -1.
	 */
	public static byte[] int8(int i) {
		return new byte[] {
			(byte) i,
		};
	}

}
