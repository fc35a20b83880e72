/*
 * Keeps the conference manager's current sync info (module, document, page, step, visible region,
 * rotation) and draws that page's background and annotation strokes into the ImageZoomView held in
 * mizvShareData. Conference callbacks (the OnAnt methods) first reject events for another page or
 * arriving before the view is ready, then update the view; the view's IAnnotate actions send
 * strokes, page turns and region changes back through TBConfMgr. Calls must come in order:
 * onCreate loads the manager and DPI, mizvShareData must exist before onViewCreated,
 * OnAntSyncInfoChanged must set msyncInfo before other callbacks, and layoutChange must record the
 * view size before anything draws. A handler loop on message 2 periodically saves a composite of
 * the background and annotation caches to a file named after the current module, document, page
 * and step.
 */
package com.dorraria.conf.ui.fragments;

import android.app.Activity;
import android.content.res.Configuration;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Rect;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.Fragment;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;

import com.tb.base.enumeration.eventbus.EBDelArrow;
import com.tb.base.enumeration.eventbus.EBScreenPartZoom;
import com.tb.base.ui.control.annotation.zoom.DynamicZoomControl;
import com.tb.base.ui.control.annotation.zoom.ImageZoomView;
import com.tb.base.utils.BitmapUtils;
import com.tb.conf.api.TBConfMgr;
import com.tb.conf.api.enumeration.EnumStrokeKind;
import com.tb.conf.api.enumeration.ITBAnnotionMarcs;
import com.tb.conf.api.struct.TBSyncInfo;
import com.tb.conf.api.struct.ant.CAntBgPicInfo;
import com.tb.conf.api.struct.ant.CAntPageInfo;
import com.tb.conf.api.struct.ant.CAntWBBgPicInfo;
import com.tb.conf.api.struct.ant.CTBAntObj;
import com.tb.conf.api.struct.ant.CTBAntObjText;
import com.dorraria.base.app.TbConfClientGlobalApp;
import com.dorraria.conf.api.ConfApi;

import de.greenrobot.event.EventBus;

import java.util.Locale;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

import tb.confclient.R;

/**
 * Subclasses are expected to assign mizvShareData before onViewCreated runs, since onViewCreated,
 * setPenColor, setPenWidth and onDestroy use it without a null check.
 */
@SuppressWarnings("static-access")
public class ConfBaseFragment extends Fragment  implements ImageZoomView.IAnnotate
{
    //=====================================fields=======================================
    // 涂鸦
    protected ImageZoomView mizvShareData   = null;

    // 双击控制
    protected DoubleTapListener mdoubleTapListener  = new DoubleTapListener();
    /**
     * Kept so that a setAnotatePermission call made before the view exists still takes effect in
     * onViewCreated; reset in onDestroy.
     */
    private boolean         mbLongpressEnabled                  = false;

    // 当前资源索引
    protected      int            mnCurrentIndex = 0;

    /**
     * True between onCreate and onDestroy; _isInit refuses all drawing while it is false.
     */
    protected      boolean        mbCreate                = false;

    // 背景图
    private        BitmapUtils.BitmapInfo mbitmapBg                       = null;
    /**
     * Set by _createCacheBmp so the zoom control and caches are built once; reset only when
     * OnAntSyncInfoChanged sees a different document id, so a new document builds them again.
     */
    private        boolean                mFirstLoadBmp                   = false;

    // ANT
    protected      TBSyncInfo msyncInfo  = null;
    /**
     * Rebuilt by _getBigBgFileName when sync info is first stored or changes within the same
     * module; _saveWBBg saves under this name.
     */
    protected      String mszBigBGFileName             = "";
    /**
     * Decoded in onCreateView, handed to the view in onViewCreated and recycled in onDestroy.
     */
    private Bitmap mbmpArrow   = null;  //Arrow
    /**
     * Annotation layer cache; its size sets the size of the composite that _saveWBBg writes.
     */
    protected Bitmap mcacheAnotate = null;  //Cache Anotate
    /**
     * Background layer cache, always allocated together with mcacheAnotate and at the same size.
     */
    protected Bitmap mcacheBgBmp   = null;  //Cache BG
    /**
     * Temporary composite that exists only during one _saveWBBg run.
     */
    protected Bitmap mbmpWBSave = null;

    /**
     * Bound to the looper of the thread that constructs the fragment; message 2 is the only one
     * acted on and drives the save loop.
     */
    protected Handler mhandlerConfBase = new Handler( new ConfBaseHandlerCallback() );

    /** View */
    private        int            mnViewWidth                     = 0;                    //屏幕宽
    /**
     * Both stay zero until layoutChange reads them from the root view; _isInit blocks drawing
     * while either is not positive.
     */
    private        int            mnViewHeight                    = 0;       //屏幕高度

    // 换算标注DPI
    private        int           mnDPI                       = 90;

    /**
     * These three are filled in onCreate; mConfMgr and mconfApi come from the same global ConfApi.
     */
    protected TbConfClientGlobalApp mApp = null;
    protected ConfApi mconfApi = null;
    protected TBConfMgr mConfMgr = null;
    protected Logger LOG = LoggerFactory.getLogger( ConfBaseFragment.class );
    //======================================methods=======================================

