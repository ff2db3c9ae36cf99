/*
 * Declares a type annotation readable through reflection at runtime; path and name have no
 * defaults and must be given at each use, while hidden defaults to false.
 */
package com.ixrorix.zerolocker.test;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

@Retention(RetentionPolicy.RUNTIME)
@Target(ElementType.TYPE)
public @interface ModuleInfo {
    /**
     * 路径
     */
    String path();
    
    /**
     * 名称
     */
    String name();
    
    /**
     * 是否隐藏
     */
    boolean hidden() default false;
}
