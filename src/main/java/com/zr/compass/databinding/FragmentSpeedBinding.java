/*
 * Holds the speed page's labels and its gauge, each found by id when BaseFragment.loadView calls
 * bind.
 */
package com.zr.compass.databinding;

import android.view.View;
import android.widget.TextView;

import com.zr.compass.view.ProgressView;
import com.zr.compass.R;

public final class FragmentSpeedBinding {

    public final TextView tvLatitude, tvLongitude, tvElevation, tvSpeedCurrent, tvSpeedMax, tvContent, tvDistance, notLocationTip;
    /**
     * The gauge is a ProgressView, so the view under this id must be one for the assignment's cast
     * to succeed. A missing id yields null rather than an exception.
     */
    public final ProgressView mProgressView;

    private FragmentSpeedBinding(View root) {
        tvLatitude = root.findViewById(R.id.tvLatitude);
        tvLongitude = root.findViewById(R.id.tvLongitude);
        tvElevation = root.findViewById(R.id.tvElevation);
        tvSpeedCurrent = root.findViewById(R.id.tvSpeedCurrent);
        tvSpeedMax = root.findViewById(R.id.tvSpeedMax);
        tvContent = root.findViewById(R.id.tvContent);
        tvDistance = root.findViewById(R.id.tvDistance);
        notLocationTip = root.findViewById(R.id.notLocationTip);
        mProgressView = root.findViewById(R.id.mProgressView);
    }

    public static FragmentSpeedBinding bind(View root) {
        return new FragmentSpeedBinding(root);
    }
}
