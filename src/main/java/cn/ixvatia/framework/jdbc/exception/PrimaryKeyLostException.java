/*
 * Exception for an entity whose primary key maps to no field; the message ends with the class's
 * fully qualified name.
 */
package cn.ixvatia.framework.jdbc.exception;

import cn.ixvatia.framework.exception.AppException;

/**
 * [功能] 异常提示类，主键属性未找到异常.<br/>
 */
public class PrimaryKeyLostException extends AppException {

	
	private static final long serialVersionUID = 1257733884385638508L;

	/**
	 * Shares code 10202 with the missing-table-annotation exception, so only the message tells the
	 * two apart.
	 */
	private static final int err_code = 10202;

	private static final String msg = "未找到主键对应的属性，实体类名称为：";

	public PrimaryKeyLostException(Class<?> tClass) {
		super(err_code, msg + tClass.getName());
	}


}
