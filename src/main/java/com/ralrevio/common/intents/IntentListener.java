package com.ralrevio.common.intents;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import androidx.annotation.NonNull;

import java.io.ByteArrayOutputStream;
import java.util.ArrayList;
import java.util.List;

/**
 * Base class for those that listen to intents.
 */
public abstract class IntentListener {

    // Key name for extra strings, booleans, ints and floats
    private static final String VALUE = "value";

    /**
     * Non-null exactly while started. It serves as the running flag and as the context used to
     * register and unregister.
     */
    private Context mContext;

    /**
     * Broadcasts without an action are dropped, so subclasses always receive a non-null action.
     */
    protected final BroadcastReceiver mReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            final String action = intent.getAction();
            if (action != null) {
                dispatchOnReceive(action, intent);
            }
        }
    };

    /**
     * Stores the context and begins listening to relevant intents.
     */
    public void start(@NonNull Context context) {
        // A second start before stop is ignored, including its context. mContext is set first
        // because registerReceiver reads it through getStartContext; setting it later would
        // register nothing.
        if (mContext == null) {
            mContext = context;
            IntentFilter intentFilter = new IntentFilter();
            populateFilter(intentFilter);
            registerReceiver(intentFilter);
        }
    }

    /**
     * Stop listening to intents.
     */
    public void stop() {
        // Unregisters while mContext still holds the registering context, then clears it.
        if (mContext != null) {
            unregisterReceiver();
            mContext = null;
        }
    }

    public final boolean isRunning() {
        return mContext != null;
    }

    protected Context getStartContext() {
        return mContext;
    }

    /**
     * Drops broadcasts delivered after stop.
     */
    private void dispatchOnReceive(String action, Intent intent) {
        if (isRunning()) {
            onReceive(action, intent);
        }
    }

    /**
     * Registers the receiver for broadcast intents
     * @param intentFilter filter of the intents to receive
     */
    protected abstract void registerReceiver(@NonNull IntentFilter intentFilter);

    /**
     * Unregisters the receiver
     */
    protected abstract void unregisterReceiver();

    /**
     * Captures subset of intents that will be received by the broadcast listener.
     * @param intentFilter filter to add the actions to
     */
    protected abstract void populateFilter(@NonNull IntentFilter intentFilter);

    /**
     * Handles the incoming {@link Intent}.
     * @param action action identifier
     * @param intent received Intent.
     */
    protected abstract void onReceive(@NonNull String action, @NonNull Intent intent);

    /**
     * Returns an {@link Intent} used to send Bitmaps to be received by {@link IntentListener}s.
     */
    @NonNull
    public static Intent createBitmapIntent(@NonNull String action, @NonNull Bitmap... bitmaps) {
        // Extras go under "value0", "value1", ... in argument order, and each extract method reads
        // the same keys. Each bitmap is sent as PNG bytes; PNG is lossless and ignores the quality
        // of 100.
        Intent returnIntent = new Intent(action);
        int index = 0;
        for (Bitmap bitmap : bitmaps) {
            ByteArrayOutputStream outputStream = new ByteArrayOutputStream();
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, outputStream);
            byte[] data = outputStream.toByteArray();
            returnIntent.putExtra(VALUE + index++, data);
        }

        return returnIntent;
    }

    /**
     * Returns an {@link Intent} used to send booleans to be received by {@link IntentListener}s.
     */
    @NonNull
    public static Intent createBooleanIntent(@NonNull String action, boolean... booleans) {
        Intent returnIntent = new Intent(action);

        // All create methods share one key scheme, so the reader must use the extractor matching
        // the creator. With no values, the intent carries no extras.
        int index = 0;
        for (boolean bool : booleans) {
            returnIntent.putExtra(VALUE + index++, bool);
        }
        return returnIntent;
    }

    /**
     * Returns an {@link Intent} used to send floats to be received by {@link IntentListener}s.
     */
    @NonNull
    public static Intent createFloatIntent(@NonNull String action, float... floats) {
        Intent returnIntent = new Intent(action);

        int index = 0;
        for (float floatValue : floats) {
            returnIntent.putExtra(VALUE + index++, floatValue);
        }
        return returnIntent;
    }

    /**
     * Returns an {@link Intent} used to send integers to be received by {@link IntentListener}s.
     */
    @NonNull
    public static Intent createIntegerIntent(@NonNull String action, int... ints) {
        Intent returnIntent = new Intent(action);

        int index = 0;
        for (int i : ints) {
            returnIntent.putExtra(VALUE + index++, i);
        }
        return returnIntent;
    }

    /**
     * Returns an {@link Intent} used to send Strings to be received by {@link IntentListener}s.
     */
    @NonNull
    public static Intent createStringIntent(@NonNull String action, String... strings) {
        Intent intent = new Intent(action);

        int index = 0;
        for (String str : strings) {
            // A null string is still stored under its key, so extractStrings returns null in that
            // slot.
            intent.putExtra(VALUE + index++, str);
        }

        return intent;
    }

    /**
     * Returns an array of bitmaps if there are any in the {@link Intent}
     */
    @NonNull
    protected static Bitmap[] extractBitmaps(@NonNull Intent intent) {
        List<Bitmap> bitmapList = new ArrayList<>();

        int index = 0;
        // Reading stops at the first missing index. For example, "value0" and "value2" without
        // "value1" yields one element.
        while (intent.hasExtra(VALUE + index)) {
            byte[] byteArray = intent.getByteArrayExtra(VALUE + index++);

            // decodeByteArray returns null for undecodable data, so the array may hold null
            // entries.
            Bitmap bitmap = BitmapFactory.decodeByteArray(byteArray, 0, byteArray.length);
            bitmapList.add(bitmap);
        }

        Bitmap[] bitmaps = new Bitmap[bitmapList.size()];
        for (int i = 0; i < bitmapList.size(); ++i) {
            bitmaps[i] = bitmapList.get(i);
        }
        return bitmaps;
    }

    /**
     * Returns an array of booleans if there are any in the {@link Intent}
     */
    @NonNull
    protected static boolean[] extractBooleans(@NonNull Intent intent) {
        List<Boolean> boolList = new ArrayList<>();

        int index = 0;
        while (intent.hasExtra(VALUE + index)) {
            // The false default applies only when the key holds a value of another type.
            boolList.add(intent.getBooleanExtra(VALUE + index++, false));
        }

        boolean[] bools = new boolean[boolList.size()];
        for (int i = 0; i < boolList.size(); ++i) {
            bools[i] = boolList.get(i);
        }
        return bools;
    }

    /**
     * Returns an array of floats if there are any in the {@link Intent}
     */
    @NonNull
    protected static float[] extractFloats(@NonNull Intent intent) {
        List<Float> floatList = new ArrayList<>();

        int index = 0;
        while (intent.hasExtra(VALUE + index)) {
            floatList.add(intent.getFloatExtra(VALUE + index++, 0f));
        }

        float[] floats = new float[floatList.size()];
        for (int i = 0; i < floatList.size(); ++i) {
            floats[i] = floatList.get(i);
        }
        return floats;
    }

    /**
     * Returns an array of integers if there are any in the {@link Intent}
     */
    @NonNull
    protected static int[] extractIntegers(@NonNull Intent intent) {
        List<Integer> integerList = new ArrayList<>();

        int index = 0;
        while (intent.hasExtra(VALUE + index)) {
            integerList.add(intent.getIntExtra(VALUE + index++, 0));
        }

        int[] ints = new int[integerList.size()];
        for (int i = 0; i < integerList.size(); ++i) {
            ints[i] = integerList.get(i);
        }
        return ints;
    }

    /**
     * Returns an array of strings if there are any in the {@link Intent}
     */
    @NonNull
    protected static String[] extractStrings(@NonNull Intent intent) {
        List<String> strList = new ArrayList<>();

        int index = 0;
        while (intent.hasExtra(VALUE + index)) {
            strList.add(intent.getStringExtra(VALUE + index++));
        }

        String[] strings = new String[strList.size()];
        for (int i = 0; i < strList.size(); ++i) {
            strings[i] = strList.get(i);
        }
        return strings;
    }

}
