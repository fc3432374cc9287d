package com.telleza.aecphonebook.model;

/**
 * A month offered for deletion, with the flag of its checkbox.
 */
public class MonthDelete {

    private String month;
    private boolean delete;

    public String getMonth() {
        return month;
    }

    public void setMonth(String month) {
        this.month = month;
    }

    public boolean isDelete() {
        return delete;
    }

    public void setDelete(boolean delete) {
        this.delete = delete;
    }
}
