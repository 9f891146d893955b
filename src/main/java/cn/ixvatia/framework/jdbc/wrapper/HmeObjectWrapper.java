/*
 * MapWrapper for map results that lower-cases every property name, so keys look the same whatever
 * case the database reports.
 */
package cn.ixvatia.framework.jdbc.wrapper;

import java.util.Map;

import org.apache.ibatis.reflection.MetaObject;
import org.apache.ibatis.reflection.wrapper.MapWrapper;

/**
 * Map 结果的包装：列名一律以小写作为 key，各数据库返回的大小写不同
 */
public class HmeObjectWrapper extends MapWrapper {

    public HmeObjectWrapper(MetaObject metaObject, Map<String, Object> map) {
        super(metaObject, map);
    }

    @Override
    public String findProperty(String name, boolean useCamelCaseMapping) {
        // useCamelCaseMapping is ignored: USER_NAME becomes user_name, never userName.
        return name == null ? null : name.toLowerCase();
    }
}
