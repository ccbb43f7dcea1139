/*
 * Collects a feedback text and an optional contact string, then submits them to the server through
 * FeedbackPresenter. A tap on the submit button first requires a logged-in user with a bound
 * mobile number, and sends the user to login or mobile binding otherwise. It then rejects empty
 * feedback, shows a blocking progress dialog and hands the two strings to the presenter. The
 * presenter answers through onSubmitFeedbackSuccess or onRequestFailed, and both dismiss that
 * dialog.
 */
package com.zalbera.baby.mvp.feedback;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import androidx.annotation.Nullable;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.zalbera.baby.InitManager;
import com.zalbera.baby.R;
import com.zalbera.baby.mvp.BaseMvpActivity;
import com.zalbera.baby.mvp.bind.BindMobileActivity;
import com.zalbera.baby.mvp.login.LoginActivity;
import com.zalbera.devlibrary.util.StringUtil;
import com.zalbera.devlibrary.widget.TitleLayout;

public class FeedbackActivity extends BaseMvpActivity implements TitleLayout.OnTitleClickListener, FeedbackContract.View, View.OnClickListener {
    private static final String TAG = "FeedbackActivity";

    /**
     * Starts the screen with no extras, because all of its input is typed by the user.
     */
    public static void start(Context context) {
        context.startActivity(new Intent(context, FeedbackActivity.class));
    }

    @BindView(R.id.title)
    TitleLayout title;
    @BindView(R.id.feedback_edit)
    EditText feedbackEdit;
    @BindView(R.id.feedback_contact)
    EditText feedbackContact;
    @BindView(R.id.feedback_submit)
    TextView feedbackSubmit;

    private FeedbackContract.Presenter presenter;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_feedback);
        // Binding must run before initViews, because initViews dereferences the bound title and
        // submit views.
        ButterKnife.bind(this);
        initViews();
        // The activity is passed both as the view callback and as the Activity whose lifecycle the
        // presenter ties its request to.
        presenter = new FeedbackPresenter(this, this);
    }

    private void initViews() {
        title.setOnTitleClickedListener(this);
        title.setTitle("意见反馈");
        feedbackSubmit.setOnClickListener(this);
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
    public void onSubmitFeedbackSuccess() {
        // Closes the dialog opened in submitFeedback, then leaves the screen so that a second
        // submission cannot follow.
        dismissProgressDialog();
        showToast("提交成功");
        finish();
    }

    @Override
    public void onRequestFailed(String msg) {
        // The screen stays open with the typed text intact so the user can retry.
        dismissProgressDialog();
        showToast("提交失败 " + msg);
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.feedback_submit:
                submitFeedback();
                break;
        }
    }

    private void submitFeedback() {
        // The login check comes before the mobile check because the mobile check dereferences the
        // user object.
        if (InitManager.getInstance().getUser() == null) {
            LoginActivity.startForResult(this);
            return;
        }
        if (StringUtil.isNullOrEmpty(InitManager.getInstance().getUser().mobile)) {
            BindMobileActivity.startForResult(this);
            return;
        }
        // Both fields are trimmed, so input made only of spaces counts as empty feedback; the
        // contact may be empty and is then sent as an empty string.
        String feedback = feedbackEdit.getText().toString().trim();
        String contact = feedbackContact.getText().toString().trim();
        if (StringUtil.isNullOrEmpty(feedback)) {
            showToast("请输入意见或建议");
            return;
        }
        // The dialog cannot be cancelled, so it blocks further taps until the presenter calls
        // back.
        showProgressDialog("请稍候...", false);
        presenter.submitFeedback(feedback, contact);
    }
}
