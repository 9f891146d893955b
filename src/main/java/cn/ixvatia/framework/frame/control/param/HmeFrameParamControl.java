package cn.ixvatia.framework.frame.control.param;

import cn.ixvatia.framework.frame.control.HmeFrameControl;

import org.springframework.web.bind.annotation.RequestMapping;
import org.springframework.web.bind.annotation.RestController;

/**
 * 参数 Control
 */
@RestController
@RequestMapping("frame/param/")
public class HmeFrameParamControl extends HmeFrameControl {
}
