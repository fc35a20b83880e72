/*
 * Keeps the conference's list of video sources in display order and re-sorts it after adds,
 * removals, renames and host or presenter changes. Each sort posts an
 * EBConfVideoCollectionItemChanged event on the default EventBus so subscribers can refresh. Order
 * puts mosaic items first, then the host, then the presenter, then names in Chinese collation.
 * Alongside the list it holds the current and previous item, a subscribe flag, a window index and
 * two ScreenProperty layouts that callers edit in place.
 */
package com.dorraria.conf.api;

import android.os.Parcel;
import android.os.Parcelable;

import com.tb.base.enumeration.eventbus.EBConfVideoCollectionItemChanged;
import com.tb.conf.api.TBConfMgr;
import com.tb.conf.api.struct.CTBUserEx;
import com.tb.conf.api.struct.video.ScreenProperty;
import com.tb.conf.api.struct.video.VideoWndProperty;
import com.dorraria.base.app.TbConfClientGlobalApp;

import de.greenrobot.event.EventBus;

import java.text.Collator;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;
import java.util.Locale;

public class ConfVideosEvent {
	/**
	 * Parcelable video entry; writeToParcel and the Parcel constructor must keep the same field
	 * order (uid, channelID, isSelected, videoName, bMosaic, bPlay) or the fields will be read
	 * into the wrong members.
	 */
	public static class CVideoInfoItem implements Parcelable {
		public short uid = 0;
		public String videoName = null;
		public int channelID = 0;
		public boolean isSelected = false;
		public boolean bMosaic = false; // 是否合成
		public boolean bPlay = false;

		public CVideoInfoItem() {
			super();
		}

		public CVideoInfoItem(short uid, String videoName, int channelID, boolean bMosaic) {
			this.uid = uid;
			this.videoName = videoName;
			this.channelID = channelID;
			this.bMosaic = bMosaic;
		}

		/**
		 * The uid is written as an int and narrowed back to short here, and each boolean travels
		 * as a byte where only 1 reads back as true.
		 */
		public CVideoInfoItem(Parcel source) {
			this.uid = (short) source.readInt();
			this.channelID = source.readInt();
			this.isSelected = 1 == source.readByte();
			this.videoName = source.readString();
			this.bMosaic = 1 == source.readByte();
			this.bPlay = 1 == source.readByte();
		}

		@Override
		public int describeContents() {
			return 0;
		}

		@Override
		public void writeToParcel(Parcel dest, int flags) {
			dest.writeInt(this.uid);
			dest.writeInt(this.channelID);
			dest.writeByte((byte) (this.isSelected ? 1 : 0));
			dest.writeString(this.videoName);
			dest.writeByte((byte) (this.bMosaic ? 1:0));
			dest.writeByte((byte) (this.bPlay ? 1:0));
		}

		public static final Parcelable.Creator<CVideoInfoItem> CREATOR = new Parcelable.Creator<CVideoInfoItem>() {

			@Override
			public CVideoInfoItem createFromParcel(Parcel source) {
				return new CVideoInfoItem(source);
			}

			@Override
			public CVideoInfoItem[] newArray(int size) {
				return new CVideoInfoItem[size];
			}

		};
	};

	/**
	 * Ranks by mosaic flag, then host, then presenter, then name, and returns -1 whenever object1
	 * wins a rank, 1 when object2 wins, else the name comparison.
	 */
	private class VideoInfoCompareSort implements Comparator<CVideoInfoItem> {
		@Override
		public int compare(CVideoInfoItem object1, CVideoInfoItem object2) {
			// The default -1 is the answer for every empty branch below, where object1 outranks
			// object2; e.g. object1 is host and object2 is not, so the outer test fails and -1 is
			// returned.
			int nRet = -1;
			// 合成视频优先，其次主持人、主讲人，最后按名字排序
			if (object1.bMosaic && !object2.bMosaic) {
				/* object1 vs object2[object1较小] */
			} else {
				if (object2.bMosaic && !object1.bMosaic) {
					/* object1 vs object2[object1较大] */
					nRet = 1;
				} else {
					// This test fails only when object1 is the host and object2 is not, which
					// leaves -1.
					if (!mTBconfMgr.ConfIsHostUid(object1.uid) || mTBconfMgr.ConfIsHostUid(object2.uid)) {
						if (mTBconfMgr.ConfIsHostUid(object2.uid) && !mTBconfMgr.ConfIsHostUid(object1.uid)) {
							/* object2 vs object1[object1较大] */
							nRet = 1;
						} else {
							if (!mTBconfMgr.ConfIsPresenterUid(object1.uid) || mTBconfMgr.ConfIsPresenterUid(object2.uid)) {
								if (mTBconfMgr.ConfIsPresenterUid(object2.uid) && !mTBconfMgr.ConfIsPresenterUid(object1.uid)) {
									/* object2 vs object1[object1较大] */
									nRet = 1;
								} else {
									// Equal rank with a null name on either side gives 0, so those
									// items keep their relative order because Collections.sort is
									// stable.
									nRet = 0;
									if (object1.videoName != null && object2.videoName != null) {
										// 汉字排序
										Collator cmp = Collator.getInstance(Locale.CHINESE);
										nRet = cmp.compare(object1.videoName, object2.videoName);
									}
								}
							} else {

							}
						}
					} else {

					}
				}
			}
			return nRet;
		}
	}

