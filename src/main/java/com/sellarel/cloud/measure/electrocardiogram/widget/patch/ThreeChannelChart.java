/*
 * Draws three stacked waveform channels over a translucent grid in a horizontally scrollable
 * Android view. onMeasure runs updateScale and then updateLayout, which set the pixel width of one
 * sample, the grid spacing and each channel's baseline; onDraw depends on these, so nothing
 * sensible is drawn before the first measure. Each draw paints the horizontal grid lines, then the
 * vertical grid lines, then the waveforms, each clipped to the strip scrolled into view. Drags and
 * fling frames become messages to scrollHandler, which moves the scroll position, clamps it to the
 * extent of channel one's data and requests a redraw.
 */
package com.sellarel.cloud.measure.electrocardiogram.widget.patch;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.DashPathEffect;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.PathEffect;
import android.graphics.PointF;
import android.graphics.Rect;
import android.os.Handler;
import android.os.Message;
import android.support.v4.view.GestureDetectorCompat;
import android.util.AttributeSet;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;
import android.view.WindowManager;
import android.widget.Scroller;

import com.sellarel.doctor.kidney.R;

public class ThreeChannelChart extends View implements GestureDetector.OnGestureListener {

    /**
     * Horizontal spacing of the vertical grid lines, a thirty-ninth of the measured width.
     */
    private float columnWidth;
    /**
     * Vertical spacing of the horizontal grid lines, a nineteenth of the measured height.
     */
    private float rowHeight;
    /**
     * Pixels per sample index; a point's x times this gives its position in scrolled content
     * coordinates.
     */
    private float pixelsPerUnit;
    private Paint paint = new Paint();
    private Path path = new Path();
    private final int maxVisibleUnits = 100;
    private final int gridSpacing = 40;
    private final int labelSpacing = 20;
    /**
     * Translucent grid colour in #AARRGGBB form; drawChannels resets the shared paint to it when
     * done.
     */
    private int lineColor = Color.parseColor("#50fa8b28");
    /**
     * Left inset of the plotting strip; scrolling is clamped so scrollX never goes below minus
     * this value.
     */
    private float leftMargin = 0;
    private float topMargin;
    private float bottomY;
    private float plotHeight;
    private float contentWidth;
    private float rightPadding;
    private float topPadding = 120;
    private float bottomPadding = 80;
    private WaveChannel channelOne = new WaveChannel("一通道");
    private WaveChannel channelTwo = new WaveChannel("二通道");
    private WaveChannel channelThree = new WaveChannel("三通道");
    private final int channelCount = 3; // 通道计数
    /**
     * Y of each channel's bottom, where the value -5 is drawn; set in updateLayout.
     */
    private float channelOneBaseline;
    private float channelTwoBaseline;
    private float channelThreeBaseline;
    /**
     * Height of one channel's band, divided into ten value units by unitHeight.
     */
    private float channelBandHeight;
    private float unitHeight;
    private float channelSpacing = 20;
    /**
     * Number of sample units spread across the plotting width; updateScale replaces this default
     * on every measure.
     */
    private int pixelsPerMeter = 300;

    private void updateScale() {
        DisplayMetrics displayMetrics = new DisplayMetrics();
        ((WindowManager) context.getSystemService(Context.WINDOW_SERVICE))
                .getDefaultDisplay().getMetrics(displayMetrics);
        // A zero density would make the division below infinite, so 1 is used instead.
        int dpi = displayMetrics.densityDpi == 0 ? 1 : displayMetrics.densityDpi;
        // Floating division: a 1080-pixel width at 480 dpi gives 1080/480 = 2.25, then 2.25
        // * 2.54 * 100 = 571. The result is kept at least 1 so pixelsPerUnit stays finite.
        pixelsPerMeter = Math.max(1, (int) (getMeasuredWidth() / (double) dpi * 2.54 * 100.0));
    }

