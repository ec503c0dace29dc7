package com.jalrilia.trainingapps.helper.activity.play.intervaltraining;

import android.content.Context;
import android.content.pm.PackageManager;
import android.content.res.Configuration;
import android.provider.Settings;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.WindowManager;

import com.jalrilia.api.helper.TrainingMode;
import com.jalrilia.api.helper.User;
import com.jalrilia.api.helper.Util;
import com.jalrilia.api.helper.model.JalriliaActivity;
import com.jalrilia.api.helper.model.JalriliaEquipment;
import com.jalrilia.api.helper.model.JalriliaProfile;
import com.jalrilia.api.helper.model.JalriliaSession;
import com.jalrilia.api.helper.model.JalriliaSessionData;
import com.jalrilia.api.helper.retrofit.repositories.ActivitiesRepository;
import com.jalrilia.trainingapps.equipment.helper.Equipment;
import com.jalrilia.trainingapps.helper.profile.ProfileManager;
import com.jalrilia.trainingapps.helper.profile.ProfileStatistic;
import com.jalrilia.trainingapps.helper.training.JalriliaActivityManager;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.Iterator;
import java.util.List;
import java.util.TimeZone;

/**
 * Classe manager permettant de prendre en charge la sauvegarde du resultat de
 * l'entrainement. <br>
 * Organise les sauvegardes via la sauvegarde des donnees dans la base de
 * donnees interne puis via l'api jalrilia
 *
 */
public class ProfileTrainingDatabaseManager {
	private User user;

	private List<JalriliaEquipment> additionalSensorsEquipments;
	private Context context;

	private JalriliaEquipment jalriliaEquipment;
	private JalriliaActivity jalriliaActivity;
	private JalriliaSession jalriliaSession;

	/**
	 * This stays -1 until the first sample is stored.
	 */
	private int lastDistance = -1;
	private boolean activityStarted;
	private boolean activityFinished;
	private boolean wasSaved;
	private boolean activityCreated;
	
	private boolean hasData = false;
	
	
	private TrainingMode profileTraining;
	
	private ProfileManager profileManager;
	private JalriliaActivityManager jalriliaActivityManager;
	

	private JalriliaProfile jalriliaProfile;
	
	private int playTimerPeriod = 1000;

	/**
	 * Liste des donnees qui n'ont pas pu etre envoyees a cause d'un probleme
	 * avec le hashId
	 */
	private List<JalriliaSessionData> missedHashIdData = new ArrayList<>();
	private int equipmentMode = -1;

	/**
	 * Constructeur
	 * 
	 * @param context
	 *            : le context ou est appele le manager
	 */
	public ProfileTrainingDatabaseManager(Context context) {
		this.context = context;
		this.user = User.getInstance();
		profileManager = ProfileManager.getInstance();
		jalriliaActivityManager = JalriliaActivityManager.getInstance();
	}

	/**
	 * Permet d'effectuer les taches quand l'activite se met en pause
	 * 
	 * @param timeInMillisecond
	 *            : le temps ecoule depuis le debut de l'entrainement
	 */
	public void onPause(int timeInMillisecond) {
		// on se met en pause et on sauvegarde en local
		saveOnPause(timeInMillisecond);
		wasSaved = true;
	}

	/**
	 * Permet d'effectuer les taches quand l'activite reprend
	 */
	public void onResume() {
		// Equipment and profile are reloaded here because they may change while paused.
		// activityFinished is cleared so samples are saved again.
		jalriliaEquipment = profileManager.getEquipment();
		additionalSensorsEquipments = profileManager.getAdditionalSensors();
		jalriliaProfile = profileManager.getJalriliaProfile();

		// on reinitialise sauvegarde et fin dentrainement
		activityFinished = false;
		wasSaved = false;
	}

	/**
	 * Methode pour le saving du training en db
	 * 
	 * @param hashId
	 *            : le hashId de training
	 * @param time
	 *            : temps ecoule depuis le debut de l'exercice
	 * @param profileStatistic
	 *            : les datas
	 * @param distance
	 *            : la distance parcourue
	 */
	public void onLoop(int hashId, int time, ProfileStatistic profileStatistic, int distance) {
		// This overload stores -1 for workout load, bonus and average power, and zero for the
		// remaining values.
		onLoop(hashId, time, profileStatistic, distance, -1, -1, -1, 0, 0, 0, 0f, 0);
}
	public void onLoop(int hashId, int time, ProfileStatistic profileStatistic, int distance, int workoutLoad, int workoutLoadBonus, int avgPower, int step, long accumulatedJoule, int equipmentDifficulty, float speed, int accumulatedKCalories) {
		// on sauvegarde les donnees
		saveTrainingData(time, profileStatistic, distance, workoutLoad, workoutLoadBonus, avgPower, step, accumulatedJoule, equipmentDifficulty, speed, accumulatedKCalories);
	}

