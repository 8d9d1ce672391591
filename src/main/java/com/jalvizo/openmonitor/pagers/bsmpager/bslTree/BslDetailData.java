/*
 * Holds the detail reply for a logic tree node as Gson parses it in BslDetail. It has a status
 * string and a list of DataBean entries, each carrying its own attributes and a list of
 * SubtreeBean children. Gson matches JSON keys to fields by name, so renaming a field stops it
 * from being filled. Keys missing from the reply leave fields at their defaults: null for strings
 * and lists, 0 for ints and false for booleans. BslDetail reads only the first DataBean's mxlabel
 * and subtree, and each child's mxlabel, id and state. The toString methods nest, so logging the
 * top object prints the whole tree.
 */
package com.jalvizo.openmonitor.pagers.bsmpager.bslTree;

import java.util.List;

public class BslDetailData {

    private String status;
    /**
     * Order matters here: BslDetail treats element 0 as the node being shown, and shows its no-data
     * panel for a null or empty list.
     */
    private List<DataBean> data;

    public String getStatus() {
        return status;
    }

    public void setStatus(String status) {
        this.status = status;
    }

    public List<DataBean> getData() {
        return data;
    }

    public void setData(List<DataBean> data) {
        this.data = data;
    }

    /**
     * Used by the log line in BslDetail; the elements of data print through their own toString.
     */
    @Override
    public String toString() {
        return "BslDetailData{" +
                "status='" + status + '\'' +
                ", data=" + data +
                '}';
    }

    /**
     * Declared static, so an instance needs no enclosing BslDetailData; a non-static inner class
     * could not be created on its own by the parser.
     */
    public static class DataBean {

        /**
         * The field name, not the isBFindItem and setBFindItem accessors, must match the JSON key,
         * because Gson reads and writes the field itself.
         */
        private boolean bFindItem;
        private String icon;
        private String id;
        private int level;
        private int levellimit;
        private String logicgroup;
        private int mxindex;
        /**
         * Shown as the title in BslDetail and passed on as devName when a row is opened.
         */
        private String mxlabel;
        private String mxparant;
        private int mxtype;
        private int operatestate;
        private int state;
        /**
         * The children listed as rows. It stays null when the reply has no subtree, which
         * BslDetail turns into the no-data panel.
         */
        private List<SubtreeBean> subtree;

        public boolean isBFindItem() {
            return bFindItem;
        }

        public void setBFindItem(boolean bFindItem) {
            this.bFindItem = bFindItem;
        }

        public String getIcon() {
            return icon;
        }

        public void setIcon(String icon) {
            this.icon = icon;
        }

        public String getId() {
            return id;
        }

        public void setId(String id) {
            this.id = id;
        }

        public int getLevel() {
            return level;
        }

        public void setLevel(int level) {
            this.level = level;
        }

        public int getLevellimit() {
            return levellimit;
        }

        public void setLevellimit(int levellimit) {
            this.levellimit = levellimit;
        }

        public String getLogicgroup() {
            return logicgroup;
        }

        public void setLogicgroup(String logicgroup) {
            this.logicgroup = logicgroup;
        }

        public int getMxindex() {
            return mxindex;
        }

        public void setMxindex(int mxindex) {
            this.mxindex = mxindex;
        }

        public String getMxlabel() {
            return mxlabel;
        }

        public void setMxlabel(String mxlabel) {
            this.mxlabel = mxlabel;
        }

        public String getMxparant() {
            return mxparant;
        }

        public void setMxparant(String mxparant) {
            this.mxparant = mxparant;
        }

        public int getMxtype() {
            return mxtype;
        }

        public void setMxtype(int mxtype) {
            this.mxtype = mxtype;
        }

        public int getOperatestate() {
            return operatestate;
        }

        public void setOperatestate(int operatestate) {
            this.operatestate = operatestate;
        }

        public int getState() {
            return state;
        }

        public void setState(int state) {
            this.state = state;
        }

        /**
         * Returns the stored list itself, not a copy; BslDetail keeps it as mSubtree.
         */
        public List<SubtreeBean> getSubtree() {
            return subtree;
        }

