/*
 * Holds one participant's identity, equipment description and status flags, all as strings, plus a
 * finish flag, a finish time and an optional PlayerInfo telemetry snapshot. The string constants
 * are the JSON keys that the JSONObject constructor uses to fill the matching fields through the
 * setters. A player can be built from explicit values, from a JSONObject, or empty and then filled
 * by setters, and each path leaves different fields unset, as noted on each. No member here
 * validates or converts values, and none writes a player back to JSON.
 */
package com.jalrilia.multiplayerengine;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * The model for the player
 */
public class Player {
    /**
     * Keys in the player JSON object; the JSONObject constructor below reads each one into the
     * field of the same meaning.
     */
    public final static String NAME = "playerName"; // the user's name
    public final static String NUMBER = "playerNumber"; // the user's number
    public final static String TRAINING_TYPE = "trainingType"; // the training type
    public final static String AVATAR_URL = "avatarUrl"; // the user's IMAGE url

    /**
    * protocol is the category of the equipment
    **/
    public final static String EQUIPMENT_PROTOCOL = "equipmentProtocol";

    /**
    * manufacturerId is the manufacturer of the equipment
    **/
    public final static String EQUIPMENT_MANUFACTURER_ID = "equipmentManufacturerId";

    /**
    * equipmentModelId is the model of the equipment
    **/
    public final static String EQUIPMENT_MODEL_ID = "equipmentModelId";

    /**
    * readable manufacturer and model names of the equipment
    **/
    public final static String EQUIPMENT_MANUFACTURER_NAME = "equipmentManufacturerName";
    public final static String EQUIPMENT_MODEL_NAME = "equipmentModelName";

    /**
     * Key for the user access token, read by the JSON constructor; the explicit constructor takes
     * the same value as its last argument.
     */
    public final static String USER_ACCESS_TOKEN = "userAccessToken";
    /**
     * Flag keys: their values are read with getString and kept as strings, not booleans, so
     * callers compare text.
     */
    public final static String IS_SPECTATOR = "isSpectator";
    public final static String IS_BOT = "isBot";
    public final static String IS_VIRTUAL_PLAYER = "isVirtualPlayer";
    public final static String IS_READY = "isReady";

    /**
     * Fields mirror the JSON keys above; any key the JSON constructor skips leaves its field null.
     */
    private String name;
    private String playerNumber;
    private String trainingType;
    private String avatarUrl;
    private String equipmentProtocol;
    private String equipmentManufacturerId;
    private String equipmentModelId;
    private String equipmentManufacturerName;
    private String equipmentModelName;
    /**
     * Flags are stored as raw strings exactly as received or passed in; nothing here checks that
     * they take any particular form such as "0" or "1".
     */
    private String isSpectator;
    private String isBot;
    private String isVirtualPlayer;
    private String isReady;
    private String userAccessToken;
    /**
     * Finish state is never read from JSON or set by any constructor; it starts as false and 0 and
     * changes only through its setters.
     */
    private boolean hasFinished;
    private long finishedTime;

    /**
     * Optional live telemetry for this player; it stays null until setPlayerInfo is called,
     * because no constructor fills it.
     */
    private PlayerInfo playerInfo;


    /**
     * Builds a player from explicit values; playerNumber is not a parameter, so it stays null
     * until setPlayerNumber is called, and the ready flag starts at "0".
     */
    public Player(String name, String trainingType, String avatarUrl,
                  String equipmentProtocol, String equipmentManufacturerId, String equipmentModelId, String equipmentManufacturerName, String equipmentModelName,
                  String isSpectator, String isBot, String isVirtualPlayer, String accessToken) {
        this.name = name;
        this.trainingType = trainingType;
        this.avatarUrl = avatarUrl;
        this.equipmentProtocol = equipmentProtocol;
        this.equipmentManufacturerId = equipmentManufacturerId;
        this.equipmentModelId = equipmentModelId;
        this.equipmentManufacturerName = equipmentManufacturerName;
        this.equipmentModelName = equipmentModelName;
        this.isSpectator = isSpectator;
        this.isBot = isBot;
        this.isVirtualPlayer = isVirtualPlayer;
        this.userAccessToken = accessToken;
        // Only this constructor gives readiness a default; a player built from JSON without the
        // isReady key, or with the no-arg constructor, has a null isReady.
        this.isReady = "0";
    }

