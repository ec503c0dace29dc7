/*
 * Provides static data-binding adapters that let layout attributes set images and text on views.
 * Images are loaded in one of three ways: through Glide from a URL or resource id, by looking up a
 * drawable by name for country flags, or by calling setImageResource directly for fixed icon sets.
 * Text comes from UnitHelper formatting or from formatted string resources. @JvmStatic lets
 * generated binding code call each adapter as a plain static method.
 */
package com.jalrilia.trainingapps.helper.bindingadapters

import android.util.Log
import android.view.View
import android.widget.ImageView
import android.widget.TextView

import androidx.databinding.BindingAdapter

import com.bumptech.glide.request.RequestOptions
import com.jalrilia.api.helper.Country
import com.jalrilia.api.helper.GlideApp
import com.jalrilia.api.helper.util.UnitHelper
import com.jalrilia.trainingapps.equipment.helper.Util
import com.jalrilia.trainingapps.helper.R
import com.jalrilia.trainingapps.equipment.helper.R as EquipmentR

object GeneralBindingAdapter {

    /**
     * A plain overload that is not a binding adapter; it delegates with a null placeholder, so the
     * simple load path is used.
     */
    fun setImageWithGlide(imageView: ImageView, srcUrlOrResId: Any?) {
        Log.i("GENERALBINDING", "setImageWithGlide: Try to load " + srcUrlOrResId)
        setImageWithGlide(imageView, srcUrlOrResId, null)
    }

    /**
     * Because requireAll is false, either attribute may be bound alone, and a missing one arrives
     * as null. Only String or Int sources are loaded; null or any other type leaves the
     * ImageView's current image unchanged. When a placeholder is given, it is also used as the
     * error image.
     */
    @JvmStatic
    @BindingAdapter(value = ["setImageWithGlide", "setPlaceholder"], requireAll = false)
    fun setImageWithGlide(imageView: ImageView, srcUrlOrResId: Any?, placeholderUrlOrResId: Int?) {
        Log.i("GENERALBINDING", "setImageWithGlide: 2 - " + srcUrlOrResId)
            if (srcUrlOrResId is String || srcUrlOrResId is Int) {
                val requests = GlideApp.with(imageView.context)

                // Load the image with the specified source and placeholder
                placeholderUrlOrResId?.let { placeholder ->
                    requests.load(srcUrlOrResId)
                        .placeholder(placeholder)
                        .error(placeholder) // You can set a different placeholder for errors
                        .into(imageView)
                } ?: run {
                    // Without a placeholder, Glide's default loading and error behaviour applies.
                    requests.load(srcUrlOrResId).into(imageView)
                }
            }
            }

    /**
     * Crops the image to a circle. A null URL or a failed load shows the profile placeholder.
     */
    @JvmStatic
    @BindingAdapter("setProfileAvatar")
    fun setProfileAvatar(imageView: ImageView,srcUrlOrResId: String?){
        Log.i("GENERALBINDING", "setProfileAvatar: "+srcUrlOrResId)
        GlideApp.with(imageView.context).load(srcUrlOrResId)
            .apply(RequestOptions().circleCrop())
            .error(R.drawable.ic_profile_placeholder)
            .placeholder(R.drawable.ic_profile_placeholder)
            .into(imageView)
    }

    /**
     * Both attributes must be bound for this adapter. For running, "treadmill" picks the treadmill
     * icon and any other equipment, null included, picks the elliptical icon. An unknown or null
     * sport loads resource id 0.
     */
    @JvmStatic
    @BindingAdapter("setSportIcon","equipmentType")
    fun setSportIconTypeRunning(imageView: ImageView, sportType:String?,equipmentType:String?){
        GlideApp.with(imageView.context).load( when (sportType) {
            "rowing" -> EquipmentR.drawable.ic_rowing
            "cycling" -> EquipmentR.drawable.ic_cycling
            "running" -> if (equipmentType=="treadmill") EquipmentR.drawable.equipment_treadmill_black else EquipmentR.drawable.equipment_elliptical_black
            else -> 0
        }).into(imageView)
    }

