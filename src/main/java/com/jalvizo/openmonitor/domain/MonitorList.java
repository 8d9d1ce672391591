/*
 * Holds a list of DataBean entries, each carrying its own flat list of MonitorBean entries, giving
 * exactly two levels with no deeper subtree. Every member is a plain field behind a getter and
 * setter that store and return values unchanged, so nothing is computed, validated or defaulted
 * beyond Java's own zero, false and null.
 */
package com.jalvizo.openmonitor.domain;

import java.util.List;

/**
 * No class here overrides toString, so printing any of them shows only the class name and hash
 * code.
 */
public class MonitorList {

    /**
     * Unlike GroupTreeList and SearchDevice there is no status field here, only the data list;
     * null until setData is called.
     */
    private List<DataBean> data;

    public List<DataBean> getData() {
        return data;
    }

    public void setData(List<DataBean> data) {
        this.data = data;
    }


    /**
     * Shares its scalar fields with SearchDevice.DataBean and adds path and the monitor list, yet
     * the two are unrelated classes, so values move between them only by copying field by field.
     */
    public static class DataBean {

        /**
         * alertcount and eventcount are ints defaulting to 0, and nothing keeps them in step with
         * the counts on the entries in monitor.
         */
        private int alertcount;
        private boolean bfinditem;
        private String ccuid;
        private int devType;
        private int eventcount;
        private String icon;
        private String id;
        private String index;
        /**
         * A boolean whose own name starts with is; default false.
         */
        private boolean isNeedDevPropMenu;
        private int mxtype;
        private String name;
        private String objtype;
        private String objtypelabel;
        private String path;
        private int state;
        /**
         * Entries below this one; null rather than empty when unset, so iteration needs a null
         * check.
         */
        private List<MonitorBean> monitor;

        public int getAlertcount() {
            return alertcount;
        }

        public void setAlertcount(int alertcount) {
            this.alertcount = alertcount;
        }

        public boolean isBfinditem() {
            return bfinditem;
        }

        public void setBfinditem(boolean bfinditem) {
            this.bfinditem = bfinditem;
        }

        public String getCcuid() {
            return ccuid;
        }

        public void setCcuid(String ccuid) {
            this.ccuid = ccuid;
        }

        public int getDevType() {
            return devType;
        }

        public void setDevType(int devType) {
            this.devType = devType;
        }

        public int getEventcount() {
            return eventcount;
        }

        public void setEventcount(int eventcount) {
            this.eventcount = eventcount;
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

        public String getIndex() {
            return index;
        }

        public void setIndex(String index) {
            this.index = index;
        }

        /**
         * Because the field already starts with is, the getter reads isIsNeedDevPropMenu;
         * JavaBeans introspection strips the is prefix and lowercases the next letter, so the
         * property it exposes is still named isNeedDevPropMenu.
         */
        public boolean isIsNeedDevPropMenu() {
            return isNeedDevPropMenu;
        }

        public void setIsNeedDevPropMenu(boolean isNeedDevPropMenu) {
            this.isNeedDevPropMenu = isNeedDevPropMenu;
        }

        public int getMxtype() {
            return mxtype;
        }

        public void setMxtype(int mxtype) {
            this.mxtype = mxtype;
        }

        public String getName() {
            return name;
        }

        public void setName(String name) {
            this.name = name;
        }

        public String getObjtype() {
            return objtype;
        }

        public void setObjtype(String objtype) {
            this.objtype = objtype;
        }

        public String getObjtypelabel() {
            return objtypelabel;
        }

        public void setObjtypelabel(String objtypelabel) {
            this.objtypelabel = objtypelabel;
        }

        public String getPath() {
            return path;
        }

        public void setPath(String path) {
            this.path = path;
        }

        public int getState() {
            return state;
        }

        public void setState(int state) {
            this.state = state;
        }

        /**
         * Returns the stored list itself, so adding a MonitorBean to the result changes this
         * entry.
         */
        public List<MonitorBean> getMonitor() {
            return monitor;
        }

        /**
         * Keeps the caller's list by reference; null is accepted.
         */
        public void setMonitor(List<MonitorBean> monitor) {
            this.monitor = monitor;
        }

        /**
         * Leaf type with no subtree or child list. It drops devType, icon, isNeedDevPropMenu and
         * objtype from the parent's fields and adds pluginname.
         */
        public static class MonitorBean {

            private int alertcount;
            private boolean bfinditem;
            private String ccuid;
            private int eventcount;
            private String id;
            private String index;
            private int mxtype;
            private String name;
            private String objtypelabel;
            private String path;
            /**
             * Stored as given with no check; null if unset.
             */
            private String pluginname;
            private int state;

            public int getAlertcount() {
                return alertcount;
            }

            public void setAlertcount(int alertcount) {
                this.alertcount = alertcount;
            }

            public boolean isBfinditem() {
                return bfinditem;
            }

            public void setBfinditem(boolean bfinditem) {
                this.bfinditem = bfinditem;
            }

            public String getCcuid() {
                return ccuid;
            }

            public void setCcuid(String ccuid) {
                this.ccuid = ccuid;
            }

            public int getEventcount() {
                return eventcount;
            }

            public void setEventcount(int eventcount) {
                this.eventcount = eventcount;
            }

            public String getId() {
                return id;
            }

            public void setId(String id) {
                this.id = id;
            }

            public String getIndex() {
                return index;
            }

            public void setIndex(String index) {
                this.index = index;
            }

            public int getMxtype() {
                return mxtype;
            }

            public void setMxtype(int mxtype) {
                this.mxtype = mxtype;
            }

            public String getName() {
                return name;
            }

            public void setName(String name) {
                this.name = name;
            }

            public String getObjtypelabel() {
                return objtypelabel;
            }

            public void setObjtypelabel(String objtypelabel) {
                this.objtypelabel = objtypelabel;
            }

            public String getPath() {
                return path;
            }

            public void setPath(String path) {
                this.path = path;
            }

            public String getPluginname() {
                return pluginname;
            }

            public void setPluginname(String pluginname) {
                this.pluginname = pluginname;
            }

            public int getState() {
                return state;
            }

            public void setState(int state) {
                this.state = state;
            }
        }
    }
}
