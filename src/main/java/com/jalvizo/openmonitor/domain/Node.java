package com.jalvizo.openmonitor.domain;

import com.jalvizo.openmonitor.pagers.bsmpager.bslTree.TreeNodeId;
import com.jalvizo.openmonitor.pagers.bsmpager.bslTree.TreeNodeLabel;
import com.jalvizo.openmonitor.pagers.bsmpager.bslTree.TreeNodePid;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 * One node of the logic tree. ParseJsonTreeUtil fills id, pid, label, state, type, icon and
 * logicgroup; the tree adapter links parent and children and keeps the expand flag.
 */
public class Node implements Serializable {

    @TreeNodeId
    public String id;
    /**
     * id of the parent node; for the top nodes the id of the data entry they belong to.
     */
    @TreeNodePid
    public String pid;
    @TreeNodeLabel
    public String mxlabel;
    /**
     * 0 unknown, 1 normal, 2 warning, 3 error, 4 fatal, 5 disabled.
     */
    public int state;
    /**
     * mxtype: 3 or more is a group with a subtree, 2 or less a device or monitor.
     */
    public int type;
    /**
     * Icon name from the server, only for mxtype 2 or less; null otherwise.
     */
    public String treeNodeIcon;
    /**
     * Only for mxtype 2 or less; null otherwise.
     */
    public String logicgroup;

    public Node parent;
    public List<Node> children = new ArrayList<Node>();
    public boolean isExpand;

    public Node(String id, String pid, String label, int state, int type, String icon) {
        this.id = id;
        this.pid = pid;
        this.mxlabel = label;
        this.state = state;
        this.type = type;
        this.treeNodeIcon = icon;
    }

    public String getId() {
        return id;
    }

    public boolean isLeaf() {
        return children.size() == 0;
    }

    /**
     * 0 for a root, parent's level + 1 otherwise.
     */
    public int getLevel() {
        return parent == null ? 0 : parent.getLevel() + 1;
    }
}
