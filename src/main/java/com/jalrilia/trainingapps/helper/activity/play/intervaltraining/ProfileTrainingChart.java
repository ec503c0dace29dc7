/*
 * Builds and updates an AChartEngine bar chart of a minute-by-minute training profile made of
 * start, middle and end sections, plus a fourth series that marks the current minute. The
 * constructor joins the sections and derives the value limits and the range of the user offset.
 * makeChart must run next, since every other chart method reads the dataset and renderer it
 * creates. The caller then passes seconds left into updateChart, which turns them into an
 * elapsed-minute index; blinkCurrentBar and showCurrentBar toggle that bar. A user offset shifts
 * every value, clamped to the limits, and the two getters read the shifted value for the current
 * minute.
 */
package com.jalrilia.trainingapps.helper.activity.play.intervaltraining;

import android.graphics.Color;
import android.graphics.Paint;
import android.util.Log;

import java.util.ArrayList;
import java.util.List;

import org.achartengine.GraphicalView;
import org.achartengine.model.XYMultipleSeriesDataset;
import org.achartengine.model.XYSeries;
import org.achartengine.renderer.XYMultipleSeriesRenderer;
import org.achartengine.renderer.XYSeriesRenderer;

public class ProfileTrainingChart {
	
	private final int DEFAULT_CHART_TIME_MINUTES = 25;
	
	/**
	 * Half a bar below zero, so the bar at minute 0 is centred on its tick; the X maximum uses the
	 * same -0.5 shift.
	 */
	private final double XAXIS_MIN = -0.5;
	private final double YAXIS_MIN = 0;
	private final double YAXIS_MAX = 17;
	
	private final double BAR_SPACING = 0.1;
	
	private final int YAXIS_MIN_RESISTANCE = 5;
	private final int YAXIS_MAX_RESISTANCE = 100;
	private final int YAXIS_MIN_POWER = 30;
	private final int YAXIS_MAX_POWER = 600;
	
	/**
	 * Indexes of the four series. They match the order in which makeChart adds them to the dataset
	 * and the renderer, and every getSeriesAt lookup relies on that.
	 */
	private final int SERIES_START = 0;
	private final int SERIES_MIDDLE = 1;
	private final int SERIES_END = 2;
	private final int SERIES_USER = 3;
	
	private XYMultipleSeriesRenderer mMultiRenderer;
	private XYMultipleSeriesDataset mDataset;
	
	private List<Integer> startValues = new ArrayList<>();
	private List<Integer> middleValues = new ArrayList<>();
	private List<Integer> endValues = new ArrayList<>();
	/**
	 * The original joined sections, not changed after the constructor; populateMiddle and
	 * changeChartSize read the untouched middle values from it.
	 */
	private List<Integer> totalValues = new ArrayList<>();
	/**
	 * The current joined sections, including middle minutes added or removed by changeChartSize;
	 * the level getters index it by elapsed minute.
	 */
	private List<Integer> finalValues = new ArrayList<>();
	
	private int chartTimeMinutes = DEFAULT_CHART_TIME_MINUTES;
	
	/**
	 * X axis maximum set by makeChart; changeChartSize never shrinks the axis below it.
	 */
	private double mChartXMinSize;
	
	/**
	 * Total seconds that elapsed minutes are measured against: elapsed minute =
	 * (mTrainingTotalTime - secondsLeft) / 60.
	 */
	private int mTrainingTotalTime = 1500;						//25min default value
	
	/**
	 * Placeholders; the constructor always overwrites both.
	 */
	private int mMinValue = 100000;
	private int mMaxValue = -100000;
	/**
	 * Added to each profile value before clamping to mMinValue..mMaxValue; kept within
	 * mMinOffset..mMaxOffset.
	 */
	private int mUserOffset;
	private int mMinOffset;
	private int mMaxOffset;
	
	/**
	 * Seconds left at the last update that changed the minute; -1 until the first one.
	 */
	private int mPreviousTime = -1;
	private boolean mBarVisible;
	/**
	 * Height of the current-minute bar, restored when blinking or showing it.
	 */
	private int mLastBarData = -1;
	private int mIntervalTrainingMode;
	private int userColor;
	
