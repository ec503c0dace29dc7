/*
 * Loads equipment catalogue data from JSON arrays held in raw resources: manufacturers, models,
 * Domyos level ranges and per-level slope coefficients, each looked up by a resource name built
 * from a sensor type or an id. All raw reads go through loadJSONFile. It returns null when a
 * non-empty app-private file named after the resource exists, and otherwise reads the resource
 * through RawJSONFile, turning a missing resource into a RuntimeException. Level lists can also be
 * written to an app-private file by createLevelListJson, and getLevelList reads that file first,
 * ahead of the raw resource. A malformed array entry is logged and skipped, so lists may be
 * shorter than their JSON.
 */
package com.jalrilia.trainingapps.equipment.helper;

import android.content.Context;
import android.content.res.Resources;
import android.util.Log;

import com.jalrilia.api.helper.equipment.EquipmentManufacturer;
import com.jalrilia.api.helper.equipment.EquipmentModel;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class EquipmentManufacturerAndModelHelper {
    private static final String TAG = EquipmentManufacturerAndModelHelper.class.getSimpleName();

    /**
     * typeString becomes the suffix of raw resource names. The ids are not contiguous: UNKNOWN is
     * -1 and FOOTPOD is 99.
     */
    public enum SENSOR_TYPE {
        UNKNOWN(-1, "unknown", R.drawable.sensor_unknown)
        , SPEED(0, "speed", R.drawable.sensor_rpm)
        , SPEED_INTERACTIVE(1, "speed_interactive", R.drawable.sensor_rpm)
        , CADENCE(2, "cadence", R.drawable.sensor_rpm)
        , POWER(3, "power", R.drawable.sensor_power)
        , HEARTRATE(4, "heartrate", R.drawable.sensor_hearthrate)
        , SPEED_CADENCE(5, "speed_cadence", R.drawable.sensor_rpm)
        , FOOTPOD(99, "footpod", R.drawable.sensor_footpod);

        private int id;
        private String typeString;
        private int icon;

        SENSOR_TYPE(int id, String typeString, int icon) {
            this.id = id;
            this.typeString = typeString;
            this.icon = icon;
        }

        public int getId() {
            return this.id;
        }

        public String getTypeString() {
            return this.typeString;
        }

        public int getIcon() {
            return this.icon;
        }
    }

    private Context mContext;

    public EquipmentManufacturerAndModelHelper(final Context context) {
        mContext = context;
    }

    public List<EquipmentManufacturer> getManufacturerList(SENSOR_TYPE sensorType) {
        // For SPEED_CADENCE this gives "equipment_manufacturer_speed_cadence". The ".json" suffix
        // is used only for loadJSONFile's private-file check.
        final String jsonFileName = "equipment_manufacturer_" + sensorType.getTypeString();
        Log.d(TAG, "getManufacturerList: " + jsonFileName);
        // A missing raw resource throws a RuntimeException out of loadJSONFile, and this method
        // does not catch it.
        JSONArray manufacturerArray = loadJSONFile(
                Util.Companion.getResourceId(mContext, jsonFileName, "raw", mContext.getPackageName()),
                jsonFileName + ".json"
        );

        // Null means a private file of that name exists or the resource did not parse. Callers
        // must tell that apart from an empty list.
        if (manufacturerArray != null) {
            List<EquipmentManufacturer> manufacturerList = new ArrayList<>();

            for (int cptManufacturer = 0; cptManufacturer < manufacturerArray.length(); ++cptManufacturer) {
                try {
                    JSONObject manufacturerJSON = manufacturerArray.getJSONObject(cptManufacturer);
                    // A missing "id" or "name" throws JSONException, which drops only this entry.
                    manufacturerList.add(new EquipmentManufacturer(manufacturerJSON.getInt("id"), manufacturerJSON.getString("name")));
                } catch (final JSONException jsonE) {
                    Log.e("HELPERERROR", jsonE.getMessage());
                }
            }

            return manufacturerList;
        }

        return null;
    }

    /**
     * Same lookup as getManufacturerList, but only entries whose id is 1 or 31 are kept.
     */
    public List<EquipmentManufacturer> getManufacturerListKettler(SENSOR_TYPE sensorType) {
        final String jsonFileName = "equipment_manufacturer_" + sensorType.getTypeString();
        Log.d(TAG, "getManufacturerList: " + jsonFileName);
        JSONArray manufacturerArray = loadJSONFile(
                Util.Companion.getResourceId(mContext, jsonFileName, "raw", mContext.getPackageName()),
                jsonFileName + ".json"
        );

        if (manufacturerArray != null) {
            List<EquipmentManufacturer> manufacturerList = new ArrayList<>();

            for (int cptManufacturer = 0; cptManufacturer < manufacturerArray.length(); ++cptManufacturer) {
                try {
                    JSONObject manufacturerJSON = manufacturerArray.getJSONObject(cptManufacturer);

                    // warning this function is only for kettler equipment
                    if (manufacturerJSON.getInt("id") == 1 || manufacturerJSON.getInt("id") == 31) {
                        // Reached only for ids 1 and 31, which are read again here from the same
                        // object.
                        manufacturerList.add(new EquipmentManufacturer(manufacturerJSON.getInt("id"), manufacturerJSON.getString("name")));
                    }
                } catch (final JSONException jsonE) {
                    Log.e("HELPERERROR", jsonE.getMessage());
                }
            }

            return manufacturerList;
        }

        return null;
    }

    public List<EquipmentModel> getModelList(SENSOR_TYPE sensorType, int manufacturerId) {
        // For manufacturerId 31 and CADENCE this gives "equipment_manufacturer_model_31_cadence".
        final String jsonFileName = String.format("equipment_manufacturer_model_%s_", manufacturerId) + sensorType.getTypeString();
        Log.d(TAG, "getModelList: " + jsonFileName);

        JSONArray modelArray = loadJSONFile(
                Util.Companion.getResourceId(mContext, jsonFileName, "raw", mContext.getPackageName()),
                jsonFileName + ".json"
        );

        if (modelArray != null) {
            List<EquipmentModel> modelList = new ArrayList<>();

            for (int cptModel = 0; cptModel < modelArray.length(); ++cptModel) {
                try {
                    final JSONObject equipmentModelJSON = modelArray.getJSONObject(cptModel);
                    // Each model needs "id", "name" and "levelCount". A missing key drops only
                    // that model.
                    modelList.add(new EquipmentModel(mContext,
                            equipmentModelJSON.getInt("id"),
                            equipmentModelJSON.getString("name"),
                            equipmentModelJSON.getInt("levelCount")
                    ));
                } catch (final JSONException jsonE) {
                    Log.e("Error", jsonE.getMessage());
                }
            }

            return modelList;
        }

        return null;
    }

    public float[] getDomyosMinMax(int domyosModelId) {
        // Non-positive ids return null, not the default triple below, so callers face two
        // different fallbacks.
        if (domyosModelId <= 0) {
            return null;
        }

        JSONArray modelList = null;
        String fileName = "equipment_domyos_model_" + domyosModelId;
        try {
            // Catching Exception also catches loadJSONFile's RuntimeException for a missing
            // resource, so an unknown model falls through to the default.
            modelList = loadJSONFile(
                    Util.Companion.getResourceId(mContext, fileName, "raw", mContext.getPackageName()),
                    fileName + ".json"
            );
        } catch (Exception ex) {
            Log.e("KEV", "Exception getDomyosMinMaxSpeed " + ex.getMessage());
        }

        // The file must hold exactly one object. Any other length uses the default.
        if (modelList != null && modelList.length() == 1) {
            try {
                final JSONObject modelObject = modelList.getJSONObject(0);
                // [minLevel, maxLevel, maxSpeed]
                float[] domyosMinMaxLevel = new float[3];
                domyosMinMaxLevel[0] = (float) modelObject.getDouble("minLevel");
                domyosMinMaxLevel[1] = (float) modelObject.getDouble("maxLevel");

                // isNull is true both for a missing key and for JSON null, and in either case slot
                // 2 keeps the array default 0f.
                if (!modelObject.isNull("maxSpeed")) {
                    domyosMinMaxLevel[2] = (float) modelObject.getDouble("maxSpeed");
                }

                return domyosMinMaxLevel;
            } catch (final JSONException jsonE) {
                // A missing or non-numeric minLevel or maxLevel ends up here and then falls
                // through to the default.
                Log.e("Error", jsonE.getMessage());
            }
        }

        // Default [minLevel 1, maxLevel 15, maxSpeed 10].
        return new float[]{1f, 15f, 10f};
    }

    public void createLevelListJson(int equipmentModelID, String jsonArray) {
        // Create and/or Write level list to file
        try(FileOutputStream jsonfileOutputStream = mContext.openFileOutput(getFileNameForModelID(equipmentModelID), Context.MODE_PRIVATE)) {
            if (jsonArray != null) {
                // getBytes uses the platform default charset, which readLevelListsFromAPI's new
                // String(buffer) also assumes.
                jsonfileOutputStream.write(jsonArray.getBytes());
            }
        } catch (IOException ioE) {
            Log.e("HELPERERROR", ioE.getMessage());
        }
    }

    private String getFileNameForModelID(int equipmentModelID) {
        // Width 1 never pads a non-empty string, so id 7 gives "equipment_level_7" and -2 gives
        // "equipment_level_-2".
        return String.format("equipment_level_%1s", equipmentModelID);
    }

    public List<SlopeCoefficient> getLevelList(int equipmentModelID) {
        List<SlopeCoefficient> levelCoefList = null;

        // -1 means no model, so the result stays null.
        if (equipmentModelID != -1) {
            // read level list from file
            String levelsFilename = getFileNameForModelID(equipmentModelID);

            JSONArray jsonLevelList;

            // A file written by createLevelListJson wins over the raw resource, even when empty.
            // An empty array is turned into null here, so the method returns null rather than an
            // empty list.
            if (levelListFromAPIExists(equipmentModelID)) {
                jsonLevelList = readLevelListsFromAPI(equipmentModelID);
                if (jsonLevelList != null && jsonLevelList.length() == 0) {
                    jsonLevelList = null;
                }
            } else {
                // Any failure reading the raw resource, including a missing one, returns null at
                // once.
                try {
                    jsonLevelList = loadJSONFile(
                            Util.Companion.getResourceId(mContext, levelsFilename, "raw", mContext.getPackageName()),
                            levelsFilename + ".json"
                    );
                } catch (Exception ex) {
                    Log.e("HELPERERROR", ex.getMessage());
                    return null;
                }
            }

            if (jsonLevelList != null) {
                List<SlopeCoefficient> slopeCoefficientList = new ArrayList<>();

                for (int cptLevels = 0; cptLevels < jsonLevelList.length(); ++cptLevels) {
                    try {
                        final JSONObject slopeCoefJSON = jsonLevelList.getJSONObject(cptLevels);

                        int levelIndice = -1;
                        String levelStr = slopeCoefJSON.getString("level");

                        // org.json's getString gives "null" for a JSON null, and that case keeps
                        // level -1. The string "null" is treated the same way.
                        if (!levelStr.equals("null")) {
                            levelIndice = slopeCoefJSON.getInt("level");
                        }

                        // All five numbers and "nameShort" are required. A missing one skips the
                        // whole entry.
                        final float coef_a = (float) slopeCoefJSON.getDouble("a");
                        final float coef_b = (float) slopeCoefJSON.getDouble("b");
                        final float coef_c = (float) slopeCoefJSON.getDouble("c");
                        final float slopeMax = (float) slopeCoefJSON.getDouble("slopeMax");
                        final float slopeMin = (float) slopeCoefJSON.getDouble("slopeMin");
                        final String shortName = slopeCoefJSON.getString("nameShort");

                        // The argument order puts slopeMax before slopeMin.
                        slopeCoefficientList.add(new SlopeCoefficient(coef_a, coef_b, coef_c, levelIndice, slopeMax, slopeMin, shortName));

                    } catch (final JSONException jsonE) {
                        Log.e("HELPERERROR", jsonE.getMessage());
                    }
                }

                // May be an empty list if every entry was malformed.
                levelCoefList = slopeCoefficientList;
            }
        }

        return levelCoefList;
    }

    private JSONArray readLevelListsFromAPI(int equipmentModelID) {
        try (FileInputStream fileLevelList = mContext.openFileInput(getFileNameForModelID(equipmentModelID))) {
            // The buffer is sized by available() and filled by a single read() call.
            int size = fileLevelList.available();
            byte[] buffer = new byte[size];
            int read = fileLevelList.read(buffer);

            if (read > 0) {
                Log.i("HELPSUCCESS", String.valueOf(read));
            }

            fileLevelList.close();
            // Empty or malformed content throws JSONException, which is logged and turned into a
            // null return.
            return new JSONArray(new String(buffer));
        } catch (IOException | JSONException ex) {
            Log.e("HELPERERROR", ex.getMessage());
        }

        return null;
    }

    private JSONArray loadJSONFile(int fileRessourceId, final String fileName) {
        // The check uses the name with ".json" appended. A non-empty private file of that name
        // makes this return null without reading anything.
        if (privateFileExist(fileName)) {
            // json file in private files
            return null;
        }
        JSONArray jsonArray;

        try {
            jsonArray =   RawJSONFile(fileRessourceId);
        } catch (Resources.NotFoundException e) {
            Log.e("HELPERERROR", e.getMessage());
            // Rethrown unchecked and naming the file, so the caller gets a readable failure
            // instead of a bare resource id.
            throw new RuntimeException("Missing raw file: " + fileName);
        }

        return jsonArray;
    }

    private boolean levelListFromAPIExists(int equipmentModelID) {
        // Checks only that the file exists, so an empty file counts, unlike privateFileExist,
        // which also requires length > 0.
        File levelListFile = new File(mContext.getFilesDir().getAbsolutePath() + "/" + getFileNameForModelID(equipmentModelID));
        return levelListFile.exists();
    }

    private boolean privateFileExist(String fileName) {
        // Resolves the name inside the app's private files directory.
        File fileLevelList = mContext.getFileStreamPath(fileName);
        return fileLevelList.exists() && fileLevelList.length() > 0;
    }

    private JSONArray RawJSONFile(int resourceId)
            throws Resources.NotFoundException {
        InputStream inputStream = null;

        // IOException or JSONException yields null. Resources.NotFoundException from
        // openRawResource is not caught here and reaches loadJSONFile.
        try (InputStream inputStream1 = mContext.getResources().openRawResource(resourceId)) {
            inputStream = inputStream1;

            int size = inputStream.available();
            byte[] buffer = new byte[size];
            int read = inputStream.read(buffer);

            if (read > 0) {
                Log.i("HELPSUCCESS", String.valueOf(read));
            }

            inputStream.close();

            return new JSONArray(new String(buffer));
        } catch (IOException | JSONException ex) {
            Log.e("HELPERERROR", ex.getMessage());
        }

        return null;
    }
}
