/*
 * Holds a status string and a flat list of DataBean entries, each a set of scalar fields with no
 * child list, so the structure is a single level. Accessors store and return values unchanged,
 * with no checks.
 */
package com.jalvizo.openmonitor.domain;

import java.util.List;

public class SearchDevice {

    /**
     * Kept as given with no check on its content; null until set.
     */
    private String status;
    private List<DataBean> data;

    public String getStatus() {
        return status;
    }

    public void setStatus(String status) {
        this.status = status;
    }

    /**
     * Returns the stored list itself, not a copy; null, not empty, until setData is called.
     */
    public List<DataBean> getData() {
        return data;
    }

    public void setData(List<DataBean> data) {
        this.data = data;
    }

    /**
     * Same scalar fields as MonitorList.DataBean minus path, and without the monitor list; being a
     * separate class, it cannot be assigned to that type, so converting needs a field-by-field
     * copy.
     */
    public static class DataBean {

        /**
         * alertcount and eventcount are plain ints defaulting to 0, with no range check.
         */
        private int alertcount;
        private boolean bfinditem;
        private String ccuid;
        private int devType;
        private int eventcount;
        private String icon;
        private String id;
        private String index;
        private boolean isNeedDevPropMenu;
        private int mxtype;
        private String name;
        private String objtype;
        private String objtypelabel;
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
         * The field name already starts with is, so the getter is isIsNeedDevPropMenu; JavaBeans
         * introspection still reports the property as isNeedDevPropMenu.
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

        /**
         * Takes any int; the value is not checked against a range and defaults to 0.
         */
        public int getState() {
            return state;
        }

        public void setState(int state) {
            this.state = state;
        }
    }
}
