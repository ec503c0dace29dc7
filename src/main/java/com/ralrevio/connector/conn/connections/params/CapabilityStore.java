/*
 * Stores, per connection, the capability types seen at run time in a SharedPreferences file tied
 * to the connection's id, and merges them back into a caller's set. register writes one boolean
 * per type. populate reads every key back and deletes any name that no longer parses as a
 * CapabilityType.
 */
package com.ralrevio.connector.conn.connections.params;

import android.content.Context;
import android.content.SharedPreferences;

import com.ralrevio.common.log.Logger;
import com.ralrevio.connector.capabilities.Capability.CapabilityType;

import java.util.Set;

public class CapabilityStore {

    private final static String CAPABILITY_STORE = "com.ralrevio.connector.conn.connections.params.CapabilityStore";

    private static final Logger L = new Logger("CapabilityStore");

    /**
     * Only the key's presence matters, because populate ignores the stored value. apply() updates
     * the in-memory map at once and writes to disk in the background.
     */
    public static void register(Context context, ConnectionParams cp, CapabilityType capabilityType) {
        final SharedPreferences prefs = getPrefs(context, cp);
        prefs.edit()
                .putBoolean(capabilityType.name(), true)
                .apply();
    }

    static void populate(Context context, ConnectionParams cp, Set<CapabilityType> cts) {
        final SharedPreferences prefs = getPrefs(context, cp);

        // Adds into the caller's set in place. A key that is not an enum constant makes valueOf
        // throw IllegalArgumentException and is removed from the file in the catch below.
        for (String name : prefs.getAll().keySet()) {
            try {
                final CapabilityType ct = Enum.valueOf(CapabilityType.class, name);
                if (cts.add(ct)) {
                    // CT not previously known
                    L.i("populate dynamic CapabilityType", ct, "added to", cp);
                }
            } catch (IllegalArgumentException e) {
                // Name does not match the enum name of a known CT
                SharedPreferences.Editor editor = prefs.edit();
                if (editor != null) {
                    // "foo" was stored, but "foo" is no longer a CapabilityType
                    editor.remove(name);
                    editor.apply();
                    L.e("populate dynamic Capability", name, "removed from ", cp);
                }
            } catch (Exception e) {
                L.e("populate Exception", e.getMessage());
                e.printStackTrace();
            }
        }
    }

    private static SharedPreferences getPrefs(Context context, ConnectionParams cp) {
        // One private file (mode 0) per connection id, so two ConnectionParams with the same id
        // share stored capabilities.
        return context.getSharedPreferences(CAPABILITY_STORE + "-" +  cp.getId(), 0);
    }
}
