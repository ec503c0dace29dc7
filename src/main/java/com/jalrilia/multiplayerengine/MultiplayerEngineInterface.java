package com.jalrilia.multiplayerengine;

import java.util.List;

//Delegate class with UI callbacks
public interface MultiplayerEngineInterface {

    // Get log to UI
    void onLog(String logString);

    // Get current state to UI
    void onStateUpdate(int number);

    // Get list of room names
    void onRoomListData(List<String> roomList);

    // Called on each engine loop tick
    void onReadyToRun();

    // Get information about current room
    void onRoomInfo(boolean isStarted, long elapsedTime);

    // Get list of players in room
    void onPlayersList(List<Player> playersList);

    // Get information about joined player
    void onPlayerJoined(Player player);

    // Get information about left player
    void onPlayerLeft(Player player);

    // Get information about player data
    void onPlayerData(PlayerInfo playerInfo);

    // Get information about player number
    void onPlayerNumber(int playerNumber);

    // Get information about roomId
    void onRoomId(String roomId);

    // Get information about player ready state
    void onPlayerReadyState(Player player, boolean isReady);

    // On error
    void onError(int errorCode);

    // On video started
    void onVideoStarted();

    // Room elapsed time
    void onRoomElapsedTime(long elapsedTime);

    // Finished player
    void onFinishedPlayer(String username, String playerNumber, long time);
}
