package com.dorraria.conf.ghw;

/**
 * The GHW notice a host app is told about.
 */
public enum EnumToastType {
    MY_VIDEO_DISABLE,
    MY_AUDIO_DISABLE,
    OTHER_AUDIO_CLOSED,
    OTHER_VIDEO_CLOSED,
    BOTH_VIDEO_CLOSED,
    OTHER_LEFT,
    FIVE_MINUTES_LEFT,
    NETWORK_POOR
}
