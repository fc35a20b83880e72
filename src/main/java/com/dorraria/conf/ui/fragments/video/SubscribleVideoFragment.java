/*
 * Shows the conference's video entries in a list inside a slide menu so the user can pick one to
 * subscribe to. The fragment takes the video list from the global app's conference API and hands
 * it to a ConfVideoSubscribleAdapter. Three EventBus events keep it current: a collection change
 * swaps in a fresh list, a user-list update only redraws, and a subscribe event moves the selected
 * mark. Clicks are passed to the host activity through two callback interfaces, which are bound in
 * onAttach and cleared in onDetach.
 */
package com.dorraria.conf.ui.fragments.video;

import android.app.Activity;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.TextView;

import com.tb.base.enumeration.eventbus.EBConfUserListUpdate;
import com.tb.base.enumeration.eventbus.EBConfVideoCollectionItemChanged;
import com.tb.base.enumeration.eventbus.EBVideoSubscrible;
import com.dorraria.base.app.TbConfClientGlobalApp;
import com.dorraria.conf.api.ConfVideosEvent;
import com.dorraria.conf.ui.adapter.ConfVideoSubscribleAdapter;

import de.greenrobot.event.EventBus;

import java.util.List;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

import tb.confclient.R;

public class SubscribleVideoFragment extends Fragment
{
    /**
     * Stays null when the conference API or its video event is missing at creation, and is
     * replaced each time the collection changes.
     */
    private List<ConfVideosEvent.CVideoInfoItem> mlistVideoCollectionInfo = null;
    /**
     * Set in onAttach only when the activity implements the interface, so every use checks for
     * null.
     */
    private IConfSlideMenuCallback mcallbackSlideMenu = null;
    private TbConfClientGlobalApp mApp = null;
    private TextView mtvBack;
    private ListView mlvVideoSubscrible;
    private View memptyVew;
    private ConfVideoSubscribleAdapter madapterVideoSubscrible;
    private IConfSubscribleVideo mcallbackSubscribleVideo = null;
    private Logger LOG = LoggerFactory.getLogger(SubscribleVideoFragment.class);

