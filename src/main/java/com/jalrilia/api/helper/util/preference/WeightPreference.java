/*
 * Edits a weight through the framework preference API with a dialog holding a large value label
 * above a seek bar. Progress 0 to 160 maps to weights 22 to 182 through getValue. The dialog opens
 * at the persisted weight, the label follows each move of the bar, and OK persists the new weight
 * as a float and refreshes the summary.
 */
package com.jalrilia.api.helper.util.preference;

import android.content.Context;
import android.preference.DialogPreference;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.SeekBar;
import android.widget.TextView;

import com.jalrilia.api.helper.util.UnitHelper;

@Deprecated
public class WeightPreference extends DialogPreference implements SeekBar.OnSeekBarChangeListener {
	
	private float mValue = 70;
	private SeekBar mSeekBar;
	private TextView mValueText;
	private Context mContext;

	
	public WeightPreference(Context context, AttributeSet attrs) {
		super(context, attrs);
		mContext = context;
	}
	
	@Override
	protected void onSetInitialValue(boolean restoreValue, Object defaultValue) {
		super.onSetInitialValue(restoreValue, defaultValue);
		if (restoreValue) {
			// Falls back to 70 when persisting is off or nothing is stored; the non-restore branch
			// expects the default to be an Integer.
			mValue = shouldPersist() ? getPersistedFloat(70) : 70;
		} 
		else {
			mValue = (Integer) defaultValue;
		}
	}
	
	@Override
	protected View onCreateDialogView() {
		LinearLayout.LayoutParams params;
		LinearLayout layout = new LinearLayout(mContext);
		layout.setOrientation(LinearLayout.VERTICAL);
		layout.setPadding(6,6,6,6);

		mValueText = new TextView(mContext);
		mValueText.setGravity(Gravity.CENTER_HORIZONTAL);
		mValueText.setTextSize(32);
		params = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
		layout.addView(mValueText, params);
	
		mSeekBar = new SeekBar(mContext);
		mSeekBar.setOnSeekBarChangeListener(this);
		layout.addView(mSeekBar, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT));
		
		// Reloads the stored weight each time the dialog view is built, so the bar opens at the
		// last saved value rather than a stale field.
		if (shouldPersist())
			mValue = getPersistedFloat(70);
		
		mSeekBar.setMax(160); 
		// A weight of 70 becomes progress 48. The listener is already attached, so when this
		// differs from the current progress, onProgressChanged fills the label.
		mSeekBar.setProgress((int) mValue - 22);

		return layout;
	}
	
	@Override
	protected void onBindDialogView(View view) {
		super.onBindDialogView(view);
		// Range and position are applied again on every bind, using the value loaded when the view
		// was built.
		mSeekBar.setMax(160);
		mSeekBar.setProgress((int) mValue - 22);
	}
	
	@Override
	protected void onDialogClosed(boolean positiveResult) {
		super.onDialogClosed(positiveResult);
		
		// A result is kept only for OK when the change listener accepts the new weight; progress
		// 48 yields 70.
		if (positiveResult && callChangeListener(getValue(mSeekBar.getProgress()))) {
			mValue = getValue(mSeekBar.getProgress());
			if (shouldPersist())
				persistFloat(mValue);
			
			setSummary(getSummary());
		}
	}
	
	@Override
	public void onProgressChanged(SeekBar seek, int newValue, boolean fromTouch) {
		int val = getValue(newValue);
		// The label shows the weight, not the raw progress: progress 0 is shown as 22.
		mValueText.setText(getValueWithUnit(val));
		
	}

	@Override
	public void onStartTrackingTouch(SeekBar seek) {}

	@Override
	public void onStopTrackingTouch(SeekBar seek) {}
	
	private String getValueWithUnit(float value) {
		// No offset is applied here, unlike UserWeightDialogPreference, so the argument must
		// already be a weight.
		return UnitHelper.getInstance().getWeightString(value) + " " +
				UnitHelper.getInstance().getUnit(UnitHelper.UNIT_STRING.WEIGHT);
	}

	@Override
	public CharSequence getSummary() {
		return getValueWithUnit(mValue);
	}
	
	// Seek bar progress 0 maps to a weight of 22
	private int getValue(int progress) {
		return progress + 22;
	}
}
