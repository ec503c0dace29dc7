/*
 * Turns a numeric type id given as a string into an equipment configurator type; each type carries
 * a label string resource and an icon drawable for display.
 */
package com.jalrilia.trainingapps.helper.profile.configurator;

import com.jalrilia.trainingapps.equipment.helper.R;

public class ProfileConfiguratorTypePresenter {

    /**
     * Each constant pairs a label string resource with an icon drawable; NONE is the value
     * returned for unknown ids.
     */
    public enum EQUIPMENT_CONFIGURATOR_TYPE {
        NONE(R.string.equipmentTypeUnknow, R.drawable.veloappartement),
        HOME_TRAINER(R.string.onboardingEquipmentBrand_title_home_trainer, R.drawable.ic_equipment_home_trainer_black),
        EXERCISE_BIKE(R.string.onboardingEquipmentBrand_title_exercise_bike, R.drawable.ic_equipment_velo_appartement_black),
        TREADMILL(R.string.onboardingEquipmentBrand_title_treadmill, R.drawable.ic_equipment_tapis_de_course_black),
        ELLIPTICAL(R.string.onboardingEquipmentBrand_title_elliptical, R.drawable.ic_equipment_velo_elliptique_black),
        ROWING_MACHINE(R.string.onboardingEquipmentBrand_title_rowing_machine, R.drawable.ic_equipment_rameur_black);

        private int nameEquipment;
        private int imgEquipment;

        EQUIPMENT_CONFIGURATOR_TYPE(int nameEquipment, int imgEquipment) {
            this.nameEquipment = nameEquipment;
            this.imgEquipment = imgEquipment;
        }

        public int getNameEquipment() {
            return nameEquipment;
        }

        public int getImgEquipment() {
            return imgEquipment;
        }
    }

    /**
     * Maps "1" through "5" to home trainer, exercise bike, treadmill, elliptical and rowing
     * machine, e.g. "3" gives TREADMILL, while "0" or "6" give NONE. A null id throws
     * NullPointerException, since switch on a null String throws.
     */
    public static EQUIPMENT_CONFIGURATOR_TYPE getConfiguratorTypeWithIdType(String idType) {
        switch (idType) {
            case "1":
                return  EQUIPMENT_CONFIGURATOR_TYPE.HOME_TRAINER;
            case "2":
                return  EQUIPMENT_CONFIGURATOR_TYPE.EXERCISE_BIKE;
            case "3":
                return  EQUIPMENT_CONFIGURATOR_TYPE.TREADMILL;
            case "4":
                return  EQUIPMENT_CONFIGURATOR_TYPE.ELLIPTICAL;
            case "5":
                return  EQUIPMENT_CONFIGURATOR_TYPE.ROWING_MACHINE;
        }

        return EQUIPMENT_CONFIGURATOR_TYPE.NONE;
    }
    
}