    @Override
    public void onCreate( Bundle savedInstanceState )
    {
        super.onCreate( savedInstanceState );

        /* 获得全局应用,便于各个模块获得统一的api接口,以及界面通讯 */
        mApp = TbConfClientGlobalApp.getInstance();
        /* 获取会议管理接口 */
        mConfMgr = mApp.getConfApi().getTbConfMgr();

        // Marks the fragment created for _isInit; the annotate DPI read next replaces the default
        // of 90 and scales every cache size computed later.
        mbCreate = true;

        // 标注DPI
        mnDPI = mApp.getConfApi().getConfConfigEvent().getAnnotateDpi();
        mconfApi = mApp.getConfApi();
    }

    /**
     * Decodes the arrow bitmap here so onViewCreated can hand it to mizvShareData; the returned
     * view is the Fragment default.
     */
    @Override
    public View onCreateView( LayoutInflater inflater, ViewGroup container,
            Bundle savedInstanceState )
    {
        // 箭头
        mbmpArrow = BitmapFactory.decodeResource( getResources(), R.drawable.white_direct );
        return super.onCreateView( inflater, container, savedInstanceState );
    }

    @Override
    public void onViewCreated( View view, Bundle savedInstanceState )
    {
        // Pushes the arrow, DPI, double-tap listener and long-press flag into the view, so values
        // stored earlier, such as mbLongpressEnabled, apply now.
        super.onViewCreated( view, savedInstanceState );

        mizvShareData.setBmpArrow( mbmpArrow );
        mizvShareData.setAnnotateDpi( mnDPI );
        mizvShareData.setOnDoubleTapListener( mdoubleTapListener );
        mizvShareData.setIsLongpressEnabled( mbLongpressEnabled );


        this.setPenColor(   mApp.getConfApi().getConfConfigEvent().getAnnotateColor() );
        this.setPenWidth(   mApp.getConfApi().getConfConfigEvent().getAnnotatePenWidth() );

        // The page index is read from the manager, then message 2 starts the save loop; _saveWBBg
        // retries every second until caches and sync info exist.
        mnCurrentIndex = mConfMgr.AntGetCurShowPageIndex();
        LOG.debug("onViewCreated,mnCurrentIndex,"+mnCurrentIndex);
        // 白板缩略图
        mhandlerConfBase.sendEmptyMessage( 2 );

    }

    @Override
    public void onAttach( Activity activity )
    {
        super.onAttach( activity );
    }

    @Override
    public void onDetach()
    {
        super.onDetach();
    }

    @Override
    public void onActivityCreated( Bundle savedInstanceState )
    {
        super.onActivityCreated( savedInstanceState );
    }

    @Override
    public void onConfigurationChanged( Configuration newConfig )
    {
        super.onConfigurationChanged( newConfig );
    }

    @Override
    public void onDestroyView()
    {
        super.onDestroyView();
        // Removing pending message 2 ends the save loop, because each _saveWBBg run only keeps
        // going by rescheduling itself.
        mhandlerConfBase.removeMessages( 2 );
    }

    @Override
    public void onDestroy()
    {
        super.onDestroy();
        // Cleared so that _isInit rejects any callback arriving after destruction.
        mbCreate = false;
        mbLongpressEnabled = false;

        //箭头
        mizvShareData.setBmpArrow( null );
        // Each cached bitmap is detached from the view before it is recycled, so the view never
        // holds a recycled bitmap; this needs mizvShareData still non-null here.
        if ( mbmpArrow != null && !mbmpArrow.isRecycled() )
        {
            mbmpArrow.recycle();
            mbmpArrow = null;
        }
        mizvShareData.cleanup();

        // 背景
        mizvShareData.setCacheBmp( null );
        if ( mcacheBgBmp != null && !mcacheBgBmp.isRecycled() )
        {
            mcacheBgBmp.recycle();
            mcacheBgBmp = null;
        }

        // 批注
        mizvShareData.setCacheAnotate( null );
        if ( mcacheAnotate != null && !mcacheAnotate.isRecycled() )
        {
            mcacheAnotate.recycle();
            mcacheAnotate = null;
        }

        // 当前位图
        if ( mbitmapBg != null && mbitmapBg.bitmap != null && !mbitmapBg.bitmap.isRecycled() )
        {
            mbitmapBg.bitmap.recycle();
            mbitmapBg.bitmap = null;
            mbitmapBg = null;
        }

        // 事件
        mizvShareData.setOnDoubleTapListener( null );
        mdoubleTapListener = null;

        mConfMgr        = null;
        msyncInfo       = null;
    }

    @Override
    public void delArrow( CTBAntObj broadObj )
    {
        // Removes the arrow stroke in the manager and resets the view's stroke kind to
        // StrokeUnkown before posting EBDelArrow; broadObj is not used.
        mConfMgr.AntDelStrokeArrow();
        mizvShareData.setThisKind( EnumStrokeKind.StrokeUnkown.ordinal() );

        EventBus.getDefault().post( new EBDelArrow() );
    }

    @Override
    public void sendStroke( CTBAntObj broadObj )
    {
        // _sendStroke drops strokes that are null or have no points.
        _sendStroke( broadObj );
    }

    @Override
    public void drawArrow()
    {
        // Clears without refreshing and replays every stored stroke of the current page; needs
        // msyncInfo set, since _drawOldStroke reads its ids.
        mizvShareData.clearScreen( false );
        _drawOldStroke( msyncInfo, false );
    }

    @Override
    public int pagePrevious()
    {
        // The manager returns the new page index, which is cached in mnCurrentIndex and returned.
        int nIndex = mConfMgr.AntPagePrevious( true );
        LOG.debug("pagePrevious,mnCurrentIndex,"+nIndex);
        mnCurrentIndex = nIndex;
        return nIndex;
    }

