/*
 * Draws a 160-pixel-high bar that splits one screen width into coloured segments sized by each
 * entry's getLast() value, with a half-screen label panel on each side, and lets the user drag it
 * sideways. setData must run first: calculate() turns the values into pixel ranges that onDraw and
 * onTouchEvent share through mPoints, while both read and clamp the offset mDisX. Dragging moves a
 * pointer over the segments and reports the one under it to the scroll listener; a short tap on a
 * fully revealed side panel reports that side to the click listener.
 */
package com.jalvizo.openmonitor.pagers.bsmpager.usable;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Point;
import android.graphics.Rect;
import android.text.TextPaint;
import android.util.AttributeSet;
import android.util.Log;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.HorizontalScrollView;

import java.util.List;

/**
 * 可用性监测HorizontalScrollView自定义控件
 */

public class HorizontalView extends HorizontalScrollView {
    private String TAG = "zzd";
    /**
     * mDownX is the touch x minus the current offset, so a new drag continues from where the bar
     * was left; mDownScroll and mDownY are the raw down coordinates.
     */
    private int mDownX, mDownScroll, mDownY;
    private UsableBean data;
    private int mScreenWidth;
    private int mScrollX;
    private TextPaint mTextPaint;
    /**
     * Horizontal shift applied to everything except the centre marker, clamped to half a screen
     * either way; +W/2 fully shows the left panel and -W/2 the right one.
     */
    private int mDisX = 0;
    private boolean mIsOpen;
    private OnViewClickListener listener;
    private boolean mIsLeftOpen=false,mIsRightOpen;
    private OnScrollListener scrollListener;

    /**
     * Pointer position in segment pixel space, kept between 0 and the screen width.
     */
    private int mPointerPos=0;
    /**
     * Keeps its previous value when the pointer falls in no segment.
     */
    private int mPointerIndex;

    private List<UsableBean.DataBeanX.DataBean> mDataBean;
    // x: start, y: end of each segment in pixels
    private Point[] mPoints;

    /**
     * Pointer position at the end of the previous gesture, so each drag moves the pointer relative
     * to where the last one left it.
     */
    private int lastDis=0;


    public HorizontalView(Context context) {
        this(context, null);
    }

