package com.ralrevio.connector.packets.bolt.cfg;

import com.ralrevio.common.codecs.Decoder;
import com.ralrevio.common.codecs.Encoder;
import com.ralrevio.common.log.Logger;
import com.ralrevio.connector.packets.Packet;

/**
 * Used to query for available storage space on the home.
 * 
 * @see com.ralrevio.connector.capabilities.bolt.BoltCfg
 */
public class BPartitionInfoCfgPacket extends BCfgPacket {
	
	/**
	 * The logger tag is its own string and is not derived from the class name.
	 */
	private static final Logger L = new Logger("BStorageInfoCfgPacket");
	
	private final int mPartitionType;
	private final long mFreeSpaceBytes;
	private final long mTotalSpaceBytes;
	
	/**
	 * Request form. A request carries no sizes, so both size getters return 0 for a decoded
	 * request.
	 */
	private BPartitionInfoCfgPacket(int partitionType) {
		this(partitionType, 0, 0);
	}
	
	private BPartitionInfoCfgPacket(int partitionType, long freeSpaceBytes, long totalSpaceBytes) {
		// The type code passed to BCfgPacket is shared by requests and responses of this packet.
		super(Packet.PacketType.BPartitionInfoCfgPacket);
		mPartitionType = partitionType;
		mFreeSpaceBytes = freeSpaceBytes;
		mTotalSpaceBytes = totalSpaceBytes;
	}

	/**
	 * Get the amount of free space available on the partition.
	 * 
	 * @return space in bytes
	 */
	public long getFreeSpaceBytes() {
		return mFreeSpaceBytes;
	}

	/**
	 * Get the type of partition the request applies to.
	 * 
	 * @return partition type code.
	 */
	public int getPartitionType() {
		return mPartitionType;
	}
	
	/**
	 * Get the total amount of space on the partition.
	 * 
	 * @return space in bytes
	 */
	public long getTotalSpaceBytes() {
		return mTotalSpaceBytes;
	}
	
	@Override
	public String toString() {
		// Sizes are shown in decimal megabytes and the division truncates, so 2,500,000 bytes
		// prints as 2.
		return "BPartitionInfoCfgPacket [" + mPartitionType + " totalMb=" + mTotalSpaceBytes / 1000000  + "freeMb=" + mFreeSpaceBytes / 1000000 + "]";
	}
	
	/**
	 * Decode a storage info request.
	 * 
	 * @param decoder A valid {@link Decoder} of bytes to convert to {@link BPartitionInfoCfgPacket}.
	 * @return The associated storeInfo request of the decoded bytes or null on error
	 * 
	 * @see #encodeReq(int)
	 */
	public static BPartitionInfoCfgPacket decodeReq(Decoder decoder) {
		// Any decode failure, such as too few bytes, is logged and gives null instead of throwing.
		try {
			// Reads only the partition type. The decoder must already be past the leading 10 that
			// encodeReq writes.
			int partitionType = decoder.uint8();
			return new BPartitionInfoCfgPacket(partitionType);
		} catch (Exception e) {
			L.e("decodeReqRsp Exception", e);
			e.printStackTrace();
			return null;
		}
	}
	
	/**
	 * Decode a storage info response.
	 * 
	 * @param decoder A valid {@link Decoder} of bytes to convert to {@link BPartitionInfoCfgPacket}.
	 * @return The associated storeInfo response of the decoded bytes or null on error
	 * 
	 * @see #encodeRsp(int, long, long)
	 */
	public static BPartitionInfoCfgPacket decodeRsp(Decoder decoder) {
		try {
			int partitionType = decoder.uint8();
			// Each size is read as an unsigned 32-bit value into a long, so values up to
			// 4,294,967,295 stay positive.
			long freeSpaceBytes = decoder.uint32();
			long totalSpaceBytes = decoder.uint32();			
			return new BPartitionInfoCfgPacket(partitionType, freeSpaceBytes, totalSpaceBytes);
		} catch (Exception e) {
			L.e("decodeReqRsp Exception", e);
			e.printStackTrace();
			return null;
		}
	}
	
	/**
	 * Encode a partition type into a partition info request.
	 * 
	 * @param partitionType valid partition type code.
	 * @return Encoded byte array representing the partition info request of the partition type.
	 * 
	 * @see #decodeReq(Decoder)
	 */
	public static byte[] encodeReq(int partitionType) {

		Encoder encoder = new Encoder();	
		encoder.uint8(BCfgOpCode.GET_PARTITION_INFO_CFG);	
		encoder.uint8(partitionType);

		return encoder.toByteArray();
	}
	
	/**
	 * Encode partition information into a partition information response.
	 * 
	 * @param partitionType The partition the info represents.
	 * @param freeSpaceBytes Free space left on the partition.
	 * @param totalSpaceBytes Total space on the partition.
	 * @return Encoded byte array representing the partition info response of the partition type.
	 * 
	 * @see #decodeRsp(Decoder)
	 */
	public static byte[] encodeRsp(int partitionType, long freeSpaceBytes, long totalSpaceBytes) {

		Encoder encoder = new Encoder();	
		encoder.uint8(BCfgOpCode.GET_PARTITION_INFO_CFG);	
		encoder.uint8(partitionType);

		// Negative sizes are clamped to 0 before encoding, so -5 goes on the wire as 0.
		// Sizes above the unsigned 32-bit maximum are capped at that maximum.
		long freeSpaceUint32 = Math.min(Math.max(freeSpaceBytes, 0), 0xFFFFFFFFL);
		encoder.uint32(freeSpaceUint32);	

		long totalSpaceUint32 = Math.min(Math.max(totalSpaceBytes, 0), 0xFFFFFFFFL);
		encoder.uint32(totalSpaceUint32);	
		
		return encoder.toByteArray();
	}
}
