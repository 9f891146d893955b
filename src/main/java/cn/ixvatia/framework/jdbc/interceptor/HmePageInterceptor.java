/*
 * Wraps the MyBatis Executor.query call. For an ordinary query whose parameters name a record
 * class, it swaps in a copy of the statement whose inline result map targets that class. For a
 * query that should return Pageable, it checks the order text, runs a COUNT wrapped around the
 * statement's SQL, runs the dialect's limited SQL, and returns a one-element list holding the
 * filled Pageable. Copies keep the original parameter mappings and additional parameters through
 * sqlSource. builder is also reused by HmeUpdateInterceptor to clone a statement with a key
 * generator.
 */
package cn.ixvatia.framework.jdbc.interceptor;

import cn.ixvatia.framework.core.HmeAppParamerter;
import cn.ixvatia.framework.exception.BusinessException;
import cn.ixvatia.framework.jdbc.constant.SqlProviderConstant;
import cn.ixvatia.framework.jdbc.core.HmeJdbcConfig;
import cn.ixvatia.framework.jdbc.entity.Pageable;
import cn.ixvatia.framework.jdbc.generator.SqlGeneratorAbstract;
import cn.ixvatia.framework.jdbc.helper.HmeSQLHelper;
import cn.ixvatia.framework.jdbc.provider.HmeProviderFactory;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.List;
import java.util.Map;

import org.apache.ibatis.executor.Executor;
import org.apache.ibatis.mapping.BoundSql;
import org.apache.ibatis.mapping.MappedStatement;
import org.apache.ibatis.mapping.ParameterMapping;
import org.apache.ibatis.mapping.ResultMap;
import org.apache.ibatis.mapping.SqlSource;
import org.apache.ibatis.plugin.Interceptor;
import org.apache.ibatis.plugin.Intercepts;
import org.apache.ibatis.plugin.Invocation;
import org.apache.ibatis.plugin.Signature;
import org.apache.ibatis.session.ResultHandler;
import org.apache.ibatis.session.RowBounds;

/**
 * 查询拦截：
 * <br/> 1.参数含 return_class 或 java_class 时，结果映射为该类（*Other 系列方法）
 * <br/> 2.返回 Pageable 的查询，执行 count 与分页查询，返回带 total 与 records 的 Pageable
 */
@Intercepts({@Signature(type = Executor.class, method = "query",
        args = {MappedStatement.class, Object.class, RowBounds.class, ResultHandler.class})})
public class HmePageInterceptor implements Interceptor {

