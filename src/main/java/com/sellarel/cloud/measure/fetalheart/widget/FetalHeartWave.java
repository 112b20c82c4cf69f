/*
 * Draws a scrolling waveform on a transparent SurfaceView from sample batches sent as messages.
 * When the surface is created it starts a thread that runs a Looper and sets the public handler;
 * until then handler is null and nothing can be sent. Each message's string is parsed into floats,
 * which go to the front of a fixed 688-sample buffer, and the frame is redrawn on that thread
 * through lockCanvas and draw, which calls onDraw. onDraw plots the newest sample at the right
 * edge and older ones further left.
 */
package com.sellarel.cloud.measure.fetalheart.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.PixelFormat;
import android.graphics.PorterDuff;
import android.graphics.Rect;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.util.AttributeSet;
import android.view.SurfaceHolder;
import android.view.SurfaceView;

public class FetalHeartWave extends SurfaceView implements SurfaceHolder.Callback, Runnable {

    private float width = 720;
    private float height = 80;


    public FetalHeartWave(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    public FetalHeartWave(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public FetalHeartWave(Context context) {
        super(context);
        init();
    }

    /**
     * Index 0 holds the newest sample; the length stays 688.
     */
    private float[] samples = new float[688];
    private SurfaceHolder holder;
    private Paint paint = new Paint();
    private int sampleCount = 688;
    private float xStep;   //波形是绘图的X步进值
    private Path path = new Path();
    private Thread drawThread;
    private float drawWidth;
    private float drawHeight;

    private void init() {
        initHolder();
        // Puts the surface above the window, and with the transparent format from initHolder only
        // the waveform covers the views beneath.
        setZOrderOnTop(true);
    }


    private void initHolder() {
        holder = getHolder();
        holder.addCallback(this);
        holder.setFormat(PixelFormat.TRANSPARENT);
    }

    @Override
    public void surfaceCreated(SurfaceHolder holder) {
        drawThread = new Thread(this);
        drawThread.start();
    }

    @Override
    public void surfaceChanged(SurfaceHolder holder, int format, int width, int height) {

    }

    @Override
    public void surfaceDestroyed(SurfaceHolder holder) {
        if (handler != null) {
            // Quitting the Looper ends loop() in run, so the drawing thread finishes.
            handler.getLooper().quit();
        }
    }


    //样点转换
    private float[] parseSamples(String[] nSampleArrray) {
        float[] samples;
        // Entries that don't parse as floats become 0.
        if (nSampleArrray == null || nSampleArrray.length <= 0) {
            samples = null;
        } else {
            samples = new float[nSampleArrray.length];
            for (int i = 0; i < nSampleArrray.length; i++) {
                try {
                    samples[i] = Float.valueOf(nSampleArrray[i]);
                } catch (Exception ex) {
                    samples[i] = 0.0f;
                }
            }
        }
        return samples;
    }


    @Override
    public void run() {
        Looper.prepare();
        //新的继承Handler的类
        handler = new Handler() {

            @Override
            public void handleMessage(Message msg) {
                super.handleMessage(msg);

                String string = (String) msg.obj;
                // The first and last characters are dropped before splitting on commas, so
                // "[1,2,3]" gives 1, 2 and 3.
                String data = string.substring(1, string.length() - 1);
                String[] arr = data.split(",");
                float[] ss = parseSamples(arr);
                // Older samples move right by the batch length and the oldest fall off the end; a
                // batch longer than 688 is dropped. Example: a 4-sample batch shifts 684 samples
                // and fills indices 0 to 3.
                if (samples.length >= ss.length) {
                    System.arraycopy(samples, 0, samples, ss.length, samples.length - ss.length);
                    System.arraycopy(ss, 0, samples, 0, ss.length);
                    synchronized (holder) {
                        drawFrame();
                    }
                }
            }
        };
        Looper.loop();
    }

    private void drawFrame() {
        // Locks the area set by the last onDraw; clearing with CLEAR wipes the previous frame so
        // the transparent format shows through.
        Canvas canvas = holder.lockCanvas(new Rect(0, 0, (int)drawWidth, (int)drawHeight));
        if (null != canvas) {
            canvas.drawColor(Color.TRANSPARENT, PorterDuff.Mode.CLEAR);
            draw(canvas);
            holder.unlockCanvasAndPost(canvas);
        }
    }

    public Handler handler;

    @Override
    public void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        // Falls back to 720 by 80 while the view has no size.
        width = (getWidth() == 0 ? width : getWidth());
        height = (getHeight() == 0 ? height : getHeight());
        //拿到X步进,整个View的宽度/样点数
        xStep = width / sampleCount;

        this.drawWidth=(int) (width);
        this.drawHeight=(float) (0.9*height);

        paint.setAntiAlias(true);
        paint.setStrokeJoin(Paint.Join.ROUND);
        paint.setColor(Color.GRAY);
        paint.setStyle(Paint.Style.STROKE);
        // Example: a width of 720 gives an x step of about 1.05 and a stroke of about 2.55.
        paint.setStrokeWidth((float) (xStep + 1.5));

        // Example: height 80 gives drawHeight 72 and baseline 70; a sample of 2500 is drawn at 70
        // - 0.5 * 67 = 36.5, and points that would go above the top are held at 0.
        float baseY = this.drawHeight - 2.0f;

        if (path != null) {
            path.reset();
        }
        path.moveTo(this.drawWidth, baseY - samples[0] / 5000.0f * (baseY - 3.0f));

        for (int j = 0; j < samples.length; ++j) {
            path.lineTo(this.drawWidth - j * xStep,
                    baseY - samples[j] / 5000.0f * (baseY - 3.0f) < 0 ? 0 : baseY - samples[j] / 5000.0f * (baseY - 3.0f));
        }
        canvas.drawPath(path, paint);
    }
}
