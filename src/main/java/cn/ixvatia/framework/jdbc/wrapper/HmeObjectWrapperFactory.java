/*
 * Tells MyBatis to use HmeObjectWrapper for any non-null Map and to leave every other object to
 * its default reflection handling.
 */
package cn.ixvatia.framework.jdbc.wrapper;

import java.util.Map;

import org.apache.ibatis.reflection.MetaObject;
import org.apache.ibatis.reflection.wrapper.ObjectWrapper;
import org.apache.ibatis.reflection.wrapper.ObjectWrapperFactory;

public class HmeObjectWrapperFactory implements ObjectWrapperFactory {

    @Override
    public boolean hasWrapperFor(Object object) {
        if(object != null) {
            if(object instanceof Map) {
                return true;
            }
        }
        return false;
    }

    @Override
    public ObjectWrapper getWrapperFor(MetaObject metaObject, Object object) {
        // MyBatis calls this only for objects that hasWrapperFor accepted, so the raw Map cast
        // always holds here.
        return new HmeObjectWrapper(metaObject, (Map) object);
    }
}
