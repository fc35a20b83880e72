package com.dorraria.conf.ghw;

/**
 * The GHW toolbar button a host app is told about.
 */
public enum EnumEventType {
    EXIT,
    VIDEO,
    SCAN,
    CAMERA,
    CAMERA_STATE,
    ARTICULATION
}
