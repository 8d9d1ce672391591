/*
 * Draws a bar chart laid out on a 690x470 design grid scaled to the view's size, with 24
 * background slots, y and x labels, and max, min and average text. The setters store values that
 * onDraw reads; data and status need at least num entries because onDraw indexes them from num-1
 * down to 0. Each onDraw posts this view as a Runnable, and run() raises animHeight and
 * invalidates, so drawing and growth alternate and the bars rise toward their heights.
 */
package com.jalvizo.openmonitor.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.os.Handler;
import android.util.AttributeSet;
import android.util.Log;
import android.view.View;

import com.jalvizo.openmonitor.utils.UI;

import java.text.NumberFormat;

public class HistoGram extends View implements Runnable {

    private Paint axisLinePaint, hLinePaint, textPaint, recPaint, dataPaint, textPaint2, textPaint3, textPaint4;
    private String[] data,xTitleString,yTitleString;
    private Handler handler = new Handler();
    private int animRate = 3;
    private float currentHeight;
    //动画中柱条当前升起的高度
    private float animHeight;
    /**
     * Formats the max, min and average text with at least three fraction digits in the default
     * locale, e.g. 2.5 becomes "2.500".
     */
    NumberFormat numberFormat;
    //显示的矩形条数
    private int num;
    //颜色值
    private int[] status;
    //最大值
    float maxValue;
    float minValue;
    float avgValue;
    String max;
    String min;
    String avg;
    
    public HistoGram(Context context) {
        this(context, null);
    }

    public HistoGram(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public HistoGram(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context, attrs);
    }

    //显示的矩形条数
    public void setNum(int n){
        // Bar i is drawn in background slot i, so num above 24 places bars past the last slot.
        num = n;
    }
    //MAX值
    public void setMaxValue(float m) {
        maxValue = m;
    }
    //颜色值
    public void setStatus(int[] s){
        // Read as codes in onDraw: 0 and 5 share one color, 3 and 4 share another, 1 and 2 each
        // have their own, and any other code draws white.
        status = s;
    }
    //数据
    public void setData(String[] s) {
        // Each entry is parsed with Float.parseFloat when drawn, so a non-numeric string throws
        // NumberFormatException inside onDraw.
        data = s;
    }
    //时间

