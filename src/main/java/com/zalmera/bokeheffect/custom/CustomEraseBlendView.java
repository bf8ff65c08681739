/*
 * Lets the user lay an effect bitmap over an original bitmap and paint parts of the original back
 * with a soft brush. onDraw stacks three layers: the original through normalMatrix, the effect
 * through effectMatrix with effectPaint's alpha and blend mode, then the erase layer (eraseBitmap
 * plus the stroke in progress) through normalMatrix again. Touches either pinch and pan one of the
 * two matrices or, when both zoom flags are off, are mapped into bitmap pixels and built into
 * erasePath, which ACTION_UP paints into maskBitmap. setNormalBitmap replaces the mask with a
 * blank one, so setLastEraseBitmap only takes effect when called after it. getFinalBitmap flattens
 * the same stack at the original's resolution.
 */
package com.zalmera.bokeheffect.custom;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapShader;
import android.graphics.BlurMaskFilter;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.Shader;
import android.os.Handler;
import android.util.AttributeSet;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.ScaleGestureDetector;
import android.view.View;

public class CustomEraseBlendView extends View {
    /**
     * maskBitmap is the target of maskCanvas and collects every finished stroke; eraseBitmap is a
     * copy of it taken after each stroke and is what onDraw and getFinalBitmap draw.
     */
    public Bitmap normalBitmap, effectBitmap, eraseBitmap, maskBitmap;
    public Context context;
    public Canvas maskCanvas;
    public Paint bitmapPaint, effectPaint, erasePaint, brushPaint, cursorPaint;
    /**
     * lastX and lastY are the last point added to erasePath, in bitmap pixels rather than view
     * pixels.
     */
    public float lastX = 0, lastY = 0, brushSize;
    /**
     * effectZoomEnabled starts true, so touches move the effect layer until setEffectZoom(false)
     * switches to painting; zoomPending marks a two-finger effect zoom started from painting mode,
     * to be undone when the last finger lifts.
     */
    public boolean drawing = false, normalZoomEnabled, effectZoomEnabled, zoomPending, showBrushPoint, moved;
    /**
     * Both matrices map bitmap pixels to view pixels; pinch and pan edit them in place.
     */
    public Matrix normalMatrix, effectMatrix;
    public Path erasePath;
    public Shader shader;
    public Runnable clearPointRunnable;
    public Handler handler;
    public CustomEraseBlendView(Context context, AttributeSet attr) {
        super(context, attr);
        this.erasePath = new Path();
        this.brushSize = 50f;
        this.normalZoomEnabled = false;
        this.effectZoomEnabled = true;
        this.zoomPending = false;
        this.showBrushPoint = false;
        this.baseScale = 1f;
        this.fitScale = 1f;
        this.offsetX = 0f;
        this.offsetY = 0f;
        this.normalMatrix = new Matrix();
        this.effectMatrix = new Matrix();
        this.handler = new Handler();
        this.touchX = 0;
        this.touchY = 0;
        this.context = context;
        // Draws in software; the erase and brush paints carry a BlurMaskFilter, which
        // hardware-accelerated canvases have not always supported.
        setLayerType(View.LAYER_TYPE_SOFTWARE, null);
        scaleDetector = new ScaleGestureDetector(this.context, new ZoomScaleListener());
        gestureDetector = new GestureDetector(this.context, new GesturePanListener());
        bitmapPaint = new Paint(Paint.FILTER_BITMAP_FLAG);
        effectPaint = new Paint(Paint.FILTER_BITMAP_FLAG);
        // The effect starts at half opacity (127 of 255) until setEffectOpacity changes it.
        effectPaint.setAlpha(127);
        erasePaint = new Paint(Paint.FILTER_BITMAP_FLAG);
        erasePaint.setAntiAlias(true);
        erasePaint.setDither(true);
        // Width is in bitmap pixels, because strokes are drawn in bitmap coordinates; setSize and
        // zooming divide it by normalZoom.
        erasePaint.setStrokeWidth(brushSize);
        erasePaint.setStyle(Paint.Style.STROKE);
        erasePaint.setAlpha(255);
        erasePaint.setColor(Color.WHITE);
        erasePaint.setStrokeCap(Paint.Cap.ROUND);
        erasePaint.setStrokeJoin(Paint.Join.ROUND);
        // The blur radius is brushSize / 4 of the initial 50, so 12.5; it is set only here and
        // does not follow later size changes.
        erasePaint.setMaskFilter(new BlurMaskFilter(brushSize / 4f, BlurMaskFilter.Blur.NORMAL));
        brushPaint = new Paint(Paint.FILTER_BITMAP_FLAG);
        brushPaint.setAntiAlias(true);
        brushPaint.setDither(true);
        // With a round cap, a point drawn with this paint is a disc as wide as the stroke, so the
        // preview dot is twice the erase stroke width.
        brushPaint.setStrokeWidth(brushSize * 2f);
        brushPaint.setStyle(Paint.Style.FILL_AND_STROKE);
        brushPaint.setAlpha(255);
        brushPaint.setColor(Color.WHITE);
        brushPaint.setStrokeCap(Paint.Cap.ROUND);
        brushPaint.setStrokeJoin(Paint.Join.ROUND);
        brushPaint.setMaskFilter(new BlurMaskFilter(brushSize / 4f, BlurMaskFilter.Blur.NORMAL));
        cursorPaint = new Paint(Paint.FILTER_BITMAP_FLAG);
        cursorPaint.setAntiAlias(true);
        cursorPaint.setColor(Color.WHITE);
        cursorPaint.setStyle(Paint.Style.STROKE);
        cursorPaint.setStrokeWidth(5f);
    }


