/*
 * Starts a Quartz scheduler built from the thread settings in HmeModuleTimerParamHelper, then
 * loads every timer registration row through the mapper and schedules each enabled row for this
 * application as a cron-triggered job. init must run first, because initTimer relies on the
 * factory and mapper fields it sets. Each job's JobDetail carries its registration row in the job
 * data map under ParamName_Timer, and HmeTimerAbstract reads it back on every fire. After
 * scheduling, the first computed fire time is written back to the row through a partial update.
 */
package cn.ixvatia.module.timer;

import cn.ixvatia.data.module.timer.mapper.IHmeModuleTimerRegMapper;
import cn.ixvatia.data.module.timer.model.HmeModuleTimerReg;
import cn.ixvatia.framework.helper.core.HmeSpringHelper;
import cn.ixvatia.framework.helper.lang.HmeCollectionHelper;
import cn.ixvatia.framework.helper.lang.HmeMapHelper;
import cn.ixvatia.framework.helper.lang.HmeNumberHelper;
import cn.ixvatia.framework.helper.lang.HmeStringHelper;
import cn.ixvatia.framework.helper.log.HmeLogHelper;
import cn.ixvatia.framework.helper.time.HmeLocalDateHelper;
import cn.ixvatia.framework.module.HmeFrameModuleAbstract;

import java.time.LocalDateTime;
import java.util.List;
import java.util.Properties;

import org.quartz.CronExpression;
import org.quartz.CronScheduleBuilder;
import org.quartz.CronTrigger;
import org.quartz.JobBuilder;
import org.quartz.JobDetail;
import org.quartz.Job;
import org.quartz.JobKey;
import org.quartz.TriggerBuilder;
import org.quartz.impl.StdSchedulerFactory;

public class HmeModuerTimerMain extends HmeFrameModuleAbstract {
    /**
     * Fetched from Spring in init and reused by initTimer to write the next start time back.
     */
    private IHmeModuleTimerRegMapper iTimer = null;
    /**
     * Built in init; its scheduler registers, and optionally fires at once, each job in initTimer.
     */
    private StdSchedulerFactory factory = null;

    @Override
    public boolean init() {
        //#region 实例化工厂
        Properties props = new Properties();
        // The same daemon string drives the scheduler thread and the pool threads, so with "true"
        // none of them keeps the JVM alive.
        props.setProperty("org.quartz.scheduler.makeSchedulerThreadDaemon", HmeModuleTimerParamHelper.TimerThreadDaemon);
        props.setProperty("org.quartz.threadPool.class", "org.quartz.simpl.SimpleThreadPool");
        // Concatenating with an empty string turns the int into the String that Properties
        // requires.
        props.setProperty("org.quartz.threadPool.threadCount", "" + HmeModuleTimerParamHelper.TimerThreadCount);
        props.setProperty("org.quartz.threadPool.makeThreadsDaemons", HmeModuleTimerParamHelper.TimerThreadDaemon);
        try {
            factory = new StdSchedulerFactory(props);
            // The scheduler is already running when jobs are added, so each job fires as soon as
            // its trigger allows.
            factory.getScheduler().start();
        } catch (Exception ex) {
            HmeLogHelper.error("frame timer module load error , please check quartz's file");
            return false;
        }
        //#endregion

        //#region 注册所有计划任务
        iTimer = HmeSpringHelper.getBean(IHmeModuleTimerRegMapper.class);
        List<HmeModuleTimerReg> arrayTimer = null;
        try {
            // The list is walked in the order returned here, so the mapper's result order is the
            // registration order.
            arrayTimer = iTimer.all("timer_order");
        } catch (Exception ex) {
            HmeLogHelper.error(ex);
        }
        if (HmeCollectionHelper.isEmpty(arrayTimer)) {
            // A mapper failure leaves the list null, so init fails and the started scheduler is
            // shut down.
            try {
                factory.getScheduler().shutdown();
            } catch (Exception ex) {
                HmeLogHelper.error(ex);
            }
            return false;
        }
        //根据状态，过滤掉 设置成禁用的计划任务,注专于本应用程序名下的计划任务
        arrayTimer.stream().filter(p -> HmeNumberHelper.checkValue(p.getTimer_status())
                && HmeStringHelper.checkAppname(p.getTimer_appname()))
                .forEach(q -> initTimer(q));

        // Returns true even if some timers were skipped, because initTimer only logs its failures.
        return true;
        //#endregion
    }

