/*
 * Builds the audio-only conference screen on a given activity and routes its button clicks to a
 * YLConfApi. The constructor creates the YLConfApi, replaces the activity's content with the
 * layout, finds the views, sets their starting state and then attaches itself as the click
 * listener. setStateEnable and setStateUnable switch the add-member, mute-all and callee-list
 * controls on and off. initMute syncs the mute icon with the user's audio state, and
 * setAudioMember updates the members label. The activity must be an ActionBarActivity.
 */
package com.dorraria.conf.yueliao;

import android.app.Activity;
import android.os.SystemClock;
import android.support.v7.app.ActionBarActivity;
import android.view.View;
import android.widget.Button;
import android.widget.Chronometer;
import android.widget.ImageView;
import android.widget.TextView;

import com.tb.conf.api.struct.CTBUserEx;
import com.dorraria.base.app.TbConfClientGlobalApp;

import tb.confclient.R;

public class YLUIConfig implements View.OnClickListener {

    private Activity mActivity = null;
    private TextView mtvMuteAll = null;
    private TextView mtvAudioMembers = null;
    private ImageView mimgAddMember = null;
    private ImageView mimgMute = null;
    private ImageView mimgCalleeList = null;
    private Button mbtOver = null;
    private YLConfApi mYLConfApi = null;

    /**
     * Views are found in _initView before _setListenr runs, because the listeners are attached to
     * those fields.
     */
    public YLUIConfig(TbConfClientGlobalApp app, Activity activity) {
        mYLConfApi = new YLConfApi(app);
        mActivity = activity;

        _initView();

        _setListenr();

    }

    private void _initView() {

        ((ActionBarActivity) mActivity).getSupportActionBar().hide();
        mActivity.setContentView(R.layout.activity_conf_container_without_video);

        mtvMuteAll = (TextView) mActivity
                .findViewById(R.id.various_audio_tv_mute_all);
        mtvAudioMembers = (TextView) mActivity
                .findViewById(R.id.various_audio_tv_members);

        mimgAddMember = (ImageView) mActivity
                .findViewById(R.id.various_audio_img_add_member);
        mimgMute = (ImageView) mActivity
                .findViewById(R.id.various_audio_img_mute);

        mimgCalleeList = (ImageView) mActivity
                .findViewById(R.id.various_audio_img_intent_callee);

        mbtOver = (Button) mActivity.findViewById(R.id.various_audio_btn_close);

        Chronometer chrTime = (Chronometer) mActivity
                .findViewById(R.id.various_audio_cm_time);

        // Starts in the disabled state that setStateUnable restores: mute-all and callee list
        // hidden, add-member disabled. The mute icon is shown as selected until initMute runs.
        mtvMuteAll.setVisibility(View.GONE);
        mimgAddMember.setEnabled(false);
        mimgMute.setSelected(true);
        mimgCalleeList.setVisibility(View.GONE);
        // Basing the chronometer on elapsedRealtime() makes it count up from zero at screen
        // creation.
        chrTime.setBase(SystemClock.elapsedRealtime());
        chrTime.start();
    }

    private void _setListenr() {
        mtvMuteAll.setOnClickListener(this);
        mimgMute.setOnClickListener(this);
        mimgCalleeList.setOnClickListener(this);
        mimgAddMember.setOnClickListener(this);
        mbtOver.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        // Dispatches by view id; each branch makes exactly one YLConfApi call.
        if (v.getId() == R.id.various_audio_tv_mute_all) {

            mYLConfApi.muteAll();

        } else if (v.getId() == R.id.various_audio_img_mute) {

            mYLConfApi.forceControlAudio();

        } else if (v.getId() == R.id.various_audio_img_add_member) {

            mYLConfApi.addMember(mActivity);

        } else if (v.getId() == R.id.various_audio_img_intent_callee) {

            mYLConfApi.showCalleeList(mActivity);

        } else if (v.getId() == R.id.various_audio_btn_close) {

            mYLConfApi.colseConf();

        }

    }

    /**
     * Reveals the controls that the initial state hides; setStateUnable reverts exactly these
     * three changes.
     */
    public void setStateEnable() {
        mimgAddMember.setEnabled(true);
        mtvMuteAll.setVisibility(View.VISIBLE);
        mimgCalleeList.setVisibility(View.VISIBLE);

    }

    public void setStateUnable() {
        mimgAddMember.setEnabled(false);
        mtvMuteAll.setVisibility(View.GONE);
        mimgCalleeList.setVisibility(View.GONE);
    }

    /**
     * Selected mirrors IsAudioEnabled. The icon is left as is when the user has no audio, and
     * mselfUser must not be null.
     */
    public void initMute(CTBUserEx mselfUser) {// 开始呼叫时设置按钮的样式
        if (mimgMute != null && mselfUser.HasAudio()) {
            if (mselfUser.IsAudioEnabled())
                mimgMute.setSelected(true);
            else
                mimgMute.setSelected(false);
        }
    }

    /**
     * This overload takes a string resource id; the one below takes literal text.
     */
    public void setAudioMember(int stringId) {
        mtvAudioMembers.setText(stringId);

    }

    public void setAudioMember(String text) {
        mtvAudioMembers.setText(text);

    }

    /**
     * colseConf calls this callback without a null check, so set it before the close button can be
     * clicked.
     */
    public void setFinishActivityCallback(YLConfApi.IFinishActivity callback) {
        mYLConfApi.setFinishActivityCallback(callback);
    }

}
