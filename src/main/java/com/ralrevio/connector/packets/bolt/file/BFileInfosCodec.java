/*
 * Builds and parses the reply to a file-info query. encodeFileInfosParts writes the base folder, a
 * count and one entry per file, with each path relative to that folder. It can gzip that body,
 * then puts a format byte and two flag bytes in front and splits the result into blob packets.
 * decodeFileInfos reverses this on a reassembled blob and turns relative paths back into absolute
 * ones, while decodeFileInfosPart wraps each incoming part until the blob is complete. md5
 * supplies checksums for BoltFileInfoImplem.fromFile.
 */
package com.ralrevio.connector.packets.bolt.file;

import com.ralrevio.common.codecs.Decode;
import com.ralrevio.common.codecs.Decoder;
import com.ralrevio.common.codecs.Encode;
import com.ralrevio.common.codecs.Encoder;
import com.ralrevio.common.codecs.GZipHelper;
import com.ralrevio.common.datatypes.TimeInstant;
import com.ralrevio.common.log.Log;
import com.ralrevio.common.util.Array;
import com.ralrevio.connector.capabilities.bolt.BoltFile;
import com.ralrevio.connector.capabilities.bolt.BoltFileQuery;
import com.ralrevio.connector.packets.Packet;
import com.ralrevio.connector.packets.bolt.blob.BlobUtils;
import com.ralrevio.connector.packets.bolt.blob.IBlob;
import com.ralrevio.connector.packets.bolt.blob.IBlobPacket;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.security.MessageDigest;
import java.util.ArrayList;
import java.util.Collection;
import java.util.List;

// format
// [1] flags0 - uint8 - [3] zipped
// [1] flags1 - uint8
//
// (zipped from here when flags0 bit 3 is set)
//
// RESPONSE DATA
// [c] basePath
// [2] numFiles - uint16
// Files [ numFiles ]
// >> [1] flags - uint8 - [0] isFile [1] hasMd5
// >> [c] relativePath
// >> [4] timestamp
// >> [4] size
// >> [c]? md5

public class BFileInfosCodec {

	private static final String TAG = "BFileInfosCodec";

	/**
	 * Encode the file infos matching a query into packets, with paths relative to the base folder.
	 */
	public static Array<byte[]> encodeFileInfosParts(BoltFileQuery query, Collection<BoltFile.BoltFileInfo> fileInfos, int requestId, int maxPacketSize) {

		// Forcing a trailing slash means the prefix strip in encodeFileInfo leaves no leading
		// slash; base "/data" and file "/data/a.txt" give "a.txt".
		String baseFolderPath = query.getBaseFolderPath();
		if (!baseFolderPath.endsWith("/")) {
			baseFolderPath = baseFolderPath + "/";
		}

		Encoder encoder = new Encoder();

		encoder.stringWithNull(baseFolderPath);
		encoder.uint16(fileInfos.size());

		for (BoltFile.BoltFileInfo fileInfo : fileInfos) {
			encodeFileInfo(encoder, baseFolderPath, fileInfo);
		}

		byte[] rawData = encoder.toByteArray();

		// ZIP

		byte[] zippedData = null;
		boolean zipped = false;
		// The reply reuses the request's flags0, so the receiver sees the same query bits apart
		// from bit 3.
		int flags0 = BFileGetInfosCodec.encodeFlags0(query);

		if (query.isReturnZipped()) {
			try {
				zippedData = GZipHelper.compress(rawData);
				// Example: 2000 raw bytes packed to 500 gives 25 percent; the value is only
				// logged.
				int perc = (int) (zippedData.length * 100.0 / rawData.length);
				Log.i(TAG, "encodeFileInfosParts compress", rawData.length, zippedData.length, perc);
				zipped = true;
			} catch (IOException e) {
				Log.e(TAG, "encodeFileInfosParts compress IOException", e);
				e.printStackTrace();
			}
		}
		// the zip flag is only set when compression succeeded
		flags0 = Encode.bit(flags0, 3, zipped);

		// 1 - flags1
		int flags1 = BFileGetInfosCodec.encodeFlags1(query);

		// If compression failed, the raw body is sent and bit 3 is left clear, so the decoder does
		// not try to unzip it.
		byte[] payload = (zippedData != null) ? zippedData : rawData;
		// A fresh encoder puts the header ahead of the body, because the header must stay readable
		// without decompressing.
		encoder = new Encoder();
		encoder.format(0);
		encoder.uint8(flags0);
		encoder.uint8(flags1);
		encoder.bytes(payload);
		final byte[] blob = encoder.toByteArray();

		// The arguments 4 and 5 here differ from the request's 1 and 2.
		return BlobUtils.encodeBlobToPackets(blob, requestId, 0, 4, 5, maxPacketSize);
	}

