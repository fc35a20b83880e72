/*
 * Binds a list of conference users to recycled row views, reading host and presenter status from
 * the conference manager and audio and video status from each user object. Taps on any of a row's
 * five views reach the single onClick, which picks the callback method by view id and finds the
 * user through the view's tag. The list is held by reference: setList and IconRecycle swap or drop
 * it, and neither calls notifyDataSetChanged, so the owner has to.
 */
package com.dorraria.conf.ui.adapter;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.tb.conf.api.TBConfMgr;
import com.tb.conf.api.struct.CTBUserEx;

import java.util.List;

import tb.confclient.R;

/**
 * Rows of the participant list: the name, then host, presenter, audio and video marks, each
 * highlighted (selected) while the user has that role or that medium on. A tap on the name or a
 * mark goes to the callback with the row's user; the marks are passed as the anchor for a menu.
 */
public class ConfUsersAdapter extends BaseAdapter implements View.OnClickListener
{
	/**
	 * Used only to get the layout inflater for new rows.
	 */
	private Activity mactivity;
	private List<CTBUserEx> mlistUsers;
	private TBConfMgr mTbConfMgr;
	/**
	 * Stays null until setIConfUserCallBackListener is called; taps are ignored while it is null.
	 */
	private IConfUserCallBack mcallbackUser = null;

	public ConfUsersAdapter(Activity context, List<CTBUserEx> listUsers, TBConfMgr confMgr)
	{
		mactivity = context;
		mlistUsers = listUsers;
		mTbConfMgr = confMgr;
	}

	public void setIConfUserCallBackListener(IConfUserCallBack callback)
	{
		mcallbackUser = callback;
	}

	public void setList(List<CTBUserEx> listUsers)
	{
		mlistUsers = listUsers;
	}

	/**
	 * Lets the rows go when the list is closed.
	 */
	public void IconRecycle()
	{
		mlistUsers = null;
	}

	@Override
	public int getCount()
	{
		// A null list counts as empty, so after IconRecycle the list view asks for no rows.
		return mlistUsers == null ? 0 : mlistUsers.size();
	}

	@Override
	public Object getItem(int position)
	{
		return mlistUsers.get(position);
	}

	@Override
	public long getItemId(int position)
	{
		// Ids are positions, so they are not stable when the list changes.
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent)
	{
		ViewHolder holder;
		// A row is inflated only when the list view has none to recycle. Its listeners are set
		// once here because the adapter itself is the listener and the user is bound later through
		// tags.
		if (convertView == null)
		{
			convertView = mactivity.getLayoutInflater().inflate(R.layout.listview_item_conf_user, parent, false);
			holder = new ViewHolder();
			holder.tvName = (TextView) convertView.findViewById(R.id.conf_user_item_tv_name);
			holder.tvHost = (TextView) convertView.findViewById(R.id.conf_user_item_tv_host);
			holder.tvPresenter = (TextView) convertView.findViewById(R.id.conf_user_item_tv_presenter);
			holder.tvAudio = (TextView) convertView.findViewById(R.id.conf_user_item_tv_audio);
			holder.tvVideo = (TextView) convertView.findViewById(R.id.conf_user_item_tv_video);
			holder.tvName.setOnClickListener(this);
			holder.tvHost.setOnClickListener(this);
			holder.tvPresenter.setOnClickListener(this);
			holder.tvAudio.setOnClickListener(this);
			holder.tvVideo.setOnClickListener(this);
			convertView.setTag(holder);
		}
		else
		{
			holder = (ViewHolder) convertView.getTag();
		}

		// A recycled row still holds the previous user's text, selection and tags, so every field
		// below is set again on each bind.
		CTBUserEx user = mlistUsers.get(position);
		holder.tvName.setText(user.name);
		holder.tvHost.setSelected(mTbConfMgr.ConfIsHostUid(user.uid));
		holder.tvPresenter.setSelected(mTbConfMgr.ConfIsPresenterUid(user.uid));
		holder.tvAudio.setSelected(user.IsAudioEnabled());
		holder.tvVideo.setSelected(user.IsVideoEnabled_USB());
		// The tag is replaced on every bind so that a tap on a recycled row reports the user now
		// shown in it, not the one it was inflated for.
		holder.tvName.setTag(user);
		holder.tvHost.setTag(user);
		holder.tvPresenter.setTag(user);
		holder.tvAudio.setTag(user);
		holder.tvVideo.setTag(user);
		return convertView;
	}

	@Override
	public void onClick(View v)
	{
		if (null == mcallbackUser)
		{
			return;
		}
		// Every clickable view had its tag set to this row's user in getView.
		CTBUserEx user = (CTBUserEx) v.getTag();
		int nId = v.getId();
		if (R.id.conf_user_item_tv_host == nId)
		{
			mcallbackUser.onHostPermissionChange(v, user);
		}
		else if (R.id.conf_user_item_tv_presenter == nId)
		{
			mcallbackUser.onPresenterPermissionChange(v, user);
		}
		else if (R.id.conf_user_item_tv_audio == nId)
		{
			mcallbackUser.onAudioChange(user);
		}
		else if (R.id.conf_user_item_tv_video == nId)
		{
			mcallbackUser.onVideoChange(user);
		}
		else
		{
			// The name view is the only other view with this listener, so its taps land here.
			mcallbackUser.onDisplayNameChange(user);
		}
	}

	/**
	 * Keeps the five views found once per inflated row, so later binds skip findViewById.
	 */
	private static class ViewHolder
	{
		TextView tvName;
		TextView tvHost;
		TextView tvPresenter;
		TextView tvAudio;
		TextView tvVideo;
	}

	/**
	 * Implemented by the list's fragment.
	 */
	public interface IConfUserCallBack
	{
		void onAudioChange(CTBUserEx user);

		void onVideoChange(CTBUserEx user);

		void onDisplayNameChange(CTBUserEx user);

		void onHostPermissionChange(View anchor, CTBUserEx user);

		void onPresenterPermissionChange(View anchor, CTBUserEx user);
	}
}