	/**
	 * Held in display order after each _sort; getVideoInfoList hands out this same list, not a
	 * copy.
	 */
	private List<CVideoInfoItem> mlistVideoInfo = new ArrayList<CVideoInfoItem>();
	/**
	 * Set only by callers; OnConfVideoCollectionItemRemove matches it against a removed item by
	 * uid and channelID.
	 */
	private CVideoInfoItem mvideoItenInfoCurrent = null;
	private CVideoInfoItem mprevideoItenInfo = null;
	private boolean mbVideoSubscrible = false;
	private int mnVideoWndIndex = 0;
	
	private TBConfMgr mTBconfMgr = null;
	private TbConfClientGlobalApp mApp = null;
		
	
	//视频合成属性
	private ScreenProperty mscreenPropertyMosaic = null;
	private ScreenProperty mscreenPropertySynchr = null;
	
	public ConfVideosEvent(){
		mApp = TbConfClientGlobalApp.getInstance();
		mTBconfMgr = mApp.getConfApi().getTbConfMgr();
		//设置初始时合成视频屏幕属性
		mscreenPropertyMosaic = new ScreenProperty(2);
		mscreenPropertySynchr  = new ScreenProperty(1);
	}

	/**
	 * The bVirtualvideo flag becomes the item's mosaic flag, while bgoff and nPrimaryChannelId are
	 * not used; no duplicate check is made, and the result is always false.
	 */
	public boolean OnConfVideoCollectionItemAdd(short uid, int channelID, byte bgoff, String videoName, int nPrimaryChannelId, boolean bVirtualvideo) {
		// 放入本地列表中
		CVideoInfoItem videoItem = new CVideoInfoItem(uid, videoName, channelID, bVirtualvideo);
		mlistVideoInfo.add(videoItem);
		boolean bSubScrible = false;

		// 视频列表重排序
		_sort();
		return bSubScrible;

	}

	/**
	 * Removes the first item with a matching uid and channelID; if it is the current item only the
	 * subscribe flag is cleared, the current reference itself is kept. Returns true even when
	 * nothing matched, and then no sort or event happens.
	 */
	public boolean OnConfVideoCollectionItemRemove(short uid, int channelID, boolean bVirtual) {
		for (CVideoInfoItem videoItem : mlistVideoInfo) {
			if (videoItem.uid == uid && videoItem.channelID == channelID) {
				// 取消当前视频订阅
				CVideoInfoItem videoInfo = getCurrentVideoItemInfo();
				if (videoInfo != null && videoInfo.uid == videoItem.uid && videoInfo.channelID == videoItem.channelID) {
					setSubscribeVideo(false);
				}

				synchronized (mlistVideoInfo) {
					mlistVideoInfo.remove(videoItem);
				}
				// 视频列表重排序
				_sort();
				// Leaving the loop right after the remove keeps the for-each iterator from being
				// advanced over a modified list, which would throw
				// ConcurrentModificationException.
				break;
			}
		}
		return true;
	}

	public boolean OnConfPrimaryVideoChanged(boolean bOpen, short confCurrentPresenter, int channelID, String videoName) {
		return false;
	}

	/**
	 * The new name is read from the user for that channel, and the list is re-sorted because names
	 * decide order within a rank.
	 */
	public boolean OnUserVideoNameChanged(CTBUserEx user, int user_channelID) {
		for (CVideoInfoItem videoItem : mlistVideoInfo) {
			if (videoItem.uid == user.uid && videoItem.channelID == user_channelID) {
				// 更新名字
				synchronized (mlistVideoInfo) {
					videoItem.videoName = user.GetVideoName(user_channelID);
				}

				// 重新排序
				_sort();
				break;
			}
		}
		return true;
	}
	/**
	 * Host status feeds the comparator, so only a re-sort is needed; the uids themselves are not
	 * used.
	 */
	public boolean OnRecvModifyHost(short uid_old, short uid_new) {
		// 视频列表重排序
		_sort();

		return true;
	}

