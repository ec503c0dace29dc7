/*
 * Models one geographic sample point with its index, distance, elevation, latitude, longitude,
 * position and speed. Gson maps the fields through their @SerializedName keys, Android passes
 * instances between components as a Parcelable, and Java serialization is also supported. It
 * converts to the JalriliaCoordinateV3 database record, either returning the record or inserting
 * it directly through the JalriliaDatabase DAO.
 */
package com.jalrilia.api.helper;

import android.content.Context;
import android.os.Parcel;
import android.os.Parcelable;

import com.google.android.gms.maps.model.LatLng;
import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;
import com.jalrilia.api.helper.db.JalriliaDatabase;
import com.jalrilia.api.helper.model.JalriliaCoordinateV3;

import java.io.Serializable;

public class Coordinate  implements  Serializable, Parcelable {

    private static final String TAG = "Coordinate";

    @Expose
    @SerializedName("index")
    private int index;

    @Expose
    @SerializedName("distance")
    private int distance;

    @Expose
    @SerializedName("elevation_google")
    private float elevationGoogle;

    @Expose
    @SerializedName("lat")
    private float lat;

    @Expose
    @SerializedName("lng")
    private float lng;

    @Expose
    @SerializedName("position")
    private float position;

    @Expose
    @SerializedName("speed")
    private int speed;

    public Coordinate(int index, int distance, float elevationGoogle, float lat, float lng, float position, int speed) {
        this.index = index;
        this.distance = distance;
        this.elevationGoogle = elevationGoogle;

        this.lat = lat;
        this.lng = lng;
        this.position = position;
        this.speed = speed;
    }

    /**
     * Reads fields in exactly the order writeToParcel writes them (int, int, four floats, int);
     * reordering one side without the other scrambles values when unparcelling.
     */
    protected Coordinate(Parcel in) {
        index = in.readInt();
        distance = in.readInt();
        elevationGoogle = in.readFloat();
        lat = in.readFloat();
        lng = in.readFloat();
        position = in.readFloat();
        speed = in.readInt();
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(index);
        dest.writeInt(distance);
        dest.writeFloat(elevationGoogle);
        dest.writeFloat(lat);
        dest.writeFloat(lng);
        dest.writeFloat(position);
        dest.writeInt(speed);
    }

    @Override
    public int describeContents() {
        // Returns 0 because the parcel holds only primitives and no file descriptors.
        return 0;
    }

    /**
     * Android looks up this static CREATOR field by name to rebuild instances from a Parcel.
     */
    public static final Creator<Coordinate> CREATOR = new Creator<Coordinate>() {
        @Override
        public Coordinate createFromParcel(Parcel in) {
            return new Coordinate(in);
        }

        @Override
        public Coordinate[] newArray(int size) {
            return new Coordinate[size];
        }
    };

    public int getIndex() {return index;}
    /**
     * Builds a new LatLng on each call, widening the stored floats to doubles, so the result
     * carries only float precision.
     */
    public LatLng getLatLng() {return new LatLng(lat, lng);}
    public float getPosition() {return position;}
    public int getSpeed() {return speed;}
    public int getDistance() {return distance;}
    public float getElevationGoogle() {return elevationGoogle;}

    public void setIndex(int index){ this.index = index;}
    public void setDistance(int distance){ this.distance = distance;}
    public void setElevationGoogle(float elevationGoogle) { this.elevationGoogle = elevationGoogle;}

    public float getLat() {return lat;}
    public void setLat(float lat){ this.lat = lat;}

    public float getLng() {return lng;}
    public void setLng(float lng){ this.lng = lng;}

    public void setPosition(float position) {this.position = position;}

    public void setSpeed(int speed) {
        this.speed = speed;
    }

    /**
     * Copies every field except index into a new record tagged with the given video id; position
     * is cast to long, truncating toward zero, so 12.9 becomes 12 and -3.7 becomes -3.
     */
    public JalriliaCoordinateV3 toJalriliaCoordinateV3(long jalriliaId) {
        JalriliaCoordinateV3 jalriliaCoordinateV3 = new JalriliaCoordinateV3();
        jalriliaCoordinateV3.setDistance(distance);
        jalriliaCoordinateV3.setElevation(elevationGoogle);
        jalriliaCoordinateV3.setLatitude(lat);
        jalriliaCoordinateV3.setLongitude(lng);
        jalriliaCoordinateV3.setPosition((long) position);
        jalriliaCoordinateV3.setSpeed(speed);
        jalriliaCoordinateV3.setVideoId(jalriliaId);

        return jalriliaCoordinateV3;
    }

    @Override
    public String toString() {
        return "Coordinate{" +
                "index=" + index +
                ", distance=" + distance +
                ", elevationGoogle=" + elevationGoogle +
                ", lat=" + lat +
                ", lng=" + lng +
                ", position=" + position +
                ", speed=" + speed +
                '}';
    }

    /**
     * Builds the same record as toJalriliaCoordinateV3, so the two mappings must change together.
     * The insert runs on the calling thread.
     */
    public void saveToDatabase(Context context, long jalriliaId) {
        // As in toJalriliaCoordinateV3, index is left out of the stored record and position loses
        // its fraction.
        JalriliaCoordinateV3 jalriliaCoordinate = new JalriliaCoordinateV3();
        jalriliaCoordinate.setDistance(distance);
        jalriliaCoordinate.setElevation(elevationGoogle);
        jalriliaCoordinate.setLatitude(lat);
        jalriliaCoordinate.setLongitude(lng);
        jalriliaCoordinate.setPosition((long) position);
        jalriliaCoordinate.setSpeed(speed);
        jalriliaCoordinate.setVideoId(jalriliaId);
        JalriliaDatabase.getInstance(context).getJalriliaCoordinateV3Dao().insert(jalriliaCoordinate);
    }
}
