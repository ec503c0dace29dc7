/*
 * Stores and reads the preferred video quality under the shared preference key
 * "preferred_video_quality", as "sd", "hd" or "fhd". The constructor reads it once to decide
 * whether playback starts in HD, while setDefaultQuality and getDefaultQuality write and read it
 * on each call. A later change is therefore seen by getDefaultQuality but not by the HD flag of an
 * instance already built. The highest quality available is tracked separately and starts at SD.
 */
package com.jalrilia.trainingapps.helper.activity.play;

import android.content.Context;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;
import android.view.MenuItem;

public class QualitySwitcher {
    private Context context;
    private boolean sdAvailable ;
    private boolean hdAvailable ;
    private boolean playingInHd ;
    private QUALITY maxQualityAvailable = QUALITY.SD;
    private MenuItem menuItem;

    public QualitySwitcher(Context context) {
        // Starts in HD and turns it off only when the stored preference is exactly "sd"; "fhd" or
        // no stored value leaves HD on.
        playingInHd = true;

        this.context = context;

        SharedPreferences preferences = PreferenceManager.getDefaultSharedPreferences(context);
        if(preferences.contains("preferred_video_quality") && preferences.getString("preferred_video_quality", "hd").equals("sd")){

                playingInHd = false;
            }
        }

    public void setSdAvailable(){
            sdAvailable = true;
        }
    public void setHdAvailable(){
        hdAvailable = true;
    }

    public void setMaxQualityAvailable(QUALITY maxQuality){
        this.maxQualityAvailable = maxQuality;
    }



    public void setDefaultQuality(QUALITY quality){
        SharedPreferences preferences = PreferenceManager.getDefaultSharedPreferences(context);

        // apply writes to disk in the background, but the in-memory preferences hold the new value
        // at once, so a following getDefaultQuality sees it.
        switch (quality){
            case SD:
                preferences
                        .edit()
                        .putString("preferred_video_quality", "sd")
                        .apply();
                break;
            case HD:
                preferences
                        .edit()
                        .putString("preferred_video_quality", "hd")
                        .apply();
                break;
            case FHD:
                preferences
                        .edit()
                        .putString("preferred_video_quality", "fhd")
                        .apply();
                break;
            default:
                preferences
                        .edit()
                        .putString("preferred_video_quality", "sd")
                        .apply();
        }
    }

    public QUALITY getDefaultQuality(){

        // With nothing stored the fallback "hd" gives HD, while an unrecognised stored string
        // gives SD.
        switch (PreferenceManager.getDefaultSharedPreferences(context).getString("preferred_video_quality", "hd")){
            case "sd":
                return QUALITY.SD;
            case "hd":
                return QUALITY.HD;
            case "fhd":
                return QUALITY.FHD;
            default:
                return QUALITY.SD;
        }
    }

    public QUALITY getMaxQualityAvailable(){
        return maxQualityAvailable;
    }


    public void setMenuItem(MenuItem menuItem){
    }

    public void manageMenuButton() {
    }

    public enum QUALITY {
        /**
         * The index orders qualities from lowest to highest, 0 to 2.
         */
        SD(0),
        HD(1),
        FHD(2);

        private int index;
        QUALITY(int index) {
            this.index = index;
        }

        public int getIndex() {
            return index;
        }
    }
}
