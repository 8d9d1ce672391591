package com.jalvizo.openmonitor.utils;

import com.jalvizo.openmonitor.R;
import com.jalvizo.openmonitor.global.App;

import java.util.HashMap;
import java.util.Map;

/**
 * Unit conversion with the screen density of the application context, and the icon lookup by
 * kind and state.
 */
public class UI {

    /**
     * Icons per kind, indexed by state: 0 unknown, 1 normal, 2 warning, 3 error, 4 fatal,
     * 5 disabled / not monitored.
     */
    private static final Map<String, int[]> ICONS = new HashMap<String, int[]>();
    /**
     * Used for device icon names that have no own set.
     */
    private static final int[] DEVICE = {R.drawable.ic_device_0, R.drawable.ic_device_1,
            R.drawable.ic_device_2, R.drawable.ic_device_3, R.drawable.ic_device_4,
            R.drawable.ic_device_5};

    static {
        ICONS.put("company", new int[]{R.drawable.ic_company_0, R.drawable.ic_company_1,
                R.drawable.ic_company_2, R.drawable.ic_company_3, R.drawable.ic_company_4,
                R.drawable.ic_company_5});
        ICONS.put("vessel", new int[]{R.drawable.ic_vessel_0, R.drawable.ic_vessel_1,
                R.drawable.ic_vessel_2, R.drawable.ic_vessel_3, R.drawable.ic_vessel_4,
                R.drawable.ic_vessel_5});
        ICONS.put("dir", new int[]{R.drawable.ic_dir_0, R.drawable.ic_dir_1,
                R.drawable.ic_dir_2, R.drawable.ic_dir_3, R.drawable.ic_dir_4,
                R.drawable.ic_dir_5});
        ICONS.put("status", new int[]{R.drawable.ic_status_0, R.drawable.ic_status_1,
                R.drawable.ic_status_2, R.drawable.ic_status_3, R.drawable.ic_status_4,
                R.drawable.ic_status_5});
        ICONS.put("server", new int[]{R.drawable.ic_server_0, R.drawable.ic_server_1,
                R.drawable.ic_server_2, R.drawable.ic_server_3, R.drawable.ic_server_4,
                R.drawable.ic_server_5});
        ICONS.put("switch", new int[]{R.drawable.ic_switch_0, R.drawable.ic_switch_1,
                R.drawable.ic_switch_2, R.drawable.ic_switch_3, R.drawable.ic_switch_4,
                R.drawable.ic_switch_5});
        ICONS.put("router", new int[]{R.drawable.ic_router_0, R.drawable.ic_router_1,
                R.drawable.ic_router_2, R.drawable.ic_router_3, R.drawable.ic_router_4,
                R.drawable.ic_router_5});
    }

    public static int dip2px(int dp) {
        float density = App.getContext().getResources().getDisplayMetrics().density;
        return (int) (dp * density + 0.5f);
    }

    public static int px2dip(int px) {
        float density = App.getContext().getResources().getDisplayMetrics().density;
        return (int) (px / density + 0.5f);
    }

    /**
     * Drawable id for an icon kind ("company", "vessel", "dir", "status" or a lower-cased device
     * icon name) in a state 0-5. Unknown names get the generic device icon, unknown states the
     * state 0 (unknown) icon.
     */
    public static int getIcon(String kind, int state) {
        int[] icons = ICONS.get(kind);
        if (icons == null) {
            icons = DEVICE;
        }
        if (state < 0 || state >= icons.length) {
            state = 0;
        }
        return icons[state];
    }
}
