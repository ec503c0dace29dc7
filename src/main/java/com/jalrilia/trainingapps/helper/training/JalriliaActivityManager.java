/*
 * Manages local storage of training activities, their sessions and each session's data rows on top
 * of JalriliaDatabase, where sessions point to an activity by activityId and data rows point to a
 * session by sessionId. Nearly every public method first calls setDaos, which fetches the three
 * DAOs once from the application context and caches them on the instance. If the DAOs are not yet
 * cached and no context is given, each method returns a fallback (empty list, 0, -1, null, or
 * nothing) instead of touching storage. The current user's hash id, read from the User captured at
 * construction, filters the unsent-session count and the Geonaute export queries.
 * setSessionDatasNotSent and getDatasNotSent use the cached DAOs directly, so an earlier call with
 * a non-null context must have loaded them.
 */
package com.jalrilia.trainingapps.helper.training;

import android.content.Context;
import android.util.Log;

import com.jalrilia.api.helper.User;
import com.jalrilia.api.helper.db.JalriliaDatabase;
import com.jalrilia.api.helper.model.JalriliaActivity;
import com.jalrilia.api.helper.model.JalriliaActivityDao;
import com.jalrilia.api.helper.model.JalriliaEquipment;
import com.jalrilia.api.helper.model.JalriliaEquipmentDao;
import com.jalrilia.api.helper.model.JalriliaProfile;
import com.jalrilia.api.helper.model.JalriliaProfileDao;
import com.jalrilia.api.helper.model.JalriliaSession;
import com.jalrilia.api.helper.model.JalriliaSessionDao;
import com.jalrilia.api.helper.model.JalriliaSessionData;
import com.jalrilia.api.helper.model.JalriliaSessionDataDao;
import com.jalrilia.kinomapcommon.util.LogToFile;

import java.util.ArrayList;
import java.util.List;

/**
 * Entry point for creating, updating, deleting and querying activities, sessions and session data,
 * plus two dump routines for inspecting the whole database.
 */
public class JalriliaActivityManager {

    /**
     * Shared instance handed out by getInstance; the constructor is also public, and every
     * instance keeps its own DAO cache.
     */
    private static JalriliaActivityManager instance;
    
    /**
     * Captured once in the constructor; its hash id is what getTotalSessionsNotSent and the
     * Geonaute queries compare activities against.
     */
    private User user;

    /**
     * These three DAOs stay null until setDaos first succeeds, and setDaos refills all of them if
     * any one is still null.
     */
    private JalriliaActivityDao jalriliaActivityDao;
    private JalriliaSessionDao jalriliaSessionDao;
    private JalriliaSessionDataDao jalriliaSessionDataDao;


    public JalriliaActivityManager() {
        user = User.getInstance();

    }

    /**
     * Creates the instance on first call and returns the same one afterwards.
     */
    public static JalriliaActivityManager getInstance() {
        if (instance == null) {
            instance = new JalriliaActivityManager();
        }
        return instance;
    }


    /**
     * Returns an empty list rather than null when the DAOs cannot be loaded, so callers can
     * iterate without a check.
     */
    public List<JalriliaSession> getSessionsNotSent(Context context) {

        if (!setDaos(context)) {
            return new ArrayList<>();
        }
        return jalriliaSessionDao.getNotSent();
    }

    /**
     * Counts only unsent sessions whose parent activity belongs to the current user. For example,
     * with three unsent sessions where one activity is missing and one has another user's id, the
     * result is 1.
     */
    public int getTotalSessionsNotSent(Context context) {
        if (!setDaos(context)) {
            return 0;
        }
        int total = 0;

        // Calls setDaos a second time, which returns at once because the DAOs are now cached.
        List<JalriliaSession> sessions = getSessionsNotSent(context);
        if (sessions.size() > 0) {
            JalriliaActivity activity;
            for (JalriliaSession session : sessions) {
                activity = jalriliaActivityDao.getById(session.getActivityId());
                // A session whose activity is missing or has a null userId is skipped instead of
                // counted.
                if (activity != null && activity.getUserId() != null && activity.getUserId().equals(user.getHashId())) {
                    total+=1;
                }
            }
        }

        return total;
    }


