// Stand-in for the AMap map SDK.
package com.amap.api.maps;

public class UiSettings {
    public void setZoomControlsEnabled(boolean on) {}
    public void setScaleControlsEnabled(boolean on) {}
    public void setLogoPosition(int p) {}
    public void setLogoBottomMargin(int m) {}
}
