/*
 * Shows the pages of one conference document as a four-column thumbnail grid and reports the
 * user's choice to the calling activity through result codes. Result 1 carries a sync_info parcel
 * naming the tapped page, result 2 means a menu entry was chosen or the document was deleted, and
 * result 3 means home or back. Module type, document id and current page come from the intent
 * extras. The page list comes from the conference manager and is kept in step by EventBus add and
 * delete events, each of which redoes the highlight and delete marks. While the local user is
 * presenter, a long press on a whiteboard page shows a delete icon, and clicking that icon asks
 * the manager to delete the page.
 */
package com.dorraria.conf.ui.activitys;

import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.util.SparseBooleanArray;
import android.view.KeyEvent;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.widget.BaseAdapter;
import android.widget.FrameLayout;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.FailReason;
import com.nostra13.universalimageloader.core.assist.ImageScaleType;
import com.nostra13.universalimageloader.core.display.SimpleBitmapDisplayer;
import com.nostra13.universalimageloader.core.listener.ImageLoadingProgressListener;
import com.nostra13.universalimageloader.core.listener.SimpleImageLoadingListener;
import com.tb.base.enumeration.eventbus.EBBgPicAmountsChanged;
import com.tb.base.enumeration.eventbus.EBDocAmountsChanged;
import com.tb.base.enumeration.eventbus.EBPageAmountsChanged;
import com.tb.base.enumeration.eventbus.EBPresenterModified;
import com.tb.base.ui.activity.AbsListViewBaseActivity;
import com.tb.conf.api.TBConfMgr;
import com.tb.conf.api.struct.TBSyncInfo;
import com.tb.conf.api.struct.ant.CAntThumbnail;
import com.dorraria.base.app.TbConfClientGlobalApp;

import de.greenrobot.event.EventBus;

import java.io.File;
import java.util.List;
import java.util.Locale;

import tb.confclient.R;


