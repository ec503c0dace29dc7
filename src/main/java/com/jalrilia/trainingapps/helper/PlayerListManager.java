/*
 * Keeps one shared roster of multiplayer race players in a LinkedHashMap keyed by player number,
 * plus a separately held local player. Adding, removing, marking ready and re-numbering match
 * players by name, while progress info, finish state and lookups go by number. The list getters
 * copy the map values into new lists, so sorting or editing those lists never changes the roster.
 * clear drops both the map and the local player; the add methods rebuild the map, and
 * setLocalPlayer must run again before any method that reads the local player.
 */
package com.jalrilia.trainingapps.helper;

import android.util.Log;

import com.jalrilia.api.helper.User;
import com.jalrilia.multiplayerengine.Player;
import com.jalrilia.multiplayerengine.PlayerInfo;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.LinkedHashMap;
import java.util.List;

/**
 * Player list summary
 */
public class PlayerListManager {
    /**
     * Built on the first getInstance call; every later call returns that same object.
     */
    private static PlayerListManager instance = null;
    /**
     * Keys are player numbers as strings, and insertion order is the order every list getter
     * returns. Null after clear until the next add.
     */
    private LinkedHashMap<String, Player> playerList = new LinkedHashMap<>();
    private List<PlayerInfo> playerInfoList = new ArrayList<>();

    /**
     * Held apart from the map so it stays reachable even when its map entry is replaced; both
     * setLocalPlayer methods also put it in the map.
     */
    private Player localPlayer;


    /**
     * Private constructor
     */
    private PlayerListManager()
    {

    }

    /**
     * Getter
     */
    public static PlayerListManager getInstance()
    {
        if(instance == null)
        {
            instance = new PlayerListManager();
        }

        return instance;
    }

    /**
     * Set local player
     */
    public void setLocalPlayer()
    {
        User user = User.getInstance();
        // Starts as not ready ("0") and is stored under whatever number the new Player reports
        // until setLocalPlayerNumber re-keys it.
        localPlayer = new Player();
        localPlayer.setName(user.getUsername());
        localPlayer.setAvatarUrl(user.getAvatarUrl(User.THUMBNAIL_TYPE.TYPE_BIG));
        localPlayer.setIsReady("0");
        addPlayer(localPlayer);
    }

    /**
     * Set local player
     */
    public void setLocalPlayer(Player localPlayer)
    {
        this.localPlayer = localPlayer;
        addPlayer(localPlayer);
    }

    public void addPlayers(List<Player> players)
    {
        // Keyed by number only, with no name check: a later player with the same number overwrites
        // the earlier one, and one name under two numbers gives two entries.
        for(Player player : players)
        {
            Log.w("KEVMP", "Adding all players "+player.getPlayerNumber() + " with " + player);
            if(playerList == null)
            {
                playerList = new LinkedHashMap<>();
            }
            playerList.put(player.getPlayerNumber(), player);
        }
    }

    public void addPlayer(Player player)
    {
        Log.i("KEVMP", "adding player " + player + " list is " + playerList);

        if(playerList == null)
        {
            playerList = new LinkedHashMap<>();
        }

        String key = null;
        // Finds an existing entry with the same non-null name so a player with a new number is not
        // listed twice; if several match, only the last one found is removed.
        for(String keyItem : playerList.keySet())
        {
            if(player.getName() != null && player.getName().equals(playerList.get(keyItem).getName()))
            {
                key = keyItem;
            }
        }

        // Removing first also moves the player to the end of the order, since a plain put on an
        // existing key keeps that key's old position.
        if(key != null)
        {
            playerList.remove(key);
        }

        // With a null name the check is skipped, so only an entry with the same number is
        // replaced.
        playerList.put(player.getPlayerNumber(), player);
    }

    public void removePlayer(Player player)
    {
        if(playerList == null)
        {
            return;
        }

        // Same name match as addPlayer; a null name removes nothing, and the argument's number is
        // not used.
        String key = null;
        for(String keyItem : playerList.keySet())
        {
            if(player.getName() != null && player.getName().equals(playerList.get(keyItem).getName()))
            {
                key = keyItem;
            }
        }

        if(key != null)
        {
            playerList.remove(key);
        }
    }

    /**
     * Retrieve player list
     */
    public List<Player> getPlayerList()
    {
        return getPlayerList(false);
    }

    /**
     * With true, the local player comes first and any map entry with its name is skipped, so it
     * appears once; entries with a null name are always kept. With false the map values are
     * returned unfiltered, local entry included.
     */
    public List<Player> getPlayerList(boolean includeLocalPlayer)
    {
        List<Player> localList = new ArrayList<>();
        if(playerList == null)
        {
            return localList;
        }
        if(includeLocalPlayer)
        {
            localList.add(localPlayer);

            for(String key : playerList.keySet())
            {
                if(playerList.get(key).getName() == null || !playerList.get(key).getName().equals(localPlayer.getName())) {
                    localList.add(playerList.get(key));
                }
            }
        }
        else
        {
            Log.d("KEVMP", "getPlayerList " + playerList.size());

            for(String key : playerList.keySet())
            {
                localList.add(playerList.get(key));
            }
        }

        return localList;
    }

