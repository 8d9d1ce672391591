package com.jalvizo.openmonitor.domain;

import java.util.List;

/**
 * One entry of the getRealReport reply (a JSON array): the history of one indicator and its
 * label with the max, min and average values.
 */
public class MonitorIndicator {

    private List<ValueBean> value;

    public List<ValueBean> getValue() {
        return value;
    }

    public static class ValueBean {

        private List<HistoryBean> history;
        private List<LableBean> lable;

        public List<HistoryBean> getHistory() {
            return history;
        }

        public List<LableBean> getLable() {
            return lable;
        }

        public static class HistoryBean {

            /**
             * The first element is the value at that time.
             */
            private List<String> indicatordata;
            /**
             * "yyyy-MM-dd HH:mm:ss".
             */
            private String time;
            private int state;

            public List<String> getIndicatordata() {
                return indicatordata;
            }

            public String getTime() {
                return time;
            }

            public int getState() {
                return state;
            }
        }

        public static class LableBean {

            /**
             * The three values are numbers in text form.
             */
            private String bigValue;
            private String smallValue;
            private String avgeValue;
            private String lable;
            private String unit;

            public String getBigValue() {
                return bigValue;
            }

            public String getSmallValue() {
                return smallValue;
            }

            public String getAvgeValue() {
                return avgeValue;
            }

            public String getLable() {
                return lable;
            }

            public String getUnit() {
                return unit;
            }
        }
    }
}
