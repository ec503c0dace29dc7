/*
 * Holds one configurable display page: its type, id, default zoom level, title, enabled flag, an
 * ordered list of field definition types, and two type-specific options (map elevation profile and
 * pedal monitor graph type). Fields are added, removed, replaced and trimmed in place. The page
 * becomes a binary record through encode and decode, or a JSON object through toJson and fromJson.
 * encode and decode must write and read the same fields in the same order, and the single 16-bit
 * page-specific word they exchange carries only the option that belongs to the page's type.
 */
package com.ralrevio.crux.display;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.ralrevio.common.codecs.Decoder;
import com.ralrevio.common.codecs.Encoder;
import com.ralrevio.common.log.Logger;
import com.ralrevio.common.util.Array;
import com.ralrevio.crux.display.CruxPedalMonitorGraphType.CruxPedalMonitorGraphTypeEnum;
import com.ralrevio.crux.track.CruxDefn;
import com.ralrevio.crux.track.CruxDefnCategory;
import com.ralrevio.crux.track.CruxDefnType;

import java.util.Iterator;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * This is the implementation of a CruxDisplayPage
 * 
 */
public final class CruxDisplayPage {
    
    private static final Logger L = new Logger("CruxDisplayPage");

    private final int mId;
    private final CruxDisplayPageType mCruxDisplayPageType;
    
    private final int mDefaultZoomLevel;
    
    private String mTitle = "";
    
    /**
     * Ordered field list, kept in the order it is encoded and written to JSON. addDefn refuses
     * duplicates, but decode, fromJson and replaceDefn add types without that check.
     */
    private final Array<CruxDefnType> mCruxDefnTypes = new Array<>();
    
    /**
     * Starts true for a new page; decode and fromJson overwrite it with the stored value.
     */
    private boolean mEnabled = true;

    /**
     * Is map page option showAltitudeProfile enabled.
     */
    private boolean mMapShowElevationProfile;
    
    /**
     * Graph type for pedal monitor page option graphType
     */
    @CruxPedalMonitorGraphTypeEnum private int mCruxPedalMonitorGraphType;

    /**
     * Create page with no fields; fields are added with addDefn.
     */
    public CruxDisplayPage(@NonNull CruxDisplayPageType pageType, 
                           int id, int defaultZoomLevel) {
        mId = id;
        mCruxDisplayPageType = pageType;
        mDefaultZoomLevel = defaultZoomLevel;
        mMapShowElevationProfile = false;
        // Only a pedal monitor page gets a real graph type by default. Every other type holds
        // NONE, which encode ignores for those types.
        switch (pageType) {
            case BOLTAPP_PEDAL_MONITOR:
                mCruxPedalMonitorGraphType = CruxPedalMonitorGraphType.FORCE_VECTORS_POWER_LR;
                break;
            default:
                mCruxPedalMonitorGraphType = CruxPedalMonitorGraphType.NONE;
                break;

        }
    }

    /**
     * Adds the supplied CruxDefnType to the page at the specified index
     */
    public boolean addDefn(@NonNull CruxDefnType cruxDefnType, int index) {
        // A duplicate type is rejected and reported with false, so a type appears at most once
        // when it is added through either addDefn.
        if (mCruxDefnTypes.contains(cruxDefnType)) {
            L.w("addDefn", cruxDefnType, "already exists");
            return false;
        }
        // An index past the end appends instead: with 3 fields and index 10, the type goes to
        // index 3.
        int actualIndex = Math.min(index, mCruxDefnTypes.size());
        L.i("addDefn", cruxDefnType, "to index", actualIndex);
        mCruxDefnTypes.add(actualIndex, cruxDefnType);
        return true;
    }

    /**
     * Adds the supplied CruxDefnType to the end of the page
     */
    public boolean addDefn(@NonNull CruxDefnType cruxDefnType) {
        if (mCruxDefnTypes.contains(cruxDefnType)) {
            L.w("addDefn", cruxDefnType, "already exists");
            return false;
        }
        // Appends after the current last field, so the new type becomes the last one encoded.
        mCruxDefnTypes.add(cruxDefnType);
        L.i("addDefn", cruxDefnType, "size=", mCruxDefnTypes.size());
        return true;
    }
    
