package com.jalvizo.openmonitor.domain;

/**
 * Reply of the password change: status is "success" or "failed", errmsg tells why it failed.
 */
public class ChangePwdInfo {

    private String status;
    private String errmsg;

    public String getStatus() {
        return status;
    }

    public String getErrmsg() {
        return errmsg;
    }
}
