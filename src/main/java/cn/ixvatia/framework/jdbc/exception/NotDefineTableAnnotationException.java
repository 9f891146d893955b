/*
 * Exception for an entity class that lacks the HmeTable annotation; the message appends the
 * class's fully qualified name.
 */
package cn.ixvatia.framework.jdbc.exception;

import cn.ixvatia.framework.exception.AppException;

/**
 *
 * [功能] 异常提示类，未定义表名注解异常.<br/>
 */
public class NotDefineTableAnnotationException extends AppException {


    private static final long serialVersionUID = -909274313592887210L;

    private static final int err_code = 10202;

    private static final String msg = "未进行HmeTable注释，实体类名称为：";


    public NotDefineTableAnnotationException(Class<?> tClass) {
        // tClass must be non-null, since getName is called on it.
        super(err_code, msg + tClass.getName());
    }



}