    @Override
    public Object intercept(Invocation invocation) throws Throwable {
        Object[] args = invocation.getArgs();
        MappedStatement ms = (MappedStatement) args[0];
        Object param = args[1];
        // A statement with no result maps counts as Object, so the record-class branch below can
        // still apply; otherwise only the first map's type is looked at.
        Class<?> resultType = ms.getResultMaps().isEmpty() ? Object.class : ms.getResultMaps().get(0).getType();
        HmeDatabaseThreadContext context = HmeMapperMethodInterceptor.getContext();
        // Paging applies when either the statement's result type or the invoked mapper method's
        // declared return type is Pageable. A null context or method leaves only the first test.
        boolean page = resultType == Pageable.class
                || (context != null && context.getMethod() != null && context.getMethod().getReturnType() == Pageable.class);
        // The return_class parameter wins over java_class; a value that is present but is not a
        // Class counts as absent.
        Class<?> recordClass = getParam(param, SqlProviderConstant.PARAM_RETURN_CLASS, Class.class);
        if (recordClass == null) {
            recordClass = getParam(param, SqlProviderConstant.PARAM_JAVA_CLASS, Class.class);
        }
        if (!page) {
            /* *Other 方法的返回类型在 mapper 中只是 T 或 List<T>，以参数中的类映射 */
            if (recordClass != null && (resultType == Object.class || Collection.class.isAssignableFrom(resultType))) {
                // The new id appends the class's simple name, e.g. statement x.find with record
                // class Foo becomes x.find_Foo.
                args[0] = copy(ms, ms.getId() + "_" + recordClass.getSimpleName(), ms.getSqlSource(), recordClass);
            }
            return invocation.proceed();
        }
        // The record class falls back in this order: the parameter, then the provider's parent
        // class of the mapper interface, then the statement's own result type.
        if (recordClass == null && context != null) {
            recordClass = HmeProviderFactory.getInstance().getParentClass(context.getClassName());
        }
        if (recordClass == null) {
            recordClass = resultType;
        }
        /* 以文本拼入 SQL 的排序，先检查；checkSimple 放过不含空格的表达式（如 (select(1))），故只许列名 */
        for (String key : new String[]{SqlProviderConstant.PARAM_PAGE_ORDER, SqlProviderConstant.PARAM_PAGE_TYPE}) {
            String text = getParam(param, key, String.class);
            HmeSQLHelper.checkSimple(text);
            // [\w.]* allows only letters, digits, underscores and dots. So t.login_name passes,
            // while "login_name desc" and ",(select(1))" throw; null skips the check.
            if (text != null && !text.matches("[\\w.]*")) {
                throw new BusinessException("检查到SQL注入，禁止此操作！");
            }
        }

        Integer start = getParam(param, SqlProviderConstant.PARAM_PAGE_START, Integer.class);
        Integer limit = getParam(param, SqlProviderConstant.PARAM_PAGE_LIMIT, Integer.class);
        Integer group = getParam(param, SqlProviderConstant.PARAM_PAGE_GROUP, Integer.class);
        Pageable pageable = new Pageable();
        // Missing values get defaults: start 0, with limit and group taken from HmeAppParamerter.
        // A present value that is not an Integer is treated as missing.
        pageable.setStart(start == null ? 0 : start);
        pageable.setLimit(limit == null ? HmeAppParamerter.DatabasePageLimit : limit);
        pageable.setGroup(group == null ? HmeAppParamerter.DatabasePageGroup : group);

        Executor executor = (Executor) invocation.getTarget();
        // The SQL is resolved once from the real parameter, so any dynamic SQL is fixed here and
        // both derived statements reuse this text and its placeholders.
        BoundSql boundSql = ms.getBoundSql(param);
        String sql = boundSql.getSql();

        // Example: "select * from t where a=?" becomes "SELECT COUNT(1) FROM (select * from t
        // where a=?) hme_count". The ? placeholders keep their order, so the original mappings
        // still line up, and the alias satisfies databases such as MySQL that require derived
        // tables to be named.
        MappedStatement countMs = copy(ms, ms.getId() + "_count", sqlSource(ms, boundSql, "SELECT COUNT(1) FROM (" + sql + ") hme_count"), Long.class);
        List<Object> count = executor.query(countMs, param, RowBounds.DEFAULT, Executor.NO_RESULT_HANDLER);
        // An empty result or a null first value gives a total of 0; otherwise any Number is
        // narrowed to long.
        pageable.setTotal(count.isEmpty() || count.get(0) == null ? 0L : ((Number) count.get(0)).longValue());

        // The dialect always comes from the data type of HmeJdbcConfig.DefaultJdbcProperty,
        // whatever the statement's configuration.
        String limitSql = SqlGeneratorAbstract.getInstance(HmeJdbcConfig.DefaultJdbcProperty.getDataType())
                .limit(sql, pageable.getStart(), pageable.getLimit());
        MappedStatement pageMs = copy(ms, ms.getId() + "_page", sqlSource(ms, boundSql, limitSql), recordClass);
        // RowBounds.DEFAULT keeps MyBatis from applying its own in-memory offset on top of the SQL
        // limit.
        List<Object> records = executor.query(pageMs, param, RowBounds.DEFAULT, Executor.NO_RESULT_HANDLER);
        pageable.setRecords(records);

        // Executor.query must return a List, so the Pageable is wrapped as the single element that
        // a mapper method returning Pageable receives.
        List<Object> result = new ArrayList<>(1);
        result.add(pageable);
        return result;
    }

