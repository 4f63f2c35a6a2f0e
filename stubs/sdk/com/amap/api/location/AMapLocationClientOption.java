// Stand-in for the AMap location SDK.
package com.amap.api.location;

public class AMapLocationClientOption {
    public enum AMapLocationMode { Hight_Accuracy }
    long interval = 2000;
    /**
     * The mode is ignored here, while the SDK option stores and applies it.
     */
    public void setLocationMode(AMapLocationMode m) {}
    public void setInterval(long ms) { interval = ms; }
    public void setSensorEnable(boolean on) {}
}
