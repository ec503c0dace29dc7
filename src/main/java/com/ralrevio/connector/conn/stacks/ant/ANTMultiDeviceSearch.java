/*
 * Shares one ANT+ multi-device search among any number of listeners. The start method registers a
 * listener and creates the search only if none is running, and the stop method closes it once the
 * last listener leaves. Plugin callbacks turn each found device into an
 * ANTMultiDeviceSearchResult, store it by the plugin's result id and pass it to every listener.
 * RSSI updates look up that stored result and pass it on again with the signal strength. If the
 * plugin ends the search itself, the state is reset so that the next start opens a new one.
 */
package com.ralrevio.connector.conn.stacks.ant;

import android.content.Context;
import android.util.SparseArray;

import com.dsi.ant.plugins.antplus.pcc.MultiDeviceSearch;
import com.dsi.ant.plugins.antplus.pcc.defines.DeviceType;
import com.dsi.ant.plugins.antplus.pcc.defines.RequestAccessResult;
import com.ralrevio.common.log.Logger;
import com.ralrevio.connector.conn.connections.params.ANTSensorType;

import java.util.EnumSet;
import java.util.concurrent.CopyOnWriteArraySet;

public class ANTMultiDeviceSearch {

    private final static Logger L = new Logger("ANTMultiDeviceSearch");

    /**
     * Passed to each new MultiDeviceSearch, so devices of other types are never reported by the
     * plugin.
     */
    public final static EnumSet<DeviceType> DEVICE_TYPES = EnumSet.of(
            DeviceType.BIKE_CADENCE,
            DeviceType.BIKE_POWER,
            DeviceType.BIKE_SPD,
            DeviceType.BIKE_SPDCAD,
            DeviceType.HEARTRATE,
            DeviceType.STRIDE_SDM);

    /**
     * Being a set, adding the same listener twice registers it once and one stop removes it.
     * Copy-on-write lets the callbacks iterate over a snapshot.
     */
    private final CopyOnWriteArraySet<Listener> mListeners = new CopyOnWriteArraySet<Listener>();

    public static class ANTMultiDeviceSearchResult {

        public final ANTSensorType antSensorType;

        public final int antDeviceNumber;

        public ANTMultiDeviceSearchResult(ANTSensorType antSensorType, int antDeviceNumber) {
            this.antSensorType = antSensorType;
            this.antDeviceNumber = antDeviceNumber;
        }

        @Override
        public String toString() {
            return "ANTMultiDeviceSearchResult [antSensorType=" + antSensorType  + 
                    " antDeviceNumber=" + antDeviceNumber  + "]";
        }

        /**
         * Returns null when the plugin gives no device type or the type has no ANTSensorType
         * mapping. The search callback drops such results, so they never reach listeners or the
         * result map.
         */
        public static ANTMultiDeviceSearchResult create(com.dsi.ant.plugins.antplus.pccbase.MultiDeviceSearch.MultiDeviceSearchResult rslt) {
            DeviceType antDeviceType = rslt.getAntDeviceType();
            if (antDeviceType == null) {
                return null;
            }
            
            ANTSensorType antSensorType = ANTSensorType.fromAntPlusDeviceType(antDeviceType);
            if (antSensorType == null) {
                return null;
            }
            
            int antDeviceNumber = rslt.getAntDeviceNumber();
            
            return new ANTMultiDeviceSearchResult(antSensorType, antDeviceNumber);
        }
    }

    public interface Listener {
        public void onDeviceFound(ANTMultiDeviceSearchResult rslt, int rssi);
    }

    private static ANTMultiDeviceSearch sInstance = null;

    /**
     * Lazily created and synchronized, so concurrent first calls still share one instance and one
     * search.
     */
    public static synchronized ANTMultiDeviceSearch get() {
        if (sInstance == null) {
            sInstance = new ANTMultiDeviceSearch();
        }
        return sInstance;
    }

    /**
     * Holds the search and its results, which are read and written only inside synchronized (ML).
     */
    private static class MustLock {

        MultiDeviceSearch multiDeviceSearch;

