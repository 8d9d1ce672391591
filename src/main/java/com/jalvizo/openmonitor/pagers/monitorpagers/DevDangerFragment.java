/*
 * Lists the devices whose state is 2 and lets the user reload them with pull-to-refresh. The
 * device lists arrive through the fragment arguments. onCreateView filters four parallel argument
 * lists once. A refresh calls HttpConnection.getDevList with this fragment as the response
 * listener, and onSucceed then refills the same lists from the first data entry's subtree using
 * the same state-2 test. MyAdapter and the row click handler both read those lists by position,
 * and a tap opens MonitorListActivity for the chosen device.
 */
package com.jalvizo.openmonitor.pagers.monitorpagers;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v4.widget.SwipeRefreshLayout;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.google.gson.Gson;
import com.jalvizo.openmonitor.R;
import com.jalvizo.openmonitor.domain.DeviceList;
import com.jalvizo.openmonitor.global.App;
import com.jalvizo.openmonitor.net.HttpConnection;
import com.jalvizo.openmonitor.utils.UI;
import com.yolanda.nohttp.rest.OnResponseListener;
import com.yolanda.nohttp.rest.Response;

import java.util.ArrayList;
import java.util.List;

public class DevDangerFragment extends Fragment implements OnResponseListener<String> {

    private final String TAG = "DevDangerFragment";
    ListView listView;
    MyAdapter myAdapter;

    /**
     * Index-aligned lists: entry i of each describes the same device. Every add or clear below
     * touches all four, so they keep equal length and getCount can rely on the name list alone.
     */
    private ArrayList<String> morNameList;
    private ArrayList<Integer> morStateList;
    private ArrayList<String> morIconList;
    private ArrayList<String> morIdList;
    private SwipeRefreshLayout swipeRefreshLayout;

    Gson gson;
    private DeviceList devList;
    /**
     * Sent with each refresh request; when null, a refresh sends nothing and only resets the list
     * and spinner.
     */
    String devId;

