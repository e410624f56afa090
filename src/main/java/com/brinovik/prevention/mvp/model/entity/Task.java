package com.brinovik.prevention.mvp.model.entity;

import java.util.List;

/**
 * One page of a task list (to-do, done or sent) with its paging state.
 */
public class Task {
    private int total;
    private int currentPage;
    private int pageSize;
    private List<Record> records;

    public int getTotal() { return total; }
    public int getCurrentPage() { return currentPage; }
    public int getPageSize() { return pageSize; }
    public List<Record> getRecords() { return records; }

    /**
     * One task: its title, step, starter and time, and the form it opens.
     */
    public static class Record {
        private String formKey;
        private String businessId;
        private String appUrl;
        private String title;
        private String taskName;
        private String taskTime;
        private String starter;
        private String lable;

        public String getFormKey() { return formKey; }
        public String getBusinessId() { return businessId; }
        public String getAppUrl() { return appUrl; }
        public String getTitle() { return title; }
        public String getTaskName() { return taskName; }
        public String getTaskTime() { return taskTime; }
        public String getStarter() { return starter; }
        public String getLable() { return lable; }
    }
}
