/*
 * Holds a provider type and a provider id as an immutable key for a route, with equality and
 * hashing over both fields. It converts the pair to and from a binary form through Encoder and
 * Decoder, to and from Android Bundle and Intent extras under prefixed keys, and from a map file
 * path whose parent folder names the provider. The decode and from factories return null when the
 * input does not yield both fields.
 */
package com.ralrevio.crux.route;

import android.content.Intent;
import android.os.Bundle;

import com.ralrevio.common.codecs.Decoder;
import com.ralrevio.common.codecs.Encoder;
import com.ralrevio.common.log.Log;

import java.io.File;

/**
 * Uniquely identifies a route.
 * 
 */
public class CruxRouteId {

	private static final String TAG = "CruxRouteId";

	private final @CruxRouteProviderType.CruxRouteProviderTypeEnum int mProviderType;

	private final String mProviderId;

	public CruxRouteId(@CruxRouteProviderType.CruxRouteProviderTypeEnum int providerType, String providerId) {
		mProviderType = providerType;
		mProviderId = providerId;
	}

	/**
	 * The layout is format marker 0, then the provider type as uint16, then the id as a
	 * null-terminated string; decode reads the same fields in the same order.
	 */
	public byte[] encode() {
		Encoder encoder = new Encoder();
		encoder.format(0);
		encoder.uint16(mProviderType);
		encoder.stringWithNull(mProviderId);
		return encoder.toByteArray();
	}

	/**
	 * Classes must match exactly, so a subclass instance never equals a CruxRouteId. The provider
	 * id must be non-null, because it is dereferenced here and in hashCode.
	 */
	@Override public boolean equals(Object o) {
		if (this == o)
			return true;
		if (o == null)
			return false;
		if (!getClass().equals(o.getClass()))
			return false;
		CruxRouteId other = (CruxRouteId) o;
		if (mProviderType != other.mProviderType)
			return false;
		if (!mProviderId.equals(other.mProviderId))
			return false;
		return true;
	}

	public @CruxRouteProviderType.CruxRouteProviderTypeEnum int getCruxRouteProviderType() {
		return mProviderType;
	}

	public String getProviderId() {
		return mProviderId;
	}

	@Override public int hashCode() {
		// For example, type 8 with id "abc" gives 31 * 8 + "abc".hashCode().
		int result = mProviderType;
		result = 31 * result + mProviderId.hashCode();
		return result;
	}

	public void populateBundle(Bundle bundle, String key) {
		// With key "route" the entries are "route.CruxRouteId.providerType" and
		// "route.CruxRouteId.providerId"; fromBundle reads the same names.
		bundle.putInt(key + ".CruxRouteId.providerType", mProviderType);
		bundle.putString(key + ".CruxRouteId.providerId", mProviderId);
	}

	public void populateIntent(Intent intent, String key) {
		intent.putExtra(key + ".CruxRouteId.providerType", mProviderType);
		intent.putExtra(key + ".CruxRouteId.providerId", mProviderId);
	}

	@Override public String toString() {
		return mProviderType + ":" + mProviderId;
	}

	public static CruxRouteId decode(Decoder decoder) {
		// Any exception from the decoder, such as truncated input, is logged and turned into a
		// null result.
		try {
			decoder.format(0);
			@CruxRouteProviderType.CruxRouteProviderTypeEnum int providerType = decoder.uint16();
			String providerId = decoder.stringWithNull();
			return new CruxRouteId(providerType, providerId);
		} catch (Exception e) {
			Log.e(TAG, "decode Exception", e);
			e.printStackTrace();
			return null;
		}
	}

	public static CruxRouteId fromBundle(Bundle bundle, String key) {
		int providerType = bundle.getInt(key + ".CruxRouteId.providerType", -1);
		String providerId = bundle.getString(key + ".CruxRouteId.providerId");

		// -1 marks a missing type because no provider constant uses it; a missing id also gives
		// null.
		if ((providerType == -1) || (providerId == null))
			return null;

		return new CruxRouteId(providerType, providerId);
	}

	public static CruxRouteId fromFile(File mapFile) {
		// For a path ending in STRAVA/123, the id is "123" and the folder maps to STRAVA, giving
		// 8:123. A file with no parent, or with an unknown folder name, gives null.
		String providerId = mapFile.getName();
		File mapFolder = mapFile.getParentFile();
		if (mapFolder == null)
			return null;
		String folder = mapFolder.getName();
		int providerType = CruxRouteProviderType.fromKey(folder);
		if (providerType == CruxRouteProviderType.NONE)
			return null;
		return new CruxRouteId(providerType, providerId);
	}

	public static CruxRouteId fromIntent(Intent intent, String key) {
		int providerType = intent.getIntExtra(key + ".CruxRouteId.providerType", -1);
		String providerId = intent.getStringExtra(key + ".CruxRouteId.providerId");

		if ((providerType == -1) || (providerId == null))
			return null;

		return new CruxRouteId(providerType, providerId);
	}

}
