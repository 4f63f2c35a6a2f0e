/*
 * Prompts for membership. When logged in, the positive button opens payment; otherwise it shows a
 * toast and opens login. The negative button is passed to the listener.
 */
package com.zr.compass.dialog;

import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;

import com.zr.compass.activity.LoginActivity;
import com.zr.compass.activity.PayActivity;
import com.zr.compass.interfaces.PayHintButtonListener;
import com.zr.compass.net.CacheUtils;
import com.zr.compass.util.T;

public class PayHintDialog extends AlertDialog {

    public PayHintDialog(Context context, PayHintButtonListener listener) {
        super(context);
        setTitle("开通会员");
        setMessage("该功能需要开通会员后使用");
        // Not cancelable, so back presses and outside taps do not close it; only the buttons do.
        setCancelable(false);
        setButton(BUTTON_POSITIVE, "去开通", (dialog, which) -> {
            if (CacheUtils.isLogin()) {
                context.startActivity(new Intent(context, PayActivity.class));
            } else {
                T.s("请先登录账号");
                context.startActivity(new Intent(context, LoginActivity.class));
            }
        });
        // Cancel passes this dialog to the listener, and BaseFragment's handler dismisses it.
        setButton(BUTTON_NEGATIVE, "取消", (dialog, which) -> listener.onPayHintCancel(this));
    }
}