    /**
     * 初始化画布比例
     */
    private void updateLayout() {
        // Must run first, because pixelsPerUnit below divides by the pixelsPerMeter computed here.
        updateScale();
        // 纵向
        rowHeight = getMeasuredHeight() / 19;
        // These are integer divisions: a 1080-pixel width gives 27 px columns rather than 27.69,
        // and rows truncate the same way.
        columnWidth = getMeasuredWidth() / 39;

        // For a 1080-pixel width with no insets and pixelsPerMeter 571, each sample gets about
        // 1.89 px.
        pixelsPerUnit = ((float) getMeasuredWidth() - leftMargin - rightPadding) / pixelsPerMeter;

        topMargin = topPadding;
        // With a 1920-pixel height and the default paddings, bottomY is 1840 and plotHeight is
        // 1720.
        bottomY = getMeasuredHeight() - bottomPadding;
        plotHeight = bottomY - topMargin;
        contentWidth = getMeasuredWidth() - leftMargin - rightPadding;

        // 三条通道整体靠下排列
        channelOneBaseline = bottomY - plotHeight / 3 * (channelCount - 1) - channelSpacing * (channelCount - 1);
        // Continuing with spacing 20, the baselines are 1840 − 1146.7 − 40 = 653.3, 1840 − 573.3 −
        // 20 = 1246.7 and 1840.
        channelTwoBaseline = bottomY - plotHeight / 3 * (channelCount - 2) - channelSpacing * (channelCount - 2);
        channelThreeBaseline = bottomY;

        // Three bands share the plot minus two gaps: (1720 − 40) / 3 = 560 px per band, which
        // makes unitHeight 56 px.
        channelBandHeight = (plotHeight - channelSpacing * (channelCount - 1)) / channelCount;
        // 纵向显示区间为-5——5，负数也能显示
        unitHeight = channelBandHeight / 10;
    }

    /**
     * Places -5 on the baseline and +5 a full band above it; with unitHeight 56, a value of 0
     * lands 280 px above the baseline.
     */
    private float valueToY(float value, float baseline) {
        // 纵向显示区间为-5——5，负数也能显示
        return baseline - (value - (-5)) * unitHeight;
    }

    /**
     * Needed by updateScale to reach the window manager and read the display metrics.
     */
    private Context context;

    /**
     * Both constructors create the scroller and the gesture detector, which the touch and scroll
     * callbacks use.
     */
    public ThreeChannelChart(Context context) {
        super(context);
        this.context = context;
        scroller = new Scroller(context);
        detector = new GestureDetectorCompat(context, this);
        init(context);
    }

    public ThreeChannelChart(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.context = context;
        scroller = new Scroller(context);
        detector = new GestureDetectorCompat(context, this);
        init(context);
    }

    private void init(Context context) {
        initPaint();
    }

    private void initPaint() {
        paint.setStyle(Paint.Style.STROKE);

        paint.setTextSize(50);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        // Takes the offered sizes whatever the measure mode. They must be set before updateLayout
        // reads getMeasuredWidth and getMeasuredHeight.
        setMeasuredDimension(MeasureSpec.getSize(widthMeasureSpec), MeasureSpec.getSize(heightMeasureSpec));
        updateLayout();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        drawHorizontalGrid(canvas, paint);
        drawVerticalGrid(canvas, paint);

        // 以黑色绘制三条通道的波线
        drawChannels(canvas, paint, Color.BLACK);
    }