    /**
     * Treadmill and elliptical are resolved through Util's equipment icon lookup, and the other
     * sports use fixed drawables. Null or unknown values load resource id 0.
     */
    @JvmStatic
    @BindingAdapter("app:setSportIcon")
    fun setSportIcon(imageView: ImageView, sportType:String?){
        Log.i("GENERALBINDING", "setSportIcon: "+sportType)
        GlideApp.with(imageView.context).load( when (sportType) {
            "rowing" -> EquipmentR.drawable.ic_rowing
            "treadmill" -> Util.getBlackIconEquipmentType(sportType)
            "elliptical" -> Util.getBlackIconEquipmentType(sportType)
            "cycling" -> EquipmentR.drawable.ic_cycling
            "running" -> EquipmentR.drawable.ic_running
            else -> 0
        }).into(imageView)
    }
    /**
     * The icon choice, including what happens for null, is left entirely to
     * Util.getBlackIconEquipmentType.
     */
    @JvmStatic
    @BindingAdapter("setEquipmentIcon")
    fun setEquipmentIcon(imageView: ImageView, equipmentType:String?){
        GlideApp.with(imageView.context).load(Util.getBlackIconEquipmentType(equipmentType)).into(imageView)
    }

    /**
     * A country without a code hides the view with GONE, which also removes it from layout.
     * Otherwise the work is delegated to the String overload, and the view is then set VISIBLE.
     */
    @JvmStatic
    @BindingAdapter("setCountryFlag")
    fun setCountryFlag(imageView: ImageView,country: Country?){
        val countryCode=country?.code
        if(countryCode!=null) {
            setCountryFlag(imageView,countryCode)
           imageView.visibility=View.VISIBLE
        }else {
            imageView.visibility=View.GONE
        }
    }
    /**
     * Finds a drawable whose resource name equals the code; for example, "fr" resolves to a
     * drawable named fr. A null code changes nothing, not even visibility.
     */
    @JvmStatic
    @BindingAdapter("app:setCountryFlag")
    fun setCountryFlag(imageView: ImageView,countryCode: String?){
        if(countryCode!=null) {
            try {
                Log.i("GENERALBINDING", "setCountryFlag: " + countryCode)
                // getIdentifier returns 0 when no drawable has that name. Any exception thrown
                // during the lookup or while setting the image hides the view and logs the
                // message.
                imageView.setImageResource(
                    imageView.resources.getIdentifier(
                        countryCode,
                        "drawable", imageView.context.applicationContext.packageName
                    )
                )
                imageView.visibility = View.VISIBLE
            }catch (e:Exception){
                imageView.visibility=View.GONE
                Log.e("GENERALBINDING",e.message?:"Unknown error")
            }
        }
    }

    /**
     * The raw distance is formatted by UnitHelper, with false passed through unchanged. The unit
     * is shown in a separate view bound with videoDistanceUnit.
     */
    @JvmStatic
    @BindingAdapter("videoDistanceValue")
    fun videoDistanceValue(textView: TextView,distance: Int){
        textView.text=UnitHelper.getInstance().getDistanceString(
            distance,false)

    }

    @JvmStatic
    @BindingAdapter("videoDistanceUnit")
    fun videoDistanceUnit(textView: TextView,distance: Int){
        textView.text=UnitHelper.getInstance().getDistanceUnit(
                distance).toString()

    }
    /**
     * The duration value and its unit go to two separate text views, each formatted by UnitHelper
     * from the same raw duration.
     */
    @JvmStatic
    @BindingAdapter("videoDuration")
    fun videoDuration(textView: TextView,duration:Int){
        textView.text= UnitHelper.getInstance().getDurationString(duration).toString()
    }
    @JvmStatic
    @BindingAdapter("videoDurationUnit")
    fun videoDurationUnit(textView: TextView,duration:Int){
        textView.text=UnitHelper.getInstance().getDurationUnit(duration).toString()
    }

