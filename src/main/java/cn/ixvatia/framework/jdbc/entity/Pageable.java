/*
 * Carries a page request (a zero-based row offset, page size, total row count and pages per group)
 * and turns it into the display-oriented Pagination model. setRecords triggers makePagination, so
 * start, limit, total and group must be set before it is called. Each makePagination call rebuilds
 * the Pagination from scratch, rounding page counts up and gathering pages into groups of group
 * pages.
 */
package cn.ixvatia.framework.jdbc.entity;

import cn.ixvatia.framework.core.HmeAppParamerter;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 分页信息
 */
public class Pageable {
	/**
	 * start is a zero-based row offset, not a page number.
	 */
	private Integer start = 0;
	private Integer limit = HmeAppParamerter.DatabasePageLimit;
	private Long total = 0L;
	private Integer group = HmeAppParamerter.DatabasePageGroup;
	private List<?> records;
	private Pagination pagination = new Pagination();

	public Integer getStart() {
		return start;
	}

	public void setStart(Integer start) {
		this.start = start;
	}

	public Integer getLimit() {
		return limit;
	}

	public void setLimit(Integer limit) {
		this.limit = limit;
	}

	public Long getTotal() {
		return total;
	}

	public void setTotal(Long total) {
		this.total = total;
	}

	public List<?> getRecords() {
		return records;
	}

	public Integer getGroup() {
		return group;
	}

	public void setGroup(Integer group) {
		this.group = group;
	}

	public Pagination getPagination() {
		return pagination;
	}

	public void setPagination(Pagination pagination) {
		this.pagination = pagination;
	}

	public void setRecords(List<?> records) {
		this.records = records;
		this.makePagination();
	}

	/**
	 * 处理一些前端需要的数据
	 */
	public void makePagination() {
		pagination = new Pagination();
		this.pagination.setRecord_total(this.total);
		this.pagination.setRecord_current(this.records == null ? 0 : this.records.size());
		// The shown start is one-based, so offset 0 becomes row 1.
		this.pagination.setRecord_start(this.start + 1);
		// With limit zero or negative, only the record counts are filled and every page and group
		// field keeps its default.
		if (this.limit > 0) {
			int pageTotal = 0;
			// Ceiling division, e.g. total 25 and limit 10 give 25 % 10 = 5, hence 25 / 10 + 1 = 3
			// pages; total 0 gives 0 pages.
			int value = this.total.intValue() % this.limit;
			if (value == 0) {
				pageTotal = this.total.intValue() / this.limit;
			} else {
				pageTotal = this.total.intValue() / this.limit + 1;
			}
			this.pagination.setPage_total(pageTotal);

			int pageCurrent = 0;
			// Finds the page holding row start+1, e.g. start 20 and limit 10 give 21 / 10 + 1 =
			// page 3.
			value = (this.start + 1) % this.limit;
			if (value == 0) {
				pageCurrent = (start + 1) / this.limit;
			} else {
				pageCurrent = (this.start + 1) / this.limit + 1;
			}
			this.pagination.setPage_current(pageCurrent);

			//每组包含个分页数
			this.pagination.setGroup_limit(this.group);
			//总组数
			int groupTotal = 0;
			// group must be non-zero because it is a divisor here; 3 pages with group 5 give one
			// group.
			value = pageTotal % this.group;
			if (value == 0) {
				groupTotal = pageTotal / this.group;
			} else {
				groupTotal = pageTotal / this.group + 1;
			}
			this.pagination.setGroup_total(groupTotal);

			//当前第几组
			int groupCurrent = 0;
			// One group spans group * limit rows, so start 20, group 5 and limit 10 give 21 / 50 +
			// 1 = group 1.
			value = (this.start + 1) % (this.group * limit);
			if (value == 0) {
				groupCurrent = (this.start + 1) / (this.group * limit);
			} else {
				groupCurrent = (this.start + 1) / (this.group * limit) + 1;
			}
			this.pagination.setGroup_current(groupCurrent);

			// has_next is only ever set to true here. On or past the last group the default false stays.
			if (groupCurrent < groupTotal) {//是否有下一组
				this.pagination.setGroup_has_next(true);
			}
			if ((groupCurrent - 1) == 0) {//是否有上一组
				this.pagination.setGroup_has_prev(false);
			} else {
				this.pagination.setGroup_has_prev(true);
			}

			if (groupCurrent > 1) {
				this.pagination.setPage_show_first(true);
			}
			if (groupTotal > 1 && groupTotal - groupCurrent > 0) {
				this.pagination.setPage_show_last(true);
			}
			List<Map<String, ?>> groupArray = new ArrayList<>();
			// Always emits group_limit entries, even past the last page, and data marks which of
			// them have rows; e.g. total 25, limit 10, group 5 give pages 1 to 5 with data true
			// only for 1, 2 and 3.
			for (int i = 0; i < this.pagination.getGroup_limit(); i++) {
				Map<String, Object> map = new HashMap<>();
				int pageNumber = (groupCurrent - 1) * this.group + i + 1;
				if ((pageNumber - pageCurrent) == 0) {//当前页
					map.put("active", true);
				} else {
					map.put("active", false);
				}
				//是否有数据
				map.put("data", (groupCurrent - 1) * this.pagination.getGroup_limit() * this.limit + i * this.limit < this.total);
				//显示页码
				map.put("number", pageNumber);
				groupArray.add(map);
			}
			this.pagination.setGroupArray(groupArray);
		}
	}

	public static Pageable of(Integer start) {
		return of(start, HmeAppParamerter.DatabasePageLimit);
	}

	public static Pageable of(Integer start, Integer limit) {
		Pageable p = new Pageable();
		p.setLimit(limit);
		p.setStart(start);
		return p;
	}
}
