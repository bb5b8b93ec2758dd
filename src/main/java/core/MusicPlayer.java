package core;

import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.media.MediaPlayer;
import android.os.Handler;
import android.os.Looper;

import androidx.core.app.NotificationCompat;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

import music.chineserelaxing.R;

/**
 * The one player of the process, built on MediaPlayer. It outlives the activity, so it holds the
 * application context. States are android.media.session.PlaybackState's numbers: 1 stopped,
 * 2 paused, 3 playing, 6 buffering while a stream prepares. Every change is stored in
 * playbackState and reported to each listener. All calls and callbacks run on the main thread.
 */
public class MusicPlayer implements MediaPlayer.OnPreparedListener, MediaPlayer.OnCompletionListener, MediaPlayer.OnErrorListener {
    private static final String CHANNEL_ID = "playback";
    private static final int NOTIFICATION_ID = 1;
    private static MusicPlayer instance;

    /**
     * The last state reported. It starts at 0, which is never reported.
     */
    public int playbackState = 0;

    private final Context context;
    private final Handler handler = new Handler(Looper.getMainLooper());
    private final List<MusicPlayerListener> listeners = new CopyOnWriteArrayList<>();
    private List<Song> playlist = new ArrayList<>();
    private MediaPlayer mediaPlayer;
    private Song currentSong;
    private boolean notificationEnabled, autoPlayEnabled;
    private PendingIntent contentIntent;

    /**
     * Reports the position about once a second while playing, then posts itself again.
     */
    private final Runnable progressTick = new Runnable() {
        @Override
        public void run() {
            if (playbackState != 3) return;
            int position = mediaPlayer.getCurrentPosition();
            for (MusicPlayerListener l : listeners) l.onProgressChanged(position);
            handler.postDelayed(this, 1000);
        }
    };

    private MusicPlayer(Context context) {
        this.context = context.getApplicationContext();
    }

    public static synchronized MusicPlayer getInstance(Context context) {
        if (instance == null) instance = new MusicPlayer(context);
        return instance;
    }

    /**
     * Songs are matched by URL, so a reloaded list of new Song objects keeps the current song; it
     * is swapped for the new list's object with the same URL.
     */
    public void setPlaylist(List<Song> songs) {
        playlist = songs;
        int index = indexOf(currentSong);
        if (index >= 0) currentSong = playlist.get(index);
    }

    public void setNotificationEnabled(boolean enabled) {
        notificationEnabled = enabled;
    }

    public void setAutoPlayEnabled(boolean enabled) {
        autoPlayEnabled = enabled;
    }

    /**
     * Opened by a tap on the notification.
     */
    public void setContentIntent(PendingIntent intent) {
        contentIntent = intent;
    }

    /**
     * A listener already registered is not added again.
     */
    public void registerListener(MusicPlayerListener listener) {
        if (!listeners.contains(listener)) listeners.add(listener);
    }

    /**
     * The current song while paused resumes where it paused, and while playing or buffering
     * nothing happens. Any other song becomes current, is announced with onSongChanged and starts
     * from the beginning.
     */
    public void play(Song song) {
        if (currentSong != null && currentSong.getUrl().equals(song.getUrl())) {
            if (playbackState == 2) {
                resume();
                return;
            }
            if (isPlaying()) return;
        }
        int index = indexOf(song);
        currentSong = index >= 0 ? playlist.get(index) : song;
        for (MusicPlayerListener l : listeners) l.onSongChanged(index, currentSong);
        start(currentSong);
    }

    public void pause() {
        if (playbackState != 3) return;
        mediaPlayer.pause();
        handler.removeCallbacks(progressTick);
        setState(2);
    }

    public void resume() {
        if (playbackState != 2) return;
        mediaPlayer.start();
        setState(3);
        handler.post(progressTick);
    }

    /**
     * Uses reset rather than MediaPlayer.stop, which is not allowed while a stream prepares. The
     * progress is reset and the notification removed.
     */
    public void stop() {
        if (mediaPlayer != null) mediaPlayer.reset();
        handler.removeCallbacks(progressTick);
        setState(1);
        for (MusicPlayerListener l : listeners) l.onProgressReset();
    }

    /**
     * Ignored unless playing or paused.
     */
    public void seekTo(int ms) {
        if (playbackState == 2 || playbackState == 3) mediaPlayer.seekTo(ms);
    }

    /**
     * With no current song this starts at the first one.
     */
    public void playNext() {
        playNeighbour(1);
    }

