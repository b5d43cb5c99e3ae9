/*
 * A transparent TextureView that draws a camera viewfinder overlay through a main-thread Handler.
 * requestRender posts message 999 after 16 ms unless one is already pending, and handleMessage
 * locks the canvas, clears it and calls drawContent. Before startScan it dims everything around
 * the avatar shape drawable. After startScan it dims everything outside a circle and, while the
 * animator runs, fills that circle with a grid image and a radar image that slides down. The
 * animator drives progress through setProgress, and each update requests a render. stopScan
 * switches back to the idle drawing.
 */
package com.seltatix.astrology.zodiac.palmistry.widgets;

import android.animation.ObjectAnimator;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapShader;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.PorterDuff;
import android.graphics.Region;
import android.graphics.Shader;
import android.graphics.SurfaceTexture;
import android.graphics.drawable.Drawable;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.support.v4.content.ContextCompat;
import android.util.AttributeSet;
import android.util.Log;
import android.util.Property;
import android.view.TextureView;
import android.view.animation.LinearInterpolator;

import com.seltatix.astrology.zodiac.palmistry.app.App;
import com.seltatix.astrology.zodiac.palmistry.base.utils.StatusBarUtils;
import com.psychic.love.test.fortune.teller.R;

/**
 * 使用TextureView实现拍照取景框
 */
public class FocusPicView extends TextureView implements Handler.Callback {

  /**
   * Vertical position of the radar image inside the scan disc; the animator runs it from 0 to
   * progressRange + 10.
   */
  Float   progress      = 0F;
  /** 中心点的x y偏移 */
  int     xOffset = 0, yOffset = 0;
  /** 圆的半径 */
  int     radius;
  /** 圆环的宽度 */
  int     strokeWidth;
  /** 圆环的颜色 */
  int     ringColor;
  /** 遮罩层的颜色 */
  int     maskColor;
  /** 扫描时的圆点半径 */
  int     shaderRadius;
  /**
   * Sum of the radar and grid heights, so the radar slides from fully above the grid to fully
   * below it.
   */
  int     progressRange;
  /**
   * Selects the scan branch or the idle branch of drawContent, and whether the animator is started
   * or paused on attach and detach.
   */
  boolean scanning;
  /**
   * Square bitmap 2*shaderRadius wide that is redrawn each scan frame and read by the BitmapShader
   * to fill the disc.
   */
  Bitmap  shaderBitmap;
  private Handler         handler;
  private Drawable        radarDrawable;
  private Drawable        gridDrawable;
  private Canvas          shaderCanvas;
  private Paint           shaderPaint;
  private Drawable        shapeDrawable;
  private Drawable        maskDrawable;
  private Bitmap          maskBitmap;
  private Canvas          maskCanvas;
  private BitmapShader    shader;
  private ObjectAnimator  animator;

  public FocusPicView(Context context, AttributeSet attrs) {
    this(context, attrs, 0);
  }

  public FocusPicView(Context context, AttributeSet attrs, int defStyleAttr) {
    super(context, attrs, defStyleAttr);
    initView();
  }

  private void initAnimator() {
    setWillNotDraw(false);
    shaderRadius = StatusBarUtils.dp2px(App.getContext(), 140F);

    gridDrawable = ContextCompat.getDrawable(getContext(), R.drawable.camera_pic_scan_grid);
    radarDrawable = ContextCompat.getDrawable(getContext(), R.drawable.camera_pic_scan_radar);
    // Example: a radar 100 px high and a grid 300 px high give 400, so the animation runs from 0
    // to 410.
    progressRange = radarDrawable.getIntrinsicHeight() + gridDrawable.getIntrinsicHeight();

    shaderCanvas = new Canvas();
    // The Property routes animation values through getProgress and setProgress, so each frame
    // updates progress and queues a render. One pass lasts 1500 ms at linear speed and restarts
    // from 0 indefinitely.
    animator = ObjectAnimator.ofFloat(FocusPicView.this, new Property<FocusPicView, Float>(Float.class, "progress") {
      @Override public Float get(FocusPicView object) {
        return object.getProgress();
      }

      @Override public void set(FocusPicView object, Float value) {
        object.setProgress(value);
      }
    }, 0, progressRange + 10);
    animator.setDuration(1500);
    animator.setInterpolator(new LinearInterpolator());
    animator.setRepeatCount(ObjectAnimator.INFINITE);
    animator.setRepeatMode(ObjectAnimator.RESTART);

    if (null == shaderBitmap) {
      // The canvas draws into the same bitmap that the shader samples, so whatever is drawn on
      // shaderCanvas appears inside the disc. CLAMP repeats edge pixels beyond the bitmap.
      shaderBitmap = Bitmap.createBitmap(shaderRadius * 2, shaderRadius * 2, Bitmap.Config.ARGB_8888);
      shaderCanvas.setBitmap(shaderBitmap);
      shaderPaint = new Paint();
      shader = new BitmapShader(shaderBitmap, Shader.TileMode.CLAMP, Shader.TileMode.CLAMP);
      shaderPaint.setShader(shader);
      shaderPaint.setStyle(Paint.Style.FILL);
    }
    // Built on the main looper with this view as the callback, so renders run on the main thread.
    // It is created last in the constructor chain, and requestRender needs it to exist.
    handler = new Handler(Looper.getMainLooper(), this);
  }

