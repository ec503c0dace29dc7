package com.jalrilia.api.helper.util.preference;

import android.content.Context;
import android.util.AttributeSet;

import androidx.preference.DialogPreference;

import com.jalrilia.api.helper.util.UnitHelper;

/**
 * The height preference, stored as a float in centimetres.
 */
public class UserHeightDialogPreference extends DialogPreference {

    public UserHeightDialogPreference(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /**
     * Shows the stored height in the unit now chosen, after a unit change.
     */
    public void refresh() {
        setSummary(UnitHelper.getInstance().getHeightStringWithUnit(getPersistedFloat(0)));
    }
}
