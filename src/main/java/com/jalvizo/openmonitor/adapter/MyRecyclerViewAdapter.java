package com.jalvizo.openmonitor.adapter;

import android.graphics.Color;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.jalvizo.openmonitor.R;
import com.jalvizo.openmonitor.domain.BusinessTree;

import java.util.ArrayList;

/**
 * Business overview grid: a header (the radar) across both columns at position 0, then one tile
 * per business with its name in the state colour and its health, usability and busy values.
 */
public class MyRecyclerViewAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    private static final int TYPE_HEADER = 0;
    private static final int TYPE_NORMAL = 1;

    private ArrayList<BusinessTree.BsmDetail> mDatas = new ArrayList<>();
    private View mHeaderView;
    private OnItemClickListener mListener;

    public interface OnItemClickListener {
        /**
         * @param position index into the data, the header not counted
         */
        void onItemClick(int position, BusinessTree.BsmDetail bsmDetail);
    }

    public void setOnItemClickListener(OnItemClickListener listener) {
        mListener = listener;
    }

    /**
     * Sets (or replaces) the header shown at position 0.
     */
    public void setHeaderView(View headerView) {
        mHeaderView = headerView;
        notifyDataSetChanged();
    }

    /**
     * Replaces the shown businesses.
     */
    public void addDatas(ArrayList<BusinessTree.BsmDetail> datas) {
        mDatas.clear();
        mDatas.addAll(datas);
        notifyDataSetChanged();
    }

    private int getHeaderCount() {
        return mHeaderView == null ? 0 : 1;
    }

    @Override
    public int getItemViewType(int position) {
        if (position < getHeaderCount()) {
            return TYPE_HEADER;
        }
        return TYPE_NORMAL;
    }

    @Override
    public void onAttachedToRecyclerView(RecyclerView recyclerView) {
        super.onAttachedToRecyclerView(recyclerView);
        final GridLayoutManager manager = (GridLayoutManager) recyclerView.getLayoutManager();
        manager.setSpanSizeLookup(new GridLayoutManager.SpanSizeLookup() {
            @Override
            public int getSpanSize(int position) {
                return getItemViewType(position) == TYPE_HEADER ? manager.getSpanCount() : 1;
            }
        });
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        if (viewType == TYPE_HEADER) {
            // The header view can be replaced, so it is put into a container on bind
            FrameLayout container = new FrameLayout(parent.getContext());
            container.setLayoutParams(new RecyclerView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                    ViewGroup.LayoutParams.WRAP_CONTENT));
            return new HeaderHolder(container);
        }
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.bsm_item, parent, false);
        return new ItemHolder(view);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        if (holder instanceof HeaderHolder) {
            FrameLayout container = (FrameLayout) holder.itemView;
            if (container.getChildCount() == 0 || container.getChildAt(0) != mHeaderView) {
                container.removeAllViews();
                if (mHeaderView.getParent() != null) {
                    ((ViewGroup) mHeaderView.getParent()).removeView(mHeaderView);
                }
                container.addView(mHeaderView, new FrameLayout.LayoutParams(
                        ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
            }
            return;
        }
        final ItemHolder itemHolder = (ItemHolder) holder;
        BusinessTree.BsmDetail detail = mDatas.get(position - getHeaderCount());
        itemHolder.name.setText(detail.mxlabel);
        int color = getStateColor(detail.state);
        itemHolder.name.setTextColor(color);
        itemHolder.stateBar.setBackgroundColor(color);
        itemHolder.health.setText("健康度：" + detail.health);
        itemHolder.usability.setText("可用性：" + detail.usability);
        itemHolder.busy.setText("繁忙度：" + detail.busy);
        itemHolder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mListener != null) {
                    int index = itemHolder.getAdapterPosition() - getHeaderCount();
                    mListener.onItemClick(index, mDatas.get(index));
                }
            }
        });
    }

    @Override
    public int getItemCount() {
        return mDatas.size() + getHeaderCount();
    }

    /**
     * 0 and 1 healthy green, 2 danger amber, 3 and 4 fault red, other states grey.
     */
    private int getStateColor(int state) {
        switch (state) {
            case 0:
            case 1:
                return Color.parseColor("#3db58d");
            case 2:
                return Color.parseColor("#edbb45");
            case 3:
            case 4:
                return Color.parseColor("#eb5d5d");
            default:
                return Color.parseColor("#a6a6a6");
        }
    }

    static class HeaderHolder extends RecyclerView.ViewHolder {
        HeaderHolder(View itemView) {
            super(itemView);
        }
    }

    static class ItemHolder extends RecyclerView.ViewHolder {
        View stateBar;
        TextView name;
        TextView health;
        TextView usability;
        TextView busy;

        ItemHolder(View itemView) {
            super(itemView);
            stateBar = itemView.findViewById(R.id.bsm_item_state);
            name = (TextView) itemView.findViewById(R.id.bsm_item_name);
            health = (TextView) itemView.findViewById(R.id.bsm_item_health);
            usability = (TextView) itemView.findViewById(R.id.bsm_item_usability);
            busy = (TextView) itemView.findViewById(R.id.bsm_item_busy);
        }
    }
}
