/*
 * Data holder that Gson fills from the report JSON: a status string and a list of statistics, each
 * with layout numbers, a title and a list of history points whose values arrive as strings.
 * BsmAnalyze reads only title and historydata from each statistic, and time, max and avg from each
 * point; the toString methods serve the log output.
 */
package com.jalvizo.openmonitor.pagers.bsmpager;

import java.util.List;

public class BsmReportBean {

    /**
     * Null when the JSON has no data field; BsmAnalyze then shows its failure toast instead of
     * calling createDot.
     */
    public List<StatisticData> data;
    public String status;


    @Override
    public String toString() {
        return "BsmReportBean{" +
                "data=" + data +
                ", status='" + status + '\'' +
                '}';
    }

    public class StatisticData {
        public int h;
        public String id;
        public String indicator;
        public String mid;
        public int timerange;
        public String title;
        public int type;
        public int w;
        public int x;
        public int y;
        /**
         * Null when absent, in which case createChart leaves that page without a chart.
         */
        public List<HistoryData> historydata;

        @Override
        public String toString() {
            return "StatisticData{" +
                    "h=" + h +
                    ", id='" + id + '\'' +
                    ", indicator='" + indicator + '\'' +
                    ", mid='" + mid + '\'' +
                    ", timerange=" + timerange +
                    ", title='" + title + '\'' +
                    ", type=" + type +
                    ", w=" + w +
                    ", x=" + x +
                    ", y=" + y +
                    ", historydata=" + historydata +
                    '}';
        }

        public class HistoryData {
            /**
             * BsmAnalyze converts avg and max with Float.parseFloat, so they must hold parseable
             * numbers.
             */
            public String avg;
            public String max;
            public String min;
            /**
             * StringUtil.parseTime turns this into the chart's x-axis label.
             */
            public String time;

            @Override
            public String toString() {
                return "HistoryData{" +
                        "avg='" + avg + '\'' +
                        ", max='" + max + '\'' +
                        ", min='" + min + '\'' +
                        ", time='" + time + '\'' +
                        '}';
            }
        }
    }
}
