/*
 * Runtime type annotation; HmeJdbcConfig's advisor applies HmeMapperMethodInterceptor to every
 * method of the classes that carry it.
 */
package cn.ixvatia.framework.jdbc.core;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

@Retention(RetentionPolicy.RUNTIME)
@Target(ElementType.TYPE)
public @interface HmeMapper {
    String value() default "";
}
