package com.zr.compass.databinding;

import android.view.View;
import android.widget.TextView;

import com.zr.compass.view.ProgressView;
import com.zr.compass.R;

/**
 * 视图绑定：布局中代码用到的控件
 */
public final class FragmentSpeedBinding {

    public final TextView tvLatitude;
    public final TextView tvLongitude;
    public final TextView tvElevation;
    public final TextView tvSpeedCurrent;
    public final TextView tvSpeedMax;
    public final TextView tvContent;
    public final TextView tvDistance;
    public final TextView notLocationTip;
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
