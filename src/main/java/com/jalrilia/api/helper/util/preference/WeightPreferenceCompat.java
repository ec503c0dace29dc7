/*
 * Edits a UserWeightDialogPreference in a dialog with a seek bar and a label below it. Its value
 * field holds the weight minus 22, which is also the bar's progress, so a weight of 70 is kept as
 * 48 and shown at position 48. Touch moves update that field and set a change flag, both of which
 * survive recreation through the saved state. OK writes the weight back to the preference with the
 * 22 restored.
 */
package com.jalrilia.api.helper.util.preference;

import android.content.Context;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.SeekBar;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.preference.PreferenceDialogFragmentCompat;

public class WeightPreferenceCompat extends PreferenceDialogFragmentCompat {
	private SeekBar seekBar;
	private TextView valueText;
    private float value;
    private boolean preferenceChanged;
    private LinearLayout layout;
    
    public static WeightPreferenceCompat newInstance(String key) {
        final WeightPreferenceCompat 
        	fragment = new WeightPreferenceCompat();
        final Bundle b = new Bundle(1);
        // The base fragment's getPreference() finds the preference through this "key" argument.
        b.putString("key", key);
        fragment.setArguments(b);
        return fragment;
    }
    
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Saved state takes priority over the preference, so an unconfirmed drag survives
        // recreation.
        if (savedInstanceState != null) {
            value = savedInstanceState.getFloat("value");
            preferenceChanged = savedInstanceState.getBoolean("changed");
        } else {
            value = ((UserWeightDialogPreference) getPreference()).getValue() - 22;
        }
    }
    
    @Override
    protected void onBindDialogView(View view) {
    	super.onBindDialogView(view);

        this.seekBar.setMax(160);
        this.seekBar.setProgress((int) value - 22);
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        outState.putFloat("value", value);
        outState.putBoolean("changed", preferenceChanged);
    }

	@Override
    protected void onPrepareDialogBuilder(AlertDialog.Builder builder) {
        super.onPrepareDialogBuilder(builder);
        
        Context context = builder.getContext();
		layout = new LinearLayout(context);
		layout.setOrientation(LinearLayout.VERTICAL);
		
		LinearLayout.LayoutParams 
			params = new LinearLayout.LayoutParams(
        			LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);

		seekBar = new SeekBar(context);
		layout.addView(seekBar, params);
		
		params = new LinearLayout.LayoutParams(
        		LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
		params.gravity = Gravity.CENTER;
		valueText = new TextView(context);

		// This runs before the listener exists; the label shows value plus 22, which is the
		// current weight.
		updateText();
		valueText.setTextColor(context.getResources().getColor(android.R.color.white));
		
		layout.addView(valueText, params);
		seekBar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
			public void onStopTrackingTouch(SeekBar seek) {
				
			}

			public void onStartTrackingTouch(SeekBar seek) {

			}

			public void onProgressChanged(SeekBar seek, int value, boolean fromTouch) {

				// Programmatic setProgress calls, such as the one below, do not count as a change.
				if (!fromTouch) {
					return;
				}

                preferenceChanged = true;
				WeightPreferenceCompat.this.value = value;
				updateText();
			}
		});
		// Each key step changes the weight by 1.
		seekBar.setKeyProgressIncrement(1);
        seekBar.setMax(160);
        // Progress equals the offset value, so a weight of 70 opens the bar at 48.
        seekBar.setProgress((int) value);
        builder.setView(layout);
    }

    private void updateText() {
    	final UserWeightDialogPreference preference = 
    			(UserWeightDialogPreference) getPreference();
    	// getValueWithUnit adds 22, turning the offset back into the weight shown.
    	valueText.setText(preference.getValueWithUnit(value));
    }
    
    @Override
    public void onDialogClosed(boolean positiveResult) {
    	final UserWeightDialogPreference preference =
                (UserWeightDialogPreference) getPreference();
    	
    	// Commits only when OK is pressed after the user moved the bar. The listener and the
    	// stored weight both get 22 added back, so 48 is stored as 70.
    	if (positiveResult && preferenceChanged) {
            if (preference.callChangeListener(value + 22)) {
                preference.setValue(value + 22);
                preference.updateSummary();
            }
        }
        
        // The flag is cleared on every close, so closing this fragment again without a drag
        // commits nothing.
        preferenceChanged = false;
    }
}
