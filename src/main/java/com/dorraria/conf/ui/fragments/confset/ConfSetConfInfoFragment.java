/*
 * Read-only settings page that shows the meeting topic, id, start date and start time, all read
 * once from the global app's TBConfMgr. The manager is fetched in onCreate and used in
 * onViewCreated, so it must be set before the view is filled. The start time comes in as a string
 * of seconds and is formatted in the device's default locale and time zone. Tapping the title pops
 * this page off the back stack.
 */
package com.dorraria.conf.ui.fragments.confset;

import android.app.Activity;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.tb.conf.api.TBConfMgr;
import com.dorraria.base.app.TbConfClientGlobalApp;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

import tb.confclient.R;

public class ConfSetConfInfoFragment extends Fragment
{
	private TBConfMgr mConfMgr = null;

	@Override
	public void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		// The manager is held only between onCreate and onDestroy.
		mConfMgr = TbConfClientGlobalApp.getInstance().getConfApi().getTbConfMgr();
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState)
	{
		View view = inflater.inflate(R.layout.fragment_conf_settings_conf_info, container, false);
		return view;
	}

	@Override
	public void onViewCreated(View view, Bundle savedInstanceState)
	{
		super.onViewCreated(view, savedInstanceState);

		TextView tvConfTopic = (TextView) view.findViewById(R.id.info_tv_meeting_topic);
		tvConfTopic.setText(mConfMgr.ConfGetMeetingTopic());

		TextView tvConfID = (TextView) view.findViewById(R.id.info_tv_meeting_id);
		// Concatenating with an empty string turns the numeric id into text for setText.
		tvConfID.setText("" + mConfMgr.ConfGetConfID());

		String szConfStartTime = mConfMgr.ConfGetMeetingStartTime();
		// A null or empty start time becomes "0", so the page shows the epoch in local time rather
		// than failing; any non-numeric string would still make Long.valueOf throw.
		if (TextUtils.isEmpty(szConfStartTime))
			szConfStartTime = "0";
		SimpleDateFormat sdDate = new SimpleDateFormat("yyyy-MM-dd", Locale.getDefault());
		// The seconds value is multiplied by 1000 to give the milliseconds Date expects; for
		// example "90" becomes 90000 ms.
		String szDateForm = sdDate.format(new Date(Long.valueOf(szConfStartTime) * 1000L));
		TextView tvConfDate = (TextView) view.findViewById(R.id.info_tv_start_date);
		tvConfDate.setText(szDateForm);

		// A second formatter uses the 24-hour HH pattern on the same instant, so date and time are
		// always consistent.
		SimpleDateFormat sdTime = new SimpleDateFormat("HH:mm:ss", Locale.getDefault());
		String szTimeForm = sdTime.format(new Date(Long.valueOf(szConfStartTime) * 1000L));
		TextView tvConfTime = (TextView) view.findViewById(R.id.info_tv_start_time);
		tvConfTime.setText(szTimeForm);

		view.findViewById(R.id.conf_info_title).setOnClickListener(new View.OnClickListener()
		{
			@Override
			public void onClick(View v)
			{
				getFragmentManager().popBackStack();
			}
		});
	}

	@Override
	public void onAttach(Activity activity)
	{
		super.onAttach(activity);
	}

	@Override
	public void onHiddenChanged(boolean hidden)
	{
		super.onHiddenChanged(hidden);
	}

	@Override
	public void onDetach()
	{
		super.onDetach();
	}

	@Override
	public void onDestroy()
	{
		super.onDestroy();
		// Drops the manager so the finished page holds no reference to it.
		mConfMgr = null;
	}
}
