/*
 * Runtime type annotation carrying a table name plus key and uuid lists, each of which defaults to
 * a single empty string.
 */
package cn.ixvatia.framework.jdbc.core;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

@Target(ElementType.TYPE)
@Retention(RetentionPolicy.RUNTIME)
public @interface HmeTable {
    String name();

    String[] key() default {""};

    String[] uuid() default {""};
}
