/*
 * Draws a fixed seven-column bar chart of integer percentages, with two rows of labels under each
 * column, on a 690 by 470 unit layout scaled to the view. setData copies the integers into the
 * string slots in datas and triggers a redraw. onDraw lays out the axis labels, column labels,
 * background columns and grid, posts run, then draws the bars. run adds one to animHeight per
 * frame until 100, so bars rise one point at a time. onTouchEvent maps a touch to a column using
 * the scale from the last draw and reports it through OnChartClickListener.
 */
package com.jalvizo.openmonitor.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.os.Handler;
import android.text.TextPaint;
import android.util.AttributeSet;
import android.util.Log;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;

import com.jalvizo.openmonitor.utils.UI;

import java.text.NumberFormat;

public class Histogram_Busy_old extends View implements Runnable{

	private Handler handler = new Handler();
	
	private Paint axisLinePaint;
	private Paint hLinePaint;
	private Paint textPaint;
	private Paint recPaint;
	private Paint dataPaint;
	private Paint textPaint2;
	private Paint textPaint3;
	private Paint textPaint4;
	
	/**
	 * One string slot per column; a null slot draws no bar and cannot be tapped.
	 */
	private String[] datas = new String[7];
	private String[] xTitleString;
	private String[] yTitleString;
	/**
	 * Second label row, drawn beneath xTitleString at the same column index.
	 */
	String[] title = new String[]{"使用率","IO","百分比","百分比","百分比","时间","连接数"};
	
	private float animHeight;
	private float currentHeight;
	
	private final static int INVALID_POSITION = 1;
	/**
	 * Set to 7 in init; datas is indexed up to num-1, so num must stay at most 7.
	 */
	private int num;
	
	private float mRelativePxInHeight;
	private float mRelativePxInWidth;
	
	private GestureDetector mGestureDetector;
	private OnChartClickListener listener;
	private int[] data;
	float minValue;
	float avgValue;
	
	NumberFormat numberFormat;


	public void setNum(int num){
		this.num=num;
	}
	
	/**
	 * Arrays longer than seven throw ArrayIndexOutOfBoundsException; shorter ones leave the
	 * remaining slots unchanged.
	 */
	public void setData(int[] datas) {
		this.data = datas;
		for (int i = 0; i < datas.length; i++) {
			this.datas[i] = datas[i]+"";
		}
		invalidate();
	}

	public void setxTitleString(String[] xTitleString) {
		this.xTitleString = new String[]{"CPU","IO","接收","发送","内存","响应","TCP"};
	}
	
	public void setMinValue(float minValue) {
		this.minValue = minValue;
	}
	
	public void setAvgValue(float avgValue) {
		this.avgValue = avgValue;
	}

	public Histogram_Busy_old(Context context) {
		this(context, null);
	}

	public Histogram_Busy_old(Context context, AttributeSet attrs) {
		this(context, attrs, 0);
	}

	public Histogram_Busy_old(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);

		init(context, attrs);
		xTitleString = new String[]{"CPU","磁盘","接收流量","发送流量","内存使用","平均响应","TCP"};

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
		numberFormat = NumberFormat.getNumberInstance();
		numberFormat.setMinimumFractionDigits(3);
		
		num = 7;

		axisLinePaint.setColor(Color.parseColor("#dbdde4"));
		hLinePaint.setARGB(51, 255, 255, 255);
		textPaint.setColor(Color.parseColor("#8593a1"));
		textPaint.setTextSize(UI.dip2px( 12));
		recPaint.setColor(Color.parseColor("#f2f5fc"));
		
		dataPaint.setColor(Color.CYAN);
		textPaint2.setColor(Color.WHITE);
		textPaint2.setTextSize(UI.dip2px( 12));
		textPaint3.setColor(Color.parseColor("#000000"));
		textPaint3.setTextSize(UI.dip2px( 9));
		textPaint4.setColor(Color.parseColor("#8593a1"));
		textPaint4.setTextSize(UI.dip2px( 6));
		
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
		
		int offset2 = (int)textPaint3.getFontMetrics().descent;
		int width = this.getWidth();
		int height = this.getHeight();
		// Scale factors mapping the 690 by 470 layout to the view's pixel size.
		mRelativePxInHeight = height/(float)470;
		mRelativePxInWidth = width/(float)690;
		/*绘制Y标题*/
		/** y轴标题 */
		textPaint3.setTextAlign(Paint.Align.RIGHT);
		
		yTitleString = new String[6];
		yTitleString[5] = "0";
		yTitleString[4] = "20";
		yTitleString[3] = "40";
		yTitleString[2] = "60";
		yTitleString[1] = "80";
		yTitleString[0] = "100";
		for (int i = 0; i < yTitleString.length; i++) {
			canvas.drawText(yTitleString[i], 88*mRelativePxInWidth, (72+i*56)*mRelativePxInHeight + offset2, textPaint3);
		}
		
		textPaint3.setTextAlign(Paint.Align.CENTER);
		textPaint4.setTextAlign(Paint.Align.CENTER);
		
		TextPaint tp = new TextPaint();    
		tp.setColor(Color.parseColor("#000000")); 
		tp.setTextSize(UI.dip2px( 9)); 
		