    @Override
    public void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        if (normalBitmap != null) {
            // Fits the whole original inside the view: the larger of the two ratios wins. Example:
            // a 2000x1000 bitmap in a 1000x1000 view gives ratios 2 and 1, so fitScale = 0.5.
            final float scaleX = (float) normalBitmap.getWidth() / getWidth();
            final float scaleY = (float) normalBitmap.getHeight() / getHeight();
            final float scale = Math.max(scaleX, scaleY);
            baseScale = (1f / scale);
            fitScale = (1f / scale);
            // dx and dy are in pre-scale units because the translate is applied before the scale,
            // hence every offset is divided by fitScale.
            float dx = offsetX / fitScale;
            float dy = offsetY / fitScale;
            // When the scaled width overflows the view, offsetX is clamped into the range from
            // minus the overflow up to 0; otherwise the bitmap is centred horizontally.
            if ((normalBitmap.getWidth() * fitScale) > getWidth()) {
                float maxX = -(normalBitmap.getWidth() * fitScale - getWidth());
                if (offsetX < maxX) {
                    offsetX = maxX;
                    dx = offsetX / fitScale;
                }
                if (offsetX > 0) {
                    offsetX = 0;
                    dx = offsetX / fitScale;
                }
            } else {
                dx = (getWidth() - (normalBitmap.getWidth() * fitScale)) / 2f / fitScale;
            }
            if ((normalBitmap.getHeight() * fitScale) > getHeight()) {
                float maxY = -(normalBitmap.getHeight() * fitScale - getHeight());
                if (offsetY < maxY) {
                    offsetY = maxY;
                    dy = offsetY / fitScale;
                }
                if (offsetY > 0) {
                    offsetY = 0;
                    dy = offsetY / fitScale;
                }
            } else {
                // Continuing the example: the scaled height is 500, so dy = (1000 - 500) / 2 / 0.5
                // = 500, and after the 0.5 scale the top edge lands at view y 250.
                dy = (getHeight() - (normalBitmap.getHeight() * fitScale)) / 2f / fitScale;
            }
            // The matrix is rebuilt from scratch, so any earlier pinch or pan of the original is
            // dropped, while normalZoom keeps its value for the stroke widths below.
            normalMatrix = new Matrix();
            normalMatrix.postTranslate(dx, dy);
            normalMatrix.postScale(fitScale, fitScale);
            // Dividing by normalZoom keeps the stroke's on-screen width at brushSize after the
            // matrix scales it.
            erasePaint.setStrokeWidth(brushSize / normalZoom);
            brushPaint.setStrokeWidth((brushSize / normalZoom) * 2);
            cursorPaint.setStrokeWidth(5f / normalZoom);
        }
        if (effectBitmap != null) {
            fitEffectBitmap(effectBitmap, true);
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // The effect zoom flag is tested before the normal zoom flag here, while ZoomScaleListener
        // and GesturePanListener test the normal flag first.
        if (effectZoomEnabled) {
            scaleDetector.onTouchEvent(event);
            gestureDetector.onTouchEvent(event);
            // getAction() equals ACTION_UP only when the last finger lifts, so a two-finger zoom
            // begun in painting mode returns to painting only then.
            if (event.getAction() == MotionEvent.ACTION_UP && zoomPending) {
                effectZoomEnabled = false;
                zoomPending = false;
            }
        } else if (normalZoomEnabled) {
            scaleDetector.onTouchEvent(event);
            gestureDetector.onTouchEvent(event);
        } else {
            // Maps the touch from view pixels back into bitmap pixels, so the path lines up with
            // the shader and the mask bitmap.
            Matrix inverse = new Matrix();
            normalMatrix.invert(inverse);
            float[] coords = {event.getX(), event.getY()};
            inverse.mapPoints(coords);

            touchX = (int) coords[0];
            touchY = (int) coords[1];
            switch (event.getAction() & MotionEvent.ACTION_MASK) {
                case MotionEvent.ACTION_DOWN:
                    if (erasePath == null) {
                        erasePath = new Path();
                    }
                    lastX = touchX;
                    lastY = touchY;
                    erasePath.moveTo(touchX, touchY);
                    drawing = true;
                    postInvalidate();
                    return true;
                case MotionEvent.ACTION_MOVE:
                    // A new segment is added only after moving at least 4 bitmap pixels on either
                    // axis. Each segment is a quadratic curve with the last point as control and
                    // the midpoint as end, which smooths the stroke.
                    float dx = Math.abs(touchX - lastX);
                    float dy = Math.abs(touchY - lastY);
                    if (dx >= 4 || dy >= 4) {
                        erasePath.quadTo(lastX, lastY, (touchX + lastX) / 2, (touchY + lastY) / 2);
                        lastX = touchX;
                        lastY = touchY;
                    }
                    // After the first move the cursor ring keeps showing through moved, even
                    // though drawing is cleared.
                    moved = true;
                    drawing = false;

                    postInvalidate();
                    return true;
                case MotionEvent.ACTION_UP:
                    drawing = false;
                    moved = false;
                    // Ends the path at the last accepted point, then paints it into the mask and
                    // takes a new snapshot of the mask before clearing the path.
                    erasePath.lineTo(lastX, lastY);
                    maskCanvas.drawPath(erasePath, erasePaint);
                    eraseBitmap = maskBitmap.copy(Bitmap.Config.ARGB_8888, true);
                    erasePath.reset();
                    postInvalidate();

                    return true;
                case MotionEvent.ACTION_POINTER_DOWN:
                    // a second finger drops the stroke in progress and switches to zooming the
                    // effect layer until the gesture ends
                    erasePath.reset();
                    moved = false;
                    drawing = false;
                    effectZoomEnabled = true;
                    zoomPending = true;
                    break;
                default:
                    // Other actions, such as a second finger lifting, are consumed here without
                    // reaching the gesture detectors.
                    return true;
            }
            // Only ACTION_POINTER_DOWN gets here, so the detectors see the second finger go down
            // and can start the pinch.
            scaleDetector.onTouchEvent(event);
            gestureDetector.onTouchEvent(event);
        }
        return true;
    }


