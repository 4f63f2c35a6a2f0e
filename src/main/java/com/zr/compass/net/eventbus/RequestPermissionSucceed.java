/*
 * Empty EventBus message whose type alone carries the meaning.
 */
package com.zr.compass.net.eventbus;

public class RequestPermissionSucceed {
}
