/*
 * Groups one or more ConnectionParams for one sensor under a string id and answers queries across
 * the group: merged capabilities, product and sensor type, best signal strength, and which
 * connections to use. merge adds a ConnectionParams when its ANT device id matches a member's.
 * getPreferredConnectionParams chooses between BTLE and ANT members using its preferAnt argument
 * and three process-wide flags. The set round-trips through JSON as the id plus an array of each
 * member's own JSON form.
 */
package com.ralrevio.connector.conn.connections.params;

import android.bluetooth.BluetoothDevice;
import android.content.Context;

import com.ralrevio.common.log.Logger;
import com.ralrevio.connector.HardwareConnectorTypes.NetworkType;
import com.ralrevio.connector.HardwareConnectorTypes.SensorType;
import com.ralrevio.connector.capabilities.Capability.CapabilityType;
import com.ralrevio.connector.conn.stacks.btle.BTLEAdvData;
import com.ralrevio.connector.conn.stacks.btle.BTLEAdvDataValue;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.HashSet;
import java.util.List;
import java.util.Set;
import java.util.concurrent.CopyOnWriteArraySet;
import java.util.concurrent.atomic.AtomicBoolean;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Merge multiple ConnectionParams sharing the same ANT+ sensor id
 */
public class ConnectionParamsSet {

    /**
     * getProductType compares an ANT member's transmission type with this value to turn generic
     * fitness equipment into WAHOO_KICKR.
     */
    private final static int KICKR_TRANSMISSION_TYPE = 0xA5;

    private final static Logger L = new Logger("ConnectionParamsSet");

    /**
     * These three flags are static, so setting one affects the next getPreferredConnectionParams
     * call on every set. AtomicBoolean makes writes from one thread visible to readers on others.
     */
    private final static AtomicBoolean sForceKickrAnt = new AtomicBoolean(false);

    private final static AtomicBoolean sForceTickrRunAnt = new AtomicBoolean(false);

    private final static AtomicBoolean sForcePrioritizeBluetoothWahoo = new AtomicBoolean(false);

    /**
     * merged() is true both for a cp added now and for one already present, so callers can treat
     * either as belonging to this set.
     */
    public static enum ConnectionParamsMergeResult {
        NEWLY_MERGED, NOT_MERGED, ALREADY_MERGED;

        public boolean merged() {
            return this == NEWLY_MERGED || this == ALREADY_MERGED;
        }

        public boolean newlyMerged() {
            return this == NEWLY_MERGED;
        }
    }

    public static void setForceKickrAnt(boolean forceKickrAnt) {
        sForceKickrAnt.set(forceKickrAnt);
    }

    public static void setForcePrioritizeBluetoothWahoo(boolean bForcePrioritizeBluetooth) {
        sForcePrioritizeBluetoothWahoo.set(bForcePrioritizeBluetooth);
    }

    public static void setForceTickrRunAnt(boolean forceTickrRunAnt) {
        sForceTickrRunAnt.set(forceTickrRunAnt);
    }
    /**
     * Differs from {@link ConnectionParams} in that {@link ConnectionParams} requires a unique
     * connection such as a single BTLE device, or a single ANT device.
     * Whereas a {@link ConnectionParamsSet} may contain multiple connections which are all being merged.
     */
    private final CopyOnWriteArraySet<ConnectionParams> mConnectionParamSet;

    /**
     * equals and hashCode use only this id and not the members, so two sets with the same id
     * compare equal whatever they contain.
     */
    private final String mId;

    /**
     * Takes the id from the given cp, which becomes the only member.
     */
    public ConnectionParamsSet(ConnectionParams cp) {
        mId = cp.getId();
        mConnectionParamSet = new CopyOnWriteArraySet<>();
        mConnectionParamSet.add(cp);
    }

    /**
     * Lets the caller supply an id that can differ from the member's own getId().
     */
    public ConnectionParamsSet(String id, ConnectionParams cp) {
        mId = id;
        mConnectionParamSet = new CopyOnWriteArraySet<>();
        mConnectionParamSet.add(cp);
    }

    /**
     * Reads the keys written by toJson. Any element that ConnectionParams.deserialize cannot
     * rebuild aborts the whole set with JSONException. An empty array leaves a set with no
     * members, and getName, getProductType and getPreferredConnectionParams call
     * iterator().next(), which throws NoSuchElementException on such a set.
     */
    private ConnectionParamsSet(JSONObject json) throws JSONException {
        String tmp;

        if ((tmp = json.getString("id")) != null) {
            mId = tmp;
        } else {
            throw new JSONException("Missing id");
        }

        JSONArray array = json.getJSONArray("connectionParams");
        final int len = array.length();

        mConnectionParamSet = new CopyOnWriteArraySet<>();

        for (int i = 0; i < len; i++) {
            final JSONObject object = array.getJSONObject(i);

            final ConnectionParams cp = ConnectionParams.deserialize(object);
            if (cp != null) {
                mConnectionParamSet.add(cp);
            } else {
                throw new JSONException("Invalid ConnectionParams");
            }
        }
    }

