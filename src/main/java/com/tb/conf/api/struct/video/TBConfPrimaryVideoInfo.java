package com.tb.conf.api.struct.video;

/**
 * The conference's primary video, passed through OnRecvModifyConfPrimaryVideoInfo. The tree reads
 * none of its members.
 */
public class TBConfPrimaryVideoInfo {
}
