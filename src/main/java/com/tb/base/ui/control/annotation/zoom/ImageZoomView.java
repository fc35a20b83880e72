/*
 * Displays a zoomable, pannable page made of two bitmap layers, a background cache and an
 * annotation cache drawn with the same source rectangle. It lets the user draw, highlight and
 * erase strokes on that page, and it also paints strokes received from outside. Positions cross
 * the IAnnotate callback in 1440-based units and are converted to cache pixels with mnDPI/1440 and
 * mInSampleSize. Pan and zoom live in an observed ZoomState that a DynamicZoomControl moves, and
 * every redraw recomputes the shared src/dst rectangles through _calulateSrcRc. Touches feed a
 * Handler-based tap, double-tap, long-press and fling detector, and a second Handler plus the
 * fling-finish callback decode the visible region in more detail from a BitmapRegionDecoder.
 * setZoomState, setZoomControl and setCacheAnotate must be called before anything is drawn or
 * touched, and annotation mode also needs setAnnoateCallback.
 */
package com.tb.base.ui.control.annotation.zoom;

import android.annotation.SuppressLint;
import android.annotation.TargetApi;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.BitmapRegionDecoder;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.CornerPathEffect;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.PathEffect;
import android.graphics.PointF;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.Rect;
import android.os.Handler;
import android.os.Message;
import android.text.Layout;
import android.text.StaticLayout;
import android.text.TextPaint;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.util.Log;
import android.view.MotionEvent;
import android.view.VelocityTracker;
import android.view.View;
import android.view.ViewConfiguration;

import com.tb.base.cache.ImageDownLoader;
import com.tb.base.utils.OtherUtils;
import com.tb.conf.api.enumeration.EnumStrokeKind;
import com.tb.conf.api.struct.TBSyncInfo;
import com.tb.conf.api.struct.ant.CPointTrack;
import com.tb.conf.api.struct.ant.CTBAntObj;
import com.tb.conf.api.struct.ant.CTBAntObjText;

import java.io.IOException;
import java.util.ArrayList;
import java.util.LinkedList;
import java.util.Observable;
import java.util.Observer;

import tb.confclient.R;

/**
 * Observes ZoomState so that any pan or zoom change triggers invalidate(), and acts as the
 * DynamicZoomControl fling-finish listener so a sharper region is decoded once a fling stops.
 */
@TargetApi(value=5)
public class ImageZoomView extends View implements Observer, DynamicZoomControl.ICallBackAnimationFinish {
	private static final int LONGPRESS_TIMEOUT = ViewConfiguration.getLongPressTimeout();
	private static final int TAP_TIMEOUT = ViewConfiguration.getTapTimeout();
	private static final int DOUBLETAPTIMEOUT = ViewConfiguration.getDoubleTapTimeout();
	/**
	 * Message codes for mHandler. LONG_PRESS carries the press point in cache pixels, TAP confirms
	 * a single tap, and SHOW_PRESS is only removed, never acted on.
	 */
	private static final int SHOW_PRESS = 1;
	private static final int LONG_PRESS = 2;
	private static final int TAP = 3;
	/**
	 * Annotation layer. Its width and height define the pixel space in which pan fractions, the
	 * src rectangle and stroke paths are expressed.
	 */
	private Bitmap mcacheAnotate = null;
	/**
	 * Background layer, drawn under the annotations with the same src and dst rectangles.
	 */
	private Bitmap mcacheBmp = null;
	/**
	 * Higher-detail decode of the visible area, stretched over mrcDst. It is recycled and set to
	 * null whenever the view pans, zooms or gets a new image, so a stale region is never shown.
	 */
	private Bitmap mBitmapDecode = null; //分块
	private int mncacheAnnotateWidth  = 0;
	private int mncacheAnnotateHeight = 0;
	/**
	 * Divisor between cache pixels and the coordinates used in conversions. Example: with value 2,
	 * a 900-pixel-wide rectangle from showRect becomes 450 pixels before the zoom is computed.
	 */
	private float mInSampleSize = 1.0f; //通过TBClient传进来的采样率
	private Canvas mcanvasCacheAnotate = null;
	private Canvas mcanvasCacheBmp = null;
	private Paint mpaintSelf = null;
	private Paint mpaintRecv = null;
	private Paint mpaintErasure = null;
	private Paint mpaintBmp = new Paint(Paint.FILTER_BITMAP_FLAG);
	private Paint mpaintArrawText = null;
	private TextPaint mpaintText = null;
	private Path mpathSelf = null;
	private Path mpathMove = null;
	private Path mpathRemote = null;
	/**
	 * Target of the last showRect, converted to cache pixels by mnDPI/1440.
	 */
	private Rect mrcShowRegion = new Rect();
	/**
	 * Last showRect argument in 1440-based units. onLayout replays it so the same region stays
	 * visible after a size change.
	 */
	private Rect mrcOldRegion = new Rect();
	private Rect mrcBitmapDecoder = new Rect();
	/**
	 * Only stored and returned; nothing in this class reads it for drawing.
	 */
	private short mRotate = 0;
	private ZoomState mstateZoom;
	private DynamicZoomControl mZoomControl;//缩放控制
	private boolean mbTouchUpFromDoubleClick = false;//是否是从双击过来的
	private String mszBitmapFilePath = "";
	private final Rect mrcSrc = new Rect();
	private final Rect mrcDst = new Rect();
	private final AspectQuotient maspectQuotient = new AspectQuotient();
	private enum enumGestureMode {UNDEFINED,PAN,PINCHZOOM};
	/**
	 * Gesture state used outside annotation mode. It goes from UNDEFINED to PAN after the finger
	 * passes the touch slop, or to PINCHZOOM on a second finger, and returns to UNDEFINED when a
	 * finger lifts or the gesture is cancelled.
	 */
	private enumGestureMode mMode = enumGestureMode.UNDEFINED;
	private PointF mMidPoint = new PointF();
	private float oldDist = 1f;
	/**
	 * Wall-clock time in milliseconds. Set 100 ms ahead when a pinch ends, and a pan fling on
	 * ACTION_UP is skipped until it passes, so lifting the last finger of a pinch does not throw
	 * the page.
	 */
	private long panAfterPinchTimeout = 0;
	@SuppressWarnings("unused")
	private int mScaledTouchSlop; //移动多少才触发move事件
	private int mScaledMaximumFlingVelocity;
	private float mX, mY;
	private float mDownX, mDownY;
	private VelocityTracker mVelocityTracker;
	/**
	 * Set false by _sendStroke when the page changed between finger down and up and the stroke was
	 * discarded. onDraw consumes it once and sets it back to true.
	 */
	private boolean mbSendAnnotation = true; //本地发送过，还是远程过来的消息
	private boolean mbAnnotationMode = false; //是不是标注模式
	private boolean mbCancelTouch = false;//手指落在标注模式外面，则忽略touch
	private boolean mbTouchFromOutside = false;//手指按下是否落在了标注外面
	/**
	 * Ordinal of EnumStrokeKind. StrokeUnkown means annotation mode is off, as setThisKind
	 * enforces.
	 */
	private int mnThisKind = EnumStrokeKind.StrokeUnkown.ordinal();
	private Bitmap mbmpArrow = null;
	/**
	 * Reused for every stroke and arrow. mantobjself.pointList refers to this same list, and the
	 * list is cleared right after sendStroke returns, so a receiver that keeps the reference later
	 * sees it empty.
	 */
	private ArrayList<CPointTrack> mlistPointTrack = new ArrayList<CPointTrack>(); //由于重复使用
	private CTBAntObj mantobjself = new CTBAntObj();
	private IAnnotate mcallbackAnnotate = null;
	private PathEffect mpatheffect = new CornerPathEffect(10);
	/**
	 * Cache pixels per 1440 units of page coordinates. Example: with 90, a point at 2880 units
	 * maps to 2880*90/1440 = 180 pixels.
	 */
	private int mnDPI = 90; //对bitmap标注的时候分辨率;
	/**
	 * Sync info captured at finger down and finger up. _sendStroke commits a stroke only when
	 * module, page and document ids match between the two.
	 */
	private TBSyncInfo syncInfoDown = null, syncInfoUp = null;
	/**
	 * Page-flip fling thresholds: more than 200 pixels of horizontal travel and more than 3500
	 * pixels per second of horizontal speed.
	 */
	private final int FLING_MIN_DISTANCE = 200, FLING_MIN_VELOCITY = 3500;
	/**
	 * Set by _dispatchFling when a page flip was accepted. The following ACTION_UP then starts a
	 * zero-velocity fling and skips the normal fling and sync report.
	 */
	private boolean mbPage = false;//翻页之间的特效

	//long gestures information
	private MotionEvent mCurrentDownEvent;
	/**
	 * Copy of the last up event, taken with MotionEvent.obtain, used to measure the gap before a
	 * second tap.
	 */
	private MotionEvent mPreviousUpEvent;
	private boolean mIsDoubleTapping;
	private boolean mInLongPress;
	private boolean mAlwaysInTapRegion;
	private boolean mAlwaysInBiggerTapRegion; //由于误差，单指击在双击事件中
	/**
	 * 20 pixels squared. Squared distances are compared so no square root is needed, and leaving
	 * this radius rules out a double tap.
	 */
	private int mBiggerTouchSlopSquare = 20*20;
	private boolean mIsLongpressEnabled;
	private int mMinimumFlingVelocity;
	private int mMaximumFlingVelocity;
	/**
	 * touchSlop squared, compared against squared move distances in _onGestureMove.
	 */
	private int mTouchSlopSquare;
	private int mDoubleTapSlopSquare;
	
