package com.dorraria.base.app;

import android.app.Application;

import com.dorraria.conf.api.ConfApi;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;
import com.tb.base.ui.notification.TBNotificationMgr;

/**
 * The application: holds the one long-lived ConfApi and the notification manager, and sets up
 * what the screens need (the image loader) before any of them opens.
 */
public class TbConfClientGlobalApp extends Application {
    private static TbConfClientGlobalApp    minstance = null;
    private ConfApi                         mconfApi = new ConfApi();
    public TBNotificationMgr                mnotificationMgr = new TBNotificationMgr();

    public static TbConfClientGlobalApp getInstance(){
        return minstance;
    }

    @Override
    public void onCreate() {
        super.onCreate();
        minstance = this;

        ImageLoader.getInstance().init(ImageLoaderConfiguration.createDefault(this));
    }

    public ConfApi getConfApi(){
        return mconfApi;
    }
}
