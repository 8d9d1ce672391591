/*
 * Stand-in for the shizhefei fragment library (LazyFragment), written for this project from its
 * callers: the real content is built by onCreateViewLazy once the fragment is shown to the user
 * (its user visible hint is true and its view exists), at once if it is already shown.
 */
package com.shizhefei.fragment;

import android.content.Context;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

public class LazyFragment extends Fragment {

    private LayoutInflater inflater;
    private FrameLayout root;
    private View contentView;
    private Bundle savedInstanceState;
    private boolean lazyCreated;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        this.inflater = inflater;
        this.savedInstanceState = savedInstanceState;
        root = new FrameLayout(inflater.getContext());
        if (getUserVisibleHint()) {
            createLazy();
        }
        return root;
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        if (isVisibleToUser && root != null && !lazyCreated) {
            createLazy();
        }
    }

    private void createLazy() {
        lazyCreated = true;
        onCreateViewLazy(savedInstanceState);
    }

    /** Builds the content, usually with setContentView. */
    protected void onCreateViewLazy(Bundle savedInstanceState) {
    }

    public void setContentView(int layoutRes) {
        root.removeAllViews();
        contentView = inflater.inflate(layoutRes, root, false);
        root.addView(contentView);
    }

    public View findViewById(int id) {
        return contentView == null ? null : contentView.findViewById(id);
    }

    public Context getApplicationContext() {
        return getActivity().getApplicationContext();
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        root = null;
        contentView = null;
        lazyCreated = false;
    }
}
