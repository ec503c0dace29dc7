package com.jalrilia.trainingapps.equipment.helper;

/**
 * A bike wheel: its circumference in millimetres, its size name and its ISO (ETRTO) size, null
 * when it has none (the custom entry).
 */
public class WheelCircumference {

    private float mCircumference;
    private final String mType;
    private final String mIso;

    public WheelCircumference(float circumference, String type, String iso) {
        mCircumference = circumference;
        mType = type;
        mIso = iso;
    }

    public float getCircumference() {
        return mCircumference;
    }

    public void setmCircumference(float circumference) {
        mCircumference = circumference;
    }

    public String getType() {
        return mType;
    }

    public String getIso() {
        return mIso;
    }
}
