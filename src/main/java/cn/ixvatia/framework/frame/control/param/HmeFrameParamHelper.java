/*
 * Loads configuration parameters through the mapper bean, keeps only rows meant for this
 * application, and caches them in a new instance that replaces the shared one. After loading,
 * every parameter value is handed to setStaticFields for HmeAppParamerter, for HmeWebAppParamerter
 * and, if AppParamHelper names one, for a further class. create(true) repeats the whole load and
 * copy.
 */
package cn.ixvatia.framework.frame.control.param;

import cn.ixvatia.data.frame.mapper.IHmeFrameParamMapper;
import cn.ixvatia.data.frame.model.HmeFrameParam;
import cn.ixvatia.framework.core.HmeAppParamerter;
import cn.ixvatia.framework.helper.core.HmeSpringHelper;
import cn.ixvatia.framework.helper.lang.HmeBeanHelper;
import cn.ixvatia.framework.helper.lang.HmeMapHelper;
import cn.ixvatia.framework.helper.lang.HmeStringHelper;
import cn.ixvatia.framework.helper.log.HmeLogHelper;
import cn.ixvatia.framework.web.context.HmeWebAppParamerter;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class HmeFrameParamHelper{
    private static volatile HmeFrameParamHelper helper = null;

    private Map<String, HmeFrameParam> mapParams = null;
    private List<HmeFrameParam> arrayParams = null;

    private HmeFrameParamHelper(){}

    public static HmeFrameParamHelper create(){
        return create(false);
    }

    public static HmeFrameParamHelper create(boolean refresh){
        if(helper == null || refresh){
            synchronized(HmeFrameParamHelper.class) {
                if (helper == null || refresh) {
                    // The instance is filled completely before it is assigned to helper, so
                    // callers never receive a half-built cache.
                    HmeFrameParamHelper created = new HmeFrameParamHelper();
                    created.mapParams = new HashMap<>();
                    created.arrayParams = new ArrayList<>();

                    try {
                        HmeSpringHelper.getBean(IHmeFrameParamMapper.class).all().forEach(p -> {
                            // An empty param_appname applies to every application; otherwise
                            // AppName only needs to appear inside it, so admin,portal matches
                            // portal. A duplicate param_name overwrites the map entry, but both
                            // rows stay in the list.
                            if (HmeStringHelper.isEmpty(p.getParam_appname()) || p.getParam_appname().indexOf(HmeAppParamerter.AppName) > -1) {
                                created.mapParams.put(p.getParam_name(), p);
                                created.arrayParams.add(p);
                            }
                        });
                    } catch (Exception e) {
                        // A load failure is only logged, and the helper is still published with
                        // whatever rows were read before it, possibly none.
                        HmeLogHelper.error(e);
                    }

                    created.setValues();
                    helper = created;
                }
            }
        }

        return helper;
    }

    public HmeFrameParam getParam(String param_name){
        return mapParams.getOrDefault(param_name, null);
    }

    public <T> T getParamValue(String param_name, T default_value){
        HmeFrameParam param = getParam(param_name);
        if(param == null){
            return default_value;
        }else{
            // The single value is wrapped in a one-entry map so it goes through the map helper
            // together with the caller's default.
            return HmeMapHelper.getParamValue(Collections.singletonMap(param_name, param.getParam_value()), param_name, default_value);
        }
    }

    public List<HmeFrameParam> getParam(){
        return arrayParams;
    }

    private void setValues(){
        Map<String, Object> map = new HashMap<>();

        mapParams.forEach((key, p) -> {
            map.put(key, p.getParam_value());
        });

        HmeBeanHelper.setStaticFields(HmeAppParamerter.class, map);
        HmeBeanHelper.setStaticFields(HmeWebAppParamerter.class, map);
        // The extra class is looked up by name only after the two calls above, and a failure to
        // find or fill it is logged without stopping the load.
        if(HmeStringHelper.hasValue(HmeAppParamerter.AppParamHelper)){
            try {
                HmeBeanHelper.setStaticFields(Class.forName(HmeAppParamerter.AppParamHelper), map);
            } catch (Exception e) {
                HmeLogHelper.error(e);
            }
        }
    }
}
