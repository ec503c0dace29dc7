/*
 * Holds one set of equipment readings (calories, distance, slope, pulse, rpm, speed, watts) and is
 * the value EquipmentListener.onEquipmentUpdate receives. The fields are set once in the
 * constructor and only read after that.
 */
package com.jalrilia.trainingapps.equipment.helper;

public class EquipmentStatistic {
    private short calorie;
    private float distance;
    private float slope;
    private int pulse;
    private int rpm;
    private float speed;
    private short watt;

    /**
     * Package-private, so only code in this package can create one. calorie and watt are shorts,
     * so the caller must narrow values into the range -32768 to 32767.
     */
    EquipmentStatistic(short calorie
            , float distance
            , float slope
            , int pulse
            , int rpm
            , float speed
            , short watt
    ) {
        this.calorie = calorie;
        this.distance = distance;
        this.slope = slope;
        this.pulse = pulse;
        this.rpm = rpm;
        this.speed = speed;
        this.watt = watt;
    }

    public short getCalorie() {
        return this.calorie;
    }

    public float getDistance() {
        return this.distance;
    }

    public float getSlope() {
        return this.slope;
    }

    public int getPulse() {
        return this.pulse;
    }

    public int getRpm() {
        return this.rpm;
    }

    public float getSpeed() {
        return this.speed;
    }

    public short getWatt() {
        return this.watt;
    }
}
