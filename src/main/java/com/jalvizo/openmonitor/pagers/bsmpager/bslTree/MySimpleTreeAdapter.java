/*
 * Supplies the row view for each visible tree node. TreeListViewAdapter picks the node, calls
 * getConvertView and then indents the returned view by its level, so any padding set here is
 * overwritten. Row views are recycled through a ViewHolder stored as the view's tag.
 */
package com.jalvizo.openmonitor.pagers.bsmpager.bslTree;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.jalvizo.openmonitor.R;
import com.jalvizo.openmonitor.domain.Node;
import com.jalvizo.openmonitor.utils.UI;

import java.util.List;

/**
 * Tree row: open/closed mark for parents, the node icon for its state, and the label.
 */
public class MySimpleTreeAdapter extends TreeListViewAdapter {

    public MySimpleTreeAdapter(ListView mTree, Context context, List<Node> datas, int defaultExpandLevel) {
        super(mTree, context, datas, defaultExpandLevel);
    }

    @Override
    public View getConvertView(Node node, int position, View convertView, ViewGroup parent) {
        ViewHolder holder;
        // A row is inflated only when none is handed in for reuse; its three views are looked up
        // once and kept in the tag.
        if (convertView == null) {
            convertView = View.inflate(mContext, R.layout.bsl_tree_item, null);
            holder = new ViewHolder();
            holder.mark = (TextView) convertView.findViewById(R.id.tv_bsl_tree_mark);
            holder.icon = (ImageView) convertView.findViewById(R.id.iv_bsl_tree_icon);
            holder.label = (TextView) convertView.findViewById(R.id.tv_bsl_tree_label);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }

        // A reused row may have shown a parent before, so a leaf's mark is cleared rather than
        // left as it was.
        if (node.isLeaf()) {
            holder.mark.setText("");
        } else {
            holder.mark.setText(node.isExpand ? "-" : "+");
        }
        // groups (no icon from the server) show as folders
        String kind = node.treeNodeIcon != null ? node.treeNodeIcon.toLowerCase() : "dir";
        // For example, the icon name "Router" gives the kind "router"; the resource UI.getIcon
        // returns for that kind and node.state is shown.
        holder.icon.setImageResource(UI.getIcon(kind, node.state));
        holder.label.setText(node.mxlabel);
        return convertView;
    }

    static class ViewHolder {
        TextView mark;
        ImageView icon;
        TextView label;
    }
}