    @Nullable


    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {

        View view = inflater.inflate(R.layout.fragment_child, container, false);

        //1.获取控件对象
        swipeRefreshLayout = (SwipeRefreshLayout) view.findViewById(R.id.monitor_refresh);
        listView = (ListView) view.findViewById(R.id.lv_monitor);

        // The instance onSucceed notifies and installs; the list is first given a separate
        // instance that reads the same fields.
        myAdapter = new MyAdapter();

        //获取参数
        Bundle arguments = getArguments();

        // The loop indexes states, icons and ids within the bounds of names, so a shorter list
        // throws IndexOutOfBoundsException and a null element in states throws on unboxing.
        ArrayList<String> names = arguments.getStringArrayList("morNameList");
        ArrayList<Integer> states = arguments.getIntegerArrayList("morStateList");
        ArrayList<String> icons = arguments.getStringArrayList("morIconList");
        ArrayList<String> ids = arguments.getStringArrayList("morIdList");

        //2.设置相关属性
        morNameList = new ArrayList<>();
        morStateList = new ArrayList<>();
        morIconList = new ArrayList<>();
        morIdList = new ArrayList<>();

        // Keeps only state-2 entries; for states [1, 2, 3] just index 1 is copied into all four
        // fields.
        for (int i = 0; i < names.size(); i++) {
            if (states.get(i) == 2) {
                morNameList.add(names.get(i));
                morStateList.add(states.get(i));
                morIconList.add(icons.get(i));
                morIdList.add(ids.get(i));
            }
        }

        devId = arguments.getString("devId");
        gson = new Gson();

        swipeRefreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                try {
                    refreshData();
                } catch (InterruptedException e) {
                    e.printStackTrace();
                }
            }
        });

        // A fresh MyAdapter, not myAdapter; it shows the same rows because both read the
        // fragment's lists, and onSucceed later swaps in myAdapter.
        listView.setAdapter(new MyAdapter());

        //去掉listview的分割线
        listView.setDivider(null);
        //listview点击的监听事件
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // The position indexes the same lists the adapter drew, so the name and id belong
                // to the tapped row.
                Intent intent = new Intent(getActivity(), MonitorListActivity.class);
                intent.putExtra("devName",morNameList.get(position));
                intent.putExtra("devId",morIdList.get(position));
                startActivity(intent);
                getActivity().overridePendingTransition(R.anim.in_from_left,R.anim.out_of_right);
            }
        });

        return view;

    }

    /**
     * Hides the list while loading; onSucceed and onFailed both show it again.
     */
    private void refreshData() throws InterruptedException {

        Log.i("子Fragment", "下拉刷新");
        listView.setVisibility(View.GONE);

        // With no id there is no request and so no callback, so the hidden list and the spinner
        // are reset right here.
        if (devId != null) {
            HttpConnection.getDevList(devId, 1, this);
        } else {
            listView.setVisibility(View.VISIBLE);
            swipeRefreshLayout.setRefreshing(false);
        }

    }


    @Override
    public void onStart(int what) {
        //开始加载
        swipeRefreshLayout.setRefreshing(true);

    }

    @Override
    public void onSucceed(int what, Response<String> response) {

        String result = response.get();

        // A body that is not JSON, an empty one or one with no data entries is a failed load: the
        // lists are left as they were.
        devList = DeviceList.parse(gson, result);
        if (devList == null) {
            // Reuses the failure path with no url, tag or exception, so the spinner stops, the
            // list reappears and the toast shows.
            onFailed(what, null, null, null, response.getResponseCode(), response.getNetworkMillis());
            return;
        }
        //数据加载前先清空之前数据，如果不清空数据会一直累积
        morNameList.clear();
        morStateList.clear();
        morIconList.clear();
        morIdList.clear();

        // Only the first data entry is read; a null subtree leaves all four lists empty and the
        // list shows no rows.
        List<DeviceList.DataBean.SubtreeBean> subtree = devList.data.get(0).subtree;

        if (subtree != null) {
            for (int i = 0; i < subtree.size(); i++) {

                if (subtree.get(i).getState() == 2) {

                    morNameList.add(subtree.get(i).getName());
                    morStateList.add(subtree.get(i).getState());
                    morIconList.add(subtree.get(i).getIcon());
                    morIdList.add(subtree.get(i).getId());
                }

            }
        }

        listView.setVisibility(View.VISIBLE);
        myAdapter.notifyDataSetChanged();
        // Replaces the separate adapter set in onCreateView; the notify before it reaches only
        // views already observing myAdapter.
        listView.setAdapter(myAdapter);
        if (swipeRefreshLayout.isRefreshing()) {
            swipeRefreshLayout.setRefreshing(false);
        }

        Log.i("DevDangerFragment", "数据刷新成功！");
    }

    @Override
    public void onFailed(int what, String url, Object tag, Exception exception, int responseCode, long networkMillis) {
        // The spinner is stopped and the list hidden by refreshData is shown again.
        if (swipeRefreshLayout.isRefreshing()) {
            swipeRefreshLayout.setRefreshing(false);
        }
        listView.setVisibility(View.VISIBLE);
        Toast.makeText(App.getContext(), "加载数据失败！", Toast.LENGTH_SHORT).show();
    }

    @Override
    public void onFinish(int what) {

    }


    /**
     * Holds no data of its own: the row count and contents come from the fragment's lists at the
     * moment of each call.
     */
    private class MyAdapter extends BaseAdapter {

        @Override
        public int getCount() {
            return morNameList.size();
        }

        @Override
        public Object getItem(int position) {
            return null;
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            View view = null;
            ViewHolder holder = null;
            // A new row is inflated once with its two child views cached in a ViewHolder tag; a
            // recycled row reuses that holder instead of searching again.
            if (convertView == null) {
                holder = new ViewHolder();
                view = View.inflate(getContext(), R.layout.item_devicelist, null);
                holder.imageView = (ImageView) view.findViewById(R.id.child_img);
                holder.textView = (TextView) view.findViewById(R.id.child_tv);
                view.setTag(holder);
            } else {
                view = convertView;
                holder = (ViewHolder) view.getTag();
            }

            String iconName = morIconList.get(position);

            // Lowercased before the lookup; a null icon name throws here.
            iconName = iconName.toLowerCase();
            //调用UI中的根据图片名取对应状态的图片
            int icon_id = UI.getIcon(iconName, 2);

            //为控件赋值
            holder.imageView.setImageResource(icon_id);//设置图片

            //为控件赋值
            String child_name = morNameList.get(position);
            holder.textView.setText(child_name);

            return view;
        }
    }

    static class ViewHolder {
        public ImageView imageView;
        public TextView textView;
    }
}
