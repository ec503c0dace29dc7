/*
 * Holds one segment of a route profile: distance, elevation, position and slope. Gson fills the
 * fields from the JSON keys distance, elevation, position and slope, and @Expose keeps them when
 * Gson is built to skip fields without it. Parcelable lets a Section travel between Android
 * components, and saveToDatabase stores it as a row linked to an activity row id.
 */
package com.jalrilia.api.helper;

import android.content.Context;
import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;
import com.jalrilia.api.helper.db.JalriliaDatabase;
import com.jalrilia.api.helper.model.JalriliaSectionV3;

import java.io.Serializable;

public class Section implements Serializable, Parcelable{

    private static final String TAG = "Section";

    @Expose
    @SerializedName(value = "distance")
    private int mDistance;

    @Expose
    @SerializedName(value = "elevation")
    private float mElevation;

    @Expose
    @SerializedName(value = "position")
    private float mPosition;

    @Expose
    @SerializedName(value = "slope")
    private float mSlope;

    public Section(int distance, float elevation, float position, float slope) {
        mDistance = distance;
        mElevation = elevation;
        mPosition = position;
        mSlope = slope;
    }

    /**
     * Reads an int and then three floats in the same order writeToParcel writes them; changing one
     * order without the other mixes up the values.
     */
    protected Section(Parcel in) {
        mDistance = in.readInt();
        mElevation = in.readFloat();
        mPosition = in.readFloat();
        mSlope = in.readFloat();
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(mDistance);
        dest.writeFloat(mElevation);
        dest.writeFloat(mPosition);
        dest.writeFloat(mSlope);
    }

    @Override
    public int describeContents() {
        // 0 because the parcel holds no file descriptors.
        return 0;
    }

    /**
     * Android uses this to rebuild Sections, singly or as arrays, from a parcel.
     */
    public static final Creator<Section> CREATOR = new Creator<Section>() {
        @Override
        public Section createFromParcel(Parcel in) {
            return new Section(in);
        }

        @Override
        public Section[] newArray(int size) {
            return new Section[size];
        }
    };

    /**
     * getDistance and getmDistance return the same field; the getX and getmX getters are two names
     * for each value.
     */
    public int getDistance() {
        return mDistance;
    }

    public float getElevation() {
        return mElevation;
    }

    public float getSlope() {
        return mSlope;
    }

    public float getPosition() {
        return mPosition;
    }

    public int getmDistance() {
        return mDistance;
    }

    public void setmDistance(int mDistance) {
        this.mDistance = mDistance;
    }

    public float getmElevation() {
        return mElevation;
    }

    public void setmElevation(float mElevation) {
        this.mElevation = mElevation;
    }

    public float getmPosition() {
        return mPosition;
    }

    public void setmPosition(float mPosition) {
        this.mPosition = mPosition;
    }

    public float getmSlope() {
        return mSlope;
    }

    public void setmSlope(float mSlope) {
        this.mSlope = mSlope;
    }

    /**
     * The float position is cast to long, so the fraction is dropped: 152.7 is stored as 152.
     */
    public JalriliaSectionV3 toJalriliaSectionV3(long jalriliaActivityRowId){
        JalriliaSectionV3 output = new JalriliaSectionV3((long) mPosition, mDistance, mElevation, mSlope, jalriliaActivityRowId);
        return output;
    }

    @Override
    public String toString() {
        return "Section{" +
                "mDistance=" + mDistance +
                ", mElevation=" + mElevation +
                ", mPosition=" + mPosition +
                ", mSlope=" + mSlope +
                '}';
    }

    /**
     * Inserts one row for this section; the returned row id is not kept.
     */
    public void saveToDatabase(Context context, long jalriliaActivityRowId){
        JalriliaDatabase.getInstance(context).getJalriliaSectionV3Dao().insert(this.toJalriliaSectionV3(jalriliaActivityRowId));
    }

}
