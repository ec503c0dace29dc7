/*
 * Holds one protocol option: an int technoId, a protocol string and a second string,
 * protocolPretty. EquipmentModel keeps these in its protocol list and parcels them as list
 * elements, so the Parcel constructor and writeToParcel must keep the same field order.
 */
package com.jalrilia.api.helper;

import android.os.Parcel;
import android.os.Parcelable;

public class EquipmentProtocol implements Parcelable {

    private int technoId;
    private String protocol;
    private String protocolPretty;

    /**
     * Leaves protocolPretty null, so getProtocolPretty returns null for instances made here.
     */
    public EquipmentProtocol(int technoId, String protocol) {
        this.technoId = technoId;
        this.protocol = protocol;
    }

    public EquipmentProtocol(Builder builder) {
        this.technoId = builder.technoId;
        this.protocol = builder.protocol;
        this.protocolPretty = builder.protocolPretty;
    }

    /**
     * Reads an int and then two strings, the same order writeToParcel uses.
     */
    public EquipmentProtocol(Parcel in) {
        technoId = in.readInt();
        protocol = in.readString();
        protocolPretty = in.readString();
    }

    /**
     * Parcel.readList relies on this static CREATOR to rebuild elements when an EquipmentModel is
     * unparcelled.
     */
    public static final Creator<EquipmentProtocol> CREATOR = new Creator<EquipmentProtocol>() {
        @Override
        public EquipmentProtocol createFromParcel(Parcel in) {
            return new EquipmentProtocol(in);
        }

        @Override
        public EquipmentProtocol[] newArray(int size) {
            return new EquipmentProtocol[size];
        }
    };


    public int getTechnoId() {
        return technoId;
    }

    public String getProtocol() {
        return protocol;
    }

    public String getProtocolPretty() {
        return protocolPretty;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(technoId);
        dest.writeString(protocol);
        dest.writeString(protocolPretty);
    }

    /**
     * Unset fields stay 0 or null; build copies all three into a new instance.
     */
    public static class Builder {
        private int technoId;
        private String protocol;
        private String protocolPretty;

        public Builder setTechnoId(int technoId) {
            this.technoId = technoId;
            return this;
        }

        public Builder setProtocol(String protocol) {
            this.protocol = protocol;
            return this;
        }

        public Builder setProtocolPretty(String protocolPretty) {
            this.protocolPretty = protocolPretty;
            return this;
        }

        public EquipmentProtocol build() {
            return new EquipmentProtocol(this);
        }
    }
}
