/*
 * Shows live readings from the AMap location client: latitude, longitude, altitude, current and
 * top speed, and the largest straight-line displacement from the first fix. Location starts only
 * once GPS and permission are available, through the PermissionUtil callback at view creation, the
 * tip's click path, an activity result or a RequestPermissionSucceed event. The isGetLocation flag
 * makes sure only one client gets started. The listener fills the view on each fix and records the
 * start point, while a separate 5-second main-thread timer reads the client's last known location
 * to update the displacement. onDestroy disposes the timer and destroys the client.
 */
package com.zr.compass.fragments;

import android.content.Intent;
import android.os.Bundle;
import android.provider.Settings;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.amap.api.location.AMapLocationClient;
import com.amap.api.location.AMapLocationClientOption;
import com.amap.api.location.AMapLocationListener;
import com.amap.api.maps.AMapUtils;
import com.amap.api.maps.model.LatLng;
import com.zr.compass.R;
import com.zr.compass.base.BaseFragment;
import com.zr.compass.databinding.FragmentSpeedBinding;
import com.zr.compass.dialog.DialogTextViewBuilder;
import com.zr.compass.net.eventbus.RequestPermissionSucceed;
import com.zr.compass.util.AppPhoneUtil;
import com.zr.compass.util.LogUtil;
import com.zr.compass.util.PermissionUtil;
import com.zr.compass.util.PublicUtil;

import de.greenrobot.event.EventBus;
import de.greenrobot.event.Subscribe;
import de.greenrobot.event.ThreadMode;

import io.reactivex.Flowable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.functions.Consumer;

import java.text.DecimalFormat;
import java.util.Objects;
import java.util.concurrent.TimeUnit;

/**
 * description：时速
 */
public class SpeedFragment extends BaseFragment<FragmentSpeedBinding> {

    /**
     * Highest raw speed in m/s. It starts at 0, so the first positive speed updates the label.
     */
    private double maxSpeed;
    private AMapLocationClient mLocationClient;
    /**
     * Set before the client is created and cleared only if construction throws, so repeated calls
     * to initLocation start one client.
     */
    private boolean isGetLocation;
    /**
     * Kept so that onActivityResult, after the GPS settings screen, can hand the same listener to
     * requestLocationPermission.
     */
    private PermissionUtil.OnGrantedListener listener;
    /**
     * Largest displacement in metres seen so far by updateDistance.
     */
    private float maxDistance;
    /**
     * Taken from the first successful fix and never reset, so displacement is always measured from
     * there.
     */
    private LatLng startLatLng;
    private Disposable disposable;

    /**
     * Only fixes with error code 0 update the view; failed fixes are only logged and null fixes
     * are ignored.
     */
    private final AMapLocationListener mAMapLocationListener = location -> {
        if (null != location) {
            if (location.getErrorCode() == 0) {
                // 定位成功回调信息，设置相关消息
                double latitude = location.getLatitude();
                double longitude = location.getLongitude();
                double altitude = location.getAltitude();// 获取海拔高度，单位米
                double speed = location.getSpeed();// 获取当前运动速度，单位米/秒(m/s)

                DecimalFormat decimalFormat = new DecimalFormat("#.000000");
                viewBinding.tvLatitude.setText(decimalFormat.format(latitude));
                viewBinding.tvLongitude.setText(decimalFormat.format(longitude));
                viewBinding.tvElevation.setText(Math.round(altitude) + "米");

                double roundSpeed = PublicUtil.round(speed, 1);
                viewBinding.tvSpeedCurrent.setText("当前速度：" + roundSpeed + "米/秒");
                // Derived from the rounded speed, e.g. 2.5 m/s × 3600 / 1000 = 9.0 km/h, shown as
                // 9km/h.
                double hourSpeed = (roundSpeed * 3600) / 1000;
                viewBinding.mProgressView.setData((float) hourSpeed);//（米/秒转换成千米/时）
                viewBinding.tvContent.setText(Math.round(hourSpeed) + "km/h");

                //获取位移
                if (startLatLng == null) {
                    startLatLng = new LatLng(latitude, longitude);
                }

                //最大速度
                if (speed > maxSpeed) {
                    maxSpeed = speed;
                    viewBinding.tvSpeedMax.setText("最高速度：" + PublicUtil.round(maxSpeed, 1) + "米/秒");
                }

                // A successful fix hides the tip that offers to enable location.
                viewBinding.notLocationTip.setVisibility(View.GONE);

            } else {
                LogUtil.e("AmapError", "location Error, ErrCode:"
                        + location.getErrorCode() + ", errInfo:"
                        + location.getErrorInfo());
            }
        }
    };

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        //设置需要记录进我的购物使用的类型
        setNeedChargeType("USE_TIME_SPEED");

        View view = loadView(R.layout.fragment_speed, container, context);

        viewBinding.tvSpeedCurrent.setText("当前速度：0.0米/秒");
        viewBinding.tvSpeedMax.setText("最高速度：0.0米/秒");

        // Started before location; updateDistance does nothing until a start point and a last
        // known location exist.
        countDownInMain();

        viewBinding.mProgressView.initView(240);

        PermissionUtil.jumpAwardLocationPermission(() -> initLocation());