    private Bitmap getCircleBitmap() {
        // The square is twice the erase stroke width, and brushPaint's stroke is that same width,
        // so the round point fills it edge to edge.
        final Bitmap bitmap = Bitmap.createBitmap((int) (erasePaint.getStrokeWidth() * 2f), (int) (erasePaint.getStrokeWidth() * 2f), Bitmap.Config.ARGB_8888);
        final Canvas canvas = new Canvas(bitmap);
        canvas.drawPoint(canvas.getWidth() / 2, canvas.getHeight() / 2, brushPaint);
        return bitmap;
    }

    public ScaleGestureDetector scaleDetector;
    public GestureDetector gestureDetector;

    /**
     * The last touch position, in bitmap pixels, truncated to whole pixels; the cursor ring is
     * drawn here.
     */
    public float touchX = 0, touchY = 0;

    /**
     * Zoom is a running product of scale factors, kept above the minimum and at most the maximum.
     */
    public float normalZoom = 1f, normalMinZoom = 0.7f, normalMaxZoom = 10f;

    public float effectZoom = 1f, effectMinZoom = 0.7f, effectMaxZoom = 10f;

    /**
     * fitScale and offsetX/offsetY describe how onSizeChanged places the original in the view.
     */
    public float baseScale, fitScale, offsetX, offsetY;