    @Override
    public int pageNext()
    {
        // Same as pagePrevious, moving forward.
        int nIndex = mConfMgr.AntPageNext( true );
        LOG.debug("pageNext,mnCurrentIndex,"+nIndex);
        mnCurrentIndex = nIndex;
        return nIndex;
    }

    @Override
    public void sendSyncRect( Rect rc )
    {
        // _isChangeSynchrRect runs first and, when it returns true, has already written rc into
        // the manager's own sync info; only a presenter then also copies rc into msyncInfo and
        // publishes it with ConfSetSyncInfo.
        if ( !_isChangeSynchrRect( rc ) )
        {
            LOG.debug( "has not change synchr rect" );
            return;
        }

        if ( mConfMgr.ConfIsSelfPresenter() )
        {
            if ( null == msyncInfo )
            {
                return;
            }
            msyncInfo.showRegion = rc;
            mConfMgr.ConfSetSyncInfo( msyncInfo );
        }
    }

    @Override
    public void layoutChange()
    {
        // The only place the view size is recorded; until it runs on a laid-out root view, _isInit
        // fails and nothing draws. Each call redraws the whole page through _drawAntBg.
        mnViewWidth = getView().getWidth();
        mnViewHeight = getView().getHeight();
        // 尺寸变化
        _drawAntBg( msyncInfo, mnViewWidth, mnViewHeight );
    }

    @Override
    public TBSyncInfo getSyncInfo()
    {
        return msyncInfo;
    }

    /**
     * ANT回调所在的module
     * @param syncInfo 数据流信息
     * @return 刷新 true
     */
    public boolean OnAntSyncInfoChanged(TBSyncInfo syncInfo )
    {
        // mConfMgr is set to null in onDestroy, so the page index is refreshed only while it
        // exists.
        if ( mConfMgr != null )
        {
            mnCurrentIndex = mConfMgr.AntGetCurShowPageIndex();
        }

        // Cases in order: first info is only stored and returns false; an equal info or one from
        // another module is ignored; with no view the info is just stored; same document, page and
        // step update region and rotation; anything else replaces msyncInfo and redraws. Only the
        // last case and a rotation change return true.
        boolean bRedraw = false;
        boolean bReDocSync = false;

        // 初始化
        if ( null == msyncInfo )
        {
            // The first info is not drawn here; drawing starts at layoutChange or a later change.
            msyncInfo = syncInfo;
            LOG.debug( "OnAntSyncInfoChanged,null == msyncInfo" );
            _getBigBgFileName( syncInfo );
        }
        else if ( syncInfo.equals( msyncInfo ) )
        {
            bRedraw = false;
            LOG.debug( "OnAntSyncInfoChanged,syncInfo == msyncInfo" );
        }
        else if ( msyncInfo.nModuleType != syncInfo.nModuleType )
        {
            bRedraw = false;
            LOG.debug( "OnAntSyncInfoChanged,module is not the same" );
        }
        else
        {
            _getBigBgFileName( syncInfo );

            if( null == mizvShareData )
            {
                msyncInfo = syncInfo;
                LOG.debug( "OnAntSyncInfoChanged,null == mizvShareData" );
            }
            else if( msyncInfo.nDocId==syncInfo.nDocId
                    && msyncInfo.nPageId==syncInfo.nPageId
                    && msyncInfo.byteStepId==syncInfo.byteStepId )
            {
                if ( !msyncInfo.showRegion.equals( syncInfo.showRegion ) )
                {
                    // The Rect from syncInfo is adopted by reference, so the empty-region fallback
                    // below writes into the same Rect that syncInfo holds. An empty incoming
                    // region shows whatever region the manager has for this client.
                    msyncInfo.showRegion = syncInfo.showRegion;
                    if ( msyncInfo.showRegion.isEmpty() )
                    {
                        msyncInfo.showRegion.set( mConfMgr.AntGetMySyncInfo().showRegion );
                    }
                    mizvShareData.showRect( msyncInfo.showRegion);
                }
                // Only a rotation change forces a full redraw here; a region change alone just
                // moves the view.
                if ( msyncInfo.dRotate != syncInfo.dRotate )
                {
                    msyncInfo.dRotate = syncInfo.dRotate;
                    bReDocSync = true;
                }
                // A new rotation draws the page again.
                if ( bReDocSync )
                {
                    _drawAntBg( msyncInfo, mnViewWidth, mnViewHeight );
                    bRedraw = true;
                }

                LOG.debug( "OnAntSyncInfoChanged,docid, pageid,stepid are the same" );
            }
            else
            {
                // A new document clears mFirstLoadBmp so the zoom control and caches are rebuilt
                // for it; a new page or step in the same document keeps them.
                if ( msyncInfo.nDocId != syncInfo.nDocId )
                {
                    mFirstLoadBmp = false;
                }

                msyncInfo = syncInfo;
                _drawAntBg( msyncInfo, mnViewWidth, mnViewHeight);
                bRedraw = true;
            }
        }

        return bRedraw;
    }

    public boolean OnAntPageClearscreen(int nModuleID, int nDocid, int nPageid  )
    {
        boolean bRet = false;

        // Like the other OnAnt callbacks, it rejects events for another module, document or page,
        // then anything before the view is ready; _isTheSamePage reads msyncInfo, so it must
        // already be set.
        if( !_isTheSamePage( nModuleID, nDocid, nPageid ))
        {
            LOG.warn( "OnAntPageClearscreen,_isTheSamePage,false" );
            return bRet;
        }
        if( !_isInit( msyncInfo ))
        {
            LOG.warn( "OnAntPageClearscreen,_isInit,false" );
            return bRet;
        }

        // Clears without refreshing; returns false only when the view is absent.
        bRet = _clearScreen( false );

        return bRet;
    }

