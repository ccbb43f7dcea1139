/*
 * Process-wide access point to the app database, opened lazily through DBHelper with the context
 * held by InitManager. It offers raw exec and query helpers plus typed reads and writes for
 * message read flags, per-user daily task counters and per-user daily calendar entries keyed by
 * uid and date. The update methods first query for an existing uid and date row, then either
 * update it or insert a new one. Numeric ids are concatenated into the SQL, while dates and
 * calendar text are bound through ? placeholders.
 */
package com.zalbera.baby.db;

import android.database.Cursor;
import android.database.SQLException;
import android.database.sqlite.SQLiteDatabase;

import com.zalbera.baby.InitManager;
import com.zalbera.baby.model.AppMsg;
import com.zalbera.baby.model.CalendarRecord;
import com.zalbera.baby.model.TaskDBRecord;
import com.zalbera.devlibrary.util.StringUtil;
import com.tencent.mars.xlog.Log;

import java.util.ArrayList;
import java.util.List;

public class DBManager
{
    private static final String TAG = "DBManager";
    
    /**
     * The holder class is initialised, and the single instance built, only on the first
     * getInstance call; the JVM's class-initialisation locking makes that creation happen once.
     */
    private static final class InstanceHolder
    {
        public static final DBManager _instance = new DBManager();
    }
    
    public static DBManager getInstance()
    {
        return InstanceHolder._instance;
    }

    /**
     * Cached open handle; closeDB sets it back to null so that the next getDatabase call reopens
     * the database.
     */
    private SQLiteDatabase db;
    private DBHelper helper;
    
    private DBManager()
    {
    }
    
    /**
     * getHelper never returns null, so this opens the database whenever none is cached; the first
     * getWritableDatabase call may also run DBHelper.onCreate or onUpgrade.
     */
    public SQLiteDatabase getDatabase()
    {
        if(db == null && getHelper() != null)
        {
            db = getHelper().getWritableDatabase();
        }
        return db;
    }
    
    /**
     * The helper is created once, using whatever context InitManager holds at that moment, and is
     * kept even after closeDB.
     */
    public DBHelper getHelper()
    {
        if(helper == null)
        {
            helper = new DBHelper(InitManager.getInstance().getCtx(), DBConfig.DB_NAME, null, DBConfig.DB_VERSION);
        }
        return helper;
    }
    
    //不适用于查询
    public boolean exec(String sql)
    {
        boolean res = false;
        try
        {
            if(!StringUtil.isNullOrEmpty(sql) && getDatabase() != null)
            {
                getDatabase().execSQL(sql);
                res = true;
            }
        }
        catch (SQLException e)
        {
            res = false;
        }
        return res;
    }
    
    /**
     * Returns null for an empty statement; any cursor returned must be closed by the caller, as
     * the methods below do with closeCursor.
     */
    public Cursor query(String sql)
    {
        Cursor c = null;
        if(!StringUtil.isNullOrEmpty(sql) && getDatabase() != null)
        {
            c = getDatabase().rawQuery(sql, null);
        }
        return c;
    }
    
    /**
     * Values in args are bound to the ? placeholders in order, which keeps text such as dates out
     * of the SQL string.
     */
    public Cursor query(String sql, String[] args)
    {
        Cursor c = null;
        if(!StringUtil.isNullOrEmpty(sql) && getDatabase() != null)
        {
            c = getDatabase().rawQuery(sql, args);
        }
        return c;
    }
    
    /**
     * Accepts null or already closed cursors, so callers can call it unconditionally after a
     * failed query.
     */
    private void closeCursor(Cursor c)
    {
        if(c != null)
        {
            if(!c.isClosed())
            {
                c.close();
            }
        }
    }
    
    /**
     * Only the cached handle is closed; the helper object is kept for reopening.
     */
    public void closeDB()
    {
        if(db != null)
        {
            if(db.isOpen())
            {
                db.close();
            }
            db = null;
        }
    }
    
    public boolean isMsgHasReadedRecord(AppMsg msg)
    {
        boolean result = false;
        // Only the row count is checked, so duplicate rows for the same msgId still give true.
        Cursor c = query("select * from msg where msgId=" + msg.id + ";");
        if(c != null && c.getCount() > 0)
        {
            result = true;
        }
        closeCursor(c);
        return result;
    }
    
    public boolean insertMsgReadedFlag(AppMsg msg)
    {
        // Passing null for _id lets SQLite autoincrement assign it; no duplicate check is done, so
        // calling this twice for the same message stores two rows.
        return exec("insert into  msg values(null," + msg.id + ");");
    }
    
