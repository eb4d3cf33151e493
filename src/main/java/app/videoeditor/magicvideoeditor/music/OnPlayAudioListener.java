package app.videoeditor.magicvideoeditor.music;

/**
 * Told by MyApplication.startAudio: the length of the started audio (ms), and its end.
 */
public interface OnPlayAudioListener {
    void finish();

    void duration(int duration);
}