    /**
     * A device with a null address matches nothing; otherwise only BTLE members are compared, by
     * MAC address ignoring case.
     */
    public boolean contains(BluetoothDevice bluetoothDevice) {
        final String targetBtleMacAddress = bluetoothDevice.getAddress();
        if (targetBtleMacAddress == null) {
            return false;
        }
        return containsBtleMachAddress(targetBtleMacAddress);
    }

    /**
     * Relies on the members' equals; the base ConnectionParams.equals compares only concrete
     * class, network type and sensor type.
     */
    public boolean contains(ConnectionParams cp) {
        return mConnectionParamSet.contains(cp);
    }

    /**
     * Matches member ids exactly, which may differ from this set's own id.
     */
    public boolean contains(String id) {
        for (ConnectionParams connectionParams : mConnectionParamSet) {
            if (connectionParams.getId().equals(id)) {
                return true;
            }
        }
        return false;
    }

    /**
     * Only ANT members are checked, so BTLE members never match.
     */
    public boolean contains(ANTSensorType type) {
        for (ConnectionParams cp : mConnectionParamSet) {
            if (cp instanceof ANTConnectionParams) {
                if (((ANTConnectionParams) cp).getANTSensorType() == type) {
                    return true;
                }
            }
        }
        return false;
    }

    /**
     * Members reporting -1 have no ANT id and are skipped, so a target of -1 never matches.
     */
    public boolean containsAntId(int targetAntDeviceId) {
        for (ConnectionParams connectionParams : mConnectionParamSet) {
            final int antDeviceId = connectionParams.getAntId();
            if (antDeviceId != -1) {
                if (antDeviceId == targetAntDeviceId) {
                    return true;
                }
            }
        }
        return false;
    }

    public boolean containsBtleMachAddress(String targetBtleMacAddress) {
        for (ConnectionParams connectionParams : mConnectionParamSet) {
            if (connectionParams instanceof BTLEConnectionParams) {
                final String btleMacAddress = ((BTLEConnectionParams) connectionParams).getBluetoothDevice().getAddress();
                if (btleMacAddress.equalsIgnoreCase(targetBtleMacAddress)) {
                    return true;
                }
            }
        }
        return false;
    }

    @Override
    public boolean equals(Object obj) {
        if (this == obj)
            return true;

        if (obj == null)
            return false;

        // Requires an exact class match, so a subclass instance never equals a plain set.
        if (!getClass().equals(obj.getClass()))
            return false;

        ConnectionParamsSet other = (ConnectionParamsSet) obj;

        if (!mId.equals(other.mId))
            return false;

        return true;
    }

    /**
     * @param type
     * @return the value of the specified type from the first CP with advertising data
     */
    public Object getAdvDataValue(BTLEAdvDataValue.Type type) {

        // Returns the result from the first BTLE member whose advertising data is non-null, even
        // when that data holds no value of this type; later members are not consulted.
        for (ConnectionParams cp : mConnectionParamSet) {
            if (cp instanceof BTLEConnectionParams) {
                BTLEAdvData advData = ((BTLEConnectionParams) cp).getBTLEAdvData();
                if (advData != null) {
                    Object value = advData.getAdvDataValue(type);
                    return value;
                }
            }
        }

        return null;
    }

    public int getAntId() {
        // Returns the first non-negative ANT id in the set's insertion order, or -1 when no member
        // has one.
        for (ConnectionParams connectionParams : mConnectionParamSet) {
            final int id = connectionParams.getAntId();
            if (id >= 0) {
                return id;
            }
        }
        return -1;
    }

    /**
     * Builds the union over members. Each member adds the dynamic types CapabilityStore holds for
     * its own id, and the HashSet collapses duplicates.
     */
    public Collection<CapabilityType> getCapabilities(Context context) {
        Set<CapabilityType> set = new HashSet<>();
        for (ConnectionParams connectionParams : mConnectionParamSet) {
            set.addAll(connectionParams.getCapabilities(context));
        }
        return set;
    }

