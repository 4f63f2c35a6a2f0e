/*
 * Resolves the route survey page's views by id once, in the shape BaseFragment.loadView expects: a
 * static bind(View) that returns an instance.
 */
package com.zr.compass.databinding;

import android.view.View;
import android.widget.TextView;

import com.amap.api.maps.MapView;
import com.zr.compass.R;

public final class FragmentRouteSurveyBinding {

    public final MapView mMapView;
    public final TextView tvMapGaodeNo, tvDistance, tvClear, ivRestartLocation, ivMapNear, ivMapFar;

    /**
     * A missing id leaves its field null, and a view whose class does not match the field's type
     * fails the implicit cast here.
     */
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
