/*
 * Holds one sample of a mate's ride: position, location, distance, power, cadence, speed and a
 * slipstream flag. toJalriliaActivityDataV3 flattens it into a database row tied to its mate's row
 * id, swapping defaults in for missing values; Mate.saveToDataBaseWithActivityData calls it once
 * for each stored sample. The constants name keys of the server's sample JSON.
 */
package com.jalrilia.api.helper;

import com.google.android.gms.maps.model.LatLng;
import com.jalrilia.api.helper.model.JalriliaMateActivityDataV3;

public class MateActivityData {

    private double position;

    /**
     * May be null; the database conversion then writes 0 for both latitude and longitude.
     */
    private LatLng latLng;

    private long distance;

    private int watts  = -1; // Watt not available

    private boolean lastData;

    private int cadence;

    private float speed;

    /**
     * A Boolean so that an unset flag stays null; Mate.isSlipstreamActive and the database
     * conversion both read null as false.
     */
    private Boolean isSlipstream;

    public double getPosition() {
        return position;
    }

    public void setPosition(double position) {
        this.position = position;
    }

    public LatLng getLatLng() {
        return latLng;
    }

    public void setLatLng(LatLng latLng) {
        this.latLng = latLng;
    }

    public long getDistance() {
        return distance;
    }

    public void setDistance(long distance) {
        this.distance = distance;
    }

    public int getWatts() {
        return watts;
    }

    public void setWatts(int watts) {
        this.watts = watts;
    }

    public boolean isLastData() {
        return lastData;
    }

    public void setLastData(boolean lastData) {
        this.lastData = lastData;
    }

    public int getCadence() {
        return cadence;
    }

    public void setCadence(int cadence) {
        this.cadence = cadence;
    }

    public float getSpeed() {
        return speed;
    }

    public void setSpeed(float speed) {
        this.speed = speed;
    }

    public Boolean getSlipstream() {
        return isSlipstream;
    }

    public void setSlipstream(Boolean slipstream) {
        isSlipstream = slipstream;
    }

    /**
     * Missing location becomes 0 and 0, speed is truncated to int (12.9 becomes 12), a null
     * slipstream becomes false, and watts stays -1 if never set.
     */
    public JalriliaMateActivityDataV3 toJalriliaActivityDataV3(long mateRowId){
        JalriliaMateActivityDataV3 output = new JalriliaMateActivityDataV3(position, latLng != null ? latLng.latitude :
                0, latLng != null ? latLng.longitude : 0, distance, watts, cadence, (int) speed,
                isSlipstream != null && isSlipstream, mateRowId);
        return output;
    }

    @Override
    public String toString() {
        return "MateActivityData{" +
                "position=" + position +
                ", latLng=" + latLng +
                ", distance=" + distance +
                ", watts=" + watts +
                ", lastData=" + lastData +
                ", cadence=" + cadence +
                ", speed=" + speed +
                ", isSlipstream=" + isSlipstream +
                '}';
    }

    public static final String API_KEY_MATE_ACTIVITY_DATA_POSITION = "position";
    public static final String API_KEY_MATE_ACTIVITY_DATA_LAT = "lat";
    public static final String API_KEY_MATE_ACTIVITY_DATA_LNG = "lng";
    public static final String API_KEY_MATE_ACTIVITY_DATA_DISTANCE = "distance";
    public static final String API_KEY_MATE_ACTIVITY_DATA_WATTS = "watts";
    public static final String API_KEY_MATE_ACTIVITY_DATA_IS_SLIPSTREAM = "slipstream";


}