    /**
     * Returns the live backing set rather than a copy, so changes made through it change this
     * group.
     */
    public Set<ConnectionParams> getConnectionParams() {
        return mConnectionParamSet;
    }

    /**
     * Covers only the static expectations, without the stored dynamic capabilities that
     * getCapabilities adds.
     */
    public Collection<CapabilityType> getExpectedCapabilities() {
        Set<CapabilityType> set = new HashSet<>();
        for (ConnectionParams connectionParams : mConnectionParamSet) {
            set.addAll(connectionParams.getExpectedCapabilities());
        }
        return set;
    }

    public String getId() {
        return mId;
    }

    public String getName() {
        // Starts from the first member's name, then each BTLE member overwrites it, so the last
        // BTLE member wins. With no BTLE member the first name stands.
        String name = mConnectionParamSet.iterator().next().getName();

        for (ConnectionParams connectionParams : mConnectionParamSet) {
            if (connectionParams.getNetworkType().isBtle()) {
                // Use the name of the BTLE device
                name = connectionParams.getName();
            }
        }

        return name;
    }

    /**
     * Picks the members to connect. The loop may return a single member early. Otherwise all ANT
     * members are returned, then one BTLE member (possibly converted by resolveAntCp), then the
     * first member. Example: a generic BTLE member plus one ANT member, with preferAnt true and no
     * flag set, passes no early branch, so the one-element ANT list is returned. With preferAnt
     * false, the BTLE member is returned as soon as the loop reaches it.
     */
    public Collection<ConnectionParams> getPreferredConnectionParams(boolean preferAnt) {

        final ConnectionParams defaultConnectionParams = mConnectionParamSet.iterator().next();

        ConnectionParams btleConnectionParams = null;

        List<ConnectionParams> antConnectionParamsList = new ArrayList<>();

        for (ConnectionParams connectionParams : mConnectionParamSet) {

            final NetworkType networkType = connectionParams.getNetworkType();
            final ProductType productType = connectionParams.getProductType();

            final boolean bAnt = networkType.isAnt();
            final boolean bBtle = networkType.isBtle();

            // Remembers the first BTLE member for the fallback after the loop.
            if (bBtle && btleConnectionParams == null) {
                btleConnectionParams = connectionParams;
            }

            if (bAnt) {
                antConnectionParamsList.add(connectionParams);
            }

            // The branches are tested in order for each member, so with preferAnt false any BTLE
            // member returns before the product rules apply. The muscle-oxygen branch is the only
            // one that also fires for non-BTLE members.
            if (bBtle && !preferAnt) {
                return toList(connectionParams);
            } else if (bBtle && sForcePrioritizeBluetoothWahoo.get() && productType.isWahoo()) {
                L.d("getPreferredConnectionParams using BTLE WAHOO DEVICES");
                return toList(connectionParams);
            } else if (bBtle && productType.isKickr(true)) {
                if (sForceKickrAnt.get()) {
                    L.d("getPreferredConnectionParams using ANT+ KICKR");
                    ConnectionParams resolvedANT = resolveAntCp(connectionParams, preferAnt);
                    return toList(resolvedANT);
                } else {
                    L.d("getPreferredConnectionParams using BTLE KICKR");
                    return toList(connectionParams);
                }
            } else if (bBtle && productType == ProductType.WAHOO_TICKR_RUN) {
                if (sForceTickrRunAnt.get()) {
                    L.d("getPreferredConnectionParams using ANT+ TICKR RUN");
                    ConnectionParams resolvedANT = resolveAntCp(connectionParams, preferAnt);
                    return toList(resolvedANT);
                } else {
                    L.d("getPreferredConnectionParams using BTLE TICKR RUN");
                    return toList(connectionParams);
                }
            } else if (bBtle && productType == ProductType.WAHOO_TICKR_X) {
                L.d("getPreferredConnectionParams using BTLE TICKR-X");
                return toList(connectionParams);
            } else if (bBtle && productType == ProductType.WAHOO_TICKR_FIT) {
                L.d("getPreferredConnectionParams using BTLE TICKR-FIT");
                return toList(connectionParams);
            } else if (productType == ProductType.GENERIC_MUSCLE_OXYGEN) {
                L.d("getPreferredConnectionParams using MOXY");
                return toList(connectionParams);
            }
        }

        final int antCount = antConnectionParamsList.size();

        // Reached only when no member triggered an early return, so the list holds every ANT
        // member.
        if (antCount > 0) {
            if (btleConnectionParams != null) {
                L.d("getPreferredConnectionParams BTLE + ANT, using all ANT", antCount);
            } else {
                L.d("getPreferredConnectionParams No-BTLE + ANT, using all ANT", antCount);
            }
            return antConnectionParamsList;
        }

        // With no ANT member, the first BTLE member is used. It is converted to ANT only when
        // preferAnt is true and the conversion succeeds.
        if (btleConnectionParams != null) {
            ConnectionParams resolvedANT = resolveAntCp(btleConnectionParams, preferAnt);
            L.d("getPreferredConnectionParams BTLE + No-ANT, using BTLE resolved to", resolvedANT, "preferAnt=" + preferAnt);
            return toList(resolvedANT);
        } else {
            // No BTLE or ANT member, for example only internal, GPS or SIM ones, so the first
            // member is used.
            L.w("getPreferredConnectionParams No-BTLE + No-ANT, using", defaultConnectionParams);
            return toList(defaultConnectionParams);
        }
    }

