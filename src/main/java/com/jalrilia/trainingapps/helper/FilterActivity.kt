/*
 * Lets the user edit and save list filters, with the set of filters picked by a string extra in
 * the launching intent: videos, playlists or coaching videos. The data moves in one direction.
 * onCreate shows the matching section, then a get* method copies the default SharedPreferences
 * into the widgets. The show-results button runs a set* method, and the toolbar reset item runs a
 * reset* method. Each of these writes the values back with commit, returns RESULT_CODE_REFRESH and
 * finishes. The range sliders work in positions 0..100 and are converted to real values on a
 * logarithmic scale by logSeekBar. The sport keys are shared by the videos and playlists sections.
 */
package com.jalrilia.trainingapps.helper

import android.content.SharedPreferences
import android.content.pm.ActivityInfo
import android.os.Bundle
import android.preference.PreferenceManager
import android.util.Log
import android.view.Menu
import android.view.MenuItem
import android.view.View
import android.widget.ArrayAdapter
import android.widget.Button
import android.widget.CheckBox
import android.widget.RadioButton
import android.widget.ScrollView
import android.widget.SeekBar
import android.widget.Spinner
import android.widget.Switch
import android.widget.TextView

import androidx.appcompat.app.AppCompatActivity
import androidx.appcompat.widget.Toolbar

import com.crystal.crystalrangeseekbar.interfaces.OnRangeSeekbarChangeListener
import com.crystal.crystalrangeseekbar.widgets.CrystalRangeSeekbar
import com.jalrilia.api.helper.model.LanguageObject
import com.jalrilia.api.helper.rx.GetLanguages
import com.jalrilia.api.helper.util.UnitHelper
import com.jalrilia.kinomapcommon.util.getDouble
import com.jalrilia.kinomapcommon.util.putDouble

import kotlin.math.exp
import kotlin.math.ln

class FilterActivity : AppCompatActivity(), View.OnClickListener {
    /**
     * Holds the real-value range and default bounds of each log-scaled slider. min and max are the
     * range that logSeekBar maps slider positions 0..100 onto. The defaults are used when a key is
     * missing and on reset. DURATION's minDefault of 15.5 puts the lower thumb near position 52.8
     * rather than at 0.
     */
    enum class RangeSeekbarType(min: Double, max: Double, minDefault: Double, maxDefault: Double) {
        DURATION(0.0, 180.0, 15.5, 180.0),
        DISTANCE(0.0, 200.0, 0.0, 200.0),
        SPEED(0.0, 70.0, 0.0, 70.0),
        POWER(0.0, 800.0, 0.0, 800.0),
        SLOPE(0.0, 2000.0, 0.0, 2000.0);

        val min = min
        val max = max
        val minDefault = minDefault
        val maxDefault = maxDefault
    }

