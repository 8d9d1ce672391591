/*
 * Side drawer on ViewDragHelper: the first XML child is the menu and the second the main panel,
 * and dragging either slides the main panel right by up to 80% of the container width. Touches go
 * through onInterceptTouchEvent and onTouchEvent to the helper, whose callbacks clamp the main
 * panel, move the menu in step, and report progress and open or close changes to an
 * OnSwipeListener. On release the main panel settles fully open or closed, with computeScroll
 * driving each frame.
 */
package com.jalvizo.openmonitor.view;

import android.animation.ArgbEvaluator;
import android.animation.FloatEvaluator;
import android.content.Context;
import android.support.v4.view.ViewCompat;
import android.support.v4.widget.ViewDragHelper;
import android.util.AttributeSet;
import android.util.Log;
import android.view.MotionEvent;
import android.view.View;
import android.widget.FrameLayout;

public class MySlidingMenu extends FrameLayout {

    private FloatEvaluator evaluator;
    private ViewDragHelper dragHelper = null;

    private View mMainView;
    private View mMenuView;
    private int mainWidth;
    private int menuWidth;
    /**
     * Maximum left offset of the main panel, 80% of the container width; for width 1000 it is 800.
     */
    private int dragRange;

    private ArgbEvaluator argbEvaluator; //估值器
    private static final String TAG = "ZhangZD_MySlidingMenu";

    public enum DragState {
        open,close
    }
    /**
     * Set when the main panel reaches an edge during a drag or settle, and by openMenu and
     * closeMenu; onLayout reads it to restore an open menu.
     */
    public DragState currentState = DragState.close;

    public MySlidingMenu(Context context) {
        this(context, null);
    }

    public MySlidingMenu(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public MySlidingMenu(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }

    private void init() {
        evaluator = new FloatEvaluator();
        argbEvaluator = new ArgbEvaluator();
        dragHelper = ViewDragHelper.create(this, new MyCallBack());
    }

    //当XML解析结束后的调用
    @Override
    protected void onFinishInflate() {
        // Index 0 must be the menu and index 1 the main panel, so the XML needs both children.
        mMenuView = getChildAt(0);
        mMainView = getChildAt(1);
        super.onFinishInflate();
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        // 当宽和高变化时调用
        super.onSizeChanged(w, h, oldw, oldh);
        // Widths are read here, after onFinishInflate captured the children, and are used to move
        // the panels later.
        mainWidth = mMainView.getMeasuredWidth();
        menuWidth = mMenuView.getMeasuredWidth();
        //计算拖拽范围
        dragRange = (int) (getMeasuredWidth() * 0.8f);
    }

    @Override
    protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
        super.onLayout(changed, left, top, right, bottom);
        // FrameLayout puts both panels back at 0, so an open menu is laid out open again.
        if (currentState == DragState.open) {
            openMenu();
        }
    }

    private void executeDragAnim(float fraction) {
        //左面板从-width-->0
        Float transX = evaluator.evaluate(fraction, -menuWidth, 0);
        Log.e(TAG, "executeDragAnim,fraction="+fraction+";transX=" + transX);
        mMenuView.layout(transX.intValue(), mMenuView.getTop(), transX.intValue() + menuWidth, mMenuView.getBottom());
    }

    @Override
    public void computeScroll() {
        super.computeScroll();
        // Advances the slide started in onViewReleased by one step; while it returns true another
        // frame is requested.
        if(dragHelper.continueSettling(true)) {
            ViewCompat.postInvalidateOnAnimation(MySlidingMenu.this);
        }
    }

    class MyCallBack extends ViewDragHelper.Callback {

        @Override
        public boolean tryCaptureView(View child, int pointerId) {
            return child == mMainView || child == mMenuView;
        }

        @Override
        public void onViewCaptured(View capturedChild, int activePointerId) {
            super.onViewCaptured(capturedChild, activePointerId);
        }

        @Override
        public int clampViewPositionHorizontal(View child, int left, int dx) {
            // Only the main panel is held to 0..dragRange here; a dragged menu is put back in
            // onViewPositionChanged.
            if(child == mMainView) {
                if(left > dragRange) {
                    left = dragRange;
                }else if (left < 0) {
                    left = 0;
                }
            }
            return left;
        }

