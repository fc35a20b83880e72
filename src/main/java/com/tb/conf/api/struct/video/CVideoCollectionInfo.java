package com.tb.conf.api.struct.video;

/**
 * One item of the conference's video collection, as MediaMobileGetVideoCollectionItemInfoByIndex
 * returns it. The tree reads none of its members.
 */
public class CVideoCollectionInfo {
}
