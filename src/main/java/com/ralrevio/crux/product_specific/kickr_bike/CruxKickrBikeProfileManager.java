/*
 * Manages the native collection of bike profile configs: loading and saving it to a file, listing
 * profiles, registering new ones, selecting one by id and committing edits. Profile lookups wrap
 * the native handle in a new CruxKickrBikeProfileCfg on each call. loadAsync and saveAsync run
 * loadSync and saveSync on a background AsyncTask and drop their boolean results, so a failure
 * shows only in the log.
 */
package com.ralrevio.crux.product_specific.kickr_bike;

import com.ralrevio.common.android.AsyncTask;
import com.ralrevio.common.log.Log;
import com.ralrevio.common.log.ToString;
import com.ralrevio.common.util.ReadOnlyArray;
import com.ralrevio.crux.CruxObject;

import java.io.File;
import java.util.ArrayList;
import java.util.List;
import java.util.UUID;

public class CruxKickrBikeProfileManager extends CruxObject {

    private static final String TAG = "CruxKickrBikeProfileManager";

    public CruxKickrBikeProfileManager() {
        initCppObj(create_cpp_obj());
    }

    /**
     * Order matters: cfg.commit first pushes the cfg's cached dimensions and gear configs into its
     * native object, and only then is the cfg committed to the manager. The native return value is
     * ignored.
     */
    public void commit(CruxKickrBikeProfileCfg cfg) {
        Log.v(TAG, "commit", cfg);
        cfg.commit();
        commit(mCppObj, cfg.getCObj());
    }

    /**
     * Creates a new wrapper for each native handle on every call, so wrappers from separate calls
     * do not share cached dimensions or gear configs.
     */
    public ReadOnlyArray<CruxKickrBikeProfileCfg> getProfiles() {
        List<CruxKickrBikeProfileCfg> list = new ArrayList<>();

        for (long cppObj : get_profiles(mCppObj)) {
            list.add(new CruxKickrBikeProfileCfg(cppObj));
        }

        return new ReadOnlyArray<>(list);
    }

    public String getSelectedProfileCfgId() {
        return get_selected_profile_cfg_id(mCppObj);
    }

    public boolean setSelectedProfileCfgId(final String id) {
        return set_selected_profile_cfg_id(mCppObj, id);
    }

    /**
     * The result of loadSync is discarded; callers get no completion signal from here.
     */
    public void loadAsync(File file) {
        new AsyncTask<Void, Void, Void>(TAG, "loadAsync") {

            @Override
            protected Void onBackground(Void[] params) {
                loadSync(file);
                return null;
            }
        }.start();
    }

    /**
     * Each new profile gets a random UUID string as its id. Returns null if the native
     * registration returns 0.
     */
    public CruxKickrBikeProfileCfg registerNewProfileCfg() {
        Log.v(TAG, "registerNewProfileCfg");
        final String id = UUID.randomUUID().toString();
        final long cObj = register_new_profile_cfg(mCppObj, id);
        if (cObj == 0) {
            Log.e(TAG, "registerNewProfileCfg FAILED");
            return null;
        }
        return new CruxKickrBikeProfileCfg(cObj);
    }

    /**
     * Returns null when no id is selected; getProfileCfg can also return null.
     */
    public CruxKickrBikeProfileCfg getSelectedProfileCfg() {
        final String id = getSelectedProfileCfgId();
        if (id == null) {
            return null;
        }
        return getProfileCfg(id);
    }

    /**
     * A handle of 0 means no profile with that id was found, and null is returned after logging.
     */
    public CruxKickrBikeProfileCfg getProfileCfg(String selectedProfileId) {
        final long cObj = get_profile_cfg(mCppObj, selectedProfileId);
        if (cObj == 0) {
            Log.e(TAG, "getProfileCfg FAILED");
            return null;
        }
        return new CruxKickrBikeProfileCfg(cObj);
    }

    public void saveAsync(File file) {
        new AsyncTask<Void, Void, Void>(TAG, "saveAsync") {

            @Override
            protected Void onBackground(Void[] params) {
                saveSync(file);
                return null;
            }
        }.start();
    }

    // ------------ CppObj ------------

    @Override
    protected void onDestroyCppObj(long cppObj) {
        destroy_cpp_obj(mCppObj);
    }

    @Override
    protected String TAG() {
        return TAG;
    }

    // ------------ Impl ------------

    boolean loadSync(File file) {
        boolean ok = load(mCppObj, file.getPath());
        Log.ve(TAG, ok, "loadSync", ToString.ok(ok));
        return ok;
    }

    /**
     * Returns false for a path with no parent, such as a bare "profiles.json", or when the missing
     * parent directories cannot be created. Otherwise the result of the native save is returned.
     */
    boolean saveSync(File file) {
        final File parentFile = file.getParentFile();
        if (parentFile == null) {
            Log.e(TAG, "saveSync no parentFile", file);
            return false;
        }
        if (!parentFile.isDirectory()) {
            if (!parentFile.mkdirs()) {
                Log.e(TAG, "saveSync mkdirs FAILED", parentFile);
                return false;
            }
        }

        boolean ok = save(mCppObj, file.getPath());
        Log.ve(TAG, ok, "saveSync", ToString.ok(ok));
        return ok;
    }

    // ------------ C Api ------------

    private native long create_cpp_obj();

    private native void destroy_cpp_obj(long cppObj);

    private native boolean load(long cppObj, String path);

    private native boolean save(long cppObj, String path);

    private native long[] get_profiles(long cppObj);

    private native String get_selected_profile_cfg_id(long cppObj);
    
    private native long get_profile_cfg(long cppObj, String id);

    private native boolean set_selected_profile_cfg_id(long cppObj, String id);

    /**
     * Creates a new profile cfg with the given id.
     *
     * @return the new profile cfg object, or 0 on failure
     */
    private native long register_new_profile_cfg(long cppObj, String id);

    private native boolean commit(long cppObj, long cObj);
}
