package com.jalvizo.openmonitor.domain;

import java.util.List;

/**
 * Reply of monitorreport: data[0] is the monitor, with its state, its properties (read by
 * position) and its indicators.
 */
public class MonitorDetail {

    private List<DataBean> data;

    public List<DataBean> getData() {
        return data;
    }

    public static class DataBean {

        /**
         * 0 none, 1 normal, 2 warning, 3 error, 4 fatal, 5 not monitored. Read directly.
         */
        public int state;
        private List<PropertyBean> property;
        private List<IndicatorBean> indicator;

        public List<PropertyBean> getProperty() {
            return property;
        }

        public List<IndicatorBean> getIndicator() {
            return indicator;
        }

        public static class PropertyBean {

            private String value;

            public String getValue() {
                return value;
            }
        }

        public static class IndicatorBean {

            private String indicatorname;
            private String indicatorvalue;
            /**
             * "" when the value has no unit.
             */
            private String unit;
            /**
             * "" when no threshold is set.
             */
            private String warningthreshold;

            public String getIndicatorname() {
                return indicatorname;
            }

            public String getIndicatorvalue() {
                return indicatorvalue;
            }

            public String getUnit() {
                return unit;
            }

            public String getWarningthreshold() {
                return warningthreshold;
            }
        }
    }
}