	public ProfileTrainingChart(List<Integer> start, List<Integer> middle, List<Integer> end, int trainingMode, int maxLevel) {
		
		startValues = start;
		Log.d("KEVIT", "adding start " + startValues.size());
		middleValues = middle;
		Log.d("KEVIT", "adding middle " + middleValues.size());
		endValues = end;
		Log.d("KEVIT", "adding end " + endValues.size());
		
		// Each list entry is one minute, so the sizes sum to the chart length; for example 3 + 20
		// + 2 gives 25 minutes and 1500 seconds.
		chartTimeMinutes = startValues.size() + middleValues.size() + endValues.size();
		mTrainingTotalTime = chartTimeMinutes * 60;
		mIntervalTrainingMode = trainingMode;
		
		totalValues.addAll(start);
		totalValues.addAll(middle);
		totalValues.addAll(end);
		
		finalValues.clear();
		finalValues.addAll(start);
		finalValues.addAll(middle);
		finalValues.addAll(end);
		
		// Lowest and highest profile values, used only for the offset range; minDifficulty starts
		// at its mode's ceiling so that smaller values replace it.
		int maxDifficulty = 1;
		int minDifficulty = mIntervalTrainingMode == ProfileTrainingPresenter.INTERVAL_TRAINING_MODE_ADAPTIVE ? YAXIS_MAX_POWER : 100;
		for(int i = 0; i < totalValues.size(); ++i) {
			if (totalValues.get(i) < minDifficulty)
				minDifficulty = totalValues.get(i);
			if (totalValues.get(i) > maxDifficulty)
				maxDifficulty = totalValues.get(i);
			if (totalValues.get(i) > mMaxValue)
				mMaxValue = totalValues.get(i);
		}
		
		// The maximum found by the loop is discarded: the ceiling comes from the mode, from a
		// given maxLevel, or from the power limit.
		if(mIntervalTrainingMode == ProfileTrainingPresenter.INTERVAL_TRAINING_MODE_RESISTANCE)											//resistance changes
			mMaxValue = 100;
		else if(maxLevel > -1)													//force max difficulty value
			mMaxValue = maxLevel;
		else																	//max value allowed for POWER
			mMaxValue = YAXIS_MAX_POWER;

		Log.i("KEVINTAD", "MAX LEVEL " + mMaxValue);
		
		mMinValue = mIntervalTrainingMode == ProfileTrainingPresenter.INTERVAL_TRAINING_MODE_ADAPTIVE ? YAXIS_MIN_POWER : YAXIS_MIN_RESISTANCE;
		int virtualSpan = mIntervalTrainingMode == ProfileTrainingPresenter.INTERVAL_TRAINING_MODE_ADAPTIVE ? YAXIS_MIN_POWER : YAXIS_MIN_RESISTANCE;
		// The offset may shift the profile until it lies entirely on the floor or the ceiling.
		// Example in resistance mode with values 20 to 80: mMinOffset = -80 + 5 = -75 puts the
		// peak at 5, and mMaxOffset = 100 - 20 = 80 puts the lowest value at 100.
		mMinOffset = -maxDifficulty + virtualSpan;
		mMaxOffset = mMaxValue - minDifficulty;
		
		userColor = Color.rgb(255, 255, 0);
		
	}
	
