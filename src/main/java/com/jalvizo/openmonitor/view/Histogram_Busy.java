/*
 * Draws an animated vertical bar chart of percentage values on a 690 by 470 unit layout scaled to
 * the view, and reports taps on bars. Callers supply values as strings through setData, labels
 * through setxTitleString and the bar count through setNum; onDraw draws nothing until all three
 * are set and num is non-negative. Each draw posts run to the handler, which adds one to
 * animHeight and redraws, so bars grow one percentage point per frame up to their value.
 * onTouchEvent reuses the spacing and scale fields from the last draw to map a touch to a bar and
 * pass it to OnChartClickListener.
 */
package com.jalvizo.openmonitor.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.LinearGradient;
import android.graphics.Paint;
import android.graphics.RectF;
import android.graphics.Shader;
import android.os.Handler;
import android.text.Layout;
import android.text.StaticLayout;
import android.text.TextPaint;
import android.util.AttributeSet;
import android.util.Log;
import android.view.MotionEvent;
import android.view.View;

import com.jalvizo.openmonitor.utils.UI;

import java.text.NumberFormat;

public class Histogram_Busy extends View implements Runnable{

	/**
	 * Delivers the run callbacks that drive the rise animation.
	 */
	private Handler handler = new Handler();
	
	private Paint axisLinePaint;
	private Paint hLinePaint;
	private Paint textPaint;
	private Paint recPaint;
	private Paint dataPaint;
	private Paint textPaint2;
	private Paint textPaint3;
	private Paint textPaint4;
	
	private String[] data;
	private String[] xTitleString;
	private String[] yTitleString;
	
	/**
	 * Animation progress in percent; run only ever adds to it, so the rise plays once per view
	 * instance.
	 */
	private float animHeight;
	private float currentHeight;
	
	/**
	 * Distance between bar centres in layout units, set in onDraw and read again by onTouchEvent.
	 */
	private int mDist;
	/**
	 * The -1 default keeps onDraw blank until setNum; num must not exceed the lengths of data and
	 * xTitleString.
	 */
	private int num = -1; //item个数
	
	/**
	 * Pixels per layout unit, recomputed from the view size on each draw; zero until the first
	 * draw.
	 */
	private float mRelativePxInHeight;
	private float mRelativePxInWidth;
	private OnChartClickListener listener;

	
	NumberFormat numberFormat;


	public void setNum(int num){
		this.num=num;
		invalidate();
	}
	
	/**
	 * onDraw parses data[num-1-i] for bar i, so the last value is drawn leftmost; a non-numeric
	 * entry makes Float.parseFloat throw while drawing.
	 */
	public void setData(String[] data) {
		this.data = data;
		invalidate();
	}

	public void setxTitleString(String[] xTitleString) {
		this.xTitleString = xTitleString;
		invalidate();
	}

	public Histogram_Busy(Context context) {
		this(context, null);
	}

	public Histogram_Busy(Context context, AttributeSet attrs) {
		this(context, attrs, 0);
	}

	/**
	 * Sets the same field as setxTitleString but does not invalidate, so new labels appear only on
	 * the next redraw.
	 */
	public void setTitle(String[] titleString) {
		this.xTitleString = titleString;
	}
	

	public Histogram_Busy(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);

		init(context, attrs);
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
		
		if (data == null) {
			return;
		}
		if (xTitleString == null) {
			return;
		}
		if (num < 0) {
			return;
		}
		
		int offset2 = (int)textPaint3.getFontMetrics().descent;
		int width = this.getWidth();
		int height = this.getHeight();
		// A 1380 px wide view, for example, gives 2 px per layout unit.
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
		tp.setAntiAlias(true);
		
		
		// Integer division spreads the bars over 530 units; with 7 labels mDist is 530/8 = 66, so
		// bar 0 spans 161 to 171 and bar 6 spans 557 to 567.
		mDist = 530/(xTitleString.length+1);
		
		/** 背景柱 */
		for (int i = 0; i < num; i++) {
			RectF recF = new RectF();
			recF.left = ((i+1)*mDist + 95)*mRelativePxInWidth;
			recF.right = ((i+1)*mDist +105)*mRelativePxInWidth;
			recF.top = (70)*mRelativePxInHeight;
			recF.bottom = 346*mRelativePxInHeight;
			canvas.drawRoundRect(recF, 10,10, recPaint);
		}
		
		/** 绘制X轴 **/
		for (int i = 0; i < 6; i++) {
			canvas.drawLine(100*mRelativePxInWidth, (66+i*56)*mRelativePxInHeight + offset2, 630*mRelativePxInWidth, (66+i*56)*mRelativePxInHeight + offset2, axisLinePaint);
		}
		
