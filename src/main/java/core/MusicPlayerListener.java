package core;

/**
 * Events of the shared MusicPlayer. States are android.media.session.PlaybackState's numbers:
 * 1 stopped, 2 paused, 3 playing, 6 buffering.
 */
public interface MusicPlayerListener {
    void onSongChanged(int songIndex, Song song);

    void onSongStarted(int songIndex, Song song);

    void onNextSong(int songIndex, Song nextSong);

    void onProgressChanged(int progress);

    void onPlaybackStateChanged(int playbackState);

    void onProgressReset();
}
