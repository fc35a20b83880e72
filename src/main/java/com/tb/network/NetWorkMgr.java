package com.tb.network;

/**
 * Made once by ConfExportEvent.tb_confInit. Nothing in the client reads it back, and the network
 * state itself reaches the conference through ConnectionChangeReceiver.
 */
public class NetWorkMgr {

    public NetWorkMgr() {
    }
}
