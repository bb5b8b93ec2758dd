/*
 * Reads the installed package's version name from PackageManager and shows it through the
 * txt_version format string once the layout is set.
 */
package music.chineserelaxing.activity;

import android.content.pm.PackageManager;
import android.os.Bundle;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import music.chineserelaxing.R;

/**
 * Shows the app's name and its version name.
 */
public class AboutActivity extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_about);

        // Stays empty if the lookup fails, so the screen still shows its formatted line, only
        // without a version.
        String versionName = "";
        try {
            versionName = getPackageManager().getPackageInfo(getPackageName(), 0).versionName;
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
        ((TextView) findViewById(R.id.txt_version)).setText(getString(R.string.txt_version, versionName));
    }
}
