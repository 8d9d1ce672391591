/*
 * Draws up to three labelled horizontal bars against a four-tick value axis, with text sizes taken
 * from XML attributes and values supplied through setColumnNum. onSizeChanged derives the grid
 * spacing from the view size, and onDraw then paints grid lines, axis numbers, bars and row labels
 * in that order. The order matters: drawBottomText computes the shared max that drawColumn divides
 * by, and drawColumn fills the startP row anchors that drawLeftText reads. Layout uses fixed pixel
 * margins of 100 px left and right, 40 px above and 60 px below the grid.
 */
package com.jalvizo.openmonitor.view;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.LinearGradient;
import android.graphics.Paint;
import android.graphics.Point;
import android.graphics.Rect;
import android.graphics.RectF;
import android.graphics.Shader;
import android.graphics.Typeface;
import android.util.AttributeSet;
import android.util.Log;
import android.view.View;

import com.jalvizo.openmonitor.R;

/**
 * 水平柱状图
 */

public class HorizontalChart extends View
{
    /**
     * Bar paints indexed by row; init fills them, and drawColumn changes their stroke width and
     * shader on every draw.
     */
    Paint[] paints = new Paint[3];
    private float coordinateTextSize; //坐标文字大小
    private float valueTextSize; //数值文字大小
    private float textSpace; //文字与坐标线之间的距离
    private float leftStart; //左侧文字开始点
    private float topStart; //顶部文字开始点

    private Paint coordinatePaint; //画坐标上面的文字画笔
    private Paint valuePaint; //绘制点右侧文字的画笔
    private Paint verticalLinePaint; //垂直线画笔
    private Paint histogramPaint1; //柱状画笔1
    private Paint histogramPaint2; //柱状画笔2
    private Paint histogramPaint3; //柱状画笔3

    private int width; //容器宽度
    private int height; //容器高度
    private int lineWidth; //内部的垂直线之间的距离
    private int lineHeight; //线条的高度
    /**
     * Axis maximum written by drawBottomText on each draw and used by drawColumn as the divisor
     * for bar length.
     */
    private int max; //数据的最大值

    private int[] bottomNum; //底部的四个数字
    private int[] columnNum; //每行柱状的数值

    /**
     * Bar anchor points per row, rebuilt by drawColumn on every draw; a row without a value stays
     * null, and drawLeftText skips its label.
     */
    private Point[] startP; //三行的起点
    private Point[] endP; //三行的终点

    private static final String TAG = "HZHANGZD";
    private int startX; //起点的X
    private int startY; //起点的Y
    private int endX; //终点的X
    private int endY; //终点的Y

    /**
     * Gradient colours per row, so the bar in row i fades from startColors[i] to endColors[i].
     */
    private int[] startColors = {Color.parseColor("#f10b00"), Color.parseColor("#f2ab07"), Color.parseColor("#eba50e")};
    private int[] endColors = {Color.parseColor("#fac1ad"), Color.parseColor("#F2782B"), Color.parseColor("#fbdc97")};

    public HorizontalChart(Context context) {
        this(context, null);
    }

    public HorizontalChart(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public HorizontalChart(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context, attrs);
    }

    /**
     * Row labels drawn beside rows 0, 1 and 2.
     */
    String[] levelTexts = {"关键", "重要", "普通"};
    