    public class ZoomScaleListener implements ScaleGestureDetector.OnScaleGestureListener {

        @Override
        public boolean onScaleBegin(ScaleGestureDetector detector) {
            return true;
        }

        @Override
        public boolean onScale(ScaleGestureDetector detector) {
            Matrix wholeMatrix = new Matrix();
            if (normalZoomEnabled) {
                // A step that would leave the range is dropped whole rather than clamped. Example:
                // zoom 0.72 times factor 0.95 gives 0.684, not above 0.7, so zoom stays 0.72 and
                // the matrix is untouched.
                float currentZoom = scaleDetector.getScaleFactor() * normalZoom;
                if (currentZoom > normalMinZoom && currentZoom <= normalMaxZoom) {
                    normalZoom = currentZoom;
                    wholeMatrix = new Matrix();
                    final float focusX = scaleDetector.getFocusX();
                    final float focusY = scaleDetector.getFocusY();
                    // Moving the focus to the origin, scaling, then moving it back scales about
                    // the fingers' midpoint. postConcat applies this after the existing matrix, so
                    // the scaling happens in view space.
                    wholeMatrix.postTranslate(-focusX, -focusY);
                    wholeMatrix.postScale(scaleDetector.getScaleFactor(), scaleDetector.getScaleFactor());
                    wholeMatrix.postTranslate(focusX, focusY);
                    normalMatrix.postConcat(wholeMatrix);
                    // Keeps the brush, preview dot and cursor ring the same size on screen as the
                    // original is zoomed.
                    erasePaint.setStrokeWidth(brushSize / normalZoom);
                    brushPaint.setStrokeWidth((brushSize / normalZoom) * 2);
                    cursorPaint.setStrokeWidth(5f / normalZoom);
                    invalidate();

                }
            } else if (effectZoomEnabled) {
                float currentZoom = scaleDetector.getScaleFactor() * effectZoom;
                if (currentZoom > effectMinZoom && currentZoom <= effectMaxZoom) {
                    effectZoom = currentZoom;
                    wholeMatrix = new Matrix();
                    final float focusX = scaleDetector.getFocusX();
                    final float focusY = scaleDetector.getFocusY();
                    wholeMatrix.postTranslate(-focusX, -focusY);
                    wholeMatrix.postScale(scaleDetector.getScaleFactor(), scaleDetector.getScaleFactor());
                    wholeMatrix.postTranslate(focusX, focusY);
                    effectMatrix.postConcat(wholeMatrix);
                    invalidate();
                }
            }

            return true;
        }

        @Override
        public void onScaleEnd(ScaleGestureDetector detector) {

        }
    }

    public class GesturePanListener implements GestureDetector.OnGestureListener {
        @Override
        public boolean onDown(MotionEvent e) {
            return false;
        }

        @Override
        public void onShowPress(MotionEvent e) {

        }

        @Override
        public boolean onSingleTapUp(MotionEvent e) {
            return false;
        }

        @Override
        public boolean onScroll(MotionEvent e1, MotionEvent e2, float distanceX, float distanceY) {
            if (normalZoomEnabled) {
                // distanceX and distanceY are the previous position minus the new one, so they are
                // negated to move the layer with the finger; postTranslate moves it in view space.
                normalMatrix.postTranslate(-distanceX, -distanceY);
            } else if (effectZoomEnabled) {
                effectMatrix.postTranslate(-distanceX, -distanceY);
            }
            invalidate();
            return true;
        }

        @Override
        public void onLongPress(MotionEvent e) {

        }