    /**
     * Clears all the defns
     */
    public void clearDefns() {
        mCruxDefnTypes.clear();
    }

    /**
     * Returns true if this page contains any definitions in the specified category.
     */
    public boolean contains(@NonNull CruxDefnCategory category) {
        // Returns true on the first type the category contains, and false for an empty page.
        for (CruxDefnType defnType : mCruxDefnTypes) {
            if (category.contains(defnType))
                return true;
        }
        return false;
    }
    
    public boolean containsDefn(@NonNull CruxDefnType cruxDefnType) {
        return mCruxDefnTypes.contains(cruxDefnType);
    }

    public void encode(@NonNull Encoder encoder) {

        // Page-specific word, left at 0xffff for page types that have no option. A map page stores
        // its flag inverted, with 0 meaning show the profile and 1 meaning hide it, to match
        // decode's test of bit 0. A pedal monitor page keeps only the low three bits, which is
        // enough for graph types 0 to 6.
        int pageSpecificCfgData = 0xffff;
        switch (mCruxDisplayPageType) {
            case BOLTAPP_MAP:
                pageSpecificCfgData = 0xffff & (mMapShowElevationProfile ? 0 : 1);
                break;
            case BOLTAPP_PEDAL_MONITOR:
                pageSpecificCfgData = 0xffff & (mCruxPedalMonitorGraphType & 7);
                break;
            default:
                break;
        }

        // The fields are written here in the order decode reads them, so changing one side without
        // the other misaligns every later field.
        encoder.format(0);
        encoder.uint16(mId);
        encoder.uint8(mCruxDisplayPageType.getCode());
        encoder.uint8(mDefaultZoomLevel);
        encoder.bool(mEnabled);
        encoder.stringWithLen(mTitle);
        encoder.uint16(pageSpecificCfgData);

        // The field count goes out as one byte ahead of the 16-bit defn codes, and decode reads
        // that byte to know how many codes follow.
        encoder.uint8(mCruxDefnTypes.size());
        for (CruxDefnType cruxDefnType : mCruxDefnTypes) {
            encoder.uint16(cruxDefnType.getCode());
        }
    }

    @NonNull
    public Array<CruxDefnType> getCruxDefnTypes() {
        return new Array<>(mCruxDefnTypes);
    }

    @NonNull
    public Array<CruxDefn> getCruxDefns() {
        Array<CruxDefn> cruxDefns = new Array<>();
        for (CruxDefnType cruxDefnType : mCruxDefnTypes) {
            // Builds one CruxDefn per stored type, in page order.
            cruxDefns.add(cruxDefnType.getCruxDefn());
        }
        return cruxDefns;
    }
    
    @NonNull
    public CruxDisplayPageType getCruxDisplayPageType() {
        return mCruxDisplayPageType;
    }

    /**
     * @see CruxPedalMonitorGraphType
     * @return The graph type shown on the pedal monitor page
     */
    @CruxPedalMonitorGraphTypeEnum
    public int getCruxPedalMonitorGraphType() {
        return mCruxPedalMonitorGraphType;
    }

    /**
     * @param cruxPedalMonitorGraphType the graph type shown on the pedal monitor page
     */
    public void setCruxPedalMonitorGraphType(@CruxPedalMonitorGraphTypeEnum int cruxPedalMonitorGraphType) {
        mCruxPedalMonitorGraphType = cruxPedalMonitorGraphType;
    }

    public int getDefaultZoomLevel() {
        return mDefaultZoomLevel;
    }

    @NonNull
    public CruxDefnType getDefn(int index) {
        return mCruxDefnTypes.get(index);
    }

    public int getDefnCount() {
        return mCruxDefnTypes.size();
    }

    /**
     * Caps the stored count by what the page type can show for the given row setting. For example,
     * a map page with 6 fields and numRows 1 yields min(6, 4) = 4.
     */
    public int getDefnCountToDisplay(int numRows) {
        return Math.min(mCruxDefnTypes.size(), getPageType().getMaxFields(numRows));
    }
    
    public int getId() {
        return mId;
    }

    /**
     * @return Is the map page option showAltitudeProfile enabled.
     */
    public boolean getMapShowElevationProfile() {
        return mMapShowElevationProfile;
    }

