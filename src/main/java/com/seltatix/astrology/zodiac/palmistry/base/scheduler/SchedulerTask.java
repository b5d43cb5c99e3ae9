package com.seltatix.astrology.zodiac.palmistry.base.scheduler;

/**
 * A job that SchedulerManager runs at its start time and, for PERIOD tasks, every interval after
 * that. The action names the task: SchedulerManager keeps one task per action.
 */
public abstract class SchedulerTask {

    public enum TaskType {
        /** Runs at the start time, then every interval. */
        PERIOD,
        /** Runs once, at the start time. */
        ONCE
    }

    private String taskName;
    private TaskType taskType = TaskType.ONCE;
    private long startTime;
    private long interval;
    private String action;

    public abstract void execute();

    public void setTaskName(String taskName) {
        this.taskName = taskName;
    }

    public TaskType getTaskType() {
        return taskType;
    }

    public void setTaskType(TaskType taskType) {
        this.taskType = taskType;
    }

    /**
     * First run, epoch milliseconds.
     */
    public long getStartTime() {
        return startTime;
    }

    public void setStartTime(long startTime) {
        this.startTime = startTime;
    }

    /**
     * Milliseconds between runs of a PERIOD task.
     */
    public long getInterval() {
        return interval;
    }

    public void setInterval(long interval) {
        this.interval = interval;
    }

    public String getAction() {
        return action;
    }

    public void setAction(String action) {
        this.action = action;
    }
}
