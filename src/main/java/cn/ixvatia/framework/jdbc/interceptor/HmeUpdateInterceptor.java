/*
 * Intercepts Executor.update so that generated keys are written back to the entity. It acts only
 * for an INSERT whose parameter map holds a non-null entry under
 * SqlProviderConstant.PARAM_OBJECT_ENTITY. It looks up the entity's table metadata from
 * HmeProviderFactory, requires exactly one primary column, and reads that column's property by
 * reflection. If the property is still null, it replaces the statement with a copy that uses
 * Jdbc3KeyGenerator aimed at that property. Every other case proceeds with the statement
 * unchanged.
 */
package cn.ixvatia.framework.jdbc.interceptor;

import cn.ixvatia.framework.jdbc.constant.SqlProviderConstant;
import cn.ixvatia.framework.jdbc.entity.JdbcColumn;
import cn.ixvatia.framework.jdbc.entity.JdbcTable;
import cn.ixvatia.framework.jdbc.provider.HmeProviderFactory;

import java.lang.reflect.Field;
import java.util.Map;

import org.apache.ibatis.executor.Executor;
import org.apache.ibatis.executor.keygen.Jdbc3KeyGenerator;
import org.apache.ibatis.mapping.MappedStatement;
import org.apache.ibatis.mapping.SqlCommandType;
import org.apache.ibatis.plugin.Interceptor;
import org.apache.ibatis.plugin.Intercepts;
import org.apache.ibatis.plugin.Invocation;
import org.apache.ibatis.plugin.Signature;

/**
 * insert(object_entity) 时，由数据库生成的主键写回实体的主键属性（单主键且主键值为空时）
 */
@Intercepts({@Signature(type = Executor.class, method = "update", args = {MappedStatement.class, Object.class})})
public class HmeUpdateInterceptor implements Interceptor {

    @Override
    public Object intercept(Invocation invocation) throws Throwable {
        MappedStatement ms = (MappedStatement) invocation.getArgs()[0];
        Object param = invocation.getArgs()[1];
        if (ms.getSqlCommandType() != SqlCommandType.INSERT || !(param instanceof Map)
                || !((Map<?, ?>) param).containsKey(SqlProviderConstant.PARAM_OBJECT_ENTITY)) {
            return invocation.proceed();
        }
        Object entity = ((Map<?, ?>) param).get(SqlProviderConstant.PARAM_OBJECT_ENTITY);
        if (entity == null) {
            return invocation.proceed();
        }
        JdbcTable table = HmeProviderFactory.getInstance().getTable(entity.getClass());
        String[] keys = table.getPrimary_columns();
        // Tables with no primary column, or with several, get no key write-back.
        if (keys == null || keys.length != 1) {
            return invocation.proceed();
        }
        for (JdbcColumn column : table.getColumns()) {
            // Names are compared ignoring case, so a primary key listed as ID still matches column
            // id.
            if (!column.getColumn_name().equalsIgnoreCase(keys[0])) {
                continue;
            }
            // getDeclaredField sees only fields declared on the table class itself, not inherited
            // ones; a missing field makes intercept throw NoSuchFieldException.
            Field field = table.getClass_name().getDeclaredField(column.getField_name());
            field.setAccessible(true);
            // A key the caller has already set is kept, and no key generator is added.
            if (field.get(entity) == null) {
                // Invocation exposes its live argument array, so replacing element 0 changes what
                // proceed runs. The key property is prefixed with the map key so MyBatis writes
                // into the entity inside the parameter map.
                invocation.getArgs()[0] = HmePageInterceptor.builder(ms, ms.getId(), ms.getSqlSource())
                        .keyGenerator(Jdbc3KeyGenerator.INSTANCE)
                        .keyProperty(SqlProviderConstant.PARAM_OBJECT_ENTITY + "." + column.getField_name())
                        .keyColumn(column.getColumn_name().toLowerCase())
                        .build();
            }
            // Only the single primary column needs handling, so the loop ends here.
            break;
        }
        return invocation.proceed();
    }
}
