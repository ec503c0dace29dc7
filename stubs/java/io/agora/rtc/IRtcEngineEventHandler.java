// Stand-in for Agora's voice SDK (io.agora.rtc), whose engine is a native library and whose voice
// service is a server, neither to be had here: the engine's callbacks, each doing nothing until
// the app's handler overrides it.
package io.agora.rtc;

public abstract class IRtcEngineEventHandler {

    /** One speaker's volume in a volume report. */
    public static class AudioVolumeInfo {
        public int uid;
        public int volume;
    }

    public void onJoinChannelSuccess(String channel, int uid, int elapsed) {
    }

    public void onError(int err) {
    }

    public void onUserMuteAudio(int uid, boolean muted) {
    }

    public void onAudioVolumeIndication(AudioVolumeInfo[] speakers, int totalVolume) {
    }
}
