/*
 * Base for every scheduled job body. On each fire, execute takes the registration row from the job
 * data, optionally reloads its parameters, runs start, then the subclass body, then writes the
 * last start, last end and next start back to the row, and finally end stores the run log. Quartz
 * does not run the same JobDetail concurrently, and changes made through setJobParam persist into
 * the next run.
 */
package cn.ixvatia.module.timer;

import cn.ixvatia.data.module.timer.mapper.IHmeModuleTimerLogMapper;
import cn.ixvatia.data.module.timer.mapper.IHmeModuleTimerRegMapper;
import cn.ixvatia.data.module.timer.model.HmeModuleTimerLog;
import cn.ixvatia.data.module.timer.model.HmeModuleTimerReg;
import cn.ixvatia.framework.helper.core.HmeSpringHelper;
import cn.ixvatia.framework.helper.lang.HmeMapHelper;
import cn.ixvatia.framework.helper.lang.HmeNumberHelper;
import cn.ixvatia.framework.helper.log.HmeLogHelper;
import cn.ixvatia.framework.helper.time.HmeLocalDateHelper;

import java.time.LocalDateTime;
import java.util.Date;

import org.quartz.DisallowConcurrentExecution;
import org.quartz.Job;
import org.quartz.JobExecutionContext;
import org.quartz.JobExecutionException;
import org.quartz.PersistJobDataAfterExecution;

@PersistJobDataAfterExecution //每次调用都重新实例化对象，但参数数据仍然可以保存不变
@DisallowConcurrentExecution
public abstract class HmeTimerAbstract implements Job {
    /**
     * Set again on each execution from the JobDetail data map, not injected.
     */
    protected HmeModuleTimerReg timer = null;
    protected IHmeModuleTimerRegMapper iTimer = null;
    /**
     * Stays null unless start creates it, and end inserts a log row only when it is non-null.
     */
    protected HmeModuleTimerLog log = null;
    protected JobExecutionContext jobContext; //供计划任务主体使用

    @Override
    public void execute(JobExecutionContext context) throws JobExecutionException {
        // Stored first, so the getJobParam and setJobParam helpers work inside the subclass body.
        this.jobContext = context;
        // Taken before any reload, so the recorded last start covers the reload and the body.
        LocalDateTime start_time = LocalDateTime.now();

        //读取 计划任务实体
        timer = (HmeModuleTimerReg) (context.getJobDetail().getJobDataMap().get(HmeModuleTimerParamHelper.ParamName_Timer));
        iTimer = HmeSpringHelper.getBean(IHmeModuleTimerRegMapper.class);
        //检查是否需要从数据库重新加载计划任务参数
        if (HmeNumberHelper.checkValue(timer.getTimer_reload())) {
            try {
                HmeModuleTimerReg tr = iTimer.find(timer.getTimer_id());
                timer.setTimer_param(tr.getTimer_param());
                timer.initTimerParam();
            } catch (Exception ex) {
                HmeLogHelper.error(ex);
            }
        }

        //计划任务启动时，需要检查是否需要记录日志，如是则构造一个timerlog
        start();

        //执行计划任务主体
        try {
            // Exceptions from the body are logged and swallowed, so the write-back and end still
            // run and Quartz sees a normal completion.
            execute();
        } catch (Exception ex) {
            HmeLogHelper.error(ex);
        }

        //回写计划任务主体中的最近开始时间，最近结束时间，下次开始时间
        HmeModuleTimerReg tr = new HmeModuleTimerReg();
        tr.setTimer_id(timer.getTimer_id());
        tr.setTimer_last_start(start_time);
        tr.setTimer_last_end(LocalDateTime.now());
        if (context != null) {
            // Quartz's next fire time for this trigger; it is null after the last fire, and then
            // the next start column is not set.
            Date date = context.getNextFireTime();
            if (date != null) {
                tr.setTimer_next_start(HmeLocalDateHelper.toLocalDateTime(date));
            }
        }
        try {
            iTimer.update(tr);
        } catch (Exception ex) {
            HmeLogHelper.error(ex);
        }

        //计划任务结束时，检查是否需要记录日志
        end();
    }

    /**
     * Subclass job body, called between start and end on every fire.
     */
    protected abstract void execute();


    /**
     * 子类继承此方法，实现计划任务主体中的初始化过程
     */
    protected void start() {
        // A log row is built only when the timer_log flag passes, with type "Normal" and the
        // current time as its start.
        if (HmeNumberHelper.checkValue(timer.getTimer_log())) {
            log = new HmeModuleTimerLog();
            log.setTimer_id(timer.getTimer_id());
            log.setStart_time(LocalDateTime.now());
            log.setLog_type("Normal");
        }
    }

    /**
     * 子类继承此方法，实现计划任务主体中的结束过程
     */
    protected void end() {
        if (log != null) {
            // A subclass may set its own end time or success value before end runs; these defaults
            // fill in only unset fields, so success becomes 1 unless marked otherwise.
            if (log.getEnd_time() == null) {
                log.setEnd_time(LocalDateTime.now());
            }
            if (log.getTimer_success() == null) {
                log.setTimer_success(1);
            }
            try {
                HmeSpringHelper.getBean(IHmeModuleTimerLogMapper.class).insert(log);
            } catch (Exception ex) {
                HmeLogHelper.error(ex);
            }
        }
    }

    /**
     * 取计划任务配置中约定的变量
     *
     * @param param_name
     * @param clazz
     * @param <T>
     * @return
     */
    protected <T> T getTimerParam(String param_name, Class<T> clazz) {
        // Looks up the parsed timer parameters, which may have just been reloaded in execute.
        return HmeMapHelper.getParamValue(timer.getMapParam(), param_name, clazz);
    }

    /**
     * 取计划任务配置中约定的变量
     *
     * @param param_name
     * @param default_value
     * @param <T>
     * @return
     */
    protected <T> T getTimerParam(String param_name, T default_value) {
        return HmeMapHelper.getParamValue(timer.getMapParam(), param_name, default_value);
    }

    /**
     * 从合并后的JobDataMap中取参数，未设置时返回null
     */
    protected <T> T getJobParam(String param_name, Class<T> clazz) {
        // The merged map also holds trigger data, which overrides job data. The unchecked cast
        // means a wrong type fails only when the caller uses the result.
        if (!jobContext.getMergedJobDataMap().containsKey(param_name)) {
            return null;
        }
        return (T) jobContext.getMergedJobDataMap().get(param_name);
    }

    /**
     * 从JobDetail的JobDataMap中取参数，未设置时返回默认值
     */
    protected <T> T getJobParam(String param_name, T default_value) {
        // Reads only the JobDetail map, so values set through setJobParam are visible here and
        // trigger data is not.
        if (!jobContext.getJobDetail().getJobDataMap().containsKey(param_name)) {
            return default_value;
        }
        return (T) jobContext.getJobDetail().getJobDataMap().get(param_name);
    }

    /**
     * 向JobDetail的JobDataMap中写入参数
     *
     * @param param_name
     * @param param_value
     */
    protected void setJobParam(String param_name, Object param_value) {
        // Written into the JobDetail map, which the persist annotation saves, so the value is
        // still there on the next run.
        this.jobContext.getJobDetail().getJobDataMap().put(param_name, param_value);
    }
}
