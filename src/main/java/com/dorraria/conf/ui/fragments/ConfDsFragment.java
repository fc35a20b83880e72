/*
 * Shows a shared document in a zoomable image view and, only when the conference config reports a
 * GHW client, adds a picture panel with take-photo and choose-photo buttons, a no-picture
 * placeholder and a page counter. The zoom view, the conference API, the sync info and the
 * conference manager are inherited from ConfBaseFragment. The two photo buttons are forwarded to
 * the host activity through ConfDSInterface, and only if that activity implements it. Each
 * sync-info change refreshes the page counter.
 */
package com.dorraria.conf.ui.fragments;

import android.app.Activity;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.tb.base.enumeration.eventbus.EBScreenPartZoom;
import com.tb.base.ui.control.annotation.zoom.ImageZoomView;
import com.tb.conf.api.struct.TBSyncInfo;

import de.greenrobot.event.EventBus;

import tb.confclient.R;

/**
 * 文档共享屏幕
 */
public class ConfDsFragment extends ConfBaseFragment
{
	/**
	 * Implemented by the host activity to receive taps from both photo buttons; the tapped view is
	 * the only thing that tells the two apart.
	 */
	public interface ConfDSInterface
	{
		void onSharePic(View v);
	}


	/**
	 * Set in onAttach only when the activity implements the interface and cleared in onDetach;
	 * button taps made while it is null do nothing.
	 */
	private ConfDSInterface	mcallbackConfDS				= null;

	/**
	 * These three views are looked up only for GHW clients and stay null otherwise, which is what
	 * _changePicInfo tests before writing.
	 */
	private ImageView		mivGhwNoPic					= null;
	private TextView		mtvGhwPicIndex				= null;
	private TextView		mtvGhwPicAll				= null;

	@Override
	public void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState)
	{
		super.onCreateView(inflater, container, savedInstanceState);
		View view = inflater.inflate(R.layout.fragment_conf_ds, container, false);
		mizvShareData = (ImageZoomView) view.findViewById(R.id.izv_ds);
		// The zoom view reports annotations to this fragment until onDestroy clears the callback.
		mizvShareData.setAnnoateCallback(this);
		return view;
	}

	@Override
	public void onViewCreated(View view, Bundle savedInstanceState)
	{
		super.onViewCreated(view, savedInstanceState);
		if (mconfApi.getConfConfigEvent().isGHWClient())
		{
			view.findViewById(R.id.ghw_conf_share_pic_container).setVisibility(View.VISIBLE);
			mivGhwNoPic = (ImageView) view.findViewById(R.id.ghw_conf_ds_no_pic);
			view.findViewById(R.id.ghw_conf_ds_pic_container).setVisibility(View.VISIBLE);
			mtvGhwPicIndex = (TextView) view.findViewById(R.id.ghw_conf_ds_pic_index);
			mtvGhwPicAll = (TextView) view.findViewById(R.id.ghw_conf_ds_pic_all);

			// A document id of -1 means no document is shown, so the placeholder image is made
			// visible in its place.
			if (msyncInfo.nDocId == -1)
			{
				mivGhwNoPic.setVisibility(View.VISIBLE);
			}
			else
			{
				mivGhwNoPic.setVisibility(View.GONE);
			}

			view.findViewById(R.id.ghw_conf_pic_take_photo).setOnClickListener(new View.OnClickListener()
			{
				@Override
				public void onClick(View v)
				{
					if (mcallbackConfDS != null)
					{
						mcallbackConfDS.onSharePic(v);
					}
				}
			});

			view.findViewById(R.id.ghw_conf_pic_choose_photo).setOnClickListener(new View.OnClickListener()
			{
				@Override
				public void onClick(View v)
				{
					if (mcallbackConfDS != null)
					{
						mcallbackConfDS.onSharePic(v);
					}
				}
			});


			mivGhwNoPic.setOnClickListener(new View.OnClickListener()
			{
				@Override
				public void onClick(View v)
				{
					// Tapping the placeholder posts a screen-part zoom event carrying 2 on the
					// default EventBus for whatever subscribes to it.
					EventBus.getDefault().post(new EBScreenPartZoom(2));
				}
			});


			// Fills the counter once here, because sync changes that arrive before the text views
			// exist are skipped by _changePicInfo.
			_changePicInfo();
		}
	}

	public void onAttach(Activity activity)
	{
		super.onAttach(activity);
		if (activity instanceof ConfDSInterface)
		{
			mcallbackConfDS = (ConfDSInterface) getActivity();
		}
	}

	@Override
	public void onDetach()
	{
		super.onDetach();
		mcallbackConfDS = null;
	}

	@Override
	public void onDestroy()
	{
		super.onDestroy();
		// Detaches the annotation callback before dropping the view, so the view keeps no
		// reference to the destroyed fragment.
		mizvShareData.setAnnoateCallback(null);
		mizvShareData = null;
	}

	@Override
	public boolean OnAntSyncInfoChanged(TBSyncInfo syncInfo)
	{
		super.OnAntSyncInfoChanged(syncInfo);
		_changePicInfo();
		return true;
	}

	private void _changePicInfo()
	{
		// Checking mtvGhwPicAll skips sync changes that arrive before onViewCreated or on non-GHW
		// clients; for example, page index 2 of 5 documents shows "3" and "/5".
		if (mconfApi != null && mconfApi.getConfConfigEvent().isGHWClient() && mtvGhwPicAll != null)
		{
			mtvGhwPicAll.setText("/" + mConfMgr.AntGetDocCount());
			mtvGhwPicIndex.setText("" + (mConfMgr.AntGetCurShowPageIndex() + 1));
		}
	}
}