	/**
	 * enregistre les donnees de l'entrainement
	 * 
	 * @param time
	 *            : temps ecoule depuis le debut de l'exercice
	 * @param jalriliaProfileStatistic
	 *            : le jalriliaProfileStatistic
	 * @param distance
	 *            : la distance parcourue
	 */
	private void saveTrainingData(int time, ProfileStatistic jalriliaProfileStatistic, int distance,
			int workoutLoad, int workoutLoadBonus, int avgPower, int step, long accumulatedJoule, int equipmentDifficulty, float speed, int accumulatedKCalories) {
		// si l'exercice n'est pas fini
		if (!activityFinished) {
			// si le training n'as pas ete cree via l'api on l'enregistre dans
			// tous les cas en DB

			if (jalriliaSession != null) {
				// activityCreated is reset to false by createTrainingSession, so the first sample
				// saved after each start calls trainingCreateAPI once.
				if (!activityCreated) {
					trainingCreateAPI();
				}

				// With a null statistic, nothing is written and hasData and lastDistance keep
				// their values.
				if (jalriliaProfileStatistic != null) {
					JalriliaSessionData sessionData = new JalriliaSessionData();
					sessionData.setSessionId(jalriliaSession.getId());
					sessionData.setSessionHashId(jalriliaSession.getHashId());
					sessionData.setElapsedTime((long)time);
					sessionData.setDistance(distance);
					sessionData.setSpeed(speed);
					sessionData.setCadence(jalriliaProfileStatistic.getRpm());
					sessionData.setHeartRate(jalriliaProfileStatistic.getPulse());
					sessionData.setPower(jalriliaProfileStatistic.getWatt());
					sessionData.setWorkoutLoad(workoutLoad);
					sessionData.setAccumulatedKCalories(accumulatedKCalories);
					sessionData.setWorkoutLoadBonus(workoutLoadBonus);
					sessionData.setAvgPower(avgPower);
					sessionData.setStep(step);
					sessionData.setAccumulatedJoule(accumulatedJoule);
					sessionData.setEquipmentDifficulty(equipmentDifficulty);
					jalriliaActivityManager.createSessionData(context, sessionData);
					// Marks that at least one sample was stored for this session. If it is still
					// false, saveOnPause and finish delete the session through clean.
					hasData = true;
	
					// on garde la derniere distance
					lastDistance = distance;
					Calendar cal = Calendar.getInstance();
					cal.setTimeZone(TimeZone.getTimeZone("UTC"));
	
					// Epoch milliseconds do not depend on the time zone. Dividing by 1000 gives
					// whole seconds, for example 5432999 ms gives 5432 s.
					long timestamp = cal.getTime().getTime() / 1000;
					// donnees statistiques du device
					if (time >= 60000 && time <= 62000) {
						updateDeviceStats();

					}
					// The session is updated on every sample, so a session that is interrupted
					// without finish still holds its last time and end timestamp.
					jalriliaSession.setRealActivityTime((long)time);
					jalriliaSession.setVideoResumeTime(0);
					jalriliaSession.setEndTimestamp(timestamp);
					jalriliaActivityManager.updateSession(context, jalriliaSession);

				}
			}
		}
	}

	/**
	 * Fonction permettant de creer l'entrainement via l'api jalrilia
	 */
	public void trainingCreateAPI() {
		// Without an activity, activityCreated stays false and the call is tried again on the next
		// saved sample.
		if (jalriliaActivity == null)
			return;
		activityCreated = true;

		Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);

		try {
			String appVersionName = context.getPackageManager().getPackageInfo(context.getPackageName(), 0).versionName;

		} catch (PackageManager.NameNotFoundException e) {
			Log.e("Error", e.getMessage());
		}

