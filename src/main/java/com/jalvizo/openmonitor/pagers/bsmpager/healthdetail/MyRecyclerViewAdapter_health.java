/*
 * Binds the monitor list of one health state into bsm_health_item rows. Each row shows the monitor
 * and device names, a bar coloured by status, and one indicator line per VUZHIBAO entry. A tap
 * passes the row's data index and bean to an optional listener. The beans come from mDatas, which
 * the base adapter holds, and onBindItem receives an index into that list rather than the adapter
 * position.
 */
package com.jalvizo.openmonitor.pagers.bsmpager.healthdetail;

import android.graphics.Color;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.jalvizo.openmonitor.R;
import com.jalvizo.openmonitor.adapter.HeaderRecyclerAdapter;

/**
 * Monitor rows of one health state, below the header (the pie).
 */
public class MyRecyclerViewAdapter_health extends HeaderRecyclerAdapter<HealthListBean> {

    /**
     * Null until setOnItemClickListener is called; taps on rows are ignored while it is null.
     */
    private OnItemClickListener mListener;

    public interface OnItemClickListener {
        void onItemClick(int position, HealthListBean bean);
    }

    public void setOnItemClickListener(OnItemClickListener listener) {
        mListener = listener;
    }

    @Override
    protected RecyclerView.ViewHolder onCreateItemHolder(ViewGroup parent) {
        View view = View.inflate(parent.getContext(), R.layout.bsm_health_item, null);
        // Inflating with a null parent leaves the row without RecyclerView layout params, so they
        // are set here to make the row fill the list's width and wrap its height.
        view.setLayoutParams(new RecyclerView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        return new Holder(view);
    }

    @Override
    protected void onBindItem(RecyclerView.ViewHolder viewHolder, final int realPosition) {
        // realPosition is used directly as the index into mDatas. The bean is final so the click
        // listener below keeps the bean this row was bound with.
        final HealthListBean bean = mDatas.get(realPosition);
        Holder holder = (Holder) viewHolder;
        holder.monitor.setText(bean.getMonitorname());
        holder.dev.setText(bean.getDevname());
        holder.state.setBackgroundColor(getStateColor(bean.getStatus()));

        // Builds one line per indicator, separated by newlines. For example, entries CPU 91/80/90
        // and MEM 40/70/85 give "CPU：91  (警告 80 / 错误 90)" and "MEM：40  (警告 70 / 错误 85)" on two
        // lines.
        StringBuilder sb = new StringBuilder();
        if (bean.VUZHIBAO != null) {
            for (HealthDetailBean.DataBean.VUZHIBAOBean z : bean.VUZHIBAO) {
                if (sb.length() > 0) {
                    sb.append("\n");
                }
                sb.append(z.getZhibiao()).append("：").append(z.getValue())
                        .append("  (警告 ").append(z.getWarning())
                        .append(" / 错误 ").append(z.getErr()).append(")");
            }
        }
        holder.indicators.setText(sb.toString());
        // A null or empty VUZHIBAO leaves sb empty, so the view is hidden. Both branches set the
        // visibility, so a recycled holder never keeps the previous row's setting.
        holder.indicators.setVisibility(sb.length() > 0 ? View.VISIBLE : View.GONE);

        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // mListener is read when the tap happens, not at bind time, so a listener set
                // after binding still receives taps.
                if (mListener != null) {
                    mListener.onItemClick(realPosition, bean);
                }
            }
        });
    }

    // status 3 error, 2 warning, 1 good, others no state (as HealthDetailFragment sorts them)
    private int getStateColor(int status) {
        // Any status outside 1 to 3, including 0 or negative values, falls to the grey default.
        switch (status) {
            case 3:
                return Color.parseColor("#f10b00");
            case 2:
                return Color.parseColor("#f2ab07");
            case 1:
                return Color.parseColor("#3db58d");
            default:
                return Color.parseColor("#a6a6a6");
        }
    }

    /**
     * Looks up the four row views once per holder so that binding does not repeat findViewById.
     */
    class Holder extends RecyclerView.ViewHolder {
        TextView monitor;
        TextView dev;
        View state;
        TextView indicators;

        public Holder(View itemView) {
            super(itemView);
            monitor = (TextView) itemView.findViewById(R.id.tv_health_item_monitor);
            dev = (TextView) itemView.findViewById(R.id.tv_health_item_dev);
            state = itemView.findViewById(R.id.v_health_item_state);
            indicators = (TextView) itemView.findViewById(R.id.tv_health_item_indicators);
        }
    }
}
