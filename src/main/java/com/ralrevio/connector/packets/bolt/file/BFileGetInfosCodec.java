/*
 * Defines the file-info query request. encodeGetFileInfosReqParts writes a BoltFileQuery into blob
 * packets, and decodeGetFileInfosReq rebuilds the query from the reassembled bytes. The request
 * holds a format byte, flags0, flags1, the base folder path and the depth, then the optional name
 * and time filters; each filter is present only when its flags0 bit is set. The flag helpers are
 * shared with BFileInfosCodec, which reuses flags0 in its reply header. BoltFileInfoImplem is the
 * value type for one file or folder entry, built either from the local file system by fromFile or
 * from decoded data.
 */
package com.ralrevio.connector.packets.bolt.file;

import com.ralrevio.common.codecs.Decode;
import com.ralrevio.common.codecs.Decoder;
import com.ralrevio.common.codecs.Encode;
import com.ralrevio.common.codecs.Encoder;
import com.ralrevio.common.datatypes.TimeInstant;
import com.ralrevio.common.log.Logger;
import com.ralrevio.connector.capabilities.bolt.BoltFile;
import com.ralrevio.connector.capabilities.bolt.BoltFileQuery;
import com.ralrevio.connector.packets.Packet;
import com.ralrevio.connector.packets.bolt.blob.BlobUtils;
import com.ralrevio.connector.packets.bolt.blob.StdBlobReceiver;
import com.ralrevio.connector.packets.bolt.blob.StdBlobRsp;

import java.io.File;
import java.util.List;

public class BFileGetInfosCodec {

	private static final Logger L = new Logger("BFileGetInfosCodec");

	// ======================================================================================
	// File Info
	// ======================================================================================

	public static class BoltFileInfoImplem implements BoltFile.BoltFileInfo {

		private final String absolutePath;
		private final boolean isFile;
		private final TimeInstant updateTime;
		private final String md5;
		private final long size;

		public BoltFileInfoImplem(String absolutePath, boolean isFile, TimeInstant updateTime, String md5, long size) {
			this.absolutePath = absolutePath;
			this.isFile = isFile;
			this.updateTime = updateTime;
			this.md5 = md5;
			this.size = size;
		}

		@Override
		public String getMd5() {
			return md5;
		}

		@Override
		public String getPath() {
			return absolutePath;
		}

		@Override
		public File getFile() {
			// A new File is created from the stored path on each call.
			return new File(getPath());
		}

		@Override
		public long getSize() {
			return size;
		}

		@Override
		public TimeInstant getUpdateTime() {
			return updateTime;
		}

		@Override
		public boolean isFile() {
			return isFile;
		}

		@Override
		public String toString() {
			return "BoltFileInfoImplem [" + absolutePath + " isFile=" + isFile + " updateTime=" + updateTime + " md5=" + md5 + " size=" + size + "]";
		}

		public static BoltFileInfoImplem fromFile(File file, boolean includeMd5) {

			String absolutePath = file.getAbsolutePath();
			boolean isFile = file.isFile();
			TimeInstant updateTime = TimeInstant.fromMs(file.lastModified());
			// MD5 reads the whole file, so it is computed only for regular files and only when
			// asked; folders and unrequested cases get null.
			String md5 = isFile && includeMd5 ? BFileInfosCodec.md5(file) : null;
			long size = 0;

			// for folders the size is the number of entries
			if (isFile) {
				size = file.length();
			} else {
				// File.list returns null when the folder cannot be listed, and that is stored as a
				// size of 0.
				String[] list = file.list();
				size = list != null ? list.length : 0;
			}

			return new BoltFileInfoImplem(absolutePath, isFile, updateTime, md5, size);
		}
	}

	// ======================================================================================
	// GetFileInfos Req
	// ======================================================================================

	public static class BFileGetInfosRsp extends BFilePacket {

		private final StdBlobRsp mStdBlobRsp;

		public BFileGetInfosRsp(StdBlobRsp stdBlobRsp) {
			super(Packet.PacketType.BFileGetInfosRsp);
			mStdBlobRsp = stdBlobRsp;
		}

