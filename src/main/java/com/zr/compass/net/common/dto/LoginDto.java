/*
 * Login request body; Gson writes the fields as userName and password.
 */
package com.zr.compass.net.common.dto;

public class LoginDto {

    private final String userName;
    private final String password;

    public LoginDto(String userName, String password) {
        this.userName = userName;
        this.password = password;
    }
}
