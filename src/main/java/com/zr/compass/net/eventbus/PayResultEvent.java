/*
 * EventBus message carrying the payment outcome; the setter returns this for chaining.
 */
package com.zr.compass.net.eventbus;

public class PayResultEvent {

    private boolean success;

    public PayResultEvent setSuccess(boolean success) {
        this.success = success;
        return this;
    }
}
