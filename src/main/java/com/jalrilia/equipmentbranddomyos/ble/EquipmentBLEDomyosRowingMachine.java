/*
 * Connects a Domyos rowing machine, reached over BLE, to the app's equipment model. Library
 * listeners copy stroke rate, resistance level, pulse and split-derived speed into inherited
 * fields. setLevel and sendSlope clamp a resistance level and push it to the rower.
 * sendDataToConsole builds the console display zones from the inherited display fields, with zone
 * 1 picked by the last console button pressed. setEquipmentListener must run once
 * connectedEquipment is set, or no readings arrive; every command is skipped while
 * connectedEquipment is null.
 */
package com.jalrilia.equipmentbranddomyos.ble;

import android.content.Context;
import android.util.Log;

import com.cynovia.domyos.DCCompletionBlock;
import com.cynovia.domyos.DCCompletionBlockWithError;
import com.cynovia.domyos.DCEquipment;
import com.cynovia.domyos.DCError;
import com.cynovia.domyos.DCRower;
import com.cynovia.domyos.DCRowerSportData;
import com.cynovia.domyos.parameters.DCArithmeticDisplayZone1Parameter;
import com.cynovia.domyos.parameters.DCArithmeticDisplayZoneOtherParameter;
import com.cynovia.domyos.parameters.DCDisplayZoneOffParameters;
import com.cynovia.domyos.parameters.DCDisplayZoneParameters;
import com.cynovia.domyos.parameters.bike.DCClockDisplayZone1Parameter;
import com.cynovia.domyos.parameters.rower.DCRowerWorkoutModeSetInfoParameters;
import com.jalrilia.api.helper.util.UnitHelper;
import com.jalrilia.trainingapps.equipment.helper.Equipment;

public class EquipmentBLEDomyosRowingMachine extends EquipmentBLEDomyos {
	/**
	 * Only button presses change state here; tab, error, hot key and fan events are just logged.
	 */
	private DCRower.DCRowerListener dcRowerListener = new DCRower.DCRowerListener() {
		@Override
		public void equipmentTabOnEquipmentChanged(DCEquipment dcEquipment, boolean tabOn) {
			Log.d("KEVDOMYOS", "equipmentTabOnEquipmentChanged " + tabOn);
		}

		@Override
		public void equipmentErrorOccurred(DCEquipment dcEquipment, int error) {
			Log.d("KEVDOMYOS", "equipmentErrorOccurred " + error);
		}

		@Override
		public void equipmentPressedButtonChanged(DCEquipment dcEquipment, int button) {
			Log.d("KEVDOMYOS", "equipmentPressedButtonChanged " + button);
			// Buttons 1 to 4 match the zone 1 cases in sendDataToConsole (speed, pulse, distance,
			// time). Any other code is ignored, so zone 1 keeps its last choice.
			if (button == 1 || button == 2 || button == 3 || button == 4) {
				consoleDisplayIndex = button;
			}
		}

		@Override
		public void equipmentOnHotKeyStatusChanged(DCEquipment dcEquipment, int hotKey) {
			Log.d("KEVDOMYOS", "equipmentOnHotKeyStatusChanged " + hotKey);

		}

		@Override
		public void equipmentOnFanSpeedLevelChanged(DCEquipment dcEquipment, int level) {
			Log.d("KEVDOMYOS", "equipmentOnFanSpeedLevelChanged " + level);

		}
	};

	/**
	 * Receives the rower's live readings and stores some of them in inherited fields, which the
	 * base class and sendDataToConsole read.
	 */
	private DCRowerSportData.DCRowerSportDataListener dcRowerSportDataListener = new DCRowerSportData.DCRowerSportDataListener() {
		@Override
		public void onWattChanged(float watt) {
			Log.d("KEVDOMYOS", "wattChanged " + watt);
		}

		@Override
		public void onCurrentSPMChanged(int spm) {
			Log.d("KEVDOMYOS", "spmChanged " + spm);
			// Both fields are set so the app sees the stroke rate and console zone 4 echoes it
			// back.
			currentCadence = spm;
			displayCadence = spm;
		}

		@Override
		public void onTorqueResistanceLevelChanged(int level) {
			Log.d("KEVDOMYOS", "torqueResistanceLevelChanged "+ level);
			displayLevel = level;
		}

		@Override
		public void onTimePer500mChanged(int seconds) {
			// Speed comes only from the split time per 500 m, converted by UnitHelper; the km/h,
			// watt, kcal and km callbacks just log.
			currentSpeed = UnitHelper.splitToKph(seconds);
			Log.d("KEVDOMYOS","onTimePer500mChanged "+seconds + " speed kph " + currentSpeed);
		}

		@Override
		public void onCurrentSpeedKmPerHourChanged(float speedKmPerHour) {
			Log.d("KEVDOMYOS", "speedKPHChanged " + speedKmPerHour + " (" + speedKmPerHour + ")");
		}

		@Override
		public void onCurrentSessionCumulativeKCalChanged(int kCal) {
			Log.d("KEVDOMYOS", "currentSessionKCalChanged " + kCal);
		}

		@Override
		public void onCurrentSessionCumulativeKMChanged(float km) {
			Log.d("KEVDOMYOS", "sessionKMChanged " + km);
		}
		@Override
		public void onAnalogHeartRateChanged(int heartRate) {
			currentPulse = heartRate;
		}

		@Override
		public void onCurrentSessionAverageSpeedChanged(float speedKmPerHour) {

		}

		@Override
		public void onCountChanged(int count) {

		}
	};

