/*
 * Builds Android broadcast intents whose action is a SocketEvent's event name, each carrying its
 * payload as an extra under TransportKey.JSON_DATA. Each factory returns a new Intent and leaves
 * sending it to the caller. A receiver filters on the action and reads JSON_DATA, whose type
 * depends on that action. SocketEvent.getSocketEventByName turns an action back into its constant.
 * The two disconnect variants differ: the web one carries no extra, and the internal one carries a
 * plain String under the same key.
 */
package com.jalrilia.remotedisplay.intent;

import static com.jalrilia.remotedisplay.key.TransportKey.JSON_DATA;

import android.content.Intent;

import com.jalrilia.remotedisplay.key.SocketEvent;
import com.jalrilia.remotedisplay.model.json.CheckPairResponse;
import com.jalrilia.remotedisplay.model.json.CommandResponse;
import com.jalrilia.remotedisplay.model.json.DisconnectResponse;
import com.jalrilia.remotedisplay.model.json.DissociateResponse;
import com.jalrilia.remotedisplay.model.json.HandshakeResponse;
import com.jalrilia.remotedisplay.model.json.VideoEnd;
import com.jalrilia.remotedisplay.model.json.VideoLoadResponse;
import com.jalrilia.remotedisplay.model.json.VideoLoaded;
import com.jalrilia.remotedisplay.model.json.VideoPauseResponse;
import com.jalrilia.remotedisplay.model.json.VideoPlayResponse;
import com.jalrilia.remotedisplay.model.json.VideoResume;
import com.jalrilia.remotedisplay.model.json.VideoSpeedResponse;
import com.jalrilia.remotedisplay.model.json.VideoStopResponse;
import com.jalrilia.remotedisplay.model.json.VideoTime;

public class BroadcastIntentMaker {

    /**
     * The action is "sendCommand" from SEND_COMMAND, and a receiver for it reads the
     * CommandResponse from JSON_DATA.
     */
    public static Intent getSendCommandIntent(final CommandResponse commandResponse) {
        Intent commandIntent = new Intent(SocketEvent.SEND_COMMAND.getEventName());
        commandIntent.putExtra(JSON_DATA, commandResponse);
        return commandIntent;
    }

    /**
     * Wraps a HandshakeResponse under the "handshake" action.
     */
    public static Intent getHandshakeIntent(final HandshakeResponse handshakeResponse) {
        Intent handshakeIntent = new Intent(SocketEvent.HANDSHAKE.getEventName());
        handshakeIntent.putExtra(JSON_DATA, handshakeResponse);
        return handshakeIntent;
    }

    /**
     * Puts the check-pair result under the "check_pair" action.
     */
    public static Intent getCheckPairIntent(final CheckPairResponse checkPairResponse) {
        Intent checkPairIntent = new Intent(SocketEvent.CHECK_PAIR.getEventName());
        checkPairIntent.putExtra(JSON_DATA, checkPairResponse);
        return checkPairIntent;
    }

    /**
     * Puts the dissociate result under the "dissociate" action.
     */
    public static Intent getDissociateIntent(final DissociateResponse dissociateResponse) {
        Intent dissociateIntent = new Intent(SocketEvent.DISSOCIATE.getEventName());
        dissociateIntent.putExtra(JSON_DATA, dissociateResponse);
        return dissociateIntent;
    }

    /**
     * Uses DISCONNECT, whose event name is "disconnectMe", so an intent filter must match that
     * exact string.
     */
    public static Intent getDisconnectIntent(final DisconnectResponse disconnectResponse) {
        Intent disconnectIntent = new Intent(SocketEvent.DISCONNECT.getEventName());
        disconnectIntent.putExtra(JSON_DATA, disconnectResponse);
        return disconnectIntent;
    }

    /**
     * Uses VIDEO_LOAD; the similarly named getVideoLoadedResponseIntent uses the separate
     * VIDEO_LOADED action, so a receiver must register both strings to see both.
     */
    public static Intent getVideoLoadResponseIntent(final VideoLoadResponse videoLoadResponse) {
        Intent videoLoadResponseIntent = new Intent(SocketEvent.VIDEO_LOAD.getEventName());
        videoLoadResponseIntent.putExtra(JSON_DATA, videoLoadResponse);
        return videoLoadResponseIntent;
    }

