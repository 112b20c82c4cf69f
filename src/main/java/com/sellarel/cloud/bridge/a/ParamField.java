/*
 * Runtime annotation that tags a public field with its JSON key and a required flag, which
 * OAthUtils reads through reflection.
 */
package com.sellarel.cloud.bridge.a;

import java.lang.annotation.ElementType;
import java.lang.annotation.Inherited;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

@Inherited
@Target(ElementType.FIELD)
@Retention(RetentionPolicy.RUNTIME)
public @interface ParamField {
    String key();

    boolean required() default false;
}
