/*
 * Lets the user tap points on an AMap map to lay out a route and shows the route's running
 * straight-line length. Taps on the map, on markers and on POIs all go through onDraw, which adds
 * a marker, draws a new polyline through every point so far, and refreshes the distance label and
 * the info window on the newest point. Clicking that info window undoes the last point by removing
 * the newest marker and the newest polyline together, so the two lists move in step. Location
 * display starts in initLocation, which can be reached from the startup permission helper, the
 * event bus, the return from location settings or a granted permission request, and runs its setup
 * once.
 */
package com.zr.compass.fragments;

import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.provider.Settings;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.amap.api.maps.AMap;
import com.amap.api.maps.AMapUtils;
import com.amap.api.maps.CameraUpdateFactory;
import com.amap.api.maps.UiSettings;
import com.amap.api.maps.model.BitmapDescriptorFactory;
import com.amap.api.maps.model.LatLng;
import com.amap.api.maps.model.Marker;
import com.amap.api.maps.model.MarkerOptions;
import com.amap.api.maps.model.MyLocationStyle;
import com.amap.api.maps.model.Polyline;
import com.amap.api.maps.model.PolylineOptions;
import com.yingyongduoduo.ad.config.AppConfig;
import com.yingyongduoduo.ad.utils.MapUtil;
import com.zr.compass.R;
import com.zr.compass.base.BaseFragment;
import com.zr.compass.databinding.FragmentRouteSurveyBinding;
import com.zr.compass.dialog.DialogTextViewBuilder;
import com.zr.compass.net.eventbus.RequestPermissionSucceed;
import com.zr.compass.util.AppPhoneUtil;
import com.zr.compass.util.PermissionUtil;
import com.zr.compass.util.PublicUtil;
import com.zr.compass.util.T;

import de.greenrobot.event.EventBus;
import de.greenrobot.event.Subscribe;
import de.greenrobot.event.ThreadMode;

import java.util.ArrayList;
import java.util.List;

public class RouteSurveyFragment extends BaseFragment<FragmentRouteSurveyBinding> {

    AMap aMap = null;
    /**
     * Markers in tap order: index 0 is the start point, and the last entry is the point whose info
     * window shows the total.
     */
    private List<Marker> markerList = new ArrayList<>();
    /**
     * Holds one polyline per tap, each drawn through all points present at that moment, so entry k
     * covers the first k+1 markers and dropping the last entry restores the previous line.
     */
    private List<Polyline> polylines = new ArrayList<>();
    /**
     * The position that initInfoWindowView compares against to decide which marker gets the custom
     * window.
     */
    private LatLng lastLatLng;
    /**
     * Cleared by the info-window click handler, so the next onDraw call is skipped once and sets
     * it back to true.
     */
    private boolean isCanMapClick = true;
    /**
     * The caller's callback, kept across the trip to the location settings screen so that
     * onActivityResult can resume the permission request with it.
     */
    private PermissionUtil.OnGrantedListener listener;
    /**
     * Set by the first initLocation call, after which later calls return early.
     */
    private boolean isGetLocation;


    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        setNeedChargeType("Map");
        View view = loadView(R.layout.fragment_route_survey, container, context);
        initMap(savedInstanceState);
        // mapConfig reads aMap, so it has to run after initMap assigns it.
        mapConfig();

        PermissionUtil.jumpAwardLocationPermission(() -> initLocation());

