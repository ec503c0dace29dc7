/*
 * Wraps a raw GATT descriptor together with the known Type its UUID matches. Since create returns
 * null for any other UUID, every instance has a type.
 */
package com.ralrevio.connector.conn.devices.btle;

import android.bluetooth.BluetoothGattDescriptor;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import java.util.UUID;

/**
 * A GATT descriptor of a type the connector uses.
 */
public class BTLEDescriptor {

    public enum Type {
        /** The Bluetooth SIG descriptor 0x2902, which turns notifications and indications on. */
        CLIENT_CHARACTERISTIC_CONFIGURATION(UUID.fromString("00002902-0000-1000-8000-00805f9b34fb"));

        private final UUID mUuid;

        Type(UUID uuid) {
            mUuid = uuid;
        }

        @Nullable
        static Type fromUuid(UUID uuid) {
            // Linear search over the constants; a UUID that matches none gives null, which create
            // passes on to its caller.
            for (Type type : values()) {
                if (type.mUuid.equals(uuid)) {
                    return type;
                }
            }
            return null;
        }
    }

    @NonNull
    private final BluetoothGattDescriptor mRawDescriptor;

    @NonNull
    private final Type mType;

    private BTLEDescriptor(@NonNull BluetoothGattDescriptor rawDescriptor, @NonNull Type type) {
        mRawDescriptor = rawDescriptor;
        mType = type;
    }

    /**
     * Null for a descriptor of no known type.
     */
    @Nullable
    public static BTLEDescriptor create(@NonNull BluetoothGattDescriptor rawDescriptor) {
        Type type = Type.fromUuid(rawDescriptor.getUuid());
        return type != null ? new BTLEDescriptor(rawDescriptor, type) : null;
    }

    /**
     * Enum constants are singletons, so an identity comparison is enough.
     */
    public boolean isType(Type type) {
        return mType == type;
    }

    @NonNull
    public BluetoothGattDescriptor getRawDescriptor() {
        return mRawDescriptor;
    }

    public UUID getUuid() {
        // Read from the raw descriptor each time, not from the Type.
        return mRawDescriptor.getUuid();
    }

    @Override
    public String toString() {
        return "BTLEDescriptor [" + mType + "]";
    }
}
