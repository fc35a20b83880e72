package com.dorraria.conf.ui.adapter;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.dorraria.conf.api.ConfVideosEvent;

import java.util.List;

import tb.confclient.R;

/**
 * Rows of the "which video to watch" list: the video's name, highlighted (selected) while it is
 * the watched one. Row ids are list positions.
 */
public class ConfVideoSubscribleAdapter extends BaseAdapter
{
	private Activity mactivity;
	private List<ConfVideosEvent.CVideoInfoItem> mlistVideos;

	/**
	 * The list may be null until the conference has videos.
	 */
	public ConfVideoSubscribleAdapter(Activity context, List<ConfVideosEvent.CVideoInfoItem> listVideos)
	{
		mactivity = context;
		mlistVideos = listVideos;
	}

	public void setList(List<ConfVideosEvent.CVideoInfoItem> listVideos)
	{
		mlistVideos = listVideos;
	}

	public void clearAllSelected()
	{
		if (mlistVideos != null)
		{
			for (ConfVideosEvent.CVideoInfoItem item : mlistVideos)
			{
				item.isSelected = false;
			}
		}
	}

	/**
	 * Lets the rows go when the list is closed.
	 */
	public void IconRecycle()
	{
		mlistVideos = null;
	}

	@Override
	public int getCount()
	{
		return mlistVideos == null ? 0 : mlistVideos.size();
	}

	@Override
	public Object getItem(int position)
	{
		return mlistVideos.get(position);
	}

	@Override
	public long getItemId(int position)
	{
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent)
	{
		if (convertView == null)
		{
			convertView = mactivity.getLayoutInflater().inflate(R.layout.listview_item_conf_video, parent, false);
		}
		ConfVideosEvent.CVideoInfoItem item = mlistVideos.get(position);
		TextView tvName = (TextView) convertView.findViewById(R.id.conf_video_item_tv_name);
		tvName.setText(item.videoName);
		tvName.setSelected(item.isSelected);
		return convertView;
	}
}
