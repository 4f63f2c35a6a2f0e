/*
 * Feature keys whose name() must equal the server's feature string exactly.
 */
package com.zr.compass.net.constants;

public enum FeatureEnum {
    COMPASS
}
