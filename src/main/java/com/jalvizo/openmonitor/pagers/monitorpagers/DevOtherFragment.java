/*
 * Shows a list of monitoring entries that first comes from the fragment arguments and can be
 * reloaded by pulling down. Entries with state 5 (alarm) go first, then those with state 0
 * (online); every other state is dropped. A refresh sends a device-list request for devId with
 * this fragment as its listener. onSucceed parses the reply and rebuilds the four parallel lists
 * in the same order. Tapping a row opens MonitorListActivity with that row's name and id.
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

/**
 * 除设备以外的之外的监测点Fragment
 *
 */
public class DevOtherFragment extends Fragment implements OnResponseListener<String> {
    private final String TAG = "DevOtherFragment";
    private SwipeRefreshLayout swipeRefreshLayout;
    ListView listView;
    MyAdapter myAdapter;

    /**
     * Four parallel lists, indexed alike: entry i's name, state, icon and id sit at position i in
     * each. Every add and clear must touch all four together, because the adapter and the click
     * handler read them by list position.
     */
    private ArrayList<String> morNameList;
    private ArrayList<Integer> morStateList;
    private ArrayList<String> morIconList;
    private ArrayList<String> morIdList;

    Gson gson;
    private DeviceList devList;

    /**
     * Id sent with the refresh request; when it is null, a pull to refresh just stops the spinner.
     */
    String devId;

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_child, container, false);

        swipeRefreshLayout = (SwipeRefreshLayout) view.findViewById(R.id.monitor_refresh);
        listView = (ListView) view.findViewById(R.id.lv_monitor);
        myAdapter = new MyAdapter();

        Bundle bundle = this.getArguments();//得到从Activity传来的数据
        // These four argument lists must be equal in length and index-aligned, since listName's
        // size bounds the loops below and each index is read from all four.
        ArrayList<String> listName = bundle.getStringArrayList("morNameList");
        ArrayList<Integer> listState = bundle.getIntegerArrayList("morStateList");
        ArrayList<String> listIcon = bundle.getStringArrayList("morIconList");
        ArrayList<String> listId = bundle.getStringArrayList("morIdList");


        //数据按照设备状态去值重新排序
        morNameList = new ArrayList<>();
        morStateList = new ArrayList<>();
        morIconList = new ArrayList<>();
        morIdList = new ArrayList<>();

        // Two passes put alarm entries (state 5) ahead of online ones (state 0), each kept in
        // original order. For states [0, 5, 3, 5] the result holds indices 1, 3, 0, and index 2 is
        // left out.
        for (int i = 0; i < listName.size(); i++) {    //报警
            if (listState.get(i) == 5) {
                morNameList.add(listName.get(i));
                morStateList.add(listState.get(i));
                morIconList.add(listIcon.get(i));
                morIdList.add(listId.get(i));
            }

        }

        for (int i = 0; i < listName.size(); i++) {    //在线
            if (listState.get(i) == 0) {
                morNameList.add(listName.get(i));
                morStateList.add(listState.get(i));
                morIconList.add(listIcon.get(i));
                morIdList.add(listId.get(i));
            }
        }

        bundle.getString("devList");
        devId = bundle.getString("devId");

        gson = new Gson();

        //下拉刷新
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

        listView.setAdapter(new MyAdapter());
        listView.setDivider(null);


        // position indexes the reordered lists, so the opened screen gets the name and id of the
        // row drawn there.
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                Intent intent = new Intent(getActivity(), MonitorListActivity.class);
                intent.putExtra("devName", morNameList.get(position));
                intent.putExtra("devId", morIdList.get(position));
                startActivity(intent);   //打开监测点列表
                // Swaps in the slide animations; it must run right after startActivity to apply to
                // that transition.
                getActivity().overridePendingTransition(R.anim.in_from_left, R.anim.out_of_right);
            }
        });

        return view;
    }

    /**
     * 刷新数据
     */
    private void refreshData() throws InterruptedException {
        Log.i("子Fragment", "下拉刷新");
        // The list stays hidden while loading; onSucceed or onFailed shows it again.
        listView.setVisibility(View.GONE);
        if (devId != null) {
            //获取监测点列表
            HttpConnection.getDevList(devId, 1, this);
        } else {
            listView.setVisibility(View.VISIBLE);
            swipeRefreshLayout.setRefreshing(false);
        }

    }

    @Override
    public void onStart(int what) {
        // Turns the spinner on when the request starts, so it shows even if the load did not begin
        // with a pull.
        swipeRefreshLayout.setRefreshing(true);

    }

    @Override
    public void onSucceed(int what, Response<String> response) {
        // Only the first data element's subtree is read. A body that is not JSON, an empty one or
        // one with no data entries is a failed load: the lists are left as they were.
        devList = DeviceList.parse(gson, response.get());   //gson解析接收的数据
        // A null parse result goes down the failure path, so the spinner stops, the list reappears
        // and a toast is shown.
        if (devList == null) {
            onFailed(what, null, null, null, response.getResponseCode(), response.getNetworkMillis());
            return;
        }
        // The lists are cleared only after a successful parse, then refilled in the same
        // alarm-then-online order as onCreateView.
        morNameList.clear();
        morStateList.clear();
        morIconList.clear();
        morIdList.clear();


        // A null subtree leaves all four lists empty, so the list shows no rows.
        List<DeviceList.DataBean.SubtreeBean> listSubtree = devList.getData().get(0).getSubtree();
        if (listSubtree != null) {
            for (int i = 0; i < listSubtree.size(); i++) {    //报警
                if (listSubtree.get(i).getState() == 5) {
                    morNameList.add(listSubtree.get(i).getName());
                    morStateList.add(listSubtree.get(i).getState());
                    morIconList.add(listSubtree.get(i).getIcon());
                    morIdList.add(listSubtree.get(i).getId());
                }

            }
            for (int i = 0; i < listSubtree.size(); i++) {    //在线
                if (listSubtree.get(i).getState() == 0) {
                    morNameList.add(listSubtree.get(i).getName());
                    morStateList.add(listSubtree.get(i).getState());
                    morIconList.add(listSubtree.get(i).getIcon());
                    morIdList.add(listSubtree.get(i).getId());
                }

            }
        }

        listView.setVisibility(View.VISIBLE);
        // Notifying and then setting myAdapter makes the list redraw from the refilled lists.
        myAdapter.notifyDataSetChanged();
        listView.setAdapter(myAdapter);
        if (swipeRefreshLayout.isRefreshing()) {
            swipeRefreshLayout.setRefreshing(false);
        }
        Log.i(TAG, "数据刷新成功！");
    }

    @Override
    public void onFailed(int what, String url, Object tag, Exception exception, int responseCode, long networkMillis) {
        // Stops the spinner and shows the list again; the lists keep their previous contents.
        if (swipeRefreshLayout.isRefreshing()) {
            swipeRefreshLayout.setRefreshing(false);
        }
        swipeRefreshLayout.setRefreshing(false);
        listView.setVisibility(View.VISIBLE);
        Toast.makeText(App.getContext(), "加载数据失败！", Toast.LENGTH_SHORT).show();

    }

    @Override
    public void onFinish(int what) {

    }

    /**
     * listview数据适配器
     */
    private class MyAdapter extends BaseAdapter {
        @Override
        public int getCount() {
            // The row count follows morNameList, so the other three lists must be at least as long
            // for getView's lookups.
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

            // Reuses convertView when the list recycles a row and keeps its child views in a
            // ViewHolder tag, so findViewById runs only once per inflated row.
            ViewHolder viewHolder = null;
            if (convertView == null) {
                viewHolder = new ViewHolder();
                convertView = View.inflate(getContext(), R.layout.item_devicelist, null);
                viewHolder.imageView = (ImageView) convertView.findViewById(R.id.child_img);
                viewHolder.textView = (TextView) convertView.findViewById(R.id.child_tv);
                convertView.setTag(viewHolder);
            } else {
                viewHolder = (ViewHolder) convertView.getTag();
            }

            // The icon key is lowercased and passed with the entry's state, so UI.getIcon returns
            // a drawable resource chosen from both.
            int icon_state = UI.getIcon(morIconList.get(position).toLowerCase(), morStateList.get(position));

            viewHolder.imageView.setImageResource(icon_state);

            String name = morNameList.get(position);
            viewHolder.textView.setText(name);
            return convertView;
        }
    }

    /**
     * ViewHolder
     */
    static class ViewHolder {
        public ImageView imageView;
        public TextView textView;

    }

}
