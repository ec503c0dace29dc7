package com.jalrilia.api.helper

import android.content.SharedPreferences
import android.util.Log

import com.jalrilia.api.helper.util.UnitHelper
import com.jalrilia.api.helper.util.preference.UserDateDialogPreference

/**
 * Class for storing/obtaining multiple sharedPreferences of the user
 */
object UserPreferencesRepository {

    /**
     * gets the age of the user
     */
    fun getAge(sharedPreferences: SharedPreferences): Int {
        // Stays 27 when no stored birthdate can be parsed.
        var age = 27
        val yearOfBirth: String? = sharedPreferences.getString("birthdate", "1991.01.01")
        if (yearOfBirth != null) {

            var date = "1991.01.01"
            // A 10-character value is taken as yyyy.MM.dd, anything else goes through the
            // preference formatter, and an empty string keeps 1991.01.01.
            if (yearOfBirth.isNotEmpty()) {
                if (yearOfBirth.length != 10) {
                    //if the so the date was not found, so not yyyy.MM.dd
                    try {
                        date = UserDateDialogPreference.formatter().format(UserDateDialogPreference.formatter().parse(yearOfBirth))
                    } catch(e: Exception) {
                        Log.e("Error", e.message)
                    }
                } else {
                    date = yearOfBirth
                }
            }

            //safe code to format dates
            try {
                // Fixed offsets expect yyyy.MM.dd, e.g. "1991.01.01" gives year 1991, month 1, day
                // 1; any failure leaves age at 27.
                val year = date.substring(0,4).toInt()
                val month = date.substring(5,7).toInt()
                val day = date.substring(8,10).toInt()

                age = Util.getAge(year, month, day)
            } catch (e: Exception) {
                Log.e("GET AGE CRASH", "Crash #843 KETTMAps number format exception")
            }
        }

        return age
    }

    /**
     * Gets the height of the user
     */
    fun getHeight(sharedPreferences: SharedPreferences): Int {
        var heightInt = 180.0f.toInt()
        try {
            // A value stored under another type throws ClassCastException and keeps 180; decimals
            // are truncated, e.g. 182.7 becomes 182.
            heightInt = sharedPreferences.getFloat("height", 180.0f).toInt()
        } catch (e: ClassCastException) {
            Log.e("CRASH#461", e.message)
        }

        return heightInt
    }

    /**
     * Gets the weight of the user
     */
    fun getWeight(sharedPreferences: SharedPreferences): Int {
        var weightInt = 70.0f.toInt()

        try {
            // Same fallback as height: 70 when the stored type differs, decimals truncated.
            weightInt = sharedPreferences.getFloat("weight", 70.0f).toInt()
        } catch (e: ClassCastException) {
            Log.e("CRASH#461", e.message)
        }
        return weightInt
    }

    /**
     * Determines if you are male or female
     */
    fun  isMale(sharedPreferences: SharedPreferences) :Boolean {
        return sharedPreferences.getString("sex", "male") != "F"
    }

    /**
     * Gets the unit UNIT
     */
    fun getUnit(sharedPreferences: SharedPreferences) : UnitHelper.UNIT_TYPE? {

        val unitString = sharedPreferences.getString("unit", UnitHelper.UNIT_TYPE.METRIC.value)

        // Any stored string matching no unit value makes this return null.
        for (unit in UnitHelper.UNIT_TYPE.values()) {
            if (unitString == unit.value) {
                return unit
            }
        }

        return null
    }

    /**
     * Stores the country of the user
     */
    fun setUserCountry(sharedPreferences: SharedPreferences, userCountry: String?) {
        // apply() writes in the background; a null country removes the key.
        sharedPreferences.edit()
            .putString("userCountry", userCountry)
            .apply()
    }

    /**
     * Gets the stored country of the user
     */
    fun getUserCountry(sharedPreferences: SharedPreferences) : String? {

        return sharedPreferences.getString("userCountry", null)
    }
}
