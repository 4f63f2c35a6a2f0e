/*
 * Calls the pay endpoint. On success it stores the returned feature list on the cached account,
 * posts a successful result event, and closes.
 */
package com.zr.compass.activity;

import android.app.Activity;
import android.os.Bundle;

import com.zr.compass.R;
import com.zr.compass.net.CacheUtils;
import com.zr.compass.net.RetrofitUtils;
import com.zr.compass.net.common.vo.LoginVO;
import com.zr.compass.net.eventbus.PayResultEvent;

import de.greenrobot.event.EventBus;

public class PayActivity extends Activity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_pay);
        findViewById(R.id.btnPay).setOnClickListener(v -> RetrofitUtils.requestData(this, true, RetrofitUtils.getRetrofit().pay(), data -> {
            // getLoginData returns null when no account is cached, so this path needs a logged-in
            // user. The returned list replaces the old features rather than merging with them.
            LoginVO loginData = CacheUtils.getLoginData();
            loginData.setUserFeatures(data.getData());
            CacheUtils.setLoginData(loginData);
            EventBus.getDefault().post(new PayResultEvent().setSuccess(true));
            finish();
        }));
    }
}