	// ======================================================================================
	// decodeFileInfosPart
	// ======================================================================================

	/**
	 * Decode the file infos from a complete blob.
	 */
	public static Collection<BoltFile.BoltFileInfo> decodeFileInfos(IBlob blob) {

		try {
			// This decoder reads only the header; when bit 3 is set, it is replaced by one over
			// the decompressed remainder.
			Decoder decoder = new Decoder(blob.getData());

			// 1
			decoder.format(0);

			// 1
			int flags0 = decoder.uint8();

			// 1
			int flags1 = decoder.uint8();

			if (BFileGetInfosCodec.decodeFlags0_isReturnZipped(flags0)) {
				byte[] blobData = decoder.copyRemaining();
				blobData = GZipHelper.decompress(blobData);
				decoder = new Decoder(blobData);
			}

			// c
			String baseDir = decoder.stringWithNull();

			// [2] numFiles - uint16
			decoder.uint16();

			// Files [ numFiles ] >>>>>>>
			List<BoltFile.BoltFileInfo> ret = new ArrayList<>();

			// Entries are read until the data runs out rather than by the count, which is read
			// only to skip past it.
			while (decoder.remaining() > 0) {

				// A single bad entry discards the whole list and returns null, not a partial list.
				try {
					BFileGetInfosCodec.BoltFileInfoImplem fileInfo = decodeNextFileInfo(decoder, baseDir);
					ret.add(fileInfo);
				} catch (Exception e) {
					Log.e(TAG, "decodeFileInfosFromBlob Exception", e);
					return null;
				}
			}

			return ret;

		} catch (Exception e) {
			Log.e(TAG, "decodeFileInfosFromBlob Exception", e);
			return null;
		}
	}

	/**
	 * Wrap a received file infos blob part.
	 */
	public static BFilePacket decodeFileInfosPart(Decoder decoder, boolean partsCanBeOutOfOrder) {
		// Same wrapping as for file data; a null part yields null.
		IBlobPacket blobPart = BlobUtils.decodePacketFromRaw(decoder, true, partsCanBeOutOfOrder);

		if (blobPart != null) {
			return new BFileInfosPart(blobPart);
		} else {
			return null;
		}
	}

	/**
	 * Reads one entry in the layout written by encodeFileInfo and joins its relative path to
	 * baseDir.
	 */
	protected static BFileGetInfosCodec.BoltFileInfoImplem decodeNextFileInfo(Decoder decoder, String baseDir) {

		// 1 - flags - uint8 - [0] isFile [1] hasMd5
		int flags0 = decoder.uint8();
		boolean isFile = decodeFlags0_isFile(flags0);
		boolean hasMd5 = decodeFlags0_hasMd5(flags0);

		// [c] relativePath
		String absolutePath = baseDir + "/" + decoder.stringWithNull();

		// [4] timestamp
		TimeInstant updateTime = decoder.timeInstantSec32();

		// [4] size
		long size = decoder.uint32();

		// [c]? md5
		String md5 = (hasMd5) ? decoder.stringWithNull() : null;

		// Create

		absolutePath = absolutePath.replaceAll("//", "/");

		// The join adds an extra slash, and collapsing doubles restores the path: "/data/" + "/" +
		// "a.txt" is "/data//a.txt", which becomes "/data/a.txt".
		return new BFileGetInfosCodec.BoltFileInfoImplem(absolutePath, isFile, updateTime, md5, size);
	}

	// -----------------------------------------------------------------------------
	// Utils
	// -----------------------------------------------------------------------------

	public static class BFileInfosPart extends BFilePacket implements IBlobPacket {