    /**
     * Always returns a non-null record with uid and date set; when no row exists, the counters
     * keep whatever TaskDBRecord gives them by default.
     */
    public TaskDBRecord getTaskRecord(int uid, String date)
    {
        TaskDBRecord record = null;
        Cursor c = query("select * from task where uid=" + uid + " and date=?", new String[]{date});
        
        record = new TaskDBRecord();
        record.userId = uid;
        record.date = date;
        if(c != null && c.getCount() > 0)
        {
            // If several rows share uid and date, only the first one is read.
            c.moveToFirst();
            
            // Columns are looked up by name, so reads do not depend on the column order in the
            // table.
            int sendMomentCount = c.getInt(c.getColumnIndex("send_moment"));
            int replyMomentCount = c.getInt(c.getColumnIndex("reply_moment"));
            int shareMomentCount = c.getInt(c.getColumnIndex("share_moment"));
            int shareLiveCount = c.getInt(c.getColumnIndex("share_live"));
            int shareQACount = c.getInt(c.getColumnIndex("share_qa"));
            int shareAppCount = c.getInt(c.getColumnIndex("share_app"));
            
            record.sendMomentCount = sendMomentCount;
            record.replyMomentCount = replyMomentCount;
            record.shareMomentCount = shareMomentCount;
            record.shareLiveCount = shareLiveCount;
            record.shareQACount = shareQACount;
            record.shareAppCount = shareAppCount;
        }
        closeCursor(c);
        Log.d(TAG, "getTaskRecord:" + record.toString());
        return record;
    }
    
    /**
     * Works as an upsert: the query only decides whether a uid and date row exists, and every
     * counter is then written from the record, replacing the stored values rather than adding to
     * them.
     */
    public void updateTaskRecord(TaskDBRecord record)
    {
        Log.d(TAG, "updateTaskRecord: " + record.toString());
        String sql = "";
        Object[] args;
        Cursor c = query("select * from task where uid=" + record.userId + " and date=?", new String[]{record.date});
        if(c != null && c.getCount() > 0)
        {
            //有记录，更新
            Log.d(TAG, "updateTaskRecord already has record , update to new");
            // The counters and uid are integers concatenated straight into the statement; only the
            // date is bound.
            sql = "update task set " +
                    "send_moment=" + record.sendMomentCount + ", " +
                    "reply_moment=" + record.replyMomentCount + ", " +
                    "share_moment=" + record.shareMomentCount + ", " +
                    "share_live=" + record.shareLiveCount + ", " +
                    "share_qa=" + record.shareQACount + ", " +
                    "share_app=" + record.shareAppCount + "" +
                    "  where uid=" + record.userId + " and date=?";
            args = new Object[]{record.date};
            
            Log.d(TAG, "\t\tupdate sql: " + sql);
        }
        else
        {
            //无记录，新增。id做主键，不用填，随便填一个null
            Log.d(TAG, "updateTaskRecord has no record, insert new record");
            // Positional insert: null for _id, uid, the bound date, then the six counters in the
            // schema's column order.
            sql = "insert into task values(null," + record.userId + ",?," 
                            + record.sendMomentCount + "," + record.replyMomentCount
                            + "," + record.shareMomentCount + "," + record.shareLiveCount + ","
                            + record.shareQACount + "," + record.shareAppCount +");";
            args = new Object[]{record.date};
            Log.d(TAG, "\t\tinsert sql: " + sql);
        }
        // The cursor was used only for its count and is closed only after the write.
        getDatabase().execSQL(sql, args);
        closeCursor(c);
    }
    
    /**
     * Returns null when no row matches, unlike getTaskRecord, so callers must check for null.
     */
    public CalendarRecord getCalendarRecord(int uid, String date)
    {
    	CalendarRecord record = null;
        Cursor c = query("select * from calendar where uid=" + uid + " and date=?", new String[]{date});
        if(c != null && c.getCount() > 0)
        {
        	c.moveToFirst();
    		
    		String dayima = c.getString(c.getColumnIndex("dayima"));
    		String tongfang = c.getString(c.getColumnIndex("tongfang"));
    		String tiwen = c.getString(c.getColumnIndex("tiwen"));
    		String yesuan = c.getString(c.getColumnIndex("yesuan"));
    		String baidai = c.getString(c.getColumnIndex("baidai"));
    		// The stored dayima must be non-null because equals is called on it; two specific
    		// values are rewritten with the same mapping that updateCalendarRecord applies before
    		// writing.
    		if(dayima.equals("是"))
    		{
    			dayima = "来了";
    		}
    		else if(dayima.equals("否"))
    		{
    			dayima = "走了";
    		}
    		
    		record = new CalendarRecord();
            record.userId = uid;
            record.date = date;
            record.dayima = dayima;
            record.tongfang = tongfang;
            record.tiwen = tiwen;
            record.yesuan = yesuan;
            record.baidai = baidai;
        }
        closeCursor(c);
        Log.d(TAG, "getCalendarRecord:" + (record == null ? "null" : "not null"));
        return record;
    }
    
