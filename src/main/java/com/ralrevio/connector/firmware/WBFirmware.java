package com.ralrevio.connector.firmware;

import com.ralrevio.connector.packets.firmware.FCP_Packet;

import java.nio.ByteBuffer;
import java.util.ArrayList;
import java.util.List;

/**
 * A firmware image for the firmware control point, cut into {@link WBCodeBlock}s of 1KB from the
 * base address on. Each block goes out as a start packet (op code 4, with its address), data
 * packets (op code 5, up to {@link FCP_Packet#WF_WFCP_MAX_PACKET_PAYLOAD} bytes each) and an end
 * packet (op code 6, with its length); the end transfer packet (op code 7) follows the last block.
 */
public class WBFirmware {

    private final long mBaseAddress;

    private final boolean mEncrypted;

    private final List<WBCodeBlock> mBlocks = new ArrayList<>();

    private final int mTotalBytes;

    private int mBlockIndex;

    private int mBytesSent;

    private boolean mEndTransferSent;

    /**
     * Kept as the device reported it; nothing in the tree says how it changes the packets.
     */
    private byte mBootloadCommandVersion;

    WBFirmware(long baseAddress, byte[] code, boolean encrypted) {
        mBaseAddress = baseAddress;
        mEncrypted = encrypted;
        mTotalBytes = code.length;
        WBCodeBlock block = null;
        for (int i = 0; i < code.length; i++) {
            if (block == null || !block.hasRemainingCapacity()) {
                block = new WBCodeBlock(baseAddress + i);
                mBlocks.add(block);
            }
            block.addByte(code[i]);
        }
    }

    public long ulBaseAddress() {
        return mBaseAddress;
    }

    /**
     * 1 for an encrypted image, 0 for a plain one.
     */
    public byte getEncryptedByte() {
        return (byte) (mEncrypted ? 1 : 0);
    }

    public void setBootloadCommandVersion(byte bootloadCommandVersion) {
        mBootloadCommandVersion = bootloadCommandVersion;
    }

    /**
     * Rewinds to the start of the first block.
     */
    public void resetCodePointer() {
        for (WBCodeBlock block : mBlocks) {
            block.resetCodePointer();
        }
        mBlockIndex = 0;
        mBytesSent = 0;
        mEndTransferSent = false;
    }

    public boolean hasDataToSend() {
        return !mEndTransferSent;
    }

    /**
     * Puts the next packet into bb and returns its op code; 0 once everything was sent.
     */
    public byte encodeDataPacket(ByteBuffer bb) {
        if (mBlockIndex >= mBlocks.size()) {
            if (mEndTransferSent) {
                return 0;
            }
            mEndTransferSent = true;
            bb.put((byte) FCP_Packet.FCP_OpCode.END_TRANSFER);
            return FCP_Packet.FCP_OpCode.END_TRANSFER;
        }
        final WBCodeBlock block = mBlocks.get(mBlockIndex);
        final byte[] packet = new byte[FCP_Packet.WF_WFCP_MAX_PACKET_PAYLOAD + 1];
        final int length;
        if (!block.isStartSent()) {
            length = block.encodeStartPacket(packet);
        } else if (block.hasRemainingBytes()) {
            packet[0] = (byte) FCP_Packet.FCP_OpCode.DATA_PACKET;
            final int count = block.copyBytes(FCP_Packet.WF_WFCP_MAX_PACKET_PAYLOAD, packet, 1);
            mBytesSent += count;
            length = 1 + count;
        } else {
            length = block.encodeEndPacket(packet);
            mBlockIndex++;
        }
        bb.put(packet, 0, length);
        return packet[0];
    }

    /**
     * The share of the image sent so far, 0 to 100.
     */
    public int blockPercent() {
        return mTotalBytes > 0 ? mBytesSent * 100 / mTotalBytes : 100;
    }

    @Override
    public String toString() {
        return "WBFirmware [base=" + mBaseAddress + " bytes=" + mTotalBytes + " encrypted=" + mEncrypted
                + " bootloadCommandVersion=" + mBootloadCommandVersion + "]";
    }
}