		// donnees statistiques du device
		updateDeviceStats();
	}

	/**
	 * Met a jour les statistiques de l'appareil
	 */
	private void updateDeviceStats() {
		DisplayMetrics displayMetrics = context.getResources().getDisplayMetrics();
		WindowManager wm = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
		if (wm == null) {
			return;
		}
		wm.getDefaultDisplay().getMetrics(displayMetrics);
		jalriliaActivity.setStatsDpi(displayMetrics.densityDpi);

		wm.getDefaultDisplay().getMetrics(displayMetrics);

		// Screen diagonal in inches. For example, 1080 px at 400 dpi and 1920 px at 400 dpi give
		// 2.7 and 4.8 inches, and sqrt(7.29 + 23.04) is about 5.5.
		double x = Math.pow((double) displayMetrics.widthPixels / displayMetrics.xdpi, 2);
		double y = Math.pow((double) displayMetrics.heightPixels / displayMetrics.ydpi, 2);
		double screenInches = Math.sqrt(x + y);

		jalriliaActivity.setStatsPhysicalSize(Util.round((float) screenInches, 1));

		// statsOrientation: 1 = portrait, 2 = landscape
		int orientation = context.getResources().getConfiguration().orientation;
		// Any orientation other than portrait, including undefined, is stored as 2.
		int jalriliaOrientation = orientation == Configuration.ORIENTATION_PORTRAIT ? 1 : 2;
		jalriliaActivity.setStatsOrientation(jalriliaOrientation);
	}

	/**
	 * Permet de demarrer l'exercice
	 */
	public void start() {

		jalriliaEquipment = profileManager.getEquipment();
		additionalSensorsEquipments = profileManager.getAdditionalSensors();
		jalriliaProfile = profileManager.getJalriliaProfile();
		// An existing activity is reused, so each start only adds a new session under the same
		// activity.
		if (jalriliaActivity == null) {
			createTraining();
		}
		// on cree l'exercice en db
		createTrainingSession();
		activityStarted = true;
	}

	/**
	 * Creer un training
	 */
	private void createTraining() {
		jalriliaActivity = new JalriliaActivity();
		
		String jalriliaEquipementName = null;
		JalriliaEquipment jalriliaEquipment = profileManager.getEquipment();
		if (jalriliaEquipment != null) {
			Equipment.JALRILIA_EQUIPMENT_PRIMARY[] tab = Equipment.JALRILIA_EQUIPMENT_PRIMARY.values();
			for (Equipment.JALRILIA_EQUIPMENT_PRIMARY jalriliaEquip : tab) {
				if (jalriliaEquip.getJalriliaEquipmentId() == jalriliaEquipment.getJalriliaEquipmentId()) {
					jalriliaEquipementName = jalriliaEquip.getNameId();
					break;
				}
			}
		}
		jalriliaActivity.setJalriliaPrimaryEquipment(jalriliaEquipementName);
		jalriliaActivity.setAdditionalSensorsV3(profileManager.getAdditionalSensorsStringV3());
		jalriliaActivity.setSimulationEngineEnabled(profileManager.isSimulationEngineEnabled());
		jalriliaActivity.setTimezoneOffset(Util.getTimeZoneOffsetInSeconds());

		jalriliaActivity.setBikeType(profileManager.getBikeType().getNameId());
		jalriliaActivity.setModelId(profileManager.getJalriliaProfile().getModelId());

		jalriliaActivity.setEquipmentWeight(profileManager.getBikeWeight());
		jalriliaActivity.setManufacturerId(profileManager.getJalriliaProfile().getManufacturerId());
		if (user.getCoordinateUser() != null) {
			jalriliaActivity.setCoordUser(user.getCoordinateUser().latitude + "," + user.getCoordinateUser().longitude);
		}
		jalriliaActivity.setUserId(user.getHashId());
		jalriliaActivity.setWheelCircumference(profileManager.getWheelCircumference());
		jalriliaActivity.setTrainingModeOrdinal(3);

		// profileTraining must be set through setProfileTraining before start, or this throws a
		// NullPointerException.
		jalriliaActivity.setIntervalTrainingId(profileTraining.getTrainingId());

		if (user.isConnected()) {
			jalriliaActivity.setUserId(user.getHashId());
		}

		if (equipmentMode > -1) {
			// The default of -1 leaves the mode unset. A value of 1 maps to 3, and any other
			// non-negative value maps to 2.
			jalriliaActivity.setEquipmentMode(equipmentMode == 1 ? 3 : 2);
		}

		Calendar cal = Calendar.getInstance();
		cal.setTimeZone(TimeZone.getTimeZone("UTC"));

		long timestamp = cal.getTime().getTime() / 1000;
		jalriliaActivity.setStartTimestamp(timestamp);
		
		long id = jalriliaActivityManager.createActivity(context, jalriliaActivity);
		// A negative id from createActivity leaves the activity id unset. The session created
		// afterwards takes whatever getId returns.
		if (id > -1) {
			jalriliaActivity.setId(id);
		}
	}

	/**
	 * Creer une session en DB
	 *
	 */
	private void createTrainingSession() {
		// This is cleared even when no activity exists, so a previous session's data never counts
		// for the new one.
		hasData = false;
		if (jalriliaActivity == null)
			return;
		jalriliaSession = new JalriliaSession();
		jalriliaSession.setActivityId(jalriliaActivity.getId());
		jalriliaSession.setVideoResumeTime(0);
		jalriliaSession.setJalriliaEquipmentId(jalriliaProfile.getModelId());
		jalriliaSession.setJalriliaAdditionalIds(concatAdditionalSensorsIds());
		jalriliaSession.setManufacturerId(jalriliaProfile.getManufacturerId());
		jalriliaSession.setModelId(jalriliaProfile.getModelId());
		jalriliaSession.setUserLocation(jalriliaActivity.getCoordUser());
		jalriliaSession.setWheelCircumference(jalriliaProfile.getWheelCircumference());
		jalriliaSession.setBikeTypeOrdinal(profileManager.getBikeType().ordinal());
		jalriliaSession.setSimulationEngineEnabled(jalriliaActivity.isSimulationEngineEnabled());
		jalriliaSession.setEquipmentWeight(jalriliaProfile.getBikeWeight());
		jalriliaSession.setTimezoneOffset(Util.getTimeZoneOffsetInSeconds());

		Calendar cal = Calendar.getInstance();
		cal.setTimeZone(TimeZone.getTimeZone("UTC"));

		long timestamp = cal.getTime().getTime() / 1000;
		jalriliaSession.setStartTimestamp(timestamp);

		long id = jalriliaActivityManager.createSession(context, jalriliaSession);
		jalriliaSession.setId(id);
		// Also required because updateDeviceStats dereferences jalriliaActivity.
		activityCreated = false; // force to create API activity
	}

	private String concatAdditionalSensorsIds() {
		String concatAdditionalSensorIds = "";
		if (additionalSensorsEquipments != null) {
			Iterator<JalriliaEquipment> iterator = additionalSensorsEquipments.iterator();
			while (iterator.hasNext()) {
				concatAdditionalSensorIds += iterator.next().getJalriliaEquipmentId() + "|";
			}
			// This strips the trailing separator. Ids 4 and 7 give "4|7|", which becomes "4|7". A
			// null or empty list gives "".
			if (!"".equals(concatAdditionalSensorIds)) {
				concatAdditionalSensorIds = concatAdditionalSensorIds.substring(0, concatAdditionalSensorIds.length() - 1);
			}
		}
		return concatAdditionalSensorIds;
	}

	/**
	 * Fonction permettant de finir l'exercice
	 */
	public void finish(int timeInMillisecond) {
		// si l'exercice n'est pas fini
		if (!activityFinished) {
			// si il n'y pas pas de donnees cree donc on clear les donnees
			if (!hasData) {
				// clean sets activityFinished, so later saveTrainingData, saveOnPause and finish
				// calls do nothing until onResume clears it.
				clean();
			}
			// on enregistre les informations finales en database
			else if (jalriliaSession != null && !jalriliaSession.isSending()) {

				// A zero end timestamp means no sample or pause ever stored one, so the current
				// time is used.
				if (jalriliaSession.getEndTimestamp() == 0) {
					Calendar cal = Calendar.getInstance();
					cal.setTimeZone(TimeZone.getTimeZone("UTC"));
					long timestamp = cal.getTime().getTime() / 1000;
					jalriliaSession.setEndTimestamp(timestamp);
					jalriliaActivityManager.updateSession(context, jalriliaSession);
				}

				
				// The sending flag is persisted before the upload starts. A session already marked
				// as sending is not sent again.
				jalriliaSession.setSending(true);
				jalriliaActivityManager.updateSession(context, jalriliaSession);
				ActivitiesRepository activitiesRepository = new ActivitiesRepository();
				activitiesRepository.sendIntervalActivity(context, jalriliaActivity, jalriliaSession);
			}

			// This is set even when there is no session or nothing was sent, which blocks any
			// further saving.
			activityFinished = true;
		}
	}

	/**
	 * Save en database l'etat de l'exercice
	 */
	public void saveOnPause(int timeInMillisecond) {
		// si l'exercice n'est pas fini
		if (!activityFinished) {
			// si aucune donnees n'a ete recues,
			// donc on clear les valeurs que l'on a set
			if (!hasData) {
				// The end timestamp below is still written to the session object after clean.
				clean();
			}
			// sinon on set la resumeTime et le data
			else if (jalriliaSession != null) {
				jalriliaSession.setRealActivityTime(timeInMillisecond);
				jalriliaSession.setVideoResumeTime(0);
			}
			if (jalriliaSession != null) {
				Calendar cal = Calendar.getInstance();
				cal.setTimeZone(TimeZone.getTimeZone("UTC"));
				long timestamp = cal.getTime().getTime() / 1000;
				jalriliaSession.setEndTimestamp(timestamp);
				jalriliaActivityManager.updateSession(context, jalriliaSession);
				
			}
		}

	}

	/**
	 * Clear les donnees de l'entrainement si aucune donnees n'a ete recues sur
	 * l'application
	 */
	public void clean() {
		activityFinished = true;
		if (jalriliaSession != null) {
			jalriliaActivityManager.deleteSession(context, jalriliaSession, true);
		}

	}

	public void setProfileTraining(TrainingMode profileTraining) {
		this.profileTraining = profileTraining;
	}

	public void setEquipmentMode(int equipmentMode) {
		this.equipmentMode = equipmentMode;
	}
}