		/** 绘制数据 */
		// 根据条数循环
		handler.postDelayed(this, 1L);
		for (int i = 0; i < num; i++) {
			RectF recF = new RectF();
			recF.left = ((i+1)*mDist + 95)*mRelativePxInWidth;
			recF.right = ((i+1)*mDist +105)*mRelativePxInWidth;
			
			dataPaint.setColor(Color.parseColor("#3ac2d9"));
			currentHeight = Float.parseFloat(data[num-1-i]);
			
			// Exactly 0 and 100 skip the animation; other values follow animHeight until it passes
			// them.
			if (currentHeight == 0){
				recF.top = 346*mRelativePxInHeight;
			}else if(currentHeight == 100){
				recF.top = 70*mRelativePxInHeight;
			}else {
				if (animHeight >= currentHeight) {
					// 0 maps to the baseline at 346 and 100 to 70, 2.76 units per point; a value
					// of 50 tops out at 208, and at animHeight 20 it sits at 290.8.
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
			
			// Built from the current rectangle, so the gradient stretches over whatever height the
			// bar has reached.
			LinearGradient mLinearGradient = new LinearGradient(recF.left,recF.top,recF.right, recF.bottom, Color.parseColor("#3ac2d9"), Color.parseColor("#73a2e3"), Shader.TileMode.CLAMP);  
			dataPaint.setShader(mLinearGradient);  
			
			canvas.drawRoundRect(recF, 10,10, dataPaint);

		}
		
		/*绘制X标题数据*/	
		/* x轴延长线 */
		for (int i = 0; i < num; i++) {
			canvas.drawLine((100+(i+1)*mDist)*mRelativePxInWidth, 348*mRelativePxInHeight, (100+(i+1)*mDist)*mRelativePxInWidth, 351*mRelativePxInHeight, axisLinePaint);
		}
		
		// Translations accumulate: after step i the origin is 70+(i+1)*mDist units across, so each
		// label box starts 30 units left of its bar centre at 100+(i+1)*mDist.
		canvas.translate(70*mRelativePxInWidth, 355*mRelativePxInHeight);    
		for (int i = 0; i < num; i++) {
			canvas.drawLine((100+(i+1)*mDist)*mRelativePxInWidth, 348*mRelativePxInHeight, (100+(i+1)*mDist)*mRelativePxInWidth, 352*mRelativePxInHeight, axisLinePaint);
			StaticLayout layout = new StaticLayout(xTitleString[i], tp, UI.dip2px( 10)*3, Layout.Alignment.ALIGN_CENTER, 1.0F, 0.0F, false);    
			canvas.translate(mDist*mRelativePxInWidth, 0);    
			layout.draw(canvas);
		}
				
	}

	@Override
	public void run() {
		animHeight += 1;
		// Stops re-invalidating once animHeight, in percent like the values, reaches 100. Later
		// draws still post a callback, which then ends here.
		if (animHeight >= 100) {
			return;
		}
		invalidate();
	}



	@Override
	public boolean onTouchEvent(MotionEvent event) {
		// Only ACTION_DOWN is matched to bars; returning true consumes the gesture so MOVE and UP
		// still arrive.
		switch (event.getAction()) {
		case MotionEvent.ACTION_DOWN:
			float x = event.getX();
			float y = event.getY();
			for (int i = 0; i < num; i++) {
				// Widens the bar by half a slot on each side; with mDist 66, bar 0 answers from x
				// 128 to 204 units.
				float left = ((i+1)*mDist + 95)*mRelativePxInWidth - (mDist/2)*mRelativePxInWidth;
				float right = ((i+1)*mDist +105)*mRelativePxInWidth+ (mDist/2)*mRelativePxInWidth;
				if (x < left) {
					continue;
				}
				if (!(left <= x && x <= right)) {
					continue;
				}
				// Uses the full value, not the animated height, so a bar can be hit before it has
				// finished rising.
				float barY = 346 * mRelativePxInHeight - (Float.parseFloat(data[num-1-i]) / 100)*276* mRelativePxInHeight;
				if (y < barY || y > 346 * mRelativePxInHeight) {
					continue;
				}
				if (listener != null) {
					Log.e("ss", "x"+x +";y:" + y);
					// position is 1-based. left is the hit zone's left edge plus half a slot, in
					// pixels.
					listener.onClick(i+1, left+(mDist/2)*mRelativePxInWidth, barY, Float.parseFloat(data[num-1-i]));
				}
				// Stops at the first matching bar.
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
