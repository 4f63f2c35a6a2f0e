/*
 * Base reply type: Gson fills code and msg, and only code 200 counts as success.
 */
package com.zr.compass.net;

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
