/*
 * Robolectric tests of MusicActivity's screens, list loading, playback controls, ads, notification
 * and break checks against StubServer. setUp starts the stub server, marks the database read as
 * just done, and releases the shared player so no song carries over. launch builds the activity
 * through create, start and resume, then waits with idleUntil for list rows that arrive from
 * another thread. advance moves the main-looper clock by whole seconds, settle draws the window
 * repeatedly so the sliding panel can animate, and tap clicks an adapter-built row. Results are
 * read from the "appconfig" preferences, views, player state, started intents, dialogs and
 * notifications.
 */
package music.chineserelaxing.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.Dialog;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.drawable.BitmapDrawable;
import android.os.Looper;
import android.view.KeyEvent;
import android.view.Menu;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.widget.Toolbar;

import com.google.android.gms.ads.AdView;
import com.google.android.material.navigation.NavigationView;
import com.ironsource.mediationsdk.IronSourceBannerLayout;
import com.sothree.slidinguppanel.SlidingUpPanelLayout;
import com.sothree.slidinguppanel.SlidingUpPanelLayout.PanelState;

import core.MusicPlayer;
import music.chineserelaxing.R;
import music.chineserelaxing.StubServer;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;

import java.time.Duration;
import java.util.function.BooleanSupplier;

/**
 * One test a job of MusicActivity, run against the list server of stubs/.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class MusicActivityTest {
    private final Application app = RuntimeEnvironment.getApplication();
    private SharedPreferences prefs;
    private MusicPlayer player;

    @Before
    public void setUp() throws Exception {
        StubServer.start(app);
        prefs = app.getSharedPreferences("appconfig", Context.MODE_PRIVATE);
        // The database is read in its own test only.
        prefs.edit().putLong("firebase_time", System.currentTimeMillis()).commit();
        player = MusicPlayer.getInstance(app);
        // The player is a shared singleton, so the song an earlier test started would otherwise
        // still be current.
        player.release();
    }

    @Test
    public void startShowsToolbarListAndCollapsedPlayer() {
        MusicActivity a = launch();
        Toolbar toolbar = a.findViewById(R.id.toolbarMain);
        assertEquals(a.getString(R.string.app_name), toolbar.getTitle());
        assertNotNull(toolbar.getNavigationIcon());
        // songs.json gives four rows; a later test shows the fourth is a web link.
        assertEquals(4, list(a).getCount());
        assertEquals(View.VISIBLE, a.findViewById(R.id.slideBottomView).getVisibility());
        assertEquals(PanelState.COLLAPSED, panel(a).getPanelState());
    }

    @Test
    public void listIsSavedKeptWithinItsIntervalAndFetchedAfterIt() {
        launch();
        // The list's config value "12" is saved under flag_banner_music.
        assertEquals("12", prefs.getString("flag_banner_music", null));
        long fetched = prefs.getLong("browser_music_time", 0);
        assertTrue(fetched > 0);
        // A link that cannot supply the list: four rows and an unchanged fetch time show the kept
        // copy was used with no new fetch or save.
        prefs.edit().putString("link_json_1", "http://127.0.0.1:9/down.json").commit();
        assertEquals(4, list(launch()).getCount());
        assertEquals(fetched, prefs.getLong("browser_music_time", 0));
        // Setting the fetch time to 1 puts it far in the past, so the interval has elapsed and the
        // two-row songs2.json is fetched and a newer time saved.
        prefs.edit().putString("link_json_1", StubServer.BASE + "songs2.json").putLong("browser_music_time", 1).commit();
        assertEquals(2, list(launch()).getCount());
        assertTrue(prefs.getLong("browser_music_time", 0) > 1);
    }

    @Test
    public void tappedSongPlaysInThePanelAndALinkOpensOutside() {
        MusicActivity a = launch();
        // After 1.1 s the 500 ms preparation is done, so state 3 holds and the 185 s duration
        // shows as "03:05".
        tap(a, 0);
        advance(1);
        assertEquals(3, player.playbackState);
        assertEquals("Morning Mist", text(a, R.id.text_songName));
        assertEquals("Quiet Garden", text(a, R.id.txt_bottom_SongAlb));
        assertEquals("03:05", text(a, R.id.slidepanel_time_total));
        // Row 3 is a link: it starts an ACTION_VIEW for more.html and leaves the current song
        // playing.
        tap(a, 3);
        Intent link = shadowOf(a).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, link.getAction());
        assertEquals(StubServer.BASE + "more.html", link.getDataString());
        assertEquals("Morning Mist", player.getCurrentSong().getTitle());
    }

    @Test
    public void playStartsThePlaylistThenPausesAndResumesInPlace() {
        MusicActivity a = launch();
        View play = a.findViewById(R.id.btn_play);
        // With no song chosen, play starts the list's first song; the second click pauses and
        // shows a position past "00:00".
        play.performClick();
        advance(3);
        assertEquals("Morning Mist", text(a, R.id.text_songName));
        play.performClick();
        assertEquals(2, player.playbackState);
        String pausedAt = text(a, R.id.slidepanel_time_progress);
        assertNotEquals("00:00", pausedAt);
        play.performClick();
        // advance(0) idles only 100 ms, so the resumed position still shows the paused second.
        advance(0);
        assertEquals(3, player.playbackState);
        assertEquals(pausedAt, text(a, R.id.slidepanel_time_progress));
    }

    @Test
    public void nextAndPreviousChangeTheSongAfterASwitchAdKeptToItsInterval() {
        MusicActivity a = launch();
        tap(a, 0);
        advance(1);
        // The first switch shows an ad and stores its time; going back within the interval leaves
        // that time unchanged.
        a.findViewById(R.id.btn_forward).performClick();
        advance(1);
        assertEquals("Bamboo Wind", text(a, R.id.text_songName));
        long adShown = prefs.getLong("time_interval_music_switch", 0);
        assertTrue(adShown > 0);
        a.findViewById(R.id.btn_backward).performClick();
        advance(1);
        assertEquals("Morning Mist", text(a, R.id.text_songName));
        assertEquals(adShown, prefs.getLong("time_interval_music_switch", 0));
    }

    @Test
    public void admobAdsLoadedAfterAFailedIronSourceLoadStillExpandAndSwitch() {
        // songs2.json leaves these flags to the preferences, and without an IronSource key its
        // loads fail.
        prefs.edit().putString("link_json_1", StubServer.BASE + "songs2.json")
                .putString("flag_interstitial_main_exit", "21").putString("flag_interstitial_music_switch", "12").commit();
        MusicActivity a = launch();
        // Lets posted ad-load work run before the row is tapped.
        advance(0);
        tap(a, 0);
        // A tap on a row stores the main-exit ad time, after which settle lets the panel reach
        // EXPANDED.
        assertTrue(prefs.getLong("time_interval_main_exit", 0) > 0);
        settle(a);
        assertEquals(PanelState.EXPANDED, panel(a).getPanelState());
        // The flags are swapped for the second launch, so this time the forward button stores the
        // switch ad time.
        prefs.edit().putString("flag_interstitial_main_exit", "00").putString("flag_interstitial_music_switch", "21").commit();
        MusicActivity b = launch();
        advance(0);
        b.findViewById(R.id.btn_forward).performClick();
        advance(1);
        assertEquals("Pine Shadows", text(b, R.id.text_songName));
        assertTrue(prefs.getLong("time_interval_music_switch", 0) > 0);
    }

    @Test
    public void movingTheSliderSeeks() {
        MusicActivity a = launch();
        tap(a, 0);
        advance(1);
        // One right-key step on the slider seeks. The check compares zero-padded "mm:ss" strings,
        // which order the same way as the times they show.
        a.findViewById(R.id.audio_progress_control).onKeyDown(KeyEvent.KEYCODE_DPAD_RIGHT,
                new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_DPAD_RIGHT));
        advance(1);
        assertTrue(text(a, R.id.slidepanel_time_progress).compareTo("00:09") >= 0);
    }

    @Test
    public void bufferingShowsDialogAndOverlayThenProgressMoves() {
        MusicActivity a = launch();
        tap(a, 0);
        // Right after the tap the buffering dialog and overlay show. After 3.1 s minus the 500 ms
        // preparation, 2.6 s have played, shown as "00:02".
        Dialog buffering = ShadowDialog.getLatestDialog();
        assertTrue(buffering.isShowing());
        assertEquals(View.VISIBLE, a.findViewById(R.id.pgPlayPauseLayout).getVisibility());
        advance(3);
        assertFalse(buffering.isShowing());
        assertEquals(View.INVISIBLE, a.findViewById(R.id.pgPlayPauseLayout).getVisibility());
        assertEquals("00:02", text(a, R.id.slidepanel_time_progress_bottom));
    }

    @Test
    public void notificationReopensThePlayerOnThePlayingSong() {
        tap(launch(), 1);
        advance(1);
        NotificationManager manager = (NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE);
        Notification notification = shadowOf(manager).getAllNotifications().get(0);
        assertEquals("Bamboo Wind", notification.extras.getString(Notification.EXTRA_TITLE));
        // The notification's content intent is read back from its PendingIntent and relaunched,
        // and the new screen must show the song already playing.
        Intent reopen = shadowOf(notification.contentIntent).getSavedIntent();
        assertEquals(MusicActivity.class.getName(), reopen.getComponent().getClassName());
        MusicActivity b = await(Robolectric.buildActivity(MusicActivity.class, reopen).setup().get());
        assertEquals("Bamboo Wind", text(b, R.id.text_songName));
    }

    @Test
    public void theNextSongPlaysWhenOneEnds() {
        MusicActivity a = launch();
        tap(a, 0);
        // 187.1 s covers 0.5 s of preparation, the 185 s song and the next song's 0.5 s of
        // preparation, so it is already playing.
        advance(187);
        assertEquals("Bamboo Wind", text(a, R.id.text_songName));
        assertEquals(3, player.playbackState);
    }

    @Test
    public void miniPlayerExpandsAndBackCollapsesThenOpensTheExitScreen() {
        MusicActivity a = launch();
        // A click on the mini player expands the panel. The first back collapses it and leaves the
        // mini player shown, and the second back opens ExitActivity.
        a.findViewById(R.id.slideBottomView).performClick();
        settle(a);
        assertEquals(PanelState.EXPANDED, panel(a).getPanelState());
        a.onBackPressed();
        settle(a);
        assertEquals(PanelState.COLLAPSED, panel(a).getPanelState());
        assertEquals(View.VISIBLE, a.findViewById(R.id.slideBottomView).getVisibility());
        a.onBackPressed();
        assertEquals(ExitActivity.class.getName(), shadowOf(a).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void drawerItemsOpenTheirScreensAndHideByFlag() {
        // The flag string "false" hides the more-apps drawer item.
        prefs.edit().putString("show_more_app_menu", "false").commit();
        MusicActivity a = launch();
        Menu menu = ((NavigationView) a.findViewById(R.id.nav_view)).getMenu();
        assertFalse(menu.findItem(R.id.nav_moreApp).isVisible());
        assertFalse(menu.findItem(R.id.nav_lists).isVisible());
        menu.performIdentifierAction(R.id.nav_about, 0);
        AboutActivity about = Robolectric.buildActivity(AboutActivity.class, shadowOf(a).getNextStartedActivity()).setup().get();
        assertEquals("Version 1.0", text(about, R.id.txt_version));
        menu.performIdentifierAction(R.id.nav_send, 0);
        assertTrue(shadowOf(a).getNextStartedActivity().getStringExtra(Intent.EXTRA_TEXT).endsWith("music.chineserelaxing"));
        menu.performIdentifierAction(R.id.nav_exit, 0);
        assertEquals(ExitActivity.class.getName(), shadowOf(a).getNextStartedActivity().getComponent().getClassName());
        // switchList loads songs2.json as list 2, saves 2 as the active list and puts the list
        // number in the title.
        a.switchList(2, StubServer.BASE + "songs2.json");
        idleUntil(() -> list(a).getCount() == 2);
        assertEquals(2, list(a).getCount());
        assertEquals(2, prefs.getInt("link_json_active", 0));
        assertEquals("Relaxing Music - List 2", a.getTitle().toString());
    }

    @Test
    public void albumArtLoadsAndTapWhilePlayingShowsTheExitAdThenExpands() {
        MusicActivity a = launch();
        LinearLayout banner = a.findViewById(R.id.bannerAdsChapter);
        assertTrue(banner.getChildAt(0) instanceof AdView);
        tap(a, 0);
        ImageView art = a.findViewById(R.id.image_songAlbumArt);
        // The progress bar is looked up among the art view's siblings in the same parent.
        View bar = ((View) art.getParent()).findViewById(R.id.pg);
        // Art comes from the image loader on another thread, so the test waits until the bar is
        // gone and a non-default bitmap is set.
        idleUntil(() -> bar.getVisibility() == View.GONE && !isDefaultArt(art));
        assertFalse(isDefaultArt(art));
        assertTrue(prefs.getLong("time_interval_main_exit", 0) > 0);
        settle(a);
        assertEquals(PanelState.EXPANDED, panel(a).getPanelState());
    }

    @Test
    public void failedBannerFallsBackToIronSourceAndFailedArtShowsTheDefault() {
        // With songs3.json, the banner ends as an IronSourceBannerLayout and row 1's art ends as
        // the default image.
        prefs.edit().putString("link_json_1", StubServer.BASE + "songs3.json").commit();
        MusicActivity a = launch();
        advance(1);
        assertTrue(((LinearLayout) a.findViewById(R.id.bannerAdsChapter)).getChildAt(0) instanceof IronSourceBannerLayout);
        tap(a, 1);
        ImageView art = a.findViewById(R.id.img_bottom_albArt);
        idleUntil(() -> ((View) art.getParent()).findViewById(R.id.pg).getVisibility() == View.GONE);
        assertTrue(isDefaultArt(art));
    }

    @Test
    public void remoteLinksAreSavedForTheNextStart() {
        // Removing the time lets the database read run at launch; the test waits until the time is
        // written back, then reads the saved links.
        prefs.edit().remove("firebase_time").commit();
        launch();
        idleUntil(() -> prefs.contains("firebase_time"));
        assertEquals(StubServer.BASE + "songs2.json", prefs.getString("link_json_2", null));
        assertEquals(StubServer.BASE + "songs3.json", prefs.getString("link_json_3", null));
    }

    @Test
    public void breakStatusRedirectsOrWarnsForListedVersions() {
        // Status "1" with the running version "1.0" listed finishes the activity and opens the
        // break URI.
        prefs.edit().putString("break_status", "1").putString("break_version", "1.0").commit();
        MusicActivity a = launch();
        assertTrue(a.isFinishing());
        assertEquals(a.getString(R.string.value_break_uri), shadowOf(a).getNextStartedActivity().getDataString());
        // Status "2" acts only when "1.0" is in the comma list. "0.9, 2.0" lets the activity run,
        // while "0.9, 1.0" shows a dialog whose positive button finishes it.
        prefs.edit().putString("break_status", "2").putString("break_version", "0.9, 2.0").commit();
        assertFalse(launch().isFinishing());
        prefs.edit().putString("break_version", "0.9, 1.0").commit();
        MusicActivity b = launch();
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        advance(0);
        assertTrue(b.isFinishing());
    }

    @Test
    public void installFromAnUnlistedSourceShowsTheBreakDialog() {
        // This install source counts as unlisted, so the break dialog shows while the activity
        // keeps running.
        prefs.edit().putString("install_source", "com.android.vending").commit();
        MusicActivity a = launch();
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(dialog instanceof AlertDialog && dialog.isShowing());
        assertFalse(a.isFinishing());
    }

    private MusicActivity launch() {
        return await(Robolectric.buildActivity(MusicActivity.class).setup().get());
    }

    private MusicActivity await(MusicActivity a) {
        // The list is filled once it has any row.
        idleUntil(() -> list(a).getCount() > 0);
        return a;
    }

    private static ListView list(MusicActivity a) {
        return a.findViewById(R.id.musicList);
    }

    private static SlidingUpPanelLayout panel(MusicActivity a) {
        return a.findViewById(R.id.sliding_layout);
    }

    private static String text(android.app.Activity a, int id) {
        return ((TextView) a.findViewById(id)).getText().toString();
    }

    private static void tap(MusicActivity a, int row) {
        // Builds a new row view for the position and clicks it, as a user tap on that row would.
        list(a).getAdapter().getView(row, null, list(a)).performClick();
    }

    private static void advance(int seconds) {
        // Whole seconds plus 100 ms, so advance(1) idles 1100 ms and advance(0) idles 100 ms; the
        // extra lets tasks due exactly at the boundary run.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(seconds * 1000L + 100));
    }

    /**
     * Waits for work of other threads (HTTP, image loading) that is posted to the main looper.
     */
    private static void idleUntil(BooleanSupplier done) {
        // Up to 200 rounds of a 25 ms sleep then an idle, about 5 s. It returns without failing on
        // timeout, so callers assert the condition afterward.
        for (int i = 0; i < 200 && !done.getAsBoolean(); i++) {
            try {
                Thread.sleep(25);
            } catch (InterruptedException e) {
                // Rethrown as an AssertionError because this method declares no checked exception.
                throw new AssertionError(e);
            }
            shadowOf(Looper.getMainLooper()).idle();
        }
    }

    /**
     * The panel moves in computeScroll, which a draw calls.
     */
    private static void settle(MusicActivity a) {
        View root = a.getWindow().getDecorView();
        Bitmap screen = Bitmap.createBitmap(root.getWidth(), root.getHeight(), Bitmap.Config.ARGB_8888);
        // Twenty draw rounds each followed by 50 ms of looper time, 1 s in all.
        for (int i = 0; i < 20; i++) {
            root.draw(new Canvas(screen));
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
        }
    }

    /**
     * bg_default_album_art is a solid (96, 112, 128).
     */
    private static boolean isDefaultArt(ImageView view) {
        Bitmap bitmap = ((BitmapDrawable) view.getDrawable()).getBitmap();
        // Only pixel (0, 0) is compared against the default art's solid colour.
        return bitmap.getPixel(0, 0) == android.graphics.Color.rgb(96, 112, 128);
    }
}