	/**
	 * Resizes the middle section toward secondsLeft minus the start and end minutes, by at most
	 * one minute per call, then shifts the end section and widens the X axis. secondsLeft also
	 * becomes the new total, so elapsed minutes are counted from it afterwards.
	 */
	public void changeChartSize(GraphicalView mChartView, int secondsLeft) {
		if(mChartView == null) {
			Log.e("KEVINTER", "CHART IS NULL");
			return;
		}
		
		mTrainingTotalTime = secondsLeft;
		
		int difference = (secondsLeft / 60) - startValues.size() - endValues.size();
		Log.d("KEVIT", "changeChartSize " + (secondsLeft / 60) + " - start:" + startValues.size() + " - end:" + endValues.size() + " - time: " + difference);
		
		// Length of the original middle section; added minutes cycle through its values. Example
		// with start 3, end 2 and 25 minutes: howManyUse is 20. secondsLeft 1560 gives difference
		// 26 - 3 - 2 = 21, so with 20 middle items, index 0 appends totalValues[3] at x 23.
		int howManyUse = chartTimeMinutes - startValues.size() - endValues.size();
		
		XYSeries mSeriesMiddle = mDataset.getSeriesAt(SERIES_MIDDLE);
		int currentSize = mSeriesMiddle.getItemCount();
		int index = currentSize % howManyUse;
		Log.d("KEVIT", "seriesSize:" + currentSize + " - index:" + index);
		if(difference > currentSize) {
			middleValues.add(totalValues.get(startValues.size() + index));
			mSeriesMiddle.add(startValues.size() + currentSize, Math.max(mMinValue, Math.min(mMaxValue, totalValues.get(index + startValues.size()) + mUserOffset)));
		} else if(difference < currentSize) {
			// Drops the item at position difference, which is the last one when the middle is
			// exactly one minute too long.
			middleValues.remove(difference);
			mSeriesMiddle.remove(difference);
		}
		
		Log.d("KEVIT", "changeChartSize after is " + middleValues.size());
		
		mDataset.removeSeries(SERIES_MIDDLE);
		mDataset.addSeries(SERIES_MIDDLE, mSeriesMiddle);
		
		XYSeries mSeriesEnd = mDataset.getSeriesAt(SERIES_END);
		
		mSeriesEnd.clear();
		
		// End bars move right to follow the new middle length, with the offset and clamping
		// applied.
		for(int i = 0; i < endValues.size(); i++) {
			double x = startValues.size() + middleValues.size() + i;
			int y = Math.max(mMinValue, Math.min(mMaxValue, endValues.get(i) + mUserOffset));
			mSeriesEnd.add(x, y);
		}
		
		// Rebuilt so that the level getters index the resized profile.
		finalValues.clear();
		finalValues.addAll(startValues);
		finalValues.addAll(middleValues);
		finalValues.addAll(endValues);
		
		double minuteTot = startValues.size() + middleValues.size() + endValues.size();
		double minuteMax = minuteTot + XAXIS_MIN;
		
		// The axis can grow past its first width but never shrinks below it.
		if(minuteMax > mChartXMinSize)
			mMultiRenderer.setXAxisMax(minuteMax);
		else
			mMultiRenderer.setXAxisMax(mChartXMinSize);
		
		mChartView.repaint();
	}
	
