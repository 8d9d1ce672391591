package com.jalvizo.openmonitor.pagers.bsmpager.healthdetail;

import android.graphics.Color;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewParent;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.jalvizo.openmonitor.R;

import java.util.ArrayList;
import java.util.List;

/**
 * Monitor rows of one health state, below an optional header at position 0.
 */
public class MyRecyclerViewAdapter_health extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    private static final int TYPE_HEADER = 0;
    private static final int TYPE_NORMAL = 1;

    private List<HealthListBean> mDatas = new ArrayList<>();
    private View mHeaderView;
    private OnItemClickListener mListener;

    public interface OnItemClickListener {
        void onItemClick(int position, HealthListBean bean);
    }

    public void setOnItemClickListener(OnItemClickListener listener) {
        mListener = listener;
    }

    public void setHeaderView(View headerView) {
        mHeaderView = headerView;
        notifyDataSetChanged();
    }

    /**
     * Replaces the rows.
     */
    public void addDatas(List<HealthListBean> datas) {
        mDatas.clear();
        mDatas.addAll(datas);
        notifyDataSetChanged();
    }

    @Override
    public int getItemViewType(int position) {
        if (mHeaderView != null && position == 0) {
            return TYPE_HEADER;
        }
        return TYPE_NORMAL;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        if (viewType == TYPE_HEADER) {
            // The header is set anew on every load, so it is hung into a holder frame at bind time
            FrameLayout frame = new FrameLayout(parent.getContext());
            frame.setLayoutParams(new RecyclerView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
            return new RecyclerView.ViewHolder(frame) {
            };
        }
        View view = View.inflate(parent.getContext(), R.layout.bsm_health_item, null);
        view.setLayoutParams(new RecyclerView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        return new Holder(view);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder viewHolder, int position) {
        if (getItemViewType(position) == TYPE_HEADER) {
            FrameLayout frame = (FrameLayout) viewHolder.itemView;
            if (frame.getChildCount() == 0 || frame.getChildAt(0) != mHeaderView) {
                frame.removeAllViews();
                ViewParent old = mHeaderView.getParent();
                if (old != null) {
                    ((ViewGroup) old).removeView(mHeaderView);
                }
                frame.addView(mHeaderView, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
            }
            return;
        }
        // the header is not counted
        final int realPosition = mHeaderView == null ? position : position - 1;
        final HealthListBean bean = mDatas.get(realPosition);
        Holder holder = (Holder) viewHolder;
        holder.monitor.setText(bean.getMonitorname());
        holder.dev.setText(bean.getDevname());
        holder.state.setBackgroundColor(getStateColor(bean.getStatus()));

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
        holder.indicators.setVisibility(sb.length() > 0 ? View.VISIBLE : View.GONE);

        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mListener != null) {
                    mListener.onItemClick(realPosition, bean);
                }
            }
        });
    }

    // status 3 error, 2 warning, 1 good, others no state (as HealthDetailFragment sorts them)
    private int getStateColor(int status) {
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

    @Override
    public int getItemCount() {
        return mHeaderView == null ? mDatas.size() : mDatas.size() + 1;
    }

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
