/*
 * Lists daily tasks as rows and sends each row's action button to the screen or broadcast that
 * carries out that task. Rows come from TestUtils and are rebuilt on every onResume by
 * TaskListAdapter, which reads today's TaskDBRecord to mark tasks as done. Sharing the app (type
 * 6) goes through BaseDialog and ShareUtil. It then writes the share count back to the database
 * and, on the first share of the day, asks TaskPresenter for points; the result comes back through
 * onSharePoint as a toast. The header also opens the points record and copies a customer-service
 * id for WeChat.
 */
package com.zalbera.baby.mvp.task;

import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.Nullable;

import butterknife.BindView;
import butterknife.ButterKnife;

import cn.sharesdk.sina.weibo.SinaWeibo;
import cn.sharesdk.tencent.qq.QQ;
import cn.sharesdk.wechat.friends.Wechat;
import cn.sharesdk.wechat.moments.WechatMoments;

import com.zalbera.baby.AppConfig;
import com.zalbera.baby.InitManager;
import com.zalbera.baby.R;
import com.zalbera.baby.comm.BaseDialog;
import com.zalbera.baby.db.DBManager;
import com.zalbera.baby.model.Task;
import com.zalbera.baby.model.TaskDBRecord;
import com.zalbera.baby.mvp.BaseMvpActivity;
import com.zalbera.baby.mvp.bbs.publish.BBSPublishActivity;
import com.zalbera.baby.mvp.bind.BindMobileActivity;
import com.zalbera.baby.mvp.login.LoginActivity;
import com.zalbera.baby.mvp.point.PointRecordActivity;
import com.zalbera.baby.test.TestUtils;
import com.zalbera.baby.util.ShareUtil;
import com.zalbera.devlibrary.util.StringUtil;
import com.zalbera.devlibrary.util.TimeUtil;
import com.zalbera.devlibrary.widget.TitleLayout;
import com.tencent.mars.xlog.Log;

import java.util.List;

