/*
 * Shows one of two agreement texts, chosen by an int extra.
 */
package com.zr.compass.activity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.widget.TextView;

import com.zr.compass.R;

/**
 * 协议：type 0 用户协议，1 隐私政策
 */
public class ProtocolActivity extends Activity {

    /**
     * Opens the screen with the extra set under the same key that onCreate reads.
     */
    public static void startActivity(Context context, int type) {
        context.startActivity(new Intent(context, ProtocolActivity.class).putExtra("type", type));
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // A missing extra reads as 0 and gives the user agreement; every non-zero value shows the
        // privacy policy.
        setContentView(R.layout.activity_text);
        ((TextView) findViewById(R.id.tvContent)).setText(getIntent().getIntExtra("type", 0) == 0 ? R.string.user_agreement : R.string.privacy_policy);
    }
}
