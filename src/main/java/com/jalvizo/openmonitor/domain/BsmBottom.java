/*
 * Holds an id, a status and a list of DevData entries, each with an integer x, y, w, h box plus
 * identifiers, a title and a timerange; all are public fields, and the only behaviour is toString.
 */
package com.jalvizo.openmonitor.domain;

import java.util.ArrayList;

public class BsmBottom {
    public String id;
    public String status;
    public ArrayList<DevData> data;

    /**
     * A non-static inner class, so creating one in code needs an enclosing BsmBottom instance.
     */
    public class DevData{
        public int x;
        public int y;
        public int w;
        public int h;
        public String id;
        public int type;
        public String indicator;
        public String mid;
        public String title;
        public int timerange;

        @Override
        public String toString() {
            return "DevData{" +
                    "x=" + x +
                    ", y=" + y +
                    ", w=" + w +
                    ", h=" + h +
                    ", id='" + id + '\'' +
                    ", type=" + type +
                    ", indicator='" + indicator + '\'' +
                    ", mid='" + mid + '\'' +
                    ", title='" + title + '\'' +
                    ", timerange=" + timerange +
                    '}';
        }
    }

    @Override
    public String toString() {
        // The data list prints through ArrayList.toString, which calls DevData.toString for each
        // entry.
        return "BsmBottom{" +
                "id='" + id + '\'' +
                ", status='" + status + '\'' +
                ", data=" + data +
                '}';
    }
}
