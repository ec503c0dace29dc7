/*
 * Binds the shared ProfileManager and ProfileStatistic singletons to an EquipmentDataView. The
 * constructor reads the current profile state to set up the view, registers a listener, then asks
 * the manager to get ready and start training. After that, the listener pushes connection status
 * and statistic values into the view as callbacks arrive, and most callbacks do nothing. Power,
 * cadence and heart rate each go to the view's "additional" field when the manager reports an
 * additional source for that metric, and the main field is then cleared; otherwise they go to the
 * main field. resetProfile disables the manager, then re-enables and restarts it one second later.
 */
package com.jalrilia.trainingapps.helper.profile.info;

import android.os.Handler;

import com.jalrilia.api.helper.model.JalriliaEquipment;
import com.jalrilia.trainingapps.equipment.helper.Equipment;
import com.jalrilia.trainingapps.helper.profile.ProfileListener;
import com.jalrilia.trainingapps.helper.profile.ProfileManager;
import com.jalrilia.trainingapps.helper.profile.ProfileStatistic;

import java.text.DecimalFormat;

public class EquipmentDataPresenter {

	private ProfileManager profileManager;
	private ProfileStatistic profileStatistic;
	private EquipmentDataView equipmentDataView;
	/**
	 * Created with the object but only registered at the end of the constructor, after
	 * profileManager and equipmentDataView are assigned, so its callbacks can use both fields.
	 */
	private ProfileListener profileListener = new ProfileListener() {
		@Override
		public void onAdditionalConnectFailed(JalriliaEquipment equipment) {

		}

		@Override
		public void onAdditionalConnected(JalriliaEquipment equipment) {
            // An additional device connecting calls readyToStart just as a primary connection
            // does.
            profileManager.readyToStart();
		}

		@Override
		public void onAdditionalDisconnected(JalriliaEquipment equipment) {

		}

		@Override
		public void onAdditionalStarted(JalriliaEquipment equipment) {

		}

		@Override
		public void onAdditionalPaused(JalriliaEquipment equipment) {

		}

		@Override
		public void onAdditionalResumed(JalriliaEquipment equipment) {

		}

		@Override
		public void onAdditionalStopped(JalriliaEquipment equipment) {

		}

		@Override
		public void onPrimaryConnected() {
			equipmentDataView.setPrimaryStatus(EQUIPMENT_STATUS.CONNECTED);
			profileManager.readyToStart();
		}

		@Override
        public void onPrimaryDisconnected() {
            // A disconnect is shown as CONNECTING because the status enum has no separate
            // disconnected value.
            equipmentDataView.setPrimaryStatus(EQUIPMENT_STATUS.CONNECTING);
        }

		@Override
		public void onPrimaryConnectFailed() {

		}

        @Override
        public void onAntDependencyNotInstalled(String dependencyName, String dependencyPackageName) {

        }

		@Override
		public void onPrimaryStarted() {

		}

		@Override
		public void onPrimaryPaused() {

		}

		@Override
		public void onPrimaryResumed() {

		}

		@Override
		public void onPrimaryStopped() {

		}

        @Override
        public void onAntAdapterNotDetected() {

        }

        @Override
        public void onStartTraining() {

        }

        @Override
        public void onPrimaryChangedFeatureData(Equipment.EQUIPMENT_FEATURE feature, float featureValue) {
        }

		@Override
		public void onStatisticUpdate(ProfileStatistic statistic) {
			// A value of -1 or lower means no reading and becomes null for the view. Speed here
			// uses plain String.valueOf, while the no-argument overload formats it to one decimal.
			equipmentDataView.setSpeed(statistic.getSpeed() > -1 ? String.valueOf(statistic.getSpeed()) : null);

            String power = null;
            if (statistic.getWatt() > -1) {
                power = String.valueOf(statistic.getWatt());
            }

            // The value is routed, not duplicated: with an additional power source the main power
            // field is set to null, so only one of the two fields shows a number.
            if (profileManager.hasAdditionalPower()) {
                equipmentDataView.setAdditionalPower(power);
                equipmentDataView.setPower(null);
            } else {
                equipmentDataView.setPower(power);
            }

            String rpm = null;
            if (statistic.getRpm() > -1) {
                rpm = String.valueOf(statistic.getRpm());
            }

            if (profileManager.hasAdditionalCadence()) {
                equipmentDataView.setAdditionalCadence(rpm);
                equipmentDataView.setCadence(null);
            } else {
                equipmentDataView.setCadence(rpm);
            }
            
            String heartRate = null;
            if (statistic.getPulse() > -1) {
                heartRate = String.valueOf(statistic.getPulse());
            }

            if (profileManager.hasAdditionalHeartRate()) {
                equipmentDataView.setAdditionalHeartRate(heartRate);
                equipmentDataView.setHeartRate(null);
            } else {
                equipmentDataView.setHeartRate(heartRate);
            }
        }

        // Reads the profileStatistic singleton captured in the constructor instead of a statistic
        // passed in. Apart from the speed formatting, the routing is the same as in the overload
        // above.
        @Override
        public void onStatisticUpdate() {
            // "0.0" always gives one decimal place, for example 7 becomes "7.0" and 12.34 becomes
            // "12.3".
            equipmentDataView.setSpeed(profileStatistic.getSpeed() > -1 ? new DecimalFormat("0.0").format(profileStatistic.getSpeed()) : null);

            String power = null;
            if (profileStatistic.getWatt() > -1) {
                power = String.valueOf(profileStatistic.getWatt());
            }

            if (profileManager.hasAdditionalPower()) {
                equipmentDataView.setAdditionalPower(power);
                equipmentDataView.setPower(null);
            } else {
                equipmentDataView.setPower(power);
            }

            String rpm = null;
            if (profileStatistic.getRpm() > -1) {
                rpm = String.valueOf(profileStatistic.getRpm());
            }

            if (profileManager.hasAdditionalCadence()) {
                equipmentDataView.setAdditionalCadence(rpm);
                equipmentDataView.setCadence(null);
            } else {
                equipmentDataView.setCadence(rpm);
            }

            String heartRate = null;
            if (profileStatistic.getPulse() > -1) {
                heartRate = String.valueOf(profileStatistic.getPulse());
            }

            if (profileManager.hasAdditionalHeartRate()) {
                equipmentDataView.setAdditionalHeartRate(heartRate);
                equipmentDataView.setHeartRate(null);
            } else {
                equipmentDataView.setHeartRate(heartRate);
            }
        }
	};

