package com.jalrilia.trainingapps.equipment.helper;

/**
 * One resistance level of an equipment model: the slope range it covers and the coefficients of
 * its power estimate (watts = a·v³ + b·v² + c·v), read from the model's level list.
 */
public class SlopeCoefficient {

    private final float mA;
    private final float mB;
    private final float mC;
    private final float mSlopeMax;
    private final float mSlopeMin;
    private final String mNameShort;

    // level is the level index of the list entry; the list position stands for it.
    public SlopeCoefficient(float a, float b, float c, int level, float slopeMax, float slopeMin, String nameShort) {
        mA = a;
        mB = b;
        mC = c;
        mSlopeMax = slopeMax;
        mSlopeMin = slopeMin;
        mNameShort = nameShort;
    }

    public float getA() {
        return mA;
    }

    public float getB() {
        return mB;
    }

    public float getC() {
        return mC;
    }

    public float getSlopeMax() {
        return mSlopeMax;
    }

    public float getSlopeMin() {
        return mSlopeMin;
    }

    public String getNameShort() {
        return mNameShort;
    }
}
