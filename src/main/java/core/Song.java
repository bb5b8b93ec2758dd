package core;

/**
 * One entry of the song list. Duration is whole seconds held as a string. The play state is the
 * PlaybackState number the player last reported for it (0 when idle).
 */
public class Song {
    private final String title, album, url, imageUrl, duration, type;
    private int playState;

    public Song(String title, String album, String url, String imageUrl, String duration, String type) {
        this.title = title;
        this.album = album;
        this.url = url;
        this.imageUrl = imageUrl;
        this.duration = duration;
        this.type = type;
    }

    public String getTitle() {
        return title;
    }

    public String getAlbum() {
        return album;
    }

    public String getUrl() {
        return url;
    }

    public String getImageUrl() {
        return imageUrl;
    }

    public String getDuration() {
        return duration;
    }

    public String getType() {
        return type;
    }

    public int getPlayState() {
        return playState;
    }

    public void setPlayState(int playState) {
        this.playState = playState;
    }
}