    /**
     * Reads the five dimension attributes, falling back to the given pixel defaults when the XML
     * omits them, then builds the paints; the TypedArray is recycled as soon as it has been read.
     */
    private void init(Context context,  AttributeSet attrs) {
        //第一步，获取配置
        TypedArray array = context.obtainStyledAttributes(attrs, R.styleable.HorizontalChart);
        coordinateTextSize = array.getDimension(R.styleable.HorizontalChart_coordinateTextSize, 35.0f);
        valueTextSize = array.getDimension(R.styleable.HorizontalChart_valueTextSize, 30.0f);
        textSpace = array.getDimension(R.styleable.HorizontalChart_textSpace, 15.0f);
        leftStart = array.getDimension(R.styleable.HorizontalChart_leftStart, 13.0f);
        topStart = array.getDimension(R.styleable.HorizontalChart_topStart, 10.0f);
        array.recycle();

        //第二步，绘制画笔
        //坐标数字画笔
        coordinatePaint = new Paint();
        coordinatePaint.setColor(Color.parseColor("#666666"));
        coordinatePaint.setTextSize(coordinateTextSize);

        //垂直线画笔
        verticalLinePaint = new Paint();
        verticalLinePaint.setColor(Color.parseColor("#cccccc"));

        //柱状画笔
        histogramPaint1 = new Paint();
        histogramPaint1.setColor(Color.parseColor("#f5660a"));
        histogramPaint2 = new Paint();
        histogramPaint2.setColor(Color.parseColor("#f2ab07"));
        histogramPaint3 = new Paint();
        histogramPaint3.setColor(Color.parseColor("#fed16c"));

        //数值画笔
        valuePaint = new Paint();
        valuePaint.setColor(Color.parseColor("#515151"));
        valuePaint.setTextSize(valueTextSize);
        valuePaint.setTextAlign(Paint.Align.LEFT);
        valuePaint.setTypeface(Typeface.create(Typeface.SANS_SERIF, Typeface.BOLD));

        // The array lets drawColumn pick a bar paint by row index.
        paints[0] = histogramPaint1;
        paints[1] = histogramPaint2;
        paints[2] = histogramPaint3;
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        width = this.getWidth();
        height = this.getHeight();
        Log.e(TAG, "width:" + width + ";height:" + height + ";w:" + w + ";h:" + h);
        // Four grid lines split the width left after the two 100 px margins into three equal
        // steps; for width 800, lineWidth is 200 and the lines sit at x 100, 300, 500 and 700.
        lineWidth = (width - 200) / 3;
        //4个点，3段的长度
        lineHeight = height - 40 - 60; //除去上下边距40，60
    }

