package com.jalvizo.openmonitor.pagers.bsmpager.bslTree;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

/*遍历目录时使用 拿到指定的注解
* Node pid
* */
@Target({ElementType.FIELD})
@Retention(RetentionPolicy.RUNTIME)
public  @interface TreeNodePid {
}
