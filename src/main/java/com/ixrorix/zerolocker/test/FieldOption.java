/*
 * Declares a field annotation that is kept at runtime so reflection can read it; unset elements
 * default to enabled, not secure, writable and order 1.
 */
package com.ixrorix.zerolocker.test;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

@Retention(RetentionPolicy.RUNTIME)
@Target(ElementType.FIELD)
public @interface FieldOption {
    /**
     * 是否可用
     */
    boolean enabled() default true;
    
    /**
     * 是否安全
     */
    boolean secure() default false;
    
    /**
     * 是否只读
     */
    boolean readOnly() default false;
    
    /** 
     * 排序
     */
    int order() default 1;
}