        /**
         * Keyed by the plugin's result id so that later RSSI updates, which carry only that id,
         * can be matched to a sensor.
         */
        final SparseArray<ANTMultiDeviceSearchResult> multiDeviceSearchResults = new SparseArray<ANTMultiDeviceSearchResult>();

    }

    private final MustLock ML = new MustLock();

    /**
     * Results found before a listener joins are not replayed, so a second listener hears only
     * about devices reported after its start.
     */
    public void start(Context context, Listener listener) {
        synchronized (ML) {
            mListeners.add(listener);
            L.i("start", mListeners.size(), "listeners");

            if (ML.multiDeviceSearch != null) {
                return;
            }

            ML.multiDeviceSearch = new MultiDeviceSearch(context, DEVICE_TYPES, mSearchCallbacks, mRssiCallback);
        }
    }

    /**
     * The search is closed only when no listener remains. Results are cleared with it because
     * their ids belong to the closed search.
     */
    public void stop(Listener listener) {
        synchronized (ML) {
            mListeners.remove(listener);
            L.i("stop", mListeners.size(), "listeners remaining");

            if (!mListeners.isEmpty()) {
                return;
            }

            L.i("stop no more listeners, stopping");
            
            if (ML.multiDeviceSearch == null) {
                // Already closed when the plugin stopped the search itself.
                L.i("stop search already stopped");
                return;
            }
            
            ML.multiDeviceSearch.close();
            ML.multiDeviceSearch = null;
            ML.multiDeviceSearchResults.clear();
        }
    }

    /**
     * Ignores ids with no stored result, such as unmapped sensor types or updates that arrive
     * after the map was cleared.
     */
    private final MultiDeviceSearch.RssiCallback mRssiCallback = new MultiDeviceSearch.RssiCallback() {

        @Override
        public void onRssiUpdate(int resultId, int rssi) {
            synchronized (ML) {
                ANTMultiDeviceSearchResult rslt = ML.multiDeviceSearchResults.get(resultId);
                if (rslt == null) {
                    return;
                }
                
                L.i("<< MULTI onRssiUpdate", rslt, rssi);

                // Listeners run while the ML lock is held, so a slow listener delays start, stop
                // and the other callbacks.
                for (ANTMultiDeviceSearch.Listener listener : mListeners) {
                    listener.onDeviceFound(rslt, rssi);    
                }
            }
        }
    };

    private final MultiDeviceSearch.SearchCallbacks mSearchCallbacks = new MultiDeviceSearch.SearchCallbacks() {

        @Override
        public void onDeviceFound(com.dsi.ant.plugins.antplus.pccbase.MultiDeviceSearch.MultiDeviceSearchResult rslt) {
            if (rslt == null) {
                return;
            }
            
            // Conversion happens before the lock is taken. Only the map update and the
            // notification need it.
            ANTMultiDeviceSearchResult antRslt = ANTMultiDeviceSearchResult.create(rslt);
            if (antRslt == null) {
                return;
            }
            
            L.i("<< MULTI onDeviceFound", antRslt);
            
            synchronized (ML) {
                ML.multiDeviceSearchResults.put(rslt.resultID, antRslt);

                for (ANTMultiDeviceSearch.Listener listener : mListeners) {
                    // No signal strength is known at first sighting, so 0 is passed; real values
                    // come later through onRssiUpdate.
                    listener.onDeviceFound(antRslt, 0);
                }
            }
        }

        @Override
        public void onSearchStopped(RequestAccessResult reason) {
            L.i("<< MULTI onSearchStopped");
            synchronized (ML) {
                // Copied to a local so the field can be nulled and the search closed within the
                // same locked step. A later stop then finds it null and returns early.
                MultiDeviceSearch search = ML.multiDeviceSearch;
                if (search != null) {
                    // Cleared so that the next start creates a new search.
                    ML.multiDeviceSearch = null;
                    ML.multiDeviceSearchResults.clear();
                    search.close();
                }
            }
        }

        @Override
        public void onSearchStarted(MultiDeviceSearch.RssiSupport supportsRssi) {
            L.i("<< MULTI onSearchStarted");
        }
    };

}
