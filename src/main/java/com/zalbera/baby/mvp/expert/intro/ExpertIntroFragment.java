/*
 * Shows an expert's specialty and summary, using "暂未填写" for empty values. The user can arrive
 * before or after the views exist: setUser stores it and draws only while the fragment is active,
 * and initData draws whatever was stored.
 */
package com.zalbera.baby.mvp.expert.intro;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.Nullable;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.Unbinder;

import com.zalbera.baby.R;
import com.zalbera.baby.model.User;
import com.zalbera.baby.mvp.BaseMvpFragment;
import com.zalbera.devlibrary.util.StringUtil;

public class ExpertIntroFragment extends BaseMvpFragment {

    @BindView(R.id.intro_spec)
    TextView introSpec;
    @BindView(R.id.intro_intro)
    TextView introIntro;
    Unbinder unbinder;
    private User user;

    public static ExpertIntroFragment newInstance() {
        return new ExpertIntroFragment();
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // With null as the parent, layout parameters on the layout's root are not applied.
        View root = inflater.inflate(R.layout.fragment_expert_intro, null);
        unbinder = ButterKnife.bind(this, root);
        return root;
    }

    @Override
    public void initData() {
        bindViewInfo();
    }

    public void setUser(User user) {
        this.user = user;
        if (isActive()) {
            bindViewInfo();
        }
    }

    private void bindViewInfo() {
        // Nothing is drawn until a user is set, so the layout's default texts show in the
        // meantime.
        if (user != null) {
            introSpec.setText(StringUtil.isNullOrEmpty(user.specialty) ? "暂未填写" : user.specialty);
            introIntro.setText(StringUtil.isNullOrEmpty(user.summary) ? "暂未填写" : user.summary);
        }
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Releases the bound views; bindViewInfo must not run after this unless the views are
        // bound again.
        unbinder.unbind();
    }
}
