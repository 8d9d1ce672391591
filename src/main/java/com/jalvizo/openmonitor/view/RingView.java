/*
 * Draws a circular dial whose ring fills from the top counterclockwise in up to four coloured
 * segments: normal, warning, error, and the rest of the circle, sized by the three angles set from
 * outside. start() runs a java.util.Timer that raises progress by one degree every 10 ms on a
 * background thread and calls postInvalidate. Each redraw then happens in onDraw on the UI thread.
 * onDraw picks at most one branch, by which segment progress lies in, draws each earlier segment
 * whole and the current one only up to progress, then returns. The angles are read afresh on every
 * frame, so they should be set before start().
 */
package com.jalvizo.openmonitor.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.View;

import com.jalvizo.openmonitor.utils.UI;

/**
 * RingView
 * 按正常、警告、错误角度分段绘制的环形进度视图
 */

public class RingView extends View {
    /**
     * Strokes the full background ring drawn under the coloured segments; like the other paints it
     * strokes rather than fills.
     */
    private Paint paint;
    private Paint normalPaint;
    private Paint warnPaint;
    private Paint errorPaint;
    /**
     * Colours the span left after normal, warning and error, up to the full 360 degrees.
     */
    private Paint otherPaint;

    /**
     * Stroke width in pixels (7 dp through UI.dip2px), shared by all five paints and also used to
     * inset the circle and arc bounds so the stroke stays inside the view.
     */
    private int strokeWidth;

    /**
     * Sweep in degrees drawn so far, from 0 up to 360; written by the timer thread in start() and
     * read by onDraw.
     */
    private float progress;//进度

    /**
     * The three angles are spans in degrees laid end to end from the top: normal first, then
     * warning, then error; whatever is left up to 360 becomes the other segment.
     */
    private float normalAngle;//正常环角度
    private float warnAngle;//警告环角度
    private float errorAngle;//错误环角度

    /**
     * Arc bounds, rebuilt on every draw from the current width and height.
     */
    private RectF rectF;


    /**
     * Like the other two angle setters, this takes effect only on the next redraw, because nothing
     * here invalidates the view.
     */
    public void setNormalAngle(float normalAngle) {
        this.normalAngle = normalAngle;
    }

    public void setWarnAngle(float warnAngle) {
        this.warnAngle = warnAngle;
    }

    public void setErrorAngle(float errorAngle) {
        this.errorAngle = errorAngle;
    }

    public RingView(Context context) {
        this(context,null);
    }

    public RingView(Context context, AttributeSet attrs) {
        this(context, attrs,0);
    }

