package com.jalvizo.openmonitor.pagers.bsmpager.healthdetail;

import java.util.List;

/**
 * Reply of getLogicGetAllMonitorinfo: {data:[{DEV_id,MONITOR_id,devname,groupname,logicgroup_id,
 * monitorname,status,VUZHIBAO:[{zhibiao,value,warning,err}]}]}.
 */
public class HealthDetailBean {

    private List<DataBean> data;

    public List<DataBean> getData() {
        return data;
    }

    public static class DataBean {
        private String DEV_id;
        private String MONITOR_id;
        private String devname;
        private String groupname;
        private String logicgroup_id;
        private String monitorname;
        private int status;
        public List<VUZHIBAOBean> VUZHIBAO;

        public String getDEV_id() {
            return DEV_id;
        }

        public String getMONITOR_id() {
            return MONITOR_id;
        }

        public String getDevname() {
            return devname;
        }

        public String getGroupname() {
            return groupname;
        }

        public String getLogicgroup_id() {
            return logicgroup_id;
        }

        public String getMonitorname() {
            return monitorname;
        }

        public int getStatus() {
            return status;
        }

        public static class VUZHIBAOBean {
            private String err;
            private String value;
            private String warning;
            private String zhibiao;

            public String getErr() {
                return err;
            }

            public String getValue() {
                return value;
            }

            public String getWarning() {
                return warning;
            }

            public String getZhibiao() {
                return zhibiao;
            }
        }
    }
}