        return view;
    }

    @Override
    protected void initView(View view) {
        viewBinding.notLocationTip.setOnClickListener(v -> {
            getLocation(new PermissionUtil.OnGrantedListenerRealize());
        });
    }

    private void getLocation(PermissionUtil.OnGrantedListener listener) {
        this.listener = listener;
        // With GPS off, the dialog's confirm button opens location settings with request code
        // 2002. The permission request then continues in onActivityResult.
        if (!AppPhoneUtil.isOpenGPS(context)) {
            new DialogTextViewBuilder
                    .Builder(context, "提示", "您的GPS未打开，某些功能不能使用，请打开GPS", "打开")
                    .twoButton("取消")
                    .listener(new DialogTextViewBuilder.DialogOnClickListener() {
                        @Override
                        public void oneClick() {
                            startActivityForResult(new Intent(Settings.ACTION_LOCATION_SOURCE_SETTINGS), 2002);
                        }

                        @Override
                        public void twoClick() {

                        }
                    })
                    .build(false);
        } else {
            requestLocationPermission(listener);
        }
    }

    private void requestLocationPermission(PermissionUtil.OnGrantedListener listener) {
        // On consent, location is started before the caller's listener is told.
        PermissionUtil.requestPermission(this, PermissionUtil.LocationPermissionDescribe, PermissionUtil.LocationPermission, new PermissionUtil.OnGrantedListener() {
            @Override
            public void onConsent() {
                initLocation();
                listener.onConsent();
            }

            @Override
            public void onReject() {
                listener.onReject();
            }
        });
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // On return from settings, permission is requested only if GPS is now on. Request code
        // 9001 instead starts location once every location permission is granted.
        if (requestCode == 2002) {
            if (AppPhoneUtil.isOpenGPS(context)) {
                requestLocationPermission(listener);
            }
        } else if (requestCode == 9001) {
            if (PermissionUtil.isAllAccredit(context, PermissionUtil.LocationPermission)) {
                initLocation();
            }
        }
    }


    @Override
    protected boolean useEventBus() {
        return true;
    }

    @Subscribe(threadMode = ThreadMode.MainThread)
    public void RequestPermissionSucceedEvent(RequestPermissionSucceed requestPermissionSucceed){
        initLocation();
    }

    private void initLocation() {
        // Returns on every call after the first, including the one triggered by the event posted
        // at the end of this method, which this fragment also receives. A failed start clears the
        // flag, so a later call retries.
        if(isGetLocation) {
            return;
        }
        isGetLocation = true;
        //初始化定位
        try {
            // requireNonNull throws when the fragment has no context; the catch resets the flag so
            // a later call can retry.
            mLocationClient = new AMapLocationClient(Objects.requireNonNull(getContext()).getApplicationContext());
        } catch (Exception e) {
            e.printStackTrace();
            isGetLocation = false;
            return;
        }
        //初始化定位参数
        AMapLocationClientOption mLocationOption = new AMapLocationClientOption();
        //设置定位回调监听
        mLocationClient.setLocationListener(mAMapLocationListener);
        //设置高精度定位模式
        mLocationOption.setLocationMode(AMapLocationClientOption.AMapLocationMode.Hight_Accuracy);
        // Asks for a fix every 2000 ms.
        mLocationOption.setInterval(2000);
        //设置是否使用传感器
        mLocationOption.setSensorEnable(true);

        mLocationClient.setLocationOption(mLocationOption);
        mLocationClient.startLocation();

        EventBus.getDefault().post(new RequestPermissionSucceed());
    }

    /**
     * 根据起点和最近一次定位更新最大位移
     */
    private void updateDistance() {
        // The last known location is the one that gets compared with the start point, so
        // displacement only updates on the 5-second ticks.
        if (startLatLng != null && mLocationClient != null && mLocationClient.getLastKnownLocation() != null) {
            //获取最近一次定位的位置信息
            LatLng endLatLng = new LatLng(mLocationClient.getLastKnownLocation().getLatitude(), mLocationClient.getLastKnownLocation().getLongitude());

            float distance = AMapUtils.calculateLineDistance(startLatLng, endLatLng);
            // The zero check lets the first reading through even when it is 0 m. Example: 1800 m
            // gives 1.8 > 1 and shows "2km", while 900 m shows "900m".
            if(distance > maxDistance || maxDistance == 0) {
                maxDistance = distance;
                viewBinding.tvDistance.setText(maxDistance / 1000.0f > 1 ? Math.round(maxDistance / 1000.0f) + "km" : Math.round(distance) + "m");
            }
        }
    }
    /**
     * 每5秒在主线程更新一次位移
     */
    private void countDownInMain() {
        // The first tick comes after 5 seconds and then every 5 seconds. observeOn moves each tick
        // to the main thread because updateDistance writes to the view.
        disposable = Flowable.interval(5, 5, TimeUnit.SECONDS)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Consumer<Long>() {
                    @Override
                    public void accept(Long aLong) throws Exception {
                        updateDistance();
                    }
                });
    }
    /**
     * 取消倒计时器
     */
    private void cancelCountDown() {
        if (disposable != null) {
            disposable.dispose();
            disposable = null;
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Disposing stops further ticks, so updateDistance no longer runs after destruction.
        cancelCountDown();
        if (mLocationClient != null) {
            // Releases the client started in initLocation; it is null if location never started.
            mLocationClient.onDestroy();
        }
    }
}
