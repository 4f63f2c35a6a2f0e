/*
 * Request body that names an order by orderNo.
 */
package com.zr.compass.net.common.dto;

public class MergeFeatureFromOrderDto {

    private final String orderNo;

    public MergeFeatureFromOrderDto(String orderNo) {
        this.orderNo = orderNo;
    }
}