  private void initView() {
    setOpaque(false); // 设置透明
    setSurfaceTextureListener(new SurfaceTextureListener() {

      @Override
      public void onSurfaceTextureAvailable(SurfaceTexture surface, int width, int height) {
        // Draws the first frame once the surface exists; earlier, lockCanvas has no surface to
        // draw on.
        requestRender();
        Log.d("FocusPicView", "onSurfaceTextureAvailable");
      }

      @Override public void onSurfaceTextureSizeChanged(SurfaceTexture surface, int width, int height) {
        Log.d("FocusPicView", "onSurfaceTextureSizeChanged");
      }

      @Override public boolean onSurfaceTextureDestroyed(SurfaceTexture surface) {
         Log.d("FocusPicView", "onSurfaceTextureDestroyed");
        // Nothing else draws on this texture, so the view releases it.
        return true;
      }

      @Override public void onSurfaceTextureUpdated(SurfaceTexture surface) {
        Log.d("FocusPicView", "onSurfaceTextureUpdated");
      }
    });
    setWillNotDraw(false);
    setBackground(null); //  取景框背景透明
    // The ring radius is 140dp, the same as shaderRadius, so the scan disc exactly fills the
    // undimmed circle.
    radius = StatusBarUtils.dp2px(App.getContext(), 140F);
    strokeWidth = StatusBarUtils.dp2px(App.getContext(), 2F);
    maskColor = Color.parseColor("#99000000");
    ringColor = Color.WHITE;

    shapeDrawable  = ContextCompat.getDrawable(getContext(), R.drawable.predict_avatar_shape01);
    shapeDrawable.setBounds(0, 0, shapeDrawable.getIntrinsicWidth(), shapeDrawable.getIntrinsicHeight());

    maskDrawable  = ContextCompat.getDrawable(getContext(), R.drawable.predict_avatar_shape02);
    maskDrawable.setBounds(0, 0, maskDrawable.getIntrinsicWidth(), maskDrawable.getIntrinsicHeight());
    // Offscreen buffer the same size as maskDrawable, where the inverted shape stencil is built
    // for the idle state.
    maskBitmap = Bitmap.createBitmap(maskDrawable.getIntrinsicWidth(), maskDrawable.getIntrinsicHeight(), Bitmap.Config.ARGB_8888);  // 创建一个bitmap
    maskCanvas = new Canvas(maskBitmap);  // 创建一个使用bitmap的canvas

    initAnimator();
  }

  /**
   * Posts a render directly when the screen turns back on, without the pending-message check.
   */
  @Override public void onScreenStateChanged(int screenState) {
    if (screenState == SCREEN_STATE_ON) {
      sendRenderMessage();
    }
  }

