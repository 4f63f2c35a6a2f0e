/*
 * Request body carrying the account password, serialized by Gson under the field name.
 */
package com.zr.compass.net.common.dto;

public class DeleteUserBySelfDto {

    private final String password;

    public DeleteUserBySelfDto(String password) {
        this.password = password;
    }
}