        @Override
        public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX, float velocityY) {
            return false;
        }
    }

    public final void fitEffectBitmap(Bitmap bitmap, boolean cross) {
        final float scaleX = (float) bitmap.getWidth() / getWidth();
        final float scaleY = (float) bitmap.getHeight() / getHeight();
        float scale;
        if (cross) {
            // cross uses the smaller ratio, so the effect covers the whole view and overflows on
            // one axis. Example: a 2000x1000 effect in a 1000x1000 view gives scale 1; the width
            // overflows, and dx stays 0.
            scale = (1f / Math.min(scaleX, scaleY));
        } else {
            scale = 0f;
        }
        // the effect layer is always positioned from a zero offset
        float offsetX = 0f;
        float offsetY = 0f;
        float dx = offsetX / scale;
        float dy = offsetY / scale;
        if ((bitmap.getWidth() * scale) > getWidth()) {
            float maxX = -(bitmap.getWidth() * scale - getWidth());
            if (offsetX < maxX) {
                offsetX = maxX;
                dx = offsetX / scale;
            }
            if (offsetX > 0) {
                offsetX = 0;
                dx = offsetX / scale;
            }
        } else {
            dx = (getWidth() - (bitmap.getWidth() * scale)) / 2f / scale;
        }
        if ((bitmap.getHeight() * scale) > getHeight()) {
            float maxY = -(bitmap.getHeight() * scale - getHeight());
            if (offsetY < maxY) {
                offsetY = maxY;
                dy = offsetY / scale;
            }
            if (offsetY > 0) {
                offsetY = 0;
                dy = offsetY / scale;
            }
        } else {
            dy = (getHeight() - (bitmap.getHeight() * scale)) / 2f / scale;
        }
        effectMatrix = new Matrix();
        effectMatrix.postTranslate(dx, dy);
        effectMatrix.postScale(scale, scale);
    }

    /**
     * Composed at the normal bitmap's resolution. The effect is placed as the view shows it over
     * the normal bitmap: effectMatrix, then back through normalMatrix into bitmap pixels. The
     * erase layer goes last so the restored original pixels sit above the effect.
     */
    public Bitmap getFinalBitmap() {
        // Needs normalBitmap, effectBitmap and eraseBitmap all set. effectPaint carries its
        // opacity and blend mode into the result just as on screen.
        final Bitmap finalBitmap = Bitmap.createBitmap(normalBitmap.getWidth(), normalBitmap.getHeight(), Bitmap.Config.ARGB_8888);
        final Canvas canvas = new Canvas(finalBitmap);
        canvas.drawBitmap(normalBitmap, 0, 0, bitmapPaint);
        final Matrix effectToBitmap = new Matrix();
        normalMatrix.invert(effectToBitmap);
        effectToBitmap.preConcat(effectMatrix);
        canvas.drawBitmap(effectBitmap, effectToBitmap, effectPaint);
        // eraseBitmap is already in bitmap pixels, so it needs no matrix.
        canvas.drawBitmap(eraseBitmap, 0, 0, bitmapPaint);
        return finalBitmap;
    }

    @Override
    public void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        if (normalBitmap != null && effectBitmap != null) {
            canvas.drawBitmap(normalBitmap, normalMatrix, bitmapPaint);
            canvas.drawBitmap(effectBitmap, effectMatrix, effectPaint);
            // A fresh transparent bitmap the size of the original is made on each draw, so the
            // finished strokes and the stroke in progress can go to screen in one normalMatrix
            // draw.
            Bitmap temp = Bitmap.createBitmap(normalBitmap.getWidth(), normalBitmap.getHeight(), Bitmap.Config.ARGB_8888);
            if (erasePath != null) {
                final Canvas tempCanvas = new Canvas(temp);
                tempCanvas.drawBitmap(eraseBitmap, 0, 0, bitmapPaint);
                // erasePaint's shader is the original bitmap, unmapped, so the stroke shows the
                // original's pixels at the same bitmap coordinates.
                tempCanvas.drawPath(erasePath, erasePaint);
            }
            canvas.drawBitmap(temp, normalMatrix, bitmapPaint);
        }
        if (showBrushPoint) {
            // The preview dot sits at the view's centre in view pixels, drawn before the canvas
            // matrix is changed below.
            canvas.drawPoint(canvas.getWidth() / 2, canvas.getHeight() / 2, brushPaint);
        }
        if (moved || drawing) {
            // From here the canvas works in bitmap pixels, which is why touchX and the zoom-scaled
            // widths fit the ring around the brush.
            canvas.setMatrix(normalMatrix);
            // The ring's radius is half the stroke width plus the ring's own width, so the ring
            // stays just outside the erased area.
            canvas.drawCircle(touchX, touchY, (erasePaint.getStrokeWidth() / 2) + cursorPaint.getStrokeWidth(), cursorPaint);
        }
    }

    public void setBlendMode(int mode) {
        switch (mode) {
            case 0:
                // Mode 0 removes the transfer mode, giving plain source-over drawing. Values
                // outside 0 to 6 leave the current mode unchanged but still redraw.
                effectPaint.setXfermode(null);
                break;
            case 1:
                effectPaint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.MULTIPLY));
                break;
            case 2:
                effectPaint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.SCREEN));
                break;
            case 3:
                effectPaint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.LIGHTEN));
                break;
            case 4:
                effectPaint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.DARKEN));
                break;
            case 5:
                effectPaint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.OVERLAY));
                break;
            case 6:
                effectPaint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.ADD));
                break;
        }
        invalidate();
    }

    public void setEffectBitmap(Bitmap bitmap) {
        this.effectBitmap = bitmap;
        fitEffectBitmap(effectBitmap, true);
        invalidate();
    }

    public void setEffectOpacity(float opacity) {
        // The cast truncates, so 127.9 becomes alpha 127 of 255.
        effectPaint.setAlpha((int) opacity);
        invalidate();
    }

    public void setEffectZoom(boolean enable) {
        effectZoomEnabled = enable;
    }

    public void setLastEraseBitmap(Bitmap last) {
        // Both are copies, so later strokes never touch the caller's bitmap. maskBitmap keeps
        // taking strokes, while eraseBitmap is the snapshot shown.
        maskBitmap = last.copy(Bitmap.Config.ARGB_8888, true);
        eraseBitmap = maskBitmap.copy(Bitmap.Config.ARGB_8888, true);
        maskCanvas = new Canvas(maskBitmap);
        invalidate();
    }

    public void setNormalBitmap(Bitmap bitmap) {
        this.normalBitmap = bitmap;
        // CLAMP repeats the edge pixels for any part of a stroke that reaches past the bitmap.
        shader = new BitmapShader(normalBitmap, Shader.TileMode.CLAMP, Shader.TileMode.CLAMP);
        erasePaint.setShader(shader);
        erasePaint.setXfermode(null);
        // Any earlier mask is replaced by a blank one the size of this bitmap. normalMatrix is
        // only fitted in onSizeChanged, so setting the bitmap alone leaves the placement as it
        // was.
        maskBitmap = Bitmap.createBitmap(normalBitmap.getWidth(), normalBitmap.getHeight(), Bitmap.Config.ARGB_8888);
        eraseBitmap = maskBitmap.copy(Bitmap.Config.ARGB_8888, true);
        maskCanvas = new Canvas(maskBitmap);
    }

    public void setNormalZoom(boolean enable) {
        normalZoomEnabled = enable;
    }

    public void setSize(int size) {
        // Changing the size shows the dot preview; each call cancels the previous timer, so the
        // dot stays until 300 ms after the last change.
        showBrushPoint = true;
        brushSize = size;
        // The same zoom correction as in onScale, so the new size shows on screen at brushSize
        // pixels.
        erasePaint.setStrokeWidth(brushSize / normalZoom);
        brushPaint.setStrokeWidth((brushSize / normalZoom) * 2);
        cursorPaint.setStrokeWidth(5f / normalZoom);
        if (clearPointRunnable != null) {
            handler.removeCallbacks(clearPointRunnable);
        }
        clearPointRunnable = new Runnable() {
            @Override
            public void run() {
                showBrushPoint = false;
                invalidate();
            }
        };
        handler.postDelayed(clearPointRunnable, 300);
        invalidate();
    }
}
