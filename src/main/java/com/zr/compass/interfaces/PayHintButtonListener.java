package com.zr.compass.interfaces;

import com.zr.compass.dialog.PayHintDialog;

/**
 * description：支付dialog点击处理
 */
public interface PayHintButtonListener {
    /**
     * 提醒取消
     */
    void onPayHintCancel(PayHintDialog dialog);
}
