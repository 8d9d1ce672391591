package com.jalvizo.openmonitor.pagers.bsmpager.bslTree;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ListView;

import com.jalvizo.openmonitor.domain.Node;
import com.jalvizo.openmonitor.utils.UI;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Shows a flat Node list (as ParseJsonTreeUtil gives it) as a tree: nodes are linked by pid to
 * the node with that id, and those whose pid matches no node are roots. Nodes above
 * defaultExpandLevel start expanded. Only nodes whose ancestors are all expanded are rows; a row
 * is indented by its level. Tapping a parent opens or closes it, and every tap goes to the
 * OnTreeNodeClickListener.
 */
public abstract class TreeListViewAdapter extends BaseAdapter {

    protected Context mContext;
    /**
     * All nodes in tree order.
     */
    protected List<Node> mAllNodes;
    /**
     * The rows: nodes whose ancestors are all expanded.
     */
    protected List<Node> mNodes;
    private OnTreeNodeClickListener onTreeNodeClickListener;

    public interface OnTreeNodeClickListener {
        void onClick(Node node, int position);
    }

    public void setOnTreeNodeClickListener(OnTreeNodeClickListener onTreeNodeClickListener) {
        this.onTreeNodeClickListener = onTreeNodeClickListener;
    }

    public TreeListViewAdapter(ListView mTree, Context context, List<Node> datas, int defaultExpandLevel) {
        mContext = context;
        mAllNodes = sortNodes(datas, defaultExpandLevel);
        mNodes = filterVisibleNode(mAllNodes);

        mTree.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                Node node = mNodes.get(position);
                expandOrCollapse(position);
                if (onTreeNodeClickListener != null) {
                    onTreeNodeClickListener.onClick(node, position);
                }
            }
        });
    }

    /**
     * Opens or closes the parent row at position; a leaf is left as it is.
     */
    public void expandOrCollapse(int position) {
        Node n = mNodes.get(position);
        if (!n.isLeaf()) {
            n.isExpand = !n.isExpand;
            mNodes = filterVisibleNode(mAllNodes);
            notifyDataSetChanged();
        }
    }

    @Override
    public int getCount() {
        return mNodes.size();
    }

    @Override
    public Object getItem(int position) {
        return mNodes.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        Node node = mNodes.get(position);
        convertView = getConvertView(node, position, convertView, parent);
        convertView.setPadding(node.getLevel() * UI.dip2px(20), 0, 0, 0);
        return convertView;
    }

    public abstract View getConvertView(Node node, int position, View convertView, ViewGroup parent);

    /**
     * Links the nodes by pid, sets the expand flags and returns them depth first, children in
     * list order.
     */
    private static List<Node> sortNodes(List<Node> datas, int defaultExpandLevel) {
        Map<String, Node> byId = new HashMap<String, Node>();
        for (Node n : datas) {
            n.parent = null;
            n.children.clear();
            if (!byId.containsKey(n.id)) {
                byId.put(n.id, n);
            }
        }
        List<Node> roots = new ArrayList<Node>();
        for (Node n : datas) {
            Node p = byId.get(n.pid);
            if (p != null && p != n) {
                n.parent = p;
                p.children.add(n);
            } else {
                roots.add(n);
            }
        }
        List<Node> result = new ArrayList<Node>();
        for (Node root : roots) {
            addNode(result, root, defaultExpandLevel);
        }
        return result;
    }

    private static void addNode(List<Node> result, Node node, int defaultExpandLevel) {
        result.add(node);
        node.isExpand = node.getLevel() < defaultExpandLevel;
        for (Node child : node.children) {
            addNode(result, child, defaultExpandLevel);
        }
    }

    private static List<Node> filterVisibleNode(List<Node> nodes) {
        List<Node> result = new ArrayList<Node>();
        for (Node node : nodes) {
            boolean visible = true;
            for (Node p = node.parent; p != null; p = p.parent) {
                if (!p.isExpand) {
                    visible = false;
                    break;
                }
            }
            if (visible) {
                result.add(node);
            }
        }
        return result;
    }
}
