/*
 * Web exception with fixed code 10302 and message key "exception.mvc.param".
 */
package cn.ixvatia.framework.web.exception;

public class MvcParamException
        extends WebException {

    private static final long serialVersionUID = 8376019863409363300L;

    private static final int err_code = 10302;

    public MvcParamException() {
        super(err_code, "exception.mvc.param");
    }
}