	/**
	 * Declares speed, cadence, slope and heart rate as features this equipment sends, and slope as
	 * the one it receives.
	 */
	public EquipmentBLEDomyosRowingMachine(Context context, String address) {
		super(context, address);
		mSender.put(Equipment.EQUIPMENT_FEATURE.FEATURE_SPEED, true);
		mSender.put(Equipment.EQUIPMENT_FEATURE.FEATURE_CADENCE, true);
		mSender.put(Equipment.EQUIPMENT_FEATURE.FEATURE_SLOPE, true);
		mSender.put(Equipment.EQUIPMENT_FEATURE.FEATURE_HEART_RATE, true);

		mReceiver.put(Equipment.EQUIPMENT_FEATURE.FEATURE_SLOPE, true);
		mType = Equipment.EQUIPMENT_TYPE.TYPE_ROWING_MACHINE;
		mCanStaleData = true;
		isIntervalTrainingEnabled = true;
	}

	@Override
	protected void sendSlope(float slope) {
		// The result is clamped again after slopeToLevel, so the level sent never leaves the min
		// to max range.
		int newLevel = EquipmentBLEDomyosRowingMachine.this.slopeToLevel(slope, (int)mMinLevel, (int)mMaxLevel);

		if (newLevel < mMinLevel) {
			newLevel = (int)mMinLevel;
		}

		if (newLevel > mMaxLevel) {
			newLevel = (int)mMaxLevel;
		}

		// displayLevel is set before the command goes out, so the console shows the requested
		// level even if the rower rejects it.
		displayLevel = newLevel;
		DCRowerWorkoutModeSetInfoParameters dcResistanceParameters = new DCRowerWorkoutModeSetInfoParameters();
		dcResistanceParameters.setTorqueResistanceLevel(newLevel);
		sendLevel(dcResistanceParameters);
	}

	@Override
	public void setLevel(float level) {
		// Below the minimum the level is raised to mMinLevel; above the maximum it is capped. The
		// int cast truncates, so 7.8 is sent as 7.
		if (level < mMinLevel) {
			level = mMinLevel;
		}

		displayLevel = (int)(level > mMaxLevel ? mMaxLevel : level);

		DCRowerWorkoutModeSetInfoParameters dcResistanceParameters = new DCRowerWorkoutModeSetInfoParameters();
		dcResistanceParameters.setTorqueResistanceLevel(displayLevel);
		sendLevel(dcResistanceParameters);
	}

	/**
	 * Does nothing while disconnected. Both callbacks are empty, so success or failure of the
	 * write is not reported.
	 */
	private void sendLevel(DCRowerWorkoutModeSetInfoParameters dcResistanceParameters) {
		if (connectedEquipment != null) {
			((DCRower)connectedEquipment).setWorkoutModeInfoValue(dcResistanceParameters, new DCCompletionBlock() {
				@Override
				public void completed(DCEquipment dcEquipment) {

				}
			}, new DCCompletionBlockWithError() {
				@Override
				public void completedWithError(DCEquipment dcEquipment, DCError dcError) {

				}
			});
		}
	}

	@Override
	protected void setEquipmentListener() {
		if (connectedEquipment != null) {
			// The casts below depend on this check; other equipment types get no listeners.
			if (connectedEquipment instanceof DCRower) {
				((DCRower)connectedEquipment).setListener(dcRowerListener);
				((DCRower)connectedEquipment).getSportData().setListener(dcRowerSportDataListener);
				// Zone 5 is switched off when the listeners are attached.
				DCDisplayZoneOffParameters dcBikeParameters = new DCDisplayZoneOffParameters();
				dcBikeParameters.setDisplayZone5Off();
				((DCRower)connectedEquipment).setDisplayZoneOff(dcBikeParameters, new DCCompletionBlock() {
					@Override
					public void completed(DCEquipment dcEquipment) {

					}
				}, new DCCompletionBlockWithError() {
					@Override
					public void completedWithError(DCEquipment dcEquipment, DCError dcError) {

					}
				});
			}
		}
	}

