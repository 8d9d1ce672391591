/*
 * Lists the devices whose state is 1, built as a LazyFragment: the view is set up in
 * onCreateViewLazy through setContentView and findViewById rather than inflated and returned. The
 * four parallel lists from the arguments are filtered once there. A pull-to-refresh calls
 * HttpConnection.getDevList with this fragment as the listener, and onSucceed rebuilds the lists
 * from the first data entry's subtree with the same state-1 test. MyAdapter draws the rows from
 * those lists. A tap opens MonitorListActivity with that row's name and id.
 */
package com.jalvizo.openmonitor.pagers.monitorpagers;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.widget.SwipeRefreshLayout;
import android.util.Log;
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
import com.shizhefei.fragment.LazyFragment;
import com.yolanda.nohttp.rest.OnResponseListener;
import com.yolanda.nohttp.rest.Response;

import java.util.ArrayList;
import java.util.List;

//通过shizhefei 的第三方开源控件实现懒加载的Fragment
public class DevNormalFragment extends LazyFragment implements OnResponseListener<String>{

    private final String TAG = "DevDangerFragment";
    ListView listView;
    MyAdapter myAdapter;

    /**
     * Parallel lists kept at equal length: every add and clear covers all four, and entry i in
     * each belongs to the same device.
     */
    private ArrayList<String> morNameList;
    private ArrayList<Integer> morStateList;
    private ArrayList<String> morIconList;
    private ArrayList<String> morIdList;
    private SwipeRefreshLayout swipeRefreshLayout;

    Gson gson;
    private DeviceList devList;
    /**
     * Sent with refresh requests; null makes a refresh skip the network and only restore the list.
     */
    String devId;

    /*
    * * 用来初始化滑动视图界面和数据。
    * */
    @Override
    protected void onCreateViewLazy(Bundle savedInstanceState) {

        // Runs the LazyFragment setup first, before setContentView and the view lookups that
        // follow.
        super.onCreateViewLazy(savedInstanceState);

        setContentView(R.layout.fragment_child);

        //1.获取控件对象
        swipeRefreshLayout = (SwipeRefreshLayout) findViewById(R.id.monitor_refresh);
        listView = (ListView) findViewById(R.id.lv_monitor);

        // onSucceed notifies and installs this instance; the list first gets a separate adapter
        // reading the same fields.
        myAdapter = new MyAdapter();

        //获取参数
        Bundle arguments = getArguments();

        // The loop takes its bounds from names and indexes the other three lists with them, so a
        // shorter list throws IndexOutOfBoundsException.
        ArrayList<String> names = arguments.getStringArrayList("morNameList");
        ArrayList<Integer> states = arguments.getIntegerArrayList("morStateList");
        ArrayList<String> icons = arguments.getStringArrayList("morIconList");
        ArrayList<String> ids = arguments.getStringArrayList("morIdList");

        //2.设置相关属性
        morNameList = new ArrayList<>();
        morStateList = new ArrayList<>();
        morIconList = new ArrayList<>();
        morIdList = new ArrayList<>();

        // Keeps state-1 entries only; for states [1, 2, 1] indexes 0 and 2 are copied.
        for (int i = 0; i < names.size(); i++) {
            if (states.get(i) == 1) {
                morNameList.add(names.get(i));
                morStateList.add(states.get(i));
                morIconList.add(icons.get(i));
                morIdList.add(ids.get(i));
            }
        }

        devId = arguments.getString("devId");
        gson = new Gson();

        // refreshData's InterruptedException is only printed here.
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

        // A second MyAdapter over the same lists; it shows the filtered rows until onSucceed
        // installs myAdapter.
        listView.setAdapter(new MyAdapter());

        //去掉listview的分割线
        listView.setDivider(null);
        //listview点击的监听事件
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // The tapped position indexes the same lists the adapter used, so the extras name
                // the tapped device.
                Intent intent = new Intent(getActivity(), MonitorListActivity.class);
                intent.putExtra("devName",morNameList.get(position));
                intent.putExtra("devId",morIdList.get(position));
                startActivity(intent);
                getActivity().overridePendingTransition(R.anim.in_from_left,R.anim.out_of_right);
            }
        });


    }

    /**
     * Hides the list until a response arrives; onSucceed and onFailed both show it again.
     */
    private void refreshData() throws InterruptedException {

        Log.i("子Fragment", "下拉刷新");
        listView.setVisibility(View.GONE);

        // Only an id triggers a request; with none no callback comes, so the hidden list and the
        // spinner are reset now.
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
            // Enters the failure path with null url, tag and exception, giving the same spinner
            // stop, list restore and toast.
            onFailed(what, null, null, null, response.getResponseCode(), response.getNetworkMillis());
            return;
        }
        //数据加载前先清空之前数据，如果不清空数据会一直累积
        morNameList.clear();
        morStateList.clear();
        morIconList.clear();
        morIdList.clear();

        // Only the first data entry's subtree is used; a null subtree leaves the lists empty.
        List<DeviceList.DataBean.SubtreeBean> subtree = devList.data.get(0).subtree;

        if (subtree != null) {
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
        myAdapter.notifyDataSetChanged();
        // Replaces the adapter set in onCreateViewLazy; the notify above reaches only views
        // already observing myAdapter.
        listView.setAdapter(myAdapter);
        if (swipeRefreshLayout.isRefreshing()) {
            swipeRefreshLayout.setRefreshing(false);
        }

        Log.i("DevDangerFragment", "数据刷新成功！");
    }

    @Override
    public void onFailed(int what, String url, Object tag, Exception exception, int responseCode, long networkMillis) {
        // Stops the spinner and shows the list again, since refreshData hid it before sending the
        // request.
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
     * Stores nothing itself; each call reads the fragment's current name and icon lists.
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
            // A new row is inflated once with its views cached in a ViewHolder tag, and recycled
            // rows reuse that holder.
            if (convertView == null) {
                holder = new ViewHolder();
                // Inflated with getApplicationContext from LazyFragment, where the other two
                // fragments use getContext.
                view = View.inflate(getApplicationContext(), R.layout.item_devicelist, null);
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
            int icon_id = UI.getIcon(iconName, 1);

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