		/*绘制X标题数据*/		
		for (int i = 0; i < 7; i++) {
			canvas.drawLine((116+i*82)*mRelativePxInWidth, 348*mRelativePxInHeight, (116+i*82)*mRelativePxInWidth, 352*mRelativePxInHeight, axisLinePaint);
			canvas.drawText(xTitleString[i], (116+i*82)*mRelativePxInWidth, 370*mRelativePxInHeight, textPaint3);
			canvas.drawText(title[i],(116+i*82)*mRelativePxInWidth, 385*mRelativePxInHeight, textPaint3);
		}
		
		/** 背景柱 */
		for (int i = 0; i < 7; i++) {
			RectF recF = new RectF();
			recF.left = (111+i*82)*mRelativePxInWidth;
			recF.right = (121+i*82)*mRelativePxInWidth;
			recF.top = (70)*mRelativePxInHeight;
			recF.bottom = 338*mRelativePxInHeight;
			canvas.drawRoundRect(recF, 10,10, recPaint);
		}
		
		/** 绘制X轴 **/
		for (int i = 0; i < 6; i++) {
			canvas.drawLine(100*mRelativePxInWidth, (66+i*56)*mRelativePxInHeight + offset2, 630*mRelativePxInWidth, (66+i*56)*mRelativePxInHeight + offset2, axisLinePaint);
		}
		
		/** 绘制数据 */
		// 根据条数循环
		handler.postDelayed(this, 1L);
		
		// Nothing is drawn before setData; slots it did not fill are skipped below.
		if (datas[0]==null) {
			return;
		}
		// Column i shows datas[num-1-i], so the last value is drawn leftmost.
		for (int i = 0; i < num; i++) {
			if (datas[num-1-i]==null) {
				continue;
			}
			RectF recF = new RectF();
			recF.left = (111+i*82)*mRelativePxInWidth;
			recF.right = (121+i*82)*mRelativePxInWidth;
			
			dataPaint.setColor(Color.parseColor("#3ac2d9"));
			currentHeight = Float.parseFloat(datas[num-1-i]);
			
			// Exactly 0 and 100 skip the animation; other values follow animHeight until it passes
			// them.
			if (currentHeight == 0){
				recF.top = 346*mRelativePxInHeight;
			}else if(currentHeight == 100){
				recF.top = 70*mRelativePxInHeight;
			}else {
				if (animHeight >= currentHeight) {
					// A value of 25 tops out at 346 - 69 = 277 units once animHeight reaches 25;
					// until then the bar tracks animHeight.
					recF.top = 346*mRelativePxInHeight - (currentHeight/100)*(276)*mRelativePxInHeight;
				} else {
					recF.top = 346*mRelativePxInHeight - (animHeight/100)*276*mRelativePxInHeight ;
				}
			}
			
			recF.bottom = 346*mRelativePxInHeight;
			
			// Values above 100 are clamped to the chart top.
			if (recF.top < (70*mRelativePxInHeight)) {
				recF.top = (70*mRelativePxInHeight);
			}
			// dataPaint carries no shader here, so bars use the flat colour set above.
			canvas.drawRoundRect(recF, 10,10, dataPaint);

		}
			
	}

	@Override
	public void run() {
		animHeight += 1;
		if (animHeight >= 100) {
			return;
		}
		invalidate();
	}



	@Override
	public boolean onTouchEvent(MotionEvent event) {
		// Returning false before setData lets touches pass to the parent; once data is set every
		// gesture is consumed.
		if(datas==null){
			return false;
		}
		if (datas[0]==null || datas[0].isEmpty()) {
			return false;
		}
		switch (event.getAction()) {
		case MotionEvent.ACTION_DOWN:
			float x = event.getX();
			float y = event.getY();
			for (int i = 0; i < num; i++) {
				// The 10-unit bar widened by 36 on each side; column 0 answers from x 75 to 157
				// units.
				float left = (111+i*82)*mRelativePxInWidth-36*mRelativePxInWidth;
				float right = (121+i*82)*mRelativePxInWidth+36*mRelativePxInWidth;
				if (x < left) {
					continue;
				}
				if (!(left <= x && x <= right) || datas[num-1-i]==null) {
					continue;
				}
				// Uses the full value rather than the animated height, so a column can be hit
				// before its bar has finished rising.
				float barY = 346 * mRelativePxInHeight - (Float.parseFloat(datas[num-1-i]) / 100)*276* mRelativePxInHeight;
				if (y < barY || y > 346 * mRelativePxInHeight) {
					continue;
				}
				if (listener != null) {
					Log.e("ss", "x"+x +";y:" + y);
					// Back from the hit zone's left edge to the bar's left edge, in pixels.
					listener.onClick(i+1, left+36*mRelativePxInWidth, barY, Float.parseFloat(datas[num-1-i]));
				}
				// Stops at the first matching column.
				break;

			}
			break;
		case MotionEvent.ACTION_MOVE:
			Log.e("touch", "ACTION_MOVE");
			break;
		case MotionEvent.ACTION_UP:
			Log.e("touch", "ACTION_UP");
			break;
		}
		return true;
	}

	public interface OnChartClickListener {
		public void onClick(int position, float left, float top, float item);
	}

	public void setOnChartClickListener(OnChartClickListener listener) {
		this.listener = listener;
	}

}
