/*
 * Holds one mate's profile, its kind from MATE_TYPE, and a map of MateActivityData samples keyed
 * by an integer time or travel id. During a ride, getDistance and isSlipstreamActive look up the
 * sample for a given key and fall back to previousDistance or false when it is missing.
 * saveToDataBaseWithActivityData first inserts the mate row built by toJalriliaMateV3, then uses
 * the returned row id to insert each sample, so the samples are linked to their mate. The string
 * constants name keys of the server JSON for mates and their sample data.
 */
package com.jalrilia.api.helper;

import android.content.Context;
import android.util.Log;

import com.jalrilia.api.helper.db.JalriliaDatabase;
import com.jalrilia.api.helper.model.JalriliaMateV3;

import java.util.HashMap;

public class Mate {

    private String userName;

    private int userId;

    private MATE_TYPE type;

    private long duration;

    private int mateId;

    /**
     * Samples keyed by Integer: getDistance reads it with an elapsed time and isSlipstreamActive
     * with a travel id. It is null until set, and both readers and the save method handle null.
     */
    private HashMap<Integer, MateActivityData> mateActivityDataHashMap;

    /**
     * Returned by getDistance when there is no sample for the asked time. It starts at 0 and only
     * changes through setPreviousDistance, never inside getDistance.
     */
    private long previousDistance = 0;

    /**
     * Starts at -1, the same value MateActivityData uses for watts that are not available.
     */
    private int lastWatts = -1;

    private boolean hasFinished;

    /**
     * Stays 0 until setFinishTime is called, whatever hasFinished holds.
     */
    private int finishTime = 0;

    private boolean isVirtualPlayer;

    private String userGender;

    private String userAvatar;

    private boolean isFollowed;

    private boolean isContributor;

    private int userCountryId;

    private String userCountryName;

    private String userCountryCode;

    private User user;

    /**
     * Starts as UNKNOWN rather than null, so getVoiceState never returns null unless null is set.
     */
    private VOICE_STATE voiceState = VOICE_STATE.UNKNOWN;

    // Constructor for contributor
    public Mate(String userName, String userAvatarUrl, MATE_TYPE type, long duration, boolean contributor, String
            userCountryCode) {
        // mateId, userId and the sample map stay at 0 or null here; type is set, so
        // toJalriliaMateV3 can run on this object.
        this.userName = userName;
        this.userAvatar = userAvatarUrl;
        this.isContributor = contributor;
        this.userCountryCode = userCountryCode;
        this.duration = duration;
        this.type = type;
    }

    /**
     * This constructor leaves type null. Set it before toJalriliaMateV3, which calls type.name().
     */
    public Mate(String gender, String avatar_url, boolean isFollowed, boolean isContributor, int countryId, String
            countryName, String countryCode) {
        this.userGender = gender;
        this.userAvatar = avatar_url;
        this.isFollowed = isFollowed;
        this.isContributor = isContributor;
        this.userCountryId = countryId;
        this.userCountryName = countryName;
        this.userCountryCode = countryCode;
    }

    /**
     * Leaves every field at its default, including a null type, so setType is needed before
     * toJalriliaMateV3.
     */
    public Mate() {
    }

    public String getUserName() {
        return userName;
    }

    public void setUserName(String userName) {
        this.userName = userName;
    }

    public int getUserId() {
        return userId;
    }

    public void setUserId(int userId) {
        this.userId = userId;
    }

    public long getDuration() {
        return duration;
    }

    public void setDuration(long duration) {
        this.duration = duration;
    }

    public int getLastWatts() {
        return lastWatts;
    }

    public void setLastWatts(int lastWatts) {
        this.lastWatts = lastWatts;
    }

    public int getMateId() {
        return mateId;
    }

    public void setMateId(int mateId) {
        this.mateId = mateId;
    }

    public MATE_TYPE getType() {
        return type;
    }

    public void setType(MATE_TYPE type) {
        this.type = type;
    }

    public HashMap<Integer, MateActivityData> getMateActivityDataHashMap() {
        return mateActivityDataHashMap;
    }