    public HorizontalView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public HorizontalView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context);


    }

    /**
     * Resets the offset but not lastDis, so the pointer keeps its position across a data change.
     */
    public void setData(UsableBean usableBean) {
        this.data = usableBean;
        mDisX = 0;
        calculate();
        invalidate();
    }

    /**
     * Scales each getLast() value to pixels so the segments fill one screen width. Example: width
     * 1080 and values 2, 1, 3 give a sum of 6 and 180 pixels per unit, so the ranges are 0-360,
     * 360-540 and 540-1080. data must hold at least one entry or get(0) throws; an empty inner
     * list leaves mPoints empty.
     */
    private void calculate(){

        mDataBean = data.getData().get(0).getData();


        double sum=0;
        for (int i=0;i<mDataBean.size();i++){
            sum+=mDataBean.get(i).getLast();
        }
        double one = mScreenWidth/sum;


        mPoints = new Point[mDataBean.size()];
        int x=0;
        for (int i=0;i<mDataBean.size();i++){
            mPoints[i] = new Point();
            mPoints[i].x=(int)(x*one);
            mPoints[i].y=(int)(mPoints[i].x+mDataBean.get(i).getLast()*one);
            x+=mDataBean.get(i).getLast();
        }


    }
    private void init(Context context) {
        mScreenWidth = getScreenWidth(context);
        lastDis=mScreenWidth/2;
        // a tap without a drag keeps the pointer where it is
        mPointerPos=lastDis;
        mTextPaint = new TextPaint();
        mTextPaint.setAntiAlias(true);
        mTextPaint.setColor(Color.parseColor("#63BAAF"));
        mTextPaint.setTextSize(40);
        mTextPaint.setTextAlign(Paint.Align.CENTER);
        setLayoutParams(new ViewGroup.LayoutParams(mScreenWidth * 2, 160));
    }


    private int getScreenWidth(Context context) {
        WindowManager wm = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
        return wm.getDefaultDisplay().getWidth();
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);

    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        if (data == null)return;
        Paint paint = new Paint();
        paint.setColor(Color.parseColor("#EFEFF4"));
        paint.setAntiAlias(true);
        paint.setStyle(Paint.Style.FILL);
        if (mDisX > 0.5*mScreenWidth) {
            mDisX = (int) (0.5 * mScreenWidth);
        }else if (mDisX < -0.5 * mScreenWidth){
            mDisX = -(int)(0.5 * mScreenWidth);
        }

        canvas.drawRect( -(float) (0.5 * mScreenWidth) + mDisX, 0, 0 * (float) (mScreenWidth) + mDisX, 160, paint);
        canvas.drawText("< 前一天", -(float) (0.25 * mScreenWidth) + mDisX, getTextRectF(mTextPaint, "< 前一天").height() / 2 + 80, mTextPaint);
        canvas.drawRect(0 * (float) (mScreenWidth) + mDisX, 0, 1 * (float) (mScreenWidth) + mDisX, 160, paint);
        for (int i=0;i<mDataBean.size();i++){
           // States 3 and 4 share a colour; an unlisted state keeps the paint's current colour,
           // which is the background colour for the first segment and the previous segment's
           // colour after that.
           switch (mDataBean.get(i).getState()){
               case 0:
                    paint.setColor(Color.parseColor("#a6a6a6"));
                   break;
               case 1:
                    paint.setColor(Color.parseColor("#3db58d"));
                   break;
               case 2:
                    paint.setColor(Color.parseColor("#EDB845"));
                   break;
               case 3:
               case 4:
                   paint.setColor(Color.parseColor("#EB5D5D"));
                   break;
               case 5:
                   paint.setColor(Color.parseColor("#000000"));
                   break;
           }


            canvas.drawRect(
                    mPoints[i].x + mDisX, 0
                    , mPoints[i].y + mDisX, 160, paint);


        }
        paint.setColor(Color.parseColor("#EFEFF4"));
        canvas.drawRect(1 * (float) (mScreenWidth) + mDisX, 0, (float) (1.5 * mScreenWidth) + mDisX, 160, paint);
        canvas.drawText("后一天 >", (float) (1.25 * mScreenWidth) + mDisX, getTextRectF(mTextPaint, "后一天 >").height() / 2 + 80, mTextPaint);
        paint.setStrokeWidth(8);
        paint.setColor(Color.WHITE);
        // Drawn without mDisX, so this 8-pixel marker stays at the screen centre over the top half
        // while the bar moves beneath it.
        canvas.drawRect((float) (0.5 * mScreenWidth)-4, 0
                , (float) (0.5 * mScreenWidth)+4, 80, paint);
    }

    /**
     * Handles every event itself without calling the superclass's touch handling, and returns true
     * so the whole gesture stays here.
     */
    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        switch (ev.getAction()) {
            case MotionEvent.ACTION_DOWN:
                mDownX=(int) ev.getX()-mDisX;
                mDownScroll=(int) ev.getX();
                mDownY = (int) ev.getY();
                Log.e(TAG, "ACTION_DOWN:" + mDownX);
                break;
            case MotionEvent.ACTION_MOVE:
                int x = (int)ev.getX();
                mDisX = x - mDownX;
                mScrollX=x-mDownScroll;
                if(mScrollX > mScreenWidth /2) {
                    mScrollX=mScreenWidth /2;
                }
                if(mScrollX < -mScreenWidth /2) {
                    mScrollX=-mScreenWidth /2;
                }


                // Dragging right moves the pointer left over the data. Example: with width 1080
                // and lastDis 540, a 200-pixel drag right gives 340, inside the first range of the
                // 2, 1, 3 example.
                mPointerPos=lastDis-mScrollX;
                if (mPointerPos>mScreenWidth){
                    mPointerPos=mScreenWidth;
                }
                if (mPointerPos<0){
                    mPointerPos=0;
                }
                Log.e(TAG, "pointerPos:"+ mPointerPos);

                // before setData there are no segments to point at
                if (mDataBean == null) {
                    break;
                }
                // Takes the first range that contains the pointer, so a shared boundary such as
                // 360 selects the earlier segment.
                for (int i=0;i<mDataBean.size();i++){
                    if (mPointerPos>=mPoints[i].x&&mPointerPos<=mPoints[i].y){
                        mPointerIndex=i;
                        break;
                    }
                }
                if (scrollListener!=null){
                    scrollListener.onViewScroll(mPointerIndex);
                }
                if (mDisX > 0.5*mScreenWidth) {
                    mDisX = (int) (0.5 * mScreenWidth);
                }else if (mDisX < -0.5 * mScreenWidth){
                    mDisX = -(int)(0.5 * mScreenWidth);
                }
                Log.e(TAG, "mDisX:" + mDisX);
                break;
            case MotionEvent.ACTION_UP:
                // Saves the pointer so the next drag starts from it.
                lastDis=mPointerPos;
                Log.e(TAG, "ACTION_UP:");
                int curPosX = (int) ev.getX();
                int moveX = curPosX - mDownScroll;
                // A side counts as clicked only when its panel is already fully shown and this
                // gesture moved under 50 pixels. That takes one drag that reveals the panel, then
                // a separate tap on that half of the screen.
                if (mDisX >= 0.5 * mScreenWidth&&Math.abs(moveX)<50) {
                    if (curPosX<0.5*mScreenWidth){
                        mIsLeftOpen=true;
                        mIsOpen=true;
                    }else {
                        mIsLeftOpen=false;
                    }
                }else {
                    mIsLeftOpen=false;
                }
                if (mDisX <= -0.5 * mScreenWidth&&Math.abs(moveX)<50) {
                    if (curPosX>0.5*mScreenWidth){
                        mIsRightOpen=true;
                        mIsOpen=true;
                    }else {
                        mIsRightOpen=false;
                    }
                }else {
                    mIsRightOpen=false;
                }
                // Without a listener mIsOpen stays true and the offset is not reset.
                if (listener != null && mIsOpen) {
                    listener.onClick(mIsLeftOpen, mIsRightOpen);
                    mIsOpen = false;
                    mDisX = 0;
                }
                break;
            default:
                break;
        }
        invalidate();
        return true;
    }

    public Rect getTextRectF(TextPaint paint, String text) {
        Rect rect = new Rect();
        paint.getTextBounds(text, 0, text.length(), rect);
        return rect;
    }

    public void setOnViewClickListener(OnViewClickListener listener) {
        this.listener = listener;
    }

    /**
     * True only when the left flag alone is set; both flags come from the last ACTION_UP.
     */
    public boolean isLeftOpen() {
        return mIsLeftOpen&&!mIsRightOpen;
    }

    public boolean isRightOpen() {
        return !mIsLeftOpen&&mIsRightOpen;
    }

    public interface OnViewClickListener {
        void onClick(boolean left, boolean right);
    }

    @Override
    public void setOnClickListener(View.OnClickListener l) {
        super.setOnClickListener(l);
    }

    public void setOnViewScrollListener(OnScrollListener scrollListener) {
        this.scrollListener=scrollListener;
    }

    public interface OnScrollListener{
        /**
         * Receives the index, within the first entry's data list, of the segment under the
         * pointer.
         */
        void onViewScroll(int index);

    }
}