    public boolean OnAntStrokeAdd(int nModuleID, int nDocid, int nPageid,
                                  CTBAntObjText antObj )
    {
        boolean bRet = false;
        if( !_isTheSamePage( nModuleID,nDocid,nPageid ))
        {
            LOG.warn( "OnAntStrokeAdd,_isTheSamePage,false" );
            return bRet;
        }
        if( !_isInit( msyncInfo ))
        {
            LOG.warn( "OnAntStrokeAdd,_isInit,false" );
            return bRet;
        }

        // Only the new stroke is drawn; existing strokes stay on screen.
        if ( null != mizvShareData )
            mizvShareData.onRecvStroke( antObj );

        // 同步
        if ( mConfMgr.ConfGetConfSynchr() )
        {
            // In synchronized mode, a presenter's stroke also moves the view to msyncInfo's region
            // when the own region differs; that check itself stores msyncInfo's region as the own
            // region first.
            if ( mConfMgr.ConfIsPresenterUid( antObj.sUid ) && _isChangeSynchrRect( msyncInfo.showRegion ) )
            {
                mizvShareData.showRect( msyncInfo.showRegion);
            }
        }
        bRet = true;
        return bRet;
    }

    public boolean OnAntStrokeModify(int nModuleID, int nDocid, int nPageid,
                                     CTBAntObj antObj )
    {
        boolean bRet = false;
        if( !_isTheSamePage( nModuleID,nDocid,nPageid ))
        {
            LOG.warn( "OnAntStrokeModify,_isTheSamePage,false" );
            return bRet;
        }

        if( !_isInit( msyncInfo ))
        {
            LOG.warn( "OnAntStrokeModify,_isInit,false" );
            return bRet;
        }
        // Accepted after the checks, but nothing is redrawn; the caller only gets true.
        bRet = true;
        return bRet;
    }

    public boolean OnAntStrokeDel(int nModuleID, int nDocid, int nPageid,
                                  CTBAntObj antObj )
    {
        boolean bRet = false;
        if( !_isTheSamePage( nModuleID,nDocid,nPageid ))
        {
            LOG.warn( "OnAntStrokeDel,_isTheSamePage,false" );
            return bRet;
        }
        if( !_isInit( msyncInfo ))
        {
            LOG.warn( "OnAntStrokeDel,_isInit,false" );
            return bRet;
        }
        // Deletion redraws the page: _delStroke clears the view and replays every stroke the
        // manager still holds, so the deleted one disappears.
        _delStroke();

        // 同步
        if ( mConfMgr.ConfGetConfSynchr() )
        {
            // Same presenter region follow as in OnAntStrokeAdd.
            if ( mConfMgr.ConfIsPresenterUid( antObj.sUid ) && _isChangeSynchrRect( msyncInfo.showRegion ) )
            {
                mizvShareData.showRect( msyncInfo.showRegion);
            }
        }
        bRet = true;
        return bRet;
    }



    public boolean OnAntBgPicAdd( CAntBgPicInfo antBgPicInfo, String pszFilePath )
    {
        boolean bRet = false;
        // Background pictures must also match the step id, so a picture for another step of the
        // same page is ignored.
        if( !_isTheSameStep( antBgPicInfo.nModule, antBgPicInfo.nDocId, antBgPicInfo.nPageId, antBgPicInfo.byteStepId ))
        {
            LOG.warn( "OnAntBgPicAdd,_isTheSamePage,false" );
            return bRet;
        }
        if( !_isInit( msyncInfo ))
        {
            LOG.warn( "OnAntBgPicAdd,_isInit,false" );
            return bRet;
        }
        if( null == mizvShareData )
        {
            LOG.warn( "OnAntBgPicAdd,null == mizvShareData" );
            return bRet;
        }
        bRet = true;

        // 设置位图
        boolean bHasSetBg = false;
        // Reloading is skipped when the view already shows this path; otherwise the file is
        // decoded and strokes are replayed with a page change.
        if ( !TextUtils.isEmpty( mizvShareData.getBgFilePath() )
                && mizvShareData.getBgFilePath().equals( pszFilePath ) )
        {
            bHasSetBg = true;
        }
        if ( !bHasSetBg )
        {
            _setBackgroundDrawable( pszFilePath,  mnViewWidth, mnViewHeight );
            _showRect( msyncInfo, true );
        }

        return bRet;
    }

    //白板 增加位图
    public boolean OnAntWbBgPicAdd(CAntWBBgPicInfo wbBbgPicInfo )
    {
        LOG.error( "OnAntWbBgPicAdd, fileapath,"+ wbBbgPicInfo.filePath );
        boolean bRet = false;
        if( !_isTheSamePage( wbBbgPicInfo.nModule, wbBbgPicInfo.nDocId, wbBbgPicInfo.nPageId ))
        {
            LOG.warn( "OnAntWbBgPicAdd,_isTheSamePage,false" );
            return bRet;
        }
        if( !_isInit( msyncInfo ))
        {
            LOG.warn( "OnAntBgPicAdd,_isInit,false" );
            return bRet;
        }
        if( null == mizvShareData )
        {
            LOG.warn( "OnAntWbBgPicAdd,null == mizvShareData" );
            return bRet;
        }

        // A picture with no path never reaches the view's image cache.
        if( null == wbBbgPicInfo.filePath )
        {
            LOG.warn( "OnAntWbBgPicAdd,null == pszFilePath" );
            return bRet;
        }

        // picKey identifies the picture for later position changes and deletion.
        mizvShareData.setImageCacheToList( wbBbgPicInfo.picKey, wbBbgPicInfo.filePath, wbBbgPicInfo.rcPos, wbBbgPicInfo.lPicTickCount );
        bRet = true;
        return bRet;
    }