		/**
		 * Every IBlobPacket accessor delegates to this part.
		 */
		private final IBlobPacket mBlobPart;

		public BFileInfosPart(IBlobPacket mBlobPart) {
			super(Packet.PacketType.BFileInfosPart);
			this.mBlobPart = mBlobPart;
		}

		@Override
		public Integer getBlobId() {
			return mBlobPart.getBlobId();
		}

		@Override
		public byte[] getData() {
			return mBlobPart.getData();
		}

		@Override
		public int getSequence() {
			return mBlobPart.getSequence();
		}

		@Override
		public boolean isLast() {
			return mBlobPart.isLast();
		}

		@Override
		public String toString() {
			// Shows only the blob id and sequence, not the data.
			return "BFileInfosPart [" + getBlobId() + ":" + getSequence() + "]";
		}
	}

	/**
	 * Get the MD5 check-sum for a file.
	 * 
	 * @param file File to be MD5
	 * @return the MD5 check-sum
	 */
	public static String md5(File file) {
		final String TAG = "BFileInfosCodec";
		try {

			final MessageDigest md = MessageDigest.getInstance("MD5");
			if (md == null) {
				Log.e(TAG, "md5 getInstance FAILED");
				return null;
			}

			try (FileInputStream fis = new FileInputStream(file)) {

				// The file is read in 1 KiB blocks, so it is never held in memory as a whole.
				byte[] dataBytes = new byte[1024];

				int nread = 0;
				while ((nread = fis.read(dataBytes)) != -1) {
					md.update(dataBytes, 0, nread);
				}
			}

			byte[] mdbytes = md.digest();
			if (mdbytes == null) {
				Log.e(TAG, "md5 digest FAILED");
				return null;
			}

			// convert the byte to hex format
			StringBuilder md5sb = new StringBuilder();
			for (int i = 0; i < mdbytes.length; i++) {
				// Adding 0x100 forces three hex digits, and substring(1) drops the leading 1 while
				// keeping a leading zero: byte 0x0a gives 266, "10a", then "0a". Sixteen digest
				// bytes give 32 lowercase hex characters.
				md5sb.append(Integer.toString((mdbytes[i] & 0xff) + 0x100, 16).substring(1));
			}

			return md5sb.toString();
		} catch (Exception e) {
			// Any exception, whether from opening, reading or the digest, returns null, so callers
			// cannot tell the causes apart.
			Log.e(TAG, "md5 Exception", e);
			return null;
		}
	}

	private static void encodeFileInfo(Encoder encoder, String baseFolderPath, BoltFile.BoltFileInfo fileInfo) {

		// Use relative path

		String absolutePath = fileInfo.getPath();

		// A path outside the base folder is written in full after Log.assert_ reports it;
		// decodeNextFileInfo still joins it to the base folder.
		if (absolutePath.startsWith(baseFolderPath)) {
			absolutePath = absolutePath.substring(baseFolderPath.length());
		} else {
			Log.assert_(baseFolderPath, "not found in", absolutePath);
		}

		final boolean isFile = fileInfo.isFile();
		final TimeInstant updateTime = fileInfo.getUpdateTime();
		final long size = fileInfo.getSize();
		final String md5 = fileInfo.getMd5();
		final boolean hasMd5 = (md5 != null);

		// 1 - flags - uint8 - [0] isFile [1] hasMd5
		int flags = encodeFlags0(isFile, hasMd5);
		encoder.uint8(flags);

		// c
		encoder.stringWithNull(absolutePath);

		// 4
		encoder.timeInstantSec32(updateTime);

		// 4
		encoder.uint32(size);

		// c? md5
		if (hasMd5) {
			encoder.stringWithNull(md5);
		}
	}

	/**
	 * Example: a file with md5 gives 1 + 2 = 3, and a folder without one gives 0.
	 */
	static int encodeFlags0(boolean isFile, boolean hasMd5) {
		int flags = 0;
		flags = Encode.bit(flags, 0, isFile);
		flags = Encode.bit(flags, 1, hasMd5);
		return flags;
	}

	private static boolean decodeFlags0_hasMd5(int flags) {
		return Decode.bit(flags, 1);
	}

	private static boolean decodeFlags0_isFile(int flags) {
		return Decode.bit(flags, 0);
	}

}
