/*
 * Connects a native networking library to an app-supplied MultiplayerEngineInterface. The native
 * side calls the public entry points getData, addText, stateUpdate, getPlayerNumber and getRoomId.
 * getData and addText post messages to an Android Handler, so JSON parsing and their callbacks run
 * on the handler's thread. stateUpdate, getPlayerNumber and getRoomId instead call back directly
 * on whatever thread invoked them. start() schedules a tick every 100 ms that the handler turns
 * into onReadyToRun plus one native game step, and a STATE_DISCONNECTED update cancels that tick.
 * Remote players are tracked in a map keyed by player number, fed by join, leave and room-info
 * messages, while the local Player's properties are mirrored to the native side by the setters.
 */
package com.jalrilia.multiplayerengine;

import android.os.Handler;
import android.os.Message;
import android.util.Log;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.concurrent.Executors;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.ScheduledFuture;
import java.util.concurrent.TimeUnit;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class MultiplayerEngine {

    /**
     * Single-thread scheduler that only posts tick messages. stateUpdate shuts it down on
     * disconnect, and because a shut-down executor rejects new tasks, start() builds a fresh one.
     */
    private ScheduledExecutorService engineLoopService = Executors.newScheduledThreadPool(1);
    /**
     * Handle of the repeating tick. stateUpdate sets it back to null after cancelling, so a second
     * disconnect update does not cancel again.
     */
    private ScheduledFuture engineLoopFuture;

    private MultiplayerEngineInterface multiplayerEngineInterface;

    /**
     * Remote players keyed by the server's player number. Join and room-info messages add entries,
     * leave messages remove them, and leaveGame clears the whole map.
     */
    private HashMap<Integer, Player> players;
    /**
     * Local player whose properties the setters push to the native side. Every getter and setter
     * dereferences it without a null check, so it must stay non-null.
     */
    private Player player;
    /**
     * Makes gameRun call nativeSetLocalPlayer once before the first native step. Nothing resets it
     * to false, so ticks after a later restart skip that call.
     */
    private boolean isLocalPlayerSet;
    private Handler handler;
    /**
     * Passed to nativeStartEngine by start(), so setAppVersion must be called first or null is
     * passed.
     */
    private String appVersion;

    // Handle identifiers
    private final int handleLog = 0;
    /**
     * Message codes that handleMessage switches on, so each must stay distinct.
     */
    private final int handleOnUpdate = 1;
    private final int handleData = 2;
    private final int handlePlayerAction = 3;

    /**
     * Values of the "action" field in player-action messages.
     */
    public static final int PLAYER_ACTION_JOINED = 1;
    public static final int PLAYER_ACTION_LEFT = 2;

    /**
     * State numbers reported through stateUpdate. Only STATE_DISCONNECTED triggers work here;
     * every value is forwarded to onStateUpdate.
     */
    public static final int STATE_INITIALIZED = 0;
    public static final int STATE_CONNECTING = 1;
    public static final int STATE_CONNECTED = 2;
    public static final int STATE_JOINING = 3;
    public static final int STATE_JOINED = 4;
    public static final int STATE_LEAVING = 5;
    public static final int STATE_LEFT = 6;
    public static final int STATE_DISCONNECTING = 7;
    public static final int STATE_DISCONNECTED = 8;

    /**
     * Room list is the only data type with a public number. The other types get private numbers 1
     * to 7 inside handleMessage.
     */
    public static final int DATA_TYPE_ROOM_LIST = 0;

    /**
     * Error code that callers can compare with the value delivered through onError; this class
     * never checks it itself.
     */
    public static final int ERROR_ROOM_DOES_NOT_EXIST = 32758;

    /**
     * Property keys that setPlayerProperty hands to the native side, one for each setter below.
     */
    public static final String PLAYER_PROPERTY_TRAINING_TYPE = "trainingType";
    public static final String PLAYER_PROPERTY_AVATAR_URL = "avatarUrl";
    public static final String PLAYER_PROPERTY_EQUIPMENT_PROTOCOL = "equipmentProtocol";
    public static final String PLAYER_PROPERTY_EQUIPMENT_MANUFACTURER_ID = "equipmentManufacturerId";
    public static final String PLAYER_PROPERTY_EQUIPMENT_MODEL_ID = "equipmentModelId";
    public static final String PLAYER_PROPERTY_EQUIPMENT_MANUFACTURER_NAME = "equipmentManufacturerName";
    public static final String PLAYER_PROPERTY_EQUIPMENT_MODEL_NAME = "equipmentModelName";
    public static final String PLAYER_PROPERTY_IS_SPECTATOR = "isSpectator";
    public static final String PLAYER_PROPERTY_IS_BOT = "isBot";
    public static final String PLAYER_PROPERTY_IS_VIRTUAL_PLAYER = "isVirtualPlayer";
    public static final String PLAYER_PROPERTY_IS_READY = "isReady";
    /**
     * setPlayerProperty logs the name of this property but never its value.
     */
    public static final String PLAYER_PROPERTY_USER_ACCESS_TOKEN = "userAccessToken";

    /**
     * Must run on a thread with a Looper, because the no-argument Handler constructor binds to the
     * current thread's Looper. That thread then handles ticks, logs and incoming data.
     */
    public MultiplayerEngine(MultiplayerEngineInterface multiplayerEngineInterface) {
        super();
        this.multiplayerEngineInterface = multiplayerEngineInterface;
        player = new Player();
        isLocalPlayerSet = false;
        players = new HashMap<>();
        handler = new Handler() {

            @Override
            public void handleMessage(Message msg) {
                // Dispatches on the message code. Ticks and data run here one at a time, so a long
                // parse delays the next game step.
                switch (msg.what) {
                case handleLog:
                    if (multiplayerEngineInterface != null)
                        multiplayerEngineInterface.onLog((String) msg.obj);
                    break;
                // Tick path: the UI is notified first, then the native engine is stepped.
                case handleOnUpdate:
                    if (multiplayerEngineInterface != null)
                        multiplayerEngineInterface.onReadyToRun();

                    gameRun();
                    break;
                case handleData:

                    try {
                        // Get data as string
                        String jsonData = (String) msg.obj;
                        // Turns objects embedded as quoted text into real JSON objects. For
                        // example, {"data":"{"a":1}"} becomes {"data":{"a":1}}, which can then be
                        // parsed.
                        jsonData = jsonData.replace("\"{", "{");
                        jsonData = jsonData.replace("}\"", "}");

                        // A malformed string throws JSONException. That is caught at the end, so
                        // the whole message is dropped.
                        JSONObject data = new JSONObject(jsonData);

                        Log.d("KEV", "HandleData " + data.toString());
                        // Messages without a dataType are ignored. If "data" is missing or is not
                        // an object, getJSONObject throws and the message is abandoned.
                        if (!data.isNull("dataType")) {
                            JSONObject dataObj = data.getJSONObject("data");

                            // Define data type
                            String dataType = data.getString("dataType");

                            // Type strings not listed here keep -1 and match no branch below. Type
                            // 3 also has no branch, so those messages produce no callback.
                            int dataTypeNumber = -1;
                            switch (dataType) {
                            case "roomListDataType":
                                dataTypeNumber = DATA_TYPE_ROOM_LIST;
                                break;
                            case "playerActionDataType":
                                dataTypeNumber = 1;
                                break;
                            case "roomInfoDataType":
                                dataTypeNumber = 2;
                                break;
                            case "hostPlayerStartVideoDataType":
                                dataTypeNumber = 3;
                                break;
                            case "roomPropertiesChangeDataType":
                                dataTypeNumber = 4;
                                break;
                            case "playerPropertiesChangeDataType":
                                dataTypeNumber = 5;
                                break;
                            case "playerInfoDataType":
                                dataTypeNumber = 6;
                                break;
                            case "errorDataType":
                                dataTypeNumber = 7;
                                break;
                            }

                            switch (dataTypeNumber) {
                            // Rooms without a roomName are skipped. A missing "rooms" array throws
                            // and drops the message.
                            case DATA_TYPE_ROOM_LIST: // Room list
                                if (multiplayerEngineInterface != null) {
                                    List<String> rooms = new ArrayList<>();
                                    JSONArray roomsArray = dataObj.getJSONArray("rooms");

                                    for (int j = 0; j < roomsArray.length(); j++) {
                                        JSONObject room = roomsArray.getJSONObject(j);

                                        // Get room details
                                        if (!room.isNull("roomName"))
                                            rooms.add(room.getString("roomName"));
                                    }
                                    multiplayerEngineInterface.onRoomListData(rooms);
                                }
                                break;
                            // action defaults to 0, which matches neither case, so an action-less
                            // message does nothing.
                            case 1: // Player action
                                if (multiplayerEngineInterface != null) {
                                    // Get action
                                    int action = 0;
                                    if (!dataObj.isNull("action"))
                                        action = dataObj.getInt("action");

                                    // This local shadows the player field, which is why the field
                                    // is reached below as MultiplayerEngine.this.player.
                                    JSONObject player = null;
                                    int playerNumber = -1;
                                    switch (action) {
                                    case PLAYER_ACTION_JOINED:
                                        if (!dataObj.isNull("player"))
                                            player = dataObj.getJSONObject("player");

                                        if (player == null)
                                            break;

                                        // Without a playerNumber the joined player is stored under
                                        // key -1.
                                        if (!player.isNull("playerNumber"))
                                            playerNumber = player.getInt("playerNumber");
                                        Log.d("KEV", "got new player " + player.toString());

                                        // Add player to players hashmap
                                        if (MultiplayerEngine.this.player != null) {

                                            Player joinedPlayer = new Player(player);
                                            // Search playerNumber by name
                                            int searchPlayerNumber = -1;
                                            // Removes any earlier entry with the same name so that
                                            // a rejoin moves the player instead of listing them
                                            // twice. For example, if "Ann" sits at number 2 and
                                            // joins as 5, key 2 is removed and 5 is added.
                                            for (int searchPlayer : players.keySet()) {
                                                Player p = players.get(searchPlayer);
                                                if (p.getName().equals(joinedPlayer.getName())) {
                                                    searchPlayerNumber = searchPlayer;
                                                }
                                            }
                                            if (searchPlayerNumber > -1)
                                                players.remove(searchPlayerNumber);

                                            // put also replaces any player already stored under
                                            // this number.
                                            players.put(playerNumber, joinedPlayer);

                                            multiplayerEngineInterface.onPlayerJoined(joinedPlayer);
                                        }
                                        break;
                                    // An unknown or missing number makes players.get return null,
                                    // so nothing is removed and no callback fires.
                                    case PLAYER_ACTION_LEFT:
                                        if (!dataObj.isNull("playerNumber"))
                                            playerNumber = dataObj.getInt("playerNumber");

                                        Player leavingPlayer = players.get(playerNumber);

                                        // Remove player from players hashmap
                                        if (leavingPlayer != null) {
                                            String name = leavingPlayer.getName();
                                            players.remove(playerNumber);
                                            // The entry is removed even when the name is null;
                                            // only the callback depends on the name.
                                            if (name != null) {
                                                multiplayerEngineInterface.onPlayerLeft(leavingPlayer);
                                            }
                                        }
                                        break;
                                    }

                                }
                                break;
                            // The room counts as started only when isStarted reads as the text
                            // "1". elapsedTime stays -1 when the field is absent.
                            case 2: // Room info
                                if (multiplayerEngineInterface != null) {
                                    JSONObject room = dataObj.getJSONObject("room");
                                    boolean isStarted = !room.isNull("isStarted") && "1".equals(room.getString("isStarted"));
                                    long elapsedTime = -1;
                                    if (!room.isNull("elapsedTime"))
                                        elapsedTime = room.getLong("elapsedTime");

                                    // This fires before "players" is read, so if that array is
                                    // missing the room info is still delivered but the exception
                                    // skips the player list.
                                    multiplayerEngineInterface.onRoomInfo(isStarted, elapsedTime);

                                    // Get players list
                                    JSONArray playersInRoom = dataObj.getJSONArray("players");

                                    List<Player> playersList = new ArrayList<>();

                                    for (int k = 0; k < playersInRoom.length(); k++) {
                                        JSONObject roomPlayer = playersInRoom.getJSONObject(k);

                                        // Set player number
                                        int roomPlayerNumber = -1;
                                        if (!roomPlayer.isNull("playerNumber"))
                                            roomPlayerNumber = roomPlayer.getInt("playerNumber");

                                        String roomPlayerName = null;
                                        // Get player name
                                        if (!roomPlayer.isNull("playerName"))
                                            roomPlayerName = roomPlayer.getString("playerName");

                                        // Only entries with a non-negative number and a name are
                                        // stored. Map entries that are absent from this list are
                                        // kept, so the map is merged rather than replaced.
                                        if (roomPlayerNumber > -1) {
                                            if (roomPlayerName != null) {
                                                // Add player to players hashmap
                                                Player p = new Player(roomPlayer);
                                                players.put(roomPlayerNumber, p);
                                                playersList.add(p);
                                            }
                                        }
                                    }

                                    multiplayerEngineInterface.onPlayersList(playersList);
                                }
                                break;
                            // Both the started flag and the elapsed time are optional and reported
                            // independently.
                            case 4: // Room properties change
                                Log.w("KEV", "roomPropertiesChangeDataType");
                                Log.i("KEV", dataObj.toString());
                                if (multiplayerEngineInterface != null) {
                                    // onVideoStarted fires only when the flag reads as "1"; other
                                    // values produce no callback.
                                    if (!dataObj.isNull("isStarted") && "1".equals(dataObj.getString("isStarted"))) {
                                        multiplayerEngineInterface.onVideoStarted();
                                    }

                                    if (!dataObj.isNull("elapsedTime"))
                                        multiplayerEngineInterface
                                                .onRoomElapsedTime(dataObj.getLong("elapsedTime"));

                                    // Check finished players
                                    Iterator<String> keys = dataObj.keys();
                                    while (keys.hasNext()) {
                                        String key = keys.next();
                                        if (key.startsWith("finishedPlayer")) {
                                            JSONObject finishedPlayerObj = dataObj.getJSONObject(key);

                                            String username = null;
                                            if (!finishedPlayerObj.isNull("userName"))
                                                username = finishedPlayerObj.getString("userName");

                                            // The player number is kept as text here, unlike in
                                            // the other branches.
                                            String playerNumber = null;
                                            if (!finishedPlayerObj.isNull("playerNumber"))
                                                playerNumber = finishedPlayerObj.getString("playerNumber");

                                            // time is read as an int and widened to long. It stays
                                            // -1 if absent, which blocks the callback below.
                                            long time = -1;
                                            if (!finishedPlayerObj.isNull("time"))
                                                time = finishedPlayerObj.getInt("time");

                                            if (username != null && playerNumber != null && time > -1)
                                                multiplayerEngineInterface.onFinishedPlayer(username, playerNumber,
                                                        time);
                                        }
                                    }
                                }
                                break;
                            // The number arrives as text and is parsed; a non-numeric value throws
                            // NumberFormatException, which is caught below. An unknown number
                            // passes null as the Player to onPlayerReadyState.
                            case 5: // Player properties change
                                if (multiplayerEngineInterface != null && !dataObj.isNull("playerNumber")) {
                                    int playerNumber = Integer.valueOf(dataObj.getString("playerNumber"));
                                    if (!dataObj.isNull("isReady")) {
                                        boolean isReady = "1".equals(dataObj.getString("isReady"));
                                        multiplayerEngineInterface.onPlayerReadyState(players.get(playerNumber), isReady);
                                    }
                                }
                                break;
                            // Only messages that carry an errorCode reach onError.
                            case 7: // Error
                                if (multiplayerEngineInterface != null && !dataObj.isNull("errorCode")) {
                                    multiplayerEngineInterface.onError(dataObj.getInt("errorCode"));
                                }
                                break;
                            // Player telemetry. Each field defaults to -1 when absent, and
                            // slipstream defaults to "0".
                            case 6: // Player data
                                Log.d("KEV", "got player data " + data.toString());
                                if (multiplayerEngineInterface != null) {
                                    String name = null;
                                    int trainingType = -1;
                                    int playerNumber = -1;
                                    int position = -1;
                                    int cadence = -1;
                                    int heartRate = -1;

                                    float distance = -1;
                                    float speed = -1;
                                    float power = -1;
                                    float slope = -1;
                                    float latitude = -1;
                                    float longitude = -1;
                                    float time = -1;

                                    String slipstream = "0";

                                    if (!dataObj.isNull("userName"))
                                        name = dataObj.getString("userName");
                                    if (!dataObj.isNull("trainingType"))
                                        trainingType = Integer.valueOf(dataObj.getString("trainingType"));
                                    if (!dataObj.isNull("playerNumber")) {
                                        playerNumber = Integer.valueOf(dataObj.getString("playerNumber"));
                                    }
                                    if (!dataObj.isNull("position"))
                                        position = Integer.valueOf(dataObj.getString("position"));
                                    if (!dataObj.isNull("distanceM"))
                                        distance = Float.valueOf(dataObj.getString("distanceM"));
                                    if (!dataObj.isNull("speedKmH"))
                                        speed = Float.valueOf(dataObj.getString("speedKmH"));
                                    if (!dataObj.isNull("cadenceRPM"))
                                        cadence = Integer.valueOf(dataObj.getString("cadenceRPM"));
                                    if (!dataObj.isNull("powerW"))
                                        power = Float.valueOf(dataObj.getString("powerW"));
                                    if (!dataObj.isNull("heartRateBPM"))
                                        heartRate = Integer.valueOf(dataObj.getString("heartRateBPM"));
                                    if (!dataObj.isNull("slope"))
                                        slope = Float.valueOf(dataObj.getString("slope"));
                                    if (!dataObj.isNull("latitude"))
                                        latitude = Float.valueOf(dataObj.getString("latitude"));
                                    if (!dataObj.isNull("longitude"))
                                        longitude = Float.valueOf(dataObj.getString("longitude"));
                                    if (!dataObj.isNull("time"))
                                        time = Float.valueOf(dataObj.getString("time"));
                                    if (!dataObj.isNull("slipstream"))
                                        slipstream = dataObj.getString("slipstream");

                                    // Samples without a player number are dropped.
                                    if (playerNumber != -1) {
                                        PlayerInfo playerInfo = new PlayerInfo(name, trainingType, playerNumber,
                                                position, distance, speed, cadence, power, heartRate, slope,
                                                latitude, longitude, time, slipstream);
                                        multiplayerEngineInterface.onPlayerData(playerInfo);
                                    }
                                }
                                break;
                            }
                        }
                    } catch (JSONException | NumberFormatException e) {
                        e.printStackTrace();
                        Log.d("KEV", "CATCH " + e.getMessage());
                    }
                    break;
                }
            }
        };
    }

    // Native calls
    public void leaveGame() {
        // The map is emptied after the native leave so that players from the old room do not
        // appear in the next one.
        nativeLeaveGame();
        players.clear();
    }

    public void joinRandomGame() {
        nativeJoinRandomGame();
    }

    public void joinGame(String name) {
        // The local player is set before every join, separate from the one-time call in gameRun.
        nativeSetLocalPlayer();
        nativeJoinGame(name);
    }

    public void createGame() {
        nativeCreateGame();
    }

    // Run game loop
    private void gameRun() {
        // Registers the local player with the native side on the first tick only, then performs
        // one native step.
        if (!isLocalPlayerSet) {
            nativeSetLocalPlayer();
            isLocalPlayerSet = true;
        }
        nativeGameRun();
    }

    public void listRooms() {
        nativeListRooms();
    }

    // Start call from UI
    public void start() {
        // The native engine is started before any ticks are scheduled. The runnable only posts a
        // message, so nativeGameRun runs on the handler thread about every 100 ms, after an
        // initial 100 ms delay.
        nativeStartEngine(appVersion);
        if (engineLoopService.isShutdown())
            engineLoopService = Executors.newScheduledThreadPool(1);
        engineLoopFuture = engineLoopService.scheduleAtFixedRate(new Runnable() {
            @Override
            public void run() {
                handler.sendMessage(handler.obtainMessage(handleOnUpdate));
            }
        }, 100, 100, TimeUnit.MILLISECONDS);
    }

    // Stop call from UI
    public void stop() {
        // Only asks the native side to stop. The tick keeps firing until the native side reports
        // STATE_DISCONNECTED through stateUpdate.
        Log.d("KEV", "STOPPING");
        nativeStopEngine();
    }

    // App version
    public void setAppVersion(String versionName) {
        appVersion = versionName;
    }

    // Logging
    public void addText(String text) {
        // Posting the text means onLog runs on the handler thread rather than on the caller's
        // thread.
        handler.sendMessage(handler.obtainMessage(handleLog, text));
    }

    // From native call
    public void stateUpdate(int number) {
        // If is disconnected, stop the rendering thread
        if (number == STATE_DISCONNECTED && engineLoopFuture != null) {
            Log.d("KEV", "loop wasnt null, cancelling");
            engineLoopFuture.cancel(true);
            engineLoopFuture = null;
            engineLoopService.shutdown();
        }
        // The state callback runs directly on the calling thread, not through the handler.
        if (multiplayerEngineInterface != null) {
            multiplayerEngineInterface.onStateUpdate(number);
        }
    }

    // Add data to send queue
    public void sendData(PlayerInfo dataToSend) {
        Log.d("KEV", "Sending data " + dataToSend.toJSON().toString());

        // Sends the player's sample serialized as a JSON string.
        nativeSendData(dataToSend.toJSON().toString());
    }

    /**
     * For time 120 this sends {"dataType":"trainingCompletedDataType","data":{"time":"120"}}, with
     * time as text. If building the JSON fails, nothing is sent.
     */
    public void sendComplete(int time) {
        JSONObject complete = new JSONObject();
        try {
            complete.put("dataType", "trainingCompletedDataType");
            JSONObject data = new JSONObject();
            data.put("time", String.valueOf(time));
            complete.put("data", data);
            nativeSendData(complete.toString());
        } catch (JSONException e) {
            e.printStackTrace();
            Log.e("TRYCATCH", "CATCHED exception " + e.toString());
        }
    }

    // From native call
    public void getData(String jsonString) {
        Log.d("KEV", "Got data " + jsonString);

        // Only queues the raw string; parsing and callbacks happen later in handleMessage.
        handler.sendMessage(handler.obtainMessage(handleData, jsonString));
    }

    // From native call
    public void getPlayerNumber(int number) {
        // Called back directly on the caller's thread, unlike data messages.
        if (multiplayerEngineInterface != null)
            multiplayerEngineInterface.onPlayerNumber(number);
    }

    // From native call
    public void getRoomId(String roomId) {
        // Like getPlayerNumber, this callback runs directly on the caller's thread.
        if (multiplayerEngineInterface != null)
            multiplayerEngineInterface.onRoomId(roomId);
    }

    // GETTERS and SETTERS

    public String getPlayerName() {
        // Reads from the local Player only; no native call is made.
        return player.getName();
    }

    public void setPlayerName(String playerName) {
        // Unlike the other setters, this one updates only the local Player and pushes nothing to
        // the native side.
        player.setName(playerName);
    }

    public String getTrainingType() {
        return player.getTrainingType();
    }

    public void setTrainingType(String trainingType) {
        // Updates the local copy first, then pushes the same value to the native side under the
        // matching key.
        player.setTrainingType(trainingType);
        setPlayerProperty(PLAYER_PROPERTY_TRAINING_TYPE, trainingType);
    }

    public String getAvatarUrl() {
        return player.getAvatarUrl();
    }

    public void setAvatarUrl(String avatarUrl) {
        player.setAvatarUrl(avatarUrl);
        setPlayerProperty(PLAYER_PROPERTY_AVATAR_URL, avatarUrl);
    }

    public String getEquipmentProtocol() {
        return player.getEquipmentProtocol();
    }

    public void setEquipmentProtocol(String equipmentProtocol) {
        player.setEquipmentProtocol(equipmentProtocol);
        setPlayerProperty(PLAYER_PROPERTY_EQUIPMENT_PROTOCOL, equipmentProtocol);
    }

    public String getEquipmentManufacturerId() {
        return player.getEquipmentManufacturerId();
    }

    public void setEquipmentManufacturerId(String equipmentManufacturerId) {
        player.setEquipmentManufacturerId(equipmentManufacturerId);
        setPlayerProperty(PLAYER_PROPERTY_EQUIPMENT_MANUFACTURER_ID, equipmentManufacturerId);
    }

    public String getEquipmentModelId() {
        return player.getEquipmentModelId();
    }

    public void setEquipmentModelId(String equipmentModelId) {
        player.setEquipmentModelId(equipmentModelId);
        setPlayerProperty(PLAYER_PROPERTY_EQUIPMENT_MODEL_ID, equipmentModelId);
    }

    public String getEquipmentManufacturerName() {
        return player.getEquipmentManufacturerName();
    }

    public void setEquipmentManufacturerName(String equipmentManufacturerName) {
        player.setEquipmentManufacturerName(equipmentManufacturerName);
        setPlayerProperty(PLAYER_PROPERTY_EQUIPMENT_MANUFACTURER_NAME, equipmentManufacturerName);
    }

    public String getEquipmentModelName() {
        return player.getEquipmentModelName();
    }

    public void setEquipmentModelName(String equipmentModelName) {
        player.setEquipmentModelName(equipmentModelName);
        setPlayerProperty(PLAYER_PROPERTY_EQUIPMENT_MODEL_NAME, equipmentModelName);
    }

    /**
     * These is* getters return the stored flag text rather than a boolean.
     */
    public String isSpectator() {
        return player.getIsSpectator();
    }

    public String isBot() {
        return player.getIsBot();
    }

    public String isVirtualPlayer() {
        return player.getIsVirtualPlayer();
    }

    public String isReady() {
        return player.getIsReady();
    }

    public String getUserAccessToken() {
        return player.getUserAccessToken();
    }

    public void setUserAccessToken(String accessToken) {
        player.setUserAccessToken(accessToken);
        setPlayerProperty(PLAYER_PROPERTY_USER_ACCESS_TOKEN, accessToken);
    }

    /**
     * Replaces the local player without pushing any of its properties to the native side. Later
     * setters write to the new object.
     */
    public void setPlayer(Player player) {
        this.player = player;
    }

    public void setIsSpectator(String flag) {
        player.setIsSpectator(flag);
        setPlayerProperty(PLAYER_PROPERTY_IS_SPECTATOR, flag);
    }

    public void setIsBot(String flag) {
        player.setIsBot(flag);
        setPlayerProperty(PLAYER_PROPERTY_IS_BOT, flag);
    }

    public void setIsVirtualPlayer(String flag) {
        player.setIsVirtualPlayer(flag);
        setPlayerProperty(PLAYER_PROPERTY_IS_VIRTUAL_PLAYER, flag);
    }

    public void setIsReady(String flag) {
        player.setIsReady(flag);
        setPlayerProperty(PLAYER_PROPERTY_IS_READY, flag);
    }

    /**
     * The log line omits the value for the access token property and includes it for all others.
     */
    private void setPlayerProperty(String propName, String propValue) {
        Log.d("KEVMP", "Setting property " + propName
                + (PLAYER_PROPERTY_USER_ACCESS_TOKEN.equals(propName) ? "" : " to " + propValue));
        nativeSetPlayerProperty(propName, propValue);
    }

    // Load native library
    static {
        // Runs when the class is initialized. If the library cannot be loaded, an
        // UnsatisfiedLinkError is thrown and the class cannot be used.
        System.loadLibrary("photonLoadBalancing");
    }

    /**
     * Implemented in the loaded native library; the public methods above are thin wrappers around
     * these.
     */
    private native void nativeStartEngine(String appVersion);

    private native void nativeStopEngine();

    private native void nativeGameRun();

    private native void nativeListRooms();

    private native void nativeSendData(String data);

    private native void nativeLeaveGame();

    private native void nativeJoinRandomGame();

    private native void nativeJoinGame(String roomName);

    private native void nativeCreateGame();

    private native void nativeSetLocalPlayer();

    private native void nativeSetPlayerProperty(String propName, String propValue);
}
