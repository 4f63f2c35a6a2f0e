package com.zr.compass.databinding;

import android.view.View;
import android.widget.TextView;

import com.amap.api.maps.MapView;
import com.zr.compass.R;

/**
 * 视图绑定：布局中代码用到的控件
 */
public final class FragmentRouteSurveyBinding {

    public final MapView mMapView;
    public final TextView tvMapGaodeNo;
    public final TextView tvDistance;
    public final TextView tvClear;
    public final TextView ivRestartLocation;
    public final TextView ivMapNear;
    public final TextView ivMapFar;

    private FragmentRouteSurveyBinding(View root) {
        mMapView = root.findViewById(R.id.mMapView);
        tvMapGaodeNo = root.findViewById(R.id.tvMapGaodeNo);
        tvDistance = root.findViewById(R.id.tvDistance);
        tvClear = root.findViewById(R.id.tvClear);
        ivRestartLocation = root.findViewById(R.id.ivRestartLocation);
        ivMapNear = root.findViewById(R.id.ivMapNear);
        ivMapFar = root.findViewById(R.id.ivMapFar);
    }

    public static FragmentRouteSurveyBinding bind(View root) {
        return new FragmentRouteSurveyBinding(root);
    }
}
