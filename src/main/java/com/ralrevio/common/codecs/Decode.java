/*
 * Static helpers that turn little-endian byte sequences into Java values: unsigned integers,
 * signed integers, floats, bit flags and colon-separated hex strings. Unsigned readers mask each
 * byte with 0xFF and shift it into place. Signed readers reverse the bytes into the big-endian
 * two's-complement order that BigInteger expects, so the top bit of the last byte becomes the
 * sign. Both bit-indexing helpers number bits from the least significant bit of byte 0 upward.
 */
package com.ralrevio.common.codecs;

import java.math.BigInteger;
import java.nio.ByteBuffer;
import java.nio.ByteOrder;

public class Decode {
	
	/**
	 * Single-bit masks; flags uses BIT0 to BIT7 to test each bit of a byte.
	 */
	public static final int BIT0 = 1 << 0;
	public static final int BIT1 = 1 << 1;
	public static final int BIT2 = 1 << 2;
	public static final int BIT3 = 1 << 3;
	public static final int BIT4 = 1 << 4;
	public static final int BIT5 = 1 << 5;
	public static final int BIT6 = 1 << 6;
	public static final int BIT7 = 1 << 7;
	public static final int BIT8 = 1 << 8;
	public static final int BIT9 = 1 << 9;
	public static final int BIT10 = 1 << 10;
	public static final int BIT11 = 1 << 11;
	public static final int BIT12 = 1 << 12;
	public static final int BIT13 = 1 << 13;
	public static final int BIT14 = 1 << 14;
	public static final int BIT15 = 1 << 15;
	
	/**
	 * True when any bit of mask is set in flags, e.g. flags 0b0110 with mask BIT1|BIT3 leaves
	 * 0b0010, so true.
	 */
	public static boolean flagSet(int flags, int mask) {
		return (flags & mask) > 0;
	}
	
	/**
	 * Only bits 0 to 7 are accepted; any other index throws IllegalArgumentException carrying the
	 * index.
	 */
	public static boolean bit(int value, int bit) {
		if (bit >= 0 && bit <= 7) {
			int flag = 1 << bit;
			return (value & flag) > 0;
		} else {
			throw new IllegalArgumentException(bit+"");
		}		
	}

	// WARNING Assumes LITTLE_ENDIAN
	public static boolean bit(byte[] value, int bit) {
		// Bit numbers run across the whole array, e.g. bit 10 selects value[1] and bit 2 within
		// it.
		int idx = bit / 8;
		bit = bit % 8;
		return bit(value[idx], bit);
	}
	
	/**
	 * Runs Crc16 over the whole buffer, then finishes it to get the checksum.
	 */
	public static int crc16(byte[] buffer) {
		return new Crc16().addBytes(buffer).finish();
	}
	
	/**
	 * @return boolean array of bits (LSB first)
	 */
	public static boolean[] flags(byte[] buffer) {
		// Eight entries per input byte; entry 8*i+k is bit k of byte i, so 0x05 gives true, false,
		// true, then five false.
		boolean[] result = new boolean[buffer.length * 8];

		int idx = 0;
		for (byte b : buffer) {
			result[idx++] = (b & BIT0) > 0;
			result[idx++] = (b & BIT1) > 0;
			result[idx++] = (b & BIT2) > 0;
			result[idx++] = (b & BIT3) > 0;
			result[idx++] = (b & BIT4) > 0;
			result[idx++] = (b & BIT5) > 0;
			result[idx++] = (b & BIT6) > 0;
			result[idx++] = (b & BIT7) > 0;
		}

		return result;
	}

	/**
	 * b0 is the least significant byte; little-endian order makes getFloat read it that way.
	 */
	public static float float4(byte b0, byte b1, byte b2, byte b3) {
		byte[] bytes = { b0, b1, b2, b3 };

		ByteBuffer bb = ByteBuffer.wrap(bytes);
		bb.order(ByteOrder.LITTLE_ENDIAN);

		return bb.getFloat();
	}

	public static float float4_LE(byte[] value) {
		// Requires exactly four bytes; the AssertionError is thrown explicitly, so the check runs
		// even with assertions disabled.
		if (value.length != 4) {
			throw new AssertionError("input must be 4 bytes: " + value.length);
		}

		return float4(value[0], value[1], value[2], value[3]);
	}
	
	/**
	 * @param b
	 * @return a string in the form "12:34:56:78:90:ab"
	 */
	public static String machAddress(byte[] b) {
		// Accepts any length; an empty array gives an empty string. A negative byte formats as its
		// unsigned value, e.g. -1 as "ff".
		StringBuilder sb = new StringBuilder();
		for (byte v : b) {
			if (sb.length() > 0) {
				sb.append(':');
			}
			sb.append(String.format("%02x", v));
		}
		return sb.toString();
	}
	