    //白板 修改位图位置
    public boolean OnAntWbBgPosModify(CAntWBBgPicInfo wbBbgPicInfo )
    {
        LOG.error( "TbAntSink_OnAntWbBgPosModify" );
        boolean bRet = false;
        if( !_isTheSamePage( wbBbgPicInfo.nModule ,wbBbgPicInfo.nDocId ,wbBbgPicInfo.nPageId  ))
        {
            LOG.warn( "OnAntWbBgPosModify,_isTheSamePage,false" );
            return bRet;
        }
        if( !_isInit( msyncInfo ))
        {
            LOG.warn( "OnAntWbBgPosModify,_isInit,false" );
            return bRet;
        }

        if( null == mizvShareData )
        {
            LOG.warn( "OnAntWbBgPosModify,null == mizvShareData" );
            return bRet;
        }

        // Only the position of the picture with this key changes; nothing is decoded.
        mizvShareData.modifyImageCachePos( wbBbgPicInfo.picKey, wbBbgPicInfo.rcPos );
        bRet = true;

        return bRet;
    }

    //白板 删除位图
    public boolean OnAntWbBgPicDel(CAntWBBgPicInfo wbBbgPicInfo )
    {
        LOG.error( "TbAntSink_OnAntWbBgPicDel" );
        boolean bRet = false;
        if( !_isTheSamePage( wbBbgPicInfo.nModule ,wbBbgPicInfo.nDocId ,wbBbgPicInfo.nPageId ))
        {
            LOG.warn( "OnAntStrokeDel,_isTheSamePage,false" );
            return bRet;
        }
        if( !_isInit( msyncInfo ))
        {
            LOG.warn( "OnAntWbBgPicDel,_isInit,false" );
            return bRet;
        }

        if( null == mizvShareData )
        {
            LOG.warn( "OnAntWbBgPicDel,null == mizvShareData" );
            return bRet;
        }

        // Removal passes both the key and the path to the view's image cache.
        mizvShareData.removeImageCacheToList( wbBbgPicInfo.picKey, wbBbgPicInfo.filePath );
        bRet = true;

        return bRet;
    }

    //======================
    // set biao zhu xin xi
    public void setThisKind( int nKind )
    {
        // Without a view nothing happens, not even the arrow deletion; with one, choosing any kind
        // also removes the manager's arrow stroke.
        if( mizvShareData != null )
        {
            mizvShareData.setThisKind( nKind );
            mConfMgr.AntDelStrokeArrow();
        }
    }

    public void setPenColor( int nColor )
    {
        // Dereferences mizvShareData directly, so it is only valid once the view exists, as in
        // onViewCreated.
        mizvShareData.setPenColor( nColor );
    }

    public void setPenWidth( int nPenWidth )
    {
        mizvShareData.setPenWidth( nPenWidth );
    }

    public void setAnotatePermission(boolean bEnable )
    {
        // Stored even without a view so onViewCreated can apply it later.
        mbLongpressEnabled = bEnable;
        if ( null != mizvShareData )
            mizvShareData.setIsLongpressEnabled( bEnable );
    }

    //=============================== 操作类=========================================
    private boolean _delStroke()
    {
        boolean bRet = false;

        if( mizvShareData == null )
        {
            return bRet;
        }

        // Clears without refresh; the replay then redraws from the strokes the manager stores for
        // the page.
        mizvShareData.clearScreen( false );
        // 刷新标注
        _drawOldStroke( msyncInfo, false );

        bRet = true;
        return bRet;
    }

    private boolean _clearScreen( boolean bRefreshScreen)
    {
        boolean bRet = false;

        if( mizvShareData == null )
        {
            return bRet;
        }

        // Returns false only when no view exists.
        mizvShareData.clearScreen( bRefreshScreen );
        bRet = true;
        return bRet;
    }

    private void _sendStroke( CTBAntObj antObj )
    {
        // 无效值判定，不给下层用户空指针数据
        if ( null == antObj || null == antObj.pointList
                || antObj.pointList.isEmpty() )
        {
            return;
        }

        // The manager's return code is only logged, so a rejected stroke is not reported to the
        // view.
        int nRet = mConfMgr.AntAddStroke( antObj );
        LOG.debug("_sendStroke,point size, "+antObj.pointList.size()+",nRet:"+nRet);
    }

    private void _drawOldStroke( TBSyncInfo syncInfo, boolean bIgnoreWb )
    {
        // 获取该页的句柄
        long nPageHandle = mConfMgr.AntGetPageHandleByPageId( syncInfo.nModuleType,
                syncInfo.nDocId,
                syncInfo.nPageId );
        // 获取该页标注数
        int nStrokeCount = mConfMgr.AntGetStrokeCount( nPageHandle );

        LOG.debug("_drawOldStroke,stroke count"+nStrokeCount);

        // 获取标注
        CTBAntObjText tbAntObj = null;
        // Strokes are fetched by index 0..count-1 from the page handle found by module, document
        // and page, and drawn in that order; with bIgnoreWb true each is fetched but none drawn,
        // and every call here passes false.
        for ( int i = 0; i < nStrokeCount; i++ )
        {
            tbAntObj = mConfMgr.AntGetStrokeInfo( nPageHandle, i );

            if ( bIgnoreWb )
            {
                continue;
            }


            //重新画出标注
            if( mizvShareData != null )
                mizvShareData.onRecvStroke( tbAntObj );
        }

        LOG.debug("_drawOldStroke,end");
    }

