/*
 * Defines the database file name, the schema version and the create and drop SQL for four tables:
 * user, msg, task and calendar. DBHelper runs the create statements when the database is first
 * built, and runs the drop statements followed by the creates when the version changes.
 */
package com.zalbera.baby.db;

public class DBConfig
{
    public static final String DB_NAME = "pregnant.db";
    /**
     * Changing this number makes DBHelper.onUpgrade drop and recreate every table, so all stored
     * rows are lost on that install.
     */
    public static final int DB_VERSION = 6;
	
	public final static String TABLE_USER_CREATE_SQL = "create table user (" +
        "_id integer primary key autoincrement," +
        "uid int," +
        "nick text," +
        "avatar text," +
        "mobile text," +
        "gender int," +
        "birthday text)";
    public final static String TABLE_USER_DROP_SQL = "drop table if exists user";
    
    public final static String TABLE_MSG_CREATE_SQL = "create table msg (" +
            "_id integer primary key autoincrement," +
            "msgId int)";
    public final static String TABLE_MSG_DROP_SQL = "drop table if exists msg";
    
    /**
     * DBManager inserts task rows by position, so the column order here must match the value order
     * in updateTaskRecord; the six counters start at 0 when not given.
     */
    public final static String TABLE_TASK_CREATE_SQL = "create table task (" +
        "_id integer primary key autoincrement," +
        "uid int," +
        "date text," +
        "send_moment int default 0," +
        "reply_moment int default 0," +
        "share_moment int default 0," +
        "share_live int default 0," +
        "share_qa int default 0," +
        "share_app int default 0)";
    public final static String TABLE_TASK_DROP_SQL = "drop table if exists task";
    
    /**
     * updateCalendarRecord also inserts by position: null, uid, date, then the five text columns
     * in exactly this order.
     */
    public final static String TABLE_CALENDAR_CREATE_SQL = "create table calendar (" +
            "_id integer primary key autoincrement," +
            "uid int," +
            "date text," +
            "dayima text," +
            "tongfang text," +
            "tiwen text," +
            "yesuan text," +
            "baidai text)";
    public final static String TABLE_CALENDAR_DROP_SQL = "drop table if exists calendar";
}
