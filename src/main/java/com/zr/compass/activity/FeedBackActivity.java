/*
 * Collects feedback text, posts it to the server, and closes only after a successful reply.
 */
package com.zr.compass.activity;

import android.app.Activity;
import android.os.Bundle;
import android.widget.EditText;

import com.zr.compass.R;
import com.zr.compass.net.RetrofitUtils;
import com.zr.compass.net.common.dto.FeedBackDto;
import com.zr.compass.util.T;

public class FeedBackActivity extends Activity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_feedback);
        EditText etContent = findViewById(R.id.etContent);
        findViewById(R.id.btnSend).setOnClickListener(v -> {
            // Trimming makes whitespace-only input count as empty, so no request is sent for it.
            String content = etContent.getText().toString().trim();
            if (content.isEmpty()) {
                T.s("请输入反馈内容");
                return;
            }
            // On a failed reply the helper only shows a toast, and the screen stays open for
            // another try.
            RetrofitUtils.request(this, true, RetrofitUtils.getRetrofit().feedback(new FeedBackDto(content)), data -> {
                T.s("感谢您的反馈");
                finish();
            });
        });
    }
}
