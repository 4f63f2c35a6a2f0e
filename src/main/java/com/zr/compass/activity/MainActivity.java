/*
 * Wires each child of the tab bar to show a page in the container and starts on the first. Both
 * the selection state and the fragment come from the same index, and every click builds a fresh
 * fragment.
 */
package com.zr.compass.activity;

import android.app.Activity;
import android.app.Fragment;
import android.os.Bundle;
import android.view.ViewGroup;

import com.zr.compass.R;
import com.zr.compass.fragments.RouteSurveyFragment;
import com.zr.compass.fragments.SettingFragment;
import com.zr.compass.fragments.SpeedFragment;

/**
 * 首页：三个标签，点击替换显示的页面
 */
public class MainActivity extends Activity {

    private ViewGroup tabs;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);
        tabs = findViewById(R.id.tabs);
        for (int i = 0; i < tabs.getChildCount(); i++) {
            // Copies the loop variable, because the lambda can only capture an effectively final
            // value.
            int index = i;
            tabs.getChildAt(i).setOnClickListener(v -> showTab(index));
        }
        showTab(0);
    }

    private void showTab(int index) {
        for (int i = 0; i < tabs.getChildCount(); i++) {
            tabs.getChildAt(i).setSelected(i == index);
        }
        // Index 0 is speed, 1 is route survey, and any other value is settings. Replace drops the
        // previous page, so page state is not kept across tab switches.
        Fragment fragment = index == 0 ? new SpeedFragment() : index == 1 ? new RouteSurveyFragment() : new SettingFragment();
        getFragmentManager().beginTransaction().replace(R.id.container, fragment).commit();
    }
}
