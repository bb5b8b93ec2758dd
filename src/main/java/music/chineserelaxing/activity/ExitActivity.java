/*
 * Builds the exit screen from one layout and the "appconfig" preferences opened in onCreate. The
 * two link buttons read their stored links only when tapped, so values saved after the screen
 * opened are still used. Each link falls back to a built-in default when its key is missing, and
 * openLink tries the app link before the web link.
 */
package music.chineserelaxing.activity;

import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;

import androidx.appcompat.app.AppCompatActivity;

import music.chineserelaxing.R;

/**
 * The screen Back opens: Exit closes the app, Cancel returns to the player, Rate and More apps
 * open the links MusicActivity.saveRemoteConfig stored in the "appconfig" preferences. A link that
 * no app can open is retried with its web link.
 */
public class ExitActivity extends AppCompatActivity {
    private SharedPreferences pref;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_exit);
        pref = getSharedPreferences("appconfig", MODE_PRIVATE);

        findViewById(R.id.btn_exit).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // finishAffinity closes this activity and the ones below it in the same task with
                // the same affinity, not just this screen.
                finishAffinity();
            }
        });

        findViewById(R.id.btn_cancel).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

        findViewById(R.id.btn_rate).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The defaults point at this package's own store page, first as a market: link and
                // then in its https form.
                openLink(pref.getString(getString(R.string.key_uri_rate_app), "market://details?id=" + getPackageName()),
                        pref.getString(getString(R.string.key_uri_rate_http), "https://play.google.com/store/apps/details?id=" + getPackageName()));
            }
        });

        View moreAppButton = findViewById(R.id.btn_more_app);
        // Only the text "false", in any letter case, hides the button; any other value keeps it
        // shown. The listener is still attached when it is hidden.
        String showMoreApp = pref.getString(getString(R.string.key_show_more_app_button), getString(R.string.value_show_more_app_button));
        if ("false".equalsIgnoreCase(showMoreApp)) moreAppButton.setVisibility(View.GONE);
        moreAppButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                openLink(pref.getString(getString(R.string.key_uri_more_app), getString(R.string.value_uri_more_app)),
                        pref.getString(getString(R.string.key_uri_more_http), getString(R.string.value_uri_more_http)));
            }
        });
    }

    /**
     * Opens link with ACTION_VIEW, or fallbackLink when no app handles link.
     */
    private void openLink(String link, String fallbackLink) {
        try {
            startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(link)));
        } catch (ActivityNotFoundException e) {
            startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(fallbackLink)));
        }
    }
}
