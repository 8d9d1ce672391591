/*
 * Builds the monitoring screen: a sliding side menu that lists a group tree, and a five-tab pager
 * that shows the devices of the node the user picked. onCreateView parses the group-tree JSON from
 * the fragment arguments and flattens it into parallel lists that feed the side-menu adapter. It
 * then requests the root node's device list. Tapping a tree row, tapping the home entry or
 * submitting a search sends another request. onSucceed clears and refills the shared mor* lists
 * and installs a new tab adapter, whose pages receive those lists through their arguments. The
 * menu is opened and closed through the root MySlidingMenu view, and it is closed whenever the
 * fragment pauses.
 */
package com.jalvizo.openmonitor.pagers;

import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.util.Log;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.google.gson.Gson;
import com.jalvizo.openmonitor.R;
import com.jalvizo.openmonitor.domain.DeviceList;
import com.jalvizo.openmonitor.domain.GroupTreeList;
import com.jalvizo.openmonitor.domain.SearchDevice;
import com.jalvizo.openmonitor.global.App;
import com.jalvizo.openmonitor.net.HttpConnection;
import com.jalvizo.openmonitor.pagers.monitorpagers.DevAllFragment;
import com.jalvizo.openmonitor.pagers.monitorpagers.DevDangerFragment;
import com.jalvizo.openmonitor.pagers.monitorpagers.DevErrorFragment;
import com.jalvizo.openmonitor.pagers.monitorpagers.DevNormalFragment;
import com.jalvizo.openmonitor.pagers.monitorpagers.DevOtherFragment;
import com.jalvizo.openmonitor.pagers.monitorpagers.SearchActivity;
import com.jalvizo.openmonitor.utils.ScreenUtils;
import com.jalvizo.openmonitor.utils.UI;
import com.jalvizo.openmonitor.view.MySlidingMenu;
import com.jalvizo.openmonitor.view.MyViewPager;
import com.shizhefei.view.indicator.FixedIndicatorView;
import com.shizhefei.view.indicator.IndicatorViewPager;
import com.shizhefei.view.indicator.slidebar.ColorBar;
import com.shizhefei.view.indicator.transition.OnTransitionTextListener;
import com.yolanda.nohttp.rest.OnResponseListener;
import com.yolanda.nohttp.rest.Response;

import java.util.ArrayList;
import java.util.List;

public class MonitorPager extends Fragment implements OnResponseListener<String> {