	public static byte opCode(byte[] buffer) {
		return buffer[0];
	}
	
	/**
	 * BigInteger reads big-endian two's complement, so b1 goes first and its top bit is the sign:
	 * b0=0xFE, b1=0xFF gives -2.
	 */
	public static int sint16(byte b0, byte b1) {
		byte[] bytes = { b1, b0 };
		return new BigInteger(bytes).intValue();
	}

	/**
	 * Sign comes from b2, so FF FF FF decodes to -1, not 16777215.
	 */
	public static int sint24(byte b0, byte b1, byte b2) {
		byte[] bytes = { b2, b1, b0 };
		return new BigInteger(bytes).intValue();
	}

	public static int sint32(byte b0, byte b1, byte b2, byte b3) {
		byte[] bytes = { b3, b2, b1, b0 };
		return new BigInteger(bytes).intValue();
	}

	public static long sint64(byte b0, byte b1, byte b2, byte b3, byte b4, byte b5, byte b6, byte b7) {
		byte[] bytes = { b7, b6, b5, b4, b3, b2, b1, b0};
		return new BigInteger(bytes).longValue();
	}

	
	/**
	 * Same value as the byte itself, e.g. 0x80 gives -128.
	 */
	public static int sint8(byte b) {
		byte[] bytes = { b };
		return new BigInteger(bytes).intValue();
	}

	/**
	 * Masking stops sign extension: b0=0xFF, b1=0x01 gives 0x01FF = 511.
	 */
	public static int uint16(byte b0, byte b1) {
		return uint8(b0) | (uint8(b1) << 8);
	}

	public static int uint24(byte b0, byte b1, byte b2) {
		return uint8(b0) | (uint8(b1) << 8) | (uint8(b2) << 16);
	}

	/**
	 * Each byte is widened to long before shifting, so byte 3 shifted by 24 cannot land in the int
	 * sign bit; all-0xFF input gives 4294967295.
	 */
	public static long uint32(byte b0, byte b1, byte b2, byte b3) {
		return uint8(b0) | 
			(((long) uint8(b1)) << 8) | 
			(((long) uint8(b2)) << 16) | 
			(((long) uint8(b3)) << 24);
	}
	
	public static long uint48(byte b0, byte b1, byte b2, byte b3, byte b4, byte b5) {
		return uint8(b0) | 
			(((long) uint8(b1)) << 8) | 
			(((long) uint8(b2)) << 16) | 
			(((long) uint8(b3)) << 24) | 
			(((long) uint8(b4)) << 32) |
			(((long) uint8(b5)) << 40);
	}
	
	/**
	 * Reads numBits bits starting at absolute bit startBit, using the same LSB-first numbering as
	 * bit(byte[], int), and returns them as an unsigned value.
	 */
	public static long unsignedBits(byte[] buffer, int startBit, int numBits) {
		
    	int startByte = startBit/8;
    	
    	// Counts the bytes the field touches: offset in the first byte plus length, rounded up;
    	// startBit 3 with numBits 6 spans 9 bits, so 2 bytes.
    	int numBytes = (((startBit % 8 + numBits) / 8) +
                (((startBit % 8 + numBits) % 8)==0?0:1));
    			
    	long result = 0;

    	// Absolute index of the bit currently being tested.
    	int bitcntr = startByte * 8;
    	int endBit = startBit + numBits;
    	int shiftStart = startBit % 8;
    	int shiftNum = 0;
    	
    	for(int ii = startByte; ii < (startByte + numBytes); ii++) {
    		
    		// Account for variable bit start
    		if(bitcntr > startBit) {
    			// For later bytes, this lifts bit 0 of the byte just above the bits already
    			// gathered: with startBit 3, byte 1 gets shiftNum 5.
    			shiftNum = (bitcntr - startBit);
    		}

    		byte b = buffer[ii];
    		
    		// jj walks the masks 1 to 128, so b & jj keeps the bit at its own position within the
    		// byte.
    		for(int jj = 1; jj < 256; jj = jj * 2) {
    			if(bitcntr >= startBit) {
    				result += ((long) (b & jj)) << shiftNum;
        		}
    			bitcntr++;

    			// break here to avoid checking boundaries
    			if(bitcntr >= endBit) {
    				// Stops once endBit is reached, so bits past the field are never added.
    				break;
    			}
    		}
    		
    		// thread the shifting
    		result = result >>> shiftStart;
    		// The right shift removes the startBit%8 unused low positions of the first byte only
    		// once; later bytes are already aligned by shiftNum. With startBit 3, byte 0 bits 3-7
    		// end up at result bits 0-4 and byte 1 bit 0 at bit 5.
    		shiftStart = 0;
    	}
    
       	return result;		
	}

	public static int uint8(byte b) {
		return b & 0xFF;
	}

}