	@Override
	protected void sendDataToConsole() {
		if (connectedEquipment == null) {
			return;
		}

		// getConsoleType returns only CONSOLE_3_1, and its case has no body, so this switch
		// changes nothing.
		CONSOLE_TYPE consoleType = getConsoleType();

		switch (consoleType) {
			case CONSOLE_3_1:
		}

		DCArithmeticDisplayZone1Parameter dcZone1Value = null;
		DCClockDisplayZone1Parameter dcZone1Clock = null;

		// An index other than 1 to 4 leaves both zone 1 objects null, and zone 1 is then left out
		// of the update.
		switch (consoleDisplayIndex) {
			case 1: // speed
				float kphToTimeFiveHundred = UnitHelper.kphToTimeFiveHundredMeters(displaySpeed);
				// The split in seconds is split into minutes and seconds. For example, 125.4 gives
				// 2 and 5, because 125.4 % 60 is 5.4 and the cast drops the fraction.
				dcZone1Clock = new DCClockDisplayZone1Parameter((int)(kphToTimeFiveHundred / 60), (int)(kphToTimeFiveHundred % 60));
				break;
			case 2: // pulse
				// A pulse of zero or below is sent as 0.
				float value = displayBpm > 0 ? (float)displayBpm : 0.0f;
				dcZone1Value = new DCArithmeticDisplayZone1Parameter(0, value);
				dcZone1Clock = null;
				break;
			case 3: // distance
				// displayDistance is used when it is above -1; otherwise calculatedDistance is
				// converted instead.
				float distance = displayDistance > -1.0f ? UnitHelper.getInstance().getDistanceKFloat(displayDistance) : UnitHelper.getInstance().getDistanceKFloat(calculatedDistance);
				dcZone1Value = new DCArithmeticDisplayZone1Parameter(2, distance);
				dcZone1Clock = null;
				break;
			case 4: // time
				// Elapsed time is shown as minutes and seconds. For example, 754 gives 12 and 34.
				dcZone1Clock = new DCClockDisplayZone1Parameter((int)(displayElapsedTime / 60), (int)(displayElapsedTime % 60));
				break;
		}
		// Zones 4, 6 and 5 are filled on every call with cadence, level and kcal, whatever button
		// was pressed.
		DCArithmeticDisplayZoneOtherParameter dcZone4Value = new DCArithmeticDisplayZoneOtherParameter(0, displayCadence);
		DCArithmeticDisplayZoneOtherParameter dcZone6Value = new DCArithmeticDisplayZoneOtherParameter(0, displayLevel);
		DCArithmeticDisplayZoneOtherParameter dcZone5Value = new DCArithmeticDisplayZoneOtherParameter(0, displayKCal);
		DCDisplayZoneParameters dcDisplayZoneParameters = new DCDisplayZoneParameters();

		// A numeric zone 1 value takes priority over a clock. Each case sets only one of the two,
		// so at most one applies.
		if (dcZone1Value != null) {
			dcDisplayZoneParameters.setDisplayZone1Parameter(dcZone1Value);
		} else if (dcZone1Clock != null) {
			dcDisplayZoneParameters.setDisplayZone1Parameter(dcZone1Clock);
		}

		dcDisplayZoneParameters.setDisplayZone4Parameter(dcZone4Value);
		dcDisplayZoneParameters.setDisplayZone6Parameter(dcZone6Value);
		dcDisplayZoneParameters.setDisplayZone5Parameter(dcZone5Value);

		((DCRower)connectedEquipment).setDisplayZones(dcDisplayZoneParameters, new DCCompletionBlock() {
			@Override
			public void completed(DCEquipment dcEquipment) {
				Log.d("KEVDOMYOS","Display changed");
			}
		}, new DCCompletionBlockWithError() {
			@Override
			public void completedWithError(DCEquipment dcEquipment, DCError dcError) {
				Log.e("KEVDOMYOS","Display ERROR " + dcError.getDescription());
			}
		});
	}

	/**
	 * Always returns CONSOLE_3_1.
	 */
	public CONSOLE_TYPE getConsoleType() {
		return CONSOLE_TYPE.CONSOLE_3_1;
	}

	enum CONSOLE_TYPE {
		CONSOLE_3_1
	}
}
