package com.zr.compass.dialog;

import android.content.Context;

/**
 * 恢复会员对话框：输入支付订单号
 */
public class DialogRegainVip extends DialogInputPassword {

    public DialogRegainVip(Context context) {
        super(context, "请输入支付订单号");
    }
}
