/*
 * Holds a set of integer counters for devices and alert events, read and written only through
 * plain getters and setters; no method derives or checks one value from another.
 */
package com.jalvizo.openmonitor.domain;

public class DevMornitorStatus {

    /**
     * Every counter starts at 0 and stays so until set, so a missing value reads the same as a
     * real zero.
     */
    private int ban;
    private int devsum;
    private int err;
    private int good;
    private int monitorsub;
    /**
     * Two families of counts sit side by side, the plain ones (ban, err, good, unknow, worning)
     * and the n-prefixed device ones; nothing here ties a count to its partner or to devsum.
     */
    private int ndisabledev;
    private int nerrordev;
    private int ngooddev;
    private int nunnkowndev;
    private int nwarningdev;
    private int unknow;
    private int worning;
    private int nDoAlertCount;//已告警事件数
    private int nunDoAlertCount;//未告警事件数

    public int getBan() {
        return ban;
    }

    public void setBan(int ban) {
        this.ban = ban;
    }

    public int getDevsum() {
        return devsum;
    }

    public void setDevsum(int devsum) {
        this.devsum = devsum;
    }

    public int getErr() {
        return err;
    }

    public void setErr(int err) {
        this.err = err;
    }

    public int getGood() {
        return good;
    }

    public void setGood(int good) {
        this.good = good;
    }

    public int getMonitorsub() {
        return monitorsub;
    }

    public void setMonitorsub(int monitorsub) {
        this.monitorsub = monitorsub;
    }

    /**
     * These accessors capitalise the leading n, so bean-style property lookup sees NDoAlertCount
     * and NunDoAlertCount rather than the field names; field-based mappers such as Gson use the
     * field names instead.
     */
    public int getNDoAlertCount() {
        return nDoAlertCount;
    }

    public void setNDoAlertCount(int nDoAlertCount) {
        this.nDoAlertCount = nDoAlertCount;
    }

    public int getNdisabledev() {
        return ndisabledev;
    }

    public void setNdisabledev(int ndisabledev) {
        this.ndisabledev = ndisabledev;
    }

    public int getNerrordev() {
        return nerrordev;
    }

    public void setNerrordev(int nerrordev) {
        this.nerrordev = nerrordev;
    }

    public int getNgooddev() {
        return ngooddev;
    }

    public void setNgooddev(int ngooddev) {
        this.ngooddev = ngooddev;
    }

    public int getNunDoAlertCount() {
        return nunDoAlertCount;
    }

    public void setNunDoAlertCount(int nunDoAlertCount) {
        this.nunDoAlertCount = nunDoAlertCount;
    }

    public int getNunnkowndev() {
        return nunnkowndev;
    }

    public void setNunnkowndev(int nunnkowndev) {
        this.nunnkowndev = nunnkowndev;
    }

    public int getNwarningdev() {
        return nwarningdev;
    }

    public void setNwarningdev(int nwarningdev) {
        this.nwarningdev = nwarningdev;
    }

    public int getUnknow() {
        return unknow;
    }

    public void setUnknow(int unknow) {
        this.unknow = unknow;
    }

    public int getWorning() {
        return worning;
    }

    public void setWorning(int worning) {
        this.worning = worning;
    }
}
