/*
 * Declares the operations a display must provide for an interval-training session, with no
 * behaviour of its own: setters for live values, start, pause and resume button labels, enabling
 * of the plus, minus and start buttons, dialogs and a chart.
 */
package com.jalrilia.trainingapps.helper.activity.play.intervaltraining;

import org.achartengine.model.XYMultipleSeriesDataset;
import org.achartengine.renderer.XYMultipleSeriesRenderer;

public interface ProfileTrainingView {
	
	/**
	 * Time is given in whole seconds.
	 */
	void setTrainingTime(int timeInSeconds);

	void setPowerColor(int color);

	/**
	 * Distance is given in whole meters.
	 */
	void setDistance(int distanceInMeters);

	void setWorkoutLoad(float workoutLoad);

	void setPower(int power);

	void setCadence(int cadence);

	void setHeartRate(int heartRate);

	void setButtonTextPause();

	void setButtonTextStart();

	void setButtonTextResume();
	
	void onChangeResistance(String resistance);
	
	void onEquipmentNotSupported();
	
	/**
	 * The chart takes an AChartEngine dataset together with its matching renderer.
	 */
	void createChart(XYMultipleSeriesDataset dataset, XYMultipleSeriesRenderer renderer);
	
	void showTrainingEnded();
	
	void showTreadmillPushStart();

	void hideTreadmillPushStart();
	
	void enableButtonStart();

	void disableButtonStart();
	
	void setTrainingButtons(boolean enable);
	
	void setTimeButtonsPressed(boolean enable);
	
	void enableTrainingButtons();
	
	void enableTrainingButtonPlus();
	
	void disableTrainingButtonPlus();
	
	void enableTrainingButtonMinus();
	
	void disableTrainingButtonMinus();
	
		
	void showStartDialog();
	
	void showEndDialog(boolean showLevelUpDialog);

	void disableTrainingButtons();
	
	void setLevel(int level);
	
	void setActivityTitle(String activityName);

	void displayPlaceDeviceOnEquipmentMessage(boolean stopTraining);

}
