package com.brinovik.commonsdk.database.annotation;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

/**
 * 表名
 *
 */
@Target({ElementType.TYPE})// 作用范围
@Retention(RetentionPolicy.RUNTIME) // 运行级别
public @interface Table {

    /**
     * 数据库表名
     */
    String name();
}