        return view;
    }

    @Override
    protected void initView(View view) {
        setTitle("线路测量");

        //地图版本号
        viewBinding.tvMapGaodeNo.setVisibility(AppConfig.isShowMapNO() ? View.VISIBLE : View.GONE);
        viewBinding.tvMapGaodeNo.setText(MapUtil.getMapNo(context));

        // Runs the GPS check and permission request first; on consent it centres the camera on the
        // current fix at zoom 15, or shows a retry toast.
        viewBinding.ivRestartLocation.setOnClickListener(v ->
                getLocation(new PermissionUtil.OnGrantedListenerRealize() {
                    @Override
                    public void onConsent() {
                        super.onConsent();

                        // No location, or a coordinate of 0, is treated as "no fix yet".
                        if (aMap != null && aMap.getMyLocation() != null && (aMap.getMyLocation().getLatitude() != 0
                                && aMap.getMyLocation().getLongitude() != 0)) {
                            aMap.moveCamera(CameraUpdateFactory.newLatLngZoom(new LatLng(aMap.getMyLocation().getLatitude(),
                                    aMap.getMyLocation().getLongitude()), 15));
                        } else {
                            T.s("还未获取到定位，请稍后重试");
                        }
                    }
                }));

        viewBinding.ivMapNear.setOnClickListener(v -> {
            aMap.moveCamera(CameraUpdateFactory.zoomIn());
        });

        viewBinding.ivMapFar.setOnClickListener(v -> {
            aMap.moveCamera(CameraUpdateFactory.zoomOut());
        });

        // Resets the survey: every marker and polyline comes off the map, lastLatLng is cleared so
        // no marker passes the info-window check, and the label goes back to zero.
        viewBinding.tvClear.setOnClickListener(v -> {
            for (Marker mk : markerList) {
                mk.destroy();
            }
            markerList.clear();
            markerList = new ArrayList<>();

            for (Polyline pl : polylines) {
                pl.remove();
            }
            polylines.clear();
            polylines = new ArrayList<>();
            lastLatLng = null;
            viewBinding.tvDistance.setText("距离长：0.0m");

        });

    }

    /**
     * initLocation posts this same event itself, and the isGetLocation guard makes that re-entry
     * return at once instead of looping.
     */
    @Subscribe(threadMode = ThreadMode.MainThread)
    public void RequestPermissionSucceedEvent(RequestPermissionSucceed event) {
        //初始化定位服务、定位
        initLocation();
    }

    /**
     * 获取位置信息
     */
    private void getLocation(PermissionUtil.OnGrantedListener listener) {
        // Kept in the field because the GPS branch leaves for the settings screen and
        // onActivityResult continues from there.
        this.listener = listener;

        //如果GPS没有打开，跳到GPS打开界面
        if (!AppPhoneUtil.isOpenGPS(context)) {
            new DialogTextViewBuilder.Builder(context, "提示", "您的GPS未打开，某些功能不能使用，请打开GPS", "打开")
                    .twoButton("取消")
                    .listener(new DialogTextViewBuilder.DialogOnClickListener() {
                        @Override
                        public void oneClick() {
                            // Request code 2002 is what onActivityResult matches to re-check GPS
                            // and then ask for permission.
                            startActivityForResult(new Intent(Settings.ACTION_LOCATION_SOURCE_SETTINGS), 2002);
                        }

                        @Override
                        public void twoClick() {
                        }
                    })
                    .build(false);
        } else {
            //申请权限
            requestLocationPermission(listener);
        }
    }

    private void requestLocationPermission(PermissionUtil.OnGrantedListener listener) {
        PermissionUtil.requestPermission(this, PermissionUtil.LocationPermissionDescribe,
                PermissionUtil.LocationPermission,
                new PermissionUtil.OnGrantedListener() {
                    @Override
                    public void onConsent() {
                        //同意权限
                        initLocation();
                        // initLocation runs before the caller's onConsent, so my-location is
                        // already enabled when that callback reads aMap.getMyLocation().
                        listener.onConsent();
                    }

                    @Override
                    public void onReject() {
                        listener.onReject();
                    }
                });
    }

    /**
     * 地图页面配置
     */
    private void mapConfig() {
        aMap.getUiSettings().setLogoBottomMargin(-100);
    }

    /**
     * 初始化地图
     *
     * 在地图上点击: 画点、连线，展示距离信息
     *
     */
    private void initMap(Bundle savedInstanceState) {
        // The MapView receives onCreate with the saved state before getMap is called on it.
        viewBinding.mMapView.onCreate(savedInstanceState);

        if (aMap == null) {
            aMap = viewBinding.mMapView.getMap();
        }

        final UiSettings uiSettings = aMap.getUiSettings();
        uiSettings.setZoomControlsEnabled(false);
        uiSettings.setScaleControlsEnabled(false);
        uiSettings.setLogoPosition(2);

        //地图点击
        aMap.setOnMapClickListener(new AMap.OnMapClickListener() {
            @Override
            public void onMapClick(LatLng pos) {
                onDraw(pos);
            }
        });

        // Returning false does not consume the click. Tapping an existing point adds another point
        // at the same spot.
        aMap.setOnMarkerClickListener(marker -> {
            onDraw(marker.getPosition());
            return false;
        });

        //POI点击
        aMap.setOnPOIClickListener(poi -> onDraw(poi.getCoordinate()));
    }

    //在点击位置添加marker并与之前的点连线，显示总距离
    private void onDraw(LatLng latLng) {
        // One-shot skip: after an info-window undo the flag is false, so this call only re-arms it
        // and adds nothing.
        if (!isCanMapClick) {
            isCanMapClick = true;
            return;
        }

        // Set before addMarker so the info-window adapter recognises the new marker as the one
        // that shows the distance.
        lastLatLng = latLng;
        MarkerOptions markerOptions = new MarkerOptions();

        //起点与后续点使用不同的图标
        if (markerList.size() == 0) {
            markerOptions.icon(BitmapDescriptorFactory.fromResource(R.drawable.play_start_focus));
        } else {
            markerOptions.icon(BitmapDescriptorFactory.fromResource(R.drawable.route_survey_current_dot_map));
        }
        markerOptions.position(latLng);
        markerOptions.setInfoWindowOffset(0, 20);
        Marker marker = aMap.addMarker(markerOptions);

        //默认Marker样式
        if (markerList.size() > 1) {
            // With at least two earlier points, the previous newest marker switches from the
            // current-point icon to the plain dot. For example, on the third tap index 1 changes
            // while index 0 keeps the start icon.
            markerList.get(markerList.size() - 1).setIcon(BitmapDescriptorFactory.fromResource(R.drawable.route_survey_dot_map));
        }

        markerList.add(marker);
        markerLine();
        marker.showInfoWindow();
        // The label changes only from the second point on, so a lone point leaves it as it was.
        if (markerList.size() > 1) {
            viewBinding.tvDistance.setText("距离长：" + getInfoWindowText());
        }
    }


    /**
     * marker点间连线
     */
    private void markerLine() {
        //没有点时不连线
        if (markerList.size() < 1) {
            return;
        }

        List<LatLng> latLngs = new ArrayList<>();
        for (Marker marker : markerList) {
            latLngs.add(marker.getPosition());
        }

        // Each call adds a fresh polyline over all the points instead of extending the old one,
        // which lets the undo handler pop one polyline per removed marker.
        Polyline polyline = aMap.addPolyline(new PolylineOptions().
                addAll(latLngs).width(16).color(Color.argb(255, 14, 101, 231)));

        polylines.add(polyline);
    }

    /**
     * Always removes the newest marker, whichever marker was clicked; only the marker at
     * lastLatLng gets the custom window. A removal on an empty list throws, and the catch below
     * absorbs it.
     */
    AMap.OnInfoWindowClickListener windowListener = marker -> {
        try {
            isCanMapClick = false;

            //消除多余的marker(默认移除最后一个“点”)
            markerList.remove(markerList.size() - 1).destroy();

            if (polylines.size() != 0) {
                Polyline polyline = polylines.get(polylines.size() - 1);
                polyline.remove();
                polylines.remove(polyline);
            }

            // With one marker or none left the label resets to zero; otherwise the total is
            // recomputed from the remaining points.
            viewBinding.tvDistance.setText(markerList.size() <= 1 ? "距离长：0.0m" : "距离长：" + getInfoWindowText());
            //先判断是否已经没有marker了
            if (markerList.size() != 0) {
                // The new last marker becomes lastLatLng, so its window is the one rebuilt with
                // the total.
                Marker lastMarker = markerList.get(markerList.size() - 1);
                lastLatLng = lastMarker.getPosition();
                lastMarker.showInfoWindow();
            }

        } catch (Exception e) {
            e.printStackTrace();
        }
    };

    //切换infowindow样式
    AMap.InfoWindowAdapter infoWindowAdapter = new AMap.InfoWindowAdapter() {

        @Override
        public View getInfoWindow(Marker marker) {
            // Both adapter methods return the same view, or null for any marker other than the one
            // at lastLatLng.
            return initInfoWindowView(marker);
        }

        @Override
        public View getInfoContents(Marker marker) {
            return initInfoWindowView(marker);
        }
    };


    /**
     * 初始化infoWindow视图
     */
    private View initInfoWindowView(Marker marker) {
        // Only a marker at lastLatLng gets the custom view; every other marker gets null.
        if (!marker.getPosition().equals(lastLatLng)) {
            return null;
        }
        View view = LayoutInflater.from(context).inflate(R.layout.inforwindow_route_survey, null);
        TextView tvDistance = view.findViewById(R.id.tvDistance);
        tvDistance.setText(getInfoWindowText());
        return view;
    }

    /**
     * 获取infowindow单位和距离的文本
     */
    private String getInfoWindowText() {
        // With zero or one marker there is no leg to measure, so the start label is returned.
        if (markerList.size() <= 1) {
            return "起点";

        } else {
            double distance = 0;
            Marker prevMarker = null;
            for (int i = 0; i < markerList.size(); i++) {
                // The first point only seeds prevMarker; each later point adds the straight-line
                // meters from the point before it.
                if (prevMarker == null) {
                    prevMarker = markerList.get(i);
                } else {
                    distance += AMapUtils.calculateLineDistance(prevMarker.getPosition(), markerList.get(i).getPosition());
                    prevMarker = markerList.get(i);
                }
            }
            // Example: three points with legs of 600 m and 700 m give 1300 m, and 1.3 km is above
            // 1, so the text uses km. Exactly 1000 m gives 1.0, which is not above 1, so it stays
            // in meters.
            double distanceKm = distance / 1000;
            return distanceKm > 1 ?
                    PublicUtil.round(distanceKm, 1) + "km" : PublicUtil.round(distance, 1) + "m";
        }
    }

    /**
     * 初始化定位服务、定位
     */
    private void initLocation() {
        if (isGetLocation) {
            return;
        }

        // The flag is set before any map call so that the event posted at the end cannot run this
        // setup again.
        isGetLocation = true;
        aMap.setMyLocationEnabled(true);

        //设置定位参数
        MyLocationStyle myLocationStyle = new MyLocationStyle();
        myLocationStyle.myLocationIcon(BitmapDescriptorFactory.fromResource(R.drawable.amap_location_icon));
        myLocationStyle.interval(5000);
        // The location listener below acts only while the type is still 4 and switches it to 5
        // after the first fix.
        myLocationStyle.myLocationType(4);
        aMap.setMyLocationStyle(myLocationStyle);
        aMap.setInfoWindowAdapter(infoWindowAdapter);
        aMap.setOnInfoWindowClickListener(windowListener);
        aMap.setOnMyLocationChangeListener(mAMapLocationListener);

        // This fragment is itself a subscriber, since useEventBus returns true.
        EventBus.getDefault().post(new RequestPermissionSucceed());
    }

    /**
     * 位置监听
     */
    AMap.OnMyLocationChangeListener mAMapLocationListener = location -> {
        // After the first usable fix the type is 5, so this check turns every later update into a
        // no-op and the camera is centred only once.
        if (location == null || viewBinding.mMapView.getMap().getMyLocationStyle().getMyLocationType() != 4
                || location.getLongitude() == 0 || location.getLatitude() == 0) {
            return;
        }

        //第一次定位成功，改变地图模式，以当前坐标为中心显示
        MyLocationStyle myLocationStyle = viewBinding.mMapView.getMap().getMyLocationStyle();
        myLocationStyle.myLocationType(5);
        viewBinding.mMapView.getMap().setMyLocationStyle(myLocationStyle);

        //把当前坐标置为界面中心显示
        aMap.moveCamera(CameraUpdateFactory.newLatLngZoom(new LatLng(location.getLatitude(),
                location.getLongitude()), 15));
    };

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // On return from the location settings, the permission request continues only if GPS is
        // now on, reusing the stored listener.
        if (requestCode == 2002) {
            if (AppPhoneUtil.isOpenGPS(context)) {
                requestLocationPermission(listener);
            }
        } else if (requestCode == 9001) {
            // For request code 9001, location starts only when PermissionUtil reports the location
            // permissions as granted.
            if (PermissionUtil.isAllAccredit(context, PermissionUtil.LocationPermission)) {
                //已授权，初始化定位
                initLocation();
            }
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // The MapView gets destroy, resume, pause and save-state through these overrides, each
        // forwarded after the fragment's own call.
        viewBinding.mMapView.onDestroy();
    }

    @Override
    public void onResume() {
        super.onResume();
        viewBinding.mMapView.onResume();
    }

    @Override
    public void onPause() {
        super.onPause();
        viewBinding.mMapView.onPause();
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        viewBinding.mMapView.onSaveInstanceState(outState);
    }

    @Override
    protected boolean useEventBus() {
        return true;
    }
}
