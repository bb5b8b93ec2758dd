package loader;

import java.util.List;

import core.RemoteConfig;
import core.Song;

/**
 * Result of SongListLoader.load, always called on the main thread after load has returned.
 */
public interface SongListCallback {
    void onLoaded(List<Song> songs, RemoteConfig config);

    void onFailed();
}
