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

    /** A monitor of the reply: all its fields are HealthListBean's. */
    public static class DataBean extends HealthListBean {

        public static class VUZHIBAOBean extends HealthListBean.VUZHIBAOBean {
        }
    }
}