    /**
     * Removes a session and its data rows, and also its activity if no other session uses it.
     * simpleDelete picks deleteById for that activity, while false picks deleteCompleteById.
     */
    public void deleteSession(Context context, JalriliaSession jalriliaSession, boolean simpleDelete) {
        if (jalriliaSession == null) { return; }
        if (!setDaos(context)) {
            return;
        }


        //verifier si l'activité de la session contient d'autres sessions
        //si oui ==> supprimer juste la simple session
         //sinon ==> supprimer complètement l'activité
        jalriliaSessionDataDao.deleteAllForSessionId(jalriliaSession.getId());

        // Sessions are listed before this session itself is deleted, so a size of exactly 1 means
        // this is the last session of its activity. A null list, zero sessions, or two or more
        // leaves the activity in place.
        List<JalriliaSession> lstSession = jalriliaSessionDao.getAllForActivityId(jalriliaSession.getActivityId());

        if (lstSession != null && lstSession.size() == 1) {

            if (simpleDelete) {
                jalriliaActivityDao.deleteById(jalriliaSession.getActivityId());
            } else {
                
                //completely delete
                jalriliaActivityDao.deleteCompleteById(jalriliaSession.getActivityId());
            }
        }

        // Runs whether or not the activity was deleted above.
        jalriliaSessionDao.delete(jalriliaSession);

    }


    /**
     * Writes every activity, its sessions and their data rows to logcat, then prints totals and
     * each profile with its equipment. Along the way it also clears the sending, sent and
     * sendSuccess flags of every data row and saves them, so they all count as unsent afterwards.
     */
    public void debugActivities(Context context) {
        if (!setDaos(context)) {
            return;
        }


        Log.i("TOMDEBUGACTIVITIES", "Getting activities");

        List<JalriliaActivity> lst = jalriliaActivityDao.getAll();
        List<JalriliaSession> lstSession;
        List<JalriliaSessionData> lstDatas;
        for (JalriliaActivity jalriliaActivity : lst) {
            Log.w("TOMDEBUGACTIVITIES", "=== ACTIVITY ===");
            Log.d("TOMDEBUGACTIVITIES", jalriliaActivity.toString());
            Log.d("TOMDEBUGACTIVITIES", "--");
            lstSession = jalriliaSessionDao.getAllForActivityId(jalriliaActivity.getId());
            Log.w("TOMDEBUGACTIVITIES", "=== FOUND SESSIONS: " + lstSession.size() + " ===");
            Log.d("TOMDEBUGACTIVITIES", lstSession.toString());
            Log.d("TOMDEBUGACTIVITIES", "--");
            for (JalriliaSession jalriliaSession : lstSession) {
                lstDatas = jalriliaSessionDataDao.getDataForSessionId(jalriliaSession.getId());
                // Each row is saved through updateSessionData, which is one database update per
                // row.
                for (JalriliaSessionData jalriliaSessionData : lstDatas) {
                    jalriliaSessionData.setSending(false);
                    jalriliaSessionData.setSent(false);
                    jalriliaSessionData.setSendSuccess(false);
                    updateSessionData(context, jalriliaSessionData);
                }
                Log.w("TOMDEBUGACTIVITIES", "=== FOUND SESSION DATA FOR " + jalriliaSession.getId() + ": " + lstDatas.size() + " ===");
                Log.d("TOMDEBUGACTIVITIES", lstDatas.toString());
            }
            Log.d("TOMDEBUGACTIVITIES", "----------------------------------------------");
        }



        Log.d("TOMDEBUGACTIVITIES", "----------------------------------------------");

        Log.i("TOMDEBUGACTIVITIES", "Total Activities: " + lst.size());
        Log.i("TOMDEBUGACTIVITIES", "Total Sessions: " + jalriliaSessionDao.getAll().size());
        Log.i("TOMDEBUGACTIVITIES", "Total SessionData: " + jalriliaSessionDataDao.getAll().size() + "\n\n\n");

        Log.i("TOMDEBUGACTIVITIES", "----------------------------------------------");

        // Profile and equipment DAOs are not cached like the others; they are fetched on each
        // call, and either section is skipped when its DAO is null.
        JalriliaProfileDao jalriliaProfileDao = JalriliaDatabase.getInstance(context).getJalriliaProfileDao();
        JalriliaEquipmentDao jalriliaEquipmentDao = JalriliaDatabase.getInstance(context).getJalriliaEquipmentDao();
        if (jalriliaProfileDao != null) {

            List<JalriliaProfile> lstProfiles = jalriliaProfileDao.getAll();
            List<JalriliaEquipment> lstEquipment;
            Log.i("TOMDEBUGACTIVITIES", "Total profiles " + lstProfiles.size() + " \n\n");
            for (JalriliaProfile jalriliaProfile : lstProfiles) {
                Log.i("TOMDEBUGACTIVITIES", jalriliaProfile.toString() + "\n");

                if (jalriliaEquipmentDao != null) {
                    lstEquipment = jalriliaEquipmentDao.getForProfile(jalriliaProfile.getId());
                    Log.i("TOMDEBUGACTIVITIES", "Profile has " + lstEquipment.size() + "\n");
                    for (JalriliaEquipment jalriliaEquipment : lstEquipment) {
                        Log.i("TOMDEBUGACTIVITIES", jalriliaEquipment.toString() + "\n");
                    }
                }
                Log.i("TOMDEBUGACTIVITIES", "\n\n");

            }
        }

    }


