/*
 * Wraps each intercepted method call to record which mapper interface and method ran, time it, and
 * log a warning when it runs too long. invoke builds a context from the invocation and stores it
 * in a static ThreadLocal, so getContext can reach it anywhere on the same thread.
 * startDatabaseOptr and endDatabaseOptr then bracket invocation.proceed(). Both helpers read the
 * context back through getContext, so setContext must come first and removeContext last.
 */
package cn.ixvatia.framework.jdbc.interceptor;

import cn.ixvatia.framework.core.HmeAppParamerter;
import cn.ixvatia.framework.helper.log.HmeLogHelper;
import cn.ixvatia.framework.helper.thread.HmeThreadHelper;

import java.util.Objects;

import org.aopalliance.intercept.MethodInterceptor;
import org.aopalliance.intercept.MethodInvocation;
import org.springframework.util.ClassUtils;

public class HmeMapperMethodInterceptor implements MethodInterceptor{

    /**
     * 存储当前线程执行对象
     */
    private static final ThreadLocal<HmeDatabaseThreadContext> MAPPER_CONTEXT = new ThreadLocal<>();

    @Override
    public Object invoke(MethodInvocation invocation) throws Throwable {

        Object result = null;

        // The context is stored before startDatabaseOptr because that method fetches it through
        // getContext rather than taking it as an argument.
        setContext(getCurrentThreadContext(invocation));
        startDatabaseOptr();

        try{
            result = invocation.proceed();
        }
        finally{
            // Runs even when proceed throws. It ends the timing and HmeThreadHelper scope first,
            // then clears the ThreadLocal so a pooled thread does not carry this context into
            // later work.
            endDatabaseOptr();
            removeContext();
        }

        return result;
    }


    private HmeDatabaseThreadContext getCurrentThreadContext(MethodInvocation invocation){

        HmeDatabaseThreadContext context = new HmeDatabaseThreadContext();

        Class<?> clazz = Objects.requireNonNull(invocation.getThis()).getClass();
        // The target class must implement at least one interface, or indexing [0] below throws.
        Class[] targetInterfaces = ClassUtils.getAllInterfacesForClass(clazz, clazz.getClassLoader());
        Class[] parentClass = targetInterfaces[0].getInterfaces();

        // getInterfaces returns an empty array when there are no superinterfaces, so the length
        // check decides, and only the first one is kept.
        if(parentClass != null && parentClass.length > 0){
            context.setParentClassName(parentClass[0]);
        }

        context.setClassName(targetInterfaces[0]);
        context.setMapperNamespace(targetInterfaces[0].getName());
        context.setMethod(invocation.getMethod());
        // Only the simple method name is used, so overloaded methods get the same statement id.
        context.setStatementId(invocation.getMethod().getName());
        context.setParameters(invocation.getArguments());

        return context;
    }

    /**
     * Returns null on a thread that is not inside invoke.
     */
    public static HmeDatabaseThreadContext getContext(){

        return MAPPER_CONTEXT.get();
    }

    private void startDatabaseOptr(){

        HmeDatabaseThreadContext context = getContext();
        HmeThreadHelper.enter(context.getMapperNamespace(), context.getStatementId());

        HmeDatabaseThreadContext.OptrDelayInfo delay = context.new OptrDelayInfo();
        delay.setStartTime(System.currentTimeMillis());
        context.setDelay(delay);
    }

    private void endDatabaseOptr(){

        HmeDatabaseThreadContext context = getContext();
        HmeDatabaseThreadContext.OptrDelayInfo delay = context.getDelay();

        delay.setEndTime(System.currentTimeMillis());

        HmeThreadHelper.exit();

        // Integer division truncates: 2999 ms gives 2, so with a threshold of 3 no warning is
        // logged until at least 3000 ms.
        if((delay.getEndTime() - delay.getStartTime()) / 1000L >= HmeAppParamerter.DatabaseWarnDelaySeconds){

            HmeLogHelper.warn("database optr  expire time: execute [" + delay + "]");
        }
    }

    private void setContext(HmeDatabaseThreadContext context){

        MAPPER_CONTEXT.set(context);
    }

    private void removeContext(){

        MAPPER_CONTEXT.remove();
    }
}
