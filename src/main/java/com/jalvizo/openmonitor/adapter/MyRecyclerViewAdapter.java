/*
 * Fills the business overview grid from the rows that HeaderRecyclerAdapter holds. The base class
 * counts the header, picks each view type and turns adapter positions into data indexes, while
 * this class inflates bsm_item tiles and binds one BsmDetail to each. When the adapter is attached
 * to a RecyclerView, it makes the header row take every column of the GridLayoutManager. That
 * means the RecyclerView must already have a GridLayoutManager. A tile tap goes to the single
 * registered listener, with the data index worked out at tap time.
 */
package com.jalvizo.openmonitor.adapter;

import android.graphics.Color;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.jalvizo.openmonitor.R;
import com.jalvizo.openmonitor.domain.BusinessTree;

/**
 * Business overview grid: the header (the radar) spans both columns, then one tile per business
 * with its name in the state colour and its health, usability and busy values.
 */
public class MyRecyclerViewAdapter extends HeaderRecyclerAdapter<BusinessTree.BsmDetail> {

    /**
     * At most one listener is kept, and null means taps do nothing; it is read at tap time, so
     * setting it after the tiles are bound still takes effect.
     */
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

    @Override
    public void onAttachedToRecyclerView(RecyclerView recyclerView) {
        super.onAttachedToRecyclerView(recyclerView);
        // Requires a GridLayoutManager to be on the RecyclerView when the adapter is attached; any
        // other manager fails this cast.
        final GridLayoutManager manager = (GridLayoutManager) recyclerView.getLayoutManager();
        manager.setSpanSizeLookup(new GridLayoutManager.SpanSizeLookup() {
            @Override
            public int getSpanSize(int position) {
                // With a span count of 2, position 0 (the header, when one is set) spans 2 columns
                // and every tile spans 1, so tiles pair up below it; without a header, position 0
                // is a tile and spans 1.
                return getItemViewType(position) == TYPE_HEADER ? manager.getSpanCount() : 1;
            }
        });
    }

    @Override
    protected RecyclerView.ViewHolder onCreateItemHolder(ViewGroup parent) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.bsm_item, parent, false);
        return new ItemHolder(view);
    }

    @Override
    protected void onBindItem(RecyclerView.ViewHolder holder, int position) {
        final ItemHolder itemHolder = (ItemHolder) holder;
        // position here is already a data index, converted by the base class before onBindItem is
        // called.
        BusinessTree.BsmDetail detail = mDatas.get(position);
        itemHolder.name.setText(detail.mxlabel);
        // One state colour tints both the name and the state bar.
        int color = getStateColor(detail.state);
        itemHolder.name.setTextColor(color);
        itemHolder.stateBar.setBackgroundColor(color);
        itemHolder.health.setText("健康度：" + detail.health);
        itemHolder.usability.setText("可用性：" + detail.usability);
        itemHolder.busy.setText("繁忙度：" + detail.busy);
        // Tiles are recycled, so each bind replaces the click listener left by the previous item
        // shown in this view.
        itemHolder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mListener != null) {
                    // The adapter position is read when the tile is tapped rather than captured at
                    // bind; with a header, adapter position 3 gives data index 2.
                    int index = dataIndex(itemHolder.getAdapterPosition());
                    mListener.onItemClick(index, mDatas.get(index));
                }
            }
        });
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

    static class ItemHolder extends RecyclerView.ViewHolder {
        View stateBar;
        TextView name;
        TextView health;
        TextView usability;
        TextView busy;

        /**
         * Looks the five views up once per inflated tile, so each bind only sets text and colour;
         * stateBar stays a plain View because it is only tinted.
         */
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
