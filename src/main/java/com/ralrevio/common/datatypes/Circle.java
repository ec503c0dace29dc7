/*
 * Immutable circle stored only by its radius in metres. Diameter, circumference and area are
 * derived from that radius on each call, each as a `Distance`/`Area` object or as a raw double.
 * Every factory converts its input to a radius before construction. Equality and hashing compare
 * the radius bit pattern.
 */
package com.ralrevio.common.datatypes;

import com.ralrevio.common.log.LogCounter;

import java.text.DecimalFormat;

/**
 * Object describing a Circle.
 * <p>
 * Circles can be described in terms of radius, diameter or circumference.
 */
public class Circle {

    private static final String TAG = "Circle";

    private final static DecimalFormat DF2 = new DecimalFormat("#.00");
    private final static LogCounter sAllocCounter = new LogCounter(TAG, 100);
    /**
     * Kept after `sAllocCounter`, since its constructor increments that counter while static
     * fields initialise.
     */
    public static final Circle ZERO = new Circle(0);
    private final double radiusMeters;

    private Circle(double radiusMeters) {
        sAllocCounter.increment();

        this.radiusMeters = radiusMeters;
    }

    @Override
    public boolean equals(Object obj) {
        if (this == obj)
            return true;

        if (obj == null)
            return false;

        if (!getClass().equals(obj.getClass()))
            return false;

        Circle other = (Circle) obj;
        return (Double.doubleToLongBits(radiusMeters) == Double.doubleToLongBits(other.radiusMeters));
    }

    public Area getArea() {
        return Area.fromSquareMeters(Math.PI * radiusMeters * radiusMeters);
    }

    public double getAreaM2() {
        return Math.PI * radiusMeters * radiusMeters;
    }

    public Distance getCircumference() {
        // Rounds to four decimal places before wrapping. A radius of 1 m gives 6.283185… → 6.2832,
        // while `getCircumferenceM` returns the unrounded value.
        return Distance.fromMeters(Math.round(radiusMeters * Math.PI * 2 * 10000)/10000.);
    }

    public double getCircumferenceM() {
        return radiusMeters * Math.PI * 2;
    }

    public Distance getDiameter() {
        return Distance.fromMeters(radiusMeters * 2);
    }

    public double getDiameterM() {
        return radiusMeters * 2;
    }

    public Distance getRadius() {
        return Distance.fromMeters(radiusMeters);
    }

    public double getRadiusM() {
        return radiusMeters;
    }

    @Override
    public int hashCode() {
        long temp = Double.doubleToLongBits(radiusMeters);
        return 31 + (int) (temp ^ (temp >>> 32));
    }

    @Override
    public String toString() {
        synchronized (DF2) { // unsynchronized DecimalFormat should only be used from a single thread
            return DF2.format(radiusMeters) + " meters (radius)";
        }
    }

    public static Circle fromCircumference(Distance circumference) {
        return fromCircumferenceM(circumference.asM());
    }

    public static Circle fromCircumferenceM(double circumferenceMeters) {
        // Radius is circumference / 2π; a circumference of 2π m gives a radius of 1 m.
        return new Circle(circumferenceMeters/(Math.PI * 2));
    }

    public static Circle fromDiameter(Distance diameter) {
        // Halves the diameter directly, while `fromDiameterM` routes through `fromRadius`; both
        // produce the same radius.
        return new Circle(diameter.asM()/2);
    }

    public static Circle fromDiameterM(double diameterMeters) {
        return fromRadius(diameterMeters/2);
    }

    public static Circle fromRadius(Distance radius) {
        return new Circle(radius.asM());
    }

    public static Circle fromRadius(double radiusMeters) {
        return new Circle(radiusMeters);
    }

}