    /**
     * @param enabled set if the map page option showAltitudeProfile is enabled
     */
    public void setMapShowElevationProfile(boolean enabled) {
        mMapShowElevationProfile = enabled;
    }

    @NonNull
    public final CruxDisplayPageType getPageType() {
        return mCruxDisplayPageType;
    }

    @NonNull
    public String getTitle() {
        return mTitle;
    } 

    public void setTitle(@NonNull String title) {
        mTitle = title;
    } 
    
    public int indexOfDefn(@NonNull CruxDefnType cruxDefnType) {
        return mCruxDefnTypes.indexOf(cruxDefnType);
    }

    public boolean isEnabled() {
        return mEnabled;
    }

    public void setEnabled(boolean enabled) {
        L.i("setEnabled", enabled);
        mEnabled = enabled;
    }

    /**
     * Removes every type whose category from CruxDefnCategory.fromDefn equals the given one, and
     * returns how many were removed, 0 if none.
     */
    public int removeAll(@NonNull CruxDefnCategory category) {
        L.i("removeAll", category);
        
        int removals = 0;
        
        // Removal goes through the iterator so that entries can be dropped while the list is being
        // walked.
        Iterator<CruxDefnType> cdti = mCruxDefnTypes.iterator();
        while (cdti.hasNext()) {
            CruxDefnType defnType = cdti.next();
            CruxDefnCategory defnCategory = CruxDefnCategory.fromDefn(defnType);
            L.v("removeAll checking", defnType, defnCategory);
            if (defnCategory == category) {
                L.i("removeAll removing", defnType); 
                cdti.remove();
                removals++;
            }
        }
        
        return removals;
    }

    @NonNull
    public CruxDefnType removeDefn(int index) {
        // Returns the type that was removed, so the caller can log it or reinsert it elsewhere.
        CruxDefnType cruxDefnType = mCruxDefnTypes.remove(index);
        L.i("removeDefn", cruxDefnType, "from index", index);
        return cruxDefnType;
    }

    public boolean removeDefn(@NonNull CruxDefnType cruxDefnType) {
        boolean success = mCruxDefnTypes.remove(cruxDefnType);
        L.i("removeDefn", cruxDefnType, success ? "OK" : "NOT FOUND");
        return success;
    }

    public void replaceDefn(@NonNull CruxDefnType cruxDefnType, int index) {
        // Removing and then inserting at the same index puts the new type in the old one's slot.
        // Unlike addDefn, no duplicate check is made here.
        CruxDefnType toReplace = mCruxDefnTypes.remove(index);
        mCruxDefnTypes.add(index, cruxDefnType);
        L.i("replaceDefn", toReplace, "with", cruxDefnType, "at index", index);
    }

    @NonNull
    public JSONObject toJson() throws JSONException {
        // {"type":0,"zoomLevel":1,"defns":[10000,20000,30000],"id":0,"title":"","enabled":true}
        JSONObject jo = new JSONObject();
        // The page-specific options (map profile and graph type) are not written here, so a page
        // rebuilt by fromJson gets the constructor defaults for them.
        jo.put("type", mCruxDisplayPageType.getCode());
        jo.put("id", mId);
        jo.put("zoomLevel", mDefaultZoomLevel);
        jo.put("enabled", mEnabled);
        jo.put("title", mTitle);

        JSONArray jArray = new JSONArray();
        for (CruxDefnType cdt : mCruxDefnTypes) {
            jArray.put(cdt.getCode());
        }
        jo.put("defns", jArray);

        return jo;
    }

    @Override
    @NonNull
    public String toString() {
        return "CruxDisplayPage [" + mCruxDisplayPageType + " " + mId + " enabled=" + mEnabled + " defns=" + mCruxDefnTypes.size() + "]";
    }
    
    /**
     * Trims the number of CruxDefnTypes in the list to the specified number.
     */
    public void trimDefns(int size) {
        // Drops fields from the end until at most size remain; a size of 0 or below empties the
        // page.
        while (mCruxDefnTypes.size() > size) {
            mCruxDefnTypes.remove(mCruxDefnTypes.size()-1);
        }
    }

    
// STATIC METHODS