        @Override
        public int getViewHorizontalDragRange(View child) {
            return dragRange;
        }

        /**
         * Whichever panel is released, the main panel settles open past the halfway mark and
         * closed otherwise, regardless of velocity: with dragRange 800, a release at left 450
         * slides to 800 and one at 400 slides to 0.
         */
        @Override
        public void onViewReleased(View releasedChild, float xvel, float yvel) {
            //拖拽过程中，手指释放的时候
            //只对主面板处理
            if(mMainView.getLeft() > dragRange / 2) {
                //打开
                dragHelper.smoothSlideViewTo(mMainView, dragRange, 0);
            }else {
                //关闭
                dragHelper.smoothSlideViewTo(mMainView, 0, 0);
            }

            //让整个容器刷新
            ViewCompat.postInvalidateOnAnimation(MySlidingMenu.this);
        }

        /**
         * Runs on every move of a dragged or settling panel: fraction is main-panel left over
         * dragRange (400 of 800 gives 0.5), the menu is repositioned from it, open or close fire
         * once when left first reaches dragRange or 0, and onDraging fires on every call.
         */
        @Override
        public void onViewPositionChanged(View changedView, int left, int top, int dx, int dy) {
            if (changedView == mMenuView) {
                // The menu is pinned back at x 0, and its drag distance dx moves the main panel
                // instead, clamped to 0..dragRange.
                mMenuView.layout(0, 0, menuWidth, mMenuView.getBottom());

                //拖动左面板时，主面板跟随移动
                int newLeft = mMainView.getLeft() + dx;
                //如果达到了边界，修正边界
                if(newLeft < 0){
                    newLeft = 0;
                }else if (newLeft > dragRange) {
                    newLeft = dragRange;
                }
                mMainView.layout(newLeft, mMainView.getTop(), newLeft + mainWidth, mMainView.getBottom());
            }
            //计算滑动百分比
            float fraction = mMainView.getLeft() * 1f / dragRange;
            //执行伴随动画
            executeDragAnim(fraction);

            //如果状态改变触发监听回调
            if(mMainView.getLeft() == dragRange && currentState != DragState.open) {
                currentState = DragState.open;
                if(listener != null) {
                    listener.open();
                }
            }else if (mMainView.getLeft() == 0 && currentState != DragState.close) {
                currentState = DragState.close;
                if(listener != null) {
                    listener.close();
                }
            }
            if(listener != null) {
                listener.onDraging(fraction);
            }
        }
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        return dragHelper.shouldInterceptTouchEvent(ev);
    }

    // 触摸到View后，会执行此事件
    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // 将触摸事件交给ViewDragHelper处理
        dragHelper.processTouchEvent(event);
        // Returning true keeps later events of the gesture coming here, which the helper needs to
        // track the drag.
        return true;
    }

    /**
     * percentage is the main panel's left offset as a fraction of dragRange, from 0 to 1.
     */
    public interface OnSwipeListener {
        void open();
        void close();
        void onDraging(float percentage);
    }
    private OnSwipeListener listener;
    public void setOnSwipeListener(OnSwipeListener listener) {
        this.listener = listener;
    }
    private int downX;
    private int downY;

    /**
     * Jumps both panels to the open end and sets the state without animating or notifying the
     * listener.
     */
    public void openMenu() {
        mMainView.layout(dragRange,mMainView.getTop(),dragRange + mainWidth,mMainView.getBottom());
        mMenuView.layout(0,mMenuView.getTop(),menuWidth,mMenuView.getBottom());
        currentState = DragState.open;
    }

    /**
     * Jumps to the closed end, with the menu fully off to the left, again without animation or
     * listener calls.
     */
    public void closeMenu() {
        mMainView.layout(0,mMainView.getTop(),mainWidth,mMainView.getBottom());
        mMenuView.layout(-menuWidth,mMenuView.getTop(),0,mMenuView.getBottom());
        currentState = DragState.close;
    }
}
