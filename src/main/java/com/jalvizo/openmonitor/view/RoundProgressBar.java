/*
 * Draws a circular progress bar: a grey background ring, a coloured arc running clockwise from the
 * top, a centred number with a caption below it, and a dot at the arc's end once the animation has
 * caught up. init reads colours, sizes and max from the RoundProgressBar styleable attributes.
 * onSizeChanged fixes the centre, radius and arc box that every draw step uses. setProgress stores
 * the target value from any thread, while startProgress moves currProgress toward it on a timer
 * thread and posts a redraw each tick. A single Paint is shared by the background, arc and text
 * steps, so each step sets the style and colour it needs.
 */
package com.jalvizo.openmonitor.view;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.util.Log;
import android.view.View;

import com.jalvizo.openmonitor.R;

/**
 * 自定义圆形bar
 */

public class RoundProgressBar extends View {

    /**
     * Log tag used by drawEndVertex.
     */
    private static final String TAG = "VIEWLOG";
    /**
     * 画笔对象
     */
    private Paint paint;

    /**
     * 圆环的颜色
     */
    private int roundColor;

    /**
     * 圆环进度条的颜色
     */
    private int roundProgressColor;

    /**
     * 绘制进度圆弧时使用的颜色
     */
    private int roundProgressColorColor;

    /**
     * 中间进度百分比字符串和描述字符串的颜色
     */
    private int textColor;

    /**
     * 中间进度百分比字符串和描述字符串的字体大小
     */
    private float textSize;
    /**
     * 圆环的宽度
     */
    private float roundWidth;

    /**
     * 最大进度
     */
    private int max;

    /**
     * 当前进度
     */
    private int progress;
    /**
     * 是否显示中间的进度
     */
    private boolean textIsDisplayable;

    /**
     * 进度的风格，实心或者空心
     */
    private int style;

    /**
     * Values of the style attribute; STROKE is the default read in init.
     */
    public static final int STROKE = 0;
    public static final int FILL = 1;

    /**
     * Set by setProgress on negative input; it makes the arc empty and the text show a dash
     * placeholder instead of a number.
     */
    private boolean isLessZero = false;

    private String describeText;

    private RectF mRectF;//绘制圆弧的矩形区域

    /**
     * Animated value the arc is drawn from. It is volatile because the timer thread in
     * startProgress writes it while the UI thread reads it in onDraw. It starts at 0.
     */
    private volatile int currProgress;

    /**
     * Centre and radius are set in onSizeChanged and read by every draw step.
     */
    private int centerX;

    private int centerY;

    private int radius;

    /**
     * Fill colour of the end dot.
     */
    private int verTexColor;

    public RoundProgressBar(Context context) {
        this(context, null);
    }

