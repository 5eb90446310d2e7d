/*
 * Links rows both ways: a parent lists its children and each child points back, so both links must
 * be set together to stay consistent. viewType, parent, level and uuid are fixed at construction,
 * while expand, the links and data can change later. Unlike the beans here, it is not
 * Serializable.
 */
package com.valrira.sseesprint.bean;

import java.util.List;

/**
 * A row of a flat list that shows a tree. A parent row holds its children list; a child row
 * points back to its parent. expand is the parent's open state, visibleDefault marks a child
 * that shows while its parent is collapsed.
 */
public class TreeItem<T> {
    private int viewType;
    private boolean expand;
    private boolean parent;
    private int level;
    private String uuid;
    private boolean visibleDefault;
    private T data;
    /**
     * Stays null unless setParentBean is called, so each child needs it set explicitly.
     */
    private TreeItem<T> parentBean;
    /**
     * Null until setChildrenList is called, so a parent row needs it set before its children are
     * walked.
     */
    private List<TreeItem<T>> childrenList;

    public TreeItem(int viewType, boolean expand, boolean parent, int level, String uuid) {
        this.viewType = viewType;
        this.expand = expand;
        this.parent = parent;
        this.level = level;
        this.uuid = uuid;
    }

    public int getViewType() {
        return viewType;
    }

    public boolean isExpand() {
        return expand;
    }

    public void setExpand(boolean expand) {
        this.expand = expand;
    }

    public String getUuid() {
        return uuid;
    }

    public void setVisibleDefault(boolean visibleDefault) {
        this.visibleDefault = visibleDefault;
    }

    public T getData() {
        return data;
    }

    public void setData(T data) {
        this.data = data;
    }

    public TreeItem<T> getParentBean() {
        return parentBean;
    }

    public void setParentBean(TreeItem<T> parentBean) {
        this.parentBean = parentBean;
    }

    public List<TreeItem<T>> getChildrenList() {
        return childrenList;
    }

    public void setChildrenList(List<TreeItem<T>> childrenList) {
        this.childrenList = childrenList;
    }
}