public  class   ConfDataPageViewerActivity extends AbsListViewBaseActivity
 {
	private ImageAdapter		madapterImg=null;
	
	/**
	 * Options for non-whiteboard thumbnails: a stub while loading, separate empty and error
	 * images, caching in memory and on disk, RGB_565 decoding and exact scaling to the view.
	 */
	private 					DisplayImageOptions moptions;
	/**
	 * Options for whiteboard pages: no loading stub, and a white picture for both an empty URI and
	 * a failed load.
	 */
	private 					DisplayImageOptions moptionsWB;
	
	private 					DisplayMetrics mdisplayMetrics=null;
	private 					List<CAntThumbnail> mlistThumbnail=null;
	
	/**
	 * Identity of the shown document, set from intent extras in initParams; all three stay 0 when
	 * the intent has no extras. Event handlers compare incoming events against the module type and
	 * document id.
	 */
	private 					byte mnModuleType=0;
	private 					int	 mnDocId=0;
	/**
	 * Page to highlight on open; it is matched against each thumbnail's curPageId, not its pageId.
	 */
	private 					int  mnCurPageId=0;
	/**
	 * Grid position of the current page, or -1 when no thumbnail matches mnCurPageId.
	 */
	private 					int  mselectPosition;
	/**
	 * Position currently showing the delete icon, or -1 when none. mnPreSelectedToDelPageId holds
	 * that page's pageId, so _notifyPosition can find the page again after the list is reloaded or
	 * shrinks.
	 */
	private 					int mnPreSelectedToDelPosition=-1;
	private 					int mnPreSelectedToDelPageId=0;
	private 					ViewTreeObserver.OnGlobalLayoutListener mOnGlobalLayoutListener=null;
	private TbConfClientGlobalApp   mApp=null;
	private TBConfMgr					mTbConfMgr=null;

	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		getSupportActionBar().setDisplayHomeAsUpEnabled(true);
		// mApp must be set before initParams, which reads the document list through it.
		mApp=	TbConfClientGlobalApp.getInstance();
		mTbConfMgr=mApp.getConfApi().getTbConfMgr();
		
		mdisplayMetrics=mApp.getConfApi().getConfConfigEvent().getDisplayMetrics();
		// Each handler is registered by method name for one event type; unregister in onDestroy
		// removes them together.
		EventBus.getDefault().register(this, "onEventPageAmountsChanged",
				EBPageAmountsChanged.class);
		EventBus.getDefault().register(this, "onEventBgPicAmountsChanged", 
				EBBgPicAmountsChanged.class);
		EventBus.getDefault().register(this, "onEventDocAmountsChanged",
				EBDocAmountsChanged.class);
		EventBus.getDefault().register(this, "onEventPresenterModified",
				EBPresenterModified.class);
		// initParams fills mnModuleType and mnDocId, so it has to run before the page list is
		// fetched for them.
		initParams();
		mlistThumbnail=mApp.getConfApi().getTbConfMgr().AntGetPageList(mnModuleType, mnDocId);
		setContentView(R.layout.activity_conf_confdata_viewer);
		
			 moptions=new DisplayImageOptions.Builder()
				.showImageOnLoading(R.drawable.ic_stub)
				.showImageForEmptyUri(R.drawable.ic_empty)
				.showImageOnFail(R.drawable.ic_error)
				.cacheInMemory(true)
				.cacheOnDisk(true)
				.considerExifParams(true)
				.bitmapConfig(Bitmap.Config.RGB_565)
				.displayer(new SimpleBitmapDisplayer())
				.imageScaleType(ImageScaleType.EXACTLY).build();
			 

			 moptionsWB=new DisplayImageOptions.Builder()
				.showImageForEmptyUri(R.drawable.white_picture)
				.showImageOnFail(R.drawable.white_picture)
				.cacheInMemory(true)
				.cacheOnDisk(true)
				.considerExifParams(true)
				.bitmapConfig(Bitmap.Config.RGB_565)
				.displayer(new SimpleBitmapDisplayer())
				.imageScaleType(ImageScaleType.EXACTLY).build();
			 
		// findViewById finds the grid only because setContentView has already inflated the layout.
		listView = (GridView) findViewById(R.id.gridview);	

			
			
		// The adapter starts with every cell cleared, and then only the current page is
		// highlighted. If no page matches, key -1 is set and no cell shows as selected.
		mselectPosition=_findCurrentSelectDocs();
		 madapterImg=new ImageAdapter(mlistThumbnail);
		 madapterImg.initBgState();
		 madapterImg.initSelectedToDelPosition();
		 madapterImg.setSelectBg(mselectPosition);
		 ((GridView)listView).setAdapter(madapterImg);
		 
		 // Callbacks receive the clicked view. The cell's position and thumbnail are read back
		 // from the tag_first and tag_second tags that getView puts on the container.
		 madapterImg.setonItemClickListener(new IConfDataPageCallBack() {

			@Override
			public void onItemIvDelClickListener(View v) {
				
				// The delete icon is shown only at mnPreSelectedToDelPosition, so that field picks
				// the page to delete, not the clicked view. The mark is cleared only when the
				// manager returns 0; on any other return the icon stays.
				CAntThumbnail mAntThumbnail=	mlistThumbnail.get(mnPreSelectedToDelPosition);
				if(mAntThumbnail ==null) return;
			
				if(0==mTbConfMgr.AntDelWhiteboardPage(mAntThumbnail.curPageId))
				{
				
					madapterImg.setSelectToDelPosition(mnPreSelectedToDelPosition, false);
					mnPreSelectedToDelPosition=-1;
				}
				
			}
			   

			@Override
			public void onItemClickListener(View v) {
				
				 // Selecting a page ends the activity with result 1.
				 CAntThumbnail mAntThumbnail = (CAntThumbnail) v.getTag(R.id.tag_second);
				_selectPager(mAntThumbnail);
		
				
			}

			@Override
			public boolean onItemLongClickListener(View v) {
				 boolean bRet=false;
				 CAntThumbnail mAntThumbnail = (CAntThumbnail) v.getTag(R.id.tag_second);
				// only whiteboard pages can be deleted
				if(mAntThumbnail.moduleType!= 2) return false;
				
				 
				
				 int position = (Integer) v.getTag(R.id.tag_first);
				 // A second long-press on the same cell changes nothing, but is consumed so the
				 // click handler does not also fire.
				 if(mnPreSelectedToDelPosition==position) return true;


				// The old marked cell loses its highlight unless it is also the current page,
				// which keeps its highlight. On the first long press the old position is -1, so
				// only key -1 is written.
				if(mnPreSelectedToDelPosition!=mselectPosition)
				{
					 madapterImg.setSelectBg(mnPreSelectedToDelPosition,false);
					
				}
				
				// Moves both the highlight and the delete icon to the pressed cell, then records
				// its pageId so the mark can follow the page across list reloads.
				madapterImg.setSelectBg(position);
				madapterImg.setSelectToDelPosition(mnPreSelectedToDelPosition, false);
				madapterImg.setSelectToDelPosition(position, true);
				mnPreSelectedToDelPosition=position;
				mnPreSelectedToDelPageId=mAntThumbnail.pageId;
				madapterImg.notifyDataSetChanged();

				 bRet=true;
				return bRet;
			}
			 
		});
		
		
		 // Runs on every layout pass of the grid. setItemSize ignores repeats of the same size, so
		 // only a changed size rebuilds the cells.
		 mOnGlobalLayoutListener = new ViewTreeObserver.OnGlobalLayoutListener() {

			@Override
			public void onGlobalLayout() {
			
				final int screenWidth =mdisplayMetrics.widthPixels;
				final int LRPadding = listView.getPaddingLeft();
				// Four columns share the screen width less 60 pixels and both side paddings. For a
				// 1080-pixel screen with 20-pixel padding, (1080 - 60 - 40) / 4 = 245, so each
				// cell is 245 by 245.
				final int itemWidthPixel =  (screenWidth-60 - LRPadding * 2) / 4;
				madapterImg.setItemSize(itemWidthPixel, itemWidthPixel);
			}
		};
		
		listView.getViewTreeObserver().addOnGlobalLayoutListener(mOnGlobalLayoutListener);
		// Scrolls so the current page is visible; the value passed is -1 when no page matched.
		listView.setSelection(mselectPosition);
		
	}
	
	 @Override
	    public boolean onCreateOptionsMenu(Menu menu) {
	        MenuInflater inflater = getMenuInflater();
	        inflater.inflate(R.menu.doc_list_menu, menu);
	        return super.onCreateOptionsMenu(menu);
	    }

	    @Override
	    public boolean onOptionsItemSelected(MenuItem item) {
	        // Home and back both finish with result 3. The menu entry finishes with result 2 and
	        // slides the screen out.
	        if (item.getItemId() == android.R.id.home) {
	        	setResult(3);
	            finish();
	        }
	        else if(item.getItemId()==R.id.menu_doc_chooesd)
	        {
	        	setResult(2);
	        	finish();
	        	overridePendingTransition( R.anim.pull_from_bottom_in, R.anim.pull_from_bottom_out);
	        }
	        return super.onOptionsItemSelected(item);
	    }
	    
	    @Override
	    public boolean onKeyDown(int keyCode, KeyEvent event)
	    {
	    	if(keyCode==KeyEvent.KEYCODE_BACK)
	    	{
	    		setResult(3);
	            finish();
	    	}
	    	return super.onKeyDown(keyCode, event);
	    }
	 
	@Override
	protected void onDestroy() {
		super.onDestroy();
		// The image loader's caches are cleared as a whole, not only the entries this grid loaded.
		ImageLoader.getInstance().clearMemoryCache();
		ImageLoader.getInstance().clearDiskCache();
		
		if(madapterImg!=null)
		{
			madapterImg.clean();
			madapterImg=null;
			
		}
		
		// Removed before the listener is nulled, so later layout passes no longer resize the
		// adapter, which is null by this point.
		listView.getViewTreeObserver().removeGlobalOnLayoutListener(mOnGlobalLayoutListener);
		
		mlistThumbnail.clear();

		EventBus.getDefault().unregister(this);
		mdisplayMetrics=null;
		mlistThumbnail=null;
		moptions=null;
		moptionsWB=null;
		mOnGlobalLayoutListener=null;
		mOnGlobalLayoutListener=null;
		mApp=null;
		mnPreSelectedToDelPosition=-1;
		mnModuleType=0;
		mnDocId=0;
		
	}
	
	 /**
	  * Only events for the shown module and document are handled. An add reloads the whole page
	  * list from the manager, a delete removes that one page locally, and both then redo the
	  * highlight and delete marks.
	  */
	 public void onEventPageAmountsChanged(EBPageAmountsChanged ebpac)
	   {
		   if(ebpac.module==mnModuleType && ebpac.docId==mnDocId)
		   {
		    switch(ebpac.bUpdateType)
			 {
			 case update_add:
				
				_addPage(ebpac.pageId);
				break;
			 case update_del:
				_delPage(ebpac.pageId);
				 break;
			default:
				 break;
			 }
		   }
	   }
	   
	   /**
	    * Background-picture changes are handled like page changes, with the module, document and
	    * page ids read from mantBgPicinfo.
	    */
	   public void onEventBgPicAmountsChanged(EBBgPicAmountsChanged ebbpac)
	   {
		   if(ebbpac.mantBgPicinfo.nModule==mnModuleType && ebbpac.mantBgPicinfo.nDocId==mnDocId)
		   {
			  switch(ebbpac.bUpdateType)
				 {
				 case update_add:
					 _addPage(ebbpac.mantBgPicinfo.nPageId);
					 
					 break;
				 case update_del:
					 _delPage(ebbpac.mantBgPicinfo.nPageId);
					 
					 break;
				default:
					 break;
				 }
		   }
		
	   }
	   
	   /**
	    * Only deletion of the shown document matters; the activity then finishes with result 2, as
	    * the menu entry does.
	    */
	   public void onEventDocAmountsChanged(EBDocAmountsChanged ebdac)
		{
			 switch(ebdac.bUpdateType)
			 {
			 
			 case update_del:
				 
				   if(ebdac.module == mnModuleType && ebdac.docId == mnDocId ) 
				   {
					   setResult(2);
					   finish();
				   }
				 break;
			default:
				 break;
			 }
			
		}
	  
	   
	   public void onEventPresenterModified(EBPresenterModified ebpm)
		{
			 
			  _clearGridViewIvDelState();
			
		}
	   
	   /**
	    * Clears the delete mark only when the local user is no longer presenter; while still
	    * presenter, the mark stays. The old marked cell loses its highlight unless it is the
	    * current page, and the delete flag of every position in the current list is reset.
	    */
	   private void _clearGridViewIvDelState()
	   {
		   if(mTbConfMgr.ConfIsSelfPresenter())
			   return;
		   if(mnPreSelectedToDelPosition!=-1)
		   {
			   if(mnPreSelectedToDelPosition!=mselectPosition)
			   {
				   madapterImg.setSelectBg(mnPreSelectedToDelPosition,false);				   
			   }
			    madapterImg.initSelectedToDelPosition();
			    mnPreSelectedToDelPosition=-1;
				 madapterImg.notifyDataSetChanged();
				
			
		   }
	   }
	   /**
	    * Recomputes the current page after the list changes, clears every highlight, then marks
	    * only that position. The delete icon moves with its page, or goes if that page is gone.
	    */
	   private void _notifyPosition()
	   {
		   // Runs before the null check, so the position is updated even when the adapter is
		   // absent.
		   mselectPosition=_findCurrentSelectDocs();
			 if(madapterImg!=null && listView!=null)
			 {
				 // initBgState resets only positions below the new size. Stale keys beyond it are
				 // not shown, because getCount stops at the size.
				 madapterImg.setList(mlistThumbnail);
				 madapterImg.initBgState();
				 madapterImg.setSelectBg(mselectPosition);
				 int nDelPosition=-1;
				 // The loop runs only while a mark exists and scans the whole list, so the last
				 // cell with the marked pageId wins. Example: page 7 is marked at position 4, and
				 // the page at position 1 is deleted; page 7 is now found at 3, so flag 4 is
				 // cleared and flag 3 is set. If page 7 itself was deleted, nDelPosition stays -1
				 // and the mark is dropped.
				 for(int i=0;mnPreSelectedToDelPosition!=-1 && i<mlistThumbnail.size();++i)
				 {
					 if(mlistThumbnail.get(i).pageId==mnPreSelectedToDelPageId)
						 nDelPosition=i;
				 }
				 madapterImg.setSelectToDelPosition(mnPreSelectedToDelPosition, false);
				 madapterImg.setSelectToDelPosition(nDelPosition, nDelPosition!=-1);
				 mnPreSelectedToDelPosition=nDelPosition;
		
				 madapterImg.notifyDataSetChanged();
			 }
			 listView.setSelection(mselectPosition);
	   }
	   
	   private void _addPage(int nPageId)
	   {
		   
		   // Fetches the whole list again instead of inserting nPageId, so new pages take the
		   // order the manager gives.
		   mlistThumbnail=mApp.getConfApi().getTbConfMgr().AntGetPageList(mnModuleType, mnDocId);		   
		   _notifyPosition();
		   
	   }
	   private void _delPage(int nPageId)
	   {

		   // Removes only the first thumbnail with a matching pageId. The break right after the
		   // removal stops the for-each before its iterator would throw
		   // ConcurrentModificationException on the changed list. An unknown pageId removes
		   // nothing but still refreshes the grid.
		   for(CAntThumbnail thumbnailInfo:mlistThumbnail)
		   {
			   if(thumbnailInfo.pageId==nPageId)
			   {
				   synchronized(mlistThumbnail)
				   {
				    mlistThumbnail.remove(thumbnailInfo);
				   }
				    break;
			   }
		   }
		
		  _notifyPosition();
	   }
	   
	   private void _selectPager(CAntThumbnail thumbnailInfo)
	   {	    TBSyncInfo syncinfo=new TBSyncInfo();
	   		syncinfo.nModuleType=mnModuleType;
	   		syncinfo.nDocId=mnDocId;
	   		syncinfo.nPageId=thumbnailInfo.pageId;
	   		
	   	    Intent intent = getIntent();  
	   	    Bundle bundle =new Bundle();  
	   	    bundle.putParcelable("sync_info", syncinfo);
	   	  
	   	    intent.putExtras(bundle); 
	          setResult(1,intent);
	          
	          finish();
	          overridePendingTransition( R.anim.pull_from_bottom_in, R.anim.pull_from_bottom_out);
	         
	   }
	
	/**
	 * Linear scan for the first thumbnail whose curPageId equals mnCurPageId; returns -1 for an
	 * empty list or no match.
	 */
	private int _findCurrentSelectDocs() {
		int position=-1;
		
		for(int i=0;i<mlistThumbnail.size();++i)
		{
			  CAntThumbnail mAntThumbnail=	mlistThumbnail.get(i);
			  if( mAntThumbnail.curPageId == mnCurPageId )
				{
					position = i;
					break;
				}
			
		
		}
		return position;
	}
	
	 private void initParams() {
		 byte bModuleType=0;
		 int docId=0;
         // Missing extras leave module type, document id and current page at 0. getByte and getInt
         // also return 0 for absent keys.
         Bundle bundle = getIntent().getExtras();
         
         if ( null != bundle) {
        	 bModuleType = bundle.getByte("module_type");
        	 docId = bundle.getInt("doc_id");
        	 
        	 mnModuleType = bModuleType;
        	 mnDocId = docId;
        	 mnCurPageId=bundle.getInt("cur_page_id");
        	
         }
         // Finds the matching document in the manager's document list to title the action bar; if
         // none matches, the title is left unchanged.
         List<CAntThumbnail> listThumbnail = mApp.getConfApi().getTbConfMgr().AntGetDocList();
         CAntThumbnail mAntThumbnail;
         for ( int i=0;i<listThumbnail.size();++i) 
         {
        	  mAntThumbnail = listThumbnail.get(i);
              if ( mAntThumbnail.moduleType ==mnModuleType && mAntThumbnail.docId == mnDocId ) 
              {
            	  
            	  String docName =  mAntThumbnail.name;
                  // 此处作下命名
                  switch ( mAntThumbnail.moduleType ) 
                  {
                  // Whiteboard documents are titled with a fixed string resource.
                  case 2:
                      docName =  getResources().getString(R.string.conf_module_wbshare);
						break;
                 case 3:
						// Share type 0 takes the desktop-share string and 1 the application-share
						// string; any other value keeps the document name.
						if( mAntThumbnail.byteShareType == 0 )
						{
							docName =  getResources().getString(R.string.conf_module_deskshare);
						}
						else if( 1 == mAntThumbnail.byteShareType )
						{
							docName =  getResources().getString(R.string.conf_module_appshare);
						}
						break;
				case 4:
					String infoName = docName;
					// Keeps only the text after the last backslash, so a name a\b\c.pdf becomes
					// c.pdf. With no backslash, lastIndexOf returns -1 and substring(0) keeps the
					// whole name.
					int nIndex = infoName.lastIndexOf("\\");
					docName = infoName.substring(nIndex+1, infoName.length());
					
					
					break;
                    default:
                       break;
                   }
                 getSupportActionBar().setTitle(docName);
                 break;
              }
         }
	 }

	 
	/**
	 * Binds each thumbnail to a grid cell and holds the per-position highlight and delete-icon
	 * flags. SparseBooleanArray.get returns false for unset keys, so untouched positions show
	 * neither.
	 */
	private class ImageAdapter extends BaseAdapter
	{
		
		private List<CAntThumbnail> mlist;
        /**
         * Shared by every cell and replaced when setItemSize gets a new size, so cells bound
         * afterwards take that size.
         */
        private FrameLayout.LayoutParams mimgViewLayoutParams ;
        private RelativeLayout.LayoutParams mcontainerViewLayoutParams;
        private int				mItemWidth=0;
        private int				mItemHeight=0;
        private IConfDataPageCallBack mIConfDataPageCallBack;
        private SparseBooleanArray msparseBgState=new SparseBooleanArray();
        private SparseBooleanArray msparseSelectedToDelPosition=new SparseBooleanArray();
		
		
		public ImageAdapter(List<CAntThumbnail> list)
		{
			mlist=list;
			mcontainerViewLayoutParams =   new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
					ViewGroup.LayoutParams.MATCH_PARENT);
			mimgViewLayoutParams = new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
					ViewGroup.LayoutParams.MATCH_PARENT);
		}
		
		public void setList(List<CAntThumbnail> list)
		{
			mlist=list;
		}
		
	  /**
	   * Resets highlights for positions 0 to size-1 of the current list, so setList must come
	   * first when the list has changed.
	   */
	  public void initBgState()
	  {
		  int nSize=mlist.size();
		  for(int i=0;i<nSize;++i)
		  {
			  msparseBgState.put(i, false);
			 
		  }
	  }
	  
	  public void initSelectedToDelPosition()
	  {
		  int nSize=mlist.size();
		  for(int i=0;i<nSize;++i)
		  {
			  msparseSelectedToDelPosition.put(i, false);
			 
		  }
	  }
	  
	  public void setSelectBg(int nPosition)
	  {
			  msparseBgState.put(nPosition, true);
			 
	
	  }
	  
	  public void setSelectBg(int nPosition,boolean initialState)
	  {
			  msparseBgState.put(nPosition, initialState);
			 
	  }
	  
	  public void setSelectToDelPosition(int nPosition,boolean initialState)
	  {
		  msparseSelectedToDelPosition.put(nPosition, initialState);
	  }
	  
	  
	  /**
	   * Rebuilds the layout params only when both width and height differ from the stored ones.
	   * The image is made square at the width, and the container gets that width with a wrapped
	   * height. Example: a first call with 245, 245 against 0, 0 rebuilds and redraws; a repeat
	   * call with 245, 245 does nothing.
	   */
	  public void setItemSize(int width, int height) {
			if (mItemHeight!=height &&mItemWidth!=width) {
				mItemWidth = width;
				mItemHeight=height;
				mimgViewLayoutParams =new FrameLayout.LayoutParams(mItemWidth, mItemWidth);
				mcontainerViewLayoutParams =new RelativeLayout.LayoutParams(mItemWidth,
						ViewGroup.LayoutParams.WRAP_CONTENT);
				notifyDataSetChanged();
			}
		}
	  
	  public void clean()
	  {
		  msparseBgState.clear();
		  msparseSelectedToDelPosition.clear();
		  mIConfDataPageCallBack=null;
		  
	  }
	  
		
		@Override
		public int getCount() {
		
			return mlist.size();
		}


		/**
		 * Items are not exposed through getItem; getView reads mlist directly.
		 */
		@Override
		public Object getItem(int position) {
		
			return null;
		}


		@Override
		public long getItemId(int position) {
		
			return position;
		}

		@Override
		public View getView(final int position, View convertView, ViewGroup parent) {

			final ViewHolder viewHolder;
			// A new cell stores its ViewHolder under tag_first on the cell root; a recycled cell
			// reads it back from there.
			if (convertView == null) {
				
				convertView = getLayoutInflater().inflate(R.layout.gridview_item_confdata_viewer, parent, false);
				 
				viewHolder = new ViewHolder();
				assert convertView != null;
				viewHolder.ivThumbnail = (ImageView) convertView.findViewById(R.id.image);
				viewHolder.progressBarLoadingImg = (ProgressBar) convertView.findViewById(R.id.progress);
				viewHolder.tvThumbnailName = (TextView) convertView.findViewById(R.id.name);
				viewHolder.flBorder=(FrameLayout) convertView.findViewById(R.id.framelayout);
				viewHolder.ivDel=(ImageView) convertView.findViewById(R.id.iv_dell);
				viewHolder.rlContainer=(RelativeLayout) convertView.findViewById(R.id.container);
				convertView.setTag(R.id.tag_first,viewHolder);
				
			} else {
				viewHolder = (ViewHolder) convertView.getTag(R.id.tag_first);
			}
		     // Highlight and delete-icon state are applied on each bind, because a recycled view
		     // keeps whatever the previous position set.
		     viewHolder.rlContainer.setSelected(msparseBgState.get(position));
			 
			// Layout params are applied on each bind, so cells created before setItemSize took
			// effect pick up the new size.
			viewHolder.ivThumbnail.setLayoutParams(mimgViewLayoutParams);
			viewHolder.flBorder.setLayoutParams(mcontainerViewLayoutParams);
			
			CAntThumbnail thumbnailInfo = mlist.get(position);
			// whiteboard pages without a file path use the local temp directory
			if ( 2 == thumbnailInfo.moduleType && TextUtils.isEmpty(thumbnailInfo.filePath) )
			{
				// The computed path is written into the thumbnail itself, so later binds of the
				// same page skip this step.
				thumbnailInfo.filePath = mApp.getConfApi().getConfConfigEvent().getLocalTempDirPath() + File.separator + _getFileName(thumbnailInfo) ;
			}
			
			// The container carries its position and thumbnail so the activity's click and
			// long-click callbacks can read them from the view.
			viewHolder.rlContainer.setTag(R.id.tag_first,position);
			viewHolder.rlContainer.setTag(R.id.tag_second, thumbnailInfo);
			
			if(msparseSelectedToDelPosition.get(position))
			{
				if(viewHolder.ivDel.getVisibility()==View.GONE)
				{
					viewHolder.ivDel.setVisibility(View.VISIBLE);
				}
			}
			else
			{
				if(viewHolder.ivDel.getVisibility()==View.VISIBLE)
				{
					viewHolder.ivDel.setVisibility(View.GONE);
					
				}
				
				
			}
		

			if (!TextUtils.isEmpty(thumbnailInfo.filePath)) {
				// Only non-empty paths are loaded; a non-whiteboard page without a path shows the
				// empty image instead of what the recycled view last showed.
				imageLoader.displayImage("file://"+thumbnailInfo.filePath,viewHolder.ivThumbnail, 
						thumbnailInfo.moduleType==2?moptionsWB:moptions, 
						new SimpleImageLoadingListener() {
					@Override
					public void onLoadingStarted(String imageUri, View view) {
				
						viewHolder.progressBarLoadingImg.setProgress(0);
						

					}

					@Override
					public void onLoadingFailed(String imageUri, View view,
							FailReason failReason) {
				
						viewHolder.progressBarLoadingImg.setVisibility(View.GONE);
						

					}

					@Override
					public void onLoadingComplete(String imageUri, View view,
												  Bitmap loadedImage) {
						viewHolder.progressBarLoadingImg.setVisibility(View.GONE);
					
						
					}
				}, new ImageLoadingProgressListener() {
					@Override
					public void onProgressUpdate(String imageUri, View view, int current,
												 int total) {
						// Progress is a percentage: 512 of 2048 bytes gives round(25.0) = 25.
						viewHolder.progressBarLoadingImg.setProgress(Math.round(100.0f * current / total));
					
						
					}
				});
			}
			else
			{
				// A null URI makes the loader show the empty-URI image of moptions.
				imageLoader.displayImage(null, viewHolder.ivThumbnail, moptions);
			}
			
		
			String docName =  thumbnailInfo.name;
			if ( thumbnailInfo.moduleType == 2) {
				// Whiteboard cells are labelled by their 1-based position, so position 0 shows 1;
				// other modules show the thumbnail name.
				viewHolder.tvThumbnailName.setText(position + 1+"");
			} 
			else 
			{
				viewHolder.tvThumbnailName.setText(docName);
			}
			// Listeners are set anew on each bind and forward to the activity only while a
			// callback is set, so after clean() these clicks do nothing.
			viewHolder.ivDel.setOnClickListener(new View.OnClickListener() {
				
				@Override
				public void onClick(View v) {
					if(mIConfDataPageCallBack!=null)
						mIConfDataPageCallBack.onItemIvDelClickListener(v);
					
				}
			});
			
			viewHolder.rlContainer.setOnClickListener(new View.OnClickListener() {
				
				@Override
				public void onClick(View v) {
						if(mIConfDataPageCallBack!=null)
							mIConfDataPageCallBack.onItemClickListener(v);
					
					
				}
			});
			
			viewHolder.rlContainer.setOnLongClickListener(new View.OnLongClickListener() {
				
				@Override
				public boolean onLongClick(View v) {
					  boolean bRet=false;
					  // Long presses reach the callback only while the local user is presenter;
					  // otherwise false is returned and the press is not consumed.
					  if(mIConfDataPageCallBack!=null && mTbConfMgr.ConfIsSelfPresenter())
							bRet=mIConfDataPageCallBack.onItemLongClickListener(v);
					return bRet;
				}
			});

			return convertView;
		}
		
		private String _getFileName(CAntThumbnail thumbnailInfo)
		{
			// Produces module_doc_page_0.jpg, for example 2_5_3_0.jpg for module 2, document 5 and
			// page 3.
			String fileName = String.format(Locale.getDefault(),"%d_%d_%d_%d.%s",  thumbnailInfo.moduleType , thumbnailInfo.docId ,
					thumbnailInfo.pageId, 0,"jpg");
			return fileName;
		}
		
		private class ViewHolder {
			RelativeLayout rlContainer;
			ImageView ivThumbnail;
			ImageView ivDel;
			ProgressBar progressBarLoadingImg;
			TextView tvThumbnailName;
			FrameLayout flBorder;
			
		}
		
		public void setonItemClickListener(IConfDataPageCallBack mListener)
		{
			this.mIConfDataPageCallBack=mListener;
		}
	}

	
	/**
	 * Implemented by the activity to receive cell events from the adapter; the return value of
	 * onItemLongClickListener becomes the long-click result.
	 */
	public interface IConfDataPageCallBack {
		void onItemIvDelClickListener(View v);
		boolean onItemLongClickListener(View v);
		void onItemClickListener(View v);
		
	}

}
