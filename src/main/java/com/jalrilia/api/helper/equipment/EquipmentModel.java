/*
 * Holds an equipment entry's id, name and level count, and renders it for display through a plural
 * string resource chosen by the level count, using the Context given at construction.
 */
package com.jalrilia.api.helper.equipment;

import android.content.Context;
import android.content.res.Resources;

import com.jalrilia.api.helper.R;

public class EquipmentModel {
    /**
     * The only constructor sets all four fields, so these initial values are never seen outside
     * it.
     */
    private int mId = -1;
    private String mName = null;
    private int mLevelCount = 1;

    private Context mContext = null;
    public EquipmentModel(Context context, int id, String name, int levelCount) {
        mContext = context;
        mId = id;
        mName = name;
        mLevelCount = levelCount;
    }

    public int getId() {
        return mId;
    }

    public String getName() {
        return mName;
    }

    @Override
    public String toString() {
        Resources res = mContext.getResources();

        // mLevelCount both selects the plural form and fills the second format argument after the
        // name; in English, a count of 1 picks the one form and 3 picks the other form, with
        // arguments (name, 3).
        return res.getQuantityString(R.plurals.equipment_model_to_string, mLevelCount, mName, mLevelCount);
    }


}
