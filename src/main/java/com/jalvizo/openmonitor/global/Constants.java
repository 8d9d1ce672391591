/*
 * Holds only string key names for sound, vibration and load-success flags.
 */
package com.jalvizo.openmonitor.global;

/**
 * 常量类
 */
public class Constants {
    /**
     * 声音和震动设置
     */
    public static final String ISSOUND = "issound";
    public static final String ISSHAKE = "isshake";

    //是否加载成功
    public static final String ISLOADSUCESS = "isLoadSucess";
}