    public void setMateActivityDataHashMap(HashMap<Integer, MateActivityData> mateActivityDataHashMap) {
        this.mateActivityDataHashMap = mateActivityDataHashMap;
    }

    public long getPreviousDistance() {
        return previousDistance;
    }

    public void setPreviousDistance(long previousDistance) {
        this.previousDistance = previousDistance;
    }

    public boolean hasFinished() {
        return hasFinished;
    }

    public void setHasFinished(boolean hasFinished) {
        this.hasFinished = hasFinished;
    }

    public int getFinishTime() {
        return finishTime;
    }

    public void setFinishTime(int finishTime) {
        this.finishTime = finishTime;
    }

    public boolean isVirtualPlayer() {
        return isVirtualPlayer;
    }

    public void setVirtualPlayer(boolean virtualPlayer) {
        isVirtualPlayer = virtualPlayer;
    }

    public String getUserGender() {
        return userGender;
    }

    public void setUserGender(String userGender) {
        this.userGender = userGender;
    }

    public String getUserAvatar() {
        return userAvatar;
    }

    public void setUserAvatar(String userAvatar) {
        this.userAvatar = userAvatar;
    }

    public boolean isFollowed() {
        return isFollowed;
    }

    public void setFollowed(boolean followed) {
        isFollowed = followed;
    }

    public boolean isContributor() {
        return isContributor;
    }

    public void setContributor(boolean contributor) {
        isContributor = contributor;
    }

    public int getUserCountryId() {
        return userCountryId;
    }

    public void setUserCountryId(int userCountryId) {
        this.userCountryId = userCountryId;
    }

    public String getUserCountryName() {
        return userCountryName;
    }

    public void setUserCountryName(String userCountryName) {
        this.userCountryName = userCountryName;
    }

    public String getUserCountryCode() {
        return userCountryCode;
    }

    public void setUserCountryCode(String userCountryCode) {
        this.userCountryCode = userCountryCode;
    }

    public VOICE_STATE getVoiceState() {
        return voiceState;
    }

    public void setVoiceState(VOICE_STATE voiceState) {
        this.voiceState = voiceState;
    }

    /**
     * Mates start as UNKNOWN until setVoiceState is called.
     */
    public enum VOICE_STATE {
        MUTE, ON, OFF, UNKNOWN
    }

    /**
     * toJalriliaMateV3 stores type.name(), so renaming a constant changes the text written to the
     * database.
     */
    public enum MATE_TYPE {
        MY_BEST, TRAINING_BEST, SIMILAR_BEST, LOCAL, CONTRIBUTOR, MULTIPLAYER, FOLLOW_BEST
    }

    /**
     * A null map or a missing key makes the lookup throw NullPointerException, which is logged and
     * answered with false. Example: with map {5: sample with slipstream TRUE}, travel id 5 gives
     * true and travel id 6 gives false.
     */
    public boolean isSlipstreamActive(int travelId){
        try{
            // Get boolean property
            Boolean slipstream = getMateActivityDataHashMap().get(travelId).getSlipstream();
            // Checked before unboxing, because unboxing a null Boolean would throw; a flag never
            // set counts as no slipstream.
            return slipstream != null ? slipstream : false;
        }catch (NullPointerException e){
            Log.e("MATESLIPSTREAM", "activity mate data is null! \n"+e.getMessage());
            // If an exception happened, we consider we are not in slipstream
            return false;
        }
    }

    /**
     * Example: previousDistance 1200 and map {10: sample with distance 1500} give 1500 for time 10
     * and 1200 for time 11 or when the map is null.
     */
    public long getDistance(int actualTime) {
        if (getMateActivityDataHashMap() != null) {
            if (getMateActivityDataHashMap().get(actualTime) != null) {
                return (long) getMateActivityDataHashMap().get(actualTime).getDistance();
            } else {
                return getPreviousDistance();
            }
        } else {
            return getPreviousDistance();
        }
    }