    /**
     * Builds a player from its JSON representation, skipping null or missing fields
     */
    public Player(JSONObject playerOBJ) {
        // Each key is handled the same way: isNull is true both when the key is absent and when it
        // holds JSON null, so such fields stay null. If getString throws, the stack trace is
        // printed and construction goes on with the next key, so one bad value never aborts the
        // whole player. For example, {"playerName":"A","isReady":null} yields name "A" and every
        // other string field null.
        if (!playerOBJ.isNull(Player.NAME)) {
            try {
                setName(playerOBJ.getString(Player.NAME));
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
        // Unlike the explicit constructor, this path can set the player number.
        if (!playerOBJ.isNull(Player.NUMBER)) {
            try {
                setPlayerNumber(playerOBJ.getString(Player.NUMBER));
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
        if (!playerOBJ.isNull(Player.TRAINING_TYPE)) {
            try {
                setTrainingType(playerOBJ.getString(Player.TRAINING_TYPE));
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
        if (!playerOBJ.isNull(Player.AVATAR_URL)) {
            try {
                setAvatarUrl(playerOBJ.getString(Player.AVATAR_URL));
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
        if (!playerOBJ.isNull(Player.EQUIPMENT_PROTOCOL)) {
            try {
                setEquipmentProtocol(playerOBJ.getString(Player.EQUIPMENT_PROTOCOL));
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
        if (!playerOBJ.isNull(Player.EQUIPMENT_MANUFACTURER_ID)) {
            try {
                setEquipmentManufacturerId(playerOBJ.getString(Player.EQUIPMENT_MANUFACTURER_ID));
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
        if (!playerOBJ.isNull(Player.EQUIPMENT_MODEL_ID)) {
            try {
                setEquipmentModelId(playerOBJ.getString(Player.EQUIPMENT_MODEL_ID));
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
        if (!playerOBJ.isNull(Player.EQUIPMENT_MANUFACTURER_NAME)) {
            try {
                setEquipmentManufacturerName(playerOBJ.getString(Player.EQUIPMENT_MANUFACTURER_NAME));
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
        if (!playerOBJ.isNull(Player.EQUIPMENT_MODEL_NAME)) {
            try {
                setEquipmentModelName(playerOBJ.getString(Player.EQUIPMENT_MODEL_NAME));
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
        if (!playerOBJ.isNull(Player.IS_SPECTATOR)) {
            try {
                setIsSpectator(playerOBJ.getString(Player.IS_SPECTATOR));
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
        if (!playerOBJ.isNull(Player.IS_BOT)) {
            try {
                setIsBot(playerOBJ.getString(Player.IS_BOT));
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
        if (!playerOBJ.isNull(Player.IS_VIRTUAL_PLAYER)) {
            try {
                setIsVirtualPlayer(playerOBJ.getString(Player.IS_VIRTUAL_PLAYER));
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
        // Read as-is; when the key is missing, isReady stays null rather than "0".
        if (!playerOBJ.isNull(Player.IS_READY)) {
            try {
                setIsReady(playerOBJ.getString(Player.IS_READY));
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
        // Last key read; no JSON key fills hasFinished, finishedTime or playerInfo.
        if (!playerOBJ.isNull(Player.USER_ACCESS_TOKEN)) {
            try {
                setUserAccessToken(playerOBJ.getString(Player.USER_ACCESS_TOKEN));
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Empty player with every string field null, hasFinished false and finishedTime 0, for callers
     * that fill it through setters.
     */
    public Player() {

    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getPlayerNumber() {
        return playerNumber;
    }

    public void setPlayerNumber(String playerNumber) {
        this.playerNumber = playerNumber;
    }

    public String getTrainingType() {
        return trainingType;
    }

    public void setTrainingType(String trainingType) {
        this.trainingType = trainingType;
    }

    public String getAvatarUrl() {
        return avatarUrl;
    }

    public void setAvatarUrl(String avatarUrl) {
        this.avatarUrl = avatarUrl;
    }

    public String getEquipmentProtocol() {
        return equipmentProtocol;
    }

    public void setEquipmentProtocol(String equipmentProtocol) {
        this.equipmentProtocol = equipmentProtocol;
    }

    public String getEquipmentManufacturerId() {
        return equipmentManufacturerId;
    }

    public void setEquipmentManufacturerId(String equipmentManufacturerId) {
        this.equipmentManufacturerId = equipmentManufacturerId;
    }

    public String getEquipmentModelId() {
        return equipmentModelId;
    }

    public void setEquipmentModelId(String equipmentModelId) {
        this.equipmentModelId = equipmentModelId;
    }

    public String getEquipmentManufacturerName() {
        return equipmentManufacturerName;
    }

    public void setEquipmentManufacturerName(String equipmentManufacturerName) {
        this.equipmentManufacturerName = equipmentManufacturerName;
    }

    public String getEquipmentModelName() {
        return equipmentModelName;
    }

    public void setEquipmentModelName(String equipmentModelName) {
        this.equipmentModelName = equipmentModelName;
    }

    public String getIsSpectator() {
        return isSpectator;
    }

    public void setIsSpectator(String isSpectator) {
        this.isSpectator = isSpectator;
    }

    public String getIsBot() {
        return isBot;
    }

    public void setIsBot(String isBot) {
        this.isBot = isBot;
    }

    public String getIsVirtualPlayer() {
        return isVirtualPlayer;
    }

    public void setIsVirtualPlayer(String isVirtualPlayer) {
        this.isVirtualPlayer = isVirtualPlayer;
    }

    public String getIsReady() {
        return isReady;
    }

    public void setIsReady(String isReady) {
        this.isReady = isReady;
    }

    public String getUserAccessToken() {
        return userAccessToken;
    }

    public void setUserAccessToken(String userAccessToken) {
        this.userAccessToken = userAccessToken;
    }

    public PlayerInfo getPlayerInfo() {
        return playerInfo;
    }

    public void setPlayerInfo(PlayerInfo playerInfo) {
        this.playerInfo = playerInfo;
    }

    public boolean isHasFinished() {
        return hasFinished;
    }

    public void setHasFinished(boolean hasFinished) {
        this.hasFinished = hasFinished;
    }

    /**
     * Returned as stored; its unit and clock are whatever the caller of setFinishedTime used.
     */
    public long getFinishedTime() {
        return finishedTime;
    }

    public void setFinishedTime(long finishedTime) {
        this.finishedTime = finishedTime;
    }

    @Override
    public String toString() {
        // The text includes every field, the access token among them, and appends playerInfo
        // through its own toString, or "null" when it is unset.
        return "Player{" +
                "name='" + name + '\'' +
                ", playerNumber='" + playerNumber + '\'' +
                ", trainingType='" + trainingType + '\'' +
                ", avatarUrl='" + avatarUrl + '\'' +
                ", equipmentProtocol='" + equipmentProtocol + '\'' +
                ", equipmentManufacturerId='" + equipmentManufacturerId + '\'' +
                ", equipmentModelId='" + equipmentModelId + '\'' +
                ", equipmentManufacturerName='" + equipmentManufacturerName + '\'' +
                ", equipmentModelName='" + equipmentModelName + '\'' +
                ", isSpectator='" + isSpectator + '\'' +
                ", isBot='" + isBot + '\'' +
                ", isVirtualPlayer='" + isVirtualPlayer + '\'' +
                ", isReady='" + isReady + '\'' +
                ", userAccessToken='" + userAccessToken + '\'' +
                ", hasFinished=" + hasFinished +
                ", finishedTime=" + finishedTime +
                ", playerInfo=" + playerInfo +
                '}';
    }
}
