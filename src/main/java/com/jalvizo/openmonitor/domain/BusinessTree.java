/*
 * Holds a status, an error message and a list of BsmDetail entries. Each entry carries counters
 * plus lists of Resources and WarnningMsg records, and every type exposes public fields and adds
 * only toString.
 */
package com.jalvizo.openmonitor.domain;

import java.io.Serializable;
import java.util.ArrayList;

public class BusinessTree {
    public String status;
    public String errmsg;
    public ArrayList<BsmDetail> data;

    @Override
    public String toString() {
        // Nested lists print through ArrayList.toString, so the output includes every detail,
        // resource and warning entry.
        return "BusinessTree{" +
                "status='" + status + '\'' +
                ", errmsg='" + errmsg + '\'' +
                ", data=" + data +
                '}';
    }

    /**
     * Like the other nested types it is non-static, so instances made in code need an enclosing
     * BusinessTree.
     */
    public class BsmDetail implements Serializable{
        public String id;
        public String mxlabel;
        public int state;
        public int isbusy;
        public int health;
        public int usability;
        public int busy;
        public ArrayList<Resources> resources;
        public ArrayList<WarnningMsg> warnning;

        @Override
        public String toString() {
            return "BsmDetail{" +
                    "id='" + id + '\'' +
                    ", mxlabel='" + mxlabel + '\'' +
                    ", state=" + state +
                    ", isbusy=" + isbusy +
                    ", health=" + health +
                    ", usability=" + usability +
                    ", busy=" + busy +
                    ", resources=" + resources +
                    ", warnning=" + warnning +
                    '}';
        }
    }

    /**
     * Per-type resource tally, with count next to separate disable, error, good, nostate and
     * warnning numbers; nothing here checks that the parts add up to count.
     */
    public class Resources{
        public int count;
        public String type;
        public int disable;
        public int error;
        public int good;
        public int nostate;
        public int warnning;

        @Override
        public String toString() {
            return "Resources{" +
                    "count=" + count +
                    ", type='" + type + '\'' +
                    ", disable=" + disable +
                    ", error=" + error +
                    ", good=" + good +
                    ", nostate=" + nostate +
                    ", warnning=" + warnning +
                    '}';
        }
    }

    /**
     * Pairs a level with a count; each BsmDetail holds a list of these.
     */
    public class WarnningMsg{
        public int level;
        public int count;

        @Override
        public String toString() {
            return "WarnningMsg{" +
                    "level=" + level +
                    ", count=" + count +
                    '}';
        }
    }
}
