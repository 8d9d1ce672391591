/*
 * Holds the parsed fault-query reply as two nested lists: each outer DataBeanX carries its own
 * list of DataBean periods. Every class is read-only, with getters and no setters.
 */
package com.jalvizo.openmonitor.pagers.bsmpager.usable;

import java.util.List;

/**
 * Reply of getLogicFaultQuery: {data:[{data:[{begintime,endtime,last,state}]}]}.
 */
public class UsableBean {

    private List<DataBeanX> data;

    public List<DataBeanX> getData() {
        return data;
    }

    public static class DataBeanX {

        /**
         * Returned as held. It is null if the reply had no inner data key.
         */
        private List<DataBean> data;

        public List<DataBean> getData() {
            return data;
        }

        /**
         * One period: begin and end times as text, its length in seconds (last), and a numeric
         * state.
         */
        public static class DataBean {
            private String begintime;
            private String endtime;
            // seconds
            private int last;
            private int state;

            public String getBegintime() {
                return begintime;
            }

            public String getEndtime() {
                return endtime;
            }

            public int getLast() {
                return last;
            }

            public int getState() {
                return state;
            }
        }
    }
}