    public void playPrevious() {
        playNeighbour(-1);
    }

    /**
     * True while playing or buffering.
     */
    public boolean isPlaying() {
        return playbackState == 3 || playbackState == 6;
    }

    public Song getCurrentSong() {
        return currentSong;
    }

    /**
     * Stops, frees the MediaPlayer and forgets the current song and the listeners. A later play
     * makes a new MediaPlayer.
     */
    public void release() {
        stop();
        if (mediaPlayer != null) mediaPlayer.release();
        mediaPlayer = null;
        currentSong = null;
        listeners.clear();
    }

    @Override
    public void onPrepared(MediaPlayer mp) {
        mp.start();
        setState(3);
        for (MusicPlayerListener l : listeners) l.onSongStarted(indexOf(currentSong), currentSong);
        handler.post(progressTick);
        showNotification();
    }

    /**
     * With auto-play the next playable song, wrapping, becomes current and is announced with
     * onNextSong. Without it the player stops.
     */
    @Override
    public void onCompletion(MediaPlayer mp) {
        handler.removeCallbacks(progressTick);
        for (MusicPlayerListener l : listeners) l.onProgressReset();
        int next = autoPlayEnabled ? neighbourIndex(1) : -1;
        if (next < 0) {
            setState(1);
            return;
        }
        currentSong = playlist.get(next);
        for (MusicPlayerListener l : listeners) l.onNextSong(next, currentSong);
        start(currentSong);
    }

    @Override
    public boolean onError(MediaPlayer mp, int what, int extra) {
        handler.removeCallbacks(progressTick);
        setState(1);
        return true;
    }

    private void playNeighbour(int direction) {
        int index = neighbourIndex(direction);
        if (index < 0) return;
        currentSong = playlist.get(index);
        for (MusicPlayerListener l : listeners) l.onSongChanged(index, currentSong);
        start(currentSong);
    }

    /**
     * Index of the next song in the direction (1 or -1) from the current one, wrapping at the
     * ends and skipping web links (type "3"); -1 if there is none. Without a current song, next
     * gives the first and previous the last.
     */
    private int neighbourIndex(int direction) {
        int n = playlist.size();
        int from = indexOf(currentSong);
        if (from < 0) from = direction > 0 ? n - 1 : 0;
        for (int step = 1; step <= n; step++) {
            int i = ((from + direction * step) % n + n) % n;
            if (!"3".equals(playlist.get(i).getType())) return i;
        }
        return -1;
    }

    private int indexOf(Song song) {
        if (song == null) return -1;
        for (int i = 0; i < playlist.size(); i++) {
            if (playlist.get(i).getUrl().equals(song.getUrl())) return i;
        }
        return -1;
    }

    /**
     * Loads the song and prepares it in the background (state 6); onPrepared starts it.
     */
    private void start(Song song) {
        if (mediaPlayer == null) {
            mediaPlayer = new MediaPlayer();
            mediaPlayer.setOnPreparedListener(this);
            mediaPlayer.setOnCompletionListener(this);
            mediaPlayer.setOnErrorListener(this);
        }
        handler.removeCallbacks(progressTick);
        mediaPlayer.reset();
        try {
            mediaPlayer.setDataSource(song.getUrl());
        } catch (IOException e) {
            e.printStackTrace();
            setState(1);
            return;
        }
        setState(6);
        mediaPlayer.prepareAsync();
    }

    /**
     * Stores and reports the state. Stopping removes the notification.
     */
    private void setState(int state) {
        playbackState = state;
        if (state == 1) notificationManager().cancel(NOTIFICATION_ID);
        for (MusicPlayerListener l : listeners) l.onPlaybackStateChanged(state);
    }

    /**
     * Shows the current song's title and album. Creating the existing channel again changes nothing.
     */
    private void showNotification() {
        if (!notificationEnabled) return;
        NotificationManager manager = notificationManager();
        manager.createNotificationChannel(new NotificationChannel(CHANNEL_ID,
                context.getString(R.string.notification_channel_playback), NotificationManager.IMPORTANCE_LOW));
        manager.notify(NOTIFICATION_ID, new NotificationCompat.Builder(context, CHANNEL_ID)
                .setSmallIcon(android.R.drawable.ic_media_play)
                .setContentTitle(currentSong.getTitle())
                .setContentText(currentSong.getAlbum())
                .setContentIntent(contentIntent)
                .build());
    }

    private NotificationManager notificationManager() {
        return (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
    }
}