	private OnDoubleTapListener mDoubleTapListener = null;
	/**
	 * Created in the constructor without a Looper argument, so its messages run on the thread that
	 * built the view.
	 */
	private final Handler mHandler;
	
	//图片接口
	private ImageDownLoader mimageDownLoader;
		
	//图片缓存
	private LinkedList<CacheBgInfo> mlistCacheBg = null;
	
	//显示的图片路径
	private String mszbgFilePath = null;
	
		
	/**
	 * Runs delayed gesture messages. LONG_PRESS draws and sends an arrow at the stored point, and
	 * TAP reports onSingleTapConfirmed only if no second down removed the message within the
	 * double-tap timeout.
	 */
	private class GestureHandler implements Handler.Callback{
		@Override
		public boolean handleMessage(Message msg) {
			switch(msg.what){
			case SHOW_PRESS:
				break;
				
			case LONG_PRESS:
				_dispatchLongPress((PointF)msg.obj);
				break;
				
			case TAP:
				if(null != mDoubleTapListener){
					mDoubleTapListener.onSingleTapConfirmed(mCurrentDownEvent);
				}
				break;
				
			default:
				// Only SHOW_PRESS, LONG_PRESS and TAP are posted to this Handler, so any other
				// code throws.
				throw new RuntimeException("Unknown message " + msg);//never	
			}
			return true;
		}
		
	}
	
	/**
	 * Delays region decoding after showRect. It is a separate Handler, so HANDEL_DECODER_BITMAP
	 * sharing the value 3 with TAP does not collide.
	 */
	private final Handler mHandlerDecode;
	private static final int HANDEL_DECODER_BITMAP = 3;
	private class DecoderHandler implements Handler.Callback{
		@Override
		public boolean handleMessage(Message msg) {
			switch(msg.what){
			case HANDEL_DECODER_BITMAP:
				onAnimationFinish();
				break;
				
			default:
				break;
			}
			// Returning false also lets the Handler's own handleMessage run after this callback.
			return false;
		}
		
	}
	