	/**
	 * Redraws all three profile sections with the current user offset, clamping each value to
	 * mMinValue..mMaxValue, then re-levels the current-minute bar.
	 */
	public void changeChartHeight(GraphicalView mChartView) {
		
		int howManyUse = (chartTimeMinutes) - startValues.size() - endValues.size();
		int currentIndex = 0;
		
		XYSeries mSeriesStart = mDataset.getSeriesAt(SERIES_START);
		XYSeries mSeriesMiddle = mDataset.getSeriesAt(SERIES_MIDDLE);
		XYSeries mSeriesEnd = mDataset.getSeriesAt(SERIES_END);
		
		mSeriesStart.clear();
		mSeriesMiddle.clear();
		mSeriesEnd.clear();
		
		for(int i = 0; i < startValues.size(); i++) {
			double x = i;
			int difficulty = totalValues.get(i);
			int y = difficulty + mUserOffset;
			if(y < mMinValue) {
				y = mMinValue;
			}
			if(y > mMaxValue) {
				y = mMaxValue;
			}
			mSeriesStart.add(x, y);
		}
		mDataset.removeSeries(SERIES_START);
		mDataset.addSeries(SERIES_START, mSeriesStart);
		
		for(int i = 0; i < middleValues.size(); i++) {
			// Cycles the index over the original middle length; while middleValues is no longer
			// than that, i % howManyUse equals i.
			currentIndex = i % howManyUse;
			double x = startValues.size() + i;
			int difficulty = middleValues.get(currentIndex);
			int y = difficulty + mUserOffset;
			if(y < mMinValue) {
				y = mMinValue;
			}
			if(y > mMaxValue) {
				y = mMaxValue;
			}
			mSeriesMiddle.add(x, y);
		}
		mDataset.removeSeries(SERIES_MIDDLE);
		mDataset.addSeries(SERIES_MIDDLE, mSeriesMiddle);
		
		for(int i = 0; i < endValues.size(); i++) {
			double x = startValues.size() + middleValues.size() + i;
			int difficulty = endValues.get(i);
			int y = difficulty + mUserOffset;
			if(y < mMinValue) {
				y = mMinValue;
			}
			if(y > mMaxValue) {
				y = mMaxValue;
			}
			mSeriesEnd.add(x, y);
		}
		mDataset.removeSeries(SERIES_END);
		mDataset.addSeries(SERIES_END, mSeriesEnd);
		
		// Before any update mPreviousTime is -1, so with a total of 1500 s this gives 1501 / 60 =
		// 25, equal to the 25 bars, and the bar step is skipped.
		int minLeft = (mTrainingTotalTime - mPreviousTime)/60;
		XYSeries mSeriesBar = mDataset.getSeriesAt(SERIES_USER);
		if(minLeft >= 0 && minLeft < mSeriesBar.getItemCount()) {
			
			// If no branch matches, mLastBarData keeps its earlier value before clamping.
			if(minLeft < startValues.size()) { 												//start values
			    mLastBarData = startValues.get(minLeft) + mUserOffset;	
			} else if(minLeft >= startValues.size() && minLeft < startValues.size() + middleValues.size()) {				//middle values
				mLastBarData = middleValues.get(minLeft - startValues.size()) + mUserOffset;
			} else if(minLeft >= startValues.size() + middleValues.size() && minLeft < startValues.size() + middleValues.size() + endValues.size()) {	//end values
				mLastBarData = endValues.get(minLeft - startValues.size() - middleValues.size()) + mUserOffset;
			}
			if(mLastBarData < mMinValue)
				mLastBarData = mMinValue;
			if(mLastBarData > mMaxValue)
				mLastBarData = mMaxValue;
			
			// Replaces the bar in place: it is removed by index, then inserted at the same index
			// with x equal to the minute.
			mSeriesBar.remove(minLeft);
			mSeriesBar.add(minLeft, minLeft, mLastBarData);
		}
		
		mChartView.repaint();
	}
	
	private void populateMiddle() {
		populateMiddle(totalValues.size() - endValues.size());
	}
	
	/**
	 * Refills middleValues from the untouched totalValues, copying indexes from startValues.size()
	 * up to middleSize - 1.
	 */
	private void populateMiddle(int middleSize) {
		middleValues.clear();
		int howMany = startValues.size();
		while(howMany < middleSize) {
			middleValues.add(totalValues.get(howMany));
			++howMany;
		}
		Log.d("KEVIT", "populateMiddle " + middleValues.size());
	}
	
