/*
 * Main screen: a bottom radio bar switches between five pages shown in a single content container.
 * onCreate reads the group tree string from the launch extras, puts it into a Bundle that every
 * page receives as arguments, and starts the background service unless the launch came from a
 * notification. Pages can slide the bar out and back through hideRadioGroup and showRadioGroup. A
 * second back press within two seconds, or an "ExitApp" broadcast received while registered,
 * closes the activity.
 */
package com.jalvizo.openmonitor.activity;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewCompat;
import android.support.v4.view.ViewPropertyAnimatorListener;
import android.support.v7.app.AppCompatActivity;
import android.view.KeyEvent;
import android.view.View;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.Toast;

import com.jalvizo.openmonitor.R;
import com.jalvizo.openmonitor.pagers.BusinessManagerPager;
import com.jalvizo.openmonitor.pagers.MainPager;
import com.jalvizo.openmonitor.pagers.MessagePager;
import com.jalvizo.openmonitor.pagers.MonitorPager;
import com.jalvizo.openmonitor.pagers.SettingsPager;
import com.jalvizo.openmonitor.service.MyService;

public class MainActivity extends AppCompatActivity {

    private final String TAG = MainActivity.class.getSimpleName();
    private RadioGroup mRadioGroup;
    /**
     * Launch extra passed unchanged to every page through bundle.
     */
    private String groupTreeList;
    private boolean fromNotification;
    private Bundle bundle;
    /**
     * Time of the last back press that showed the exit toast. Starting at 0 makes the first press
     * always fall outside the 2000 ms window.
     */
    private long exitTime = 0L;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);

        Intent intent = getIntent();
        // Reads from getExtras, so this activity expects to be started with an extras Bundle.
        groupTreeList = intent.getExtras().getString("groupTreeList");

        fromNotification = intent.getBooleanExtra("fromNotification", false);

        // A notification launch skips startService, so opening from a notification does not start
        // the service again.
        if (!fromNotification)
            startService(new Intent(MainActivity.this, MyService.class));

        // One Bundle instance is built here and set as the arguments of every page that
        // changePager creates.
        bundle = new Bundle();
        bundle.putString("groupTreeList", groupTreeList);

        initView();
        // The first page is shown directly, before switchPager attaches the listener, so the
        // listener reacts only to later selections.
        changePager(R.id.main_rb);

        initData();
    }

    private void initView() {
        mRadioGroup = ((RadioGroup) findViewById(R.id.main_bottomBar));

        RadioButton main_rb = ((RadioButton) findViewById(R.id.main_rb));
        RadioButton message_rb = ((RadioButton) findViewById(R.id.message_rb));
        RadioButton operation_rb = ((RadioButton) findViewById(R.id.operation_rb));
        RadioButton monitor_rb = ((RadioButton) findViewById(R.id.monitor_rb));
        RadioButton settings_rb = ((RadioButton) findViewById(R.id.settings_rb));

        // getCompoundDrawables returns left, top, right and bottom, so index 1 is the icon above
        // the label. Its right and bottom edges are halved and reduced by 5: bounds 0,0,96,96
        // become 0,0,43,43. The same resize is repeated for each of the five buttons.
        Drawable[] main_rb_drawables = main_rb.getCompoundDrawables();
        Rect main_rb_bounds = main_rb_drawables[1].getBounds();
        main_rb_drawables[1].setBounds(main_rb_bounds.left,
                main_rb_bounds.top,
                main_rb_bounds.right / 2 - 5,
                main_rb_bounds.bottom / 2 - 5);
        // Reapplies the drawables so the button uses the new bounds.
        main_rb.setCompoundDrawables(main_rb_drawables[0],
                main_rb_drawables[1],
                main_rb_drawables[2], main_rb_drawables[3]);

        Drawable[] message_rb_drawables = message_rb.getCompoundDrawables();
        Rect message_rb_bounds = message_rb_drawables[1].getBounds();
        message_rb_drawables[1].setBounds(message_rb_bounds.left,
                message_rb_bounds.top,
                message_rb_bounds.right / 2 - 5,
                message_rb_bounds.bottom / 2 - 5);
        message_rb.setCompoundDrawables(message_rb_drawables[0],
                message_rb_drawables[1],
                message_rb_drawables[2], message_rb_drawables[3]);

        Drawable[] operation_rb_drawables = operation_rb.getCompoundDrawables();
        Rect operation_rb_bounds = operation_rb_drawables[1].getBounds();
        operation_rb_drawables[1].setBounds(operation_rb_bounds.left,
                operation_rb_bounds.top,
                operation_rb_bounds.right / 2 - 5,
                operation_rb_bounds.bottom / 2 - 5);
        operation_rb.setCompoundDrawables(operation_rb_drawables[0],
                operation_rb_drawables[1],
                operation_rb_drawables[2], operation_rb_drawables[3]);

        Drawable[] monitor_rb_drawables = monitor_rb.getCompoundDrawables();
        Rect monitor_rb_bounds = monitor_rb_drawables[1].getBounds();
        monitor_rb_drawables[1].setBounds(monitor_rb_bounds.left,
                monitor_rb_bounds.top,
                monitor_rb_bounds.right / 2 - 5,
                monitor_rb_bounds.bottom / 2 - 5);
        monitor_rb.setCompoundDrawables(monitor_rb_drawables[0],
                monitor_rb_drawables[1],
                monitor_rb_drawables[2], monitor_rb_drawables[3]);

        Drawable[] settings_rb_drawables = settings_rb.getCompoundDrawables();
        Rect settings_rb_bounds = settings_rb_drawables[1].getBounds();
        settings_rb_drawables[1].setBounds(settings_rb_bounds.left,
                settings_rb_bounds.top,
                settings_rb_bounds.right / 2 - 5,
                settings_rb_bounds.bottom / 2 - 5);
        settings_rb.setCompoundDrawables(settings_rb_drawables[0],
                settings_rb_drawables[1],
                settings_rb_drawables[2], settings_rb_drawables[3]);
    }

    private void initData() {
        switchPager();
    }

    private void switchPager() {
        mRadioGroup.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup group, int checkedId) {
                changePager(checkedId);
            }
        });
    }

    /**
     * Each selection builds a fresh page and replaces whatever is in main_vp_content, so page
     * state is not kept across switches. The tag names the page in the fragment manager.
     */
    private void changePager(int checkedId) {
        Fragment pager = null;
        String fragmentTag = null;
        switch (checkedId) {
            case R.id.main_rb:
                pager = new MainPager();
                fragmentTag = "main";
                break;
            case R.id.message_rb:
                pager = new MessagePager();
                fragmentTag = "message";
                break;
            case R.id.operation_rb:
                pager = new BusinessManagerPager();
                fragmentTag = "operation";
                break;
            case R.id.monitor_rb:
                pager = new MonitorPager();
                fragmentTag = "monitor";
                break;
            case R.id.settings_rb:
                pager = new SettingsPager();
                fragmentTag = "settings";
                break;
        }

        // The shared bundle carries groupTreeList to whichever page was built.
        pager.setArguments(bundle);
        getSupportFragmentManager().beginTransaction().replace(R.id.main_vp_content, pager, fragmentTag).commit();
    }

    /**
     * Slides the bar down by its own height over 1000 ms and sets it GONE only when the animation
     * ends.
     */
    public void hideRadioGroup() {
        ViewCompat.animate(mRadioGroup)
                .translationY(mRadioGroup.getHeight())
                .setDuration(1000)
                .setListener(new ViewPropertyAnimatorListener() {
                    @Override
                    public void onAnimationStart(View view) {
                    }

                    @Override
                    public void onAnimationEnd(View view) {
                        mRadioGroup.setVisibility(View.GONE);
                    }

                    @Override
                    public void onAnimationCancel(View view) {
                    }
                })
                .start();
    }

    /**
     * Slides the bar back to its resting position over 100 ms; it becomes VISIBLE when the
     * animation ends.
     */
    public void showRadioGroup() {
        ViewCompat.animate(mRadioGroup)
                .translationY(0)
                .setDuration(100)
                .setListener(new ViewPropertyAnimatorListener() {
                    @Override
                    public void onAnimationStart(View view) {

                    }

                    @Override
                    public void onAnimationEnd(View view) {
                        mRadioGroup.setVisibility(View.VISIBLE);
                    }

                    @Override
                    public void onAnimationCancel(View view) {
                    }
                })
                .start();
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK && event.getAction() == KeyEvent.ACTION_DOWN) {
            // Two presses 1500 ms apart exit: the first press records exitTime as t, and the
            // second finds now minus t at most 2000 ms, so it finishes the activity and ends the
            // process.
            if ((System.currentTimeMillis() - exitTime) > 2000) {
                Toast.makeText(getApplicationContext(), "再按一次退出程序", Toast.LENGTH_SHORT).show();
                exitTime = System.currentTimeMillis();
            } else {
                finish();
                System.exit(0);
            }
            // Back is consumed in both branches, so the default back handling never runs for it.
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Any broadcast with the action "ExitApp" reaches the receiver below and finishes this
        // activity.
        IntentFilter intentFilter = new IntentFilter();
        intentFilter.addAction("ExitApp");
        // Registration happens on each resume.
        registerReceiver(broadcastReceiver, intentFilter);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        unregisterReceiver(broadcastReceiver);
    }

    /**
     * Ignores the intent contents; receiving the action alone is enough to finish.
     */
    private BroadcastReceiver broadcastReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            finish();
        }
    };
}
