/*
 * Draws a rounded track and a white knob from one int state. A finger lifting off the view goes
 * through performClick, which asks the listener for the opposite of the current state. The state
 * itself changes only through setState or toggleSwitch, each of which redraws. Any state other
 * than 4 is drawn as off, and a tap on it asks for on.
 */
package com.jalvizo.openmonitor.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

/**
 * On/off switch: state 1 is off, 4 is on. A tap does not flip it, it only tells the listener
 * which way the user wants it; the listener then calls toggleSwitch.
 */
public class SwitchView extends View {

    private static final int STATE_SWITCH_OFF = 1;
    private static final int STATE_SWITCH_ON = 4;

    /**
     * The switch starts off until setState or toggleSwitch is called.
     */
    private int state = STATE_SWITCH_OFF;
    private OnStateChangedListener listener;
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final RectF rect = new RectF();

    public interface OnStateChangedListener {
        void toggleToOn(View v);

        void toggleToOff(View v);
    }

    public SwitchView(Context context) {
        this(context, null);
    }

    public SwitchView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setClickable(true);
    }

    public void setOnStateChangedListener(OnStateChangedListener listener) {
        this.listener = listener;
    }

    /**
     * Sets the state without calling the listener.
     */
    public void setState(int state) {
        // The value is not checked. Any value other than STATE_SWITCH_ON draws the switch as off.
        this.state = state;
        invalidate();
    }

    /**
     * Moves the switch to the given state (4 on, 1 off).
     */
    public void toggleSwitch(int state) {
        setState(state);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        float density = getResources().getDisplayMetrics().density;
        // The default size is 52 x 32 dp, rounded to pixels. At density 2 that is 104 x 64 px.
        // resolveSize then yields to an exact parent size, or caps the value at an at-most size.
        int width = resolveSize((int) (52 * density + 0.5f), widthMeasureSpec);
        int height = resolveSize((int) (32 * density + 0.5f), heightMeasureSpec);
        setMeasuredDimension(width, height);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // Only ACTION_UP counts as a tap. Returning true for every event keeps the DOWN event, so
        // the matching UP is still delivered to this view.
        if (event.getAction() == MotionEvent.ACTION_UP) {
            performClick();
        }
        return true;
    }

    @Override
    public boolean performClick() {
        // The super call runs any OnClickListener and sends the accessibility click event before
        // the state listener is told.
        boolean handled = super.performClick();
        if (listener != null) {
            // Reads the current state, which the tap has not changed, and requests the opposite.
            if (state == STATE_SWITCH_ON) {
                listener.toggleToOff(this);
            } else {
                listener.toggleToOn(this);
            }
        }
        return handled;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        float w = getWidth();
        float h = getHeight();
        float radius = h / 2;
        boolean on = state == STATE_SWITCH_ON;
        // track
        paint.setColor(on ? Color.parseColor("#3db58d") : Color.parseColor("#bfbfbf"));
        rect.set(0, 0, w, h);
        canvas.drawRoundRect(rect, radius, radius, paint);
        // knob
        float margin = h / 10;
        float knobRadius = radius - margin;
        float cx = on ? w - radius : radius;
        paint.setColor(Color.WHITE);
        canvas.drawCircle(cx, radius, knobRadius, paint);
    }
}