    /**
     * 绘制波线
     */
    private void drawChannels(Canvas canvas, Paint paint, int lineColor) {
        paint.setColor(lineColor);
        paint.setStrokeWidth(2);
        paint.setStyle(Paint.Style.STROKE);
        paint.setTextSize(30);
        // The clip keeps waveform segments out of the insets, and the matching restore removes it
        // for later drawing.
        canvas.save();
        clipRect.left = (int) getVisibleLeft();
        clipRect.right = (int) getVisibleRight();
        clipRect.top = 0;
        clipRect.bottom = getMeasuredHeight();
        canvas.clipRect(clipRect);
        // Visible pixel bounds become sample indices, e.g. scrollX 300 at 1.89 px per sample asks
        // for about 158 to 729; the float overload truncates and clamps them.
        PointF[] onePoints = channelOne.getPointsInRange(getVisibleLeft() / pixelsPerUnit, getVisibleRight() / pixelsPerUnit);

        PointF[] twoPoints = channelTwo.getPointsInRange(getVisibleLeft() / pixelsPerUnit, getVisibleRight() / pixelsPerUnit);

        PointF[] threePoints = channelThree.getPointsInRange(getVisibleLeft() / pixelsPerUnit, getVisibleRight() / pixelsPerUnit);

        // Only as many steps as the shortest slice are taken, so a channel with fewer points also
        // shortens what the other two draw.
        int length = Math.min(onePoints.length, Math.min(twoPoints.length, threePoints.length));
        for (int i = 0; i < length; i++) {
            PointF currentPoint = onePoints[i];
            // Point x holds the absolute sample index, so x × pixelsPerUnit already matches the
            // scrolled canvas. At the end of a slice the next index stays on the last point, which
            // gives a zero-length segment.
            PointF nextPoint = onePoints[i + 1 >= onePoints.length ? onePoints.length - 1 : i + 1];
            // A y of -1 marks a gap, so nothing is drawn from it, and a point followed by a gap is
            // drawn as a lone dot.
            if (currentPoint.y != -1) {
                if (nextPoint.y == -1) {
                    canvas.drawPoint(currentPoint.x * pixelsPerUnit, valueToY(currentPoint.y, channelOneBaseline), paint);
                } else {
                    canvas.drawLine(currentPoint.x * pixelsPerUnit, valueToY(currentPoint.y, channelOneBaseline), nextPoint.x * pixelsPerUnit, valueToY(nextPoint.y, channelOneBaseline), paint);
                }
            }

            currentPoint = twoPoints[i];
            nextPoint = twoPoints[i + 1 >= twoPoints.length ? twoPoints.length - 1 : i + 1];
            if (currentPoint.y != -1) {
                if (nextPoint.y == -1) {
                    canvas.drawPoint(currentPoint.x * pixelsPerUnit, valueToY(currentPoint.y, channelTwoBaseline), paint);
                } else {
                    canvas.drawLine(currentPoint.x * pixelsPerUnit, valueToY(currentPoint.y, channelTwoBaseline), nextPoint.x * pixelsPerUnit, valueToY(nextPoint.y, channelTwoBaseline), paint);
                }
            }

            currentPoint = threePoints[i];
            nextPoint = threePoints[i + 1 >= threePoints.length ? threePoints.length - 1 : i + 1];
            if (currentPoint.y != -1) {
                if (nextPoint.y == -1) {
                    canvas.drawPoint(currentPoint.x * pixelsPerUnit, valueToY(currentPoint.y, channelThreeBaseline), paint);
                } else {
                    canvas.drawLine(currentPoint.x * pixelsPerUnit, valueToY(currentPoint.y, channelThreeBaseline), nextPoint.x * pixelsPerUnit, valueToY(nextPoint.y, channelThreeBaseline), paint);
                }
            }
        }

        paint.setColor(this.lineColor);
        paint.setStyle(Paint.Style.STROKE);
        canvas.restore();
    }

    private float getVisibleLeft() {
        return getScrollX() + leftMargin;
    }

    private float getVisibleRight() {
        return getScrollX() + getWidth() - rightPadding;
    }

    // 纵向网格
    private void drawVerticalGrid(Canvas canvas, Paint paint) {
        paint.setColor(this.lineColor);
        paint.setStrokeWidth(1.6f);
        paint.setStyle(Paint.Style.FILL_AND_STROKE);
        canvas.save();
        clipRect.left = (int) getVisibleLeft();
        clipRect.right = (int) getVisibleRight();
        clipRect.top = 0;
        clipRect.bottom = getMeasuredHeight();
        canvas.clipRect(clipRect);
        // Each grid x becomes a full-height vertical line, and the clip trims those outside the
        // strip.
        float[] colunm = computeGridX();
        for (int i = 0; i < colunm.length; i++) {
            path.reset();
            path.moveTo(colunm[i], getMeasuredHeight());
            path.lineTo(colunm[i], 0);
            canvas.drawPath(path, paint);
        }
        canvas.restore();
    }

