/*
 * Holds one entry of a health list: device and monitor identifiers, their names, a group name and
 * logical group id, an integer status, a time string and a list of indicator beans, each exposed
 * through plain getters and setters. toString renders every field for logging, and the nested
 * VUZHIBAOBean carries four string fields with its own accessors and toString.
 */
package com.jalvizo.openmonitor.pagers.bsmpager.healthdetail;

import java.util.List;

public class HealthListBean {
    private String DEV_id;
    private String MONITOR_id;
    private String devname;
    private String groupname;
    private String logicgroup_id;
    private String monitorname;
    /**
     * A primitive int, so an entry whose status was never set reads as 0 rather than null.
     */
    private int status;
    private String time;
    /**
     * Public as well as wrapped by accessors, so callers may read or replace it directly. Its
     * element type comes from HealthDetailBean.DataBean, so a list taken from that bean can be
     * stored here as is.
     */
    public List<HealthDetailBean.DataBean.VUZHIBAOBean> VUZHIBAO;

    public String getDEV_id() {
        return DEV_id;
    }

    public void setDEV_id(String DEV_id) {
        this.DEV_id = DEV_id;
    }

    public String getMONITOR_id() {
        return MONITOR_id;
    }

    public void setMONITOR_id(String MONITOR_id) {
        this.MONITOR_id = MONITOR_id;
    }

    public String getDevname() {
        return devname;
    }

    public void setDevname(String devname) {
        this.devname = devname;
    }

    public String getGroupname() {
        return groupname;
    }

    public void setGroupname(String groupname) {
        this.groupname = groupname;
    }

    public String getLogicgroup_id() {
        return logicgroup_id;
    }

    public void setLogicgroup_id(String logicgroup_id) {
        this.logicgroup_id = logicgroup_id;
    }

    public String getMonitorname() {
        return monitorname;
    }

    public void setMonitorname(String monitorname) {
        this.monitorname = monitorname;
    }

    public int getStatus() {
        return status;
    }

    public void setStatus(int status) {
        this.status = status;
    }

    public String getTime() {
        return time;
    }

    public void setTime(String time) {
        this.time = time;
    }

    /**
     * Returns the stored list itself, so changes made through the returned list show up in this
     * bean.
     */
    public List<HealthDetailBean.DataBean.VUZHIBAOBean> getVUZHIBAO() {
        return VUZHIBAO;
    }

    public void setVUZHIBAO(List<HealthDetailBean.DataBean.VUZHIBAOBean> VUZHIBAO) {
        this.VUZHIBAO = VUZHIBAO;
    }

    @Override
    public String toString() {
        // Quotes the string fields but not status or the list; null fields print as null, and the
        // list prints through each element's own toString.
        return "HealthListBean{" +
                "DEV_id='" + DEV_id + '\'' +
                ", MONITOR_id='" + MONITOR_id + '\'' +
                ", devname='" + devname + '\'' +
                ", groupname='" + groupname + '\'' +
                ", logicgroup_id='" + logicgroup_id + '\'' +
                ", monitorname='" + monitorname + '\'' +
                ", status=" + status +
                ", time='" + time + '\'' +
                ", VUZHIBAO=" + VUZHIBAO +
                '}';
    }

    /**
     * All four fields are strings, so reading value, warning or err as numbers is left to the
     * caller.
     */
    public static class VUZHIBAOBean {
        private String err;
        private String value;
        private String warning;
        private String zhibiao;

        public String getErr() {
            return err;
        }

        public void setErr(String err) {
            this.err = err;
        }

        public String getValue() {
            return value;
        }

        public void setValue(String value) {
            this.value = value;
        }

        public String getWarning() {
            return warning;
        }

        public void setWarning(String warning) {
            this.warning = warning;
        }

        public String getZhibiao() {
            return zhibiao;
        }

        public void setZhibiao(String zhibiao) {
            this.zhibiao = zhibiao;
        }

        @Override
        public String toString() {
            return "VUZHIBAOBean{" +
                    "err='" + err + '\'' +
                    ", value='" + value + '\'' +
                    ", warning='" + warning + '\'' +
                    ", zhibiao='" + zhibiao + '\'' +
                    '}';
        }
    }

}