    /**
     * Carries the VideoLoaded model itself, not a response type, under "video_loaded".
     */
    public static Intent getVideoLoadedResponseIntent(final VideoLoaded videoLoaded) {
        Intent videoLoadedResponseIntent = new Intent(SocketEvent.VIDEO_LOADED.getEventName());
        videoLoadedResponseIntent.putExtra(JSON_DATA, videoLoaded);
        return videoLoadedResponseIntent;
    }

    /**
     * Carries a VideoResume under the "video_resume" action.
     */
    public static Intent getVideoResumeResponseIntent(final VideoResume videoResume) {
        Intent videoResumeResponseIntent = new Intent(SocketEvent.VIDEO_RESUME.getEventName());
        videoResumeResponseIntent.putExtra(JSON_DATA, videoResume);
        return videoResumeResponseIntent;
    }

    /**
     * Carries a VideoPlayResponse under the "video_play" action.
     */
    public static Intent getVideoPlayIntent(final VideoPlayResponse videoPlayResponse) {
        Intent videoPlayIntent = new Intent(SocketEvent.VIDEO_PLAY.getEventName());
        videoPlayIntent.putExtra(JSON_DATA, videoPlayResponse);
        return videoPlayIntent;
    }

    /**
     * Carries a VideoPauseResponse under the "video_pause" action.
     */
    public static Intent getVideoPauseIntent(final VideoPauseResponse videoPauseResponse) {
        Intent videoPauseIntent = new Intent(SocketEvent.VIDEO_PAUSE.getEventName());
        videoPauseIntent.putExtra(JSON_DATA, videoPauseResponse);
        return videoPauseIntent;
    }

    /**
     * Uses "video_stop", which is separate from the "video_end" action built below.
     */
    public static Intent getVideoStopIntent(final VideoStopResponse videoStopResponse) {
        Intent videoStopIntent = new Intent(SocketEvent.VIDEO_STOP.getEventName());
        videoStopIntent.putExtra(JSON_DATA, videoStopResponse);
        return videoStopIntent;
    }

    /**
     * Carries a VideoEnd under "video_end"; the end and stop actions need their own filters.
     */
    public static Intent getVideoEndIntent(final VideoEnd videoEnd) {
        Intent videoEndIntent = new Intent(SocketEvent.VIDEO_END.getEventName());
        videoEndIntent.putExtra(JSON_DATA, videoEnd);
        return videoEndIntent;
    }

    /**
     * Carries the VideoSpeedResponse under the "video_speed" action.
     */
    public static Intent getVideoSpeedIntent(final VideoSpeedResponse videoSpeedResponse) {
        Intent videoSpeedIntent = new Intent(SocketEvent.VIDEO_SPEED.getEventName());
        videoSpeedIntent.putExtra(JSON_DATA, videoSpeedResponse);
        return videoSpeedIntent;
    }

    /**
     * The VideoTime update goes under the same JSON_DATA key as every other payload here.
     */
    public static Intent getVideoTimeIntent(final VideoTime videoTime) {
        Intent videoTimeIntent = new Intent(SocketEvent.VIDEO_TIME.getEventName());
        videoTimeIntent.putExtra(JSON_DATA, videoTime);
        return videoTimeIntent;
    }

    /**
     * Adds no extra, so reading JSON_DATA from this intent gives null and receivers act on the
     * action alone.
     */
    public static Intent getWebDisconnectIntent() {
        Intent webDisconnectIntent = new Intent(SocketEvent.WEB_DISCONNECT.getEventName());
        return webDisconnectIntent;
    }

    /**
     * Stores the message String under JSON_DATA, so a receiver must read it with getStringExtra
     * rather than as a model object.
     */
    public static Intent getInternalDisconnectIntent(final String message) {
        Intent internalDisconnectIntent = new Intent(SocketEvent.INTERNAL_DISCONNECT.getEventName());
        internalDisconnectIntent.putExtra(JSON_DATA, message);
        return internalDisconnectIntent;
    }

    private BroadcastIntentMaker() {
    }
}
