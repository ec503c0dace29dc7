/*
 * Mutable record of a discovered device: network type, name, connection string, ids, manufacturer,
 * model filter and sensor type. It can be passed between Android components as a Parcelable.
 * Defaults are manufacturer 1 (not fixed), an empty model filter and sensor type SPEED.
 * writeToParcel and the Parcel constructor must keep the same field order and types.
 */
package com.jalrilia.trainingapps.equipment.helper;

import android.os.Parcel;
import android.os.Parcelable;

public class FoundDevice implements Parcelable {
    private Equipment.NETWORK_TYPE mNetworkType;
    private String mName;
    private String mConnectionString;
    private int mJalriliaEquipmentId;
    private String mUniqueId;

    /**
     * Stays 1 until setManufacturerId. mManufacturerIdFixed tells this default apart from an
     * explicitly set 1.
     */
    private int mManufacturerId = 1;
    private boolean mManufacturerIdFixed = false;

    private String mModelFilter = "";
    private EquipmentManufacturerAndModelHelper.SENSOR_TYPE mSensorType = EquipmentManufacturerAndModelHelper.SENSOR_TYPE.SPEED;

    public FoundDevice() {
    }

    public Equipment.NETWORK_TYPE getNetworkType() {
        return mNetworkType;
    }

    public void setNetworkType(Equipment.NETWORK_TYPE networkType) {
        this.mNetworkType = networkType;
    }

    public int getJalriliaEquipmentId() {
        return mJalriliaEquipmentId;
    }

    public void setJalriliaEquipmentId(int jalriliaEquipmentId) {
        this.mJalriliaEquipmentId = jalriliaEquipmentId;
    }

    public String getName() {
        return mName;
    }

    public void setName(String name) {
        this.mName = name;
    }

    public String getConnectionString() {
        return mConnectionString;
    }

    public void setConnectionString(String connectionString) {
        this.mConnectionString = connectionString;
    }

    public void setUniqueId(String uniqueId) {
        this.mUniqueId = uniqueId;
    }

    public String getUniqueId() {
        return mUniqueId;
    }

    /**
     * Always marks the id as fixed, even when the value equals the default. Nothing resets the
     * flag.
     */
    public void setManufacturerId(int manufacturerId) {
        mManufacturerId = manufacturerId;
        mManufacturerIdFixed = true;
    }

    public int getManufacturerId() {
        return mManufacturerId;
    }

    public boolean isManufacturerIdFixed() {
        return mManufacturerIdFixed;
    }

    public void setModelFilter(String modelFilter) {
        mModelFilter = modelFilter;
    }

    public String getModelFilter() {
        return mModelFilter;
    }

    public void setSensorType(EquipmentManufacturerAndModelHelper.SENSOR_TYPE sensorType) {
        mSensorType = sensorType;
    }

    public EquipmentManufacturerAndModelHelper.SENSOR_TYPE getSensorType() {
        return mSensorType;
    }

    // read order must match writeToParcel
    protected FoundDevice(Parcel in) {
        mName = in.readString();
        mConnectionString = in.readString();
        mJalriliaEquipmentId = in.readInt();
        mUniqueId = in.readString();
        mManufacturerId = in.readInt();
        // The boolean travels as an int: writeToParcel writes 1 or 0, and any non-zero value reads
        // back as true.
        mManufacturerIdFixed = in.readInt() != 0;
        mModelFilter = in.readString();
        // Enums travel by constant name. A name with no matching constant makes valueOf throw
        // IllegalArgumentException.
        mNetworkType = Equipment.NETWORK_TYPE.valueOf(in.readString());
        mSensorType = EquipmentManufacturerAndModelHelper.SENSOR_TYPE.valueOf(in.readString());
    }

    /**
     * Parcelable requires this static CREATOR to rebuild instances and arrays from a Parcel.
     */
    public static final Creator<FoundDevice> CREATOR = new Creator<FoundDevice>() {
        @Override
        public FoundDevice createFromParcel(Parcel in) {
            return new FoundDevice(in);
        }

        @Override
        public FoundDevice[] newArray(int size) {
            return new FoundDevice[size];
        }
    };

    @Override
    public String toString() {
        return "FoundDevice{" +
                "mNetworkType=" + mNetworkType +
                ", mName='" + mName + '\'' +
                ", mConnectionString='" + mConnectionString + '\'' +
                ", mJalriliaEquipmentId=" + mJalriliaEquipmentId +
                ", mUniqueId='" + mUniqueId + '\'' +
                ", mManufacturerId=" + mManufacturerId +
                ", mManufacturerIdFixed=" + mManufacturerIdFixed +
                ", mModelFilter='" + mModelFilter + '\'' +
                ", mSensorType=" + mSensorType +
                '}';
    }

    @Override
    public int describeContents() {
        // No file descriptors are written, so the content flags are 0.
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(mName);
        dest.writeString(mConnectionString);
        dest.writeInt(mJalriliaEquipmentId);
        dest.writeString(mUniqueId);
        dest.writeInt(mManufacturerId);
        dest.writeInt(mManufacturerIdFixed ? 1 : 0);
        dest.writeString(mModelFilter);
        // Calls name() on both enums, so the network type must be set before parceling; only the
        // sensor type has a default.
        dest.writeString(mNetworkType.name());
        dest.writeString(mSensorType.name());
    }
}