    /**
     * Starts from the first member's type, and each member replaces it while it is still generic.
     * GENERIC_MUSCLE_OXYGEN and GENERIC_FITNESS_EQUIPMENT are replaced only by a non-generic type,
     * and any LEV sensor forces GENERIC_LEV and ends the loop. Example: a first member of
     * GENERIC_FITNESS_EQUIPMENT, then an ANT member with KICKR_TRANSMISSION_TYPE and a generic
     * type, leaves GENERIC_FITNESS_EQUIPMENT with kickrANT true, so WAHOO_KICKR is returned.
     */
    public ProductType getProductType() {
        ProductType productType = mConnectionParamSet.iterator().next().getProductType();

        boolean kickrANT = false;

        for (ConnectionParams connectionParams : mConnectionParamSet) {
            // Once a non-generic type is found, later members no longer change it or set kickrANT,
            // but the LEV check below still runs for each of them.
            if (productType.isGeneric()) {
                final ProductType tmp = connectionParams.getProductType();

                if (connectionParams instanceof ANTConnectionParams) {
                    ANTConnectionParams antConnectionParams = (ANTConnectionParams) connectionParams;
                    if (antConnectionParams.getTransmissionType() == KICKR_TRANSMISSION_TYPE) {
                        kickrANT = true;
                    }
                }

                if (productType == ProductType.GENERIC_MUSCLE_OXYGEN || productType == ProductType.GENERIC_FITNESS_EQUIPMENT) {
                    if (!tmp.isGeneric()) {
                        productType = tmp;
                    }
                } else {
                    productType = tmp;
                }
            }

            if (connectionParams.getSensorType() == SensorType.LEV) {
                productType = ProductType.GENERIC_LEV;
                break;
            }
        }

        if (productType == ProductType.GENERIC_FITNESS_EQUIPMENT && kickrANT) {
            // Assume generic fitness equipment + ANT KICKR transmission type is actually a KICKR
            productType = ProductType.WAHOO_KICKR;
        }

        return productType;
    }

    /**
     * RSSI_UNKNOWN (0) is mapped to Integer.MIN_VALUE so it never beats a real reading. Example:
     * -70 and unknown give -70, -80 and -60 give -60, and all unknown gives RSSI_UNKNOWN.
     */
    public int getRssi() {
        int best = Integer.MIN_VALUE;

        for (ConnectionParams cp : mConnectionParamSet) {
            int rssi = cp.getRssi();
            if (rssi == ConnectionParams.RSSI_UNKNOWN)
                rssi = Integer.MIN_VALUE;
            best = Math.max(rssi, best);
        }
        return best == Integer.MIN_VALUE ? ConnectionParams.RSSI_UNKNOWN : best;
    }

    /**
     * MUSCLE_OXYGEN on any member returns at once. Otherwise the first member's sensor type is
     * overwritten by each BTLE member's, so the last BTLE member wins. An empty set gives null.
     */
    public SensorType getSensorType() {
        SensorType preferred = null;

        for (ConnectionParams connectionParams : mConnectionParamSet) {
            if (connectionParams.getSensorType() == SensorType.MUSCLE_OXYGEN) {
                return SensorType.MUSCLE_OXYGEN; // MUSCLE_OXYGEN takes precedence
            }
            if (preferred == null || connectionParams.getNetworkType().isBtle()) {
                // prefer BTLE
                preferred = connectionParams.getSensorType();
            }
        }

        return preferred;
    }

    @Override
    public int hashCode() {
        // Matches equals, which also uses only mId.
        return (31 + mId.hashCode());
    }

    /**
     * True when every member is internal or GPS, and also true for an empty set.
     */
    public boolean isInternalOnly() {
        for (ConnectionParams connectionParams : mConnectionParamSet) {
            final NetworkType networkType = connectionParams.getNetworkType();
            if (!networkType.isInternal() && networkType != NetworkType.GPS) {
                return false;
            }
        }
        return true;
    }

