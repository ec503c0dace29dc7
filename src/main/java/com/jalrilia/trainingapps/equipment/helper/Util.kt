/*
 * Stateless helpers in a companion object. Most map equipment types, sport names, quality labels
 * and levels to drawable or string resource ids or to tag strings; the rest turn byte arrays into
 * numbers or hex, convert between milliseconds and seconds, and run small UI tasks such as
 * dialogs, keyboard, immersive mode, toasts and the screen diagonal. The sport strings from
 * getSportWithEquipmentType are the same keys that getIconSportType(String) and
 * getMachineCoachingBySportProfil match on. Nothing is stored between calls.
 */
package com.jalrilia.trainingapps.equipment.helper

import android.app.AlertDialog
import android.content.Context
import android.util.DisplayMetrics
import android.view.View
import android.view.Window
import android.view.inputmethod.InputMethodManager
import android.widget.Toast
import kotlin.math.pow
import kotlin.math.sqrt

class Util {

    companion object {
        /**
         * Copies bytes [from, to) and joins each byte's signed decimal value with no separator,
         * then parses the text: [1, 2, 3] gives "123" and then 123. [1, -1] gives "1-1", and [99,
         * 99, 99, 99, 99] gives a number too large for Int; both fail to parse and return 0, as
         * does null data. Out-of-range indices throw from copyOfRange.
         */
        fun transformArrayByteRangeToInt(data: ByteArray?, from: Int, to: Int): Int {
            return data?.copyOfRange(from, to)?.joinToString("")?.toIntOrNull() ?: 0
        }

        /**
         * Returns null only for null data; a non-null array that fails to parse still gives 0.
         */
        fun transformArrayByteRangeToInt(data: ByteArray?): Int? {
            return data?.let { transformArrayByteRangeToInt(it, 0, data.size) }
        }

        /**
         * Each byte becomes two upper-case hex digits, and a negative byte is shown unsigned:
         * [0x0A, -1] gives ["0A", "FF"].
         */
        fun bytesArrayToStringArray(bytes: ByteArray): ArrayList<String> {

            val list = ArrayList<String>()
            bytes.forEach { it ->
                val st = String.format("%02X", it)
                list.add(st)
            }
            return list
        }

        /**
         * getIdentifier returns 0 for a name it cannot find; -1 comes only from a thrown
         * exception, so callers need to treat both as not found.
         */
        fun getResourceId(context: Context, pVariableName: String, pResourcename: String, pPackageName: String): Int {
            return try {
                context.resources.getIdentifier(pVariableName, pResourcename, pPackageName)
            } catch (e: Exception) {
                e.printStackTrace()
                -1
            }
        }

        /**
         * Levels 1 to 5 each have their own banner; any other value falls back to the level 1
         * banner.
         */
        fun getDifficultBanner(difficultLevel: Int): Int {
            when (difficultLevel) {
                1 -> return R.drawable.ic_video_level_1
                2 -> return R.drawable.ic_video_level_2
                3 -> return R.drawable.ic_video_level_3
                4 -> return R.drawable.ic_video_level_4
                5 -> return R.drawable.ic_video_level_5
            }
            return R.drawable.ic_video_level_1
        }

        /**
         * Matching is exact and case-sensitive; null or any unlisted name gives the default
         * browser icon.
         */
        fun getBrowserIconResource(browserString: String?): Int {
            browserString?.let {
                return when (browserString) {
                    "ie_browser" -> R.drawable.ie_browser
                    "Edge" -> R.drawable.edge
                    "Firefox" -> R.drawable.firefox
                    "Safari" -> R.drawable.safari
                    "Opera" -> R.drawable.opera
                    "Chrome" -> R.drawable.chrome
                    else -> R.drawable.browser_default
                }
            } ?: run {
                return R.drawable.browser_default
            }
        }

        /**
         * Groups machines into a sport: bike and home trainer give cycling, stride, treadmill and
         * elliptical give running, and the rowing machine gives rowing. Other constants and null
         * return null.
         */
        fun getSportWithEquipmentType(equipmentType: Equipment.EQUIPMENT_TYPE?): String? {
            equipmentType?.let {
                return when (it) {
                    Equipment.EQUIPMENT_TYPE.TYPE_BIKE, Equipment.EQUIPMENT_TYPE.TYPE_HOME_TRAINER -> {
                        "cycling"
                    }
                    Equipment.EQUIPMENT_TYPE.TYPE_STRIDE, Equipment.EQUIPMENT_TYPE.TYPE_TREADMILL, Equipment.EQUIPMENT_TYPE.TYPE_ELLIPTICAL -> {
                        "running"
                    }
                    Equipment.EQUIPMENT_TYPE.TYPE_ROWING_MACHINE -> {
                        "rowing"
                    }
                    else -> {
                        null
                    }
                }
            }
            return null
        }

        /**
         * Matches the enum constant names as text. Each result ends in "|" so that results can be
         * appended one after another into a pipe-separated list; an unknown name adds nothing.
         */
        fun getStringEquipmentForList(equipmentType: String): String {
            return when (equipmentType) {
                "TYPE_BIKE", "TYPE_HOME_TRAINER" -> {
                    "cycling|"
                }
                "TYPE_STRIDE", "TYPE_TREADMILL", "TYPE_ELLIPTICAL" -> {
                    "running|"
                }
                "TYPE_ROWING_MACHINE" -> {
                    "rowing|"
                }
                else -> {
                    ""
                }
            }
        }

        /**
         * Unlike getStringEquipmentForList, each type has its own tag instead of a sport group;
         * TYPE_STRIDE is the one type tagged "running|".
         */
        fun getStringEquipmentForListCoaching(equipmentType: String): String {
            return when (equipmentType) {
                "TYPE_BIKE" -> {
                    "bike|"
                }
                "TYPE_TREADMILL" -> {
                    "treadmill|"
                }
                "TYPE_ELLIPTICAL" -> {
                    "elliptical|"
                }
                "TYPE_ROWING_MACHINE" -> {
                    "rower|"
                }
                "TYPE_STRIDE" -> {
                    "running|"
                }
                "TYPE_HOME_TRAINER" -> {
                    "homeTrainer|"
                }
                else -> ""
            }
        }


        /**
         * Returns the coaching tags of the sport's machines joined by "|", with no trailing pipe:
         * "cycling" gives "homeTrainer|bike".
         */
        fun getMachineCoachingBySportProfil(sportProfil: String): String {
            return when (sportProfil) {
                "cycling" -> {
                    "homeTrainer|bike"
                }
                "running" -> {
                    "treadmill|elliptical"
                }
                "rowing" -> {
                    "rower"
                }
                else -> ""
            }
        }

        /**
         * Only "good" and "excellent" have an icon; any other label returns 0, so callers must
         * treat 0 as no icon.
         */
        fun getQualityIcon(qualityVideo: String): Int {
            when (qualityVideo) {
                "good" -> {
                    return R.drawable.ic_quality_good
                }
                "excellent" -> {
                    return R.drawable.ic_quality_stabilized
                }
            }
            return 0
        }

        /**
         * Unlike getQualityIcon, any label other than "good" or "excellent" falls back to the
         * medium string.
         */
        fun getQualityString(qualityVideo: String): Int {
            when (qualityVideo) {
                "good" -> {
                    return R.string.filter_quality_good
                }
                "excellent" -> {
                    return R.string.filter_quality_excellent
                }
            }
            return R.string.filter_quality_medium
        }

        /**
         * Keys are the sport names returned by getSportWithEquipmentType; null or any other value
         * gives 0.
         */
        fun getIconSportType(sportType: String?): Int {
            when (sportType) {
                "cycling" -> return R.drawable.ic_cycling
                "rowing" -> return R.drawable.ic_rowing
                "running" -> return R.drawable.ic_running
            }
            return 0
        }

        /**
         * Keys here are lower-case names such as "exercise_bike", not the enum constant names; an
         * unknown key gives 0.
         */
        fun getBlackIconEquipmentType(sportType: String?): Int {
            when (sportType) {
                "exercise_bike" -> return R.drawable.ic_equipment_velo_appartement_black
                "treadmill" -> return R.drawable.ic_equipment_tapis_de_course_black
                "rowing_machine" -> return R.drawable.ic_equipment_rameur_black
                "elliptical" -> return R.drawable.ic_equipment_velo_elliptique_black
                "home_trainer" -> return R.drawable.ic_equipment_home_trainer_black
            }
            return 0
        }

        /**
         * Numeric ids map 1 to cycling, 2 to running and 3 to rowing; any other id gives 0.
         */
        fun getIconSportType(sportTypeId: Int): Int {
            when (sportTypeId) {
                1 -> return R.drawable.ic_cycling
                2 -> return R.drawable.ic_running
                3 -> return R.drawable.ic_rowing
            }
            return 0
        }

        /**
         * TYPE_STRIDE and any other constant reach the else branch and fall through to the home
         * trainer icon.
         */
        fun getIconEquipmentType(equipmentType: Equipment.EQUIPMENT_TYPE): Int {

            when (equipmentType) {
                Equipment.EQUIPMENT_TYPE.TYPE_BIKE -> return R.drawable.ic_equipment_velo_appartement
                Equipment.EQUIPMENT_TYPE.TYPE_HOME_TRAINER -> return R.drawable.ic_equipment_home_trainer
                Equipment.EQUIPMENT_TYPE.TYPE_TREADMILL -> return R.drawable.ic_equipment_tapis_de_course
                Equipment.EQUIPMENT_TYPE.TYPE_ELLIPTICAL -> return R.drawable.ic_equipment_velo_elliptique
                Equipment.EQUIPMENT_TYPE.TYPE_ROWING_MACHINE -> return R.drawable.ic_equipment_rameur
                else -> {}
            }
            return R.drawable.ic_equipment_home_trainer
        }


        /**
         * Masking with 0xFF keeps the low 8 bits, so -1 prints as "ff"; there is no zero padding,
         * so 10 prints as "a".
         */
        fun logHex(bite: Int): String {
            return Integer.toHexString(bite and 0xFF)
        }

        /**
         * Widening a Byte sign-extends it, and logHex(Int) masks those extra bits away again.
         */
        fun logHex(bite: Byte): String = logHex(bite.toInt())

        /**
         * Integer division truncates: 1999 ms gives 1 s.
         */
        fun convertMillisecondToSecond(timeInMillisecond: Long): Long {
            return timeInMillisecond / 1000
        }

        /**
         * Widens to Long before dividing, so both overloads give the same result.
         */
        fun convertMillisecondToSecond(timeInMillisecond: Int): Long = convertMillisecondToSecond(timeInMillisecond.toLong())

        /**
         * The neutral button has no listener, so pressing it only dismisses the dialog.
         */
        fun simpleModalInfo(title: String, message: String, context: Context) {
            AlertDialog.Builder(context)
                    .setTitle(title)
                    .setMessage(message)
                    .setNeutralButton(R.string.general_ok, null)
                    .create()
                    .show()
        }

        /**
         * Closes the soft keyboard attached to the window of the given view.
         * @param v : a view of the window holding the keyboard
         */
        fun closeKeyboard(v: View, context: Context) {
            val imelm = context.getSystemService(Context.INPUT_METHOD_SERVICE) as InputMethodManager
            imelm.hideSoftInputFromWindow(v.windowToken, 0)
        }

        /**
         * Forces the soft keyboard open.
         * @param context : context used to get the input method service
         */
        fun openKeyboard(context: Context) {
            // The input method manager comes from the context, as in closeKeyboard.
            val imelm = context.getSystemService(Context.INPUT_METHOD_SERVICE) as InputMethodManager
            // This call toggles the keyboard, so calling it while the keyboard is already shown
            // may hide it.
            imelm.toggleSoftInput(InputMethodManager.SHOW_FORCED, InputMethodManager.HIDE_IMPLICIT_ONLY)
        }

        /**
         * Hide status bar and navbar
         */
        fun hideSystemUI(window: Window) {
            // The LAYOUT flags lay out content as if the bars were gone, so views do not move when
            // the bars hide. IMMERSIVE_STICKY lets a swipe show the bars briefly before they hide
            // again.
            window.decorView.systemUiVisibility = View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY or View.SYSTEM_UI_FLAG_LAYOUT_STABLE or View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION or View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN or View.SYSTEM_UI_FLAG_HIDE_NAVIGATION or View.SYSTEM_UI_FLAG_FULLSCREEN
            window.decorView.setOnSystemUiVisibilityChangeListener { i -> }
        }

        /**
         * Get device screen size in inch.
         * @return The diagonal in inches, as a string
         */
        fun getDeviceScreenSize(displayMetrics: DisplayMetrics): String {
            // Physical size per axis is pixels divided by that axis's dpi: 1080 px at 420 dpi is
            // about 2.57 in.
            val widthInches: Double = displayMetrics.widthPixels / displayMetrics.xdpi.toDouble()
            val heightInches: Double = displayMetrics.heightPixels / displayMetrics.ydpi.toDouble()
            // Pythagoras gives the diagonal, returned as the full Double text with no rounding.
            return sqrt(widthInches.pow(2.0) + heightInches.pow(2.0)).toString()
        }

        fun toastError(context: Context?, errorCode: Int) {
            // A null context shows nothing; the error code is inserted into the format string
            // resource.
            context?.let {
                Toast.makeText(
                        context,
                        String.format(context.getString(R.string.an_error_occured_error_code), errorCode),
                        Toast.LENGTH_LONG
                ).show()
            }
        }

        fun convertSecondToMillisecond(timeInSecond: Long): Long {
            // Multiplies by 1000; a very large Long can overflow.
            return timeInSecond * 1000
        }

        /**
         * Widening to Long first keeps any Int input from overflowing, since the largest Int times
         * 1000 still fits in a Long.
         */
        fun convertSecondToMillisecond(timeInSecond: Int): Long = convertSecondToMillisecond(timeInSecond.toLong())

    }

}
