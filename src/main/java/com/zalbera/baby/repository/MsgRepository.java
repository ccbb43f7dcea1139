/*
 * Tracks whether an app message has been read by delegating to the DBManager singleton.
 * hasReadedFlag checks for a read record, and updateReadedFlag inserts one and returns the
 * database layer's result.
 */
package com.zalbera.baby.repository;

import com.zalbera.baby.db.DBManager;
import com.zalbera.baby.model.AppMsg;

public class MsgRepository {
    private static final String TAG = "MsgRepository";

    public static MsgRepository getInstance() {
        return MsgRepository.InstanceHolder._instance;
    }

    /**
     * The holder class defers creating the single instance until getInstance first runs, which
     * relies on Java class initialization for lazy, thread-safe setup.
     */
    private static final class InstanceHolder {
        public static final MsgRepository _instance = new MsgRepository();
    }

    public boolean hasReadedFlag(AppMsg msg) {
        //True:read
        return DBManager.getInstance().isMsgHasReadedRecord(msg);
    }

    public boolean updateReadedFlag(AppMsg msg) {
        return DBManager.getInstance().insertMsgReadedFlag(msg);
    }
}
