/*
 * Runtime annotation on an entity field that describes its table column; each default means that
 * value was not given. Object.class for jtype, JDBCType.OTHER for dtype and 0 for length are the
 * unset markers.
 */
package cn.ixvatia.framework.jdbc.core;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;
import java.sql.JDBCType;

/**
 * 表字段的描述，name 为空时使用属性名
 */
@Target(ElementType.FIELD)
@Retention(RetentionPolicy.RUNTIME)
public @interface HmeColumn {
    String name() default "";

    Class<?> jtype() default Object.class;

    boolean unique() default false;

    boolean nullable() default true;

    boolean insertable() default true;

    boolean updatable() default true;

    int length() default 0;

    JDBCType dtype() default JDBCType.OTHER;
}