    public List<Player> getPlayerListByDistance()
    {
        // getPlayerList returns a fresh copy, so sorting it leaves the roster order as it was.
        List<Player> playerList = getPlayerList();
        Collections.sort(playerList, new Comparator<Player>() {
            @Override
            public int compare(Player o1, Player o2) {

                // Finished players rank ahead of every player still racing.
                if(o1.isHasFinished() && o2.isHasFinished()==false) {
                    return -1;
                }

                if(o1.isHasFinished()==false && o2.isHasFinished()) {
                    return 1;
                }

                if(o1.isHasFinished() && o2.isHasFinished()) {
                    // Finished players go by ascending finish time, e.g. times 40 and 55 put the
                    // 40 first; equal times compare as 0.
                    return (o1.getFinishedTime() >=o2.getFinishedTime() ? (o1.getFinishedTime()>o2.getFinishedTime()? 1 : 0) : -1);
                }

                // Players still racing: the farthest comes first
                float dist1 = o1.getPlayerInfo()!=null ? o1.getPlayerInfo().getDistanceMeters() : 0;
                // A player with no progress info counts as 0 metres, so it sorts behind anyone
                // with a positive distance.
                float dist2 = o2.getPlayerInfo()!=null ? o2.getPlayerInfo().getDistanceMeters() : 0;
                return dist1>dist2 ? -1 : (dist1<dist2? 1 : 0);
            }
        });
        return playerList;
    }

    public List<Player> getPlayerListExceptLocal()
    {
        List<Player> localList = new ArrayList<>();
        if(playerList == null)
        {
            return localList;
        }
        for(String key : playerList.keySet())
        {
            // Same filter as getPlayerList(true) without adding the local player; the local player
            // must be set once any entry has a non-null name.
            if(playerList.get(key).getName() == null || !playerList.get(key).getName().equals(localPlayer.getName())) {
                localList.add(playerList.get(key));
            }
        }

        return localList;
    }

    public List<PlayerInfo> getPlayerInfoList()
    {
        // Returns the field itself, so callers share and can modify this list.
        return this.playerInfoList;
    }

    /**
     * Player list clear
     */
    public void clear()
    {
        localPlayer = null;

        if(playerList != null) {
            playerList.clear();
        }

        // Setting null rather than only clearing makes the getters return empty lists and the add
        // methods build a new map.
        playerList = null;
    }

    /**
     * Change player readiness
     * @param player
     * @param ready
     */
    public void setPlayerReady(Player player, boolean ready)
    {
        Log.v("KINOMP", "setPlayerReady "+player.toString() + " ready " + ready);
        if(playerList == null)
        {
            return;
        }

        for(String key : playerList.keySet())
        {
            // Matches by name and updates only the first match; a player with a null name is never
            // found. Readiness is stored as "1" or "0".
            if(playerList.get(key).getName() != null && playerList.get(key).getName().equals(player.getName())) {
                Log.d("KINOMP", "player found");
                playerList.get(key).setIsReady(ready ? "1" : "0");
                break;
            }
        }
    }

    public void setPlayerInfo(PlayerInfo playerInfo)
    {
        // The int number becomes the map's string key, e.g. 2 becomes "2"; info for a number not
        // in the map is dropped.
        int playerNumber = playerInfo.getPlayerNumber();
        if(playerList != null && playerList.containsKey(String.valueOf(playerNumber)))
        {
            playerList.get(String.valueOf(playerNumber)).setPlayerInfo(playerInfo);
        }
    }

    public Player getPlayer(String playerNumber)
    {
        if(playerList!=null && playerList.containsKey(playerNumber))
        {
            return playerList.get(playerNumber);
        }

        return null;
    }

    public void setLocalPlayerInfo(PlayerInfo playerInfo)
    {
        // The local object is updated directly too, since its map entry may be a different object
        // or absent.
        localPlayer.setPlayerInfo(playerInfo);
        setPlayerInfo(playerInfo);
    }


    public void setLocalPlayerNumber(int playerNumber)
    {
        // The number field changes and the map entry is re-keyed under the new number.
        localPlayer.setPlayerNumber(String.valueOf(playerNumber));

        Player entry = null;
        // Needs the map and local player set. The entry found by name gets the new number before
        // addPlayer, which removes its old key through the name match and stores it anew; e.g. an
        // entry under "0" set to 3 ends up under "3", replacing any other player already there.
        for(String key : playerList.keySet())
        {
            if(playerList.get(key).getName() != null && playerList.get(key).getName().equals(localPlayer.getName())) {
                entry = playerList.get(key);
                entry.setPlayerNumber(String.valueOf(playerNumber));
                break;
            }
        }

        if(entry != null)
        {
            addPlayer(entry);
        }
    }

    public int getDistanceFromLocalPlayer(Player player)
    {
        if(player==null || player.getPlayerInfo()==null || localPlayer==null || localPlayer.getPlayerInfo() == null)
        {
            return 0;
        }

        // The argument's own info is only checked for null; the distance uses the info held by the
        // roster entry with that number.
        Player entry = playerList.get(player.getPlayerNumber());
        if(entry == null || entry.getPlayerInfo() == null)
        {
            return 0;
        }
        // Positive means the player is ahead of the local player; the cast truncates toward zero,
        // e.g. 1250.7 minus 1000.2 is 250.5, giving 250.
        return (int) (entry.getPlayerInfo().getDistanceMeters()-localPlayer.getPlayerInfo().getDistanceMeters());
    }

    public void setPlayerFinished(String playerNumber, long time)
    {
        // Unknown numbers are ignored; getPlayerListByDistance orders finished players by this
        // time, ascending.
        if(playerList != null && playerList.containsKey(playerNumber))
        {
            playerList.get(playerNumber).setHasFinished(true);
            playerList.get(playerNumber).setFinishedTime(time);
        }
    }

    public int getLocalPlayerNumber()
    {
        // Returns -1 while the local player has no number; the local player itself must be set.
        if(localPlayer.getPlayerNumber() != null)
        {
            return Integer.parseInt(localPlayer.getPlayerNumber());
        }

        return -1;
    }
}
