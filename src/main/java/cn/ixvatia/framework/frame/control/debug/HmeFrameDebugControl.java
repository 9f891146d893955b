/*
 * Base controller that admits requests only while HmeAppParamerter.AppDebug is true.
 */
package cn.ixvatia.framework.frame.control.debug;

import cn.ixvatia.framework.core.HmeAppParamerter;
import cn.ixvatia.framework.frame.control.HmeAjaxControl;
import cn.ixvatia.framework.frame.helper.HmeWebHelper;

public class HmeFrameDebugControl extends HmeAjaxControl {

	@Override
	public Object validRole() {
		// With debug mode off it writes an alert to the response and returns false instead of
		// throwing.
		if (!HmeAppParamerter.AppDebug) {
			HmeWebHelper.writeAlert("This optration must run in debug mode");
			return false;
		}
		return true;
	}

}