    /**
     显示背景图
     */
    private boolean _drawAntBg( TBSyncInfo syncInfo, int playscreenWidth, int playscreenHeight)
    {
        boolean bRet = false;
        // Nothing draws until after onCreate, with a view present and a measured size.
        if( !_isInit( syncInfo))
        {
            LOG.warn( "_drawAntBg,_isInit,false" );
            return bRet;
        }
        int nWidth = playscreenWidth;
        int nHeigth = playscreenHeight;
        // 初始化
        // 释放画布
        _clearScreen( true );

        // The view was cleared with refresh just before, so an empty background path below leaves
        // it blank, with no strokes replayed.
        long nPageHandle = mConfMgr.AntGetPageHandleByPageId( syncInfo.nModuleType, syncInfo.nDocId, syncInfo.nPageId );

        // 白板
        if ( 2 == syncInfo.nModuleType )
        {
            // 获取背景图数量
            int nBigPicCount = mConfMgr.AntGetPageWBBgPicCount( nPageHandle );

            LOG.debug("_drawAntBg,wb big count"+nBigPicCount);

            // 创建Cache
            if ( !mFirstLoadBmp )
            {
                // Whiteboard caches use the fixed whiteboard size scaled by mnDPI/96: with mnDPI
                // 90, a width of 960 becomes 900. They are built once per document.
                float fWidth = ITBAnnotionMarcs.WB_BKG_WIDTH;
                float fHeigth = ITBAnnotionMarcs.WB_BKG_HEIGHT;
                fWidth = mnDPI * fWidth / 96;
                fHeigth = mnDPI * fHeigth / 96;
                _createCacheBmp( nWidth, nHeigth, (int)fWidth, (int)fHeigth );
                LOG.info("_drawAntBg, create wb");
            }

            // White fill for the background cache, then every whiteboard picture of the page is
            // queued into the view's image cache by key.
            mizvShareData.setBmpCacheBGColor( 0xFFFFFFFF );

            for ( int i = 0; i < nBigPicCount; i++ )
            {
                CAntWBBgPicInfo tbBigBGInfo = mConfMgr.AntGetPageWBBgPicByIdx( nPageHandle, i );
                //送入ImageCache

                mizvShareData.setImageCacheToList( tbBigBGInfo.picKey, tbBigBGInfo.filePath,tbBigBGInfo.rcPos, tbBigBGInfo.lPicTickCount );
            }
            // The whiteboard branch always sets true, so _showRect below also calls changePage.
            bRet = true;
        }
        else
        {
            //=========================
            // 通用背景
            // 获取背景图数量
            int nBigPicCount = mConfMgr.AntGetPageBgPicCount( nPageHandle );
            String pszFilePath = null;
            if ( nBigPicCount > 0 )
            {
                // Module type 4 picks the picture for msyncInfo's step id, taken from msyncInfo
                // rather than the syncInfo argument; other modules take the first picture.
                if ( 4 == syncInfo.nModuleType )
                {
                    pszFilePath = mConfMgr.AntGetPageBgPicByStepId( nPageHandle, msyncInfo.byteStepId );
                }
                else
                {
                    pszFilePath = mConfMgr.AntGetPageBgPicByIdx( nPageHandle, 0 );
                }
            }

            String szDebug = pszFilePath == null ? "" : pszFilePath;
            LOG.debug("_drawAntBg,fiepath:"+szDebug);
            // No picture: returns false before _showRect, so strokes are not replayed either.
            if ( TextUtils.isEmpty( pszFilePath ))
            {
                LOG.debug("_drawAntBg,TextUtils.isEmpty( filePath )");
                return bRet;
            }
            // 设置位图
            bRet = _setBackgroundDrawable( pszFilePath, nWidth, nHeigth );
        }

        // bRet from _setBackgroundDrawable decides whether changePage runs; the method still
        // returns true afterwards.
        _showRect( syncInfo, bRet);
        bRet = true;

        return bRet;
    }

    private void _showRect( TBSyncInfo syncInfo, boolean bChangePage )
    {
        // Strokes are replayed before the region is applied; the region always comes from
        // msyncInfo, even when another syncInfo is passed, and an empty one falls back to the
        // manager's own region.
        _drawOldStroke( syncInfo, false );

        if ( bChangePage )
        {
            // 翻页影响显示
            mizvShareData.changePage();
        }

        // 显示矩形窗口
        if ( msyncInfo.showRegion.isEmpty() )
        {
            msyncInfo.showRegion.set( mConfMgr.AntGetMySyncInfo().showRegion );
        }
        mizvShareData.showRect( msyncInfo.showRegion);
    }

