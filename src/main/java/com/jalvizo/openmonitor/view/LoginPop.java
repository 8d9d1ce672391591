/*
 * Bottom-sheet style popup that inflates pop_login, wires its two buttons to one caller-supplied
 * click listener, and closes when the user lifts a finger above the content. The constructor does
 * all setup, so showing it only needs a PopupWindow show call, and the listener tells the buttons
 * apart by the clicked view.
 */
package com.jalvizo.openmonitor.view;

import android.app.Activity;
import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup.LayoutParams;
import android.widget.Button;
import android.widget.PopupWindow;

import com.jalvizo.openmonitor.R;

/**
 * 自定义一个PopupWindow
 */

public class LoginPop extends PopupWindow {
    private Button btn_cancel;
    private View mMenuView;
    private Button bt1;
    private Button bt2;

    public LoginPop(Activity context, View.OnClickListener itemsOnClick) {
        super(context);
        LayoutInflater inflater = (LayoutInflater) context
                .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        mMenuView = inflater.inflate(R.layout.pop_login, null);

        bt1 = (Button) mMenuView.findViewById(R.id.bt_pop_1);
        bt2 = (Button) mMenuView.findViewById(R.id.bt_pop_2);

        // Both buttons share itemsOnClick, and nothing here dismisses the popup after a click.
        bt2.setOnClickListener(itemsOnClick);

        bt1.setOnClickListener(itemsOnClick);
        //设置弹出窗体的View
        this.setContentView(mMenuView);
        //设置弹出窗体的宽
        this.setWidth(LayoutParams.MATCH_PARENT);
        //设置弹出窗体的高
        this.setHeight(LayoutParams.WRAP_CONTENT);
        //设置弹出窗体可点击
        this.setFocusable(true);
        //设置弹出窗体动画效果
        this.setAnimationStyle(R.style.AnimBottom);
        //实例化一个ColorDrawable颜色为透明
        ColorDrawable dw = new ColorDrawable(0x00000000);
        //设置弹出窗体的背景
        this.setBackgroundDrawable(dw);
        //mMenuView添加OnTouchListener监听判断获取触屏位置如果在选择框外面则销毁弹出框
        mMenuView.setOnTouchListener(new View.OnTouchListener() {

            public boolean onTouch(View v, MotionEvent event) {

                // A touch lifted above pop_layout's top edge dismisses the popup; returning true
                // consumes every event that reaches the root view, whether it dismisses or not.
                int height = mMenuView.findViewById(R.id.pop_layout).getTop();
                int y = (int) event.getY();
                if (event.getAction() == MotionEvent.ACTION_UP) {
                    if (y < height) {
                        dismiss();
                    }
                }
                return true;
            }
        });

    }
}