	/**
	 * Builds the dataset and the renderer and hands them to the view. The profile bars here use
	 * the raw values, without the user offset.
	 */
	public void makeChart(ProfileTrainingView viewProfile) {
		
		populateMiddle();
		
		XYSeries mSeriesStart = new XYSeries("StartInterval");
		for(int i = 0; i < startValues.size(); i++) {
			double x = i;
			int y = startValues.get(i);
			mSeriesStart.add(x, y);
		}
		
		Log.d("KEVIT", "makeChart " + middleValues.size());
		XYSeries mSeriesMiddle = new XYSeries("MiddleInterval");
		for(int i = 0; i < middleValues.size(); i++) {
			double x = startValues.size() + i;
			int y = middleValues.get(i);
			mSeriesMiddle.add(x, y);
		}
		
		XYSeries mSeriesEnd = new XYSeries("EndInterval");
		for(int i = 0; i < endValues.size(); i++) {
			double x = startValues.size() + middleValues.size() + i;
			int y = endValues.get(i);
			mSeriesEnd.add(x, y);
		}
		
		XYSeries mSeriesCurve = new XYSeries("UserInterval");
		// The user series starts with a zero bar per minute, so updateChart can replace bars by
		// index.
		for(int i = 0; i < totalValues.size(); ++i) {
			double x = i;
			int y = 0;
			mSeriesCurve.add(x, y);
		}
		
		// Multi renderer
		mDataset = new XYMultipleSeriesDataset();
		mMultiRenderer = new XYMultipleSeriesRenderer();
		mMultiRenderer.setZoomButtonsVisible(false);
		mMultiRenderer.setXLabels(0);
		// X range -0.5 to minutes - 0.5 centres each bar on its integer minute; 25 minutes gives
		// -0.5 to 24.5.
		mMultiRenderer.setXAxisMin(XAXIS_MIN);
		
		double minuteTot = startValues.size() + middleValues.size() + endValues.size();
		mChartXMinSize = minuteTot + XAXIS_MIN;
		mMultiRenderer.setXAxisMax(minuteTot + XAXIS_MIN);
		
		// Adds a margin below and above the limits: 20 and 10 in adaptive mode, 5 and 5 otherwise;
		// resistance mode therefore spans 0 to 105.
		mMultiRenderer.setYAxisMin((mMinValue - (mIntervalTrainingMode == ProfileTrainingPresenter.INTERVAL_TRAINING_MODE_ADAPTIVE ? 20 : 5)));
		mMultiRenderer.setYAxisMax(mMaxValue + (mIntervalTrainingMode == ProfileTrainingPresenter.INTERVAL_TRAINING_MODE_ADAPTIVE ? 10 : 5));
		
		Log.d("KEVCHART", "limits are " + XAXIS_MIN + " " + mChartXMinSize + " " + (mMinValue - (mIntervalTrainingMode == ProfileTrainingPresenter.INTERVAL_TRAINING_MODE_ADAPTIVE ? 20 : 5)) + " " + (mMaxValue + (mIntervalTrainingMode == ProfileTrainingPresenter.INTERVAL_TRAINING_MODE_ADAPTIVE ? 10 : 5)));

		mMultiRenderer.setYLabelsAlign(Paint.Align.RIGHT);
		mMultiRenderer.setBarSpacing(BAR_SPACING);
		mMultiRenderer.setZoomEnabled(false, false);
		mMultiRenderer.setPanEnabled(false, false);
		mMultiRenderer.setMarginsColor(Color.argb(0, 1, 1, 1));
		mMultiRenderer.setMargins(new int[]{10, 5, 0, 5});
		mMultiRenderer.setShowLegend(false);
		mMultiRenderer.setShowGridX(true);
		mMultiRenderer.setYLabels(0);
		
		int intervalColor = Color.rgb(180, 180, 180);				//grey line
		int middleColor = Color.rgb(255, 255, 255);					//white
		
		// Renderer indexes must match dataset indexes, so that each colour pairs with its series.
		mDataset.addSeries(mSeriesStart);
		mMultiRenderer.addSeriesRenderer(SERIES_START, getRenderer(intervalColor));
		
		mDataset.addSeries(mSeriesMiddle);
		mMultiRenderer.addSeriesRenderer(SERIES_MIDDLE, getRenderer(middleColor));
		
		mDataset.addSeries(mSeriesEnd);
		mMultiRenderer.addSeriesRenderer(SERIES_END, getRenderer(intervalColor));
		
		mDataset.addSeries(mSeriesCurve);
		// userColor is read here, so setUserColor only affects charts built afterwards.
		mMultiRenderer.addSeriesRenderer(SERIES_USER, getRenderer(userColor));
		
		viewProfile.createChart(mDataset, mMultiRenderer);
	}
	
	private XYSeriesRenderer getRenderer(int color) {
		XYSeriesRenderer renderer = new XYSeriesRenderer();
		renderer.setDisplayBoundingPoints(true);
		renderer.setColor(color);
		renderer.setFillPoints(true);
		return renderer;
	}
	
