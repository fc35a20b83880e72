/*
 * Turns connectivity broadcasts into one of three network states and posts an EBConnectChangeState
 * on the default EventBus only when that state differs from the last one this receiver posted.
 * Each broadcast reads the WiFi and mobile states from ConnectivityManager, then takes the first
 * branch that matches: only mobile connected gives 1, neither connected gives 2, WiFi connected
 * gives 3, and WiFi down with no mobile entry also gives 2. mnState carries the last posted value
 * from one broadcast to the next on the same instance.
 */
package com.dorraria.conf.ui.broadcast;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

import com.tb.base.enumeration.eventbus.EBConnectChangeState;
import com.dorraria.conf.ui.activitys.ConfWithDataActivity;

import de.greenrobot.event.EventBus;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * ConnectionChangeReceiver
 * 网络状态变更广播
 */
public class ConnectionChangeReceiver extends BroadcastReceiver
{
    /* 1: 移动网络, 2: 无网络, 3: WIFI */
    private int mnState = 0;

    private Logger LOG = null;

    public ConnectionChangeReceiver()
    {
        super();
        LOG = LoggerFactory.getLogger(ConfWithDataActivity.class);
    }

    @Override
    public void onReceive(Context context, Intent intent)
    {
        ConnectivityManager connMrg = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        // The WiFi entry is null on devices without WiFi hardware; WiFi then counts as not connected.
        NetworkInfo.State wifi_Net_State = NetworkInfo.State.DISCONNECTED;
        if (connMrg.getNetworkInfo(ConnectivityManager.TYPE_WIFI) != null)
            wifi_Net_State = connMrg.getNetworkInfo(ConnectivityManager.TYPE_WIFI).getState();
        // Stays null on devices with no mobile entry; the last branch handles that case.
        NetworkInfo.State gerenal_Net_State = null;
        if (connMrg.getNetworkInfo(ConnectivityManager.TYPE_MOBILE) != null)
            gerenal_Net_State = connMrg.getNetworkInfo(ConnectivityManager.TYPE_MOBILE).getState();

        // 当前为移动网络
        if (wifi_Net_State != null
                && gerenal_Net_State != null
                && NetworkInfo.State.CONNECTED != wifi_Net_State
                && NetworkInfo.State.CONNECTED == gerenal_Net_State)
        {
            LOG.debug("onReceive,mobile connected,state," + mnState);
            // Posting only on change means a run of broadcasts that all show mobile connected
            // yields a single event with value 1.
            if (1 != mnState)
            {
                mnState = 1;
                EventBus.getDefault().post(new EBConnectChangeState(1));
            }
        }
        else if (wifi_Net_State != null
                && gerenal_Net_State != null
                && NetworkInfo.State.CONNECTED != wifi_Net_State
                && NetworkInfo.State.CONNECTED != gerenal_Net_State)
        {
            LOG.debug("onReceive,no net,state," + mnState);
            if (2 != mnState)
            {
                mnState = 2;
                EventBus.getDefault().post(new EBConnectChangeState(2));
            }
        }
        else if (wifi_Net_State!= null
                && NetworkInfo.State.CONNECTED == wifi_Net_State)
        {
            // This branch is reached whenever WiFi is connected, whatever the mobile state,
            // because both earlier branches need WiFi to be down; WiFi therefore wins over mobile.
            LOG.debug("onReceive,wifi connected,state," + mnState);
            if (3 != mnState)
            {
                mnState = 3;
                EventBus.getDefault().post(new EBConnectChangeState(3));
            }
        }
        else if (wifi_Net_State != null
                && NetworkInfo.State.CONNECTED != wifi_Net_State
                && gerenal_Net_State == null)
        {
            // WiFi down with no mobile entry at all counts as no network, the same value 2 as the
            // second branch, and shares its change check.
            if(2 != mnState)
            {
                mnState = 2;
                EventBus.getDefault().post(new EBConnectChangeState(2));
            }
        }

    }

}