		public int getRequestId() {
			// Delegates to the wrapped response, so it fails if that response was null;
			// decodeGetFileInfosRsp never builds one from null.
			return mStdBlobRsp.getRequestId();
		}

		public int getBlobResultCode() {
			return mStdBlobRsp.getBlobResultCode();
		}

		@Override
		public String toString() {
			return "BFileGetInfosRsp [" + mStdBlobRsp + "]";
		}
	}

	/**
	 * Fields are written in a fixed order that decodeGetFileInfosReq reads back in the same order.
	 * An optional field is written exactly when encodeFlags0 sets its bit, because both test the
	 * same getter for null.
	 */
	public static List<byte[]> encodeGetFileInfosReqParts(int requestId, BoltFileQuery query, int maxPacketSize) {

		Encoder encoder = new Encoder();

		// 1
		final int flags0 = encodeFlags0(query);
		// 1
		final int flags1 = encodeFlags1(query);
		// c
		final String parentDirPath = query.getBaseFolderPath();
		// 1
		final int recursionDepth = query.getMaxDepth();
		// c?
		final String nameMatch = query.getNameMatch();
		// c?
		final String nameContains = query.getNameContains();
		// c?
		final String nameRegex = query.getNameRegex();
		// 4?
		final TimeInstant updatedAfter = query.getUpdatedAfter();

		// Packet

		encoder.format(0);
		encoder.uint8(flags0);
		encoder.uint8(flags1);
		encoder.stringWithNull(parentDirPath);
		// The depth takes one unsigned byte.
		encoder.uint8(recursionDepth);

		// The order nameMatch, nameContains, nameRegex, updatedAfter must match the decoder,
		// because absent fields take no bytes and every later position shifts.
		if (nameMatch != null) {
			encoder.stringWithNull(nameMatch);
		}

		if (nameContains != null) {
			encoder.stringWithNull(nameContains);
		}

		if (nameRegex != null) {
			encoder.stringWithNull(nameRegex);
		}

		if (updatedAfter != null) {
			// Time is sent as 32-bit seconds, so any sub-second part is not carried.
			encoder.timeInstantSec32(updatedAfter);
		}

		// The numeric arguments 1 and 2 differ from those used in this package for file infos (4,
		// 5) and file data (10, 11).
		return BlobUtils.encodeBlobToPackets(encoder.toByteArray(), requestId, 0, 1, 2, maxPacketSize);
	}

	public static BFileGetInfosRsp decodeGetFileInfosRsp(Decoder decoder) {
		StdBlobRsp stdBlobRsp = StdBlobReceiver.decodeStdBlobRsp(decoder);

		if (stdBlobRsp != null) {
			return new BFileGetInfosRsp(stdBlobRsp);
		} else {
			L.e("decodeGetFileInfosRsp decodeStdBlobRsp FAILED");
			return null;
		}
	}

