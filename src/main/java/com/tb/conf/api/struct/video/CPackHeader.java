package com.tb.conf.api.struct.video;

/**
 * Header of one encoded video packet handed to MediaMobileSendVideoData. The tree reads none of
 * its members.
 */
public class CPackHeader {
}
