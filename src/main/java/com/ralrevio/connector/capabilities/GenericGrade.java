/*
 * Gives the latest incline reading of fitness equipment as an Angle, either on request through
 * getGradeData or pushed to registered listeners.
 */
package com.ralrevio.connector.capabilities;

import com.ralrevio.common.datatypes.Angle;

/**
 * Grade (incline) reported by fitness equipment.
 */
public interface GenericGrade extends Capability {

    public interface Data extends Capability.Data {
        public Angle getGrade();
    }

    public interface Listener {
        public void onGradeData(Data data);
    }

    public void addListener(Listener listener);

    public void removeListener(Listener listener);

    public Data getGradeData();
}