	/**
	 * Builds the gesture thresholds before the Handlers and creates the paints: self strokes red
	 * at width 6, received strokes blue at width 6, and an eraser at width 22. All of them share
	 * one CornerPathEffect with a radius of 10.
	 */
	public ImageZoomView(Context context, AttributeSet attrs) {
		super(context, attrs);
		_init(context);
		mHandler = new Handler(new GestureHandler());
		mHandlerDecode = new Handler(new DecoderHandler());
		_initGesture(context, false); //认为这么长时间不移动手指就是绘制
		//下载工具
		mimageDownLoader = new ImageDownLoader(context);
		mcanvasCacheAnotate = new Canvas();
		mcanvasCacheBmp = new Canvas();
		mpathSelf = new Path();
		mpathMove = new Path();
		mpathRemote = new Path();
		mpaintSelf = new Paint(Paint.DITHER_FLAG | Paint.HINTING_OFF);
		mpaintSelf.setColor(0xFFFF0000);
		mpaintSelf.setStyle(Paint.Style.STROKE);
		mpaintSelf.setStrokeWidth(6f);
		mpaintSelf.setAntiAlias(true);
		mpaintSelf.setDither(true);
		mpaintSelf.setStrokeJoin(Paint.Join.ROUND); //线连接的方式,让线式样更瑰丽
		mpaintSelf.setStrokeCap(Paint.Cap.SQUARE); //指的是笔刷的样式
		mpaintSelf.setPathEffect(mpatheffect);
		mpaintRecv = new Paint(Paint.DITHER_FLAG | Paint.HINTING_OFF);
		mpaintRecv.setColor(0xFF0000FF);
		mpaintRecv.setStyle(Paint.Style.STROKE);
		mpaintRecv.setStrokeWidth(6f);
		mpaintRecv.setAntiAlias(true);
		mpaintRecv.setDither(true);
		mpaintRecv.setStrokeJoin(Paint.Join.ROUND); //线连接的方式,让线式样更瑰丽
		mpaintRecv.setStrokeCap(Paint.Cap.SQUARE); //指的是笔刷的样式
		mpaintRecv.setPathEffect(mpatheffect);
		mpaintErasure = new Paint(Paint.DITHER_FLAG | Paint.HINTING_OFF);
		mpaintErasure.setStyle(Paint.Style.STROKE);
		mpaintErasure.setStrokeWidth(22f);
		mpaintErasure.setAntiAlias(true);
		mpaintErasure.setDither(true);
		mpaintErasure.setStrokeJoin(Paint.Join.ROUND); //线连接的方式,让线式样更瑰丽
		mpaintErasure.setStrokeCap(Paint.Cap.SQUARE); //指的是笔刷的样式
		// With alpha 0 and SRC_OUT, the result alpha is 0 wherever the eraser touches, so drawing
		// with this paint clears annotation pixels to transparent.
		mpaintErasure.setAlpha(0);
		mpaintErasure.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.SRC_OUT));
		mpaintText = new TextPaint();
		mpaintText.setColor(0xFFFF0000);
		mpaintText.setTextSize(32.0f);
		mpaintText.setAntiAlias(true);
		mpaintArrawText = new Paint(Paint.DITHER_FLAG | Paint.HINTING_OFF);
		// Arrow captions take their size from a dimension resource, so they scale with screen
		// density.
		mpaintArrawText.setTextSize(context.getResources().getDimension(R.dimen.imagezoonview_arrow_tip_text_font_size));
		mpaintArrawText.setColor(0xFFFFFFFF);
	}
	
	/**设置对bitmap标注的时候缩放率*/
	public void setAnnotateDpi(int nDpi){
		// Affects only later conversions. Content already drawn into the caches is not rescaled.
		mnDPI = nDpi;
	}
	
	/**
	 * Replaces the region decoder for the given file. If opening it throws IOException, the stack
	 * trace is printed and no new decoder is assigned.
	 */
	@TargetApi(value=10)
	public void setBitmapFilePath(String szBitmapFilePath){
		mszBitmapFilePath = szBitmapFilePath;
		_recycleDecoder();
		try {
			mDecoder = BitmapRegionDecoder.newInstance(mszBitmapFilePath, false);
		} catch (IOException e) {
			e.printStackTrace();
		}
	}
	
	/**
	 * Draws bmp stretched into the top-left desWidth×desHeight of the background cache. It stores
	 * the original-to-cache ratios so onAnimationFinish can map cache pixels back to file pixels.
	 * Example: oriWidth 4000 and desWidth 1000 give a ratio of 4, so cache x = 250 is read from
	 * file x = 1000.
	 */
	public void setImage(Bitmap bmp,int desWidth,int desHeight,int oriWidth,int oriHeight){
		if(null != bmp){
			_recycleDecoderBitmap();
			mcanvasCacheBmp.drawBitmap(bmp,new Rect(0,0,bmp.getWidth(),bmp.getHeight()),new Rect(0, 0, desWidth, desHeight), mpaintBmp);
			//for背景缩放
			mfRatioWidth = oriWidth*1.f/desWidth;
			mfRatioHeight = oriHeight*1.f/desHeight;
			invalidate();
		}
	}

	/**
	 * Keeps background pieces ordered by timestamp, because later entries are painted over earlier
	 * ones. A piece with a known key is updated in place. A piece at least as new as the last
	 * entry is drawn on top only. A piece older than the last entry forces a clear and a full
	 * repaint in list order. If rcPos is empty the list still changes but nothing is drawn, and a
	 * missing cached bitmap returns before invalidate().
	 */
	public void setImageCacheToList(String picKey,String filePath,Rect rcPos,long dwtimestamp){
		if(null == mlistCacheBg){
			mlistCacheBg = new LinkedList<CacheBgInfo>();
		}
		boolean bFind = false;

		for(CacheBgInfo info : mlistCacheBg){
			// Keys match case-insensitively, so "A1" and "a1" are the same piece.
			if(info.picKey.equalsIgnoreCase(picKey)){//相同的图片，进行替换,但不改变位置（相当于修改图片）
				bFind = true;
				info.filePath = filePath;
				info.rcPos = rcPos;
				info.timeStamp = dwtimestamp;
				break;
			}
		}
		boolean bClearAll = false;
		int itemCount = mlistCacheBg.size();
		if(itemCount > 0) { //不为空
			CacheBgInfo last = mlistCacheBg.getLast();
			// A timestamp older than the last entry would be stacked wrongly if simply painted on
			// top, so the whole background is rebuilt below.
			if(last.timeStamp > dwtimestamp){
				// The scan cannot run past the end, because the last entry is already known to be
				// newer than dwtimestamp.
				if(!bFind){
					// Inserted before the first newer entry, so the redraw below keeps time order.
					int i = 0;
					while(mlistCacheBg.get(i).timeStamp <= dwtimestamp) i++;
					mlistCacheBg.add(i, new CacheBgInfo(picKey, filePath,rcPos,dwtimestamp));
				}	

				clearCacheBg();
				bClearAll = true;
			} else {
				if(!bFind){
					mlistCacheBg.addLast(new CacheBgInfo(picKey, filePath,rcPos,dwtimestamp));
				}
			}
		} else {
			if(!bFind){
				mlistCacheBg.add(new CacheBgInfo(picKey, filePath,rcPos,dwtimestamp));
			}		
		}
		if(rcPos.isEmpty()){
			Log.d("ImageZoomView", "setImageCacheToList,rcPos.isEmpty()");
		}else{
			Bitmap bitmap;
			// Entries without a file path or with an empty position are skipped, which includes
			// placeholders added by modifyImageCachePos.
			if(bClearAll){
				//重绘缓存
				mcanvasCacheBmp.drawColor(Color.WHITE);
				
				for(CacheBgInfo info : mlistCacheBg){
					
					if(TextUtils.isEmpty(info.filePath) || info.rcPos.isEmpty() ){
						continue;
					}
					bitmap = mimageDownLoader.showCacheBitmap(info.filePath);
					if(null == bitmap){
						continue;
					}
					// rcPos is in 1440-based units. Example: with mnDPI 90, left 2880 and right
					// 5760 become pixels 180 and 360.
					Rect Rc = new Rect(info.rcPos.left*mnDPI/1440,info.rcPos.top*mnDPI/1440,info.rcPos.right*mnDPI/1440,info.rcPos.bottom*mnDPI/1440);
					mcanvasCacheBmp.drawBitmap(bitmap,  new Rect(0, 0, bitmap.getWidth(), bitmap.getHeight()), Rc, mpaintBmp);
				}
			}else{
				// Fast path: only the new or changed piece is painted over the existing
				// background.
				bitmap = mimageDownLoader.showCacheBitmap(filePath);
				if(null == bitmap){
					return;
				}
				Rect Rc = new Rect(rcPos.left*mnDPI/1440,rcPos.top*mnDPI/1440,rcPos.right*mnDPI/1440,rcPos.bottom*mnDPI/1440);
				mcanvasCacheBmp.drawBitmap(bitmap,  new Rect(0, 0, bitmap.getWidth(), bitmap.getHeight()), Rc, mpaintBmp);
			}
			
			
			
			invalidate();
		}
	}
	
	//后台主动删除的图片，删除是不需要更换时间戳的（双指拖动，也不需要改变时间戳），
	public boolean removeImageCacheToList(String picKey,String filePath){
		boolean isRemove = false;
		if(null == mlistCacheBg){
			return isRemove;
		}
		boolean bFind = false;
		for(CacheBgInfo info : mlistCacheBg){
			if(info.picKey.equalsIgnoreCase(picKey)){//找到相同的图片则删除
				bFind = true;
				// Removing inside the for-each is safe here only because break follows at once, so
				// the iterator is never advanced after the change.
				mlistCacheBg.remove(info);
				break;
			}
		}
		
		//如果删除成功的话，则要重绘整个背景
		if(bFind){
			//重绘缓存
			clearCacheBg();//清除整个背景再重绘
			mcanvasCacheBmp.drawColor(Color.WHITE);
			Bitmap bitmap;
			
			for(CacheBgInfo info : mlistCacheBg){
				if(TextUtils.isEmpty(info.filePath) || info.rcPos.isEmpty() ){
					continue;
				}
				bitmap = mimageDownLoader.showCacheBitmap(info.filePath);
				if(null == bitmap){
					continue;
				}
				Rect Rc = new Rect(info.rcPos.left*mnDPI/1440,info.rcPos.top*mnDPI/1440,info.rcPos.right*mnDPI/1440,info.rcPos.bottom*mnDPI/1440);
				mcanvasCacheBmp.drawBitmap(bitmap,  new Rect(0, 0, bitmap.getWidth(), bitmap.getHeight()), Rc, mpaintBmp);
			}
			invalidate();
			isRemove = true;
		}
		
		return isRemove;
	}
		
	//修改图片的位置，如双指缩放与拖动时
	public boolean modifyImageCachePos(String picKey,Rect rcPos){
		boolean modify = false;
		if(null == mlistCacheBg ){
			mlistCacheBg = new LinkedList<CacheBgInfo>();
		}
		CacheBgInfo InFobg = null;
		for(CacheBgInfo info : mlistCacheBg){
			if(info.picKey.equalsIgnoreCase(picKey)){
				InFobg = info;
				info.rcPos = rcPos;
				break;
			}
		}
		if(null == InFobg){
			mlistCacheBg.addLast(new CacheBgInfo(picKey, rcPos));
			Log.d("ImageZoomView", "modifyImageCachePos,null == findInfo");
		}else{
			if(rcPos.isEmpty()){
				Log.d("ImageZoomView", "modifyImageCachePos,rcPos.isEmpty()");
			}else{
				//重绘缓存
				clearCacheBg();//清除整个背景再重绘
				mcanvasCacheBmp.drawColor(Color.WHITE);
				Bitmap bitmap;
				for(CacheBgInfo info : mlistCacheBg){
					if(TextUtils.isEmpty(info.filePath) || info.rcPos.isEmpty() ){
						continue;
					}
					bitmap = mimageDownLoader.showCacheBitmap(info.filePath);
					if(null == bitmap){
						continue;
					}
					Rect Rc = new Rect(info.rcPos.left*mnDPI/1440,info.rcPos.top*mnDPI/1440,info.rcPos.right*mnDPI/1440,info.rcPos.bottom*mnDPI/1440);
					mcanvasCacheBmp.drawBitmap(bitmap,  new Rect(0, 0, bitmap.getWidth(), bitmap.getHeight()), Rc, mpaintBmp);
				}
				invalidate();
				modify = true;
			}
		}
		return modify;
	}
	
	
	public void setBgFilePath(String bgFilePath){
		mszbgFilePath = bgFilePath;
	}
	
	public String getBgFilePath(){
		return mszbgFilePath;
	}
	
	/**
	 * Fills the whole background cache, covering any pieces already drawn into it.
	 */
	public void setBmpCacheBGColor(int color){
		mcanvasCacheBmp.drawColor(color);
	}
	
	/**
	 * Only a mutable bitmap becomes the drawing target and updates the stored size and aspect. An
	 * immutable one is still stored and drawn, while sizes and canvas keep their previous values.
	 */
	public void setCacheAnotate(Bitmap i_bmp)
	{
		mcacheAnotate = i_bmp;
		if((null != mcacheAnotate) && (true == mcacheAnotate.isMutable())){
			mncacheAnnotateWidth = mcacheAnotate.getWidth();
			mncacheAnnotateHeight = mcacheAnotate.getHeight();
			maspectQuotient.updateAspectQuotient(getWidth(), getHeight(), mncacheAnnotateWidth, mncacheAnnotateHeight);
			maspectQuotient.notifyObservers();
			mcanvasCacheAnotate.setBitmap(mcacheAnotate);
		}
	}
	
	/**
	 * A new background replaces any region decoder, so no stale tiles are drawn over it.
	 */
	public void setCacheBmp(Bitmap i_bmp)
	{	
		_recycleDecoder();
		mcacheBmp = i_bmp;
		if((null != mcacheBmp) && (true == mcacheBmp.isMutable())){
			mcanvasCacheBmp.setBitmap(mcacheBmp);
		}
	}	
	
	
	public void setInSampleSize(float i_InSampleSize){
		mInSampleSize = i_InSampleSize;
	}
	
	/**
	 * Fits the given 1440-unit rectangle into the view. Zoom is the smaller of the two axis
	 * ratios, and pan is the view centre as a fraction of the cache size. Example: view 1000×800,
	 * mnDPI 90, sample size 1, cache 900×600, rectangle (0,0,14400,9600) becomes (0,0,900,600).
	 * zoomX = 1.111 and zoomY = 1.333, so zoom = 1.111, panX = 450/900 = 0.5 and panY = 360/600 =
	 * 0.6. A detailed decode is then scheduled one second later, replacing any pending one.
	 */
	public void showRect(Rect i_Rect){
		if(i_Rect.isEmpty() || null == mstateZoom){
			return;
		}
		mrcOldRegion = i_Rect;

		mrcShowRegion.left = i_Rect.left * mnDPI / 1440;
		mrcShowRegion.right = i_Rect.right* mnDPI / 1440;
		mrcShowRegion.top = i_Rect.top * mnDPI / 1440;
		mrcShowRegion.bottom = i_Rect.bottom * mnDPI / 1440;

		float zoomRecvY = getHeight()/(mrcShowRegion.height()/mInSampleSize);
		float zoomRecvX = getWidth()/(mrcShowRegion.width()/mInSampleSize);
		float zoom = Math.min(zoomRecvX, zoomRecvY);// 有时候多传入一个宽或高而导致偏移
		mstateZoom.setZoom(zoom);
		mZoomControl.initPanLimits(); //zoom变了，pan需要重新算
		//根据缩放算出坐标的偏移
		mstateZoom.setPanX((mrcShowRegion.left/mInSampleSize+getWidth()/zoom/2)/mncacheAnnotateWidth);
		mstateZoom.setPanY((mrcShowRegion.top/mInSampleSize+getHeight()/zoom/2)/mncacheAnnotateHeight);
		// Pan limits depend on zoom, so clamping happens only after initPanLimits has been
		// recomputed.
		_limitRect();
		mstateZoom.notifyObservers();
		_recycleDecoderBitmap();
		//延时解码当前显示区域

		if(mHandlerDecode.hasMessages(HANDEL_DECODER_BITMAP)){
			mHandlerDecode.removeMessages(HANDEL_DECODER_BITMAP);
		}
		mHandlerDecode.sendEmptyMessageDelayed(HANDEL_DECODER_BITMAP, 1000);
	}
	
	/**
	 * Refits the whole cache into the view and reports the resulting visible rectangle to the
	 * callback.
	 */
	public void changePage(){
		_initZoom(0,0,getWidth(),getHeight());
		_sendSynchrRect();
	}
	
	/**
	 * Moves this observer from the previous state to the new one, so updates from the old state no
	 * longer redraw this view.
	 */
	public void setZoomState(ZoomState i_state){
		if(null != mstateZoom){
			mstateZoom.deleteObserver(this);
		}
		mstateZoom = i_state;
		mstateZoom.addObserver(this);
		invalidate();
	}
	
	/**
	 * Drops the touch listener, the pending decode, both decoder objects and the background list.
	 * It removes every observer from the zoom state, not only this view.
	 */
	public void cleanup(){
		setOnTouchListener(null);
		mHandlerDecode.removeMessages(HANDEL_DECODER_BITMAP);
		_recycleDecoderBitmap();
		_recycleDecoder();
		if (null != mstateZoom){
			mstateZoom.deleteObservers();
		}
	    if(mlistCacheBg != null){
	    	mlistCacheBg.clear();
	    }
	}

	public AspectQuotient getAspectQuotient(){
		return maspectQuotient;
	}

	public void setRotate(short i_Rotate){
		mRotate = i_Rotate;
	}
	
	public int getRotate(){
		return mRotate;
	}
	
	/**
	 * Paints in layers: background, the decoded detail region, the annotation cache, then the
	 * stroke in progress. Nothing is drawn until both the annotation cache and the zoom state
	 * exist.
	 */
	@Override
	protected void onDraw(Canvas canvas) {
		super.onDraw(canvas);
		
		if( null != mcacheAnotate && null != mstateZoom){
			Rect src = _calulateSrcRc();
			if(null != mcacheBmp){
				canvas.drawBitmap(mcacheBmp, src, mrcDst, mpaintBmp);
			}
			
			if(null != mBitmapDecode){
				mrcBitmapDecoder.set(0, 0, mBitmapDecode.getWidth(), mBitmapDecode.getHeight());
				canvas.drawBitmap(mBitmapDecode, mrcBitmapDecoder, mrcDst, mpaintBmp);
			}
			canvas.drawBitmap(mcacheAnotate, src, mrcDst, mpaintBmp);
			//本地消息
			if(mbAnnotationMode){
				if(mnThisKind == EnumStrokeKind.Strokestroke.ordinal() || mnThisKind == EnumStrokeKind.StrokeHilight.ordinal()){
					float fWidth = mpaintSelf.getStrokeWidth();
					// Screen width equals the stored width times zoom over sample size. Example:
					// width 6, zoom 2, sample 1 gives 12 screen pixels, matching how the committed
					// stroke (width 6 in cache pixels) appears at that zoom.
					mpaintSelf.setStrokeWidth(mstateZoom.getZoom()*fWidth/(mInSampleSize));
							
					canvas.drawPath(mpathSelf, mpaintSelf);
					mpaintSelf.setStrokeWidth(fWidth);
				}else if(mnThisKind == EnumStrokeKind.StrokeRubber.ordinal() && null != mcanvasCacheAnotate && null != mpathMove){
					// The eraser acts immediately: its path is in cache pixels and is applied
					// straight into the annotation cache on every redraw.
					mcanvasCacheAnotate.drawPath(mpathMove, mpaintErasure);
				}
				//取消本地消息
				if(!mbSendAnnotation){
					mbSendAnnotation = true;
					float fWidth = mpaintSelf.getStrokeWidth();
					float fErasureWidth = mpaintErasure.getStrokeWidth();
					mpaintErasure.setStrokeWidth(mstateZoom.getZoom()*fWidth/(mInSampleSize));
							
					canvas.drawPath(mpathSelf, mpaintErasure);
					mpaintErasure.setStrokeWidth(fErasureWidth);
				}
				
			}
		}
	}

	/**
	 * Notifies the callback first, then refits zoom to the new bounds and replays the last
	 * showRect, so the same page region stays in view after a size change.
	 */
	@Override
	protected void onLayout(boolean changed, int left, int top, int right,	int bottom) {
		super.onLayout(changed, left, top, right, bottom);
		
		if(null != mcallbackAnnotate){
			mcallbackAnnotate.layoutChange();
		}
	
		//大小有变化，重绘resetBmpCache
		if(null != mcacheAnotate){
			_initZoom(left,top,right,bottom);
			showRect(mrcOldRegion);
		}
		
	}

	@Override
	protected void onSizeChanged(int w, int h, int oldw, int oldh) {
		super.onSizeChanged(w, h, oldw, oldh);
	}
	
	/**
	 * Any ZoomState change only schedules a redraw. The src/dst rectangles are recomputed in
	 * onDraw.
	 */
	@Override
	public void update(Observable observable, Object data) {
		//This method is called if the specified mstateZoom object was changed
		invalidate();
	}

	/**
	 * Sets the fit-to-view zoom as both the current and the minimum zoom, and sets the maximum to
	 * four times the larger axis ratio. Example: view 1000×800 and cache 900×600 give 1.111 and
	 * 1.333, so zoom 1.111 and maximum 5.333. MAX_ZOOM is static, so the value is shared with
	 * every other DynamicZoomControl user.
	 */
	private void _initZoom(int left,int top,int right,int bottom){
		if(null != mcacheAnotate){
			//能 显示的矩形的宽高没有变化，也要重新计算,而且多层绘制每层的宽高比例也要重新计算
			maspectQuotient.updateAspectQuotient(right-left, bottom-top, mncacheAnnotateWidth, mncacheAnnotateHeight);
			
			float zoomX = ((float)(right-left))/mncacheAnnotateWidth;
			float zoomY = ((float)(bottom-top))/mncacheAnnotateHeight;
			mstateZoom.setZoom(Math.min(zoomX, zoomY));
			mZoomControl.setZoomMin(Math.min(zoomX, zoomY));
			DynamicZoomControl.MAX_ZOOM = Math.max(4*zoomX, 4*zoomY);
			maspectQuotient.notifyObservers();
			mZoomControl.initPanLimits();
		}
	}
	
	/**
	 * Pan is the view centre as a fraction of the cache, so src spans centre ± half the view
	 * divided by zoom. Parts outside the cache are cut from src, and dst shrinks by the same
	 * amount times zoom. Example: cache 900×600, view 1000×800, zoom 1.111, pan (0.5, 0.6) gives
	 * src (0,0,900,720). The bottom is cut to 600 and dst.bottom becomes about 666. Only panY is
	 * clamped here, and mrcSrc/mrcDst are shared with touch hit tests, sync reports and region
	 * decoding.
	 */
	private Rect _calulateSrcRc(){
		int nViewWidth = getWidth();
		int nViewHeight = getHeight();
		int nBitmapWidth = mncacheAnnotateWidth;
		int nBitmapHeight = mncacheAnnotateHeight;

		//Get the limits on the x y and zoom values
		float panX = mstateZoom.getPanX();
		float panY = mstateZoom.getPanY();
		float zoom = mstateZoom.getZoom();

		//边界处理，缩放后可能矩形框
		if(mZoomControl != null){
			if(panY > mZoomControl.getPanMaxY()){
				panY = mZoomControl.getPanMaxY();
			}
			if(panY < mZoomControl.getPanMinY()){
				panY = mZoomControl.getPanMinY();
			}
		}

		//Get the bitmap to draw
		mrcSrc.left = (int) (nBitmapWidth*panX-nViewWidth/(2*zoom));
		mrcSrc.top = (int) (nBitmapHeight*panY-nViewHeight/(2*zoom));
		mrcSrc.right = (int) (mrcSrc.left + nViewWidth/zoom);
		mrcSrc.bottom = (int) (mrcSrc.top + nViewHeight/zoom);
			
		//Set src and adjust dst if necessary
		mrcDst.left = 0;
		mrcDst.top = 0;
		mrcDst.right = mrcDst.left+getWidth();
		mrcDst.bottom = mrcDst.top+getHeight();
		if(mrcSrc.left < 0){
			mrcDst.left += -mrcSrc.left * zoom;
			mrcSrc.left = 0;
		}
		if(mrcSrc.right > nBitmapWidth){
			mrcDst.right -= (mrcSrc.right-nBitmapWidth)*zoom;
			mrcSrc.right = nBitmapWidth;
		}
		if(mrcSrc.top < 0){
			mrcDst.top += -mrcSrc.top * zoom;
			mrcSrc.top = 0;
		}
		if(mrcSrc.bottom > nBitmapHeight){
			mrcDst.bottom -= (mrcSrc.bottom-nBitmapHeight)*zoom;
			mrcSrc.bottom = nBitmapHeight;
		}
		return mrcSrc;
	}
	
	/**
	 * Clamps the stored pan into the zoom control's limits, changing the shared state rather than
	 * a local copy.
	 */
	private void _limitRect(){
		if(mZoomControl != null){
			if(mstateZoom.getPanX() > mZoomControl.getPanMaxX()){
				mstateZoom.setPanX(mZoomControl.getPanMaxX());
			}
			if(mstateZoom.getPanX() < mZoomControl.getPanMinX()){
				mstateZoom.setPanX(mZoomControl.getPanMinX());
			}
			if(mstateZoom.getPanY() > mZoomControl.getPanMaxY()){
				mstateZoom.setPanY(mZoomControl.getPanMaxY());
			}
			if(mstateZoom.getPanY() < mZoomControl.getPanMinY()){
				mstateZoom.setPanY(mZoomControl.getPanMinY());
			}
		}
	}
	
	/**
	 * Converts the visible src rectangle back to 1440-based units. Example: src right 900 with
	 * sample size 1 and mnDPI 90 is reported as 900*1440/90 = 14400.
	 */
	private void _sendSynchrRect(){
		//边界处理
		_limitRect();
		Rect src = _calulateSrcRc();
		
		if(null != mcallbackAnnotate){
			//传入的图无论有多大，都用默认的dpi投射到1440上
			mcallbackAnnotate.sendSyncRect(new Rect((int)(src.left*1440*mInSampleSize/mnDPI), 
					(int)(src.top*1440*mInSampleSize/mnDPI), 
					(int)(src.right*1440*mInSampleSize/mnDPI), 
					(int)(src.bottom*1440*mInSampleSize/mnDPI)));
		}
	}
	
	/**
	 * Commits the finished stroke only when module, page and document ids are unchanged between
	 * finger down and up; otherwise it is dropped. Committed strokes are burned into the
	 * annotation cache at width/sample size and sent with the pen width times 4, which
	 * onRecvStroke divides by 4 again. Example: width 6 is sent as 24. Eraser strokes always send
	 * 420.
	 */
	private void _sendStroke(){
		if(!mpathMove.isEmpty()){
			if(syncInfoUp.nModuleType == syncInfoDown.nModuleType && 
					syncInfoUp.nPageId == syncInfoDown.nPageId &&
					syncInfoUp.nDocId == syncInfoDown.nDocId){
				//业务流程是:先缩放后标注，所以不需要从上到下传输
				if(mnThisKind == EnumStrokeKind.Strokestroke.ordinal() || mnThisKind == EnumStrokeKind.StrokeHilight.ordinal()){
					float fWidth = mpaintSelf.getStrokeWidth();
					mpaintSelf.setStrokeWidth(fWidth/mInSampleSize);
					mcanvasCacheAnotate.drawPath(mpathMove, mpaintSelf);
					mpaintSelf.setStrokeWidth(fWidth);
				}else if(mnThisKind == EnumStrokeKind.StrokeRubber.ordinal()){
					float fWidth = mpaintErasure.getStrokeWidth();
					mpaintErasure.setStrokeWidth(fWidth/(mInSampleSize));
					mcanvasCacheAnotate.drawPath(mpathMove, mpaintErasure);
					mpaintErasure.setStrokeWidth(fWidth);
				}
							
				if(mnThisKind == EnumStrokeKind.Strokestroke.ordinal() || mnThisKind == EnumStrokeKind.StrokeHilight.ordinal()){
					mantobjself.nColorPen = OtherUtils.fromAndroid2Win(mpaintSelf.getColor());
					mantobjself.nPenWidth = (int) (mpaintSelf.getStrokeWidth()*4.0f);
				}else if(mnThisKind == EnumStrokeKind.StrokeRubber.ordinal()){
					mantobjself.nColorPen = OtherUtils.fromAndroid2Win(mpaintErasure.getColor());
					mantobjself.nPenWidth = 7 * 60;
				}
				mantobjself.nThisKind = mnThisKind;
				mantobjself.pointList = mlistPointTrack;
				
				if(null != mcallbackAnnotate ){
					mcallbackAnnotate.sendStroke(mantobjself);
				}
				//清除临时变量
				mlistPointTrack.clear();
				mpathSelf.reset();
				mpathMove.reset();
				invalidate();
			}else{
				mbSendAnnotation = false;
				invalidate();
				//清除临时变量
				mlistPointTrack.clear();
				mpathSelf.reset();
				mpathMove.reset();
			}
			
		}
	}

	/**
	 * Reads scaled touch slop and maximum fling velocity once from the device configuration.
	 */
	private void _init( Context context ) {
		mScaledTouchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
		mScaledMaximumFlingVelocity = ViewConfiguration.get(context)
		        .getScaledMaximumFlingVelocity();
	}
	
    //外面设置进来, Can't create this class here, must be done outside
	public void setZoomControl(DynamicZoomControl zoomControl){
		mZoomControl = zoomControl;
		mZoomControl.setFlingAnimationFinishListener(this);
	}
	
	/**
	 * Returns the live shared rectangle, which changes on every redraw, not a copy.
	 */
	public Rect getRectSrc(){
		return mrcSrc;
	}
	
	@Override
	public boolean onTouchEvent(MotionEvent motionEvent) {
		if(null == mZoomControl || null == mstateZoom){
			return true;
		}
		
	    // Masking removes the pointer index, so secondary-finger down and up events match
	    // ACTION_POINTER_DOWN and ACTION_POINTER_UP.
	    final int action = motionEvent.getAction() & MotionEvent.ACTION_MASK;
		final float x = motionEvent.getX();
	    final float y = motionEvent.getY();
	    
		//添加手势速度跟踪对象
		if(mVelocityTracker == null){
			mVelocityTracker = VelocityTracker.obtain();
		}
		//将当前的事件添加到mVelocityTracker，在onTouchEvent事件最好都添加一下，否则有些特殊时刻会计算不准确
		mVelocityTracker.addMovement(motionEvent);
		
	    switch (action) {
	    	case MotionEvent.ACTION_DOWN:
	    		// In annotation mode, a press outside the drawn image is ignored entirely,
	    		// including gesture detection, and the following moves are skipped.
	    		if(mbAnnotationMode && !mrcDst.contains((int)x, (int)y)){
	    			mbTouchFromOutside = true;
	    			break;
	    		}
	    		
	    		if(mbAnnotationMode){
	        		// The callback must be set in annotation mode. A null sync info aborts the
	        		// down without starting gesture tracking.
	        		syncInfoDown = mcallbackAnnotate.getSyncInfo();
	        		if(null == syncInfoDown){
	        			break;
	        		}
		    		mpathSelf.moveTo(x, y);
		    		int viewWidth = getWidth();
					int viewHeight = getHeight();	
					int nBitmapWidth = mncacheAnnotateWidth;
					int nBitmapHeight = mncacheAnnotateHeight;

					//Get the limits on the x y and zoom values
					float panX = mstateZoom.getPanX();
					float panY = mstateZoom.getPanY();
					float zoom = mstateZoom.getZoom();
	
					float offsetx,offsety;
					// Screen to cache pixels: x/zoom plus the left edge of the visible area.
					// Example: x 500, zoom 1.111, cache width 900, panX 0.5, view width 1000 gives
					// 450 + 450 − 450 = 450.
					offsetx = x/zoom+nBitmapWidth*panX-viewWidth/(2*zoom);
					offsety = y/zoom+nBitmapHeight*panY-viewHeight/(2*zoom);
					mpathMove.moveTo(offsetx, offsety);
					// Cache pixels to 1440-based units. Example: 450*1440*1/90 = 7200.
					mlistPointTrack.add(new CPointTrack((int)(offsetx*1440*mInSampleSize)/mnDPI, (int)(offsety*1440*mInSampleSize)/mnDPI));
					invalidate();
	    		}
	    		
	    		// A new finger down stops any running fling, so content does not keep sliding
	    		// under the finger.
	    		mZoomControl.stopFling();//Handle 双指第二个点击一下，
	    		mDownX = x;
	    		mDownY = y;
	            mX = x;
	            mY = y;
	            
	            //************Gesture*********************************************************
	            _onGestureDown(motionEvent,mbAnnotationMode);
	            //****************************************************************************
	    		break;
	    	case MotionEvent.ACTION_MOVE:
	    		// Moves are dropped during a long press and after a finger was lifted from a
	    		// multi-finger gesture, until the next ACTION_UP.
	    		if(_onGestureMove(motionEvent) && !mbCancelTouch){
		    		if(mbAnnotationMode ){
		    			if(mbTouchFromOutside || (mbAnnotationMode && !mrcDst.contains((int)x, (int)y))){
		    				break;
		    			}
		    			
		    			//=================
		    			if(mMode == enumGestureMode.PINCHZOOM){
			                float newDist = spacing(motionEvent);
							// Spans of 10 pixels or less are skipped, which also avoids scaling by
							// a tiny or zero distance.
							if (newDist > 10f) {
			                	float scale = newDist / oldDist;
			                    float xx =  mMidPoint.x/getWidth();
			                    float yy = mMidPoint.y/getHeight();
			                    mZoomControl.zoom(scale, xx, yy);
			                    oldDist = newDist;
			                }
			                break;
		    			}
		    			
			    		//=================
			    		mpathSelf.quadTo(mX, mY, x, y);
			    		int viewWidth = getWidth();
						int viewHeight = getHeight();	
						int nBitmapWidth = mncacheAnnotateWidth;
						int nBitmapHeight = mncacheAnnotateHeight;

						//Get the limits on the x y and zoom values
						float panX = mstateZoom.getPanX();
						float panY = mstateZoom.getPanY();
						float zoom = mstateZoom.getZoom();
		
						float offsetx1,offsety1,offsetx,offsety;
						offsetx1 = mX/zoom+nBitmapWidth*panX-viewWidth/(2*zoom);
						offsety1 = mY/zoom+nBitmapHeight*panY-viewHeight/(2*zoom);
						offsetx = x/zoom+nBitmapWidth*panX-viewWidth/(2*zoom);
						offsety = y/zoom+nBitmapHeight*panY-viewHeight/(2*zoom);
						mpathMove.quadTo(offsetx1, offsety1, offsetx, offsety);
						mlistPointTrack.add(new CPointTrack((int)(offsetx*1440*mInSampleSize)/mnDPI, (int)(offsety*1440*mInSampleSize)/mnDPI));
						mX = x; mY = y;
						invalidate();
		    		}else{
		    			// The drag is a fraction of the view size and is negated, because moving
		    			// content right means moving the view centre left.
		    			float diffx = (x - mX)/getWidth();
						float diffy = (y - mY)/getHeight();
						if (mMode == enumGestureMode.PAN) {
							_recycleDecoderBitmap();
							mZoomControl.pan(-diffx, -diffy);	
						}else if(mMode == enumGestureMode.PINCHZOOM){
			                float newDist = spacing(motionEvent);
							if (newDist > 10f) {
			                	float scale = newDist / oldDist;
			                    float xx =  mMidPoint.x/getWidth();
			                    float yy = mMidPoint.y/getHeight();
			                    mZoomControl.zoom(scale, xx, yy);
			                    oldDist = newDist;
								_recycleDecoderBitmap();
			                }
			            }else {
							// No mode yet: the gesture becomes a pan once the finger is at least
							// the scaled touch slop away from the down point.
							float scrollX = mDownX - x;
							float scrollY = mDownY - y;
							float dist = (float) Math.sqrt( scrollX * scrollX + scrollY * scrollY );
							if(dist >= mScaledTouchSlop){
								mMode = enumGestureMode.PAN;
							}
						}
						mX = x; mY = y;
		    		}
	    		}//if(!mbCancelTouch)
	    		break;
	    	case MotionEvent.ACTION_UP:
	    		//************Gesture**************************************************************
	        	_onGestureUp(motionEvent);
	        	//*********************************************************************************
	    		
	    		//标注
	    		if(mbAnnotationMode){
	    			mbTouchFromOutside = false;
	    			syncInfoUp = mcallbackAnnotate.getSyncInfo();
	    			if(null == syncInfoUp){
	        			break;
	        		}
	    			_sendStroke();
	    		}
	    		//双指事件号以及移动的合理性（判断其东南西北），以及Fling至少达到一个阀值，否则会双击不到
				if(mMode == enumGestureMode.PAN){
					if(!mbAnnotationMode ){
						long nowTime = System.currentTimeMillis();
						if (panAfterPinchTimeout < nowTime) {
							//得到1秒钟的手势速度
							mVelocityTracker.computeCurrentVelocity(1000,mScaledMaximumFlingVelocity);
							if(mbPage){//是否去掉标注
								mbPage = false;
								if(null!=mZoomControl){
									mZoomControl.startFling(0.0f, 0.0f); 
								}
								
							}else{
								if(mbTouchUpFromDoubleClick){//双击事件不要Fling
									mbTouchUpFromDoubleClick = false;
								}else{
									if(null!=mZoomControl){
										mZoomControl.startFling(-mVelocityTracker.getXVelocity()/getWidth(), 
												-mVelocityTracker.getYVelocity()/getHeight());
									}
								}
								_sendSynchrRect();
							}
							
							
						}
					}
					
				} else if( mMode != enumGestureMode.PINCHZOOM  ){
					mZoomControl.startFling(0.0f, 0.0f);
				}
				// The tracker is recycled on every up, and the next event obtains a fresh one.
				mVelocityTracker.recycle();
				mVelocityTracker = null;
				mbCancelTouch = false;
	    		break;
	    	case MotionEvent.ACTION_POINTER_DOWN:
	    		// A second finger starts a pinch only outside annotation mode and when the fingers
	    		// are more than 10 pixels apart. The midpoint stays fixed for the whole pinch.
	    		if(!mbAnnotationMode && motionEvent.getPointerCount() > 1){
	                oldDist = spacing(motionEvent);
	                if (oldDist > 10f ) {
	                    midPoint(mMidPoint, motionEvent);
	                    mMode = enumGestureMode.PINCHZOOM;
	                }
	            }
	    		break;
	    	case MotionEvent.ACTION_POINTER_UP:
	    		//按下ctrl画图，会将事件发送给ImageZoomView，但缩放窗口没有激活，有可能mMode==enumGestureMode.PINCHZOOM，但实际上不是对ImageZoomView进行缩放操作
	    		if(!mbAnnotationMode){
	    			if(motionEvent.getPointerCount() > 1 && enumGestureMode.PINCHZOOM == mMode){
	    				panAfterPinchTimeout = System.currentTimeMillis()+100;
	    			}
	    			mMode = enumGestureMode.UNDEFINED;
		    		mpathSelf.reset();
		    		mpathMove.reset();
		    		mbCancelTouch = true;
		    		_sendSynchrRect();
	    		}
	    		break;
	    	// Covers ACTION_CANCEL and other actions: clears the partial stroke, the gesture mode
	    	// and pending gesture messages.
	    	default:
	    		mbCancelTouch = false;
	    		mVelocityTracker.recycle();
				mVelocityTracker = null;
	    		mMode = enumGestureMode.UNDEFINED;
	    		mpathSelf.reset();
	    		mpathMove.reset();
	    		_onGestureCancel();
	    		break;
	    }
	    
	    // Always consumes the event so the view keeps receiving the rest of the touch stream.
	    return true;
	}
	
	/**
	 * Returns 0 with a single pointer, so the 10-pixel checks reject it.
	 */
	private float spacing(MotionEvent event) {
		float x = 0.0f, y = 0.0f;
		if(event.getPointerCount() > 1){
		    x = event.getX(0) - event.getX(1);
		    y = event.getY(0) - event.getY(1);
		}
	    return (float)Math.sqrt(x * x + y * y);
	}
	 
	/**
	 * Average of pointers 0 and 1; callers invoke it only when at least two pointers are down.
	 */
	private void midPoint(PointF point, MotionEvent event) {
	    float x = event.getX(0) + event.getX(1);
	    float y = event.getY(0) + event.getY(1);
	    point.set(x / 2, y / 2);
	}

	/**
	 * Lets a scrolling parent take horizontal swipes only when zoom is 1.05 or less outside
	 * annotation mode. The direction argument is not used.
	 */
	@TargetApi(value=14)
	@Override
	public boolean canScrollHorizontally (int direction) {
		if(!mbAnnotationMode){
			float scale = mZoomControl.getZoomState().getZoom();
			if(scale <= 1.05){
				return false;
			}else{
				return true;
			}
		}else{
			return true;
		}
    }

	/**
	 * Points arrive in 1440-based units and become cache pixels via ×mnDPI/(sample×1440). Example:
	 * 7200*90/(1*1440) = 450. Arrows are placed with their right edge at the point and centred
	 * vertically, with the display name on top. Text is laid out to the width of rcTextRect, with
	 * pen width as text size and a 6-pixel right offset. Other kinds become one path burned into
	 * the annotation cache.
	 */
	public void onRecvStroke(CTBAntObjText cStrokeObj)
	{
		if(cStrokeObj.pointList.size() <= 0){
			return;
		}
		CPointTrack pointTrackfirst = cStrokeObj.pointList.get(0);
		float x = pointTrackfirst.x*mnDPI/(mInSampleSize*1440); //箭头是对准点击的位点的
		float y = pointTrackfirst.y*mnDPI/(mInSampleSize*1440);
		
		if(cStrokeObj.nThisKind == EnumStrokeKind.StrokeArrow.ordinal() ){
			if(null != mbmpArrow){
				mcanvasCacheAnotate.drawBitmap(mbmpArrow, x-mbmpArrow.getWidth(), y-mbmpArrow.getHeight()/2, mpaintBmp);
				float fTextSize = mpaintArrawText.getTextSize();
				mcanvasCacheAnotate.drawText(cStrokeObj.szDisplayname, x-mbmpArrow.getWidth()+2, y-fTextSize/2.f+fTextSize , mpaintArrawText);
			}
		
			invalidate();
			return;
		}
		if(EnumStrokeKind.StrokeText.ordinal() == cStrokeObj.nThisKind){
			mpaintText.setColor(OtherUtils.fromWin2Android(cStrokeObj.nColorPen));
			mpaintText.setTextSize(cStrokeObj.nPenWidth);
			StaticLayout mlayoutText = new StaticLayout(cStrokeObj.szText,mpaintText,cStrokeObj.rcTextRect.width(),Layout.Alignment.ALIGN_NORMAL, 0.8f, 0.0f, true); 
			mcanvasCacheAnotate.save(); 
			mcanvasCacheAnotate.translate(6.0f + x, y); 
			mlayoutText.draw(mcanvasCacheAnotate); 
			mcanvasCacheAnotate.restore();
			invalidate();
			return;
		}
		
		mpathRemote.moveTo(x, y);
		mDownX = x;
        mDownY = y;
        float offsetx;
        float offsety;
        for(int i=1; i<cStrokeObj.pointList.size(); i++ ){
        	x = cStrokeObj.pointList.get(i).x*mnDPI/(mInSampleSize*1440);
        	y = cStrokeObj.pointList.get(i).y*mnDPI/(mInSampleSize*1440);
        	offsetx = x;
			offsety = y;
			// Using the previous point as the control point makes each segment a straight line.
			// mDownX/mDownY are reused here as the previous point.
			mpathRemote.quadTo(mDownX, mDownY, offsetx, offsety);
			mDownX = offsetx;
			mDownY = offsety;
        }
        // Pen width was sent multiplied by 4, so it is divided back. Example: 24 with sample size
        // 1 gives 6 cache pixels.
        mpaintRecv.setStrokeWidth(cStrokeObj.nPenWidth/(4*mInSampleSize));
        if(cStrokeObj.nThisKind == EnumStrokeKind.Strokestroke.ordinal()){
        	mpaintRecv.setColor(OtherUtils.fromWin2Android(cStrokeObj.nColorPen));
        	mcanvasCacheAnotate.drawPath(mpathRemote, mpaintRecv);
        }else if(cStrokeObj.nThisKind == EnumStrokeKind.StrokeRubber.ordinal()){
        	mcanvasCacheAnotate.drawPath(mpathRemote, mpaintErasure);
        }else if(cStrokeObj.nThisKind == EnumStrokeKind.StrokeHilight.ordinal()){
        	mpaintRecv.setColor(OtherUtils.fromWin2Android(cStrokeObj.nColorPen));
			// setColor resets alpha from the colour, so the highlight transparency is applied
			// after it.
			mpaintRecv.setAlpha(120);
        	mcanvasCacheAnotate.drawPath(mpathRemote, mpaintRecv);
        }
       
        mpathRemote.reset();
    	invalidate();
	}
	
	//设置标注属性保存到本地mantobjself，消息分发不用
	public void setThisKind(int nThisKind)
	{
		mnThisKind = nThisKind;
		if(EnumStrokeKind.StrokeHilight.ordinal() == mnThisKind){
			mpaintSelf.setAlpha(120);
		}else{
			mpaintSelf.setAlpha(255);
		}
		
		if(EnumStrokeKind.StrokeUnkown.ordinal() == mnThisKind){
			mbAnnotationMode = false;
		}else{
			mbAnnotationMode = true;
		}
	}
	
	public int getThisKind(){
		return mnThisKind;
	}

	/**
	 * setColor overwrites alpha, so the highlight transparency is applied again afterwards.
	 */
	public void setPenColor(int color)
	{ 
		mpaintText.setColor(color);
		mpaintSelf.setColor(color);
		if(EnumStrokeKind.StrokeHilight.ordinal() == mnThisKind){
			mpaintSelf.setAlpha(120);
		}else{
			mpaintSelf.setAlpha(255);
		}
	}
	
	
	/**
	 * Width in cache pixels at sample size 1. onDraw scales it by zoom for the stroke in progress.
	 */
	public void setPenWidth(int width)
	{
		mpaintSelf.setStrokeWidth(width);
	}
	
	/**
	 * CLEAR wipes the annotation cache to transparent. With bClear, it also wipes the background
	 * and forgets all background pieces. The xfermode is then removed so the pen draws normally
	 * again.
	 */
	public void clearScreen(boolean bClear)
	{
		mpaintSelf.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.CLEAR));
		mcanvasCacheAnotate.drawPaint(mpaintSelf);
		if(bClear){
			mcanvasCacheBmp.drawPaint(mpaintSelf);
		}
		mpaintSelf.setXfermode(null);
		
		if(mlistCacheBg != null && bClear){
			mlistCacheBg.clear();
		}
		invalidate();
	}
	
	/**
	 * Leaves the background transparent. The shown callers fill it white afterwards before
	 * repainting pieces.
	 */
	public void clearCacheBg(){
		mpaintSelf.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.CLEAR));
		mcanvasCacheBmp.drawPaint(mpaintSelf);
		mpaintSelf.setXfermode(null);
	}
	
	public void setAnnoateCallback(IAnnotate callbackAnnoate)
	{
		mcallbackAnnotate = callbackAnnoate;
	}
	
	/**
	 * pageNext and pagePrevious return a negative value to refuse a page change, which leaves the
	 * pan untouched.
	 */
	public static interface IAnnotate{
		public void sendStroke(CTBAntObj autoStrokeObj);
		public void delArrow(CTBAntObj antobjself);
		public int pageNext();
		public int pagePrevious();
		public void sendSyncRect(Rect rcNow);
		public void drawArrow();
		public void layoutChange();
		public TBSyncInfo getSyncInfo();
	}

	
	/**
	 * Converts the long-press point from cache pixels to 1440-based units, subtracting the bitmap
	 * width and half its height before dividing by mnDPI. It then asks the callback to delete the
	 * old arrow, send the new one and draw it. Without an arrow bitmap it does nothing.
	 */
	private void _drawArrow(PointF m_ptArrow)
	{
		if(null != mbmpArrow){
			mlistPointTrack.add(new CPointTrack((int)(m_ptArrow.x*mInSampleSize*1440-mbmpArrow.getWidth())/mnDPI, (int)(m_ptArrow.y*mInSampleSize*1440-mbmpArrow.getHeight()/2)/mnDPI));
			mantobjself.nThisKind = EnumStrokeKind.StrokeArrow.ordinal();
			mantobjself.pointList = mlistPointTrack;
			if(null != mcallbackAnnotate){
				mcallbackAnnotate.delArrow(mantobjself);
		    	mcallbackAnnotate.sendStroke(mantobjself);
			}
	    	
			mlistPointTrack.clear();
			if(null != mcallbackAnnotate){
				mcallbackAnnotate.drawArrow();
			}
		}
	}
	
	/**
	 * Without a bitmap, long presses send nothing and received arrows draw no bitmap or caption.
	 */
	public void setBmpArrow(Bitmap bmp)
	{
		mbmpArrow = bmp;
	}
	
	
	
	
	//==手势  from GestureDetector==Start//
	
	/**
     * The listener that is used to notify when gestures occur.
     */
    public interface OnGestureListener {

        /**
         * Notified when a long press occurs with the initial on down {@link MotionEvent}
         * that trigged it.
         *
         * @param e The initial on down motion event that started the longpress.
         */
        void onLongPress(MotionEvent e);

        /**
         * Notified of a fling event when it occurs with the initial on down {@link MotionEvent}
         * and the matching up {@link MotionEvent}. The calculated velocity is supplied along
         * the x and y axis in pixels per second.
         *
         * @param e1 The initial on down motion event that started the fling.
         * @param e2 The move motion event that triggered the current onFling.
         * @param velocityX The velocity of this fling measured in pixels per second
         *              along the x axis.
         * @param velocityY The velocity of this fling measured in pixels per second
         *              along the y axis.
         * @return true if the event is consumed, false otherwise
         */
        boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX, float velocityY);
    }
    
    public interface OnDoubleTapListener {
        /**
         * Notified when a single-tap occurs.
         * <p>
         * This will only be called after the detector is confident that the user's
         * first tap is not followed by a second tap leading to a double-tap
         * gesture.
         * @param e The down motion event of the single-tap.
         * @return true if the event is consumed, else false
         */
        boolean onSingleTapConfirmed(MotionEvent e);

        /**
         * Notified when a double-tap occurs.
         *
         * @param e The down motion event of the first tap of the double-tap.
         * @return true if the event is consumed, else false
         */
        boolean onDoubleTap(MotionEvent e);

        /**
         * Notified when an event within a double-tap gesture occurs, including
         * the down, move, and up events.
         *
         * @param e The motion event that occurred during the double-tap gesture.
         * @return true if the event is consumed, else false
         */
        boolean onDoubleTapEvent(MotionEvent e);
    }
    
    public boolean isLongpressEnabled() {
        return mIsLongpressEnabled;
    }

    /**
     * When false, _onGestureDown posts no LONG_PRESS, so no arrow is ever drawn.
     */
    public void setIsLongpressEnabled(boolean isLongpressEnabled) {
        mIsLongpressEnabled = isLongpressEnabled;
    }
    
    /**
     * With no listener, no TAP is posted and no double tap can be recognised.
     */
    public void setOnDoubleTapListener(OnDoubleTapListener onDoubleTapListener){
    	mDoubleTapListener = onDoubleTapListener;
    }
    
    /**
     * Stores squared slops so later checks compare squared distances.
     */
    private void _initGesture(Context context, boolean ignoreMultitouch) {
		mIsLongpressEnabled = true;
		
		final ViewConfiguration configuration = ViewConfiguration.get(context);
		final int touchSlop = configuration.getScaledTouchSlop();
		final int doubleTapSlop = configuration.getScaledDoubleTapSlop();
		mMinimumFlingVelocity = configuration.getScaledMinimumFlingVelocity();
		mMaximumFlingVelocity = configuration.getScaledMaximumFlingVelocity();
		
		mTouchSlopSquare = touchSlop * touchSlop;
		mDoubleTapSlopSquare = doubleTapSlop * doubleTapSlop;
	}
		
	/**
	 * Cancels the pending single tap and marks the long press, so later moves are ignored and the
	 * up does not fling.
	 */
	private void _dispatchLongPress(PointF ptClickLongpress) {
		mHandler.removeMessages(TAP);
		mInLongPress = true;
		//bigpic中长按下弹起画，所以外面调用的时候传入点
		_drawArrow(ptClickLongpress);
	}
	
	//由于自定义，不是flying out off，而是用监听的形式
    private void _dispatchFling(MotionEvent e1, MotionEvent e2,float velocityX, float velocityY){
    	if(e1.getX() - e2.getX() > FLING_MIN_DISTANCE && Math.abs(velocityX) > FLING_MIN_VELOCITY ){
    		if(null != mcallbackAnnotate){
    			int pageview = mcallbackAnnotate.pageNext();
    			if(pageview < 0 ){
    				return;
    			}
    			mbPage = true;
    			mstateZoom.setPanX(-0.5f);
    			mstateZoom.setPanY(0.5f);
    			mstateZoom.notifyObservers();
    		}
    	} else if (e2.getX() - e1.getX() > FLING_MIN_DISTANCE && Math.abs(velocityX) > FLING_MIN_VELOCITY ){
    		if(null != mcallbackAnnotate){
    			int pageview = mcallbackAnnotate.pagePrevious();
    			if(pageview < 0 ){
    				return ;
    			}
    			mbPage = true;
    			mstateZoom.setPanX(1.5f);
    			mstateZoom.setPanY(0.5f);
    			mstateZoom.notifyObservers();
    		}
    	}
	}
    
	
	/**
	 * All three must hold: the first tap stayed within 20 pixels, the second down came within the
	 * double-tap timeout after the first up, and it landed within the double-tap slop of the first
	 * down. Example: slop 100 gives 10000. Offsets 30 and 40 give 2500, which counts as a double
	 * tap.
	 */
	private boolean isConsideredDoubleTap(MotionEvent firstDown, MotionEvent firstUp,MotionEvent secondDown) {
		boolean bIsTap = false;
		if(mAlwaysInBiggerTapRegion ){
			long deltaTime = secondDown.getEventTime() - firstUp.getEventTime();
			if (deltaTime <= DOUBLETAPTIMEOUT) {
				int deltaX = (int) firstDown.getX() - (int) secondDown.getX();
				int deltaY = (int) firstDown.getY() - (int) secondDown.getY();
				if ((deltaX * deltaX + deltaY * deltaY < mDoubleTapSlopSquare)) {
					bIsTap = true;
				}
			}
		}
		
		return bIsTap;
	}
    
    /**
     * Clears every pending gesture message and flag, so no delayed tap or long press fires after a
     * cancel.
     */
    private void _onGestureCancel() {
        mHandler.removeMessages(SHOW_PRESS);
        mHandler.removeMessages(LONG_PRESS);		
		mHandler.removeMessages(TAP);
        mIsDoubleTapping = false;
        mAlwaysInTapRegion = false;
        mAlwaysInBiggerTapRegion = false;
        if (mInLongPress) {
            mInLongPress = false;
        }
    } 
    
    /**
     * A second down while TAP is still pending and close enough counts as a double tap:
     * onDoubleTap fires only outside annotation mode, while onDoubleTapEvent always does.
     * Otherwise TAP is posted after the double-tap timeout. The event is copied with obtain
     * because the framework reuses it. A long press is posted at downTime plus tap and long-press
     * timeouts, carrying the point in cache pixels. Example: 100 + 500 ms fires 600 ms after the
     * down.
     */
    private void _onGestureDown(MotionEvent ev,boolean bAnnotation) {
		if (null != mDoubleTapListener) {
			boolean hadTapMessage = mHandler
					.hasMessages(TAP);
			if (hadTapMessage) {
				mHandler.removeMessages(TAP);
			}
			if ((null != mCurrentDownEvent)
					&& (null != mPreviousUpEvent)
					&& hadTapMessage
					&& isConsideredDoubleTap(mCurrentDownEvent,
							mPreviousUpEvent, ev)) {
				// This is a second tap
				mIsDoubleTapping = true;
				// Give a callback with the first tap of the double-tap
				if(!bAnnotation){
					mDoubleTapListener.onDoubleTap(mCurrentDownEvent);
					mbTouchUpFromDoubleClick = true;
				}
				Log.d("ImageZoomView","_onGestureDown, onDoubleTap");
				// Give a callback with down event of the double-tap
				mDoubleTapListener.onDoubleTapEvent(ev);
				Log.d("ImageZoomView","_onGestureDown, onDoubleTapEvent");
			} else {
				mHandler.sendEmptyMessageDelayed(TAP,
						DOUBLETAPTIMEOUT);
			}
		}

		if (null != mCurrentDownEvent) {
			mCurrentDownEvent.recycle();
		}
		mCurrentDownEvent = MotionEvent.obtain(ev);
		mAlwaysInTapRegion = true;
		mAlwaysInBiggerTapRegion = true;
		mInLongPress = false;

		if (mIsLongpressEnabled) {
			int viewWidth = getWidth();
			int viewHeight = getHeight();	
			int nBitmapWidth = mncacheAnnotateWidth;
			int nBitmapHeight = mncacheAnnotateHeight;
			
			//Get the limits on the x y and zoom values
			float panX = mstateZoom.getPanX();
			float panY = mstateZoom.getPanY();
			float zoom = mstateZoom.getZoom();
			
			float offsetx1,offsety1;
			offsetx1 = ev.getX()/zoom+nBitmapWidth*panX-viewWidth/(2*zoom);
			offsety1 = ev.getY()/zoom+nBitmapHeight*panY-viewHeight/(2*zoom);
			
			mHandler.removeMessages(LONG_PRESS);
			long downTime = mCurrentDownEvent.getDownTime()
					+ TAP_TIMEOUT + LONGPRESS_TIMEOUT;
			Message msg = Message.obtain();
			msg.what = LONG_PRESS;
			msg.obj = new PointF(offsetx1,offsety1);
			mHandler.sendMessageAtTime(msg, downTime);
		}
	}
    
    /**
     * Checks for a page-flip fling only when not double-tapping, not in a long press, not
     * cancelled and not annotating. It depends on mVelocityTracker still holding this gesture,
     * since onTouchEvent recycles it afterwards. It always removes LONG_PRESS, so no arrow fires
     * after lifting.
     */
    private void _onGestureUp(MotionEvent ev) {
        MotionEvent currentUpEvent = MotionEvent.obtain(ev);

        if (mIsDoubleTapping) {
			mDoubleTapListener.onDoubleTapEvent(ev);
			Log.d("ImageZoomView","_onGestureUp, onDoubleTapEvent");
		} else if (mInLongPress) {
			mHandler.removeMessages(TAP);
			mInLongPress = false;
		} else if(!mbCancelTouch && !mbAnnotationMode){//根据三种手势来判断是否切换到下一页、上一页 Method
			final VelocityTracker velocityTracker = mVelocityTracker;
			velocityTracker.computeCurrentVelocity(1000, mMaximumFlingVelocity);//1秒钟的滑动距离
			final float velocityY = velocityTracker.getYVelocity();
	        final float velocityX = velocityTracker.getXVelocity();

	        if ((Math.abs(velocityY) > mMinimumFlingVelocity) || (Math.abs(velocityX) > mMinimumFlingVelocity)){
	            if(null != mCurrentDownEvent){
        			_dispatchFling(mCurrentDownEvent,ev,velocityX, velocityY);
        		}else{
        			Log.d("ImageZoomView", "\tif ( null == mCurrentDownEvent )");
        		}
	        }
		}
		
		if (mPreviousUpEvent != null) {
			mPreviousUpEvent.recycle();
		}
		// Hold the event we obtained above - listeners may have changed the original.
        mPreviousUpEvent = currentUpEvent;
        mIsDoubleTapping = false;
        mHandler.removeMessages(LONG_PRESS);
    }
    
    /**
     * Returns false during a long press to stop the move. Leaving the touch slop cancels tap and
     * long press, and leaving the 20-pixel radius rules out a double tap.
     */
    private boolean _onGestureMove(MotionEvent ev) {
        if (mInLongPress ) {
            return false;
        }

        float x = ev.getX();
        float y = ev.getY();
        if (mIsDoubleTapping) {
			mDoubleTapListener.onDoubleTapEvent(ev);
			Log.d("ImageZoomView","_onGestureMove, onDoubleTapEvent");
        } else if (mAlwaysInTapRegion) {
    		int deltaX = (int) (x - mCurrentDownEvent.getX());
        	int deltaY = (int) (y - mCurrentDownEvent.getY());
            int distance = (deltaX * deltaX) + (deltaY * deltaY);
            if (distance > mTouchSlopSquare) {
                mAlwaysInTapRegion = false;
                mHandler.removeMessages(TAP);
                mHandler.removeMessages(SHOW_PRESS);
                mHandler.removeMessages(LONG_PRESS);
            }
            if (distance > mBiggerTouchSlopSquare) {
                mAlwaysInBiggerTapRegion = false;
            }
        }
        
        return true;
    }
	//==手势Function==End//
    
    class CacheBgInfo implements Comparable<CacheBgInfo>{
    	public String picKey; 
    	public String filePath;//由于返回的有可能是小图，所以需要记录它的地址
    	public Rect   rcPos;
    	public long   timeStamp;
    	
    	public CacheBgInfo(String key,Rect rc){
    		picKey=key;
    		rcPos=rc;
    	}
    	
    	public CacheBgInfo(String key,String path,Rect rc,long dwtimestamp){
    		picKey=key;
    		filePath=path;
    		rcPos=rc;
    		timeStamp=dwtimestamp;
    	}

		@Override
		public int compareTo(CacheBgInfo another) {
			return timeStamp>another.timeStamp?-1:1;
		}
    }
    
    /**分页BitmapRegionDecoder*/
	private BitmapRegionDecoder mDecoder;
	/**
	 * Original file pixels per background-cache pixel, set by setImage and used to map mrcSrc into
	 * decoder coordinates.
	 */
	private float mfRatioWidth,mfRatioHeight;
	@TargetApi(10)
	@Override
	public void onAnimationFinish() {
		if(null != mDecoder){//有些没有超出块划分的图，走原来的逻辑
			
			_recycleDecoderBitmap();
			
			Rect rectDecoder = new Rect( (int)(mrcSrc.left*mfRatioWidth), (int)(mrcSrc.top*mfRatioHeight), (int)(mrcSrc.right*mfRatioWidth), (int)(mrcSrc.bottom*mfRatioHeight));
			int rectWidth = rectDecoder.width();
			int rectHeight = rectDecoder.height();
			int incount = 1;
			final int MAX_SIZE=1100;
			while(rectWidth>MAX_SIZE || rectHeight > MAX_SIZE){
				rectWidth/=2;
				rectHeight/=2;
				incount*=2;
			}
			BitmapFactory.Options options = new BitmapFactory.Options(); 
			options.inSampleSize =incount;
			mBitmapDecode = mDecoder.decodeRegion(rectDecoder, options);
			//釆样率其实是2的几次方，1*1的方式从第一个点来采样
			rectWidth = mBitmapDecode.getWidth();
			rectHeight = mBitmapDecode.getHeight();
			
			invalidate();
		}
	}

	@SuppressLint("NewApi")
	private void _recycleDecoderBitmap(){
		if(null != mBitmapDecode && !mBitmapDecode.isRecycled()){
			mBitmapDecode.recycle();
			mBitmapDecode = null;
		}
	}
	@SuppressLint("NewApi")
	private void _recycleDecoder(){
		if(null != mDecoder && !mDecoder.isRecycled()){
			mDecoder.recycle();
			mDecoder = null;
		}
	}	
}
