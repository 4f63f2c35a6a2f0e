package com.zr.compass.net;

/**
 * 接口返回：code为200表示成功，msg为提示信息
 */
public class ApiResponse {

    private int code;
    private String msg;

    public boolean isSuccess() {
        return code == 200;
    }

    public String getMsg() {
        return msg;
    }
}