	/**
	 * Re-sorts because presenter status feeds the comparator; always returns 0.
	 */
	public int OnRecvModifyPresenter(short uid_old, short uid_new, int nPrimaryChannelId) {
		// 视频列表重排序
		_sort();

		if (mApp.getConfApi().getConfConfigEvent().isConfStdClient() && isHasMosaicVideo()) {
		}

		return 0;
	}

	synchronized public int getVideoInfoListSize() {
		return mlistVideoInfo.size();
	}

	public List<CVideoInfoItem> getVideoInfoList() {
		return mlistVideoInfo;
	}

	/**
	 * Empties the list and both layouts but leaves the current and previous items, the subscribe
	 * flag and the window index as they were, and posts no change event.
	 */
	synchronized public void clear() {
		// 视频信息列表
		mlistVideoInfo.clear();
		//清空视频合成属性
		getScreenPropertyMosaic().clean();
		getScreenPropertySynchr().clean();
		
	}

	public CVideoInfoItem getVideoInfoItem(short uid, int channelID) {
		for (CVideoInfoItem videoItem : mlistVideoInfo) {
			if (videoItem.uid == uid && videoItem.channelID == channelID) {
				return videoItem;
			}
		}
		return null;
	}
	public boolean isHasMosaicVideo() {
		boolean bMosaic = false;
		for (CVideoInfoItem videoItem : mlistVideoInfo) {
			if (videoItem.bMosaic == true) {
				bMosaic = true;
				break;
			}
		}

		return bMosaic;
	}
	public CVideoInfoItem getCurrentVideoItemInfo() {
		return mvideoItenInfoCurrent;
	}

	public void setCurrentVideoItemInfo(CVideoInfoItem videoItemInfo) {
		mvideoItenInfoCurrent = videoItemInfo;
	}

	public CVideoInfoItem getPreVideoItemInfo() {
		return mprevideoItenInfo;
	}

	public void setPreVideoItemInfo(CVideoInfoItem videoItemInfo) {
		mprevideoItenInfo = videoItemInfo;
	}
	
	public boolean isSubscribeVideo() {
		return mbVideoSubscrible;

	}

	public void setSubscribeVideo(boolean bSubscribe) {
		mbVideoSubscrible = bSubscribe;
	}

	/**
	 * Returns the first presenter item in sorted order, so with several channels for the presenter
	 * the earliest-sorted one wins; null when none.
	 */
	public CVideoInfoItem getPresenterVideoItemInfo() {
		for (CVideoInfoItem videoItem : mlistVideoInfo) {
			if (mTBconfMgr.ConfIsPresenterUid(videoItem.uid)) {
				return videoItem;
			}
		}

		return null;
	}
	public int getVideoWndIndex() {
		return mnVideoWndIndex;
	}

	public void setVideoWndIndex(int nWndIndex) {
		mnVideoWndIndex = nWndIndex;
	}
	
	public ScreenProperty getScreenPropertyMosaic()
	{
		return mscreenPropertyMosaic;
	}
	public ScreenProperty getScreenPropertySynchr()
	{
		return mscreenPropertySynchr;
	}
	/**
	 * Overwrites the window entry at indexWndProperty in the shared mosaic layout and returns that
	 * same layout object; the index must exist in listWndProperty.
	 */
	public ScreenProperty modifyScreenPropertyMosaic(int indexWndProperty,int nChannel,short uid, int nPos)
	{
		ScreenProperty screenPropertyTemp = getScreenPropertyMosaic();
		VideoWndProperty videoWndPropertyTemp = screenPropertyTemp.listWndProperty.get(indexWndProperty);
		videoWndPropertyTemp.nChannelId = nChannel;
		videoWndPropertyTemp.uid= uid;
		videoWndPropertyTemp.nPos      = nPos;
		
		return screenPropertyTemp;
	}
	/**
	 * Same in-place edit as modifyScreenPropertyMosaic, applied to the synchronized layout.
	 */
	public ScreenProperty modifyScreenPropertySynchr(int indexWndProperty,int nChannel,short uid, int nPos)
	{
		ScreenProperty screenPropertyTemp = getScreenPropertySynchr();
		VideoWndProperty videoWndPropertyTemp = screenPropertyTemp.listWndProperty.get(indexWndProperty);
		videoWndPropertyTemp.nChannelId = nChannel;
		videoWndPropertyTemp.uid= uid;
		videoWndPropertyTemp.nPos      = nPos;
		
		return screenPropertyTemp;
	}

	/**
	 * Every list change funnels through here, so the change event is posted only after the list is
	 * back in order.
	 */
	private void _sort() {
		Collections.sort(mlistVideoInfo, new VideoInfoCompareSort());
		EventBus.getDefault().post(new EBConfVideoCollectionItemChanged());
	}
}