	/**
	 * Moves the current-minute marker when secondsLeft enters a new minute; calls within the same
	 * minute return early. Example with a total of 1500 s: secondsLeft 1380 gives elapsed minute
	 * 2, bar 1 is reset to 0, and bar 2 gets the shifted profile value.
	 */
	public void updateChart(GraphicalView mChartView, int secondsLeft) {
		if (mChartView == null) {
			Log.e("KEVINTER", "CHART IS NULL");
			return;
		}
		int minuteLeft = secondsLeft/60;
		// Integer division truncates toward zero, so the initial -1 counts as minute 0.
		int minutePrevious = mPreviousTime/60;
		if(minuteLeft == minutePrevious)
			return;
		
		if(secondsLeft > -1) {
			int minLeft = ((mTrainingTotalTime - secondsLeft)/60);
			XYSeries mSeries = mDataset.getSeriesAt(SERIES_USER);
			
			if(minLeft > 0) {
				mSeries.remove(minLeft - 1);
				mSeries.add((minLeft - 1), minLeft - 1, 0);		//impulse for previous one
			}
			
			if(minLeft < mSeries.getItemCount())
				mSeries.remove(minLeft);
			
			int y;
			// The clamp below lifts this 0, and the -1 used past the profile, to mMinValue.
			if(secondsLeft == 0) {										//end training, just put zero
				y = 0;
			} else {
				if(minLeft < startValues.size()) { 												//start values
				    y = startValues.get(minLeft) + mUserOffset;	
				} else if(minLeft >= startValues.size() && minLeft < startValues.size() + middleValues.size()) {				//middle values
					y = middleValues.get(minLeft - startValues.size()) + mUserOffset;
				} else if(minLeft >= startValues.size() + middleValues.size() && minLeft < startValues.size() + middleValues.size() + endValues.size()) {	//end values
					y = endValues.get(minLeft - startValues.size() - middleValues.size()) + mUserOffset;
				} else {
					y = -1;
				}
			}
			
			if(y < mMinValue)
				y = mMinValue;
			if(y > mMaxValue)
				y = mMaxValue;
			
			mSeries.add(minLeft, minLeft, y);
			
			mLastBarData = y;
			
			mDataset.removeSeries(SERIES_USER);
			mDataset.addSeries(SERIES_USER, mSeries);
			
			mChartView.repaint();
			
			// Stored so that the next call and the blink methods use this minute.
			mPreviousTime = secondsLeft;
			mBarVisible = true;
		}
		
	}

	/**
	 * Toggles the current bar between 0 and mLastBarData on each call; does nothing before the
	 * first updateChart.
	 */
	public void blinkCurrentBar(GraphicalView mChartView) {
		if(mPreviousTime < 0)
			return;
		
		XYSeries mSeries = mDataset.getSeriesAt(SERIES_USER);
		int minLeft = ((mTrainingTotalTime - mPreviousTime)/60);
		mSeries.remove(minLeft);
		mSeries.add(minLeft, minLeft, mBarVisible ? 0 : mLastBarData);
		mBarVisible = !mBarVisible;
		mDataset.removeSeries(SERIES_USER);
		mDataset.addSeries(SERIES_USER, mSeries);
		
		mChartView.repaint();
	}
	
	/**
	 * Restores the current bar to mLastBarData if a blink left it hidden; before any update it
	 * targets minute 0.
	 */
	public void showCurrentBar(GraphicalView mChartView) {
		if(mBarVisible)
			return;
		
		XYSeries mSeries = mDataset.getSeriesAt(SERIES_USER);
		int minLeft = mPreviousTime < 0 ? 0 : ((mTrainingTotalTime - mPreviousTime)/60);
		if(minLeft < mSeries.getItemCount() )
			mSeries.remove(minLeft);
		mSeries.add(minLeft, minLeft, mLastBarData);
		mBarVisible = true;
		mDataset.removeSeries(SERIES_USER);
		mDataset.addSeries(SERIES_USER, mSeries);
		
		mChartView.repaint();
	}
	