    /**
     * 从 mapper 参数中取值，参数不是 Map 或没有该键时返回 null
     */
    private static <T> T getParam(Object param, String key, Class<T> clazz) {
        // The containsKey check comes first because MyBatis's ParamMap throws BindingException
        // from get for keys it does not hold.
        if (param instanceof Map && ((Map<?, ?>) param).containsKey(key)) {
            Object value = ((Map<?, ?>) param).get(key);
            if (clazz.isInstance(value)) {
                return clazz.cast(value);
            }
        }
        return null;
    }

    /**
     * 以新 SQL 生成 SqlSource，沿用原语句的参数映射与附加参数
     */
    private static SqlSource sqlSource(MappedStatement ms, BoundSql boundSql, String sql) {
        // MyBatis calls this lambda whenever it needs SQL. It always emits the fixed text and the
        // mappings captured from the original BoundSql, bound to the parameter object passed in.
        return parameterObject -> {
            BoundSql newBoundSql = new BoundSql(ms.getConfiguration(), sql, boundSql.getParameterMappings(), parameterObject);
            for (ParameterMapping mapping : boundSql.getParameterMappings()) {
                String property = mapping.getProperty();
                // Additional parameters, such as foreach items or bind variables, exist only on
                // the original BoundSql. Without copying them, placeholders that refer to them
                // could not be resolved.
                if (boundSql.hasAdditionalParameter(property)) {
                    newBoundSql.setAdditionalParameter(property, boundSql.getAdditionalParameter(property));
                }
            }
            return newBoundSql;
        };
    }

    /**
     * 复制 MappedStatement，换上 SqlSource 与结果类型（结果类型为 null 时沿用原结果映射）
     */
    static MappedStatement.Builder builder(MappedStatement ms, String id, SqlSource sqlSource) {
        // Every setting except the id and SQL source is taken from the original, so caching,
        // timeout, fetch size and key generation behave the same on the copy.
        MappedStatement.Builder builder = new MappedStatement.Builder(ms.getConfiguration(), id, sqlSource, ms.getSqlCommandType())
                .resource(ms.getResource())
                .fetchSize(ms.getFetchSize())
                .timeout(ms.getTimeout())
                .statementType(ms.getStatementType())
                .keyGenerator(ms.getKeyGenerator())
                .databaseId(ms.getDatabaseId())
                .lang(ms.getLang())
                .resultOrdered(ms.isResultOrdered())
                .resultSetType(ms.getResultSetType())
                .parameterMap(ms.getParameterMap())
                .resultMaps(ms.getResultMaps())
                .flushCacheRequired(ms.isFlushCacheRequired())
                .useCache(ms.isUseCache())
                .cache(ms.getCache());
        if (ms.getKeyProperties() != null) {
            // MappedStatement holds key properties and columns as arrays but the builder takes
            // comma-separated strings, so they are joined back here.
            builder.keyProperty(String.join(",", ms.getKeyProperties()));
        }
        if (ms.getKeyColumns() != null) {
            builder.keyColumn(String.join(",", ms.getKeyColumns()));
        }
        return builder;
    }

    private static MappedStatement copy(MappedStatement ms, String id, SqlSource sqlSource, Class<?> resultType) {
        // An inline result map with no explicit mappings lets MyBatis auto-map columns onto
        // resultType; the count statement passes Long.class.
        ResultMap resultMap = new ResultMap.Builder(ms.getConfiguration(), id + "-Inline", resultType, Collections.emptyList()).build();
        // Setting resultMaps again replaces the original maps that builder copied.
        return builder(ms, id, sqlSource).resultMaps(Collections.singletonList(resultMap)).build();
    }
}