    /**
     * Same walk as debugActivities but appended to the file held by LogToFile, opened by a
     * timestamp header. It too clears and saves the send flags of every data row it visits.
     */
    public void logActivitiesToFile(Context context) {
        if (!setDaos(context)) {
            return;
        }


        String str;
        LogToFile logToFile = LogToFile.getInstance();

        // The header carries epoch milliseconds so successive dumps in the same file can be told
        // apart.
        str = "\nDumping db at " + System.currentTimeMillis();
        logToFile.appendToFile(str);

        List<JalriliaActivity> lst = jalriliaActivityDao.getAll();
        List<JalriliaSession> lstSession;
        List<JalriliaSessionData> lstDatas;
        for (JalriliaActivity jalriliaActivity : lst) {
            str = "=== ACTIVITY ===";
            logToFile.appendToFile(str);
            str = jalriliaActivity.toString();
            logToFile.appendToFile(str);
            str = "--";
            logToFile.appendToFile(str);
            lstSession = jalriliaSessionDao.getAllForActivityId(jalriliaActivity.getId());
            str = "=== FOUND SESSIONS: " + lstSession.size() + " ===";
            logToFile.appendToFile(str);
            str = lstSession.toString();
            logToFile.appendToFile(str);
            str = "--";
            logToFile.appendToFile(str);
            for (JalriliaSession jalriliaSession : lstSession) {
                lstDatas = jalriliaSessionDataDao.getDataForSessionId(jalriliaSession.getId());
                for (JalriliaSessionData jalriliaSessionData : lstDatas) {
                    jalriliaSessionData.setSending(false);
                    jalriliaSessionData.setSent(false);
                    jalriliaSessionData.setSendSuccess(false);
                    updateSessionData(context, jalriliaSessionData);
                }
                str = "=== FOUND SESSION DATA FOR " + jalriliaSession.getId() + ": " + lstDatas.size() + " ===";
                logToFile.appendToFile(str);
                str = lstDatas.toString();
                logToFile.appendToFile(str);
            }
            str = "----------------------------------------------";
            logToFile.appendToFile(str);
        }



        str = "----------------------------------------------";
        logToFile.appendToFile(str);
        str = "Total Activities: " + lst.size();
        logToFile.appendToFile(str);
        str = "Total Sessions: " + jalriliaSessionDao.getAll().size();
        logToFile.appendToFile(str);
        str = "Total SessionData: " + jalriliaSessionDataDao.getAll().size() + "\n\n\n";
        logToFile.appendToFile(str);
        str = "----------------------------------------------";
        logToFile.appendToFile(str);

        JalriliaProfileDao jalriliaProfileDao = JalriliaDatabase.getInstance(context).getJalriliaProfileDao();
        JalriliaEquipmentDao jalriliaEquipmentDao = JalriliaDatabase.getInstance(context).getJalriliaEquipmentDao();
        if (jalriliaProfileDao != null) {
            List<JalriliaProfile> lstProfiles = jalriliaProfileDao.getAll();
            List<JalriliaEquipment> lstEquipment;
            str = "Total profiles " + lstProfiles.size() + " \n\n";
            logToFile.appendToFile(str);
            for (JalriliaProfile jalriliaProfile : lstProfiles) {
                str = jalriliaProfile.toString() + "\n";
                logToFile.appendToFile(str);
                if (jalriliaEquipmentDao != null) {
                    lstEquipment = jalriliaEquipmentDao.getForProfile(jalriliaProfile.getId());
                    str = "Profile has " + lstEquipment.size() + "\n";
                    logToFile.appendToFile(str);
                    for (JalriliaEquipment jalriliaEquipment : lstEquipment) {
                        str = jalriliaEquipment.toString() + "\n";
                        logToFile.appendToFile(str);
                    }
                }
                logToFile.appendToFile("\n\n");
            }
        }

    }


