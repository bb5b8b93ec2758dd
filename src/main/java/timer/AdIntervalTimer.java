package timer;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * Remembers when an ad was last shown, as System.currentTimeMillis() stored under key in the
 * named SharedPreferences, and tells whether the interval has passed since then.
 */
public class AdIntervalTimer {
    private final SharedPreferences preferences;
    private final String key;
    private int intervalMinutes;

    public AdIntervalTimer(Context context, int intervalMinutes, String preferencesName, String key) {
        this.preferences = context.getSharedPreferences(preferencesName, Context.MODE_PRIVATE);
        this.intervalMinutes = intervalMinutes;
        this.key = key;
    }

    /**
     * Stores the current time as the moment the ad was shown.
     */
    public void markShown() {
        preferences.edit().putLong(key, System.currentTimeMillis()).apply();
    }

    /**
     * True when nothing was stored yet, or when at least the interval has passed since the
     * stored time. A stored time in the future (clock set back) also counts as passed.
     */
    public boolean isIntervalPassed() {
        if (!preferences.contains(key)) return true;
        long elapsed = System.currentTimeMillis() - preferences.getLong(key, 0L);
        return elapsed < 0 || elapsed >= intervalMinutes * 60000L;
    }

    public void setInterval(int minutes) {
        intervalMinutes = minutes;
    }
}