    /**
     * Skips rows with a blank or invalid cron. Any failure while loading the class or scheduling
     * is logged, and the next row still gets registered.
     */
    private boolean initTimer(HmeModuleTimerReg timer) {
        //检查是否设置了cron表达式，无cron表达式时不注册计划任务
        if (HmeStringHelper.isEmpty(timer.getTimer_cron())) {
            return false;
        }
        timer.initTimerParam();
        // An invalid expression is logged with the timer name and skipped rather than thrown.
        if (!CronExpression.isValidExpression(timer.getTimer_cron())) {
            HmeLogHelper.error("frame timer [" + timer.getTimer_name() + "]，cron expression [" + timer.getTimer_cron() + "] is error !");
            return false;
        }

        //构造一个调度任务key
        JobKey key = new JobKey(HmeModuleTimerParamHelper.JobKeyStartWith + timer.getTimer_id(), HmeModuleTimerParamHelper.JobGroupName);
        try {
            //构造一个调度任务实例
            JobDetail jobDetail = JobBuilder.newJob(Class.forName(timer.getTimer_class()).asSubclass(Job.class)).withIdentity(key).build();

            //将当前计划任务，存入 sched.jobData
            jobDetail.getJobDataMap().put(HmeModuleTimerParamHelper.ParamName_Timer, timer);

            //如果提供了开始时间和结束时间，使用之
            LocalDateTime start_time = timer.getTimer_start_time();
            LocalDateTime end_time = timer.getTimer_end_time();
            // With no end time, the trigger runs for 30 years from registration.
            if (end_time == null) {
                end_time = LocalDateTime.now().plusYears(30);
            }
            if (start_time == null) {
                // With no start time, the first cron fire comes no earlier than 30 seconds after
                // registration.
                start_time = LocalDateTime.now().plusSeconds(30);
            }

            //构造一个Trigger，即调度的策略
            CronTrigger trigger = TriggerBuilder.newTrigger().withIdentity(HmeModuleTimerParamHelper.JobKeyStartWith + timer.getTimer_id(), HmeModuleTimerParamHelper.JobGroupName)
                    .withSchedule(CronScheduleBuilder.cronSchedule(timer.getTimer_cron())).startAt(HmeLocalDateHelper.toDate(start_time)).endAt(HmeLocalDateHelper.toDate(end_time))
                    .build();

            //注册计划任务
            factory.getScheduler().scheduleJob(jobDetail, trigger);
            //写入下次调度时间
            if (trigger.getNextFireTime() != null) {
                // Quartz fills in the trigger's next fire time during scheduleJob. It stays null
                // only when the cron has no fire time between start and end.
                timer.setTimer_next_start(HmeLocalDateHelper.toLocalDateTime(trigger.getNextFireTime()));

                // A fresh row carrying only the id and the next start time is passed to update.
                HmeModuleTimerReg tr = new HmeModuleTimerReg();
                tr.setTimer_id(timer.getTimer_id());
                tr.setTimer_next_start(timer.getTimer_next_start());
                try {
                    iTimer.update(tr);
                } catch (Exception ex) {
                }
            }

            //如果设置了计划任务自启动，那么直接启动
            boolean debug = HmeMapHelper.getParamValue(timer.getMapParam(), "ModuleDebug", false);
            // The auto flag fires the job once immediately, on top of its cron schedule.
            if (HmeNumberHelper.checkValue(timer.getTimer_auto())) {
                factory.getScheduler().triggerJob(key);

            }
            // The ModuleDebug timer parameter, default false, only controls this startup log line.
            if (debug) {
                HmeLogHelper.info("[Module][Timer]:timer[" + timer.getTimer_name() + "] started ...");
            }

        } catch (Exception ex) {
            HmeLogHelper.error(ex);
        }
        return false;
    }
}
