/*
 * A drawing surface for annotations over the image shown by the ImageView. Local finger strokes
 * grow mpathSelf and are drawn live in onDraw. When the finger lifts they are committed to a cache
 * bitmap with the pen, highlight or eraser paint. Strokes received from elsewhere arrive as point
 * lists through OnRecvTrackPoint; they are scaled, drawn straight into the same cache, and then
 * the view is invalidated. Each frame paints white, then the image, then the cache, so the cache
 * must first be bound through setCache.
 */
package com.tb.base.ui.control.annotation;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.CornerPathEffect;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.PathEffect;
import android.graphics.PointF;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.ImageView;

import com.tb.base.utils.OtherUtils;
import com.tb.conf.api.enumeration.EnumStrokeKind;
import com.tb.conf.api.struct.ant.CPointTrack;
import com.tb.conf.api.struct.ant.CTBAntObj;

public class ImageViewEx extends ImageView
{
    private float preX;
    private float preY;
	
    /**
     * Fixed at 240 here; it is used only to scale received coordinates.
     */
    private int nDeviceDPI = 240;  //屏幕的DPI
  /**
   * Extra factor applied to received coordinates, set through setSuitableScale.
   */
  private float suitScale = 1.0f; //考虑标注区域与底图大小的缩放
    public interface SendPointListCallback{
      public abstract void sendPointList(CTBAntObj antObj);
    public abstract void drawArrow();
}  
    private SendPointListCallback mCallback = null;  

    
    /**
     * Committed strokes go into this bitmap through mcanvasCache, and onDraw shows it on top of
     * the image. While it is null, onDraw shows no committed strokes.
     */
    private Bitmap mbmpCache = null;  
  private Canvas mcanvasCache = null;
  
    // 自己。  
    public Paint mpaintSelf = null;          //自己的画笔
    /**
     * Erases rather than paints: see the constructor.
     */
    public Paint mpaintErasure = null;  
    public Paint RecvPaint = null;  //遥控绘图的画笔
 private Bitmap mDirectBmp = null;  //要显示的箭头图形

 private CTBAntObj mantObjSelf = null;  //存自己临时绘制的对象信息
    private CTBAntObj mantObjRecv = null;
    
    private Path mpathSelf;      //路径
  private Path mRecvPath;
    /**
     * Rounds path corners with a radius of 10. The same effect object is shared by the local and
     * the received paint.
     */
    private PathEffect mpatheffect = new CornerPathEffect(10);      //路径类型
 
  /**
   * Current local tool, compared against EnumStrokeKind ordinals. It starts from mantObjSelf and
   * then changes only through setThisKind.
   */
  private int localThisKind;

  
 
  
  public ImageViewEx(Context context)
    {
        this(context, null);
    }

    public ImageViewEx(Context context, AttributeSet attrs)
    {
        this(context, attrs, 0);
    }