    /**
     * ACTIVITY STUFF HERE
     */

    public List<JalriliaActivity> getMultiplayerNotFinished(Context context, String equipmentId) {
        // Returns null, not an empty list, when the DAOs cannot be loaded, so callers must check
        // for it.
        if (!setDaos(context)) {
            return null;
        }

        return jalriliaActivityDao.getMultiplayerNotFinished(equipmentId);
    }


    /**
     * Returns the DAO's insert result, or -1 when no DAOs are available.
     */
    public long createActivity(Context context, JalriliaActivity jalriliaActivity) {
        if (!setDaos(context)) {
            return -1;
        }

        return jalriliaActivityDao.insert(jalriliaActivity);
    }

    /**
     * Silently does nothing when the DAOs cannot be loaded.
     */
    public void updateActivity(Context context, JalriliaActivity jalriliaActivity) {
        if (!setDaos(context)) {
            return;
        }

        jalriliaActivityDao.update(jalriliaActivity);
    }

    /**
     * Deletes by the activity's hash id rather than its numeric id, and leaves its sessions and
     * data rows untouched.
     */
    public void deleteActivity(Context context, String hashId) {
        if (!setDaos(context)) {
            return;
        }

        jalriliaActivityDao.deleteByHashId(hashId);
    }

    /**
     * SESSION STUFF HERE
     */

    public long createSession(Context context, JalriliaSession jalriliaSession) {
        // Returns the insert result, or -1 without a usable context.
        if (!setDaos(context)) {
            return -1;
        }

        return jalriliaSessionDao.insert(jalriliaSession);
    }

    public void updateSession(Context context, JalriliaSession jalriliaSession) {
        if (!setDaos(context)) {
            return;
        }

        jalriliaSessionDao.update(jalriliaSession);
    }
    /**
     * Unlike the three-argument overload, this deletes only the session row, leaving its data rows
     * and its activity alone.
     */
    public void deleteSession(Context context, JalriliaSession jalriliaSession) {
        if (!setDaos(context)) {
            return;
        }

        jalriliaSessionDao.delete(jalriliaSession);
    }


    /**
     * Looks sessions up by the activity's hash id; returns an empty list when the DAOs are
     * unavailable.
     */
    public List<JalriliaSession> getSessionsForActivityHashId(Context context, String activityHashId) {
        if (!setDaos(context)) {
            return new ArrayList<>();
        }

        return jalriliaSessionDao.getAllForActivityHashId(activityHashId);
    }

    /**
     * SESSION DATA STUFF HERE
     */

    public long createSessionData(Context context, JalriliaSessionData jalriliaSessionData) {
        // Returns the insert result, or -1 without a usable context.
        if (!setDaos(context)) {
            return -1;
        }

        return jalriliaSessionDataDao.insert(jalriliaSessionData);
    }

    public void updateSessionData(Context context, JalriliaSessionData jalriliaSessionData) {
        if (!setDaos(context)) {
            return;
        }
        jalriliaSessionDataDao.update(jalriliaSessionData);
    }


    /**
     * sessionId here is the local numeric id, not the hash id.
     */
    public List<JalriliaSessionData> getSessionDataForSessionId(Context context, long jalriliaSessionId) {
        if (!setDaos(context)) {
            return new ArrayList<>();
        }
        return jalriliaSessionDataDao.getDataForSessionId(jalriliaSessionId);
    }