    public boolean isSim() {
        for (ConnectionParams cp : mConnectionParamSet) {
            if (cp.getNetworkType().isSim()) {
                return true;
            }
        }
        return false;
    }

    /**
     * If is ANT and the ANT device id already exists, then merge
     *
     * @param cp the connection params to potentially merge
     * @return the result of the merge attempt
     */
    public ConnectionParamsMergeResult merge(ConnectionParams cp) {

        // Containment uses the members' equals, so a cp equal to a member returns ALREADY_MERGED
        // before its ANT id is looked at.
        if (mConnectionParamSet.contains(cp)) {
            return ConnectionParamsMergeResult.ALREADY_MERGED;
        }

        // -1 means the cp has no ANT id, and such a cp is never merged here.
        final int antDeviceId = cp.getAntId();
        if (antDeviceId == -1) {
            return ConnectionParamsMergeResult.NOT_MERGED;
        }

        // Joins the set when any member with an ANT id shares it. Example: members with ANT id
        // 1234 and a new cp with ANT id 1234 give NEWLY_MERGED, while id 99 gives NOT_MERGED.
        // CopyOnWriteArraySet.add copies the backing array, so threads iterating meanwhile keep
        // their snapshot without ConcurrentModificationException.
        for (ConnectionParams connectionParams : mConnectionParamSet) {
            final int id = connectionParams.getAntId();
            if (id != -1 && antDeviceId == id) {
                mConnectionParamSet.add(cp);
                return ConnectionParamsMergeResult.NEWLY_MERGED;
            }
        }

        return ConnectionParamsMergeResult.NOT_MERGED;
    }

    /**
     * Returns null instead of throwing when a member's toJson fails.
     */
    public String serialize() {
        try {
            JSONObject json = toJson();
            String string = json.toString();
            return string;
        } catch (JSONException e) {
            e.printStackTrace();
            return null;
        }
    }

    @Override
    public String toString() {
        // Joins the members' toString values with single spaces, trimmed inside the brackets.
        final StringBuilder builder = new StringBuilder();
        for (ConnectionParams cp : mConnectionParamSet) {
            builder.append(cp);
            builder.append(" ");
        }
        return "CpSet [" + builder.toString().trim() + "]";
    }

     // (de)serializing

    protected JSONObject toJson() throws JSONException {
        // Writes the "id" and "connectionParams" keys that the JSON constructor reads back, with
        // each member serialized through its own toJson.
        JSONObject json = new JSONObject();
        json.put("id", mId);
        JSONArray array = new JSONArray();
        for (ConnectionParams cp : mConnectionParamSet) {
            array.put(cp.toJson());
        }
        json.put("connectionParams", array);
        return json;
    }

    /**
     * Returns null, not an exception, on bad JSON or on any member that cannot be rebuilt.
     */
    public static ConnectionParamsSet deserialize(String string) {
        L.d("deserialize", string);
        try {
            JSONObject json = new JSONObject(string);
            return new ConnectionParamsSet(json);
        } catch (JSONException e) {
            e.printStackTrace();
            return null;
        }
    }

    /**
     * When using a generic associated service its possible to use the ANT sensor type.
     * This enables us to resolve say generic cycling service -> ANT -> wahoo rpm.
     *
     * @param connectionParams BTLE connection params
     * @param preferAnt        whether to resolve to ANT at all
     * @return the ANT connection params if they could be made, otherwise the given ones
     */
    private static ConnectionParams resolveAntCp(ConnectionParams connectionParams, boolean preferAnt) {
        // Returns the given cp unchanged unless ANT is preferred, it is a BTLE cp, and
        // asANTConnectionParams produces a non-null ANT form.
        if (!preferAnt) {
            return connectionParams;
        }

        if (!(connectionParams instanceof BTLEConnectionParams)) {
            return connectionParams;
        }

        BTLEConnectionParams btleConnectionParams = (BTLEConnectionParams) connectionParams;

        ANTConnectionParams antCp = btleConnectionParams.asANTConnectionParams();
        if (antCp != null) {
            L.d("resolveAntCp manufacturing", antCp, "from", connectionParams);
            connectionParams = antCp;
        }

        return connectionParams;
    }

    /**
     * The returned list is immutable and holds exactly one element.
     */
    private static List<ConnectionParams> toList(ConnectionParams connectionParams) {
        return Collections.singletonList(connectionParams);
    }
}
