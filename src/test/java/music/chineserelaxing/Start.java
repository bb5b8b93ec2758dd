/*
 * Drives the app end to end as a manual check and prints what it sees instead of asserting. The
 * stub server and app preferences are prepared before the activity exists, and the list is then
 * polled until the background fetch fills it. After a row click the test lets looper time pass so
 * the buffering finishes and progress shows. A few draw rounds let the sliding panel move before
 * the pixels are written out as a PNG.
 */
package music.chineserelaxing;

import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;

import core.Song;
import music.chineserelaxing.activity.MusicActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

import java.io.FileOutputStream;
import java.time.Duration;

/**
 * The start: launches MusicActivity as the launcher does, against the list server of stubs/,
 * prints what the screen shows, taps the first song and saves target/start.png.
 * Run with: mvn -B test -Dtest=Start
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w411dp-h731dp-xhdpi")
public class Start {
    @Test
    public void start() throws Exception {
        // Must run before the activity is built, because it writes the list link into preferences
        // that the activity reads at creation.
        StubServer.start(RuntimeEnvironment.getApplication());
        Intent launch = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER)
                .setClassName(RuntimeEnvironment.getApplication(), MusicActivity.class.getName());
        MusicActivity activity = Robolectric.buildActivity(MusicActivity.class, launch).setup().get();
        ListView list = activity.findViewById(R.id.musicList);
        // Up to 100 rounds of a 50 ms sleep then an idle, about 5 s. The list comes from an HTTP
        // fetch on another thread and is posted back to the main looper.
        for (int i = 0; i < 100 && list.getCount() == 0; i++) {
            Thread.sleep(50);
            shadowOf(Looper.getMainLooper()).idle();
        }
        System.out.println("Title: " + ((Toolbar) activity.findViewById(R.id.toolbarMain)).getTitle());
        for (int i = 0; i < list.getCount(); i++) {
            // The adapter's items are Song objects, which the rows print as title and album.
            Song song = (Song) list.getItemAtPosition(i);
            System.out.println("Row " + (i + 1) + ": " + song.getTitle() + " - " + song.getAlbum());
        }
        // Clicks a freshly built row view from the adapter instead of a ListView item click.
        list.getAdapter().getView(0, null, list).performClick();
        // Twenty rounds each add 200 ms of looper time, 4 s in all, enough for the 500 ms
        // preparation StubServer gives every song and for progress to move.
        for (int i = 0; i < 20; i++) {
            Thread.sleep(50);
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(200));
        }
        for (int id : new int[]{R.id.text_songName, R.id.text_songAlb, R.id.slidepanel_time_progress, R.id.slidepanel_time_total}) {
            System.out.println("Now playing: " + ((TextView) activity.findViewById(id)).getText());
        }
        View root = activity.getWindow().getDecorView();
        // The bitmap matches the decor view's laid-out size; native graphics mode renders real
        // pixels into it.
        Bitmap screen = Bitmap.createBitmap(root.getWidth(), root.getHeight(), Bitmap.Config.ARGB_8888);
        for (int i = 0; i < 3; i++) {
            // The panel moves in computeScroll, which a draw calls; the next frame lays it out.
            root.draw(new Canvas(screen));
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(500));
        }
        // The path is relative to the working directory the test runs in.
        try (FileOutputStream out = new FileOutputStream("target/start.png")) {
            screen.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        System.out.println("Screenshot: target/start.png");
    }
}