  /**
   * 绘制取景框内容
   */
  protected void drawContent(Canvas canvas) {

    if (scanning) { // 开始扫描后才启动

      Paint p = new Paint();
      p.setColor(Color.TRANSPARENT); // 背景设置成完全透明
      p.setStyle(Paint.Style.FILL);
      p.setAntiAlias(true); // 去除锯齿
      // The circle is centered on the view, shifted by the offsets set through setXOffset and
      // setYOffset.
      int x = xOffset + getWidth() / 2;
      int y = yOffset + getHeight() / 2;
      Path outerPath = new Path(); // 用于定义的圆形区域，以外的椭圆形（上下左右边界）区域
      outerPath.addCircle(x, y, radius, Path.Direction.CW);
      canvas.save();
      // DIFFERENCE removes the circle from the clip, so maskColor fills only the area outside it.
      // save and restore limit the clip to this fill.
      canvas.clipPath(outerPath, Region.Op.DIFFERENCE); // 设置显示圆形区域以外的区域
      canvas.drawColor(maskColor); // 为所绘制的区域设置背景颜色
      canvas.restore();

      if (shaderBitmap != null && animator.isRunning()) {
        gridDrawable.setBounds(0, 0, gridDrawable.getIntrinsicWidth(), gridDrawable.getIntrinsicHeight());
        radarDrawable.setBounds(0, 0, radarDrawable.getIntrinsicWidth(), radarDrawable.getIntrinsicHeight());

        // Clears the shader bitmap so the previous radar position leaves no trail.
        shaderCanvas.drawColor(Color.BLACK, PorterDuff.Mode.CLEAR);
        gridDrawable.draw(shaderCanvas);
        // Places the radar's bottom edge at progress: at progress 0 it lies fully above the
        // bitmap, and at 250 with a 100 px radar its top is at 150.
        int top = progress.intValue() - radarDrawable.getIntrinsicHeight();
        int sc = shaderCanvas.save();
        shaderCanvas.translate(0, top);
        radarDrawable.draw(shaderCanvas);
        shaderCanvas.restoreToCount(sc);

        canvas.save();
        // The shader samples in local coordinates, so shifting the origin to the disc's top-left
        // corner lines the bitmap up with the circle centered at (x, y).
        canvas.translate(x - shaderRadius, y - shaderRadius);
        canvas.drawCircle(shaderRadius, shaderRadius, shaderRadius, shaderPaint);
        canvas.restore();
      }

      // The ring is drawn last so it sits on top of both the mask and the scan disc.
      p.setColor(ringColor);
      p.setStyle(Paint.Style.STROKE);
      p.setStrokeWidth(strokeWidth);
      canvas.drawCircle(x, y, radius, p);
    } else {
      Paint p = new Paint();
      canvas.drawColor(Color.TRANSPARENT, PorterDuff.Mode.CLEAR);
      maskCanvas.drawColor(Color.TRANSPARENT, PorterDuff.Mode.CLEAR);
      maskDrawable.draw(maskCanvas);
      // XOR with an opaque color keeps that color where the drawable is transparent and clears it
      // where the drawable is opaque. The bitmap therefore becomes mask-colored around the shape
      // and empty inside it.
      maskCanvas.drawColor(Color.rgb(Color.red(maskColor), Color.green(maskColor), Color.blue(maskColor)), PorterDuff.Mode.XOR);

      p.reset(); // 重置画笔
      p.setAlpha(Color.alpha(maskColor)); // 不透明度
      // Centers the mask box in the view, shifted by the offsets. The four rectangles below cover
      // everything outside that box.
      int left = xOffset + (getWidth() - maskDrawable.getIntrinsicWidth()) / 2;
      int top = yOffset + (getHeight() - maskDrawable.getIntrinsicHeight()) / 2;
      int right = maskDrawable.getIntrinsicWidth() + left;
      int bottom = maskDrawable.getIntrinsicHeight() + top;
      p.reset();
      p.setColor(maskColor);
      canvas.drawRect(0, 0, getWidth(), top, p);
      canvas.drawRect(0, top, left, bottom, p);
      canvas.drawRect(right, top, getWidth(), bottom, p);
      canvas.drawRect(0, bottom, getWidth(), getHeight(), p);
      p.reset();
      // The stencil was drawn with full opacity, so maskColor's alpha is applied here to match the
      // translucency of the surrounding rectangles.
      p.setAlpha(Color.alpha(maskColor));
      canvas.drawBitmap(maskBitmap, left, top, p);
      int ct = canvas.save();
      // shapeDrawable's bounds start at 0,0, so translating to the mask's corner draws the outline
      // over the hole in the stencil.
      canvas.translate(left, top);
      shapeDrawable.draw(canvas);
      canvas.restoreToCount(ct);
    }
  }

  @Override
  protected void onAttachedToWindow() {
    super.onAttachedToWindow();
    requestRender();
    // Restarts the scan animation when the view is reattached in the middle of a scan.
    if (scanning) { // 开始扫描后才启动
      animator.start();
    }
  }

  @Override
  protected void onDetachedFromWindow() {
    if (scanning) { // 开始扫描后才启动
      // Pauses instead of cancelling, so progress is kept while the view is detached.
      animator.pause();
    }
    super.onDetachedFromWindow();
  }

  @Override public boolean handleMessage(Message msg) {
    // 999 is the render message id used by requestRender and sendRenderMessage; any other message
    // is left unhandled.
    if (msg.what == 999) {
      Canvas canvas = lockCanvas();
      // lockCanvas returns null when no surface is available, and the frame is then skipped.
      if (canvas != null) {
        canvas.drawColor(Color.TRANSPARENT, PorterDuff.Mode.CLEAR);
        drawContent(canvas);
        unlockCanvasAndPost(canvas);
      }
      return true;
    }
    return false;
  }

  public Float getProgress() {
    return progress;
  }

  public void setProgress(Float progress) {
    this.progress = progress;
    requestRender();
  }

  private void requestRender() {
    // Merges repeated requests within one 16 ms window into a single render.
    if (!handler.hasMessages(999)) {
      sendRenderMessage();
    }
  }

  private void sendRenderMessage() {
    Message msg = Message.obtain(handler, 999, progress.intValue());
    handler.sendMessageDelayed(msg, 16);
  }

  public void startScan() {
    scanning = true;
    animator.start();
  }

  public void stopScan() {
    scanning = false;
    animator.cancel();
    // Resets progress after the cancel so the redraw and the next scan start with the radar above
    // the grid.
    progress = 0F;
    requestRender();
  }

  public void setXOffset(int xOffset) {
    this.xOffset = xOffset;
  }

  public void setYOffset(int yOffset) {
    this.yOffset = yOffset;
  }

  /**
   * Cancels the animator and drops the reference, so it stops driving setProgress.
   */
  public void releaseAnimator() {
    if (animator != null) {
      animator.cancel();
      animator = null;
    }
  }
}
