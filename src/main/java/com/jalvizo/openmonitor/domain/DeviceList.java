/*
 * Holds a device-tree reply: a status string and a list of DataBean nodes, each with its own list
 * of SubtreeBean children whose own subtree is left untyped. The static parse method turns a JSON
 * body into this structure through the given Gson and collapses every unusable result into null,
 * so callers check a single value. The beans are plain public fields with getters and setters, so
 * code may read or replace any value directly.
 */
package com.jalvizo.openmonitor.domain;

import com.google.gson.Gson;
import com.google.gson.JsonSyntaxException;

import java.util.List;

public class DeviceList {

    /**
     * Public and also reachable through accessors; parse never looks at it, so its value does not
     * affect whether a list is returned.
     */
    public String status;

    /**
     * Null when the reply has no data key; parse turns that case into a null result.
     */
    public List<DataBean> data;

    public void setStatus(String status) {
        this.status = status;
    }

    public void setData(List<DataBean> data) {
        this.data = data;
    }

    public String getStatus() {
        return status;
    }

    public List<DataBean> getData() {
        return data;
    }

    /**
     * The parsed reply, or null for a body that is not JSON, an empty one or one with no data
     * entries: the device tabs take null as a failed load.
     */
    public static DeviceList parse(Gson gson, String json) {
        DeviceList list;
        try {
            // With a default Gson, JSON keys map to field names exactly, including the capital L
            // of ListMenu; unknown keys are skipped, and missing ones leave fields at null, 0 or
            // false.
            list = gson.fromJson(json, DeviceList.class);
        } catch (JsonSyntaxException e) {
            // Gson also raises this exception when a value has the wrong shape, for example data
            // given as an object instead of an array, so such a body returns null as well.
            return null;
        }
        // Worked cases: {"status":"success","data":[]} parses but has an empty list, and
        // {"status":"fail"} leaves data null, so both return null; a body whose data holds one
        // node returns the list whatever its status says.
        return list == null || list.data == null || list.data.isEmpty() ? null : list;
    }

    /**
     * Static nested, so Gson or callers can build nodes without an enclosing DeviceList.
     */
    public static class DataBean {
        /**
         * Typed as Object, so Gson fills it with its generic structures (maps, lists, strings,
         * doubles or booleans), and callers must cast by shape.
         */
        public Object ListMenu ;
        public boolean bfinditem ;
        public String ccuid ;
        public int connect ;
        public String guid ;
        public String id ;
        public String index ;
        public int mxtype ;
        public String name ;
        public String objtypelabel ;
        public String path ;
        public int sameversion ;
        public int sendtocollector ;
        public int state ;
        public int updatestate ;

        /**
         * Only this first level of children is typed; it stays null when the key is absent, so
         * callers must check before iterating.
         */
        public List<SubtreeBean> subtree ;

        public void setListMenu(Object ListMenu) {
            this.ListMenu = ListMenu;
        }

        public void setBfinditem(boolean bfinditem) {
            this.bfinditem = bfinditem;
        }

        public void setCcuid(String ccuid) {
            this.ccuid = ccuid;
        }

        public void setConnect(int connect) {
            this.connect = connect;
        }

        public void setGuid(String guid) {
            this.guid = guid;
        }

        public void setId(String id) {
            this.id = id;
        }

        public void setIndex(String index) {
            this.index = index;
        }

        public void setMxtype(int mxtype) {
            this.mxtype = mxtype;
        }

        public void setName(String name) {
            this.name = name;
        }

        public void setObjtypelabel(String objtypelabel) {
            this.objtypelabel = objtypelabel;
        }

        public void setPath(String path) {
            this.path = path;
        }

        public void setSameversion(int sameversion) {
            this.sameversion = sameversion;
        }

        public void setSendtocollector(int sendtocollector) {
            this.sendtocollector = sendtocollector;
        }

        public void setState(int state) {
            this.state = state;
        }

        public void setUpdatestate(int updatestate) {
            this.updatestate = updatestate;
        }

        public void setSubtree(List<SubtreeBean> subtree) {
            this.subtree = subtree;
        }

        public Object getListMenu() {
            return ListMenu;
        }

        public boolean isBfinditem() {
            return bfinditem;
        }

        public String getCcuid() {
            return ccuid;
        }

        public int getConnect() {
            return connect;
        }

        public String getGuid() {
            return guid;
        }

        public String getId() {
            return id;
        }

        public String getIndex() {
            return index;
        }

        public int getMxtype() {
            return mxtype;
        }

        public String getName() {
            return name;
        }

        public String getObjtypelabel() {
            return objtypelabel;
        }

        public String getPath() {
            return path;
        }

        public int getSameversion() {
            return sameversion;
        }

        public int getSendtocollector() {
            return sendtocollector;
        }

        public int getState() {
            return state;
        }

        public int getUpdatestate() {
            return updatestate;
        }

        public List<SubtreeBean> getSubtree() {
            return subtree;
        }

        /**
         * Child node that adds alertcount, eventcount, devType, icon, objtype and a menu flag to
         * the fields it shares with its parent.
         */
        public static class SubtreeBean {
            public int alertcount;
            public boolean bfinditem;
            public String ccuid;
            public int devType;
            public int eventcount;
            public String icon;
            public String id;
            public String index;
            public boolean isNeedDevPropMenu;
            public int mxtype;
            public String name;
            public String objtype;
            public String objtypelabel;
            public String path;
            public int state;
            /**
             * Deeper levels are an untyped Object, so anything below a child comes back as Gson's
             * generic maps and lists rather than SubtreeBean instances.
             */
            public Object subtree;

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
             * For a boolean, bean-style lookup strips the leading is from this getter, giving the
             * property isNeedDevPropMenu, the same as the field name.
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

            public Object getSubtree() {
                return subtree;
            }

            public void setSubtree(Object subtree) {
                this.subtree = subtree;
            }
        }
    }
}