    /**
     * Root of the inflated layout, cast to MySlidingMenu; closeLeftMenu, openLeftMenu and the
     * drawer toggle all act on it, so the layout's root element must be that class.
     */
    private MySlidingMenu view;
    private EditText etSearch;
    private FrameLayout drawerSwitch, monitorSearch;
    private FixedIndicatorView indicatorView;
    private IndicatorViewPager indicatorViewPager;
    private final String TAG = "MonitorPager";
    /**
     * The same index in mObjtypelabelList, nameList, levelList, stateList and idList describes one
     * tree node, so the five lists must always be appended together. The mor* lists hold the
     * device results currently shown in the tab pages.
     */
    private List<String> mObjtypelabelList;
    private ArrayList<String> nameList, morNameList, morIdList, morIconList, idList;
    private ArrayList<Integer> levelList, morStateList, stateList;
    /**
     * Raw JSON of the most recent device-list response; it is handed unchanged to every tab page.
     */
    private String devList;
    /**
     * Id of the node whose device list was last requested; the row click and the home tap change
     * it, and it is passed to the tab pages.
     */
    String devId, type;
    LayoutInflater inflater;
    LinearLayout llSliding, llContent, llabc;
    boolean isOpen;
    Gson gson;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        view = (MySlidingMenu) View.inflate(getActivity(), R.layout.monitor_pager, null);
        this.inflater = inflater;
        morNameList = new ArrayList<>();
        morStateList = new ArrayList<>();
        morIconList = new ArrayList<>();
        morIdList = new ArrayList<>();
        // Expects a "groupTreeList" JSON string in the arguments whose data list has at least one
        // entry; entry 0 is used as the tree root.
        final String groupTreeJson = getArguments().getString("groupTreeList");
        gson = new Gson();
        final GroupTreeList list = gson.fromJson(groupTreeJson, GroupTreeList.class);
        final GroupTreeList.DataBean dataBean = list.getData().get(0);
        devId = dataBean.getId();
        final String homeId = dataBean.getId();
        // Requests the root node's device list with page 1; the response is handled by the
        // DEVICE_LIST branch of onSucceed.
        HttpConnection.getDevList(devId, 1, this);
        nameList = new ArrayList<>();
        levelList = new ArrayList<>();
        stateList = new ArrayList<>();
        idList = new ArrayList<>();
        mObjtypelabelList = new ArrayList<>();
        // Flatten the group tree (up to four levels) into parallel lists for the side menu
        for (int i = 0; dataBean.getSubtree() != null && i < dataBean.getSubtree().size(); i++) {
            nameList.add(dataBean.getSubtree().get(i).getName());
            levelList.add(0);
            stateList.add(dataBean.getSubtree().get(i).getState());
            idList.add(dataBean.getSubtree().get(i).getId());
            mObjtypelabelList.add(dataBean.getSubtree().get(i).getObjtypelabel());
            for (int j = 0; dataBean.getSubtree().get(i).getSubtree() != null && j < dataBean.getSubtree().get(i).getSubtree().size(); j++) {
                nameList.add(dataBean.getSubtree().get(i).getSubtree().get(j).getName());
                levelList.add(1);
                stateList.add(dataBean.getSubtree().get(i).getSubtree().get(j).getState());
                idList.add(dataBean.getSubtree().get(i).getSubtree().get(j).getId());
                mObjtypelabelList.add(dataBean.getSubtree().get(i).getSubtree().get(j).getObjtypelabel());
                for (int k = 0; dataBean.getSubtree().get(i).getSubtree().get(j).getSubtree() != null && k < dataBean.getSubtree().get(i).getSubtree().get(j).getSubtree().size(); k++) {
                    nameList.add(dataBean.getSubtree().get(i).getSubtree().get(j).getSubtree().get(k).getName());
                    levelList.add(2);
                    stateList.add(dataBean.getSubtree().get(i).getSubtree().get(j).getSubtree().get(k).getState());
                    idList.add(dataBean.getSubtree().get(i).getSubtree().get(j).getSubtree().get(k).getId());
                    mObjtypelabelList.add(dataBean.getSubtree().get(i).getSubtree().get(j).getSubtree().get(k).getObjtypelabel());
                    for (int m = 0; dataBean.getSubtree().get(i).getSubtree().get(j).getSubtree().get(k).getSubtree() != null && m < dataBean.getSubtree().get(i).getSubtree().get(j).getSubtree().get(k).getSubtree().size(); m++) {
                        nameList.add(dataBean.getSubtree().get(i).getSubtree().get(j).getSubtree().get(k).getSubtree().get(m).getName());
                        levelList.add(3);
                        stateList.add(dataBean.getSubtree().get(i).getSubtree().get(j).getSubtree().get(k).getSubtree().get(m).getState());
                        idList.add(dataBean.getSubtree().get(i).getSubtree().get(j).getSubtree().get(k).getSubtree().get(m).getId());
                        mObjtypelabelList.add(dataBean.getSubtree().get(i).getSubtree().get(j).getSubtree().get(k).getSubtree().get(m).getObjtypelabel());
                    }
                }
            }
        }

