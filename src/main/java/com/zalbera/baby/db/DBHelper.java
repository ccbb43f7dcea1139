/*
 * Opens the database through SQLiteOpenHelper, building all four DBConfig tables on first creation
 * and discarding and rebuilding them whenever the stored version differs from the requested one.
 */
package com.zalbera.baby.db;

import android.content.Context;
import android.database.DatabaseErrorHandler;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

public class DBHelper extends SQLiteOpenHelper
{
    public DBHelper(Context context, String name, 
            SQLiteDatabase.CursorFactory factory, int version)
    {
        super(context, name, factory, version);
    }

    public DBHelper(Context context, String name, SQLiteDatabase.CursorFactory factory,
            int version, DatabaseErrorHandler errorHandler)
    {
        super(context, name, factory, version, errorHandler);
    }

    /**
     * Called by the framework only when the database file does not exist yet; the four tables are
     * created in a fixed order, and none depends on another.
     */
    @Override
    public void onCreate(SQLiteDatabase db)
    {
        db.execSQL(DBConfig.TABLE_USER_CREATE_SQL);
        db.execSQL(DBConfig.TABLE_MSG_CREATE_SQL);
        db.execSQL(DBConfig.TABLE_TASK_CREATE_SQL);
        db.execSQL(DBConfig.TABLE_CALENDAR_CREATE_SQL);
    }

    /**
     * The old and new version numbers are ignored, so every upgrade path wipes all user, msg, task
     * and calendar data.
     */
    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion)
    {
        //先删除，再创建
        db.execSQL(DBConfig.TABLE_USER_DROP_SQL);
        db.execSQL(DBConfig.TABLE_MSG_DROP_SQL);
        db.execSQL(DBConfig.TABLE_TASK_DROP_SQL);
        db.execSQL(DBConfig.TABLE_CALENDAR_DROP_SQL);
        
        // Running the drops first matters because plain "create table" fails if the table is still
        // there.
        onCreate(db);
    }

}