    /**
     * 设置背景图
     * @param pszFilePath 背景图路径
     */
    private boolean _setBackgroundDrawable( String pszFilePath, int nWidth, int nHeigth )
    {
        boolean bRet = false;

        int nHeight = nHeigth;
        int nWidthTmp = nWidth;
        float fWidth = 0;
        float fHeigth = 0;
        // 白板
        if ( 2 == msyncInfo.nModuleType )
        {
            // 创建Cache
            fWidth = ITBAnnotionMarcs.WB_BKG_WIDTH;
            // For the whiteboard the caches get the whiteboard size before any decode; the
            // picture-based creation later in this method is then skipped, because _createCacheBmp
            // has already set mFirstLoadBmp.
            fHeigth = ITBAnnotionMarcs.WB_BKG_HEIGHT;
            fWidth = mnDPI * fWidth / 96;
            fHeigth = mnDPI * fHeigth / 96;
            if ( !mFirstLoadBmp )
            {
                _createCacheBmp( nWidthTmp, nHeight, (int)fWidth, (int)fHeigth );
                LOG.info("_setBackgroundDrawable, create wb");
            }
        }

        // 无效位图,返回false
        if ( TextUtils.isEmpty( pszFilePath ))
        {
            LOG.warn("_setBackgroundDrawable, path is null");
            return bRet;
        }


        LOG.debug("_setBackgroundDrawable,load ant bg");

        if ( TextUtils.isEmpty( mizvShareData.getBgFilePath() )
                || !mizvShareData.getBgFilePath().equals( pszFilePath ) )
        {
            // Decodes only when the path differs from what the view shows, recycling the previous
            // decoded bitmap first; the decode is sampled toward the view size.
            if ( mbitmapBg != null && mbitmapBg.bitmap != null
                    && !mbitmapBg.bitmap.isRecycled() )
            {
                mbitmapBg.bitmap.recycle();
                mbitmapBg.bitmap = null;
                mbitmapBg = null;
            }
            mbitmapBg = BitmapUtils.decodeSampledBitmapFromFile( pszFilePath, nWidthTmp, nHeight );

            long nPageHandle = mConfMgr.AntGetPageHandleByPageId( msyncInfo.nModuleType,msyncInfo.nDocId,msyncInfo.nPageId);
            CAntPageInfo bgpicInfo = mConfMgr.AntGetPageInfoByHandle(nPageHandle);

                    // Ratio given to the view is inSampleSize*nWidth*96/(nPixWidth*1440):
                    // inSampleSize 2, nWidth 14400 and nPixWidth 1000 give 2*14400*96/1440000 =
                    // 1.92.
                    mizvShareData.setInSampleSize( (float)(mbitmapBg.inSampleSize*bgpicInfo.nWidth*96)/(bgpicInfo.nPixWidth*1440)  );



        }
        else
        {
            LOG.warn("_setBackgroundDrawable, mizvShareData.getBgFilePath() null or not equal");
        }

        // Display size is the decoded size scaled by mnDPI/96: 1920 wide at mnDPI 90 gives 1800.
        // The same size builds the caches when they do not exist yet.
        fWidth = mbitmapBg.width * mnDPI / 96;
        fHeigth = mbitmapBg.height * mnDPI / 96;
        mizvShareData.setBgFilePath( pszFilePath );

        // build bitmap
        if ( !mFirstLoadBmp )
        {
            _createCacheBmp( nWidthTmp, nHeight, (int)fWidth, (int)fHeigth );
        }

        // 设置位图
        mizvShareData.setBitmapFilePath( pszFilePath );
        // The view receives the decoded bitmap, its DPI-scaled size and the file's original size.
        mizvShareData.setImage(mbitmapBg.bitmap, (int)fWidth, (int) fHeigth,
                            mbitmapBg.originalWidth,mbitmapBg.originalHeight);
        bRet = true;

        return bRet;
    }

    /**
     *  创建缓存位图
     *  @param  nWidthTmp   屏宽
     *  @param  nHeight 屏高
     *  @param  fWidth  位图宽
     *  @param  fHeigth  位图高
     */
    private void _createCacheBmp(int nWidthTmp, int nHeight, int fWidth, int fHeigth)
    {
        // 禁止再次创建缓存
        mFirstLoadBmp = true;

        // A new zoom control replaces the view's on every call; its aspect quotient is read from
        // the view last, after the caches are set.
        DynamicZoomControl zoomControl = new DynamicZoomControl();
        mizvShareData.setZoomControl(zoomControl);
        mizvShareData.setZoomState( zoomControl.getZoomState() );

        // Caches are reallocated only when the requested size differs from the current annotation
        // cache; a same-size call keeps their content.
        if ( null == mcacheAnotate
                || fWidth != mcacheAnotate.getWidth() || fHeigth != mcacheAnotate.getHeight() )
        {
            // 创建缓存位图
            mcacheAnotate = Bitmap.createBitmap( fWidth, fHeigth, Bitmap.Config.ARGB_8888 );
            mizvShareData.setCacheAnotate( mcacheAnotate );

            mcacheBgBmp = Bitmap.createBitmap( fWidth, fHeigth, Bitmap.Config.ARGB_8888 );
            mizvShareData.setCacheBmp( mcacheBgBmp );
        }

        zoomControl.setAspectQuotient( mizvShareData.getAspectQuotient() );
    }
    //=============================== 操作类=========================================
    //================================ check ==========================================
    private boolean _isTheSamePage( int nModule,int nDocid, int nPageid )
    {
        boolean bRet = true;
        // Compares against msyncInfo, which must be non-null; a mismatch in any of the three ids
        // returns false.
        if( nModule!= msyncInfo.nModuleType
                || nDocid != msyncInfo.nDocId
                || nPageid != msyncInfo.nPageId )
        {
            bRet = false;
            LOG.warn("_isTheSamePage,module,docid,pageid not the same");
        }
        return bRet;
    }
    //================================ check ==========================================
    //================================ check ==========================================
    private boolean _isTheSameStep( int nModule,int nDocid, int nPageid, int nStep )
    {
        boolean bRet = true;
        // Same test as _isTheSamePage, plus the step id.
        if( nModule!= msyncInfo.nModuleType
                || nDocid != msyncInfo.nDocId
                || nPageid != msyncInfo.nPageId
             || nStep != msyncInfo.byteStepId )
        {
            bRet = false;
            LOG.warn("_isTheSameStep,module,docid,pageid, step not the same");
        }
        return bRet;
    }
    //================================ check ==========================================

