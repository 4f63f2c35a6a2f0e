/*
 * Reuses the input dialog with an order-number hint and unmasked text.
 */
package com.zr.compass.dialog;

import android.content.Context;

public class DialogRegainVip extends DialogInputPassword {

    public DialogRegainVip(Context context) {
        super(context, "请输入支付订单号");
    }
}