    /**
     * Removes only the data rows; the session record itself stays.
     */
    public void deleteSessionDataForSessionId(Context context, long jalriliaSessionId) {
        if (!setDaos(context)) {
            return;
        }
        
        jalriliaSessionDataDao.deleteAllForSessionId(jalriliaSessionId);
    }

    
    /**
     * OTHER STUFF HERE
     */

    //fetch all the datas that belong to this session and set the sessionHashId to all of them
    public void setSessionDataHashIds(Context context, JalriliaSession jalriliaSession) {
        if (!setDaos(context)) {
            return;
        }

        // Data rows are found by the session's local id and stamped with its hash id, so the
        // session must already have its hash id set. Each row is saved through updateSessionData.
        List<JalriliaSessionData> lstDatas = jalriliaSessionDataDao.getDataForSessionId(jalriliaSession.getId());
        for (JalriliaSessionData jalriliaSessionData : lstDatas) {
            jalriliaSessionData.setSessionHashId(jalriliaSession.getHashId());
            updateSessionData(context, jalriliaSessionData);
        }
    }


    /**
     * Clears the in-progress sending state on both sessions and data rows through their DAOs.
     */
    public void resetSending(Context context) {
        if (!setDaos(context)) {
            return;
        }

        jalriliaSessionDao.resetSending();
        jalriliaSessionDataDao.resetSending();
    }

    /**
     * Returns null when the DAOs cannot be loaded; results are limited to the current user's hash
     * id.
     */
    public List<JalriliaActivity> getJalriliaActivitiesToGeonauteExport(Context context) {
        if (!setDaos(context)) {
            return null;
        }
        return jalriliaActivityDao.getJalriliaActivitesGeonauteImportNeeded(user.getHashId());
    }

    /**
     * Returns a single activity, or null when the DAOs are unavailable.
     */
    public JalriliaActivity getNextJalriliaActivityToGeonauteExport(Context context) {
        if (!setDaos(context)) {
            return null;
        }
        return jalriliaActivityDao.getNextJalriliaActivityGeonauteImportNeeded(user.getHashId());
    }

    /**
     * Updates only the Geonaute status column of the activity with this local id.
     */
    public void setGeonauteActivityStatus(Context context, long activityId, int geonauteStatus) {
        if (!setDaos(context)) {
            return;
        }
        jalriliaActivityDao.updateGeonauteStatus(activityId, geonauteStatus);
    }


    /**
     * Does not call setDaos, so the data-row DAO must already be cached. Unlike the dump routines,
     * it leaves sendSuccess unchanged.
     */
    public void setSessionDatasNotSent(List<JalriliaSessionData> lstDatas) {
        for (JalriliaSessionData jalriliaSessionData : lstDatas) {
            jalriliaSessionData.setSending(false);
            jalriliaSessionData.setSent(false);
            jalriliaSessionDataDao.update(jalriliaSessionData);
        }
    }


    //lazily fetch the DAOs from the database; false when no context is available
    private boolean setDaos(Context context) {

        // Once all three DAOs are cached the context is not needed, so later calls succeed even
        // with a null context.
        if (jalriliaActivityDao != null && jalriliaSessionDao != null && jalriliaSessionDataDao != null) {
            return true;
        }

        // Without a context the database cannot be opened, so callers fall back to their default
        // result.
        if (context == null) {
            return false;
        }

        // The application context is used rather than the caller's context.
        jalriliaActivityDao = JalriliaDatabase.getInstance(context.getApplicationContext()).getJalriliaActivityDao();
        jalriliaSessionDao = JalriliaDatabase.getInstance(context.getApplicationContext()).getJalriliaSessionDao();
        jalriliaSessionDataDao = JalriliaDatabase.getInstance(context.getApplicationContext()).getJalriliaSessionDataDao();

        return true;
    }

    /**
     * Takes an activityId despite the DAO method's name, and relies on the DAOs already being
     * cached because it does not call setDaos.
     */
    public List<JalriliaSessionData> getDatasNotSent(long activityId) {
        return jalriliaSessionDataDao.getDataForSessionToSend(activityId);

    }
}