    /**
     * record.dayima must be non-null; it is normalised into a local copy before the existence
     * check, and the record object itself is left unchanged.
     */
    public void updateCalendarRecord(CalendarRecord record)
    {
    	String dayima = record.dayima;
		if(dayima.equals("是"))
		{
			dayima = "来了";
		}
		else if(dayima.equals("否"))
		{
			dayima = "走了";
		}
    	
        String sql = "";
        Object[] args;
        Cursor c = query("select * from calendar where uid=" + record.userId + " and date=?", new String[]{record.date});
        if(c != null && c.getCount() > 0)
        {
            //有记录，更新
            Log.d(TAG, "updateCalendarRecord already has record , update to new");
            // All five text fields and the date are bound; the args array below lists them in the
            // same order as the placeholders, with date last.
            sql = "update calendar set " +
                    "dayima=?, " +
                    "tongfang=?, " +
                    "tiwen=?, " +
                    "yesuan=?, " +
                    "baidai=?" + 
                    " where uid=" + record.userId + " and date=?";
            args = new Object[]{dayima, record.tongfang, record.tiwen, record.yesuan, record.baidai, record.date};
            
            Log.d(TAG, "\t\tupdate sql: " + sql);
        }
        else
        {
            //无记录，新增。id做主键，不用填，随便填一个null
            Log.d(TAG, "updateCalendarRecord has no record, insert new record");
            // Placeholder order is date, dayima, tongfang, tiwen, yesuan, baidai, which matches
            // both the args array and the calendar column order after uid.
            sql = "insert into calendar values(null," + record.userId + ",?,?,?,?,?,?);";
            args = new Object[]{record.date, dayima, record.tongfang, record.tiwen, record.yesuan, record.baidai};
            Log.d(TAG, "\t\tinsert sql: " + sql);
        }
        getDatabase().execSQL(sql, args);
        closeCursor(c);
    }
    
    /**
     * Returns null, not an empty list, when nothing matches; in SQLite, dayima != '' is also not
     * true for NULL, so rows with no dayima value are skipped as well as empty ones.
     */
    public List<CalendarRecord> getCalendarRecordWithMense(int uid)
    {
    	List<CalendarRecord> records = null;
        Cursor c = query("select * from calendar where uid=" + uid + " and dayima !=''");
        if(c != null && c.getCount() > 0)
        {
        	records = new ArrayList<CalendarRecord>();
        	
        	c.moveToFirst();
        	// Walks every row from the first until past the last; no dayima mapping is applied
        	// here, so values come back exactly as stored.
        	while (!c.isAfterLast()) 
        	{
        		String date = c.getString(c.getColumnIndex("date"));
        		String dayima = c.getString(c.getColumnIndex("dayima"));
        		String tongfang = c.getString(c.getColumnIndex("tongfang"));
        		String tiwen = c.getString(c.getColumnIndex("tiwen"));
        		String yesuan = c.getString(c.getColumnIndex("yesuan"));
        		String baidai = c.getString(c.getColumnIndex("baidai"));
        		
        		CalendarRecord record = new CalendarRecord();
        		record.userId = uid;
                record.date = date;
                record.dayima = dayima;
                record.tongfang = tongfang;
                record.tiwen = tiwen;
                record.yesuan = yesuan;
                record.baidai = baidai;
                records.add(record);
                c.moveToNext();
        	}
        }
        closeCursor(c);
        Log.d(TAG, "getCalendarRecordWithMense:" + (records == null ? "null" : " has record " + records.size()));
        return records;
    }
    
    /**
     * Returns null only when the uid has no rows at all; rows whose five fields are all null or
     * empty are skipped, so an empty list is possible. Example: two rows, one all empty and one
     * with only tiwen set, gives a list of size 1.
     */
    public List<CalendarRecord> getAllCalendarRecord(int uid)
    {
    	List<CalendarRecord> records = null;
        Cursor c = query("select * from calendar where uid=" + uid);
        if(c != null && c.getCount() > 0)
        {
        	records = new ArrayList<CalendarRecord>();
        	
        	c.moveToFirst();
        	while (!c.isAfterLast()) 
        	{
        		String date = c.getString(c.getColumnIndex("date"));
        		String dayima = c.getString(c.getColumnIndex("dayima"));
        		String tongfang = c.getString(c.getColumnIndex("tongfang"));
        		String tiwen = c.getString(c.getColumnIndex("tiwen"));
        		String yesuan = c.getString(c.getColumnIndex("yesuan"));
        		String baidai = c.getString(c.getColumnIndex("baidai"));
        		
        		if(!StringUtil.isNullOrEmpty(dayima) 
        				|| !StringUtil.isNullOrEmpty(tongfang) 
        					|| !StringUtil.isNullOrEmpty(tiwen) 
        						|| !StringUtil.isNullOrEmpty(yesuan) 
        							|| !StringUtil.isNullOrEmpty(baidai))
        		{
        			CalendarRecord record = new CalendarRecord();
            		record.userId = uid;
                    record.date = date;
                    record.dayima = dayima;
                    record.tongfang = tongfang;
                    record.tiwen = tiwen;
                    record.yesuan = yesuan;
                    record.baidai = baidai;
                    records.add(record);
        		}
        		
                c.moveToNext();
        	}
        }
        closeCursor(c);
        // The size logged counts only the rows kept by the filter, not all rows read.
        Log.d(TAG, "getAllCalendarRecord:" + (records == null ? "null" : " has record " + records.size()));
        return records;
    }
    

}
