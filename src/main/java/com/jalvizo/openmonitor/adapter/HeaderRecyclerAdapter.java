package com.jalvizo.openmonitor.adapter;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import java.util.ArrayList;
import java.util.List;

/**
 * Rows of T below an optional header at position 0. The screens set the header anew on every
 * load and hand the whole list each time, so both replace what was there. Subclasses make and
 * bind the rows.
 */
public abstract class HeaderRecyclerAdapter<T> extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    protected static final int TYPE_HEADER = 0;
    private static final int TYPE_NORMAL = 1;

    protected final List<T> mDatas = new ArrayList<>();
    private View mHeaderView;

    /**
     * Sets (or replaces) the header shown at position 0.
     */
    public void setHeaderView(View headerView) {
        mHeaderView = headerView;
        notifyDataSetChanged();
    }

    /**
     * Replaces the rows.
     */
    public void addDatas(List<T> datas) {
        mDatas.clear();
        mDatas.addAll(datas);
        notifyDataSetChanged();
    }

    /**
     * Index into the rows of an adapter position, the header not counted.
     */
    protected int dataIndex(int position) {
        return mHeaderView == null ? position : position - 1;
    }

    protected abstract RecyclerView.ViewHolder onCreateItemHolder(ViewGroup parent);

    protected abstract void onBindItem(RecyclerView.ViewHolder holder, int index);

    @Override
    public int getItemViewType(int position) {
        return mHeaderView != null && position == 0 ? TYPE_HEADER : TYPE_NORMAL;
    }

    @Override
    public int getItemCount() {
        return mHeaderView == null ? mDatas.size() : mDatas.size() + 1;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        if (viewType == TYPE_HEADER) {
            // The header view can be replaced, so it is put into a container on bind
            FrameLayout container = new FrameLayout(parent.getContext());
            container.setLayoutParams(new RecyclerView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                    ViewGroup.LayoutParams.WRAP_CONTENT));
            return new RecyclerView.ViewHolder(container) {
            };
        }
        return onCreateItemHolder(parent);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        if (getItemViewType(position) != TYPE_HEADER) {
            onBindItem(holder, dataIndex(position));
            return;
        }
        FrameLayout container = (FrameLayout) holder.itemView;
        if (container.getChildCount() == 0 || container.getChildAt(0) != mHeaderView) {
            container.removeAllViews();
            if (mHeaderView.getParent() != null) {
                ((ViewGroup) mHeaderView.getParent()).removeView(mHeaderView);
            }
            container.addView(mHeaderView, new FrameLayout.LayoutParams(
                    ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        }
    }
}
