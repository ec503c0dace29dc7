/*
 * A cursor that reads little-endian fields from a byte array one after another. Each reader
 * consumes its width at mPosition and advances the cursor, handing the raw bytes to Decode for
 * conversion. Callers must therefore call readers in the same order as the fields appear in the
 * message. Peek-style methods (copyRange, last, utf8 and the deprecated ones) read by absolute
 * index and leave the position alone. Reset rewinds the cursor, or swaps in a new buffer, so one
 * instance can be reused.
 */
package com.ralrevio.common.codecs;

import com.ralrevio.common.datatypes.TimeInstant;
import com.ralrevio.common.datatypes.TimePeriod;
import com.ralrevio.common.log.Log;

import java.io.ByteArrayOutputStream;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.concurrent.atomic.AtomicLong;

public class Decoder  {
	
	private static final String TAG = "Decoder";
	
	/**
	 * Shared by every Decoder; counts constructions so that every 100th one logs a warning.
	 */
	private static final AtomicLong INSTANCE_COUNTER = new AtomicLong(0L);
	
	/**
	 * Index of the next unread byte; every reader advances it by the width it consumed.
	 */
	private int mPosition = 0;
	
	private byte[] mData = null;
	
	/**
	 * The caller's array is stored as given, so later changes to it are seen by this decoder.
	 */
	public Decoder(byte[] data) {
		mData = data;
		long instances = INSTANCE_COUNTER.incrementAndGet();
		if ((instances%100) == 0) {
			Log.w(TAG, "Decoder", instances, "instances");
		}
	}
	
	@Deprecated
	public byte[] data() {
		return mData;
	}
	
	public int remaining() {
		return mData.length - mPosition;
	}
	
	public void reset() {
		mPosition = 0;
	}
	
	/**
	 * Reuses this instance for another buffer without touching the instance counter.
	 */
	public void reset(byte[] data) {
		mData = data;
		mPosition = 0;
	}
	
	public int position() {
		return mPosition;
	}
	
	@Override
	public String toString() {
		return "Decoder [len="+mData.length+" pos="+mPosition+"]";
	}

	/**
	 * Consumes one byte; only exactly 1 counts as true, so 0x02 reads as false.
	 */
	public boolean bool() {
		return (uint8() == 1);
	}
	
	/**
	 * @return the next len bytes and advances the internal position
	 */
	public byte[] bytes(int len) {
		// Only negative lengths are rejected here; zero returns an empty array and leaves the
		// position unchanged.
		if (len < 0) {
			throw new IllegalArgumentException("Invalid length " + len);
		}
		byte[] ret = Arrays.copyOfRange(mData, mPosition, mPosition+len);
		mPosition += len;
		return ret;
	}
	
	@Deprecated
	public byte[] copyCmdRsp() {
		// Everything after the first byte, regardless of the current position.
		return Arrays.copyOfRange(mData, 1, mData.length);
	}
	
	/**
	 * @return a range of bytes without changing the internal position
	 */
	public byte[] copyRange(int start, int len) {
		// Start is absolute, not relative to the current position.
		return Arrays.copyOfRange(mData, start, start + len);
	}
	
	public byte[] copyRemaining() {
		return Arrays.copyOfRange(mData, mPosition, mData.length);
	}
	
	public double double_() {
		// Reads eight little-endian bytes as a long and reinterprets those bits as an IEEE 754
		// double.
		return Double.longBitsToDouble(sint64());
	}
	
	@Deprecated
	public byte first() {
		return mData[0];
	}
	
	public boolean[] flags() {
		// The unsigned value is cast back to a byte so that Decode.flags can expand it; 0x81 gives
		// true, six false, then true.
		int flagsVal  = uint8();
        byte flagsByte = (byte) flagsVal;
        
        byte[] bytes = new byte[1];
		bytes[0] = flagsByte;
		
		return Decode.flags(bytes);
	}
	
	public float float4() {
		byte[] bytes = bytes(4);
		return Decode.float4_LE(bytes);
	}
	
	public int format(int... expectedFormats) {
		// Consumes one byte. A value outside expectedFormats is only logged with a stack trace and
		// is still returned; with no expected formats it always logs.
		int format = uint8();
		boolean valid = false;
		for (int expectedFormat : expectedFormats) {
			if (format == expectedFormat) {
				valid = true;
				break;
			}
		}
		if (!valid) {
			Log.e(TAG, "format unexpected format", format);
			Log.stackTrace();
		}
		return format;
	}
	
	public byte last() {
		// Reads the final byte of the whole array, ignoring the position.
		return mData[mData.length-1];
	}
	
	public long long_() {
		return sint64();
	}
	
	
	/**
	 * @return the next int16 (SINT16) and advances the internal position
	 */
	public int sint16() {
		// Bytes are read low byte first, so FE FF decodes to -2.
		byte b0 = mData[mPosition++];
		byte b1 = mData[mPosition++];
		return Decode.sint16(b0, b1);
	}
	
	/**
	 * @return the next int24 (SINT24) and advances the internal position
	 */
	public int sint24() {
		byte b0 = mData[mPosition++];
		byte b1 = mData[mPosition++];
		byte b2 = mData[mPosition++];
		return Decode.sint24(b0, b1, b2);
	}
	
	/**
	 * @return the next int32 (SINT32) and advances the internal position
	 */
	public int sint32() {
		byte b0 = mData[mPosition++];
		byte b1 = mData[mPosition++];
		byte b2 = mData[mPosition++];
		byte b3 = mData[mPosition++];
		return Decode.sint32(b0, b1, b2, b3);
	}
	
