/*
 * Holds one training mode's id, name, slug, image URL and free flag, and moves it between Android
 * components as a Parcelable. Instances come from the six-argument constructor or from the
 * Builder, and the getters only read them back. Parceling carries five values in a fixed order.
 * The context is not written to the parcel, so an instance rebuilt from a parcel has a null
 * context.
 */
package com.jalrilia.api.helper;

import android.content.Context;
import android.os.Parcel;
import android.os.Parcelable;

import org.json.JSONObject;

public class TrainingMode implements Parcelable{

    private Context mContext;
    private int mTrainingId;
    private String mTrainingName;
    private String mTrainingSlug;
    private String mTrainingImageUrl;
    private boolean mTrainingIsFree;


    /**
     * Each setter stores one value and returns the same builder so calls can be chained; any field
     * left unset keeps the Java default (0, null or false) when build() copies it.
     */
    public static class Builder {
        private Context context;
        private int trainingId;
        private String trainingName;
        private String trainingSlug;
        private String trainingImageUrl;
        private boolean trainingIsFree;
        private JSONObject json;

        public Builder setContext(Context context) {
            this.context = context;
            return this;
        }

        public Builder setTrainingId(int trainingId) {
            this.trainingId = trainingId;
            return this;
        }

        public Builder setTrainingName(String trainingName) {
            this.trainingName = trainingName;
            return this;
        }

        public Builder setTrainingSlug(String trainingSlug) {
            this.trainingSlug = trainingSlug;
            return this;
        }

        public Builder setTrainingImageUrl(String trainingImageUrl) {
            this.trainingImageUrl = trainingImageUrl;
            return this;
        }

        public Builder setTrainingIsFree(boolean trainingIsFree) {
            this.trainingIsFree = trainingIsFree;
            return this;
        }


        public Builder setJSON(JSONObject json){
            this.json = json;
            return this;
        }

        public TrainingMode build() {
            return new TrainingMode(this);
        }
    }

    public TrainingMode(Context context, int id, String trainingName, String trainingSlug, String trainingImageUrl, boolean trainingIsFree){
        this.mContext = context;
        this.mTrainingId = id;
        this.mTrainingName = trainingName;
        this.mTrainingSlug = trainingSlug;
        this.mTrainingImageUrl = trainingImageUrl;
        this.mTrainingIsFree = trainingIsFree;
    }

    /**
     * Copies the builder's fields one by one, so changing the builder after build() does not
     * affect the returned object.
     */
    public TrainingMode(Builder builder){
        this.mContext = builder.context;
        this.mTrainingId = builder.trainingId;
        this.mTrainingName = builder.trainingName;
        this.mTrainingSlug = builder.trainingSlug;
        this.mTrainingImageUrl = builder.trainingImageUrl;
        this.mTrainingIsFree = builder.trainingIsFree;
    }



    public int getTrainingId() {
        return mTrainingId;
    }
    public String getTrainingName() {
        return mTrainingName;
    }
    public String getTrainingSlug() { return mTrainingSlug;}
    public String getTrainingImageUrl() { return mTrainingImageUrl;}
    public boolean isFree() { return mTrainingIsFree;}
    /* PARCELABLE METHODS */

    protected TrainingMode(Parcel in) {
        // The read order must mirror writeToParcel exactly (int, three strings, int); swapping two
        // readString calls would silently put the name into the slug or the URL.
        mTrainingId = in.readInt();
        mTrainingName = in.readString();
        mTrainingSlug= in.readString();
        mTrainingImageUrl = in.readString();
        // The boolean travels as an int, and only 1 reads back as true.
        mTrainingIsFree = in.readInt() == 1;
    }

    @Override
    public int describeContents() {
        // 0 says the parcel holds no file descriptors.
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(mTrainingId);
        dest.writeString(mTrainingName);
        dest.writeString(mTrainingSlug);
        dest.writeString(mTrainingImageUrl);
        dest.writeInt(mTrainingIsFree ? 1 : 0);
    }

    /**
     * Android looks up this static CREATOR by name to rebuild instances from a parcel, and
     * newArray lets it allocate typed arrays of them.
     */
    public static final Parcelable.Creator<TrainingMode> CREATOR = new Parcelable.Creator<TrainingMode>() {
        @Override
        public TrainingMode createFromParcel(Parcel in) {
            return new TrainingMode(in);
        }

        @Override
        public TrainingMode[] newArray(int size) {
            return new TrainingMode[size];
        }
    };
}