    /**
     * 分4部分绘制，1垂直线 2底部文字 3柱状线 4左侧文字
     */
    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        //1,绘制垂直线
        drawverticalLine(canvas);
        //2,绘制底部文字
        drawBottomText(canvas);
        //3，绘制柱状线
        drawColumn(canvas);
        //4,绘制左侧文字
        drawLeftText(canvas);
    }

    private void drawColumn(Canvas canvas) {
        startP = new Point[3];
        endP = new Point[3];
        // Each entry is one row and is indexed into three-element arrays, so at most three values
        // can be drawn; a null or empty array draws no bars and leaves every anchor null.
        if(columnNum != null && columnNum.length > 0) {
            for(int i = 0; i < columnNum.length; i++) {
                // A zero value gets a 5 px dot and its number instead of a bar, so the all-zero
                // case, where max is 0, never divides by max.
                if(columnNum[i] == 0) {
                    // Bars start 3 px right of the first grid line at x 100.
                    startX = 103;
                    endX = 103;
                    //起点Y应该是lineHeight/3*(row-1), row = i+1;
                    startY =  lineHeight / 3 * i + 40 + lineHeight / 3 / 2;
                    endY =  lineHeight / 3 * i + 40 + lineHeight / 3 / 2;

                    //动态修改画笔大小为12,在起点开始绘制一个圆点
                    paints[i].setStrokeWidth(12.0f);

                    startP[i] = new Point(startX, startY);
                    endP[i] = new Point(endX, endY);

                    canvas.drawCircle(startX + 5, startY, 5, paints[i]);
                    canvas.drawText(columnNum[i] + "", startX + 12, startY + 10, valuePaint);

                }else {
                    startX = 103;
                    //起点Y应该是lineHeight/3*(row-1), row = i+1;
                    startY =  lineHeight / 3 * i + 40 + lineHeight / 3 / 2;

                    startP[i] = new Point(startX, startY);
                    Log.e(TAG, "max:" + max);

                    // Length scales the grid width by value/max: with width 800 and max 12, a
                    // value of 10 gives endX = 103 + 600 * 10 / 12 = 603.
                    endX = (int)(startX + (width - 200) * ((float)columnNum[i] / max));
                    endY = startY;

                    endP[i] = new Point(endX, endY);
                    //动态修改画笔大小为10,绘制渐变的圆角矩形
                    paints[i].setStrokeWidth(10.0f);

                    // The gradient spans the bar from start to end, and a new shader replaces the
                    // previous one on each draw.
                    LinearGradient mShader = new LinearGradient(startX, startY - 5, endX, endY + 5, startColors[i], endColors[i], Shader.TileMode.MIRROR);
                    paints[i].setShader(mShader);
                    // The bar is a 10 px tall rounded rectangle centred on the row's y.
                    RectF rect = new RectF(startX, startY - 5, endX, endY + 5);
                    canvas.drawRoundRect(rect, 10, 10, paints[i]);
                    //绘制点右侧文字
                    canvas.drawText(columnNum[i] + "", endX + 10, endY + 10, valuePaint);
                }
            }
        }
    }

    /**
     * 底部四个数字，文字
     * @param canvas
     */
    private void drawBottomText(Canvas canvas) {
        //四个数字均分
        bottomNum = new int[4];
        max = 0;
        if(columnNum != null && columnNum.length > 0) {
            for(int i = 0; i < columnNum.length; i++) {
                if(columnNum[i] > max) {
                    max = columnNum[i];
                }
            }
            // A maximum not divisible by 3 is raised by 3 before dividing into three steps: a
            // maximum of 10 gives step 13 / 3 = 4 and ticks 0, 4, 8, 12, while a maximum of 9
            // keeps ticks 0, 3, 6, 9.
            if(max % 3 != 0) {
                max = max + 3;
            }
            for(int i = 0; i < bottomNum.length; i++) {
                bottomNum[i] =  (max / 3) * i;
            }
            // max becomes the last tick, so a bar of that value runs the full grid width.
            max = bottomNum[bottomNum.length - 1];
        }else { //没有数据时使用0到3
            for(int i = 0; i < bottomNum.length; i++) {
                bottomNum[i] = i;
            }
            max = 3;
        }
        coordinatePaint.setTextAlign(Paint.Align.CENTER);
        for(int i = 0; i < 4; i++) {
            //x开始坐标为100
            int x = 100 + lineWidth * i;
            // Numbers are centred under each grid line, 25 px above the bottom edge inside the 60
            // px lower margin.
            int y = height - 50 + 25;
            canvas.drawText(bottomNum[i] + "", x, y, coordinatePaint);
        }
    }

    private void drawLeftText(Canvas canvas) {
        //前三个分别是，关键 重要 普通
        float startX = this.leftStart; //开始X
        coordinatePaint.setTextAlign(Paint.Align.RIGHT);
        int x, y; //开始坐标
        //文字右对齐，文字的y坐标为横线起点的y + 文字高度的一半
        Rect bounds = new Rect();
        // Labels are right-aligned 15 px left of each bar start and lowered by half the height of
        // their first character, which centres them on the row.
        for(int i = 0; i < 3; i++) {
            //没有对应的行时跳过
            if (startP[i] == null) {
                continue;
            }
            //获取字符串的宽和高
            coordinatePaint.getTextBounds(levelTexts[i], 0, 1, bounds);
            // 抗锯齿
            coordinatePaint.setAntiAlias(true);
            int textWidth = bounds.width() ;
            int textHeight = bounds.height();
            x = startP[i].x - 15;
            y = startP[i].y + textHeight / 2;
            canvas.drawText(levelTexts[i], x, y, coordinatePaint);
        }
    }

    /**
     * 垂直的线
     * @param canvas
     */
    private void drawverticalLine(Canvas canvas) {
        verticalLinePaint.setAntiAlias(true);
        // Lines start at (100, 40), matching the left and top margins used in onSizeChanged, and
        // run lineHeight downward.
        Point startP = new Point(100, 40);
        float x;
        Log.e(TAG, "lineWidth:" + lineWidth);
        for(int i = 0; i < 4; i++) {
            x = startP.x + lineWidth * i;
            canvas.drawLine(x, startP.y, x, startP.y + lineHeight, verticalLinePaint);
        }

    }

    public int[] getColumnNum() {
        return columnNum;
    }

    /**
     * Stores the reference without copying or redrawing; new values appear on the next onDraw, so
     * callers invalidate() after setting them.
     */
    public void setColumnNum(int[] columnNum) {
        this.columnNum = columnNum;
    }

    public int[] getBottomNum() {
        return bottomNum;
    }

    /**
     * drawBottomText replaces bottomNum on every draw, so a value set here lasts only until the
     * next onDraw.
     */
    public void setBottomNum(int[] bottomNum) {
        this.bottomNum = bottomNum;
    }
}