    @Override
    public void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        // Each event type is tied to its handler by the method name given as a string, so renaming
        // a handler means changing the matching string here.
        EventBus.getDefault().register(this, "onEventEBConfVideoCollectionItemChanged", EBConfVideoCollectionItemChanged.class);
        EventBus.getDefault().register(this, "onEventConfUserlistUpdate", EBConfUserListUpdate.class);
        EventBus.getDefault().register(this, "onEventVideoSubscrible", EBVideoSubscrible.class);
        mApp = TbConfClientGlobalApp.getInstance();
        if (null == mApp.getConfApi())
        {
            LOG.debug("null ==  getConfApi()");
        }
        else
        {
            if (null == mApp.getConfApi().getConfVideoEvent())
            {
                LOG.debug("null == getConfVideoEvent");
            }
            else
            {
                mlistVideoCollectionInfo = mApp.getConfApi().getConfVideoEvent().getVideoInfoList();
            }
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState)
    {
        View view = inflater.inflate(R.layout.fragment_conf_main_left_viedeo_list, container, false);
        return view;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState)
    {
        super.onViewCreated(view, savedInstanceState);
        mtvBack = (TextView) view.findViewById(R.id.fragment_subvideo_tv_title);
        mlvVideoSubscrible = (ListView) view.findViewById(R.id.video_people_list_listview);
        // The adapter gets whatever list is held now, which can still be null if onCreate found no
        // video event.
        madapterVideoSubscrible = new ConfVideoSubscribleAdapter(getActivity(), mlistVideoCollectionInfo);

        memptyVew = view.findViewById(R.id.view_people_listview_v_empty);
        // When the adapter reports no rows, the ListView shows this placeholder instead.
        mlvVideoSubscrible.setEmptyView(memptyVew);
        mlvVideoSubscrible.setAdapter(madapterVideoSubscrible);
        mlvVideoSubscrible.setOnItemClickListener(new AdapterView.OnItemClickListener()
        {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id)
            {
                // The entry is looked up by the row id cast to int. A click on an entry already
                // marked selected does nothing at all, not even closing the menu.
                if (!mlistVideoCollectionInfo.get((int) id).isSelected)
                {
                    ConfVideosEvent.CVideoInfoItem videoItemInfo = mlistVideoCollectionInfo.get((int) id);
                    if (null != mcallbackSubscribleVideo)
                    {
                        mcallbackSubscribleVideo.subscribleVideo(videoItemInfo);
                    }
                    if (null != mcallbackSlideMenu)
                    {
                        mcallbackSlideMenu.closeSlideMenu();
                    }
                }
            }
        });
        mtvBack.setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View v)
            {
                if (null != mcallbackSlideMenu)
                {
                    mcallbackSlideMenu.closeSlideMenu();
                }
            }
        });
    }

    @Override
    public void onAttach(Activity activity)
    {
        super.onAttach(activity);
        if (activity instanceof IConfSlideMenuCallback)
        {
            mcallbackSlideMenu = (IConfSlideMenuCallback) activity;
        }
        if (activity instanceof IConfSubscribleVideo)
        {
            mcallbackSubscribleVideo = (IConfSubscribleVideo) activity;
        }
    }

    @Override
    public void onDetach()
    {
        super.onDetach();
        mcallbackSlideMenu = null;
        mcallbackSubscribleVideo = null;
        // Releases the adapter's icons when the fragment leaves its activity.
        madapterVideoSubscrible.IconRecycle();
    }

    @Override
    public void onDestroy()
    {
        super.onDestroy();
        // Pairs with the registrations in onCreate, so no events reach the fragment after it is
        // destroyed.
        EventBus.getDefault().unregister(this);
        if (null != mlistVideoCollectionInfo)
        {
            mlistVideoCollectionInfo.clear();
        }
    }

    /**
     * Fetches the list again from the conference API rather than reading it from the event, then
     * gives it to the adapter.
     */
    public void onEventEBConfVideoCollectionItemChanged(EBConfVideoCollectionItemChanged ebcvcic)
    {
        mlistVideoCollectionInfo = mApp.getConfApi().getConfVideoEvent().getVideoInfoList();
        // Events can arrive between onCreate, where registration happens, and onViewCreated, where
        // the views and adapter are built, so until then the update is skipped.
        if (null != mlvVideoSubscrible && null != madapterVideoSubscrible)
        {
            madapterVideoSubscrible.setList(mlistVideoCollectionInfo);
            madapterVideoSubscrible.notifyDataSetChanged();
        }
    }

    public void onEventConfUserlistUpdate(EBConfUserListUpdate ebculu)
    {
        if (null != mlvVideoSubscrible && null != madapterVideoSubscrible)
        {
            // The video list itself is unchanged here; only the rows are redrawn, for example to
            // show changed user details.
            madapterVideoSubscrible.notifyDataSetChanged();
        }
    }

    public void onEventVideoSubscrible(EBVideoSubscrible ebvs)
    {
        if (null != mlvVideoSubscrible && null != madapterVideoSubscrible)
        {
            // Every selection is cleared first, then only the first entry whose uid and channelID
            // both match the event takes the event's subscribe flag. For example, uid 7 on channel
            // 2 with bSubscibe true leaves that entry as the only selected row.
            madapterVideoSubscrible.clearAllSelected();
            for (int i = 0; i < mlistVideoCollectionInfo.size(); i++)
            {
               ConfVideosEvent.CVideoInfoItem videoItemInfo = mlistVideoCollectionInfo.get(i);
               if(videoItemInfo.uid == ebvs.uid && videoItemInfo.channelID == ebvs.channelID)
               {
                   videoItemInfo.isSelected = ebvs.bSubscibe;
                   madapterVideoSubscrible.setList(mlistVideoCollectionInfo);
                   madapterVideoSubscrible.notifyDataSetChanged();
                   break;
               }
            }
        }
    }

    /**
     * Implemented by the host activity to receive the entry the user chose.
     */
    public interface IConfSubscribleVideo
    {
        public void subscribleVideo(ConfVideosEvent.CVideoInfoItem videoItemInfo);
    }

    public interface IConfSlideMenuCallback
    {
        public void closeSlideMenu();
    }
}