    @Nullable
    public static CruxDisplayPage decode(@NonNull Decoder decoder) {
        Array<CruxDefnType> cruxDefnTypes;
        
        // Every field, including all the defn codes, is read before the type is checked, so the
        // decoder has moved past the whole record even when null is returned.
        decoder.format(0);
        int     id                      = decoder.uint16();
        int     typeCode                = decoder.uint8();
        int     zoomLevel               = decoder.uint8();
        boolean enabled                 = decoder.bool();
        String  title                   = decoder.stringWithLen();
        int     pageSpecificCfgData     = decoder.uint16();
        int     defnCount               = decoder.uint8();
        
        cruxDefnTypes = new Array<>();
        
        for (int ii=0; ii<defnCount; ii++) {
            int defnCode = decoder.uint16();
            CruxDefnType cdt = CruxDefnType.fromCode(defnCode);
            // Unknown defn codes are logged and skipped, so the page can end up with fewer types
            // than defnCount.
            if (cdt != null) {
                cruxDefnTypes.add(cdt);
            } else {
                L.e("decode unexpected defnCode " + defnCode);
            }
        }
        
        CruxDisplayPageType cdpt = CruxDisplayPageType.fromCode(typeCode);
        if (cdpt != null) {
            CruxDisplayPage cdp = new CruxDisplayPage(cdpt, id, zoomLevel);
            cdp.mEnabled = enabled;
            cdp.mTitle = title;
            cdp.mCruxDefnTypes.addAll(cruxDefnTypes);
            switch (cdpt) {
                case BOLTAPP_PEDAL_MONITOR:
                    // Only the low three bits hold the graph type. NONE (0) and 7 fail isValid and
                    // fall back to FORCE_VECTORS_POWER_LR; for example, a word of 0xffff gives 7,
                    // which is invalid, so the default is used.
                    int cruxPedalMonitorGraphTypeIn = 7 & pageSpecificCfgData;
                    if (CruxPedalMonitorGraphType.isValid(cruxPedalMonitorGraphTypeIn)) {
                        cdp.mCruxPedalMonitorGraphType = cruxPedalMonitorGraphTypeIn;
                    } else {
                        L.w("decode pageSpecificCfgData invalid", pageSpecificCfgData, cruxPedalMonitorGraphTypeIn);
                        cdp.mCruxPedalMonitorGraphType = CruxPedalMonitorGraphType.FORCE_VECTORS_POWER_LR;
                    }
                    break;
                case BOLTAPP_MAP:
                    // A clear bit 0 means the profile is shown, the inverse of the flag's sense,
                    // as encode writes it.
                    cdp.mMapShowElevationProfile = (pageSpecificCfgData & 1) == 0;
                    break;
                default:
                    break;
            }
            return cdp;
        } else {
            L.e("decode unexpected typeCode " + typeCode);
        }
        
        return null;
    }
    
    @Nullable
    public static CruxDisplayPage fromJson(@NonNull JSONObject jo) throws JSONException {
        // {"type":"0","zoomLevel":1,"defns":[10000,20000,30000],"id":0,"title":"","enabled":true}
        int id = jo.getInt("id");
        // Unlike decode, an unknown page type or defn code throws JSONException here instead of
        // returning null or skipping the code.
        int typeInt = jo.getInt("type");
        CruxDisplayPageType type = CruxDisplayPageType.fromCode(typeInt);
        if (type == null)
            throw new JSONException("Unexpected typeCode " + typeInt);
        
        int zoomLevel = jo.getInt("zoomLevel");
        
        CruxDisplayPage cdp = new CruxDisplayPage(type, id, zoomLevel);
        cdp.mEnabled = jo.getBoolean("enabled");
        
        String title = jo.getString("title");
        cdp.mTitle = title == null ? "" : title;

        JSONArray jArray = jo.getJSONArray("defns");
        if (jArray != null) {
            for (int i = 0, l = jArray.length(); i < l; i++) {
                int defnCode = jArray.getInt(i);
                CruxDefnType defnType = CruxDefnType.fromCode(defnCode);
                if (defnType == null)
                    throw new JSONException("Unexpected defnCode " + defnCode);
                cdp.mCruxDefnTypes.add(defnType);
            }
        }
        return cdp;
    }
}
