/*
 * Builds each custom view the way the app does, either inflated from one of its layouts or
 * constructed in code, and forces a fixed size with laidOut. It then renders the view into an
 * offscreen bitmap through drawn, which records every string passed to the four-argument drawText,
 * and sends touches with tap. Tests assert on the recorded strings, on layout positions, or on
 * what a click listener received. In the chart test each tap comes after a draw of the same data.
 */
package com.jalvizo.openmonitor;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.view.MotionEvent;
import android.view.View;

import com.jalvizo.openmonitor.view.HistoGram;
import com.jalvizo.openmonitor.view.Histogram_Busy_old;
import com.jalvizo.openmonitor.view.MySlidingMenu;
import com.jalvizo.openmonitor.view.RadarGroup;
import com.jalvizo.openmonitor.view.RoundProgressBar;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

/**
 * The custom views built as the app builds them (its layouts, or in code), laid out, drawn and
 * touched; no server is needed.
 */
@RunWith(RobolectricTestRunner.class)
public class CustomViewsTest {
    /**
     * Robolectric's application context, shared by the views built in code and by those inflated
     * from layouts.
     */
    private final Context context = RuntimeEnvironment.getApplication();

    private static <T extends View> T laidOut(T v, int w, int h) {
        // EXACTLY specs give the view exactly w by h whatever it asks for, and layout at the
        // origin makes getWidth and getHeight match. drawn sizes its bitmap from those, and
        // createBitmap throws for a zero width or height, so a view must pass through here before
        // it is drawn.
        v.measure(View.MeasureSpec.makeMeasureSpec(w, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(h, View.MeasureSpec.EXACTLY));
        v.layout(0, 0, w, h);
        return v;
    }

    /** Draws the view into a bitmap and returns the texts it drew. */
    private static List<String> drawn(View v) {
        final List<String> texts = new ArrayList<>();
        // Only the drawText(String, float, float, Paint) overload is intercepted, so text drawn
        // through the char-array, range or path overloads is not recorded.
        v.draw(new Canvas(Bitmap.createBitmap(v.getWidth(), v.getHeight(), Bitmap.Config.ARGB_8888)) {
            @Override
            public void drawText(String text, float x, float y, Paint paint) {
                texts.add(text);
                // Passing the call on keeps the bitmap painted as it would be without the
                // recording.
                super.drawText(text, x, y, paint);
            }
        });
        return texts;
    }

    private static void tap(View v, float x, float y) {
        // Only ACTION_DOWN is sent, with down time, event time and meta state all 0. Calling
        // onTouchEvent directly bypasses dispatchTouchEvent and any OnTouchListener.
        v.onTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, x, y, 0));
    }

    @Test
    public void roundProgressBarDrawsWithoutDescribeTextAndAfterNegativeProgress() {
        // in code, without the describe text attribute
        RoundProgressBar ring = laidOut(new RoundProgressBar(context), 200, 200);
        // A progress of -1 must draw the "- -" placeholder. The later 50 must then draw "50%",
        // which shows the ring recovers from a negative value.
        ring.setProgress(-1);
        assertTrue(drawn(ring).contains("- -"));
        ring.setProgress(50);
        List<String> texts = drawn(ring);
        assertTrue(texts.toString(), texts.contains("50%"));
    }

    @Test
    public void histoGramFooterKeepsLargeValuesWhole() {
        // Inflating the list item gives the histogram the attributes its layout sets, unlike
        // constructing it in code.
        View item = View.inflate(context, R.layout.item_mdreport, null);
        HistoGram histoGram = (HistoGram) item.findViewById(R.id.staticview);
        // as MonitorDetailReport fills it: 24 slots, one entry
        String[] values = new String[24];
        // Only index 0 of both 24-slot arrays is filled, so the null entries after it must not
        // break drawing.
        String[] times = new String[24];
        values[0] = "12345678";
        times[0] = "10:00";
        histoGram.setNum(1);
        histoGram.setMaxValue(12345678f);
        histoGram.setAvgValue(12345678f);
        histoGram.setMinValue(12345678f);
        histoGram.setxTitleString(times);
        histoGram.setData(values);
        histoGram.setStatus(new int[24]);
        List<String> texts = drawn(laidOut(histoGram, 690, 470));
        // The footer must keep grouping and three decimals: 12345678 is expected as
        // "12,345,678.000", not shortened or cut.
        assertTrue(texts.toString(), texts.contains("12,345,678.000"));
    }

    @Test
    public void radarGroupDrawsBeforeItsData() {
        View header = View.inflate(context, R.layout.bsm_header_layout, null);
        RadarGroup radar = laidOut((RadarGroup) header.findViewById(R.id.bsm_radar), 500, 500);
        // No data is set after inflation, yet drawing must already produce the label.
        assertTrue(drawn(radar).contains("健康"));
    }

    @Test
    public void slidingMenuStaysOpenThroughALayout() {
        // The root of monitor_pager is the sliding menu. Its child 1 is the panel whose left edge
        // moves right when the menu opens.
        MySlidingMenu menu = laidOut((MySlidingMenu) View.inflate(context, R.layout.monitor_pager, null), 500, 800);
        menu.openMenu();
        int open = menu.getChildAt(1).getLeft();
        assertTrue(open > 0);
        // A second measure and layout must keep both the open state and the same offset rather
        // than resetting the panel.
        menu.requestLayout();
        laidOut(menu, 500, 800);
        assertEquals(MySlidingMenu.DragState.open, menu.currentState);
        assertEquals(open, menu.getChildAt(1).getLeft());
    }

    @Test
    public void histogramBusyOldTakesFewerBarsThanSlots() {
        final List<Integer> clicked = new ArrayList<>();
        Histogram_Busy_old chart = laidOut(new Histogram_Busy_old(context), 690, 470);
        chart.setOnChartClickListener(new Histogram_Busy_old.OnChartClickListener() {
            @Override
            public void onClick(int position, float left, float top, float item) {
                clicked.add(position);
            }
        });
        // five values while num stays seven: the two empty slots are neither drawn nor hit
        chart.setData(new int[]{10, 20, 30, 40, 50});
        drawn(chart);
        // Taps go 82 pixels apart from x 116. The final assertion shows that only the second and
        // fourth taps reach the listener, with positions 3 and 5, so taps where no bar is drawn
        // give no callback.
        tap(chart, 116, 340);
        tap(chart, 116 + 2 * 82, 340);
        // num five: the sixth and seventh slots hold no bar
        chart.setNum(5);
        drawn(chart);
        tap(chart, 116 + 6 * 82, 340);
        tap(chart, 116 + 4 * 82, 340);
        assertEquals("[3, 5]", clicked.toString());
    }
}
