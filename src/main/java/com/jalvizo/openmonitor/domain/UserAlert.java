/*
 * Holds one alert reply: a count plus a list of per-alert entries, each with its level, device,
 * monitor, time, path, thresholds and remark. Fields are private with getters only, and nothing
 * here sets or checks them, so an int left unset reads 0 and an object field reads null.
 */
package com.jalvizo.openmonitor.domain;

import java.util.List;

/**
 * Reply of getUserAlert: the number of new alerts and one entry per alert.
 */
public class UserAlert {

    /**
     * Nothing ties recordcount to data, so a caller reading both gets no check that it equals
     * data's size.
     */
    private int recordcount;
    private List<DataBean> data;

    public int getRecordcount() {
        return recordcount;
    }

    public List<DataBean> getData() {
        return data;
    }

    /**
     * One alert; its getters return the fields as they stand, with no conversion.
     */
    public static class DataBean {

        private int eventlevel;
        private String ccu;
        private int rid;
        private String deviceid;
        private String deviceip;
        private String devicename;
        private String devicetype;
        private String monitorid;
        private String monitorname;
        private String updatetime;
        private String path;
        /**
         * The thresholds are text, unlike eventlevel and rid, which are ints.
         */
        private String thresholdError;
        private String thresholdWarning;
        private String remark;

        public int getEventlevel() {
            return eventlevel;
        }

        public String getCcu() {
            return ccu;
        }

        public int getRid() {
            return rid;
        }

        public String getDeviceid() {
            return deviceid;
        }

        public String getDeviceip() {
            return deviceip;
        }

        public String getDevicename() {
            return devicename;
        }

        public String getDevicetype() {
            return devicetype;
        }

        public String getMonitorid() {
            return monitorid;
        }

        public String getMonitorname() {
            return monitorname;
        }

        public String getUpdatetime() {
            return updatetime;
        }

        public String getPath() {
            return path;
        }

        public String getThresholdError() {
            return thresholdError;
        }

        public String getThresholdWarning() {
            return thresholdWarning;
        }

        public String getRemark() {
            return remark;
        }
    }
}
