/*
 * Holds one page of event records through plain getters and setters, with paging totals at the top
 * and a list of DataBean entries that each describe one event.
 */
package com.jalvizo.openmonitor.domain;

import java.util.List;

/**
 * 事件实体类
 */

public class AlertEvent {
   /**
    * Both counts are kept as strings, so callers that need numbers must parse them and handle a
    * null or non-numeric value themselves.
    */
   private String pagecount;
    private String recordcount;
    /**
     * Null until set; nothing here replaces a missing list with an empty one.
     */
    private List<DataBean> data;

    public String getPagecount() {
        return pagecount;
    }

    public void setPagecount(String pagecount) {
        this.pagecount = pagecount;
    }

    public String getRecordcount() {
        return recordcount;
    }

    public void setRecordcount(String recordcount) {
        this.recordcount = recordcount;
    }

    public List<DataBean> getData() {
        return data;
    }

    public void setData(List<DataBean> data) {
        this.data = data;
    }

    /**
     * A static nested class, so entries can be created without an AlertEvent instance; it mixes
     * text fields such as device name and duration with integer level, count and rid.
     */
    public static class DataBean {
        private String ccu;
        private String comment;
        private String dealstat;
        private String devicename;
        private String duringtime;
        /**
         * The int fields read 0 when never set, which cannot be told apart from a real zero.
         */
        private int eventlevel;
        private int eventnum;
        private String monitorid;
        private int rid;
        private String source;

        public String getCcu() {
            return ccu;
        }

        public void setCcu(String ccu) {
            this.ccu = ccu;
        }

        public String getComment() {
            return comment;
        }

        public void setComment(String comment) {
            this.comment = comment;
        }

        public String getDealstat() {
            return dealstat;
        }

        public void setDealstat(String dealstat) {
            this.dealstat = dealstat;
        }

        public String getDevicename() {
            return devicename;
        }

        public void setDevicename(String devicename) {
            this.devicename = devicename;
        }

        public String getDuringtime() {
            return duringtime;
        }

        public void setDuringtime(String duringtime) {
            this.duringtime = duringtime;
        }

        public int getEventlevel() {
            return eventlevel;
        }

        public void setEventlevel(int eventlevel) {
            this.eventlevel = eventlevel;
        }

        public int getEventnum() {
            return eventnum;
        }

        public void setEventnum(int eventnum) {
            this.eventnum = eventnum;
        }

        public String getMonitorid() {
            return monitorid;
        }

        public void setMonitorid(String monitorid) {
            this.monitorid = monitorid;
        }

        public int getRid() {
            return rid;
        }

        public void setRid(int rid) {
            this.rid = rid;
        }

        public String getSource() {
            return source;
        }

        public void setSource(String source) {
            this.source = source;
        }
    }
}
