package com.zr.compass.activity;

import android.app.Activity;
import android.os.Bundle;

import com.zr.compass.R;
import com.zr.compass.net.CacheUtils;
import com.zr.compass.net.DataResponse;
import com.zr.compass.net.RetrofitUtils;
import com.zr.compass.net.common.vo.LoginVO;
import com.zr.compass.net.common.vo.UserFeatureVO;
import com.zr.compass.net.eventbus.PayResultEvent;
import com.zr.compass.net.interfaces.RequestListener;

import de.greenrobot.event.EventBus;

import java.util.List;

/**
 * 开通会员：支付成功后缓存会员功能
 */
public class PayActivity extends Activity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_pay);
        findViewById(R.id.btnPay).setOnClickListener(v -> RetrofitUtils.requestData(this, true, RetrofitUtils.getRetrofit().pay(),
                new RequestListener<DataResponse<List<UserFeatureVO>>>() {
                    @Override
                    public void onSuccess(DataResponse<List<UserFeatureVO>> data) {
                        LoginVO loginData = CacheUtils.getLoginData();
                        loginData.setUserFeatures(data.getData());
                        CacheUtils.setLoginData(loginData);
                        EventBus.getDefault().post(new PayResultEvent().setSuccess(true));
                        finish();
                    }
                }));
    }
}