    /**
     * Every constructor funnels here, so the paints exist before any draw.
     */
    public RingView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }

    /**
     * 初始化画笔
     */
    private void init() {
        // The five paints get the same anti-aliased stroke setup and differ only in colour.
        paint = new Paint();
        normalPaint = new Paint();
        warnPaint = new Paint();
        errorPaint = new Paint();
        otherPaint = new Paint();

        paint.setColor(Color.parseColor("#253747"));
        normalPaint.setColor(Color.parseColor("#00cf93"));
        warnPaint.setColor(Color.parseColor("#f5d900"));
        errorPaint.setColor(Color.parseColor("#ff005d"));
        otherPaint.setColor(Color.parseColor("#495d76"));

        strokeWidth = UI.dip2px(7);

        paint.setAntiAlias(true);
        paint.setStyle(Paint.Style.STROKE);
        paint.setStrokeWidth(strokeWidth);

        normalPaint.setAntiAlias(true);
        normalPaint.setStyle(Paint.Style.STROKE);
        normalPaint.setStrokeWidth(strokeWidth);

        warnPaint.setAntiAlias(true);
        warnPaint.setStyle(Paint.Style.STROKE);
        warnPaint.setStrokeWidth(strokeWidth);

        errorPaint.setAntiAlias(true);
        errorPaint.setStyle(Paint.Style.STROKE);
        errorPaint.setStrokeWidth(strokeWidth);

        otherPaint.setAntiAlias(true);
        otherPaint.setStyle(Paint.Style.STROKE);
        otherPaint.setStrokeWidth(strokeWidth);

        // Starting at 0 means only the background ring shows until start() is called.
        progress = 0;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        //画背景圆(中间圆形)
        canvas.drawCircle(this.getWidth()/2, this.getHeight()/2, this.getWidth()/2 - strokeWidth/2, paint);
        // The arc box is inset by half the stroke plus one pixel on each side and spans width and
        // height separately, so the arcs lie on the background circle only when the view is
        // square.
        rectF = new RectF(strokeWidth/2 + 1, strokeWidth/2 + 1, this.getWidth() - strokeWidth/2 - 1, getHeight() - strokeWidth/2 - 1);
        /** 正常环 **/
        if (progress < normalAngle) { // 0-n
            if (normalAngle != 0) {
                canvas.drawArc(rectF, 270, -progress, false, normalPaint); //画指定弧度数
            }
            return;
        }
        /** 警告环 **/
        if ((progress >= normalAngle && progress < normalAngle + warnAngle)) { // n-w
            if (warnAngle == 0) {

            } else {
                // The normal segment is drawn whole and the warning arc starts where it ends: with
                // normal 120, warning 60 and progress 150, the warning arc starts at 150 and
                // sweeps -30.
                if (normalAngle != 0) {
                    canvas.drawArc(rectF, 270, -normalAngle, false, normalPaint);
                    canvas.drawArc(rectF, 270 - normalAngle, -(progress - normalAngle), false, warnPaint);
                } else {
                    // With normalAngle 0 the start 270 - normalAngle is simply the top.
                    canvas.drawArc(rectF, 270 - normalAngle, -(progress - normalAngle), false, warnPaint);
                }
            }
            return;
        }
        /** 错误环 **/
        if ((progress >= normalAngle + warnAngle && progress < normalAngle + warnAngle + errorAngle)) { // w-e
            if (errorAngle == 0) {

            } else {
                if (normalAngle != 0) {
                    canvas.drawArc(rectF, 270, -normalAngle, false, normalPaint);
                    if (warnAngle != 0) {
                        canvas.drawArc(rectF, 270 - normalAngle, -warnAngle, false, warnPaint);
                    }
                } else {
                    if (warnAngle != 0) {
                        canvas.drawArc(rectF, 270 - normalAngle, -warnAngle, false, warnPaint);
                    }
                }
                // The error arc begins after normal plus warning: with 120, 60, error 30 and
                // progress 200, it starts at 90 and sweeps -20.
                canvas.drawArc(rectF, 270 - normalAngle - warnAngle, -(progress - normalAngle - warnAngle), false, errorPaint);
            }
            return;
        }
        /** 其他环 **/
        if ((progress >= normalAngle + warnAngle + errorAngle && progress < 360) && normalAngle + warnAngle + errorAngle != 0 && 360 - normalAngle - warnAngle - errorAngle != 0) { //e-  *

            // Reached only when progress is past all three segments but below 360, and both the
            // coloured total and the remaining span are non-zero; the coloured segments are drawn
            // whole before the other arc.
            if (errorAngle != 0) { // e 不是 0

                if (normalAngle != 0) {
                    canvas.drawArc(rectF, 270, -normalAngle, false, normalPaint);
                    if (warnAngle != 0) {
                        canvas.drawArc(rectF, 270 - normalAngle, -warnAngle, false, warnPaint);
                    }
                } else {
                    if (warnAngle != 0) {
                        canvas.drawArc(rectF, 270 - normalAngle, -warnAngle, false, warnPaint);
                    }
                }
                canvas.drawArc(rectF, 270 - normalAngle - warnAngle, -errorAngle, false, errorPaint);//画环
            }else { // e是 0

                if (normalAngle != 0) {
                    canvas.drawArc(rectF, 270, -normalAngle, false, normalPaint);
                    if (warnAngle != 0) {
                        canvas.drawArc(rectF, 270 - normalAngle, -warnAngle, false, warnPaint);
                    }
                } else {
                    if (warnAngle != 0) {
                        canvas.drawArc(rectF, 270 - normalAngle, -warnAngle, false, warnPaint);
                    }
                }
            }
            // The other arc starts after the three segments and grows with progress: with 120, 60,
            // 30 and progress 250, it starts at 60 and sweeps -40.
            canvas.drawArc(rectF, 270 - normalAngle - warnAngle - errorAngle,
                    -(progress - normalAngle - warnAngle - errorAngle), false, otherPaint);//画环

            return;
        }
        /** 其他环 **/
        if (progress >= 360 && normalAngle + warnAngle + errorAngle != 0){ // * 360

            // Final frame once progress reaches 360. When some coloured span is set, the segments
            // are drawn whole and any remainder is filled by the other arc: 120, 60 and 30 leave
            // 150 degrees, from 60 round to the top. If all three angles are 0, nothing but the
            // background ring is drawn.
            if (360 - normalAngle - warnAngle - errorAngle != 0) {
                if (errorAngle != 0) { // e 不是 0
                    if (normalAngle != 0) {
                        canvas.drawArc(rectF, 270, -normalAngle, false, normalPaint);
                        if (warnAngle != 0) {
                            canvas.drawArc(rectF, 270 - normalAngle, -warnAngle, false, warnPaint);
                        }
                    } else {
                        if (warnAngle != 0) {
                            canvas.drawArc(rectF, 270 - normalAngle, -warnAngle, false, warnPaint);
                        }
                    }
                    canvas.drawArc(rectF, 270 - normalAngle - warnAngle, -errorAngle, false, errorPaint);
                }else { // e是 0
                    if (normalAngle != 0) {
                        canvas.drawArc(rectF, 270, -normalAngle, false, normalPaint);
                        if (warnAngle != 0) {
                            canvas.drawArc(rectF, 270 - normalAngle, -warnAngle, false, warnPaint);
                        }
                    } else {
                        if (warnAngle != 0) {
                            canvas.drawArc(rectF, 270 - normalAngle, -warnAngle, false, warnPaint);
                        }
                    }
                }
                canvas.drawArc(rectF, 270 - normalAngle - warnAngle - errorAngle, -(360 - normalAngle - warnAngle - errorAngle), false, otherPaint); //画环
            }else {
                if (errorAngle != 0) { // e 不是 0
                    if (normalAngle != 0) {
                        canvas.drawArc(rectF, 270, -normalAngle, false, normalPaint);
                        if (warnAngle != 0) {
                            canvas.drawArc(rectF, 270 - normalAngle, -warnAngle, false, warnPaint);
                        }
                    } else {
                        if (warnAngle != 0) {
                            canvas.drawArc(rectF, 270 - normalAngle, -warnAngle, false, warnPaint);
                        }
                    }
                    canvas.drawArc(rectF, 270 - normalAngle - warnAngle, -errorAngle, false, errorPaint);
                }else { // e是 0
                    if (normalAngle != 0) {
                        canvas.drawArc(rectF, 270, -normalAngle, false, normalPaint);
                        if (warnAngle != 0) {
                            canvas.drawArc(rectF, 270 - normalAngle, -warnAngle, false, warnPaint);
                        }
                    } else {
                        if (warnAngle != 0) {
                            canvas.drawArc(rectF, 270 - normalAngle, -warnAngle, false, warnPaint);
                        }
                    }
                }
            }
        }

    }


    /**
     * 开始动画效果
     */
    public void start() {
        // Each call creates its own timer and progress is not reset here, so counting continues
        // from the current value; from 0, after the 10 ms delay, a full ring takes about 3.6
        // seconds.
        final java.util.Timer timer = new java.util.Timer();
        timer.schedule(new java.util.TimerTask() {
            @Override
            public void run() {
                // Runs on the timer's background thread, which is why the redraw is requested with
                // postInvalidate rather than invalidate.
                progress += 1;
                // The tick that reaches 360 cancels and posts a last redraw, so the full ring shows.
                if(progress >= 360) {
                    timer.cancel();
                }
                postInvalidate();
            }
        }, 10, 10);
    }

}