    /**
     * 检测是否初始化了
     * @return 初始化了true
     */
    private boolean _isInit( TBSyncInfo syncInfo)
    {
        boolean bRet = false;
        // All three must hold: created, view present, positive width and height.
        if( !mbCreate)
        {
            LOG.warn("_isInit,view has not create");
            return bRet;
        }

        if( null == mizvShareData )
        {
            LOG.warn("_isInit,null == mizvShareData");
            return bRet;
        }
        if( mnViewWidth <= 0 || mnViewHeight <= 0 )
        {
            LOG.warn("_isInit,width or height is 0");
            return bRet;
        }

        bRet = true;
        return bRet;

    }

    private void _getBigBgFileName( TBSyncInfo syncInfo )
    {
        // Module 2, document 5, page 3, step 1 gives "2_5_3_1.jpg"; digits are formatted in the
        // default locale.
        mszBigBGFileName = String.format(Locale.getDefault(), "%d_%d_%d_%d.%s",
                syncInfo.nModuleType ,
                syncInfo.nDocId,
                syncInfo.nPageId,
                syncInfo.byteStepId,
                "jpg");
    }

    private boolean _isChangeSynchrRect( Rect rc )
    {
        boolean bRet = false;
        // Returns false when the manager's own sync info is on another page than msyncInfo or
        // already has rc. Otherwise it stores rc as the own region and pushes it with
        // AntSetSyncInfo before returning true, so this check changes state.
        TBSyncInfo mySynchrInfo = mConfMgr.AntGetMySyncInfo();
        // 不是同一页
        if ( !_isTheSamePage( mySynchrInfo.nModuleType, mySynchrInfo.nDocId, mySynchrInfo.nPageId ) )
        {
            LOG.debug( "_isChangeSynchrRect,not same page" );
            return bRet;
        }
        // 同一页，相同区域
        if ( rc.equals( mySynchrInfo.showRegion ) )
        {
            LOG.debug( "_isChangeSynchrRect,showRc.equals( rc )" );
            return bRet;
        }
        bRet = true;
        LOG.debug( "_isChangeSynchrRect()" );
        // rc is stored by reference, not copied.
        mySynchrInfo.showRegion = rc;
        mConfMgr.AntSetSyncInfo( mySynchrInfo );

        return bRet;
    }

    /**
     * Until the cache and sync info exist, this retries every 1000 ms through message 2; after a
     * save it saves again in 60 s.
     */
    private void _saveWBBg()
    {
        if ( mcacheAnotate == null || msyncInfo == null )
        {
            mhandlerConfBase.sendEmptyMessageDelayed( 2,1000 );
            return;
        }

        Rect rcSrcAndDst  = new Rect( 0, 0, mcacheAnotate.getWidth(), mcacheAnotate.getHeight() );

        // The background is drawn first and the annotations over it into a bitmap without alpha,
        // so transparent annotation pixels show the background.
        mbmpWBSave = Bitmap.createBitmap( mcacheAnotate.getWidth(), mcacheAnotate.getHeight(), Bitmap.Config.RGB_565 );

        Canvas cv = new Canvas( mbmpWBSave );
        cv.drawBitmap( mcacheBgBmp, rcSrcAndDst, rcSrcAndDst, null );
        cv.drawBitmap( mcacheAnotate, rcSrcAndDst, rcSrcAndDst, null );
        cv.save( Canvas.ALL_SAVE_FLAG );
        cv.restore();



        // Saved in the configured temp directory under one name per module, document, page and
        // step; the next save is queued before the composite is recycled.
        BitmapUtils.saveBitmap( mconfApi.getConfConfigEvent().getLocalTempDirPath(), mszBigBGFileName,
                BitmapUtils.compressBitmap( mbmpWBSave, mcacheAnotate.getWidth(), mcacheAnotate.getHeight() ) );
        mhandlerConfBase.sendEmptyMessageDelayed( 2,60000 );

        if ( mbmpWBSave != null && !mbmpWBSave.isRecycled() )
        {
            mbmpWBSave.recycle();
            mbmpWBSave = null;
        }
    }

    private class ConfBaseHandlerCallback implements Handler.Callback
    {
        @Override
        public boolean handleMessage( Message msg )
        {
            // Every message is reported as handled, but only 2 has an action.
            switch ( msg.what ) {
                case 2:
                    _saveWBBg();
                    break;
                default:
                    break;
            }
            return true;
        }
    }

    //========================================inner classes========================================
    private class DoubleTapListener implements ImageZoomView.OnDoubleTapListener
    {

        @Override
		public boolean onSingleTapConfirmed( MotionEvent e )
		{
            // A single tap posts EBScreenPartZoom(2) and returns false, leaving the event
            // unconsumed.
            EventBus.getDefault().post( new EBScreenPartZoom( 2 ) );
            return false;
		}

        @Override
		public boolean onDoubleTap( MotionEvent e )
		{
            // 4分屏缩放
			EventBus.getDefault().post( new EBScreenPartZoom( 1 ) );
			return true;
		}

		@Override
		public boolean onDoubleTapEvent( MotionEvent e )
		{
			// Follow-up events of a double tap are not consumed.
			return false;
		}

    }

}
