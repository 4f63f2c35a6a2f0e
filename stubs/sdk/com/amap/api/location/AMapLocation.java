// Stand-in for AMap location: a fix, never failed.
package com.amap.api.location;

import android.location.Location;

public class AMapLocation extends Location {
    public AMapLocation(Location l) { super(l); }
    public int getErrorCode() { return 0; }
    public String getErrorInfo() { return "success"; }
}