    public ImageViewEx(Context context, AttributeSet attrs, int defStyle)
    {
        super(context, attrs, defStyle);
      
        mcanvasCache = new Canvas();
        mcanvasCache.drawColor(Color.WHITE);
        

        mpathSelf = new Path();
      mRecvPath = new Path();
        mantObjSelf = new CTBAntObj(EnumStrokeKind.Strokestroke.ordinal(), 2, 2, 0xFFFF0000);
        mantObjRecv = new CTBAntObj(EnumStrokeKind.Strokestroke.ordinal(), 2, 2, 0xFFFF0000);

        
        mpaintSelf = new Paint(Paint.DITHER_FLAG);
        mpaintSelf.setColor(mantObjSelf.nColorPen);
        mpaintSelf.setStyle(Paint.Style.STROKE);
        mpaintSelf.setStrokeWidth(mantObjSelf.nPenWidth);
        mpaintSelf.setAntiAlias(true);
        mpaintSelf.setDither(true);
        mpaintSelf.setStrokeJoin(Paint.Join.ROUND);    //结合处为圆弧
        mpaintSelf.setStrokeCap(Paint.Cap.SQUARE);     //画笔为正方形
        mpaintSelf.setPathEffect(mpatheffect);
                  
      //遥控绘图笔迹
        RecvPaint = new Paint(Paint.DITHER_FLAG);
        RecvPaint.setColor(mantObjRecv.nColorPen);
        RecvPaint.setStyle(Paint.Style.STROKE);
              RecvPaint.setStrokeWidth(mantObjRecv.nPenWidth);
              RecvPaint.setAntiAlias(true);
              RecvPaint.setDither(true);
              RecvPaint.setStrokeJoin(Paint.Join.ROUND);    //结合处为圆弧
              RecvPaint.setStrokeCap(Paint.Cap.SQUARE);     //画笔为正方形
              RecvPaint.setPathEffect(mpatheffect);
        
        
        
        mpaintErasure = new Paint(Paint.DITHER_FLAG);
        mpaintErasure.setStyle(Paint.Style.STROKE);
        mpaintErasure.setStrokeWidth(22);
        mpaintErasure.setAntiAlias(true);                       // 锯齿
        mpaintErasure.setDither(true);
        mpaintErasure.setStrokeJoin(Paint.Join.ROUND);    
        mpaintErasure.setStrokeCap(Paint.Cap.SQUARE);     
        // With alpha 0 and SRC_OUT, every pixel under the 22 px stroke ends up fully transparent.
        // Erasing therefore cuts holes in the cache that show the image underneath, rather than
        // painting white.
        mpaintErasure.setAlpha(0);
        mpaintErasure.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.SRC_OUT));

        localThisKind = mantObjSelf.nThisKind;
    }
     
 
    @SuppressLint("ClickableViewAccessibility")
    public boolean onTouchEvent(MotionEvent event)
    {
      float x = event.getX();
        float y = event.getY();
        
        switch (event.getAction())
        {
            case MotionEvent.ACTION_DOWN:
              // Each move adds a quadratic segment that uses the previous touch point as its
              // control point, which smooths the line between samples. preX and preY are also
              // overwritten by OnRecvTrackPoint, and ACTION_DOWN resets them for a new local
              // stroke.
              mpathSelf.moveTo(x, y);
                preX = x;
                preY = y;
                break;
            case MotionEvent.ACTION_MOVE:
                mpathSelf.quadTo(preX, preY, x, y);
                preX = x;
                preY = y;
                break;
            case MotionEvent.ACTION_UP:
                //擦除模式单独处理
              if(localThisKind == EnumStrokeKind.Strokestroke.ordinal() || localThisKind == EnumStrokeKind.StrokeHilight.ordinal())
              {
                  mcanvasCache.drawPath(mpathSelf, mpaintSelf);
              }
              else if(localThisKind == EnumStrokeKind.StrokeRubber.ordinal())
              {
                mcanvasCache.drawPath(mpathSelf, mpaintErasure);
              }
              mpathSelf.reset();
                break;
        }
        invalidate();
        return true;
    }

    @Override
    protected void onDraw(Canvas canvas)
    {    	
      // Order matters: white first, then the image from super.onDraw, then the cache, so that
      // transparent or erased cache pixels show the image.
      canvas.drawColor(Color.WHITE);
        super.onDraw(canvas);
      
        if (mbmpCache != null){
            canvas.drawBitmap(mbmpCache, 0, 0, null);
        }
          //绘制自己操作的线路。
        if(localThisKind == EnumStrokeKind.Strokestroke.ordinal() || localThisKind == EnumStrokeKind.StrokeHilight.ordinal())
          {
              // The unfinished local path is drawn straight to the screen each frame and only
              // enters the cache on ACTION_UP.
              canvas.drawPath(mpathSelf, mpaintSelf);
          }
        else if(localThisKind == EnumStrokeKind.StrokeRubber.ordinal())
        {
          mcanvasCache.drawPath(mpathSelf, mpaintErasure);
        }
    }
   
    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec)
    {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh)
    {
        super.onSizeChanged(w, h, oldw, oldh);
    }
   
    public void setSuitableScale(float scaleSuitable){
      this.suitScale = scaleSuitable;
    }
    
    /**
     * 接收到遥控绘图时，调用此函数绘图
     * @param recvObj
     */
   
    public void OnRecvTrackPoint(CTBAntObj recvObj){
      
      //第一个点
      CPointTrack pointTrack = recvObj.pointList.get(0);
        // Every received coordinate is multiplied by nDeviceDPI / 1440 and by suitScale: x 1440
        // with DPI 240 and scale 1 becomes 240. The list must hold at least one point, because the
        // first one is read without a check.
        float x = pointTrack.x *  nDeviceDPI/1440f*suitScale;
        float y = pointTrack.y *  nDeviceDPI/1440f*suitScale;

        if(recvObj.nThisKind != EnumStrokeKind.StrokeArrow.ordinal()){
            
            mRecvPath.moveTo(x, y);
            preX = x;
            preY = y;
            for(int i = 1; i < recvObj.pointList.size(); i++)
            {
                x = recvObj.pointList.get(i).x * nDeviceDPI/1440f*suitScale;
                y = recvObj.pointList.get(i).y * nDeviceDPI/1440f*suitScale;
                mRecvPath.quadTo(preX, preY, x, y);
                preX = x;
                preY = y;
            }
            // The received pen width is scaled the same way as the coordinates. The eraser branch
            // ignores it and keeps the fixed 22 px width.
            RecvPaint.setStrokeWidth((recvObj.nPenWidth) *  nDeviceDPI/1440f*suitScale);
          if(recvObj.nThisKind == EnumStrokeKind.Strokestroke.ordinal())
          {
            // setColor also replaces the alpha, so a pen stroke after a highlight is opaque again.
            // The highlight branch sets 120 after setting the colour for the same reason.
            RecvPaint.setColor(OtherUtils.fromWin2Android(recvObj.nColorPen));
            mcanvasCache.drawPath(mRecvPath, RecvPaint);
          }
          else if(recvObj.nThisKind == EnumStrokeKind.StrokeRubber.ordinal())
          {
            mcanvasCache.drawPath(mRecvPath, mpaintErasure);
          }
          else if(recvObj.nThisKind == EnumStrokeKind.StrokeHilight.ordinal())
          {
            RecvPaint.setColor(OtherUtils.fromWin2Android(recvObj.nColorPen));
            RecvPaint.setAlpha(120);
            mcanvasCache.drawPath(mRecvPath, RecvPaint);
          }          
            // The received path is reset after each object so that the next object does not redraw
            // this one. Stroke kinds not handled above are built and then discarded.
            mRecvPath.reset();    
            invalidate();   
        }else{
            // 箭头图形绘制在缓存上，位置取第一个点
          if(mDirectBmp != null){
            // The arrow bitmap is drawn with its top-left corner at the first scaled point.
            // Nothing is drawn until setArrowBmp has supplied a bitmap.
            mcanvasCache.drawBitmap(mDirectBmp, x, y, null);            
          }
          
          invalidate();
        }
    }
    
    /**
     * 设置画笔类型
     * @param thisKind
     */

  public void setThisKind(int thisKind)
  {
    // The highlight tool gets alpha 120 and all other tools get full alpha, so that highlighted
    // strokes stay see-through.
    this.localThisKind = thisKind;
    if(EnumStrokeKind.StrokeHilight.ordinal() == localThisKind)
    {
        mpaintSelf.setAlpha(120);
    }
    else
    {
        mpaintSelf.setAlpha(255);
    }
  }
  
  /*
   * @attention: 获取画笔当前的选择类型
   */
  public int getThisKind()
  {
      return this.localThisKind;
  }
  
  // set画笔的颜色
    public void setPenColor(int color)
    {
        // The alpha is applied again after setColor because setColor overwrites it with the
        // colour's own alpha.
        mpaintSelf.setColor(color);
        if(EnumStrokeKind.StrokeHilight.ordinal() == localThisKind)
        {
            mpaintSelf.setAlpha(120);
        }
        else
        {
            mpaintSelf.setAlpha(255);
        }
    }
    
    /**
     * 画笔宽度
     * @param width
     */
    public void setPenWidth(int width)
    {
        mpaintSelf.setStrokeWidth(width);
    }
    
    /**
     * 清理屏幕，擦除自己的数据
     */
    public void clearScreen(){
        
        // The CLEAR mode makes drawPaint wipe every pixel of the bound cache bitmap, including
        // received strokes. The mode is then removed again so that later strokes paint normally.
        mpaintSelf.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.CLEAR));
        mcanvasCache.drawPaint(mpaintSelf);
        mpaintSelf.setXfermode(null);
        invalidate();
    }
 
    public void drawArrow(PointF ptTap){  
    }
   
    public void setArrowBmp(Bitmap bmp){
      //这里是指你想显示的图形
        mDirectBmp = bmp;
    }

    /**
     * 设置回调类
     */
    public void setCallback(SendPointListCallback callback){
        mCallback = callback;
    }
   
   
    /**
     * 设置绘图缓存图片
     *
     * @param bmpCache
     */
    public void setCache(Bitmap bmpCache)
    {
        // Binds the cache canvas to this bitmap, so later committed and received strokes are
        // written into it. Passing null stops onDraw from showing the cache but leaves the canvas
        // on the previous bitmap.
        mbmpCache = bmpCache;
        if (mbmpCache != null)
        {
            mcanvasCache.setBitmap(mbmpCache);
        }
    } 
}
