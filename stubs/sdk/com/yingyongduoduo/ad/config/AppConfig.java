// Stand-in for the maker's ad/config library.
package com.yingyongduoduo.ad.config;

public class AppConfig {
    public static boolean showMapNO = true;
    public static boolean isShowMapNO() { return showMapNO; }
}