public class TaskActivity extends BaseMvpActivity implements TitleLayout.OnTitleClickListener,
        View.OnClickListener, TaskContract.View {
    private static final String TAG = TaskActivity.class.getSimpleName();
    @BindView(R.id.title)
    TitleLayout title;
    @BindView(R.id.recommend_task_container)
    LinearLayout recommendTaskContainer;
    @BindView(R.id.point_record)
    LinearLayout pointRecord;
    @BindView(R.id.copywx)
    View copywx;

    /**
     * Created in initViews and used only from the share callback, to request the daily share
     * reward.
     */
    private TaskPresenter presenter;

    public static void start(Context context) {
        Intent intent = new Intent(context, TaskActivity.class);
        context.startActivity(intent);
    }

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_task);
        ButterKnife.bind(this);
        initViews();
    }

    @Override
    protected void onRestoreInstanceState(Bundle savedInstanceState) {
        super.onRestoreInstanceState(savedInstanceState);
        Log.d(TAG, "onRestoreInstanceState");
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        Log.d(TAG, "onRestoreInstanceState");
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Rows are rebuilt here rather than in onCreate. Each rebuild makes a new adapter that
        // re-reads today's record, so tasks finished on other screens show as completed after the
        // user returns.
        TaskActivity.this.testRecommendTasks();
    }

    private void initViews() {
        title.setTitle("每日任务");
        title.setOnTitleClickedListener(this);

        presenter = new TaskPresenter(this, TaskActivity.this);
        pointRecord.setOnClickListener(this);
        copywx.setOnClickListener(this);
    }

    /**
     * Rows are built by calling the adapter's getView directly and adding each view to a
     * LinearLayout instead of a list view. Every row exists at once and keeps its own click
     * listener. The container is cleared first, otherwise each onResume would append another full
     * set of rows.
     */
    private void testRecommendTasks() {
        recommendTaskContainer.removeAllViews();
        List<Task> task = TestUtils.getTestRecommendTasks();
        int size = task.size();
        TaskListAdapter adapter = new TaskListAdapter(TaskActivity.this, task);
        for (int i = 0; i < size; i++) {
            // Final copies let the anonymous listeners capture this row's task and view. item is
            // later passed to onShareAppSuccess to mark this row as done.
            final Task mTask = task.get(i);
            final View item = adapter.getView(i, null, null);
            recommendTaskContainer.addView(item);
            item.findViewById(R.id.task_action).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // is login
                    if (InitManager.getInstance().getUser() == null) {
                        LoginActivity.startForResult(TaskActivity.this);
                        return;
                    }
                    // Types 1 to 6 match the counters checked in TaskListAdapter.isTaskFinished;
                    // any other type does nothing.
                    switch (mTask.type) {
                        case 1:
                            // bbs posting , check bind mobile first
                            if (!StringUtil.isNullOrEmpty(InitManager.getInstance().getUser().userToken)) {
                                BBSPublishActivity.start(TaskActivity.this);
                            } else {
                                BindMobileActivity.startForResult(TaskActivity.this);
                            }
                            break;
                        case 2:
                            // bbs reply，check bind mobile first
                            if (!StringUtil.isNullOrEmpty(InitManager.getInstance().getUser().userToken)) {
                                // Types 2 to 5 only send a broadcast with an app-specific action
                                // string. Whatever receives the broadcast decides what happens
                                // next.
                                sendBroadcast(new Intent(AppConfig.BroadCastConfig.ACTION_TASK_REPLY));
                            } else {
                                BindMobileActivity.startForResult(TaskActivity.this);
                            }
                            break;
                        case 3:
                            sendBroadcast(new Intent(AppConfig.BroadCastConfig.ACTION_TASK_BBS));
                            break;
                        case 4:
                            sendBroadcast(new Intent(AppConfig.BroadCastConfig.ACTION_TASK_LIVE));
                            break;
                        case 5:
                            sendBroadcast(new Intent(AppConfig.BroadCastConfig.ACTION_TASK_QA));
                            break;
                        case 6:
                            // share app
                            BaseDialog dialog = new BaseDialog();
                            dialog.showShareDialog(TaskActivity.this, new BaseDialog.OnShareItemSelected() {
                                @Override
                                public void onShareItemSelected(int index) {
                                    // The dialog index maps 0 to Wechat, 1 to WechatMoments, 2 to
                                    // QQ and 3 to SinaWeibo. Any other index leaves the name
                                    // empty, and the check below drops the share.
                                    String platformName = "";
                                    if (index == 1) {
                                        platformName = WechatMoments.NAME;
                                    } else if (index == 0) {
                                        platformName = Wechat.NAME;
                                    } else if (index == 3) {
                                        platformName = SinaWeibo.NAME;
                                    } else if (index == 2) {
                                        platformName = QQ.NAME;
                                    }
                                    if (StringUtil.isNullOrEmpty(platformName)) return;
                                    ShareUtil.getInstance().shareApp(platformName, new ShareUtil.IShareCallback() {
                                        @Override
                                        public void onShareFinished(boolean success, String platform, String msg) {
                                            // On failure the toast shows the callback's message.
                                            // The record update below runs only when the share
                                            // succeeded and a user is logged in.
                                            showToast(success ? "分享成功" : msg);
                                            if (success && InitManager.getInstance().getUser() != null) {
                                                // 分享成功
                                                // 判断数据库中时候已经分享过
                                                TaskDBRecord record = DBManager.getInstance()
                                                        .getTaskRecord(Integer.parseInt(InitManager.getInstance().getUserId()), TimeUtil.getCurrentDate());
                                                // Worked case: the first share today moves
                                                // shareAppCount from 0 to 1 and requests points. A
                                                // second share moves it to 2, which is set back to 1
                                                // with no request. So the reward is requested once a
                                                // day, and the stored count stays at 1 after that.
                                                record.shareAppCount++;
                                                if (record.shareAppCount > 1) {
                                                    // 每日奖励一次
                                                    record.shareAppCount = 1;
                                                } else {
                                                    // Any exception from starting the request is printed
                                                    // and ignored, so the record is still saved and the
                                                    // row is still marked done.
                                                    try {
                                                        presenter.sharePoint();
                                                    } catch (Exception e) {
                                                        e.printStackTrace();
                                                    }
                                                }
                                                // 记录分享
                                                DBManager.getInstance().updateTaskRecord(record);
                                                // The row is disabled after every successful share,
                                                // including repeat shares on the same day.
                                                onShareAppSuccess(item);
                                            }
                                        }
                                    });
                                }
                            });
                            break;
                    }
                }
            });
        }
    }

    /**
     * Posts the change to the UI thread, because this code does not fix which thread delivers the
     * share callback. It gives the row the same finished look that TaskListAdapter applies when it
     * finds the task done.
     */
    private void onShareAppSuccess(final View item) {
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                TextView view = (TextView) item.findViewById(R.id.task_action);
                view.setText("已完成");
                view.setEnabled(false);
            }
        });
    }

    @Override
    public void onTitleBackClicked() {
        finish();
    }

    @Override
    public void onTitleClicked() {

    }

    @Override
    public void onTitleRightClicked() {

    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.point_record:
                PointRecordActivity.start(this);
                break;
            case R.id.copywx:
                // The plain-text clip is the id that the toast tells the user to search for in
                // WeChat.
                ClipboardManager clipboard = (ClipboardManager) getSystemService(CLIPBOARD_SERVICE);
                ClipData clipData = ClipData.newPlainText(null, "demo_service");
                clipboard.setPrimaryClip(clipData);
                showToast("复制成功,打开微信搜索添加客服微信");

                // WeChat is found by its package name, and its launch intent is used only for its
                // component. A new MAIN/LAUNCHER intent with FLAG_ACTIVITY_NEW_TASK then opens the
                // app as if started from the home screen.
                PackageManager packageManager = getPackageManager();
                Intent launchIntent = packageManager.getLaunchIntentForPackage("com.tencent.mm");
                // WeChat not installed
                if (launchIntent == null) {
                    break;
                }
                Intent intent = new Intent("android.intent.action.MAIN");
                intent.addCategory("android.intent.category.LAUNCHER");
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                intent.setComponent(launchIntent.getComponent());
                startActivity(intent);
                break;
        }
    }

    @Override
    public void onSharePoint(String msg) {
        showToast(msg);
    }
}