	public EquipmentDataPresenter(EquipmentDataView equipmentDataView) {
        profileManager = ProfileManager.getInstance();
		profileStatistic = ProfileStatistic.getInstance();
		this.equipmentDataView = equipmentDataView;

        String profileName = profileManager.getProfileName();
        if (profileName != null) {
            equipmentDataView.setProfileName(profileName);
        }

		// The null check keeps isConnected from being called on a missing primary. If nothing is
		// connected, the view starts in CONNECTING and enable() is called; onPrimaryConnected
		// later switches the view to CONNECTED.
		if (profileManager.getPrimaryEquipment() != null && profileManager.getPrimaryEquipment().isConnected()) {
			equipmentDataView.setPrimaryStatus(EQUIPMENT_STATUS.CONNECTED);
		} else {
			equipmentDataView.setPrimaryStatus(EQUIPMENT_STATUS.CONNECTING);
			profileManager.enable();
		}

        if (profileManager.primaryIsBitgym()) {
            equipmentDataView.setViewBitGym();
        }

        if (profileManager.hasAdditionalHeartRate()) {
            equipmentDataView.setHeartRateAsAdditional();
        }

        if (profileManager.hasAdditionalCadence()) {
            equipmentDataView.setCadenceAsAdditional();
        }

        if (profileManager.hasAdditionalPower()) {
            equipmentDataView.setPowerAsAdditional();
        }

        // The SPM view is used only when a primary exists and its type is treadmill or stride.
        if (profileManager.getPrimaryEquipment() != null &&
                (profileManager.getPrimaryEquipmentType() == Equipment.EQUIPMENT_TYPE.TYPE_TREADMILL ||
                 profileManager.getPrimaryEquipmentType() == Equipment.EQUIPMENT_TYPE.TYPE_STRIDE))
        {
            equipmentDataView.setViewSpm();
        }

        // Set before readyToStart and startTraining, so any callback raised from this point
        // reaches this presenter.
        profileManager.setProfileListener(profileListener);

        profileManager.readyToStart();
        profileManager.startTraining();
    }

    public void resetProfile() {
        profileManager.disable();

        // A Handler with no arguments is bound to the calling thread's Looper, so this method must
        // run on a thread that has one. The 1000 ms delay separates disable() from enable().
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                profileManager.enable();

                // Only the BitGym view is applied again. The additional-field and SPM setup from
                // the constructor is not repeated here.
                if (profileManager.primaryIsBitgym()) {
                    equipmentDataView.setViewBitGym();
                }

                // Same order as in the constructor: readyToStart, then startTraining.
                profileManager.readyToStart();
                profileManager.startTraining();
            }
        }, 1000);
    }

    /**
     * The only two states the presenter shows for the primary equipment.
     */
    public enum EQUIPMENT_STATUS {
		CONNECTED,
		CONNECTING
	}
}
