/*
 * Shows the app name and the installed version name in the shared text layout, reading the version
 * from the package manager at creation.
 */
package com.zr.compass.activity;

import android.app.Activity;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.widget.TextView;

import com.zr.compass.R;

public class AboutActivity extends Activity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_text);
        // Stays empty if the package lookup fails, so the text then ends with an empty version.
        String version = "";
        try {
            version = getPackageManager().getPackageInfo(getPackageName(), 0).versionName;
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
        ((TextView) findViewById(R.id.tvContent)).setText(getString(R.string.app_name) + "\n版本：" + version);
    }
}