	/**
	 * Returns null instead of throwing: any exception from truncated or malformed data is logged
	 * and swallowed here.
	 */
	public static BoltFileQuery decodeGetFileInfosReq(byte[] data) {
		try {
			Decoder decoder = new Decoder(data);

			// 1
			decoder.format(0);

			// 1 - flags0
			final int flags0 = decoder.uint8();
			// The bit layout matches encodeFlags0: 0 files, 1 folders, 2 md5, 3 zipped, 4 match, 5
			// contains, 6 regex, 7 updated after.
			final boolean isIncludeFiles = decodeFlags0_isIncludeFiles(flags0);
			final boolean isIncludeFolders = decodeFlags0_isIncludeFolders(flags0);
			final boolean hasNameMatch = decodeFlags0_hasNameMatch(flags0);
			final boolean hasNameContains = decodeFlags0_hasNameContains(flags0);
			final boolean hasNameRegex = decodeFlags0_hasNameRegex(flags0);
			final boolean hasUpdatedAfter = decodeFlags0_hasUpdatedAfter(flags0);
			final boolean isReturnMd5 = decodeFlags0_isReturnMd5(flags0);
			final boolean isReturnZipped = decodeFlags0_isReturnZipped(flags0);

			// 1 - flags1
			final int flags1 = decoder.uint8();

			// c
			final String parentDirPath = decoder.stringWithNull();

			// 1
			final int recursionDepth = decoder.uint8();

			// c?
			String nameMatch = null;

			// Each optional string is read only when its flag is set, in the same order the
			// encoder wrote it.
			if (hasNameMatch) {
				nameMatch = decoder.stringWithNull();
			}

			// c?
			String nameContains = null;

			if (hasNameContains) {
				nameContains = decoder.stringWithNull();
			}

			// c?
			String nameRegex = null;

			if (hasNameRegex) {
				nameRegex = decoder.stringWithNull();
			}

			// 4?
			TimeInstant updatedAfter = null;

			if (hasUpdatedAfter) {
				updatedAfter = decoder.timeInstantSec32();
			}

			// Create

			BoltFileQuery query = new BoltFileQuery(parentDirPath, isIncludeFiles, isIncludeFolders);
			// The query is rebuilt from the decoded values; filters whose bits are clear are never
			// set, so they stay at the query's own defaults.
			query.maxDepth(recursionDepth);

			if (hasNameMatch) {
				query.nameMatch(nameMatch);
			}

			if (hasNameContains) {
				query.nameContains(nameContains);
			}

			if (hasNameRegex) {
				query.nameRegex(nameRegex);
			}

			if (hasUpdatedAfter) {
				query.updatedAfter(updatedAfter);
			}

			// returnMd5 is called only when the bit is set; otherwise the query keeps whatever its
			// constructor set.
			if (isReturnMd5) {
				query.returnMd5();
			}
			
			// Unlike md5, zipping takes a boolean, so it is set explicitly either way.
			query.returnZipped(isReturnZipped);

			return query;
		} catch (Exception e) {
			L.e("decodeReq Exception", e);
			return null;
		}
	}

	// -----------------------------------------------------------------------------
	// Flags
	// -----------------------------------------------------------------------------

	static final boolean decodeFlags0_isReturnZipped(int flags) {
		// Package-visible because BFileInfosCodec reads the same bit in its reply header to decide
		// whether to decompress.
		return Decode.bit(flags, 3);
	}

	/**
	 * Example: a query for files only, with a name match and md5, sets bits 0, 2 and 4, which is 1
	 * + 4 + 16 = 21.
	 */
	static int encodeFlags0(BoltFileQuery query) {
		int flags = 0;
		flags = Encode.bit(flags, 0, query.isIncludeFiles());
		flags = Encode.bit(flags, 1, query.isIncludeFolders());
		flags = Encode.bit(flags, 2, query.isReturnMd5());
		flags = Encode.bit(flags, 3, query.isReturnZipped());
		flags = Encode.bit(flags, 4, query.getNameMatch() != null);
		flags = Encode.bit(flags, 5, query.getNameContains() != null);
		flags = Encode.bit(flags, 6, query.getNameRegex() != null);
		flags = Encode.bit(flags, 7, query.getUpdatedAfter() != null);
		return flags;
	}

	private static boolean decodeFlags0_hasNameContains(int flags) {
		return Decode.bit(flags, 5);
	}

	private static boolean decodeFlags0_hasNameMatch(int flags) {
		return Decode.bit(flags, 4);
	}

	private static boolean decodeFlags0_hasNameRegex(int flags) {
		return Decode.bit(flags, 6);
	}

	private static boolean decodeFlags0_hasUpdatedAfter(int flags) {
		return Decode.bit(flags, 7);
	}

	private static boolean decodeFlags0_isIncludeFiles(int flags) {
		return Decode.bit(flags, 0);
	}

	private static boolean decodeFlags0_isIncludeFolders(int flags) {
		return Decode.bit(flags, 1);
	}

	private static boolean decodeFlags0_isReturnMd5(int flags) {
		return Decode.bit(flags, 2);
	}

	/**
	 * Returns 0 for any query; the byte is still written and read, so the layout keeps its slot.
	 */
	static int encodeFlags1(BoltFileQuery query) {
		int flags = 0;
		return flags;
	}
}