    /**
     * Only mateId, duration, type name, user name, country code and avatar go into the row, tied
     * to the given activity row id; gender, follow state and country id are not stored. A null
     * type throws NullPointerException here.
     */
    public JalriliaMateV3 toJalriliaMateV3(long jalriliaActivityRowId){
        JalriliaMateV3 output = new JalriliaMateV3(mateId, duration, type.name(), userName, userCountryCode, userAvatar,
                jalriliaActivityRowId);
        return output;
    }

    public void saveToDataBaseWithActivityData(Context context, long jalriliaActivityRowId){
        // The insert returns the new mate row id, which each sample row below uses as its link to
        // this mate.
        long mateRowId = JalriliaDatabase.getInstance(context).getJalriliaMateV3Dao().insert(this.toJalriliaMateV3(jalriliaActivityRowId));
        // With no sample map only the mate row is written.
        if (mateActivityDataHashMap != null) {
            for (MateActivityData mateActivityData : mateActivityDataHashMap.values()) {
                JalriliaDatabase.getInstance(context).getJalriliaMateActivityDataV3Dao()
                        .insert(mateActivityData.toJalriliaActivityDataV3(mateRowId));
            }
        }
    }

    @Override
    public String toString() {
        return "Mate{" +
                "userName='" + userName + '\'' +
                ", userId=" + userId +
                ", type=" + type +
                ", duration=" + duration +
                ", mateId=" + mateId +
                ", mateActivityDataHashMap=" + mateActivityDataHashMap +
                ", previousDistance=" + previousDistance +
                ", lastWatts=" + lastWatts +
                ", hasFinished=" + hasFinished +
                ", finishTime=" + finishTime +
                ", isVirtualPlayer=" + isVirtualPlayer +
                ", userGender='" + userGender + '\'' +
                ", userAvatar='" + userAvatar + '\'' +
                ", isFollowed=" + isFollowed +
                ", isContributor=" + isContributor +
                ", userCountryId=" + userCountryId +
                ", userCountryName='" + userCountryName + '\'' +
                ", userCountryCode='" + userCountryCode + '\'' +
                ", user=" + user +
                '}';
    }

    public static final String API_KEY_MATES_DATA_SPEED = "speed";
    public static final String API_KEY_MATES_DATA_CADENCE = "cadence";
    public static final String API_KEY_MATES_DATA_SLIPSTREAM = "slipstream";
    public static final String API_KEY_MATE_AVATAR = "avatar_72";
    public static final String API_KEY_MATE_TYPE = "type";
    //    mates
    public static final String API_KEY_MATE_ACTIVITY_ID = "activityId";
    public static final String API_KEY_MATE_USER_ID = "userId";
    public static final String API_KEY_MATE_USERNAME = "userName";
    public static final String API_KEY_MATE_DURATION = "duration";
    //	training_data
    public static final String API_KEY_MATE_DATA = "training_data";

    public static final String API_KEY_MATE_DATA_DISTANCE = "distance";
    public static final String API_KEY_MATE_DATA_POSITION = "elapsed_time";
    public static final String API_KEY_MATE_DATA_LAT = "latitude";
    public static final String API_KEY_MATE_DATA_LNG = "longitude";

    public static final String API_KEY_MATE_DATA_WATTS = "power";

    // First released api

    public static final String API_KEY_MATE_DATA_V1 = "data";
    /**
     * Older names for the same sample values: position instead of elapsed_time, lat and lng
     * instead of latitude and longitude, watts instead of power.
     */
    public static final String API_KEY_MATE_DATA_POSITION_V1 = "position";
    public static final String API_KEY_MATE_DATA_LAT_V1 = "lat";
    public static final String API_KEY_MATE_DATA_LNG_V1 = "lng";
    public static final String API_KEY_MATE_DATA_WATTS_V1 = "watts";


    /**
     * These strings equal the names of MATE_TYPE.MY_BEST, TRAINING_BEST and SIMILAR_BEST.
     */
    public static final String API_KEY_MATE_TYPE_MY_BEST_VALUE = "MY_BEST";
    public static final String API_KEY_MATE_TYPE_TRAINING_BEST_VALUE = "TRAINING_BEST";
    public static final String API_KEY_MATE_TYPE_SIMILAR_BEST_VALUE = "SIMILAR_BEST";

}