	/**
	 * @return the next int64 (SINT64) and advances the internal position
	 */
	public long sint64() {
		byte b0 = mData[mPosition++];
		byte b1 = mData[mPosition++];
		byte b2 = mData[mPosition++];
		byte b3 = mData[mPosition++];
		byte b4 = mData[mPosition++];
		byte b5 = mData[mPosition++];
		byte b6 = mData[mPosition++];
		byte b7 = mData[mPosition++];
		return Decode.sint64(b0, b1, b2, b3, b4, b5, b6, b7);
	}
	
	/**
	 * @return the next int8 and advances the internal position
	 */
	public int sint8() {
		return Decode.sint8(mData[mPosition++]);
	}

	public String stringWithLen() {
		// One-byte length prefix, so at most 255 bytes follow; they are decoded with the platform
		// default charset.
		int len = uint8();
		byte[] bytes = bytes(len);
		return new String(bytes);
	}
	
	public String stringWithNull() {
		ByteArrayOutputStream baos = new ByteArrayOutputStream();
		// Collects bytes up to the first zero byte or the end of the array.
		for (int i = mPosition; i < mData.length; i++) {
			byte b = mData[i];
			if (b == 0) {
				break;
			} else {
				baos.write(b);
			}
		}
		// The extra 1 steps past the zero terminator: 'h','i',0 advances the position by 3.
		mPosition += baos.size() + 1;
		byte[] bytes = baos.toByteArray();
		return new String(bytes);
	}
	
	public TimeInstant timeInstantMs48() {
		// Six-byte unsigned millisecond count handed to TimeInstant.fromMs.
		long uint48 = uint48();
		return TimeInstant.fromMs(uint48);
	}

	public TimeInstant timeInstantSec32() {
		long uint32 = uint32();
		return TimeInstant.fromSecondsSinceRef(uint32);
	}
	
	public long timeMsAsSec32() {
		long uint32 = uint32();
		// Seconds scaled to milliseconds in long arithmetic, so even 0xFFFFFFFF * 1000 fits: 5
		// becomes 5000.
		return uint32*1000;
	}
	
	public TimePeriod timePeriodSec24() {
		// Three-byte unsigned seconds count, so up to 16777215 seconds.
		int uint24 = uint24();
		return TimePeriod.fromSeconds(uint24);
	}
	
	/**
	 * @return the next uint16 and advances the internal position
	 */
	public int uint16() {
		byte b0 = mData[mPosition++];
		byte b1 = mData[mPosition++];
		return Decode.uint16(b0, b1);
	}
	
	public List<Integer> uint16_listNoLen(int len) {
		List<Integer> list = new ArrayList<Integer>();
		// Consumes 2*len bytes; len 0 gives an empty list.
		for (int i = 0; i < len; i++) {
	        list.add(uint16());
		}
		return list;
	}
	
	public List<Integer> uint16_listWithLen() {
		// Two-byte count, then that many values: 02 00 01 00 FF FF gives [1, 65535].
		int len = uint16();
		return uint16_listNoLen(len);
	}
	
	/**
	 * @return the next uint24 and advances the internal position
	 */
	public int uint24() {
		byte b0 = mData[mPosition++];
		byte b1 = mData[mPosition++];
		byte b2 = mData[mPosition++];
		return Decode.uint24(b0, b1, b2);
	}
	
	/**
	 * @return the next uint32 and advances the internal position
	 */
	public long uint32() {
		byte b0 = mData[mPosition++];
		byte b1 = mData[mPosition++];
		byte b2 = mData[mPosition++];
		byte b3 = mData[mPosition++];
		return Decode.uint32(b0, b1, b2, b3);
	}
	
	/**
	 * @return the next uint48 and advances the internal position
	 */
	public long uint48() {
		byte b0 = mData[mPosition++];
		byte b1 = mData[mPosition++];
		byte b2 = mData[mPosition++];
		byte b3 = mData[mPosition++];
		byte b4 = mData[mPosition++];
		byte b5 = mData[mPosition++];
		return Decode.uint48(b0, b1, b2, b3, b4, b5);
	}
	
	/**
	 * @return the next uint8 and advances the internal position
	 */
	public int uint8() {
		return Decode.uint8(mData[mPosition++]);
	}
	
	public String utf8() {
		// Decodes the entire array with the platform default charset, ignoring and not moving the
		// position.
		return new String(mData);
	}
	
	/**
	 * @return boolean array of bits (LSB first)
	 */
	public static boolean[] flags(byte[] buffer) {
		// Same LSB-first layout as Decode.flags: entry 8*i+k is bit k of byte i.
		boolean[] result = new boolean[buffer.length * 8];

		int idx = 0;
		for (byte b : buffer) {
			result[idx++] = (b & Decode.BIT0) > 0;
			result[idx++] = (b & Decode.BIT1) > 0;
			result[idx++] = (b & Decode.BIT2) > 0;
			result[idx++] = (b & Decode.BIT3) > 0;
			result[idx++] = (b & Decode.BIT4) > 0;
			result[idx++] = (b & Decode.BIT5) > 0;
			result[idx++] = (b & Decode.BIT6) > 0;
			result[idx++] = (b & Decode.BIT7) > 0;
		}

		return result;
	}
	
	@SuppressWarnings("serial")
	public static class EnumDecodingError extends Exception {

		/**
		 * Checked exception whose message names the type and the numeric code that failed.
		 */
		public EnumDecodingError(String name, int value) {
			super("Failed to decode "+name+" from code "+value);
		}
		
	}

}
