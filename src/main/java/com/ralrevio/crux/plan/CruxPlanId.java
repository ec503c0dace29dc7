/*
 * Identifies a plan by its provider type plus a provider-specific id string, with value equality
 * over both fields. It serialises to bytes: format 0, the provider code as one byte, then the id
 * as a null-terminated string. Those bytes are stored in a Bundle under a prefixed key. fromBundle
 * and decode reverse this, returning null instead of throwing on absent or bad data.
 */
package com.ralrevio.crux.plan;

import android.os.Bundle;

import com.ralrevio.common.codecs.Decoder;
import com.ralrevio.common.codecs.Encoder;
import com.ralrevio.common.log.Logger;

public class CruxPlanId {

    private static final Logger L = new Logger("CruxPlanId");

    private final CruxPlanProviderType mCruxPlanProviderType;

    private final String mProviderId;

    public CruxPlanId(CruxPlanProviderType cruxPlanProviderType, String providerId) {
        mCruxPlanProviderType = cruxPlanProviderType;
        mProviderId = providerId;
    }

    public byte[] encode() {
        Encoder encoder = new Encoder();
        encoder.format(0);
        encoder.uint8(mCruxPlanProviderType.getCode());
        encoder.stringWithNull(mProviderId);
        return encoder.toByteArray();
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        if ((o == null) || (getClass() != o.getClass())) return false;

        CruxPlanId that = (CruxPlanId) o;

        if (mCruxPlanProviderType != that.mCruxPlanProviderType) return false;
        return mProviderId.equals(that.mProviderId);

    }

    public CruxPlanProviderType getCruxPlanProviderType() {
        return mCruxPlanProviderType;
    }

    public String getProviderId() {
        return mProviderId;
    }

    @Override
    public int hashCode() {
        int result = mCruxPlanProviderType.hashCode();
        result = 31 * result + mProviderId.hashCode();
        return result;
    }

    public void populateBundle(Bundle bundle, String prefix) {
        bundle.putByteArray(prefix + ".CruxPlanId", encode());
    }

    @Override
    public String toString() {
        return "CruxPlanId [" + mCruxPlanProviderType + ":" + mProviderId + "]";
    }

    public static CruxPlanId decode(Decoder decoder) {
        try {
            // A buffer with exactly one byte left is read as no id and returns null without
            // reading that byte.
            if (decoder.remaining() == 1) {
                return null;
            } else {
                decoder.format(0);

                int cruxPlanProviderTypeCode = decoder.uint8();
                CruxPlanProviderType cruxPlanProviderType = CruxPlanProviderType.fromCode(cruxPlanProviderTypeCode);
                // An unknown provider code is logged and yields null, rather than an id with a
                // null type.
                if (cruxPlanProviderType == null) {
                    L.e("decode invalid cruxPlanProviderTypeCode", cruxPlanProviderTypeCode);
                    return null;
                } else {
                    String providerId = decoder.stringWithNull();
                    return new CruxPlanId(cruxPlanProviderType, providerId);
                }
            }
        } catch (Exception e) {
            // Any exception while decoding is logged and turned into null, so callers only check
            // for null.
            L.e("decode Exception", e);
            e.printStackTrace();
            return null;
        }
    }

    public static CruxPlanId fromBundle(Bundle bundle, String prefix) {
        // Uses the same key as populateBundle, so prefix "plan" reads "plan.CruxPlanId". A missing
        // key returns null.
        byte[] encoded = bundle.getByteArray(prefix + ".CruxPlanId");
        if (encoded == null) {
            return null;
        }
        Decoder decoder = new Decoder(encoded);
        return decode(decoder);
    }

}
