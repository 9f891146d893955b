/*
 * Base controller that requires a logged-in operator from the HTTP session and throws
 * LoginTimeoutException when none is there. With HmeWebAppParamerter.AutoLoginWithAdmin on, a
 * missing operator is replaced by the admin record looked up through IHmeFrameOptrMapper and
 * stored in the session, so later calls read it from there.
 */
package cn.ixvatia.framework.frame.control;

import cn.ixvatia.data.frame.mapper.IHmeFrameOptrMapper;
import cn.ixvatia.data.frame.model.HmeFrameOptr;
import cn.ixvatia.framework.frame.helper.HmeWebHelper;
import cn.ixvatia.framework.helper.core.HmeSpringHelper;
import cn.ixvatia.framework.web.context.HmeWebAppParamerter;
import cn.ixvatia.framework.web.exception.LoginTimeoutException;

/**********************************************
* 
* @Class Name : HmeFrameControl
* @Note :全局权限验证示例
*/

public class HmeFrameControl extends HmeAjaxControl{

	@Override
	public Object validRole() {
		// Calls getFrameOptr(true) twice; the first call may already throw or perform the
		// auto-login, and the second then reads the operator back from the session.
		if (this.getFrameOptr(true) == null) {
			throw new LoginTimeoutException();
		}
		return this.getFrameOptr(true);
	}
	
	protected HmeFrameOptr getFrameOptr() {
		return this.getFrameOptr(true);
	}
	
	protected HmeFrameOptr getFrameOptr(boolean check) {
		HmeFrameOptr optr = null;
		try {
			optr = (HmeFrameOptr) this.getSession().getAttribute(HmeWebAppParamerter.SessionName_OptrName);
		} catch (Exception e) {
			e.printStackTrace();
		}
		if (check && optr == null) {
			//示例，使用admin快捷登录
			if (HmeWebAppParamerter.AutoLoginWithAdmin) {
				HmeFrameOptr opt = HmeSpringHelper.getBean(IHmeFrameOptrMapper.class).findByColumn("login_name", HmeWebAppParamerter.ParamName_AdminName);
				HmeWebHelper.getRequest().getSession().setAttribute(HmeWebAppParamerter.SessionName_OptrName, opt);
				return opt;
			}else {
				throw new LoginTimeoutException();
			}
		}else {
			return optr;
		}
	}

}
