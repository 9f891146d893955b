/*
 * Exception for an entity class with no primary key defined, carrying code 10201 and the class's
 * fully qualified name in its message.
 */
package cn.ixvatia.framework.jdbc.exception;

import cn.ixvatia.framework.exception.AppException;

/**
 * [功能] 异常提示类，主键未定义异常.<br/>
 */
public class PrimaryKeyNotDefinedException extends AppException {

	
	private static final long serialVersionUID = -909274313592887210L;

	private static final int err_code = 10201;

	private static final String msg = "主键未定义，请定义主键，实体类名称为：";


	public PrimaryKeyNotDefinedException(Class<?> tClass) {
		super(err_code, msg + tClass.getName());
	}




}
