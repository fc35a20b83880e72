package com.dorraria.conf.ghw;

import android.app.Activity;
import android.os.SystemClock;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.tb.base.ui.control.ProgressView;
import com.tb.conf.api.struct.CTBUserEx;
import com.dorraria.base.app.TbConfClientGlobalApp;

import java.util.Locale;

import tb.confclient.R;

/**
 * GHW conf toolBar event & event handle. 
 *
 */
public class GHWConfToolBarEvent {
    private TbConfClientGlobalApp mApp=null;
    private ToastShowOnTop        mToastShowOnTop=null;
    private ProgressView          mProgressView;           
    private TextView              mtvConfTimeRemain;      //text for remaining time of GHW conf.
    
    private long                  mlTimeStart=0;          //record start time.
    private long                  mlDurationRemain;       // record remain duration
    private long                  mlDurationTotal;        // record total duration
    
    private final static int      GHW_TOAST_FIVE_MINUTES_DURATION = 5*60*1000;
    private final static int      GHW_TOAST_FIVE_MINUTES_ERROR_DURATION = 297*1000;  //lower bound of the window in which the five minutes tip is shown.
    private boolean               mbHasToastOfFiveMinutes =false;        //to record whether there is a five minutes prompt.
    
    
    private Activity             mActivity;
    
    public GHWConfToolBarEvent(TbConfClientGlobalApp app,Activity activity,ToastShowOnTop pToastShowOnTop)
    {
        mApp=app;
        mToastShowOnTop=pToastShowOnTop;
        mActivity=activity;
    }
    
    /**
     * Init ghw conf tool bar .
     * @param mwndGHWConfToolBar GHWConf toolBar
     */
    public boolean initToolBar(GHWConfToolbar mwndGHWConfToolBar)
    {
        boolean bResult=false;
        // do/while(false) lets each failed precondition break out with a false result.
        do
        {
            if (mwndGHWConfToolBar==null)
	        {
	            break;
	        }
	        
	        if (mwndGHWConfToolBar.isShow()==false)
	        {
	            break;
	        }
	        
	        CTBUserEx selfUser=mApp.getConfApi().getConfUsersEvent().getSelfUserInfo();
	        View viewConfToolBar=mwndGHWConfToolBar.getContentView();
	        //timer
	        mProgressView=(ProgressView)viewConfToolBar.findViewById(R.id.conf_progress_ghw);
	        mProgressView.setMax((int)mlDurationTotal);
	        mtvConfTimeRemain=(TextView)viewConfToolBar.findViewById(R.id.ghw_conf_time_total);
	        //audio permission is queried, but no toolbar item depends on it.
	        if (!selfUser.HasPermissionSendAudio())
	        {
	        }
	        //video
	        ImageView ivVideo=(ImageView)viewConfToolBar.findViewById(R.id.menuVideoOn);
	        
	        // There are three icon states: open, closed, or disabled when the user lacks
	        // permission to send video.
	        if (selfUser.HasPermissionSendVideo())
	        {
	            if (selfUser.IsVideoEnabled_USB())
	            {
	                ivVideo.setImageResource(R.drawable.ghw_conf_toolbar_video_open_bg);
	            }
	            else
	            {
	                ivVideo.setImageResource(R.drawable.ghw_conf_toolbar_video_close_bg);
	            }
	        }
	        else
	        {
	            ivVideo.setImageResource(R.drawable.ghw_ic_video_close_diable);
	        }
	        bResult=true;
        }while(false);
        
        return bResult;
    }
    
    /**
     *  update ghw conf time, and calculate the remaining time real-timely.
     * @return the remaining time of current conference. 
     */
    public long updateConfTime()
    {
        // Elapsed time is the total, minus the remaining time at the last sync, plus the uptime
        // since that sync. Example: total 1,800,000 ms, remaining 600,000 and 30,000 ms since the
        // sync gives 1,230,000 passed and 570,000 left. uptimeMillis does not advance during deep
        // sleep.
        long lTimePass=mlDurationTotal-mlDurationRemain+(SystemClock.uptimeMillis()-mlTimeStart);
        long lDurationRemain=mlDurationTotal-lTimePass;
        // Clamped so that the display and the five-minute check never see a negative duration.
        if (lDurationRemain<0)
		{
            lDurationRemain=0;
		}
        // Null until initToolBar has run on a shown toolbar. Until then only the value is
        // returned.
        if (mProgressView!=null)
        {
            // The int casts hold for durations below 2^31 ms, about 24.8 days.
            mProgressView.setProgress((int)lTimePass);
            
            mtvConfTimeRemain.setText("-"+_formatDuration(lDurationRemain));
            _judgeIfBelowFiveMinute(lDurationRemain);
        }
        return lDurationRemain;
    }
    
    /**
     *  set ghw conf time, and set the system reference time.
     * @param durationRemain  Remaining time
     * @param DurationTotal   Total Time 
     */
    public void setConfTimeRemainAndTotal(long durationRemain,long DurationTotal)
    {
        // A negative value, such as the -1 from iniGhwConfTime, becomes 0 and leaves the previous
        // start reference in place.
        if (durationRemain>=0)
        {
        	mlTimeStart=SystemClock.uptimeMillis();
        }
        else
        {
            durationRemain=0;
        }
        mlDurationRemain=durationRemain;
        // Stored even while the progress view is not bound yet; initToolBar sets it as the maximum.
        mlDurationTotal=DurationTotal;
        if (mProgressView!=null)
        {
            long lTimePass=mlDurationTotal-mlDurationRemain;
            mProgressView.setMax((int)mlDurationTotal);
            mProgressView.setProgress((int)lTimePass);
            mtvConfTimeRemain.setText("-"+_formatDuration(mlDurationRemain));
        }
    }
    
    /**
     * mm:ss of a duration, with the minutes going past 59, the same in every time zone.
     */
    private static String _formatDuration(long lDuration)
    {
        return String.format(Locale.US, "%02d:%02d", lDuration/60000, lDuration/1000%60);
    }
    
    /**
     * Fires once per instance, and only when a check lands in the window 297,000 < remaining ≤
     * 300,000 ms. If no update falls within those 3 seconds, no tip is shown.
     */
    private void _judgeIfBelowFiveMinute(long lCurrentRemainDuration)
    {
        if (!mbHasToastOfFiveMinutes)
        {
            if (lCurrentRemainDuration<=GHW_TOAST_FIVE_MINUTES_DURATION)
            {
                if (lCurrentRemainDuration>GHW_TOAST_FIVE_MINUTES_ERROR_DURATION)
                {
                    mbHasToastOfFiveMinutes=true;
                    if (mToastShowOnTop!=null)
                    {
						mToastShowOnTop.showToast(mActivity.getWindow()
								.getDecorView(),R.string.ghw_meeting_five_be_left);
                    }
                }
            }
        }
    }
}
