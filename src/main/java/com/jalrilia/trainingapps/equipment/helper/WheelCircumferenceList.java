package com.jalrilia.trainingapps.equipment.helper;

import android.content.Context;
import android.preference.PreferenceManager;
import android.util.Log;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.List;

/**
 * The wheels offered for a bike: first the user's custom circumference (saved in the preferences,
 * the default one until the user sets one),
 * then the wheels of the raw JSON resource wheel_circumference, when the app has it.
 */
public class WheelCircumferenceList {

    private static final String TAG = WheelCircumferenceList.class.getSimpleName();

    private final List<WheelCircumference> mWheelCircumferenceList = new ArrayList<>();

    public WheelCircumferenceList(Context context) {
        // none saved yet: the default circumference (2096 mm, the one a new profile holds)
        int personalized = PreferenceManager.getDefaultSharedPreferences(context)
                .getInt(Constants.WHEEL_CIRCUMFERENCE_PERSONALIZED, 2096);
        mWheelCircumferenceList.add(new WheelCircumference(personalized,
                context.getString(R.string.settings_custom_circumference), null));

        int resourceId = Util.Companion.getResourceId(context, Constants.WHEEL_CIRCUMFERENCE_LIST_FILENAME, "raw", context.getPackageName());
        if (resourceId <= 0) {
            return;
        }
        try (InputStream inputStream = context.getResources().openRawResource(resourceId)) {
            byte[] buffer = new byte[inputStream.available()];
            inputStream.read(buffer);
            JSONArray wheels = new JSONArray(new String(buffer));
            for (int i = 0; i < wheels.length(); i++) {
                JSONObject wheel = wheels.getJSONObject(i);
                mWheelCircumferenceList.add(new WheelCircumference((float) wheel.getDouble("circumference"),
                        wheel.getString("type"), wheel.optString("iso", null)));
            }
        } catch (IOException | JSONException e) {
            Log.e(TAG, e.getMessage());
        }
    }

    public List<WheelCircumference> getWheelCircumferenceList() {
        return mWheelCircumferenceList;
    }

    public static void savePersonalizedWheelCircumference(Context context, int circumference) {
        PreferenceManager.getDefaultSharedPreferences(context).edit()
                .putInt(Constants.WHEEL_CIRCUMFERENCE_PERSONALIZED, circumference).apply();
    }
}
