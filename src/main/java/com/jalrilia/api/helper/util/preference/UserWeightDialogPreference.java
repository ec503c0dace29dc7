/*
 * Holds a body weight as a float preference, starting at 70, and writes it straight into the
 * preference manager's SharedPreferences when persisting is on. Summaries pass the weight minus 22
 * into getValueWithUnit, which adds the 22 back, so the text shows the stored weight; a dialog
 * fragment edits the value in that offset form.
 */
package com.jalrilia.api.helper.util.preference;

import android.content.Context;
import android.content.SharedPreferences;
import android.content.res.TypedArray;
import android.util.AttributeSet;

import androidx.core.content.SharedPreferencesCompat;
import androidx.preference.DialogPreference;

import com.jalrilia.api.helper.util.UnitHelper;

public class UserWeightDialogPreference extends DialogPreference {

	private float value = 70;
	
	public UserWeightDialogPreference(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public void setValue(float weight) {
		value = weight;
		// With persisting off only the in-memory value changes; callChangeListener is not called
		// here in either case.
		if (shouldPersist()) {
			SharedPreferences.Editor editor = getPreferenceManager().getSharedPreferences().edit();
			editor.putFloat(getKey(), value);
			SharedPreferencesCompat.EditorCompat.getInstance().apply(editor);
		}
	}
	
	public float getValue() {
		return value;
	}
	
	// The given value is offset by 22 from the displayed weight
	public String getValueWithUnit(float value) {
		return UnitHelper.getInstance().getWeightString(value + 22) + " " +
				UnitHelper.getInstance().getUnit(UnitHelper.UNIT_STRING.WEIGHT);
	}
		
	public String format(float value) {
		// Casting truncates toward zero, so 70.9 gives "70".
		return String.valueOf((int) value);
	}
	
	@Override
	protected Object onGetDefaultValue(TypedArray a, int index) {
		return a.getFloat(index, 0);
	}

	@Override
	protected void onSetInitialValue(boolean restoreValue, Object defaultValue) {
		if (restoreValue) {
	        // Falls back to 70 when nothing is stored; the other branch takes the default read by
	        // onGetDefaultValue and saves it.
	        value = getPersistedFloat(70);
		} else {
	        value = (Float)defaultValue;
	        persistFloat(value);
		}
	}
	
	public void updateSummary() {
		// Example: a weight of 70 is passed as 48, and getValueWithUnit formats 48 + 22 = 70.
		this.setSummary(getValueWithUnit(value - 22));
	}
	
	@Override
	public CharSequence getSummary() {
		return getValueWithUnit(value - 22);
	}
}