    public RoundProgressBar(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public RoundProgressBar(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        init(context, attrs);
    }

    /**
     * 初始化自定义属性值
     *
     * @param context
     * @param attrs
     */
    private void init(Context context, AttributeSet attrs) {

        paint = new Paint();

        // The attributes array has to be recycled after reading, which happens at the end of init.
        TypedArray mTypedArray = context.obtainStyledAttributes(attrs, R.styleable.RoundProgressBar);

        //获取自定义属性和默认值
        roundColor = mTypedArray.getColor(R.styleable.RoundProgressBar_roundColor, Color.parseColor("#D1D1D1"));
        // This colour is applied to the shared paint in drawPragress. The percentage text takes
        // textColor, which defaults to this colour.
        roundProgressColorColor = mTypedArray.getColor(R.styleable.RoundProgressBar_roundProgressColorColor, Color.parseColor("#dc95ff"));
        textColor = mTypedArray.getColor(R.styleable.RoundProgressBar_textColor, roundProgressColorColor);
        // getDimension returns pixels, so these fallbacks are raw pixels; the number is drawn at
        // textSize + 17 and the caption at textSize - 2.
        textSize = mTypedArray.getDimension(R.styleable.RoundProgressBar_textSize, 15);
        roundWidth = mTypedArray.getDimension(R.styleable.RoundProgressBar_roundWidth, 5);
        max = mTypedArray.getInteger(R.styleable.RoundProgressBar_max, 100);
        textIsDisplayable = mTypedArray.getBoolean(R.styleable.RoundProgressBar_textIsDisplayable, true);
        style = mTypedArray.getInt(R.styleable.RoundProgressBar_style, STROKE);
        // Used as the end dot's radius. This assignment runs in the constructor after the field
        // initializers, so the 0f on the field declaration does not overwrite it.
        endVertexWidth = mTypedArray.getDimension(R.styleable.RoundProgressBar_endVertexWidth, 10);//结束点宽度
        verTexColor = mTypedArray.getColor(R.styleable.RoundProgressBar_verTexColor, Color.parseColor("#dc95ff"));
        describeText = mTypedArray.getString(R.styleable.RoundProgressBar_describeText);
        // A missing caption becomes empty so drawProgressText can measure and draw it.
        if (describeText == null) {
            describeText = "";
        }
        mTypedArray.recycle();

    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        // Radius example: a 200 x 300 view gives centre (100, 150) and radius 90 from the narrower
        // half. A square 200 view with roundWidth 5 takes the other case, (100 - 2.5) * 0.9 =
        // 87.75, truncated to 87.
        centerX = w / 2;
        centerY = h / 2;
        radius = (int) (centerX < centerY ? centerX * 0.9 : (centerY - roundWidth / 2) * 0.9);
        // The arc box is a square of side 2 * radius around the centre, so the arc stays circular
        // in any view shape; it exists only after the first size change.
        mRectF = new RectF();
        mRectF.left = centerX - radius;
        mRectF.top = centerY - radius;
        mRectF.right = centerX + radius;
        mRectF.bottom = centerY + radius;

    }

    @Override
    protected void onDraw(Canvas canvas) {
        // Order matters: the arc is drawn over the grey ring and the text over both.
        super.onDraw(canvas);


        /**
         * 绘制精度bg
         */
        drawProgressBg(canvas);


        /**
         * 绘制进度条
         */
        drawPragress(canvas);

        /**
         * 绘制中央文本
         */
        drawProgressText(canvas);

        // The dot appears only when the animated value equals the target, so after setProgress it
        // waits until startProgress has caught up; while both are 0 it sits at the top.
        if (currProgress == progress) {
            drawEndVertex(canvas);
        }
    }

    private float endVertexWidth = 0f;


    private void drawEndVertex(Canvas canvas) {
        Paint endVertexPaint = new Paint();
        endVertexPaint.setAntiAlias(true);
        endVertexPaint.setColor(verTexColor);
        endVertexPaint.setStyle(Paint.Style.FILL);
        endVertexPaint.setStrokeWidth(40);

        // Degrees from three o'clock, minus 90 so zero progress is at the top: progress 25 of max
        // 100 gives 0, which puts the dot at (centerX + radius, centerY); x and y recompute the
        // same expression.
        float angle = (progress / (float) max) * 360 - 90;

        float x = (float) (centerX + radius * Math.cos(Math.toRadians((progress / (float) max) * 360 - 90)));
        float y = (float) (centerY + radius * Math.sin(Math.toRadians((progress / (float) max) * 360 - 90)));
        Log.e(TAG, "progress:" + progress);
        Log.e(TAG, "angle:" + angle);
        Log.e(TAG, "centerX:" + centerX);
        Log.e(TAG, "centerY:" + centerY);
        // endVertexWidth is the dot's radius; the dot is placed by the target progress, so it
        // matches the arc end only once currProgress equals it.
        canvas.drawCircle(x, y, endVertexWidth, endVertexPaint);
    }

    private void drawProgressText(Canvas canvas) {
        /**
         * 画进度百分比
         */
        String progressText = isLessZero ? "- -" : progress + "%";   //百分比
        // The number shows the target progress, not currProgress, so it reads the final value
        // while the arc is still animating.
        paint.setTextSize(textSize + 17);//精度数字
        int progressNumberWidth = (int) paint.measureText(progressText, 0, progressText.length());
        // Switching the shared paint to FILL here is why the background and arc steps set STROKE
        // again on every frame.
        paint.setStyle(Paint.Style.FILL);
        paint.setColor(textColor);
        // Centred by subtracting half the measured width; the baseline 5 px above centre keeps the
        // number in the upper half, while the caption baseline sits textSize + 5 below centre.
        canvas.drawText(progressText, centerX - progressNumberWidth / 2, centerY - 5, paint); //画出进度百分比

        paint.setTextSize(textSize - 2);
        paint.setColor(Color.parseColor("#333333"));
        int textWidth = (int) paint.measureText(describeText, 0, describeText.length());
        canvas.drawText(describeText, centerX - textWidth / 2, centerY + textSize + 5, paint);
    }

    /**
     * 绘制进度条
     * @param canvas
     */
    private void drawPragress(Canvas canvas) {
        paint.setAntiAlias(true);
        paint.setColor(roundProgressColorColor);
        paint.setStrokeWidth(roundWidth);
        paint.setStyle(Paint.Style.STROKE);
        if (isLessZero) {
            // A zero sweep draws nothing.
            canvas.drawArc(mRectF, -90, 0, false, paint); //进度无效时不画弧
        } else {
            // Sweep is the animated fraction of a full turn, clockwise from -90 (twelve o'clock):
            // currProgress 30 of max 100 gives 108 degrees. With max 0 the float division gives an
            // infinite or NaN sweep.
            canvas.drawArc(mRectF, -90, ((float) currProgress / (float) max) * 360, false, paint);
        }
    }

    /**
     * 绘制进度条背景
     * @param canvas
     */
    private void drawProgressBg(Canvas canvas) {
        paint.setAntiAlias(true);
        paint.setColor(Color.rgb(233, 233, 233));
        canvas.drawColor(Color.TRANSPARENT);
        paint.setStrokeWidth(roundWidth);
        paint.setStyle(Paint.Style.STROKE);
        // A 360 degree sweep closes the background ring.
        canvas.drawArc(mRectF, -90, 360, false, paint); //画出背景圆环
    }

    public String getDescribeText() {
        return describeText;
    }

    public void setDescribeText(String describeText) {
        // Only init turns a null caption into an empty one, so a null passed here makes
        // describeText.length() throw in drawProgressText; the new text shows on the next redraw.
        this.describeText = describeText;
    }

    /**
     * 开启进度条
     */
    public void startProgress() {
        // After a 20 ms delay, currProgress steps by one every 40 ms until it reaches progress,
        // never past it. The final tick still posts a redraw so the end dot appears.
        final java.util.Timer timer = new java.util.Timer();
        timer.schedule(new java.util.TimerTask() {
            @Override
            public void run() {
                // Math.min keeps currProgress from passing the target and also pulls it down if
                // the target was lowered: with currProgress 80 and progress 50, one tick sets 50
                // and cancels.
                currProgress = Math.min(currProgress + 1, progress);
                if (currProgress >= progress) {
                    timer.cancel();
                    postInvalidate();
                } else
                    postInvalidate();
            }
        }, 20, 40);
    }


    /*
     * 以下为几个属性的set get方法
     */

    public void setPaint(Paint paint) {
        // This replaces the one paint shared by every draw step.
        this.paint = paint;
    }

    public void setTextColor(int textColor) {
        this.textColor = textColor;
    }

    public void setTextSize(float textSize) {
        this.textSize = textSize;
    }

    /**
     * Negative values are rejected; 0 is accepted.
     */
    public synchronized void setMax(int max) {
        if (max < 0) {
            throw new IllegalArgumentException("max not less than 0");
        }
        this.max = max;
    }

    /**
     * 设置进度，此为线程安全控件，由于考虑多线的问题，需要同步
     * 刷新界面调用postInvalidate()能在非UI线程刷新
     */
    public synchronized void setProgress(int progress) {
        // Negative input sets the flag and a later valid one clears it; the value itself is still
        // stored below.
        isLessZero = progress < 0;
        // Values above max are clamped: with max 100, setProgress(130) stores 100.
        if (progress > max) {
            progress = max;
        }
        if (progress <= max) {
            this.progress = progress;
            postInvalidate();
        }
    }

    public void setStyle(int style) {
        this.style = style;
    }

    public Paint getPaint() {
        return paint;
    }

    public int getRoundColor() {
        return roundColor;
    }

    public int getRoundProgressColor() {
        return roundProgressColor;
    }

    public int getTextColor() {
        return textColor;
    }

    public float getTextSize() {
        return textSize;
    }

    public float getRoundWidth() {
        return roundWidth;
    }

    /**
     * Synchronized with setMax and setProgress, so a reader never sees a write halfway through.
     */
    public synchronized int getMax() {
        return max;
    }

    public synchronized int getProgress() {
        return progress;
    }

    public boolean isTextIsDisplayable() {
        return textIsDisplayable;
    }

    public int getStyle() {
        return style;
    }


    public void setVerTexColor(int verTexColor) {
        this.verTexColor = verTexColor;
    }

    public int getVerTexColor() {
        return verTexColor;
    }

    public static int getFILL() {
        return FILL;
    }

    public static int getSTROKE() {
        return STROKE;
    }
}
