/*
 * Robolectric tests of the shared MusicPlayer singleton, driven by the main looper's clock. setUp
 * registers media info for the two playable songs, calls release to clear what an earlier test
 * left in the singleton, loads the three-entry playlist with auto-play and notifications on, and
 * registers a listener. That listener turns every callback into test state: ordered playback
 * states, song events as "kind index" strings, and the last progress value. Each test then calls
 * the player and uses advance to let preparation, progress and song ends happen.
 */
package core;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.Notification;
import android.app.NotificationManager;
import android.os.Looper;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.util.DataSource;

import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * Rules of the shared MusicPlayer under ShadowMediaPlayer: every song lasts 20 s and prepares in
 * 100 ms. The playlist is a, a web link (type "3"), c.
 */
@RunWith(RobolectricTestRunner.class)
public class MusicPlayerTest {
    /**
     * Only a and c get media info in setUp, so link, with type "3", is never prepared by the
     * shadow player, and the tests expect navigation to step over it.
     */
    private final Song a = new Song("A", "Album A", "http://127.0.0.1/a.mp3", "", "20", "1");
    private final Song link = new Song("L", "Web", "http://127.0.0.1/page", "", "0", "3");
    private final Song c = new Song("C", "Album C", "http://127.0.0.1/c.mp3", "", "20", "1");
    /**
     * states keeps every onPlaybackStateChanged value in arrival order, and events keeps song
     * callbacks as strings whose numbers are indices into the a, link, c playlist.
     */
    private final List<Integer> states = new ArrayList<>();
    private final List<String> events = new ArrayList<>();
    /**
     * Last millisecond position from onProgressChanged, set back to 0 by onProgressReset.
     */
    private int progress;
    private MusicPlayer player;

    @Before
    public void setUp() {
        for (Song song : Arrays.asList(a, c)) {
            // A 20000 ms length and a 100 ms preparation delay, so a play finishes preparing only
            // once the clock has advanced at least 100 ms.
            ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(song.getUrl()), new ShadowMediaPlayer.MediaInfo(20000, 100));
        }
        // getInstance returns one shared object, so release must run before the playlist is set to
        // clear state from an earlier test.
        player = MusicPlayer.getInstance(RuntimeEnvironment.getApplication());
        player.release();
        player.setPlaylist(Arrays.asList(a, link, c));
        player.setAutoPlayEnabled(true);
        player.setNotificationEnabled(true);
        player.registerListener(new MusicPlayerListener() {
            public void onSongChanged(int i, Song s) { events.add("changed " + i); }
            public void onSongStarted(int i, Song s) { events.add("started " + i); }
            public void onNextSong(int i, Song s) { events.add("next " + i); }
            public void onProgressChanged(int ms) { progress = ms; }
            public void onPlaybackStateChanged(int state) { states.add(state); }
            public void onProgressReset() { progress = 0; }
        });
    }

    private static void advance(long ms) {
        // idleFor runs every main-looper task due within the span and moves the Robolectric clock,
        // which lets the shadow player finish preparing and reach the end of a song.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(ms));
    }

    @Test
    public void nextAndPreviousWrapAndSkipWebLinks() {
        // With no current song, next lands on index 0 (a). The second next steps over the link at
        // index 1 to c, the third wraps from c to a, and previous wraps backward from a to c.
        player.playNext();
        assertEquals(a, player.getCurrentSong());
        player.playNext();
        assertEquals(c, player.getCurrentSong());
        player.playNext();
        assertEquals(a, player.getCurrentSong());
        player.playPrevious();
        assertEquals(c, player.getCurrentSong());
    }

    @Test
    public void reportsBufferingThenPlaying() {
        player.play(a);
        // Straight after play only 6 has been reported, while isPlaying is already true; 500 ms
        // passes the 100 ms preparation, so 3 follows.
        assertEquals(Arrays.asList(6), states);
        assertTrue(player.isPlaying());
        advance(500);
        assertEquals(Arrays.asList(6, 3), states);
        assertEquals(Arrays.asList("changed 0", "started 0"), events);
    }

    @Test
    public void playOfPausedSongResumesWhereItPaused() {
        player.play(a);
        // 5100 ms is the 100 ms preparation plus about 5000 ms of play, which the later progress
        // check allows ±100 ms around.
        advance(5100);
        player.pause();
        assertEquals(2, player.playbackState);
        advance(3000);
        // An equal Song built anew rather than the same object; it must count as the paused song,
        // so events gain no new change and progress resumes near 5000 instead of 0.
        player.play(new Song("A", "Album A", a.getUrl(), "", "20", "1"));
        advance(10);
        assertEquals(3, player.playbackState);
        assertTrue("resumed at " + progress, progress >= 4900 && progress <= 5100);
        assertEquals(Arrays.asList("changed 0", "started 0"), events);
    }

    @Test
    public void autoPlayAtTheEndPlaysTheNextSong() {
        player.play(a);
        // 20500 ms is 100 ms of preparation, the 20000 ms song and a margin in which c's own 100
        // ms preparation also completes. The end reports next for index 2 because index 1 is the
        // link.
        advance(20500);
        assertEquals(Arrays.asList("changed 0", "started 0", "next 2", "started 2"), events);
        assertEquals(c, player.getCurrentSong());
        assertEquals(3, player.playbackState);
    }

    @Test
    public void notificationShowsTheTitleUntilStop() {
        NotificationManager manager = (NotificationManager) RuntimeEnvironment.getApplication()
                .getSystemService(Application.NOTIFICATION_SERVICE);
        player.play(a);
        advance(500);
        List<Notification> shown = shadowOf(manager).getAllNotifications();
        assertEquals(1, shown.size());
        assertEquals("A", shown.get(0).extras.getCharSequence(Notification.EXTRA_TITLE).toString());
        // stop must cancel the notification that was posted while playing.
        player.stop();
        assertEquals(0, shadowOf(manager).getAllNotifications().size());
    }
}
