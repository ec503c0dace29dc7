package com.ralrevio.connector.firmware;

import java.util.ArrayList;

/**
 * Holds a block of up to 1KB (set by the code size of the sensors programmer)
 * Code bytes are added to the block until its full. And then processed for the transfer
 *
 */
class WBCodeBlock {

	/** Size of the sensor code block it can hold before it must be sent to the sensor.*/
	private static final int BLOCK_SIZE = 1024;
	
	/** Holds the bytes of code for this block*/
	private final ArrayList<Byte> code = new ArrayList<>(BLOCK_SIZE);
	
	/**Pointer into the code array for the next byte to read*/
	private int codeIndex= 0;
	
	/** The address this block starts at*/
	private final long ulStartAddress;

	/** Indicates if the start packet has been sent for this block*/
	private boolean bStartSent;
	
	/** Indicates if the end packet has been sent for this block*/
	private boolean bEndSent;
	
	
	WBCodeBlock(long ulStartAddress) {
		this.ulStartAddress = ulStartAddress;
	}

	
	/** @return true if there are remaining bytes */
	boolean hasRemainingBytes() {
		return remainingBytes() > 0;
	}
	
	/** @return the number of remaining bytes to be processed */
	private int remainingBytes() {
		return code.size() > 0 ? code.size() - codeIndex : 0;
	}

	/** @return the remaining capacity to add code bytes to the block.*/
	private int remainingCapacity() {
		return BLOCK_SIZE - length();
	}
	
	/** @return true if there is space for more bytes to be added */
	boolean hasRemainingCapacity() {
		return remainingCapacity() > 0;
	}
	
	/** @return the size of this block*/
	int length() {
		return code.size();
	}
	
	/**
	 * Adds a new code byte to this block if there is space
	 * @param b the new code byte to add
	 * @return true if there was space in the block
	 */
	boolean addByte(byte b) {
		final boolean canAdd = hasRemainingCapacity();
		if (canAdd) {
			code.add(Byte.valueOf(b));
			codeIndex++;
		}
		return canAdd;
	}

	
	/**
	 * Copies upto the requested amount of remaining bytes
	 * @param wantBytes the amount of remaining bytes the caller wants to copy
	 * @param destination the destination for the code
	 * @param offset offset in destination to place the bytes
	 * @return the number of bytes copied
	 */
	int copyBytes(final int wantBytes, byte[] destination, int offset) {
		int copyCount = remainingBytes();
		if (copyCount > wantBytes) { copyCount = wantBytes; }
		
		if (copyCount > 0) {
			for (int i=0; i < copyCount; i++) {
				destination[offset + i] = code.get(codeIndex++).byteValue();
			}
		}
		return copyCount;
	}
	
	/**
	 * Formats the start command including the address
	 * @param startPacket the destination for the start packet
	 * @return the size of the start packet structure
	 */
	int encodeStartPacket(final byte[]startPacket) {
		startPacket[0] = 0x04; // op code
		startPacket[1] = (byte) ulStartAddress;
		startPacket[2] = (byte) (ulStartAddress >> 8);
		startPacket[3] = (byte) (ulStartAddress >> 16);
		startPacket[4] = (byte) (ulStartAddress >> 24);
		bStartSent = true;
		return 5;
	}
	
	/**
	 * Formats the end command including the length of the data that was sent
	 * @param endPacket the destination for the end packet
	 * @return the size of the end packet structure
	 */
	int encodeEndPacket(final byte[]endPacket) {
		int total_code_length = length();
		endPacket[0] = 0x06; // op code
		endPacket[1] = (byte) total_code_length;
		endPacket[2] = (byte) (total_code_length >> 8);
		bEndSent = true;
		return 3;
	}
	

	void resetCodePointer() {
		codeIndex = 0;
		bStartSent = false;
		bEndSent = false;
	}

	boolean isEndSent() {
		return bEndSent;
	}

	boolean isStartSent() {
		return bStartSent;
	}

	long getStartAddress() {
		return ulStartAddress;
	}
	
}
