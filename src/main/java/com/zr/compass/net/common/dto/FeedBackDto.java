/*
 * Request body carrying the feedback text in the field content.
 */
package com.zr.compass.net.common.dto;

public class FeedBackDto {

    private final String content;

    public FeedBackDto(String content) {
        this.content = content;
    }
}
