/*
 * Fragment base that, once attached, keeps its host activity as an OnDeviceConnectionListener and
 * reports a successful Next click to it. onClickNext needs onAttach to have run first, because the
 * listener is null until then.
 */
package com.jalrilia.trainingapps.equipment.helper.fragment;

import android.app.Activity;

import androidx.fragment.app.Fragment;

import com.jalrilia.trainingapps.equipment.helper.OnDeviceConnectionListener;

public class AdvancedFragment extends Fragment
{
    protected Activity mActivity = null;
    protected OnDeviceConnectionListener mOnDeviceConnectionListener;
    /**
     * Returned by getType. Nothing in this class assigns it, so getType returns null until
     * something sets it.
     */
    protected ADVANCED_EQUIPMENT_TYPE mAdvancedEquipmentType;

    public enum ADVANCED_EQUIPMENT_TYPE
    {
        NONE,
        FOOTPOD,
        ICONSOLE,
        BH,
        KETTLER,
        BITGYM,
        ENDEX,
        SUNWAY
    }

    @Override
    public void onAttach( Activity activity )
    {
        super.onAttach ( activity );
        mActivity = activity;
        try {
            mOnDeviceConnectionListener = (OnDeviceConnectionListener)activity;
        }catch ( ClassCastException e){
            // The hosting activity does not implement the listener interface
            throw new ClassCastException(activity.toString() + " must implement OnDeviceConnectionListener");
        }
    }

    /**
     * Reports success to the host unconditionally.
     */
    public void onClickNext( final int deviceId )
    {
        mOnDeviceConnectionListener.onClickNextSuccess ( true );
    }

    public ADVANCED_EQUIPMENT_TYPE getType(){
        return ( mAdvancedEquipmentType );
    }
}