	/**
	 * Raises the offset by 5 and returns false once it reaches mMaxOffset, clamping there; with
	 * mMaxOffset 80, 75 becomes 80 and the call returns false. Nothing is redrawn here;
	 * changeChartHeight does that.
	 */
	public boolean increaseUserOffset() {
		int increaseValue = 5;
		mUserOffset += increaseValue;
		if(mUserOffset >= mMaxOffset) {
			mUserOffset = mMaxOffset;
			return false;
		}
		return true;
	}
	
	/**
	 * Lowers the offset by 5, clamps at mMinOffset and returns false on reaching it.
	 */
	public boolean decreaseUserOffset() {
		int decreaseValue = 5;
		mUserOffset -= decreaseValue;
		if(mUserOffset <= mMinOffset) {
			mUserOffset = mMinOffset;
			return false;
		}
		return true;
	}
	
	/**
	 * Moves in multiples of 5, so step 3 adds 15; clamps and returns as in increaseUserOffset.
	 */
	public boolean increaseUserOffsetBy(int step) {
		int rateValue = 5;
		int newOffset = step * rateValue;
		
		Log.d("KEVINTERV", "INCREASING BY " + newOffset);
		
		mUserOffset += newOffset;
		if(mUserOffset >= mMaxOffset) {
			mUserOffset = mMaxOffset;
			return false;
		}
		return true;
	}
	
	/**
	 * Moves in multiples of 5, so step 3 subtracts 15; clamps and returns as in
	 * decreaseUserOffset.
	 */
	public boolean decreaseUserOffsetBy(int step) {
		int rateValue = 5;
		int newOffset = step * rateValue;
		
		Log.d("KEVINTERV", "DECREASING BY " + newOffset);
		
		mUserOffset -= newOffset;
		if(mUserOffset <= mMinOffset) {
			mUserOffset = mMinOffset;
			return false;
		}
		return true;
	}
	
	/** Returns the level for the current minute, or the difficulty itself in mode 1 */
	public int getCurrentLevel(int mMinLevel, int mMaxLevel) {
		// Reads the shifted value for the current minute from finalValues and clamps it. Outside
		// adaptive mode it maps that value, as a percent, onto mMinLevel..mMaxLevel: 50 with
		// levels 1 to 20 gives 19 * 0.5 + 1 = 10.5, truncated to 10. Returns -1 when the minute is
		// past the profile, as happens before the first update.
		int difficultyPercent;
		int minLeft = (mTrainingTotalTime - mPreviousTime)/60;
		
		if(minLeft < finalValues.size()) {
		    difficultyPercent = finalValues.get(minLeft) + mUserOffset;
		} else {
			return -1;
		}
		
		if(difficultyPercent < mMinValue)
			difficultyPercent = mMinValue;
		else if(difficultyPercent > mMaxValue)
			difficultyPercent = mMaxValue;
		
		if(mIntervalTrainingMode == ProfileTrainingPresenter.INTERVAL_TRAINING_MODE_ADAPTIVE)
			return difficultyPercent;
		
		float percent = difficultyPercent / 100f;
		
		float total = (mMaxLevel - mMinLevel) * percent + mMinLevel;
		
		Log.d("KEVINTAD", "maxLevel: " + mMaxLevel + " | minLevel: " + mMinLevel + " | difficulty: " + difficultyPercent + " | total: " + total);
		
		return (int) total;
	}
	
	/**
	 * Same lookup without the level mapping, but it clamps to a fixed 5..100 in every mode and
	 * returns 0 past the profile.
	 */
	public int getCurrentDifficultyPercent() {
		int difficultyPercent;
		int minLeft = (mTrainingTotalTime - mPreviousTime)/60;
		
		Log.i("KEVINTAD", "minute is " + minLeft);
		
		if(minLeft < finalValues.size()) {
			difficultyPercent = finalValues.get(minLeft) + mUserOffset;
		} else {
			return 0;
		}
		
		if(difficultyPercent > 100) {
			difficultyPercent = 100;
		} else if(difficultyPercent < 5) {
			difficultyPercent = 5;
		}
		
		return difficultyPercent;
	}
	
	public void setUserColor(int color) {
		userColor = color;
	}

}
