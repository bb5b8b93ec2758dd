package music.chineserelaxing.activity;

import static org.junit.Assert.assertNotNull;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class MusicActivityTest {
    @Test
    public void starts() {
        MusicActivity activity = Robolectric.buildActivity(MusicActivity.class).setup().get();
        assertNotNull(activity.findViewById(music.chineserelaxing.R.id.musicList));
    }
}
