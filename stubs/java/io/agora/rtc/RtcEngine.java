// Stand-in for Agora's voice SDK (io.agora.rtc), whose engine is a native library and whose voice
// service is a server, neither to be had here: an engine with no sound. It keeps the handlers and
// the settings it is given (audio, speakerphone, mutes, the channel joined) and answers a join as
// the SDK does, with onJoinChannelSuccess on a thread of its own; no one is heard, so it makes no
// volume report.
package io.agora.rtc;

import android.content.Context;

import java.util.HashSet;
import java.util.List;
import java.util.Set;
import java.util.concurrent.CopyOnWriteArrayList;

public class RtcEngine {
    private final List<IRtcEngineEventHandler> handlers = new CopyOnWriteArrayList<>();
    private boolean audioEnabled;
    private boolean speakerphone;
    private int volumeIndicationInterval;
    private String channel;
    private boolean localAudioMuted;
    private boolean allRemoteAudioMuted;
    private final Set<Integer> remoteAudioMuted = new HashSet<>();

    private RtcEngine(IRtcEngineEventHandler handler) {
        handlers.add(handler);
    }

    public static synchronized RtcEngine create(Context context, String appId, IRtcEngineEventHandler handler) {
        return new RtcEngine(handler);
    }

    // Each create makes an engine of its own, so there is nothing shared to release.
    public static synchronized void destroy() {
    }

    public int enableAudio() {
        audioEnabled = true;
        return 0;
    }

    public int disableAudio() {
        audioEnabled = false;
        return 0;
    }

    public int setEnableSpeakerphone(boolean enabled) {
        speakerphone = enabled;
        return 0;
    }

    public int enableAudioVolumeIndication(int interval, int smooth, boolean reportVad) {
        volumeIndicationInterval = interval;
        return 0;
    }

    public void addHandler(IRtcEngineEventHandler handler) {
        handlers.add(handler);
    }

    public void removeHandler(IRtcEngineEventHandler handler) {
        handlers.remove(handler);
    }

    public int joinChannel(String token, String channelName, String optionalInfo, int optionalUid) {
        channel = channelName;
        new Thread("RtcEngine callbacks") {
            @Override
            public void run() {
                for (IRtcEngineEventHandler handler : handlers) handler.onJoinChannelSuccess(channelName, optionalUid, 0);
            }
        }.start();
        return 0;
    }

    public int leaveChannel() {
        channel = null;
        return 0;
    }

    public int muteLocalAudioStream(boolean muted) {
        localAudioMuted = muted;
        return 0;
    }

    public int muteRemoteAudioStream(int uid, boolean muted) {
        if (muted) remoteAudioMuted.add(uid);
        else remoteAudioMuted.remove(uid);
        return 0;
    }

    public int muteAllRemoteAudioStreams(boolean muted) {
        allRemoteAudioMuted = muted;
        return 0;
    }
}