    // 横向网格
    private void drawHorizontalGrid(Canvas canvas, Paint paint) {
        paint.setColor(this.lineColor);
        paint.setStrokeWidth(2);
        paint.setTextSize(30);
        paint.setStyle(Paint.Style.FILL_AND_STROKE);

        canvas.save();
        clipRect.left = getScrollX();
        clipRect.right = getScrollX() + getMeasuredWidth();
        clipRect.top = 0;
        clipRect.bottom = getMeasuredHeight();
        canvas.clipRect(clipRect);

        // Draws twenty lines at height − rowHeight × i, from near the top (i = 19) down to the
        // bottom edge (i = 0). For a 1920-pixel height, rowHeight truncates to 101, so the top
        // line sits at y = 1.
        for (int i = 19; i >= 0; i--) {
            canvas.drawLine(getVisibleLeft(), getMeasuredHeight() - rowHeight * i,
                    getVisibleRight(), getMeasuredHeight() - rowHeight * i, paint);
        }

        canvas.restore();
    }

    /**
     * Snaps grid x positions to multiples of columnWidth in content coordinates, so the lines move
     * with the data. For scrollX 100 and columnWidth 27, ceil(100/27) = 4 gives a start of 108,
     * and the 42 values run from 81 to 1188.
     */
    private float[] computeGridX() {
        float[] result = new float[42];
        float start = (float) (Math.ceil(getVisibleLeft() / columnWidth) * columnWidth);

        for (int i = 0; i <= 41; i++) {
            result[i] = columnWidth * (i - 1) + start;
        }

        return result;

    }

    private Rect clipRect = new Rect();

    private GestureDetectorCompat detector;
    private Scroller scroller;

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        return detector.onTouchEvent(event);
    }

    /**
     * Drops queued drag (1) and fling (2) messages and halts the scroller, so a new touch stops
     * any motion in progress.
     */
    private void cancelScroll() {
        scrollHandler.removeMessages(1);
        scrollHandler.removeMessages(2);
        scrollHandler.removeMessages(-1);
        scroller.forceFinished(true);
    }

    @Override
    public boolean onDown(MotionEvent e) {
        // Returning true claims the gesture; otherwise the view would not receive the later move
        // and up events the detector needs.
        clearAnimation();
        cancelScroll();
        return true;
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
        // distanceX is the previous x minus the current x, so dragging left gives a positive value
        // and scrolls towards later samples. The cast drops any fraction of a pixel.
        Message msg = new Message();
        msg.arg1 = (int) distanceX;
        msg.what = 1;
        scrollHandler.sendMessage(msg);
        return false;
    }

    @Override
    public void onLongPress(MotionEvent e) {
    }

    /**
     * Sets up a 300 ms scroll of -0.2 × velocityX, e.g. a leftward fling at -2000 px/s moves
     * scrollX 400 px right; computeScroll then follows the scroller frame by frame.
     */
    @Override
    public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX, float velocityY) {

        // 滚动距离取速度的0.2倍
        scroller.startScroll(getScrollX(), 0, -(int) (velocityX * 0.2), 0, 300);
        return false;
    }

    Bitmap backgroundBitmap = BitmapFactory.decodeResource(getResources(), R.drawable.group_dialog_left_normal);

    @Override
    public void computeScroll() {
        if (scroller.computeScrollOffset()) {
            scrollHandler.sendEmptyMessage(2);
        }
    }

    PathEffect ef = new DashPathEffect(new float[]{6, 6, 6, 6}, 20);

    /**
     * Bound to the constructing thread's looper. Message 1 scrolls by a drag distance and message
     * 2 jumps to the scroller's position; any other code only reapplies the clamps.
     */
    private Handler scrollHandler = new Handler() {
        @Override
        public void dispatchMessage(Message msg) {
            switch (msg.what) {
                case 1:
                    scrollBy(msg.arg1, 0);
                    break;
                case 2:
                    scrollTo(scroller.getCurrX(), 0);
                    break;
                default:
                    break;
            }
            if (getScrollX() < -leftMargin) {
                scrollTo((int) -leftMargin, 0);
            }

            // The right bound is channel one's data width less the strip width, floored at 0. For
            // example, 2000 samples at 1.89 px give 3780 − 1080 = 2700 px of scroll; the other
            // channels' lengths are not consulted.
            float validWidth = channelOne.getCount() * pixelsPerUnit - contentWidth <= 0
                    ? 0
                    : channelOne.getCount() * pixelsPerUnit - contentWidth;
            if (getScrollX() > validWidth) {
                scrollTo((int) validWidth, 0);
                Log.d("linechart", "" + getScrollX() + "--" + pixelsPerUnit + "--" + validWidth);
            }

            postInvalidate();
        }
    };


}
