package com.jalvizo.openmonitor.domain;

/**
 * Reply of the password change: the same status and errmsg as the login's reply.
 */
public class ChangePwdInfo extends LoginInfo {
}
