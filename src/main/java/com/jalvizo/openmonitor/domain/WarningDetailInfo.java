package com.jalvizo.openmonitor.domain;

/**
 * Reply of the alert detail request: the alert's tree path, its state description and the
 * remark left on it (empty or absent when there is none).
 */
public class WarningDetailInfo {

    private String path;
    private String stateDescript;
    private String comment;

    public String getPath() {
        return path;
    }

    public String getStateDescript() {
        return stateDescript;
    }

    public String getComment() {
        return comment;
    }

    @Override
    public String toString() {
        return "WarningDetailInfo{" +
                "path='" + path + '\'' +
                ", stateDescript='" + stateDescript + '\'' +
                ", comment='" + comment + '\'' +
                '}';
    }
}
