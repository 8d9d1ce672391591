/*
 * Searches devices by keyword and opens the chosen device's monitor list. The view fields are
 * bound by ButterKnife.inject from their @InjectView ids. A search action on the keyboard sends
 * the typed text through HttpConnection.searchDevList with this activity as the listener. onStart
 * clears earlier results, onSucceed parses a SearchDevice and shows either the result list or a
 * nothing-found panel, and onFailed shows a timeout panel. The latest parsed response is shared by
 * the adapter and the click handler.
 */
package com.jalvizo.openmonitor.pagers.monitorpagers;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.app.AppCompatActivity;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.InjectView;

import com.google.gson.Gson;
import com.jalvizo.openmonitor.R;
import com.jalvizo.openmonitor.domain.SearchDevice;
import com.jalvizo.openmonitor.net.HttpConnection;
import com.jalvizo.openmonitor.utils.UI;
import com.yolanda.nohttp.rest.OnResponseListener;
import com.yolanda.nohttp.rest.Response;

public class SearchActivity extends AppCompatActivity implements OnResponseListener<String> {

    /**
     * Replaced on every successful response; getCount, getView and the click handler all read from
     * it, so the list always reflects the newest search.
     */
    SearchDevice searchDevice;
    @InjectView(R.id.et_search)
    EditText etSearch;
    @InjectView(R.id.search_keywords)
    TextView searchKeywords;
    @InjectView(R.id.ll_search_null)
    LinearLayout llSearchNull;
    @InjectView(R.id.ll_search_timeout)
    LinearLayout llSearchTimeout;
    @InjectView(R.id.lv_search)
    ListView lvSearch;
    @InjectView(R.id.iv_search_back)
    LinearLayout ivSearchBack;
    @InjectView(R.id.tv_search)
    LinearLayout tvSearch;
    /**
     * 适配器
     */
    MyAdapter myAdapter;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_monitor_search);
        // Must run after setContentView, because the bound views are looked up in the content just
        // set.
        ButterKnife.inject(this);
        // Created here but attached only after a successful response, because getCount reads
        // searchDevice, which is unset until then.
        myAdapter = new MyAdapter();
       etSearch.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                // Only the search action is handled; returning false for other actions leaves them
                // to default processing.
                if (actionId == EditorInfo.IME_ACTION_SEARCH) {
                    ((InputMethodManager) getApplicationContext().getSystemService(INPUT_METHOD_SERVICE)).hideSoftInputFromWindow(etSearch.getWindowToken(), 0);
                    // The field's text is sent as typed, including an empty string.
                    HttpConnection.searchDevList(v.getText().toString(), SearchActivity.this);
                    return true;
                }
                return false;
            }
        });
        ivSearchBack.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                switch (event.getAction()){
                    case MotionEvent.ACTION_DOWN:
                        ivSearchBack.setAlpha(0.4f);
                        break;
                    case MotionEvent.ACTION_UP:
                        ivSearchBack.setAlpha(1.0f);
                        finish();
                }
                return true;
            }
        });
        // Releasing the clear control empties the field only; it neither starts a search nor hides
        // shown results.
        tvSearch.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                switch (event.getAction()){
                    case MotionEvent.ACTION_DOWN:
                        tvSearch.setAlpha(0.4f);
                        break;
                    case MotionEvent.ACTION_UP:
                        tvSearch.setAlpha(1.0f);
                        etSearch.setText("");
                        break;
                }
                return true;
            }
        });

    }

    @Override
    public void onStart(int what) {
        // Runs when a request begins and hides the list and both panels, so only the outcome of
        // the new request is shown.
        if(lvSearch.getVisibility()!=View.GONE){
            lvSearch.setVisibility(View.GONE);
        }
        if(llSearchNull.getVisibility()!=View.GONE){
            llSearchNull.setVisibility(View.GONE);
        }
        if(llSearchTimeout.getVisibility()==View.VISIBLE){
            llSearchTimeout.setVisibility(View.GONE);
        }
    }

    @Override
    public void onSucceed(int what, Response<String> response) {
        String json = response.get();
        Gson gson = new Gson();
        searchDevice = gson.fromJson(json, SearchDevice.class);
        // Null data shows the nothing-found panel with the keyword echoed. A non-null empty list
        // shows an empty result list.
        if (searchDevice.getData() != null) {
            lvSearch.setVisibility(View.VISIBLE);
            myAdapter.notifyDataSetChanged();
            // Setting the same adapter again rebinds the list to the newly parsed data.
            lvSearch.setAdapter(myAdapter);
            lvSearch.setDivider(null);
            lvSearch.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                @Override
                public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                    Intent intent = new Intent(SearchActivity.this, MonitorListActivity.class);
                    // Reads searchDevice at click time, so the chosen row maps to the current
                    // response.
                    intent.putExtra("devName", searchDevice.getData().get(position).getName());
                    intent.putExtra("devId", searchDevice.getData().get(position).getId());
                    startActivity(intent);
                    overridePendingTransition(R.anim.in_from_left, R.anim.out_of_right);
                    // Closing search after starting the list means going back from the list skips
                    // this screen.
                    finish();
                }
            });
        } else {
            if (lvSearch.getVisibility() != View.GONE) {
                lvSearch.setVisibility(View.GONE);
            }
            llSearchNull.setVisibility(View.VISIBLE);
            // Echoes the field's current text, which may differ from the searched keyword if it
            // was edited while the request ran.
            searchKeywords.setText(etSearch.getText());
        }
    }

    @Override
    public void onFailed(int what, String url, Object tag, Exception exception, int responseCode, long networkMillis) {
        // A failure hides both the list and the nothing-found panel before showing the timeout
        // panel.
        if (lvSearch.getVisibility() != View.GONE) {
            lvSearch.setVisibility(View.GONE);
        }
        if (llSearchNull.getVisibility() != View.GONE) {
            llSearchNull.setVisibility(View.GONE);
        }
        llSearchTimeout.setVisibility(View.VISIBLE);
    }

    @Override
    public void onFinish(int what) {

    }

    /**
     * 为ListView填充数据
     */
    private class MyAdapter extends BaseAdapter {

        @Override
        public int getCount() {
            return searchDevice.getData().size();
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
            ViewHolder viewHolder;
            View view;
            if (convertView == null) {
                viewHolder = new ViewHolder();
                view = View.inflate(getApplicationContext(), R.layout.item_devicelist, null);
                viewHolder.imageView = (ImageView) view.findViewById(R.id.child_img);
                viewHolder.textView = (TextView) view.findViewById(R.id.child_tv);
                view.setTag(viewHolder);
            } else {
                view = convertView;
                viewHolder = (ViewHolder) view.getTag();
            }
            // The device's icon name is lowercased before it goes to UI.getIcon together with the
            // device state.
            int icon = UI.getIcon(searchDevice.getData().get(position).getIcon().toLowerCase(), searchDevice.getData().get(position).getState());
            viewHolder.imageView.setImageResource(icon);
            String content = searchDevice.getData().get(position).getName();
            viewHolder.textView.setText(content);
            return view;
        }
    }

    /**
     * Caches a row's two views in the row's tag, so recycled rows skip findViewById.
     */
    static class ViewHolder {
        public ImageView imageView;
        public TextView textView;
    }
}
