/*
 * Holds what is known about the mapper call running on a thread: the mapper interface and its
 * parent, the namespace, the invoked Method, the statement id, the arguments and the timing.
 * HmePageInterceptor reads it through HmeMapperMethodInterceptor.getContext(). It uses the
 * method's return type to decide whether to page, and the interface to find the record class.
 * OptrDelayInfo is an inner class, so each instance belongs to one context, and its toString reads
 * that context's fields at the moment it is called.
 */
package cn.ixvatia.framework.jdbc.interceptor;

import java.lang.reflect.Method;
import java.util.Arrays;

/**
 * 当前线程正在执行的 mapper 调用：mapper 接口、其父接口、命名空间、方法、语句 id、参数与耗时
 */
public class HmeDatabaseThreadContext {

    private Class<?> className;
    private Class<?> parentClassName;
    private String mapperNamespace;
    private Method method;
    private String statementId;
    /**
     * The setter stores the caller's array reference, so later changes to that array show up here
     * and in the toString output.
     */
    private Object[] parameters;
    private OptrDelayInfo delay;

    public Class<?> getClassName() {
        return className;
    }

    public void setClassName(Class<?> className) {
        this.className = className;
    }

    public Class<?> getParentClassName() {
        return parentClassName;
    }

    public void setParentClassName(Class<?> parentClassName) {
        this.parentClassName = parentClassName;
    }

    public String getMapperNamespace() {
        return mapperNamespace;
    }

    public void setMapperNamespace(String mapperNamespace) {
        this.mapperNamespace = mapperNamespace;
    }

    public Method getMethod() {
        return method;
    }

    public void setMethod(Method method) {
        this.method = method;
    }

    public String getStatementId() {
        return statementId;
    }

    public void setStatementId(String statementId) {
        this.statementId = statementId;
    }

    public Object[] getParameters() {
        return parameters;
    }

    public void setParameters(Object[] parameters) {
        this.parameters = parameters;
    }

    public OptrDelayInfo getDelay() {
        return delay;
    }

    public void setDelay(OptrDelayInfo delay) {
        this.delay = delay;
    }

    /**
     * 一次 mapper 调用的起止时间（毫秒）
     */
    public class OptrDelayInfo {
        /**
         * Both times are 0 until set, and toString subtracts them as they stand, so the cost is
         * only meaningful after both have been set.
         */
        private long startTime;
        private long endTime;

        public long getStartTime() {
            return startTime;
        }

        public void setStartTime(long startTime) {
            this.startTime = startTime;
        }

        public long getEndTime() {
            return endTime;
        }

        public void setEndTime(long endTime) {
            this.endTime = endTime;
        }

        @Override
        public String toString() {
            // deepToString prints nested arrays element by element and prints null parameters as
            // "null". Example: start 100 and end 135 gives "cost 35ms".
            return mapperNamespace + "." + statementId + " params=" + Arrays.deepToString(parameters)
                    + " cost " + (endTime - startTime) + "ms";
        }
    }
}