    public void setxTitleString(String[] s) {
        // Keeps five tick labels, left to right, from indices 23, 18, 11, 5 and 0, with "-" where
        // the array is too short; 20 entries give {"-", s[18], s[11], s[5], s[0]}. More than 24
        // entries reach the last branch and give five dashes.
        if (s.length == 24) {
            xTitleString = new String[]{s[23], s[18], s[11], s[5], s[0]};
        } else if (s.length<24 && s.length>=19) {
            xTitleString = new String[]{"-",s[18], s[11], s[5], s[0]};
        } else if (s.length < 19 && s.length >= 12) {
            xTitleString = new String[]{"-","-", s[11], s[5], s[0]};
        }else if (s.length < 22&& s.length >= 6) {
            xTitleString = new String[]{"-","-","-", s[5], s[0]};
        }else if (s.length<6 && s.length>=1) {
            xTitleString = new String[]{"-","-","-","-", s[0]};
        }else {
            xTitleString = new String[]{"-","-","-","-", "-"};
        }
    }
    public void setMinValue(float m){
        minValue = m;
    }
    public void setAvgValue(float m){
        avgValue=m;
    }
    private void init(Context context, AttributeSet attrs) {
        axisLinePaint = new Paint();
        hLinePaint = new Paint();
        textPaint = new Paint();
        recPaint = new Paint();
        dataPaint = new Paint();
        textPaint2 = new Paint();
        textPaint3 = new Paint();
        textPaint4 = new Paint();
        //只显示小数参数设置
        numberFormat=NumberFormat.getNumberInstance();
        numberFormat.setMinimumFractionDigits(3);
        //默认显示的矩形范围
        num = 24;
        //x轴颜色
        axisLinePaint.setARGB(0xff, 0xff, 0xff, 0xff);
        //横线颜色
        hLinePaint.setARGB(51, 255, 255, 255);
        //底部标签文字
        textPaint.setColor(Color.parseColor("#8593a1"));
        textPaint.setTextSize(UI.dip2px(12));
        //矩形颜色
        recPaint.setARGB(0x21, 0, 0, 0);
        //数据柱条颜色
        dataPaint.setColor(Color.CYAN);
        //最大值、最小值、平均值的数值文字
        textPaint2.setColor(Color.WHITE);
        textPaint2.setTextSize(UI.dip2px(12));

        textPaint3.setColor(Color.parseColor("#8593a1"));
        textPaint3.setTextSize(UI.dip2px(9));
        textPaint4.setColor(Color.WHITE);
        textPaint4.setTextSize(UI.dip2px(6));
        axisLinePaint.setAntiAlias(true);
        hLinePaint.setAntiAlias(true);
        textPaint.setAntiAlias(true);
        recPaint.setAntiAlias(true);
        dataPaint.setAntiAlias(true);
        textPaint2.setAntiAlias(true);
        textPaint3.setAntiAlias(true);
        textPaint4.setAntiAlias(true);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        int w = getWidth();
        int h = getHeight();
        //按690x470的设计尺寸缩放
        //x轴
        float width = 1f * w / 690;
        // Scale factors from design units to pixels: a 1380x940 view gives 2 in each direction, so
        // the x axis runs from pixel 200 to 1260 at y 692.
        float height = 1f * h / 470;
        canvas.drawLine(width * 100, height * 346, width * 630, height * 346, axisLinePaint);
        //获取文字大小
        Paint.FontMetrics fontMetrics = textPaint3.getFontMetrics();
        int top = (int) fontMetrics.descent;
        //y上的字
        textPaint3.setTextAlign(Paint.Align.RIGHT);
        // The top label is 0.9 of maxValue, the value whose bar reaches y 66 (336 - 0.9 × 300);
        // the others are 3/4, 1/2 and 1/4 of it, rounded to two decimals. For maxValue 100 they
        // read 90.0, 67.5, 45.0, 22.5 and 0.
        double cutData=0.9 * maxValue;
        yTitleString=new String[5];
        yTitleString[4] = String.valueOf(0);
        yTitleString[3] = String.valueOf((double) Math.round(cutData * 100 / 4) / 100);
        yTitleString[2] = String.valueOf((double) Math.round(cutData * 100 / 2) / 100);
        yTitleString[1] = String.valueOf((double) Math.round(cutData * 300 / 4) / 100);
         yTitleString[0] = String.valueOf((double) Math.round(cutData * 100) / 100);
        for (int i = 0; i < yTitleString.length; i++) {

            canvas.drawText(yTitleString[i], width * 88, height * (i * 70 + 66) + top, textPaint3);
        }
        //x上的字
        textPaint3.setTextAlign(Paint.Align.CENTER);
        textPaint4.setTextAlign(Paint.Align.CENTER);
        try{
        for (int i = 0; i < 5; i++) {
            if(xTitleString[i]!=null) {
                // Label i is centred at x = 116 + 124i, from 116 to 612, with a "|" tick at the
                // axis at the same x.
                canvas.drawText(xTitleString[i], width * (i * 124 + 116), height * 380, textPaint3);
                canvas.drawText("|", width * (i * 124 + 116), height * 348, textPaint4);
            }
        }
        }catch (Exception e){
            Log.i("HistoGram", e.getMessage());
            e.printStackTrace();
        }
        //画背景的矩形
        for (int i = 0; i < 24; i++) {
            RectF r = new RectF();
            r.left = (111 + i * 22) * width;
            r.right = (121 + i * 22) * width;
            r.top = 36 * height;
            r.bottom = 336 * height;
            canvas.drawRoundRect(r, 10, 10, recPaint);
        }
        //画y轴刻度线
        for (int i = 0; i < 4; i++) {
            // Grid lines at y 66, 136, 206 and 276 match the first four y labels; the "0" label
            // sits on the x axis at 346.
            canvas.drawLine(width * 100, height * (i * 70 + 66), width * 630, height * (i * 70 + 66), hLinePaint);
        }
        //底部标有的
        textPaint.setTextAlign(Paint.Align.LEFT);
        canvas.drawText("最大值：", width * 60, height * 424, textPaint);
        canvas.drawText("最小值：", width * 270, height * 424, textPaint);
        canvas.drawText("平均值：", width * 480, height * 424, textPaint);
        //数值字符串长度超出9位时截断
        textPaint2.setTextAlign(Paint.Align.LEFT);
        // A String.valueOf longer than 9 characters is cut to 8 characters instead of being
        // formatted, except exponent forms such as 1.2345678E7, whose exponent the cut would drop.
        if(String.valueOf(maxValue).length()>9 && !String.valueOf(maxValue).contains("E")){
            max=String.valueOf(maxValue).substring(0,8);
        }else{
            max=numberFormat.format(maxValue);
        }
        if(String.valueOf(minValue).length()>9 && !String.valueOf(minValue).contains("E")){
            min=String.valueOf(minValue).substring(0,8);
        }else{
            min=numberFormat.format(minValue);
        }
        if(String.valueOf(avgValue).length()>9 && !String.valueOf(avgValue).contains("E")){
            avg=String.valueOf(avgValue).substring(0,8);
        }else{
            avg=numberFormat.format(avgValue);
        }
        canvas.drawText(max, width * 92 + 60 * width,height * 424, textPaint2);
        canvas.drawText(min,92*width+270*width,height*424,textPaint2);
        canvas.drawText(avg,92*width+480*width,height*424,textPaint2);
        //数据柱条动画：不断重绘
        handler.postDelayed(this, 1);
        // Slot i shows entry num - 1 - i, so data[0] is drawn in slot num - 1; with num 24 that is
        // the rightmost bar, under the label from s[0].
        for (int i = 0; i < num; i++) {
            RectF r = new RectF();
            r.left = (111 + i * 22) * width;
            r.right = (121 + i * 22) * width;
            //颜色判断
            if (status[num - 1 - i] != 0) {
                if (status[num - 1 - i] == 1) {
                    dataPaint.setColor(Color.parseColor("#3db58d"));
                } else if (status[num - 1 - i] == 2) {
                    dataPaint.setColor(Color.parseColor("#edbb45"));
                } else if (status[num - 1 - i] == 3 || status[num - 1 - i] == 4) {
                    dataPaint.setColor(Color.parseColor("#eb5d5d"));
                }else if(status[num - 1 - i] == 5){
                    dataPaint.setColor(Color.parseColor("#a6a6a6"));
                }else {
                    dataPaint.setColor(Color.WHITE);
                }
            } else {
                dataPaint.setColor(Color.parseColor("#a6a6a6"));
            }
            //柱条高度
            if (maxValue != 0) {
                // The target top is 336 - 300 × currentHeight design units: data "50" with
                // maxValue 100 gives 0.5 and a top at 186.
                currentHeight = (Float.parseFloat(data[num - 1 - i]) ) / (maxValue );
                if (currentHeight == 0) {
                    r.top = height * 336;
                } else if (currentHeight==1) {
                    r.top = height * 36;
                } else {

                        // While animHeight, in pixels, is below the target bar height, the top
                        // sits animHeight above the base and grows by animRate each run(); after
                        // that the final top is used. With scale 1 and target 150, animHeight 30
                        // gives top 306.
                        if (height * 336 - animHeight > height *336-300*height*currentHeight) {
                            r.top = height * 336 - animHeight;
                        } else {
                           r.top = (height *336-300*height*currentHeight);
                        }
                }
                r.bottom = height * 336;
                //柱条顶部不超过背景矩形
                if (r.top < height * 36)
                    r.top = height * 36;
               canvas.drawRoundRect(r, 10, 10, dataPaint);

            }
        }

    }
    @Override
    public void run() {
        // invalidate runs on every call whatever animHeight is, so each run() triggers another
        // onDraw, which posts run() again.
        animHeight = animHeight + animRate;
        invalidate();
        if (animHeight < this.getHeight() * 360 / 470) {
        } else {
        }
    }

}
