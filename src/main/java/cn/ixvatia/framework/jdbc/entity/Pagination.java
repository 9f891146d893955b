/*
 * Holds the pager values that Pageable.makePagination computes for a front end: record counts, the
 * current and total page, group size and position, navigation flags, and one map per page slot in
 * the current group. It does no computation itself. Each field keeps its default until a Pageable
 * fills it, and groupArray stays null unless makePagination runs with a positive limit.
 */
package cn.ixvatia.framework.jdbc.entity;

import java.util.List;
import java.util.Map;

/**
 * 前端分页信息
 */
public class Pagination {
    //总记录数
    private Long record_total = 0L;
    //当前页的数量
    private int record_current = 0;
    /**起始数量**/
    private int record_start = 1;
    //当前是第几页
    private int page_current = 0;
    //总页数
    private int page_total = 0;
    //每组最大可以显示多少页
    private int group_limit = 0;
    //组的总数
    private int group_total = 0;
    //当前是第几组
    private int group_current = 0;
    //是否有下一组
    private boolean group_has_next = false;
    //是否有上一组
    private boolean group_has_prev = false;
    //第一页是否显示
    private boolean page_show_first = false;
    //最后一页是否显示
    private boolean page_show_last = false;
    //组的全部页
    private List<Map<String, ?>> groupArray;

    /**
     * A boxed Long, copied as given from Pageable's total.
     */
    public Long getRecord_total() {
        return record_total;
    }

    public void setRecord_total(Long record_total) {
        this.record_total = record_total;
    }

    public int getRecord_current() {
        return record_current;
    }

    public void setRecord_current(int record_current) {
        this.record_current = record_current;
    }

    /**
     * One-based number of the first row; the default 1 matches a zero offset.
     */
    public int getRecord_start() {
        return record_start;
    }

    public void setRecord_start(int record_start) {
        this.record_start = record_start;
    }

    public int getPage_current() {
        return page_current;
    }

    public void setPage_current(int page_current) {
        this.page_current = page_current;
    }

    public int getPage_total() {
        return page_total;
    }

    public void setPage_total(int page_total) {
        this.page_total = page_total;
    }

    public int getGroup_limit() {
        return group_limit;
    }

    public void setGroup_limit(int group_limit) {
        this.group_limit = group_limit;
    }

    public int getGroup_total() {
        return group_total;
    }

    public void setGroup_total(int group_total) {
        this.group_total = group_total;
    }

    public int getGroup_current() {
        return group_current;
    }

    public void setGroup_current(int group_current) {
        this.group_current = group_current;
    }

    /**
     * Stays false unless makePagination finds a later group.
     */
    public boolean isGroup_has_next() {
        return group_has_next;
    }

    public void setGroup_has_next(boolean group_has_next) {
        this.group_has_next = group_has_next;
    }

    public boolean isGroup_has_prev() {
        return group_has_prev;
    }

    public void setGroup_has_prev(boolean group_has_prev) {
        this.group_has_prev = group_has_prev;
    }

    /**
     * makePagination sets this only when the current group is past the first, and page_show_last
     * only when a later group exists.
     */
    public boolean isPage_show_first() {
        return page_show_first;
    }

    public void setPage_show_first(boolean page_show_first) {
        this.page_show_first = page_show_first;
    }

    public boolean isPage_show_last() {
        return page_show_last;
    }

    public void setPage_show_last(boolean page_show_last) {
        this.page_show_last = page_show_last;
    }

    /**
     * Each map has the keys active (it is the current page), data (the page has rows) and number
     * (the one-based page number).
     */
    public List<Map<String, ?>> getGroupArray() {
        return groupArray;
    }

    public void setGroupArray(List<Map<String, ?>> groupArray) {
        this.groupArray = groupArray;
    }
}
