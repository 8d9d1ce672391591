/*
 * Draws a five-axis radar chart of device states as a custom View. onSizeChanged works out the
 * centre and radius from the view size, then asks the registered listener to push busSum and the
 * five state values back in. setDeviStateData stores those values, and calculatePts turns each one
 * into a point at value/busSum of the radius along its axis. Each onDraw paints, from bottom to
 * top, the background disc and rings, the spokes and outer pentagon, the vertex labels and dots,
 * the 20–100 scale, and finally the data pentagon once data is set. Axis i lies at 72*i+54
 * degrees, so axes 0 to 4 point lower right, lower left, left, up and right.
 */
package com.jalvizo.openmonitor.view;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.LinearGradient;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.Point;
import android.graphics.Rect;
import android.graphics.Shader;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.View;

import com.jalvizo.openmonitor.R;

/**
 * 用于显示设备状态
 */
public class RadarGroup extends View {

    private Paint mainPaint;
    private Paint valuePaint;
    private Paint circlePaint;
    private Paint pentagramPaint;
    private Paint textPaint;


    //文字大小
    private int textSize_state;//设备状态
    private int textSize_coordnate;//坐标轴

    /**
     * Set in onSizeChanged to the view's midpoint; every axis, ring and data point is placed
     * relative to it.
     */
    private int centerX, centerY;
    private float radius;//中心商到顶点的距离

    /**
     * Divisor in calculatePts: a state value equal to busSum lands on the outer ring.
     */
    private int busSum;//总线点位总数
    private int count = 5;//数据个数
    /**
     * 360 / count is integer division, so only a count that divides 360 spaces the axes evenly;
     * with 5 it is exactly 72.
     */
    private float angle = 360 / count;

    /**
     * Outer end of each axis, rebuilt by drawLine on every frame and read by drawText, drawVertex
     * and drawCoordinate.
     */
    private Point[] pts;

    /***************************各个状态数据*********************************/
    private String[] titles = {"健康", "危险", "故障", "繁忙", "可用"};
    /**
     * Data vertices in pixels, filled only by calculatePts; index i lies on axis i.
     */
    Point[] statePoints;//总线各个状态
    private float maxValue = 100;

    private int colorHealth = Color.parseColor("#35ff5f");
    private int colorDanger = Color.parseColor("#fff85c");
    private int colorBug = Color.parseColor("#ff4956");
    private int colorBusy = Color.parseColor("#ff41ff");
    private int colorUsable = Color.parseColor("#3caeff");

    /**
     * Indexed by axis: 0 bug, 1 busy, 2 health, 3 usable, 4 danger, the same order drawText uses
     * to colour the labels at pts[0] to pts[4].
     */
    private int[] colors = new int[]{colorBug, colorBusy, colorHealth, colorUsable, colorDanger};

    /**
     * Alpha 89 of 255 makes these roughly 35% opaque, for the halo behind each data dot.
     */
    private int aColorHealth = Color.argb(89, 53, 255, 95);
    private int aColorDanger = Color.argb(89, 255, 248, 98);
    private int aColorBug = Color.argb(89, 255, 73, 86);
    private int aColorBusy = Color.argb(89, 255, 65, 255);
    private int aColorUsable = Color.argb(89, 60, 174, 255);
    /**
     * These are the translucent halo colours used by index in drawCurve, in the same order as
     * colors: bug, busy, health, usable, danger.
     */
    private int[] aColors = new int[]{aColorBug, aColorBusy, aColorHealth, aColorUsable, aColorDanger};
    /**
     * Raw value per axis, in the order of colors; copied in by setDeviStateData.
     */
    int[] deviStateData;// 设备状态值
    /**
     * Gates drawCurve; it becomes true after the first calculatePts and no code here clears it.
     */
    public boolean isSetDataComplete;

    private static final String NAMESPACE = "http://schemas.android.com/apk/res-auto";
    private int[] deviCount;//读取设备数量


    /**
     * Copies element by element into the fixed five-slot array: a longer input throws
     * ArrayIndexOutOfBoundsException, and a shorter one leaves the remaining slots unchanged.
     */
    public void setDeviCount(int[] data) {
        for (int i = 0; i < data.length; i++) {
            this.deviCount[i] = data[i];
        }
    }

    public RadarGroup(Context context) {
        this(context, null);
    }

