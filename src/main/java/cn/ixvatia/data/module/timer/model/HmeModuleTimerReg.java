/*
 * Holds one row of the HME_MODULE_TIMER_REG table, keyed by TIMER_ID, describing a scheduled job
 * with its cron expression, target class, schedule window, run order, flags and run times. Columns
 * map to snake_case fields whose accessors only store and return values, so nothing here checks
 * the cron text or the time range. The raw parameter text in timer_param becomes a map only when
 * initTimerParam is called, and getMapParam reads that cached result.
 */
package cn.ixvatia.data.module.timer.model;

import cn.ixvatia.framework.helper.lang.HmeMapHelper;
import cn.ixvatia.framework.jdbc.core.HmeColumn;
import cn.ixvatia.framework.jdbc.core.HmeTable;

import java.time.LocalDateTime;
import java.util.Map;

/**********************************************
 * Schedule任务注册表
 */
@HmeTable(name = "HME_MODULE_TIMER_REG", key={"TIMER_ID"})
public class HmeModuleTimerReg{
	//任务ID
	private Integer timer_id;
	//任务名称
	private String timer_name;
	//CRON表达式
	private String timer_cron;
	//任务包名
	private String timer_class;
	//任务参数
	private String timer_param;
	//任务组
	private String timer_group;
	//任务所属系统
	private String timer_appname;
	//任务计划开始时间
	private LocalDateTime timer_start_time;
	//任务计划结束时间
	private LocalDateTime timer_end_time;
	//任务执行顺序
	private Integer timer_order;
	//任务状态
	private Integer timer_status;
	//是否自动启动
	private Integer timer_auto;
	//是否重新加载
	private Integer timer_reload;
	//下次执行时间
	private LocalDateTime timer_next_start;
	//上次执行时间
	private LocalDateTime timer_last_start;
	//上次执行结束时间
	private LocalDateTime timer_last_end;
	//是否记录执行日志
	private Integer timer_log;
	//备注
	private String timer_note;

	/***
	 * 任务ID
	 */
	public Integer getTimer_id() {
		return this.timer_id;
	}

	// Sets the field mapped to TIMER_ID, the only key column declared in @HmeTable.
	public void setTimer_id(Integer timer_id) {
		this.timer_id = timer_id; 
	}

	/***
	 * 任务名称
	 */
	public String getTimer_name() {
		return this.timer_name;
	}

	public void setTimer_name(String timer_name) {
		this.timer_name = timer_name; 
	}

	/***
	 * CRON表达式
	 */
	public String getTimer_cron() {
		return this.timer_cron;
	}

	public void setTimer_cron(String timer_cron) {
		this.timer_cron = timer_cron; 
	}

	/***
	 * 任务包名
	 */
	public String getTimer_class() {
		return this.timer_class;
	}

	public void setTimer_class(String timer_class) {
		this.timer_class = timer_class; 
	}

	/***
	 * 任务参数
	 */
	public String getTimer_param() {
		return this.timer_param;
	}

	public void setTimer_param(String timer_param) {
		// Replacing the raw parameter text does not touch mapParam; call initTimerParam again
		// afterwards, or getMapParam keeps returning the map parsed from the old text.
		this.timer_param = timer_param; 
	}

	/***
	 * 任务组
	 */
	public String getTimer_group() {
		return this.timer_group;
	}

	public void setTimer_group(String timer_group) {
		this.timer_group = timer_group; 
	}

	/***
	 * 任务所属系统
	 */
	public String getTimer_appname() {
		return this.timer_appname;
	}

	public void setTimer_appname(String timer_appname) {
		this.timer_appname = timer_appname; 
	}

	/***
	 * 任务计划开始时间
	 */
	public LocalDateTime getTimer_start_time() {
		return this.timer_start_time;
	}

	public void setTimer_start_time(LocalDateTime timer_start_time) {
		this.timer_start_time = timer_start_time; 
	}

	/***
	 * 任务计划结束时间
	 */
	public LocalDateTime getTimer_end_time() {
		return this.timer_end_time;
	}

	public void setTimer_end_time(LocalDateTime timer_end_time) {
		this.timer_end_time = timer_end_time; 
	}

	/***
	 * 任务执行顺序
	 */
	public Integer getTimer_order() {
		return this.timer_order;
	}

	public void setTimer_order(Integer timer_order) {
		this.timer_order = timer_order; 
	}

	/***
	 * 任务状态
	 */
	public Integer getTimer_status() {
		return this.timer_status;
	}

	public void setTimer_status(Integer timer_status) {
		this.timer_status = timer_status; 
	}

	/***
	 * 是否自动启动
	 */
	public Integer getTimer_auto() {
		// Like the other Integer flags, this returns null when the column was never set, so
		// callers comparing it with a number must handle null first.
		return this.timer_auto;
	}

	public void setTimer_auto(Integer timer_auto) {
		this.timer_auto = timer_auto; 
	}

	/***
	 * 是否重新加载
	 */
	public Integer getTimer_reload() {
		return this.timer_reload;
	}

	public void setTimer_reload(Integer timer_reload) {
		this.timer_reload = timer_reload; 
	}

	/***
	 * 下次执行时间
	 */
	public LocalDateTime getTimer_next_start() {
		return this.timer_next_start;
	}

	public void setTimer_next_start(LocalDateTime timer_next_start) {
		this.timer_next_start = timer_next_start; 
	}

	/***
	 * 上次执行时间
	 */
	public LocalDateTime getTimer_last_start() {
		return this.timer_last_start;
	}

	public void setTimer_last_start(LocalDateTime timer_last_start) {
		this.timer_last_start = timer_last_start; 
	}

	/***
	 * 上次执行结束时间
	 */
	public LocalDateTime getTimer_last_end() {
		return this.timer_last_end;
	}

	public void setTimer_last_end(LocalDateTime timer_last_end) {
		this.timer_last_end = timer_last_end; 
	}

	/***
	 * 是否记录执行日志
	 */
	public Integer getTimer_log() {
		return this.timer_log;
	}

	public void setTimer_log(Integer timer_log) {
		this.timer_log = timer_log; 
	}

	/***
	 * 备注
	 */
	public String getTimer_note() {
		return this.timer_note;
	}

	public void setTimer_note(String timer_note) {
		this.timer_note = timer_note; 
	}

	
	// Kept out of inserts by insertable = false, so the parsed map never becomes a column value;
	// it stays null until initTimerParam runs.
	@HmeColumn(insertable = false)
	protected Map<String,String> mapParam;
	
	public Map<String,String> getMapParam() {
		// Returns the cached map as is: null before the first initTimerParam call, and unchanged
		// by later edits to timer_param.
		return this.mapParam;
	}
	
	public void initTimerParam() {
		// Rebuilds mapParam from the current timer_param text through HmeMapHelper.toMap and
		// overwrites any earlier map; the accepted text format is defined by that helper.
		this.mapParam = HmeMapHelper.toMap(this.timer_param);
	}

}
