package com.jalrilia.trainingapps.helper.activity.play;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.fragment.app.Fragment;
import androidx.preference.PreferenceManager;

import com.jalrilia.api.helper.constants.PreferencesConstants;
import com.jalrilia.trainingapps.helper.R;

/**
 * A training panel (charts, resistance, map) that the user folds away with its slideButton. The
 * choice is kept for the user under the panel's preference key and applied when the view is
 * created. Subclasses inflate their layout into v, then return super.onCreateView.
 */
public abstract class CollapsableFragment extends Fragment {

    public enum CollapsedPreferences {
        RESISTANCE(PreferencesConstants.USER_CHOICE_HIDE_RESISTANCE_KEY),
        CHART(PreferencesConstants.USER_CHOICE_HIDE_CHARTS_KEY),
        MAP(PreferencesConstants.USER_CHOICE_HIDE_MAP_KEY);

        private final String key;

        CollapsedPreferences(String key) {
            this.key = key;
        }
    }

    public enum STATE {EXTENDED, COLLAPSED}

    protected View v;
    private final CollapsedPreferences collapsedPreference;
    private STATE state = STATE.EXTENDED;

    public CollapsableFragment(CollapsedPreferences collapsedPreference) {
        this.collapsedPreference = collapsedPreference;
    }

    public View getV() {
        return v;
    }

    public void setV(View v) {
        this.v = v;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        boolean hidden = PreferenceManager.getDefaultSharedPreferences(requireContext())
                .getBoolean(collapsedPreference.key, false);
        v.findViewById(R.id.slideButton).setOnClickListener(button ->
                changeState(state == STATE.EXTENDED ? STATE.COLLAPSED : STATE.EXTENDED));
        changeState(hidden ? STATE.COLLAPSED : STATE.EXTENDED);
        return v;
    }

    /**
     * Shows or hides the panel's content (rootConstraintLayout), turns the slide button to match
     * and remembers the choice.
     */
    public void changeState(STATE newState) {
        state = newState;
        boolean extended = newState == STATE.EXTENDED;
        v.findViewById(R.id.rootConstraintLayout).setVisibility(extended ? View.VISIBLE : View.GONE);
        v.findViewById(R.id.slideButton).setRotation(extended ? 0 : 180);
        PreferenceManager.getDefaultSharedPreferences(requireContext()).edit()
                .putBoolean(collapsedPreference.key, !extended).apply();
    }
}