    public RadarGroup(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public RadarGroup(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        // All per-axis arrays are sized by count, while drawText and drawCurve index exactly five
        // entries.
        deviCount = new int[count];
        deviStateData = new int[count];
        statePoints = new Point[count];
        isSetDataComplete = false;
        // The defaults are set first, because those passed to getDimensionPixelSize only apply
        // when the index is present.
        textSize_coordnate = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, 8, getResources().getDisplayMetrics());
        textSize_state = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, 14, getResources().getDisplayMetrics());
        // Resolves RadarGroup attributes from the layout and default style; getIndexCount covers
        // only the attributes actually present, so any unset size keeps the default above.
        TypedArray a = context.getTheme().obtainStyledAttributes(attrs,
                R.styleable.RadarGroup, defStyleAttr, 0);
        int n = a.getIndexCount();
        for (int i = 0; i < n; i++) {
            int attr = a.getIndex(i);
            switch (attr) {
                case R.styleable.RadarGroup_textSize_coordnate:
                    textSize_coordnate = a.getDimensionPixelSize(attr, (int) TypedValue
                            .applyDimension(TypedValue.COMPLEX_UNIT_SP, 8,
                                    getResources().getDisplayMetrics()));
                    break;
                case R.styleable.RadarGroup_textSize_state:
                    textSize_state = a.getDimensionPixelSize(attr, (int) TypedValue
                            .applyDimension(TypedValue.COMPLEX_UNIT_SP, 14,
                                    getResources().getDisplayMetrics()));
                    break;
                default:
                    break;
            }
        }
        a.recycle();
        System.out.println("textSize_state: " + textSize_state);
        // Creates the paints and the pts array that drawLine fills; this must happen before the
        // first draw.
        init();
    }

    private void init() {
        mainPaint = new Paint();
        mainPaint.setAntiAlias(true);
        textPaint = new Paint();
        textPaint.setAntiAlias(true);
        textPaint.setColor(Color.parseColor("#35ff5f"));
        circlePaint = new Paint();
        circlePaint.setAntiAlias(true);
        pentagramPaint = new Paint();
        pentagramPaint.setAntiAlias(true);
        pts = new Point[count];
    }

    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        // Math.min(w, h) / 2 is integer division before scaling: w=401, h=600 gives 200 * 0.7 =
        // 140.
        radius = Math.min(w, h) / 2 * 0.7f;
        centerX = w / 2;
        centerY = h / 2;
        // The old statePoints were computed with the previous centre and radius. So the listener
        // is asked for busSum first, which calculatePts divides by, and then for the data, whose
        // setter recomputes the points.
        if (listener != null) {
            listener.setBusSum();
            listener.setDeviStateData();//需重新设置数据
        }
        postInvalidate();
        super.onSizeChanged(w, h, oldw, oldh);
    }

    /**
     * drawLine must run before drawText, drawVertex and drawCoordinate, because it is the only
     * place pts is filled. drawCurve reads statePoints, which only calculatePts fills, so it draws
     * nothing until data has been set.
     */
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        // Later calls paint over earlier ones, so the background comes first and the data outline
        // and dots come last, on top.
        drawPolygon(canvas);
        drawLine(canvas);
        drawText(canvas);
        drawVertex(canvas);
        drawCoordinate(canvas);
        drawCurve(canvas);

    }


    /**
     * Each of the five edges gets its own gradient from its start vertex's colour to its end
     * vertex's colour; the last edge wraps from axis 4 back to axis 0.
     */
    public void drawCurve(Canvas canvas) {
        if (!isSetDataComplete) {
            return;
        }
        Paint tempPiant = new Paint();
        tempPiant.setStyle(Paint.Style.STROKE);
        tempPiant.setAntiAlias(true);
        Shader gradient = new LinearGradient(statePoints[0].x, statePoints[0].y, statePoints[1].x, statePoints[1].y,
                new int[]{colorBug, colorBusy}, null, Shader.TileMode.MIRROR);
        tempPiant.setShader(gradient);
        tempPiant.setStrokeWidth(4f);
        canvas.drawLine(statePoints[0].x, statePoints[0].y, statePoints[1].x, statePoints[1].y, tempPiant);

        tempPiant = new Paint();
        tempPiant.setStrokeWidth(4f);
        tempPiant.setStyle(Paint.Style.STROKE);
        tempPiant.setAntiAlias(true);
        gradient = new LinearGradient(statePoints[1].x, statePoints[1].y, statePoints[2].x, statePoints[2].y,
                new int[]{colorBusy, colorHealth}, null, Shader.TileMode.MIRROR);
        tempPiant.setShader(gradient);
        canvas.drawLine(statePoints[1].x, statePoints[1].y, statePoints[2].x, statePoints[2].y, tempPiant);

        tempPiant = new Paint();
        tempPiant.setStrokeWidth(4f);
        tempPiant.setStyle(Paint.Style.STROKE);
        tempPiant.setAntiAlias(true);
        gradient = new LinearGradient(statePoints[2].x, statePoints[2].y, statePoints[3].x, statePoints[3].y,
                new int[]{colorHealth, colorUsable}, null, Shader.TileMode.MIRROR);
        tempPiant.setShader(gradient);
        canvas.drawLine(statePoints[2].x, statePoints[2].y, statePoints[3].x, statePoints[3].y, tempPiant);
        tempPiant = new Paint();
        tempPiant.setStrokeWidth(4f);
        tempPiant.setStyle(Paint.Style.STROKE);
        tempPiant.setAntiAlias(true);
        gradient = new LinearGradient(statePoints[3].x, statePoints[3].y, statePoints[4].x, statePoints[4].y,
                new int[]{colorUsable, colorDanger}, null, Shader.TileMode.MIRROR);
        tempPiant.setShader(gradient);
        canvas.drawLine(statePoints[3].x, statePoints[3].y, statePoints[4].x, statePoints[4].y, tempPiant);

        tempPiant = new Paint();
        tempPiant.setStrokeWidth(4f);
        tempPiant.setStyle(Paint.Style.STROKE);
        tempPiant.setAntiAlias(true);
        gradient = new LinearGradient(statePoints[4].x, statePoints[4].y, statePoints[0].x, statePoints[0].y,
                new int[]{colorDanger, colorBug}, null, Shader.TileMode.MIRROR);
        tempPiant.setShader(gradient);
        canvas.drawLine(statePoints[4].x, statePoints[4].y, statePoints[0].x, statePoints[0].y, tempPiant);


        tempPiant = new Paint();
        tempPiant.setStyle(Paint.Style.FILL);

        // Each marker is three stacked circles drawn largest first: a 10 px translucent halo, then
        // a 6 px white disc, then a 5 px solid core, which leaves a 1 px white ring.
        for (int i = 0; i < count; i++) {
            tempPiant.setColor(aColors[i]);
            canvas.drawCircle(statePoints[i].x, statePoints[i].y, 10, tempPiant);
            tempPiant.setColor(Color.WHITE);
            canvas.drawCircle(statePoints[i].x, statePoints[i].y, 6, tempPiant);
            tempPiant.setColor(colors[i]);
            canvas.drawCircle(statePoints[i].x, statePoints[i].y, 5, tempPiant);
        }


    }

    private void drawCoordinate(Canvas canvas) {
        Point[] valuePoints = new Point[count];
        // pts[3] is the upward vertex, so centerY - pts[3].y is about the radius, and a fifth of
        // it matches the ring spacing in drawPolygon; with radius 140, num is 28.
        int num = (centerY - pts[3].y) / 5;
        System.out.println(num);
        for (int i = 0; i < count; i++) {
            // Label i sits at ring i+1 shifted 20 px down, so with num 28 the "20" baseline is at
            // centerY - 8 and the "100" baseline is at centerY - 120.
            valuePoints[i] = new Point(centerX + 2, centerY - num * (i + 1) + 20);
        }
        Paint textPaint = new Paint();
        textPaint.setAntiAlias(true);
        textPaint.setTextSize(textSize_coordnate);
        textPaint.setColor(Color.parseColor("#FFFFFF"));
        // A state equal to busSum reaches the outer ring in calculatePts, so ring k marks 20*k
        // percent of busSum.
        String[] value = {"20", "40", "60", "80", "100"};
        for (int i = 0; i < count; i++) {
            canvas.drawText(value[i], valuePoints[i].x - 10, valuePoints[i].y, textPaint);
        }
    }

    private void drawVertex(Canvas canvas) {
        Paint paint = new Paint();
        paint.setAntiAlias(true);
        for (int i = 0; i < count; i++) {
            // colors is in axis order, so each vertex dot matches the colour of its label and its
            // data marker.
            paint.setColor(colors[i]);
            canvas.drawCircle(pts[i].x, pts[i].y, 4, paint);
        }
    }

    private void drawPolygon(Canvas canvas) {
        Paint paint = new Paint();
        paint.setColor(Color.parseColor("#002132"));
        paint.setAntiAlias(true);
        canvas.drawCircle(centerX, centerY, radius, paint);
        Path path = new Path();
        // Ring spacing: five rings at radius/5 steps, with the last on the outer radius itself.
        float r = radius / count;
        for (int i = 0; i < count; i++) {
            float curR = r * (i + 1);
            circlePaint.setStyle(Paint.Style.STROKE);
            // The outermost ring is 2 px wide in a darker colour; the inner rings are 1 px.
            if (i == count - 1) {
                circlePaint.setColor(Color.parseColor("#091a25"));
                circlePaint.setStrokeWidth(2);
            } else {
                circlePaint.setStrokeWidth(1);
                circlePaint.setColor(Color.parseColor("#1c4052"));
            }
            canvas.drawCircle(centerX, centerY, curR, circlePaint);
        }
    }

    private void drawLine(Canvas canvas) {
        Path path = new Path();
        mainPaint.setStyle(Paint.Style.STROKE);
        for (int i = 0; i < count; i++) {
            path.reset();
            path.moveTo(centerX, centerY);
            // Screen y grows downward, so i=3 gives 270 degrees, straight up, and i=0 gives 54
            // degrees, lower right.
            float x = (float) (centerX + radius * Math.cos(Math.toRadians(angle * i + 54)));
            float y = (float) (centerY + radius * Math.sin(Math.toRadians(angle * i + 54)));
            pts[i] = new Point((int) x, (int) y);
            path.lineTo(x, y);
            // setColor replaces the alpha with the colour's own, so setAlpha must follow it to
            // keep the spoke faint.
            mainPaint.setColor(Color.parseColor("#FFFFFF"));
            mainPaint.setAlpha(25);
            mainPaint.setStrokeWidth(1);
            canvas.drawPath(path, mainPaint);
        }
        path.reset();
        path.moveTo(pts[0].x, pts[0].y);
        for (int i = 1; i < count; i++) {
            path.lineTo(pts[i].x, pts[i].y);
        }
        path.close();
        pentagramPaint.setColor(Color.parseColor("#005376"));
        pentagramPaint.setStyle(Paint.Style.STROKE);
        pentagramPaint.setTextSize(2);
        canvas.drawPath(path, pentagramPaint);
    }

    private void drawText(Canvas canvas) {
        textPaint.setTextSize(textSize_state);
        textPaint.setColor(colorBug);
        // Width and height are measured once on titles[2] and reused to offset every label; all
        // five titles have the same number of characters.
        Rect rect = getTextRect(titles[2], textPaint);
        int w = rect.width();
        int h = rect.height();
        canvas.drawText(titles[2], pts[0].x + 3, pts[0].y + h, textPaint);//故障放在顶点右下侧
        textPaint.setColor(colorBusy);
        canvas.drawText(titles[3], pts[1].x - w, pts[1].y + h + 4, textPaint);//繁忙放在顶点左下侧
        textPaint.setColor(colorHealth);
        canvas.drawText(titles[0], pts[2].x - w - 4, pts[2].y, textPaint);//健康放在顶点左
        textPaint.setColor(colorUsable);
        canvas.drawText(titles[4], pts[3].x - w / 2, pts[3].y - 10, textPaint);//可用放在顶点上侧
        textPaint.setColor(colorDanger);
        canvas.drawText(titles[1], pts[4].x + 4, pts[4].y - 4, textPaint);//危险放在顶点右侧
    }


    /**
     * Returns the glyph bounds for text at the paint's current text size, relative to the baseline
     * origin.
     */
    private Rect getTextRect(String text, Paint paint) {
        Rect rect = new Rect();
        paint.getTextBounds(text, 0, text.length(), rect);
        return rect;
    }

    // 监听回调
    private OnSizeChangeCompleteListener listener;

    /**
     * Precondition: data.length is at most count. The values are copied, then the points are
     * recomputed and a redraw is posted.
     */
    public void setDeviStateData(int[] data) {
        for (int i = 0; i < data.length; i++) {
            this.deviStateData[i] = data[i];
        }
        calculatePts();
    }

    /**
     * Does not recompute points; call it before setDeviStateData so that calculatePts divides by
     * the new total.
     */
    public void setBusSum(int busSum) {
        this.busSum = busSum;
    }

    /**
     * Uses the current centre and radius: before the first layout both are 0, so every point lands
     * at (0, 0) until onSizeChanged asks for the data again.
     */
    public void calculatePts() {
        for (int i = 0; i < count; i++) {
            // Fraction of busSum times radius: with value 30, busSum 60 and radius 140, curR is
            // 70, so on axis 3 the point is 70 px above centre. With busSum 0, the float division
            // gives infinity or NaN instead of throwing.
            float curR = ((float) deviStateData[i] / busSum) * radius;
            float x = (float) (centerX + curR * Math.cos(Math.toRadians(angle * i + 54)));
            float y = (float) (centerY + curR * Math.sin(Math.toRadians(angle * i + 54)));
            statePoints[i] = new Point((int) x, (int) y);
        }
        isSetDataComplete = true;
        // postInvalidate may be called from any thread, unlike invalidate.
        postInvalidate();
    }

    /**
     * Register before the view is laid out, since onSizeChanged only calls back a listener that is
     * already set.
     */
    public void setOnDeviStateDataListener(OnSizeChangeCompleteListener listener) {
        this.listener = listener;
    }


    /**
     * Called from onSizeChanged, setBusSum before setDeviStateData, each time the chart geometry
     * changes.
     */
    public interface OnSizeChangeCompleteListener {
        public void setDeviStateData();

        public void setBusSum();
    }


    public void setMainPaintColor(int color) {
        this.mainPaint.setColor(color);
    }


}