        drawerSwitch = (FrameLayout) view.findViewById(R.id.monitor_drawerSwitch);
        indicatorView = (FixedIndicatorView) view.findViewById(R.id.monitor_indicator);
        llSliding = (LinearLayout) view.findViewById(R.id.ll_monitor_sliding);
        llContent = (LinearLayout) view.findViewById(R.id.ll_monitor_content);
        llabc = (LinearLayout) view.findViewById(R.id.monitor_content);
        MyViewPager viewPager = (MyViewPager) view.findViewById(R.id.monitor_viewpager);
        TextView tvHome = (TextView) view.findViewById(R.id.monitor_sliding_home);
        ImageView ivHome = (ImageView) view.findViewById(R.id.iv_mhome);
        monitorSearch = (FrameLayout) view.findViewById(R.id.monitor_search);
        etSearch = (EditText) view.findViewById(R.id.et_monitor_search);
        ListView lvGroupTree = (ListView) view.findViewById(R.id.lv_monitor_grouptree);

        lvGroupTree.setDivider(null);
        // The adapter reads the flattened lists directly, so they are filled before it is
        // attached.
        lvGroupTree.setAdapter(new MyListAdapter());
        lvGroupTree.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // The list has exactly one row per flattened entry, so the row position indexes
                // idList directly.
                devId = idList.get(position);
                HttpConnection.getDevList(devId, 1, MonitorPager.this);
                // The content area is made visible once a node has been chosen.
                if (llabc.getVisibility() != View.VISIBLE) {
                    llabc.setVisibility(View.VISIBLE);
                }
                closeLeftMenu();
            }
        });
        etSearch.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                String sid;
                // Only the keyboard's search action is handled; any other action returns false so
                // the default handling still runs.
                if (actionId == EditorInfo.IME_ACTION_SEARCH) {
                    sid = v.getText().toString();
                    // The query is read before the field is cleared and unfocused; the response
                    // arrives in the SEARCH_DEV branch of onSucceed.
                    v.setText("");
                    v.clearFocus();
                    closeLeftMenu();
                    HttpConnection.searchDevList(sid, MonitorPager.this);
                    isOpen = false;
                    return true;
                }
                return false;
            }
        });

        // A root whose type label equals this literal gets the "company" icon set, and any other
        // root gets "vessel"; the icon also depends on the root's state.
        if (list.getData().get(0).getObjtypelabel().equals("公司")) {
            type = "company";
        } else {
            type = "vessel";
        }
        tvHome.setText(list.getData().get(0).getName());
        int state = list.getData().get(0).getState();
        ivHome.setImageResource(UI.getIcon(type, state));
        tvHome.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // homeId is a final copy of the root id, so this listener can reset devId back to
                // the root after other nodes have been selected.
                devId = homeId;
                closeLeftMenu();
                HttpConnection.getDevList(homeId, 1, MonitorPager.this);
                if (llabc.getVisibility() != View.VISIBLE) {
                    llabc.setVisibility(View.VISIBLE);
                }
            }
        });

        int scrollBarHeight = UI.dip2px(2);
        // The indicator bar is 100/750 of App.getW(). Multiplying before dividing keeps integer
        // precision; for example, 1080 * 100 / 750 = 144 px.
        int scrollBarWidth = App.getW() * 100 / 750;
        ColorBar colorBar = new ColorBar(App.getContext(), Color.parseColor("#26b8a3"), scrollBarHeight, scrollBarWidth);
        indicatorView.setScrollBar(colorBar);
        // Sets the two tab-title text sizes used during tab transitions.
        indicatorView.setOnTransitionListener(new OnTransitionTextListener().setSize(15.400001f, 14));
        // Keeps one page on each side of the current tab alive.
        viewPager.setOffscreenPageLimit(1);
        indicatorViewPager = new IndicatorViewPager(indicatorView, viewPager);

        isOpen = false;
        drawerSwitch.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The toggle decides from the sliding view's current drag state, so it stays
                // correct even after the user has dragged the menu by hand.
                if (view.currentState == MySlidingMenu.DragState.open) {
                    closeLeftMenu();
                } else {
                    openLeftMenu();
                }
            }
        });

        monitorSearch.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                // A press dims the search box and a release restores it and opens SearchActivity
                // with a fade. Returning true consumes every event, so no click listener on this
                // view fires.
                switch (event.getAction()) {
                    case MotionEvent.ACTION_DOWN:
                        monitorSearch.setAlpha(0.4f);
                        break;
                    case MotionEvent.ACTION_UP:
                        monitorSearch.setAlpha(1);
                        Intent intent = new Intent(getActivity(), SearchActivity.class);
                        startActivity(intent);
                        getActivity().overridePendingTransition(android.R.anim.fade_in, android.R.anim.fade_out);
                        break;
                }
                return true;
            }
        });
        return view;
    }

    @Override
    public void onSucceed(int what, Response<String> response) {
        // Both branches clear the four mor* lists, refill them from the response and then set a
        // new adapter, so the pages are rebuilt with the new arguments.
        if (what == HttpConnection.DEVICE_LIST) {
            Log.i(TAG, "获取设备列表成功！");
            devList = response.get();
            morNameList.clear();
            morStateList.clear();
            morIconList.clear();
            morIdList.clear();
            Log.i("abc", "=============\n" + devList);
            DeviceList deviceList = gson.fromJson(devList, DeviceList.class);
            // Assumes the response's data list has at least one entry; a null subtree leaves the
            // lists empty.
            List<DeviceList.DataBean.SubtreeBean> subtree = deviceList.data.get(0).subtree;
            if (subtree != null) {
                for (int i = 0; i < subtree.size(); i++) {
                    morNameList.add(subtree.get(i).getName());
                    morStateList.add(subtree.get(i).getState());
                    morIconList.add(subtree.get(i).getIcon());
                    morIdList.add(subtree.get(i).getId());
                }
            }
            indicatorViewPager.setAdapter(new MyIndicatorAdapter(getChildFragmentManager()));
        }
        if (what == HttpConnection.SEARCH_DEV) {
            String result = response.get();
            morNameList.clear();
            morStateList.clear();
            morIconList.clear();
            morIdList.clear();
            SearchDevice searchDevice = gson.fromJson(result, SearchDevice.class);
            List<SearchDevice.DataBean> data = searchDevice.getData();
            // A null data list leaves the lists empty, so the rebuilt pages receive empty lists.
            if (data != null) {
                for (int i = 0; i < data.size(); i++) {
                    morNameList.add(data.get(i).getName());
                    morStateList.add(data.get(i).getState());
                    morIconList.add(data.get(i).getIcon());
                    morIdList.add(data.get(i).getId());
                }
            }
            indicatorViewPager.setAdapter(new MyIndicatorAdapter(getChildFragmentManager()));
        }
    }

    /**
     * Failures are ignored, so the lists and the pages keep their previous content.
     */
    @Override
    public void onFailed(int what, String url, Object tag, Exception exception, int responseCode, long networkMillis) {

    }

    @Override
    public void onStart(int what) {

    }

    @Override
    public void onFinish(int what) {

    }

    private class MyIndicatorAdapter extends IndicatorViewPager.IndicatorFragmentPagerAdapter {
        /**
         * Defines five tabs; positions 0 to 4 map to the five fragment classes in
         * getFragmentForPage.
         */
        private String[] tabNames = {"全部", "正常", "危险", "故障", "其他"};

        public MyIndicatorAdapter(FragmentManager fragmentManager) {
            super(fragmentManager);
        }

        @Override
        public int getCount() {
            return tabNames.length;
        }

        @Override
        public View getViewForTab(int position, View convertView, ViewGroup container) {
            // Reuses an existing tab view when one is offered. The root of the tab_top layout must
            // be a TextView because of the cast below.
            if (convertView == null) {
                convertView = inflater.inflate(R.layout.tab_top, container, false);
            }
            TextView textView = (TextView) convertView;
            textView.setText(tabNames[position]);
            return convertView;
        }

        @Override
        public Fragment getFragmentForPage(int position) {
            Fragment monitorFragment;
            // Every page gets the same argument set; which fragment class is built depends only on
            // position.
            Bundle arguments = new Bundle();
            arguments.putStringArrayList("morNameList", morNameList);
            arguments.putIntegerArrayList("morStateList", morStateList);
            arguments.putStringArrayList("morIconList", morIconList);
            arguments.putStringArrayList("morIdList", morIdList);
            arguments.putString("devList", devList);
            arguments.putString("devId", devId);

            switch (position) {
                case 0:
                    monitorFragment = new DevAllFragment();
                    monitorFragment.setArguments(arguments);
                    return monitorFragment;
                case 1:
                    monitorFragment = new DevNormalFragment();
                    monitorFragment.setArguments(arguments);
                    return monitorFragment;
                case 2:
                    monitorFragment = new DevDangerFragment();
                    monitorFragment.setArguments(arguments);
                    return monitorFragment;
                case 3:
                    monitorFragment = new DevErrorFragment();
                    monitorFragment.setArguments(arguments);
                    return monitorFragment;
                case 4:
                    monitorFragment = new DevOtherFragment();
                    monitorFragment.setArguments(arguments);
                    return monitorFragment;
                default:
                    // This is reached only for positions outside 0 to 4, which getCount never
                    // produces.
                    return null;
            }
        }
    }

    @Override
    public void onPause() {
        // Closing the menu before pausing means the screen is not still showing an open menu when
        // the user comes back.
        closeLeftMenu();
        super.onPause();
    }

    private void closeLeftMenu() {
        view.closeMenu();
    }

    private void openLeftMenu() {
        view.openMenu();
    }

    /**
     * Shows one row per flattened tree node, with each row indented by its depth.
     */
    private class MyListAdapter extends BaseAdapter {

        @Override
        public int getCount() {
            return nameList.size();
        }

        @Override
        public Object getItem(int position) {
            // No items are exposed here; the click listener reads idList by position instead.
            return null;
        }

        @Override
        public long getItemId(int position) {
            return 0;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            // Standard ViewHolder reuse: a new row stores its child views in its tag, and a
            // recycled row reads them back from that tag.
            ViewHolder holder = null;
            View view;
            if (convertView == null) {
                holder = new ViewHolder();
                view = View.inflate(getContext(), R.layout.expand_item, null);
                holder.imageView = (ImageView) view.findViewById(R.id.iv_grouptree_icon);
                holder.textView = (TextView) view.findViewById(R.id.tv_grouptree_name);
                view.setTag(holder);
            } else {
                view = convertView;
                holder = (ViewHolder) view.getTag();
            }
            String icon;
            // The type label picks the icon set: the company literal gives "company", the vessel
            // literal gives "vessel", and anything else gives "dir".
            if (mObjtypelabelList.get(position).equals("公司")) {
                icon = "company";
            } else if (mObjtypelabelList.get(position).equals("容器")) {
                icon = "vessel";
            } else {
                icon = "dir";
            }
            int i = UI.getIcon(icon, stateList.get(position));
            holder.imageView.setImageResource(i);
            String name = nameList.get(position);
            holder.textView.setText(name);
            // The left padding is level × screen width × 19 / 360. For example, at width 1080 a
            // level-2 row gets 2 * 1080 * 19 / 360 = 114 px, and level 0 gets none.
            view.setPadding(levelList.get(position) * ScreenUtils.getScreenWidth(App.getContext()) * 19 / 360, 0, 0, 0);
            return view;
        }
    }

    /**
     * Holds one row's icon and name views so getView does not repeat findViewById on a recycled
     * row.
     */
    static class ViewHolder {
        public ImageView imageView;
        public TextView textView;
    }
}