        public void setSubtree(List<SubtreeBean> subtree) {
            this.subtree = subtree;
        }

        /**
         * Prints subtree by calling each SubtreeBean's toString through the list.
         */
        @Override
        public String toString() {
            return "DataBean{" +
                    "bFindItem=" + bFindItem +
                    ", icon='" + icon + '\'' +
                    ", id='" + id + '\'' +
                    ", level=" + level +
                    ", levellimit=" + levellimit +
                    ", logicgroup='" + logicgroup + '\'' +
                    ", mxindex=" + mxindex +
                    ", mxlabel='" + mxlabel + '\'' +
                    ", mxparant='" + mxparant + '\'' +
                    ", mxtype=" + mxtype +
                    ", operatestate=" + operatestate +
                    ", state=" + state +
                    ", subtree=" + subtree +
                    '}';
        }

        /**
         * One row under a DataBean. Unlike its parent, it has mxpluginname but no icon and no
         * nested subtree, so the parsed tree ends at this level.
         */
        public static class SubtreeBean {

            private boolean bFindItem;
            /**
             * Passed to MonitorDetailActivity as monitorId when the row is tapped.
             */
            private String id;
            private int level;
            private int levellimit;
            private String logicgroup;
            private int mxindex;
            /**
             * The row text, also passed on as monitorName.
             */
            private String mxlabel;
            private String mxparant;
            private String mxpluginname;
            private int mxtype;
            private int operatestate;
            /**
             * BslDetail passes this value to UI.getIcon to choose the row icon.
             */
            private int state;

            public boolean isBFindItem() {
                return bFindItem;
            }

            /**
             * Gson fills the private fields directly, so these setters matter only to callers that
             * build or change entries by hand.
             */
            public void setBFindItem(boolean bFindItem) {
                this.bFindItem = bFindItem;
            }

            public String getId() {
                return id;
            }

            public void setId(String id) {
                this.id = id;
            }

            public int getLevel() {
                return level;
            }

            public void setLevel(int level) {
                this.level = level;
            }

            public int getLevellimit() {
                return levellimit;
            }

            public void setLevellimit(int levellimit) {
                this.levellimit = levellimit;
            }

            public String getLogicgroup() {
                return logicgroup;
            }

            public void setLogicgroup(String logicgroup) {
                this.logicgroup = logicgroup;
            }

            public int getMxindex() {
                return mxindex;
            }

            public void setMxindex(int mxindex) {
                this.mxindex = mxindex;
            }

            /**
             * Read separately by getView for the row label and by the click handler, so both
             * always show the same text.
             */
            public String getMxlabel() {
                return mxlabel;
            }

            public void setMxlabel(String mxlabel) {
                this.mxlabel = mxlabel;
            }

            public String getMxparant() {
                return mxparant;
            }

            public void setMxparant(String mxparant) {
                this.mxparant = mxparant;
            }

            public String getMxpluginname() {
                return mxpluginname;
            }

            public void setMxpluginname(String mxpluginname) {
                this.mxpluginname = mxpluginname;
            }

            public int getMxtype() {
                return mxtype;
            }

            public void setMxtype(int mxtype) {
                this.mxtype = mxtype;
            }

            public int getOperatestate() {
                return operatestate;
            }

            public void setOperatestate(int operatestate) {
                this.operatestate = operatestate;
            }

            public int getState() {
                return state;
            }

            public void setState(int state) {
                this.state = state;
            }

            /**
             * Printed as part of the parent DataBean's subtree list when the reply is logged.
             */
            @Override
            public String toString() {
                return "SubtreeBean{" +
                        "bFindItem=" + bFindItem +
                        ", id='" + id + '\'' +
                        ", level=" + level +
                        ", levellimit=" + levellimit +
                        ", logicgroup='" + logicgroup + '\'' +
                        ", mxindex=" + mxindex +
                        ", mxlabel='" + mxlabel + '\'' +
                        ", mxparant='" + mxparant + '\'' +
                        ", mxpluginname='" + mxpluginname + '\'' +
                        ", mxtype=" + mxtype +
                        ", operatestate=" + operatestate +
                        ", state=" + state +
                        '}';
            }
        }
    }
}
