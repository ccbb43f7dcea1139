/*
 * The user's task counters for one day ("yyyy-MM-dd"), one row of the local task table.
 */
package com.zalbera.baby.model;

import java.io.Serializable;

/**
 * Each counter is a plain int that starts at 0 when a record is made with the implicit
 * constructor; nothing in this class bounds or resets it.
 */
public class TaskDBRecord implements Serializable {
    public int userId;
    public String date;
    public int sendMomentCount;
    public int replyMomentCount;
    public int shareMomentCount;
    public int shareLiveCount;
    public int shareQACount;
    public int shareAppCount;

    @Override
    public String toString() {
        // Lists all eight fields in declaration order and quotes only date, so a null date prints
        // as 'null'.
        return "TaskDBRecord{userId=" + userId + ", date='" + date + '\''
                + ", sendMomentCount=" + sendMomentCount + ", replyMomentCount=" + replyMomentCount
                + ", shareMomentCount=" + shareMomentCount + ", shareLiveCount=" + shareLiveCount
                + ", shareQACount=" + shareQACount + ", shareAppCount=" + shareAppCount + '}';
    }
}
