/*
 * Holds one task list entry with text fields, a boolean state and a list of link parameters.
 * String getters map null to "". The list getter hands back an empty list when nothing was set.
 */
package com.renlatro.seek.network.entity;

import java.util.ArrayList;
import java.util.List;

/**
 * W币任务列表项
 */

public class WCoinTaskItemEntity {

    private String taskIcon;
    private String taskName;
    private String taskDesc;
    /**
     * A primitive boolean that is false until set; taskStateDesc is separate text and is not
     * derived from it.
     */
    private boolean taskState;
    /**
     * Kept independent of taskLink; nothing here checks that the two agree.
     */
    private String taskLinkType;
    private String taskLink;
    private String taskStateDesc;
    /**
     * Kept as text, so no numeric parsing or range check happens here.
     */
    private String taskProgress;
    private List<ParamsBean> taskLinkParams;

    public String getTaskIcon() {
        return taskIcon == null ? "" : taskIcon;
    }

    public void setTaskIcon(String taskIcon) {
        this.taskIcon = taskIcon;
    }

    public String getTaskName() {
        return taskName == null ? "" : taskName;
    }

    public void setTaskName(String taskName) {
        this.taskName = taskName;
    }

    public String getTaskDesc() {
        return taskDesc == null ? "" : taskDesc;
    }

    public void setTaskDesc(String taskDesc) {
        this.taskDesc = taskDesc;
    }

    public boolean isTaskState() {
        return taskState;
    }

    public void setTaskState(boolean taskState) {
        this.taskState = taskState;
    }

    public String getTaskLink() {
        return taskLink == null ? "" : taskLink;
    }

    public void setTaskLink(String taskLink) {
        this.taskLink = taskLink;
    }

    public String getTaskLinkType() {
        return taskLinkType == null ? "" : taskLinkType;
    }

    public void setTaskLinkType(String taskLinkType) {
        this.taskLinkType = taskLinkType;
    }

    public String getTaskStateDesc() {
        return taskStateDesc == null ? "" : taskStateDesc;
    }

    public void setTaskStateDesc(String taskStateDesc) {
        this.taskStateDesc = taskStateDesc;
    }

    public String getTaskProgress() {
        return taskProgress == null ? "" : taskProgress;
    }

    public void setTaskProgress(String taskProgress) {
        this.taskProgress = taskProgress;
    }

    /**
     * When unset, this returns a new empty ArrayList on each call, so additions to it are dropped;
     * a list given to setTaskLinkParams is returned as that same instance.
     */
    public List<ParamsBean> getTaskLinkParams() {
        return taskLinkParams == null ? new ArrayList<>() : taskLinkParams;
    }

    public void setTaskLinkParams(List<ParamsBean> taskLinkParams) {
        this.taskLinkParams = taskLinkParams;
    }
}
