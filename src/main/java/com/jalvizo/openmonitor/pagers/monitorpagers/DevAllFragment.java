/*
 * Lists the child devices of one device group, ordered by state, and opens MonitorListActivity for
 * the tapped entry. onCreateView copies the four parallel lists passed in the arguments and
 * reorders them into state groups: 3 and 4 first, then 2, 5, 0 and 1. A pull-to-refresh calls
 * HttpConnection.getDevList for the group named by devId, passing this fragment as the response
 * listener. onSucceed parses the JSON into a DeviceList and rebuilds the same four lists, in the
 * same order, from the first data entry's subtree; onFailed only restores the view and shows a
 * toast. MyAdapter reads the lists by index, so they must always stay the same length.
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

public class DevAllFragment extends Fragment implements OnResponseListener<String> {

    private final String TAG = "DevAllFragment";
    /**
     * Parallel lists in display order: index i of name, state, icon and id describes the same
     * device, and all four are cleared and refilled together.
     */
    private ArrayList<String> morNameList;
    private ArrayList<Integer> morStateList;
    private ArrayList<String> morIconList;

    ListView listView;
    private SwipeRefreshLayout swipeRefreshLayout;
    MyAdapter myAdapter;

    Gson gson;
    DeviceList devList;
    /**
     * Group id sent with refresh requests; when the arguments lack it, a refresh only stops the
     * spinner and shows the list again.
     */
    String devId;
    private ArrayList<String> morIdList;

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {

        View view = inflater.inflate(R.layout.fragment_child, container, false);

        swipeRefreshLayout = (SwipeRefreshLayout) view.findViewById(R.id.monitor_refresh);
        listView = (ListView) view.findViewById(R.id.lv_monitor);

        myAdapter = new MyAdapter();

        Bundle bundle = getArguments();
        // The caller's source lists are read at the same index as morNamelist, so each one must be
        // at least as long, or get throws IndexOutOfBoundsException.
        ArrayList<String> morNamelist = bundle.getStringArrayList("morNameList");
        ArrayList<Integer> morStatelist = bundle.getIntegerArrayList("morStateList");
        ArrayList<String> morIconList = bundle.getStringArrayList("morIconList");
        ArrayList<String> morIdList = bundle.getStringArrayList("morIdList");

        this.morNameList = new ArrayList<>();
        this.morStateList = new ArrayList<>();
        this.morIconList = new ArrayList<>();
        this.morIdList = new ArrayList<>();

        // Sort by state: 3/4 first, then 2, 5, 0 and finally 1
        for (int i = 0; i < morNamelist.size(); i++) {
            // Five passes, one per state group, keep the input order within each group. For
            // example, states [1, 3, 2, 4, 0] at indices 0 to 4 come out as indices 1, 3, 2, 4, 0,
            // which is states 3, 4, 2, 0, 1. An entry whose state is not 0 to 5 is dropped.
            if (morStatelist.get(i) == 3 || morStatelist.get(i) == 4) {
                this.morNameList.add(morNamelist.get(i));
                this.morStateList.add(morStatelist.get(i));
                this.morIconList.add(morIconList.get(i));
                this.morIdList.add(morIdList.get(i));
            }
        }

        for (int i = 0; i < morNamelist.size(); i++) {
            if (morStatelist.get(i) == 2) {
                this.morNameList.add(morNamelist.get(i));
                this.morStateList.add(morStatelist.get(i));
                this.morIconList.add(morIconList.get(i));
                this.morIdList.add(morIdList.get(i));
            }
        }

        for (int i = 0; i < morNamelist.size(); i++) {
            if (morStatelist.get(i) == 5) {
                this.morNameList.add(morNamelist.get(i));
                this.morStateList.add(morStatelist.get(i));
                this.morIconList.add(morIconList.get(i));
                this.morIdList.add(morIdList.get(i));
            }
        }

        for (int i = 0; i < morNamelist.size(); i++) {
            if (morStatelist.get(i) == 0) {
                this.morNameList.add(morNamelist.get(i));
                this.morStateList.add(morStatelist.get(i));
                this.morIconList.add(morIconList.get(i));
                this.morIdList.add(morIdList.get(i));
            }
        }

        for (int i = 0; i < morNamelist.size(); i++) {
            if (morStatelist.get(i) == 1) {
                this.morNameList.add(morNamelist.get(i));
                this.morStateList.add(morStatelist.get(i));
                this.morIconList.add(morIconList.get(i));
                this.morIdList.add(morIdList.get(i));
            }
        }

        devId = bundle.getString("devId");

        gson = new Gson();

        swipeRefreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                // refreshData declares InterruptedException; a caught one is only logged.
                try {
                    refreshData();
                } catch (InterruptedException e) {
                    Log.i(TAG, "刷新失败！");
                    e.printStackTrace();
                }
            }
        });

        listView.setAdapter(new MyAdapter());
        listView.setDivider(null);
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                Intent intent = new Intent(getActivity(), MonitorListActivity.class);
                intent.putExtra("devName", morNameList.get(position));
                intent.putExtra("devId", DevAllFragment.this.morIdList.get(position));
                startActivity(intent);
                getActivity().overridePendingTransition(R.anim.in_from_left, R.anim.out_of_right);
            }
        });
        return view;
    }

    /**
     * Hides the list until a response arrives; this fragment is passed as the listener, so the
     * outcome is handled in onSucceed or onFailed, which show the list again.
     */
    private void refreshData() throws InterruptedException {

        Log.i("子Fragment", "下拉刷新");
        listView.setVisibility(View.GONE);
        if (devId != null) {
            HttpConnection.getDevList(devId, 1, this);
        } else {
            Log.i(TAG, "下拉刷新不成功！");
            listView.setVisibility(View.VISIBLE);
            swipeRefreshLayout.setRefreshing(false);
        }
    }

    @Override
    public void onStart(int what) {
        // Turns the spinner on whenever a request starts, including requests that did not come
        // from a pull.
        swipeRefreshLayout.setRefreshing(true);
    }

    @Override
    public void onSucceed(int what, Response<String> response) {
        // Only data.get(0) is read. A body that is not JSON, an empty one or one with no data
        // entries is a failed load: the lists are left as they were.
        devList = DeviceList.parse(gson, response.get());
        if (devList == null) {
            onFailed(what, null, null, null, response.getResponseCode(), response.getNetworkMillis());
            return;
        }

        // Cleared before the subtree check, so a null subtree leaves an empty list.
        morNameList.clear();
        morStateList.clear();
        morIconList.clear();
        morIdList.clear();

        List<DeviceList.DataBean.SubtreeBean> subtree = devList.data.get(0).subtree;
        if (subtree != null) {
            // Applies the same five-pass state ordering as onCreateView to each subtree entry's
            // getState value.
            for (int i = 0; i < subtree.size(); i++) {
                if (subtree.get(i).getState() == 3 || subtree.get(i).getState() == 4) {
                    morNameList.add(subtree.get(i).getName());
                    morStateList.add(subtree.get(i).getState());
                    morIconList.add(subtree.get(i).getIcon());
                    morIdList.add(subtree.get(i).getId());
                }
            }

            for (int i = 0; i < subtree.size(); i++) {
                if (subtree.get(i).getState() == 2) {
                    morNameList.add(subtree.get(i).getName());
                    morStateList.add(subtree.get(i).getState());
                    morIconList.add(subtree.get(i).getIcon());
                    morIdList.add(subtree.get(i).getId());
                }
            }

            for (int i = 0; i < subtree.size(); i++) {
                if (subtree.get(i).getState() == 5) {
                    morNameList.add(subtree.get(i).getName());
                    morStateList.add(subtree.get(i).getState());
                    morIconList.add(subtree.get(i).getIcon());
                    morIdList.add(subtree.get(i).getId());
                }
            }

            for (int i = 0; i < subtree.size(); i++) {
                if (subtree.get(i).getState() == 0) {
                    morNameList.add(subtree.get(i).getName());
                    morStateList.add(subtree.get(i).getState());
                    morIconList.add(subtree.get(i).getIcon());
                    morIdList.add(subtree.get(i).getId());
                }
            }

            for (int i = 0; i < subtree.size(); i++) {
                if (subtree.get(i).getState() == 1) {
                    morNameList.add(subtree.get(i).getName());
                    morStateList.add(subtree.get(i).getState());
                    morIconList.add(subtree.get(i).getIcon());
                    morIdList.add(subtree.get(i).getId());
                }
            }
        }

        listView.setVisibility(View.VISIBLE);

        // Notifies the adapter and then sets it on the list, which replaces whatever adapter was
        // attached, so the list reads the refilled lists.
        myAdapter.notifyDataSetChanged();
        listView.setAdapter(myAdapter);

        if (swipeRefreshLayout.isRefreshing()) {
            swipeRefreshLayout.setRefreshing(false);
        }

        Log.i(TAG, "数据刷新成功！");
    }

    @Override
    public void onFailed(int what, String url, Object tag, Exception exception, int responseCode, long networkMillis) {
        // The lists are left untouched, so the rows shown before the failed request stay visible.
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
     * Rows take their count from morNameList and read the other three lists at the same position.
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
            View view;
            ViewHolder holder;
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

            // The icon resource comes from UI.getIcon, given the lower-cased icon name and the
            // device state; a null icon name throws a NullPointerException at toLowerCase.
            int iconId = UI.getIcon(morIconList.get(position).toLowerCase(), morStateList.get(position));
            holder.imageView.setImageResource(iconId);
            String name = morNameList.get(position);
            holder.textView.setText(name);

            return view;
        }
    }

    /**
     * Holds the cached image and text views of one row and is kept as that row's tag.
     */
    static class ViewHolder {
        public ImageView imageView;
        public TextView textView;
    }
}
