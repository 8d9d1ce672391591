/*
 * Gson target for the busy-time reply: a status flag and a list of entries, each with an id, a
 * display name and an integer value shown as a bar.
 */
package com.jalvizo.openmonitor.pagers.bsmpager.busy;

import java.util.List;

public class BusyDataBean {

    public String status;//成功标记
    public List<DataBean> data;

    public static class DataBean {
        public String id;
        public String name;
        /**
         * Parsed as an int, so only whole numbers reach the chart.
         */
        public int value;

        @Override
        public String toString() {
            return "DataBean{" +
                    "id='" + id + '\'' +
                    ", name='" + name + '\'' +
                    ", value=" + value +
                    '}';
        }
    }

    @Override
    public String toString() {
        return "BusyDataBean{" +
                "status='" + status + '\'' +
                ", data=" + data +
                '}';
    }
}
