/*
 * Turns Task items into rows that show a name, a value and an action button. A row is marked
 * finished based on today's TaskDBRecord for the logged-in user. The record is read once, in the
 * constructor, so a new adapter is needed to see updated counts; TaskActivity builds one on each
 * resume. Posting and replying rows also get a progress suffix on their name.
 */
package com.zalbera.baby.mvp.task;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import com.zalbera.baby.InitManager;
import com.zalbera.baby.R;
import com.zalbera.baby.db.DBManager;
import com.zalbera.baby.model.Task;
import com.zalbera.baby.model.TaskDBRecord;
import com.zalbera.devlibrary.adapter.HolderAdapter;
import com.zalbera.devlibrary.util.TimeUtil;

import java.util.List;

public class TaskListAdapter extends HolderAdapter<Task, TaskListAdapter.Holder> {
    private static final String TAG = TaskListAdapter.class.getSimpleName();

    /**
     * Null when no user was logged in when the adapter was built; every task then reads as
     * unfinished with zero progress.
     */
    private TaskDBRecord record;

    public TaskListAdapter(Context context, List<Task> data) {
        super(context, data);
        if (InitManager.getInstance().getUser() != null) {
            // Keyed by the numeric user id and the current date, so a different date gives a
            // different record.
            record = DBManager.getInstance()
                    .getTaskRecord(Integer.parseInt(InitManager.getInstance().getUserId()), TimeUtil.getCurrentDate());
        }
    }

    @Override
    public View buildConvertView(LayoutInflater inflater, Task itemData, int position) {
        return inflate(R.layout.layout_item_task);
    }

    @Override
    public Holder buildHolder(View convertView, Task itemData, int position) {
        Holder holder = new Holder();
        holder.name = (TextView) convertView.findViewById(R.id.task_name);
        holder.value = (TextView) convertView.findViewById(R.id.task_value);
        holder.action = (TextView) convertView.findViewById(R.id.task_action);
        return holder;
    }

    @Override
    public void bindViewDatas(Holder holder, Task task, int position) {
        holder.name.setText(task.name);
        holder.value.setText(task.value);
        holder.action.setText(task.action);
        holder.value.setText("" + task.value);
        // The enabled state is set in both branches, so a reused row never keeps a disabled button
        // from another task.
        if (isTaskFinished(task)) {
            holder.action.setText("已完成");
            holder.action.setEnabled(false);
        } else {
            holder.action.setText(task.action);
            holder.action.setEnabled(true);
        }
        String nameStr = task.name;
        // Example: type 1 with sendMomentCount 2 gets the name plus "(2/3)"; type 2 with no record
        // gets "(0/10)". The denominators match the targets in isTaskFinished.
        if (task.type == 1) {
            nameStr += record != null ? "(" + record.sendMomentCount + "/3)" : "(0/3)";
        } else if (task.type == 2) {
            nameStr += record != null ? "(" + record.replyMomentCount + "/10)" : "(0/10)";
        }
        holder.name.setText(nameStr);
    }

    /**
     * Returns true only when the counter for the task's type reaches its target: 3 posts for type
     * 1, 10 replies for type 2, and one for each of types 3 to 6. Unknown types and a missing
     * record count as unfinished.
     */
    private boolean isTaskFinished(Task task) {
        if (record == null) return false;
        switch (task.type) {
            case 1:
                if (record.sendMomentCount < 3) {
                    return false;
                }
                break;
            case 2:
                if (record.replyMomentCount < 10) {
                    return false;
                }
                break;
            case 3:
                if (record.shareMomentCount < 1) {
                    return false;
                }
                break;
            case 4:
                if (record.shareLiveCount < 1) {
                    return false;
                }
                break;
            case 5:
                if (record.shareQACount < 1) {
                    return false;
                }
                break;
            case 6:
                if (record.shareAppCount < 1) {
                    return false;
                }
                break;
            default:
                return false;
        }
        return true;
    }

    /**
     * Holds the three text views found in layout_item_task, so bindViewDatas does not look them up
     * again.
     */
    class Holder {
        TextView name;
        TextView value;
        TextView action;
    }
}
