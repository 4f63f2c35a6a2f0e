// Stand-in for the maker's ad/config library.
package com.yingyongduoduo.ad.utils;

import android.content.Context;

public class MapUtil {
    public static String getMapNo(Context c) { return "地图审图号：示例"; }
}