    /**
     * The elevation is truncated toward zero before formatting; for example, 152.9 becomes 152.
     */
    @JvmStatic
    @BindingAdapter("videoElevation")
    fun videoElevation(textView: TextView,elevationAscent:Double){
        textView.text=UnitHelper.getInstance()
            .getElevationString(elevationAscent.toInt()).toString()
    }
    @JvmStatic
    @BindingAdapter("videoElevationUnit")
    fun videoElevationUnit(textView: TextView,elevationAscent:Double){
        textView.text=UnitHelper.getInstance()
            .getElevationUnitWithK(elevationAscent.toInt()).toString()

    }
    /**
     * Float variants that apply the same truncation and UnitHelper calls, bound under shorter
     * attribute names.
     */
    @JvmStatic
    @BindingAdapter("elevationUnit")
    fun videoElevationUnitFloat(textView: TextView,elevationAscent:Float){
        textView.text=UnitHelper.getInstance()
            .getElevationUnitWithK(elevationAscent.toInt()).toString()
    }
    @JvmStatic
    @BindingAdapter("elevation")
    fun videoElevationFloat(textView: TextView,elevationAscent:Float){
        textView.text=UnitHelper.getInstance()
            .getElevationString(elevationAscent.toInt()).toString()
    }

    /**
     * Levels 1 to 5 each pick their own banner. Zero, negative values and anything above 5 fall
     * back to the level 1 banner.
     */
    @JvmStatic
    @BindingAdapter("difficultyLevel")
    fun getDifficultBanner(imageView: ImageView,difficultLevel: Int) {
        imageView.setImageResource(when (difficultLevel) {
            1 -> EquipmentR.drawable.ic_video_level_1
            2 -> EquipmentR.drawable.ic_video_level_2
            3 -> EquipmentR.drawable.ic_video_level_3
            4 -> EquipmentR.drawable.ic_video_level_4
            5 -> EquipmentR.drawable.ic_video_level_5
            else -> EquipmentR.drawable.ic_video_level_1
        })
    }
    /**
     * Only "good" and "stabilized" set an icon; any other value leaves the previous image in
     * place.
     */
    @JvmStatic
    @BindingAdapter("qualityVideo")
    fun setQualityIcon(imageView: ImageView,quality:String) {
        when (quality) {
            "good" -> imageView.setImageResource(R.drawable.ic_quality_good)
            "stabilized" -> imageView.setImageResource(R.drawable.ic_quality_stabilized)
        }
    }
    /**
     * The string is parsed with toInt, so a non-numeric value throws NumberFormatException. For
     * example, "12" fills the format's integer slot with 12.
     */
    @JvmStatic
    @BindingAdapter("stringFormatIntShowVideos")
    fun setStringFormatShowVideos(textView: TextView,stringFormat:String) {
        textView.text = String.format(textView.context.resources.getString(R.string.show_the_x_videos), stringFormat.toInt())
    }
    /**
     * Same text as above, for bindings that already hold an Int.
     */
    @JvmStatic
    @BindingAdapter("stringFormatIntShowVideo")
    fun setStringFormatShowVideo(textView: TextView,stringFormat:Int) {
        textView.text = String.format(textView.context.resources.getString(R.string.show_the_x_videos), stringFormat)
    }
    /**
     * Uses the playlist string resource but otherwise works like the Int video variant.
     */
    @JvmStatic
    @BindingAdapter("stringFormatIntShowPlaylists")
    fun setStringFormatShowPlaylists(textView: TextView,stringFormatInt:Int) {
        textView.text = String.format(textView.context.resources.getString(R.string.show_the_x_playlists), stringFormatInt)
    }

}