    /**
     * The range sliders are assigned only in getVideosFilter. setVideosFilter reads them, so it
     * may run only in VIDEOS_FILTER mode, and onClick ensures that.
     */
    private lateinit var speedSeekBar: CrystalRangeSeekbar
    private lateinit var durationSeekBar: CrystalRangeSeekbar
    private lateinit var distanceSeekBar: CrystalRangeSeekbar
    private lateinit var powerSeekBar: CrystalRangeSeekbar
    private lateinit var slopeSeekBar: CrystalRangeSeekbar
    private lateinit var difficultySeekBar: CrystalRangeSeekbar
    lateinit var preferences: SharedPreferences
    lateinit var spinnerArrayAdapter: ArrayAdapter<String>
    private lateinit var filterType: String
    /**
     * Holds the language group id. getVideosCoachingFilter loads it from preferences, as -1 when
     * no value is stored. setVideosCoachingFilter replaces it with the groupId of the selected
     * spinner entry.
     */
    var spinnerGroupId: Int? = null
    /**
     * Spinner positions 1 and up index into this list, shifted by one. Position 0 is not backed by
     * any entry.
     */
    var languageList: List<LanguageObject> = ArrayList()

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_filter)

        // Phones are locked to portrait, while tablets keep free rotation.
        if (!resources.getBoolean(R.bool.isTablet)) {
            requestedOrientation = ActivityInfo.SCREEN_ORIENTATION_PORTRAIT
        }

        val toolbar = findViewById<Toolbar>(R.id.toolbar)
        setSupportActionBar(toolbar)

        supportActionBar?.setDisplayHomeAsUpEnabled(true)
        supportActionBar?.setDisplayShowHomeEnabled(true)
        toolbar.setNavigationIcon(R.drawable.ic_arrow_back)

        preferences = PreferenceManager.getDefaultSharedPreferences(this)

        // filterType is a non-null lateinit String, so the intent must carry ARGS_TYPE_FILTER. For
        // PLAYLISTS_COACHING_FILTER no section is shown and no preferences are loaded.
        filterType = intent.getStringExtra(ARGS_TYPE_FILTER)
        when (filterType) {
            VIDEOS_FILTER -> {
                findViewById<ScrollView>(R.id.videosFilter)?.visibility = View.VISIBLE
                getVideosFilter()
            }
            PLAYLISTS_FILTER -> {
                findViewById<ScrollView>(R.id.playlistsFilter)?.visibility = View.VISIBLE
                getPlaylistsFilter()
            }
            PLAYLISTS_COACHING_FILTER -> {
            }
            VIDEOS_COACHING_FILTER -> {
                findViewById<ScrollView>(R.id.videosCoachingFilter)?.visibility = View.VISIBLE
                getVideosCoachingFilter()
                getLanguages()
            }

        }
        // Only this button is given the activity as its click listener, so onClick needs no check
        // on the view id.
        findViewById<Button>(R.id.filterShowResults).setOnClickListener(this)
    }

    /**
     * Property initializers run when the activity is constructed, before onCreate, so this object
     * is ready when getLanguages runs from onCreate.
     */
    private val getLanguageInterface = GetLanguageInterface(this)

    /**
     * Builds the rx request for languages and sends it. It is called only in
     * VIDEOS_COACHING_FILTER mode.
     */
    private fun getLanguages(){
        val rxGetLanguages = GetLanguages(getLanguageInterface)
        rxGetLanguages.setObservable().setObserver().send()
    }

    /**
     * Copies the stored video settings into the widgets and assigns all six range sliders.
     * onCreate calls it only in VIDEOS_FILTER mode.
     */
    private fun getVideosFilter() {
        //order by
        val orderBy = preferences.getString(FILTER_ORDER_BY_PREF, FILTER_BY_LATEST)
        // A missing key reads as FILTER_BY_LATEST. A stored value outside these four checks no
        // radio button here, so the layout's own state is kept.
        when (orderBy) {
            FILTER_BY_LATEST -> {
                findViewById<RadioButton>(R.id.orderByRecent).isChecked = true
            }

            FILTER_BY_POPULARITY -> {
                findViewById<RadioButton>(R.id.orderByPopularity).isChecked = true
            }
            FILTER_BY_DISTANCE -> {
                findViewById<RadioButton>(R.id.orderByDistance).isChecked = true
            }
            FILTER_BY_DURATION -> {
                findViewById<RadioButton>(R.id.orderByDuration).isChecked = true
            }
        }
        //On BTWIN the training type section is hidden
        if(ApplicationParams.getInstance().isFeatureNameBTWIN) {
            findViewById<View>(R.id.separator1)?.visibility = View.GONE
            findViewById<TextView>(R.id.filterTrainingTypeTitle)?.visibility = View.GONE
            findViewById<CheckBox>(R.id.trainingTypeCycling)?.visibility = View.GONE
            findViewById<CheckBox>(R.id.trainingTypeRunning)?.visibility = View.GONE
            findViewById<CheckBox>(R.id.trainingTypeRowing)?.visibility = View.GONE
        } else {
            // On WaterRower TV only the running box is hidden. Cycling and rowing stay visible.
            if(ApplicationParams.getInstance().isFeatureNameWaterRowerTV) {
                findViewById<CheckBox>(R.id.trainingTypeRunning)?.visibility = View.GONE
            }
        }
        //training type
        findViewById<CheckBox>(R.id.trainingTypeCycling)?.isChecked =
            preferences.getBoolean(FILTER_SPORT_CYCLING, false)
        // These keys are the same ones the playlists section reads. Here a missing key defaults to
        // false, while getPlaylistsFilter defaults to true.
        findViewById<CheckBox>(R.id.trainingTypeRunning)?.isChecked =
            preferences.getBoolean(FILTER_SPORT_RUNNING, false)
        findViewById<CheckBox>(R.id.trainingTypeRowing)?.isChecked =
            preferences.getBoolean(FILTER_SPORT_ROWING, false)

        //quality
        findViewById<SeekBar>(R.id.filterSeekBarVideoQuality).setOnSeekBarChangeListener(object : SeekBar.OnSeekBarChangeListener{
            // Relabels the quality text on every progress change, including the programmatic
            // progress assignments below, so the label follows the thumb.
            override fun onProgressChanged(seekBar: SeekBar?, progress: Int, fromUser: Boolean) {
                Log.d("GREGFILTER", "quality progress $progress");
                val quality = when(progress) {
                    0 -> { getString(R.string.filter_quality_all) }
                    1 -> { getString(R.string.filter_quality_medium) }
                    2 -> { getString(R.string.filter_quality_good) }
                    3 -> { getString(R.string.filter_quality_excellent) }
                    else -> { getString(R.string.filter_quality_good) }
                }
                findViewById<TextView>(R.id.filterVideoQuality).text = quality
            }

            override fun onStartTrackingTouch(seekBar: SeekBar?) {
            }

            override fun onStopTrackingTouch(seekBar: SeekBar?) {
            }
        })
        // Maps the stored pipe-list back to a position: ALL to 0, MEDIUM_OR_BETTER to 1,
        // GOOD_OR_BETTER to 2 and STABILIZED to 3. Any other string lands on 2 through else,
        // including the QUALITY_GOOD default and the value written by resetVideosFilter.
        val videoQuality = preferences.getString(FILTER_VIDEO_QUALITY_PREF, QUALITY_GOOD)
        when (videoQuality) {
            QUALITY_ALL -> {
                findViewById<SeekBar>(R.id.filterSeekBarVideoQuality).progress = 0
                findViewById<TextView>(R.id.filterVideoQuality).text =
                    getString(R.string.filter_quality_all)
            }
            QUALITY_STABILIZED -> {
                findViewById<SeekBar>(R.id.filterSeekBarVideoQuality).progress = 3
                findViewById<TextView>(R.id.filterVideoQuality).text =
                    getString(R.string.filter_quality_excellent)
            }
            QUALITY_GOOD_OR_BETTER -> {
                findViewById<SeekBar>(R.id.filterSeekBarVideoQuality).progress = 2
                findViewById<TextView>(R.id.filterVideoQuality).text =
                    getString(R.string.filter_quality_good)
            }
            QUALITY_MEDIUM_OR_BETTER -> {
                findViewById<SeekBar>(R.id.filterSeekBarVideoQuality).progress = 1
                findViewById<TextView>(R.id.filterVideoQuality).text =
                    getString(R.string.filter_quality_medium)

            }
            else -> {
                findViewById<SeekBar>(R.id.filterSeekBarVideoQuality).progress = 2
                findViewById<TextView>(R.id.filterVideoQuality).text =
                    getString(R.string.filter_quality_good)
            }
        }

        //Completed videos
        val hideCompletedVideos = preferences.getInt(
            FILTER_HIDE_COMPLETED_VIDEOS_PREF,
            HIDE_VIDEOS
        )
        // A stored 0 turns the switch off and a stored 1 turns it on. Any other int leaves the
        // switch as the layout set it.
        when (hideCompletedVideos) {
            HIDE_VIDEOS -> {
                findViewById<Switch>(R.id.filterHideCompletedVideosSwitch).isChecked = false
            }
            1 -> {
                findViewById<Switch>(R.id.filterHideCompletedVideosSwitch).isChecked = true
            }
        }
        //sound available
        findViewById<Switch>(R.id.filterOnlySoundsAvailableSwitch).isChecked = preferences.getBoolean(FILTER_SOUND_AVAILABLE, SOUND_ONLY)

        //duration
        durationSeekBar = findViewById<CrystalRangeSeekbar>(R.id.filterSeekBarDuration)
        // The slider runs on positions min..max, that is 0..100, and not on real units. The stored
        // real values are converted to start positions by logSeekBar with reverse set. For
        // example, the default duration of 15.5 becomes about 52.8.
        durationSeekBar.setMinValue(min)
        durationSeekBar.setMaxValue(max)
        Log.d("GREGDURA", "has prefs ? ${preferences.getDouble(FILTER_DURATION_MIN_PREF, RangeSeekbarType.DURATION.minDefault)}")
        durationSeekBar.setMinStartValue(logSeekBar(RangeSeekbarType.DURATION,preferences.getDouble(FILTER_DURATION_MIN_PREF, RangeSeekbarType.DURATION.minDefault), true).toFloat())
        durationSeekBar.setMaxStartValue(logSeekBar(RangeSeekbarType.DURATION, preferences.getDouble(FILTER_DURATION_MAX_PREF, RangeSeekbarType.DURATION.maxDefault),true).toFloat())
        // On every thumb move the label is rebuilt from the positions, using the forward mapping
        // in setLogSeekBar.
        durationSeekBar.setOnRangeSeekbarChangeListener(OnRangeSeekbarChangeListener { minValue, maxValue ->
            setLogSeekBar(RangeSeekbarType.DURATION, findViewById<TextView>(R.id.filterDuration), minValue.toDouble(), maxValue.toDouble())
        })
        durationSeekBar.apply()
        distanceSeekBar = findViewById<CrystalRangeSeekbar>(R.id.filterSeekBarDistance)
        distanceSeekBar.setMinValue(min)
        distanceSeekBar.setMaxValue(max)
        distanceSeekBar.setMinStartValue(logSeekBar(RangeSeekbarType.DISTANCE, preferences.getDouble(FILTER_DISTANCE_MIN_PREF, RangeSeekbarType.DISTANCE.minDefault), true).toFloat())
        distanceSeekBar.setMaxStartValue(logSeekBar(RangeSeekbarType.DISTANCE, preferences.getDouble( FILTER_DISTANCE_MAX_PREF, RangeSeekbarType.DISTANCE.maxDefault), true).toFloat())
        distanceSeekBar.setOnRangeSeekbarChangeListener(OnRangeSeekbarChangeListener { minValue, maxValue ->
            setLogSeekBar(RangeSeekbarType.DISTANCE, findViewById<TextView>(R.id.filterDistance), minValue.toDouble(), maxValue.toDouble())
        })
        distanceSeekBar.apply()
        speedSeekBar = findViewById<CrystalRangeSeekbar>(R.id.filterSeekBarAverageSpeed)
        speedSeekBar.setMinValue(min)
        speedSeekBar.setMaxValue(max)
        // Speed, power and slope fall back to type.min and type.max. For these types those values
        // equal minDefault and maxDefault.
        speedSeekBar.setMinStartValue(logSeekBar(RangeSeekbarType.SPEED, preferences.getDouble(FILTER_AVG_SPEED_MIN_PREF, RangeSeekbarType.SPEED.min), true).toFloat())
        speedSeekBar.setMaxStartValue(logSeekBar(RangeSeekbarType.SPEED, preferences.getDouble( FILTER_AVG_SPEED_MAX_PREF, RangeSeekbarType.SPEED.max), true ).toFloat())
        speedSeekBar.setOnRangeSeekbarChangeListener(OnRangeSeekbarChangeListener { minValue, maxValue ->
            setLogSeekBar(RangeSeekbarType.SPEED, findViewById<TextView>(R.id.filterAverageSpeed), minValue.toDouble(), maxValue.toDouble())
        })
        speedSeekBar.apply()
        powerSeekBar = findViewById<CrystalRangeSeekbar>(R.id.filterSeekBarAverageWatt)
        powerSeekBar.setMinValue(min)
        powerSeekBar.setMaxValue(max)
        powerSeekBar.setMinStartValue(logSeekBar(RangeSeekbarType.POWER, preferences.getDouble( FILTER_AVG_POWER_MIN_PREF, RangeSeekbarType.POWER.min), true).toFloat())
        powerSeekBar.setMaxStartValue(logSeekBar(RangeSeekbarType.POWER, preferences.getDouble( FILTER_AVG_POWER_MAX_PREF, RangeSeekbarType.POWER.max), true).toFloat())
        powerSeekBar.setOnRangeSeekbarChangeListener(OnRangeSeekbarChangeListener { minValue, maxValue ->
            setLogSeekBar(RangeSeekbarType.POWER, findViewById<TextView>(R.id.filterAverageWatt), minValue.toDouble(), maxValue.toDouble())
        })
        powerSeekBar.apply()
        slopeSeekBar = findViewById<CrystalRangeSeekbar>(R.id.filterSeekBarPositiveSlope)
        slopeSeekBar.setMinValue(min)
        slopeSeekBar.setMaxValue(max)
        slopeSeekBar.setMinStartValue(logSeekBar(RangeSeekbarType.SLOPE, preferences.getDouble(FILTER_SLOPE_MIN_PREF, RangeSeekbarType.SLOPE.min), true).toFloat())
        slopeSeekBar.setMaxStartValue(logSeekBar(RangeSeekbarType.SLOPE, preferences.getDouble( FILTER_SLOPE_MAX_PREF, RangeSeekbarType.SLOPE.max),true).toFloat())
        slopeSeekBar.setOnRangeSeekbarChangeListener(OnRangeSeekbarChangeListener { minValue, maxValue ->
            setLogSeekBar(RangeSeekbarType.SLOPE, findViewById<TextView>(R.id.filterPositiveSlope), minValue.toDouble(), maxValue.toDouble())
        })
        slopeSeekBar.apply()
        // Difficulty is linear from 1 to 5 and stored as ints, so it skips logSeekBar.
        difficultySeekBar = findViewById<CrystalRangeSeekbar>(R.id.filterSeekBarDifficulty)
        difficultySeekBar.setMinValue(DIFFICULTY_1.toFloat())
        difficultySeekBar.setMaxValue(DIFFICULTY_5.toFloat())
        difficultySeekBar.setMinStartValue(preferences.getInt(FILTER_DIFFICULTY_MIN_PREF, DIFFICULTY_1).toFloat())
        difficultySeekBar.setMaxStartValue(preferences.getInt(FILTER_DIFFICULTY_MAX_PREF, DIFFICULTY_5).toFloat())
        difficultySeekBar.setOnRangeSeekbarChangeListener(OnRangeSeekbarChangeListener { minValue, maxValue ->
            findViewById<TextView>(R.id.filterDifficulty).text = String.format("%1s - %2s", minValue, maxValue)         })
        difficultySeekBar.apply()

    }
    /**
     * Reads every video widget back into preferences. It also works out whether anything differs
     * from the defaults, commits, returns RESULT_CODE_REFRESH to the caller and finishes.
     */
    private fun setVideosFilter() {
        //order by
        val editor = preferences.edit()
        // When no radio button is checked, the order falls back to latest.
        val orderBy =
            if (findViewById<RadioButton>(R.id.orderByRecent).isChecked) {
                FILTER_BY_LATEST
            } else if (findViewById<RadioButton>(R.id.orderByPopularity).isChecked) {
                FILTER_BY_POPULARITY
            } else if (findViewById<RadioButton>(R.id.orderByDistance).isChecked) {
                FILTER_BY_DISTANCE
            } else if (findViewById<RadioButton>(R.id.orderByDuration).isChecked) {
                FILTER_BY_DURATION
            } else {
                FILTER_BY_LATEST
            }
        editor.putString(FILTER_ORDER_BY_PREF, orderBy)

        //training type
        editor.putBoolean(
            FILTER_SPORT_CYCLING,
            findViewById<CheckBox>(R.id.trainingTypeCycling).isChecked
        )
        editor.putBoolean(
            FILTER_SPORT_RUNNING,
            findViewById<CheckBox>(R.id.trainingTypeRunning).isChecked
        )
        editor.putBoolean(
            FILTER_SPORT_ROWING,
            findViewById<CheckBox>(R.id.trainingTypeRowing).isChecked
        )

        //quality
        val seekBarProgress = findViewById<SeekBar>(R.id.filterSeekBarVideoQuality).progress
        // Reverses the read mapping. For example, progress 2 stores "good|stabilized", which
        // getVideosFilter maps back to 2.
        val quality = when(seekBarProgress) {
            0 -> {QUALITY_ALL}
            1 -> {QUALITY_MEDIUM_OR_BETTER}
            2 -> {QUALITY_GOOD_OR_BETTER}
            3 -> {QUALITY_STABILIZED}
            else -> {QUALITY_GOOD}
        }
        editor.putString( FILTER_VIDEO_QUALITY_PREF, quality)

        //completed videos
        editor.putInt(
            FILTER_HIDE_COMPLETED_VIDEOS_PREF,
            if (findViewById<Switch>(R.id.filterHideCompletedVideosSwitch).isChecked) {
                1
            } else {
                HIDE_VIDEOS
            }
        )
        editor.putBoolean(FILTER_SOUND_AVAILABLE, findViewById<Switch>(R.id.filterOnlySoundsAvailableSwitch).isChecked)
        //duration
        editor.putDouble(FILTER_DURATION_MIN_PREF, logSeekBar(RangeSeekbarType.DURATION, durationSeekBar.selectedMinValue.toDouble(), false))
        editor.putDouble(FILTER_DURATION_MAX_PREF, logSeekBar(RangeSeekbarType.DURATION, durationSeekBar.selectedMaxValue.toDouble(), false))
        Log.d("FILTERS", "save duration min ${logSeekBar(RangeSeekbarType.DURATION, durationSeekBar.selectedMinValue.toDouble(), false)}")
        //distance
        editor.putDouble(FILTER_DISTANCE_MIN_PREF, logSeekBar(RangeSeekbarType.DISTANCE, distanceSeekBar.selectedMinValue.toDouble(), false))
        editor.putDouble(FILTER_DISTANCE_MAX_PREF, logSeekBar(RangeSeekbarType.DISTANCE, distanceSeekBar.selectedMaxValue.toDouble(), false))
        editor.putDouble(FILTER_AVG_SPEED_MIN_PREF, logSeekBar(RangeSeekbarType.SPEED, speedSeekBar.selectedMinValue.toDouble(), false))
        editor.putDouble(FILTER_AVG_SPEED_MAX_PREF, logSeekBar(RangeSeekbarType.SPEED, speedSeekBar.selectedMaxValue.toDouble(), false))
        Log.d("FILTERS", "save speed max ${logSeekBar(RangeSeekbarType.SPEED, speedSeekBar.selectedMaxValue.toDouble(), false)}")
        editor.putDouble(FILTER_AVG_POWER_MIN_PREF, logSeekBar(RangeSeekbarType.POWER, powerSeekBar.selectedMinValue.toDouble(), false))
        editor.putDouble(FILTER_AVG_POWER_MAX_PREF, logSeekBar(RangeSeekbarType.POWER, powerSeekBar.selectedMaxValue.toDouble(), false))
        editor.putDouble(FILTER_SLOPE_MIN_PREF, logSeekBar(RangeSeekbarType.SLOPE, slopeSeekBar.selectedMinValue.toDouble(), false))
        editor.putDouble(FILTER_SLOPE_MAX_PREF, logSeekBar(RangeSeekbarType.SLOPE, slopeSeekBar.selectedMaxValue.toDouble(), false))
        editor.putInt(FILTER_DIFFICULTY_MIN_PREF, difficultySeekBar.selectedMinValue.toInt())
        editor.putInt(FILTER_DIFFICULTY_MAX_PREF, difficultySeekBar.selectedMaxValue.toInt())
        // This holds on every call from onClick. The commit sits inside this block, so every edit
        // above depends on it.
        if ( filterType == VIDEOS_FILTER) {
            // This is true when all visible sport boxes agree, either all checked or all
            // unchecked, so no single sport is singled out. On BTWIN the section is hidden, so the
            // value is true.
            val isFilterOnlyLatest =
                if (!ApplicationParams.getInstance().isFeatureNameBTWIN) {
                    if (ApplicationParams.getInstance().isFeatureNameWaterRowerTV) {
                        //running is hidden on WaterRower TV, so it is left out of the comparison
                        findViewById<CheckBox>(R.id.trainingTypeCycling).isChecked == findViewById<CheckBox>(R.id.trainingTypeRowing).isChecked
                    } else {
                        findViewById<CheckBox>(R.id.trainingTypeCycling).isChecked == findViewById<CheckBox>(R.id.trainingTypeRunning).isChecked &&
                        findViewById<CheckBox>(R.id.trainingTypeCycling).isChecked == findViewById<CheckBox>(R.id.trainingTypeRowing).isChecked
                    }
                }
                else {
                    true
                }
            // The flag turns true as soon as any compared setting leaves its default. Those
            // settings are the order, the sports, quality position 2, both switches and the
            // duration, distance, speed, power and difficulty bounds. The default lower duration
            // position is round(52.78), which is 53.
            val videoButtonFiltered = (!findViewById<RadioButton>(R.id.orderByRecent).isChecked
                    || !isFilterOnlyLatest
                    || findViewById<SeekBar>(R.id.filterSeekBarVideoQuality).progress != 2
                    || findViewById<Switch>(R.id.filterHideCompletedVideosSwitch).isChecked
                    || findViewById<Switch>(R.id.filterOnlySoundsAvailableSwitch).isChecked
                    || durationSeekBar.selectedMinValue.toFloat() != Math.round(logSeekBar(RangeSeekbarType.DURATION, RangeSeekbarType.DURATION.minDefault, true)).toFloat() || durationSeekBar.selectedMaxValue.toFloat() != max
                    || distanceSeekBar.selectedMinValue.toFloat() != min || distanceSeekBar.selectedMaxValue.toFloat() != max
                    || speedSeekBar.selectedMinValue.toFloat() != min || speedSeekBar.selectedMaxValue.toFloat() != max
                    || powerSeekBar.selectedMinValue.toFloat() != min || powerSeekBar.selectedMaxValue.toFloat() != max
                    || difficultySeekBar.selectedMinValue != DIFFICULTY_1 || difficultySeekBar.selectedMaxValue != DIFFICULTY_5)
            editor.putBoolean(FILTER_VIDEO_BUTTON_FILTERED, videoButtonFiltered)
            // commit writes synchronously, so the caller sees the new values when it handles
            // RESULT_CODE_REFRESH.
            editor.commit()
        }

        // The original intent is handed back with the refresh code so the caller can reload with
        // the new preferences.
        setResult(RESULT_CODE_REFRESH, intent)
        finish()
    }
    /**
     * Writes the defaults directly instead of reading the widgets, with the order-by entry as the
     * one exception. It then commits and finishes like setVideosFilter.
     */
    private fun resetVideosFilter() {
        val editor = preferences.edit()
        //order by
        val orderBy =
            if (findViewById<RadioButton>(R.id.orderByRecent).isChecked) {
                FILTER_BY_LATEST
            } else if (findViewById<RadioButton>(R.id.orderByPopularity).isChecked) {
                null
            } else if (findViewById<RadioButton>(R.id.orderByDistance).isChecked) {
                null
            } else if (findViewById<RadioButton>(R.id.orderByDuration).isChecked) {
                null
            } else {
                FILTER_BY_LATEST
            }
        editor.putString(FILTER_ORDER_BY_PREF, orderBy)
        //training type
        editor.putBoolean(FILTER_SPORT_CYCLING, false)
        editor.putBoolean(FILTER_SPORT_RUNNING, false)
        editor.putBoolean(FILTER_SPORT_ROWING, false)
        //quality
        val qualityDefault:String = QUALITY_GOOD
        editor.putString(FILTER_VIDEO_QUALITY_PREF, qualityDefault)
        //completed videos
        editor.putInt(FILTER_HIDE_COMPLETED_VIDEOS_PREF, HIDE_VIDEOS)

        //only sound available
        editor.putBoolean(FILTER_SOUND_AVAILABLE, SOUND_ONLY)

        //seek bar settings
        editor.putDouble(FILTER_DURATION_MIN_PREF, RangeSeekbarType.DURATION.minDefault)
        editor.putDouble(FILTER_DURATION_MAX_PREF, RangeSeekbarType.DURATION.maxDefault)
        editor.putDouble(FILTER_DISTANCE_MIN_PREF, RangeSeekbarType.DISTANCE.minDefault)
        editor.putDouble(FILTER_DISTANCE_MAX_PREF, RangeSeekbarType.DISTANCE.maxDefault)
        editor.putDouble(FILTER_AVG_SPEED_MIN_PREF, RangeSeekbarType.SPEED.minDefault)
        editor.putDouble(FILTER_AVG_SPEED_MAX_PREF, RangeSeekbarType.SPEED.maxDefault)
        editor.putDouble(FILTER_AVG_POWER_MIN_PREF, RangeSeekbarType.POWER.minDefault)
        editor.putDouble(FILTER_AVG_POWER_MAX_PREF, RangeSeekbarType.POWER.maxDefault)
        editor.putDouble(FILTER_SLOPE_MIN_PREF, RangeSeekbarType.SLOPE.minDefault)
        editor.putDouble(FILTER_SLOPE_MAX_PREF, RangeSeekbarType.SLOPE.maxDefault)
        editor.putInt(FILTER_DIFFICULTY_MIN_PREF, DIFFICULTY_1)
        editor.putInt(FILTER_DIFFICULTY_MAX_PREF, DIFFICULTY_5)
        if ( filterType == VIDEOS_FILTER) {
            editor.putBoolean(FILTER_VIDEO_BUTTON_FILTERED, false)
        }
        editor.commit()
        setResult(RESULT_CODE_REFRESH, intent)
        finish()
    }

    /**
     * When a key is missing, every sport starts checked. The keys are shared with the videos
     * section, so a value saved there shows up here.
     */
    private fun getPlaylistsFilter() {
        findViewById<CheckBox>(R.id.playlistTrainingTypeCycling)?.isChecked =
            preferences.getBoolean(FILTER_SPORT_CYCLING, TRAINING_TYPE_CYCLING_DEFAULT)
        findViewById<CheckBox>(R.id.playlistTrainingTypeRunning)?.isChecked =
            preferences.getBoolean(FILTER_SPORT_RUNNING, TRAINING_TYPE_RUNNING_DEFAULT)
        findViewById<CheckBox>(R.id.playlistTrainingTypeRowing)?.isChecked =
            preferences.getBoolean(FILTER_SPORT_ROWING, TRAINING_TYPE_ROWING_DEFAULT)
    }

    private fun setPlaylistsFilter() {
        val editor = preferences.edit()
        //training type
        editor.putBoolean(
            FILTER_SPORT_CYCLING,
            findViewById<CheckBox>(R.id.playlistTrainingTypeCycling).isChecked
        )
        editor.putBoolean(
            FILTER_SPORT_RUNNING,
            findViewById<CheckBox>(R.id.playlistTrainingTypeRunning).isChecked
        )
        editor.putBoolean(
            FILTER_SPORT_ROWING,
            findViewById<CheckBox>(R.id.playlistTrainingTypeRowing).isChecked
        )
        // Only all three boxes checked counts as unfiltered. Any unchecked box sets the flag.
        if ( filterType == PLAYLISTS_FILTER) {
            val playlistButtonFiltered =
                (!findViewById<CheckBox>(R.id.playlistTrainingTypeCycling).isChecked
                        || !findViewById<CheckBox>(R.id.playlistTrainingTypeRunning).isChecked
                        || !findViewById<CheckBox>(R.id.playlistTrainingTypeRowing).isChecked)
            editor.putBoolean(FILTER_PLAYLISTS_BUTTON_FILTERED, playlistButtonFiltered)
        }
        editor.commit()
        setResult(RESULT_CODE_REFRESH, intent)
        finish()
    }
    /**
     * Writes false for all three sports. Because the keys now exist, the next getPlaylistsFilter
     * shows them unchecked rather than using the true defaults.
     */
    private fun resetPlaylistsFilter() {
        val editor = preferences.edit()
        //training type
        editor.putBoolean(FILTER_SPORT_CYCLING, false)
        editor.putBoolean(FILTER_SPORT_RUNNING, false)
        editor.putBoolean(FILTER_SPORT_ROWING, false)
        if ( filterType == PLAYLISTS_FILTER) {
            editor.putBoolean(FILTER_PLAYLISTS_BUTTON_FILTERED, false)
        }
        editor.commit()
        setResult(RESULT_CODE_REFRESH, intent)
        finish()
    }

    /**
     * runningMode is the WaterRower TV flag. When it is set, the home trainer, elliptical and
     * treadmill boxes are hidden and unchecked, so setVideosCoachingFilter stores false for them.
     */
    private fun getVideosCoachingFilter() {
        val runningMode = ApplicationParams.getInstance().isFeatureNameWaterRowerTV
        //machine type
        findViewById<CheckBox>(R.id.machineTypeBike)?.isChecked =
            preferences.getBoolean(FILTER_MACHINETYPE_BIKE, MACHINETYPE_BIKE_DEFAULT)
        findViewById<CheckBox>(R.id.machineTypeTypeRower)?.isChecked =
            preferences.getBoolean(FILTER_MACHINETYPE_ROWER, MACHINETYPE_ROWER_DEFAULT)
        findViewById<CheckBox>(R.id.machineTypeTypeHometrainer)?.let {
            if(runningMode) {
                it.visibility = View.GONE
                it.isChecked = false
            } else {
                it.isChecked = preferences.getBoolean(FILTER_MACHINETYPE_HOMETRAINER, MACHINETYPE_HOMETRAINER_DEFAULT)
            }
        }
        findViewById<CheckBox>(R.id.machineTypeTypeElliptical)?.let {
            if(runningMode) {
                it.visibility = View.GONE
                it.isChecked = false
            } else {
                it.isChecked = preferences.getBoolean(FILTER_MACHINETYPE_ELLIPTICAL, MACHINETYPE_ELLIPTICAL_DEFAULT)
            }
        }
        findViewById<CheckBox>(R.id.machineTypeTypeTreadmill)?.let {
            if(runningMode) {
                it.visibility = View.GONE
                it.isChecked = false
            } else {
                it.isChecked = preferences.getBoolean(FILTER_MACHINETYPE_TREADMILL, MACHINETYPE_TREADMILL_DEFAULT)
            }
        }
        findViewById<Switch>(R.id.filterOnlySoundsAvailableCoachingSwitch).isChecked = preferences.getBoolean(FILTER_SOUND_AVAILABLE_COACHING, SOUND_ONLY_COACHING)
        // The value is -1 when no language is stored. setVideosCoachingFilter relies on this value
        // being non-null.
        spinnerGroupId = preferences.getInt(FILTER_LANGUAGE, -1)
    }
    private fun setVideosCoachingFilter() {
        //language
        if (findViewById<Spinner>(R.id.spinnerLanguage)!!.selectedItemPosition!=0 && languageList.isNotEmpty()) {
            spinnerGroupId = languageList[findViewById<Spinner>(R.id.spinnerLanguage)!!.selectedItemPosition - 1].groupId
        }
        val editor = preferences.edit()
        editor.putBoolean(FILTER_MACHINETYPE_BIKE, findViewById<CheckBox>(R.id.machineTypeBike).isChecked)
        editor.putBoolean(FILTER_MACHINETYPE_HOMETRAINER, findViewById<CheckBox>(R.id.machineTypeTypeHometrainer).isChecked)
        editor.putBoolean(FILTER_MACHINETYPE_TREADMILL, findViewById<CheckBox>(R.id.machineTypeTypeTreadmill).isChecked)
        editor.putBoolean(FILTER_MACHINETYPE_ELLIPTICAL, findViewById<CheckBox>(R.id.machineTypeTypeElliptical).isChecked)
        editor.putBoolean(FILTER_MACHINETYPE_ROWER, findViewById<CheckBox>(R.id.machineTypeTypeRower).isChecked)
        // Position 0 stores LANGUAGE_FILTER_DEFAULT, which is 0. The !! holds because
        // getVideosCoachingFilter ran in onCreate for this mode and set spinnerGroupId.
        editor.putInt(FILTER_LANGUAGE, if (findViewById<Spinner>(R.id.spinnerLanguage)!!.selectedItemPosition == 0) { LANGUAGE_FILTER_DEFAULT } else { spinnerGroupId!! })
        editor.putBoolean(FILTER_SOUND_AVAILABLE_COACHING, findViewById<Switch>(R.id.filterOnlySoundsAvailableCoachingSwitch).isChecked)
        if ( filterType == VIDEOS_COACHING_FILTER) {
            val runningMode = ApplicationParams.getInstance().isFeatureNameWaterRowerTV
            // The flag is false only when every visible machine type is checked and the spinner is
            // at position 0. In running mode the three hidden types count as checked.
            val coachingButtonFiltered =
                (!(findViewById<CheckBox>(R.id.machineTypeBike).isChecked &&
                        (findViewById<CheckBox>(R.id.machineTypeTypeHometrainer).isChecked||runningMode) &&
                        (findViewById<CheckBox>(R.id.machineTypeTypeTreadmill).isChecked||runningMode) &&
                        (findViewById<CheckBox>(R.id.machineTypeTypeElliptical).isChecked||runningMode) &&
                        findViewById<CheckBox>(R.id.machineTypeTypeRower).isChecked) ||
                        findViewById<Spinner>(R.id.spinnerLanguage)!!.selectedItemPosition != 0
                        )
            editor.putBoolean(FILTER_VIDEOS_COACHING_BUTTON_FILTERED, coachingButtonFiltered)
        }
        editor.commit()
        setResult(RESULT_CODE_REFRESH, intent)
        finish()
    }
    /**
     * Machine types reset to false, although a missing key reads as true in
     * getVideosCoachingFilter. The language resets to 0 and the sound switch to off.
     */
    private fun resetVideosCoachingFilter() {
        val editor = preferences.edit()
        //machine type
        editor.putBoolean(FILTER_MACHINETYPE_BIKE, false)
        editor.putBoolean(FILTER_MACHINETYPE_HOMETRAINER, false)
        editor.putBoolean(FILTER_MACHINETYPE_TREADMILL, false)
        editor.putBoolean(FILTER_MACHINETYPE_ELLIPTICAL, false)
        editor.putBoolean(FILTER_MACHINETYPE_ROWER, false)
        editor.putInt(FILTER_LANGUAGE, LANGUAGE_FILTER_DEFAULT)
        editor.putBoolean(FILTER_SOUND_AVAILABLE_COACHING, SOUND_ONLY_COACHING)

        if ( filterType == VIDEOS_COACHING_FILTER) {
            editor.putBoolean(FILTER_VIDEOS_COACHING_BUTTON_FILTERED, false)
        }
        editor.commit()
        setResult(RESULT_CODE_REFRESH, intent)
        finish()
    }

    /**
     * Builds the label "low unit - high+ unit" from two slider positions, using the forward
     * mapping and truncating with toInt. For example, DURATION at positions 50 and 100 gives "13
     * min - 180+ min".
     */
    private fun setLogSeekBar(seekbarType: RangeSeekbarType, textView: TextView, minValue: Double, maxValue: Double) {
        textView.text =
            when (seekbarType) {
            // The distance, speed and elevation units come from UnitHelper. Duration and power use
            // fixed text.
            RangeSeekbarType.DISTANCE -> { logSeekBar(seekbarType, minValue, false).toInt().toString() + " ${UnitHelper.getInstance().getDistanceUnit(2000)} - "+logSeekBar(seekbarType, maxValue, false).toInt().toString()+"+ ${UnitHelper.getInstance().getDistanceUnit(2000)}" }
            RangeSeekbarType.DURATION -> { logSeekBar(seekbarType, minValue, false).toInt().toString() + " min - "+logSeekBar(seekbarType,maxValue, false).toInt().toString()+"+ min" }
            RangeSeekbarType.SPEED -> { logSeekBar(seekbarType, minValue, false).toInt().toString() + " ${UnitHelper.getInstance().getUnit(UnitHelper.UNIT_STRING.SPEED)} - "+logSeekBar(seekbarType, maxValue, false).toInt().toString()+"+ ${UnitHelper.getInstance().getUnit(UnitHelper.UNIT_STRING.SPEED)}" }
            RangeSeekbarType.POWER -> { logSeekBar(seekbarType, minValue, false).toInt().toString() + " watts - "+logSeekBar(seekbarType, maxValue, false).toInt().toString()+"+ watts" }
            RangeSeekbarType.SLOPE -> { logSeekBar(seekbarType, minValue, false).toInt().toString() + " ${UnitHelper.getInstance().getElevationUnit()} - "+logSeekBar(seekbarType,maxValue, false).toInt().toString()+"+ ${UnitHelper.getInstance().getElevationUnit()}" }
        }
    }

    // Maps a slider position (0..100) to a value on a log scale, or back when reverse is set
    private fun logSeekBar(
        seekbarType: RangeSeekbarType,
        value: Double,
        reverse: Boolean
    ): Double {
        // This guard applies in both directions. A position below 0.2 reads as value 0, and a
        // stored value below 0.2 maps to position 0, which also keeps ln() away from 0.
        if (value < 0.2) {
            return 0.0
        }
        // Only in the forward direction, a position within 0.1 of 100 snaps to type.max, so the
        // top of the slider stores the exact range end.
        if (!reverse && max - value < 0.1) {
            return seekbarType.max
        }
        // Unqualified min and max here are the companion slider bounds 0 and 100, while
        // seekbarType.min and seekbarType.max are the real range. Every shown type has min 0.0, so
        // minv is 0. Forward then becomes type.max^(value/100) and reverse becomes
        // 100*ln(value)/ln(type.max).
        val minv = if (seekbarType.min == 0.0) 0.0 else ln(seekbarType.min)
        val maxv = ln(seekbarType.max)
        // For DURATION, ln(180) is about 5.193, so scale is about 0.05193 per position.
        val scale = (maxv - minv) / (max-min)
        if (seekbarType == RangeSeekbarType.DURATION) {
            Log.d(
                "GREGDURA",
                "set value duration $value reverse ? $reverse calculated ${if (reverse) min + (ln(value) - minv) / scale else exp(
                    minv + scale * (value - min)
                )}"
            )
        }
        Log.d("FILTRE_VALUE", "filter value - $value")
        // Forward, DURATION at position 50 gives exp(0.05193*50), which is about 13.4. Reverse,
        // 15.5 gives ln(15.5)/0.05193, which is 2.741/0.05193 or about 52.8.
        return (if (reverse) min + (ln(value) - minv) / scale else exp(
            minv + scale * (value - min)
        ))

    }

    /**
     * Dispatches on the mode set in onCreate. For PLAYLISTS_COACHING_FILTER no branch matches, so
     * the click does nothing.
     */
    override fun onClick(v: View?) {
        Log.d("FILTERS", filterType)
        when (filterType) {
            VIDEOS_FILTER -> { setVideosFilter() }
            PLAYLISTS_FILTER -> { setPlaylistsFilter() }
            VIDEOS_COACHING_FILTER -> { setVideosCoachingFilter() }
        }
    }

    override fun onCreateOptionsMenu(menu: Menu?): Boolean {
        menuInflater.inflate(R.menu.menu_filter, menu)
        return true
    }

    /**
     * The reset item runs the reset for the current mode, which finishes the activity. Every other
     * item, including home, goes only to super.
     */
    override fun onOptionsItemSelected(item: MenuItem?): Boolean {
        if (item?.itemId == R.id.toolbarReset) {
            when (filterType) {
                VIDEOS_FILTER -> { resetVideosFilter() }
                PLAYLISTS_FILTER -> { resetPlaylistsFilter() }
                VIDEOS_COACHING_FILTER -> { resetVideosCoachingFilter() }
            }
        }
        return super.onOptionsItemSelected(item)
    }

    /**
     * The up arrow behaves like back, so nothing is written and no refresh result is set here.
     */
    override fun onSupportNavigateUp(): Boolean {
        onBackPressed()
        return true
    }

    /**
     * Holds the constants shared with callers: the request and result codes, the mode strings, the
     * stored values and the preference keys.
     */
    companion object {
        const val REQUEST_CODE = 665
        const val RESULT_CODE_REFRESH = 666
        const val ARGS_TYPE_FILTER = "filter_extra_key"
        const val VIDEOS_FILTER = "video_filter"
        const val PLAYLISTS_FILTER = "playlist_filter"
        const val VIDEOS_COACHING_FILTER = "videos_coaching_filter"
        const val PLAYLISTS_COACHING_FILTER = "playlists_coaching_filter"

        /**
         * 0 is stored when the hide-completed switch is off, and 1 when it is on.
         */
        const val HIDE_VIDEOS = 0

        /**
         * These order strings are stored under FILTER_ORDER_BY_PREF.
         */
        const val FILTER_BY_LATEST = "latest"
        const val FILTER_BY_POPULARITY = "popular"
        const val FILTER_BY_DISTANCE = "distanceAsc"
        const val FILTER_BY_DURATION = "durationAsc"

        //quality
        private const val QUALITY_ALL = "undefined|bad|medium|good|stabilized"
        private const val QUALITY_MEDIUM_OR_BETTER = "medium|good|stabilized"
        private const val QUALITY_GOOD_OR_BETTER = "good|stabilized"
        const val QUALITY_BAD = "bad"
        const val QUALITY_MEDIUM = "medium"
        const val QUALITY_GOOD = "good"
        const val QUALITY_STABILIZED = "stabilized"
        const val QUALITY_UNDEFINED = "undefined"

        //training type
        private const val FILTER_SPORT_CYCLING = "filterSportCycling"
        private const val FILTER_SPORT_RUNNING = "filterSportCRunning"
        private const val FILTER_SPORT_ROWING = "filterSportRowing"
        private const val TRAINING_TYPE_CYCLING_DEFAULT = true
        private const val TRAINING_TYPE_RUNNING_DEFAULT = true
        private const val TRAINING_TYPE_ROWING_DEFAULT = true

        //machine type
        private const val FILTER_MACHINETYPE_BIKE = "filterMachineTypeBike"
        private const val FILTER_MACHINETYPE_ROWER = "filterMachineTypeRower"
        private const val FILTER_MACHINETYPE_HOMETRAINER = "filterMachineTypeHometrainer"
        private const val FILTER_MACHINETYPE_TREADMILL = "filterMachineTypeTreadmill"
        private const val FILTER_MACHINETYPE_ELLIPTICAL = "filterMachineTypeElliptical"

        private const val MACHINETYPE_BIKE_DEFAULT = true
        private const val MACHINETYPE_ROWER_DEFAULT = true
        private const val MACHINETYPE_ELLIPTICAL_DEFAULT = true
        private const val MACHINETYPE_HOMETRAINER_DEFAULT = true
        private const val MACHINETYPE_TREADMILL_DEFAULT = true

        //pref keys
        private const val FILTER_ORDER_BY_PREF = "filter_order_by"
        private const val FILTER_VIDEO_QUALITY_PREF = "filter_video_quality"
        private const val FILTER_HIDE_COMPLETED_VIDEOS_PREF = "filter_hide_finished_videos"
        private const val FILTER_DURATION_MIN_PREF = "filter_video_duration_min"
        private const val FILTER_DURATION_MAX_PREF = "filter_video_duration_max"
        private const val FILTER_DISTANCE_MIN_PREF = "filter_video_distance_min"
        private const val FILTER_DISTANCE_MAX_PREF = "filter_video_distance_max"
        private const val FILTER_AVG_SPEED_MIN_PREF = "filter_video_avg_speed_min"
        private const val FILTER_AVG_SPEED_MAX_PREF = "filter_video_avg_speed_max"
        private const val FILTER_AVG_POWER_MIN_PREF = "filter_video_avg_power_min"
        private const val FILTER_AVG_POWER_MAX_PREF = "filter_video_avg_power_max"
        private const val FILTER_SLOPE_MIN_PREF = "filter_video_slope_min"
        private const val FILTER_SLOPE_MAX_PREF = "filter_video_slope_max"
        private const val FILTER_DIFFICULTY_MIN_PREF = "filter_video_difficulty_min"
        private const val FILTER_DIFFICULTY_MAX_PREF = "filter_video_difficulty_max"
        private const val FILTER_SOUND_AVAILABLE = "filter_sound_available_only"
        private const val FILTER_SOUND_AVAILABLE_COACHING = "filter_sound_available_only_coaching"
        private const val FILTER_LANGUAGE = "filterLanguage"
        private const val FILTER_PLAYLISTS_BUTTON_FILTERED = "filter_playlists_button_filtered"
        private const val FILTER_VIDEOS_COACHING_BUTTON_FILTERED = "filter_videos_coaching_button_filtered"
        private const val FILTER_VIDEO_BUTTON_FILTERED = "filter_videos_button_filtered"

        /**
         * Stored as the language filter when spinner position 0 is chosen.
         */
        private const val LANGUAGE_FILTER_DEFAULT = 0

        //seek bar settings
        const val min = 0f
        const val max = 100f

        const val DIFFICULTY_1 = 1
        const val DIFFICULTY_2 = 2
        const val DIFFICULTY_3 = 3
        const val DIFFICULTY_4 = 4
        const val DIFFICULTY_5 = 5


        /**
         * The only-sound switches start off when no value is stored, and reset writes off.
         */
        const val SOUND_ONLY = false
        const val SOUND_ONLY_COACHING = false

        /**
         * Joins every difficulty level from the stored min to the stored max with "|". For
         * example, min 2 and max 4 give "2|3|4", and missing keys give "1|2|3|4|5". If min is
         * greater than max the loop is empty and the result is "".
         */
        fun getDifficultyParams(preferences: SharedPreferences) : String {
            val stringBuilder = StringBuilder()
            val difficultyMin = preferences.getInt(FILTER_DIFFICULTY_MIN_PREF, DIFFICULTY_1)
            val difficultyMax = preferences.getInt(FILTER_DIFFICULTY_MAX_PREF, DIFFICULTY_5)
            for (i in difficultyMin..difficultyMax) {
                stringBuilder.append(i)
                if (i != difficultyMax)
                    stringBuilder.append("|")
            }
            return stringBuilder.toString()
        }
    }
}
