/*
 * Country record that can travel between Android components as a Parcelable: writeToParcel writes
 * id, name and code in that order, and CREATOR reads them back in the same order.
 */
package com.jalrilia.api.helper;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * A country as the API sends it ({id, name, code}). The name is what a Spinner shows.
 */
public class Country implements Parcelable {
    private int id;
    /**
     * Empty-string defaults give name and code a non-null value when the no-argument constructor
     * is used.
     */
    private String name = "";
    private String code = "";

    public Country() {
    }

    public Country(int id, String name, String code) {
        this.id = id;
        this.name = name;
        this.code = code;
    }

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getCode() {
        return code;
    }

    public void setCode(String code) {
        this.code = code;
    }

    @Override
    public String toString() {
        return name;
    }

    @Override
    public int describeContents() {
        // 0 says the written contents hold no file descriptors.
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(id);
        dest.writeString(name);
        dest.writeString(code);
    }

    public static final Creator<Country> CREATOR = new Creator<Country>() {
        @Override
        public Country createFromParcel(Parcel in) {
            // Java evaluates arguments left to right, so the reads run int id, then name, then
            // code, matching the write order; reordering either side would put the code into the
            // name.
            return new Country(in.readInt(), in.readString(), in.readString());
        }

        @Override
        public Country[] newArray(int size) {
            return new Country[size];
        }
    };
}
