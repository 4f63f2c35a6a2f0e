// Stand-in for AMap maps: the view; taps go to its AMap.
package com.amap.api.maps;

import android.content.Context;
import android.os.Bundle;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.FrameLayout;

public class MapView extends FrameLayout {
    private final AMap map = new AMap(this);

    public MapView(Context c, AttributeSet a) { super(c, a); }
    public void onCreate(Bundle b) {}
    public AMap getMap() { return map; }
    public void onResume() {}
    public void onPause() {}
    public void onDestroy() { map.setMyLocationEnabled(false); }
    public void onSaveInstanceState(Bundle b) {}

    @Override
    public boolean dispatchTouchEvent(MotionEvent e) {
        // Every event is consumed and only the lift counts as a tap, so no gesture pans or zooms
        // as in the SDK's view.
        if (e.getAction() == MotionEvent.ACTION_UP) map.tap(e.getX(), e.getY());
        return true;
    }
}
