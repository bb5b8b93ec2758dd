/*
 * Tests three parts outside MusicActivity, all reading the "appconfig" preferences.
 * AdIntervalTimer decides whether an interval has passed since the time stored under its key.
 * ExitActivity's buttons follow values that putConfig writes before the activity is built. Slider
 * reports a value only for a user move, not for a value set in code.
 */
package music.chineserelaxing.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.view.KeyEvent;
import android.view.View;

import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import music.chineserelaxing.R;
import music.chineserelaxing.widgets.Slider;
import timer.AdIntervalTimer;

@RunWith(RobolectricTestRunner.class)
public class ScreenPartsTest {
    private final Application app = RuntimeEnvironment.getApplication();

    private void putConfig(int keyRes, String value) {
        // commit writes at once, so an ExitActivity built next reads the value during creation.
        app.getSharedPreferences("appconfig", Context.MODE_PRIVATE).edit().putString(app.getString(keyRes), value).commit();
    }

    @Test
    public void adIntervalTimerGatesByInterval() {
        // A 5-unit interval stored under key "t"; with no stored time the interval counts as
        // passed.
        AdIntervalTimer timer = new AdIntervalTimer(app, 5, "appconfig", "t");
        assertTrue(timer.isIntervalPassed());
        // markShown stores the current time, so the interval has not passed yet.
        timer.markShown();
        assertFalse(timer.isIntervalPassed());
        app.getSharedPreferences("appconfig", Context.MODE_PRIVATE).edit()
                .putLong("t", System.currentTimeMillis() - 6 * 60000L).commit();
        assertTrue(timer.isIntervalPassed());
        timer.setInterval(10);
        assertFalse(timer.isIntervalPassed());
    }

    @Test
    public void cancelFinishes() {
        ExitActivity activity = Robolectric.buildActivity(ExitActivity.class).setup().get();
        activity.findViewById(R.id.btn_cancel).performClick();
        assertTrue(activity.isFinishing());
    }

    @Test
    public void rateOpensSavedLink() {
        putConfig(R.string.key_uri_rate_app, "market://details?id=saved.app");
        ExitActivity activity = Robolectric.buildActivity(ExitActivity.class).setup().get();
        activity.findViewById(R.id.btn_rate).performClick();
        Intent started = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, started.getAction());
        assertEquals("market://details?id=saved.app", started.getDataString());
    }

    @Test
    public void moreAppsHiddenWhenFlagFalse() {
        putConfig(R.string.key_show_more_app_button, "false");
        ExitActivity activity = Robolectric.buildActivity(ExitActivity.class).setup().get();
        assertEquals(View.GONE, activity.findViewById(R.id.btn_more_app).getVisibility());
    }

    @Test
    public void sliderReportsOnlyUserMoves() {
        Slider slider = new Slider(app, null);
        slider.setMax(100);
        final List<Integer> reported = new ArrayList<>();
        slider.setOnValueChangedListener(new Slider.OnValueChangedListener() {
            @Override
            public void onValueChanged(int value) {
                reported.add(value);
            }
        });
        // A value set in code reports nothing; one right-key step counts as a user move and
        // reports the new progress once.
        slider.setValue(50);
        assertTrue(reported.isEmpty());
        slider.onKeyDown(KeyEvent.KEYCODE_DPAD_RIGHT, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_DPAD_RIGHT));
        assertEquals(1, reported.size());
        assertEquals(slider.getProgress(), (int) reported.get(0));
    }
}
