/*
 * Sends the trimmed name and password to the login endpoint. On success it caches the returned
 * account, notifies subscribers, and closes.
 */
package com.zr.compass.activity;

import android.app.Activity;
import android.os.Bundle;
import android.widget.EditText;

import com.zr.compass.R;
import com.zr.compass.net.CacheUtils;
import com.zr.compass.net.RetrofitUtils;
import com.zr.compass.net.common.dto.LoginDto;
import com.zr.compass.net.eventbus.LoginEventBus;
import com.zr.compass.util.T;

import de.greenrobot.event.EventBus;

/**
 * 登录：未注册的用户名登录时自动注册
 */
public class LoginActivity extends Activity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_login);
        EditText etName = findViewById(R.id.etName);
        EditText etPassword = findViewById(R.id.etPassword);
        findViewById(R.id.btnLogin).setOnClickListener(v -> {
            String name = etName.getText().toString().trim();
            String password = etPassword.getText().toString().trim();
            // Both fields are required, and nothing is sent while either is blank after trimming.
            if (name.isEmpty() || password.isEmpty()) {
                T.s("请输入用户名和密码");
                return;
            }
            RetrofitUtils.requestData(this, true, RetrofitUtils.getRetrofit().login(new LoginDto(name, password)), data -> {
                // The account is cached before the event is posted, so subscribers that read
                // CacheUtils when the event arrives already see the new account and token.
                CacheUtils.setLoginData(data.getData());
                EventBus.getDefault().post(new LoginEventBus());
                finish();
            });
        });
    }
}
