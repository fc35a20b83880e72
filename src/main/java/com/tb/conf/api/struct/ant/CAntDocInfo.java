package com.tb.conf.api.struct.ant;

/**
 * One shared document, as AntGetDocInfoByIdx returns it. The tree reads none of its members.
 */
public class CAntDocInfo {
}
